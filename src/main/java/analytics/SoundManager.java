/*
 * Plays short game sounds from one shared SoundPool. getInstance creates the pool on the first
 * call, loading nine sounds whose ids go into public static fields. On every call it also
 * refreshes the static muted flag from the ringer mode. playSound plays an id only when
 * GamePreferences has sound on and the last ringer check was not silent.
 */
package analytics;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.resources.StringRes;
import utility.GamePreferences;

public class SoundManager {
    private static SoundManager instance;
    private SoundPool soundPool;
    private static boolean muted;
    /**
     * Ids returned by SoundPool.load. Loading runs in the background, so playing an id before it
     * finishes gives no sound.
     */
    public static int soundTap, soundWin, soundLose, soundCoin, soundButton, soundSwipe, soundBonus, soundError, soundCountdown;

    // Private constructor
    private SoundManager(Context context) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most 10 sounds play at once.
        soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(10).build();
        soundTap = soundPool.load(context, StringRes.tap, 1);
        soundWin = soundPool.load(context, StringRes.win, 1);
        soundLose = soundPool.load(context, StringRes.lose, 1);
        soundCoin = soundPool.load(context, StringRes.coin, 1);
        soundButton = soundPool.load(context, StringRes.button, 1);
        soundSwipe = soundPool.load(context, StringRes.swipe, 1);
        soundBonus = soundPool.load(context, StringRes.bonus, 1);
        soundError = soundPool.load(context, StringRes.error, 1);
        soundCountdown = soundPool.load(context, StringRes.countdown, 1);
    }

    // Get singleton instance
    public static SoundManager getInstance(Context context) {

        // The ringer is checked on every call, so muted follows its latest mode.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int ringerMode = audioManager.getRingerMode();

        // Only silent mode mutes; vibrate mode still plays.
        muted = ringerMode == AudioManager.RINGER_MODE_SILENT;
        if (instance == null) {
            // Only the first call's context is used to load sounds.
            instance = new SoundManager(context);
        }
        return instance;
    }

    // Play sound
    public void playSound(int soundId) {
        try {
            if (GamePreferences.isSound()) {
                if (!muted) {
                    // Full volume on both channels, priority 1, no loop, normal rate.
                    soundPool.play(soundId, 1, 1, 1, 0, 1f);
                }
            }
        }catch (Exception x){x.printStackTrace();}
    }
}
