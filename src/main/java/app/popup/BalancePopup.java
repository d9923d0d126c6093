/*
 * Builds and shows a popup that reports a signed coin amount with a message, and lets the player
 * go to the shop, put it off or close it. The constructor stores its arguments and calls
 * buildDialog. buildDialog inflates the layout, sizes each view in proportion to the game height
 * through scale, picks the title and amount colour by the sign of the amount, and wires three
 * buttons. The shop and later buttons report the choice by posting a Message with a numeric what
 * code to HomeScreen.messageHandler when that handler is set. The close button instead starts the
 * helper returned by GameUtils.getHelper.
 */
package app.popup;

import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.DimenRes;

import analytics.GameUtils;
import analytics.SoundManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import callback.ResultCallback;

import com.dorlario.marriage.HomeScreen;

import utility.GamePreferences;

public class BalancePopup {

    private final Activity activity;
    private final String message;
    private final long amount;
    /**
     * Created once in buildDialog and dismissed by each of the three button handlers.
     */
    private Dialog dialog;

    /**
     * Building and showing both happen inside the constructor, so creating an instance is enough
     * to put the popup on screen; the caller gets no result back.
     */
    public BalancePopup(Activity activity, String message, long amount) {
        this.activity = activity;
        this.message = message;
        this.amount = amount;
        buildDialog(amount);
    }

    private void buildDialog(final long amount) {
        final SoundManager soundManager = SoundManager.getInstance(activity);
        // Both typefaces are loaded from assets on every construction; the bold one is used for
        // the title and messages, the normal one for the amount and button captions.
        Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_bold.ttf");
        Typeface normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/font_normal.ttf");


        dialog = new Dialog(activity, StyleIds.dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(IntegerRes.popup_balance);
        // Cancelable, so the back key closes the popup without running any button handler, and
        // therefore without posting any message.
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation; //style id

        // Each block below picks a base size from scale and derives the other dimension from a
        // fixed design ratio, so proportions hold on any screen; at a game height of 808,
        // scale(300) is 600 and this background becomes 900 by 600 (450:300).
        int width = scale(300);
        LinearLayout.LayoutParams lp_bg_layoutParams = (LinearLayout.LayoutParams) dialog
                .findViewById(IdRes.specialOfferBG).getLayoutParams();
        lp_bg_layoutParams.width = (450 * width) / 300;
        lp_bg_layoutParams.height = width;


        width = scale(300);
        FrameLayout.LayoutParams mainLayParams = (FrameLayout.LayoutParams) dialog
                .findViewById(IdRes.specialOfferContainer).getLayoutParams();
        mainLayParams.width = (405 * width) / 300;
        mainLayParams.height = width;

        LinearLayout.LayoutParams lp_mainLayParams1 = (LinearLayout.LayoutParams) dialog
                .findViewById(IdRes.txtMSG1).getLayoutParams();
        lp_mainLayParams1.topMargin = scale(12);

        width = scale(90);
        LinearLayout.LayoutParams lp_mainLayParams = (LinearLayout.LayoutParams) dialog
                .findViewById(IdRes.headerLayout).getLayoutParams();
        // At height 808, scale(90) is 180, giving a header of 810 by 180 with a 20 px top margin.
        lp_mainLayParams.width = (405 * width) / 90;
        lp_mainLayParams.height = width;
        lp_mainLayParams.topMargin = (10 * width) / 90;


        width = scale(10);
        LinearLayout.LayoutParams lp_Lay_layoutParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.offerContainer).getLayoutParams();
        // At height 808, scale(10) is 20, so the container is 220 by 20.
        lp_Lay_layoutParams.width = (110 * width) / 10;
        lp_Lay_layoutParams.height = width;


        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.amountLayout).getLayoutParams()).height = scale(40);

        dialog.findViewById(IdRes.amountLayout).setPadding(scale(2), 0, 0, 0);

        ((RelativeLayout.LayoutParams) dialog.findViewById(IdRes.ic_coin).getLayoutParams()).width =
                ((RelativeLayout.LayoutParams) dialog.findViewById(IdRes.ic_coin).getLayoutParams()).height = scale(25);


        width = scale(25);
        LinearLayout.LayoutParams lp_txtMessage = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.txtMessage).getLayoutParams();
        lp_txtMessage.width = (402 * width) / 25;
        lp_txtMessage.height = width;


        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.optionsLayout)
                .getLayoutParams()).height = scale(135);


        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.txtShop).getLayoutParams()).height = scale(30);




        width = scale(42);
        LinearLayout.LayoutParams lp_Btn_layoutParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.imgShop).getLayoutParams();
        lp_Btn_layoutParams.width = (48 * width) / 42;
        lp_Btn_layoutParams.height = width;
        lp_Btn_layoutParams.topMargin = (8 * width) / 42;



        width = scale(30);
        LinearLayout.LayoutParams lp_btnBuy = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.btnShop).getLayoutParams();
        lp_btnBuy.width = (96 * width) / 30;
        lp_btnBuy.height = width;
        lp_btnBuy.topMargin = (15 * width) / 30;


        width = scale(115);
       LinearLayout.LayoutParams lp_img2_layoutParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.divider).getLayoutParams();
        // The width is only width/115, a thin line about one design unit wide; at height 808,
        // scale(115) is 230 and the width is 2 px.
        lp_img2_layoutParams.width = width / 115;
        lp_img2_layoutParams.height = width;


        ((LinearLayout.LayoutParams) dialog.findViewById(IdRes.txtLater).getLayoutParams()).height =
                scale(30);





        width = scale(40);
        LinearLayout.LayoutParams lp_imgOk_layoutParams = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.imgLater).getLayoutParams();
        lp_imgOk_layoutParams.width = (49 * width) / 40;
        lp_imgOk_layoutParams.height = width;
        lp_imgOk_layoutParams.topMargin = (11 * width) / 40;


        width = scale(30);
        LinearLayout.LayoutParams lp_btnLater = (LinearLayout.LayoutParams) dialog.findViewById(IdRes.btnLater).getLayoutParams();
        lp_btnLater.width = (96 * width) / 30;
        lp_btnLater.height = width;
        lp_btnLater.topMargin = (15 * width) / 30;


        width = scale(40);
        FrameLayout.LayoutParams lp_btnClose = (FrameLayout.LayoutParams) dialog.findViewById(IdRes.btnClose).getLayoutParams();
        lp_btnClose.height = width;
        lp_btnClose.width =width;

        // Both margins are multiples of the button size: at height 808, scale(40) is 80, giving a
        // left margin of 400 and a bottom margin of 220.
        lp_btnClose.leftMargin = (200 * width) / 40;
        lp_btnClose.bottomMargin = (110 * width) / 40;


        final TextView tv_Title = (TextView) dialog.findViewById(IdRes.txtTitle);
        tv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        tv_Title.setTypeface(boldFont);
        // Zero falls into the else branch, so an amount of 0 gets the negative title here and the
        // negative colour below.
        if (amount > 0) {
            tv_Title.setText(activity.getResources().getString(StringIds.balance_positive_title));
        } else {
            tv_Title.setText(activity.getResources().getString(StringIds.balance_negative_title));
        }

        TextView tv_Amount = (TextView) dialog.findViewById(IdRes.txtAmount);
        tv_Amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        tv_Amount.setTypeface(normalFont);
        tv_Amount.setPadding(scale(5), 0, 0, 0);
        tv_Amount.setText(GameUtils.formatCount(amount));

        if (amount > 0) {
            // DimenRes.positiveAmount and negativeAmount are passed to ContextCompat.getColor, so
            // they are used here as colour resource ids.
            tv_Amount.setTextColor(ContextCompat.getColor(activity, DimenRes.positiveAmount));
        } else {
            tv_Amount.setTextColor(ContextCompat.getColor(activity, DimenRes.negativeAmount));
        }


        TextView txtMessage = ((TextView) dialog.findViewById(IdRes.txtMessage));
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
        txtMessage.setTypeface(boldFont);


        TextView txtShop = (TextView) dialog.findViewById(IdRes.txtShop);
        txtShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        txtShop.setTypeface(normalFont);


        TextView txt_buy = ((TextView) dialog.findViewById(IdRes.btnShop));
        txt_buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
        txt_buy.setTypeface(normalFont);


        TextView txtLater = (TextView) dialog.findViewById(IdRes.txtLater);
        txtLater.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
        txtLater.setTypeface(normalFont);

        TextView txt_btnLater = (TextView) dialog.findViewById(IdRes.btnLater);
        txt_btnLater.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
        txt_btnLater.setTypeface(normalFont);


        TextView txtMSG1 = (TextView) dialog.findViewById(IdRes.txtMSG1);
        txtMSG1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        txtMSG1.setTypeface(boldFont);
        // The caller's message goes into txtMSG1, not txtMessage; txtMessage only gets size and
        // typeface here.
        txtMSG1.setText(message);


        // Plays the sound first, then proceeds only when online: it dismisses and posts what=2.
        // Offline, this popup stays open and a PopupDialog with the no-internet strings is shown
        // on top of it.
        dialog.findViewById(IdRes.btnShop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                soundManager.playSound(SoundManager.soundSwipe);
                if (GamePreferences.isNetworkConnected(activity)) {
                    dialog.dismiss();
                    if (HomeScreen.messageHandler != null) {
                        // A fresh Message is built per tap; if the handler is null, the dismissal
                        // has already happened but nothing is posted.
                        Message message = new Message();
                        message.what = 2;
                        HomeScreen.messageHandler.sendMessage(message);
                    }
                } else {
                    new PopupDialog(activity, activity.getString(StringIds.noInternetTitle), activity.getString(StringIds.noInternetMessage), activity.getString(StringIds.ok), "", 1);
                }

            }
        });


        // Dismisses whether or not the device is online, and posts what=8 when the handler exists.
        dialog.findViewById(IdRes.btnLater).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                soundManager.playSound(SoundManager.soundSwipe);
                dialog.dismiss();
                if (HomeScreen.messageHandler != null) {
                    Message message = new Message();
                    message.what = 8;
                    HomeScreen.messageHandler.sendMessage(message);
                }

            }
        });


        // Dismisses and then starts the helper from GameUtils.getHelper; the callback only defers
        // to its superclass, so the result is not acted on here.
        dialog.findViewById(IdRes.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playSound(SoundManager.soundSwipe);
                dialog.dismiss();
                GameUtils.getHelper(activity, activity.getApplicationContext()).start(
                        new ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                super.onResult(success);
                            }
                        });
            }
        });

        // Shown only while the activity is not finishing. The window is marked unfocusable while
        // it shows and takes over the activity's system UI visibility flags, then focus is
        // restored. This keeps the system bars in the activity's state when the dialog appears.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView()
                            .getSystemUiVisibility());
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }


    /**
     * Maps a size in design units, with the game height taken as 404 units, to pixels. Multiplying
     * before dividing truncates only once: at game height 1080, scale(22) is 23760/404 = 58 px.
     */
    public int scale(int dimension) {
        return GamePreferences.getGameHeight() * dimension / 404;
    }

}
