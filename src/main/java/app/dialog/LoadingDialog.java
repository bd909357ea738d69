/*
 * Shows a centered, dimmed loading dialog with an animated GIF and a message line. Back presses
 * and outside touches cannot close it, so it stays until code calls dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.DrawableRes;
import app.IdRes;
import app.LayoutRes;
import app.StyleRes;

public class LoadingDialog extends Dialog {

  /**
   * Null until onCreate runs on the first show, so setMessage calls made before that are ignored.
   */
  public TextView messageView;

  public LoadingDialog(Context context) {
    super(context, StyleRes.DialogDim);
  }

  public void setMessage(String message) {
    if (this.messageView != null){
      this.messageView.setText(message);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.ylo_dialog_loading);

    messageView = findViewById(IdRes.message);
    messageView.setVisibility(View.VISIBLE);

    final ImageView imageView = findViewById(IdRes.iv_loading);
    // The GIF loads only after setContentView, since the ImageView comes from that layout.
    YloToolsImageResLoad.loadGifResource(getContext(), DrawableRes.ylo_anim_loading, imageView);

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams params = dialogWindow.getAttributes();
    params.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(params);
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }
}
