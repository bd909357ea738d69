/*
 * Posts local Android notifications for incoming chat messages and for three rotating reminder
 * kinds, and runs the reminders on timers. Every show method first calls shouldSkipNotification,
 * which also lazily creates the shared NotificationManagerCompat and advances the request counter
 * used for PendingIntents. Each then creates a channel, builds a styled notification tagged with
 * the reminder category, and posts it. scheduleNotifications sends the reminder type codes 10, 11
 * and 12 through showNotificationByType on the main thread and re-queues itself, while
 * resetSchedule clears the pending timers. Static counters rotate message text and images across
 * calls, and notifiedUsers stops user-show alerts from repeating a user.
 */
package app.reminder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloPrizeMsg;
import com.fu.ylo.common.bean.YloRemoteUserInfo;
import com.fu.ylo.common.bean.YloSystemVoiceMsg;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.talk.view.YloActMessageCha;
import com.selvovel.wu.yelo.R;
import com.selvovel.wu.yelo.view.YloActMain;
import com.selvovel.wu.yelo.view.YloActUserDetail;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.RealmStore;
import app.util.RongChatHelper;
import app.util.AppUtils;
import app.util.UserSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ReminderNotifier {

    /**
     * Shared by every show method and created lazily in isNotificationEnabled; until that runs
     * getNotificationManager returns null, so each notify call depends on shouldSkipNotification
     * having run first.
     */
    @SuppressLint("StaticFieldLeak")
    public static NotificationManagerCompat notificationManager;
    /**
     * Rotation counters that pick an array entry by modulo: rechargeIndex and guideIndex advance
     * after each posted notification of their kind, and userIndex after each posted user-show
     * notification.
     */
    public static int rechargeIndex = 0;
    public static int guideIndex = 0;
    public static int userIndex = 0;
    /**
     * Resolved once during class initialization, so YloBaseApplication.appContext must already be
     * set when this class is first touched.
     */
    public static final String systemName = YloBaseApplication.appContext.getString(R.string.o3);
    public static final String adminName = YloBaseApplication.appContext.getString(R.string.p6);
    /**
     * Incremented on every shouldSkipNotification call, even when that call then skips, and used
     * as the PendingIntent request code so intents from different calls stay distinct instead of
     * matching one another.
     */
    public static int requestCode = 0;
    /**
     * Keys are user ids already shown in a user-show notification; the value is only a marker, and
     * no entry is removed here.
     */
    public static final Map<Long, String> notifiedUsers = new HashMap<>();
    /**
     * Holds the pending reminder timers; clear() in resetSchedule disposes them and leaves the
     * container usable for the next round.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();

    public static NotificationManagerCompat getNotificationManager() {
        return notificationManager;
    }

    /**
     * Builds the manager from the application context, so the static field keeps no activity
     * reachable.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
        }
        return notificationManager.areNotificationsEnabled();
    }

    public static boolean isAppForeground() {
        return hasVisibleActivity();
    }

    /**
     * Any positive value of the started-activity counter in YloBaseApplication counts as a visible
     * activity.
     */
    public static boolean hasVisibleActivity() {
        return YloBaseApplication.startedActivityCount.get() > 0;
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public static Map getNotifiedUsers() {
        return notifiedUsers;
    }

    public static int nextUserIndex() {
        return userIndex++;
    }

    /**
     * Returns true, meaning skip, when notifications are disabled for the app, an activity is
     * visible, or the basic data reports review mode; the request-code bump comes first, so every
     * attempt uses up one code.
     */
    public static boolean shouldSkipNotification(Context context) {
        requestCode++;
        return !isNotificationEnabled(context) || hasVisibleActivity() || UserSession.getInstance().getBasicData().isAppReviewMode();
    }

    public static void cancelAll() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * isCancel is unboxed, so null throws. True only cancels pending timers; false cancels and
     * then starts a fresh round, so repeated calls with false still leave a single round pending.
     */
    public static void resetSchedule(Boolean isCancel) {
        disposables.clear();
        if (isCancel) return;
        scheduleNotifications();
    }

    public static NotificationCompat.Builder applyReminderCategory(NotificationCompat.Builder builder) {
        setReminderCategory(builder);
        return builder;
    }

    /**
     * "reminder" is the platform reminder category string; it is set only from API 23, and the
     * same builder is returned for chaining.
     */
    public static NotificationCompat.Builder setReminderCategory(NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCategory("reminder");
        }
        return builder;
    }

    /**
     * Codes 10, 11 and 12 select the recharge, guide and user-show reminders, each given the
     * application context; any other value does nothing.
     */
    public static void showNotificationByType(int type) {
        switch (type) {
            case 10:
                showRechargeNotification(YloBaseApplication.appContext);
                break;
            case 11:
                showGuideNotification(YloBaseApplication.appContext);
                break;
            case 12:
                showUserShowNotification(YloBaseApplication.appContext);
                break;
        }
    }

    /**
     * Returns early when skipped, when the mapped server name is empty or equals "100001", or when
     * no cached user info with an avatar exists; the notification itself is built only after the
     * avatar bitmap loads.
     */
    public static void showChatNotification(Message m, Context context) {
        if (shouldSkipNotification(context)) return;
        String targetId = RongChatHelper.getServerName(m.getTargetId());
        if (TextUtils.isEmpty(targetId)) return;
        if ("100001".equals(targetId)) return;
        String message = buildMessageText(targetId, m.getContent());
        YloRemoteUserInfo userInfo = RealmStore.findRemoteUserInfo(targetId);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) return;
        String nickName = userInfo.getNickName();
        String avatar = userInfo.getAvatar();
        String type = context.getString(R.string.k7);
        String description = context.getString(R.string.k3);
        // Captured now because the callback runs later, after other calls may have advanced the
        // shared counter.
        final int chatRequestCode = getRequestCode();
        // If the image load fails, onResourceReady never runs and nothing is posted.
        Glide.with(context)
                .asBitmap()
                .load(avatar)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Checked again because an activity may have started while the avatar was
                        // loading.
                        if (isAppForeground()) return;
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(nickName);
                        bigTextStyle.bigText(message);
                        Intent targetIntent = new Intent(context, YloActMessageCha.class);
                        targetIntent.putExtra("RouterArg_UserId", targetId)
                                .putExtra("RouterArg_Avatar", avatar)
                                .putExtra("RouterArg_NickName", nickName);
                        PendingIntent contentIntent;
                        // From Android 12 a PendingIntent must declare its mutability, so
                        // FLAG_IMMUTABLE is used there; earlier versions use FLAG_UPDATE_CURRENT,
                        // which replaces the extras of a matching existing intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            contentIntent = PendingIntent.getActivity(context, chatRequestCode, targetIntent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            contentIntent = PendingIntent.getActivity(context, chatRequestCode, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        Context appCompatContext = context.getApplicationContext();
                        // The channel is created again on every post; all chat notifications share
                        // the "yloMsgCId" channel.
                        AppUtils.createNotificationChannel("yloMsgCId", type, description, context.getApplicationContext());
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appCompatContext, "yloMsgCId");
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setStyle(bigTextStyle);
                        notificationBuilder.setContentTitle(nickName);
                        notificationBuilder.setContentText(message);
                        notificationBuilder.setSmallIcon(R.mipmap.dl);
                        notificationBuilder.setLargeIcon(bitmap);
                        notificationBuilder.setContentIntent(contentIntent);
                        // -1 is DEFAULT_ALL (sound, vibration and lights) and 0 is
                        // PRIORITY_DEFAULT; both take effect on versions without channels.
                        notificationBuilder.setDefaults(-1);
                        notificationBuilder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b5));
                        notificationBuilder.setPriority(0);
                        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                        Notification notification = applyReminderCategory(notificationBuilder).build();
                        // The numeric sender id is the notification id, so a newer message from
                        // the same sender replaces the older one; a non-numeric id makes parseInt
                        // throw.
                        getNotificationManager().notify(Integer.parseInt(targetId), notification);
                    }
                });
    }

    /**
     * Opens the main screen with the showRechargeDialog extra set.
     */
    public static void showRechargeNotification(Context context) {
        if (shouldSkipNotification(context)) return;
        String[] checkedMessages = context.getResources().getStringArray(R.array.d);
        String title = context.getString(R.string.k8);
        String description = context.getString(R.string.k4);
        // Message and picture share one counter but rotate over separate arrays: with three
        // pictures and rechargeIndex 4, picture 4 % 3 = 1, the second image, is used. An empty
        // message array makes the modulo throw.
        String message = checkedMessages[rechargeIndex % checkedMessages.length];
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        Resources resources = context.getResources();
        final int[] imageIds = {R.mipmap.di, R.mipmap.dj, R.mipmap.dk};
        final int resId = imageIds[rechargeIndex % imageIds.length];
        bigPictureStyle.bigPicture(BitmapFactory.decodeResource(resources, resId));
        bigPictureStyle.setBigContentTitle(title);
        Intent targetIntent = new Intent(context, YloActMain.class);
        targetIntent.putExtra("showRechargeDialog", true);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, getRequestCode(), targetIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, getRequestCode(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Context appCompatContext = context.getApplicationContext();
        AppUtils.createNotificationChannel("yloRechargeCId", title, description, context.getApplicationContext());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appCompatContext, "yloRechargeCId");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setStyle(bigPictureStyle);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.mipmap.dl);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dh));
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b5));
        notificationBuilder.setPriority(0);
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        Notification notification = applyReminderCategory(notificationBuilder).build();
        // The fixed id 333 makes each new recharge reminder replace the previous one rather than
        // stack.
        getNotificationManager().notify(333, notification);
        // Advanced only after posting, so a skipped call leaves the same message and picture for
        // the next attempt.
        rechargeIndex++;
    }

    /**
     * Shows the first listed user not yet notified, with a rotating compliment as its text;
     * returns when skipped or when no such user remains.
     */
    public static void showUserShowNotification(Context context) {
        if (shouldSkipNotification(context)) return;
        final YloUserShow userShow = findUnnotifiedUserShow();
        if (userShow == null) return;
        String[] compliments = context.getResources().getStringArray(R.array.b);
        String title = context.getString(R.string.k5);
        String description = context.getString(R.string.k1);
        // Picked now from userIndex, which advances only after a post, so a failed avatar load
        // leaves the same compliment for the next try.
        String message = compliments[userIndex % compliments.length];
        Glide.with(context)
                .asBitmap()
                .load(userShow.getAvatar())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Returns without marking the user when an activity became visible during
                        // the load, so the same user is picked again next time.
                        if (isAppForeground()) return;
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.setBigContentTitle(title);
                        bigTextStyle.bigText(message);
                        Intent targetIntent = new Intent(context, YloActUserDetail.class);
                        targetIntent.putExtra("RouterArg_UserId", userShow.getUid())
                                .putExtra("RouterArg_NickName", userShow.getNickName())
                                .putExtra("RouterArg_Avatar", userShow.getAvatar())
                                .putExtra("RouterArg_Online", userShow.getOnline());
                        PendingIntent contentIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The request code is read when the bitmap arrives, so it reflects any
                            // counter bumps made while the avatar loaded.
                            contentIntent = PendingIntent.getActivity(context, getRequestCode(), targetIntent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            contentIntent = PendingIntent.getActivity(context, getRequestCode(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        Context appCompatContext = context.getApplicationContext();
                        AppUtils.createNotificationChannel("yloMessageCId", title, description, context.getApplicationContext());
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appCompatContext, "yloMessageCId");
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setStyle(bigTextStyle);
                        notificationBuilder.setContentTitle(title);
                        notificationBuilder.setContentText(message);
                        notificationBuilder.setSmallIcon(R.mipmap.dl);
                        notificationBuilder.setLargeIcon(bitmap);
                        notificationBuilder.setContentIntent(contentIntent);
                        notificationBuilder.setDefaults(-1);
                        notificationBuilder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b5));
                        notificationBuilder.setPriority(0);
                        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                        Notification notification = applyReminderCategory(notificationBuilder).build();
                        // The uid, narrowed to int, is the notification id, so each user gets a
                        // separate notification slot.
                        getNotificationManager().notify(userShow.getUid().intValue(), notification);
                        // Marking the user only after posting makes findUnnotifiedUserShow move on
                        // to the next user on later calls.
                        getNotifiedUsers().put(userShow.getUid(), "1");
                        nextUserIndex();
                    }
                });
    }

    /**
     * Opens the main screen with the showHotFragment extra set; it loads no remote image and posts
     * synchronously.
     */
    public static void showGuideNotification(Context context) {
        if (shouldSkipNotification(context)) return;
        String[] verifyGuideMessages = context.getResources().getStringArray(R.array.c);
        String title = context.getString(R.string.k6);
        String description = context.getString(R.string.k2);
        String message = verifyGuideMessages[guideIndex % verifyGuideMessages.length];
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        Intent targetIntent = new Intent(context, YloActMain.class);
        targetIntent.putExtra("showHotFragment", true);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, getRequestCode(), targetIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, getRequestCode(), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Context appCompatContext = context.getApplicationContext();
        AppUtils.createNotificationChannel("yloGuideCId", title, description, context.getApplicationContext());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appCompatContext, "yloGuideCId");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.mipmap.dl);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dh));
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.b5));
        notificationBuilder.setPriority(0);
        // Private visibility hides this reminder's content on a secure lock screen, while the
        // other kinds are public.
        notificationBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        Notification notification = applyReminderCategory(notificationBuilder).build();
        // The fixed id 666 keeps at most one guide reminder shown; guideIndex then advances so the
        // next one uses the next message.
        getNotificationManager().notify(666, notification);
        guideIndex++;
    }

    /**
     * Returns null when there is no result, the list is empty, or every listed uid is already a
     * key of notifiedUsers; otherwise the first unnotified user in list order.
     */
    public static YloUserShow findUnnotifiedUserShow() {
        YloUserShowResult userShowResult = UserSession.getInstance().getUserShowResult();
        if (userShowResult == null || AppUtils.isEmpty(userShowResult.getUserShows())) return null;
        for (YloUserShow userShow : userShowResult.getUserShows()) {
            if (!getNotifiedUsers().containsKey(userShow.getUid())) return userShow;
        }
        return null;
    }

    // Fires each reminder type once in random order at staggered delays, then repeats the round.
    public static void scheduleNotifications() {
        List<Integer> typeList = new ArrayList<>();
        typeList.add(10);
        typeList.add(11);
        typeList.add(12);
        // Shuffling gives each round its own order of the three types.
        Collections.shuffle(typeList);
        final Random random = new Random();
        // The first type fires after 16 to 20 seconds and each later type 11 to 15 seconds after
        // the one before; for example, draws of 2, 0 and 3 give 18, 29 and 43 seconds.
        int delaySeconds = 16 + random.nextInt(5);
        for (final int type : typeList) {
            // The timer emits off the main thread, so observeOn moves the show call there; each
            // show still applies its own skip checks, so a fired timer may post nothing.
            Disposable notification = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        showNotificationByType(type);
                    });
            disposables.add(notification);
            delaySeconds += 11 + random.nextInt(5);
        }
        // After 1700 seconds a new round is scheduled, and its timers join the same container, so
        // one resetSchedule call cancels both the pending reminders and the next round.
        Disposable reschedule = Observable.timer(1700L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    scheduleNotifications();
                });
        disposables.add(reschedule);
    }

    /**
     * Chooses the text by content type in order: the text message's own content, then fixed
     * strings for prize, image, either voice type and video-call status; any other type keeps
     * adminName for "100001" and systemName for all other ids.
     */
    public static String buildMessageText(String targetId, MessageContent messageContent) {
        String message = ("100001".equals(targetId)) ? adminName : systemName;
        if (messageContent instanceof TextMessage) {
            message = ((TextMessage) messageContent).getContent();
        } else if (messageContent instanceof YloPrizeMsg) {
            message = YloBaseApplication.appContext.getString(R.string.o4);
        } else if (messageContent instanceof ImageMessage) {
            message = YloBaseApplication.appContext.getString(R.string.o5);
        } else if (messageContent instanceof VoiceMessage || messageContent instanceof YloSystemVoiceMsg) {
            message = YloBaseApplication.appContext.getString(R.string.o7);
        } else if (messageContent instanceof YloVideoCallStatusMsg) {
            message = YloBaseApplication.appContext.getString(R.string.o6);
        }
        return message;
    }

}
