/*
 * A panel that offers up to two quick answers for a chat message. setReplayData reads the message
 * extra and either fills the answer views and shows the panel or hides it. A tap on an answer
 * sends that answer's question text as a system message to the stored user id, reports the answer
 * to the listener, and hides the panel. setup must supply the user id and listener first, because
 * show, hide and reply call the listener without a null check.
 */
package com.fu.ylo.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloMessageExtra;
import com.fu.ylo.common.bean.YloMsgExtraResponse;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.util.AppUtils;
import app.util.MessageSender;

import java.util.ArrayList;
import java.util.List;

public class YloViewMessageChatReplay extends RelativeLayout {

    public interface ReplayListener {
        void onReply(YloMsgExtraResponse response);

        void onHide();

        void show();
    }

    /**
     * Empty until setup is called; it is used both as the message recipient and to decide whether
     * hide notifies the listener.
     */
    public String userId = "";
    public final TextView answerTwoView;
    public final TextView answerOneView;
    public ReplayListener listener;

    public YloViewMessageChatReplay(Context context) {
        this(context, null);
    }

    public YloViewMessageChatReplay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewMessageChatReplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutIds.ylo_zzz_layout_chat_replay, this, true);
        answerTwoView = findViewById(ViewIds.replayAnswerTwo);
        answerOneView = findViewById(ViewIds.replayAnswerOne);
    }

    public void setup(String userId, ReplayListener listener) {
        this.userId = userId;
        this.listener = listener;
    }

    /**
     * Notifies the listener only on the change to visible, so repeated calls while the panel is
     * shown do nothing.
     */
    public final void show() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
            listener.show();
        }
    }

    /**
     * Acts only when the panel is visible; the listener's onHide is skipped when the user id is
     * 100001.
     */
    public final void hide() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
            if (!"100001".equals(userId))
                listener.onHide();
        }
    }

    /**
     * A null extra, an answer flag other than 1, or any exception while building the answers all
     * end with the panel hidden.
     */
    public void setReplayData(YloMessageExtra extra) {
        if (extra == null) {
            hide();
            return;
        }
        try {
            if (extra.getAnswerNeeded() == 1) {
                List<YloMsgExtraResponse> list = new ArrayList<>();
                // Both responses carry the same userId, msgId and sid; they differ only in their
                // answer and reply items.
                list.add(new YloMsgExtraResponse(extra.getAnswerItem1(), extra.getReplyItem1(), userId, extra.getMsgId(), extra.getSid()));
                list.add(new YloMsgExtraResponse(extra.getAnswerItem2(), extra.getReplyItem2(), userId, extra.getMsgId(), extra.getSid()));

                if (AppUtils.isEmpty(list)) {
                    hide();
                    return;
                }

                answerOneView.setText(list.get(0).getQuestion());
                // The click listener captures this list, so a later setReplayData call installs
                // new listeners instead of reusing the old entries.
                answerOneView.setOnClickListener(v -> onAnswerOneClick(list, v));

                if (list.size() > 1) {
                    answerTwoView.setText(list.get(1).getQuestion());
                    answerTwoView.setOnClickListener(v -> onAnswerTwoClick(list, v));
                    answerTwoView.setVisibility(VISIBLE);
                } else {
                    answerTwoView.setVisibility(GONE);
                }
                show();
            } else {
                hide();
            }
        } catch (Exception e) {
            hide();
        }
    }

    private void onAnswerOneClick(List<YloMsgExtraResponse> list, View v) {
        reply(list.get(0));
    }

    private void onAnswerTwoClick(List<YloMsgExtraResponse> list, View v) {
        reply(list.get(1));
    }

    public final void reply(YloMsgExtraResponse response) {
        // The message is sent before the listener is told and the panel is hidden.
        MessageSender.sendSystemText(userId, response.getQuestion());
        listener.onReply(response);
        hide();
    }

}
