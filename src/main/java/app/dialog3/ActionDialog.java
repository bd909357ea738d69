/*
 * Shows a non-cancelable confirmation dialog. Its confirm button calls the supplied CloseListener
 * and then dismisses, and its other button only dismisses. The overridden dismiss drops the
 * listener when the dialog goes away.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selvovel.wu.yelo.R;

public class ActionDialog extends Dialog {

    public CloseListener listener;

    public ActionDialog(Context context) {
        super(context, R.style.gp);
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // close() must run before dismiss(), because the overridden dismiss sets listener to null.
        listener.close();
        dismiss();
    }

    public static void showDialog(Context context, CloseListener listener) {
        ActionDialog dialog = new ActionDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the window closes, so the dialog no longer holds the caller's listener.
        listener = null;
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gx);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.a5g).setOnClickListener(this::onDismissClick);
        findViewById(R.id.a5y).setOnClickListener(this::onConfirmClick);
    }

    public interface CloseListener {

        void close();
    }
}
