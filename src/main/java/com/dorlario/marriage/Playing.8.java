package com.dorlario.marriage;
import app.resources.IdRes;

import app.resources.StringIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import handler.MagicHandler;

import handler.DelayedTask;

import cards.Card;

import app.cards.HandPanel;

import app.cards.CardSlots;

import app.dialog.CardsDialog;

import app.dialog.ScoreBoardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import utility.GamePreferences;

import analytics.GameUtils;
import analytics.FadeShakeAnimator;
import analytics.SoundManager;

public class Playing extends Activity implements View.OnClickListener {

    public static Map players;
    public static int playerCount;
    public static MagicHandler backHandler;
    public static ArrayList addHereButtons = new ArrayList<>();
    public static ArrayList<Integer> dealtCards = new ArrayList<>();

    ImageView backImage;
    private FrameLayout rootLayout;
    private CountDownTimer countdownTimer;
    MagicHandler backgroundHandler;
    private FadeShakeAnimator coinCounter;
    private ScoreBoardDialog scoreBoardDialog;
    private CardsDialog cardsDialog;
    private float[] cardPositions;
    private float[] slotPositions;
    private int handWidth;
    private long lastClickTime = 0L;
    private long clickDelay = 700L;
    private final ArrayList pendingViews = new ArrayList<>();
    int selectedIndex = -1;
    boolean autoPlay = false;
    private double startX = 0.0;
    private double startY = 0.0;
    private float dragOffset = 0.0F;
    private long touchTime = 0L;
    private int moveCount = 0;
    private Handler uiHandler = new Handler();
    private boolean autoPlay2 = false;
    private boolean busy = false;
    boolean locked = false;
    boolean canDraw = false;
    boolean roundStarted = false;
    String currentMessage = "";
    private ArrayList<Card> allTiles = new ArrayList<>();
    private ArrayList selectedCards = new ArrayList<>();
    private ArrayList<Card> drawPile = new ArrayList<>();
    private ArrayList<Card> discardPile = new ArrayList<>();
    ArrayList<ArrayList<Card>> cardQueue = new ArrayList<>();
    MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");
    private Timer timer = new Timer();
    private int blinkCount = 0;
    private boolean sortPending = false;
    private boolean gameOver = false;
    private boolean paused = false;
    private boolean resultShown = false;
    private SelectionState selectionState = new SelectionState();
    private CardGroupManager cardGroupManager = new CardGroupManager();
    private final ArrayList<ViewGroup> history = new ArrayList<>();

    View.OnClickListener cardClickListener;
    private final View.OnTouchListener cardTouchListener;

    // Moves each listed seat's amount view to its player and adds the amount to that player's total.
    private void animateScoreGains() {
        for (int index = 0; index < dealtCards.size(); index++) {
            final int seatValue = dealtCards.get(index);
            // Each seat value is used both as an index into history and as a key into players, so
            // it must be valid for both.
            final ViewGroup seatView = history.get(seatValue);
            final TextView amountText = seatView.findViewById(IdRes.amountLabel);

            final View target = findViewById(IdRes.rewardOrigin);
            int[] targetLocation = new int[2];
            target.getLocationInWindow(targetLocation);

            int[] seatLocation = new int[2];
            ((HandPanel) players.get(seatValue)).getViews().getAvatarView().getLocationInWindow(seatLocation);

            final long winnings = ((HandPanel) players.get(seatValue)).getWinnings();

            TypeEvaluator<Long> longEvaluator = (fraction, startValue, endValue) ->
                    interpolateLong(fraction, startValue, endValue);

            ValueAnimator longAnimator = ValueAnimator.ofObject(longEvaluator, 0L, winnings);
            final long animationDurationLong = 1000L;
            longAnimator.setDuration(animationDurationLong);
            longAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Long updatedValue = (Long) animation.getAnimatedValue();
                    amountText.setText(GameUtils.formatCount(updatedValue));
                }
            });

            // The view starts centred horizontally on the reward origin and ends 7 scaled units
            // left of the avatar, raised by its own height so it sits just above the avatar.
            float xTarget = targetLocation[0] - seatView.getWidth() / 2;
            float xSource = seatLocation[0] - GameUtils.scaleBy719(7);
            float yTarget = targetLocation[1];
            float ySource = seatLocation[1] - seatView.getHeight();

            ObjectAnimator translateX = ObjectAnimator.ofFloat(seatView, View.X, xTarget, xSource);
            translateX.setDuration(animationDurationLong);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(seatView, View.Y, yTarget, ySource);
            translateY.setDuration(animationDurationLong);

            AnimatorSet moveSet = new AnimatorSet();
            // The count-up runs first for 1000 ms, and only then do both translations start
            // together, so each seat view moves only after its amount has finished counting.
            moveSet.play(longAnimator).before(translateX).before(translateY);
            moveSet.setInterpolator(new LinearInterpolator());
            final int position = index;

            moveSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(seatView, View.SCALE_X, 1.0f, 0.8f);
                    scaleX.setDuration(1000);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(seatView, View.SCALE_Y, 1.0f, 0.8f);
                    scaleX.setDuration(1000);

                    AnimatorSet scaleSet = new AnimatorSet();
                    scaleSet.playTogether(scaleX, scaleY);
                    scaleSet.setInterpolator(new LinearInterpolator());
                    // The set-wide duration overrides the children's 1000 ms, so the shrink to 0.8
                    // takes 1100 ms and starts 1100 ms after the move set begins, once the
                    // count-up is done.
                    scaleSet.setStartDelay(1100L);
                    scaleSet.setDuration(1100L);
                    scaleSet.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The current amount is cast to int before counting up, so any part of it
                    // beyond int range is cut off.
                    int currentWinnings = (int) ((HandPanel) Playing.players.get(seatValue)).getAmount();

                    TypeEvaluator<Long> increaseEval = (f, s, e) -> s + (long) ((e - s) * f);
                    ValueAnimator increaseAnimator = ValueAnimator.ofObject(increaseEval, (long) currentWinnings, (long) (currentWinnings + winnings));

                    long finalAnimationDuration = 625L;
                    increaseAnimator.setDuration(finalAnimationDuration);
                    increaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Long updatedValue = (Long) animation.getAnimatedValue();
                            ((HandPanel) Playing.players.get(seatValue)).getViews().getScoreView().setText(GameUtils.formatCount(updatedValue));
                        }
                    });
                    increaseAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ((HandPanel) Playing.players.get(seatValue)).addAmount(winnings);
                            clearRewardPoints();
                            // Only the last listed seat's end removes the card views and opens the
                            // result dialog. With an empty seat list nothing is animated and no
                            // dialog is shown from here.
                            if (position == dealtCards.size() - 1) {
                                removeCardViews();
                                Playing.this.showResultDialog();
                            }
                        }
                    });

                    TypeEvaluator<Long> decreaseEval = (f, s, e) -> s + (long) ((e - s) * f);
                    ValueAnimator decreaseAnimator = ValueAnimator.ofObject(decreaseEval, winnings, 0L);
                    decreaseAnimator.setDuration(finalAnimationDuration);
                    decreaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Long updatedValue = (Long) animation.getAnimatedValue();
                            amountText.setText(GameUtils.formatCount(updatedValue));
                        }
                    });
                    decreaseAnimator.start();
                    increaseAnimator.start();
                }
            });

            // The view is placed at the animation's start point before it is made visible, so it
            // never shows at an old position for a frame.
            seatView.setX(xTarget);
            seatView.setY(yTarget);
            seatView.bringToFront();
            seatView.setVisibility(View.VISIBLE);
            moveSet.start();
        }
    }

    private void slideOutTile(Card tile, int speed, boolean shouldReorder) {
        // Three keyframes: the current X, one tile height to the left, then the slide target's X.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(tile, View.X, tile.getX(), tile.getX() - (float) tile.getHeight(), findViewById(IdRes.slideTarget).getX());
        // With a single value the rotation runs from the current angle to -90.
        ObjectAnimator tiltLeft = ObjectAnimator.ofFloat(tile, View.ROTATION, -90.0f);
        AnimatorSet slideAndTilt = new AnimatorSet();
        slideAndTilt.playTogether(slideUp, tiltLeft);
        slideAndTilt.setDuration(speed);
        slideAndTilt.setInterpolator(new LinearInterpolator());
        slideAndTilt.addListener(new PlayingAnimationListener(this, shouldReorder, speed));
        slideAndTilt.start();
    }

    private void arrangeTiles() {
        hideStatusText();
        Integer playerSlot = 0;
        int tileWidth = getPlayerSize()[0];
        int tileHeight = getPlayerSize()[1];
        FrameLayout.LayoutParams tileLayoutParams = new FrameLayout.LayoutParams(tileWidth, tileHeight);
        int groupIndexCounter;
        // If rounds exist, the hand is rebuilt from them, giving each round consecutive group ids
        // from 0. Otherwise the queued groups are appended after the current cards.
        if (cardGroupManager.getRounds().size() > 0) {
            ((HandPanel) players.get(playerSlot)).getCardViews().clear();
            final Iterator<ArrayList<Card>> tileGroups = cardGroupManager.getRounds().iterator();
            groupIndexCounter = 0;
            while (tileGroups.hasNext()) {
                final Iterator<Card> tiles = tileGroups.next().iterator();
                while (tiles.hasNext()) {
                    final Card resetTile = tiles.next();
                    resetTile.resetState();
                    resetTile.setLayoutParams(tileLayoutParams);
                    // A view is added only when it has no parent, since adding a view that already
                    // has one throws an IllegalStateException.
                    if (resetTile.getParent() == null) {
                        ((FrameLayout) findViewById(IdRes.cardContainer)).addView(resetTile, tileLayoutParams);
                    }
                    resetTile.setGroupId(groupIndexCounter);
                    ((HandPanel) players.get(playerSlot)).addCard(resetTile);
                }
                groupIndexCounter++;
            }
        } else {
            for (final ArrayList<Card> group2 : cardQueue) {
                // The id is read once per queued group before its cards are added, so all cards of
                // that group share top id + 1.
                int currentGroupId = ((HandPanel) players.get(playerSlot)).getTopCard().getGroupId();

                for (Card remainingCard : group2) {
                    remainingCard.resetState();
                    remainingCard.setLayoutParams(tileLayoutParams);
                    if (remainingCard.getParent() == null) {
                        ((FrameLayout) findViewById(IdRes.cardContainer)).addView(remainingCard, tileLayoutParams);
                    }
                    remainingCard.setGroupId(currentGroupId + 1);
                    ((HandPanel) players.get(playerSlot)).addCard(remainingCard);
                }
            }
        }
        setSelectionMode(false, 0);
    }

    private void setGroupsEnabled(boolean isEnabled) {
        ArrayList<ArrayList<Card>> groupsToProcess = new ArrayList<>();
        groupsToProcess.addAll(cardGroupManager.getDiscards());

        int i = 0;
        for (ArrayList<Card> Card : groupsToProcess) {
            if (i == cardGroupManager.getDiscards().size() - 1) {
                removeCardsFromHand(Card, isEnabled);
            } else {
                removeCardsFromHand(Card, isEnabled);
            }
            i++;
        }
    }

    private void processPlayerTurn(final int playerIndex) {
        // This reads as (not locked and not finished) or ready, so a ready seat is always
        // auto-arranged.
        if (!((HandPanel) players.get(playerIndex)).isLocked() && !((HandPanel) players.get(playerIndex)).isFinished() || ((HandPanel) players.get(playerIndex)).isReady()) {
            autoArrangePlayer(playerIndex);
        }
        if (!((HandPanel) players.get(playerIndex)).isReady()) {
            HashMap<Integer, ArrayList<Card>> foundGroups = Card.collectGroups(((HandPanel) players.get(playerIndex)).isFinished(), ((HandPanel) players.get(playerIndex)).getCardViews(), playerIndex);

            // The total is the seat's existing group count plus every card in the newly found
            // groups. At 7 or more a finished seat ends the round, and at 3 or more an unfinished
            // seat plays its groups.
            int totalCardCount = ((HandPanel) players.get(playerIndex)).groupCount();
            for (Integer groupKey : foundGroups.keySet()) {
                totalCardCount += foundGroups.get(groupKey).size();
            }

            assignGroupsToPlayer(playerIndex, foundGroups);

            if (totalCardCount >= 7 && ((HandPanel) players.get(playerIndex)).isFinished()) {
                ArrayList<ArrayList<Card>> playableCards = collectPlayableCards(foundGroups, playerIndex);

                for (ArrayList<Card> a1 : playableCards) {
                    ((HandPanel) players.get(playerIndex)).addGroup(a1);
                }

                selectedIndex = playerIndex;
                autoPlay = false;
                endRound(playerIndex, false);
            } else if (!((HandPanel) players.get(playerIndex)).isFinished() && totalCardCount >= 3) {
                ((HandPanel) players.get(playerIndex)).addAllGroups(collectPlayableCards(foundGroups, playerIndex), true);
                afterPlayerTurn(playerIndex);
            }
            foundGroups.clear();
        }

        if (playerIndex != 0 && !this.autoPlay2 && Playing.backHandler != null) {
            // The next step runs only for non-zero seats, and the delay scales with game speed,
            // e.g. a speed of 1.0 gives 1200 ms.
            Playing.backHandler.postTask(new PlayingPostRunnable(this, playerIndex), (long) (GamePreferences.getGameSpeed() * 1200.0f));
        }
    }

    private void recycleDiscards() {
        if (discardPile.size() > 0) {

            // move all discards except the top one back into the draw pile
            ArrayList<Card> discards = new ArrayList<>();
            discards.addAll(discardPile);
            // The last element is the top discard. The size check above guarantees there is one to
            // keep.
            discards.remove(discards.size() - 1);


            for (final Card card : discards) {
                drawPile.add(card);
                discardPile.remove(card);
                card.setVisibility(View.GONE);
            }
            Collections.shuffle(drawPile);

            for (final Card card2 : drawPile) {
                final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(getPlayerSize()[0], getPlayerSize()[1]);
                card2.setLayoutParams(layoutParams2);
                card2.setX(findViewById(IdRes.deckView).getX());
                card2.setY(findViewById(IdRes.deckView).getY());
                card2.refreshLayout();
                if (card2.getParent() == null) {
                    ((FrameLayout) findViewById(IdRes.cardContainer)).addView(card2, layoutParams2);
                }
                // Recycled cards stay INVISIBLE rather than GONE, so they keep their layout at the
                // deck position.
                card2.setVisibility(View.INVISIBLE);
            }

            // The round check runs after the draw pile has been refilled and shuffled.
            checkRoundDone();

            findViewById(IdRes.cardContainer).requestLayout();
        }
    }

    private void disableTileTouch() {

        findViewById(IdRes.showButton).setVisibility(View.GONE);


        for (final Card card : ((HandPanel) players.get(0)).getCardViews()) {
            card.setOnTouchListener(null);
        }
        for (final Card card2 : discardPile) {
            card2.setOnClickListener(null);
        }
    }

    private void dealInitialTiles() {
        discardPile = new ArrayList<>();
        drawPile = new ArrayList<>();
        int n = 0;
        for (final String deck : new ArrayList<>(Arrays.asList(Card.DECK_NAMES))) {
            final Card card = new Card(this);
            card.load(deck, getPlayerSize()[1], getPlayerSize()[0]);
            // The unique id is the card's position in DECK_NAMES, assigned before shuffling.
            card.setUniqueId(n);
            drawPile.add(card);
            ++n;
        }
        // allTiles receives every created card before the shuffle, so resetTable can hide all of
        // them later.
        this.allTiles.addAll(this.drawPile);
        Collections.shuffle(drawPile);
        for (final Card card2 : drawPile) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getPlayerSize()[0], getPlayerSize()[1]);
            card2.setLayoutParams(layoutParams);
            card2.setX(findViewById(IdRes.deckView).getX());
            card2.setY(findViewById(IdRes.deckView).getY());
            card2.refreshLayout();
            if (card2.getParent() == null) {
                ((FrameLayout) findViewById(IdRes.cardContainer)).addView(card2, layoutParams);
            }
            card2.setVisibility(View.GONE);
        }
        for (int n3 = 0; n3 < playerCount; ++n3) {
            // Each seat takes 21 cards from the shuffled pile, so DECK_NAMES must hold at least 21
            // × playerCount names or remove(0) throws.
            for (int i = 0; i < 21; i++) {
                ((HandPanel) Playing.players.get(n3)).addCard((Card) drawPile.remove(0));
            }
        }
        showOverlayIcon();
    }

    private void sortHand() {
        ArrayList<Card> group = new ArrayList<>();
        ArrayList<Card> currentGroup = new ArrayList<>();
        group.addAll(((HandPanel) Playing.players.get(0)).getCardViews());
        int n = 0;
        for (final ArrayList<Card> group2 : Card.splitIntoGroups(((HandPanel) players.get(0)).getCardViews(), 0)) {
            // order sequences as sequences, other groups by rank
            if (Card.isSequence(group2)) {
                Card.sortAsSequence(group2);
            }
            else {
                Card.sortByRank(group2);
            }
            for (final Card card : group2) {
                card.setGroupId(n);
            }
            group.removeAll(group2);
            currentGroup.addAll(group2);
            ++n;
        }
        // remaining tiles are grouped by suit after the found groups
        Card.sortByRank(group);
        if (group.size() > 0) {
            // Leftover tiles are numbered after the found groups, offset by their suit, e.g. 3
            // found groups give suit ids starting at 4. renumberGroups later closes the gap.
            n++;
            for (int n2 = 0; n2 < group.size(); ++n2) {
                group.get(n2).setGroupId(group.get(n2).getSuitInt() + n);
            }
        }
        currentGroup.addAll(group);
        // The hand order is replaced only if every card was placed. Otherwise the old order stays,
        // but the new group ids are kept.
        if (currentGroup.size() == ((HandPanel) players.get(0)).getCardViews().size()) {
            ((HandPanel) players.get(0)).getCardViews().clear();
            ((HandPanel) players.get(0)).getCardViews().addAll(currentGroup);
        }

        renumberGroups();

        animateCardsLayout(0, 0);
        advanceSeat();
    }

    private void renumberGroups() {
        // renumber group ids so they run consecutively from 0
        final ArrayList<Integer> group = new ArrayList<>();
        for (final Card card2 : ((HandPanel) players.get(0)).getCardViews()) {
            group.add(card2.getGroupId());
        }

        // Duplicate ids are removed and the rest sorted, then mapped to consecutive numbers, e.g.
        // ids {2, 5, 5, 9} become {0, 1, 1, 2}. With non-negative ids each new id is at most the
        // old one, so a relabelled card never matches a later, larger id.
        final HashSet<Integer> intList = new HashSet<>(group);
        group.clear();
        group.addAll(intList);

        Collections.sort(group);
        int n2 = 0;
        for (final Integer n3 : group) {
            boolean b = false;
            for (final Card card4 : ((HandPanel) players.get(0)).getCardViews()) {
                if (card4.getGroupId() == n3) {
                    b = true;
                    card4.setGroupId(n2);
                }
            }
            if (b) {
                ++n2;
            }
        }
        group.clear();
        final ArrayList<Integer> group2 = new ArrayList<>();
        for (final Card card5 : ((HandPanel) players.get(0)).getCardViews()) {
            group2.add(card5.getGroupId());
        }

    }

    private void startCountdown(final long maximum) {
        CountDownTimer backHandler;
        if ((backHandler = this.countdownTimer) != null) {
            backHandler.cancel();
        }

        // The countdown lasts maximum ms and ticks once per second. Any previous countdown is
        // cancelled first so two never update the label together.
        this.countdownTimer = new CountDownTimer(maximum, 1000L) {
            public void onFinish() {
                if (Playing.backHandler != null) {
                    Playing.backHandler.postTask(new Runnable() {
                        public void run() {
                            Playing.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The handler is rebuilt here because every tick set it to
                                    // null.
                                    Playing.this.magicHandler = new MagicHandler(Playing.this, "MagicHandler");
                                    GameUtils.sequenceCounter = 0L;
                                    Playing.this.setButtonsEnabled(true);
                                    ((TextView) Playing.this.findViewById(IdRes.timerText)).setText(Playing.this.getString(StringIds.timeUp));

                                    Playing.this.timer.schedule(Playing.this.createBlinkTask(), 2000L);

                                    SoundManager.getInstance(Playing.this).playSound(SoundManager.soundLose);
                                }
                            });
                        }
                    }, 100L);
                }
            }

            public void onTick(final long millis) {
                final Playing playing = Playing.this;
                // Every tick clears magicHandler and swaps in a fresh Timer. A cancelled
                // java.util.Timer can no longer schedule tasks, so the blink task in onFinish
                // needs this new instance.
                playing.magicHandler = null;
                playing.timer.cancel();
                Playing.this.timer = new Timer();
                GameUtils.sequenceCounter = millis;

                // Minutes wrap at 60 and hours are dropped, e.g. 125000 ms shows "02:05".
                final int n = (int) (millis / 60000L % 60L);
                final int n2 = (int) (millis / 1000L % 60L);
                ((TextView) Playing.this.findViewById(IdRes.timerText)).setText(String.format("%02d:%02d", n, n2));
            }
        }.start();
    }

    private void resetTable() {
        findViewById(IdRes.deckView).setVisibility(View.INVISIBLE);

        for (int n = 0; n < players.size(); ++n) {
            ((HandPanel) players.get(n)).reset();
        }

        // dealtCards is static, so it must be cleared here or stale seats carry into the next
        // round.
        dealtCards.clear();

        CardSlots.reset();
        animateCardsLayout(0, 0);

        backImage.setVisibility(View.GONE);
        if (backImage.getAnimation() != null) {
            backImage.clearAnimation();
        }

        findViewById(IdRes.deckOverlay).setVisibility(View.INVISIBLE);
        findViewById(IdRes.roundIndicator).setVisibility(View.GONE);
        findViewById(IdRes.deckView).setVisibility(View.INVISIBLE);

        for (final Card card : discardPile) {
            card.setVisibility(View.GONE);
        }
        for (final Card card2 : drawPile) {
            card2.setVisibility(View.GONE);
        }

        discardPile.clear();
        drawPile.clear();

        for (final Card card3 : allTiles) {
            card3.setVisibility(View.GONE);
        }
        allTiles.clear();
        selectedCards.clear();
        addHereButtons.clear();

        cardQueue.clear();
        ((FrameLayout) findViewById(IdRes.meldContainer)).removeAllViews();
        findViewById(IdRes.meldContainer).requestLayout();
        cardQueue = new ArrayList<>();
        canDraw = false;
        locked = false;
        autoPlay2 = false;
        busy = false;

        GameUtils.setEnabledRecursive(findViewById(IdRes.controlsPanel), false);
        findViewById(IdRes.finishButton).setVisibility(View.GONE);
        findViewById(IdRes.showButton).setVisibility(View.GONE);
        findViewById(IdRes.groupButton).setVisibility(View.GONE);
        findViewById(IdRes.ungroupButton).setVisibility(View.GONE);
    }

    final void updateButtons() {
        if (gameOver) {
            // A win state of 1 shows finish only while the popup layer is hidden and no draw is
            // pending, -1 hides both buttons, and 0 shows only the show button.
            if (checkWinCondition() == 1 && findViewById(IdRes.popupLayer).getVisibility() != View.VISIBLE && !canDraw) {
                findViewById(IdRes.finishButton).setVisibility(View.VISIBLE);
                findViewById(IdRes.showButton).setVisibility(View.GONE);
            } else {
                findViewById(IdRes.finishButton).setVisibility(View.GONE);
                findViewById(IdRes.showButton).setVisibility(View.GONE);
            }
            if (checkWinCondition() == -1) {
                findViewById(IdRes.finishButton).setVisibility(View.GONE);
                findViewById(IdRes.showButton).setVisibility(View.GONE);
            } else if (checkWinCondition() == 0) {
                findViewById(IdRes.finishButton).setVisibility(View.GONE);
                findViewById(IdRes.showButton).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(IdRes.finishButton).setVisibility(View.GONE);
            findViewById(IdRes.showButton).setVisibility(View.GONE);
        }
    }

    private void startYourTurnTimer(final boolean isPlayerTurn) {
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("AUTO_TURN__", "timerStartYourTurn: " + isPlayerTurn);
        }

        // Any pending hint is stopped first, so only one five-second hint can be waiting.
        this.stopYourTurnTimer();
        if (isPlayerTurn) {
            this.backgroundHandler = new MagicHandler(this, "yourTurnHandler");
            this.backgroundHandler.postTask(new Runnable() {
                public void run() {
                    if (Playing.this.coinCounter != null) {
                        Playing.this.coinCounter.show();
                    }
                }
            }, 5000L);
        }
    }

    private void finishRound() {
        buildSeatList();
        // The seats update 375 ms after the seat list is built, and only when a back handler
        // exists.
        if (Playing.backHandler != null) {
            Playing.backHandler.postTask(new Runnable() {
                public void run() {
                    Playing.this.updateSeats();
                }
            }, 375L);
        }
    }

    private boolean canDeclareWin() {
        // A win can be declared only with exactly one selected card, the one left out. Every other
        // card must fall into a valid group.
        if (selectedCards.size() != 1) {
            return false;
        }
        Integer playerSlot = 0;
        final ArrayList<Card> tiles = new ArrayList<>(((HandPanel) players.get(playerSlot)).getCardViews());
        tiles.remove(selectedCards.get(0));
        cardGroupManager.resetLists();

        // A LinkedHashMap keeps groups in the order their first card appears in the hand.
        final Map<Integer, ArrayList<Card>> map = new LinkedHashMap<>();
        final Iterator<Card> iterator = tiles.iterator();

        while (iterator.hasNext()) {
            final Card card = iterator.next();
            final int groupId = card.getGroupId();
            if (map.containsKey(groupId)) {
                map.get(groupId).add(card);
            } else {
                map.put(groupId, new ArrayList<Card>() {
                    {
                        this.add(card);
                    }
                });
            }
        }

        for (final Integer n3 : map.keySet()) {
            final ArrayList<Card> group2 = map.get(n3);

            // Check if the group forms a valid combination
            if (checkCaptureGroup(group2) != -1) {
                // A valid two-card group returns true at once when the seat is finished and ready,
                // without checking the remaining groups.
                if (group2.size() == 2) {
                    cardGroupManager.addCapture(group2);
                    // Check if the conditions for a declare win are met
                    if (((HandPanel) players.get(playerSlot)).isFinished() && ((HandPanel) players.get(playerSlot)).isReady() && cardGroupManager.getCaptures() != null) {
                        return true;
                    }
                } else {
                    if (group2.size() >= 3) {
                        cardGroupManager.addRow(group2);
                    }
                }

                tiles.removeAll(group2); // Remove matched cards from the hand
            }
        }

        // Check if all cards are matched
        return tiles.size() == 0;
    }

    private void stopYourTurnTimer() {
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("AUTO_TURN__", "timerStopYourTurn: ");
        }

        final FadeShakeAnimator fadeShakeAnimator = coinCounter;
        if (fadeShakeAnimator != null) {
            fadeShakeAnimator.hide();
        }

        final DelayedTask delayedTask = this.backgroundHandler;
        if (delayedTask != null) {
            delayedTask.cancel();
            // The task is cancelled and its queued callbacks cleared, so a five-second hint
            // already posted never runs after the turn ends.
            this.backgroundHandler.removeCallbacksAndMessages(null);
            this.backgroundHandler = null;
        }
    }

}
