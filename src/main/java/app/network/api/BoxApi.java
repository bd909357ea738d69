/*
 * Retrofit endpoints to open a lucky box by id, which returns a typed result, and to load personal
 * or overall box winnings as raw String payloads.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloBoxOpenResult;
import com.fu.ylo.common.bean.YloHttpBase;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BoxApi {

    @GET("/con/yelo/common/do-lucky-box")
    Observable<YloHttpBase<YloBoxOpenResult>> doLuckyBox(@Query("boxId") String boxId);

    @GET("/con/yelo/strong/box-winnings/personal")
    Observable<YloHttpBase<String>> getPersonalBoxWinnings();

    @GET("/con/yelo/strong/box-winnings/all")
    Observable<YloHttpBase<String>> getAllBoxWinnings();

}
