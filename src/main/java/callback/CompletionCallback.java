/*
 * An empty default handler; subclasses override onComplete to act on the flag.
 */
package callback;

/**
 * Called after an interstitial was offered; isAdAvailable tells whether one was shown.
 */
public class CompletionCallback {
    public void onComplete(boolean isAdAvailable) {
    }
}
