/*
 * Pages a given list of history views in a ViewPager. Each page key is the view itself: it is
 * added to the container when the page is created and removed when it is destroyed, which is why
 * isViewFromObject only compares identity.
 */
package app.betting.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.md.ylo.game.view.YloViewGameHistoryBase;

import java.util.List;

/**
 * 开奖历史分页适配器
 */
public class BettingHistoryPagerAdapter extends PagerAdapter {

    public final List<YloViewGameHistoryBase> views;

    public BettingHistoryPagerAdapter(List<YloViewGameHistoryBase> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found by position in the list, so the list order has to stay the same while
        // pages are shown.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
