/*
 * Holds a separate SoundPool for one short sound effect, following the same load, play and release
 * flow as SoundManager but without a pause method. The instance is created when the holder class
 * is first used. The constructor builds the pool, loadSound keeps the first loaded id, and
 * playSound plays it at a volume scaled from the music stream. release frees the pool and resets
 * the id, after which playSound and isReady see a null pool.
 */
package app.box.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {
    /**
     * Null after release until initSoundPool runs again.
     */
    public SoundPool soundPool;
    /**
     * Nonzero after a load, so later loadSound calls are ignored even for a different resource.
     */
    public int soundId = 0;

    public static class SoundPlayerHolder {
        /**
         * Created when the holder class is first used, which the JVM does once and thread-safely.
         */
        public final static SoundPlayer instance = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return instance;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////
    public static SoundPlayer getInstance() {
        return SoundPlayerHolder.getInstance();
    }

    public SoundPlayer() {
        initSoundPool();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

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
        // Example: stream volume 3 of a maximum 15 gives 0.2 for both channels; without the float
        // cast, integer division would give 0.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //在[0.0f-1.0]之间调节音量

        // Plays with priority 1, no loop and normal rate.
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    public void release() {
        if (soundPool == null) {
            return;
        }
        // Streams are paused and the sound unloaded before the pool is released; resetting soundId
        // lets loadSound run again.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
        soundId = 0;
    }

    public boolean isReady() {
        return soundPool != null;
    }
}
