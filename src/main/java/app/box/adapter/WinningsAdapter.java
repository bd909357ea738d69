/*
 * Renders one winnings record per row of a multitype list. The holder finds the time, prize and
 * bonus text views once, and each bind fills in the finish time and then either the bonus line or
 * the prize line. A record whose award id equals "1002" shows only the bonus view, as "+" followed
 * by the amount. Every other record shows only the prize view, using a plural or singular string
 * resource chosen by whether the amount exceeds 1.
 */
package app.box.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.box.LayoutIds;
import app.box.StringIds;
import app.box.ViewIds;

import com.fu.ylo.common.bean.YloBoxWinnings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class WinningsAdapter extends ItemViewBinder<YloBoxWinnings, WinningsAdapter.WinningsHolder> {

    /**
     * Builds a new formatter on each call; Locale.US fixes the digit style and the device's
     * default time zone is applied to the millisecond timestamp.
     */
    public final String formatTime(long timestamp) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date(timestamp));
    }

    @Override
    protected void onBindViewHolder(@NonNull WinningsHolder holder, @NonNull YloBoxWinnings item) {
        holder.timeView.setText(formatTime(item.getFinishedTime()));
        // TextUtils.equals accepts a null award id, which then takes the prize branch.
        if (TextUtils.equals(item.getAwardId(), "1002")) {
            // Each branch sets both visibilities because a recycled holder keeps whatever the
            // previous row left.
            holder.prizeView.setVisibility(View.GONE);
            holder.bonusView.setVisibility(View.VISIBLE);
            holder.bonusView.setText("+" + item.getAmount());

        } else {
            holder.prizeView.setVisibility(View.VISIBLE);
            holder.bonusView.setVisibility(View.GONE);
            // Example: an amount of 2 picks the plural string, while 1, 0 or a negative amount
            // picks the singular; both receive "+" and the amount as format arguments.
            if (item.getAmount() > 1) {
                holder.prizeView.setText(holder.timeView.getContext().getString(StringIds.winningsPlural, "+", String.valueOf(item.getAmount())));
            } else {
                holder.prizeView.setText(holder.timeView.getContext().getString(StringIds.winningsSingular, "+", String.valueOf(item.getAmount())));
            }
        }
    }


    @NonNull
    @Override
    protected WinningsHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, so the RecyclerView adds the row itself while the parent's
        // layout params still apply.
        View view = inflater.inflate(LayoutIds.winningsItem, parent, false);
        return new WinningsHolder(view);
    }


    public static class WinningsHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView prizeView;
        public TextView bonusView;

        public WinningsHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(ViewIds.timeText);
            prizeView = itemView.findViewById(ViewIds.prizeText);
            bonusView = itemView.findViewById(ViewIds.bonusText);
        }
    }
}
