/*
 * Renders incoming image messages inside the shared message row built by MessageAdapter.
 * bindContent fixes the preview width at 40% of the screen and derives the height from the width
 * and height embedded at the end of the image's remote file name. It then loads the image with
 * rounded corners and forwards taps, with the remote URI, to the MessageListener.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Message adapter for incoming image messages.
 * Sizes the image from the width and height encoded in its remote file name, and forwards clicks to the listener.
 */
public class ImageMessageAdapter extends MessageAdapter<ImageMessageAdapter.ImageMessageHolder> {

    public ImageMessageAdapter(String targetId, String url, MessageListener listener) {
        super(targetId, url, false);
        this.listener = listener;
    }

    private void onImageClick(Uri remoteUri, View v) {
        listener.onImageClick(remoteUri);
    }

    /**
     * Inflates the image content holder.
     */
    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.imageContent, ret, false);
        return new ImageMessageHolder(view);
    }

    /**
     * Sizes and binds the image message to its rounded preview view.
     */
    @Override
    public void bindContent(ImageMessageHolder holder, Message data) {
        Context context = holder.contentView.getContext();
        if(data.getContent() instanceof ImageMessage){
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            // Width is 40% of the screen width, truncated; a 1080-pixel screen gives 432.
            double defaultWidth = YloBaseApplication.screenWidth * 0.4;
            params.width = (int) defaultWidth;
            Uri remoteUri = ((ImageMessage) data.getContent()).getRemoteUri();
            // A missing URI makes the preview square, and binding stops before any image load or
            // click handler.
            if(remoteUri == null){
                params.height = params.width;
                return;
            }
            String path = remoteUri.toString();
            // The text before the last dot is split on underscores, and its last two pieces are
            // read as width and height. For ".../pic_300_600.jpg" that gives width 300, height 600
            // and a ratio of 2.0.
            String[] val = path.substring(0, path.lastIndexOf(".")).split("_");
            double height, width, size;
            try {
                width = Double.parseDouble(val[val.length - 2]);
                height = Double.parseDouble(val[val.length - 1]);
                size = height / width;
            }catch (Exception e){
                size = 1;
            }
            // The ratio is clamped to 0.5 through 1.6, so the 2.0 example becomes 1.6 and gives a
            // height of 691 for a width of 432.
            size = size < 0.5d ? 0.5d: size;
            size = Math.min(size, 1.6d);

            params.height = (int)(size * params.width);

            // The corner radius is screenWidth / 80 in integer math, which is 13 for a 1080-pixel
            // screen.
            YloToolsImageResLoad.loadRoundedImage(context, path, YloBaseApplication.screenWidth / 80, holder.imageView);
            holder.imageView.setOnClickListener((v)->onImageClick(remoteUri, v));
        }
    }

    public final MessageListener listener;

    public static class ImageMessageHolder extends MessageContentHolder {
        public ImageView imageView;
        public ImageMessageHolder(View root) {
            super(root);

            imageView = root.findViewById(ViewIds.contentImage);
        }
    }
}
