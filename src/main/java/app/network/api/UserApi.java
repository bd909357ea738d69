package app.network.api;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserInfoParams;

import h.a.i_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with "/", so Retrofit resolves them against the host root, not the base URL path.
 * Null query arguments are left out of the request.
 */
public interface UserApi {

    @POST("/con/yelo/login")
    i_2<YloHttpBase<YloTokenInfo>> login(@Body YloLoginParams params);

    @POST("/con/yelo/user-info/edit")
    i_2<YloHttpBase<Boolean>> editUserInfo(@Body YloUserInfoParams params);

    @GET("/con/yelo/strong/user-basic")
    i_2<YloHttpBase<String>> getUserBasic();

    @GET("/con/yelo/strong/user-extra")
    i_2<YloHttpBase<String>> getUserExtra();

    /**
     * pageId comes before pageSize here.
     */
    @GET("/con/yelo/strong/user-flow")
    i_2<YloHttpBase<String>> getUserFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/con/yelo/strong/diamond-first-buying")
    i_2<YloHttpBase<String>> getDiamondFirstBuying();

}
