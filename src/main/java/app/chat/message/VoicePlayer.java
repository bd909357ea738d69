/*
 * Single shared player for voice messages: startPlay stops any current playback, prepares a new
 * MediaPlayer asynchronously and reports start, progress, completion or error to the
 * PlaybackListener it was given. The fields player, playingUri and listener describe the one
 * active playback, and release() clears them together. A Handler on the main looper reposts the
 * progress task every 200 ms while both the player and the listener say they are playing. preload
 * reads a URL on a background thread, once per URL unless an earlier attempt failed.
 */
package app.chat.message;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.chat.adapter.PlaybackListener;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays one voice message at a time; starting another or stop() pauses the current one.
 */
public final class VoicePlayer {

    private static final VoicePlayer instance = new VoicePlayer();
    /**
     * URLs already preloaded or loading; the set is synchronized because preload threads also
     * remove entries from it.
     */
    private static final Set<String> preloaded = Collections.synchronizedSet(new HashSet<>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri playingUri;
    private PlaybackListener listener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once playback ends or the listener reports it is
            // no longer playing; a 10-second clip gets about 50 reports.
            if (player != null && player.isPlaying() && listener.isPlaying()) {
                listener.onPlayProgress(playingUri, player.getDuration(), player.getCurrentPosition());
                handler.postDelayed(this, 200);
            }
        }
    };

    public static VoicePlayer getInstance() {
        return instance;
    }

    // Reads the url once in the background, so the proxy cache holds it before it is played
    public static void preload(String url, Runnable onLoaded) {
        // add returns false for a URL already in the set, so a second call for the same URL starts
        // no new thread.
        if (!preloaded.add(url)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                byte[] buffer = new byte[8192];
                // The bytes are thrown away; only reading the stream to its end matters.
                while (in.read(buffer) != -1) {
                }
                // onLoaded runs on this background thread, not on the main thread.
                if (onLoaded != null) {
                    onLoaded.run();
                }
            } catch (Exception e) {
                // Removing the URL on failure lets a later preload call try it again.
                preloaded.remove(url);
            }
        }).start();
    }

    public void startPlay(Context context, Uri uri, PlaybackListener playbackListener) {
        // stop() first reports onPlayPause to the previous listener and releases its player, so
        // only one MediaPlayer is held at a time.
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingUri = uri;
        listener = playbackListener;
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                playbackListener.onPlayStart(uri);
                handler.post(progress);
            });
            // release() runs before onPlayComplete, so a listener that calls startPlay from this
            // callback finds no player left to stop.
            mediaPlayer.setOnCompletionListener(mp -> {
                release();
                playbackListener.onPlayComplete(uri);
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                release();
                playbackListener.onError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource or prepareAsync can throw; the half-built player is released and the
            // listener gets onError.
            release();
            playbackListener.onError();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        // The listener and uri are saved first because release() clears those fields before
        // onPlayPause is called.
        PlaybackListener stopped = listener;
        Uri uri = playingUri;
        release();
        stopped.onPlayPause(uri);
    }

    private void release() {
        // Removing the progress task first drops any pending report for the player about to be
        // released.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
        }
        player = null;
        playingUri = null;
        listener = null;
    }
}
