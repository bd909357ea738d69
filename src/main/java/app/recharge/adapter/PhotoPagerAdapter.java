/*
 * Pages through a list of image URLs with one zoomable PhotoView per page. Each view is built from
 * the activity supplied by ActivityProvider. The view is both added to the container and returned
 * as the page key. Tapping an image finishes that activity.
 */
package app.recharge.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    public final List<String> imageUrls;
    public final ActivityProvider activityProvider;

    public PhotoPagerAdapter(ActivityProvider activityProvider, List<String> imageUrls) {
        this.activityProvider = activityProvider;
        this.imageUrls = imageUrls;
    }

    private void finishActivity(View view) {
        this.activityProvider.getActivity().finish();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view created in instantiateItem, which is also the object the pager passes
        // back here.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return this.imageUrls != null ? this.imageUrls.size() : 0;
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages instead of keeping old views.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = this.imageUrls.get(position);
        // Each page is built from the provider's activity and allows zoom up to 2.5 times. The
        // image loads with a placeholder, and a tap finishes that activity.
        PhotoView photoView = new PhotoView(this.activityProvider.getActivity());
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.setMaxScale(2.5f);
        YloToolsImageResLoad.loadPlaceholderImage(this.activityProvider.getActivity(), photoView, url);
        photoView.setOnClickListener(this::finishActivity);

        container.addView(photoView);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page key is the PhotoView itself, so identity comparison is enough.
        return view == obj;
    }

    public interface ActivityProvider {
        Activity getActivity();
    }
}
