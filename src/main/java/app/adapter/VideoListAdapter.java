/*
 * Binds video grid items. Each bind loads a blurred cover and decides whether the row is locked,
 * recording that in the lock and badge icons' visibility. It then sets a click listener that
 * either opens VipListDialog or plays the video through VideoDialog with the launcher given to the
 * constructor. onVideoClick reads the lock icon's visibility back, so the bind-time decision also
 * controls what a tap does.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloUserVideoInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.google.android.material.imageview.ShapeableImageView;
import com.selvovel.wu.yelo.R;

import app.dialog.VipListDialog;
import app.dialog3.VideoDialog;
import app.util.UserSession;

public class VideoListAdapter extends me.drakeet.multitype.ItemViewBinder<YloUserVideoInfo, VideoListAdapter.VideoViewHolder> {
    public final VideoDialog.VideoListener2 launcher;

    public VideoListAdapter(VideoDialog.VideoListener2 launcher) {
        this.launcher = launcher;
    }

    // binds an item; the lock icon shows unless the user is VIP or the video is unlocked for the region
    @Override
    public void onBindViewHolder(VideoViewHolder holder, YloUserVideoInfo item) {
        final Context context = holder.itemView.getContext();
        YloToolsImageResLoad.loadBlurredImage(context, holder.coverImage, item.getCoverUrl());
        // A row is unlocked when the user is VIP, or when the region is neither "all" nor "id" and
        // the row is at layout position 0. For example, a non-VIP user in another region sees only
        // the first video unlocked, and with region "all" every video is locked.
        if (UserSession.getInstance().isVip() ||
                (!TextUtils.equals("all", UserSession.getInstance().getCountryInfo().getRegion()) &&
                        !TextUtils.equals("id", UserSession.getInstance().getCountryInfo().getRegion()) &&
                        holder.getLayoutPosition() == 0
                )
        ) {
            holder.lockIcon.setVisibility(View.INVISIBLE);
            holder.badgeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setVisibility(View.INVISIBLE);
        }
        // The lambda captures this bind's holder and item, and each bind replaces the listener on
        // a recycled view.
        holder.clickArea.setOnClickListener(view -> onVideoClick(holder, context, item, view));
    }

    // creates the view holder
    @Override
    public VideoViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View rootView = inflater.inflate(R.layout.i1, parent, false);
        return new VideoViewHolder(rootView);
    }

    private void onVideoClick(VideoViewHolder holder, Context context, YloUserVideoInfo item, View view) {
        // isVip is checked again, so a user who became VIP after this row was bound still gets
        // playback. Both branches cast the context to Activity, which requires the list to be
        // inflated from an Activity context.
        if (holder.lockIcon.getVisibility() == View.VISIBLE && !UserSession.getInstance().isVip()) {
            VipListDialog.show((Activity) context, R.string.qo);
        } else {
            VideoDialog.showDialog(item.getVideoUrl(), (Activity) context, item.getWidth(), item.getHeight(), launcher);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView coverImage;
        public View clickArea;
        public ImageView badgeIcon;
        public ImageView lockIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.rs);
            clickArea = itemView.findViewById(R.id.a9q);
            badgeIcon = itemView.findViewById(R.id.sv);
            lockIcon = itemView.findViewById(R.id.st);
        }
    }
}
