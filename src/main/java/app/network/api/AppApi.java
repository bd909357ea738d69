/*
 * Declares Retrofit endpoints for general app and account calls, each returning an RxJava
 * Observable of a YloHttpBase wrapper that sends its request on subscription. Paths start with a
 * slash, so they resolve against the host root of the base URL.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloBeatParams;
import com.fu.ylo.common.bean.YloGiftParams;
import com.fu.ylo.common.bean.YloGiftSend;
import com.fu.ylo.common.bean.YloHttpBase;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppApi {

    /**
     * Endpoints under strong return their payload as a raw String for the caller to parse.
     */
    @GET("/con/yelo/strong/basic-data")
    Observable<YloHttpBase<String>> getBasicData(@Query("lang") String lang);

    @POST("/con/yelo/report/heartbeat")
    Observable<YloHttpBase<Boolean>> sendHeartbeat(@Body YloBeatParams params);

    @POST("/con/yelo/gift/send")
    Observable<YloHttpBase<YloGiftSend>> sendGift(@Body YloGiftParams params);

    /**
     * Retrofit leaves out a query parameter whose boxed value is null, so a null type sends only
     * status.
     */
    @GET("/con/yelo/call/change-dontdisturb")
    Observable<YloHttpBase<Boolean>> changeDoNotDisturb(@Query("status") Integer status, @Query("type") Integer type);

    @GET("/con/yelo/logout")
    Observable<YloHttpBase<Boolean>> logout();

    @GET("/con/yelo/pref/save")
    Observable<YloHttpBase<Boolean>> savePref(@Query("value") String value, @Query("name") String name);

    /**
     * sid is a primitive long, so it is always sent.
     */
    @GET("/con/yelo/robot/chat-msg/answered")
    Observable<YloHttpBase<Boolean>> markChatMsgAnswered(@Query("sid") long sid, @Query("msgId") String msgId);

    @GET("/con/yelo/robot/chat-msg/pause")
    Observable<YloHttpBase<Boolean>> pauseChatMsg(@Query("sid") long sid, @Query("msgId") String msgId);

    @GET("/con/yelo/report/free-text-message2")
    Observable<YloHttpBase<Integer>> reportFreeTextMessage(@Query("type") Integer type);

    @GET("/con/yelo/strong/search-anchor")
    Observable<YloHttpBase<String>> searchAnchor(@Query("targetUid") Long targetUid);

    @POST("/con/yelo/user/cancel-account")
    Observable<YloHttpBase<Boolean>> cancelAccount();

}
