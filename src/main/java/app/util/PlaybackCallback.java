package app.util;

/**
 * Callback for playback start, pause, resume, progress, end, error and readiness.
 */
public interface PlaybackCallback {
    void onStart();

    void onPause();

    void onResume();

    void onProgress(int progress);

    void onEnd();

    void onError();

    void onReady();
}
