/*
 * Adapts the activity result callback to a single abstract onResult, so subclasses receive the
 * Uri, or null when nothing was picked, as a plain Object.
 */
package result;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * Passes the picked image's Uri (or null) on to onResult.
 */
public abstract class ResultCallback implements ActivityResultCallback<Uri> {

    @Override
    public void onActivityResult(Uri result) {
        onResult(result);
    }

    public abstract void onResult(Object result);
}
