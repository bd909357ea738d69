/*
 * Renders outgoing prize messages in the sent-message row that MessageAdapter builds. bindContent
 * first lets MessageViewBinder update the send status views. Then, only for YloPrizeMsg content,
 * it sizes the image as a square and loads the prize image URL with rounded corners.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fu.ylo.common.bean.YloPrizeMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;
import app.chat.message.MessageViewBinder;

import io.rong.imlib.model.Message;

/**
 * Message adapter for outgoing prize messages.
 * It binds the prize image into a square preview.
 */
public class PrizeMessageAdapter extends MessageAdapter<PrizeMessageAdapter.PrizeMessageHolder> {

    public PrizeMessageAdapter(String targetId, String url, MessageListener listener) {
        super(targetId, url, true);
        this.listener = listener;
    }

    /**
     * Inflates the prize message content holder.
     */
    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.prizeContent, ret, false);
        return new PrizeMessageHolder(view);
    }

    /**
     * Sizes and binds prize image data from YloPrizeMsg.
     */
    @Override
    public void bindContent(PrizeMessageHolder holder, Message data) {
        Context context = holder.contentView.getContext();
        // This runs before the type check, so the send status is bound even when the content is
        // not a prize message.
        MessageViewBinder.INSTANCE.bindSentStatus(holder, data, listener);
        if(data.getContent() instanceof YloPrizeMsg){
            ViewGroup.LayoutParams params = holder.prizeImage.getLayoutParams();
            double defaultWidth = YloBaseApplication.screenWidth * 0.22;
            // The square side is 22% of the screen width, truncated; a 1080-pixel screen gives 237
            // by 237.
            params.width = params.height = (int) defaultWidth;
            // Setting the params back asks the view to lay itself out again at the new size.
            holder.prizeImage.setLayoutParams(params);

            // The corner radius is screenWidth / 80 in integer math, for example 13 on a
            // 1080-pixel screen.
            YloToolsImageResLoad.loadRoundedImage(context, ((YloPrizeMsg) data.getContent()).getImageUrl(), YloBaseApplication.screenWidth / 80, holder.prizeImage);
        }
    }

    public MessageListener listener;
    public static class PrizeMessageHolder extends MessageContentHolder {
        public ImageView prizeImage;
        public PrizeMessageHolder(View root) {
            super(root);

            prizeImage = root.findViewById(ViewIds.contentImage);
        }
    }
}
