/*
 * Lets an ActivityResultLauncher request a picture: createIntent builds a content request for any
 * image type, and parseResult turns the returned intent into its data Uri.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import result.PickRequest;

/**
 * Asks the system for one image and hands back its Uri, or null when nothing was picked.
 */
public class PickImageContract extends ActivityResultContract<PickRequest, Uri> {

    public enum PickSource { GALLERY }

    @Override
    public Intent createIntent(Context context, PickRequest input) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // A canceled pick, or RESULT_OK with no intent, both come back as null rather than
        // throwing.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        return intent.getData();
    }
}
