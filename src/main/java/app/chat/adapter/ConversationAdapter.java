/*
 * Binds each conversation bean into one row of the conversation list, as an ItemViewBinder for a
 * multitype adapter. onCreateViewHolder inflates the row and caches its views in
 * ConversationHolder. onBindViewHolder then fills the avatar, name, last message, a formatted send
 * time and an unread badge, and attaches tap and long-press handlers. A tap opens the chat screen
 * for the item's uid, while a long press hands the conversation to the ConversationActions given
 * at construction. formatSendTime and getStatusText turn a send time into a short label.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloMsgConItemBean;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.talk.view.YloActMessageCha;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.dialogs.ConversationActions;
import app.util.AppUtils;
import app.util.DateUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * RecyclerView adapter for the chat conversation list and its conversation-specific actions.
 * The adapter renders avatar, latest message, send time, and unread badge for each conversation row.
 */
public class ConversationAdapter extends ItemViewBinder<YloMsgConItemBean, ConversationAdapter.ConversationHolder> {

    /**
     * Stores the conversation action callbacks used by list item interactions.
     */
    public ConversationAdapter(ConversationActions conversationActions) {
        this.conversationActions = conversationActions;
    }

    /**
     * Binds one conversation item into the holder and wires click and long-click behavior.
     */
    @Override
    public void onBindViewHolder(ConversationHolder holder, YloMsgConItemBean item) {
        Context context = holder.itemView.getContext();

        // The uid "100001" gets a bundled avatar resource instead of its portrait URL; every other
        // uid loads its portrait with a placeholder.
        if ("100001".equals(item.getUid())) {
            YloToolsImageResLoad.loadResourceImage(context, DefaultImages.officialAvatar, holder.avatarView);
        }else{
            YloToolsImageResLoad.loadPlaceholderImage(context, holder.avatarView, item.getPortrait());
        }

        holder.nameText.setText(item.getNickname());
        holder.messageText.setText(item.getMessage());
        // A send time of zero or less hides the time label. The explicit VISIBLE in the other
        // branch is needed because a recycled holder may still be hidden from an earlier row.
        if(item.getSendTime() > 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(formatSendTime(context, item.getSendTime()));
        }else{
            holder.timeText.setVisibility(View.GONE);
        }

        // Both listeners are set on every bind because their lambdas capture the current item;
        // without this a recycled holder would open or act on the conversation it showed before.
        holder.itemLayout.setOnLongClickListener(v -> onItemLongClick(item, v));
        holder.itemView.setOnClickListener(v -> YloActMessageCha.start(item.getUid(), item.getNickname(), item.getPortrait()));

        int unreadCount = item.getUnreadMessageCount();
        if(unreadCount > 0) {
            // Counts up to 9 keep a fixed 22dp width and larger counts wrap their text: 5 gives
            // 22dp and "5", 42 gives wrap width and "42", and 150 gives wrap width and "99+".
            holder.unreadBadge.getLayoutParams().width = unreadCount > 9 ? ViewGroup.LayoutParams.WRAP_CONTENT : AppUtils.dpToPx(22, context);
            if (item.getUnreadMessageCount() > 99) {
                holder.unreadBadge.setText("99+");
            }else {
                holder.unreadBadge.setText(String.valueOf(item.getUnreadMessageCount()));
            }
            holder.unreadBadge.setVisibility(View.VISIBLE);
        }else{
            holder.unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the latest message time using today, yesterday, weekday, same-year, or full date display rules.
     */
    public final String formatSendTime(Context context, long sendTime) {
        // The checks run from narrowest to widest and the first match wins, so a time from
        // yesterday shows the yesterday label even when it also falls in the current week.
        String timeLabel = null;
        if (DateUtils.isToday(sendTime)) {
            timeLabel = DateUtils.formatTime(sendTime);
        } else if (DateUtils.isYesterday(sendTime)) {
            timeLabel = context.getApplicationContext().getResources().getString(StringIds.yesterday);
        } else if (DateUtils.isThisWeek(sendTime)) {
            int dayOfWeek = DateUtils.getDayOfWeek(sendTime);
            timeLabel = getStatusText(context.getApplicationContext(), dayOfWeek);
        } else if (DateUtils.isThisYear(sendTime)) {
            timeLabel = DateUtils.formatDate(sendTime, DateUtils.shortDateFormat);
        } else {
            timeLabel = DateUtils.formatDate(sendTime, DateUtils.dateFormat);
        }
        return timeLabel;
    }

    /**
     * Passes a long-pressed conversation to the action callbacks.
     */
    private boolean onItemLongClick(YloMsgConItemBean bean, View v) {

        // Passes the target id, uid and nickname on to the action callbacks; returning true tells
        // Android the long press was handled.
        conversationActions.showConversationActions(bean.getTargetId(), bean.getUid(), bean.getNickname());
        return true;
    }


    /**
     * Returns the weekday label for a day number from 1 to 7, or null for any other value.
     */
    public final String getStatusText(Context context, int day) {

        String statusText = null;

        // Day 1 is Sunday and day 7 is Saturday, so a weekday number of 4 yields the Wednesday
        // string.
        switch (day) {
            case 1:
                statusText = context.getResources().getString(StringIds.sunday);
                break;
            case 2:
                statusText = context.getResources().getString(StringIds.monday);
                break;
            case 3:
                statusText = context.getResources().getString(StringIds.tuesday);
                break;
            case 4:
                statusText = context.getResources().getString(StringIds.wednesday);
                break;
            case 5:
                statusText = context.getResources().getString(StringIds.thursday);
                break;
            case 6:
                statusText = context.getResources().getString(StringIds.friday);
                break;
            case 7:
                statusText = context.getResources().getString(StringIds.saturday);
                break;
        }

        return statusText;
    }

    /**
     * Creates a holder for one conversation list row.
     */
    @Override
    public ConversationHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = inflater.inflate(LayoutIds.conversationItem, parent, false);
        return new ConversationHolder(view);
    }

    /**
     * View holder for the conversation row views.
     */
    public static class ConversationHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView avatarView;
        public TextView unreadBadge;
        public TextView messageText;
        public ConstraintLayout itemLayout;
        public TextView timeText;

        /**
         * Caches the views used by each conversation row.
         */
        public ConversationHolder(View itemView) {
            // Each lookup runs once per holder, so every later bind reuses these references
            // instead of searching the view tree again.
            super(itemView);
            this.nameText = itemView.findViewById(ViewIds.nickname);
            this.avatarView = itemView.findViewById(ViewIds.avatar);
            this.messageText = itemView.findViewById(ViewIds.contentText);
            itemLayout = itemView.findViewById(ViewIds.itemLayout);
            timeText = itemView.findViewById(ViewIds.conversationTime);
            unreadBadge = itemView.findViewById(ViewIds.unreadBadge);

        }
    }

    /**
     * Final and set once in the constructor; every long press in every row goes through this one
     * instance.
     */
    public final ConversationActions conversationActions;

}
