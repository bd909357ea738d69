/*
 * Shows a promotional dialog with a GIF, three underlined link labels, three action buttons and a
 * close icon, and forwards the pressed action to a PromoListener. Before it binds views, onCreate
 * picks a narrow or wide layout from the screen's aspect ratio. Every button dismisses the dialog,
 * and dismiss clears the listener, so each action reaches the listener at most once.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StyleIds;
import app.ui.res.ViewIds;

// 促销广告弹框
public class PromoDialog extends Dialog {

    // 促销弹框行为事件监听接口
    public interface PromoListener {
        void onPrimaryAction();
        void onSecondaryAction();
        void onTertiaryAction();
    }

    // 成员变量
    public PromoListener listener;

    // 构造函数
    public PromoDialog(Context context, PromoListener promoListener) {
        super(context, StyleIds.themeStyleId);
        this.listener = promoListener;
    }

    // 判断是否窄屏
    public final boolean isNarrowScreen() {
        // Height over width: 1920 / 1080 ≈ 1.78 counts as narrow, while 2340 / 1080 ≈ 2.17 gets
        // the wide layout.
        float ratio = YloBaseApplication.screenHeight * 1.0f / YloBaseApplication.screenWidth;
        return ratio < 1.85;
    }

    // 提示弹框对外静态接口函数
    public static void show(Activity activity, PromoListener listener) {
        PromoDialog dialog = new PromoDialog(activity, listener);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Because the listener is cleared here, the click handlers below must call it before
        // dismiss.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isNarrow = isNarrowScreen();
        // 设置布局
        setContentView(isNarrow ? LayoutIds.layoutPromoNarrow : LayoutIds.layoutPromoWide);
        ConstraintLayout layoutBtnLater = findViewById(ViewIds.secondaryActionLayout);
        ConstraintLayout layoutBtnSubmit = findViewById(ViewIds.primaryActionLayout);
        ConstraintLayout layoutBtnSubmit1 = findViewById(ViewIds.tertiaryActionLayout);
        ImageView ivBtnClose = findViewById(ViewIds.closeButton);
        // 加载推广图
        ImageView ivPromoContent = findViewById(ViewIds.promoImage);
        YloToolsImageResLoad.loadGifResource(getContext(), DefaultImages.defaultPromoImage, ivPromoContent);
        // 下划线注意要使用全局的paint方法哦!
        TextView tvCertUrlLabel = findViewById(ViewIds.certUrlLabel);
        // setFlags replaces every paint flag, including antialiasing, so the next line turns
        // antialiasing back on.
        tvCertUrlLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCertUrlLabel.getPaint().setAntiAlias(true);
        TextView tvPrivacyUrlLabel = findViewById(ViewIds.privacyUrlLabel);
        tvPrivacyUrlLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyUrlLabel.getPaint().setAntiAlias(true);
        TextView tvPermissionLabel = findViewById(ViewIds.permissionLabel);
        tvPermissionLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPermissionLabel.getPaint().setAntiAlias(true);

        // The close icon only dismisses and never calls the listener.
        ivBtnClose.setOnClickListener(v -> onCancelClick(v));

        // The secondary layout reaches onSecondaryAction through onTertiaryClick, and the tertiary
        // layout reaches onTertiaryAction through onSecondaryClick, so each layout ends at the
        // listener method of its own name.
        layoutBtnLater.setOnClickListener(v -> onTertiaryClick(v));
        layoutBtnSubmit.setOnClickListener(v -> onPrimaryClick(v));
        layoutBtnSubmit1.setOnClickListener(v -> onSecondaryClick(v));
    }

    // 以下是按钮默认事件定义
    private void onPrimaryClick(View v) {
        if(listener != null) listener.onPrimaryAction();
        dismiss();
    }
    private void onSecondaryClick(View v) {
        if(listener != null) listener.onTertiaryAction();
        dismiss();
    }
    private void onTertiaryClick(View v) {
        if(listener != null) listener.onSecondaryAction();
        dismiss();
    }
    private void onCancelClick(View v) {
        dismiss();
    }
}
