/*
 * Shows a non-cancelable confirmation dialog. Its primary button runs the ConfirmListener and then
 * closes the dialog, and its secondary button only closes it. The static show skips showing when
 * given an Activity that is finishing or destroyed. Views are wired in onCreate, and dismiss drops
 * the listener, so the listener fires at most once per dialog.
 */
package app.box.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.box.LayoutIds;
import app.box.StyleIds;
import app.box.ViewIds;

public class ConfirmDialog extends Dialog {

    /**
     * Cleared by dismiss and checked for null before each call.
     */
    public ConfirmListener callback;

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(@NonNull Context context, ConfirmListener listener) {
        super(context, StyleIds.dialogThemeId);
        this.callback = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public static void show(@NonNull Context context, ConfirmListener confirmListener) {
        // A non-Activity context skips the lifecycle check and shows directly.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        new ConfirmDialog(context, confirmListener).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the base dismiss, so a click arriving later finds no listener.
        callback = null;
    }

    public final void initViews() {
        setContentView(LayoutIds.confirmDialog);
        // Both outside touches and back presses are blocked, leaving the two buttons as the only
        // way to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(ViewIds.primaryButton).setOnClickListener((v) -> onConfirmClick(v));
        findViewById(ViewIds.secondaryButton).setOnClickListener((v) -> onCancelClick(v));
    }

    private void onConfirmClick(View view) {
        if (callback != null) {
            callback.onConfirm();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
