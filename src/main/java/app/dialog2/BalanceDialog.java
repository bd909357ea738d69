/*
 * Shows a non-cancelable dialog with three buttons, and every button closes it. The action button
 * first opens the diamond list, passing the current user balance. showDialog builds the dialog and
 * shows it unless the host Activity is finishing or destroyed, returning it in both cases.
 * onCreate sets the layout before initViews looks up the buttons, and dismiss clears the stored
 * context.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.dialog.DiamondListDialog;
import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.util.UserSession;

public class BalanceDialog extends Dialog {
    /**
     * Kept so onRechargeClick can cast it to an Activity; dismiss sets it to null, so it is only
     * readable while the dialog is open.
     */
    public Context context;

    public BalanceDialog(Context context) {
        super(context, DimenRes.marginDimenId);

        this.context = context;
    }

    private void onRechargeClick(View view) {
        // This runs before dismiss because dismiss nulls the context this line casts; a context
        // that is not an Activity makes the cast throw ClassCastException.
        DiamondListDialog.show((Activity) context, StringIds.rechargeTitle, UserSession.getInstance().getUserInfo().getBalance());
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static BalanceDialog showDialog(Context context) {
        BalanceDialog dialog = new BalanceDialog(context);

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
        // Back presses and outside taps are ignored, so the three buttons are the only way to
        // close the dialog.
        setCancelable(false);

        findViewById(ViewIds.actionButton).setOnClickListener(v -> onRechargeClick(v));
        findViewById(ViewIds.closeButton).setOnClickListener(v -> onCloseClick(v));
        findViewById(ViewIds.cancelButton).setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogBalance);

        initViews();
    }

}
