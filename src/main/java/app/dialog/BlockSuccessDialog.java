/*
 * Shows a non-cancelable confirmation after a user is blocked, with an avatar placeholder built
 * from name and the text "ID:" followed by userId. The confirm button and the close icon both
 * report back through SuccessCallback and then dismiss, and dismiss drops the callback reference.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.R;

public class BlockSuccessDialog extends Dialog {

    public final String          name;
    public final Long            userId;
    public       SuccessCallback callback;

    public BlockSuccessDialog(Context context, String name, Long userId, SuccessCallback
            callback) {
        super(context, R.style.TransparentDialogStyle);
        this.callback = callback;
        this.name = name;
        this.userId = userId;
    }

    private void onOkClicked(View view) {
        // The callback must run before dismiss, because dismiss sets callback to null.
        callback.success();
        dismiss();
    }

    private void onCloseClicked(View view) {
        callback.success();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylo_dialog_unblock_success);
        // Back and outside touches are ignored, so the user can leave only through the two buttons
        // below, each of which runs the callback first.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        var okView = findViewById(R.id.btn_confirm);
        okView.setOnClickListener(this::onOkClicked);

        var closeView = findViewById(R.id.iv_success_close);
        closeView.setOnClickListener(this::onCloseClicked);

        var avatar = (ImageView) findViewById(R.id.iv_avatar);
        YloToolsImageResLoad.loadPlaceholderImage(getContext(), avatar, name);

        var idTipView = (TextView) findViewById(R.id.tv_block_id);
        idTipView.setText("ID:" + userId);
    }

    public interface SuccessCallback {

        void success();
    }
}
