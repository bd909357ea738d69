/*
 * Binds a multitype RecyclerView row for one winning result. The holder finds its views once. Each
 * bind shades the row by its position, writes the round id, bonus and winning bet count as text,
 * and maps the winning bet item id to a fruit icon through YloGameFruitEnum.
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

public class BettingWonResultAdapter extends ItemViewBinder<YloBettingWonResult, BettingWonResultAdapter.ResultViewHolder> {

    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public View row;
        public TextView wonBettingNumText;
        public TextView roundText;
        public TextView bonusText;
        public ImageView wonFruitImage;

        public ResultViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(ViewIds.rowId);
            // The same shared value id that other adapters use for an image is here read as a text
            // view, so this layout must hold a TextView under it.
            wonBettingNumText = (TextView) itemView.findViewById(ViewIds.valueViewId);
            roundText = (TextView) itemView.findViewById(ViewIds.rankOrRoundTextId);
            bonusText = (TextView) itemView.findViewById(ViewIds.bonusTextId);
            wonFruitImage = (ImageView) itemView.findViewById(ViewIds.fruitImageId);
        }
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, YloBettingWonResult bettingWonResult) {
        // Positions 0, 2 and 4 use the even-row color and 1, 3 and 5 the odd-row color. The shade
        // follows the position when the row is bound, not the data.
        if (holder.getLayoutPosition() % 2 == 0) {
            holder.row.setBackgroundColor(holder.row.getContext().getResources().getColor(ListColorRes.evenRowColorId));
        } else {
            holder.row.setBackgroundColor(holder.row.getContext().getResources().getColor(ListColorRes.oddRowColorId));
        }
        holder.roundText.setText(String.valueOf(bettingWonResult.getRoundId()));
        holder.bonusText.setText(String.valueOf(bettingWonResult.getBonusAmount()));
        // The bet count is converted with String.valueOf, like the round and bonus, before it is
        // put in the text view.
        holder.wonBettingNumText.setText(String.valueOf(bettingWonResult.getWonBettingNum()));
        // The winning bet item id is looked up in the fruit enum, and that entry's getSelectResOn
        // image fills the icon.
        YloGameFruitEnum fruitEnum = YloGameFruitEnum.getYloGameFruitEnumByID(bettingWonResult.getWonBetItemId());
        holder.wonFruitImage.setImageResource(fruitEnum.getSelectResOn());
    }

    @Override
    public ResultViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Not attached to the parent here; RecyclerView adds the row when it lays it out.
        View view = inflater.inflate(LayoutIds.bettingWonItemLayoutId, parent, false);
        return new ResultViewHolder(view);
    }
}
