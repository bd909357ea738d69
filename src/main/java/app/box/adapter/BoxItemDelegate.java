/*
 * Binds each box type to an item view: it sets the icon, reports button taps by position to a
 * BoxClickListener, and marks the selected item by scaling its image between half and full size.
 * onBind records every bound ImageView in a static map keyed by position. select reads that map to
 * shrink the old selection and grow the new one, so it can only reach positions that have already
 * been bound. Each constructor clears the map, so the map tracks only images bound after the
 * newest delegate was made.
 */
package app.box.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import app.box.LayoutIds;
import app.box.ViewIds;

import com.fu.ylo.common.bean.YloBoxType;

import com.stx.xhb.androidx.holder.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class BoxItemDelegate implements ViewHolder<YloBoxType> {

    /**
     * Set by the constructor and cleared on the first animated bind, so the entrance scale-up runs
     * at most once per delegate.
     */
    public boolean shouldAnimate;

    public int selectedIndex = -1;

    /**
     * Shared by all instances; a later bind at the same position replaces the earlier image.
     */
    public final static Map<Integer, ImageView> imageViews = new HashMap<>();

    public final BoxClickListener listener;

    public BoxItemDelegate(int selectedIndex, BoxClickListener listener) {
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        this.shouldAnimate = true;
        imageViews.clear();
    }

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onBoxClick(position);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.boxItem;
    }

    /**
     * Grows both axes together from 0.5 to 1 over 450 ms, mirroring scaleDown.
     */
    public final void scaleUp(ImageView imageView) {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1f);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(450);
        scaleDown.start();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBind(View view, YloBoxType itemData, int position) {
        ImageView imageView = view.findViewById(ViewIds.boxImage);
        imageView.setImageResource(itemData.getIcon());
        view.findViewById(ViewIds.boxButton).setOnClickListener((v) -> onItemClicked(position, v));

        ///////////////////////////////////////////////////////////////////////////
        // animate selected item on appearing
        ///////////////////////////////////////////////////////////////////////////
        imageViews.put(position, imageView);
        // Example: for a delegate built with index 2, the first bind of position 2 grows its
        // image, and rebinding that position later does not animate again.
        if (selectedIndex == position) {
            if (shouldAnimate) {
                shouldAnimate = false;
                scaleUp(imageView);
            }
        }
    }

    public final void scaleDown(ImageView imageView) {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.5f);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(450);
        scaleDown.start();
    }

    public void select(int position) {
        // Example: with selectedIndex 2, select(5) on a bound position 5 shrinks image 2, sets
        // selectedIndex to 5 and grows image 5.
        if (position == selectedIndex) {
            return;
        }
        if (imageViews.containsKey(selectedIndex)) {
            scaleDown(imageViews.get(selectedIndex));
        }
        if (imageViews.containsKey(position)) {
            selectedIndex = position;
            scaleUp(imageViews.get(position));
        }
    }

    /**
     * Receives the position that onBind captured for the tapped button.
     */
    public interface BoxClickListener {
        void onBoxClick(int position);
    }
}
