package com.dorlario.marriage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cards.Card;
import app.cards.GroupView;
import app.cards.HandPanel;

import app.dialog.ScoreBoardDialog;

import analytics.GameUtils;
import analytics.SoundManager;

import app.resources.DrawableRes;
import app.resources.IdRes;
import app.resources.StringIds;

import tasks.MagicHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import utility.GamePreferences;

public class Playing extends Activity implements View.OnClickListener {
    private FrameLayout cardLayer;
    private ImageView pileView;
    private ScoreBoardDialog controller;
    TextView statusText;
    ImageView backImage;
    Animation animation;
    MagicHandler backgroundHandler;
    public static MagicHandler backHandler;
    private long startTime = 0;
    private long animDuration = 700;
    private final ArrayList<AnimatorSet> history2 = new ArrayList<AnimatorSet>();
    int selectedIndex = -1;
    private float scale = 0.f;
    private Handler handler = new Handler();
    public static ArrayList addHereButtons = new ArrayList();
    boolean locked = false;
    private final View.OnTouchListener touchListener;
    View.OnTouchListener alternateTouchListener;
    boolean roundFinished = false;
    private ArrayList selectedCards = new ArrayList();
    private ArrayList selectedCards2 = new ArrayList();
    ArrayList cardQueue = new ArrayList();
    private Timer timer = new Timer();
    private int currentIndex = 0;
    private int roundStartIndex = 0;
    private boolean canDiscard = false;
    private boolean autoEnabled = true;
    private boolean gameOver = false;
    private boolean dragInProgress = false;
    private boolean bonusApplied = false;
    public static Map players;
    private float cardPositions[];
    private SelectionState selection = new SelectionState();
    private CardGroupManager cardGroupManager = new CardGroupManager();
    public static long betAmount;
    private final ArrayList history = new ArrayList();
    private final double cardSpacing;
    public static int playerCount;

    /**
     * Selection state for the hand. selectionType holds the group id passed to setSelection, and
     * allowSelection says whether cards may be picked.
     */
    private class SelectionState {
        int selectionType = 0;
        boolean allowSelection = false;
        ArrayList selectedCards = new ArrayList();
        ArrayList selectedList = new ArrayList();

        /**
         * Replaces both lists with new instances instead of clearing them. A list fetched earlier
         * through getSelectedCards keeps its old contents and is no longer the live selection.
         */
        void setSelection(boolean bAllow, int typeGroup) {
            this.allowSelection = bAllow;
            this.selectionType = typeGroup;
            this.selectedList = new ArrayList();
            this.selectedCards = new ArrayList();
        }

        ArrayList getSelectedCards() {
            return this.selectedCards;
        }

        boolean isAllowSelection() {
            return allowSelection;
        }

        /**
         * Matches by equals, while removeCardFromList matches by getUniqueId.
         */
        boolean containsCard(Card c) {
            for (Card card : (ArrayList<Card>) getSelectedCards()) {
                if (card.equals(c))
                    return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "mTypeOfSelection = " + this.selectionType + "\n, mAllowSelection = " + this.allowSelection + "\n, selectedCards = " + this.selectedCards.toString() + "\n, selectedCards_list = " + this.selectedList.toString();
        }
    }

    /**
     * Runs regroupHand before checkWinCondition so the check sees the regrouped hand. Captures are
     * moved to discard only when there are exactly 7 of them, and rows only when there are exactly
     * 3. Both moves can happen in the same call.
     */
    private void finishTurn2() {
        regroupHand();
        if (checkWinCondition() == 1) {
            if (this.cardGroupManager.getCaptures().size() == 7) {
                for (ArrayList list : (ArrayList<ArrayList>) this.cardGroupManager.getCaptures()) {
                    this.cardGroupManager.addDiscard(list);
                }
            }
            if (this.cardGroupManager.getRows().size() == 3) {
                for (ArrayList list2 : (ArrayList<ArrayList>) this.cardGroupManager.getRows()) {
                    this.cardGroupManager.addDiscard(list2);
                }
            }
        }
        // Sets locked before the show frame becomes visible (0 = VISIBLE, 8 = GONE) and groups are
        // re-enabled.
        this.locked = true;
        findViewById(IdRes.frmShow).setVisibility(0);
        findViewById(IdRes.btnShow).setVisibility(8);
        showGroups();
        setGroupsEnabled(true);
        findViewById(IdRes.frmShow).bringToFront();
        animateCardsLayout(0, 0);
    }

    /**
     * Each view is hidden first and then detached. Failures are caught per view, so one bad view
     * does not stop the rest from being removed. The history list itself is not cleared.
     */
    private void removeCardViews() {
        int sizeOfHist = this.history.size();
        for (int i = 0; i < sizeOfHist; i++) {
            View cardView = (View) this.history.get(i);
            cardView.setVisibility(8);
            try {
                ViewGroup parent = (ViewGroup) cardView.getParent();
                if (parent != null) {
                    parent.removeView(cardView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizes the background to 16:9 (1.7778) so it covers the whole game area. Example: a 720 px
     * height gives a width of 1280. If the game width is 1480, the width becomes 1480 and the
     * height becomes 832.
     */
    private void fitBackground() {
        float mid_aspect = 1.7778f;
        int h = GamePreferences.getGameHeight();
        int w = (int) (((float) h) * mid_aspect);
        if (w < GamePreferences.getGameWidth()) {
            w = GamePreferences.getGameWidth();
            h = (int) (((float) w) / mid_aspect);
        }
        if (h >= GamePreferences.getGameHeight() && w >= GamePreferences.getGameWidth()) {
            ((FrameLayout.LayoutParams) findViewById(IdRes.imgBackground).getLayoutParams()).height = h;
            ((FrameLayout.LayoutParams) findViewById(IdRes.imgBackground).getLayoutParams()).width = w;
            ((ImageView) findViewById(IdRes.imgBackground)).setImageResource(DrawableRes.tableBackground);
            ((ImageView) findViewById(IdRes.imgDeck)).setImageResource(DrawableRes.deck);
        }
    }

    /**
     * Removes every entry with the same unique id, not just the first. It goes through the
     * iterator so removal during the loop does not throw ConcurrentModificationException.
     */
    private void removeCardFromList(Card c, ArrayList list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (c.getUniqueId() == ((Card) it.next()).getUniqueId()) {
                it.remove();
            }
        }
    }

    /**
     * Every hand card's group id moves up by one, which frees id 0. The selected cards are then
     * set to 0, so they lead the hand as the new group. Matching is by unique id, not object
     * identity.
     */
    private void startNewGroup() {
        ArrayList handCards = ((HandPanel) players.get(Integer.valueOf(0))).getCardViews();
        for (int i = 0; i < handCards.size(); i++) {
            Card card = (Card) handCards.get(i);
            card.setGroupId(card.getGroupId() + 1);
        }
        // the selected cards form the new group 0
        Iterator it = this.selectedCards.iterator();
        while (it.hasNext()) {
            Card loopCard = (Card) it.next();
            Iterator it2 = ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().iterator();
            while (it2.hasNext()) {
                Card hand = (Card) it2.next();
                if (hand.getUniqueId() == loopCard.getUniqueId()) {
                    hand.setGroupId(0);
                }
            }
        }
        renumberGroups();
        animateCardsLayout(0, 0);
        updateButtons();
    }

    /**
     * Cards are removed from player 0's hand by index. The cards list is not changed, so its size
     * stays fixed during the loop. Cards that are not in the hand are skipped. The whole list is
     * queued as one entry of cardQueue.
     */
    private void removeCardsFromHand(ArrayList cards, boolean hide) {
        int listSizeBefore = cards.size();
        int listSizeAfter = 0;
        if (hide) {
            while (listSizeAfter < listSizeBefore) {
                Card card = (Card) cards.get(listSizeAfter);
                if (((HandPanel) players.get(Integer.valueOf(0))).getCardViews().contains(card)) {
                    int index = ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().indexOf(card);
                    if (hide) {
                        ((Card) ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().get(index)).setVisibility(8);
                    }
                    ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().remove(index);
                }
                listSizeAfter++;
            }
        } else {
            Iterator it = cards.iterator();
            while (it.hasNext()) {
                Card card2 = (Card) it.next();
                if (((HandPanel) players.get(Integer.valueOf(0))).getCardViews().contains(card2)) {
                    int index2 = ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().indexOf(card2);
                    if (hide) {
                        ((Card) ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().get(index2)).setVisibility(8);
                    }
                    ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().remove(index2);
                }
            }
        }
        renumberGroups();
        this.cardQueue.add(cards);
    }

    final void refreshGroup(int groupId) {
        regroupCards(groupId);
        throwCardToCenter(groupId);
    }

    /**
     * Flips from the last hand card to the first, each starting 34 ms after the previous one. With
     * 10 cards, the last flip starts at 306 ms and ends at 681 ms. The face is shown at 187 ms,
     * about halfway through the 375 ms flip, while the card is edge-on.
     */
    private void animateDealCards() {
        int itemCount = ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().size();
        int dealOrder = 0;
        new ArrayList();
        for (int i = itemCount - 1; i >= 0; i--) {
            Card item = (Card) ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().get(i);
            final Card card = item;
            final int index = i;
            ObjectAnimator flip2 = ObjectAnimator.ofFloat(item, View.ROTATION_Y, 180.0f, 0.0f);
            flip2.setDuration(375);
            flip2.setStartDelay(dealOrder * 34);
            flip2.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (Playing.backHandler != null) {
                        Playing.backHandler.runDelayed(new Runnable() {
                            public void run() {
                                card.showFace();
                            }
                        }, 187);
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Index 0 flips last, so controls are enabled, and the next card revealed,
                    // 1000 ms after the final flip. If backHandler is null, neither happens.
                    if (index == 0 && Playing.backHandler != null) {
                        Playing.backHandler.runDelayed(new Runnable() {
                            public void run() {
                                GameUtils.setEnabledRecursive(Playing.this.findViewById(IdRes.frmControls), true);
                                Playing.this.revealNextCard();
                            }
                        }, 1000);
                    }
                }
            });
            flip2.start();
            dealOrder++;
        }
    }

    /**
     * Builds one group view per run of equal group ids. Each group spans from its first card's x
     * to the next group's first card's x. The last group ends at the right edge of the last card
     * minus a scaled 4 px. A hand of a single card gets no group view, because the add happens
     * only when i > 0.
     */
    private void layoutGroups() {
        ArrayList temArry = new ArrayList();
        if (players != null && players.get(Integer.valueOf(0)) != null && ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().size() > 0) {
            ((FrameLayout.LayoutParams) cardLayer.getLayoutParams()).bottomMargin = (int) (getPlayerSize()[1] * 0.82f);
            addHereButtons.clear();
            double dGrpStartPoint = 0.0d;
            double dGrpEndPoint = 0.0d;
            ArrayList<Card> handCards = ((HandPanel) players.get(Integer.valueOf(0))).getCardViews();
            int groupPrev = -1;
            int temp = 0;
            while (true) {
                if (temp >= handCards.size()) {
                    break;
                }
                Card groupCard = handCards.get(temp);
                if (temp == 0) {
                    groupPrev = groupCard.getGroupId();
                } else if (groupPrev != groupCard.getGroupId()) {
                    break;
                }
                temp++;
            }
            int groupPrev2 = 0;
            int i = 0;
            while (i < handCards.size()) {
                Card card = handCards.get(i);
                boolean lastItemInHand = i == handCards.size() - 1;
                if (i == 0) {
                    groupPrev2 = card.getGroupId();
                    card.getY();
                    card.getHeight();
                    dGrpStartPoint = (double) card.getX();
                } else {
                    // On a group change the finished group is emitted before the current card is
                    // added to temArry, so temArry holds only that group's cards.
                    if (card.getGroupId() != groupPrev2) {
                        dGrpEndPoint = (double) card.getX();
                        addGroupView(dGrpStartPoint, dGrpEndPoint, groupPrev2, temArry);
                        temArry.clear();
                        groupPrev2 = card.getGroupId();
                        dGrpStartPoint = dGrpEndPoint;
                    }
                    if (lastItemInHand) {
                        temArry.add(card);
                        dGrpEndPoint = (double) (card.getX() + card.getWidth() - GameUtils.scaleBy719(4));
                        addGroupView(dGrpStartPoint, dGrpEndPoint, groupPrev2, temArry);
                        temArry.clear();
                    }
                }
                temArry.add(card);
                i++;
            }
            cardLayer.requestLayout();
            hideAddHereButtons();
            bindAddButtons();
        }
    }

    private void bindButtons() {
        findViewById(IdRes.btnMenu).setOnClickListener(this);
        findViewById(IdRes.btnSettings).setOnClickListener(this);
        findViewById(IdRes.btnScoreBoard).setOnClickListener(this);
        findViewById(IdRes.btnHint).setOnClickListener(this);
        findViewById(IdRes.imgDeck).setOnClickListener(this);
        findViewById(IdRes.btnSort).setOnClickListener(this);
        findViewById(IdRes.btnGroup).setOnClickListener(this);
        findViewById(IdRes.frmPickCard).setOnClickListener(this);
        findViewById(IdRes.btnPickCard).setOnClickListener(this);
        findViewById(IdRes.btnNewGroup).setOnClickListener(this);
        findViewById(IdRes.btnInfo).setOnClickListener(this);
        findViewById(IdRes.btnCancelGroup).setOnClickListener(this);
        findViewById(IdRes.btnShow).setOnClickListener(this);
    }

    /**
     * A negative groupId leaves the current selection state untouched but still swaps every card's
     * touch listener.
     */
    private void setSelectionMode(boolean isSelectionActive, int groupId) {
        if (groupId >= 0) {
            this.selection.setSelection(isSelectionActive, groupId);
        }
        int i;
        if (isSelectionActive) {
            i = 0;
            while (i < ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().size()) {
                ((Card) ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().get(i)).setOnTouchListener(this.alternateTouchListener);
                i++;
            }
        } else {
            i = 0;
            while (i < ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().size()) {
                ((Card) ((HandPanel) players.get(Integer.valueOf(0))).getCardViews().get(i)).setOnTouchListener(this.touchListener);
                i++;
            }
        }
        animateCardsLayout(0, 0);
    }

    /**
     * Each click handler captures its index and reads addHereButtons at click time, so the list
     * must keep the same order until the buttons are rebound.
     */
    private void bindAddButtons() {
        for (int i = 0; i < addHereButtons.size(); i++) {
            final int index = i;
            ((GroupView) addHereButtons.get(i)).getBtnAddHere().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SoundManager.getInstance(Playing.this).playSound(SoundManager.CARD_SWIPE);
                    Playing.this.findViewById(IdRes.btnNewGroup).setVisibility(8);
                    Playing.this.findViewById(IdRes.btnCancelGroup).setVisibility(8);
                    Playing.this.assignGroupId(((GroupView) Playing.addHereButtons.get(index)).getGroupId());
                }
            });
        }
        refreshGroupIds();
    }

    /**
     * A running pulse animation is cancelled, reset and cleared before the pick-card controls are
     * disabled. If either view is missing, nothing is changed.
     */
    private void setButtonsEnabled(boolean isEnabled) {
        if (findViewById(IdRes.frmPickCard) != null && findViewById(IdRes.btnPickCard) != null) {
            if (!isEnabled && findViewById(IdRes.frmPickCard).getAnimation() != null) {
                findViewById(IdRes.frmPickCard).getAnimation().cancel();
                findViewById(IdRes.frmPickCard).getAnimation().reset();
                findViewById(IdRes.frmPickCard).clearAnimation();
            }
            findViewById(IdRes.btnPickCard).setClickable(isEnabled);
            findViewById(IdRes.frmPickCard).setClickable(isEnabled);
            findViewById(IdRes.btnPickCard).setEnabled(isEnabled);
            findViewById(IdRes.frmPickCard).setEnabled(isEnabled);
        }
    }

    private void initViews() {
        findViewById(IdRes.btnHint).setVisibility(8);
        this.backImage = (ImageView) findViewById(IdRes.imgBack);
        this.backImage.setVisibility(4);
        this.cardLayer = (FrameLayout) findViewById(IdRes.frmCardLayer);
        this.statusText = (TextView) findViewById(IdRes.tvStatus);
        this.statusText.setVisibility(8);
        findViewById(IdRes.imgDeck).setVisibility(4);
        findViewById(IdRes.frmMessage).setVisibility(8);
        findViewById(IdRes.imgTurn).setVisibility(4);
        ((TextView) findViewById(IdRes.tvBet)).setText(GameUtils.formatCount(betAmount) + "/" + getResources().getString(StringIds.point));
    }

    /**
     * Shows and bounces every add-here button, then hides the buttons of groups that already hold
     * a selected card. The HashSet removes repeated group ids first.
     */
    private void updateAddButtons() {
        int index;
        ArrayList tempGroupIds = new ArrayList();
        Iterator it = this.selectedCards.iterator();
        while (it.hasNext()) {
            tempGroupIds.add(Integer.valueOf(((Card) it.next()).getGroupId()));
        }
        HashSet<Integer> uniquePrivateIds = new HashSet(tempGroupIds);
        tempGroupIds.clear();
        tempGroupIds.addAll(uniquePrivateIds);
        for (index = 0; index < addHereButtons.size(); index++) {
            ((GroupView) addHereButtons.get(index)).getBtnAddHere().setVisibility(0);
            startBounce(index);
        }
        Iterator it2 = tempGroupIds.iterator();
        while (it2.hasNext()) {
            Integer id = (Integer) it2.next();
            for (index = 0; index < addHereButtons.size(); index++) {
                if (((GroupView) addHereButtons.get(index)).getGroupId() == id.intValue()) {
                    ((GroupView) addHereButtons.get(index)).getBtnAddHere().setVisibility(8);
                }
            }
        }
    }

    /**
     * Repeats without end (-1), restarting each cycle (1). The values run -20, 0, -20, so each
     * restart joins without a jump. The set is started through history2.get(position), which
     * matches the set just added only while history2 was empty when the loop began at index 0.
     */
    private void startBounce(int position) {
        ValueAnimator translationY = ObjectAnimator.ofFloat(((GroupView) addHereButtons.get(position)).getFrmMain(), View.TRANSLATION_Y, -20.0f, 0.0f, -20.0f);
        translationY.setRepeatCount(-1);
        translationY.setRepeatMode(1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        this.history2.add(animatorSet);
        ((AnimatorSet) this.history2.get(position)).start();
    }

    /**
     * pos[0], the window x, drives View.X and pos[1] drives View.Y. The position is set again on
     * end so the icon stays there. Dealing follows 300 ms later, and only if backHandler is not
     * null.
     */
    private void animateScoreIcon() {
        GamePreferences.setGpm(GamePreferences.getGpm() + 1);
        int ivSize = GameUtils.scaleByDesign(22);
        int[] pos = new int[2];
        ((HandPanel) players.get(Integer.valueOf(this.currentIndex))).getViews().getAvatarView().getLocationInWindow(pos);
        float heightY = (float) pos[1];
        float centerY = (float) pos[0];
        this.pileView.setLayoutParams(new FrameLayout.LayoutParams(ivSize, ivSize));
        this.pileView.setVisibility(0);
        AnimatorSet pileDownSet = new AnimatorSet();
        ObjectAnimator translationYPileDown = ObjectAnimator.ofFloat(this.pileView, View.X, new float[]{centerY});
        ObjectAnimator translationYPileDown2 = ObjectAnimator.ofFloat(this.pileView, View.Y, new float[]{heightY});
        pileDownSet.playTogether(new Animator[]{translationYPileDown, translationYPileDown2});
        pileDownSet.setInterpolator(new LinearInterpolator());
        pileDownSet.setDuration(350);
        final float f = centerY;
        final float f2 = heightY;
        pileDownSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Playing.this.pileView.setX(f);
                Playing.this.pileView.setY(f2);
                if (Playing.backHandler != null) {
                    Playing.backHandler.runDelayed(new Runnable() {
                        public void run() {
                            Playing.this.dealInitialTiles();
                        }
                    }, 300);
                }
            }
        });
        pileDownSet.start();
    }

    /**
     * The starting seat moves back one place and wraps from 0 to playerCount - 1. For example,
     * with 4 players, seat 0 becomes 3. Selection and group state are replaced by new instances.
     * The score icon animation starts 750 ms later and then leads into dealing.
     */
    private void resetRound() {
        this.roundFinished = false;
        if (this.currentIndex == 0) {
            this.currentIndex = playerCount - 1;
        } else {
            this.currentIndex--;
        }
        this.roundStartIndex = this.currentIndex;
        this.selection = new SelectionState();
        this.cardGroupManager = new CardGroupManager();
        this.canDiscard = false;
        this.autoEnabled = true;
        this.gameOver = false;
        this.dragInProgress = false;
        findViewById(IdRes.imgDeck).setVisibility(4);
        if (backHandler != null) {
            backHandler.runDelayed(new Runnable() {
                public void run() {
                    Playing.this.animateScoreIcon();
                }
            }, 750);
        }
    }

    /**
     * Cancels every bounce and empties history2, so the next round of startBounce calls indexes
     * from zero again.
     */
    private void cancelBounceAnimations() {
        if (this.history2.size() > 0 || this.history2 != null) {
            for (int i = 0; i < this.history2.size(); i++) {
                ((AnimatorSet) this.history2.get(i)).cancel();
            }
            this.history2.clear();
        }
    }
}
