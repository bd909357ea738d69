/*
 * Holds one Agora RtcEngine for video calls and forwards its events to a single PlaybackCallback.
 * The engine is created only by ensureInitialized, using the app id from UserSession; RtmManager
 * calls it after a successful login. Until the engine exists, and again after destroy, every other
 * method shows a short "call error" toast and returns without acting. Several engine events are
 * dropped when their uid falls between 8889 and 9998. The remaining ones reach the callback under
 * method names that differ from the event names.
 */
package app.util;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.fu.ylo.common.tools.YloBaseApplication;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * The nested Holder class creates the instance on the first getInstance call, and the JVM's class
 * initialization guarantees that this happens only once.
 */
public final class RtcManager {

    /**
     * SDK 引擎
     */
    private RtcEngine engine;

    /**
     * 回调
     */
    private PlaybackCallback callback;

    private RtcManager() {
    }

    public static RtcManager getInstance()  {
        return Holder.getInstance();
    }

    private static class Holder  {
        private static final RtcManager instance = new RtcManager();

        public static RtcManager getInstance() {
            return instance;
        }
    }

    /**
     * Only one callback is kept at a time. The engine handler reads this field when each event
     * fires, so replacing it or setting it to null takes effect at once.
     */
    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * If RtcEngine.create throws, the exception is swallowed and engine stays null, so
     * ensureInitialized reports false and will try again on its next call.
     */
    private void init() {
        try {
            // 创建 Agora SDK 实例并配置事件处理回调
            engine = RtcEngine.create(YloBaseApplication.appContext, UserSession.getInstance().getBasicData().getAgoraAppId(), new IRtcEngineEventHandler() {

                // 网络连接丢失时回调
                @Override
                public void onConnectionLost() {
                    // The event mapping is: connection lost goes to onReady, token about to expire
                    // to onEnd, user offline to onStart, token request to onError, user joined to
                    // onResume, own join to onPause, and remote decoding to onProgress.
                    super.onConnectionLost();
                    if (callback != null) {
                        callback.onReady();
                    }
                }

                @Override
                public void onTokenPrivilegeWillExpire(String token) {
                    super.onTokenPrivilegeWillExpire(token);
                    if (callback != null) {
                        callback.onEnd();
                    }
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    super.onUserOffline(uid, reason);
                    // 忽略 8889~9998 区间的 uid
                    if(uid < 9999 && uid > 8888) {
                        return;
                    }
                    // For example, uid 9000 returned early above, while uid 8888 or 9999 reaches
                    // this point.
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onRequestToken() {
                    super.onRequestToken();
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    super.onUserJoined(uid, elapsed);
                    if(uid < 9999 && uid > 8888) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResume();
                    }
                }

                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    super.onJoinChannelSuccess(channel, uid, elapsed);
                    // Here the filtered uid is the local one passed to joinChannel, so joining
                    // with an id in that range means onPause never fires.
                    if(uid < 9999 && uid > 8888) {
                        return;
                    }
                    if (callback != null) {
                        callback.onPause();
                    }
                }

                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                    super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                    if(uid < 9999 && uid > 8888) {
                        return;
                    }
                    // Only the decoding state triggers onProgress, which receives the remote uid;
                    // other remote video states are ignored.
                    if (state == Constants.REMOTE_VIDEO_STATE_DECODING && callback != null) {
                        callback.onProgress(uid);
                    }
                }

            });

            // 设置频道场景
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);

        } catch (Exception ignored) {
        }
    }

    public void muteLocalVideo(boolean muted) {
        if (engine == null) {
            AppUtils.showShortToast("call error 124");
            return;
        }
        // The engine's muteLocalVideoStream stops or resumes sending local video; the preview is
        // handled separately.
        engine.muteLocalVideoStream(muted);
    }

    public void muteAllRemoteAudio(boolean muted) {
        if (engine == null) {
            AppUtils.showShortToast("call error 19");
            return;
        }
        engine.muteAllRemoteAudioStreams(muted);
    }

    public void renewToken(String token) {
        if (engine == null) {
            AppUtils.showShortToast("call error 17");
            return;
        }
        engine.renewToken(token);
    }

    public void restartPreview() {
        if (engine == null) {
            AppUtils.showShortToast("call error 14");
            return;
        }
        // Calling stop and then start restarts the local camera preview.
        engine.stopPreview();
        engine.startPreview();
    }

    public void stopPreview() {
        if (engine == null) {
            AppUtils.showShortToast("call error 123");
            return;
        }
        engine.stopPreview();
    }

    public void switchCamera() {
        if (engine == null) {
            AppUtils.showShortToast("call error 15");
            return;
        }
        engine.switchCamera();
    }

    /**
     * The method is synchronized so that concurrent callers cannot both see null and create two
     * engines. It returns whether an engine now exists.
     */
    public synchronized boolean ensureInitialized() {
        if (engine == null) {
            init();
        }
        return engine != null;
    }

    public synchronized void joinChannel(String callerToken, Long channelName, Long userId) {
        if (engine == null) {
            AppUtils.showShortToast("call error 18");
            return;
        }
        // AppUtils.encodeGiftId turns the numeric channel into the string that RtmManager also
        // sets as the invitation channel id, so the caller and callee join the same channel.
        // userId.intValue() keeps only the low 32 bits of the long.
        engine.joinChannel(callerToken, AppUtils.encodeGiftId(channelName), "yelo", userId.intValue());
    }

    public synchronized void leaveChannel() {
        if (engine == null) {
            AppUtils.showShortToast("call error 19");
            return;
        }
        engine.leaveChannel();
    }

    public void setupLocalVideo(FrameLayout videoLayout, Context context) {
        if (engine == null) {
            AppUtils.showShortToast("call error 12");
            return;
        }
        // 初始化视频显示画布
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        // The local surface is ordered above other media surfaces in the window, so it draws over
        // the remote view.
        surfaceView.setZOrderMediaOverlay(true);
        // Each call adds a new SurfaceView to videoLayout, and nothing here removes earlier ones.
        videoLayout.addView(surfaceView);
        // Hidden render mode fills the view and crops any overflow; uid 0 binds the canvas to the
        // local user.
        engine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    public void setupRemoteVideo(Context context, Long uid, FrameLayout videoLayout) {
        if (engine == null) {
            AppUtils.showShortToast("call error 13");
            return;
        }
        // 初始化视频显示画布
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        videoLayout.addView(surfaceView);
        // The uid must be the int the remote user joined with, for example the uid that onProgress
        // delivers.
        engine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid.intValue()));
    }

    public void configureVideo() {
        if (engine == null) {
            AppUtils.showShortToast("call error 11");
            return;
        }

        // 启用视频模块
        engine.enableVideo();
        // The audio profile arguments are passed as raw numbers rather than named constants.
        engine.setAudioProfile(0, 3);
        engine.setBeautyEffectOptions(true, new BeautyOptions(BeautyOptions.LIGHTENING_CONTRAST_HIGH,
                        0.6f,
                        0.8f,
                        0.7f,
                        0.3f));

        // 设置视频编码属性
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_480x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    public void destroy() {
        // RtcEngine.destroy is a static call. Clearing the field makes the guarded methods toast
        // until ensureInitialized creates a new engine.
        RtcEngine.destroy();
        engine = null;
    }

}
