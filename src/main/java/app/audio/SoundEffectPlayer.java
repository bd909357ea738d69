/*
 * Plays one sound sample on a SoundPool, repeating without end, at the device's current music
 * volume. The constructor builds the pool. load stores the sample id once. play, pause and release
 * all use that id and pool. release nulls the pool and resets soundId to 0, after which play and
 * pause return at once. InstanceHolder keeps one shared instance, created when the holder class is
 * first initialized.
 */
package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 音效资源播放器
 */
public final class SoundEffectPlayer {

    /**
     * Zero means no sample is loaded. load checks it, so a second load is ignored until release
     * resets it.
     */
    public int soundId = 0;

    public SoundPool soundPool;

    public SoundEffectPlayer() {
        initSoundPool();
    }

    public static SoundEffectPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // 设置最大流数
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    /**
     * 加载音频资源，只能加载一次音频资源，不能重复加载
     *
     * @param context 上下文
     * @param resId   音频资源Id
     */
    public void load(Context context, int resId) {
        // Guarding on soundId means a second call with a different resource keeps the first
        // sample.
        if (soundId != 0) return;
        soundId = soundPool.load(context, resId, 1);
    }

    /**
     * 播放音频
     *
     * @param context 上下文
     */
    public void play(Context context) {
        if (soundPool == null) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The float cast avoids integer division. For example, level 6 of a maximum of 15 gives
        // 0.4, used for both left and right volume.
        float streamVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A loop value of -1 repeats the sample until pause or release, at priority 1 and normal
        // rate 1f.
        soundPool.play(soundId, streamVolume, streamVolume, 1, -1, 1f);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (soundPool == null) return;
        // autoPause pauses every active stream in this pool, not only the last one started.
        soundPool.autoPause();
    }

    /**
     * 卸载释放soundPool
     */
    public void release() {
        if (soundPool == null) return;
        // Streams are paused and the sample unloaded before the pool itself is released.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
        soundId = 0;
    }

    /**
     * 非空判断
     *
     * @return true-加载了soundPool，否则false
     */
    public boolean isLoaded() {
        return soundPool != null;
    }

    public static class InstanceHolder {
        public static final SoundEffectPlayer instance = new SoundEffectPlayer();

        public static SoundEffectPlayer getInstance() {
            return instance;
        }
    }

}
