/*
 * Renders outgoing video-call status messages in the sent-message row. bindContent binds the send
 * status through MessageViewBinder. For YloVideoCallStatusMsg content it then shows the formatted
 * duration when the call was picked up, and a call-ended text for any other status. Taps on the
 * call area are passed to MessageListener.onContentClick.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;

import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;
import app.chat.message.MessageViewBinder;

import io.rong.imlib.model.Message;

/**
 * Message adapter for outgoing video-call status messages inside chat rows.
 * The row displays the call duration or a fallback status text.
 */
public class VideoCallAdapter extends MessageAdapter<VideoCallAdapter.VideoCallHolder> {

    public VideoCallAdapter(String targetId, String url, MessageListener listener) {
        super(targetId, url, true);
        this.listener = listener;
    }

    private void onCallClick(View v) {
        listener.onContentClick(v);
    }

    /**
     * Inflates the video-call status content holder.
     */
    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.sentCallContent, ret, false);
        return new VideoCallHolder(view);
    }

    /**
     * Replaces the default content text with duration or status text for call messages.
     */
    @Override
    public void bindContent(VideoCallHolder holder, Message data) {
        // This is called before the type check, so the send status is refreshed for every message
        // this binder receives.
        MessageViewBinder.INSTANCE.bindSentStatus(holder, data, listener);
        if(data.getContent() instanceof YloVideoCallStatusMsg){
            YloVideoCallStatusMsg callStatus = (YloVideoCallStatusMsg) data.getContent();
            int status = callStatus.getCallStatus();
            // Strings are read from the application-wide context held by YloBaseApplication, not
            // from the holder's view.
            Context context = YloBaseApplication.appContext;
            if(status == YloVideoCallStatusMsg.YloCallStatus.YLO_PICK_UP.getStatus()){
                String duration = callStatus.getDuration();
                try {
                    // The duration string is substituted into the callDuration format. If
                    // formatting throws, the exception is printed and the previous text stays.
                    holder.statusText.setText(context.getResources().getString(StringIds.callDuration, duration));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else {
                holder.statusText.setText(context.getResources().getString(StringIds.callEnded));
            }
        }

        // Set on every bind and outside the type check, so every row from this binder forwards
        // taps.
        holder.callLayout.setOnClickListener(this::onCallClick);
    }

    /**
     * Used both for send-status binding and for forwarding taps.
     */
    public MessageListener listener;
    public static class VideoCallHolder extends MessageContentHolder {
        public TextView statusText;
        public LinearLayout callLayout;
        public VideoCallHolder(View root) {
            super(root);

            statusText = root.findViewById(ViewIds.contentText);
            callLayout = root.findViewById(ViewIds.callLayout);
        }

    }
}
