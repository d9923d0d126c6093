/*
 * Drives EditProfile's name field and picture flow. Renaming refuses an empty name with a toast
 * and keeps the screen open, while a valid name is stored and closes it. The picture flow checks
 * each hand-off: the pick intent from PickImageContract, the square crop request, and the cropped
 * file ending up as the avatar and in the stored list.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import app.resources.IdRes;
import app.resources.StringIds;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import utility.GamePreferences;

/** Renaming, and the picked picture that comes back cropped as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
    }

    @Test
    public void renameIsStoredAndEmptyNameRefused() {
        GamePreferences.setUserName("Guest");
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        EditText name = screen.findViewById(IdRes.f0);

        name.setText("");
        screen.findViewById(IdRes.x).performClick();
        assertEquals(screen.getString(StringIds.x), ShadowToast.getTextOfLatestToast());
        assertEquals("Guest", GamePreferences.getUserName());
        assertFalse(screen.isFinishing());

        name.setText("Ravi");
        screen.findViewById(IdRes.x).performClick();
        assertEquals("Ravi", GamePreferences.getUserName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedPictureIsCroppedAndStoredAsAvatar() throws Exception {
        // Starting empty makes the later check prove a new avatar was written.
        GamePreferences.setAvatar("");
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(IdRes.D).performClick();
        // The launched intent matches PickImageContract: ACTION_GET_CONTENT for any image type.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/picked.png");
        // RESULT_OK with a data Uri is what parseResult turns into the picked Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();

        // The picked Uri goes straight to cropping, requested with a 1:1 aspect.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));

        // What CropImageActivity would leave behind: the square picture at the output Uri.
        Uri output = crop.intent.getParcelableExtra("output");
        // The output Uri's path is written as a file; a tiny 8 x 8 PNG is all the test needs
        // there.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing back the output extra finishes the crop step.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
        ShadowLooper.idleMainLooper();

        assertFalse(GamePreferences.getAvatar().isEmpty());
        // The cropped file's path is also kept in the cameraGalleryAvatar list.
        assertTrue(GamePreferences.loadStringList("cameraGalleryAvatar", screen).contains(output.getPath()));
    }
}
