/*
 * Binds a multitype RecyclerView row for one ranking entry. The holder finds the bonus, nickname
 * and avatar views once, when it is created. Each bind sets the nickname, the bonus as text, and
 * starts the avatar load.
 */
package app.betting.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.game.fruit.betting.LayoutIds;
import app.game.fruit.betting.ViewIds;

import com.fu.ylo.common.bean.YloBettingWonRanking;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import me.drakeet.multitype.ItemViewBinder;

public class RankingAdapter extends ItemViewBinder<YloBettingWonRanking, RankingAdapter.RankingViewHolder> {

    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        public TextView bonusText;
        public TextView nickText;
        public ImageView avatarImage;

        public RankingViewHolder(View itemView) {
            super(itemView);
            bonusText = (TextView) itemView.findViewById(ViewIds.rankingBonusTextId);
            nickText = (TextView) itemView.findViewById(ViewIds.rankingNickTextId);
            // The avatar uses its own view id, separate from the one used for the won-ranking
            // avatar.
            avatarImage = (ImageView) itemView.findViewById(ViewIds.rankingAvatarId);
        }
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, YloBettingWonRanking ranking) {
        holder.nickText.setText(ranking.getNickName());
        // The bonus is converted with String.valueOf before display.
        holder.bonusText.setText(String.valueOf(ranking.getBonus()));
        // The avatar is loaded through YloToolsImageResLoad with the image view's own context, so
        // no outside Context is needed.
        YloToolsImageResLoad.loadPlaceholderImage(holder.avatarImage.getContext(), holder.avatarImage, ranking.getAvatar());
    }

    @Override
    public RankingViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutIds.rankingItemLayoutId, parent, false);
        return new RankingViewHolder(view);
    }
}
