/*
 * Draws three ring images under a container view and pulses them outward. Each ring grows from 1.0
 * to 1.2 times its size while fading from opaque to clear over 600 ms, looping forever, with rings
 * offset by 200 ms. The rings are created and inserted into the activity's parent frame in the
 * constructor, while their animator sets are built on the first startAnimations call.
 * stopAnimations cancels the looping animators and hides the rings, and startAnimations shows them
 * and starts the same sets again.
 */
package analytics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.resources.DrawableRes;
import app.resources.IdRes;

public class PulseRingAnimator {
    private FrameLayout container;
    private Activity activity;
    /**
     * One set per ring, in the same order as pulseViews.
     */
    private ArrayList<AnimatorSet> pulseSets;
    private ArrayList<ImageView> pulseViews;

    public PulseRingAnimator(Activity activity, FrameLayout container)
    {
        this.activity = activity;
        pulseSets = new ArrayList<>();
        pulseViews = new ArrayList<>();
        this.container = container;
        // Initialize objects for each pulse ring

        createPulseAnimations();
        pulseViews.addAll(createPulseViews());
    }

    private void createPulseAnimations() {

        for (int i = 0; i < pulseViews.size(); i++) {
            ValueAnimator scaleXAnim = ObjectAnimator.ofFloat(pulseViews.get(i), View.SCALE_X, 1.0f, 1.2f);
            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleXAnim.setRepeatMode(ValueAnimator.RESTART);

            ValueAnimator scaleYAnim = ObjectAnimator.ofFloat(pulseViews.get(i), View.SCALE_Y, 1.0f, 1.2f);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnim.setRepeatMode(ValueAnimator.RESTART);

            ValueAnimator alphaAnim = ObjectAnimator.ofFloat(pulseViews.get(i), View.ALPHA, 1.0f, 0.0f);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.setRepeatMode(ValueAnimator.RESTART);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleYAnim, scaleXAnim, alphaAnim);
            // The set's duration overrides each child's, so all three properties share one 600 ms
            // cycle.
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new LinearInterpolator());
            // Rings start 0, 200 and 400 ms after start. Every child repeats forever, so a set
            // never ends on its own.
            animatorSet.setStartDelay(i * 200); // 200ms delay for each set

            pulseSets.add(animatorSet);
        }
    }

    private ArrayList<ImageView> createPulseViews() {


        // The container must sit in a FrameLayout, or this cast throws. Every ring gets this same
        // params object, so each takes the container's size, margins and gravity.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();

        ArrayList<ImageView> pv = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageView circleView = new ImageView(activity);
            // Add the pulse view to the parent layout, behind the container
            circleView.setBackgroundResource(DrawableRes.pulseRing);
            FrameLayout parentFrame = activity.findViewById(IdRes.parentFrame);
            int index = parentFrame.indexOfChild(container);
            // Every insert index is lower than the container's current index, so each ring is
            // drawn beneath the container. A container at index 0 forces the ring to index 0,
            // which pushes the container up one place.
            if(index==0)index = 1;
            circleView.setLayoutParams(lp);
            ((FrameLayout) activity.findViewById(IdRes.parentFrame)).addView(circleView, index - 1); // Insert just before the container
            pv.add(circleView);
        }
        return pv;

    }

    public void stopAnimations()
    {
        for (int i = 0; i < pulseViews.size(); i++) {
            // getAnimation returns only a view Animation, not these property animators, which the
            // loop below cancels.
            if (pulseViews.get(i).getAnimation() != null) {
                pulseViews.get(i).getAnimation().cancel();
            }
            // INVISIBLE keeps the rings' space in the layout.
            pulseViews.get(i).setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < pulseSets.size(); i++) {
            for (int j = 0; j < pulseSets.get(i).getChildAnimations().size(); j++) {

                if (pulseSets.get(i).getChildAnimations().get(j) != null) {
                    // Cancel leaves each property at its current value; the next start runs again
                    // from scale 1.0 and full alpha.
                    pulseSets.get(i).getChildAnimations().get(j).cancel();
                }
            }
        }
    }

    public void startAnimations()
    {
        // The constructor builds its sets before any ring view exists, so they are built here,
        // once; a later start restarts them.
        if (pulseSets.isEmpty()) createPulseAnimations();
        for(int x=0; x < pulseViews.size(); x++)
        {
            pulseViews.get(x).setVisibility(View.VISIBLE);
        }

        for (int i=0;i<pulseSets.size(); i++)
        {
            // Starting again applies each set's start delay again.
            pulseSets.get(i).start();
        }
    }
}
