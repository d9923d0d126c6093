/*
 * Builds a dialog that shows a row of overlapping card views and shows itself from the
 * constructor. The constructor sets the content layout, sizes the fixed views by design-scaled
 * dimensions, builds the card row from the given cards, then shows the window with the activity's
 * system UI visibility copied onto it. setOnCloseListener wires the close button, whose taps are
 * debounced through lastClickTime.
 */
package app.dialog;

import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StyleIds;
import app.cards.Card;
import app.popup.AbstractCallback;
import analytics.GameUtils;
import analytics.SoundManager;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CardsDialog extends Dialog {
    /**
     * Elapsed-realtime millisecond stamp of the last accepted close tap; starting at 0 lets the
     * first tap through.
     */
    private long lastClickTime = 0;
    private ArrayList<Card> cards;
    private final long clickDelayMs = 700;
    private final double cardAspectRatio = 0.7233f;
    private final float maxCardHeightDp = 90;
    private final Activity activity;

    public CardsDialog(final Activity activity, ArrayList<Card> cards) {
        super(activity, StyleIds.dialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must run before sizeViews and addCardsToContainer, which find their views by id in this
        // layout.
        setContentView(IntegerRes.cardsDialogLayout);
        // Back presses and outside taps do not close the dialog; the close button wired in
        // setOnCloseListener does.
        setCancelable(false);
        getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
        this.activity = activity;
        this.cards = new ArrayList<Card>(cards);

        sizeViews();
        addCardsToContainer();
        // When the activity is finishing, the views are still built but the dialog is never shown.
        if (activity.isFinishing() || isShowing()) return;
        // Show without focus so the activity's immersive system UI flags can be copied over first
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        show();
        getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the fullscreen flag drops out, for example when system bars reappear,
                // the activity's flags are reapplied.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            }
        });
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private FrameLayout buildCardsLayout() {
        int[] cardSize = computeCardSize();
        // Example: a computed height of 100 px gives 90 px after the 90% scale and a width of 65
        // px.
        int scaledHeight = (int) (cardSize[1] * 0.9f);
        int scaledWidth = (int) (scaledHeight * cardAspectRatio);
        int leftMargin = 0;
        // Inflated without a parent, so its XML layout params are dropped; addCardsToContainer
        // gives it WRAP_CONTENT.
        FrameLayout actualCardsLayout = (FrameLayout) getLayoutInflater().inflate(IntegerRes.cardsRowLayout, null);
        for (int i = 0; i < cards.size(); i++) {
            // Each entry is rebuilt as a new view from its card string and cap-and-ribbin value
            // rather than adding the given object.
            Card card = new Card(activity);
            card.setCard(cards.get(i).getCardString(), scaledHeight, scaledWidth);
            card.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
            card.setLayoutParams(layoutParams);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = leftMargin;
            // Cards overlap, each shifted by 40% of a card's width
            if (i != cards.size() - 1)
                leftMargin += (int) (scaledWidth * 0.4f);
            card.prepare();
            card.setCapAndRibbin(cards.get(i).getCapAndRibbin());
            // FrameLayout draws later children on top, so each card covers part of the one to its
            // left.
            actualCardsLayout.addView(card, layoutParams);
        }
        return actualCardsLayout;
    }

    private int[] computeCardSize() {
        int[] cardSize = new int[2];
        int cardHeightPx = GameUtils.scaleByDesign((int) maxCardHeightDp);
        int cardWidthPx = (int) (cardHeightPx * cardAspectRatio);
        cardSize[1] = cardHeightPx;
        cardSize[0] = cardWidthPx;
        return cardSize;
    }

    private void addCardsToContainer() {
        LinearLayout cardsContainer = findViewById(IdRes.cardsContainer);
        FrameLayout cardsView = buildCardsLayout();
        LinearLayout.LayoutParams cardsViewParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardsView.setLayoutParams(cardsViewParams);
        cardsContainer.addView(cardsView);
    }

    private void sizeViews() {
        int rootH = GameUtils.scaleByDesign(165);
        // Heights come from scaleByDesign and the other sizes keep their design ratio through
        // integer division; a 330 px root height gives a 950 px width.
        int rootW = rootH * 475 / 165;
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) findViewById(IdRes.background).getLayoutParams();
        rootParams.height = rootH;
        rootParams.width = rootW;

        int giftH = GameUtils.scaleByDesign(108);
        int giftW = giftH * 460 / 108;
        int giftTopMargin = giftH * 16 / 108;
        FrameLayout.LayoutParams giftParams = (FrameLayout.LayoutParams) findViewById(IdRes.giftImage).getLayoutParams();
        giftParams.height = giftH;
        giftParams.width = giftW;
        giftParams.topMargin = giftTopMargin;
        int dividerH = GameUtils.scaleByDesign(2);
        FrameLayout.LayoutParams dividerLayoutParams = (FrameLayout.LayoutParams) findViewById(IdRes.divider).getLayoutParams();
        dividerLayoutParams.height = dividerH;
        // The margin is 37/2 of the divider height, truncated: 37 px at 2 px, 55 px at 3 px.
        dividerLayoutParams.topMargin = dividerH * 37 / 2;

        int bannerH = GameUtils.scaleByDesign(30);
        int bannerW = bannerH * 230 / 30;
        int bannerTopMargin = bannerH * 5 / 30;
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) findViewById(IdRes.bannerText).getLayoutParams();
        bannerParams.height = bannerH;
        bannerParams.width = bannerW;
        bannerParams.topMargin = bannerTopMargin;
        TextView bannerView = findViewById(IdRes.bannerText);
        GameUtils.applyTextStyle(22, bannerView);
        int closeButtonDim = GameUtils.scaleByDesign(40);
        // The margins are 235/40 and 80/40 of the button's side, so a 40 px button gets 235 px and
        // 80 px.
        int closeButtonLeftMargin = closeButtonDim * 235 / 40;
        int closeButtonBottomMargin = closeButtonDim * 80 / 40;
        FrameLayout.LayoutParams clBtnLayoutParams = (FrameLayout.LayoutParams) findViewById(IdRes.closeButton).getLayoutParams();
        clBtnLayoutParams.width = closeButtonDim;
        clBtnLayoutParams.height = closeButtonDim;
        clBtnLayoutParams.leftMargin = closeButtonLeftMargin;
        clBtnLayoutParams.bottomMargin = closeButtonBottomMargin;
    }

    /**
     * Replaces any earlier click listener on the close button and returns this dialog for
     * chaining; the callback may be null.
     */
    public CardsDialog setOnCloseListener(final AbstractCallback callback) {
        findViewById(IdRes.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within the click delay
                if (SystemClock.elapsedRealtime() - lastClickTime < clickDelayMs)
                    return;
                // The stamp moves only on accepted taps: taps at 1000, 1500 and 1800 ms accept the
                // first and last, as they are 500 and 800 ms after the accepted one.
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.soundSwipe);
                // The callback still runs when the dialog was not showing or the activity is
                // finishing.
                if (!activity.isFinishing() && isShowing()) dismiss();
                if (callback != null) {
                    callback.onEvent();
                }
            }
        });
        return this;
    }

}
