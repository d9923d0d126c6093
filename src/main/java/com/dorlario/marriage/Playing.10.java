package com.dorlario.marriage;

import app.resources.AttrRes;
import resources.DisplayCutoutHelper;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import app.resources.StyleIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cards.Card;
import app.cards.CardSlots;
import app.cards.HandPanel;

import app.dialog.CardsDialog;
import app.dialog.ScoreBoardDialog;

import app.popup.AbstractCallback;
import app.popup.CoinRewardDialog;

import handlers.MagicHandler;

import analytics.FadeShakeAnimator;
import analytics.GameUtils;
import analytics.SoundManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import utility.GamePreferences;

public class Playing extends Activity implements View.OnClickListener {

    public static ArrayList dealtCards = new ArrayList();

    private long startTime = 0;
    private long animDuration = 700;
    private final ArrayList history2 = new ArrayList();
    private Handler handler = new Handler();


    private boolean autoPlay2 = false;
    private boolean busy = false;
    boolean locked = false;
    private boolean autoEnabled = true;
    private boolean dragInProgress = false;

    private boolean gameOver = false;
    private boolean bonusApplied = false;
    private final double aspectRatio;
    private final float cardWidth;
    private float[] cardPositions, cardXs;
    public static Map players;
    public static ArrayList addHereButtons = new ArrayList();

    ArrayList cardQueue = new ArrayList();
    private CardsDialog confirmDialog;
    private ScoreBoardDialog controller;
    private ArrayList drawPile = new ArrayList();
    private ArrayList discardPile = new ArrayList();
    private ArrayList selectedCards = new ArrayList();
    private ArrayList allTiles = new ArrayList();

    private ImageView pileView;

    private float dealProgress = 0;
    private float animDurationMs = 350f;
    private FadeShakeAnimator coinCounter;

    Animation animation;
    public static int playerCount;
    public static long betAmount;
    public static Playing instance;

    public static MagicHandler backHandler, cardTimer;
    MagicHandler backgroundHandler;
    MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");
    private boolean destroyed;
    boolean canDraw = false;
    boolean hintShown = false;
    boolean handLocked = false;
    boolean roundFinished = false;
    ImageView backImage;
    int selectedIndex = -1;
    boolean autoPlay = false;
    TextView statusText;
    String lastMessage = "";
    String currentMessage = "";
    View.OnClickListener clickListener;

    public void showMessage2(String msg, boolean ms) {
        if (!ms) {
            lastMessage = msg;
            hintShown = true;
            // Clearing currentMessage makes a persistent message always redraw, even when the same
            // text is already on screen.
            currentMessage = "";
        }
        // A repeated temporary message that is already showing neither vibrates again nor
        // schedules another revert.
        if (currentMessage.contentEquals(msg))
            return;
        currentMessage = msg;
        if (statusText.getVisibility() != View.VISIBLE)
            statusText.setVisibility(View.VISIBLE);
        statusText.bringToFront();
        TextView text = (TextView) this.findViewById(IdRes.messageText);
        text.setText(msg);
        if (ms) {
            if (GamePreferences.isVibration() && this.getSystemService(VIBRATOR_SERVICE) != null) {
                ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(100);
            }
            // A temporary message falls back to the last persistent one after two seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once any persistent message has been set, a temporary one reverts to it.
                    // Otherwise the status text is hidden.
                    if (hintShown) {
                        TextView text = (TextView) findViewById(IdRes.messageText);
                        text.setText(lastMessage);
                        // Reset so the same temporary message can be shown again later.
                        currentMessage = "";

                    } else hideStatusText();
                }
            }, 2000);
        }

    }

    public void setImmersiveMode() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        final int flags =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(flags);

        final View decorView = getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The flags are re-applied whenever the full-screen bit is cleared, for
                        // example when the user swipes the system bars in.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flags);
                        }
                    }

                });
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutHelper.setMode(getWindow().getAttributes(), 2);
        }
    }


    public void dealCard(final boolean lastCard) {

        ((HandPanel) players.get(0)).markFinished();
        shuffleUntilValidTop();
        hideStatusText();
        autoEnabled = false;
        final Card card = new Card(this);
        card.setCardData(CardSlots.getSameCard().getCardString(), getPlayerSize()[1], getPlayerSize()[0]);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getPlayerSize()[0], getPlayerSize()[1]);

        card.setLayoutParams(layoutParams);
        card.setX(findViewById(IdRes.drawPileView).getX());
        card.setY(findViewById(IdRes.drawPileView).getY());
        card.prepare();
        // Adding a view that already has a parent throws IllegalStateException, so the card is
        // attached only when it has none.
        if (card.getParent() == null) {
            FrameLayout config = (FrameLayout) findViewById(IdRes.cardLayer);
            config.addView(card, layoutParams);
        }
        allTiles.add(card);
        card.setVisibility(View.VISIBLE);
        card.setCapAndRibbin(Card.capAndRibbinType);
        card.bringToFront();


        ObjectAnimator objectanimator2 = ObjectAnimator.ofFloat(card,
                View.ROTATION_Y, new float[]{-180f, 0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectanimator2);
        // The linear interpolator keeps time and angle in step, so at 625 ms (1250 / 2) the card
        // is at -90°, edge-on. The face is revealed at that moment and the swap cannot be seen.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1250);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                slideOutTile(card, 1250, lastCard);

            }


            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Show the card face halfway through the flip
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                card.reveal();
                            }
                        });

                    }
                }, 1250 / 2);
            }
        });
        animatorSet.start();
    }

    public int getDealtCount() {
        return dealtCards.size();
    }


    void exitGame() {

        // The static timers are paused, emptied and nulled so a later Playing instance does not
        // inherit their pending work.
        if (backHandler != null) {
            backHandler.pause();
            backHandler.removeCallbacksAndMessages(null);
            backHandler = null;

        }
        if (cardTimer != null) {
            cardTimer.pause();
            cardTimer.removeCallbacksAndMessages(null);
            cardTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (magicHandler != null) {
            magicHandler.removeCallbacksAndMessages(null);
        }

        // Clearing the static instance stops other code from reaching this finishing activity
        // through it.
        instance = null;
        finish();
        overridePendingTransition(0, AttrRes.exitAnim);

    }

    @Override
    public void onClick(View v) {

        if (destroyed)
            return;
        // Ignore clicks that come too quickly after the previous one
        if (SystemClock.elapsedRealtime() - startTime < animDuration) {
            return;
        }

        // The timestamp moves only for accepted clicks. With taps every 100 ms, one tap in every
        // 700 ms gets through and the rest are dropped.
        startTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(this).playSound(SoundManager.soundSwipe);
        if (v.getId() == IdRes.btnBack) {
            showExitDialog();


        } else if (v.getId() == IdRes.btnShop) {

            Intent shop = new Intent(this, CoinMarket.class);
            startActivity(shop);
            overridePendingTransition(AttrRes.enterAnim, 0);
        } else if (v.getId() == IdRes.btnSetting) {
            Intent setting = new Intent(this, HomeScreen_Setting.class);
            startActivity(setting);
            overridePendingTransition(AttrRes.enterAnim, 0);
        }
        else if (v.getId() == IdRes.drawPileView) {
        if (locked) {
            return;
        }

            // A draw is accepted only while gameOver is set and the player's hand is neither
            // locked nor revealed.
            if (!gameOver) {

                showMessage2(getString(StringIds.drawNotAllowed), true);
                return;
            } else {
                if (handLocked || ((HandPanel) players.get(0)).isRevealed()) {
                    showMessage2(getString(StringIds.drawBlocked), true);
                    return;
                }

                stopPulseAnimation();
                hideLeftBubble();
                TextView text = (TextView) findViewById(IdRes.turnInfoText);
                text.setText(getResources().getString(StringIds.cardDrawnHint));
                startYourTurnTimer(true);

                // Takes the top card at index 0, so the pile must hold at least one card here. It
                // is removed before checkRoundDone() so that check sees the reduced pile.
                final Card card = (Card) drawPile.get(0);
                drawPile.remove(0);
                checkRoundDone();
                addCardToTable(card, false);

            }


        }

        else if (v.getId() == IdRes.btnDiscardPile) {
        if (discardPile != null) {
            if (discardPile.size() != 0) {
                // The dialog opens only when the discard pile has cards. A null pile and an empty
                // pile give the same message.
                confirmDialog = new CardsDialog(this, discardPile).setOnCloseListener(new AbstractCallback() {
                    @Override
                    public void onEvent() {
                        super.onEvent();


                    }
                });
            } else {
                showMessage2(this.getString(StringIds.discardPileEmpty), true);
            }
        } else {
            showMessage2(this.getString(StringIds.discardPileEmpty), true);
        }

    }
        else if (v.getId() == IdRes.btnAutoMeld) {
        checkAutoMeld();
        LinearLayout locked_layout = ((LinearLayout) findViewById(IdRes.lockedCardsLayout));
        locked_layout.removeAllViews();
        findViewById(IdRes.lockedCardsPanel).setVisibility(View.INVISIBLE);

        cardQueue.clear();
        this.locked = false;
        this.canDraw = true;

    } else if (v.getId() == IdRes.btnArrange) {
        arrangeTiles();
        LinearLayout locked_layout = ((LinearLayout) findViewById(IdRes.lockedCardsLayout));
        locked_layout.removeAllViews();
        findViewById(IdRes.lockedCardsPanel).setVisibility(View.INVISIBLE);

        cardQueue.clear();
        this.locked = false;

    }
        else if (v == findViewById(IdRes.btnFreeCoins) || v == findViewById(IdRes.btnAddCoins)) {
        setButtonsEnabled(false);
        new CoinRewardDialog(true, this, CoinRewardDialog.TYPE_COINS, HomeScreen.betValues[HomeScreen.timeIndex]);
    }

       
    // This is a separate chain, not part of the one above, but the ids differ, so at most one
    // branch in either chain acts. The early returns in the draw-pile branch also skip this chain.
    if (v.getId() == IdRes.btnFinishTurn2) {
        finishTurn2();
    } else if (v.getId() == IdRes.btnPlayCard) {
        hideLeftBubble();
        stopYourTurnTimer();
        playSingleSelectedCard();

    } else if (v.getId() == IdRes.btnRefresh) {

        refreshSelectionLayout();
    } else if (v.getId() == IdRes.btnFinishTurn) {
        hideLeftBubble();
        stopPulseAnimation();
        stopYourTurnTimer();
        finishTurn();
    }
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The style is applied before super.onCreate() and setContentView() so the window is built
        // full-screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.fullScreen, true);

        }

        super.onCreate(savedInstanceState);
        // Setup stops here when checkProcessChanged() reports true. Nothing below runs in that
        // case, not even setContentView().
        if (checkProcessChanged())
            return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(IntegerRes.playingLayout);
        setImmersiveMode();
        instance = this;
        // Both extras fall back to 0 when absent. The bet arrives as an int and is widened into
        // the long field.
        betAmount = this.getIntent().getIntExtra("betValue", 0);
        playerCount = this.getIntent().getIntExtra("gameRound", 0);
        CardSlots.reset();
        allTiles.clear();
        selectedCards.clear();
        addHereButtons.clear();
        discardPile.clear();
        drawPile.clear();
        // players and dealtCards are static and outlive an activity instance, so each game starts
        // with fresh collections.
        players = new LinkedHashMap();
        dealtCards = new ArrayList();
        HomeScreen.lastResult = 0;
        clearGameState();
        ((FrameLayout) findViewById(IdRes.tableLayer)).removeAllViews();
        findViewById(IdRes.tableLayer).requestLayout();
        GameUtils.setEnabledRecursive(findViewById(IdRes.controlsLayout), false);
        hideStatusText();
        fitBackground();
        initTimers();
        initViews();
        bindButtons();
        setupPlayers();
        initHandlers();
        resetViews();
        startRound();
        animation = AnimationUtils.loadAnimation(this, AttrRes.loopAnim);

        coinCounter = new FadeShakeAnimator(this, findViewById(IdRes.turnInfoText));

        HomeScreen.timeIndex = GamePreferences.getChestIndex();
        startCountdown(GameUtils.sequenceCounter);


    }


    @Override
    protected void onPause() {
        super.onPause();
        if (backHandler != null)
            backHandler.pause();
        if (cardTimer != null)
            cardTimer.pause();
        if (magicHandler != null)
            magicHandler.pause();

    }


    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkProcessChanged())
            return;
        dragInProgress = false;
        // Buttons stay disabled on resume. This is set before the countdown restarts.
        setButtonsEnabled(false);
        // A failure in the countdown is only logged, so the handlers below are still resumed.
        try {
            startCountdown(GameUtils.sequenceCounter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fitBackground();

        TextView point_text = (TextView) findViewById(IdRes.chipsText);
        point_text.setText(GameUtils.formatCount(GamePreferences.getChips()));

        if (backHandler != null)
            backHandler.resume();
        if (cardTimer != null)
            cardTimer.resume();
        if (backHandler != null)
            backHandler.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    animateCardsLayout(0, 0);
                    layoutGroups();

                    if (drawPile != null && drawPile.size() > 0) {

                        for (Card card : (ArrayList<Card>) drawPile) {
                            card.setX(findViewById(IdRes.drawPileView).getX());
                            card.setY(findViewById(IdRes.drawPileView).getY());
                            card.bringToFront();
                        }

                    }
                    if (discardPile != null && discardPile.size() > 0) {

                        for (Card card : (ArrayList<Card>) discardPile) {
                            card.setX(findViewById(IdRes.discardPileView).getX());
                            card.setY(findViewById(IdRes.discardPileView).getY());
                            card.reveal();
                        }

                    }

                    if (((HandPanel) players.get(0)).isFinished()) {
                        CardSlots.getSameCard().reveal();
                    }

                }
            }, 700);
        if (magicHandler != null)
            magicHandler.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int currentApiVersion = Build.VERSION.SDK_INT;

        if (hasFocus) {
            // Uses the same flag set as setImmersiveMode(), and the two must be kept in step.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (currentApiVersion >= Build.VERSION_CODES.P) {
                DisplayCutoutHelper.setMode(getWindow().getAttributes(), 2);
            }

        }
    }


    /**
     * The icon is 22 design units square with its top-left corner at the centre of the game area.
     * It is added invisible to the root layout.
     */
    public ImageView createCardBack() {
        ImageView pileView = new ImageView(this);
        pileView.setLayoutParams(new FrameLayout.LayoutParams(GameUtils.scaleByDesign(22), GameUtils.scaleByDesign(22)));
        pileView.setX(GamePreferences.getGameWidth() / 2);
        pileView.setY(GamePreferences.getGameHeight() / 2);
        pileView.setImageResource(DrawableRes.cardBackIcon);
        pileView.setVisibility(View.INVISIBLE);
        ((FrameLayout) findViewById(IdRes.rootLayout)).addView(pileView);
        return pileView;
    }

    /**
     * The back key does nothing. Leaving goes through btnBack and showExitDialog().
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Holds the selection mode and the cards chosen under it.
     */
    private class SelectionState {
        int mTypeOfSelection = 0;
        boolean mAllowSelection = false;
        ArrayList selectedCards = new ArrayList();
        ArrayList selectedCards_list = new ArrayList();

        /**
         * New lists replace the old ones instead of being cleared, so a list returned earlier by
         * getSelectedCards() keeps its contents.
         */
        void setSelection(boolean allowSelection, int iType) {
            mAllowSelection = allowSelection;
            mTypeOfSelection = iType;
            selectedCards_list = new ArrayList();
            selectedCards = new ArrayList();
        }


        ArrayList getSelectedCards() {

            return selectedCards;
        }


        boolean isAllowSelection() {
            return mAllowSelection;
        }

        /**
         * Matching uses equals(), not reference identity.
         */
        boolean containsCard(Card card) {
            for (Card c : (ArrayList<Card>) getSelectedCards()) {
                if (c.equals(card)) return true;
            }
            return false;
        }


        @Override
        public String toString() {
            return "mTypeOfSelection = " +
                    mTypeOfSelection + "\n" +
                    ", mAllowSelection = " + mAllowSelection + "\n" +
                    ", selectedCards = " + selectedCards.toString() + "\n" +
                    ", selectedCards_list = " + selectedCards_list.toString();
        }
    }


    /**
     * Keeps card groups by kind. Each add method stores a shallow copy, so later changes to the
     * caller's list do not alter a stored group, though the Card objects are shared.
     */
    private class CardGroupManager {
        ArrayList rows = new ArrayList();
        ArrayList stacks = new ArrayList();
        ArrayList captures = new ArrayList();
        ArrayList discards = new ArrayList();
        ArrayList rounds = new ArrayList();

        /**
         * clear() also empties any list handed out earlier by getRounds(). The new list then
         * replaces it.
         */
        void clearRounds() {
            rounds.clear();
            rounds = new ArrayList();
        }

        /**
         * Only replaces the lists, so references handed out earlier keep their groups. rounds is
         * left untouched.
         */
        void resetLists() {
            rows = new ArrayList();
            stacks = new ArrayList();
            captures = new ArrayList();
            discards = new ArrayList();
        }


        ArrayList getRounds() {
            return rounds;
        }


        ArrayList getDiscards() {
            return discards;
        }


        ArrayList getCaptures() {
            return captures;
        }


        ArrayList getRows() {
            return rows;
        }


        ArrayList getStacks() {
            return stacks;
        }

        void addRound(ArrayList cards) {
            ArrayList dup = new ArrayList();
            dup.addAll(cards);
            rounds.add(dup);
        }

        void addDiscard(ArrayList cards) {
            ArrayList dup = new ArrayList();
            dup.addAll(cards);
            discards.add(dup);
        }

        void addCapture(ArrayList cards) {
            ArrayList dup = new ArrayList();
            dup.addAll(cards);
            captures.add(dup);
        }

        void addRow(ArrayList cards) {
            ArrayList dup = new ArrayList();
            dup.addAll(cards);
            rows.add(dup);
        }

        void addStack(ArrayList cards) {
            ArrayList dup = new ArrayList();
            dup.addAll(cards);
            stacks.add(dup);
        }
    }
}
