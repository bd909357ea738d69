/*
 * Adapts an ExoPlayer SimpleExoPlayer to the JZVideo media interface. Jzvd drives it through
 * prepare(), start(), seekTo() and the other controls, and every ExoPlayer listener callback is
 * posted to handler and forwarded to jzvd. prepare() releases any previous player, then builds the
 * new one in a task posted to the main looper; until that task runs, exoPlayer is null and each
 * control method does nothing. The first available SurfaceTexture is kept in SAVED_SURFACE and
 * triggers prepare(), and release() clears it again. While ExoPlayer reports buffering, a
 * BufferProgressTask polls the buffered percentage and feeds it to the video view.
 */
package com.fu.ylo.common.tools.jz;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import cn.jzvd.JZMediaInterface;

import app.core.base.common.StringRes;

public class YloJzMediaExo extends JZMediaInterface implements Player.EventListener, VideoListener {

    /**
     * This is null before the build task in prepare() has run and after release(), and each
     * control method checks for that.
     */
    private SimpleExoPlayer exoPlayer;
    /**
     * Set to a BufferProgressTask inside the build task, then posted to handler every time
     * buffering starts.
     */
    private Runnable callback;
    /**
     * Last position passed on by seekTo(). It starts at 0, so a seekTo(0) made before any other
     * seek is dropped.
     */
    private long previousSeek = 0;

    public YloJzMediaExo(Jzvd Jzvd) {
        super(Jzvd);
    }

    @Override
    public void start() {
        if (exoPlayer != null)
            exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (exoPlayer == null) return;
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        if (exoPlayer == null) return false;
        return exoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (exoPlayer == null) return;
        // A seek to the same time as the previous one is dropped. Calling seekTo(5000) twice in a
        // row reaches the player once, while seekTo(5000), seekTo(8000), seekTo(5000) reaches it
        // three times.
        if (time != previousSeek) {
            exoPlayer.seekTo(time);
            previousSeek = time;
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void release() {
        // Does nothing unless handler and thread both exist. The first prepare() therefore
        // releases nothing.
        if (mMediaHandler == null || mMediaHandlerThread == null) return;
        final SimpleExoPlayer tmp = exoPlayer;
        final HandlerThread tmpHandlerThread = mMediaHandlerThread;
        // Cleared so that the next onSurfaceTextureAvailable() stores the new texture and prepares
        // again instead of restoring the old one.
        SAVED_SURFACE = null;
        mMediaHandler.post(() -> {
            // A player whose build task was still queued when release() was called is built by
            // now and is released here as well.
            SimpleExoPlayer player = tmp != null ? tmp : exoPlayer;
            if (player != null) player.release();
            if (tmp == null) exoPlayer = null;
            tmpHandlerThread.quit();
        });
        // Nulled at once, so the null checks in the other methods ignore a player that is still
        // being released, and a second release() does nothing.
        exoPlayer = null;
        mMediaHandlerThread = null;
    }

    @Override
    public long getCurrentPosition() {
        if (exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        } else return 0;
    }

    @Override
    public long getDuration() {
        if (exoPlayer != null) {
            return exoPlayer.getDuration();
        } else return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        if (exoPlayer != null)
            exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (exoPlayer == null) return;
        exoPlayer.setVolume(leftVolume);//exo 只能整体设置音量,不能 左右声道分开设置
        // Each call replaces the whole volume, so rightVolume is the level that stays;
        // setVolume(0.2f, 0.8f) plays at 0.8.
        exoPlayer.setVolume(rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        if (exoPlayer == null) return;
        // The second argument is pitch, kept at 1.0 so a faster speed does not raise the voices.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
        exoPlayer.setPlaybackParameters(playbackParameters);
    }

    @Override
    public void prepare() {
        Context context = jzvd.getContext();
        // Tears down any earlier player and its thread before the new ones are created.
        release();

        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        // mMediaHandler posts to the main looper, so the player is built there. handler uses the
        // looper of the thread calling prepare(), which must have one, and it receives every
        // listener event below.
        mMediaHandler = new Handler(context.getMainLooper());
        handler = new Handler();

        mMediaHandler.post(() -> {
            //adaptive track
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            // Track selection adapts to measured bandwidth. The load control built next keeps
            // between 360,000 ms (6 min) and 600,000 ms (10 min) buffered and starts playback once
            // 1,000 ms is loaded. With no byte target, the size limit comes from the selected
            // tracks, and because time is not prioritised over size, loading stops at that limit.
            DefaultTrackSelector mTrackSelector = new DefaultTrackSelector(context, videoTrackSelectionFactory);
            //control
            final DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(20000 * 18, 20000 * 30, 1000, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .setTargetBufferBytes(C.LENGTH_UNSET)
                    .createDefaultLoadControl();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            exoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(mTrackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(bandwidthMeter)
                    .build();
            // The user agent text comes from a string resource and is sent with every media
            // request.
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getResources().getString(StringRes.userAgent)));
            String currUrl = jzvd.jzDataSource.getCurrentUrl().toString();
            BaseMediaSource mediaSource = null;
            // Any URL containing ".m3u8" anywhere, path or query, is played as HLS; every other
            // URL goes through the progressive source for single media files.
            if (currUrl.contains(".m3u8")) {
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(Uri.parse(currUrl));
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(Uri.parse(currUrl));
            }
            // Listeners are registered before prepare(mediaSource), so no state change of this
            // media is missed.
            exoPlayer.addVideoListener(this);
            exoPlayer.addListener(this);
            if (Boolean.valueOf(jzvd.jzDataSource.looping)) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
            // Playback begins as soon as the player is ready, without a separate start() call.
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
            callback = new BufferProgressTask();

            TextureView textureView = jzvd.textureView;
            // If the TextureView already has its texture, the video is attached now; otherwise
            // setSurface() has to supply a surface later.
            if (textureView != null) {
                final SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                if (surfaceTexture != null) {
                    exoPlayer.setVideoSurface(new Surface(surfaceTexture));
                }
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the texture, so SAVED_SURFACE can
        // still be used when a view is attached again.
        return false;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Runs on handler and turns ExoPlayer states into Jzvd calls. A ready but paused player
     * reports nothing, buffering starts the progress polling, ended completes the video, and IDLE
     * is ignored.
     */
    private void handlePlayerState(int playbackState, boolean playWhenReady) {
        switch (playbackState) {
            case Player.STATE_READY:
                if (playWhenReady) {
                    jzvd.onStatePlaying();
                }
                break;
            case Player.STATE_BUFFERING:
                handler.post(callback);
                break;
            case Player.STATE_ENDED:
                jzvd.onCompletion();
                break;
        }
    }

    // Reports the buffered percentage every 300 ms until buffering reaches 100
    public class BufferProgressTask implements Runnable {
        private void updateBufferProgress(int percent) {jzvd.setBufferProgress(percent);}

        @Override
        public void run() {
            // Once release() has nulled the player, the task no longer reschedules itself, and the
            // polling stops.
            if (exoPlayer != null) {
                final int percent = exoPlayer.getBufferedPercentage();
                handler.post(() -> updateBufferProgress(percent));
                // At 100 the loop ends. A later buffering state posts the task again and restarts
                // it.
                if (percent < 100)
                    handler.postDelayed(callback, 300);
                else
                    handler.removeCallbacks(callback);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // ExoPlayer delivers this on its application thread; reposting to handler keeps each Jzvd
        // update on handler's thread.
        handler.post(() -> handlePlayerState(playbackState, playWhenReady));
    }

    @Override
    public void onSeekProcessed() {
        handler.post(() -> handleSeekProcessed());
    }

    private void handleSeekProcessed() {jzvd.onSeekComplete();}

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The ExoPlaybackException is not passed on: Jzvd always receives the fixed pair 1000,
        // 1000.
        handler.post(() -> handlePlayerError());
    }

    private void handlePlayerError() {
        jzvd.onError(1000, 1000);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        handler.post(() -> handleVideoSize(width, height));
    }

    private void handleVideoSize(int width, int height) {jzvd.onVideoSizeChanged(width, height);}

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The first texture starts playback. A later one, from a recreated TextureView, is swapped
        // for the saved texture so the player keeps drawing to the same surface.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surfaceTexture;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }
}
