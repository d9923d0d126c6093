/*
 * An empty default handler; subclasses override onResult to act on the flag.
 */
package callback;

/**
 * Called after an interstitial was offered; success tells whether one was shown.
 */
public class ResultCallback {
    public void onResult(boolean success) {
    }
}
