/*
 * Binds outgoing text messages: createContentView inflates the text content layout into a
 * TextMessageHolder, and bindContent sets the sent status and then the text.
 */
package app.main.module.talk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.adapter.MessageAdapter;
import app.chat.adapter.TextMessageAdapter;
import app.chat.message.MessageContentHolder;
import app.chat.message.MessageViewBinder;
import app.ui.res.LayoutIds;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Outgoing text rows with the sent status.
 */
public class SentTextMessageAdapter extends MessageAdapter<TextMessageAdapter.TextMessageHolder> {

    public final MessageListener listener;

    public SentTextMessageAdapter(String targetId, String url, MessageListener listener) {
        super(targetId, url, true);
        this.listener = listener;
    }

    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.textContent, ret, false);
        return new TextMessageAdapter.TextMessageHolder(view);
    }

    @Override
    public void bindContent(TextMessageAdapter.TextMessageHolder holder, Message data) {
        // The status is bound for any content; the text is set only for a TextMessage, and other
        // content leaves contentText untouched.
        MessageViewBinder.INSTANCE.bindSentStatus(holder, data, listener);
        if (data.getContent() instanceof TextMessage) {
            holder.contentText.setText(((TextMessage) data.getContent()).getContent());
        }
    }
}
