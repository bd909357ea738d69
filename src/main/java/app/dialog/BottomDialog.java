/*
 * Full-width notice pinned to the bottom of the screen, with an agree button and a discard button.
 * Agree runs the ActionCallback once and then closes the dialog; discard only closes it. dismiss
 * drops the callback, so nothing can fire it after the dialog is gone.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.R;

public class BottomDialog extends Dialog
{
    public ActionCallback callback;
    
    public BottomDialog(final Context context, final ActionCallback callback) {
        super(context, R.style.DialogApp_Bottom);
        this.callback = callback;
    }
    
    private void onConfirm(final View view) {
        // Disabling the button stops a second tap from calling onConfirmed again before the
        // dismiss takes effect.
        view.setClickable(false);
        if (this.callback != null) {
            this.callback.onConfirmed();
        }
        this.dismiss();
    }
    
    private void onCancel(final View view) {
        this.dismiss();
    }
    
    public static void open(final Context context, final ActionCallback actionCallback) {
        new BottomDialog(context, actionCallback).show();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        this.callback = null;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_bottom_notice);
        // 80 is Gravity.BOTTOM, and a width of -1 is MATCH_PARENT.
        this.getWindow().setGravity(80);
        this.getWindow().getAttributes().width = -1;
        this.setCanceledOnTouchOutside(false);
        // Because the dialog cannot be cancelled, discard is the only way to leave without
        // agreeing.
        this.setCancelable(false);
        this.findViewById(R.id.agree_and_continue).setOnClickListener(v -> this.onConfirm(v));
        this.findViewById(R.id.discard).setOnClickListener(v -> this.onCancel(v));
    }
    
    public interface ActionCallback
    {
        void onConfirmed();
    }
}
