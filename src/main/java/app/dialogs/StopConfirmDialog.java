/*
 * Shows a blocking confirmation with a GIF and stop and continue buttons, and reports the choice
 * to a StopListener. The static show helper creates the dialog, sets the listener and shows it.
 * Back presses and taps outside are disabled, so one of the two buttons must close the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StyleIds;
import app.ui.res.ViewIds;

// 停止提示弹框
public class StopConfirmDialog extends Dialog {

    // 停止事件接口
    public interface StopListener {
        void stop();
        void onContinue();
    }

    // 成员变量
    public StopListener listener;

    // 设置监听器
    public void setListener(StopListener stopListener) {
        // The handlers read the listener only when a button is clicked, so it can be set any time
        // before that.
        this.listener = stopListener;
    }

    // 构造
    public StopConfirmDialog(Context context) {
        super(context, StyleIds.themeStyleId);
    }

    // 弹出
    public static void show(Context context, StopListener stopListener) {
        // 创建弹框
        StopConfirmDialog stopConfirmDialog = new StopConfirmDialog(context);
        // 设置监听器
        stopConfirmDialog.setListener(stopListener);
        // 开始弹出
        stopConfirmDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(LayoutIds.layoutStopConfirm);
        // 点击外面或者回退键 弹窗不消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // UI与逻辑绑定
        bindViews();
    }

    // 显示和隐藏逻辑与UI绑定
    public final void bindViews() {
        // 加载推广图
        ImageView ivPromo = findViewById(ViewIds.stopImage);
        YloToolsImageResLoad.loadGifResource(getContext(), DefaultImages.defaultStopImage, ivPromo);
        // 事件绑定
        findViewById(ViewIds.stopButton).setOnClickListener(v -> onStopClick(v));
        findViewById(ViewIds.continueButton).setOnClickListener(v -> onContinueClick(v));
    }

    // 点击停止事件
    private void onStopClick(View v) {
        dismiss();
        // dismiss is not overridden here and the listener survives it, so the callback still runs
        // after the dialog has closed; with a null listener the dialog just closes.
        if(listener != null) listener.stop();
    }

    // 点击继续事件
    private void onContinueClick(View v) {
        dismiss();
        if(listener != null) listener.onContinue();
    }
}
