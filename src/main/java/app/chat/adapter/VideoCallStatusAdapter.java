/*
 * Renders incoming video-call status messages in the received-message row. For
 * YloVideoCallStatusMsg content, bindContent picks one of three texts from the call status. It
 * shows the formatted duration when the call was picked up, a hung-up-by-other text, or a
 * not-connected text for every other status. Taps on the call area go to the listener's
 * onContentClick.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloVideoCallStatusMsg;

import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;

import io.rong.imlib.model.Message;

/**
 * Message adapter for incoming video-call status messages.
 * Tapping the call row is forwarded to the listener.
 */
public class VideoCallStatusAdapter extends MessageAdapter<VideoCallStatusAdapter.CallStatusHolder> {
    
    public VideoCallStatusAdapter(String targetId, String url, MessageListener listener) {
        super(targetId, url, false);
        callListener = listener;
    }

    private void onCallClick(View v) {
        callListener.onContentClick(v);
    }

    /**
     * Inflates the call-status content holder.
     */
    @Override
    public MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup ret) {
        View view = inflater.inflate(LayoutIds.receivedCallContent, ret, false);
        return new CallStatusHolder(view);
    }

    /**
     * Binds the call duration or the call status text into the row.
     */
    @Override
    public void bindContent(CallStatusHolder holder, Message data) {
        if(data.getContent() instanceof YloVideoCallStatusMsg){
            YloVideoCallStatusMsg callStatus = (YloVideoCallStatusMsg) data.getContent();
            int status = callStatus.getCallStatus();
            // Unlike the outgoing call binder, this one reads strings from the holder's own view
            // context.
            Context context = holder.statusText.getContext();
            if(status == YloVideoCallStatusMsg.YloCallStatus.YLO_PICK_UP.getStatus()){
                String duration = callStatus.getDuration();
                try {
                    // If formatting the duration throws, the exception is printed and the text
                    // keeps whatever it showed before.
                    holder.statusText.setText(context.getResources().getString(StringIds.callDuration, duration));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if(status == YloVideoCallStatusMsg.YloCallStatus.YLO_OTHER_HANG_UP.getStatus()){
                holder.statusText.setText(context.getResources().getString(StringIds.callHungUpByOther));
            }else {
                holder.statusText.setText(context.getResources().getString(StringIds.callNotConnected));
            }
        }

        // Set outside the type check, so the tap handler is attached for every message bound here.
        holder.callLayout.setOnClickListener(this::onCallClick);
    }

    /**
     * Captured at construction and used only by onCallClick.
     */
    public MessageListener callListener;
    public static class CallStatusHolder extends MessageContentHolder {
        public TextView statusText;
        public LinearLayout callLayout;
        public CallStatusHolder(View root) {
            super(root);

            statusText = root.findViewById(ViewIds.contentText);
            callLayout = root.findViewById(ViewIds.callLayout);
        }

    }

}
