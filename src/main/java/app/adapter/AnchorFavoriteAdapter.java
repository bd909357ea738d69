/*
 * Shows one favorite text per list row as a MultiType item binder. onCreateViewHolder inflates the
 * row and caches its text view in FavoriteViewHolder. onBindViewHolder writes the item's content
 * into that view, then picks one of five color and background pairs from the row's layout
 * position. The rows therefore repeat a five-style pattern that ignores the item data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloAnchorFavoriteBean;
import com.selvovel.wu.yelo.R;

public class AnchorFavoriteAdapter extends me.drakeet.multitype.ItemViewBinder<YloAnchorFavoriteBean, AnchorFavoriteAdapter.FavoriteViewHolder> {
    // binds an item; text color and background cycle over five styles by position
    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, YloAnchorFavoriteBean item) {
        Context context = holder.itemView.getContext();
        holder.contentView.setText(item.getContent());
        // The style comes from the layout position modulo 5. Remainder 0 falls to default, so
        // positions 0, 5 and 10 share the default pair, while position 7 leaves remainder 2 and
        // takes the second case. Because the style follows position and not the item, moving an
        // item changes its look.
        switch (holder.getLayoutPosition() % 5) {
            case 1:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.s4));
                holder.contentView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.li));
                break;
            case 2:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.s5));
                holder.contentView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.lj));
                break;
            case 3:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.s6));
                holder.contentView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.lk));
                break;
            case 4:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.s7));
                holder.contentView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ll));
                break;
            default:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.s3));
                holder.contentView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.lh));
                break;
        }

    }

    // creates the view holder
    @Override
    public FavoriteViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView adds
        // the view itself.
        View rootView = layoutInflater.inflate(R.layout.j2, viewGroup, false);
        return new FavoriteViewHolder(rootView);
    }

    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            // The lookup happens once per holder, so later binds reuse the cached view.
            contentView = itemView.findViewById(R.id.a5m);
        }
    }
}
