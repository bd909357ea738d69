/*
 * Shows the IM conversation list in a RecyclerView: each Conversation from RongChatHelper becomes
 * a YloMsgConItemBean row, or the list holds a single empty-state item when there are none.
 * requestRefresh reloads the whole list and applies it by diff; it runs on first load, from the
 * empty-state row's callback and whenever one of the observed LiveEventBus keys fires. Those
 * observers are bound to the view's lifecycle, so they stop with the view. showConversationActions
 * asks before removing a conversation.
 */
package app.dialogs;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fu.ylo.common.bean.YloMsgConItemBean;
import com.fu.ylo.common.bean.YloNoneView;
import com.fu.ylo.common.bean.YloRemoteUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.R;
import app.chat.adapter.ConversationAdapter;
import app.dialog.MessageDialog;
import app.dialog.ListDiffCallback;
import app.dialog.fragment.BaseListFragment;
import app.recharge.adapter.NoneViewAdapter;
import app.reminder.ReminderNotifier;
import app.util.RealmStore;
import app.util.RongChatConfig;
import app.util.RongChatHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * Conversation list of the message tab. A long press on a row offers to delete that conversation.
 */
public class ConversationActions extends BaseListFragment {

    /**
     * One shared empty-state item, reused by every refresh that finds no conversations.
     */
    public final YloNoneView noneView = new YloNoneView();

    public static ConversationActions newInstance() {
        return new ConversationActions();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter.register(YloMsgConItemBean.class, new ConversationAdapter(this));
        // The empty-state row gets requestRefresh as its callback, so it can reload the list.
        adapter.register(YloNoneView.class, new NoneViewAdapter(this::requestRefresh));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Any of these events triggers a full reload of the list; the event payload is ignored.
        for (String key : new String[]{"ylo_message_receive", RongChatConfig.MSG_CLEAR_STATUS_SUCCESS,
                RongChatConfig.MSG_SEND_SUCCESS, RongChatConfig.MSG_INSERT_SEND_SUCCESS, RongChatConfig.MSG_INSERT_RECEIVE_SUCCESS}) {
            // getViewLifecycleOwner ties each observer to the fragment's view, so a recreated view
            // registers fresh observers and the old ones stop.
            LiveEventBus.get(key).observe(getViewLifecycleOwner(), o -> requestRefresh());
        }
        LiveEventBus.get("ylo_clear_all_msg").observe(getViewLifecycleOwner(), o -> clearAllUnread());
    }

    /** "Mark all read" of the message tab: each listed conversation's unread status is cleared. */
    private void clearAllUnread() {
        // Iterates a copy, so a refresh that replaces items during the loop cannot disturb it; the
        // empty-state item is skipped by the type check.
        for (Object item : new ArrayList<>(items)) {
            if (item instanceof YloMsgConItemBean) {
                RongChatHelper.clearUnreadStatus(((YloMsgConItemBean) item).getUid(), true);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading state shown here is hidden by either callback of requestRefresh.
        showLoading();
        requestRefresh();
    }

    @Override
    public void requestRefresh() {
        RongChatHelper.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Rows keep the order of the list that the IM client returns.
                Items newItems = new Items();
                for (Conversation conversation : conversations) {
                    newItems.add(toItem(conversation));
                }
                // An empty result shows the empty-state item instead of a blank list; zero
                // conversations gives items = [noneView].
                if (newItems.isEmpty()) {
                    newItems.add(noneView);
                }
                // The diff receives the old items before they are replaced; items is then refilled
                // to match the new list.
                ListDiffCallback.dispatchDiff(adapter, items, newItems);
                items.clear();
                items.addAll(newItems);
                hideLoading();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the old rows stay as they were; only the loading state ends.
                hideLoading();
            }
        });
    }

    /**
     * Builds one row: uid comes from the target id through getServerName, profile data from the
     * local RealmStore, and text, time and message id from the latest message.
     */
    public final YloMsgConItemBean toItem(Conversation conversation) {
        YloMsgConItemBean item = new YloMsgConItemBean();
        String uid = RongChatHelper.getServerName(conversation.getTargetId());
        item.setTargetId(conversation.getTargetId());
        item.setUid(uid);
        YloRemoteUserInfo user = RealmStore.findRemoteUserInfo(uid);
        Message latest = conversation.getLatestMessage();
        // The nickname falls back to the user info carried by a received latest message only when
        // no stored profile exists; a stored profile below overrides it.
        if (user == null && latest != null && latest.getMessageDirection() == Message.MessageDirection.RECEIVE
                && latest.getContent().getUserInfo() != null) {
            // The sender's name is saved by an async write that may not have landed yet.
            item.setNickname(latest.getContent().getUserInfo().getName());
        }
        // With a stored profile named A and a latest message from B the nickname is A; with no
        // profile it is B if the message was received, or stays unset if it was sent.
        if (user != null) {
            item.setNickname(user.getNickName());
            item.setPortrait(user.getAvatar());
        }
        // Without a latest message the row gets no text, send time or message id.
        if (latest != null) {
            item.setMessage(ReminderNotifier.buildMessageText(uid, latest.getContent()));
            item.setSendTime(latest.getSentTime());
            item.setLatestMessageId(latest.getMessageId());
        }
        // The unread count is taken even when there is no latest message.
        item.setUnreadMessageCount(conversation.getUnreadMessageCount());
        return item;
    }

    /**
     * Nothing to page: requestRefresh always loads the whole conversation list.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Shows a confirmation with nick in its text; only confirming removes the conversation by its
     * targetId, and cancel just closes the dialog.
     */
    public void showConversationActions(String targetId, String uid, String nick) {
        MessageDialog.showMessageText(getContext(), getString(R.string.calls_delete_conversation, nick),
                () -> RongChatHelper.removeConversation(targetId)).setCancelRes(R.string.cancel);
    }
}
