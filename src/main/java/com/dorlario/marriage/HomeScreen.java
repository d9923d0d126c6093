/*
 * Shows the chip count, opens the other screens from its buttons and, on each resume, acts on what
 * other screens left in its static fields. restartIfProcessChanged runs first in both onCreate and
 * onResume and sends the app back through Splash when the stored id is not this process's id.
 * onResume then refreshes the chips, shows the last result and any pending win reward, offers the
 * daily reward and may ask for a rating. Every chip change goes through GamePreferences and then
 * redraws chipsText.
 */
package com.dorlario.marriage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import analytics.GameUtils;
import app.popup.BalancePopup;
import app.popup.CoinRewardDialog;
import app.popup.DailyRewardDialog;
import app.popup.PopupDialog;
import app.popup.SpecialOfferPopup;
import utility.GameNotification;
import utility.GamePreferences;

/**
 * The hub. messageHandler receives what the other screens and popups send: 2 opens the shop, 7
 * refreshes the chip count, 11 offers coins when a game could not go on, 12 credits the level
 * reward, 13 and 16 credit the coins they carry; 8, 15 and 0 need nothing more.
 */
public class HomeScreen extends Activity implements View.OnClickListener {
    /**
     * Static so other classes can post to it; it stays null until a HomeScreen has been created.
     */
    public static Handler messageHandler;
    /** Net coins of the last game; shown by the result popup on return. */
    public static long lastResult;
    /**
     * onResume clears it, shows one BalancePopup with lastResult and counts one return towards the
     * rate prompt.
     */
    public static boolean showResultPending;
    /**
     * Cleared and turned into a single win reward dialog on the next onResume.
     */
    public static boolean pendingReward;
    public static boolean needsAdReload;
    public static boolean exitedFromGame;
    /** The free-coins step in a game: seconds before each claim and the coins it pays. */
    public static int timeIndex;
    /**
     * Five entries in each array, so an index into them must stay within 0 to 4.
     */
    public static float[] timeOptionsSeconds = {60, 120, 300, 600, 900};
    public static long[] betValues = {50, 100, 200, 500, 1000};
    /** Returns from a game before the rate prompt shows, while the game is not rated. */
    static int rateThreshold = 3;

    private TextView chipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so an instance that restarts never builds its views or
        // replaces messageHandler.
        if (restartIfProcessChanged()) {
            return;
        }
        setContentView(R.layout.home_screen);
        chipsText = findViewById(R.id.chipsText);
        // One listener serves all six buttons; onClick tells them apart by view id.
        for (int id : new int[]{R.id.btnPlay, R.id.btnProfile, R.id.btnHelp, R.id.btnShop, R.id.btnSettings, R.id.btnOffer}) {
            findViewById(id).setOnClickListener(this);
        }
        // Replaced on every onCreate, so senders always reach the latest instance.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        startActivity(new Intent(HomeScreen.this, CoinMarket.class));
                        break;
                    case 7:
                        refreshChips();
                        break;
                    case 11:
                        new PopupDialog(HomeScreen.this, "Out of Coins", "You don't have enough coins to go on playing.",
                                "Cancel", "Buy coins", 11);
                        break;
                    case 12:
                        // The level is cast to int before multiplying, so level 4 credits 400
                        // coins.
                        addChips((int) GamePreferences.getLevel() * 100);
                        break;
                    case 13:
                    case 16:
                        try {
                            // msg.obj must read as JSON with a numeric coins field, such as
                            // {"coins": 500}; malformed text is only logged and nothing is
                            // credited.
                            addChips(new JSONObject(msg.obj.toString()).getLong("coins"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        scheduleNotification();
    }

    // A daily reminder; GameNotification posts it when notifications are on.
    private void scheduleNotification() {
        // Request code 0 with an equal intent gives back the same PendingIntent each time, so the
        // alarm set on each onCreate replaces the earlier one instead of adding another.
        PendingIntent intent = PendingIntent.getBroadcast(this, 0, new Intent(this, GameNotification.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, intent);
    }

    private void addChips(long coins) {
        // Stores the new total first, because refreshChips reads it back from GamePreferences.
        GamePreferences.setChips(GamePreferences.getChips() + coins);
        refreshChips();
    }

    private void refreshChips() {
        chipsText.setText(GameUtils.formatCount(GamePreferences.getChips()));
    }

    // Restarts from the splash screen when the stored process id no longer matches this process
    private boolean restartIfProcessChanged() {
        // A stored id of 0 means none is recorded yet and never counts as a change.
        if (GamePreferences.getProfileId() == 0 || GamePreferences.getProfileId() == android.os.Process.myPid()) {
            return false;
        }
        // finishAffinity closes this task's activities, so only Splash remains after the restart.
        finishAffinity();
        startActivity(new Intent(this, Splash.class));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restartIfProcessChanged()) {
            return;
        }
        // Chips change on every other screen.
        refreshChips();
        needsAdReload = false;
        if (showResultPending) {
            // Cleared before the popup, so the result shows once even if onResume runs again.
            showResultPending = false;
            new BalancePopup(this, "Last game", lastResult);
            GamePreferences.setRateCount(GamePreferences.getRateCount() + 1);
        }
        if (pendingReward) {
            pendingReward = false;
            new CoinRewardDialog(false, this, CoinRewardDialog.TYPE_WIN, 0);
        }
        showDailyReward();
        // With rateThreshold 3, the third counted return shows the prompt and resets the count to
        // 0.
        if (!GamePreferences.isRated() && GamePreferences.getRateCount() >= rateThreshold) {
            GamePreferences.setRateCount(0);
            new PopupDialog(this, "Rate us", "Do you enjoy the game? Please rate it.", "Later", "Rate", 5);
        }
    }

    // On the first start of a day; the streak goes on when the stored date is yesterday.
    private void showDailyReward() {
        Calendar today = Calendar.getInstance();
        // A stored date equal to today ends here, so nothing is offered again that day.
        if (isStoredDate(today)) {
            return;
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The stored total is used only when the stored date is yesterday; a gap of two or more
        // days restarts at index 0.
        int dayIndex = isStoredDate(yesterday) ? GamePreferences.getTotalDays() : 0;
        // Calendar.MONTH counts from 0, and isStoredDate compares it as is, so the stored month
        // must use the same base.
        new DailyRewardDialog(this, dayIndex, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
    }

    private static boolean isStoredDate(Calendar day) {
        // All three fields must match, so the same day of month in another month or year does not
        // count.
        return GamePreferences.getDate() == day.get(Calendar.DAY_OF_MONTH) && GamePreferences.getMonth() == day.get(Calendar.MONTH)
                && GamePreferences.getYear() == day.get(Calendar.YEAR);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the popup with code 6 decides what happens.
        new PopupDialog(this, "Exit", "Do you want to exit?", "Exit", "Cancel", 6);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnPlay) {
            startActivity(new Intent(this, PrivateTable.class));
        } else if (id == R.id.btnProfile) {
            startActivity(new Intent(this, UserProfile.class));
        } else if (id == R.id.btnHelp) {
            startActivity(new Intent(this, Help.class));
        } else if (id == R.id.btnShop) {
            startActivity(new Intent(this, CoinMarket.class));
        } else if (id == R.id.btnSettings) {
            startActivity(new Intent(this, HomeScreen_Setting.class));
        } else if (id == R.id.btnOffer) {
            // The offer opens as a popup over this screen rather than as a new activity.
            new SpecialOfferPopup(this);
        }
    }
}
