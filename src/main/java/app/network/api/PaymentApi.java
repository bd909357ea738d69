/*
 * Retrofit endpoints for purchases: create an order, submit or report store receipts and orders,
 * report a trade by id, and fetch the payment channels for a product type, product id and country.
 */
package app.network.api;

import com.fu.ylo.common.bean.YloGlReceiptParams;
import com.fu.ylo.common.bean.YloGooglePaymentOrder;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloOrderParams;
import com.fu.ylo.common.bean.YloPaymentOrder;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {

    @POST("/con/yelo/create/order")
    Observable<YloHttpBase<YloPaymentOrder>> createOrder(@Body YloOrderParams params);

    @POST("/con/yelo/submit/google-receipt")
    Observable<YloHttpBase<Boolean>> submitGoogleReceipt(@Body YloGlReceiptParams params);

    @POST("/con/yelo/report/google-order")
    Observable<YloHttpBase<Boolean>> reportGoogleOrder(@Body YloGooglePaymentOrder order);

    @GET("/con/yelo/report/trade")
    Observable<YloHttpBase<Boolean>> reportTrade(@Query("tradeId") Long tradeId);

    /**
     * Any null argument is left out of the query string; the channel list comes back as a raw
     * String.
     */
    @GET("/con/yelo/strong/payment-channel")
    Observable<YloHttpBase<String>> getPaymentChannel(@Query("type") Integer type, @Query("productId") String productId, @Query("country") String country);

}
