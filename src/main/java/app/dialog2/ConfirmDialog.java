/*
 * Shows a non-cancelable confirm prompt that calls the caller's ConfirmListener when the confirm
 * button is pressed; either button closes it. showDialog does nothing when the host Activity is
 * finishing or destroyed. Otherwise it creates and shows the dialog, and onCreate sets the layout
 * and binds both buttons through initViews.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ViewIds;

public class ConfirmDialog extends Dialog {
    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmListener listener;

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context, DimenRes.marginDimenId);
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        // The listener may be null, and then confirm only closes the dialog. It is called before
        // dismiss because dismiss clears it.
        if (listener != null) {
            listener.onConfirm();
        }

        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static void showDialog(Context context, ConfirmListener listener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.show();
    }

    public final void initViews() {
        setContentView(LayoutIds.dialogConfirm);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so only the two buttons close the prompt.
        setCancelable(false);

        findViewById(ViewIds.confirmButton).setOnClickListener(v -> onConfirmClick(v));
        findViewById(ViewIds.closeButton).setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Drop the listener so the caller is not retained after the dialog closes
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }
}
