package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloOfficialMessage;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;
import app.util.JsonHelper;
import app.util.ProductLocalizer;
import app.util.RongChatHelper;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Message adapter for incoming RongCloud text messages.
 * Messages from the official account are parsed as JSON and shown as localized text.
 */
public class TextMessageAdapter extends MessageAdapter<TextMessageAdapter.TextMessageHolder> {
    public TextMessageAdapter(String targetId, String url) {
        super(targetId, url, false);
    }

    /**
     * Inflates the text content holder used under the shared message row layout.
     */
    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.textContent, ret, false);
        return new TextMessageHolder(view);
    }

    /**
     * Binds plain text or localized official-account text into the content view.
     */
    @Override
    public void bindContent(TextMessageHolder holder, Message data) {
        // Content that is not a TextMessage leaves the text view unchanged.
        if(data.getContent() instanceof TextMessage){
            // Uses the message's own target id with its prefix stripped, not the adapter's
            // targetId field, which this local shadows.
            String targetId = RongChatHelper.getServerName(data.getTargetId());
            if(targetId.equals("100001")){
                try {
                    String content = ((TextMessage) data.getContent()).getContent();
                    // For "100001", the text is parsed as JSON and shown as localized text. Any
                    // exception falls through to showing the raw text below.
                    YloOfficialMessage officialMessage = JsonHelper.getInstance().fromJson(content, YloOfficialMessage.class);
                    holder.contentText.setText(ProductLocalizer.getPaySuccessTips(officialMessage, holder.contentText.getContext()));
                    return;
                }catch (Exception exception){

                }
            }
            holder.contentText.setText(((TextMessage) data.getContent()).getContent());

        }
    }
    public static class TextMessageHolder extends MessageContentHolder {
        public TextView contentText;

        public TextMessageHolder(View root) {
            super(root);

            contentText = root.findViewById(ViewIds.contentText);
        }

    }
}
