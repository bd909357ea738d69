/*
 * Decides which recharge UI to show. startRechargeIfActive reads a stored flag: when it is 1, the
 * diamond list opens at once. Otherwise fetchFirstRecharge asks the server for a first-purchase
 * offer, decrypts it, completes it from the cached product catalog and shows a PurchaseDialog.
 * When no offer decrypts, the flag is stored as 1 and the diamond list opens, so later calls skip
 * the request. The server reply arrives on the main thread, so every UI step runs there.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloFirstRecharge;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.dialog.DiamondListDialog;
import app.dialog.MessageDialog;
import app.dialog.PurchaseDialog;

import app.network.api.UserApi;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public final class RechargeFlow {

    /**
     * 用户充值流程。
     *
     * @param activity 当前的Activity
     * @param messageId 提示文字的字符串资源id
     * @param balance   当前的钻石余额
     */
    public static void startRecharge(Activity activity, int messageId, long balance) {
        launchRecharge(activity, messageId, balance);
    }

    public static void purchaseProduct(Activity activity, YloProductInfo item, MessageDialog.ConfirmCallback callback, int messageId) {
        showPurchaseDialog(activity, item, callback, messageId);
    }

    public static void fetchFirstRecharge(Activity activity, MessageDialog.ConfirmCallback callback, int messageId, long balance) {
        // The request runs on the IO scheduler and results come back on the main thread. It is
        // retried once before onError is reached.
        YloToolsRetrofit.getRetrofit().create(UserApi.class)
                .getDiamondFirstBuying()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> result) {
                        if (isDisposed()) {
                            return;
                        }
                        //首先判断如果当前的Activity已死，那么就直接退出
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        // A reply that yloWell rejects shows nothing and leaves the flag
                        // unchanged, so the next call asks the server again.
                        if (result.yloWell()) {
                            YloFirstRecharge data = AppUtils.decryptJson(result.getData(), YloFirstRecharge.class);
                            if (data != null) {
                                //构造YloProductInfo数据
                                YloProductInfo productInfo = new YloProductInfo();
                                List<YloProductInfo> totalItems = UserSession.getInstance().getProductInfo().getDiamonds();
                                for (YloProductInfo item : totalItems) {
                                    if (TextUtils.equals(data.getProductId(), item.getProductId())) {
                                        productInfo.setTitle(item.getTitle());
                                        productInfo.setLocalPrice(item.getLocalPrice());
                                        productInfo.setBonus(data.getBonus());
                                        productInfo.setDiamond(item.getDiamond());
                                        productInfo.setCurrency(item.getCurrency());
                                        productInfo.setProductId(item.getProductId());
                                        productInfo.setPromotion(item.getPromotion());
                                        productInfo.setCurrentPrice(item.getCurrentPrice());
                                        break;
                                    }
                                }
                                purchaseProduct(activity, productInfo, callback, messageId);
                            } else {
                                //展示充值页面
                                PrefsStore.putInt(activity, PrefsStore.getFirstDiamondRechargeKey(), 1);
                                startRecharge(activity, messageId, balance);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only disposed. The user sees no dialog and the flag stays
                        // unset.
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

    public static void launchRecharge(Activity activity, int messageId, long balance) {
        DiamondListDialog.show(activity, messageId, balance);
    }

    public static void showPurchaseDialog(Activity activity, YloProductInfo item, MessageDialog.ConfirmCallback callback, int messageId) {
        // The caller's callback fires when the purchase dialog closes, whatever the outcome. A
        // null callback is ignored.
        PurchaseDialog.show(activity, item, new PurchaseDialog.PurchaseDialogListener() {
            @Override
            public void close() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        }, messageId);
    }

    /**
     * 在不知道用户是否是首充的情况下，不展示任何提示框，由流程决定是不是展示首充的请求窗口
     */
    public static void startRechargeIfActive(Activity activity, MessageDialog.ConfirmCallback callback, int messageId, long balance) {
        //依然首先判断当前的Activity的状态，如果Activity已销毁，那么就直接退出
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            // Unlike onNext, this check also rejects an activity that is finishing.
            return;
        }
        if (PrefsStore.getInt(activity, PrefsStore.getFirstDiamondRechargeKey()) == 1) {
            launchRecharge(activity, messageId, balance);
        } else {
            fetchFirstRecharge(activity, callback, messageId, balance);
        }
    }

}
