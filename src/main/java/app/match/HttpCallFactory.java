/*
 * Supplies the CallApi that MatchRepository uses. It is a zero-argument function singleton, and
 * each invoke asks the shared Retrofit instance to build a new CallApi proxy.
 */
package app.match;

import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.network.api.CallApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HttpCallFactory extends Lambda<CallApi> implements Function0<CallApi> {
    public static final HttpCallFactory INSTANCE = new HttpCallFactory();

    public HttpCallFactory() {
        // Arity 0 marks the function as taking no arguments, which matches Function0.
        super(0);
    }

    @Override
    public final CallApi invoke() {
        return YloToolsRetrofit.getRetrofit().create(CallApi.class);
    }
}
