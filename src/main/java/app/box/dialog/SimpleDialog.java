/*
 * Shows a non-cancelable dialog with no data whose cancel and OK buttons both just dismiss it; the
 * static show skips a finishing or destroyed Activity.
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

public class SimpleDialog extends Dialog {

    public SimpleDialog(@NonNull Context context) {
        super(context, StyleIds.dialogThemeId);
    }

    public static void show(@NonNull Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        new SimpleDialog(context).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews because initViews looks up the buttons in it.
        setContentView(LayoutIds.simpleDialog);
        initViews();
    }

    public final void initViews() {
        // Outside touches and back presses are both blocked, so only the two buttons close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(ViewIds.secondaryButton).setOnClickListener((v) -> onCancelClick(v));
        findViewById(ViewIds.okButton).setOnClickListener((v) -> onOkClick(v));
    }

    private void onOkClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
