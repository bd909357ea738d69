/*
 * Shows a non-cancelable reward notice with a fixed amount of 5, which appears as "+5" and is also
 * formatted into the reward message; both buttons only dismiss it. showDialog returns the dialog
 * in every case but skips showing it when the host Activity is finishing or destroyed.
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
import app.res.StringIds;
import app.res.ViewIds;

public class RewardDialog extends Dialog {
    /**
     * Kept so initViews can format the reward message from a string resource.
     */
    public Context context;

    public RewardDialog(Context context) {
        super(context, DimenRes.marginDimenId);

        this.context = context;
    }

    private void onOkClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static RewardDialog showDialog(Context context) {
        RewardDialog dialog = new RewardDialog(context);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }

        dialog.show();
        return dialog;
    }

    public final void initViews() {
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);

        ((TextView) findViewById(ViewIds.rewardAmountText)).setText("+" + 5);
        ((TextView) findViewById(ViewIds.messageText)).setText(context.getString(StringIds.rewardMessage, 5+""));

        // The amount text is "+" + 5, which gives "+5"; 5+"" passes "5" as the message's format
        // argument.
        findViewById(ViewIds.closeButton).setOnClickListener(v -> onOkClick(v));
        findViewById(ViewIds.actionButton).setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogReward);

        initViews();
    }
}
