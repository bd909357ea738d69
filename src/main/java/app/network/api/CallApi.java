/*
 * Retrofit endpoints for a call's life cycle: create it from a request body, then accept, reject,
 * cancel or complete it by channel id. They also cover token renewal, call records, a mock anchor
 * call and video matching, each returning an Observable of YloHttpBase.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloCallChannel;
import com.fu.ylo.common.bean.YloCallDetail;
import com.fu.ylo.common.bean.YloCallParams;
import com.fu.ylo.common.bean.YloCallToken;
import com.fu.ylo.common.bean.YloHttpBase;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CallApi {

    @POST("/con/yelo/call/create")
    Observable<YloHttpBase<YloCallChannel>> createCall(@Body YloCallParams params);

    @GET("/con/yelo/call/accept")
    Observable<YloHttpBase<Boolean>> acceptCall(@Query("channelId") Long channelId);

    @GET("/con/yelo/call/reject")
    Observable<YloHttpBase<YloCallChannel>> rejectCall(@Query("channelId") Long channelId);

    @GET("/con/yelo/call/cancel")
    Observable<YloHttpBase<Boolean>> cancelCall(@Query("channelId") Long channelId);

    /**
     * Takes both the hang-up id and the channel id; if either is null, Retrofit leaves it out.
     */
    @GET("/con/yelo/call/complete")
    Observable<YloHttpBase<YloCallDetail>> completeCall(@Query("hangUpId") Long hangUpId, @Query("channelId") Long channelId);

    @GET("/con/yelo/call/renew-token")
    Observable<YloHttpBase<YloCallToken>> renewCallToken(@Query("channelId") Long channelId);

    /**
     * Paged by pageSize and pageId, with the list returned as a raw String.
     */
    @GET("/con/yelo/strong/call-records")
    Observable<YloHttpBase<String>> getCallRecords(@Query("pageSize") Integer pageSize, @Query("pageId") Long pageId);

    @GET("/con/yelo/strong/mock-call/anchor")
    Observable<YloHttpBase<String>> getMockAnchorCall();

    @GET("/con/yelo/strong/match/video")
    Observable<YloHttpBase<String>> getVideoMatch(@Query("pageSize") Integer pageSize);

}
