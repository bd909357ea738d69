/*
 * Zero-argument Kotlin function that builds a SocialApi client from the shared Retrofit instance
 * on each call. ReportRepository wraps it in LazyKt.lazy, so each repository creates its client
 * once.
 */
package app.dialog3;

import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.network.api.SocialApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportApiProvider extends Lambda<SocialApi> implements Function0<SocialApi> {
    
    public static final ReportApiProvider INSTANCE = new ReportApiProvider();
    
    public ReportApiProvider() {
        super(0);
    }
    
    @Override
    public final SocialApi invoke() {
        return YloToolsRetrofit.getRetrofit().create(SocialApi.class);
    }
}
