package app.dialog3;

import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.network.api.SocialApi;

import j.v.c.a;
import j.v.d.n_2;

/**
 * Shared factory that builds the SocialApi service from the common Retrofit instance.
 */
public final class ReportApiProvider extends n_2<SocialApi> implements a<SocialApi> {
    
    public static final ReportApiProvider INSTANCE = new ReportApiProvider();
    
    public ReportApiProvider() {
        super(0);
    }
    
    @Override
    public final SocialApi invoke() {
        return YloToolsRetrofit.getRetrofit().b(SocialApi.class);
    }
}
