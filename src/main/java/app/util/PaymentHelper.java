/*
 * Creates a payment order on the server and sends the user to pay through the returned channel.
 * startPayment records the request, requestOrder shows a loading dialog and builds YloOrderParams,
 * and submitOrder posts them and acts on the reply. A Google channel goes to BillingManager,
 * channel ids found inside "##llpay_05##llpay_03##" open the page URL in an external app, and any
 * other channel opens an in-app web page. productId and userId are static, so all instances share
 * them and the Google branch reads whatever the latest startPayment stored.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloOrderParams;
import com.fu.ylo.common.bean.YloPaymentOrder;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.network.api.PaymentApi;

import app.dialog.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PaymentHelper {

    /**
     * Built once at class load from the shared Retrofit instance and used by every order request.
     */
    public static final PaymentApi paymentApi;
    public YloProductInfo productInfo;
    public String channelId;
    public String country;
    public String methodCode;
    public static Long userId;
    public static String productId = "";

    static {
        paymentApi = YloToolsRetrofit.getRetrofit().create(PaymentApi.class);
    }

    public static String getProductId() {
        return productId;
    }

    public static Long getUserId() {
        return userId;
    }

    public static PaymentHelper create() {
        return new PaymentHelper();
    }

    /**
     * 开始支付
     */
    public PaymentHelper startPayment(Activity host, String channelId, String methodCode,
            String country, YloProductInfo productInfo) {
        // A null product returns null with no dialog and no request, so callers chaining on the
        // result must check it.
        if (productInfo == null)
            return null;
        this.channelId = channelId;
        this.country = country;
        this.methodCode = methodCode;
        this.productInfo = productInfo;
        productId = productInfo.getProductId();
        // Requires a logged-in session, because getUserInfo() is dereferenced directly.
        userId = UserSession.getInstance().getUserInfo().getUid();
        requestOrder(host);
        return this;
    }

    /**
     * 请求订单
     */
    public final void requestOrder(Activity host) {

        // The dialog stays up until the request completes or fails; submitOrder dismisses it.
        LoadingDialog dialog = new LoadingDialog(host);
        dialog.show();

        YloOrderParams params = new YloOrderParams();
        params.setCountry(country);
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setProductId(this.productInfo.getProductId());

        submitOrder(host, params, dialog);
    }

    /**
     * 提交订单
     */
    public final void submitOrder(Activity host, YloOrderParams orderParams, LoadingDialog dialog) {

        paymentApi.createOrder(orderParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<YloHttpBase<YloPaymentOrder>>() {
                    @Override
                    public void onComplete() {
                        // The dialog is dismissed only while the host activity is still alive, not
                        // after it has finished or been destroyed.
                        dispose();
                        if (host != null &&
                                !host.isFinishing() &&
                                !host.isDestroyed()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(YloHttpBase<YloPaymentOrder> orderResult) {
                        // A reply that is not yloWell shows the server message as a toast; a
                        // successful reply with no data does nothing beyond the dismissal in
                        // onComplete.
                        if (orderResult.yloWell()) {

                            YloPaymentOrder paymentOrder = orderResult.getData();
                            if (paymentOrder == null) {
                                return;
                            }

                            // The check uses the channel name in the reply, not the requested
                            // channel id; the server order id becomes the account id and the user
                            // id becomes the profile id.
                            if ("google".equals(paymentOrder.getChannelName())) {

                                // ([组件: 谷歌支付])
                                BillingManager.getInstance().launchPurchaseFlow(host,
                                        "yelo_" + PaymentHelper.getProductId(),
                                        paymentOrder.getOrderId(),
                                        String.valueOf(PaymentHelper.getUserId()));
                                return;
                            }

                            // A containment test: the requested channel id matches when it appears
                            // anywhere in the delimited list, for example "llpay_03" or
                            // "llpay_05".
                            if ("##llpay_05##llpay_03##".contains(orderParams.getChannelId())) {

                                // (逻辑: "llpay_03 or llpay_05") 用浏览器打开支付页
                                try {
                                    Intent it = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(paymentOrder.getPageUrl()));
                                    // NEW_TASK opens the page in its own task; any failure, such
                                    // as no app handling the URL, is swallowed and the user sees
                                    // nothing.
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    host.startActivity(it);
                                } catch (Exception ex) {
                                }

                                return;
                            }

                            // 通用的模式
                            AppRouter.INSTANCE.navigateToWeb(
                                    productInfo.getTitle(),
                                    paymentOrder.getPageUrl());

                            // Reached for every other channel, after the page has opened in-app
                            // with the product title as its heading.
                            return;
                        }
                        AppUtils.showShortToast(orderResult.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show no message; only the dialog is closed.
                        dispose();
                        if (host != null &&
                                !host.isFinishing() &&
                                !host.isDestroyed()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
}
