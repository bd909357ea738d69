/*
 * Plays a ringtone on the ring stream at full volume through one ToneGenerator: connect() creates
 * and starts it, disconnect() stops and releases it, and isConnected() reports whether one is
 * held. All three lock the same manager, reached through holder.getManager().
 */
package app.core.module.talk.im;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Ring of the call screens: started while a call rings, stopped when the call is answered or ends.
 */
public class ChatManager {

    public static final ChatManagerHolder holder = new ChatManagerHolder();

    public ToneGenerator tone;

    public synchronized boolean isConnected() {
        return tone != null;
    }

    public synchronized void connect() {
        tone = new ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME);
        tone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public synchronized void disconnect() {
        if (tone != null) {
            tone.stopTone();
            tone.release();
            // Clearing the field makes a second disconnect() do nothing and makes isConnected()
            // return false.
            tone = null;
        }
    }
}
