/*
 * Binds outgoing image messages: createContentView inflates the image content layout into an
 * ImageMessageHolder, and bindContent sets the sent status, sizes the image as a square and loads
 * it with rounded corners. A click on the image passes its uri to the MessageListener given to the
 * constructor.
 */
package app.main.module.talk.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.chat.adapter.ImageMessageAdapter;
import app.chat.adapter.MessageAdapter;
import app.chat.message.MessageContentHolder;
import app.chat.message.MessageViewBinder;
import app.ui.res.LayoutIds;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Outgoing image rows: the uploaded image, or the local file while it uploads, with the sent status.
 */
public class SentImageMessageAdapter extends MessageAdapter<ImageMessageAdapter.ImageMessageHolder> {

    public final MessageListener listener;

    public SentImageMessageAdapter(String targetId, String url, MessageListener listener) {
        super(targetId, url, true);
        this.listener = listener;
    }

    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.imageContent, ret, false);
        return new ImageMessageAdapter.ImageMessageHolder(view);
    }

    @Override
    public void bindContent(ImageMessageAdapter.ImageMessageHolder holder, Message data) {
        // The status is bound first, so a row whose content is not an ImageMessage still shows it.
        MessageViewBinder.INSTANCE.bindSentStatus(holder, data, listener);
        if (!(data.getContent() instanceof ImageMessage)) {
            return;
        }
        ImageMessage image = (ImageMessage) data.getContent();
        // The remote uri is used once it exists; until then the local path is shown.
        Uri uri = image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalPath();
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // On a screen 1080 px wide the image is 432 by 432 px; the size is set before the uri
        // check, so a row without any uri keeps that space.
        params.width = params.height = (int) (YloBaseApplication.screenWidth * 0.4);
        if (uri == null) {
            return;
        }
        // The corner radius is screenWidth / 80 in integer division, so 1080 gives 13.
        YloToolsImageResLoad.loadRoundedImage(holder.contentView.getContext(), uri.toString(), YloBaseApplication.screenWidth / 80, holder.imageView);
        holder.imageView.setOnClickListener(v -> listener.onImageClick(uri));
    }
}
