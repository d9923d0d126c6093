/*
 * Seeds the shared GamePreferences state that later screens read, then hands off and closes, so
 * this activity never stays in the back stack.
 */
package com.dorlario.marriage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import utility.GamePreferences;

/**
 * The launcher. Every start, including the restart path of the other screens, stores this
 * process's id, the screen size in real pixels (longer side as the width) and the fonts, then
 * moves on to Splash_Second.
 */
public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GamePreferences.setProfileId(android.os.Process.myPid());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The longer side is always stored as the width, so a portrait start still records a
        // landscape size: real metrics of 1080 x 2400 store width 2400 and height 1080.
        GamePreferences.setGameWidth(Math.max(metrics.widthPixels, metrics.heightPixels));
        GamePreferences.setGameHeight(Math.min(metrics.widthPixels, metrics.heightPixels));
        GamePreferences.fontBold = Typeface.createFromAsset(getAssets(), "fonts/font_bold.ttf");
        GamePreferences.fontTitle = GamePreferences.fontBold;
        GamePreferences.fontRegular = Typeface.createFromAsset(getAssets(), "fonts/font_normal.ttf");
        startActivity(new Intent(this, Splash_Second.class));
        // Finishing here means Back from the next screen does not return to this one.
        finish();
    }
}
