/*
 * Retrofit endpoints for login, which posts YloLoginParams and returns a YloTokenInfo, for profile
 * editing, and for loading basic, extra, flow and first-purchase data as raw String payloads.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserInfoParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    @POST("/con/yelo/login")
    Observable<YloHttpBase<YloTokenInfo>> login(@Body YloLoginParams params);

    @POST("/con/yelo/user-info/edit")
    Observable<YloHttpBase<Boolean>> editUserInfo(@Body YloUserInfoParams params);

    @GET("/con/yelo/strong/user-basic")
    Observable<YloHttpBase<String>> getUserBasic();

    @GET("/con/yelo/strong/user-extra")
    Observable<YloHttpBase<String>> getUserExtra();

    /**
     * Paged by pageId and pageSize, each dropped from the query when null.
     */
    @GET("/con/yelo/strong/user-flow")
    Observable<YloHttpBase<String>> getUserFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/con/yelo/strong/diamond-first-buying")
    Observable<YloHttpBase<String>> getDiamondFirstBuying();

}
