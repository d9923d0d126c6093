/*
 * Sets up the screen where a player picks a bet from 1 to 25 and one of four round modes before a
 * private game starts. onCreate styles the views, sizes them from scaled base numbers, and binds a
 * seek bar and a radio group that write into the shared fields betValue and gameRound. Pressing
 * play checks the stored coin balance against betValue times GameUtils.betMultiplier. It then
 * either opens a purchase popup or starts Playing with both values as extras. Each lifecycle entry
 * first compares a stored process id with the current one and, on a mismatch, finishes the screen
 * stack and restarts at Splash; the screen also holds itself in full screen.
 */
package com.dorlario.marriage;

import app.resources.StyleIds;
import app.resources.WindowFlags;

import app.popup.PopupDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utility.GamePreferences;

import analytics.GameUtils;
import analytics.SoundManager;

/**
 * Handles its own clicks in onClick, which bindListeners registers for the play and back buttons.
 */
public class PrivateTable extends Activity implements View.OnClickListener {
    
    /**
     * Loaded from the app's assets in applyTextStyles; the bold face is set on every label, radio
     * button and the play button.
     */
    Typeface boldTypeface,normalTypeface;

    /**
     * Null until applyTextStyles fetches the shared instance, so the listeners and onClick that
     * play sounds depend on that call having run first.
     */
    SoundManager soundPlayer;

    /**
     * Twenty-five bet steps from 1 to 25; the seek bar progress is used directly as the index into
     * this array.
     */
    int[] betValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
    /**
     * betValue starts at 1, which is betValues[0], and gameRound is set to modeFive in
     * bindListeners; onClick passes both to Playing as extras.
     */
    int betValue = 1, gameRound;
    /**
     * False throughout onCreate and set true only at its end, so view callbacks fired during setup
     * make no sound.
     */
    private boolean initialized = false;

    // Goes back to the splash screen when the stored process id no longer matches this process.
    private boolean restartIfProcessChanged() {
        // A stored id of 0 skips the check; only a non-zero id that differs from
        // android.os.Process.myPid() counts as a changed process.
        if (GamePreferences.getProfileId() != 0 && GamePreferences.getProfileId() != android.os.Process.myPid()) {
            if (GameUtils.debugLogging)
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            // finishAffinity finishes this activity and those below it in the task sharing its
            // affinity, so Splash starts with none of them left beneath it.
            finishAffinity();
            startActivity(new Intent(this, Splash.class));
            // Callers return at once on true and skip the rest of their setup.
            return true;
        }
        return false;
    }

    /**
     * Needs setContentView and applyTextStyles to have run, and leaves betValue at 1 and gameRound
     * at modeFive.
     */
    private void bindListeners() {
        SeekBar selectValue = (SeekBar) findViewById(R.id.seekBarBet);
        // Progress is reset before the listener is attached, so no change callback runs here and
        // betValue keeps its initial 1.
        selectValue.setProgress(0);
        selectValue.clearAnimation();
        // With 25 entries the range is 0 to 24, one step per entry of betValues.
        selectValue.setMax(betValues.length - 1);
        selectValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int val, boolean fromUser) {
                // Progress 4 gives betValues[4] = 5, and the label shows it through
                // GameUtils.formatCount.
                betValue = betValues[val];
                ((TextView) findViewById(R.id.tvBetValue)).setText(GameUtils.formatCount(betValue));
            }
        });

        ((RadioGroup) findViewById(R.id.rgRounds)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				
				// Any other checked id leaves gameRound unchanged.
				if (checkedId == R.id.rbModeTwo) {
					gameRound = GameUtils.modeTwo;
				} else if (checkedId == R.id.rbModeThree) {
					gameRound = GameUtils.modeThree;
				} else if (checkedId == R.id.rbModeFour) {
					gameRound = GameUtils.modeFour;
				} else if (checkedId == R.id.rbModeFive) {
					gameRound = GameUtils.modeFive;
				}
				// Because initialized is still false during onCreate, the programmatic check below
				// stays silent; only changes after setup play the swipe sound.
				if (initialized)
					soundPlayer.playSound(SoundManager.soundSwipe);
			}
		});
        ((RadioGroup) findViewById(R.id.rgRounds)).check(R.id.rbModeFive);
        gameRound = GameUtils.modeFive;
        // Both buttons share this activity's onClick, which tells them apart by view identity.
        findViewById(R.id.btnPlay).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * Besides styling text it fetches the SoundManager that bindListeners and onClick rely on, so
     * it must run before them. Sizes are given in pixel units with values taken from
     * GameUtils.scaleBy360.
     */
    private void applyTextStyles() {
        soundPlayer = SoundManager.getInstance(PrivateTable.this);

        boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/font_normal.ttf");

        TextView headerText = (TextView) findViewById(R.id.tvBetLabel);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        headerText.setTypeface(boldTypeface);


        TextView minBetValue = (TextView) findViewById(R.id.tvBetValue);
        minBetValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
        minBetValue.setTypeface(boldTypeface);
        // Seeds the label with the first bet value, since the seek bar listener only writes it on
        // a later progress change.
        minBetValue.setText("1");

        TextView two = (TextView) findViewById(R.id.rbModeTwo);
        two.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        two.setTypeface(boldTypeface);
        TextView three = (TextView) findViewById(R.id.rbModeThree);
        three.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        three.setTypeface(boldTypeface);
        TextView four = (TextView) findViewById(R.id.rbModeFour);
        four.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        four.setTypeface(boldTypeface);
        TextView five = (TextView) findViewById(R.id.rbModeFive);
        five.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        five.setTypeface(boldTypeface);

        TextView roundsLabel = (TextView) findViewById(R.id.tvRoundsLabel);
        roundsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        roundsLabel.setTypeface(boldTypeface);

        TextView playBtn = (TextView) findViewById(R.id.btnPlay);
        playBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
        playBtn.setTypeface(boldTypeface);

        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
        titleText.setTypeface(boldTypeface);

        // Horizontal padding on the seek bar; the four radio buttons below get only right padding.
        findViewById(R.id.seekBarBet).setPadding(GameUtils.scaleBy360(25), 0, GameUtils.scaleBy360(25), 0);
        findViewById(R.id.layoutRounds).setPadding(GameUtils.scaleBy360(4), GameUtils.scaleBy360(4), GameUtils.scaleBy360(4), GameUtils.scaleBy360(4));

        findViewById(R.id.rbModeTwo).setPadding(0, 0, GameUtils.scaleBy360(10), 0);
        findViewById(R.id.rbModeThree).setPadding(0, 0, GameUtils.scaleBy360(10), 0);
        findViewById(R.id.rbModeFour).setPadding(0, 0, GameUtils.scaleBy360(10), 0);
        findViewById(R.id.rbModeFive).setPadding(0, 0, GameUtils.scaleBy360(10), 0);
    }

    /**
     * overridePendingTransition follows finish so that this close uses no enter animation for the
     * screen revealed and R.anim.hold as the exit.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.hold);
    }

    /**
     * Most blocks follow one scheme: height = scaleBy360(base) and width = height * ratio / base,
     * so each view keeps its ratio-to-base shape at any scale. For the popup, base 360 and ratio
     * 480 give width = height * 4 / 3; if scaleBy360(360) returned 720, the width would be 960.
     * Multiplication runs before integer division, so truncation happens once.
     */
    private void applyLayoutParams() {
        LinearLayout.LayoutParams titleLayoutParams;
        int standardRatio = 480, standardWidth = 360;
        int newWidth = (GameUtils.scaleBy360(standardWidth));
        FrameLayout.LayoutParams popupLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.framePopup).getLayoutParams();
        popupLayoutParams.width = newWidth * standardRatio / standardWidth;
        popupLayoutParams.height = newWidth;


        standardRatio = 458;
        standardWidth = 330;
        newWidth = (GameUtils.scaleBy360(standardWidth));
        FrameLayout.LayoutParams popupContentLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.framePopupContent).getLayoutParams();
        popupContentLayoutParams.width = newWidth * standardRatio / standardWidth;
        popupContentLayoutParams.height = newWidth;
        // Margins derived this way scale with the view: this bottom margin is the height times 10
        // / 330.
        popupContentLayoutParams.bottomMargin = newWidth * 10 / standardWidth;

        titleLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        titleLayoutParams.topMargin = GameUtils.scaleBy360(15);

        standardWidth = 200;
        // This width and the seek bar width go through GameUtils.scaleBy640 instead of scaleBy360.
        newWidth = (GameUtils.scaleBy640(standardWidth));
        LinearLayout.LayoutParams betValueLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.layoutBetValue).getLayoutParams();
        betValueLayoutParams.width = newWidth;
        betValueLayoutParams.topMargin = GameUtils.scaleBy360(10);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.viewBetDivider).getLayoutParams();
        // Base 5 and ratio 100 make the divider twenty times as wide as it is tall.
        dividerLayoutParams.width = newWidth * standardRatio / standardWidth;
        dividerLayoutParams.height = newWidth;
        dividerLayoutParams.setMargins(GameUtils.scaleBy360(2), GameUtils.scaleBy360(2), GameUtils.scaleBy360(2), GameUtils.scaleBy360(2));

        standardWidth = 18;
        newWidth = GameUtils.scaleBy360(standardWidth);
        RelativeLayout.LayoutParams coinLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.ivCoin).getLayoutParams();
        coinLayoutParams.width = newWidth;
        coinLayoutParams.height = newWidth;

        standardWidth = 350;
        newWidth = (GameUtils.scaleBy640(standardWidth));
        LinearLayout.LayoutParams seekBarLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.seekBarBet).getLayoutParams();
        seekBarLayoutParams.width = newWidth;
        seekBarLayoutParams.topMargin = GameUtils.scaleBy360(10);


        standardRatio = 456;
        standardWidth = 25;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams roundsLabelLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.tvRoundsLabel).getLayoutParams();
        roundsLabelLayoutParams.width = newWidth * standardRatio / standardWidth;
        roundsLabelLayoutParams.height = newWidth;
        roundsLabelLayoutParams.topMargin = newWidth * 7 / standardWidth;

        standardWidth = 10;
        LinearLayout.LayoutParams modeLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.layoutRounds).getLayoutParams();
        // Only a top margin is set here; standardWidth serves just as its base.
        modeLayoutParams.topMargin = (GameUtils.scaleBy360(standardWidth));


        standardRatio = 450;
        standardWidth = 50;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams modesLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.rgRounds).getLayoutParams();
        modesLayoutParams.width = newWidth * standardRatio / standardWidth;
        modesLayoutParams.height = newWidth;

        standardRatio = 105;
        standardWidth = 38;
        newWidth = GameUtils.scaleBy360(standardWidth);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbModeTwo).getLayoutParams();
        // All four radio buttons share the size height * 105 / 38; a height of 76 would give a
        // width of 210 and a left margin of 76 * 5 / 38 = 10.
        layoutParams.width = newWidth * standardRatio / standardWidth;
        layoutParams.height = newWidth;
        layoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbModeThree).getLayoutParams();
        layoutParams.width = newWidth * standardRatio / standardWidth;
        layoutParams.height = newWidth;
        // rbModeTwo gets no left margin, so gaps appear only between buttons.
        layoutParams.leftMargin = newWidth * 5 / standardWidth;
        layoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbModeFour).getLayoutParams();
        layoutParams.width = newWidth * standardRatio / standardWidth;
        layoutParams.height = newWidth;
        layoutParams.leftMargin = newWidth * 5 / standardWidth;
        layoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbModeFive).getLayoutParams();
        layoutParams.width = newWidth * standardRatio / standardWidth;
        layoutParams.height = newWidth;
        layoutParams.leftMargin = newWidth * 5 / standardWidth;

        standardRatio = 120;
        standardWidth = 40;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams playLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.btnPlay).getLayoutParams();
        playLayoutParams.width = newWidth * standardRatio / standardWidth;
        playLayoutParams.height = newWidth;
        playLayoutParams.topMargin = newWidth * 15 / standardWidth;

        standardWidth = 40;
        newWidth = (GameUtils.scaleBy360(standardWidth));
        FrameLayout.LayoutParams backLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.btnBack).getLayoutParams();
        backLayoutParams.height = newWidth;
        backLayoutParams.width = newWidth;
        // Square back button whose top margin is its side times 25 / 40.
        backLayoutParams.setMargins(0, newWidth * 25 / standardWidth, 0, 0);

    }

    /**
     * Sets the full-screen value once and registers a listener that sets it again whenever the
     * system reports the full-screen flag cleared. On API 28 (P) and later it also passes the
     * never-cutout mode to WindowFlags.setCutoutMode.
     */
    public void hideSystemUi() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Sticky immersive full screen
        getWindow().getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The mask tests only SYSTEM_UI_FLAG_FULLSCREEN; a zero result means the flag was
                // dropped, so the same value is applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                }
            }
        });

        if (currentapiVersion >= android.os.Build.VERSION_CODES.P) {

            WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against findViewById results, so only the exact play and
        // back views take these branches.
        if (v == findViewById(R.id.btnBack)) {
            soundPlayer.playSound(SoundManager.soundSwipe);
            closeActivity();
        } else if (v == findViewById(R.id.btnPlay)) {
            soundPlayer.playSound(SoundManager.soundSwipe);
            // Play needs coins of at least betValue * GameUtils.betMultiplier. With bet 5, that is 5 *
            // betMultiplier. With fewer coins, a popup opens and the screen stays.
            if (GamePreferences.getChips() < betValue * GameUtils.betMultiplier) {

                // No reference to the popup is kept, and this screen stays open with the current
                // bet and mode.
                new PopupDialog(PrivateTable.this, "Out of Coins",
                        "You don't have enough coins,Let's purchase and continue", "Cancel ",
                        "Buy coins", 10);
            } else {
                // Hands the chosen bet and mode to Playing under the keys betValue and gameRound,
                // then finishes so this screen does not stay in the stack behind the game.
                startActivity(new Intent(PrivateTable.this, Playing.class).putExtra("betValue", betValue).putExtra("gameRound", gameRound));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 (O) and later the style is applied before super.onCreate, so it is part of the
        // theme before any view is inflated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.appTheme, true);
        }
        // super.onCreate runs before the process check because an activity must call it even when
        // it returns early.
        super.onCreate(savedInstanceState);
        if (restartIfProcessChanged())
            return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The order matters: the layout must exist before any findViewById, applyTextStyles
        // creates soundPlayer before the listeners can use it, and initialized is set last so
        // setup callbacks make no sound.
        setContentView(R.layout.activity_private_table);
        hideSystemUi();
        applyTextStyles();
        applyLayoutParams();
        bindListeners();
        initialized = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without a layout (the restart path of onCreate) there is no seek bar to reset.
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarBet);
        // Setting progress back to 0 fires the seek bar listener when progress was higher, which
        // returns betValue to 1; gameRound keeps the chosen mode.
        if (seekBar != null)
            seekBar.setProgress(0);
    }

    /**
     * The back key is ignored; btnBack, which plays a sound and uses closeActivity, is the way
     * back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Each time the window regains focus the full-screen value and, on API 28 and later, the
        // cutout mode are applied again, since hideSystemUi runs only once in onCreate.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            if (currentapiVersion >= android.os.Build.VERSION_CODES.P) {
                WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the process check on every resume; on a mismatch the user goes to Splash just as
        // from onCreate.
        if (restartIfProcessChanged())
            return;
    }

}
