/*
 * Binds a multitype RecyclerView row that shows the player's own bet beside the winning one. The
 * holder finds its five views once, when it is created. Each bind shades the row by its position,
 * writes the round id and bonus as text, and turns both bet item ids into fruit icons through
 * YloGameFruitEnum.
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

import com.fu.ylo.common.bean.YloBettingWonResult;
import com.fu.ylo.common.bean.YloGameFruitEnum;

import me.drakeet.multitype.ItemViewBinder;

public class BettingSelfResultAdapter extends ItemViewBinder<YloBettingWonResult, BettingSelfResultAdapter.SelfResultViewHolder> {

    public static class SelfResultViewHolder extends RecyclerView.ViewHolder {

        public View row;
        public ImageView selfFruitImage;
        public TextView roundText;
        public TextView bonusText;
        public ImageView wonFruitImage;

        public SelfResultViewHolder(View itemView) {
            super(itemView);
            // The view ids come from the shared ViewIds table, so they have to match those in the
            // self-result item layout.
            row = itemView.findViewById(ViewIds.rowId);
            selfFruitImage = (ImageView) itemView.findViewById(ViewIds.valueViewId);
            roundText = (TextView) itemView.findViewById(ViewIds.rankOrRoundTextId);
            bonusText = (TextView) itemView.findViewById(ViewIds.bonusTextId);
            wonFruitImage = (ImageView) itemView.findViewById(ViewIds.fruitImageId);
        }
    }

    @Override
    public void onBindViewHolder(SelfResultViewHolder holder, YloBettingWonResult bettingWonResult) {
        // Even positions such as 0, 2 and 4 get the even-row color and odd positions the odd-row
        // color. Because the position is read at bind time, a row moved without being rebound
        // keeps its old shade.
        if (holder.getLayoutPosition() % 2 == 0) {
            holder.row.setBackgroundColor(holder.row.getContext().getResources().getColor(ListColorRes.evenRowColorId));
        } else {
            holder.row.setBackgroundColor(holder.row.getContext().getResources().getColor(ListColorRes.oddRowColorId));
        }
        // Numbers are turned into text with String.valueOf before display.
        holder.roundText.setText(String.valueOf(bettingWonResult.getRoundId()));

        holder.bonusText.setText(String.valueOf(bettingWonResult.getBonusAmount()));

        // The winning bet item id is looked up in the fruit enum, and that entry's getSelectResOn
        // image is shown.
        YloGameFruitEnum fruitEnum = YloGameFruitEnum.getYloGameFruitEnumByID(bettingWonResult.getWonBetItemId());
        holder.wonFruitImage.setImageResource(fruitEnum.getSelectResOn());

        // The same lookup for the player's own bet, so both icons come from one image set.
        YloGameFruitEnum fruitEnum2 = YloGameFruitEnum.getYloGameFruitEnumByID(bettingWonResult.getSelfBetItemId());
        holder.selfFruitImage.setImageResource(fruitEnum2.getSelectResOn());
    }

    @Override
    public SelfResultViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated without being attached, because RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(LayoutIds.bettingSelfItemLayoutId, parent, false);
        return new SelfResultViewHolder(view);
    }
}
