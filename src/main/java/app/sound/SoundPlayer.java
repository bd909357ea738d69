/*
 * Plays one looping sound sample through a process-wide SoundPool. The pool is built in the
 * constructor. loadSound records the id of the latest sample, playSound loops that id at the
 * current music volume, and pause or release stops playback. After release the pool field is null,
 * so playSound, pause and release do nothing until initPool builds a new pool.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {


    public SoundPool soundPool;
    /**
     * Holds only the id returned by the most recent loadSound; zero until a sample is loaded.
     */
    public int soundId = 0;

    public SoundPlayer(){
        initPool();
    }

    public static SoundPlayer getInstance(){
        return SoundPlayerHolder.getInstance();
    }

    public static class SoundPlayerHolder{
        /**
         * Created once, when getInstance first causes the holder class to initialize.
         */
        public static final SoundPlayer instance = new SoundPlayer();
        public static SoundPlayer getInstance(){
            return instance;
        }
    }

    /**
     * This frees the pool. Afterwards loadSound throws until initPool() runs again.
     */
    public void release() {
        if (soundPool == null) {
            return;
        }
        // Pausing every active stream before unloading stops the endless loop started by
        // playSound.
        soundPool.autoPause();
        // Only the latest soundId is unloaded, because each load overwrites it.
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }

    public void pause(){
        if (soundPool == null) {
            return;
        }
        // autoPause pauses all streams this pool is playing; nothing here resumes them, so a later
        // playSound starts a new stream instead.
        soundPool.autoPause();
    }

    // 初始化SoundPool
    public void initPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Caps the pool at five streams playing at the same time.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    public void loadSound(Context context,int nRes){
        // SoundPool.load returns the id immediately, while the sample keeps decoding in the
        // background.
        soundId = soundPool.load(context, nRes, 1);
    }


    public boolean isLoaded(){
        // Reports only whether a pool exists, not whether a sample has finished loading.
        return soundPool != null;
    }

    /**
     * Volume is the music stream's level over its maximum, computed in float, so 6 of 15 gives 0.4
     * for both channels. Loop -1 repeats the sample until it is paused or the pool is released,
     * and rate 1.0 plays at normal speed.
     */
    public void playSound(Context context) {
        if (soundPool == null) {
            return;
        }
        // 首先获取AudioManager对象
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量，范围在0-1之间
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 播放音频
        soundPool.play(soundId,volume, volume, 1, -1, 1.0f);
    }
}
