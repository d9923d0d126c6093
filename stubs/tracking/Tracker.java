// Stand-in for the ad helper (interstitial and rewarded video ads; ad services are not rebuilt):
// no interstitial is ever shown, and a rewarded video counts as watched to its end.
package tracking;

import android.app.Activity;
import android.content.Context;

import ads.RewardListener;
import callback.CompletionCallback;
import callback.ResultCallback;

public class Tracker {
    public Tracker(Activity activity, Context context, Object options) {
    }

    public void start(ResultCallback callback) {
        callback.onResult(false);
    }

    public void execute(CompletionCallback callback) {
        callback.onComplete(false);
    }

    public void showRewardedVideo(RewardListener listener) {
        listener.onRewarded();
    }
}
