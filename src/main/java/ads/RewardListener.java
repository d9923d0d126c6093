/*
 * A no-op callback base: onRewarded does nothing unless a subclass overrides it.
 */
package ads;

/**
 * Called when a rewarded video has been watched to its end.
 */
public class RewardListener {
    public void onRewarded() {
    }
}
