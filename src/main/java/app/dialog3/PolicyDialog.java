/*
 * Shows a non-cancelable policy dialog only while the stored agreement value is 0. Agreeing stores
 * 1 so later showIfNeeded calls skip it, whereas closing just dismisses and lets it appear again
 * next time.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selvovel.wu.yelo.R;

import app.util.PrefsStore;

public class PolicyDialog extends Dialog {

    public PolicyDialog(Context context) {
        super(context, R.style.gp);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onAgreeClick(View view) {
        PrefsStore.putLong(getContext(), "ylo_dialog_policy_read_and_agree", 1L);
        dismiss();
    }

    public static void showIfNeeded(Context context) {
        // Any stored value other than 0 counts as agreed.
        if (PrefsStore.getLong(context, "ylo_dialog_policy_read_and_agree") == 0L) {
            PolicyDialog dialog = new PolicyDialog(context);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hu);
        // Outside touches and the back key are both disabled, so only the two buttons can close
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.hu).setOnClickListener(this::onCloseClick);
        findViewById(R.id.a5c).setOnClickListener(this::onAgreeClick);
    }
}
