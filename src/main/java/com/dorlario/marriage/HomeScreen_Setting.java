/*
 * Builds the settings screen from GamePreferences and writes each change back on the click that
 * makes it, so there is no separate save step. onCreate applies the theme overlay, checks the
 * stored process id, then sets every control from the stored values before attaching the
 * listeners. The three speed buttons map to GameUtils.scaleSmall, scaleNormal and scaleLarge, and
 * a stored speed equal to none of them shows as normal.
 */
package com.dorlario.marriage;

import app.resources.StyleIds;

import analytics.GameUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import utility.GamePreferences;

/**
 * Sound, vibration, notifications and game speed, each stored as soon as it is changed. The game
 * speed multiplies the bots' delays, so the small factor is the fast game.
 */
public class HomeScreen_Setting extends Activity implements View.OnClickListener {

    // Restarts from the splash screen when the stored process id no longer matches this process.
    private boolean restartIfProcessChanged() {
        // A stored id of 0 counts as unset and never forces a restart.
        if (GamePreferences.getProfileId() != 0 && GamePreferences.getProfileId() != android.os.Process.myPid()) {
            // Logs only when GameUtils.debugLogging is on.
            if (GameUtils.debugLogging)
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            finishAffinity();
            startActivity(new Intent(this, Splash.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and only from API level 26 (O) up; below that the activity
        // keeps its declared theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.appTheme, true);
        }
        super.onCreate(savedInstanceState);
        // Returns before setContentView when restarting, so no views are built.
        if (restartIfProcessChanged())
            return;
        setContentView(R.layout.home_screen_setting);

        ((CheckBox) findViewById(R.id.settingSound)).setChecked(GamePreferences.isSound());
        ((CheckBox) findViewById(R.id.settingVibration)).setChecked(GamePreferences.isVibration());
        ((CheckBox) findViewById(R.id.settingNotifications)).setChecked(GamePreferences.isNotifications());
        float speed = GamePreferences.getGameSpeed();
        // Exact float comparison: only a stored value equal to one of the constants selects fast
        // or slow, and any other value selects normal.
        if (speed == GameUtils.scaleSmall) {
            ((RadioButton) findViewById(R.id.settingSpeedFast)).setChecked(true);
        } else if (speed == GameUtils.scaleLarge) {
            ((RadioButton) findViewById(R.id.settingSpeedSlow)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.settingSpeedNormal)).setChecked(true);
        }

        // Saves are driven by clicks, and setChecked fires no click, so restoring the controls
        // above writes nothing back.
        findViewById(R.id.settingSound).setOnClickListener(this);
        findViewById(R.id.settingVibration).setOnClickListener(this);
        findViewById(R.id.settingNotifications).setOnClickListener(this);
        findViewById(R.id.settingSpeedFast).setOnClickListener(this);
        findViewById(R.id.settingSpeedNormal).setOnClickListener(this);
        findViewById(R.id.settingSpeedSlow).setOnClickListener(this);
        findViewById(R.id.settingClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settingSound) {
            // A CheckBox toggles before its click listener runs, so isChecked already gives the
            // new value.
            GamePreferences.setSound(((CheckBox) v).isChecked());
        } else if (v.getId() == R.id.settingVibration) {
            GamePreferences.setVibration(((CheckBox) v).isChecked());
        } else if (v.getId() == R.id.settingNotifications) {
            GamePreferences.setNotifications(((CheckBox) v).isChecked());
        } else if (v.getId() == R.id.settingSpeedFast) {
            // Stores the constant itself, so onCreate can match it back with ==.
            GamePreferences.setGameSpeed(GameUtils.scaleSmall);
        } else if (v.getId() == R.id.settingSpeedNormal) {
            GamePreferences.setGameSpeed(GameUtils.scaleNormal);
        } else if (v.getId() == R.id.settingSpeedSlow) {
            GamePreferences.setGameSpeed(GameUtils.scaleLarge);
        } else if (v.getId() == R.id.settingClose) {
            // Every change is already stored, so closing needs no save.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is not needed here because nothing follows in this method.
        restartIfProcessChanged();
    }
}
