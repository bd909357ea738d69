/*
 * Shows a non-cancelable notice whose confirm and close buttons both just dismiss it. showDialog
 * skips showing when the host Activity is finishing or destroyed. Otherwise onCreate, through
 * initViews, sets the layout and binds the buttons.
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

public class NoticeDialog extends Dialog {
    public NoticeDialog(Context context) {
        super(context, DimenRes.marginDimenId);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static void showDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        NoticeDialog dialog = new NoticeDialog(context);
        dialog.show();
    }

    public final void initViews() {
        setContentView(LayoutIds.dialogNotice);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so the two buttons are the only way to close
        // the notice.
        setCancelable(false);

        findViewById(ViewIds.confirmButton).setOnClickListener(v -> onOkClick(v));
        findViewById(ViewIds.closeButton).setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }
}
