/*
 * Shows a full-width confirmation dialog anchored to the bottom that neither the back key nor an
 * outside touch can cancel. Confirm runs the listener and then dismisses the dialog; cancel only
 * dismisses it. dismiss clears the listener, so a click after the dialog closes cannot run the
 * action again.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selvovel.wu.yelo.R;

public class ReadConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void read();
    }

    public ConfirmListener listener;

    public ReadConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.a2s);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the listener after dismissal releases whatever the callback captured.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.a5g).setOnClickListener(this::onCancelClick);
        findViewById(R.id.a5j).setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // Disabling the button blocks a second tap from calling read() again before the dialog is
        // gone.
        view.setClickable(false);
        if (listener != null) {
            listener.read();
        }
        dismiss();
    }

    public static void showDialog(Context context, ConfirmListener listener) {
        ReadConfirmDialog rc = new ReadConfirmDialog(context, listener);
        rc.show();
    }
}
