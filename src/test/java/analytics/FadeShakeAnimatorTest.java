/*
 * Drives FadeShakeAnimator frame by frame on a paused main looper, hides it either mid fade-in or
 * mid shake, and then watches the view's horizontal offset to prove no animation step runs
 * afterwards.
 */
package analytics;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Hiding the fading, shaking view stops it for good, in the fade-in or in the shake loop. */
@RunWith(RobolectricTestRunner.class)
public class FadeShakeAnimatorTest {
    /** Hides after hideAt ms and reports whether the view moved in the next five seconds. */
    private static boolean movesAfterHide(long hideAt) {
        // Frames follow the looper clock; otherwise the endless shake would run the clock on forever.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        FadeShakeAnimator animator = new FadeShakeAnimator(activity, view);
        animator.show();
        // Steps of 16 ms, about one frame each; for hideAt 1000 the loop runs 63 steps, so hide
        // lands at 1008 ms.
        for (int t = 0; t < hideAt; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        animator.hide();
        // The offset right after hide is the baseline; any later change, even a return toward
        // zero, counts as movement.
        float x = view.getTranslationX();
        for (int t = 0; t < 5000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (view.getTranslationX() != x) return true;
        }
        return false;
    }

    @Test
    public void hideStopsTheFadeInAndTheShakeLoop() {
        // Each call builds its own activity and animator, so the two checks share no view.
        assertFalse(movesAfterHide(400));
        assertFalse(movesAfterHide(1000));
    }
}
