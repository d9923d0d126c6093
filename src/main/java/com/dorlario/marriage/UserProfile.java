/*
 * Shows the player's profile: photo, name, games played, won and lost, win percentage, best hand
 * win, level and coin balance, all read from GamePreferences. onCreate sets the layout, enters
 * full screen, gets the SoundManager and calls applyLayoutParams. That method fills the views
 * through populateProfile, sizes and styles them from scaled base numbers and binds the edit and
 * back buttons. onResume fills the views again so changes made in EditProfile appear on return. A
 * stored process id that differs from the current one sends the user back to Splash.
 */
package com.dorlario.marriage;

import app.resources.StyleIds;
import app.resources.WindowFlags;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import utility.GamePreferences;

import analytics.GameUtils;
import analytics.ImageLoader;
import analytics.SoundManager;

/**
 * Handles clicks for the edit and back buttons in onClick.
 */
public class UserProfile extends Activity implements View.OnClickListener {


    /**
     * Assigned in onCreate before applyLayoutParams binds the click listeners, so onClick never
     * runs while it is unset.
     */
    private SoundManager soundPlayer;

    // Goes back to the splash screen when the stored process id no longer matches this process.
    private boolean restartIfProcessChanged() {
        // A stored id of 0 skips the check; any other id that differs from the current process id
        // triggers the restart.
        if (GamePreferences.getProfileId() != 0 && GamePreferences.getProfileId() != android.os.Process.myPid()) {
            if (GameUtils.debugLogging)
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            // Finishes this screen and those under it that share its affinity before Splash
            // starts.
            finishAffinity();
            startActivity(new Intent(this, Splash.class));
            // Callers return at once on true.
            return true;
        }
        return false;
    }

	/**
	 * Runs from applyLayoutParams during onCreate and again on every onResume, and each call
	 * rewrites every shown value from GamePreferences. Games lost is not read but derived as
	 * played minus won: 12 played and 7 won show 5.
	 */
	private void populateProfile() {
        RoundedImageView profilePhoto = (RoundedImageView) findViewById(R.id.ivProfilePhoto);
        ImageLoader.loadPreferredImage(this, profilePhoto);

        ((TextView) findViewById(R.id.tvUserName)).setText(GamePreferences.getUserName());
        ((TextView) findViewById(R.id.tvGamesPlayed)).setText(GameUtils.formatCount(GamePreferences.getGamesPlayed()));
        ((TextView) findViewById(R.id.tvGamesWon)).setText(GameUtils.formatCount(GamePreferences.getGamesWon()));
        ((TextView) findViewById(R.id.tvGamesLost)).setText(GameUtils.formatCount(GamePreferences.getGamesPlayed() - GamePreferences.getGamesWon()));
        ((TextView) findViewById(R.id.tvCoinsWon)).setText(GameUtils.formatCount(GamePreferences.getBestHandWin()));
        try {
            if (GamePreferences.getGamesPlayed() != 0) {
                // Integer percent, truncated: 7 won of 9 played gives 700 / 9 = 77, shown as "77
                // %". With zero games played the else branch shows "0%" and no division happens.
                int winningRatio = (GamePreferences.getGamesWon() * 100) / GamePreferences.getGamesPlayed();
                ((TextView) findViewById(R.id.tvWinPercent)).setText(winningRatio + " %");
            } else {
                ((TextView) findViewById(R.id.tvWinPercent)).setText("0%");
            }
        } catch (ArithmeticException e) {
            ((TextView) findViewById(R.id.tvWinPercent)).setText("0 %");
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvLevel)).setText(String.valueOf((int) GamePreferences.getLevel()));
        ((TextView) findViewById(R.id.tvCoins)).setText(GameUtils.formatCount(GamePreferences.getChips()));

    }

    /**
     * Fills the views through populateProfile first, then sizes and styles them. Most blocks use
     * newWidth = scaleBy360(base) and width = newWidth * ratio / base, so each shape stays fixed
     * at any scale. The bold face is loaded for this call only. Buttons are bound at the end, so
     * clicks work only after it has run.
     */
    private void applyLayoutParams() {
        populateProfile();

        int standardWidth = 70, standardRatio = 640, newWidth;
        Typeface boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/font_bold.ttf");
        // The header gets only a height, scaleBy360(70); its width is left as it was.
        FrameLayout.LayoutParams tableUsedLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frameHeader).getLayoutParams();
        newWidth = (GameUtils.scaleBy360(standardWidth));
        tableUsedLayoutParams.height = newWidth;
        standardWidth = 28;
        TextView userNamePro = (TextView) findViewById(R.id.tvUserName);
        userNamePro.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(standardWidth));
        userNamePro.setTypeface(boldTypeface);
        // A TextView runs a marquee ellipsis only while selected, so the name view is marked
        // selected.
        userNamePro.setSelected(true);
        standardWidth = 5;
        newWidth = (GameUtils.scaleBy360(standardWidth));
        FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.btnBack).getLayoutParams();
        // The back button is a square from base 45, with margins from the smaller base 5 on all
        // four sides.
        closeLayoutParams.width = GameUtils.scaleBy360(45);
        closeLayoutParams.height = closeLayoutParams.width;
        closeLayoutParams.setMargins(newWidth, newWidth, newWidth, newWidth);

        standardWidth = 5;
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutTitle).getLayoutParams();
        titleLayoutParams.topMargin = GameUtils.scaleBy360(standardWidth);

        standardWidth = 20;
        standardRatio = 350;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams titleLineLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTitleLine).getLayoutParams();
        titleLineLayoutParams.width = newWidth * standardRatio / standardWidth;
        titleLineLayoutParams.height = newWidth;

        standardWidth = 170;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams proFrameLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frameProfilePhoto).getLayoutParams();
        proFrameLayoutParams.height = newWidth;
        proFrameLayoutParams.width = newWidth;
        // Square photo frame whose bottom margin is its side times 30 / 170.
        proFrameLayoutParams.bottomMargin = newWidth * 30 / standardWidth;


        standardWidth = 45;
        newWidth = (GameUtils.scaleBy360(standardWidth));
        FrameLayout.LayoutParams editLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.btnEditProfile).getLayoutParams();
        editLayoutParams.width = newWidth;
        editLayoutParams.height = newWidth;
        standardWidth = 18;
        newWidth = (GameUtils.scaleBy360(standardWidth));
        // The edit button's margins come from base 18 while its size comes from base 45; each goes
        // through scaleBy360 separately.
        editLayoutParams.setMargins(newWidth, newWidth, newWidth, newWidth);


        // The stat blocks come in pairs: games played here and games lost below both use bottom
        // margin scaleBy360(90) and side offset scaleBy640(165), this one as a right margin, its
        // pair as a left margin.
        standardWidth = 90;
        standardRatio = 165;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams gamesPlayedLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutGamesPlayed).getLayoutParams();
        gamesPlayedLayoutParams.bottomMargin = newWidth;
        gamesPlayedLayoutParams.rightMargin = GameUtils.scaleBy640(standardRatio);
        TextView gamesPlayedLabel = (TextView) findViewById(R.id.tvGamesPlayedLabel);
        gamesPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        gamesPlayedLabel.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams gamesPlayedDividerParams = (LinearLayout.LayoutParams) findViewById(R.id.viewGamesPlayedDivider).getLayoutParams();
        // Every divider has base 5 and ratio 100, so its width is twenty times its height.
        gamesPlayedDividerParams.width = newWidth * standardRatio / standardWidth;
        gamesPlayedDividerParams.height = newWidth;
        TextView gamesPlayedText = (TextView) findViewById(R.id.tvGamesPlayed);
        gamesPlayedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        gamesPlayedText.setTypeface(boldTypeface);

        // Games won pairs with coins won: bottom margin from base 30 and side offset
        // scaleBy640(200), on the right here and on the left there.
        standardWidth = 30;
        standardRatio = 200;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams gamesWonLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutGamesWon).getLayoutParams();
        gamesWonLayoutParams.bottomMargin = newWidth;
        gamesWonLayoutParams.rightMargin = GameUtils.scaleBy640(standardRatio);
        TextView gamesWonLabel = (TextView) findViewById(R.id.tvGamesWonLabel);
        gamesWonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        gamesWonLabel.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams gamesWonDividerParams = (LinearLayout.LayoutParams) findViewById(R.id.viewGamesWonDivider).getLayoutParams();
        gamesWonDividerParams.width = newWidth * standardRatio / standardWidth;
        gamesWonDividerParams.height = newWidth;
        TextView gamesWonText = (TextView) findViewById(R.id.tvGamesWon);
        gamesWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        gamesWonText.setTypeface(boldTypeface);

        // Win percent pairs with level: both are placed by a top margin from base 25 instead of a
        // bottom margin, with side offset scaleBy640(165).
        standardWidth = 25;
        standardRatio = 165;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams tableUsedTextLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutWinPercent).getLayoutParams();
        tableUsedTextLayoutParams.topMargin = newWidth;
        tableUsedTextLayoutParams.rightMargin = GameUtils.scaleBy640(standardRatio);
        TextView tableUsedTextTv = (TextView) findViewById(R.id.tvWinPercentLabel);
        tableUsedTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        tableUsedTextTv.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams tableUsedLayoutParams2 = (LinearLayout.LayoutParams) findViewById(R.id.viewWinPercentDivider).getLayoutParams();
        tableUsedLayoutParams2.width = newWidth * standardRatio / standardWidth;
        tableUsedLayoutParams2.height = newWidth;
        TextView tableUsedTv = (TextView) findViewById(R.id.tvWinPercent);
        tableUsedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        tableUsedTv.setTypeface(boldTypeface);

        standardWidth = 30;
        newWidth = GameUtils.scaleBy360(standardWidth);
        // The coins block gets only a bottom margin from base 30 and no side offset, unlike the
        // paired blocks.
        FrameLayout.LayoutParams coinsLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutCoins).getLayoutParams();
        coinsLayoutParams.bottomMargin = newWidth;

        TextView coinsLabel = (TextView) findViewById(R.id.tvCoinsLabel);
        coinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        coinsLabel.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams coinsDividerParams = (LinearLayout.LayoutParams) findViewById(R.id.viewCoinsDivider).getLayoutParams();
        coinsDividerParams.width = newWidth * standardRatio / standardWidth;
        coinsDividerParams.height = newWidth;
        TextView coinsText = (TextView) findViewById(R.id.tvCoins);
        coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        coinsText.setTypeface(boldTypeface);

        RelativeLayout.LayoutParams coinsImgLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.ivCoin).getLayoutParams();
        // The coin icon is a plain square of scaleBy360(15).
        newWidth = GameUtils.scaleBy360(15);
        coinsImgLayoutParams.width = newWidth;
        coinsImgLayoutParams.height = newWidth;

        standardWidth = 90;
        standardRatio = 165;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams gamesLostLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutGamesLost).getLayoutParams();
        gamesLostLayoutParams.bottomMargin = newWidth;
        // Mirrors the right margin given to the games played block.
        gamesLostLayoutParams.leftMargin = GameUtils.scaleBy640(standardRatio);
        TextView gamesLostLabel = (TextView) findViewById(R.id.tvGamesLostLabel);
        gamesLostLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        gamesLostLabel.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams gamesLostDividerParams = (LinearLayout.LayoutParams) findViewById(R.id.viewGamesLostDivider).getLayoutParams();
        gamesLostDividerParams.width = newWidth * standardRatio / standardWidth;
        gamesLostDividerParams.height = newWidth;
        TextView gamesLostText = (TextView) findViewById(R.id.tvGamesLost);
        gamesLostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        gamesLostText.setTypeface(boldTypeface);

        standardWidth = 30;
        standardRatio = 200;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams coinsWinLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutCoinsWon).getLayoutParams();
        coinsWinLayoutParams.bottomMargin = newWidth;
        coinsWinLayoutParams.leftMargin = GameUtils.scaleBy640(standardRatio);
        TextView coinsWinTv = (TextView) findViewById(R.id.tvCoinsWonLabel);
        coinsWinTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        coinsWinTv.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams coinsWinLayoutParams2 = (LinearLayout.LayoutParams) findViewById(R.id.viewCoinsWonDivider).getLayoutParams();
        coinsWinLayoutParams2.width = newWidth * standardRatio / standardWidth;
        coinsWinLayoutParams2.height = newWidth;
        TextView coinsWinTv2 = (TextView) findViewById(R.id.tvCoinsWon);
        coinsWinTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        coinsWinTv2.setTypeface(boldTypeface);

        standardWidth = 25;
        standardRatio = 165;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams tableWinLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layoutLevel).getLayoutParams();
        tableWinLayoutParams.topMargin = newWidth;
        tableWinLayoutParams.leftMargin = GameUtils.scaleBy640(standardRatio);
        TextView tableWinTv = (TextView) findViewById(R.id.tvLevelLabel);
        tableWinTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        tableWinTv.setTypeface(boldTypeface);

        standardRatio = 100;
        standardWidth = 5;
        newWidth = GameUtils.scaleBy360(standardWidth);
        LinearLayout.LayoutParams tableWinLayoutParams2 = (LinearLayout.LayoutParams) findViewById(R.id.viewLevelDivider).getLayoutParams();
        tableWinLayoutParams2.width = newWidth * standardRatio / standardWidth;
        tableWinLayoutParams2.height = newWidth;
        TextView tableWinTv2 = (TextView) findViewById(R.id.tvLevel);
        tableWinTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
        tableWinTv2.setTypeface(boldTypeface);

        standardWidth = 20;
        standardRatio = 260;
        newWidth = GameUtils.scaleBy360(standardWidth);
        FrameLayout.LayoutParams iconWel = (FrameLayout.LayoutParams) findViewById(R.id.ivWelcomeBanner).getLayoutParams();
        // Base 20 with ratio 260 makes the banner thirteen times as wide as tall; a height of 40
        // gives a width of 520 and a bottom margin of 40 * 85 / 20 = 170.
        iconWel.width = newWidth * standardRatio / standardWidth;
        iconWel.height = newWidth;
        iconWel.bottomMargin = newWidth * 85 / standardWidth;

        // Equal padding on all four sides of the photo inside its frame.
        findViewById(R.id.ivProfilePhoto).setPadding(GameUtils.scaleBy360(28), GameUtils.scaleBy360(28), GameUtils.scaleBy360(28), GameUtils.scaleBy360(28));
        // Listeners are bound last, after every view has been sized.
        findViewById(R.id.btnEditProfile).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);

    }

    /**
     * The transition override follows finish so that this close uses no enter animation and
     * R.anim.hold as the exit.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.hold);
    }

    /**
     * Sets the full-screen value once and sets it again whenever the system reports the
     * full-screen flag cleared; on API 28 and later it also passes the never-cutout mode to
     * WindowFlags.setCutoutMode.
     */
    public void hideSystemUi() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Sticky immersive full screen
        getWindow().getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A zero result for SYSTEM_UI_FLAG_FULLSCREEN means the flag was dropped, so the
                // same value is applied again.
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

        // Views are matched by identity against findViewById results.
        if (v == findViewById(R.id.btnEditProfile)) {
            soundPlayer.playSound(SoundManager.soundSwipe);
            // This screen is not finished, so returning from EditProfile resumes it and onResume
            // refreshes the shown data.
            startActivity(new Intent(this, EditProfile.class));
            // Only an enter animation, R.anim.halfend, is given for the edit screen.
            overridePendingTransition(R.anim.halfend, 0);

        } else if (v == findViewById(R.id.btnBack)) {
            // Sets the static HomeScreen.needsAdReload flag only on this back path, not when
            // opening the edit screen.
            HomeScreen.needsAdReload = true;
            soundPlayer.playSound(SoundManager.soundSwipe);
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate on API 26 and later so the style is part of the theme
        // before views are inflated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.appTheme, true);
        }
        // super.onCreate has to run even when the process check then returns early.
        super.onCreate(savedInstanceState);
        if (restartIfProcessChanged())
            return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set before hideSystemUi and applyLayoutParams look up views, and
        // soundPlayer is assigned before applyLayoutParams binds the buttons.
        setContentView(R.layout.user_profile);
        hideSystemUi();
        soundPlayer = SoundManager.getInstance(this);
        applyLayoutParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check reads the same stored id as in onCreate, so a screen that returned early there
        // also returns here while that id is unchanged, before populateProfile would look up
        // views.
        if (restartIfProcessChanged())
            return;

        // Refreshes every shown value on each resume, including the first one right after
        // onCreate, so edits made in EditProfile show on return.
        populateProfile();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The back key is ignored; btnBack, which also sets the ad reload flag, is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // On each regain of focus the full-screen value and, on API 28 and later, the cutout mode
        // are applied again, since hideSystemUi runs only once in onCreate.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            if (currentapiVersion >= android.os.Build.VERSION_CODES.P) {
                WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

}
