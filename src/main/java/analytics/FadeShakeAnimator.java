/*
 * Reveals a view by fading it in while it rises 40 px into place over 800 ms. Once that entrance
 * ends, it shakes the view sideways in a loop until hide is called. The shake set is built inside
 * the fade-in's end listener and restarts itself from its own end listener, so it exists only
 * after the first entrance has finished. hide hides the view and tears both sets down.
 */
package analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import interpolation.AdErrors;

/**
 * Manages fade-in and repeated shake animation for a given view.
 */
public class FadeShakeAnimator {
    private View targetView;
    /**
     * Rebuilt on every show call.
     */
    private AnimatorSet fadeInSet;
    /**
     * Null until a fade-in has ended; each shake cycle restarts this same set.
     */
    private AnimatorSet shakeSet;

    private final Activity activity;

    public FadeShakeAnimator(Activity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    public void show() {
        targetView.setVisibility(View.VISIBLE);

        fadeInSet = new AnimatorSet();
        // Applies to both child animators, which run together.
        fadeInSet.setDuration(800);
        fadeInSet.playTogether(
                ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, 40f, 0f)
        );
        fadeInSet.setInterpolator(new AdErrors());

        fadeInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shakeSet = new AnimatorSet();
                shakeSet.setDuration(350);
                // TRANSLATION_X runs through 0, 15, 0, -15, 0, 15, 0. That is six equal legs of
                // about 58 ms each within the 350 ms, kept even by the linear interpolator.
                shakeSet.playTogether(ObjectAnimator
                        .ofFloat(targetView, View.TRANSLATION_X, 0f, 15f, 0f, -15f, 0f, 15f, 0f));
                shakeSet.setInterpolator(new LinearInterpolator());

                shakeSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The first shake runs at once, and each restart waits 2000 ms, so every
                        // cycle after the first lasts 2350 ms.
                        shakeSet.setStartDelay(2000);
                        shakeSet.start();
                    }
                });

                shakeSet.start();
            }
        });

        fadeInSet.start();
    }

    public void hide() {

        targetView.setVisibility(View.GONE);

        // Both sets are null until show has run. Their listeners go first: cancelling ends the
        // sets, and the end listeners would start a new shake.
        if(shakeSet!=null) {
            shakeSet.removeAllListeners();
            shakeSet.pause();
            shakeSet.cancel();
            shakeSet.end();
        }


        if (fadeInSet!=null) {
            fadeInSet.removeAllListeners();
            fadeInSet.pause();
            fadeInSet.cancel();
            fadeInSet.end();
        }


    }
}
