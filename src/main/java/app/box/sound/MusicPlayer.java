/*
 * Wraps one looping MediaPlayer for background music, reached through the lazily built singleton
 * in companion. prepare loads a resource and replaces any earlier player, restart rewinds and
 * plays, pause halts playback, and release stops and frees the player. isPlaying reports false
 * when no player exists. Every method checks for a null player, so calls made before prepare, or
 * after release or a failed create, do nothing.
 */
package app.box.sound;

import android.content.Context;
import android.media.MediaPlayer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MusicPlayer {
    /**
     * Created with the class, while the MusicPlayer itself is built on the first getValue call.
     */
    public static final Companion companion = new Companion();
    /**
     * Null until prepare succeeds, and null again after release.
     */
    public MediaPlayer player;

    public MusicPlayer() {
    }

    public final void release() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // Stops, then releases, then clears the field so later calls see no player.
            mediaPlayer.stop();
        }
        MediaPlayer mediaPlayer2 = this.player;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        this.player = null;
    }

    public final boolean isPlaying() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * MediaPlayer.create returns null on failure, which leaves player null. An existing player is
     * released before being replaced.
     */
    public final void prepare(int resId, Context context) {
        release();
        this.player = MediaPlayer.create(context, resId);
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // Looping keeps the music repeating until it is paused or released.
            mediaPlayer.setLooping(true);
        }
    }

    /**
     * Hands SingletonHolder a factory so the first getValue call constructs the shared
     * MusicPlayer.
     */
    public static final class Companion extends SingletonHolder<MusicPlayer> {
        public Companion() {
            super(MusicPlayerFactory.INSTANCE);
        }

        /**
         * A Function0 whose invoke builds a new MusicPlayer; the superclass arguments describe the
         * no-argument constructor it refers to.
         */
        private static final class MusicPlayerFactory extends FunctionReferenceImpl implements Function0 {
            public static final MusicPlayerFactory INSTANCE = new MusicPlayerFactory();

            MusicPlayerFactory() {
                super(0, MusicPlayer.class, "<init>", "<init>()V", 0);
            }

            @Override
            public final MusicPlayer invoke() {
                return new MusicPlayer();
            }
        }
    }

    public final void restart() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // Seeking to 0 first makes restart begin the track over rather than resume where pause
            // left it.
            mediaPlayer.seekTo(0);
        }
        MediaPlayer mediaPlayer2 = this.player;
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
    }

    public final void pause() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            // Keeps the player and its position, though restart rewinds anyway.
            mediaPlayer.pause();
        }
    }
}
