package app.network.api;

import com.fu.ylo.common.bean.YloGlReceiptParams;
import com.fu.ylo.common.bean.YloGooglePaymentOrder;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloOrderParams;
import com.fu.ylo.common.bean.YloPaymentOrder;

import h.a.i_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {

    @POST("/con/yelo/create/order")
    i_2<YloHttpBase<YloPaymentOrder>> createOrder(@Body YloOrderParams params);

    @POST("/con/yelo/submit/google-receipt")
    i_2<YloHttpBase<Boolean>> submitGoogleReceipt(@Body YloGlReceiptParams params);

    @POST("/con/yelo/report/google-order")
    i_2<YloHttpBase<Boolean>> reportGoogleOrder(@Body YloGooglePaymentOrder order);

    /**
     * The trade is reported as a query parameter on a GET, not in a body.
     */
    @GET("/con/yelo/report/trade")
    i_2<YloHttpBase<Boolean>> reportTrade(@Query("tradeId") Long tradeId);

    /**
     * Each filter is boxed or a String. Retrofit omits any null argument from the query string.
     */
    @GET("/con/yelo/strong/payment-channel")
    i_2<YloHttpBase<String>> getPaymentChannel(@Query("type") Integer type, @Query("productId") String productId, @Query("country") String country);

}
