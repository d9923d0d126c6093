/*
 * onComplete is empty, so an override that calls super adds nothing.
 */
package analytics;

/**
 * Called when an animation sequence completes; subclasses override onComplete and call super.
 */
public class AnimationCallback {
    public void onComplete() {
    }
}
