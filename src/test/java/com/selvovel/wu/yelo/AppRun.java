/*
 * Drives the app end to end under Robolectric against TestBackend, one step after another, keeping
 * the activities it reaches in fields. Each step runs through step(), which prints the step name
 * and, on any throwable, prints it with one frame and moves on. A later step that needs an earlier
 * screen then fails through need() with a readable message instead of a NullPointerException. Time
 * passes only through waitFor, which idles the main looper in 50 ms slices. next() turns an intent
 * the app started into a live activity, and screen() draws the window and its dialogs to a PNG
 * while listing the visible texts.
 */
package com.selvovel.wu.yelo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.MineFragment;
import app.dialog3.PolicyDialog;
import app.dialog3.UserShowListFragment;
import app.network.api.CallApi;
import app.ui.res.ViewIds;
import app.util.AppUtils;
import app.util.PrefsStore;

import com.fu.ylo.patch.view.YloActMatch;
import com.fu.ylo.talk.view.YloActCallerVideo;
import com.fu.ylo.talk.view.YloActChatVideo;
import com.fu.ylo.talk.view.YloActMessageCha;
import com.md.ylo.box.view.YloActBox;
import com.md.ylo.game.view.YloActGame;
import com.selvovel.wu.yelo.view.YloActCenterDiamond;
import com.selvovel.wu.yelo.view.YloActLoginWithAccount;
import com.selvovel.wu.yelo.view.YloActMain;
import com.selvovel.wu.yelo.view.YloActOpen;
import com.selvovel.wu.yelo.view.YloActSetting;
import com.selvovel.wu.yelo.view.YloActUserDetail;

import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program (not a test; surefire's patterns skip it): the backend replacement on loopback, then the app
 * from its launcher activity, walked as a person would. Each screen reached is saved to target/screens/NN-name.png
 * and its class and visible texts are printed. Run: mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppRun {

    /**
     * Like Runnable but allowed to throw checked exceptions, so step bodies can call waitFor, next
     * and screen directly.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * Relative path, resolved against the process working directory.
     */
    private final File screens = new File("target/screens");
    /**
     * Count of screenshots saved so far. It supplies the two-digit file prefix that keeps the
     * images sorted in the order they were taken.
     */
    private int shots;
    /**
     * How many toasts have already been printed, so each new toast is reported once.
     */
    private int toasts;
    /**
     * Screens reached by earlier steps and reused by later ones. A field stays null if its step
     * failed, and need() turns that null into an IllegalStateException naming the screen.
     */
    private YloActOpen open;
    private YloActMain main;
    private YloActUserDetail detail;

    @Test
    public void tour() {
        screens.mkdirs();
        // Clears images from earlier runs so the folder holds only this run's screens. listFiles
        // returns null when the path is not a directory, which happens if mkdirs failed.
        for (File old : screens.listFiles()) {
            old.delete();
        }
        // The backend starts before any activity is built, so the app's first request already
        // finds it.
        System.out.println("backend replacement on " + TestBackend.start());
        // Clearing the stored token makes the app start logged out, so the tour passes through the
        // agreement and login screens.
        PrefsStore.clearToken();

        step("launch screen", () -> {
            // setup() takes the activity through create, start, resume and visible.
            open = Robolectric.buildActivity(YloActOpen.class).setup().get();
            // Lets 1.7 s of waiting pass, so delayed tasks the launch screen posted have run
            // before the first screenshot.
            settle(1700);
            screen("launch", open);
        });
        step("agreement", () -> {
            // Clicks tc, then waits up to 3 s for a dialog belonging to this activity to be
            // showing.
            need(open, "the launch screen").findViewById(R.id.tc).performClick();
            waitFor(3000, () -> !showingDialogs(open).isEmpty());
            screen("agreement-dialog", open);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            settle(500);
            // getLatestDialog is fetched again before the second click, so if the first click
            // opened a newer dialog, that newer one is the one clicked.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            settle(1000);
            screen("login", open);
        });
        step("account login, main screen", () -> {
            need(open, "the login screen");
            // uf is clicked before ua. ua must then start YloActLoginWithAccount within 5 s, or
            // next() throws and the step is reported as not reached.
            open.findViewById(R.id.uf).performClick();
            settle(500);
            screen("login-agreed", open);
            open.findViewById(R.id.ua).performClick();
            Activity login = next(YloActLoginWithAccount.class, 5000);
            ((EditText) login.findViewById(R.id.mb)).setText("alice");
            ((EditText) login.findViewById(R.id.mc)).setText("alice123");
            screen("account-login", login);
            // After i4 is clicked, YloActMain gets 20 s to be started, the longest wait in the
            // tour.
            login.findViewById(R.id.i4).performClick();
            main = next(YloActMain.class, 20000);
            settle(1500);
            screen("main", main);
            // A PolicyDialog still open over the main screen is closed through its a5c view so it
            // does not cover the later tab screenshots.
            for (Dialog dialog : showingDialogs(main)) {
                if (dialog instanceof PolicyDialog) {
                    dialog.findViewById(R.id.a5c).performClick();
                }
            }
        });
        step("anchors tab", () -> {
            need(main, "the main screen").bottomNavigation.tab1Icon.performClick();
            // Waits until the first tab fragment exists and holds at least one user show, for up
            // to 10 s.
            waitFor(10000, () -> main.firstTabFragment != null && !main.firstTabFragment.userShows.isEmpty());
            settle(500);
            screen("tab-anchors", main);
        });
        step("match tab", () -> {
            need(main, "the main screen").bottomNavigation.centerIcon.performClick();
            settle(1500);
            screen("tab-match", main);
        });
        step("messages tab", () -> {
            need(main, "the main screen").bottomNavigation.tab3Icon.performClick();
            settle(1500);
            screen("tab-messages", main);
        });
        step("profile tab", () -> {
            need(main, "the main screen").bottomNavigation.tab4Icon.performClick();
            settle(1500);
            screen("tab-profile", main);
        });
        step("settings", () -> {
            // need() guards only the fragment; getView() is its root view, and a9d is looked up
            // inside it.
            need(main.fourthTabFragment, "the profile tab").getView().findViewById(R.id.a9d).performClick();
            screen("settings", next(YloActSetting.class, 5000));
        });
        step("anchor detail", () -> {
            need(main, "the main screen").bottomNavigation.tab1Icon.performClick();
            UserShowListFragment anchors = need(main.firstTabFragment, "the anchors tab");
            settle(500);
            // cardOf falls back to the first card when no nickname matches, so the step still
            // opens some anchor's detail.
            need(cardOf(anchors, "Dewi"), "an anchor card").findViewById(R.id.avatar).performClick();
            detail = next(YloActUserDetail.class, 5000);
            // Waits up to 8 s for the a6z text to be non-empty before the screenshot.
            waitFor(8000, () -> text(detail, R.id.a6z).length() > 0);
            settle(1000);
            screen("anchor-detail", detail);
        });
        step("chat", () -> {
            need(detail, "the anchor detail").findViewById(R.id.i8).performClick();
            Activity chat = next(YloActMessageCha.class, 5000);
            settle(1500);
            ((EditText) chat.findViewById(ViewIds.inputEdit)).setText("Hi Dewi!");
            // inputEdit and sendButton come from app.ui.res.ViewIds, while the other ids in the
            // tour come from R.
            chat.findViewById(ViewIds.sendButton).performClick();
            settle(1500);
            screen("chat", chat);
        });
        step("video call", () -> {
            // Granted through the application shadow before the call screen opens, so its
            // permission checks find both permissions held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // A one-element array lets the anonymous listener hand the invitation back to the
            // step's code, because an inner class can only capture effectively final locals.
            RemoteInvitation[] invited = new RemoteInvitation[1];
            RtmPeer peer = new RtmPeer() {
                @Override public void onRemoteInvitationReceived(RemoteInvitation i) { invited[0] = i; }
            };
            // A second RtmClient logs in with the same uid that later acts on the backend through
            // apiAs. It is registered as the call listener, so it receives the caller's remote
            // invitation.
            RtmClient dewi = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", peer);
            dewi.getRtmCallManager().setEventListener(peer);
            dewi.login(null, "200002", null);
            need(detail, "the anchor detail").findViewById(R.id.ui).performClick();
            YloActCallerVideo caller = next(YloActCallerVideo.class, 5000);
            settle(2500);
            screen("video-call", caller);
            // Fails the step if no invitation arrived during the 2.5 s settle.
            need(invited[0], "Dewi's invitation");
            // The callee accepts on the backend first, with the id AppUtils.parseGiftId reads from
            // the invitation's channel id, and then through RTM. blockingFirst makes the step wait
            // for the backend reply.
            TestBackend.apiAs(200002L, CallApi.class).acceptCall(AppUtils.parseGiftId(invited[0].getChannelId())).blockingFirst();
            dewi.getRtmCallManager().acceptRemoteInvitation(invited[0], null);
            YloActChatVideo chat = next(YloActChatVideo.class, 5000);
            settle(1500);
            screen("video-chat", chat);
            // Hanging up opens a dialog, and its stopButton confirms the hang-up.
            chat.hangupButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.stopButton).performClick();
            settle(1500);
            // Releases the callee's RTM client once the call has been ended.
            dewi.release();
        });
        step("match", () -> {
            need(main, "the main screen").bottomNavigation.centerIcon.performClick();
            settle(500);
            need(main.secondTabFragment, "the match tab").getView().findViewById(R.id.a7w).performClick();
            YloActMatch match = next(YloActMatch.class, 5000);
            // Waits up to 15 s for matchSuccessDialog to become visible.
            waitFor(15000, () -> match.matchSuccessDialog.getVisibility() == View.VISIBLE);
            settle(1000);
            screen("match-success", match);
            match.findViewById(R.id.ylo_dlg_suc_close).performClick();
            settle(500);
        });
        step("diamond center", () -> {
            need(main, "the main screen").bottomNavigation.tab4Icon.performClick();
            MineFragment mine = need(main.fourthTabFragment, "the profile tab");
            settle(500);
            mine.getView().findViewById(R.id.a8z).performClick();
            Activity diamonds = next(YloActCenterDiamond.class, 5000);
            // ig is clicked only after a click listener has been set on it; with no listener,
            // performClick would do nothing.
            waitFor(8000, () -> diamonds.findViewById(R.id.ig).hasOnClickListeners());
            settle(1000);
            screen("diamond-center", diamonds);
            diamonds.findViewById(R.id.ig).performClick();
            // The dialog that ig opens must be showing within 8 s, so the next screenshot includes
            // it.
            waitFor(8000, () -> !showingDialogs(diamonds).isEmpty());
            settle(1500);
            screen("recharge-dialog", diamonds);
        });
        step("fruit game", () -> {
            need(main, "the main screen").bottomNavigation.centerIcon.performClick();
            settle(500);
            // hy in the match tab opens the game activity, which gets 3 s to draw before its
            // screenshot.
            need(main.secondTabFragment, "the match tab").getView().findViewById(R.id.hy).performClick();
            Activity game = next(YloActGame.class, 5000);
            settle(3000);
            screen("fruit-game", game);
        });
        step("lucky box", () -> {
            need(main, "the main screen").bottomNavigation.tab4Icon.performClick();
            settle(500);
            // a93 in the profile tab opens YloActBox.
            need(main.fourthTabFragment, "the profile tab").getView().findViewById(R.id.a93).performClick();
            Activity box = next(YloActBox.class, 5000);
            settle(3000);
            screen("lucky-box", box);
        });
        // Printed whether or not any step failed, since step() catches every throwable.
        System.out.println("tour done: " + shots + " screens in " + screens.getAbsolutePath());
    }

    private void step(String name, Step step) {
        System.out.println("== " + name);
        // Catching Throwable rather than Exception keeps assertion errors and other Errors from
        // ending the tour.
        try {
            step.run();
            // Toasts are printed here only if the step finished without throwing.
            toasts();
        } catch (Throwable e) {
            System.out.println("   not reached: " + e);
            for (StackTraceElement at : e.getStackTrace()) {
                // Prints only the first frame outside org., java, sun. and jdk. classes; the java
                // prefix also covers javax. That frame is in app or tour code.
                if (!at.getClassName().startsWith("org.") && !at.getClassName().startsWith("java")
                        && !at.getClassName().startsWith("sun.") && !at.getClassName().startsWith("jdk.")) {
                    System.out.println("     at " + at);
                    break;
                }
            }
        }
    }

    /**
     * Returns the value unchanged when it is non-null, so the check can wrap an expression inline.
     */
    private static <T> T need(T value, String what) {
        if (value == null) {
            throw new IllegalStateException(what + " was not reached");
        }
        return value;
    }

    /** Runs the main looper for the given wall time (its clock moves with it), or until the condition holds. */
    private static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while each pass idles 50 ms of looper time and sleeps
        // at least 20 ms. A 1000 ms wait therefore makes about 50 passes and can move the looper
        // clock about 2.5 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after each idle. With millis of 0 or less the loop never
            // runs, and false is returned without checking.
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives background threads time to post their results to the main
            // looper before the next idle.
            Thread.sleep(20);
        }
        return false;
    }

    private static void settle(long millis) throws InterruptedException {
        // A condition that never holds makes waitFor use the full time.
        waitFor(millis, () -> false);
    }

    /** Waits for the app to start the given activity, then creates it from the intent the app sent. */
    private <T extends Activity> T next(Class<T> cls, long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the lambda can store the matching intent.
        Intent[] found = new Intent[1];
        waitFor(millis, () -> {
            Intent intent;
            // Drains every started intent. Those for other activities are printed and dropped, so
            // a later next() call will not see them.
            while (found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null) {
                // Matches on the component's class name. An intent with no component is only
                // printed.
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                } else {
                    System.out.println("   (also started: " + intent + ")");
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) {
            throw new IllegalStateException(cls.getSimpleName() + " was not started");
        }
        // Robolectric only records startActivity, so the activity is built here from the recorded
        // intent.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    private static View cardOf(UserShowListFragment anchors, String name) {
        // Only children currently attached to the list are searched, so an anchor scrolled out of
        // view is not found. Children without an avatar view are skipped.
        RecyclerView list = anchors.recyclerView;
        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.findViewById(R.id.avatar) == null) {
                continue;
            }
            if (first == null) {
                first = card;
            }
            if (name.equals(text(card, R.id.nickname))) {
                return card;
            }
        }
        // Null only when no attached child has an avatar view; need() then fails the step.
        return first;
    }

    private static String text(Object root, int id) {
        // Accepts an Activity or a View; any other object throws ClassCastException. A missing or
        // non-text view gives an empty string.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static List<Dialog> showingDialogs(Activity activity) {
        List<Dialog> dialogs = new ArrayList<>();
        // getShownDialogs keeps every dialog shown so far. isShowing drops the closed ones, and
        // contains drops repeats.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may be a wrapper around the activity. It is unwrapped until an
            // Activity or a non-wrapper is reached, then compared with the activity by identity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity && !dialogs.contains(dialog)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /** Saves the activity's window (and its dialogs on top) as a PNG and prints what it shows. */
    private void screen(String name, Activity activity) throws Exception {
        // Idles the looper so pending layout and posted work finish before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, because createBitmap throws on a zero width or
        // height, as with a window not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("   screen " + activity.getClass().getName());
        System.out.println("     texts: " + String.join(" | ", texts));
        for (Dialog dialog : showingDialogs(activity)) {
            View window = dialog.getWindow().getDecorView();
            // A 60% opaque black layer dims everything drawn so far beneath each dialog. With two
            // dialogs, the lower one is dimmed again by the second layer.
            canvas.drawColor(0x99000000);
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // The vertical position follows the dialog's gravity. A 400 px window in the 1520 px
            // tall bitmap (760 dp at xhdpi) goes at 1120 for BOTTOM, 0 for TOP and 560 otherwise.
            // The window is always centred horizontally.
            int top = gravity == Gravity.BOTTOM ? bitmap.getHeight() - window.getHeight()
                    : gravity == Gravity.TOP ? 0 : (bitmap.getHeight() - window.getHeight()) / 2;
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, top);
            window.draw(canvas);
            canvas.restore();
            List<String> dialogTexts = new ArrayList<>();
            collect(window, dialogTexts);
            System.out.println("     dialog " + dialog.getClass().getName() + ": " + String.join(" | ", dialogTexts));
        }
        // Toasts shown before this screenshot are printed next to it.
        toasts();
        // %02d pads the counter: shot 2 named agreement-dialog becomes 02-agreement-dialog.png,
        // and from 100 on the prefix grows to three digits.
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("     saved " + file.getPath());
    }

    private void toasts() {
        // Compared with the count already printed. If several toasts appeared since, only the
        // latest text is printed, but the count moves past all of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View view, List<String> texts) {
        // Returns before recursing, so nothing under an INVISIBLE or GONE view is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            // An empty EditText is listed by its hint in brackets, as [hint], so empty inputs
            // still appear in the output.
            if (text.trim().isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.trim().isEmpty()) {
                // Runs of whitespace, newlines included, become single spaces, so each text stays
                // on one line of the printed list.
                texts.add(text.trim().replaceAll("\\s+", " "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
