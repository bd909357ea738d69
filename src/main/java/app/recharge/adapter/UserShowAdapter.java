/*
 * Provides the MultiType binder for user list rows showing a nickname, avatar, online status,
 * action button and region flag. The online status converts once to YloOnlineEnum and picks the
 * status icon, text, text colour and the button action: chat for offline users, caller screen
 * otherwise. Tapping the avatar opens the detail page. bindRegion then shows a country flag and
 * name, but only for the "all" and "es" regions, and hides that block for any other region.
 */
package app.recharge.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.recharge.main.core.R;
import app.util.AppRouter;

import me.drakeet.multitype.ItemViewBinder;

public class UserShowAdapter extends ItemViewBinder<YloUserShow, UserShowAdapter.UserShowViewHolder> {

    @Override
    protected UserShowViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.ylo_item_user_show, viewGroup, false);
        return new UserShowViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(UserShowViewHolder viewHolder, YloUserShow userShow) {
        Context context = viewHolder.itemView.getContext();

        viewHolder.nicknameText.setText(userShow.getNickName());

        YloOnlineEnum onlineStatus = YloOnlineEnum.valueOf(userShow.getOnline());
        // Each status sets all of icon, badge, text and colour: offline uses orange, online the
        // main colour, and any other status falls to the busy branch with green. Every field is
        // reset on each bind, so recycled rows keep nothing from an earlier user.
        if (onlineStatus == YloOnlineEnum.YLO_OFFLINE) {
            viewHolder.actionButton.setImageResource(R.mipmap.ylo_ic_user_msg);
            viewHolder.statusIcon.setImageResource(R.mipmap.ylo_ic_offline);
            // The offline chat listener is set inside this branch; the block below sets the caller
            // listener for the other statuses, so each bind assigns exactly one listener to the
            // button.
            viewHolder.actionButton.setOnClickListener(v -> {
                AppRouter.INSTANCE.navigateToChat(String.valueOf(userShow.getUid()), userShow.getNickName(), userShow.getAvatar());
            });

            viewHolder.statusText.setText(R.string.ylo_offline);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.ylo_orange));
        } else if (onlineStatus == YloOnlineEnum.YLO_ONLINE) {
            YloToolsImageResLoad.loadGifResource(context, R.mipmap.ylo_ic_user_call, viewHolder.actionButton);
            YloToolsImageResLoad.loadGifResource(context, R.mipmap.ylo_ic_action_pause, viewHolder.statusIcon);
            viewHolder.statusText.setText(R.string.ylo_online);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.ylo_main_color));
        } else {
            YloToolsImageResLoad.loadGifResource(context, R.mipmap.ylo_ic_user_call, viewHolder.actionButton);
            viewHolder.statusIcon.setImageResource(R.mipmap.ylo_ic_busy);
            viewHolder.statusText.setText(R.string.ylo_busy);
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.ylo_green));
        }

        // Covers both the online and busy branches, passing the same user fields as the grid cell
        // does to the caller screen.
        if (onlineStatus != YloOnlineEnum.YLO_OFFLINE) {
            viewHolder.actionButton.setOnClickListener(v -> {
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

        // Avatar loading and the detail-page tap work the same way for every status.
        YloToolsImageResLoad.loadPlaceholderImage(context, viewHolder.avatarView, userShow.getAvatar());

        viewHolder.avatarView.setOnClickListener(v -> {
            AppRouter.INSTANCE.navigateToDetail(
                    userShow.getOnline(),
                    userShow.getUid(),
                    userShow.getNickName(),
                    userShow.getAvatar()
            );
        });

        // Region and country code come from the same user, so the flag always matches the row
        // being bound.
        bindRegion(
                userShow.getRegion(),
                userShow.getCountryCode(),
                viewHolder.regionText,
                viewHolder.flagIcon,
                viewHolder.flagContainer
        );
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void bindRegion(String region, String countryCode, TextView cityView, ImageView flagView, View container) {
        // Only the "all" and "es" regions show a flag; any other region, including null, hides the
        // block.
        if (TextUtils.equals("all", region) || TextUtils.equals("es", region)) {
            container.setVisibility(View.VISIBLE);

            // A null code is turned into an empty string because a switch on a null String throws
            // a NullPointerException; the empty string then reaches the default case.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "";
            }

            int textResId;
            // Codes are ISO 3166 three-letter country codes, each mapped to a flag image and a
            // country name string. For example, region "es" with a null code goes through the
            // default case and shows the Spain flag.
            switch (countryCode) {
                case "ESP":
                    flagView.setImageResource(R.mipmap.ylo_flat_es);
                    textResId = R.string.ylo_spain;
                    break;
                case "USA":
                    flagView.setImageResource(R.mipmap.ylo_flat_us);
                    textResId = R.string.ylo_usa;
                    break;
                case "VEN":
                    flagView.setImageResource(R.mipmap.ylo_flat_ve);
                    textResId = R.string.ylo_ve;
                    break;
                case "COL":
                    flagView.setImageResource(R.mipmap.ylo_flat_co);
                    textResId = R.string.ylo_co;
                    break;
                case "ARG":
                    flagView.setImageResource(R.mipmap.ylo_flat_ar);
                    textResId = R.string.ylo_ar;
                    break;
                case "PER":
                    flagView.setImageResource(R.mipmap.ylo_flat_pe);
                    textResId = R.string.ylo_pe;
                    break;
                case "PHL":
                    flagView.setImageResource(R.mipmap.ylo_flat_ph);
                    textResId = R.string.ylo_ph;
                    break;
                case "VNM":
                    flagView.setImageResource(R.mipmap.ylo_flat_vn);
                    textResId = R.string.ylo_vn;
                    break;
                default:
                    // Unknown country: Spain for the "es" region, otherwise the USA
                    if (TextUtils.equals("es", region)) {
                        flagView.setImageResource(R.mipmap.ylo_flat_es);
                        textResId = R.string.ylo_spain;
                    } else {
                        flagView.setImageResource(R.mipmap.ylo_flat_us);
                        textResId = R.string.ylo_usa;
                    }
                    break;
            }

            // The text is a string resource id chosen above, so it is shown in the current locale.
            cityView.setText(textResId);
        } else {
            // INVISIBLE keeps the flag block's space in the layout, so rows line up whether or not
            // a flag is shown.
            container.setVisibility(View.INVISIBLE);
        }
    }

    public static class UserShowViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView flagIcon;
        public TextView statusText;
        public ImageView actionButton;
        public ImageView statusIcon;
        public TextView nicknameText;
        public TextView regionText;
        public View flagContainer;

        /**
         * Looks up all eight child views once per inflated row, so binding only assigns values to
         * them.
         */
        public UserShowViewHolder(View view) {
            super(view);
            statusText = (TextView) view.findViewById(R.id.online_status);
            flagIcon = (ImageView) view.findViewById(R.id.flat);
            regionText = (TextView) view.findViewById(R.id.city);
            flagContainer = view.findViewById(R.id.flat_layout);
            actionButton = (ImageView) view.findViewById(R.id.call);
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nicknameText = (TextView) view.findViewById(R.id.nickname);
            statusIcon = (ImageView) view.findViewById(R.id.online_icon);
        }
    }
}
