// Stand-in for Agora RTC (native video engine, not served): a plain stand-in of the members the app calls.
// No camera or media: engines of this JVM that join the same channel name see each other join, publish
// video and leave; events arrive on the main looper.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final int VIDEO_STOPPED = 0, REASON_INTERNAL = 0, REASON_REMOTE_MUTED = 5,
            REASON_REMOTE_UNMUTED = 6, REASON_REMOTE_OFFLINE = 7, USER_OFFLINE_QUIT = 0;
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    /**
     * Members per channel name; an entry is removed when its last member leaves, and both statics
     * are touched only under the RtcEngine.class lock.
     */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Random RANDOM = new Random();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled, localVideoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new Exception("invalid context or appId");
        }
        RtcEngine engine = new RtcEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    /** One SDK per process: every engine of this JVM leaves its channel and is released. */
    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(ENGINES)) {
            engine.leaveChannel();
        }
        ENGINES.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Profiles, audio, beauty, encoder, token, preview, camera and renderers: nothing is captured or drawn, so they change nothing. */
    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        synchronized (RtcEngine.class) {
            boolean was = publishing();
            videoEnabled = true;
            videoChanged(was, REASON_INTERNAL);
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        synchronized (RtcEngine.class) {
            boolean was = publishing();
            localVideoMuted = muted;
            videoChanged(was, muted ? REASON_REMOTE_MUTED : REASON_REMOTE_UNMUTED);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty() || channelName.length() > 64) {
            return -2;
        }
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            // optionalUid 0 picks a random uid in 1..Integer.MAX_VALUE - 1, not checked against
            // the uids already in the channel.
            uid = optionalUid != 0 ? optionalUid : 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
            joinedAt = SystemClock.elapsedRealtime();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                CHANNELS.put(channelName, members = new ArrayList<>());
            }
            final String joined = channel;
            final int self = uid;
            post(() -> handler.onJoinChannelSuccess(joined, self, 0));
            // Example: A publishes in room and B joins. B hears onJoinChannelSuccess,
            // onUserJoined(A) and onRemoteVideoStateChanged(A, 2). A hears onUserJoined(B), then
            // B's video state, if B called enableVideo first.
            for (RtcEngine other : members) {
                final int peer = other.uid;
                post(() -> handler.onUserJoined(peer, elapsed()));
                other.post(() -> other.handler.onUserJoined(self, other.elapsed()));
                if (other.publishing()) {
                    post(() -> handler.onRemoteVideoStateChanged(peer, Constants.REMOTE_VIDEO_STATE_DECODING, REASON_INTERNAL, elapsed()));
                }
            }
            members.add(this);
            // Runs after add so CHANNELS already lists this engine; starting from false, it
            // announces video only if enableVideo came before the join.
            videoChanged(false, REASON_INTERNAL);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            boolean was = publishing();
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            final int self = uid;
            for (RtcEngine other : members) {
                if (was) {
                    other.post(() -> other.handler.onRemoteVideoStateChanged(self, VIDEO_STOPPED, REASON_REMOTE_OFFLINE, other.elapsed()));
                }
                other.post(() -> other.handler.onUserOffline(self, USER_OFFLINE_QUIT));
            }
            channel = null;
        }
        return 0;
    }

    private boolean publishing() {
        return channel != null && videoEnabled && !localVideoMuted;
    }

    /** Tells the other members of the channel that this engine's video started or stopped. */
    private void videoChanged(boolean was, int reason) {
        boolean now = publishing();
        if (was == now || channel == null) {
            return;
        }
        final int self = uid;
        for (RtcEngine other : CHANNELS.get(channel)) {
            if (other != this) {
                other.post(() -> other.handler.onRemoteVideoStateChanged(self,
                        now ? Constants.REMOTE_VIDEO_STATE_DECODING : VIDEO_STOPPED, reason, other.elapsed()));
            }
        }
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void post(Runnable event) {
        // With a null handler, every event for this engine is dropped.
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }
}
