/*
 * Binds the single top-ranked entry in a multitype list, using its own layout. The holder finds
 * the bonus, nickname and avatar views once. Each bind copies the entry's nickname, its bonus as
 * text, and its avatar into them.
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

import com.fu.ylo.common.bean.YloBettingWonRankingTopOne;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import me.drakeet.multitype.ItemViewBinder;

public class RankingTopOneAdapter extends ItemViewBinder<YloBettingWonRankingTopOne, RankingTopOneAdapter.RankingTopOneViewHolder> {

    public static class RankingTopOneViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImage;
        public TextView bonusText;
        public TextView nickText;

        public RankingTopOneViewHolder(View itemView) {
            super(itemView);
            // Here the bonus is read from the shared value id, unlike the plain ranking row, which
            // has a separate bonus id.
            bonusText = (TextView) itemView.findViewById(ViewIds.valueViewId);
            nickText = (TextView) itemView.findViewById(ViewIds.nickTextId);
            // The avatar uses the same view id as the plain ranking row.
            avatarImage = (ImageView) itemView.findViewById(ViewIds.rankingAvatarId);
        }
    }

    @Override
    public RankingTopOneViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(LayoutIds.rankingTopOneItemLayoutId, parent, false);
        return new RankingTopOneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingTopOneViewHolder holder, YloBettingWonRankingTopOne rankingTopOne) {
        holder.nickText.setText(rankingTopOne.getNickName());
        holder.bonusText.setText(String.valueOf(rankingTopOne.getBonus()));
        // The avatar is fetched through YloToolsImageResLoad using the image view's context.
        YloToolsImageResLoad.loadPlaceholderImage(holder.avatarImage.getContext(), holder.avatarImage, rankingTopOne.getAvatar());
    }
}
