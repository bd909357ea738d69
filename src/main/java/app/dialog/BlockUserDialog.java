/*
 * Bottom-sheet dialog offering to block or report one user, together with a process-wide blacklist
 * of report keys that other screens query through isBlocked and filterBlocked. showBlockDialog
 * shows the dialog, then binds the uid, the name and a listener that forwards both outcomes to a
 * BlockResultCallback. Blocking sends updateBlackList through subscribe. On success the uid is
 * saved to RealmStore and posted on the event bus, and a BlockSuccessDialog is shown whose
 * callback ends in onBlocked. Reporting opens a BlacklistDialog instead, and dismiss clears
 * pending requests and the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.R;
import app.util.AppUtils;
import app.util.RealmStore;
import app.network.api.SocialApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockUserDialog extends Dialog {
    /**
     * Each entry maps a report key to itself, and lookups here use only the keys. The map is
     * static, so it outlives every dialog and is shared across the process.
     */
    public  static final        Map<String, String> blacklist    = new HashMap<>();
    /**
     * Milliseconds of the last reload from RealmStore; starting at 0 makes the first
     * refreshBlacklist call reload.
     */
    public  static              double              lastSyncTime = 0;
    /**
     * Holds the block request so that dismiss can cancel it.
     */
    public  final               CompositeDisposable disposables  = new CompositeDisposable();
    /**
     * A null uid makes bind hide the block row, leaving only report and cancel.
     */
    public      Long            uid;
    public      View            contentView;
    public      BlockActionListener listener;
    public      String              name;

    public BlockUserDialog(Context context) {
        super(context, R.style.BottomSheetDialogStyle);
    }

    public static synchronized void addToBlacklist(String reportKey) {
        blacklist.put(reportKey, reportKey);
    }

    public static void confirmBlock(Context context, String myUid, MessageDialog.ConfirmCallback callback) {
        // Long.parseLong throws NumberFormatException for a non-numeric myUid. The report message
        // appears only for a uid already in the blacklist; otherwise the callback is never called.
        // The map is read as it stands, without a refresh.
        if (BlockUserDialog.isBlocked(Long.parseLong(myUid))) {
            MessageDialog.showMessageText(context, getReportMessage(context), () -> callback.onConfirm());
        }
    }

    public static synchronized void clearBlacklist() {
        blacklist.clear();
    }

    public static String getReportMessage(Context context) {
        return context.getString(R.string.ylo_tip_report) + "\n"
                + context.getString(R.string.ylo_tip_report_manual);
    }

    public static List<YloUserShow> filterBlocked(List<YloUserShow> orgList) {
        refreshBlacklist();
        // Returns the caller's own list instance when there is nothing to filter and a new list
        // otherwise, so callers must not assume they get a copy.
        if (blacklist.isEmpty() || AppUtils.isEmpty(orgList)) {
            return orgList;
        }
        var target = new ArrayList<YloUserShow>();
        for (int i = 0, size = orgList.size(); i < size; i++) {
            var info = orgList.get(i);
            // Example: for [u1, u2, u3] with only u2's key in the blacklist, the result is [u1,
            // u3] in the original order.
            if (!BlockUserDialog.isBlocked(info.getUid())) {
                target.add(info);
            }
        }
        return target;
    }

    public static boolean isBlocked(Long uid) {
        // Does not call refreshBlacklist, so the answer reflects only the last reload and any
        // direct additions or removals.
        return blacklist.containsKey(RealmStore.buildReportKey(uid));
    }

    private void onBlockClicked(View view) {
        // Disabled so that a second tap cannot send a second request; the response handlers enable
        // it again on failure or error.
        contentView.setEnabled(false);
        blockUser();
    }

    private void onReportClicked(View view) {
        // Made unclickable so that the report flow starts only once from this view.
        view.setClickable(false);
        listener.onReport();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    // reloads the blocked users at most once every two seconds
    public static synchronized void refreshBlacklist() {
        double now = System.currentTimeMillis();
        // Example: after a reload at 10000 ms, a call at 11500 ms is skipped and a call at 12001
        // ms reloads.
        if (now - lastSyncTime > 2000) {
            final var infoList = RealmStore.getReportUserInfos();
            if (!AppUtils.isEmpty(infoList)) {
                for (var item : infoList) {
                    // Entries are only added here, never removed, so a key stays until
                    // removeFromBlacklist or clearBlacklist. Each item's getUid value becomes the
                    // key, and it must match what buildReportKey produces for isBlocked to find
                    // it.
                    addToBlacklist(item.getUid());
                }
            }
            // Set even when the store returned nothing, so an empty result also waits out the two
            // seconds.
            lastSyncTime = now;
        }
    }

    public static void removeFromBlacklist(String reportKey) {
        blacklist.remove(reportKey);
    }

    public static BlockUserDialog showBlockDialog(
            Activity activity,
            final Long uid,
            final String name,
            final BlockResultCallback callback
    ) {
        final var dialog = new BlockUserDialog(activity);
        // show must come first: it runs onCreate, which assigns contentView, and bind hides
        // contentView when uid is null.
        dialog.show();
        dialog.bind(uid, name, new BlockActionListener() {
            @Override
            public void onReport() {
                // For a finishing or destroyed activity nothing happens, and this dialog also
                // stays open.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    // The result callback runs only if BlacklistDialog calls the lambda given
                    // here; onBlocked is not involved in this path.
                    new BlacklistDialog(activity, uid, () -> {
                        if (callback != null) {
                            callback.success();
                        }
                    }).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void onBlocked() {
                if (callback != null) {
                    callback.success();
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            // Clearing disposes the pending block observer, so a late response no longer reaches
            // onNext or onError.
            disposables.clear();
        }
        // Nulled so that notifyBlocked does nothing once the dialog is closed.
        this.listener = null;
    }

    public <T> void subscribe(Observable<T> flow, DisposableObserver<T> observer) {
        // The request runs on the io scheduler and its results arrive on the main thread, where
        // the views are touched. retry(2) resubscribes up to twice after an error, so onError sees
        // the third failure.
        flow.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2)
            .subscribeWith(observer);
        disposables.add(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylo_dialog_unblock);
        // Pinned to the bottom at full width, which gives the bottom-sheet layout.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        contentView = findViewById(R.id.ll_block_user);
        contentView.setVisibility(View.VISIBLE);
        contentView.setOnClickListener(this::onBlockClicked);

        var reportView = findViewById(R.id.tv_report);
        reportView.setOnClickListener(this::onReportClicked);

        var cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this::onCancelClicked);
    }

    public void bind(Long uid, String name, BlockActionListener listener) {
        this.uid = uid;
        this.name = name;
        this.listener = listener;
        if (this.uid == null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    public final void blockUser() {
        var base = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
        subscribe(base.updateBlackList(uid, 0), new DisposableObserver<YloHttpBase<Boolean>>() {
            @Override
            public void onNext(YloHttpBase<Boolean> base) {
                // A result can still arrive after the dialog closes; this check and the next one
                // drop it.
                if (isDisposed()) {
                    return;
                }
                if (!isShowing() || getContext() == null) {
                    return;
                }
                // The static blacklist itself is not updated here, only the stored record and the
                // event bus.
                if (base.yloWell()) {
                    RealmStore.saveReportUserInfo(uid);
                    LiveEventBus.get("ylo_black_list_success").post(uid);
                    // The success dialog's callback leads to notifyBlocked and so to the
                    // listener's onBlocked; until then this dialog stays open underneath.
                    new BlockSuccessDialog(getContext(), name, uid, () -> notifyBlocked()).show();
                } else {
                    // Re-enabled so the row works again, although closing the error message
                    // dismisses this dialog.
                    contentView.setEnabled(true);
                    MessageDialog.showMessageRes(getContext(), R.string.ylo_error,
                            () -> dismissAfterFailure());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Re-enabled before the showing check, so the row is restored even when no message
                // can be shown.
                contentView.setEnabled(true);
                if (!isShowing() || getContext() == null) {
                    return;
                }
                MessageDialog.showMessageRes(getContext(), R.string.ylo_error,
                        () -> dismissAfterError());
            }

            @Override
            public void onComplete() {
            }

            private void notifyBlocked() {
                if (listener != null) {
                    listener.onBlocked();
                }
            }

            private void dismissAfterFailure() {
                dismiss();
            }

            private void dismissAfterError() {
                dismiss();
            }
        });
    }

    public interface BlockResultCallback {
        void success();
    }

    public interface BlockActionListener {
        void onReport();

        void onBlocked();
    }
}
