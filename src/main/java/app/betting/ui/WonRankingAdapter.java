/*
 * Binds one row of the won-ranking list in a multitype RecyclerView. The holder finds four views
 * once. Each bind works out the rank number and its color from the row's layout position, not from
 * the entry, then fills in the nickname, the bonus as text and the avatar.
 */
package app.betting.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.fruit.betting.ListColorRes;
import app.game.fruit.betting.LayoutIds;
import app.game.fruit.betting.ViewIds;

import com.fu.ylo.common.bean.YloBettingWonRanking;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import me.drakeet.multitype.ItemViewBinder;

public class WonRankingAdapter extends ItemViewBinder<YloBettingWonRanking, WonRankingAdapter.WonRankingViewHolder> {

    public static class WonRankingViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImage;
        public TextView bonusText;
        public TextView rankText;
        public TextView nickText;

        public WonRankingViewHolder(View itemView) {
            super(itemView);
            bonusText = (TextView) itemView.findViewById(ViewIds.valueViewId);
            rankText = (TextView) itemView.findViewById(ViewIds.rankOrRoundTextId);
            nickText = (TextView) itemView.findViewById(ViewIds.nickTextId);
            avatarImage = (ImageView) itemView.findViewById(ViewIds.wonRankingAvatarId);
        }
    }

    @Override
    public void onBindViewHolder(WonRankingViewHolder holder, YloBettingWonRanking wonRanking) {
        // Positions 0 to 2 get the top-three text color and every later position the other color.
        // Because rank comes from position, the list has to be sorted before it is shown.
        if (holder.getLayoutPosition() < 3) {
            holder.rankText.setTextColor(holder.rankText.getContext().getResources().getColor(ListColorRes.topThreeTextColorId));
        } else {
            holder.rankText.setTextColor(holder.rankText.getContext().getResources().getColor(ListColorRes.otherRankTextColorId));
        }
        // The displayed rank is position plus one: position 0 shows "1", and position 3 shows "4"
        // in the other color.
        holder.rankText.setText(String.valueOf(holder.getLayoutPosition() + 1));
        holder.nickText.setText(wonRanking.getNickName());
        holder.bonusText.setText(String.valueOf(wonRanking.getBonus()));
        // The avatar loads through YloToolsImageResLoad with the image view's context.
        YloToolsImageResLoad.loadPlaceholderImage(holder.avatarImage.getContext(), holder.avatarImage, wonRanking.getAvatar());
    }

    @Override
    public WonRankingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutIds.wonRankingItemLayoutId, parent, false);
        return new WonRankingViewHolder(view);
    }
}
