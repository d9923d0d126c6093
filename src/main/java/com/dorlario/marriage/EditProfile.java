/*
 * Lets the user edit the stored user name and pick, square-crop and store an avatar image, with
 * the screen kept full-screen and awake. Taps on view D open the image picker; the picked Uri goes
 * to the Crop library, whose result comes back through onActivityResult into handleCropResult.
 * handleCropResult records each cropped file path in a preference list under key and stores the
 * avatar as a Base64 bitmap. Taps on view x save a non-empty name and close the screen. onCreate
 * and onResume first compare a stored process id with the current one and restart from Splash when
 * they differ.
 */
package com.dorlario.marriage;

import app.resources.AttrRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;

import analytics.GameUtils;
import analytics.ImageLoader;
import analytics.SoundManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.soundcloud.android.crop.Crop;

import result.PickRequest;
import result.ResultCallback;

import java.io.File;
import java.util.ArrayList;

import contract.PickImageContract;

import utility.GamePreferences;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

public class EditProfile extends AppCompatActivity implements View.OnClickListener {
    EditText editTextName;

    /**
     * Preference key of the list of cropped file paths; its size also numbers the next crop file
     * in cropImage.
     */
    final String key = "cameraGalleryAvatar";
    ActivityResultLauncher<PickRequest> pickImageLauncher;

    SoundManager sound;

    Typeface tfBold;

    Typeface tfNormal;
    InputMethodManager inputManager;
    /**
     * Image Uri cropped when onActivityResult gets request code 2.
     */
    Uri photoURI;

    public EditProfile() {
        // Registered in the constructor, which runs before the activity starts; registering later
        // than STARTED would make registerForActivityResult throw.
        pickImageLauncher = registerForActivityResult(new PickImageContract(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                onPicked((Uri) result);
            }

            public void onPicked(Uri result) {
                // View t0 is hidden on every result, including a null one from a cancelled pick,
                // which then goes no further.
                findViewById(IdRes.t0).setVisibility(View.GONE);
                if (result != null) {
                    cropImage(result);
                }
            }
        });
    }

    private boolean restartIfProcessChanged() {
        // A stored id of 0 is treated as unset and never triggers a restart; any other value that
        // differs from this process's pid does.
        if (GamePreferences.getProfileId() != 0 && GamePreferences.getProfileId() != Process.myPid()) {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            }
            // finishAffinity closes this task's activities before Splash is started; the true
            // result tells onCreate to skip building the layout.
            finishAffinity();
            startActivity(new Intent(EditProfile.this, Splash.class));
            return true;
        }
        return false;
    }

    private void cropImage(Uri sourceUri) {
        ArrayList<String> savedPaths = GamePreferences.loadStringList(key, this);
        // The name takes the count of saved paths, e.g. with two saved paths the output is
        // cache/cropped2, so each successful crop writes a new file; a failed crop adds no path,
        // so the next try reuses the same name.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped" + savedPaths.size()));
        Crop.of(sourceUri, destinationUri).asSquare().start(this);
    }

    private void handleCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK reads the output Uri; a null path ends here without touching the
            // stored list or avatar.
            String croppedPath = Crop.getOutput(data).getPath();
            if (croppedPath == null) {
                return;
            }
            ArrayList<String> savedPaths = GamePreferences.loadStringList(key, this);
            // Path is appended and the whole list saved back under key, so the count used in
            // cropImage grows by one.
            savedPaths.add(croppedPath);
            GamePreferences.saveStringList(savedPaths, key, this);
            // The cropped file is decoded back to a bitmap and stored Base64-encoded as the
            // avatar.
            GamePreferences.setAvatar(ImageLoader.encodeBase64(((BitmapDrawable) Drawable.createFromPath(croppedPath)).getBitmap()));
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Any result code other than RESULT_OK and RESULT_ERROR, such as a cancel, is ignored.
            Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupViews() {

        editTextName = (EditText) findViewById(IdRes.f0);

        tfBold = Typeface.createFromAsset(this.getAssets(), "fonts/font_bold.ttf");
        tfNormal = Typeface.createFromAsset(this.getAssets(), "fonts/font_normal.ttf");

        sound = SoundManager.getInstance(EditProfile.this);

        {
            // Sizes are given on a 360-unit design scale and converted by scaleBy360; products
            // come before division so integer math keeps precision, e.g. if llw were 360, width
            // would be 360 * 300 / 180 = 600.
            int llw = GameUtils.scaleBy360(180);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) findViewById(IdRes.v0).getLayoutParams();
            layout.width = llw * 300 / 180;
            layout.height = llw;

        }
        {
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) findViewById(IdRes.A7).getLayoutParams();
            layout.topMargin = GameUtils.scaleBy360(6);

        }
        {
            int llw = GameUtils.scaleBy360(180);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) findViewById(IdRes.e3).getLayoutParams();
            // Same 180-unit height as v0 but a 262:180 width ratio.
            layout.width = llw * 262 / 180;
            layout.height = llw;

        }

        {
            int llw = GameUtils.scaleBy360(180);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) findViewById(IdRes.d3).getLayoutParams();
            layout.width = llw * 210 / 180;
            layout.height = llw;
        }


        {
            int txth = GameUtils.scaleBy360(18);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(IdRes.X5).getLayoutParams();
            lp.height = txth;
            // Margin is 35 design units expressed through the 18-unit height, so it scales with
            // it.
            lp.topMargin = txth * 35 / 18;
        }

        {
            int txth = GameUtils.scaleBy360(30);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editTextName.getLayoutParams();
            lp.height = txth;
            lp.topMargin = GameUtils.scaleBy360(10);
        }



        {
            int txth = GameUtils.scaleBy360(18);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(IdRes.k7).getLayoutParams();
            lp.height = txth;
            lp.topMargin = txth * 10 / 18;
        }

        {
            int txth = GameUtils.scaleBy360(35);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(IdRes.Z2).getLayoutParams();
            lp.height = txth;
            lp.topMargin = txth * 10 / 35;
        }

        {
            int txth = GameUtils.scaleBy360(29);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(IdRes.D).getLayoutParams();
            // Width keeps an 86:29 ratio to the height.
            lp.width = txth * 86 / 29;
            lp.height = txth;
        }

        {
            int txth = GameUtils.scaleBy360(35);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) findViewById(IdRes.x).getLayoutParams();
            lp.height = txth;
            lp.width = txth;

            // Margin on every side is 10 design units, taken as 10/35 of the button's side.
            int btntxth = txth * 10 / 35;
            lp.setMargins(btntxth, btntxth, btntxth, btntxth);
        }

        {
            int llw = GameUtils.scaleBy360(60);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) findViewById(IdRes.y1).getLayoutParams();
            layout.height = llw;
            layout.width = llw;

        }

        TextView txtNameLabel = (TextView) findViewById(IdRes.X5);
        // Text sizes are set in pixels from the same scale, so they ignore the user's font-size
        // setting.
        txtNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(12));
        txtNameLabel.setTypeface(tfNormal);

        editTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(12));
        editTextName.setTypeface(tfNormal);
        // Prefills the name field with the stored user name.
        editTextName.setText(GamePreferences.getUserName());

        TextView txtAvatarTitle = (TextView) findViewById(IdRes.k7);
        txtAvatarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(12));
        txtAvatarTitle.setTypeface(tfNormal);

        TextView txtGallery = (TextView) findViewById(IdRes.D);
        txtGallery.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(16));
        txtGallery.setTypeface(tfNormal);

        TextView txtHeading = (TextView) findViewById(IdRes.A7);
        txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(13));
        txtHeading.setTypeface(tfBold);

        editTextName.setOnFocusChangeListener(new View.OnFocusChangeListener() //shows the keyboard when the name field gains focus
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // inputManager stays null until hideKeyboard has run once, so before that the
                // keyboard is not shown from here.
                if (inputManager != null && hasFocus) {
                    inputManager.showSoftInput(editTextName, 0);
                }
            }
        });

        findViewById(IdRes.D).setOnClickListener(this);

        findViewById(IdRes.x).setOnClickListener(this);
    }

    public void hideKeyboard() {
        // Fetches and keeps the input manager, which the focus listener in setupViews then reuses.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
    }

    public void hideSystemUi() {
        final int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        final View decorView = getWindow().getDecorView();
        // When the system clears FULLSCREEN, e.g. after a swipe from the edge, the same immersive
        // flags are set again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(
                        SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | SYSTEM_UI_FLAG_FULLSCREEN
                                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });

            // Cutout mode exists from API 28; NEVER keeps the layout out of the display cutout
            // area.
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results go on, so cancelled picks end here. A crop's result always goes
        // on, so that handleCropResult reports its error.
        if (resultCode != RESULT_OK && requestCode != Crop.REQUEST_CROP) return;

        switch (requestCode) {
            // A pick result carries the image Uri in data.getData().
            case Crop.REQUEST_PICK:
                cropImage(data.getData());
                break;
            case Crop.REQUEST_CROP:
                handleCropResult(resultCode, data);
                break;
            case 2:
                cropImage(photoURI);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity with the views found by id.
        if (v == findViewById(IdRes.D)) {
            sound.playSound(SoundManager.soundSwipe);
            if (GameUtils.debugLogging) {
                GameUtils.logDebug("onTouchEvent", "btnGallery_1");
            }
            // View t0 is shown while the picker runs; onPicked hides it again.
            findViewById(IdRes.t0).setVisibility(View.VISIBLE);
            PickRequest pickRequest = new PickRequest.PickRequestBuilder()
                    .setSource(PickImageContract.PickSource.GALLERY)
                    .build();
            pickImageLauncher.launch(pickRequest);
        } else if (v == findViewById(IdRes.x)) {
            sound.playSound(SoundManager.soundSwipe);
            String username = editTextName.getText().toString();
            // Only an empty name is refused; a name of spaces passes this length check.
            if (username.length() > 0) {
                hideKeyboard();
                GamePreferences.setUserName(username);
                finish();
                // No enter animation; AttrRes.c is passed as the exit animation.
                overridePendingTransition(0, AttrRes.c);
            } else {
                // Empty name leaves the screen open and shows the string resource x.
                Toast.makeText(this, getString(StringIds.x), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Style applied before super.onCreate so it is part of the theme when the window and
            // views are created; only on API 26 and up.
            getTheme().applyStyle(StyleIds.d, true);
        }
        super.onCreate(savedInstanceState);

        // On a process change the layout is never inflated, so setupViews and its fields are
        // skipped.
        if (!restartIfProcessChanged()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(IntegerRes.r);
            hideSystemUi();
            setupViews();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked again on each resume; the returned value is not needed because a restart already
        // finishes this activity.
        restartIfProcessChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach here; returning true consumes them.
        if (editTextName.isFocusableInTouchMode()) {
            hideKeyboard();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int sdk = Build.VERSION.SDK_INT;
        // Immersive flags and cutout mode are set again each time the window regains focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (sdk >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /**
     * Empty body, so calls have no effect.
     */
    public void donothing(View v) {
        //do nothing here
    }

    /**
     * super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
