/*
 * Bottom bar whose icon clicks all route into selectTab with a position from 1 to 4. selectTab
 * redraws the icons and then reports the new position to OnTabSelectedListener. Position 2 is a
 * separate mode: entering or leaving it swaps the center image and the background drawables of the
 * four side icons. A badge shows a count capped at "99+".
 */
package com.fu.ylo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.util.AppUtils;

public class YloViewBottomNavigation extends RelativeLayout {

    public final TextView badgeView;
    public final ImageView tab1Icon;
    public final ImageView tab3Icon;
    public final ImageView tab2Icon;
    public final ImageView tab4Icon;
    public final ImageView centerIcon;
    /**
     * Must be set through setYloBottomNavigationFilter before any tab is selected, since selectTab
     * calls it without a null check.
     */
    public OnTabSelectedListener listener;
    /**
     * -1 means no tab is selected yet, so the first selectTab call always goes through.
     */
    public volatile int currentTab = -1;

    public YloViewBottomNavigation(Context context) {
        this(context, null);
    }

    public YloViewBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ylo_view_bottom_navigation, this);
        badgeView = view.findViewById(R.id.tv_red_dot);
        tab1Icon = view.findViewById(R.id.tab1_icon);
        tab3Icon = view.findViewById(R.id.tab3_icon);
        tab2Icon = view.findViewById(R.id.tab2_icon);
        tab4Icon = view.findViewById(R.id.tab4_icon);
        centerIcon = view.findViewById(R.id.center_icon);
        // centerIcon and tab2Icon both lead to position 2, through onTab2Click and onCenterClick.
        centerIcon.setOnClickListener(v -> onTab2Click(v));
        tab3Icon.setOnClickListener(v -> onTab3Click(v));
        tab2Icon.setOnClickListener(v -> onCenterClick(v));
        tab4Icon.setOnClickListener(v -> onTab4Click(v));
        tab1Icon.setOnClickListener(v -> onTab1Click(v));
    }

    private void onTab2Click(View v) {
        selectTab(2);
    }

    private void onTab3Click(View v) {
        selectTab(3);
    }

    private void onCenterClick(View v) {
        selectTab(2);
    }

    private void onTab4Click(View v) {
        selectTab(4);
    }

    private void onTab1Click(View v) {
        selectTab(1);
    }

    public void selectTab(int position) {
        // Reselecting the current tab returns early, so the listener is not called again for it.
        if (currentTab == position) {
            return;
        }
        // Backgrounds change only when crossing into or out of position 2. A move such as 1 to 3
        // skips both branches, and a first call from -1 to 1 keeps the layout's own backgrounds.
        if (currentTab == 2 && position != 2) {
            centerIcon.setImageResource(R.mipmap.ylo_home_cidle);
            tab1Icon.setBackgroundResource(R.drawable.shape_select_0);
            tab1Icon.setPadding(0, 0, 0, 0);
            tab3Icon.setBackgroundResource(R.drawable.shape_select_3);
            tab3Icon.setPadding(0, 0, 0, 0);
            tab2Icon.setBackgroundResource(R.drawable.shape_select_chat);
            tab2Icon.setPadding(0, 0, 0, 0);
            tab4Icon.setBackgroundResource(R.drawable.shape_select_4);
            tab4Icon.setPadding(0, 0, 0, 0);
        } else if (currentTab != 2 && position == 2) {
            // Entering position 2 switches the side icons to their "_false" backgrounds and the
            // center to its alternate image. The branch above restores them on leaving.
            centerIcon.setImageResource(R.mipmap.ylo_wuzi_cidle);
            tab1Icon.setBackgroundResource(R.drawable.shape_select_0_false);
            tab1Icon.setPadding(0, 0, 0, 0);
            tab3Icon.setBackgroundResource(R.drawable.shape_select_3_false);
            tab3Icon.setPadding(0, 0, 0, 0);
            tab2Icon.setBackgroundResource(R.drawable.shape_select_chat_false);
            tab2Icon.setPadding(0, 0, 0, 0);
            tab4Icon.setBackgroundResource(R.drawable.shape_select_4_false);
            tab4Icon.setPadding(0, 0, 0, 0);
        }
        currentTab = position;
        // Only the tab1, tab3 and tab4 images change here; tab2Icon only has its background
        // swapped above. Position 2 uses the "_alt" set of normal images.
        switch (currentTab) {
            case 1:
                tab3Icon.setImageResource(R.mipmap.ylo_nav_community_normal);
                tab4Icon.setImageResource(R.mipmap.ylo_nav_mine_normal);
                tab1Icon.setImageResource(R.mipmap.ylo_nav_home_selected);
                break;
            case 2:
                tab3Icon.setImageResource(R.mipmap.ylo_nav_community_normal_alt);
                tab4Icon.setImageResource(R.mipmap.ylo_nav_mine_normal_alt);
                tab1Icon.setImageResource(R.mipmap.ylo_nav_home_normal_alt);
                break;
            case 3:
                tab3Icon.setImageResource(R.mipmap.ylo_nav_community_selected);
                tab4Icon.setImageResource(R.mipmap.ylo_nav_mine_normal);
                tab1Icon.setImageResource(R.mipmap.ylo_nav_home_normal);
                break;
            case 4:
                tab3Icon.setImageResource(R.mipmap.ylo_nav_community_normal);
                tab4Icon.setImageResource(R.mipmap.ylo_nav_mine_selected);
                tab1Icon.setImageResource(R.mipmap.ylo_nav_home_normal);
                break;
        }
        // The listener runs after the icons are redrawn and currentTab is updated.
        listener.onTabSelected(position);
    }


    public void setBadgeCount(int count) {
        // Zero or below hides the badge but keeps its space. Above 99 shows "99+". Counts of one
        // digit get a fixed 22 dp width, while larger ones wrap: 5 shows "5" at 22 dp, and 42 or
        // 150 ("99+") use WRAP_CONTENT.
        if (count <= 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(count));
            }
            ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
            layoutParams.width = count > 9 ? ViewGroup.LayoutParams.WRAP_CONTENT : AppUtils.dpToPx(22, getContext());
            badgeView.setLayoutParams(layoutParams);
        }
    }

    public void setYloBottomNavigationFilter(OnTabSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
