/*
 * Full-screen image viewer. launch packs image URLs, a starting index, an owner id and a portrait
 * into an Intent, and onCreate reads them back through initView to fill a ViewPager and an
 * "n/total" counter. For images of other users, a more button opens a block dialog. Both that
 * dialog and the block check in onResume can end the screen after a delay. A missing or empty URL
 * list closes the screen at once.
 */
package com.fu.ylo.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;

import app.R;
import app.dialog.BlockUserDialog;
import app.dialog.PhotoViewActivityAdapter;
import app.recharge.adapter.PhotoPagerAdapter;
import app.util.AppUtils;
import app.util.StatusBarHelper;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YloActPhotoView extends YloBaseActivityLight {

    public String userId;

    /**
     * Started from the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to accept the Intent. These extra keys must match the ones read in
     * initView and onMoreClick.
     */
    public static void launch(ArrayList<String> imgUrls, int index, String userId, String portrait) {
        Intent lIntent = new Intent(YloBaseApplication.appContext, YloActPhotoView.class);
        lIntent.putStringArrayListExtra("imgUrls", imgUrls)
                .putExtra("userId", userId)
                .putExtra("imgIndex", index)
                .putExtra("portrait", portrait)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YloBaseApplication.appContext.startActivity(lIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylo_act_photo_view);
        overridePendingTransition(R.anim.ylo_anim_alpha_in_slow, R.anim.ylo_anim_alpha_out);
        initView();
    }

    private Activity getActivity() {
        return this;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void finishDelayed() {
        // No delayed finish is requested when the activity is already destroyed or closing.
        if (!isDestroyed() && !isFinishing()) {
            finishAfterDelay(500);
        }
    }

    private void onMoreClick(View v) {
        // userId must parse as a long here. This runs only when initView made the button visible,
        // that is when the id is neither "0" nor the signed-in user's uid.
        BlockUserDialog.showBlockDialog(getActivity(), Long.valueOf(userId), getIntent().getStringExtra("portrait"), () -> finishDelayed());
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that this fade replaces the default close animation.
        overridePendingTransition(R.anim.ylo_anim_alpha_remain, R.anim.ylo_anim_alpha_out_slow);
    }

    public final void initView() {
        findViewById(R.id.main_layout).setBackgroundResource(R.color.ylo_black);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        ImageView ivMore = findViewById(R.id.iv_more);
        userId = getIntent().getStringExtra("userId");
        // The signed-in uid is turned into a string so it can be compared with the string extra.
        // An id of "0" also hides the button.
        if (TextUtils.equals("0", userId) || TextUtils.equals(userId, UserSession.getInstance().getUserInfo().getUid() + "")) {
            ivMore.setVisibility(View.INVISIBLE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
            ivMore.setOnClickListener(v -> onMoreClick(v));
        }
        int index = getIntent().getIntExtra("imgIndex", 0);
        List<String> list = getIntent().getStringArrayListExtra("imgUrls");
        if (AppUtils.isEmpty(list)) {
            finish();
            return;
        }

        TextView tv = findViewById(R.id.tv_index);
        // The counter is one-based: index 0 of three images shows "1/3". The page listener below
        // keeps it in step as the user swipes.
        tv.setText(String.format(Locale.US, "%s/%s", index + 1, list.size()));
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(new PhotoViewActivityAdapter(YloActPhotoView.this), list);
        ViewPager mViewPager = (YloHackyViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(index);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv.setText(String.format(Locale.US, "%s/%s", position + 1, list.size()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.makeStatusBarTransparent(this);
        // Runs on every resume with the userId read in initView. Its callback ends the screen
        // after a delay through onReloadDelayed.
        BlockUserDialog.confirmBlock(this, userId, () -> onReloadDelayed());
    }

    /**
     * 延迟结束当前页面
     */
    private void onReloadDelayed() {
        finishAfterDelay(502);
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
