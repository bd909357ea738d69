/*
 * Retrofit endpoints for betting: results, info and rankings come back as raw String payloads, and
 * placing a bet returns a typed result.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloBettingSucResult;
import com.fu.ylo.common.bean.YloHttpBase;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BettingApi {

    /**
     * Results are paged by pageId and pageSize; a null argument drops that query parameter from
     * the request.
     */
    @GET("/con/yelo/strong/load-betting-result")
    Observable<YloHttpBase<String>> loadBettingResult(
            @Query("type") Integer type,
            @Query("pageId") Long pageId,
            @Query("pageSize") Integer pageSize);

    @GET("/con/yelo/common/game-betting")
    Observable<YloHttpBase<YloBettingSucResult>> placeBet(
            @Query("betItemId") String betItemId,
            @Query("betAmountId") String betAmountId);

    @GET("/con/yelo/strong/load-betting-info")
    Observable<YloHttpBase<String>> loadBettingInfo();

    @GET("/con/yelo/strong/load-betting-ranking")
    Observable<YloHttpBase<String>> loadBettingRanking(@Query("pageSize") Integer pageSize);

}
