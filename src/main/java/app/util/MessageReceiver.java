/*
 * Turns incoming chat messages into app events. parseExtra decodes the JSON extra on a message's
 * content, and handleMessage uses that extra to do one of three things: delete the message when it
 * falls outside its time window, turn a video-call message into a mock-call event, or store the
 * sender and repost the message on "ylo_message_receive". reportAnswer marks a message answered on
 * the server through a lazily created AppApi. handleMessage dereferences the extra on every path,
 * so callers must pass it a non-null result from parseExtra.
 */
package app.util;

import android.text.TextUtils;

import com.fu.ylo.common.bean.YloCallVideoMsg;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloMessageExtra;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.bean.YloMsgExtraResponse;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.AppApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * MessageReceiver
 * 消息接收器
 */
public final class MessageReceiver {

    /**
     * 获取消息的额外信息
     */
    public static YloMessageExtra parseExtra(Message message) {

        // A null message throws here, outside the try; null content only fails at getExtra inside
        // the try and so yields null.
        MessageContent content = message.getContent();
        YloMessageExtra extra = null;
        try {
            String contentExtra = content.getExtra();
            if (TextUtils.isEmpty(contentExtra)) {
                // An empty extra and unparseable JSON both give null, so callers cannot tell the
                // two apart.
                return null;
            }
            extra = JsonHelper.getInstance().fromJson(contentExtra,
                    YloMessageExtra.class);
        } catch (Exception ignored) {
        }
        return extra;
    }

    /**
     * 处理消息
     */
    public static void handleMessage(UserInfo userInfo, YloMessageExtra extra, Message message) {

        MessageContent content = message.getContent();

        // 设置了时间范围且当前不在范围内时不处理此条信息
        if (!isInTimeRange(extra)) {
            deleteMessage(message.getMessageId());
            // 需要回复时上报已回答
            if (extra.getAnswerNeeded() == 1) {
                // A null response means only the server call is made; no local reply event is
                // posted.
                reportAnswer(extra.getMsgId(), extra.getSid(), null);
            }
            return;
        }
        // 视频通话消息：转为模拟视频来电
        if (content instanceof YloCallVideoMsg) {
            YloCallVideoMsg videoMsg = (YloCallVideoMsg) message.getContent();
            if (videoMsg != null && !TextUtils.isEmpty(videoMsg.getResUrl())) {
                YloMockVideoMsg yloMockVideoMsg = new YloMockVideoMsg();
                yloMockVideoMsg.setUid(RongChatHelper.getServerName(message.getTargetId()));
                yloMockVideoMsg.setResUrl(videoMsg.getResUrl());
                yloMockVideoMsg.setPlayVoice(extra.getPlayVoice());
                yloMockVideoMsg.setAge(extra.getAge());
                // The raw extra JSON is forwarded along with the fields copied out one by one.
                yloMockVideoMsg.setExtra(content.getExtra());
                // userInfo and its portrait uri must be non-null on this path; unlike
                // saveUserInfo, this branch has no null checks.
                yloMockVideoMsg.setAvatar(userInfo.getPortraitUri().toString());
                yloMockVideoMsg.setNickName(userInfo.getName());
                LiveEventBus.get("ylo_start_mock_video_call", YloMockVideoMsg.class)
                        .post(yloMockVideoMsg);
            }
            // The message is deleted whether or not the mock call was posted, so a video message
            // with an empty resUrl disappears without any event.
            deleteMessage(message.getMessageId());
            return;
        }
        // Only this final path stores the sender; dropped messages and video messages leave it
        // unsaved.
        saveUserInfo(userInfo);
        LiveEventBus.get("ylo_message_receive", Message.class).post(message);
    }

    /**
     * 删除该消息
     */
    public static void deleteMessage(int messageId) {
        RongChatHelper.deleteMessages(new int[]{messageId});
    }

    /**
     * (逻辑: 调用服务端接口 markChatMsgAnswered)
     */
    public static void reportAnswer(String messageId, long userId, YloMsgExtraResponse extraResponse) {
        // Built on first use and kept in the static apiService field for later calls.
        if (apiService == null) {
            apiService = YloToolsRetrofit.getRetrofit().create(AppApi.class);
        }
        // The call takes userId then messageId, the reverse of this method's parameter order. The
        // reply body and any error are ignored; the observer only disposes itself.
        apiService.markChatMsgAnswered(userId, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<YloHttpBase<Boolean>>() {

                    @Override
                    public void onNext(YloHttpBase<Boolean> addHbResult) {
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
        // The response event is posted right away, without waiting for the server call to finish.
        if (extraResponse != null) {
            LiveEventBus.get("ylo_insert_a_response_message")
                    .post(extraResponse);
        }
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null ||
                userInfo.getUserId() == null ||
                userInfo.getName() == null ||
                userInfo.getPortraitUri() == null) {
            return;
        }

        // replaceAll treats the server name as a regular expression and removes every match,
        // leaving the bare id as the store key.
        String userId = userInfo.getUserId().replaceAll(AppConfig.getGlobalServerName(), "");
        RealmStore.saveRemoteUserInfo(userId, userInfo.getName(),
                userInfo.getPortraitUri().toString());
    }

    /**
     * 判断是否在时间范围内
     */
    public static boolean isInTimeRange(YloMessageExtra extra) {
        int limit = extra.getTimeLimit();
        String timeRange = extra.getTimeRange();

        // A zero limit or an empty range means no restriction.
        if (limit == 0 || TextUtils.isEmpty(timeRange)) {
            return true;
        }

        // 时间范围格式为 "开始#结束"
        String[] range = extra.getTimeRange().split("#");
        try {
            Date date = new Date();

            // Formatting the current time and parsing it back puts now on the same default day as
            // the parsed bounds, so only the time of day is compared.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String curH = sdf.format(date);

            Date curTime = sdf.parse(curH);
            Date span1 = sdf.parse(range[0]);
            Date span2 = sdf.parse(range[1]);

            // Both bounds are exclusive: with "09:00:00#18:00:00", 12:30:00 passes, while exactly
            // 09:00:00 and 20:00:00 fail.
            if (curTime.before(span2) && curTime.after(span1)) {
                return true;
            }
            return false;
        } catch (ParseException p) {
            // A malformed bound counts as outside the window, so handleMessage deletes the
            // message.
            return false;
        }
    }

    /**
     * AppService
     */
    public static AppApi apiService;
}
