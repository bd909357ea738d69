/*
 * Shows a user's videos as blurred cover tiles, some of them locked for non-VIP users.
 * onBindViewHolder loads the cover, sets a click on the overlay, and decides whether each row
 * shows the badge or the VIP icon. On tap, openVideo reads the badge's visibility back to choose
 * between the VIP dialog and the video dialog. Bind and click therefore agree only through that
 * badge view state. The listener given to the constructor goes to every video dialog that opens.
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

import app.dialog.VipListDialog;
import app.dialog3.VideoDialog;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloUserVideoInfo;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.google.android.material.imageview.ShapeableImageView;
import com.selvovel.wu.yelo.R;

/**
 * 适配器类，用于显示用户视频列表
 */
public class UserVideoAdapter extends me.drakeet.multitype.ItemViewBinder<YloUserVideoInfo, UserVideoAdapter.VideoViewHolder> {

    // 视频点击监听器
    public final VideoDialog.VideoListener2 listener;

    // 构造函数，初始化监听器
    public UserVideoAdapter(VideoDialog.VideoListener2 videoListener) {
        // Kept final and passed unchanged to each VideoDialog.showDialog call; it may be null,
        // since it is only forwarded.
        this.listener = videoListener;
    }

    // 打开视频的方法
    private void openVideo(VideoViewHolder holder, Context context, YloUserVideoInfo response, View v) {
        // 如果徽章图标可见，且用户不是会员，则显示会员列表对话框
        if (holder.badgeIcon.getVisibility() == View.VISIBLE && !UserSession.getInstance().isVip()) {
            // Badge visibility set in onBindViewHolder() doubles as the lock flag: a non-VIP tapping a badged
            // item gets the VIP dialog instead of the video. The item's context must be an
            // Activity or these casts throw ClassCastException.
            VipListDialog.show((Activity) context, R.string.qo);
        } else {
            // 否则显示视频对话框
            VideoDialog.showDialog(response.getVideoUrl(), (Activity) context,
                    response.getWidth(), response.getHeight(), listener);
        }
    }

    // 绑定视图持有者的数据
    @Override
    public void onBindViewHolder(VideoViewHolder holder, YloUserVideoInfo response) {
        // 获取视图持有者的上下文
        Context context = holder.itemView.getContext();
        // 设置视频遮罩的点击事件
        holder.overlay.setOnClickListener(
                v -> openVideo(holder, context, response, v)
        );
        // 加载并显示封面图片
        YloToolsImageResLoad.loadBlurredImage(context, holder.cover, response.getCoverUrl());

        // 显示或隐藏会员图标和徽章图标
        if (UserSession.getInstance().isVip() // 用户是会员
                || !TextUtils.equals("all", UserSession.getInstance().getCountryInfo().getRegion())
                && !TextUtils.equals("in", UserSession.getInstance().getCountryInfo().getRegion())
                && holder.getLayoutPosition() == 0 // 非 "all"/"in" 地区的第一个视频
        ) {
            // 如果满足上述条件，隐藏徽章图标，显示会员图标
            holder.badgeIcon.setVisibility(View.INVISIBLE);
            // The condition groups as VIP || (region is not "all" && region is not "in" &&
            // position 0). A VIP sees every tile unlocked, while a non-VIP elsewhere gets only the
            // first tile unlocked; region "in" unlocks none. getCountryInfo() runs only for
            // non-VIP users, because || short-circuits.
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            // 否则显示徽章图标，隐藏会员图标
            holder.badgeIcon.setVisibility(View.VISIBLE);
            // A visible badge marks the tile as locked for openVideo. INVISIBLE, not GONE, keeps
            // both icons' space, so the tile layout does not shift.
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    // 创建新的视图持有者实例
    @Override
    public VideoViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // 创建视图
        View view = layoutInflater.inflate(R.layout.i6, parent, false);
        // 返回视图持有者
        return new VideoViewHolder(view);
    }

    // 视图持有者类，包含视频控件
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the blurred cover, loaded again on every bind.
         */
        public ShapeableImageView cover; // 视频封面图片
        /**
         * The only click target of the tile.
         */
        public View overlay; // 视频遮罩
        public ImageView vipIcon; // 会员图标
        /**
         * Its visibility is the lock state that openVideo reads on tap.
         */
        public ImageView badgeIcon; // 徽章图标

        // 构造函数，初始化视图控件
        public VideoViewHolder(View itemView) {
            super(itemView);
            // 初始化视频封面图片
            cover = itemView.findViewById(R.id.rs);
            // 初始化视频遮罩
            overlay = itemView.findViewById(R.id.a9q);
            // 初始化会员图标
            vipIcon = itemView.findViewById(R.id.sv);
            // 初始化徽章图标
            badgeIcon = itemView.findViewById(R.id.st);
        }
    }
}
