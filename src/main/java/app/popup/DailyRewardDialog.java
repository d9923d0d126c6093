/*
 * Shows the daily login reward popup and credits its chips when it closes. The constructor saves
 * the given date and day count to GamePreferences. It then calls showDialog, which builds, sizes
 * and shows the dialog and installs the buttons and the dismiss listener, and populateDays, which
 * fills the row of day cards. That order is needed because populateDays reads the dialog and fonts
 * that showDialog creates. Both the reward amount and the highlighted card come from the day
 * index, which is clamped to the last entry once it passes the table. Both buttons only dismiss,
 * and the dismiss listener adds the reward to the stored chips and refreshes the activity's chip
 * text.
 */
package app.popup;

import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StyleIds;

import analytics.GameUtils;
import analytics.SoundManager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utility.GamePreferences;

public class DailyRewardDialog {

	/**
	 * Parallel to rewardIcon: entry i is the chip reward for day i + 1. Each entry is parsed with
	 * Integer.parseInt in showDialog and shown as text in populateDays, so each must stay a plain
	 * integer and both arrays must keep the same length.
	 */
	private String[] rewardVal = {
			"25",
			"50",
			"100",
			"200",
			"300",
			"400",
			"500",
	};

	private Integer[] rewardIcon = {
			DrawableRes.dayReward1,
			DrawableRes.dayReward2,
			DrawableRes.dayReward3,
			DrawableRes.dayReward4,
			DrawableRes.dayReward5,
			DrawableRes.dayReward6,
			DrawableRes.dayReward7
	};
	private Typeface boldFont;
	private Typeface normalFont;
	/**
	 * Zero-based day index. Values 0 to 6 pick that day, anything above 6 is treated as the last
	 * day, and a negative value makes the reward lookup throw.
	 */
	private int currentDay;
	private Activity activity;
	private Dialog dialog;
	private SoundManager soundManager;
	/**
	 * Holds the AnimatorSet most recently started by pulseView; the dismiss listener cancels it.
	 */
	private AnimatorSet pulse;

	/**
	 * dayIndex is zero-based while the stored total is one-based: dayIndex 0 saves a total of 1.
	 */
	public DailyRewardDialog(Activity activity, int dayIndex, int day, int month, int year) {
		this.activity = activity;
		this.currentDay = dayIndex;
		GamePreferences.setDate(day);
		GamePreferences.setMonth(month);
		GamePreferences.setYear(year);
		GamePreferences.setTotalDays(dayIndex + 1);
		// showDialog has to run first, since populateDays uses the dialog and fonts it sets.
		showDialog();
		populateDays();
	}

	private void populateDays() {
		((LinearLayout) dialog.findViewById(IdRes.dayListContainer)).removeAllViews();
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
		// One LayoutParams object with a scaled left margin is reused for every card added below.
		LinearLayout.LayoutParams p_name = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p_name.leftMargin = GameUtils.scaleBy640(7);
		for (int i = 0; i < rewardVal.length; i++) {
			LinearLayout viewChild = (LinearLayout) layoutInflaterAndroid.inflate(IntegerRes.dailyRewardItem, null, false);
			// set font of these two text views

			TextView dayTitle = (TextView) viewChild.findViewById(IdRes.dayTitle);
			dayTitle.setTypeface(normalFont);
			dayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(12));

			// The card whose index equals currentDay gets the today background, a pulse and the
			// Today label, and the others are labelled Day i + 1; for example, currentDay 2 marks
			// the third card.
			if (currentDay == i) {
				viewChild.findViewById(IdRes.dayCard).setBackgroundResource(DrawableRes.dayCardToday);
				pulseView(viewChild.findViewById(IdRes.dayCard), 250);

				dayTitle.setText("Today");
			} else {
				viewChild.findViewById(IdRes.dayCard).setBackgroundResource(DrawableRes.dayCardDefault);
				dayTitle.setText("Day " + (i + 1));
			}
			// past the last day, the last card is shown as today
			if (currentDay >= rewardVal.length) {
				// Example: currentDay 9 matches no index above, so only here does the seventh card
				// become Today.
				if (i == rewardVal.length - 1) {

					viewChild.findViewById(IdRes.dayCard).setBackgroundResource(DrawableRes.dayCardToday);
					pulseView(viewChild.findViewById(IdRes.dayCard), 250);
					dayTitle.setText("Today");

				}
			}

			int cardBaseWidth = 80;
			int cardBaseHeight = 160;
			int cardHeight = GameUtils.scaleBy360(cardBaseHeight);
			LinearLayout.LayoutParams cardViewLayoutParams = (LinearLayout.LayoutParams) viewChild.findViewById(IdRes.dayCard).getLayoutParams();
			// Card width is half the scaled height (80 over 160): a scaled height of 320 gives
			// 160.
			cardViewLayoutParams.width = (cardHeight * cardBaseWidth) / cardBaseHeight;
			cardViewLayoutParams.height = cardHeight;
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) viewChild.findViewById(IdRes.dayTitle).getLayoutParams();
			p.topMargin = GameUtils.scaleBy360(14);

			int iconHeight = GameUtils.scaleBy360(50);
			int iconBaseWidth = 45;
			int iconBaseHeight = 50;
			FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) viewChild.findViewById(IdRes.dayRewardIcon).getLayoutParams();
			// The icon keeps a 45 to 50 ratio: a scaled height of 100 gives width 90.
			iconParams.width = (iconHeight * iconBaseWidth) / iconBaseHeight;
			iconParams.height = iconHeight;

			FrameLayout.LayoutParams p6 = (FrameLayout.LayoutParams) viewChild.findViewById(IdRes.dayRewardText).getLayoutParams();
			p6.bottomMargin = GameUtils.scaleBy360(14);

			TextView textViewName = (TextView) viewChild.findViewById(IdRes.dayRewardText);
			textViewName.setTypeface(boldFont);
			textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(14));
			textViewName.setText(rewardVal[i]);


			// rewardIcon[i] is read for every i below rewardVal.length, so a shorter icon array
			// would throw here.
			viewChild.findViewById(IdRes.dayRewardIcon).setBackgroundResource(rewardIcon[i]);

			((LinearLayout) dialog.findViewById(IdRes.dayListContainer)).addView(viewChild, p_name);

		}

	}

	/**
	 * Scales the view between 0.9 and 1.01 on both axes, reversing each cycle forever. The
	 * duration is the length of one pass in ms: 250 for a today card and 750 for the collect
	 * button. The started set is stored in pulse, replacing any earlier one.
	 */
	private void pulseView(View view, int duration) {
		ValueAnimator scaleDownX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.9f, 1.01f);
		scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
		scaleDownX.setRepeatMode(ValueAnimator.REVERSE);
		ValueAnimator scaleDownY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.9f, 1.01f);
		scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
		scaleDownY.setRepeatMode(ValueAnimator.REVERSE);

		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.setTarget(view);
		scaleDown.setDuration(duration);
		scaleDown.playTogether(scaleDownX, scaleDownY);

		scaleDown.start();
		pulse = scaleDown;

	}

	/**
	 * Computes the reward, creates the dialog and sizes its views, then shows it and sets the
	 * dismiss listener. It also fills boldFont, normalFont and soundManager, which populateDays
	 * and the click handlers use.
	 */
	public void showDialog() {
		int max = rewardVal.length - 1;
		int indexOfMax = 0;
		int reward;
		// Clamp the index to the table: currentDay 3 gives 200, and currentDay 10 falls back to
		// max 6 and gives 500.
		if (max < currentDay) {
			indexOfMax = max;
		} else {
			indexOfMax = currentDay;
		}
		reward = Integer.parseInt(rewardVal[indexOfMax]);
		boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
		normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
		soundManager = SoundManager.getInstance(activity);
		if (GameUtils.debugLogging) {
			GameUtils.logDebug("reward", "popup");
		}

		dialog = new Dialog(activity, StyleIds.dialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(IntegerRes.dailyRewardDialog);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
		// sizes are scaled to the device resolution
		int base_height = 70;
		int h = GameUtils.scaleBy360(base_height);
		dialog.findViewById(IdRes.topPanel).getLayoutParams().height = h;


		int space_height = 5;
		int space_top = GameUtils.scaleBy360(space_height);
		((FrameLayout.LayoutParams) dialog.findViewById(IdRes.dialogTitle).getLayoutParams()).topMargin = space_top;
		int base_btn_height = 45;
		int btn_h = GameUtils.scaleBy360(base_btn_height);
		((FrameLayout.LayoutParams) dialog.findViewById(IdRes.closeButton).getLayoutParams()).height = btn_h;
		((FrameLayout.LayoutParams) dialog.findViewById(IdRes.closeButton).getLayoutParams()).width = btn_h;

		int topPanel_padding = 5;
		int padding = GameUtils.scaleBy360(topPanel_padding);
		((LinearLayout.LayoutParams) dialog.findViewById(IdRes.topPanel).getLayoutParams()).setMargins(padding, padding, padding, padding);


		int ribbon_base_indent_width = 350;
		int ribbon_base_indent_height = 20;
		int scaled_height = GameUtils.scaleBy360(ribbon_base_indent_height);
		FrameLayout.LayoutParams ribbonLayoutParams = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.ribbon).getLayoutParams();
		// The ribbon keeps a 350 to 20 ratio and a top margin of 45 base units: a scaled height of
		// 40 gives width 700 and margin 90.
		ribbonLayoutParams.width = (scaled_height * ribbon_base_indent_width) / ribbon_base_indent_height;
		ribbonLayoutParams.height = scaled_height;
		ribbonLayoutParams.topMargin = (scaled_height * 45) / ribbon_base_indent_height;


		LinearLayout.LayoutParams ribbonLayoutParams2 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.ribbonInner).getLayoutParams();
		((LinearLayout.LayoutParams) dialog.findViewById(IdRes.balanceColumn).getLayoutParams()).width = GameUtils.scaleBy640(120);

		int balanceDividerBaseWidth = 110;
		int balanceDividerBaseHeight = 5;
		int balanceDividerHeight = GameUtils.scaleBy360(balanceDividerBaseHeight);
		LinearLayout.LayoutParams balanceDividerParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.balanceDivider).getLayoutParams();
		// Divider width is 22 times its scaled height (110 over 5), so 10 gives 220; the reward
		// divider below uses the same ratio.
		balanceDividerParams.width = (balanceDividerHeight * balanceDividerBaseWidth) / balanceDividerBaseHeight;
		balanceDividerParams.height = balanceDividerHeight;

		int balanceDividerMargin = GameUtils.scaleBy360(2);
		balanceDividerParams.setMargins(balanceDividerMargin, balanceDividerMargin, balanceDividerMargin, balanceDividerMargin);

		int balanceIconBaseSize = 15;
		int balanceIconSize = GameUtils.scaleBy360(balanceIconBaseSize);
		RelativeLayout.LayoutParams balanceIconParams = (RelativeLayout.LayoutParams) dialog.findViewById(IdRes.balanceIcon).getLayoutParams();
		balanceIconParams.width = balanceIconSize;
		balanceIconParams.height = balanceIconSize;

		int arrowBaseWidth = 20;
		int arrowBaseHeight = 20;
		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.arrowIcon).getLayoutParams();
		arrowParams.width = GameUtils.scaleBy360(arrowBaseWidth);
		arrowParams.height = GameUtils.scaleBy360(arrowBaseHeight);

		LinearLayout.LayoutParams rewardColumnParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.rewardColumn).getLayoutParams();
		rewardColumnParams.width = GameUtils.scaleBy640(120);

		int rewardDividerBaseWidth = 110;
		int rewardDividerBaseHeight = 5;
		int rewardDividerHeight = GameUtils.scaleBy360(rewardDividerBaseHeight);

		LinearLayout.LayoutParams rewardDividerParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.rewardDivider).getLayoutParams();
		rewardDividerParams.width = (rewardDividerHeight * rewardDividerBaseWidth) / rewardDividerBaseHeight;
		rewardDividerParams.height = rewardDividerHeight;

		int rewardDividerBaseMargin = 2;
		int rewardDividerMargin = GameUtils.scaleBy360(rewardDividerBaseMargin);
		rewardDividerParams.setMargins(rewardDividerMargin, rewardDividerMargin, rewardDividerMargin, rewardDividerMargin);

		int rewardIconBaseSize = 15;
		int rewardIconSize = GameUtils.scaleBy360(rewardIconBaseSize);
		RelativeLayout.LayoutParams rewardIconParams = (RelativeLayout.LayoutParams) dialog.findViewById(IdRes.rewardColumnIcon).getLayoutParams();
		rewardIconParams.width = rewardIconSize;
		rewardIconParams.height = rewardIconSize;



		int base_btn_btn_height = 32;
		int base_btn_btn_width = 95;
		int scaled_phi = GameUtils.scaleBy360(base_btn_btn_height);
		LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.collectRewardButton).getLayoutParams();
		// The collect button keeps a 95 to 32 ratio with a left margin of 15 base units: a scaled
		// height of 64 gives width 190 and margin 30.
		btnLayoutParams.width = (scaled_phi * base_btn_btn_width) / base_btn_btn_height;
		btnLayoutParams.height = scaled_phi;
		btnLayoutParams.leftMargin = (scaled_phi * 15) / base_btn_btn_height;


		int title_base_indent_phi = 32;
		int scaled_title_base_indent_iphi = GameUtils.scaleBy360(title_base_indent_phi);
		TextView title_day = (TextView) dialog.findViewById(IdRes.dialogTitle);
		title_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled_title_base_indent_iphi);
		title_day.setTypeface(boldFont);


		int time_base_indent_phi = 15;
		int scaled_time_base_indent_phi = GameUtils.scaleBy360(time_base_indent_phi);
		TextView title_time = (TextView) dialog.findViewById(IdRes.balanceLabel);
		title_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled_time_base_indent_phi);
		title_time.setTypeface(normalFont);


		int scaled_divider_base_indent_iphi = GameUtils.scaleBy360(time_base_indent_phi);
		title_time = (TextView) dialog.findViewById(IdRes.balanceText);
		title_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled_divider_base_indent_iphi);
		title_time.setTypeface(normalFont);
		// The balance shows chips before this reward; the sum appears only after dismiss updates
		// the activity's chip text.
		title_time.setText(GameUtils.formatCount(GamePreferences.getChips()));


		title_time = (TextView) dialog.findViewById(IdRes.rewardLabel);
		title_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled_time_base_indent_phi);
		title_time.setTypeface(normalFont);


		int size_base_indent_iphi = 15;
		int scaled_size_base_indent_iphi = GameUtils.scaleBy360(size_base_indent_iphi);
		title_time = (TextView) dialog.findViewById(IdRes.rewardAmount);
		title_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled_size_base_indent_iphi);
		title_time.setTypeface(normalFont);
		title_time.setText(GameUtils.formatCount(reward));



		int chips_height = 13;
		int scaled_chips_height = GameUtils.scaleBy360(chips_height);
		// The collect button is cast to TextView here, so the layout must declare it as a TextView
		// or a subclass.
		title_time = (TextView) dialog.findViewById(IdRes.collectRewardButton);
		title_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled_chips_height);
		title_time.setTypeface(normalFont);

		pulseView(dialog.findViewById(IdRes.collectRewardButton), 750);
		// Close and collect act alike: each plays the swipe sound and dismisses, so either one
		// triggers the credit in the dismiss listener.
		dialog.findViewById(IdRes.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				soundManager.playSound(SoundManager.soundSwipe);
				dialog.dismiss();
			}
		});
		dialog.findViewById(IdRes.collectRewardButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				soundManager.playSound(SoundManager.soundSwipe);
				dialog.dismiss();
			}
		});
		// When the activity is finishing, the dialog is never shown, no dismiss can happen and no
		// reward is credited.
		if (!activity.isFinishing()) {
			if (!dialog.isShowing()) {
				// shown unfocusable so the activity's system UI visibility can be copied before focus is taken
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				dialog.show();
				dialog.getWindow().getDecorView()
						.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
		// the reward is credited whenever the dialog goes away
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				soundManager.playSound(SoundManager.soundCoin);
				if (pulse != null) pulse.cancel();
				// reward is the clamped table value captured in showDialog. The new total is
				// written first and then formatted into the activity's chipsText view, which must
				// exist in the activity's layout.
				GamePreferences.setChips(GamePreferences.getChips() + reward);
				((TextView) activity.findViewById(IdRes.chipsText)).setText(GameUtils.formatCount(GamePreferences.getChips()));
				if (GameUtils.debugLogging) {
					GameUtils.logDebug("reward_dialog", "dialog_canceled");
				}
			}
		});

	}
}
