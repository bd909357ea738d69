/*
 * Shows call-history rows. Each bind writes the peer's nickname, call date, formatted duration and
 * avatar. It then works out who the other party is by comparing the signed-in user's uid with the
 * caller id, and wires two debounced click actions with that peer id: CallerClickAction on the
 * call icon and CallRecordClickAction on the whole row. The record's online value picks the call
 * and status icons. CallRecordViewHolder finds its seven views once at creation and exposes them
 * through getters.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloCallRecord;
import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;
import app.util.ClickViewsKt;
import app.util.UserSession;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CallRecordAdapter extends me.drakeet.multitype.ItemViewBinder<YloCallRecord, CallRecordAdapter.CallRecordViewHolder> {
    /**
     * Returns an empty string for null. Otherwise it formats as two-digit day, two-digit month and
     * four-digit year, using the US locale so the output does not vary with the device locale, and
     * builds a new formatter on every call.
     */
    public final String formatDate(Date startTime) {
        if (startTime == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String callTime = sdf.format(startTime);
        return callTime;
    }

    // binds an item to its holder
    @Override
    public void onBindViewHolder(CallRecordViewHolder holder, YloCallRecord item) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();

        holder.getNickName().setText(item.getNickName());
        // The start time is wrapped in a new Date and read as epoch milliseconds, so the null
        // branch of formatDate is never taken from here.
        holder.getStartTime().setText(formatDate(new Date(item.getStartTime())));
        holder.getDuration().setText(AppUtils.formatDuration(item.getDuration()));
        YloToolsImageResLoad.loadPlaceholderImage(context, holder.getAvatar(), item.getAvatar());

        // the other party of the call
        Long viewedId;
        // If the current user placed the call, the peer is the callee; otherwise the user was
        // called and the peer is the caller. Intrinsics.areEqual null-checks and then uses equals,
        // so the boxed ids compare by value, not by reference.
        if (Intrinsics.areEqual(UserSession.getInstance().getUserInfo().getUid(), item.getCallerId()))
            viewedId = item.getCalleeId();
        else
            viewedId = item.getCallerId();

        final ImageView callIcon = holder.getCallIcon();

        // New action objects are built on every bind, so a recycled holder's listeners always
        // carry the current item and peer id.
        CallerClickAction onIPhoneClick = new CallerClickAction(item, viewedId, context);
        ClickViewsKt.setDebouncedClickListener(callIcon, onIPhoneClick);

        CallRecordClickAction onClick = new CallRecordClickAction(item, viewedId);
        ConstraintLayout mainLayout = holder.getMainLayout();
        ClickViewsKt.setDebouncedClickListener(mainLayout, onClick);

        Number online = item.getOnline();
        // Busy and online both animate the call icon and differ only in the status icon, which is
        // static for busy and animated for online. Offline and any other value take the else
        // branch with static images for both icons.
        YloOnlineEnum yoe = YloOnlineEnum.valueOf(online.intValue());
        if (yoe == YloOnlineEnum.YLO_BUSY) {
            YloToolsImageResLoad.loadGifResource(context, R.mipmap.hd, holder.getCallIcon());
            holder.getOnlineIcon().setImageResource(R.mipmap.ge);
        } else if (yoe == YloOnlineEnum.YLO_ONLINE) {
            YloToolsImageResLoad.loadGifResource(context, R.mipmap.hd, holder.getCallIcon());
            YloToolsImageResLoad.loadGifResource(context, R.mipmap.gd, holder.getOnlineIcon());
        } else {
            holder.getCallIcon().setImageResource(R.mipmap.g7);
            holder.getOnlineIcon().setImageResource(R.mipmap.gf);
        }
    }

    // creates the view holder
    @Override
    public CallRecordViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.i5, parent, false);
        return new CallRecordViewHolder(view);
    }

    /**
     * The fields are filled in the constructor and read through the getters during each bind.
     */
    public final static class CallRecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView callIcon;
        public ImageView avatar;
        public TextView duration;
        public TextView startTime;
        public TextView nickname;
        public ImageView onlineIcon;
        public ConstraintLayout mainLayout;

        public final TextView getDuration() {
            return this.duration;
        }

        public final ImageView getAvatar() {
            return this.avatar;
        }

        public final ImageView getCallIcon() {
            return this.callIcon;
        }

        public final ImageView getOnlineIcon() {
            return this.onlineIcon;
        }

        public final ConstraintLayout getMainLayout() {
            return this.mainLayout;
        }

        public final TextView getStartTime() {
            return this.startTime;
        }

        public final TextView getNickName() {
            return this.nickname;
        }

        /**
         * Each findViewById result is cast to the field's type, so the row layout must hold views
         * of these kinds under these ids, or creation throws ClassCastException.
         */
        public CallRecordViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.qs);
            this.callIcon = (ImageView) view;
            view = itemView.findViewById(R.id.qo);
            this.avatar = (ImageView) view;
            view = itemView.findViewById(R.id.a66);
            this.duration = (TextView) view;
            view = itemView.findViewById(R.id.a6z);
            this.nickname = (TextView) view;
            view = itemView.findViewById(R.id.a7x);
            this.startTime = (TextView) view;
            view = itemView.findViewById(R.id.ry);
            this.onlineIcon = (ImageView) view;
            view = itemView.findViewById(R.id.tb);
            this.mainLayout = (ConstraintLayout) view;
        }
    }
}
