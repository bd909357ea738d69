/*
 * Lets a PhotoPagerAdapter get its Activity from a YloActPhotoView, which this adapter hands back
 * directly as that Activity.
 */
package app.dialog;

import android.app.Activity;

import app.recharge.adapter.PhotoPagerAdapter;

import com.fu.ylo.common.view.YloActPhotoView;

public final class PhotoViewActivityAdapter implements PhotoPagerAdapter.ActivityProvider {
    public final YloActPhotoView photoView;

    public PhotoViewActivityAdapter(YloActPhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final Activity getActivity() {
        // Returns the wrapped view itself, typed as Activity.
        YloActPhotoView photoView = this.photoView;
        photoView.getHostActivity();
        return photoView;
    }
}
