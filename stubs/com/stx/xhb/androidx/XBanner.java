// Replacement for XBanner (com.github.xiaohaibin:XBanner, JitPack, not served): a FrameLayout holding a ViewPager that shows one page per banner item.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.holder.HolderCreator;
import com.stx.xhb.androidx.holder.ViewHolder;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    private final XBannerViewPager viewPager;
    private final List<BaseBannerInfo> data = new ArrayList<>();
    private HolderCreator<?> holderCreator;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean clipChildrenMode;
    private boolean overlapStyle;

    public XBanner(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to FrameLayout, and XBanner's own XML attributes are not read,
     * unlike the library. Clip mode and overlap must therefore be set through their setters before
     * setBannerData, the only place they are applied.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new XBannerViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null && getRealCount() > 0) {
                    onPageChangeListener.onPageScrolled(position % getRealCount(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null && getRealCount() > 0) {
                    onPageChangeListener.onPageSelected(position % getRealCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(List<? extends BaseBannerInfo> models, HolderCreator<?> holderCreator) {
        this.data.clear();
        this.data.addAll(models);
        this.holderCreator = holderCreator;
        if (clipChildrenMode) {
            // One page in the middle with its neighbours showing at the sides, 30dp each.
            int margin = (int) (30 * getResources().getDisplayMetrics().density);
            ((LayoutParams) viewPager.getLayoutParams()).setMargins(margin, 0, margin, 0);
            setClipChildren(false);
            viewPager.setClipChildren(!overlapStyle);
            viewPager.setOffscreenPageLimit(2);
        }
        viewPager.setAdapter(new BannerAdapter());
    }

    public XBannerViewPager getViewPager() {
        return viewPager;
    }

    public int getRealCount() {
        return data.size();
    }

    /** Pages turn only when swiped here: no auto play, no page transformer. */
    public void setAutoPlayAble(boolean autoPlayAble) {
    }

    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        this.clipChildrenMode = clipChildrenMode;
    }

    public void setOverlapStyle(boolean overlapStyle) {
        this.overlapStyle = overlapStyle;
    }

    public void setPageTransformer(Transformer transformer) {
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setBannerCurrentItem(int position) {
        if (position >= 0 && position < getRealCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * One page per item and no wrap-around, unlike the library's looping banner, so swiping stops
     * at the ends and the modulo in the page callbacks changes nothing.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder holder = holderCreator.createViewHolder(holderCreator.getViewType(position));
            View view = View.inflate(getContext(), holder.getLayoutId(), null);
            holder.onBind(view, data.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
