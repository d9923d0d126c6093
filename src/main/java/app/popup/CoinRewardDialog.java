/*
 * Builds and immediately shows a non-cancellable reward popup from the constructor. It loads two
 * asset fonts, inflates the layout and rescales each view through GameUtils.scaleBy360 while
 * keeping fixed width-to-height ratios. It then picks the win or coin look from the type and
 * starts an endless star spin. The claim button's RewardClickListener carries this object, the
 * Dialog, the type and the coin amount, and it reads isInGame to decide which handler receives the
 * follow-up messages.
 */
package app.popup;

import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StyleIds;

import analytics.GameUtils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utility.GamePreferences;

public class CoinRewardDialog {

	/**
	 * Type codes are compared with == here and in the message runnables. TYPE_WIN selects the win
	 * icon, the level text and a level-times-100 amount; any other value selects the coin icon and
	 * the formatted coin count.
	 */
	public static int TYPE_WIN = 1;
	public static int TYPE_COINS = 2;
	public static int TYPE_ERROR = 3;
	public static int TYPE_BONUS = 4;

	final Activity activity;
	/**
	 * Read by RewardClickListener on claim to choose between the in-game handler and the home
	 * screen handler.
	 */
	final boolean isInGame;

	/**
	 * Creating the object is enough to display the dialog; there is no separate show call.
	 */
	public CoinRewardDialog(boolean isInGame, Activity activity, int type, long coins) {
		this.activity = activity;
		this.isInGame = isInGame;
		showDialog(type, coins);
	}

	private void showDialog(int type, long coins) {

		Typeface normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
		Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
		// The level is cast to int and read once, then used both for the level text and for the
		// win amount.
		int level = (int) GamePreferences.getLevel();
		Dialog customDialog = new Dialog(activity, StyleIds.dialogTheme);
		// The title feature has to be requested before setContentView.
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(IntegerRes.coinRewardDialog);
		customDialog.setCancelable(false);

		ImageView imageStar = (ImageView) customDialog.findViewById(IdRes.rotatingStar);
		FrameLayout claimButton = (FrameLayout) customDialog.findViewById(IdRes.claimButton);
		TextView bottomTitle = (TextView) customDialog.findViewById(IdRes.rewardBottomText);
		TextView title = (TextView) customDialog.findViewById(IdRes.rewardAmountText);

		int height = 357;
		int width = 366;
		// Each block scales a base height and sets the width to the scaled height times base width
		// over base height, so the aspect ratio holds: if scaleBy360(357) gave 714, the width is
		// 714 * 366 / 357 = 732.
		int ph = GameUtils.scaleBy360(height);
		FrameLayout.LayoutParams icon_params = (FrameLayout.LayoutParams) imageStar.getLayoutParams();
		icon_params.width = ph * width / height;
		icon_params.height = ph;

		height = 190;
		width = 200;
		int iphi = GameUtils.scaleBy360(height);
		View la_diamond = customDialog.findViewById(IdRes.diamondContainer);
		LinearLayout.LayoutParams la_diamond_par = (LinearLayout.LayoutParams) la_diamond.getLayoutParams();
		la_diamond_par.width = iphi * width / height;
		la_diamond_par.height = iphi;

		height = 190;
		width = 200;
		iphi = GameUtils.scaleBy360(height);
		View winIcon = customDialog.findViewById(IdRes.winIcon);
		FrameLayout.LayoutParams winIconParams = (FrameLayout.LayoutParams) winIcon.getLayoutParams();
		winIconParams.width = iphi * width / height;
		winIconParams.height = iphi;

		height = 193;
		width = 200;
		iphi = GameUtils.scaleBy360(height);
		View coinIcon = customDialog.findViewById(IdRes.coinIcon);
		FrameLayout.LayoutParams coinIconParams = (FrameLayout.LayoutParams) coinIcon.getLayoutParams();
		coinIconParams.width = iphi * width / height;
		coinIconParams.height = iphi;

		height = 40;
		width = 100;
		float extra_scale = 1.2f;
		// The 1.2 factor enlarges the button after scaling, and the int cast truncates. If
		// scaleBy360(40) gave 80, iphi is 96, the width is 96 * 100 / 40 = 240 and topMargin is 96
		// * 8 / 40 = 19.
		iphi = (int) (GameUtils.scaleBy360(height) * extra_scale);
		LinearLayout.LayoutParams la_collect = (LinearLayout.LayoutParams) claimButton.getLayoutParams();
		la_collect.width = iphi * width / height;
		la_collect.height = iphi;
		la_collect.topMargin = iphi * 8 / 40;

		FrameLayout.LayoutParams p_bottomTitle = (FrameLayout.LayoutParams) bottomTitle.getLayoutParams();
		p_bottomTitle.topMargin = GameUtils.scaleBy360(2);

		FrameLayout.LayoutParams p_title = (FrameLayout.LayoutParams) title.getLayoutParams();
		p_title.bottomMargin = GameUtils.scaleBy360(2);

		TextView levelText = (TextView) customDialog.findViewById(IdRes.levelText);
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(70));
		levelText.setTypeface(boldFont);
		levelText.setText("" + level);

		if (type != TYPE_WIN) {
			levelText.setVisibility(View.GONE);
			customDialog.findViewById(IdRes.coinIcon).setVisibility(View.VISIBLE);
			customDialog.findViewById(IdRes.winIcon).setVisibility(View.GONE);
		} else {
			customDialog.findViewById(IdRes.winIcon).setVisibility(View.VISIBLE);
			customDialog.findViewById(IdRes.coinIcon).setVisibility(View.GONE);
		}
		bottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(15));
		bottomTitle.setTypeface(normalFont);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
		title.setTypeface(boldFont);

		// For TYPE_WIN the shown amount ignores coins: level 7 shows 700.
		title.setText("" + (type == TYPE_WIN ? (level * 100) : GameUtils.formatCount(coins)));

		// A pivot at 0.5 of the view's own size spins the star around its centre, one turn per
		// 1500 ms, restarting forever at linear speed.
		Animation rotateAnimation = new RotateAnimation(0, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		imageStar.startAnimation(rotateAnimation);

		claimButton.setOnClickListener(new RewardClickListener(this, customDialog, type, coins));
		// If the activity is finishing, the dialog is built but never shown, so the claim listener
		// cannot fire.
		if (!activity.isFinishing()) {
			if (!customDialog.isShowing()) {
				// shown unfocusable so the activity's system UI visibility can be copied before focus is taken
				customDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				customDialog.show();
				customDialog.getWindow().getDecorView()
				.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
				customDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
	}
}
