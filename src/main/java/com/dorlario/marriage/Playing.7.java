package com.dorlario.marriage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cards.Card;
import app.cards.CardRules;
import app.cards.GroupView;
import app.cards.HandPanel;
import app.dialog.ScoreBoardDialog;
import app.resources.IdRes;

import handler.MagicHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import analytics.GameUtils;

public class Playing extends Activity implements View.OnClickListener {

	public static int playerCount;
	public static int MODE_FIRST = 1;
	public static int MODE_SECOND = 2;
	private final float cardWidth, cardHeight;
	private final double cardSpacing;
	private final ArrayList history2 = new ArrayList<>();
	TextView statusText;
	MagicHandler backgroundHandler;
	private ScoreBoardDialog scoreBoardDialog;
	private FrameLayout cardLayer;
	private long lastActionTime = 0;
	private long actionDelay = 700;
	private long lastTouchTime = 0;
	private float scale = 0, cardPositions[], cardXs[];
	private ImageView pileView;
	private AnimatorSet dealAnimator;
	private int currentPlayer, horizontalOffset = 0;
	private boolean busy = false;
	private float animDurationMs = 350;
	boolean handLocked = false;
	String currentMessage = "";
	private ArrayList selectedCards = new ArrayList<>();
	private ArrayList drawPile = new ArrayList<>();
	private ArrayList discardPile = new ArrayList<>();
	private int currentIndex = 0;
	private boolean active = true;
	private boolean gameOver = false;
	private SelectionState selection = new SelectionState();
	private CardGroupManager cardGroupManager = new CardGroupManager();
	private final ArrayList history = new ArrayList<>();

	/**
	 * Moves player 0's card at index i2 to slot i over 200 ms, then lays out the groups again. i
	 * must index both cardXs and cardPositions.
	 */
	private void moveCardToSlot(int i, int i2) {
        View view = (Card) ((HandPanel) players.get(0)).getCardViews().get(i2);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "X", new float[]{cardXs[i]});
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "Y", new float[]{cardPositions[i]});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2});
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                layoutGroups();
            }
        });
        animatorSet.start();
    }

	public static Map players;
	public static ArrayList addHereButtons = new ArrayList<>();
	public static ArrayList dealtCards = new ArrayList<>();

	/**
	 * The width passed to the new group is |d2 - d| truncated to an int. Clearing the layer and
	 * re-adding every group keeps the view order the same as dealtCards.
	 */
	private void addGroupView(double d, double d2, int i, ArrayList arrayList) {
        int abs = (int) Math.abs(d2 - d);
        float[] computeXPositions = computeXPositions(((HandPanel) Playing.players.get(0)).getCardViews().size(), true);
        cardLayer.removeAllViews();
        dealtCards.add(new GroupView( this, arrayList, abs, i));
        abs = 0;
        // Each group is placed at the x of its first card. The running index sums the earlier
        // group sizes, so groups of 3 and 2 put the second group at position 3. The sum must stay
        // inside the computed positions array.
        for (int i2 = 0; i2 < dealtCards.size(); i2++) {
            cardLayer.addView((View) dealtCards.get(i2));
            ((GroupView) dealtCards.get(i2)).setX(computeXPositions[abs] + GameUtils.scaleByDesign(3));
            abs += ((GroupView) dealtCards.get(i2)).getCardSize();
        }
    }

	private void advanceTimer() {
        // The index stops at the last option, so the longest time repeats. For example, an option
        // of 15 seconds gives 15000 ms.
        if (HomeScreen.timeIndex != HomeScreen.timeOptionsSeconds.length - 1) {
            HomeScreen.timeIndex++;
        }
        startCountdown((long) (HomeScreen.timeOptionsSeconds[HomeScreen.timeIndex] * 1000));
    }

	private void dealCardToPlayer (final int i) {
		// Takes the draw pile's first card. An empty pile does nothing, and no turn follows.
		if (drawPile.size() > 0) {
			final Card card = (Card) drawPile.get(0);
			drawPile.remove(0);
			card.setVisibility(View.VISIBLE);
            // The draw pile has already lost this card when the round-done check runs, so the
            // check sees the reduced count.
            checkRoundDone();
			((HandPanel) players.get(i)).addCard(card);
			((HandPanel) players.get(i)).setEnabled(false);
			int[] iArr = new int[2];
			((HandPanel) players.get(i)).getViews().getCardAnchor().getLocationInWindow(iArr);
			long j = (long) animDurationMs;
			ObjectAnimator ofFloat = ObjectAnimator.ofFloat(card, "alpha", new float[]{0.0f});
			// The target is the hand anchor's window position minus a quarter of the player view
			// size. The card travels there while shrinking to half scale and fading out.
			ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(card, "X", new float[]{card.getX(), ((float) iArr[0]) - (((float) getPlayerSize()[0]) / 4.0f)});
			ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(card, "Y", new float[]{card.getY(), ((float) iArr[1]) - (((float) getPlayerSize()[1]) / 4.0f)});
			ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(card, "scaleX", new float[]{0.5f});
			ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(card, "scaleY", new float[]{0.5f});
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(new Animator[]{ofFloat, ofFloat3, ofFloat2, ofFloat5, ofFloat4});
			animatorSet.setDuration(j);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    card.setVisibility(View.GONE);
                    ((HandPanel) players.get(i)).onCardReceived(card);
                    processPlayerTurn(i);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // A detached card is added to the animation layer so it can be drawn above the
                    // table while it moves.
                    if (card.getParent() == null) {
                        ((FrameLayout) Playing.this.findViewById(IdRes.animationLayer)).addView(card);
                    }
                    card.getParent().bringChildToFront(card);
                    ((ViewGroup) card.getParent()).bringToFront();
                }
            });
			animatorSet.start();
		}
	}

	public static MagicHandler backHandler;

	/**
	 * A LinkedHashMap keeps groups in the order their first card appears in the hand. Cards
	 * sharing an id are collected even if they are not adjacent.
	 */
	private void regroupHand() {
        cardGroupManager.clearRounds();
        ArrayList<Card> cards = new ArrayList<>(((HandPanel) players.get(Integer.valueOf(0))).getCardViews());

        Map<Integer, ArrayList<Card>> cards2 = new LinkedHashMap<>();

        for (Card card : cards) {
            if (cards2.containsKey(card.getGroupId())) {
                cards2.get(card.getGroupId()).add(card);
            } else {
                cards2.put(card.getGroupId(), new ArrayList<Card>() {{
                    add(card);
                }});
            }
        }

        for (Integer key : cards2.keySet()) {
            ArrayList<Card> cards1=cards2.get(key);
            cardGroupManager.addRound(cards1);
        }

    }

	private void refreshGroupIds() {
        ArrayList<Card> cards = new ArrayList<>(((HandPanel) players.get(Integer.valueOf(0))).getCardViews());
        int i = 0;
        for (int i2 = 0; i2 < cards.size(); i2++) {
            Card card = (Card) cards.get(i2);
            if (i2 == 0) {
                i = card.getGroupId();
            } else if (!(card.getGroupId() == i || card.getGroupId() == i)) {
                i = card.getGroupId();
            }
        }
    }

	private void assignGroupsToPlayer(int i, HashMap hashMap) {
        ArrayList arrayList = new ArrayList();
        for (Integer num : (Set<Integer>) hashMap.keySet()) {
            // Null or empty entries are skipped. The grouped-card list follows HashMap key order,
            // which is unspecified.
            if (!(hashMap.get(num) == null || ((ArrayList) hashMap.get(num)).size() <= 0)) {
                for (ArrayList arrayList2 : (ArrayList<ArrayList>) hashMap.get(num)) {
                    arrayList.addAll(arrayList2);
                    ((HandPanel) players.get(i)).addGroup(arrayList2);
                }
            }
        }
        ((HandPanel) players.get(i)).setGroupedCards(arrayList);
    }

	// Draws a card from the visible discard stack and animates it into the player's hand.
	private void discardToPlayer(int i) {
		// Takes the top (last) card of the discard pile. The pile must not be empty, or get(-1)
		// throws IndexOutOfBoundsException.
		Card card = (Card) discardPile.get(discardPile.size() - 1);
		discardPile.remove(discardPile.size() - 1);
		// Once the last discard is taken, the stack image is hidden.
		if (discardPile.size() == 0) {
			findViewById(IdRes.discardStack).setVisibility(View.GONE);
		}
		((HandPanel) players.get(i)).addCard(card);
		((HandPanel) players.get(i)).setEnabled(true);
		long j = (long) animDurationMs;
		int[] iArr = new int[2];
		((HandPanel) players.get(i)).getViews().getCardAnchor().getLocationInWindow(iArr);
		ObjectAnimator ofFloat = ObjectAnimator.ofFloat(card, "rotation", new float[]{0.0f});
		ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(card, "X", new float[]{card.getX(), ((float) iArr[0]) - (((float) getPlayerSize()[0]) / 4.0f)});
		ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(card, "Y", new float[]{card.getY(), ((float) iArr[1]) - (((float) getPlayerSize()[1]) / 4.0f)});
		ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(card, "alpha", new float[]{1.0f, 0.0f});
		ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(card, "scaleX", new float[]{0.5f});
		ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(card, "scaleY", new float[]{0.5f});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(new Animator[]{ofFloat, ofFloat3, ofFloat2, ofFloat5, ofFloat6, ofFloat4});
		animatorSet.setDuration(j);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                card.setVisibility(View.GONE);
                ((HandPanel) players.get(i)).onCardReceived(card);
                processPlayerTurn(i);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (card.getParent() == null) {
                    ((FrameLayout) Playing.this.findViewById(IdRes.animationLayer)).addView(card);
                }
                ((ViewGroup) card.getParent()).bringToFront();
                card.getParent().bringChildToFront(card);
            }
        });
		animatorSet.start();
	}

	/**
	 * Returns 0 or 1 when an ending condition is met and -1 otherwise. The checks run after each
	 * group is tallied, so the method can return before all groups are counted.
	 */
	private int checkWinCondition () {
        // The manager's lists are rebuilt on every call, so repeated checks do not accumulate
        // groups.
        cardGroupManager.resetLists();
        int length = dealtCards.size();
        int i = 0;
        int validEnd = 0;
        int islifeEnd = 0;
        for (int i2 = 0; i2 < length; i2++) {
            ArrayList<Card> cardList = ((GroupView) dealtCards.get(i2)).getGroupCard();
            int groupType = ((GroupView) dealtCards.get(i2)).getGroupType();
            int cardCount = ((GroupView) dealtCards.get(i2)).getCardSize();
            // Groups whose type is -1 are not counted and trigger no check.
            if (groupType != -1) {
                // Two-card groups only count as captures. Other groups are tried as a bottom hand
                // first and then as a combination.
                if (cardCount == 2) {
                    if (CardRules.verifyTwoCards(cardList)) {
                        cardGroupManager.addCapture(cardList);
                        validEnd++;
                    }
                } else if (CardRules.isValidBottomHand(cardList)) {
                    cardGroupManager.addRow(cardList);
                    i++;
                    islifeEnd += cardCount;
                } else if (CardRules.isValidCombination(cardList)) {
                    cardGroupManager.addStack(cardList);
                    islifeEnd += cardCount;
                }
                if (((HandPanel) players.get(Integer.valueOf(0))).isFinished()) {
                    if (((HandPanel) players.get(Integer.valueOf(0))).isReady()) {
                        if (validEnd == 1) {
                            return 0;
                        }
                    } else {
                        // Cards not covered by counted rows or stacks. For example, a 10-card hand
                        // with 9 such cards leaves 1, which returns 0 only if the hand is locked
                        // or revealed. A count of 0 always returns 0.
                        int i5 = ((HandPanel) players.get(0)).getCardViews().size() - islifeEnd;
                        if (i5 <= 1) {
                            if (handLocked || ((HandPanel) players.get(Integer.valueOf(0))).isRevealed() || i5 == 0)
                                return 0;
                        }
                    }
                } else if (i == 3 || validEnd == 7) {
                    return 1;
                }
            }
        }
        return -1;
    }

	/**
	 * The offset is the content view's screen x minus its window x, which is the horizontal inset
	 * applied to the window.
	 */
	private void computeNotchOffset() {
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        getWindow().getDecorView().findViewById(android.R.id.content).getLocationInWindow(iArr);
        getWindow().getDecorView().findViewById(android.R.id.content).getLocationOnScreen(iArr2);
        horizontalOffset = iArr2[0] - iArr[0];
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("notch_size", "setNotch: " + horizontalOffset);
        }
    }

	private void addCardToTable(Card card, boolean z) {
        int size = ((HandPanel) players.get(0)).getCardViews().size();
        // dealtCards is indexed by group id, so group ids must stay valid indices into it. A
        // single-card group lets the new card join the last card's group. Otherwise the card
        // starts a new group with the next id.
        if (((GroupView) dealtCards.get(((HandPanel) players.get(0)).getTopCard().getGroupId())).getCardSize() == 1) {
            card.setGroupId(((Card) ((HandPanel) players.get(0)).getCardViews().get(size - 1)).getGroupId());
        } else {
            card.setGroupId(((Card) ((HandPanel) players.get(0)).getCardViews().get(size - 1)).getGroupId() + 1);
        }
        ((HandPanel) players.get(0)).beginReveal();
        // handLocked stays true after this, which the win check uses to accept one leftover card.
        handLocked=true;
        ((HandPanel) players.get(0)).setEnabled(z);
        ((HandPanel) players.get(0)).addCard(card);
        int size2 = ((HandPanel) players.get(0)).getCardViews().size();
        ((HandPanel) players.get(0)).placeCardAt(size2, card);
        if (selectedCards.size() > 0) {
            lowerSelectedCards();
        }
        // z both enables the hand and selects the layout mode.
        if (z) {
            animateCardsLayout(MODE_FIRST, size2);
        } else {
            animateCardsLayout(MODE_SECOND, size2);
        }
    }

	private void throwCardToCenter(int i) {
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("Test_LIST", " ----- ThrowCardToCenter ----- ");
            GameUtils.logDebug("Test_LIST", "ThrowCardToCenter: " + ((HandPanel) players.get(i)).getCardViews());
        }
        // A hand with no top card throws nothing.
        if (((HandPanel) players.get(i)).getTopCard() == null) {
            return;
        }
        // Works on a copy, so removing grouped cards never changes the hand itself.
        ArrayList arrayList = new ArrayList();

        arrayList.addAll( ((HandPanel) players.get(Integer.valueOf(i))).getCardViews());

        if (((HandPanel) players.get(i)).isFinished()) {
            if (((HandPanel) players.get(i)).isReady()) {
                for (ArrayList arrayList2 : (ArrayList<ArrayList>) Card.findPairs(arrayList)) {
                    arrayList.removeAll(arrayList2);
                }
            } else {
                HashMap melds = Card.findMelds(((HandPanel) players.get(i)).isFinished(), arrayList, i);
                Iterator it = melds.keySet().iterator();
                while (it.hasNext()) {
                    for (ArrayList arrayList2 : (ArrayList<ArrayList>) melds.get((Integer) it.next())) {
                        arrayList.removeAll(arrayList2);
                    }
                }
            }
        } else {
            HashMap melds2 = Card.findMelds(((HandPanel) players.get(i)).isFinished(), arrayList, i);
            Iterator it2 = melds2.keySet().iterator();
            while (it2.hasNext()) {
                for (ArrayList arrayList2 : (ArrayList<ArrayList>) melds2.get((Integer) it2.next())) {
                    arrayList.removeAll(arrayList2);
                }
            }
            for (ArrayList arrayList22 : (ArrayList<ArrayList>) Card.findPairs(arrayList)) {
                arrayList.removeAll(arrayList22);
            }
        }
        ArrayList j = Card.findExtraCards(arrayList, i);
        ArrayList arrayList3 = new ArrayList();
        if (j != null) {
            arrayList3.addAll(j);
            arrayList.removeAll(j);
        }
        moveGroups(arrayList3, arrayList);
        moveSortedGroups(arrayList3, arrayList);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("Test_LIST", "extra Card: " + arrayList3);
            GameUtils.logDebug("Test_LIST", "user Card: " + arrayList);
        }
        // Prefers the last card not used in any meld or pair and falls back to the last extra
        // card. At least one of the two lists must be non-empty.
        Card card = arrayList.size() != 0 ? (Card) arrayList.get(arrayList.size() - 1) : (Card) arrayList3.get(arrayList3.size() - 1);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("Test_LIST", "Throw Card ---> " + card);
        }
        // 8 is GONE and 0 is VISIBLE. This hides the thrower's cards and then shows player 0's
        // again, which matters when i is 0.
        for (Card card2 : (ArrayList<Card>) ((HandPanel) players.get(i)).getCardViews()) {
            card2.setVisibility(8);
        }
        for (Card card22 : (ArrayList<Card>) ((HandPanel) players.get(0)).getCardViews()) {
            card22.setVisibility(View.VISIBLE);
        }
        // The thrown card starts at half scale and fully transparent, matching where the animation
        // to the discard begins.
        card.setScaleX(0.5f);
        card.setScaleY(0.5f);
        card.refreshFace();
        card.setAlpha(0.0f);
        card.setVisibility(0);
        if (card.getParent() == null) {
            ((FrameLayout) findViewById(IdRes.animationLayer)).addView(card);
        }
        ((ViewGroup) card.getParent()).bringToFront();
        ((FrameLayout) findViewById(IdRes.animationLayer)).bringChildToFront(card);
        animateCardToDiscard(card, i);
    }

	MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");

	private void stopPulseAnimation() {
        findViewById(IdRes.pointerHint).setVisibility(8);
        if (dealAnimator != null) {
            // Pausing before cancelling stops the repeating hint motion where it is.
            dealAnimator.pause();
            dealAnimator.cancel();
        }
    }

	private void startRound() {
	    // playerCount must be positive, or nextInt throws IllegalArgumentException.
	    currentIndex = new Random().nextInt(playerCount);
	    pileView= createCardBack();
		// Proceed with deal flow; if MagicHandler is null we skip.
		if (backHandler != null) {
			backHandler.runDelayed(new Runnable() {
				@Override
				public void run() { resetRound(); }
			}, 200);
		}
	}

	private void animateHandIn(final ViewGroup viewGroup, boolean z) {
        // With z set, nothing moves. Score gains are animated after 500 ms, and only if
        // backHandler exists.
        if (z) {
            if (backHandler != null) {
                backHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Iterator it = Playing.addHereButtons.iterator();
                        while (it.hasNext()) {
                            Integer num = (Integer) it.next();
                        }
                        Playing.this.animateScoreGains();
                    }
                }, 500);
            }
            return;
        }
        View findViewById = findViewById(IdRes.handTarget);
        int[] iArr = new int[2];
        findViewById.getLocationInWindow(iArr);
        // Centres the group horizontally on the hand target. The group is hidden 520 ms after
        // arriving.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(viewGroup, "X", new float[]{(float) (iArr[0] - viewGroup.getWidth() / 2)});
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(viewGroup, "Y", new float[]{(float) iArr[1]});
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(viewGroup, "alpha", new float[]{1.0f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat3});
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        viewGroup.setVisibility(8);
                    }
                }, 520);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                viewGroup.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

	private void startPulseAnimation() {
        // This guard keeps a second repeating animation from starting while the hint is already
        // showing.
        if (findViewById(IdRes.pointerHint).getVisibility() == View.VISIBLE) {
            return;
        }
        findViewById(IdRes.pointerHint).setVisibility(View.VISIBLE);
        ValueAnimator ofFloat = ObjectAnimator.ofFloat(findViewById(IdRes.pointerHint), "translationX", new float[]{0.0f, -50.0f});
        // -1 repeats forever and mode 2 reverses, so the hint moves 50 px up and left and back
        // every 700 ms.
        ofFloat.setRepeatCount(-1);
        ofFloat.setRepeatMode(2);
        ValueAnimator ofFloat2 = ObjectAnimator.ofFloat(findViewById(IdRes.pointerHint), "translationY", new float[]{0.0f, -50.0f});
        ofFloat2.setRepeatCount(-1);
        ofFloat2.setRepeatMode(2);
        dealAnimator = new AnimatorSet();
        dealAnimator.playTogether(new Animator[]{ofFloat, ofFloat2});
        dealAnimator.setDuration(700);
        dealAnimator.setInterpolator(new LinearInterpolator());
        dealAnimator.start();
    }

	private void showGroups() {
        LinearLayout linearLayout = (LinearLayout)findViewById(IdRes.groupsContainer);
        View buildCardLayout;
        LinearLayout.LayoutParams layoutParams;
        int i = -1;
        for (ArrayList arrayList : (ArrayList<ArrayList>) cardGroupManager.getDiscards()) {
            if (!(arrayList == null || arrayList.size() == 0)) {
                i++;
                buildCardLayout = buildCardLayout(arrayList);
                layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // Only non-empty groups are counted. The first one gets a 3-unit left margin, and
                // later ones get 6.
                if (i != 0) {
                    layoutParams.leftMargin = GameUtils.scaleByDesign(6);
                    buildCardLayout.setLayoutParams(layoutParams);
                } else {
                    layoutParams.leftMargin = GameUtils.scaleByDesign(3);
                    buildCardLayout.setLayoutParams(layoutParams);
                }
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.addView(buildCardLayout);
            }
        }
    }
}
