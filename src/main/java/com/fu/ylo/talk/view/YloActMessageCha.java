/*
 * Runs a one-to-one chat screen with the user whose id, nickname and avatar arrive as intent
 * extras. onCreate wires the views, loads the newest 20 history messages, builds a multi-type
 * message list and subscribes to LiveEventBus channels for received, sent and failed messages. All
 * of these end in insertHistory, appendMessage, replaceMessage or removeMessage, which rebuild the
 * shared messages list, dispatch a diff to the adapter and copy the result back. Non-VIP users are
 * limited by remainingCount, which is read from the server at start and lowered after successful
 * sends. Images are picked after a storage permission request, resolved to a file path and
 * uploaded with a callback that needs a stored token.
 */
package com.fu.ylo.talk.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloGiftParams;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloGiftSend;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloMessageExtra;
import com.fu.ylo.common.bean.YloMsgExtraResponse;
import com.fu.ylo.common.bean.YloPrizeMsg;
import com.fu.ylo.common.bean.YloSystemVoiceMsg;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.YloActPhotoView;
import com.fu.ylo.common.view.YloGiftSelectorLayout;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;

import app.util.AppConfig;
import app.util.AppRouter;
import app.util.AppUtils;
import app.util.GlideImageLoader;
import app.util.MessageReceiver;
import app.util.MessageSender;
import app.util.PrefsStore;
import app.util.RealmStore;
import app.util.RongChatHelper;
import app.util.UserSession;

import app.network.api.AppApi;

import app.dialog.BlockUserDialog;
import app.dialog.DialogQueue;
import app.dialog.DiamondListDialog;
import app.dialog.ListDiffCallback;
import app.dialog.MessageDialog;
import app.dialog.VipListDialog;

import app.chat.adapter.MessageAdapter;
import app.chat.adapter.ImageMessageAdapter;
import app.chat.adapter.PrizeMessageAdapter;
import app.main.module.talk.adapter.SentImageMessageAdapter;
import app.main.module.talk.adapter.SentTextMessageAdapter;
import app.chat.adapter.TextMessageAdapter;
import app.chat.adapter.VideoCallAdapter;
import app.chat.adapter.VideoCallStatusAdapter;
import app.chat.adapter.VoiceMessageAdapter;

import app.chat.message.VoicePlayer;

import app.dialogs.EmoticonFragment;
import app.main.module.talk.widget.InputPanelHelper;
import app.dialogs.PromoDialog;

import net.http.observer.HttpObserver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The ARouter path lets the router open this screen, and the static start method launches it
 * directly. Emoji picks from the embedded EmoticonFragment arrive through onEmoticonSelected.
 */
@Route(path = "/YloMsg/RouterUrl_MessageChat")
public class YloActMessageCha extends YloBaseActivityLight implements EmoticonFragment.EmoticonListener {

    /**
     * Backing list shared with messageAdapter. It is never reassigned; each change builds a copy,
     * diffs it against this list, then clears and refills this list, so the adapter keeps the same
     * reference. The list is kept with the newest message last.
     */
    public Items messages = new Items();

    /**
     * Built in initMessageList; null before that call.
     */
    public MultiTypeAdapter messageAdapter;

    public ImageView profileButton, actionIcon;

    // Free messages left for a non-VIP user
    public int remainingCount = 0;

    /**
     * Gift grid; hidden by most panel, keyboard and back-key changes.
     */
    public YloGiftSelectorLayout giftSelector;

    /**
     * Visibility is toggled by the reply view, the keyboard listener, the gift button and the back
     * key. The keyboard and gift-button paths keep it hidden for account 100001.
     */
    public LinearLayout toolbarLayout;

    /**
     * Hosts the emoji fragment added in onCreate.
     */
    public FrameLayout panelLayout;

    public RecyclerView messageList;

    public EditText inputEditText;

    /**
     * Assigned only in initChatBar; updateCountText needs it to be set.
     */
    public TextView countText;


    /**
     * Coordinates the soft keyboard, the emoji panel and the emoji button.
     */
    public InputPanelHelper inputPanel;

    /**
     * Compared with RongChatHelper.getServerName of each event's target to filter bus events. It
     * is parsed as a long for navigation, calls and gifts, so a non-numeric id throws there.
     */
    public String targetUserId;

    public String targetAvatar;

    public String targetNickName;

    // True between onResume and onPause
    public boolean resumed = false;

    // Id of the oldest loaded message, used as the anchor when loading older history
    public int lastMessageIdBeforePause = -1;

    // Largest height seen for the message list
    public int listHeight = 0;

    /**
     * Registered at the end of onCreate; it delivers the Android 13+ picker result to
     * onPickResult.
     */
    public ActivityResultLauncher<Intent> intentLauncher;

    public EmoticonFragment emojiFragment;

    /**
     * Created when the activity is constructed, from the shared Retrofit instance.
     */
    public final AppApi apiService = YloToolsRetrofit.getRetrofit().create(AppApi.class);

    /**
     * While this view is visible, the key handler, the gift button and keyboard changes do
     * nothing.
     */
    public YloViewMessageChatReplay replayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initArguments must run before the views are wired, because targetUserId and
        // targetNickName are read right below.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMessageChat);
        initArguments();

        findViewById(ViewIds.backButton).setOnClickListener(this::onBackClick);
        findViewById(ViewIds.deleteButton).setOnClickListener(this::onDeleteClick);

        TextView chatName = findViewById(ViewIds.nameText);
        chatName.setText(targetNickName);
        // Tapping the name opens the user's detail page; onFollowClick skips empty ids and 100001.
        chatName.setOnClickListener(this::onFollowClick);
        ImageView chatLookIdentity = findViewById(ViewIds.callButton);
        chatLookIdentity.setOnClickListener(this::onCallClick);


        FrameLayout rootLayout = findViewById(ViewIds.rootLayout);
        toolbarLayout = findViewById(ViewIds.toolbarLayout);
        messageList = findViewById(ViewIds.messageList);
        actionIcon = findViewById(ViewIds.sendButton);
        panelLayout = findViewById(ViewIds.emojiPanel);
        inputEditText = findViewById(ViewIds.inputEdit);
        ImageView giftButton = findViewById(ViewIds.giftButton);

        actionIcon.setOnClickListener(this::onSendClick);

        findViewById(ViewIds.imageButton).setOnClickListener(this::onAddImageClick);

        profileButton = findViewById(ViewIds.profileButton);
        profileButton.setOnClickListener(this::onProfileClick);

        findViewById(ViewIds.rechargeButton).setOnClickListener(this::onRechargeClick);

        // The conversation with account 100001 has no gift, profile, call or toolbar controls
        if ("100001".equals(targetUserId)) {
            giftButton.setVisibility(View.GONE);
            profileButton.setVisibility(View.INVISIBLE);
            chatLookIdentity.setVisibility(View.INVISIBLE);
            toolbarLayout.setVisibility(View.GONE);

            // Each of the three promo actions navigates or posts "s" to the hot-fragment channel,
            // then calls finishAfterDelay with 300 ms.
            PromoDialog.show(this, new PromoDialog.PromoListener() {
                @Override
                public void onPrimaryAction() {
                    AppRouter.INSTANCE.navigateToVipCenter();
                    finishAfterDelay(300L);
                }

                @Override
                public void onSecondaryAction() {
                    AppRouter.INSTANCE.navigateToDiamondCenter();
                    finishAfterDelay(300L);
                }

                @Override
                public void onTertiaryAction() {
                    LiveEventBus.get("ylo_main_choose_fragment_hot", String.class).post("s");
                    finishAfterDelay(300L);
                }
            });
        } else {
            // Only other conversations load the animated gift icon.
            YloToolsImageResLoad.loadGifResource(this, DefaultImages.giftAnimation, giftButton);
        }

        giftSelector = findViewById(ViewIds.giftSelector);

        replayView = findViewById(ViewIds.replayView);
        // The reply view reports a chosen answer with the message id and sid from its extra. Its
        // show and hide callbacks switch the toolbar the opposite way.
        replayView.setup(targetUserId, new YloViewMessageChatReplay.ReplayListener() {
            @Override
            public void onReply(YloMsgExtraResponse extra) {
                MessageReceiver.reportAnswer(extra.getMsgId(), extra.getSid(), extra);
            }

            @Override
            public void onHide() {
                toolbarLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void show() {
                toolbarLayout.setVisibility(View.GONE);
            }
        });

        ImageView panelGiftButton = findViewById(ViewIds.emojiButton);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // On a fresh onCreate the field is null, so the fragment is added into the emoji panel
        // under the tag "EmojiFragment". The commit runs even when nothing was added.
        if (emojiFragment == null) {
            emojiFragment = EmoticonFragment.newInstance(1);
            fragmentTransaction.add(ViewIds.emojiPanel, emojiFragment,
                    "EmojiFragment");
        }
        fragmentTransaction.commit();

        inputPanel = new InputPanelHelper(this, inputEditText, panelLayout,
                panelGiftButton, rootLayout);
        // Starts with the keyboard and emoji panels closed.
        inputPanel.hidePanels();

        // Touches on the message list go to the helper's touch listener.
        messageList.setOnTouchListener(inputPanel.getTouchListener());
        inputPanel.setListener(new InputPanelHelper.PanelListener() {
            @Override
            public void onPopupChanged(Boolean isPopShowing) {
                giftSelector.hide();
            }

            @Override
            public void onPanelButtonClick(View v) {
                if (v.getId() == ViewIds.emojiButton) {
                    panelLayout.setVisibility(View.VISIBLE);
                }
                giftSelector.hide();
            }

            @Override
            public void onKeyboardChanged(Boolean isSoftKeyboardShowing) {
                // Keyboard changes are ignored while a reply prompt is showing, so the toolbar
                // stays hidden.
                if (replayView.getVisibility() == View.VISIBLE) {
                    return;
                }

                // Opening the keyboard hides the emoji panel so the two never share the screen.
                // The toolbar then comes back, except for 100001.
                if (isSoftKeyboardShowing) {
                    panelLayout.setVisibility(View.GONE);
                }
                giftSelector.hide();
                if (!"100001".equals(targetUserId)) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        inputEditText.setOnKeyListener(this::onInputKey);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing status is sent only when characters were added (count > 0), so deletions
                // send nothing.
                if (count > 0) {
                    RongChatHelper.sendTypingStatus(targetUserId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEditText.getText() != null && inputEditText.getText().toString().length() > 0) {
                    // At 100 or more characters this shows a warning on every edit; the text is
                    // not cut.
                    if (inputEditText.getText().toString().length() >= 100) {
                        Toast.makeText(YloActMessageCha.this, YloActMessageCha.this.getString(StringIds.inputTooLong),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The icon follows the untrimmed text, so spaces alone show the enabled icon
                    // even though sendText ignores them.
                    actionIcon.setImageResource(DefaultImages.sendEnabled);
                } else {
                    actionIcon.setImageResource(DefaultImages.sendDisabled);
                }
            }
        });

        giftButton.setClickable(true);
        giftButton.setOnClickListener(this::onGiftButtonClick);

        giftSelector.setGridViewClickListener(new YloGiftSelectorLayout.GridClickListener() {
            @Override
            public int getPendingCost() {
                // Always 0, so no pending cost is reported to the selector.
                return 0;
            }

            @Override
            public void onGiftChosen(YloGiftResource gift) {
                if (gift == null) {
                    return;
                }
                sendGift(gift, targetUserId);
            }
        });

        // The anchor is still -1 here, which asks for the newest page.
        fetchHistory();

        initMessageList();

        // Both receive channels go to insertReceivedMessage, which drops messages for other
        // conversations.
        LiveEventBus.get("ylo_message_insert_receive_success", Message.class).observe(this,
                this::insertReceivedMessage);

        LiveEventBus.get("ylo_message_receive", Message.class)
                .observe(YloActMessageCha.this, new Observer<Message>() {
                    @Override
                    public void onChanged(Message message) {
                        insertReceivedMessage(message);
                    }
                });

        LiveEventBus.get("ylo_message_send_error", Message.class)
                .observe(this, this::onSendError);

        LiveEventBus.get("ylo_message_send_success", Message.class)
                .observe(this, this::onSendSuccess);

        // Appends without the replaceMessage check that handleSentMessage does, after filtering by
        // target id.
        LiveEventBus.get("ylo_message_insert_send_success", Message.class)
                .observe(YloActMessageCha.this, new Observer<Message>() {
                    @Override
                    public void onChanged(Message message) {
                        String targetId = RongChatHelper.getServerName(message.getTargetId());
                        if (targetUserId.equals(targetId)) {
                            appendMessage(message);
                        }
                    }
                });

        initChatBar();

        // Registered during onCreate, as the Activity Result API requires it to happen before the
        // activity starts.
        intentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onPickResult);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a reply prompt is visible, every key is consumed, including back.
        if (replayView.getVisibility() == View.VISIBLE) {
            return true;
        }

        // Back with the gift grid open only closes the grid and shows the toolbar again.
        if (keyCode == KeyEvent.KEYCODE_BACK && giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.hide();
            toolbarLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The input panel consumes back first when it has something to close
        if (inputPanel != null && inputPanel.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, showUserInfo results are ignored and onSendSuccess does not report to the
        // server.
        resumed = false;
        // Stops any voice message playing when the screen leaves the foreground.
        VoicePlayer.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Runs on each resume; its callback is scheduleRefreshShort.
        BlockUserDialog.confirmBlock(this, targetUserId, this::scheduleRefreshShort);

        if (giftSelector != null) {
            // Re-reads the balance on each resume, so a change made while paused is shown.
            giftSelector.updateBalance();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the EasyPhotos album started with request code 8888 on older Android versions.
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns silently; an OK result with no data shows a load error.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            AppUtils.showShortToast(StringIds.loadFailed);
            return;
        }

        // Result of the EasyPhotos album
        if (requestCode == 8888) {
            List parcelableArrayListExtra = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!AppUtils.isEmpty(parcelableArrayListExtra)) {
                // Only the first picked photo is sent, even if the list holds more.
                sendImages(Collections.singletonList(((Photo) parcelableArrayListExtra.get(0)).path));
            }
        }
    }

    /**
     * Static launcher that uses the application context, which requires FLAG_ACTIVITY_NEW_TASK.
     * isClickAllowed blocks repeated taps, and the user's own uid shows a toast instead of opening
     * a chat. userId must be non-null because equals is called on it.
     */
    public static void start(String userId, String nickName, String avatar) {
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            AppUtils.showShortToast(YloBaseApplication.appContext.getString(StringIds.cannotChatWithSelf));
            return;
        }
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActMessageCha.class)
                .putExtra("RouterArg_UserId", userId).putExtra("RouterArg_NickName", nickName)
                .putExtra("RouterArg_Avatar", avatar)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void initArguments() {
        targetUserId = getIntent().getStringExtra("RouterArg_UserId");
        targetAvatar = getIntent().getStringExtra("RouterArg_Avatar");
        targetNickName = getIntent().getStringExtra("RouterArg_NickName");
        // Saves the nickname and avatar for this id in the local store, then clears the
        // conversation's unread count.
        RealmStore.saveRemoteUserInfo(String.valueOf(targetUserId), targetNickName, targetAvatar);
        RongChatHelper.clearUnread(targetUserId);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onDeleteClick(View v) {
        // The delete button removes one whole character or emoji before the cursor.
        deleteCharBeforeCursor();
    }

    private void onFollowClick(View v) {
        if (TextUtils.isEmpty(targetUserId) || "100001".equals(targetUserId)) {
            return;
        }
        AppRouter.INSTANCE.navigateToDetail(1, Long.parseLong(targetUserId), targetNickName, targetAvatar);
    }

    private void onCallClick(View v) {
        // Parses the id as a long; startCall then does nothing for 100001.
        startCall(Long.parseLong(targetUserId));
    }

    private void onSendClick(View v) {
        sendText(inputEditText.getText().toString().trim());
    }

    private void onAddImageClick(View v) {
        // Non-VIP users need free messages left to send an image
        if (!UserSession.getInstance().isVip() && remainingCount <= 0) {
            showToast(StringIds.imageNeedsVip);
            return;
        }

        pickImage();
    }

    private void onProfileClick(View v) {
        // Passes the button so it is disabled while the lookup is running.
        showUserInfo(profileButton);
    }

    private void onRechargeClick(View v) {
        // Shows the diamond list with the user's current balance.
        DiamondListDialog.show(this, StringIds.rechargeTitle,
                UserSession.getInstance().getUserInfo().getBalance());
    }

    private void onGiftButtonClick(View v) {
        // Ignored while a reply prompt is showing.
        if (replayView.getVisibility() == View.VISIBLE) {
            return;
        }

        giftSelector.show(this);
        if (!"100001".equals(targetUserId)) {
            // The toolbar stays hidden for 100001 and is shown for others; the emoji panel and
            // keyboard are then closed, so only the gift grid is open.
            toolbarLayout.setVisibility(View.VISIBLE);
        }

        panelLayout.setVisibility(View.GONE);
        inputPanel.hidePanels();
    }

    private void scheduleRefresh() {
        // Skipped once the activity is finishing or destroyed; otherwise passes 500 ms to
        // finishAfterDelay.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        finishAfterDelay(500L);
    }

    private void scheduleRefreshShort() {
        // Passes 502 ms to finishAfterDelay, with no finishing or destroyed check.
        finishAfterDelay(502L);
    }

    // Enter sends the trimmed text when it is not empty
    private boolean onInputKey(View v, int keyCode, KeyEvent event) {
        String content = inputEditText.getText().toString().trim();
        // The key listener sees both key-down and key-up. Only ACTION_DOWN sends, so one Enter
        // press sends once. Returning true consumes it, and Enter on empty text falls through to
        // the default handling.
        if (!TextUtils.isEmpty(content)
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendText(content);
            return true;
        }
        return false;
    }

    // Loads 20 messages older than lastMessageIdBeforePause
    public final void fetchHistory() {
        // The anchor is -1 for the first page; after that it is the id of the oldest loaded
        // message.
        RongChatHelper.getHistoryMessages(lastMessageIdBeforePause, targetUserId, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> deal) {
                        // An empty page still goes through insertHistory when nothing is loaded
                        // yet. Later empty pages change nothing. Errors are ignored.
                        if (AppUtils.isEmpty(deal)) {
                            if (AppUtils.isEmpty(messages)) {
                                insertHistory(lastMessageIdBeforePause, deal);
                            }
                            return;
                        }
                        // Reversed before being prepended, so the list keeps the newest message
                        // last.
                        Collections.reverse(deal);
                        insertHistory(lastMessageIdBeforePause, deal);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
    }

    public final void initMessageList() {
        messageAdapter = new MultiTypeAdapter(messages);

        MessageAdapter.MessageListener listener = new MessageAdapter.MessageListener() {
            @Override
            public void onImageClick(Uri uri) {
                // The photo viewer gets a single-URL list at index 0. For account 100001 the user
                // id passed is "0".
                ArrayList<String> highResUrls = new ArrayList<>(1);
                highResUrls.add(uri.toString());
                YloActPhotoView.launch(highResUrls, 0,
                        "100001".equals(targetUserId) ? "0" : targetUserId,
                        targetAvatar);
            }

            @Override
            public void onContentClick(View v) {
                showUserInfo(v);
            }

            // Sends the message again
            @Override
            public void onMessageAction(Message model) {
                // Text is resent with its own content. Voice, prize and video-call messages are
                // resent as a fixed localized string, not their original content. Any other type
                // does nothing.
                String message = "";
                MessageContent messageContent = model.getContent();

                if (messageContent instanceof TextMessage) {
                    message = ((TextMessage) messageContent).getContent();
                } else if (messageContent instanceof VoiceMessage) {
                    message = getString(StringIds.voiceMessageText);
                } else if (messageContent instanceof ImageMessage) {
                    // An image is sent again by upload. Without a token, nothing is removed.
                    // Otherwise the old item leaves the list and the local store before the file
                    // at its local path is uploaded again.
                    RongIMClient.SendImageMessageWithUploadListenerCallback callback = createUploadCallback();
                    if (callback == null) {
                        return;
                    }
                    removeMessage(model);
                    RongChatHelper.deleteMessages(new int[] { model.getMessageId() });
                    MediaMessageContent msgContent = (ImageMessage) model.getContent();
                    if (msgContent.getLocalPath() == null) {
                        return;
                    }
                    String path = msgContent.getLocalPath().getPath();

                    MessageSender.sendImageMessage(targetUserId, path, callback);
                    return;
                } else if (messageContent instanceof YloPrizeMsg) {
                    message = getString(StringIds.giftMessageText);
                } else if (messageContent instanceof YloVideoCallStatusMsg) {
                    message = getString(StringIds.videoCallMessageText);
                } else {
                    return;
                }

                RongChatHelper.sendMessage(model, message);
            }
        };

        // Outgoing adapters show the current user's uid and avatar; incoming ones show the
        // target's.
        String myUid = UserSession.getInstance().getUserInfo().getUid().toString();
        String myAvatar = UserSession.getInstance().getUserInfo().getAvatar();

        // One Message class is bound to eight view binders; the class linker below picks one for
        // each item.
        messageAdapter
                .register(Message.class)
                .to(new ImageMessageAdapter(targetUserId, targetAvatar, listener),
                        new VoiceMessageAdapter(targetUserId, targetAvatar),
                        new TextMessageAdapter(targetUserId, targetAvatar),
                        new VideoCallStatusAdapter(targetUserId, targetAvatar, listener),
                        new SentImageMessageAdapter(myUid, myAvatar, listener),
                        new PrizeMessageAdapter(myUid, myAvatar, listener),
                        new SentTextMessageAdapter(myUid, myAvatar, listener),
                        new VideoCallAdapter(myUid, myAvatar, listener))
                .withClassLinker((position, model) -> {
                    // Direction is compared by value. A null direction counts as outgoing.
                    // Incoming prize messages fall back to the text binder, and outgoing voice
                    // messages fall back to the sent-text binder.
                    if (model.getMessageDirection() != null
                            && model.getMessageDirection().getValue() == Message.MessageDirection.RECEIVE.getValue()) {
                        if (model.getContent() instanceof ImageMessage) {
                            return ImageMessageAdapter.class;
                        }
                        if (model.getContent() instanceof VoiceMessage
                                || model.getContent() instanceof YloSystemVoiceMsg) {
                            return VoiceMessageAdapter.class;
                        }
                        if (model.getContent() instanceof YloVideoCallStatusMsg) {
                            return VideoCallStatusAdapter.class;
                        }
                        return TextMessageAdapter.class;
                    } else {
                        if (model.getContent() instanceof ImageMessage) {
                            return SentImageMessageAdapter.class;
                        }
                        if (model.getContent() instanceof YloPrizeMsg) {
                            return PrizeMessageAdapter.class;
                        }

                        if (model.getContent() instanceof YloVideoCallStatusMsg) {
                            return VideoCallAdapter.class;
                        }

                        return SentTextMessageAdapter.class;
                    }
                });

        messageList.setAdapter(messageAdapter);
        messageList.setLayoutManager(new LinearLayoutManager(this));

        // When the list gets shorter than before (keyboard opened), keep the newest message visible
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // listHeight only grows. For example, a list 1800 px tall that shrinks to 1000
                // scrolls to the last item. Back at 1800 it is not larger than the stored value,
                // so nothing changes. The check runs on every layout pass, so the scroll repeats
                // while the list stays shorter.
                int currentHeight = messageList.getHeight();
                if (listHeight > currentHeight) {
                    if (messages.size() > 0) {
                        messageList.smoothScrollToPosition(messages.size() - 1);
                    }
                } else {
                    listHeight = currentHeight;
                }
            }
        });

        // Scrolling up past the top loads older history
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when dragging up with no room left at the top. Fewer than 20 items
                // means the first page was not full, so no more history is requested.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    if (messages.size() < 20) {
                        return;
                    }
                    Object extra = messages.get(0);
                    if (!(extra instanceof Message)) {
                        return;
                    }
                    int firstMessageId = ((Message)extra).getMessageId();
                    // Scroll events keep firing at the top, so a repeat of the same anchor id is
                    // skipped to avoid loading the same page twice.
                    if (lastMessageIdBeforePause == firstMessageId) {
                        return;
                    }
                    lastMessageIdBeforePause = firstMessageId;
                    fetchHistory();
                }
            }
        });
    }

    public final void showUserInfo(View b) {
        // Disabled to block repeat taps. It is enabled again one second after the request
        // completes or fails.
        b.setClickable(false);

        subscribeAndTrack(apiService.searchAnchor(Long.valueOf(this.targetUserId)),
                new HttpObserver<YloHttpBase<String>>() {
            @Override
            public void onResult(YloHttpBase<String> response) {
                // A result that arrives while paused does not open a new screen.
                if (!resumed)
                    return;

                if (response.yloWell()) {
                    // The data field is decrypted into a user object; its online flag and age go
                    // to the call screen.
                    YloUserInfo user = AppUtils.decryptJson(response.getData(), YloUserInfo.class);
                    if (user == null) {
                        AppUtils.showShortToast(YloActMessageCha.this.getString(StringIds.loadFailed));
                        return;
                    }
                    AppRouter.INSTANCE.navigateToCaller(YloActMessageCha.this,
                            Long.parseLong(targetUserId),
                            targetAvatar, targetNickName,
                            user.getOnline(), user.getAge());
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                b.postDelayed(() -> b.setClickable(true), 1000);
            }

            @Override
            public void onComplete() {
                b.postDelayed(() -> b.setClickable(true), 1000);
            }
        });
    }

    public final void sendText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Non-VIP users need free messages left
        if (!UserSession.getInstance().isVip() && remainingCount <= 0) {
            showToast(StringIds.textNeedsVip);
            return;
        }

        // The field is cleared before sending. remainingCount is not lowered here; it drops in
        // onSendSuccess.
        inputEditText.setText("");

        MessageSender.sendText(targetUserId, content);
    }

    public final void sendImages(List<String> paths) {
        // A null callback means no token; createUploadCallback has already shown a message.
        RongIMClient.SendImageMessageWithUploadListenerCallback listener = createUploadCallback();
        if (listener == null) {
            return;
        }

        // Only the first path is sent.
        MessageSender.sendImageMessage(targetUserId, paths.get(0), listener);
    }

    public final void pickImage() {
        // The permission set depends on the Android version (see getStoragePermissions). A reason
        // dialog, a forward-to-settings dialog and then openImagePicker run through PermissionX.
        PermissionBuilder builder = PermissionX.init(this).permissions(getStoragePermissions());

        builder.onExplainRequestReason((showable, deniedPermissions) -> requestStoragePermission(showable, deniedPermissions));

        builder.onForwardToSettings((showable, deniedPermissions) -> requestPermissionsSimple(showable, deniedPermissions));

        builder.request((allGranted, grantedPermissions, deniedPermissions) -> openImagePicker(allGranted, grantedPermissions, deniedPermissions));
    }

    private void openImagePicker(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
        if (allGranted) {
            // Android 13+ has a system photo picker; older versions use the EasyPhotos album
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The system picker result goes through intentLauncher to onPickResult.
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                intentLauncher.launch(intent);
            } else {
                AlbumBuilder picker = EasyPhotos.createAlbum(
                        this, false, false, GlideImageLoader.getInstance());
                // The puzzle and clean menus are turned off in the album. Request code 8888 is the
                // one onActivityResult checks for.
                picker.setPuzzleMenu(false);
                picker.setCleanMenu(false);
                picker.start(8888);
            }
        } else {
            // A denied permission shows the storage reason message instead of a picker.
            MessageDialog.showMessageOnly(this, StringIds.storagePermissionReason);
        }
    }

    // Turns a file or content Uri into a file path, or "" if none is found
    public static String resolveFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();

        // A missing scheme is treated like a file Uri and its path is returned as is.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        } else if ("content".equals(scheme)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

            String filePath = "";
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the provider has no DATA column.
                    int columnIndex = cursor.getColumnIndexOrThrow
                            (MediaStore.Images.Media.DATA);
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            // Retry with a query that projects all columns
            if (TextUtils.isEmpty(filePath)) {
                filePath = queryDataPath(context, uri);
            }

            return filePath;
        }

        // Other schemes yield "", and callers skip sending on an empty path.
        return "";
    }

    public static String queryDataPath(Context context, Uri uri) {
        // A null projection asks for all columns; the path is still read from the DATA column.
        // With no row or no cursor the result is "". getString may return null, which
        // TextUtils.isEmpty in onPickResult also treats as empty.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                filePath = cursor.getString(index);
            }
            cursor.close();
        }
        return filePath;
    }

    // Sets up the free message counter bar shown to non-VIP users
    public final void initChatBar() {
        View chatBarLayout = findViewById(ViewIds.chatBar);
        countText = findViewById(ViewIds.freeCountText);

        findViewById(ViewIds.freeCountTip).setOnClickListener(this::onPromptClick);

        // The bar is hidden for 100001 and for VIP users. Others see a count of 0 until the server
        // answers. fetchRemainingCount returns early for the hidden cases anyway.
        if ("100001".equals(targetUserId) || UserSession.getInstance().isVip()) {
            chatBarLayout.setVisibility(View.GONE);
        } else {
            updateCountText(0);
            chatBarLayout.setVisibility(View.VISIBLE);
        }

        fetchRemainingCount(0);
    }

    private void onPromptClick(View v) {
        showToast(StringIds.textNeedsVip);
    }

    public final void updateCountText(int value) {
        // Negative values show as 0. Only counts above 1 use the plural string. For example, -2
        // becomes 0 and uses freeMessagesLeftOne with "0".
        int count = Math.max(value, 0);
        int stringId = count > 1 ? StringIds.freeMessagesLeftMany : StringIds.freeMessagesLeftOne;
        countText.setText(getString(stringId, String.valueOf(count)));
    }

    // Type 0 queries the used free messages, other types report a sent one
    public final void fetchRemainingCount(int type) {
        boolean isVip = UserSession.getInstance().isVip();
        if ("100001".equals(targetUserId) || isVip) {
            return;
        }

        // Only type 0 changes remainingCount. Type 1 responses are ignored, and network errors are
        // silent.
        subscribeAndTrack(apiService.reportFreeTextMessage(type),
                new HttpObserver<YloHttpBase<Integer>>() {
                    @Override
                    public void onResult(YloHttpBase<Integer> response) {
                        if (response.yloWell()) {
                            if (type == 0) {
                                int count = response.getData();
                                // Five free messages minus the ones already used
                                remainingCount = 5 - count;
                            }
                        }

                        // On a failed response for type 0, the text is still refreshed with the
                        // previous remainingCount.
                        if (type == 0) {
                            updateCountText(remainingCount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void showToast(int messageId) {
        // Shows the VIP list dialog with the given message rather than a toast.
        VipListDialog.show(this, messageId);
    }

    private void onSendSuccess(Message model) {
        // Places the sent message in the list before the free count is changed.
        handleSentMessage(model);

        // Gift and video call messages do not use up free messages
        if (model.getContent() != null
                &&
                (model.getContent() instanceof YloPrizeMsg
                        || model.getContent() instanceof YloVideoCallStatusMsg)) {
            return;
        }

        // The count is lowered locally right away, for example 2 to 1, which shows the singular
        // text. The server report runs only while resumed.
        updateCountText(--remainingCount);
        if (resumed) {
            fetchRemainingCount(1);
        }
    }

    private void onSendError(Message e) {
        // Failed sends without a target are dropped. A failed send for this chat replaces its
        // pending copy, so the failure state is shown.
        if (e == null || e.getTargetId() == null) {
            return;
        }

        String targetId = RongChatHelper.getServerName(e.getTargetId());
        if (targetUserId.equals(targetId)) {
            handleSentMessage(e);
        }
    }

    public final void handleSentMessage(Message message) {
        // Runs before the target check, so any send result reports the newest received message.
        reportLastReceived();

        String targetId = RongChatHelper.getServerName(message.getTargetId());
        if (!targetUserId.equals(targetId)) {
            return;
        }

        // A pending copy with the same id or sent time is updated in place; otherwise the message
        // is added at the end.
        if (replaceMessage(message)) {
            return;
        }

        appendMessage(message);
    }

    // Reports the newest received message, unless the newest message is an outgoing one
    public final void reportLastReceived() {
        if (AppUtils.isEmpty(messages)) {
            return;
        }

        // Scans from the newest item. It stops at a null or outgoing message and skips video-call
        // status messages. For example, with [incoming A, incoming B, call status C], B is
        // reported. Only one report is made.
        for (int position = messages.size() - 1; position >= 0; position--) {
            if (!(messages.get(position) instanceof Message)) {
                continue;
            }

            Message target = (Message) messages.get(position);
            if (target == null || target.getMessageDirection() == null) {
                break;
            }

            if (target.getMessageDirection().getValue() == Message.MessageDirection.SEND.getValue()) {
                break;
            }

            if (target.getContent() instanceof YloVideoCallStatusMsg) {
                continue;
            }

            YloMessageExtra extra = MessageReceiver.parseExtra(target);
            if (extra != null) {
                reportReadStatus(extra.getSid(), extra.getMsgId());
            }
            return;
        }
    }

    public final void reportReadStatus(Long id, String msgId) {
        // Fire-and-forget: results and errors are ignored.
        subscribeAndTrack(apiService.pauseChatMsg(id, msgId),
                new HttpObserver<YloHttpBase<Boolean>>() {
                    @Override
                    public void onResult(YloHttpBase<Boolean> response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void sendGift(YloGiftResource gift, String targetId) {
        YloGiftParams giftParams = new YloGiftParams();
        giftParams.setGiftId(gift.getGiftId());
        giftParams.setRecvId(Long.parseLong(targetId));
        // The sign is the MD5 of the target id, the app marker and the gift id joined in that
        // order.
        String sign = AppUtils.md5(targetId + AppConfig.getAppMarker() + gift.getGiftId());
        giftParams.setSign(sign);

        subscribeAndTrack(apiService.sendGift(giftParams), new HttpObserver<YloHttpBase<YloGiftSend>>() {
            @Override
            public void onResult(YloHttpBase<YloGiftSend> response) {
                if (response.yloWell()) {
                    YloGiftSend giftSend = response.getData();

                    // On success the diamond cost is deducted from the local balance before the
                    // selector shows it again, then the grid closes and the gift name goes into
                    // the dialog queue.
                    UserSession.getInstance().deductBalance(gift.getDiamond());
                    giftSelector.updateBalance();

                    giftSelector.hide();
                    DialogQueue.getInstance().enqueue(YloActMessageCha.this, gift.getLocalName());

                    // Posts a prize message into the chat with the gift id and anchor income
                    // returned by the server, plus the gift's icon and name.
                    MessageSender.sendPrizeMessage(targetUserId,
                            giftSend.getGiftId(), gift.getIconUrl(),
                            giftSend.getAnchorIncome(),
                            gift.getName());
                } else {
                    // Server refusals show their message; network errors are silent.
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // Replaces the message with the same id or sent time; returns whether one was found
    public final Boolean replaceMessage(Message message) {
        int targetId = message.getMessageId();
        Items updated = new Items();
        updated.addAll(messages);
        for (int i = 0; i < messages.size(); ++i) {
            Object item = messages.get(i);
            if (!(item instanceof Message)) {
                continue;
            }

            Message model = (Message) updated.get(i);
            // Either a matching id or a matching sent time counts as a match, and the first match
            // wins. The loop reads from messages and casts from updated, which hold the same item
            // at each index up to the swap.
            if (model.getMessageId() != targetId && model.getSentTime() != message.getSentTime()) {
                continue;
            }

            updated.remove(i);
            updated.add(i, message);

            // The diff is dispatched while messages still holds the old state, so the adapter sees
            // both versions.
            ListDiffCallback.dispatchDiff(messageAdapter, messages, updated);

            messages.clear();
            messages.addAll(updated);

            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    public final void insertReceivedMessage(Message s) {
        if (s != null && s.getTargetId() != null) {
            String targetId = RongChatHelper.getServerName(s.getTargetId());
            if (targetUserId.equals(targetId)) {
                // Clears the unread count because the conversation is on screen, and gives the
                // reply view the message's extra before adding the message.
                RongChatHelper.clearUnread(targetUserId);
                replayView.setReplayData(MessageReceiver.parseExtra(s));
                appendMessage(s);
            }
        }
    }

    public final synchronized void insertHistory(int anchorId, List<Message> history) {
        Items next = new Items();
        next.addAll(messages);
        // Older history goes in front, so existing items keep their order after it.
        next.addAll(0, history);
        if (!AppUtils.isEmpty(history)) {
            // The last item of the page is its newest; its extra feeds the reply view.
            replayView.setReplayData(MessageReceiver.parseExtra(history.get(history.size() - 1)));
        }

        ListDiffCallback.dispatchDiff(messageAdapter, messages, next);

        messages.clear();
        messages.addAll(next);
        // A negative anchor means the first page was loaded
        if (anchorId < 0 && messages.size() > 0) {
            messageList.smoothScrollToPosition(messages.size() - 1);
        }
    }

    public final synchronized void appendMessage(Message message) {
        // Same copy, diff and refill pattern as insertHistory, then a scroll to the new last item.
        Items next = new Items();
        next.addAll(messages);
        next.add(message);

        ListDiffCallback.dispatchDiff(messageAdapter, messages, next);

        messages.clear();
        messages.addAll(next);
        messageList.smoothScrollToPosition(messages.size() - 1);
    }

    public final synchronized void removeMessage(Message message) {
        Items next = new Items();
        next.addAll(messages);
        // Removes the first item equal to the message, then diffs as in appendMessage.
        next.remove(message);

        ListDiffCallback.dispatchDiff(messageAdapter, messages, next);

        messages.clear();
        messages.addAll(next);
        messageList.smoothScrollToPosition(messages.size() - 1);
    }

    // Deletes the character or emoji in front of the cursor
    public final void deleteCharBeforeCursor() {
        int cursorPosition = inputEditText.getSelectionStart();
        StringBuilder contentBuilder = new StringBuilder(inputEditText.getText().toString());

        // Does nothing at the start of the text or when the cursor is past its end.
        if (cursorPosition <= 0 || cursorPosition > contentBuilder.length()) {
            return;
        }

        String before = contentBuilder.substring(0, cursorPosition);

        BreakIterator displayEmoji = BreakIterator.getCharacterInstance();
        displayEmoji.setText(before);
        // preceding returns the start of the last user-visible character, so an emoji made of
        // several chars goes in one step. For example, "ab" followed by a two-char emoji with the
        // cursor at 4 gives a start of 2, leaving "ab".
        int charRangeStart = displayEmoji.preceding(before.length());

        String end = contentBuilder.substring(cursorPosition);
        CharSequence leftContent = before.subSequence(0, charRangeStart);

        // setText fires the text watcher, which updates the send icon; the cursor is then put back
        // at the join point.
        inputEditText.setText(leftContent + end);

        inputEditText.setSelection(leftContent.length());
    }

    public void startCall(Long targetId) {
        // Calls are blocked for 100001. Others go through the block dialog, whose callback is
        // scheduleRefresh.
        if ("100001".equals(this.targetUserId)) {
            return;
        }
        BlockUserDialog.showBlockDialog(this, targetId, targetAvatar, this::scheduleRefresh);
    }

    private void onPickResult(ActivityResult result) {
        // A cancelled pick returns silently; missing data shows a load error.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }

        if (result.getData() == null) {
            AppUtils.showShortToast(StringIds.loadFailed);
            return;
        }

        Uri uri = result.getData().getData();
        String path = resolveFilePath(this, uri);
        // A Uri that resolves to no path is dropped without a message.
        if (!TextUtils.isEmpty(path)) {
            sendImages(Collections.singletonList(path));
        }
    }

    public static List<String> getStoragePermissions() {
        List<String> permissions = new ArrayList<>();

        // Android 13+ needs only READ_MEDIA_IMAGES; older versions ask for both external storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return permissions;
    }

    private void requestStoragePermission(
            ExplainScope showable,
            List<String> deniedPermissions) {
        // Shown when PermissionX decides the user should see a reason; it uses confirm and cancel
        // buttons.
        showable.showRequestReasonDialog(
                deniedPermissions,
                getString(StringIds.storagePermissionReason),
                getString(StringIds.permissionConfirm),
                getString(StringIds.permissionCancel));
    }

    private void requestPermissionsSimple(
            ForwardScope showable,
            List<String> deniedPermissions) {
        // Shown after a permanent denial; it has only a confirm button, which leads to the system
        // settings.
        showable.showForwardToSettingsDialog(
                deniedPermissions,
                getString(StringIds.storagePermissionReason),
                getString(StringIds.permissionConfirm));
    }

    // Returns null, after showing a message, when no upload token is stored
    public final RongIMClient.SendImageMessageWithUploadListenerCallback createUploadCallback() {
        YloTokenInfo tokenInfo = PrefsStore.getTokenInfo();
        if (tokenInfo == null) {
            MessageDialog.showMessageOnly(this, StringIds.uploadTokenMissing);
            return null;
        }
        // The callback gets this activity and the stored token.
        return new ImageUploadCallback(this, tokenInfo);
    }

    // Inserts the emoji at the cursor while the text is at most 98 characters long
    @Override
    public void onEmoticonSelected(int position, String emoji) {
        Editable editable = inputEditText.getText();
        // A limit of 98 lets a two-char emoji reach at most 100 characters. A null Editable also
        // shows the warning.
        if (editable == null || editable.toString().length() > 98) {
            Toast.makeText(this, this.getString(StringIds.inputTooLong), Toast.LENGTH_SHORT).show();
            return;
        }

        int cursorPosition = inputEditText.getSelectionStart();

        StringBuilder editBuilder = new StringBuilder(editable.toString());
        // Inserts at the selection start; the cursor is then placed right after the emoji.
        editBuilder.insert(cursorPosition, emoji);

        inputEditText.setText(editBuilder.toString());
        inputEditText.setSelection(cursorPosition + emoji.length());
    }

    @Override
    public void finish() {
        // Detaches the gift selector's listener on every finish path before the activity finishes.
        giftSelector.clearListener();
        super.finish();
    }

}
