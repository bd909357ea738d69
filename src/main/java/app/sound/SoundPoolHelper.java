/*
 * Plays a sound sample once per call through a process-wide SoundPool. init builds the pool in the
 * constructor, loadSound keeps the latest sample id, and playSound plays that id at the current
 * music volume. After release the field is null, so playSound and release do nothing and isLoaded
 * reports false until init runs again.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPoolHelper {


    public SoundPool soundPool;
    /**
     * Overwritten by each loadSound, so only the most recent sample can be played or unloaded by
     * id.
     */
    public int soundId = 0;

    public SoundPoolHelper() {
        init();
    }

    public static SoundPoolHelper getInstance() {
        return SoundPoolHelperHolder.getInstance();
    }

    public static class SoundPoolHelperHolder {
        /**
         * Created once, when getInstance first causes the holder class to initialize.
         */
        public static final SoundPoolHelper instance = new SoundPoolHelper();

        public static SoundPoolHelper getInstance() {
            return instance;
        }
    }

    // 初始化SoundPool
    public void init() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Allows at most five streams at once, so overlapping playSound calls can stack up to that
        // limit.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    //加载音频
    public void loadSound(Context context, int nRes) {
        // The returned id is available immediately, while decoding continues in the background.
        soundId = soundPool.load(context, nRes, 1);
    }

    //播放音频
    public void playSound(Context context) {
        // Volume is the music stream level divided by its maximum as a float; for example, 9 of 15
        // gives 0.6. Loop 0 plays the sample once, without repeating.
        if (soundPool == null) {
            return;
        }
        // 首先获取AudioManager对象
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量，范围在0-1之间
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 播放音频
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    public void release() {
        if (soundPool == null) {
            return;
        }
        soundPool.autoPause();
        // unload frees only the id held in soundId; any earlier samples loaded into this pool are
        // dropped by release on the next line.
        soundPool.unload(soundId);
        soundPool.release();
        // Clearing the field makes playSound, release and isLoaded treat the pool as gone, so init
        // must run before loading again.
        soundPool = null;
    }

    public boolean isLoaded() {
        // True from construction until release, whether or not a sample has been loaded.
        return soundPool != null;
    }
}
