/*
 * Lists blocked or reported users. Each bind loads the avatar, shows the nickname and the entry's
 * date-time, then attaches debounced click actions. The delete icon gets a BlockClickAction. When
 * tapped, it reads the adapter's current BlockListener through getFilter and passes it the row's
 * blackUid. The row background gets the shared NoOpClick. setFilter must be called before any
 * delete tap, since onClick calls the listener without a check.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloReportList;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.selvovel.wu.yelo.R;

import app.util.ClickViewsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ReportListAdapter extends me.drakeet.multitype.ItemViewBinder<YloReportList, ReportListAdapter.ReportViewHolder> {

    /**
     * Read when a tap happens, not at bind, so replacing it also affects rows that are already
     * bound.
     */
    public BlockListener filter;
 
    /**
     * Formats epoch milliseconds as day/month/year with a 24-hour HH:mm:ss time in the US locale,
     * using a new formatter on each call.
     */
    public final String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return sdf.format(new Date(timestamp));
    }

    // binds an item to its holder
    @Override
    public void onBindViewHolder(ReportViewHolder holder, YloReportList item) {
        final View itemView = holder.itemView;
        final Context context = itemView.getContext();
        YloToolsImageResLoad.loadPlaceholderImage(context, holder.getAvatar(), item.getAvatar());
        holder.getNickName().setText(item.getNickName());
        holder.getStartTime().setText(formatTime(item.getTimestamp()));

        bindClicks(holder, item);
    }

    // creates the view holder
    @Override
    public ReportViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.i3, parent, false);
        return new ReportViewHolder(view);
    }

    public final void setFilter(BlockListener filter) {
        this.filter = filter;
    }

    /**
     * Runs on every bind and replaces a recycled holder's listeners, so each delete action holds
     * the current item.
     */
    public final void bindClicks(ReportViewHolder holder, YloReportList item) {
        ClickViewsKt.setDebouncedClickListener(holder.getBackground(), NoOpClick.INSTANCE);
        ClickViewsKt.setDebouncedClickListener(holder.getDeleteButton(), new BlockClickAction(item));
    }

    /**
     * The single callback receives the blackUid of the tapped entry.
     */
    public static interface BlockListener {
        void onBlock(long blackUid);
    }

    public static final class ReportViewHolder extends RecyclerView.ViewHolder {
        public View background;

        public ImageView avatar;

        public ImageView deleteButton;

        public TextView startTime;

        public TextView nickname;

        public final ImageView getAvatar() {
            return this.avatar;
        }

        public final ImageView getDeleteButton() {
            return this.deleteButton;
        }

        public final TextView getStartTime() {
            return this.startTime;
        }

        public final TextView getNickName() {
            return this.nickname;
        }

        public ReportViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.a8w);
            this.background = view;
            view = itemView.findViewById(R.id.qo);
            this.avatar = (ImageView) view;
            view = itemView.findViewById(R.id.r0);
            this.deleteButton = (ImageView) view;
            view = itemView.findViewById(R.id.a6z);
            this.nickname = (TextView) view;
            view = itemView.findViewById(R.id.a7x);
            this.startTime = (TextView) view;
        }

        public final View getBackground() {
            return this.background;
        }
    }

    /**
     * A static accessor that the inner action uses to read the adapter's listener.
     */
    public static final BlockListener getFilter(ReportListAdapter adapter) {
        return adapter.filter;
    }


    /**
     * A non-static inner class, so it can reach the enclosing adapter through
     * ReportListAdapter.this.
     */
    final class BlockClickAction extends Lambda<Unit> implements Function1<ImageView, Unit> {
        public final YloReportList item;

        BlockClickAction(YloReportList item) {
            super(1);
            this.item = item;
        }

        public final void onClick(ImageView it) {
            BlockListener listener = getFilter(ReportListAdapter.this);
            Number blackUid = this.item.getBlackUid();
            // This needs both a listener and a non-null blackUid; either being null throws
            // NullPointerException.
            listener.onBlock(blackUid.longValue());
        }

        @Override
        public Unit invoke(ImageView it) {
            onClick(it);
            return Unit.INSTANCE;
        }
    }
}
