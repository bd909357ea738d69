/*
 * Drives one looping background track through a single MediaPlayer. load creates the player from a
 * resource and sets looping; play restarts the track; pause and release act on the player. Each of
 * these calls checks for a null player first. The companion is a SynchronizedLazy that builds one
 * shared MusicPlayer through InstanceFactory the first time getValue is called.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 循环播放的背景音乐播放器
 */
public final class MusicPlayer {

    public static final Companion companion = new Companion(null);

    public MediaPlayer mediaPlayer;

    public final void load(int resId, Context context) {
        // MediaPlayer.create returns null when the resource cannot be prepared, so a failed load
        // leaves every later call as a no-op.
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
        }
    }

    public final void play() {
        if (mediaPlayer != null) {
            // Seeking to zero before start makes play begin the track from the start, not resume
            // where pause left it.
            mediaPlayer.seekTo(0);
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public final void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public final boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Nulling the field after release makes the other methods skip the player, and a later
        // load can create a new one.
        mediaPlayer = null;
    }

    public static final class Companion extends SynchronizedLazy<MusicPlayer> {

        public Companion() {
            super(InstanceFactory.INSTANCE);
        }

        public /* synthetic */ Companion(DefaultConstructorMarker kDefaultMarker) {
            this();
        }
    }
}
