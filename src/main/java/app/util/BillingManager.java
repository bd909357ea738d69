/*
 * Wraps one Google Play BillingClient for one-time ("inapp") products. startConnection builds the
 * client once and connect starts setup; on success the retry counter is reset and queryPurchases
 * and queryProductDetails run. queryPurchases hands each returned purchase to consumePurchase,
 * which records it through saveOrder, consumes it, and on success stores a receipt and posts
 * "ylo_consume_success". When the client is not ready, consumePurchase, launchPurchaseFlow,
 * queryPurchases and queryProductDetails call scheduleReconnect, which only posts a delayed
 * "ylo_gPay_reconnect_msg" event. The shared instance comes from the nested Holder.
 */
package app.util;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fu.ylo.common.bean.YloGlReceiptParams;
import com.fu.ylo.common.bean.YloGooglePaymentOrder;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.bean.YloProductInfoVo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.StringRes;
import app.dialog.MessageDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BillingManager 管理 Google Play Billing 连接与购买流程
 */
public final class BillingManager {

    /**
     * Null until startConnection first builds it, and null again after endConnection. connect
     * dereferences it as soon as isReady fails, so connect must run only after startConnection has
     * built a client; the other methods check isReady first and schedule a reconnect instead.
     */
    public BillingClient billingClient;
    /**
     * Sets the reconnect delay: scheduleReconnect adds 2 after each use and a successful setup
     * resets it to 0, giving delays of 5 s, 7 s, 9 s and so on between successes.
     */
    public int reconnectAttempts = 0;

    /**
     * 检查 Billing Client 是否已准备就绪
     * @return 如果已准备就绪则返回 true，否则返回 false
     */
    public boolean isReady() {
        // Returns false both before the client exists and while it exists but is not connected.
        return billingClient != null && billingClient.isReady();
    }

    /**
     * 保存并消耗一笔购买
     * 
     * @param purchase 需要被消耗的Purchase对象
     */
    public void consumePurchase(Purchase purchase) {
        // The order is recorded before the readiness and state checks, so a purchase that cannot
        // be consumed now still leaves a row, which saveOrder deduplicates on later calls.
        saveOrder(purchase);
        // When not ready, the consume is dropped and only a reconnect is scheduled; the purchase
        // can be consumed later if queryPurchases returns it again after a successful setup.
        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // 只处理状态为 1 的购买
        if (purchase.getPurchaseState() != 1) {
            // Purchases whose getPurchaseState() is not 1 are still saved above but never consumed.
            return;
        }

        // Consumption is keyed only by the purchase token.
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = builder.build();

        // Runs asynchronously; a nonzero response code is ignored, so a failed consume produces no
        // receipt and no event.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == 0) {
                    // 消耗成功，保存收据
                    YloGlReceiptParams paymentTransactionInfo = new YloGlReceiptParams();
                    paymentTransactionInfo.setReceipt(purchase.getOriginalJson());
                    paymentTransactionInfo.setSign(purchase.getSignature());
                    paymentTransactionInfo.setCreateTime(String.valueOf(System.currentTimeMillis())); // 设置创建时间

                    // The receipt pairs the raw purchase JSON and signature with a millisecond
                    // timestamp taken at consume time, separate from the order row saveOrder
                    // wrote.
                    RealmStore.saveReceiptParams(paymentTransactionInfo);
                    // The payload is the fixed text "consume success" on every success; only the
                    // event key varies by meaning.
                    LiveEventBus.get("ylo_consume_success").post("consume success");

                }
            }
        });
    }

    /**
     * 创建 BillingClient 并开始连接
     * 
     * @param activity               请求上下文
     * @param purchasesUpdatedListener 监听购买更新
     */
    public synchronized void startConnection(Activity activity, PurchasesUpdatedListener purchasesUpdatedListener) {
        // 避免重复创建
        if (billingClient == null) {
            // Built once and reused; a later startConnection keeps the listener the client was
            // first built with, so a new purchasesUpdatedListener argument has no effect until
            // endConnection nulls the client.
            BillingClient.Builder builder = BillingClient.newBuilder(activity);
            builder.setListener(purchasesUpdatedListener);
            builder.enablePendingPurchases();
            billingClient = builder.build();
        }
        // Runs even when the client already existed, so a repeat call after a drop restarts setup;
        // connect returns at once if already connected.
        connect(); // 调用统一的连接方法
    }

    /**
     * 连接 Play Billing
     */
    public final void connect() {
        if (isReady()) {
            return;
        }

        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only response code 0 leads to the follow-up queries; any other setup result does
                // nothing here and schedules no reconnect.
                if (billingResult.getResponseCode() == 0) {
                    reconnectAttempts = 0; // 重置重连次数
                    // Both queries check isReady themselves; the client has just reported success,
                    // so they proceed unless debug mode stops them.
                    queryPurchases();
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 连接断开，安排重连
                scheduleReconnect();
            }
        };
        // Setup is asynchronous: the listener above fires later, on setup completion or on
        // disconnection.
        billingClient.startConnection(billingClientStateListener);
    }

    /**
     * 延迟发送重连消息，每次调用后延迟增加 2 秒
     */
    public final void scheduleReconnect() {
        // The delay in ms is (reconnectAttempts + 5) * 1000, computed before the increment:
        // attempts 0, 2 and 4 give 5000, 7000 and 9000 ms. It keeps growing until a successful
        // setup resets the counter.
        LiveEventBus.get("ylo_gPay_reconnect_msg").postDelay("rect", (reconnectAttempts + 5) * 1000);
        reconnectAttempts = reconnectAttempts + 2;
    }

    /**
     * 发起应用内商品购买
     * 
     * @param activity 发起购买的Activity
     * @param skuId    商品ID
     */
    public void launchPurchaseFlow(Activity activity, String skuId, String accountId, String obfuscatedProfileId) {

        // 调试模式下不发起购买
        if (AppConfig.isDebug) {
            return;
        }

        // The user sees pay_retry and the purchase is not retried automatically; it has to be
        // started again.
        if (!isReady()) {
            // 如果未连接，提示用户并尝试重连
            MessageDialog.showMessageOnly(activity, StringRes.pay_retry);
            scheduleReconnect();
            return;
        }

        // 步骤 1: 构建商品查询参数
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Exactly one sku is queried, so only the first returned detail is used below.
        builder.setSkusList(Collections.singletonList(skuId));
        builder.setType("inapp");
        SkuDetailsParams productQueryParams = builder.build();

        // 步骤 2: 获取商品详情后发起购买
        SkuDetailsResponseListener productDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productDetailsList) {
                // A failed query and an empty result both end silently, with no message to the
                // user.
                if (billingResult.getResponseCode() == 0 && !AppUtils.isEmpty(productDetailsList)) {
                    BillingFlowParams.Builder purchaseParamsBuilder = BillingFlowParams.newBuilder();
                    purchaseParamsBuilder.setObfuscatedAccountId(accountId);
                    purchaseParamsBuilder.setObfuscatedProfileId(obfuscatedProfileId);
                    purchaseParamsBuilder.setSkuDetails(productDetailsList.get(0));
                    BillingFlowParams purchaseParams = purchaseParamsBuilder.build();
                    BillingResult resultBillingResult = billingClient.launchBillingFlow(activity, purchaseParams);
                    // Other codes from launchBillingFlow show nothing here; the purchase outcome
                    // arrives later through the PurchasesUpdatedListener given to startConnection.
                    if (resultBillingResult.getResponseCode() == 7) { // 返回码 7 时提示用户
                        MessageDialog.showMessageOnly(activity, StringRes.warning_99);
                    }
                }
            }
        };
        billingClient.querySkuDetailsAsync(productQueryParams, productDetailsResponseListener);
    }

    /**
     * 查询已购买的项目并逐个消耗
     */
    public void queryPurchases() {

        // 调试模式下不查询
        if (AppConfig.isDebug) {
            return;
        }

        if (!isReady()) {
            scheduleReconnect();
            return;
        }
        // Only one-time ("inapp") purchases are listed, matching the type used when buying.
        QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder();
        params.setProductType("inapp");
        QueryPurchasesParams queryPurchasesParams = params.build();

        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() != 0) {
                    return;
                }
                if (AppUtils.isEmpty(purchases)) {
                    return;
                }
                // Each purchase goes through consumePurchase, which saves and then consumes it, so
                // purchases left unconsumed earlier are finished here.
                for (Purchase p : purchases) {
                    consumePurchase(p);
                }
            }
        };
        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
    }

    /**
     * 查询商品详情，用于获取本地价格
     */
    public final void queryProductDetails() {
        // 调试模式下不查询
        if (AppConfig.isDebug) {
            return;
        }

        if (!isReady()) {
            scheduleReconnect();
            return;
        }
        // Assumes the session already holds product info with non-null diamond and VIP lists,
        // which addAll below dereferences.
        YloProductInfoVo productVo = UserSession.getInstance().getProductInfo();

        // 步骤 1: 准备查询所需的所有商品ID
        List<YloProductInfo> allProducts = new ArrayList<>(200);
        // Diamonds come first, then VIP members; this order decides which entry a returned sku
        // matches first.
        allProducts.addAll(productVo.getDiamonds());
        allProducts.addAll(productVo.getVipMembers());

        List<String> productIds = new ArrayList<>();
        for (YloProductInfo diamond : allProducts) {
            // Store skus are the server product id with the "yelo_" prefix, the same form
            // PaymentHelper passes when launching a Google purchase; id 12 becomes "yelo_12".
            productIds.add("yelo_" + diamond.getProductId());
        }

        // 步骤 2: 构建查询参数
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(productIds);
        builder.setType("inapp");
        SkuDetailsParams queryParams = builder.build();
        
        // 步骤 3: 执行查询并处理结果
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productDetailsList) {
                // Unlike launchPurchaseFlow, an empty list is accepted here; the session is then
                // written back with no prices changed.
                if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                    for (SkuDetails productDetails : productDetailsList) {
                        String productId = productDetails.getSku();
                        String productPrice = productDetails.getPrice();

                        // 遍历原始的 allProducts 列表，根据ID更新价格
                        for (YloProductInfo productInfo : allProducts) {
                            // Matching is by substring because returned skus carry the "yelo_"
                            // prefix; the first entry whose id appears in the sku gets the
                            // localized price and the scan stops.
                            if (productId.contains(productInfo.getProductId())) {
                                // setLocalPrice acts on entries gathered from productVo, which is
                                // written back to the session after all details are applied.
                                productInfo.setLocalPrice(productPrice);
                                break;
                            }
                        }
                    }

                    // 将更新了价格的VO对象存回会话中
                    UserSession.getInstance().setProductInfo(productVo);

                }
            }
        };

        billingClient.querySkuDetailsAsync(queryParams, listener);
    }

    /**
     * 断开连接
     */
    public void endConnection() {
        // Only a ready client is ended and nulled; a client that exists but is not connected is
        // kept, so a later startConnection reuses it rather than building a new one.
        if (isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * 保存订单
     * 
     * @param purchase 需要保存的购买
     */
    public final void saveOrder(Purchase purchase) {

        // The key joins getPurchaseState() and getOrderId() as "STATUS.<state>-<orderId>", so the
        // same purchase seen with a different state is saved as a separate record.
        String orderId = "STATUS." + purchase.getPurchaseState() +
                "-" + purchase.getOrderId();

        // Looking up the composed key makes a repeated call for the same purchase and state a
        // no-op, for example when queryPurchases returns the same purchase on each setup.
        YloGooglePaymentOrder googleOrder = RealmStore.findGooglePaymentOrder(orderId);
        if (googleOrder != null) {
            // 已存在记录则不重复保存
            return;
        }

        YloGooglePaymentOrder paymentOrder = new YloGooglePaymentOrder();
        paymentOrder.setOrderId(orderId);
        // New rows start unreported (0); no code in this class changes the flag.
        paymentOrder.setReported(0);
        paymentOrder.setContent(purchase.getOriginalJson());
        paymentOrder.setSign(purchase.getSignature());
        paymentOrder.setCreatedTime(System.currentTimeMillis());

        RealmStore.saveGooglePaymentOrder(paymentOrder);
    }

    /**
     * @return 单例
     */
    public static BillingManager getInstance() {
        // INSTANCE is created when Holder is first accessed, and JVM class initialization
        // guarantees that happens exactly once.
        return Holder.getInstance();
    }

    public static class Holder {
        public static final BillingManager INSTANCE = new BillingManager();

        public static BillingManager getInstance() {
            return INSTANCE;
        }
    }
}
