package app.network.api;

import com.fu.ylo.common.bean.YloBoxOpenResult;
import com.fu.ylo.common.bean.YloHttpBase;

import h.a.i_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BoxApi {

    /**
     * The box is opened through a GET. A null boxId drops the query parameter.
     */
    @GET("/con/yelo/common/do-lucky-box")
    i_2<YloHttpBase<YloBoxOpenResult>> doLuckyBox(@Query("boxId") String boxId);

    @GET("/con/yelo/strong/box-winnings/personal")
    i_2<YloHttpBase<String>> getPersonalBoxWinnings();

    @GET("/con/yelo/strong/box-winnings/all")
    i_2<YloHttpBase<String>> getAllBoxWinnings();

}
