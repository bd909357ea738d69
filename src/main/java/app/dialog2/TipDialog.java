/*
 * Shows a non-cancelable tip whose text comes from a string resource id given by the caller; the
 * confirm and close buttons both dismiss it. showDialog does nothing when the host Activity is
 * finishing or destroyed. Otherwise onCreate, through initViews, sets the layout, fills in the
 * text and binds the buttons.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.ViewIds;

public class TipDialog extends Dialog {
    /**
     * Must be a string resource id, because setText(int) looks it up and throws
     * Resources.NotFoundException for an unknown id.
     */
    public final int textResId;

    public TipDialog(Context context, int textResId) {
        super(context, DimenRes.marginDimenId);

        this.textResId = textResId;
    }

    private void onOkClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static void showDialog(Context context, int textResId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        TipDialog dialog = new TipDialog(context, textResId);
        dialog.show();
    }

    public final void initViews() {
        setContentView(LayoutIds.dialogTip);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so only the two buttons close the tip.
        setCancelable(false);

        ((TextView) findViewById(ViewIds.tipText)).setText(textResId);
        findViewById(ViewIds.confirmButton).setOnClickListener(v -> onOkClick(v));

        findViewById(ViewIds.closeButton).setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }
}
