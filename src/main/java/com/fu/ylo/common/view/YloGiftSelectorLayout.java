/*
 * Gift picker panel. It builds one GridView page per eight gifts from the session's gift list,
 * shows the pages in a ViewPager2 with dot indicators, and tracks the chosen gift in selectedGift.
 * Sending goes through sendGift, which checks the choice, the balance and past spending before
 * handing the gift to the GridClickListener set by the host. The shown balance is the account
 * balance minus the listener's pending cost. It is refreshed on show and on bus events for account
 * and VIP changes. The hosting context is cast both to Activity and to LifecycleOwner, so it must
 * be both.
 */
package com.fu.ylo.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fu.ylo.common.bean.YloGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.core.view.ViewCompat;

import app.R;
import app.dialog.DiamondListDialog;
import app.dialog.MessageDialog;
import app.recharge.adapter.GiftGridAdapter;
import app.util.AppUtils;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class YloGiftSelectorLayout extends LinearLayout {

    public final ViewPager2 viewPager;
    public final LinearLayout indicatorContainer;
    public final LayoutInflater inflater;
    /**
     * One adapter per page, indexed by page number. It stays null if the constructor returns at
     * the view check.
     */
    public GiftGridAdapter[] adapters;
    public GridClickListener gridClickListener;
    public YloGiftResource selectedGift;
    /**
     * Index of the dot currently drawn as selected. Only the scroll callback in setupIndicators
     * updates it.
     */
    public int currentPage = 0;
    public int pageCount;
    public final TextView balanceText;
    /**
     * Static, so show starts the download service at most once per process, across all instances.
     */
    public static boolean guideShown;

    public YloGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ylo_view_gift_selector, this, true);
        viewPager = rootView.findViewById(R.id.viewPagerGrid);
        indicatorContainer = rootView.findViewById(R.id.indicator_container);
        // swallow clicks on the content area
        rootView.findViewById(R.id.ll_content).setOnClickListener((v) -> {});
        TextView tvSend = rootView.findViewById(R.id.tv_send);
        balanceText = rootView.findViewById(R.id.tv_diamond);
        View llRecharge = rootView.findViewById(R.id.ll_recharge);
        llRecharge.setOnClickListener(v -> onRechargeClick(context, v));
        tvSend.setOnClickListener(v -> onSendClick(v));
        // The observers are bound to the host's lifecycle. A context that is not a LifecycleOwner
        // fails here with ClassCastException.
        LiveEventBus.get("ylo_svg_down_load_success").observe((LifecycleOwner) getContext(), o -> refreshAdapters(o));
        LiveEventBus.get("ylo_after_update_user_account_info").observe((LifecycleOwner) getContext(), o -> onAccountUpdated(o));
        LiveEventBus.get("ylo_update_user_vip_member").observe((LifecycleOwner) getContext(), o -> onVipUpdated(o));
        List<YloGiftResource> dataList = UserSession.getInstance().getGiftResources();
        // If either view is missing, the panel stays empty and adapters stays null, which the bus
        // handlers check for.
        if (viewPager == null || indicatorContainer == null) {
            return;
        }
        // Pages of eight: 17 gifts give ceil(17 / 8.0) = 3 pages, 16 give 2, and an empty list
        // gives 0.
        pageCount = (int) Math.ceil(dataList.size() * 1.0 / 8);
        adapters = new GiftGridAdapter[pageCount];
        List<View> pageViews = new ArrayList<>();
        try {
            // The first gift starts as the selection. With an empty list this throws before any
            // page is built, and the catch below leaves no pager adapter and no indicators.
            selectedGift = dataList.get(0);
            for (int j = 0; j < pageCount; j++) {
                GiftGridAdapter adapter = new GiftGridAdapter(getContext(), dataList, j);
                // The grid is inflated against viewPager only to obtain layout params. Those
                // params are then forced to fill the page.
                GridView grid = (GridView) inflater.inflate(R.layout.ylo_grid, viewPager, false);
                ViewGroup.LayoutParams layoutParams = grid.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                grid.setLayoutParams(layoutParams);
                grid.setAdapter(adapter);
                adapters[j] = adapter;
                // The lambda captures this page's adapter, so a tap highlights the gift only on
                // that page. Other pages catch up in onPageSelected below.
                adapter.setGiftClickListener(v -> onGiftSelected(adapter, v));
                pageViews.add(grid);
            }
            viewPager.setAdapter(new GiftPagerAdapter(pageViews));
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Reapplies the current selection to every page, so highlights agree after a
                    // swipe.
                    for (GiftGridAdapter giftGridAdapter : adapters) {
                        giftGridAdapter.setSelectedGiftId(selectedGift.getGiftId());
                        giftGridAdapter.notifyDataSetChanged();
                    }
                }
            });
            setupIndicators();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Balance less the listener's pending cost, floored at zero. For example, 100 with 30 pending
     * gives 70, and 100 with 150 pending gives 0.
     */
    private long getBalance() {
        long balance = UserSession.getInstance().getUserInfo().getBalance();
        if (gridClickListener != null) {
            balance -= gridClickListener.getPendingCost();
        }
        if (balance < 0) {
            balance = 0;
        }
        return balance;
    }

    private void onRechargeClick(Context context, View view) {
        // The context is cast to Activity, so this panel must sit in an Activity.
        DiamondListDialog.show((Activity) context, R.string.ylo_insufficient_balance, getBalance());
    }

    private void onSendClick(View view) {
        sendGift(selectedGift);
    }

    private void refreshAdapters(Object o) {
        if (adapters != null) {
            for (GiftGridAdapter adapter : adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void onAccountUpdated(Object o) {
        updateBalance();
    }

    private void onVipUpdated(Object o) {
        updateBalance();
        if (adapters != null) {
            for (GiftGridAdapter adapter : adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onGiftSelected(GiftGridAdapter adapter, YloGiftResource v) {
        adapter.setSelectedGiftId(v.getGiftId());
        adapter.notifyDataSetChanged();
        selectedGift = v;
    }

    /**
     * Checks run in order and the first failure stops the send. No gift shows a toast. A balance
     * below the gift's diamond price opens the recharge dialog: a balance of 70 against a
     * 100-diamond gift does this. An account with zero total cost gets a message dialog. Only when
     * all checks pass is the gift handed to the listener, if one is set.
     */
    public final void sendGift(YloGiftResource giftInfo) {
        if (null == giftInfo) {
            AppUtils.showShortToast(R.string.ylo_gift_chose);
            return;
        }
        if (getBalance() < giftInfo.getDiamond()) {
            DiamondListDialog.show((Activity) getContext(), R.string.ylo_insufficient_balance, getBalance());
            return;
        }
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0) {
            MessageDialog.showMessageOnly(getContext(), R.string.ylo_have_a_try);
            return;
        }
        if (gridClickListener != null) {
            gridClickListener.onGiftChosen(giftInfo);
        }
    }


    public void hide() {
        if (getVisibility() == View.GONE) {
            return;
        }
        setVisibility(View.GONE);
    }


    public void setGridViewClickListener(GridClickListener listener) {
        this.gridClickListener = listener;
    }


    public void show(Activity activity) {
        // The balance is refreshed before the panel shows, so it reflects the pending cost at
        // opening time.
        updateBalance();
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (!guideShown) {
            AppUtils.startDownloadService(activity, null);
            guideShown = true;
        }
    }

    public void clearListener() {
        gridClickListener = null;
    }

    /**
     * 初始化滚动的小点
     */
    public void setupIndicators() {
        // Zero pages leaves the dots untouched and one page hides the row. Otherwise one dot is
        // inflated per page and the first is marked selected.
        if (pageCount == 0) {
            return;
        }
        if (pageCount == 1) {
            indicatorContainer.setVisibility(GONE);
            return;
        }
        for (int i = 0; i < pageCount; i++) {
            View dot = inflater.inflate(R.layout.dot_layout, null);
            indicatorContainer.addView(dot);
        }
        indicatorContainer.getChildAt(0).findViewById(R.id.iv_dot).setBackgroundResource(R.drawable.ylo_shape_dot_selected);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // On each scroll frame the old dot is cleared and the dot for the leftmost visible
                // page is marked. currentPage then records that page for the next frame.
                indicatorContainer.getChildAt(currentPage).findViewById(R.id.iv_dot).setBackgroundResource(R.drawable.ylo_shape_dot_no_selected);
                indicatorContainer.getChildAt(position).findViewById(R.id.iv_dot).setBackgroundResource(R.drawable.ylo_shape_dot_selected);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }


    public void updateBalance() {
        if (balanceText != null) {
            balanceText.setText(String.valueOf(getBalance()));
        }
    }

    /**
     * Holder whose item view is a bare FrameLayout, filled with a prebuilt page view at bind time.
     */
    public static final class GiftViewHolder extends RecyclerView.ViewHolder {

        public GiftViewHolder(FrameLayout container) {
            super(container);
        }

        public static GiftViewHolder create(ViewGroup parent){
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each container gets a unique generated id and saves no state of its own.
            container.setId(ViewCompat.generateViewId());
            container.setSaveEnabled(false);
            return new YloGiftSelectorLayout.GiftViewHolder(container);
        }

        public FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }

    }

    public static class GiftPagerAdapter extends RecyclerView.Adapter<GiftViewHolder> {

        public final List<View> items;

        public GiftPagerAdapter(List<View> items){
            this.items = items;
        }

        @Override
        public void onBindViewHolder(YloGiftSelectorLayout.GiftViewHolder holder, int position) {
            // A View can have only one parent, so the page is detached from its previous container
            // before being added. Adding it while still attached throws IllegalStateException.
            View view = items.get(position);
            holder.getContainer().removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.getContainer().addView(view);
        }

        @Override
        public YloGiftSelectorLayout.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return GiftViewHolder.create(parent);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero pages.
            return items == null ? 0 : items.size();
        }


    }


    /**
     * Host callbacks. onGiftChosen receives a gift that passed the checks in sendGift, and
     * getPendingCost is subtracted from the balance in getBalance.
     */
    public interface GridClickListener {

        void onGiftChosen(YloGiftResource giftResource);

        int getPendingCost();

    }
}
