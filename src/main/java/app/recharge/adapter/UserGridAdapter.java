/*
 * Provides the MultiType binder for user grid cells showing an avatar, an online status badge and
 * an action icon. The action depends on the user's status: offline users get a message icon that
 * opens chat. Online and other users get an animated call icon that opens the caller screen.
 * Tapping the avatar opens the user's detail page.
 */
package app.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.recharge.main.core.R;
import app.util.AppRouter;

import me.drakeet.multitype.ItemViewBinder;

public class UserGridAdapter extends ItemViewBinder<YloUserShow, UserGridAdapter.UserGridViewHolder> {

    @Override
    protected UserGridViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ylo_item_user_grid, parent, false);
        return new UserGridViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(UserGridViewHolder viewHolder, YloUserShow userShow) {
        Context context = viewHolder.itemView.getContext();
        // The online value is converted to YloOnlineEnum once and that single result drives both
        // the icons and the click target below.
        YloOnlineEnum onlineEnum = YloOnlineEnum.valueOf(userShow.getOnline());

        // Offline users get a static message icon and offline badge; a tap opens chat with the uid
        // as a string, plus nickname and avatar.
        if (onlineEnum == YloOnlineEnum.YLO_OFFLINE) {
            viewHolder.actionIcon.setImageResource(R.mipmap.ylo_ic_user_msg);
            viewHolder.statusIcon.setImageResource(R.mipmap.ylo_ic_offline);
            viewHolder.actionIcon.setOnClickListener(v -> {
                AppRouter.INSTANCE.navigateToChat(String.valueOf(userShow.getUid()), userShow.getNickName(), userShow.getAvatar());
            });
        } else {
            // Online users get an animated call icon and animated badge; any other status gets the
            // animated call icon with a static busy badge.
            if (onlineEnum == YloOnlineEnum.YLO_ONLINE) {
                YloToolsImageResLoad.loadGifResource(context, R.mipmap.ylo_ic_user_call, viewHolder.actionIcon);
                YloToolsImageResLoad.loadGifResource(context, R.mipmap.ylo_ic_action_pause, viewHolder.statusIcon);
            } else {
                YloToolsImageResLoad.loadGifResource(context, R.mipmap.ylo_ic_user_call, viewHolder.actionIcon);
                viewHolder.statusIcon.setImageResource(R.mipmap.ylo_ic_busy);
            }

            // Every non-offline status opens the caller screen with the uid, avatar, nickname, raw
            // online value and age. The listener is replaced on each bind so a recycled cell never
            // keeps another user's action.
            viewHolder.actionIcon.setOnClickListener(v -> {
                AppRouter.INSTANCE.navigateToCaller(
                    context,
                    userShow.getUid(),
                    userShow.getAvatar(),
                    userShow.getNickName(),
                    userShow.getOnline(),
                    userShow.getAge()
                );
            });
        }

        // The avatar loads with a placeholder, and tapping it opens the detail page with the same
        // user's online value, uid, nickname and avatar.
        YloToolsImageResLoad.loadPlaceholderImage(context, viewHolder.avatarView, userShow.getAvatar());
        viewHolder.avatarView.setOnClickListener(v -> {
            AppRouter.INSTANCE.navigateToDetail(
                userShow.getOnline(),
                userShow.getUid(),
                userShow.getNickName(),
                userShow.getAvatar()
            );
        });
    }

    public static class UserGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView actionIcon;
        public ImageView statusIcon;

        public UserGridViewHolder(View view) {
            super(view);
            this.avatarView = view.findViewById(R.id.avatar);
            this.actionIcon = view.findViewById(R.id.call);
            this.statusIcon = view.findViewById(R.id.online_icon);
        }
    }
}
