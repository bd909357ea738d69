/*
 * Shows a connecting screen for a mock video message. The message arrives as JSON in the launch
 * intent, and the screen loads the caller's avatar and the current user's avatar and animates dots
 * after the connecting text. After three seconds it hands the same message to the mock chat
 * screen. Both timers go into the inherited disposables container, which finish clears; finish
 * also disconnects the chat manager. A post on the real-call event bus channel closes the screen
 * early.
 */
package com.fu.ylo.talk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.core.module.talk.im.ChatManager;
import app.util.JsonHelper;
import app.util.UserSession;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class YloActLoadingMock extends YloBaseActivityDark {

    /**
     * Deserialized from the intent extra in onCreate; jumpToChat serializes it again to launch the
     * chat screen.
     */
    public YloMockVideoMsg mockMsg;

    /**
     * Position in the dot cycle: it grows by one on each tick and is taken modulo the cycle
     * length, so ticks 0, 1, 2, 3 and 4 show one, two, three, zero, then one dot again.
     */
    public int dotIndex = 0;

    public static void start(YloMockVideoMsg yloMockVideoMsg) {
        // Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed; the extra key must match the one read in onCreate.
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActLoadingMock.class)
                .putExtra("yloMockVideoMsg", JsonHelper.getInstance().toJson(yloMockVideoMsg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ylo_zzz_layout_loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mockMsg = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("yloMockVideoMsg"), YloMockVideoMsg.class);
        YloToolsImageResLoad.loadBlurredImage(this, findViewById(ViewIds.loadingBackground), mockMsg.getAvatar());
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.loadingAvatar), mockMsg.getAvatar());
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.loadingGifTop, findViewById(ViewIds.loadingTopImage));
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.loadingGifBottom, findViewById(ViewIds.loadingBottomImage));
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.loadingMyAvatar), UserSession.getInstance().getUserInfo().getAvatar());

        // Fires once after three seconds on the main thread; if the screen finishes first,
        // clearing the disposables cancels it, so no chat screen is launched.
        io.reactivex.disposables.Disposable disposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::jumpToChat);
        disposables.add(disposable);
        // Using this activity as the lifecycle owner ties the observer to the screen's lifecycle.
        LiveEventBus.get("ylo_real_video_call_coming").observe(this, this::finishOnRealCall);

        dotIndex = 0;
        String[] dots = {".", "..", "...", ""};
        String text = getString(StringIds.connectingText);
        TextView viewById = findViewById(ViewIds.loadingText);

        // The first tick comes after 800 ms and then one every 800 ms, delivered on the main
        // thread because each tick updates the TextView.
        io.reactivex.disposables.Disposable disposableTwo = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> updateDots(dots, viewById, text, aLong));
        disposables.add(disposableTwo);
    }

    private void updateDots(String[] dots, TextView viewById, String text, Long aLong) throws Exception {
        viewById.setText(text + dots[dotIndex++ % dots.length]);
    }

    private void jumpToChat(Long bLong) throws Exception {
        // The chat screen is launched before finish, so the disconnect in finish also runs on this
        // normal path.
        YloActChatMock.launch(JsonHelper.getInstance().toJson(mockMsg));
        finish();
    }

    private void finishOnRealCall(Object o) {
        finish();
    }

    // Back is ignored while the call is loading.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and stops both the dot animation and the pending jump, whichever
        // path triggered finish.
        disposables.clear();
        ChatManager.holder.getManager().disconnect();
    }
}
