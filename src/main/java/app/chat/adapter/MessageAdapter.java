package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.chat.message.MessageContentHolder;
import app.util.AppRouter;
import app.util.DateUtils;
import app.util.RongChatHelper;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Base RecyclerView adapter for RongCloud chat messages that provides shared avatar and time behavior.
 * Subclasses create specific content holders and bind message-specific views.
 *
 * @param <H> message content holder type created by the adapter
 */
public abstract class MessageAdapter<H extends MessageContentHolder> extends ItemViewBinder<Message, MessageAdapter.MessageHolder> {


    /**
     * Stores the chat participant and avatar URL used by message rows.
     *
     * @param targetId current chat target user
     * @param avatar current chat target avatar URL
     * @param sent whether message rows are rendered as outgoing rows
     */
    public MessageAdapter(String targetId, String avatar, boolean sent) {
        // outgoing is fixed for the adapter's lifetime and selects the sent or received row layout
        // for every holder it creates.
        this.targetId = targetId;
        this.outgoing = sent;
        portraitUrl = avatar;
    }

    /**
     * Creates the message-type-specific content holder for outgoing or incoming chat rows.
     *
     * @param inflater inflater used to inflate the content layout
     * @param parent parent container for the content view
     * @return content holder for the adapter's message type
     */
    public abstract MessageContentHolder createContentView(LayoutInflater inflater, ViewGroup parent);


    /**
     * Creates the row layout and inflates the message-specific content holder.
     *
     * @param inflater inflater used to inflate row views
     * @param parent parent container for the row view
     * @return message holder containing row and content views
     */
    @Override
    public MessageHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v;
        MessageContentHolder contentHolder;
        if(outgoing){
            v = inflater.inflate(LayoutIds.messageRowSent, parent, false);
        }else {
            v = inflater.inflate(LayoutIds.messageRowReceived, parent, false);
        }
        // The content holder is inflated against parent but not attached. MessageHolder adds its
        // view into the row's content container. Each call needs a fresh holder, because a view
        // that already has a parent cannot be added again.
        contentHolder = createContentView(inflater, parent);
        return new MessageHolder(v, contentHolder);
    }


    /**
     * Binds shared row metadata before delegating content rendering to the subclass.
     *
     * @param holder message holder with row views
     * @param message message model from the RongCloud SDK
     */
    @Override
    public void onBindViewHolder(MessageHolder holder, Message message) {

        Context context = holder.itemView.getContext();
        if ("100001".equals(targetId)) {
            // The "100001" target always shows the bundled officialAvatar. Every other target
            // loads portraitUrl, which is one avatar for the whole adapter rather than one per
            // message.
            YloToolsImageResLoad.loadResourceImage(context, DefaultImages.officialAvatar, getAvatarView(holder));
        }else{
            YloToolsImageResLoad.loadPlaceholderImage(context, getAvatarView(holder), portraitUrl);
        }

        // Avatar taps navigate only on incoming rows and never for the "100001" target. The
        // listener is replaced on every bind.
        if (!outgoing && !"100001".equals(targetId)){
            getAvatarView(holder).setOnClickListener(v -> onAvatarClick(message, v));
        }

        // The time label shows for the first entry, after an entry that is not a Message, or when
        // the gap to the previous Message exceeds 3 * 60 * 1000 = 180000 ms. Example: with the
        // previous message at 10:00:00, a message at 10:02:59 hides the label and one at 10:03:01
        // shows it. The position comes from indexOf, which matches by equals.
        int index = getAdapter().getItems().indexOf(message);
        if(index != 0) {
            boolean timeVisible = !(getAdapter().getItems().get(index-1) instanceof Message);
            if(!timeVisible) {
                if(getAdapter().getItems().get(index-1) instanceof Message){
                    timeVisible = message.getSentTime() - ((Message)getAdapter().getItems().get(index-1)).getSentTime() > 3 * 60 * 1000;
                }
            }
            if(timeVisible){
                getTimeText(holder).setText(DateUtils.formatTime(message.getSentTime()));
                getTimeText(holder).setVisibility(View.VISIBLE);
            }else{
                getTimeText(holder).setVisibility(View.GONE);
            }
        }else{
            getTimeText(holder).setText(DateUtils.formatTime(message.getSentTime()));
            getTimeText(holder).setVisibility(View.VISIBLE);
        }


        // The cast is unchecked. createContentView must return an instance of H, or this call
        // throws ClassCastException.
        bindContent((H) getContentHolder(holder), message);
    }

    /**
     * Binds message-specific content views such as text, image, voice, or status fields.
     *
     * @param holder typed content holder
     * @param data message model from the RongCloud SDK
     */
    public abstract void bindContent(H holder, Message data);


    private void onAvatarClick(Message message, View v) {

       // Navigation needs the sender's UserInfo on the message content; without it the tap does
       // nothing.
       UserInfo userInfo = message.getContent().getUserInfo();

        if(userInfo == null) {
            return;
        }

        String uid = RongChatHelper.getServerName(userInfo.getUserId());

        String name = userInfo.getName();
        // The stripped user id must be a decimal number or parseLong throws. The avatar passed on
        // is the adapter's portraitUrl, not the sender's.
        AppRouter.INSTANCE.navigateToDetail(1, Long.parseLong(uid),  name, portraitUrl);
    }



    public String targetId;
    public final boolean outgoing;
    public String portraitUrl;
    /**
     * Row holder that associates shared views with a message-specific content holder.
     */
    public static class MessageHolder extends RecyclerView.ViewHolder{
        public final TextView timeText;
        public final ImageView avatarView;
        public final MessageContentHolder contentHolder;
        public ProgressBar sendingProgress;
        public ImageView statusIcon;

        /**
         * Creates a holder for one chat row.
         *
         * @param v row view
         * @param contentHolder message-specific content holder
         */
        public MessageHolder(View v, MessageContentHolder contentHolder){
            super(v);
            this.contentHolder = contentHolder;
            timeText = v.findViewById(ViewIds.messageTime);
            avatarView = v.findViewById(ViewIds.avatar);
            sendingProgress = v.findViewById(ViewIds.sendingProgress);
            FrameLayout contentContainer = v.findViewById(ViewIds.contentContainer);
            statusIcon = v.findViewById(ViewIds.statusIcon);
            contentContainer.addView(contentHolder.contentView);
            // This back-reference lets content binding reach the row, for example its itemView
            // context. Each content holder belongs to exactly one row.
            contentHolder.messageHolder = this;
        }
    }

    private static ImageView getAvatarView(MessageHolder holder){

        return holder.avatarView;
    }

    private static TextView getTimeText(MessageHolder holder){

        return holder.timeText;
    }

    private static MessageContentHolder getContentHolder(MessageHolder holder){

        return holder.contentHolder;
    }

    /**
     * Callbacks emitted by concrete message adapter implementations.
     */
    public interface MessageListener {
        void onContentClick(View v);
        void onMessageAction(Message message);
        void onImageClick(Uri remoteUri);
    }
}
