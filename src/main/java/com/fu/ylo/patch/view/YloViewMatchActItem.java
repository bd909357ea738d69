/*
 * A single slot in the match picker. bind stores a user's video info, shows the selected badge and
 * loads a frame image from a URL. clear drops the info and restores the default frame and the
 * normal badge. Only a non-null info makes the slot joined, so bind(null, url) shows the selected
 * badge while isJoined stays false.
 */
package com.fu.ylo.patch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fu.ylo.common.bean.YloVideoInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.core.base.res.R;

public class YloViewMatchActItem extends RelativeLayout {
    public final ImageView badgeImage, frameImage;
    public int defaultResId;
    public YloVideoInfo joinedUser;

    public YloViewMatchActItem(Context context) {
        this(context, null);
    }

    public YloViewMatchActItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewMatchActItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.ylo_layout_ylo_view_match_act_item, this, true);
        badgeImage = findViewById(R.id.ylo_view_match_act_item_badge);
        frameImage = findViewById(R.id.ylo_view_match_act_item_frame);
        //读取自定义属性上设定好的 默认图像
        readAttributes(context, attrs);
    }

    ///用来初始化这个item
    public void bind(YloVideoInfo info, String frame) {
        joinedUser = info;
        showJoinedState();
        YloToolsImageResLoad.loadPlaceholderImage(getContext(), frameImage, frame);
    }

    //读取自定义属性上设定好的 默认图像
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attrs = context.obtainStyledAttributes(
                attributeSet, R.styleable.styleableAttrs);
        // Falls back to ylo_match_act_item_default when the defaultImage attribute is absent,
        // including when the view is built in code with null attrs.
        defaultResId = attrs.getResourceId(
                R.styleable.styleableAttrs_defaultImage, R.drawable.ylo_match_act_item_default);
        // The TypedArray must be recycled after reading; defaultResId keeps the resolved id.
        attrs.recycle();
    }

    //是否绑定了视频信息
    public boolean isJoined() {
        return joinedUser != null;
    }

    //清空当前的item
    public void clear() {
        joinedUser = null;
        // defaultResId is used only here; bind leaves the frame image to the URL load.
        frameImage.setImageResource(defaultResId);
        showEmptyState();
    }

    //当前的badge为加入的状态
    public void showJoinedState() {
        //the joined user selected badge res
        badgeImage.setImageResource(R.drawable.ylo_match_act_item_badge_selected);
    }


    public void showEmptyState() {
        //the empty badge res
        badgeImage.setImageResource(R.drawable.ylo_match_act_item_badge_normal);
    }

    /**
     * Null for an empty slot or for one bound without video info.
     */
    public YloVideoInfo getJoiUserMatch() {
        return joinedUser;
    }


}
