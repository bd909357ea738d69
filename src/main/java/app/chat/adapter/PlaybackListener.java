package app.chat.adapter;

import android.net.Uri;

/**
 * Callbacks of VoicePlayer for one voice message; isPlaying() false stops the progress reports.
 */
public interface PlaybackListener {
    void onPlayStart(Uri uri);

    void onPlayPause(Uri uri);

    void onPlayComplete(Uri uri);

    void onPlayProgress(Uri uri, int totalDuration, int position);

    boolean isPlaying();

    void onError();
}
