/*
 * Prepares incoming voice rows for two content types: system voice messages and RongCloud voice
 * messages. bindContent takes the audio location from either type. It swaps an http address for
 * the image loader's proxy URL and preloads it through VoicePlayer. It then gives the resulting
 * location to MessageViewBinder, which sets the play handler on the voice layout along with its
 * progress bar.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fu.ylo.common.bean.YloSystemVoiceMsg;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;
import app.chat.message.MessageViewBinder;
import app.chat.message.VoicePlayer;
import app.util.ImageLoaderHolder;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

/**
 * Message adapter for RongCloud voice messages and system voice messages.
 * Remote audio is resolved to a cached URL before the play click handler is set.
 */
public class VoiceMessageAdapter extends MessageAdapter<VoiceMessageAdapter.VoiceMessageHolder> {

    public VoiceMessageAdapter(String targetId, String url) {
        super(targetId, url, false);
    }

    /**
     * Inflates the voice message content holder.
     */
    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.voiceContent, ret, false);
        return new VoiceMessageHolder(view);
    }

    /**
     * Resolves the voice URL and sets the click handler on the voice row.
     */
    @Override
    public void bindContent(VoiceMessageHolder holder, Message data) {
        String remoteUri;
        if(data.getContent() instanceof YloSystemVoiceMsg){
            //system
            remoteUri = ((YloSystemVoiceMsg) data.getContent()).getRemoteUrl();
            // Only addresses starting with "http" are proxied and preloaded; anything else is
            // passed on unchanged.
            if(remoteUri.startsWith("http")){
                // holder.messageHolder is set here because the MessageHolder constructor assigns
                // itself to its content holder when the row is created.
                remoteUri = ImageLoaderHolder.INSTANCE.getImageLoader(holder.messageHolder.itemView.getContext()).getProxyUrl(remoteUri);
                String cachePath = remoteUri;
                // Preloading uses the proxy URL, which is the same string later handed to the
                // click handler.
                VoicePlayer.preload(cachePath, null);
            }

        }else if(data.getContent() instanceof VoiceMessage){
            remoteUri = ((VoiceMessage) data.getContent()).getUri().toString();
            if(remoteUri.startsWith("http")){
                remoteUri = ImageLoaderHolder.INSTANCE.getImageLoader(holder.messageHolder.itemView.getContext()).getProxyUrl(remoteUri);
                String cachePath = remoteUri;
                VoicePlayer.preload(cachePath, null);
            }

        }else {
            // Other content types leave the row without a new click handler.
            return;
        }
        // Reached only with a location from one of the two branches above.
        MessageViewBinder.INSTANCE.setVoiceClickListener(holder.voiceLayout, remoteUri, holder.voiceLayout.getContext(), holder.progressBar);
    }

    public static class VoiceMessageHolder extends MessageContentHolder {
        public LinearLayout voiceLayout;
        public ProgressBar progressBar;

        public VoiceMessageHolder(View root) {
            super(root);

            voiceLayout = root.findViewById(ViewIds.voiceLayout);
            progressBar = root.findViewById(ViewIds.voiceProgress);
        }

    }
}
