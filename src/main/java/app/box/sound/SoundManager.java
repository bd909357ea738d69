/*
 * Holds one SoundPool for a single short sound effect, shared through an instance created when the
 * holder class is first used. The constructor builds the pool; loadSound loads a resource once and
 * keeps its id; playSound plays it at a volume scaled from the music stream. pause halts active
 * streams, and release also frees the pool and resets the id. After release, playSound, pause and
 * isReady all see a null pool.
 */
package app.box.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundManager {
    /**
     * Null after release until initSoundPool runs again.
     */
    public SoundPool soundPool;
    /**
     * Nonzero after a load, so later loadSound calls are ignored even for a different resource.
     */
    public int soundId = 0;

    public SoundManager() {
        initSoundPool();
    }

    public static class SoundManagerHolder {
        /**
         * Created when the holder class is first used, which the JVM does once and thread-safely.
         */
        public static final SoundManager instance = new SoundManager();

        public static SoundManager getInstance() {
            return instance;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////
    public static SoundManager getInstance() {
        return SoundManagerHolder.getInstance();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        // Up to five streams can play at once under game usage attributes.
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(5).build();
    }

    public void loadSound(Context context, int resId) {
        if (soundId != 0) {
            return;
        }
        soundId = soundPool.load(context, resId, 1);
    }

    public void playSound(Context context) {
        if (soundPool == null) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Example: stream volume 6 of a maximum 15 gives 0.4 for both channels; the float cast
        // avoids integer division, which would give 0.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //在[0.0f-1.0]之间调节音量

        // Plays with priority 1, no loop and normal rate.
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    public void release() {
        if (soundPool == null) {
            return;
        }
        // Active streams are paused before unloading and releasing the pool; resetting soundId
        // lets a later loadSound run again.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
        soundId = 0;
    }

    public void pause() {
        if(soundPool == null) {
            return;
        }
        // Leaves the pool and the loaded sound in place, unlike release.
        soundPool.autoPause();
    }

    public boolean isReady() {
        return soundPool != null;
    }
}
