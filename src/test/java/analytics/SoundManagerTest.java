/*
 * Checks that the mute follows a ringer change made after SoundManager was created, switching the
 * mode between two playSound calls and asking the SoundPool's shadow which resources it played.
 */
package analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import app.resources.StringRes;

/** Sounds are silent while the ringer is silent, and play again once it is back. */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    @Test
    public void theMuteFollowsTheRingerMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SoundManager sounds = SoundManager.getInstance(context);
        // soundPool is private, so reflection fetches it to reach Robolectric's shadow, which
        // records every resource played.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool played = shadowOf((SoundPool) pool.get(sounds));

        sounds.playSound(SoundManager.soundTap);
        assertFalse(played.wasResourcePlayed(StringRes.tap));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The assertion reads the shadow fetched earlier, so it passes only if this second
        // getInstance call plays through that same pool.
        SoundManager.getInstance(context).playSound(SoundManager.soundTap);
        assertTrue(played.wasResourcePlayed(StringRes.tap));
    }
}
