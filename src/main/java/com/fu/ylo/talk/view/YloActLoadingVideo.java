/*
 * Shows a connecting screen before a video chat. The launch intent carries the token, channel id,
 * viewer id, avatar, nickname and caller flag; onCreate copies these into fields, loads the
 * avatars and animations, and starts the dot cycle after the connecting text. After three seconds,
 * jumpToChat passes the fields to the video chat screen and finishes, and finish disconnects the
 * chat manager.
 */
package com.fu.ylo.talk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.core.module.talk.im.ChatManager;
import app.util.UserSession;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class YloActLoadingVideo extends YloBaseActivityDark {

    /**
     * Filled only in onCreate from the intent extras and read later by jumpToChat.
     */
    public String token;
    public String avatarUrl;
    public String nickName;
    public Long viewerId;
    public Long channelId;
    public boolean isCaller = false;

    /**
     * Index into the dot cycle, taken modulo its length: ticks 0 to 4 show one, two, three, zero,
     * then one dot.
     */
    public int dotIndex = 0;

    public static void start(String token, Long channelId, Long viewerId, String imageUrl, boolean isCaller, String nickName) {
        // Needs FLAG_ACTIVITY_NEW_TASK because it starts from the application context; each extra
        // key must match the key read in onCreate, including the viewer id stored under
        // viewedIdYlo.
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActLoadingVideo.class)
                .putExtra("nickNameYlo", nickName)
                .putExtra("isCallerYlo", isCaller)
                .putExtra("viewedIdYlo", viewerId)
                .putExtra("tokenYlo", token)
                .putExtra("avatarYlo", imageUrl)
                .putExtra("channelIdYlo", channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ylo_zzz_layout_loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        token = getIntent().getStringExtra("tokenYlo");
        avatarUrl = getIntent().getStringExtra("avatarYlo");
        nickName = getIntent().getStringExtra("nickNameYlo");
        // A missing id becomes 0 through the default value and is boxed into the Long field, so it
        // is never null.
        viewerId = getIntent().getLongExtra("viewedIdYlo", 0);
        channelId = getIntent().getLongExtra("channelIdYlo", 0);
        isCaller = getIntent().getBooleanExtra("isCallerYlo", false);

        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.loadingAvatar), avatarUrl);
        YloToolsImageResLoad.loadBlurredImage(this, findViewById(ViewIds.loadingBackground), avatarUrl);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.loadingGifTop, findViewById(ViewIds.loadingTopImage));
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.loadingGifBottom, findViewById(ViewIds.loadingBottomImage));
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.loadingMyAvatar), UserSession.getInstance().getUserInfo().getAvatar());

        // A one-shot three-second delay before moving on to the chat screen; it is kept in the
        // inherited disposables container.
        io.reactivex.disposables.Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::jumpToChat);
        disposables.add(disposable);


        dotIndex = 0;
        String[] dots = {".", "..", "...", ""};
        String text = getString(StringIds.connectingText);
        TextView viewById = findViewById(ViewIds.loadingText);

        // Ticks are delivered on the main thread because they update the TextView; the first comes
        // after 800 ms.
        io.reactivex.disposables.Disposable disposableTwo = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateDots(dots, viewById, text, aLong));
        disposables.add(disposableTwo);

    }

    private void updateDots(String[] dots, TextView viewById, String text, Long aLong) throws Exception {
        viewById.setText(text + dots[dotIndex++ % dots.length]);
    }

    private void jumpToChat(Long bLong) throws Exception {
        // The argument order differs from this class's start: here the nickname follows the
        // avatar, and the caller flag comes after the nickname.
        YloActChatVideo.start(token, channelId, viewerId, avatarUrl, nickName, isCaller, false);
        finish();
    }

    // Back is ignored while the call is loading.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every finish, including the one that jumpToChat triggers
        // after launching the chat screen.
        ChatManager.holder.getManager().disconnect();
    }

}
