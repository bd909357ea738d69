/*
 * VoicePlayer polls isPlaying every 200 ms during playback, and calls onPlayPause when stop() runs
 * or another message starts.
 */
package app.chat.adapter

import android.net.Uri

/**
 * Callbacks of VoicePlayer for one voice message; isPlaying false stops the progress reports.
 */
interface PlaybackListener {
    fun onPlayStart(uri: Uri)

    fun onPlayPause(uri: Uri)

    fun onPlayComplete(uri: Uri)

    fun onPlayProgress(uri: Uri, totalDuration: Int, position: Int)

    val isPlaying: Boolean

    fun onError()
}
