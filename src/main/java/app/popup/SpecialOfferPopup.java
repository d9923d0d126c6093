/*
 * Shows a non-cancelable popup for a one-time special offer and runs its purchase through an
 * anonymous BillingHelper subclass. The constructor first builds and shows the dialog in
 * showDialog, then calls initBilling. The product-details callback from initBilling later fills in
 * the price, hides the loader and reveals the buy button; until then pendingPurchase is null and
 * buyOffer refuses with a toast. A saved offer time from GamePreferences, when non-zero, drives a
 * countdown that writes the time left back on every tick. Completed purchases add chips to the
 * stored balance, and closing the dialog cancels the timer and releases billing.
 */
package app.popup;

import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;

import analytics.GameUtils;
import analytics.SoundManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import purchase.BillingHelper;
import purchase.CoinItem;
import utility.GamePreferences;

public class SpecialOfferPopup {

    private final Activity activity;
    /**
     * Created in initBilling after the dialog is already showing, which is why the click, cancel
     * and dismiss handlers check it for null.
     */
    private BillingHelper billingHelper;
    private Dialog dialog;
    private final String popupTag = "_Popup_SpecialOffer_";
    private SoundManager soundManager;
    /**
     * Shared by the buy and close buttons, so a tap on either within 800 ms of the last accepted
     * tap on either is ignored; the initial 0 lets the first tap through.
     */
    long lastClickTime = 0;
    /**
     * Set only in onSkuDetailsResponse; buyOffer treats a null item, or an item without product
     * details, as unavailable.
     */
    CoinItem pendingPurchase;
    /**
     * Assigned only when a saved offer time is non-zero; otherwise it stays null and the dismiss
     * listener skips it.
     */
    private CountDownTimer countDownTimer;

    /**
     * showDialog must run first because it creates the dialog field that the product-details
     * callback later writes into.
     */
    public SpecialOfferPopup(Activity activity) {
        this.activity = activity;
        showDialog();
        initBilling();
    }

    private void initBilling() {

        // Each overridden callback reports its outcome to the player with a PopupDialog shown over
        // this popup.
        billingHelper = new BillingHelper() {

            @Override
            public void onPurchasesAlreadyOwned() {
                if (GameUtils.debugLogging) GameUtils.logDebug("__PurchaseHelper__", "InitPurchase:     onPurchasesAlreadyOwned  ---->    ");
                // Marks the item as owned in preferences; no chips are added on this path.
                GamePreferences.setPurchased(true);

                new PopupDialog(activity, activity.getResources().getString(StringIds.alreadyOwnedTitle),
                        activity.getResources().getString(StringIds.alreadyOwnedMessage),
                        activity.getResources().getString(StringIds.ok), "",
                        1);

            }

            @Override
            public void onPurchasesCanceled() {
                super.onPurchasesCanceled();
                if (GameUtils.debugLogging) GameUtils.logDebug("__PurchaseHelper__", "InitPurchase:     onPurchasesCanceled  ---->    ");
                new PopupDialog(activity, activity.getString(StringIds.purchaseCanceledTitle), activity.getString(StringIds.purchaseCanceledMessage),
                        activity.getString(StringIds.ok), "",
                        1);

            }

            @Override
            public void onPurchasesUpdated(CoinItem item, int quantity) {
                if (GameUtils.debugLogging) GameUtils.logDebug("__PurchaseHelper__", "InitPurchase:     onPurchasesUpdated  ---->    " + item);
                // The value credited is chips per item times quantity, so it holds a chip count,
                // not money; for the offer item built below with 10000 chips and a quantity of 2,
                // price is 20000.
                long price = item.getChips() * quantity;
                // Only the special offer SKU sets the purchased flag, while any product adds
                // chips.
                if (item.getProductId().equals(billingHelper.specialOfferSku)) {
                    //Special offer
                    GamePreferences.setPurchased(true);
                }
                // The new balance is the stored chips plus the credited amount, read and written
                // back through GamePreferences.
                GamePreferences.setChips(GamePreferences.getChips() + price);

                new PopupDialog(activity, activity.getString(StringIds.purchaseSuccessTitle),
                        activity.getString(StringIds.purchaseSuccessPrefix) + " " + GameUtils.formatCount(price) + " " + activity.getString(StringIds.purchaseSuccessSuffix),
                        activity.getString(StringIds.ok), "",
                        1);
            }

            @Override
            public void onSkuDetailsResponse(List list) {
                if (GameUtils.debugLogging) GameUtils.logDebug("__PurchaseHelper__", "onSkuDetailsResponse:    " + list);
                if (list != null && !list.isEmpty()) {
                    // The element third from the end of the returned list is taken as the offer's
                    // product details.
                    com.android.billingclient.api.ProductDetails pro = (com.android.billingclient.api.ProductDetails) list.get(list.size() - 3);
                    if (activity != null && !activity.isFinishing()) {
                        // The pending item pairs the special offer SKU with a fixed 10000 chips
                        // and the store's formatted price, and keeps the product details that
                        // buyOffer needs.
                        pendingPurchase = new CoinItem(billingHelper.specialOfferSku, 10000L, pro.getOneTimePurchaseOfferDetails().getFormattedPrice(), -1, pro);

                        // The price text, loader and buy button are changed through runOnUiThread,
                        // because views may only be touched on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) dialog.findViewById(IdRes.txt_price)).setText("Only For " + pendingPurchase.getPrice());

                                dialog.findViewById(IdRes.updateLoader).setVisibility(View.GONE);
                                dialog.findViewById(IdRes.btn_buy).setVisibility(View.VISIBLE);

                            }
                        });
                    }
                }
            }
        };
        // Setup runs only after billingHelper is assigned, so callbacks that read
        // billingHelper.specialOfferSku find it set.
        billingHelper.setup(activity);
    }

    /**
     * The checks run in order: no network gives the no-internet toast; otherwise a missing helper,
     * item or product details gives the unavailable toast. Only when both pass is the purchase
     * flow started.
     */
    private void buyOffer() {
        if (!GamePreferences.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getResources().getString(StringIds.noInternetMessage), Toast.LENGTH_SHORT).show();
            return;
        }

        if (billingHelper == null || pendingPurchase == null || pendingPurchase.getProductDetails() == null) {
            Toast.makeText(activity, activity.getResources().getString(StringIds.itemUnavailableMessage), Toast.LENGTH_SHORT).show();
            return;
        }
        billingHelper.purchase(pendingPurchase);

    }

    /**
     * Counts down over millis with one-second ticks. Each tick stores the time left, which the next
     * opening counts down from, and redraws the timer text.
     */
    private void startCountdown(final Dialog dialog, final long millis) {
        // CountDownTimer delivers its ticks and its finish on the looper of the thread that
        // created it, here the one running showDialog.
        countDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                GamePreferences.setOfferTime(millisUntilFinished);
                try {
                    // Example: 5,430,000 ms left gives hour 1, minute 30 and second 30, shown as
                    // "1:30" under the hours label; 125,000 ms gives hour 0, minute 2 and second
                    // 5, shown as "02:05" under the minutes label.
                    int hour = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 3600);
                    int minute = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int second = (int) ((millisUntilFinished / 1000) % 60);


                    // Seconds are dropped while at least an hour remains, and hours are dropped
                    // once under an hour.
                    if (hour > 0) {
                        ((TextView) dialog.findViewById(IdRes.txtLeftTime)).setText(activity.getResources().getString(StringIds.time_left_hours));
                        ((TextView) dialog.findViewById(IdRes.txtLeftTimeValue)).setText(String.format("%d:%02d", hour, minute));
                    } else {
                        ((TextView) dialog.findViewById(IdRes.txtLeftTime)).setText(activity.getResources().getString(StringIds.time_left_minutes));
                        ((TextView) dialog.findViewById(IdRes.txtLeftTimeValue)).setText(String.format("%02d:%02d", minute, second));
                    }
                } catch (ArithmeticException As) {
                    As.printStackTrace();
                }
            }


            // Clears the stored offer so the next opening hides the timer and shows the default
            // message, then hides the buy layer and refreshes the price and offer text in the open
            // dialog.
            public void onFinish() {
                GamePreferences.setOfferTime(0);
                GamePreferences.setOfferPrice(null);
                GamePreferences.setOfferMsg(activity.getResources().getString(StringIds.offer_default_msg));
                dialog.findViewById(IdRes.offerBuyLayer).setVisibility(View.GONE);
                ((TextView) dialog.findViewById(IdRes.offerPrice)).setText(GameUtils.formatCount(GamePreferences.getOfferPrice()));
                ((TextView) dialog.findViewById(IdRes.txtOffer)).setText(activity.getResources().getString(StringIds.offer_default_msg));
            }
        }.start();
    }

    /**
     * Most sizes come from GameUtils.scaleBy360; the timer row width alone uses scaleBy640. Each
     * block sets a base height and derives the width from a fixed design ratio.
     */
    public void showDialog() {
        soundManager = SoundManager.getInstance(activity);
        Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        Typeface normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");
        dialog = new Dialog(activity, StyleIds.dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(IntegerRes.popup_special_offer);
        // Not cancelable, so the back key does not close it; the close button is the way out for
        // the player.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation; //style id



        ((FrameLayout.LayoutParams) dialog.findViewById(IdRes.updateLoader).getLayoutParams()).width =
                ((FrameLayout.LayoutParams) dialog.findViewById(IdRes.updateLoader).getLayoutParams()).height = GameUtils.scaleBy360(25);

        int height = GameUtils.scaleBy360(320);
        FrameLayout.LayoutParams bg_layoutParams = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.specialOfferBG)
                .getLayoutParams();
        // The 500:320 ratio keeps the background's shape; a base of 320 units gives a width of 500
        // units.
        bg_layoutParams.width = (500 * height) / 320;
        bg_layoutParams.height = height;


        height = GameUtils.scaleBy360(310);
        FrameLayout.LayoutParams bg_layoutParams1 = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.specialOfferContainer)
                .getLayoutParams();
        bg_layoutParams1.width = (458 * height) / 310;
        bg_layoutParams1.height = height;


        height = GameUtils.scaleBy360(40);
        LinearLayout.LayoutParams in_layoutParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.txtOffer)
                .getLayoutParams();
        in_layoutParams.height = height;
        // The top margin reuses the same value as the height, so the offer text sits one text-row
        // height below its predecessor.
        in_layoutParams.topMargin = height;

        height = GameUtils.scaleBy360(15);
        LinearLayout.LayoutParams in_layoutParams1 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.offerContainer)
                .getLayoutParams();
        in_layoutParams1.width = (280 * height) / 15;
        in_layoutParams1.height = height;

        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.logo).getLayoutParams()).height = GameUtils.scaleBy360(90);

        height = GameUtils.scaleBy360(55);
        LinearLayout.LayoutParams in_layoutParams2 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.ic_chips1)
                .getLayoutParams();
        in_layoutParams2.height = height;
        in_layoutParams2.width = height;
        // The left margin scales with the icon, at 20/55 of its height.
        in_layoutParams2.leftMargin = (20 * height) / 55;

        height = GameUtils.scaleBy360(45);
        LinearLayout.LayoutParams in_layoutParams3 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.ic_source)
                .getLayoutParams();
        in_layoutParams3.height = height;
        in_layoutParams3.width = height;

        in_layoutParams3.setMargins(
                GameUtils.scaleBy360(6),
                GameUtils.scaleBy360(6),
                GameUtils.scaleBy360(6),
                GameUtils.scaleBy360(6));


        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.timerTopLay).getLayoutParams()).width = GameUtils.scaleBy640(160);


        height = GameUtils.scaleBy360(50);
        LinearLayout.LayoutParams in_layoutParams5 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.ic_chips2)
                .getLayoutParams();
        in_layoutParams5.height = height;
        in_layoutParams5.width = height;
        in_layoutParams5.leftMargin = (8 * height) / 50;

        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.txt_price).getLayoutParams()).height = GameUtils.scaleBy360(55);


        height = GameUtils.scaleBy360(37);
        LinearLayout.LayoutParams in_layoutParams7 = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.buyFrame)
                .getLayoutParams();
        in_layoutParams7.width = (110 * height) / 37;
        in_layoutParams7.height = height;
        in_layoutParams7.topMargin = (height * 10) / 37;


        ((FrameLayout.LayoutParams) dialog.findViewById(IdRes.txtMSG1).getLayoutParams()).topMargin = GameUtils.scaleBy360(18);


        height = GameUtils.scaleBy360(45);
        FrameLayout.LayoutParams in_layoutParams9 = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.btnClose)
                .getLayoutParams();
        in_layoutParams9.width = height;
        in_layoutParams9.height = height;
        in_layoutParams9.setMargins(0,GameUtils.scaleBy360(18),GameUtils.scaleBy360(10),0);


        height = GameUtils.scaleBy360(310);
        // Sized exactly like specialOfferContainer (458:310 from the same base), so the buy layer
        // covers the same area.
        FrameLayout.LayoutParams bg_layoutParams2 = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.offerBuyLayer)
                .getLayoutParams();
        bg_layoutParams2.width = (458 * height) / 310;
        bg_layoutParams2.height = height;


        // The offer time is the remaining milliseconds saved by the last tick. Zero hides the
        // timer and starts no countdown; any other value resumes the countdown from there.
        long offerTime = GamePreferences.getOfferTime();
        if (offerTime == 0) {
            dialog.findViewById(IdRes.timerLayer).setVisibility(View.GONE);
        } else {
            startCountdown(dialog, offerTime);
        }

        height = GameUtils.scaleBy360(30);
        FrameLayout.LayoutParams in_layoutParams10 = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.timerLayer)
                .getLayoutParams();
        in_layoutParams10.width = (145 * height) / 30;
        in_layoutParams10.height = height;
        in_layoutParams10.bottomMargin = (20 * height) / 30;


        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.txtLeftTimeValue).getLayoutParams()).leftMargin =
        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.txtLeftTime).getLayoutParams()).leftMargin = GameUtils.scaleBy360(15);

        TextView txtLeftTimeValue = ((TextView) dialog.findViewById(IdRes.txtLeftTimeValue));
        txtLeftTimeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(22));
        txtLeftTimeValue.setTypeface(boldFont);

        TextView txtTimeLeft = ((TextView) dialog.findViewById(IdRes.txtLeftTime));
        txtTimeLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(10));
        txtTimeLeft.setTypeface(boldFont);

        TextView txtOffer = ((TextView) dialog.findViewById(IdRes.txtOffer));
        txtOffer.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
        txtOffer.setTypeface(boldFont);
        txtOffer.setPadding(GameUtils.scaleBy360(7), GameUtils.scaleBy360(7), GameUtils.scaleBy360(7), GameUtils.scaleBy360(7));
        // With no running offer, the default message is shown instead of the stored one.
        txtOffer.setText((offerTime == 0) ? activity.getResources().getString(StringIds.offer_default_msg) : GamePreferences.getOfferMsg());

        TextView offerPrice = ((TextView) dialog.findViewById(IdRes.offerPrice));
        offerPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(25));
        offerPrice.setTypeface(boldFont);
        offerPrice.setText(GameUtils.formatCount(GamePreferences.getOfferPrice()));

        TextView chipsCount = ((TextView) dialog.findViewById(IdRes.chipsCount));
        chipsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(20));
        chipsCount.setTypeface(boldFont);


        TextView txtMsg = ((TextView) dialog.findViewById(IdRes.txtMSG));
        txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(26));
        txtMsg.setTypeface(boldFont);


        TextView txt_price = ((TextView) dialog.findViewById(IdRes.txt_price));
        txt_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(30));

        TextView txt_buy = ((TextView) dialog.findViewById(IdRes.btn_buy));
        txt_buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(16));
        txt_buy.setTypeface(boldFont);

        TextView txtMSG1 = ((TextView) dialog.findViewById(IdRes.txtMSG1));
        txtMSG1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleBy360(18));
        txtMSG1.setTypeface(boldFont);


        // Ignores taps that come too soon after the last accepted one. Example: an accepted tap at
        // 10,000 ms sets lastClickTime; taps at 10,700 and 10,800 ms are ignored, and one at
        // 10,801 ms goes through.
        dialog.findViewById(IdRes.btn_buy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime <= 800) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                soundManager.playSound(SoundManager.soundSwipe);
                try {
                    // Any exception from buyOffer is caught and printed, so a failing purchase
                    // call does not end the click with a crash.
                    buyOffer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Shares the debounce with the buy button, releases billing, then dismisses; the dismiss
        // listener then runs as well, cancelling the timer and calling release again.
        dialog.findViewById(IdRes.btnClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastClickTime <= 800) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    soundManager.playSound(SoundManager.soundSwipe);
                    if (billingHelper != null) billingHelper.release();
                } catch (Exception As) {
                    As.printStackTrace();
                }
                dialog.dismiss();
            }
        });


        // Dialog.cancel also dismisses, so the dismiss listener runs after this one too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if (billingHelper != null) billingHelper.release();
                } catch (Exception As) {
                    As.printStackTrace();
                }
            }
        });
        // Every dismissal path ends here, so billing and the countdown are released however the
        // dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling stops further ticks, so the saved offer time keeps the value written
                // by the last tick before closing, and the next opening resumes from it.
                if (countDownTimer != null) countDownTimer.cancel();
                try {
                    if (billingHelper != null) billingHelper.release();
                } catch (Exception As) {
                    As.printStackTrace();
                }
            }
        });

        // Shown with the same unfocusable-then-focusable sequence as the other popups, so it takes
        // over the activity's system UI visibility flags before it can take focus.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
