/*
 * Binds a chat message's send state and voice playback to row views. bindSentStatus switches on
 * the message's sent status. While sending, it shows the progress view and registers an attach
 * listener, kept in the content view's tag, that starts the progress animation. Once sent, it
 * hides the progress and status views. On failure, it shows the status icon with a retry click.
 * setVoiceClickListener gives each layout one play flag, shared by the click handler and the
 * playback callbacks, to toggle VoicePlayer and drive the progress bar as a percentage.
 */
package app.chat.message

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.Toast

import androidx.annotation.StringRes

import app.ui.res.StringIds
import app.ui.res.ThemeAttrs
import app.chat.adapter.MessageAdapter
import app.chat.adapter.PlaybackListener

import io.rong.imlib.model.Message

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * 消息绑定展示类
 */
internal object MessageViewBinder {
    fun bindSentStatus(
        holder: MessageContentHolder,
        message: Message,
        onClickYlo: MessageAdapter.MessageListener
    ) {
        // Statuses other than SENDING, SENT and FAILED leave the views as they are.
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.messageHolder.sendingProgress.visibility = View.VISIBLE
                // The content view's tag holds the previous listener, and it is removed first so a rebound
                // row does not stack listeners.
                holder.contentView.getTag()?.run {
                    holder.contentView
                        .removeOnAttachStateChangeListener(this as View.OnAttachStateChangeListener)
                }
                // The listener restarts the animation each time the content view enters a window,
                // so a recycled row scrolled back into view spins again.
                AttachAnimationListener(holder).also {
                    holder.contentView.addOnAttachStateChangeListener(it)
                    holder.contentView.tag = it
                }
            }
            Message.SentStatus.SENT -> {
                holder.messageHolder.sendingProgress.visibility = View.GONE
                holder.messageHolder.sendingProgress.animation = null
                holder.messageHolder.statusIcon.visibility = View.GONE
                holder.contentView.tag = null
            }
            Message.SentStatus.FAILED -> {
                holder.messageHolder.statusIcon.visibility = View.VISIBLE
                holder.contentView.tag = null
                // Clickability is restored on every FAILED bind because onRetryClick turns it off
                // after the first tap.
                holder.messageHolder.statusIcon.setClickable(true)
                holder.messageHolder.statusIcon.setOnClickListener { view ->
                    onRetryClick(onClickYlo, message, view)
                }
            }
            else -> {}
        }
    }


    private class AttachAnimationListener(private val holder: MessageContentHolder) :
        View.OnAttachStateChangeListener {
        /**
         * The animation is loaded fresh on each attach rather than reused.
         */
        override fun onViewAttachedToWindow(v: View) {
            val context: Context = holder.messageHolder.itemView.context
            holder.messageHolder.sendingProgress.startAnimation(
                AnimationUtils.loadAnimation(context, ThemeAttrs.tabAttr)
            )
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    /**
     * 播放Voice
     */
    fun setVoiceClickListener(
        layout: View,
        proxyUrl: String,
        context: Context,
        progressBar: ProgressBar
    ) {
        // One BooleanRef per layout is captured by both the click lambda and the playback
        // listener, so they read and write the same play flag.
        val isPlay = Ref.BooleanRef()
        layout.setOnClickListener { view ->
            onVoicePlayClick(proxyUrl, context, isPlay, progressBar, view)
        }
    }

    private fun onVoicePlayClick(
        proxyUrl: String,
        context: Context,
        isPlay: Ref.BooleanRef,
        progressBar: ProgressBar,
        view: View
    ) {
        // An empty URL shows the error toast and starts nothing.
        if(proxyUrl.isEmpty()) {
            context.showToast(StringIds.playError)
            return
        }

        // The flag only becomes true in onPlayStart. A second tap before that callback therefore
        // calls startPlay again instead of stop.
        if (isPlay.element) {
            VoicePlayer.getInstance().stop()
            progressBar.progress = 0
            isPlay.element = false
        } else {
            VoicePlayer.getInstance()
                .startPlay(
                    context,
                    Uri.parse(proxyUrl),
                    object : PlaybackListener {
                        private var totalDuration = 0
                        // Starting at 1 keeps isPlaying true until the first progress callback
                        // computes the real remaining time.
                        private var remainingTime = 1
                        override fun onPlayStart(uri: Uri) {
                            isPlay.element = true
                            progressBar.progress = 0
                        }

                        override fun onPlayPause(uri: Uri) {
                            progressBar.progress = 0
                            isPlay.element = false
                        }

                        // The bar shows 100 first, and the reset to 0 is posted to the view's
                        // queue, so the full bar is drawn before it clears.
                        override fun onPlayComplete(uri: Uri) {
                            progressBar.progress = 100
                            isPlay.element = false
                            progressBar.post { resetProgress(progressBar) }
                        }

                        override fun onPlayProgress(uri: Uri, mTotalDuration: Int, position: Int) {
                            // Integer division gives whole seconds. With a total of 5000 ms and a
                            // position of 4500, the result is 0, and isPlaying turns false.
                            remainingTime = (mTotalDuration - position) / 1000
                            if (totalDuration == 0) {
                                // The total is taken once, from the first progress callback.
                                totalDuration = mTotalDuration
                            }
                            // With a total of 10000 and a position of 2500, this sets 2500 * 100 /
                            // 10000 = 25. Multiplying first keeps integer precision.
                            progressBar.progress = position * 100 / totalDuration
                        }

                        override val isPlaying: Boolean
                            get() = remainingTime > 0

                        override fun onError() {
                            context.showToast(StringIds.playError)
                        }

                        private fun resetProgress(progressBar: ProgressBar) {
                            progressBar.progress = 0
                        }
                    })
        }
    }

    /**
     * The view is disabled before the listener is told, so repeated taps do not re-send the
     * message while a retry is under way.
     */
    private fun onRetryClick(onClickYlo: MessageAdapter.MessageListener, message: Message, view: View) {
        view.setClickable(false)
        onClickYlo.onMessageAction(message)
    }

    /**
     * The toast is launched on the main dispatcher, so playback callbacks on other threads can
     * call this.
     */
    fun Context.showToast(@StringRes message: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
        }
    }
}
