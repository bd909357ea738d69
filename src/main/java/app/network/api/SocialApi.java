/*
 * Retrofit endpoints for following, rankings, anchor listings, profile detail pages and the block
 * list. List and detail data mostly arrive as raw String payloads, while the block list comes back
 * typed as YloReportListResult.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloReportListResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SocialApi {

    @GET("/con/yelo/strong/user-follow")
    Observable<YloHttpBase<String>> getUserFollow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/con/yelo/user-show/detail/follow")
    Observable<YloHttpBase<Boolean>> followUser(@Query("followUid") Long followUid, @Query("type") Integer type);

    @GET("/con/yelo/strong/ranking")
    Observable<YloHttpBase<String>> getRanking(@Query("type") Integer type, @Query("pageSize") Integer pageSize);

    @GET("/con/yelo/strong/recommend-anchors")
    Observable<YloHttpBase<String>> getRecommendAnchors();

    /**
     * Unlike the pageId-based lists, anchors are paged by page number and filtered by region.
     */
    @GET("/con/yelo/strong/user-anchor")
    Observable<YloHttpBase<String>> getUserAnchors(@Query("region") String region, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    /**
     * Both detail calls take the viewed user's id as viewedId.
     */
    @GET("/con/yelo/strong/detail/main")
    Observable<YloHttpBase<String>> getDetailMain(@Query("viewedId") Long viewedId);

    @GET("/con/yelo/strong/detail/video-list")
    Observable<YloHttpBase<String>> getDetailVideoList(@Query("viewedId") Long viewedId);

    /**
     * The black list loads as a typed result and is updated one target user at a time.
     */
    @GET("/con/yelo/app/load-black-list")
    Observable<YloHttpBase<YloReportListResult>> loadBlackList();

    @GET("/con/yelo/app/update-black-list")
    Observable<YloHttpBase<Boolean>> updateBlackList(@Query("targetUid") Long targetUid, @Query("type") Integer type);

}
