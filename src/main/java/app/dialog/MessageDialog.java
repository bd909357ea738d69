/*
 * Shows a modal message dialog with an optional title, a message, and cancel and confirm buttons,
 * each made visible when its text is set. The static factories go through create(), which shows
 * the dialog at once. Show runs onCreate, which inflates the layout and binds the views, so the
 * fluent setters called afterwards find their views. Each setter chain turns a string resource
 * into text and applies a default color. A confirm click dismisses the dialog and then runs the
 * stored ConfirmCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ColorRes;
import app.IdRes;
import app.LayoutRes;
import app.StringRes;
import app.StyleRes;

public class MessageDialog extends Dialog {

  /**
   * Runs after dismissal on a confirm click; if it is null, confirm only closes the dialog.
   */
  public ConfirmCallback callback;
  public TextView messageView;
  public TextView cancelButton;
  public TextView confirmButton;
  public TextView titleView;
  public View container;

  public MessageDialog(Context context) {
    super(context, StyleRes.DialogDim);
  }

  /**
   * Shown at once via create(), then the message, both buttons and the callback are filled from
   * string resource ids.
   */
  public static MessageDialog showWithCancel(Context context, int messageId, int cancelId, int confirmId,
      ConfirmCallback onClickListener) {
    MessageDialog dialog = MessageDialog.create(context);
    dialog.setMessageRes(messageId);
    dialog.setCancelRes(cancelId);
    dialog.setConfirmRes(confirmId);
    dialog.setCallback(onClickListener);
    return dialog;
  }

  public static MessageDialog showMessageText(Context context, String message, ConfirmCallback onClickListener) {
    MessageDialog dialog = MessageDialog.create(context);
    dialog.setMessageText(message);
    dialog.setConfirmRes(StringRes.ylo_str_cmm_ok);
    dialog.setCallback(onClickListener);
    return dialog;
  }

  public static MessageDialog create(Context context) {
    MessageDialog dialog = new MessageDialog(context);
    // If the activity is finishing or destroyed, the dialog is returned unshown; its views then
    // stay null and every text setter silently does nothing.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity.isDestroyed() || activity.isFinishing()) {
        return dialog;
      }
    }
    dialog.show();
    return dialog;
  }

  public static void showReloginDialog(Activity activity) {
    // The null check matters because create() only guards the Activity's state, not a null
    // reference.
    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
      MessageDialog dialog = MessageDialog.create(activity);
      dialog.setTitleRes(StringRes.ylo_str_alert)
              .setMessageRes(StringRes.ylo_str_account_exception)
              .setConfirmRes(StringRes.ylo_str_cmm_ok)
              .setCallback(() -> {
                // Confirm posts the string relogin on the ylo_re_login_event bus channel, then
                // closes the calling activity.
                LiveEventBus.get("ylo_re_login_event").post("relogin");
                activity.finish();
              });
    }
  }

  public static MessageDialog showMessageOnly(Context context, int messageRes) {
    // A null context yields null instead of a dialog, so callers must check the result; no
    // callback is set, so confirm only dismisses.
    if (context == null) {
      return null;
    }
    MessageDialog dialog = MessageDialog.create(context);
    dialog.setMessageRes(messageRes);
    dialog.setConfirmRes(StringRes.ylo_str_cmm_ok);
    return dialog;
  }

  public static MessageDialog showMessageRes(Context context, int message, ConfirmCallback onClickListener) {
    MessageDialog dialog = MessageDialog.create(context);
    dialog.setMessageRes(message);
    dialog.setConfirmRes(StringRes.ylo_str_cmm_ok);
    dialog.setCallback(onClickListener);
    return dialog;
  }

  public final void bindViews() {
    container = findViewById(IdRes.title_container);
    titleView = findViewById(IdRes.title);
    messageView = findViewById(IdRes.message);
    cancelButton = findViewById(IdRes.cancelButton);
    confirmButton = findViewById(IdRes.confirmButton);
    // With both flags off, back presses and outside touches are ignored, so the two buttons are
    // the only way to close the dialog from the UI.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
    confirmButton.setOnClickListener(this::onConfirmClick);
    cancelButton.setOnClickListener(this::onCancelClick);
  }

  private void onConfirmClick(View view) {
    // Dismissal comes first, so a callback that opens another dialog or finishes the activity runs
    // with this one already closed.
    dismiss();
    if (callback != null) {
      callback.onConfirm();
    }
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  public MessageDialog setCancelRes(int cancelRes) {
    return setCancelResColor(cancelRes, ColorRes.ylo_text_primary);
  }

  public MessageDialog setCancelResColor(int cancelRes, int color) {
    return setCancelTextColor(getContext().getString(cancelRes), color);
  }

  public MessageDialog setCancelText(String str) {
    return setCancelTextColor(str, ColorRes.ylo_text_primary);
  }

  /**
   * Setting a cancel label also shows the title container view, which setTitleText does not touch.
   */
  public MessageDialog setCancelTextColor(String str,int color) {
    if (cancelButton != null) {
      cancelButton.setVisibility(View.VISIBLE);
      container.setVisibility(View.VISIBLE);
      cancelButton.setText(str);
      // The color argument is a color resource id resolved through the context's resources, such
      // as ColorRes.ylo_text_primary by default.
      cancelButton.setTextColor(getContext().getResources().getColor(color));
    }
    return this;
  }

  public MessageDialog setTitleRes(int titleRes) {
    return setTitleResColor(titleRes, ColorRes.ylo_text_primary);
  }

  public MessageDialog setTitleResColor(int titleRes, int color) {
    return setTitleText(getContext().getString(titleRes), color);
  }

  public MessageDialog setTitleText(String str, int color) {
    if (titleView != null){
      titleView.setTextColor(getContext().getResources().getColor(color));
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(str);
    }
    return this;
  }

  public MessageDialog setMessageRes(int messageRes) {
    return setMessageResColor(messageRes, ColorRes.ylo_text_secondary);
  }

  public MessageDialog setMessageResColor(int messageRes, int color) {
    return setMessageTextColor(getContext().getString(messageRes), color);
  }

  public MessageDialog setMessageText(String str) {
    return setMessageTextColor(str, ColorRes.ylo_text_secondary);
  }

  public MessageDialog setMessageTextColor(String str, int color) {
    if (messageView != null){
      messageView.setTextColor(getContext().getResources().getColor(color));
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(str);
    }
    return this;
  }

  public MessageDialog setCallback(ConfirmCallback callback) {
    this.callback = callback;
    return this;
  }

  public MessageDialog setConfirmRes(int confirmId) {
    return setConfirmResColor(confirmId, ColorRes.ylo_text_accent);
  }

  public final MessageDialog setConfirmResColor(int confirmId, int color) {
    return setConfirmTextColor(getContext().getString(confirmId), color);
  }

  public MessageDialog setConfirmText(String str) {
    return setConfirmTextColor(str, ColorRes.ylo_text_accent);
  }

  public final MessageDialog setConfirmTextColor(String str, int color) {
    if (confirmButton != null) {
      confirmButton.setVisibility(View.VISIBLE);
      confirmButton.setText(str);
      confirmButton.setTextColor(getContext().getResources().getColor(color));
    }
    return this;
  }

  /**
   * bindViews must follow setContentView, since findViewById only sees the inflated layout.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.ylo_dialog_message);
    bindViews();
  }

  /**
   * It has a single method, so a lambda fits, as in showReloginDialog.
   */
  public interface ConfirmCallback {

    void onConfirm();

  }
}
