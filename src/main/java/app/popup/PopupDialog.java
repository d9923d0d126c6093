/*
 * Builds a popup dialog and shows it as soon as the object is constructed. The layout is sized in
 * code from GameUtils.scaleBy360 values, and the integer popType decides three things: which
 * button backgrounds are used, which of the primary, secondary and close buttons are visible, and
 * what each click does. Click actions can change chip and chest state in GamePreferences, clear
 * static state in HomeScreen and Playing, finish the host activity, or open the store page or
 * CoinMarket. The anonymous listeners read the final fields and the dialog field, so these must be
 * set before showDialog runs.
 */
package app.popup;

import app.resources.AttrRes;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import analytics.GameUtils;
import analytics.SoundManager;

import com.dorlario.marriage.CoinMarket;
import com.dorlario.marriage.HomeScreen;
import com.dorlario.marriage.Playing;

import utility.GamePreferences;

public class PopupDialog {
	private final String title, message, primary, secondary;
	private final int type;
	private Dialog dialog;
	private final Activity activity;
	
	public PopupDialog(final Activity activity, String title, String message, String primary, String secondary, int popType) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.primary = primary;
		this.secondary = secondary;
		this.type = popType;
		// Showing happens here, so creating an instance is all a caller needs to do. The secondary
		// handler relies on this when it opens a follow-up popup with a bare `new
		// PopupDialog(...)`.
		showDialog();
	}

	private void showDialog() {
		final SoundManager soundManager = SoundManager.getInstance(activity);
		// Both typefaces are loaded from assets each time a popup is built. They are captured as
		// finals for the text setup below.
		final Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
		final Typeface regularFace = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
		if (GameUtils.debugLogging) {
			GameUtils.logDebug("reward","popup");
		}
		dialog = new Dialog(activity, StyleIds.popupTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(IntegerRes.popupLayout);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = StyleIds.popupAnimation;

		// Each ratio is multiplied before dividing so the integer division loses little. At w =
		// 300 the frame is 415 x 300.
		int w = GameUtils.scaleBy360(300);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.popupFrame).getLayoutParams();
		p.width = 415 * w / 300;
		p.height = w;

		// This recomputes the same value as above. At w = 300 the background is 390 x 300, which
		// is 25 narrower than the frame.
		w = GameUtils.scaleBy360(300);
		p = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.popupBackground).getLayoutParams();
		p.width = 390 * w / 300;
		p.height = w;

		p = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.tvTitle).getLayoutParams();
		p.topMargin = GameUtils.scaleBy360(12);

		// At w = 130 the message area is 358 x 130 with a bottom margin of 10.
		w = GameUtils.scaleBy360(130);
		p = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.messageFrame).getLayoutParams();
		p.width = 358 * w / 130;
		p.height = w;
		p.bottomMargin = 10 * w / 130;
		p = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.buttonsLayout).getLayoutParams();
		p.bottomMargin = GameUtils.scaleBy360(15);
		
		// The close button is square. At w = 40 it is 40 x 40 with a top margin of 15.
		w = GameUtils.scaleBy360(40);
		p = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.btnClose).getLayoutParams();
		p.height = w;
		p.width = w;
		p.topMargin = 15 * w / 40;
		
		TextView tv = (TextView) dialog.findViewById(IdRes.tvTitle);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
		tv.setTypeface(face);
		tv.setText(title);

		tv = (TextView) dialog.findViewById(IdRes.tvMessage);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
		tv.setTypeface(regularFace);
		tv.setPadding(GameUtils.scaleBy360(2), GameUtils.scaleBy360(2), GameUtils.scaleBy360(2), GameUtils.scaleBy360(2));
		tv.setText(message);
		
		tv = (TextView) dialog.findViewById(IdRes.btnPrimary);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(20));
		tv.setTypeface(regularFace);
		tv.setText(primary);
		
		tv = (TextView) dialog.findViewById(IdRes.btnSecondary);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(20));
		tv.setTypeface(regularFace);
		tv.setText(secondary);

		// Only these six types use the styled backgrounds. Type 9 styles only the primary button
		// and replaces the caller's primary label with the reward string, so the primary argument
		// is not shown for that type.
		if (type == 18 || type == 11 || type == 6 || type == 9 || type == 10 || type == 0) {
			if (type == 9) {
				dialog.findViewById(IdRes.btnPrimary).setBackgroundResource(DrawableRes.buttonAlternate);
				((TextView) dialog.findViewById(IdRes.btnPrimary)).setText(activity.getResources().getString(StringIds.rewardButtonText));
			} else {
				dialog.findViewById(IdRes.btnPrimary).setBackgroundResource(DrawableRes.buttonPrimary);
				dialog.findViewById(IdRes.btnSecondary).setBackgroundResource(DrawableRes.buttonAlternate);
			}
			// Both buttons share one height and the same width, copied from p1. At buttonHeight = 90 each
			// is 300 wide, with a 20 gap after the primary.
			int buttonHeight = GameUtils.scaleBy360(45);
			LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.btnPrimary).getLayoutParams();
			p1.width = 150 * buttonHeight / 45;
			p1.height = buttonHeight;
			p1.rightMargin = buttonHeight * 10 / 45;

			LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.btnSecondary).getLayoutParams();
			p2.width = p1.width;
			p2.height = buttonHeight;
		} else {
			// Every other type, including 1 and 5, gets the default background on both buttons.
			// The sizing matches the branch above.
			dialog.findViewById(IdRes.btnPrimary).setBackgroundResource(DrawableRes.buttonDefault);
			dialog.findViewById(IdRes.btnSecondary).setBackgroundResource(DrawableRes.buttonDefault);
			int buttonHeight = GameUtils.scaleBy360(45);

			LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.btnPrimary).getLayoutParams();
			p1.width = 150 * buttonHeight / 45;
			p1.height = buttonHeight;
			p1.rightMargin = buttonHeight * 10 / 45;

			LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.btnSecondary).getLayoutParams();
			p2.width = p1.width;
			p2.height = buttonHeight;
		}
		// All buttons are hidden first, and the branches below re-show them per type. A type
		// matched by no branch shows no buttons at all, and can then be closed only through
		// setCancelable(true).
		dialog.findViewById(IdRes.btnSecondary).setVisibility(View.GONE);
		dialog.findViewById(IdRes.btnClose).setVisibility(View.GONE);
		dialog.findViewById(IdRes.btnPrimary).setVisibility(View.GONE);

		if (type == 1 || type == 9) {
			dialog.findViewById(IdRes.btnSecondary).setVisibility(View.GONE);
			dialog.findViewById(IdRes.btnClose).setVisibility(View.GONE);
			dialog.findViewById(IdRes.btnPrimary).setVisibility(View.VISIBLE);
		} else if (type == 18 || type == 5 || type == 6 || type == 10) {
			dialog.findViewById(IdRes.btnSecondary).setVisibility(View.VISIBLE);
			dialog.findViewById(IdRes.btnPrimary).setVisibility(View.VISIBLE);
			dialog.findViewById(IdRes.btnClose).setVisibility(View.GONE);
		} else if (type == 0) {
			// INVISIBLE still reserves the close button's space in the layout, whereas GONE, used
			// for the other types, does not.
			dialog.findViewById(IdRes.btnClose).setVisibility(View.INVISIBLE);
			dialog.findViewById(IdRes.btnSecondary).setVisibility(View.VISIBLE);
			dialog.findViewById(IdRes.btnPrimary).setVisibility(View.VISIBLE);
		} else if (type == 11) {
			dialog.findViewById(IdRes.btnSecondary).setVisibility(View.VISIBLE);
			dialog.findViewById(IdRes.btnPrimary).setVisibility(View.VISIBLE);
			dialog.findViewById(IdRes.btnClose).setVisibility(View.GONE);
		}
		dialog.findViewById(IdRes.btnPrimary).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every primary click plays the swipe sound before acting on its type.
				soundManager.playSound(SoundManager.soundSwipe);
				if (type == 9) {
					// Adds level * 100 chips, computed as a float and truncated to long. At level
					// 3 that is 300. The balance itself stays a long.
					GamePreferences.setChips(GamePreferences.getChips() + (long) (GamePreferences.getLevel() * 100.0F));
					dialog.cancel();
				} else if (type == 1 || type == 5) {
					dialog.cancel();
				} else if (type == 6) {
					// Type 6 resets the countdown and chest index to zero, then finishes the
					// activity with no enter animation and the exit animation from AttrRes.
					GamePreferences.setCountdownMillis(0L);
					GamePreferences.setChestIndex(0);
					dialog.cancel();
					activity.finish();
					activity.overridePendingTransition(0, AttrRes.exitAnim);
				} else if (type == 0) {
					// Type 0 charges betAmount * 50 chips and records the same amount as a loss in
					// HomeScreen.lastResult. For example, betAmount 10 takes 500 chips and adds
					// -500. It also sets the pending-result flag, zeroes the coins cut, and clears
					// Playing.instance before finishing.
					HomeScreen.showResultPending = true;
					GamePreferences.setChips(GamePreferences.getChips() - Playing.betAmount * 50L);
					GamePreferences.setCoinsCut(0L);
					HomeScreen.lastResult += -(Playing.betAmount * 50L);
					dialog.dismiss();
					Playing.instance = null;
					activity.finish();
				}else if(type == 11){
					dialog.dismiss();
				} else if(type == 10){
					dialog.dismiss();
				} else if (type == 18) {
					// Type 18 branches on the caller's primary label. Only the exact,
					// case-sensitive text "Exit" finishes the activity; any other label clears the
					// notification data.
					if(primary.contentEquals("Exit")){
						dialog.dismiss();
						activity.finish();
					}else {
						GamePreferences.setNotificationData(null);
						dialog.cancel();
					}
				}
			}
		});
		dialog.findViewById(IdRes.btnSecondary).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.soundSwipe);
				// Type 5 checks connectivity first. With no network it swaps this dialog for a
				// type-1 popup, whose single primary button just cancels.
				if (type == 5) {
					if (!GamePreferences.isNetworkConnected(activity)) {
						dialog.dismiss();
						new PopupDialog(activity, activity.getString(StringIds.noInternetTitle), activity.getString(StringIds.noInternetMessage),
								activity.getString(StringIds.ok), "", 1);
					} else {
						// The rated flag is stored before the store is opened.
						GamePreferences.setRated(true);
						Intent i;
						try {
							// This tries the market: scheme first and falls back to the web store
							// URL when no activity handles it.
							i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
							activity.startActivity(i);
						} catch (ActivityNotFoundException act) {
							i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
							activity.startActivity(i);
						}
						dialog.dismiss();
					}
				} else if(type == 6){
					dialog.cancel();
				} else if (type == 0) {
					dialog.dismiss();
				} else if(type == 10){
					dialog.cancel();
					// Types 10 and 11 act the same here: close the dialog, then open CoinMarket on
					// top of the current activity.
					Intent i = new Intent(activity, CoinMarket.class);
					activity.startActivity(i);
				} else if(type == 11){
					dialog.cancel();
					Intent i = new Intent(activity, CoinMarket.class);
					activity.startActivity(i);
				} else if (type == 18) {
					// Unlike type 5, type 18 opens the store without a network check and leaves
					// the dialog open.
					Intent i;
					try {
						i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
						activity.startActivity(i);
					} catch (ActivityNotFoundException act) {
						i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
						activity.startActivity(i);
					}
				}
			}
		});
		dialog.findViewById(IdRes.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playSound(SoundManager.soundSwipe);
				// The close button only dismisses, with no state change.
				dialog.dismiss();
			}
		});
		// The popup is skipped when the activity is already finishing; isShowing is false for the
		// freshly built dialog.
		if (!activity.isFinishing() && !dialog.isShowing()) {
			// Show without focus so the dialog keeps the activity's system UI flags
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			// The activity's system UI visibility is copied onto the dialog after show. The
			// not-focusable flag is then cleared so the dialog can take key input such as back.
			dialog.getWindow().getDecorView()
					.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
}
