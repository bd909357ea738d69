/*
 * Asks the user for a star rating, shows a feedback box below four stars, and sends ratings of
 * four or more to the app store page. showIfDue shows the dialog only if the stored count is 0, it
 * has not been shown today and reviewBudget is at least 30. showNow records the time it shows, and
 * submitting stores a count that blocks all later showIfDue calls. The dialog can be closed only
 * through its close or submit buttons.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.PrefsStore;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.StyleIds;
import app.ui.res.ViewIds;

/*
 * 评论弹框
 *
 * 基础设计：
 *
 * 1、弹框主要用来让用户提交一个评分，低于4星时显示额外的反馈输入框
 * */
public class RatingDialog extends Dialog {
    // 构造函数
    public RatingDialog(Context context) {
        super(context, StyleIds.dialogStyleId);
    }

    // 窗口初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(LayoutIds.layoutRating);
        // 居中显示并铺满屏幕宽度
        getWindow().setGravity(Gravity.CENTER);
        // Set after setContentView so that the centred window spans the full screen width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 点击外面或者回退键 弹窗不消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 控件关联
        bindViews();
    }

    // 显示和隐藏逻辑与UI绑定
    public final void bindViews() {
        TextView adRatingLabel = findViewById(ViewIds.ratingLabel);
        EditText adRatingFeedback = findViewById(ViewIds.ratingFeedback);

        AppCompatRatingBar adRatingBar = findViewById(ViewIds.ratingBar);
        adRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Runs on every change: 3.5 stars shows the feedback box and the low label, while 4.0
            // hides the box.
            adRatingFeedback.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);
            adRatingLabel.setText(rating < 4 ? StringIds.ratingFeedbackLow : StringIds.ratingFeedbackHigh);
        });

        findViewById(ViewIds.closeButton).setOnClickListener(v -> onLaterClick(v));
        findViewById(ViewIds.submitButton).setOnClickListener(v -> onSubmitRating(adRatingBar, v));
    }

    /**
     * Closing leaves the stored count untouched, so showIfDue can show the dialog again on a later
     * day.
     */
    private void onLaterClick(View v) {
        dismiss();
    }

    private void onSubmitRating(AppCompatRatingBar adRatingBar, View v) {
        // The count written below is 999, and any count above 0 makes showIfDue return early from
        // then on.
        dismiss();
        // 评价感谢提示
        AppUtils.showShortToast(getContext().getString(StringIds.ratingThanks));
        // 填充弹框弹出次数
        PrefsStore.putInt(getContext(), "ylo_rating_dialog_count", 999);

        // 4星以上跳应用商店
        if (adRatingBar.getRating() >= 4) {
            // The bar's rating is read at submit time, so 4.0 opens the store and 3.5 does not.
            AppUtils.openAppStore(getContext().getPackageName(), getContext());
        }
    }

    // 记录今日弹出时间并显示评分弹框
    public static void showNow(Activity activity) {
        // 更新弹框弹出日期
        PrefsStore.putLong(activity, "ylo_rating_dialog_pop_today", System.currentTimeMillis());
        RatingDialog ratingDialog = new RatingDialog(activity);
        ratingDialog.show();
    }

    // 满足条件才弹出，reviewBudget不足30时不弹出
    public static void showIfDue(Activity activity, long reviewBudget) {
        try {
            // 页面已关闭时不弹出
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // 判断评价要求达成：只弹一次
            int count = PrefsStore.getInt(activity, "ylo_rating_dialog_count");
            if (count > 0) {
                return;
            }

            // 评价弹窗当日未弹出过
            long lastPopTime = PrefsStore.getLong(activity, "ylo_rating_dialog_pop_today");
            // Compares against the time written by showNow, which limits the dialog to one showing
            // per day.
            boolean isToday = DateUtils.isToday(lastPopTime);
            if (isToday) {
                return;
            }

            // 时长需达到 30
            if (reviewBudget < 30) {
                return;
            }

            showNow(activity);

        } catch (Throwable tr) {
            // Any failure, from the preferences or from showing the dialog, is printed and
            // swallowed, so no exception ever reaches the caller.
            tr.printStackTrace();
        }
    }
}
