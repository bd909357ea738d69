/*
 * Non-cancelable notice whose close and ok buttons both run a BlockSuccessDialog.SuccessCallback
 * and then close the dialog. Callers such as BlacklistDialog pass their follow-up step in as that
 * callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.R;

public class ConfirmDialog extends Dialog
{
    public BlockSuccessDialog.SuccessCallback listener;
    
    public ConfirmDialog(final Context context, final BlockSuccessDialog.SuccessCallback listener) {
        super(context, R.style.DialogApp_Transparent);
        this.listener = listener;
    }
    
    // Both buttons report success before closing.
    private void onCancel(final View view) {
        if (this.listener != null) {
            this.listener.success();
        }
        this.dismiss();
    }
    
    private void onConfirm(final View view) {
        if (this.listener != null) {
            this.listener.success();
        }
        this.dismiss();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the listener means a late second tap on either button cannot run the success
        // callback twice.
        this.listener = null;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_notice);
        this.setCanceledOnTouchOutside(false);
        // Without these, a back press or an outside touch would close the dialog without running
        // the listener.
        this.setCancelable(false);
        this.findViewById(R.id.info_close).setOnClickListener(v -> this.onCancel(v));
        this.findViewById(R.id.ok).setOnClickListener(v -> this.onConfirm(v));
    }
}
