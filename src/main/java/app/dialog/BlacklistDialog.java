/*
 * Bottom dialog that lets the user pick a reason and add the given user id to a blacklist through
 * SocialApi. The submit button calls onSubmitClick, which goes to requestBlacklist unless the id
 * is null. The request runs through subscribe, and its observer shows ConfirmDialog on success or
 * a MessageDialog on failure; dismissing either of those closes this dialog. submitButton is set
 * in onCreate and later read by the observer, so a request only works after the dialog has been
 * created. dismiss clears every pending subscription, so no result is delivered after the dialog
 * closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.R;
import app.network.api.SocialApi;
import app.recharge.adapter.ReasonViewBinder;
import app.util.AppUtils;
import app.util.RealmStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.Arrays;
import java.util.List;

public class BlacklistDialog extends Dialog
{
    /**
     * Holds each request observer. dismiss clears it rather than disposing it, so the same dialog
     * can still subscribe again if it is shown again.
     */
    public final CompositeDisposable disposables;
    public final SocialApi service;
    public View submitButton;
    /**
     * May be null, in which case onSubmitClick skips the network call entirely.
     */
    public final Long userId;
    /**
     * Optional; each use checks it for null before calling onDone.
     */
    public final DoneCallback callback;
    
    public BlacklistDialog(final Context context, final Long userId, final DoneCallback callback) {
        super(context, R.style.DialogApp_Bottom);
        this.disposables = new CompositeDisposable();
        this.service = YloToolsRetrofit.getRetrofit().create(SocialApi.class);
        this.userId = userId;
        this.callback = callback;
    }
    
    /**
     * The observer is cast to Disposable, so it must also be one or this throws ClassCastException.
     * Registering it here ties it to the clear() call in dismiss().
     */
    public <T> void subscribe(final Observable<T> ylo_observable, final DisposableObserver<T> httpObserver) {
        // retry(2) resubscribes after a failure up to two more times, so onError fires only after
        // three failed attempts in a row. Results arrive on the main thread, so the observer can
        // touch views.
        ylo_observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(httpObserver);
        this.disposables.add((Disposable)httpObserver);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.disposables != null) {
            this.disposables.clear();
        }
    }
    
    public final void requestBlacklist() {
        // If BlockUserDialog.isBlocked reports the id, no request is sent: a toast tells the user
        // and the dialog closes.
        if (BlockUserDialog.isBlocked(this.userId)) {
            AppUtils.showShortToast(this.getContext().getString(R.string.have_been_in_your_blacklist));
            this.dismiss();
            return;
        }
        // On success this observer stores the id, broadcasts it and waits for the confirm dialog
        // before notifying the callback. On failure it shows an error message, and closing that
        // message closes this dialog.
        this.subscribe(this.service.updateBlackList(this.userId, 0), new DisposableObserver<YloHttpBase<Boolean>>() {
            private void dismissOnError() {
                BlacklistDialog.this.dismiss();
            }
            
            private void notifyAndDismiss() {
                if (BlacklistDialog.this.callback != null) {
                    BlacklistDialog.this.callback.onDone();
                }
                BlacklistDialog.this.dismiss();
            }
            
            private void dismissOnFailure() {
                BlacklistDialog.this.dismiss();
            }
            
            @Override
            public void onNext(final YloHttpBase<Boolean> base) {
                // A result that arrives after the dialog is hidden is dropped, so no follow-up
                // dialog opens over a closed screen.
                if (!BlacklistDialog.this.isShowing() || BlacklistDialog.this.getContext() == null) {
                    return;
                }
                if (base.yloWell()) {
                    RealmStore.saveReportUserInfo(BlacklistDialog.this.userId);
                    // Posting the id on the "ylo_black_list_success" key lets any LiveEventBus
                    // observer of that key react to the new entry.
                    LiveEventBus.get("ylo_black_list_success").post(BlacklistDialog.this.userId);
                    // callback.onDone runs only after the user closes the confirm dialog, and this
                    // dialog stays open underneath until then.
                    new ConfirmDialog(BlacklistDialog.this.getContext(), () -> notifyAndDismiss()).show();
                }
                else {
                    MessageDialog.showMessageRes(BlacklistDialog.this.getContext(), R.string.failed_to_add_to_the_blacklist, () -> dismissOnFailure());
                }
            }
            
            @Override
            public void onComplete() {
                // onComplete follows onNext, so the button is re-enabled after either result
                // branch; onSubmitClick disabled it to stop repeat submits.
                BlacklistDialog.this.submitButton.setClickable(true);
            }
            
            @Override
            public void onError(final Throwable t) {
                BlacklistDialog.this.submitButton.setClickable(true);
                // Unlike onNext, this re-enables the button even when the dialog is no longer
                // showing, and only then skips the message.
                if (BlacklistDialog.this.isShowing() && BlacklistDialog.this.getContext() != null) {
                    MessageDialog.showMessageRes(BlacklistDialog.this.getContext(), R.string.failed_to_add_to_the_blacklist, () -> dismissOnError());
                }
            }
        });
    }
    
    private void onCancelClick(final View view) {
        this.dismiss();
    }
    
    /**
     * Used by the null-id path and does the same as notifyAndDismiss in the request observer.
     */
    private void notifyCallback() {
        if (this.callback != null) {
            this.callback.onDone();
        }
        this.dismiss();
    }
    
    private void onSubmitClick(final View view) {
        // Only the request's onComplete or onError re-enables the button. The null-id and
        // already-blocked paths leave it disabled, and both end by closing this dialog.
        this.submitButton.setClickable(false);
        // No user id: skip the request and show the success dialog.
        if (this.userId == null) {
            new ConfirmDialog(this.getContext(), () -> this.notifyCallback()).show();
            return;
        }
        this.requestBlacklist();
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_blacklist_new);
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the sheet spans the full screen width.
        attributes.width = -1;
        this.getWindow().setAttributes(attributes);
        this.setCanceledOnTouchOutside(false);
        // Back presses and outside touches do nothing, so the dialog closes only through its
        // buttons or the request flow.
        this.setCancelable(false);
        final List<String> list = Arrays.asList(this.getContext().getResources().getStringArray(R.array.reasons_to_black_list));
        final RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
        final MultiTypeAdapter ylo_adapter = new MultiTypeAdapter(list);
        // Each time the binder calls back, every reason row is rebound.
        final ReasonViewBinder holder = new ReasonViewBinder(() -> ylo_adapter.notifyDataSetChanged());
        ylo_adapter.register(String.class, holder);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // 1 is vertical orientation.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(ylo_adapter);
        // The close button dismisses without calling the callback. The submit button is also kept
        // in a field because the request observer re-enables it.
        this.findViewById(R.id.info_close).setOnClickListener(v -> this.onCancelClick(v));
        (this.submitButton = this.findViewById(R.id.ok)).setOnClickListener(v -> this.onSubmitClick(v));
    }
    
    public interface DoneCallback
    {
        void onDone();
    }
}
