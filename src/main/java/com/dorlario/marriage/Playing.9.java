package com.dorlario.marriage;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.StringIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.magic.MagicHandler;

import app.cards.Card;
import app.cards.CardRules;
import app.cards.HandPanel;
import app.cards.RoundScorer;

import app.dialog.CardsDialog;
import app.dialog.ScoreBoardDialog;

import analytics.Callback2;
import analytics.GameUtils;
import analytics.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimerTask;

import utility.GamePreferences;

public class Playing extends Activity implements View.OnClickListener {
    public static Playing instance;
    public static Map players;
    private ImageView pileView;
    public static long betAmount;
    private FrameLayout cardLayer;
    private long animDuration = 700;
    public static int playerCount;
    private double centerX = 0, centerY = 0;
    private float scale = 0f;
    private ScoreBoardDialog controller;
    private CardsDialog confirmDialog;
    public static ArrayList dealtCards = new ArrayList<>();
    private int horizontalOffset = 0;
    MagicHandler backgroundHandler;
    private AnimatorSet flipAnimator;
    private AnimatorSet rightFloatAnimator;
    ImageView backImage;
    private int currentPlayer;
    private float[] cardPositions;
    private float[] cardXs;
    private final double cardSpacing, aspectRatio;
    Animation animation;
    public static MagicHandler backHandler;
    private final View.OnTouchListener touchListener;
    private long startTime = 0L;
    int selectedIndex = -1;
    boolean autoPlay = false;
    private long elapsedTime = 0L;
    private Handler handler = new Handler();
    String pendingText = "";
    private boolean autoPlay2 = false;
    private boolean busy = false;
    boolean hasDrawn = false;
    boolean hasDiscarded = false;
    boolean hasShown = false;
    boolean roundFinished = false;
    String currentMessage = "";
    private ArrayList selectedCards = new ArrayList<>();
    private ArrayList drawPile = new ArrayList<>();
    private ArrayList discardPile = new ArrayList<>();
    ArrayList cardQueue = new ArrayList<>();
    MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");
    private int currentSeat = 0;
    private boolean autoEnabled = true;
    private boolean paused = false;
    private CardGroupManager groupManager = new CardGroupManager();
    private final ArrayList history = new ArrayList<>();
    private boolean destroyed;


    private void clearRewardPoints() {
        GamePreferences.setCoinsCut(0L);
    }

    /**
     * Returns the group id shared by a recognised meld, or -1. A meld is three or more cards that
     * pass isValidHand, or exactly two cards that pass verifyTwoCards. Pairs are rejected once
     * seat 0 is finished but not ready. The id is taken from the first card only.
     */
    private int findGroupId(ArrayList arrayList) {
        if (arrayList.size() >= 3 && CardRules.isValidHand(arrayList)) {
            return ((Card) arrayList.get(0)).getGroupId();
        } else if ((((HandPanel) players.get(0)).isFinished()
                && !((HandPanel) players.get(0)).isReady())
                || arrayList.size() != 2 || !CardRules.verifyTwoCards(arrayList)) {
            return -1;
        } else {
            return ((Card) arrayList.get(0)).getGroupId();
        }
    }


    private void addRewardPoints() {
        // The cut is 50 times the bet, so a bet of 100 sets 5000.
        GamePreferences.setCoinsCut(betAmount * 50);
    }

    /**
     * Works on a copy of cardQueue so the queued groups can be handed over while iterating.
     * cardQueue must not be empty, because its first group's size decides the branch.
     */
    private void checkAutoMeld() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(cardQueue);
        int len = ((ArrayList) cardQueue.get(0)).size();
        // Counts the queued groups plus the groups seat 0 already holds. For example, 3 queued
        // pairs and 5 held groups give 8, which is enough to end the round in the
        // finished-and-ready pair branch.
        int groupCount = cardQueue.size() + ((HandPanel) players.get(0)).groupCount();
        // Total card count across queued and held groups. Reaching 21 ends the round when seat 0
        // is finished but not ready.
        int groupCount2 = 0;
        for (int i = 0; i < cardQueue.size(); i++) {
            groupCount2 += ((ArrayList) cardQueue.get(i)).size();
        }
        for (int i = 0; i < ((HandPanel) players.get(0)).getGroups().size(); i++) {
            groupCount2 += ((ArrayList) ((HandPanel) players.get(0)).getGroups().get(i)).size();
        }
        // A finished hand ends the round. Pairs need at least 8 groups while ready. Otherwise it
        // takes seven groups of three or more, a single card left in hand, or 21 grouped cards. An
        // unfinished hand only locks in groups: seven pairs also mark it ready, and three runs are
        // kept without marking it ready.
        if (((HandPanel) players.get(0)).isFinished()) {
            if (((HandPanel) players.get(0)).isReady()) {
                if (len == 2) {
                    if (groupCount >= 8) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            ((HandPanel) players.get(0)).addGroup((ArrayList) it.next());
                        }
                        selectedIndex = 0;
                        autoPlay = true;
                        endRound(0, true);
                    }
                }
            } else if (len >= 3 && groupCount == 7
                    || ((HandPanel) players.get(0)).getCardViews().size() == 1
                    || groupCount2 >= 21) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((HandPanel) players.get(0)).addGroup((ArrayList) it2.next());
                }
                selectedIndex = 0;
                autoPlay = false;
                endRound(0, false);
            }
        } else if (len == 2 && groupCount == 7) {
            ((HandPanel) players.get(0)).addAllGroups(arrayList, true);
            ((HandPanel) players.get(0)).markReady();
            afterPlayerTurn(0);
            if (((HandPanel) players.get(0)).isRevealed()) {
                stopYourTurnTimer();
                showMessage(getString(StringIds.K), false);
            } else if (((HandPanel) players.get(0)).isAllRevealed() && autoEnabled) {
                dealCard(false);
            }
        } else if (len >= 3 && groupCount == 3) {
            ((HandPanel) players.get(0)).addAllGroups(arrayList, true);
            afterPlayerTurn(0);
            if (((HandPanel) players.get(0)).isRevealed()) {
                stopYourTurnTimer();
                showMessage(getString(StringIds.K), false);
            } else if (((HandPanel) players.get(0)).isAllRevealed() && autoEnabled) {
                dealCard(false);
            }
        }
    }

    /**
     * Only seat 0 pulses its HUD, scaling 1 to 1.2 to 1 over 300 ms. Other seats run the callback
     * at once so callers proceed either way. The callback may be null.
     */
    private void playScaleAnimation(int seat, Callback2 callback) {
        if (seat != 0) {
            if (callback != null) {
                callback.onComplete();
                return;
            }
            return;
        }
        FrameLayout hudLayout = ((HandPanel) players.get(seat))
                .getViews().getLayout();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(hudLayout,
                View.SCALE_X, new float[]{1.0f, 1.2f, 1.0f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(hudLayout,
                View.SCALE_Y, new float[]{1.0f, 1.2f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Callback2 cb = callback;
                if (cb != null) {
                    cb.onComplete();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Rewards are cleared once for every seat index missing from dealtCards, so any undealt seat
     * zeroes the cut before layout.
     */
    private void updateSeats() {
        for (int i = 0; i < playerCount; i++) {
            Iterator it = dealtCards.iterator();
            while (true) {
                if (!it.hasNext()) {
                    clearRewardPoints();
                    break;
                } else if (i == ((Integer) it.next()).intValue()) {
                    break;
                }
            }
        }
        layoutSeats();
    }

    private void dismissDialogs() {
        Dialog dialog = controller;
        // Dialogs are not cancelled while the activity is finishing.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            controller.cancel();
        }
        Dialog dialog2 = confirmDialog;
        if (dialog2 != null && dialog2.isShowing() && !isFinishing()) {
            confirmDialog.cancel();
        }
    }

    /**
     * Floats "+value" from 75 px above seat 0's anchor down to the anchor over one second. Then it
     * shows chips plus value. After a further getGameSpeed() seconds it removes the label and
     * moves the timer on.
     */
    private void showScorePopup(final long value) {
        SoundManager.getInstance(this).playSound(SoundManager.soundCoin);
        final TextView textView = new TextView(this);
        textView.setText("+ " + GameUtils.formatCount(value));
        textView.setTypeface(GamePreferences.fontRegular);
        textView.setTextColor(ContextCompat.getColor(this, DimenRes.d));
        textView.setTextSize(0, (float) GameUtils.scaleBy640(15));
        int[] iArr = new int[2];
        ((HandPanel) players.get(0)).getViews().getAnchorView().getLocationInWindow(iArr);
        // Centres on the anchor, then shifts left by 20 design units so the text sits roughly
        // centred.
        float x = ((float) iArr[0]) + ((HandPanel) players.get(0)).getViews().getAnchorView().getWidth() / 2 - GameUtils.scaleBy640(20);
        float y = (float) iArr[1];
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        textView.setX(x);
        textView.setY(y);
        textView.setLayoutParams(layoutParams);
        ((FrameLayout) findViewById(IdRes.w3)).addView(textView, layoutParams);
        ObjectAnimator duration = ObjectAnimator.ofFloat(textView, View.Y, new float[]{textView.getY() - 75.0f, textView.getY()}).setDuration(1000);
        duration.start();
        duration.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                textView.setVisibility(View.GONE);
                ((HandPanel) Playing.players.get(0)).setAmount(GamePreferences.getChips() + value);
                try {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((ViewGroup) textView.getParent()).removeView(textView);
                            advanceTimer();
                        }
                    }, (long) (GamePreferences.getGameSpeed() * 1000.0f));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * The task runs off the UI thread, so the view work is posted through magicHandler. The blink
     * runs for 2 s and is then cleared. Nothing happens if magicHandler is null.
     */
    private TimerTask createBlinkTask() {
        return new TimerTask() {
            public void run() {
                MagicHandler handler = Playing.this.magicHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            findViewById(IdRes.M5).startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    findViewById(IdRes.M5).clearAnimation();
                                }
                            }, 2000);
                        }
                    });
                }
            }
        };
    }

    private void layoutSeats() {
        SoundManager.getInstance(this).playSound(SoundManager.soundCoin);
        // When every seat is dealt, the hand animates in immediately. Otherwise each undealt
        // seat's label animates first, and the hand follows one second later.
        if (playerCount == getDealtCount()) {
            animateHandIn(null, true);
            return;
        }
        for (int i = 0; i < history.size(); i++) {
            Iterator it = dealtCards.iterator();
            while (true) {
                if (!it.hasNext()) {
                    animateHandIn((ViewGroup) history.get(i), false);
                    break;
                } else if (i == ((Integer) it.next()).intValue()) {
                    break;
                }
            }
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animateHandIn(null, true);
            }
        }, 1000);
    }

    private void hideLeftBubble() {
        findViewById(IdRes.t3).setVisibility(View.GONE);
        AnimatorSet animatorSet = flipAnimator;
        if (animatorSet != null) {
            animatorSet.pause();
            flipAnimator.cancel();
        }
    }

    private void showLeftBubble() {
        // The animation starts only when the bubble is not already visible, so repeated calls
        // never stack animators on the same view. Visibility 0 is VISIBLE.
        if (findViewById(IdRes.t3).getVisibility() != 0) {
            findViewById(IdRes.t3).setVisibility(0);
            // The bubble drifts 50 px right and 50 px up, reversing forever with 700 ms per leg,
            // until hideLeftBubble cancels it.
            ValueAnimator animatorX = ObjectAnimator.ofFloat(findViewById(IdRes.t3), View.TRANSLATION_X, new float[]{0.0f, 50.0f});
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ValueAnimator.REVERSE);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(findViewById(IdRes.t3), View.TRANSLATION_Y, new float[]{0.0f, -50.0f});
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ValueAnimator.REVERSE);
            flipAnimator = new AnimatorSet();
            flipAnimator.playTogether(animatorX, animatorY);
            flipAnimator.setDuration(700);
            flipAnimator.setInterpolator(new LinearInterpolator());
            flipAnimator.start();
        }
    }

    private void showOverlayIcon() {
        findViewById(IdRes.a4).setVisibility(0);
        ((ImageView) findViewById(IdRes.a4)).setImageResource(DrawableRes.x);
        findViewById(IdRes.a4).setBackgroundResource(0);
        animateInitialDeal();
    }

    private void hideRightBubble() {
        findViewById(IdRes.u3).setVisibility(View.GONE);
        AnimatorSet animatorSet = rightFloatAnimator;
        if (animatorSet != null) {
            animatorSet.pause();
            rightFloatAnimator.cancel();
        }
    }

    /**
     * Moves suited runs from the second list into the first until none is left. removeAll drops
     * every equal card, so the loop ends only if each run found removes something from the source.
     */
    private void moveGroups(ArrayList arrayList, ArrayList arrayList2) {
        ArrayList findSuitedRun = findSuitedRun(arrayList2);
        while (findSuitedRun != null) {
            arrayList.addAll(findSuitedRun);
            arrayList2.removeAll(findSuitedRun);
            findSuitedRun = findSuitedRun(arrayList2);
        }
    }

    private void showRightBubble() {
        // Same guard as the left bubble: a visible bubble keeps its running animator.
        if (findViewById(IdRes.u3).getVisibility() != 0) {
            findViewById(IdRes.u3).setVisibility(0);
            ValueAnimator animatorX = ObjectAnimator.ofFloat(findViewById(IdRes.u3), View.TRANSLATION_X, new float[]{0.0f, 50.0f});
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ValueAnimator.REVERSE);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(findViewById(IdRes.u3), View.TRANSLATION_Y, new float[]{0.0f, -50.0f});
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ValueAnimator.REVERSE);
            rightFloatAnimator = new AnimatorSet();
            rightFloatAnimator.playTogether(animatorX, animatorY);
            rightFloatAnimator.setDuration(700);
            rightFloatAnimator.setInterpolator(new LinearInterpolator());
            rightFloatAnimator.start();
        }
    }

    private void moveSortedGroups(ArrayList arrayList, ArrayList arrayList2) {
        // Sorts the source list in place before searching, because gap runs are looked for in
        // sorted order.
        Card.sortCards(arrayList2);
        ArrayList findSuitedRunWithGap = findSuitedRunWithGap(arrayList2);
        while (findSuitedRunWithGap != null) {
            arrayList.addAll(findSuitedRunWithGap);
            arrayList2.removeAll(findSuitedRunWithGap);
            findSuitedRunWithGap = findSuitedRunWithGap(arrayList2);
        }
    }

    /**
     * A finished hand with any group ends the round for seat i. Otherwise seven or more groups are
     * locked in, with groups past the seventh emptied but left in the list, and the seat is marked
     * ready. Fewer than seven groups change nothing.
     */
    private void autoArrangePlayer(final int i) {
        ArrayList splitIntoGroups = Card.splitIntoGroups(((HandPanel) players.get(i)).getCardViews());
        if (((HandPanel) players.get(i)).isFinished() && splitIntoGroups.size() >= 1) {
            Iterator it = splitIntoGroups.iterator();
            while (it.hasNext()) {
                ((HandPanel) players.get(i)).addGroup((ArrayList) it.next());
            }
            selectedIndex = i;
            autoPlay = true;
            endRound(i, true);
        } else if (splitIntoGroups.size() >= 7) {
            for (int i2 = 0; i2 < splitIntoGroups.size(); i2++) {
                if (i2 >= 7) {
                    ((ArrayList) splitIntoGroups.get(i2)).clear();
                }
            }
            ((HandPanel) players.get(i)).addAllGroups(splitIntoGroups, true);
            if (i != 0) {
                shuffleUntilValidTop();
            }
            ((HandPanel) players.get(i)).markReady();
        }
    }

    /**
     * Seat i is the winner, and z is passed through to scoring. Input under w3 is disabled first
     * so no play happens during the wrap-up.
     */
    private void endRound(final int i, boolean z) {
        for (int i5 = 0; i5 < players.size(); i5++) {
            ((HandPanel) players.get(i5)).notifyUpdated();
        }
        GameUtils.setEnabledRecursive(findViewById(IdRes.w3), false);
        autoPlay2 = true;
        clearRewardPoints();
        for (int i6 = 0; i6 < players.size(); i6++) {
            ArrayList<Card> cardViews = ((HandPanel) players.get(i6)).getCardViews();
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(cardViews);
            // Seats other than 0 record their groups by readiness. Ready hands are split into
            // groups, finished but not ready hands are grouped per player, and unfinished hands
            // are recorded whole. Leftover cards always go in as one final entry.
            if (i6 != 0) {
                if (((HandPanel) players.get(i6)).isFinished()) {
                    if (((HandPanel) players.get(i6)).isReady()) {
                        Iterator it = Card.splitIntoGroups(cardViews).iterator();
                        while (it.hasNext()) {
                            ArrayList arrayList3 = (ArrayList) it.next();
                            ((HandPanel) players.get(i6)).addHistory(arrayList3);
                            arrayList2.removeAll(arrayList3);
                        }
                        if (arrayList2.size() > 0) {
                            ((HandPanel) players.get(i6)).addHistory(arrayList2);
                        }
                    } else {
                        HashMap groupByPlayer2 = Card.groupByPlayer(((HandPanel) players.get(i6)).isFinished(), cardViews, i6);
                        Iterator it2 = groupByPlayer2.keySet().iterator();
                        while (it2.hasNext()) {
                            Iterator it3 = ((ArrayList) groupByPlayer2.get((Integer) it2.next())).iterator();
                            while (it3.hasNext()) {
                                ArrayList arrayList4 = (ArrayList) it3.next();
                                ((HandPanel) players.get(i6)).addHistory(arrayList4);
                                arrayList2.removeAll(arrayList4);
                            }
                        }
                        if (arrayList2.size() > 0) {
                            ((HandPanel) players.get(i6)).addHistory(arrayList2);
                        }
                    }
                } else {
                    ((HandPanel) players.get(i6)).addHistory(cardViews);
                }
            } else {
                // Seat 0 groups its cards by group id. LinkedHashMap keeps the ids in the order
                // they first appear in the hand.
                Map linkedHashMap = new LinkedHashMap();
                for (final Card card : cardViews) {
                    int groupId = card.getGroupId();
                    if (linkedHashMap.containsKey(groupId)) {
                        ((ArrayList) linkedHashMap.get(groupId)).add(card);
                    } else {
                        linkedHashMap.put(groupId, new ArrayList() {
                            {
                                add(card);
                            }
                        });
                    }
                }
                Iterator it4 = linkedHashMap.keySet().iterator();
                while (it4.hasNext()) {
                    ArrayList arrayList5 = (ArrayList) linkedHashMap.get((Integer) it4.next());
                    int findGroupId = findGroupId(arrayList5);
                    // Only groups that findGroupId accepts are recorded separately, and only for a
                    // finished hand. Everything else falls into the leftover entry.
                    if (((HandPanel) players.get(i6)).isFinished() && findGroupId != -1) {
                        ((HandPanel) players.get(i6)).addHistory(arrayList5);
                        arrayList2.removeAll(arrayList5);
                    }
                }
                if (arrayList2.size() > 0) {
                    ((HandPanel) players.get(i6)).addHistory(arrayList2);
                }
            }
        }
        showMessage(((HandPanel) players.get(i)).getPlayerName() + " " + getString(StringIds.w), false);
        findViewById(IdRes.h4).setVisibility(View.GONE);
        roundFinished = true;
        ((HandPanel) players.get(i)).markDealt();
        // Scoring runs at 200 ms, before the 1000 ms finish step below reads the outcome.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new RoundScorer().scoreRound(z, i);
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A seat 0 win with a positive multiplier gives 0.2 level and one Gw. Every other
                // outcome gives 0.1.
                if (i == 0 && ((HandPanel) players.get(0)).getMultiplier() > 0) {
                    GamePreferences.setLevel(GamePreferences.getLevel() + 0.2f);
                    GamePreferences.setGw(GamePreferences.getGw() + 1);
                } else {
                    GamePreferences.setLevel(GamePreferences.getLevel() + 0.1f);
                }
                dismissDialogs();
                // destroyed is set before finishRound.
                destroyed = true;
                finishRound();
            }
        }, 1000);
    }

    private void assignGroupId(final int i) {
        // The selection is copied and cleared first, so it ends up empty even when no card
        // matches. isSameCard can match several cards, and each of them gets the id.
        ArrayList arrayList = new ArrayList(selectedCards);
        selectedCards.clear();
        for (Card card : (ArrayList<Card>) arrayList) {
            for (Card card1 : (ArrayList<Card>) ((HandPanel) players.get(0)).getCardViews()) {
                if (card.isSameCard(card1)) {
                    card1.setGroupId(i);
                }
            }
        }
        animateCardsLayout(0, 0);
    }

    private void revealNextCard() {
        findViewById(IdRes.b4).setVisibility(0);
        // drawPile must not be empty, because get(0) throws on an empty list.
        final Card card = (Card) drawPile.get(0);
        drawPile.remove(0);
        card.setVisibility(0);
        card.showBack();
        // Flips from -180 to 0 degrees over 500 ms. The face is swapped in at 250 ms, when the
        // card is edge-on, so the change is not seen.
        ObjectAnimator duration = ObjectAnimator.ofFloat(card, View.ROTATION_Y, new float[]{-180.0f, 0.0f}).setDuration(500);
        duration.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (Playing.this.backHandler != null) {
                    Playing.this.backHandler.postDelayed(new Runnable() {
                        public void run() {
                            Playing.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    card.showFace();
                                }
                            });
                        }
                    }, 250);
                }
            }

            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateCardToDiscard(card, -1);
                // 1.5 s after landing on the discard pile, an empty draw pile is refilled and the
                // hand is sorted. Both steps are skipped if backHandler is null.
                if (Playing.this.backHandler != null) {
                    Playing.this.backHandler.postDelayed(new Runnable() {
                        public void run() {
                            Playing.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    checkRoundDone();
                                    sortHand();
                                }
                            });
                        }
                    }, 1500);
                }
            }
        });
        duration.start();
    }

    private void afterPlayerTurn(int i) {
        if (i == 0 && ((HandPanel) players.get(0)).isRevealed()) {
            ((HandPanel) players.get(0)).beginReveal();
        }
        if (i != 0) {
            shuffleUntilValidTop();
        }
        if (i == 0) {
            setSelectionMode(false, 0);
        }
    }

    private void buildSeatList() {
        history.clear();
        for (int i = 0; i < playerCount; i++) {
            history.add(createPlayerLabel(i));
        }
    }


    /**
     * Returns a sorted copy in ascending group id order. The input list is not reordered.
     */
    private ArrayList sortByGroupId(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList(arrayList);
        Collections.sort(arrayList2, new Comparator<Card>() {
            public int compare(Card card, Card card2) {
                if (card.getGroupId() >= card2.getGroupId()) {
                    return 1;
                }
                return -1;
            }
        });
        return arrayList2;
    }

    private int[] getHintSize() {
        int[] iArr = new int[2];
        iArr[1] = GameUtils.scaleByDesign(97);
        // Width is height times 0.6781. A 97 px height gives 65 px.
        iArr[0] = (int) (((double) iArr[1]) * 0.6780999898910522d);
        return iArr;
    }

    final void advanceSeat() {

        // Does nothing once the round has finished. The seat wraps from playerCount-1 back to 0,
        // and h4 is shown only when the turn returns to seat 0.
        if (!roundFinished) {
            ((HandPanel) players.get(currentSeat)).notifyUpdated();

            if (currentSeat < playerCount - 1) {
                currentSeat++;
                findViewById(IdRes.h4).setVisibility(View.GONE);
            } else {
                currentSeat = 0;
                findViewById(IdRes.h4).setVisibility(View.VISIBLE);
            }
            ((HandPanel) players.get(currentSeat)).endReveal();
            MagicHandler handler = backHandler;
            if (handler != null) {
                // Waits 200 ms, then hops to the UI thread. currentSeat is read when the runnable
                // runs, not when it is posted.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Playing.this.runOnUiThread(new Runnable() {
                            public void run() {
                                sendSelectedIndex(currentSeat);
                            }
                        });
                    }
                }, 200);
            }
        }
    }

    private int[] getPlayerSize() {
        int[] iArr = new int[2];
        iArr[1] = GameUtils.scaleByDesign(90);
        // Width is height times 0.7233. A 90 px height gives 65 px.
        iArr[0] = (int) (((double) iArr[1]) * 0.7232999801635742d);
        return iArr;
    }

    private void hideStatusText() {
        // currentMessage is cleared only when the status text is actually visible.
        if (((TextView) findViewById(IdRes.O4)).getText() != null && findViewById(IdRes.O4).getVisibility() != View.GONE) {
            currentMessage = "";
            findViewById(IdRes.O4).setVisibility(View.GONE);
        }
    }


    final void checkRoundDone() {
        // Discards are recycled into the draw pile as soon as it is empty.
        if (this.drawPile.size() == 0) {
            recycleDiscards();
        }
    }

    public static Playing getInstance() {
        return instance;
    }

    private int indexOfCard(Card card) {
        for (int i = 0; i < ((HandPanel) players.get(0)).getCardViews().size(); i++) {
            // Matches by equals, unlike assignGroupId, which uses isSameCard. Returns -1 when the
            // card is not in seat 0's hand.
            if (((Card) ((HandPanel) players.get(0)).getCardViews().get(i)).equals(card)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null before any instance exists or when no card is hovered.
     */
    public static Card getLastPlayedCard() {
        if (getInstance() == null) {
            return null;
        }
        if (getInstance().hoveredCard == null) {
            return null;
        }
        return getInstance().hoveredCard;
    }

    /**
     * Returns i window coordinates relative to Y3. With z set, each entry is Y3's left edge plus
     * that index's offset, so calculateCardPositions must supply at least i offsets. Otherwise
     * every entry is the same value: Y3's top plus 17 design units.
     */
    public float[] computeXPositions(int i, boolean z) {
        float[] fArr = new float[i];
        int[] iArr = new int[2];
        findViewById(IdRes.Y3).getLocationInWindow(iArr);
        ArrayList arrayList = calculateCardPositions(i);
        if (z) {
            for (int i2 = 0; i2 < i; i2++) {
                fArr[i2] = ((float) iArr[0]) + ((Float) arrayList.get(i2));
            }
        } else {
            for (int i3 = 0; i3 < i; i3++) {
                fArr[i3] = ((float) iArr[1]) + GameUtils.scaleByDesign(17);
            }
        }
        return fArr;
    }
}
