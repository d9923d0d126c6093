/*
 * Runs one Marriage card table: it deals the tiles, handles seat 0's touches, steps the other
 * seats through their turns and settles the round. onCreate builds one HandPanel per seat, and
 * startRound chains resetRound, animateScoreIcon, dealInitialTiles, the deal animations,
 * revealNextCard and sortHand into advanceSeat. advanceSeat posts a what-19 message to cardTimer,
 * which starts that seat's turn. Seat 0 draws through addCardToTable and throws through
 * animateCardToDiscard, which calls advanceSeat again; opponents go through dealCardToPlayer or
 * discardToPlayer and then processPlayerTurn. Steps are chained by animation listeners and
 * backHandler delays and share static fields and flags such as myTurn, cardPicked, locked and
 * busy; endRound leads through finishRound and animateScoreGains to showResultDialog.
 */
package com.dorlario.marriage;

import app.resources.IdRes;
import app.resources.StringIds;
import app.cards.Card;
import app.cards.HandPanel;
import app.dialog.CardsDialog;
import app.dialog.ScoreBoardDialog;
import app.resources.IntegerRes;
import app.cards.CardSlots;
import app.cards.GroupView;
import app.popup.PopupDialog;
import app.cards.HandPanelViews;
import app.popup.AbstractCallback;
import app.resources.DrawableRes;
import app.cards.CardRules;
import app.resources.DimenRes;
import app.cards.RoundScorer;
import app.resources.AttrRes;
import app.resources.WindowFlags;
import app.resources.StyleIds;
import app.popup.CoinRewardDialog;
import analytics.FadeShakeAnimator;
import analytics.GameUtils;
import analytics.AnimationCallback;
import analytics.SoundManager;
import analytics.ImageLoader;
import analytics.PulseRingAnimator;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.animation.ValueAnimator;
import android.animation.TypeEvaluator;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

import handler.MagicHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;

import callback.CompletionCallback;

/**
 * Main gameplay screen for the Marriage card game.
 *
 * Activity for the card table. Seat 0 in players is the hand that gets touch listeners, selection
 * and the discard button. Other seats are only animated toward their deck views.
 *
 * This Activity is the playing screen, and it is itself the click listener for views that register
 * it.
 */
public class Playing extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in exitGame, so getInstance and getLastPlayedCard return null
	 * once the table has been left.
	 */
	public static Playing instance;

	/**
	 * addCardToTable passes these as the first argument of animateCardsLayout. Only a value equal
	 * to revealMode makes that layout flip a card, so with the default revealMode a draw from the
	 * deck flips the new card and a pick from the discard pile does not.
	 */
	public static int MODE_FIRST = 1, MODE_SECOND = 2;

	/**
	 * imgBack; initViews hides it, and resetTable hides it again and clears any animation left on
	 * it.
	 */
	ImageView backImage;

	public static int pendingCount = 0;
	/**
	 * Receives the turn messages. what 19 carries a seat index under "si" and starts that seat's
	 * turn; what 13 carries a "coins" value and shows the score popup. exitGame pauses it and sets
	 * it to null.
	 */
	public static MagicHandler cardTimer;
	/**
	 * Runs most delayed steps of the deal, reveal and turn chain. Every use checks it for null, so
	 * once exitGame has cleared it those steps are skipped and the chain stops.
	 */
	public static MagicHandler backHandler;
	/**
	 * Loaded in onCreate. The blink task plays it on frmPickCard and clears it two seconds later.
	 */
	Animation animation;
	/**
	 * One GroupView per run of equal group ids in seat 0's hand, in hand order. buildCardGroups
	 * and layoutGroups rebuild it. addCardToTable indexes it by group id, which only works while
	 * renumberGroups keeps the ids consecutive from 0.
	 */
	public static ArrayList<GroupView> addHereButtons = new ArrayList<>();
	/**
	 * The small card-back icon from createCardBack; animateScoreIcon flies it to the avatar of the
	 * seat at currentIndex before the tiles are dealt.
	 */
	private ImageView pileView;
	/**
	 * The messageText view; showMessage makes it visible and brings it to the front, and
	 * hideStatusText hides it.
	 */
	TextView statusText;
	/**
	 * Created in onCreate on turnInfoText. startYourTurnTimer shows it five seconds into seat 0's
	 * turn, and stopYourTurnTimer hides it.
	 */
	private FadeShakeAnimator turnHint;
	/**
	 * startTime and animDuration form the click debounce shared by cardClickListener and onClick:
	 * a click within 700 ms of the last accepted one is dropped. An accepted click at 10,000 ms
	 * blocks any click until 10,700 ms.
	 */
	private long startTime = 0;
	private long animDuration = 700;
	/**
	 * Taken from the "betValue" intent extra. betAmount * 50 serves as the coin cut and as the
	 * minimum-chips threshold in showResultDialog, and, multiplied by a random 25 to 49, as an
	 * opponent's starting chips.
	 */
	public static long betAmount;
	/**
	 * Holds one bounce set per add-here button that updateAddButtons started. startBounce reads
	 * back its own set by position, so the list must start empty, which cancelBounceAnimations
	 * ensures by clearing it.
	 */
	private final ArrayList<AnimatorSet> bounceAnimators = new ArrayList<>();
	int selectedIndex = -1;
	boolean autoPlay = false;
	/**
	 * dealProgress and scale keep the finger's offset from the card's corner at press. centerY
	 * holds the raw X and centerX the raw Y of that press, and the move step compares against them
	 * to see whether the finger went up and left.
	 */
	private double centerX = 0;
	private double centerY = 0;
	private float dealProgress = 0;
	private float scale = 0;
	/**
	 * Time of the last press. A move within 200 ms of it is still a tap and moves nothing; a
	 * release within 100 ms of it raises an unselected card.
	 */
	private long lastClickTime = 0;
	/**
	 * Difference between the content view's screen X and its window X, set by computeNotchOffset
	 * on every touch. Raw touch X is in screen coordinates, so this is subtracted before it is
	 * compared with view positions.
	 */
	private int horizontalOffset = 0;
	/**
	 * The score board built by showResultDialog; dismissDialogs cancels it while it is still
	 * showing.
	 */
	private ScoreBoardDialog controller;
	/**
	 * Used by showMessage to restore the last persistent message two seconds after a temporary
	 * one; exitGame removes its callbacks and sets it to null.
	 */
	private Handler handler = new Handler();
	/**
	 * The last message shown with temporary false; a temporary message falls back to it.
	 */
	String lastMessage = "";
	/**
	 * Set by endRound so that processPlayerTurn stops scheduling the next opponent step;
	 * resetTable and clearGameState clear it.
	 */
	private boolean autoPlay2 = false;
	/**
	 * True while a picked card is being laid into seat 0's hand; the end of the last card's layout
	 * animation clears it. A drop on the tick target is ignored while it is set.
	 */
	private boolean busy = false;
	/**
	 * Set by startShow while the shown groups sit in the locked panel. It blocks taking from the
	 * discard pile, drawing, and throwing on the tick target. btnAutoMeld, btnArrange and
	 * resetTable clear it.
	 */
	boolean locked = false;
	/**
	 * Set by btnAutoMeld; while it is true updateButtons keeps the finish button hidden.
	 */
	boolean canDraw = false;
	/**
	 * Duration in ms of card moves to the discard pile, the open slot and the opponents' card
	 * areas.
	 */
	private float animDurationMs = 350.0F;
	/**
	 * The discard pile viewer opened from btnDiscardPile; dismissDialogs cancels it while it is
	 * showing.
	 */
	private CardsDialog confirmDialog;
	/**
	 * While true, a temporary message reverts to lastMessage instead of hiding. A persistent
	 * message sets it, and each throw to the discard pile or the open slot clears it.
	 */
	boolean hintShown = false;
	/**
	 * pointerAnimator, rightFloatAnimator and leftFloatAnimator are the looping hint animations;
	 * the matching stop and hide methods pause and cancel them and hide their views.
	 */
	private AnimatorSet pointerAnimator;
	private AnimatorSet rightFloatAnimator;
	private AnimatorSet leftFloatAnimator;
	/** Number of active players. */
	public static int playerCount;
	/** Seat index → HandPanel controller for that seat. */
	public static Map<Integer, HandPanel> players;
	/**
	 * True from the moment seat 0 takes a card in addCardToTable until animateCardToDiscard or
	 * animateCardToOpenSlot is called for the thrown card. Throws need it, and a second draw in
	 * the same turn is refused while it is set.
	 */
	boolean cardPicked = false;
	/**
	 * Set by endRound. advanceSeat does nothing while it is true, so no further turn starts;
	 * resetRound clears it.
	 */
	boolean roundFinished = false;
	/**
	 * Text currently on screen. showMessage skips a message equal to it, so a repeated warning
	 * does not restart the vibration and the two-second timer.
	 */
	String currentMessage = "";
	/**
	 * Every Card created for the round, the dealt deck and the cards made by dealCard, so that
	 * resetTable can hide them all.
	 */
	private ArrayList<Card> allTiles = new ArrayList<>();
	/**
	 * Seat 0's raised cards. Tapping or dragging adds a card; lowerSelectedCards drops each by 15
	 * design units and empties the list. The group, discard and add-here buttons follow its size.
	 */
	private ArrayList<Card> selectedCards = new ArrayList<>();
	/**
	 * drawPile is drawn from index 0. The last element of discardPile is the visible top card,
	 * which the discard click, discardToPlayer and the opponents' choice all read.
	 */
	private ArrayList<Card> drawPile = new ArrayList<>();
	private ArrayList<Card> discardPile = new ArrayList<>();
	/**
	 * cardXs and cardPositions hold the X and Y of each hand slot from computeXPositions,
	 * recomputed on every drag move and every layout. moveCardToSlot reads them by index, so they
	 * must match the current hand size.
	 */
	private float[] cardXs;
	private float[] cardPositions;
	/**
	 * Groups taken out of seat 0's hand by removeCardsFromHand, in order. checkAutoMeld reads the
	 * first entry to learn the group size, and arrangeTiles puts the groups back when no round
	 * snapshot exists.
	 */
	ArrayList<ArrayList<Card>> cardQueue = new ArrayList<>();

	/**
	 * Seat indices read at the end of a round: listed seats are credited by animateScoreGains, and
	 * the other seats' labels slide out in layoutSeats. Each value is also used as an index into
	 * seatLabels.
	 */
	public static ArrayList<Integer> dealtCards = new ArrayList<>();

	/**
	 * Set to null on each countdown tick and recreated when the countdown finishes.
	 * createBlinkTask posts only through a non-null one, so the pick-card blink only runs after
	 * time is up.
	 */
	MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");
	/**
	 * The handler behind the five-second turn hint of startYourTurnTimer; stopYourTurnTimer
	 * cancels and clears it.
	 */
	MagicHandler backgroundHandler;

	/**
	 * Schedules the blink task two seconds after the countdown ends. Each countdown tick cancels
	 * and replaces it, which drops any blink still pending.
	 */
	private Timer timer = new Timer();

	/**
	 * The countdown started by startCountdown; starting a new one cancels the previous one first.
	 */
	private CountDownTimer countdownTimer;
	/**
	 * frmCardLayer, the parent of the GroupView strips. layoutGroups sets its bottom margin to
	 * 0.82 of a hand card's height, and addGroupView fills it.
	 */
	private FrameLayout cardLayer;
	/**
	 * The seat whose avatar receives pileView before the deal. startRound picks it at random, and
	 * each resetRound moves it one seat back.
	 */
	private int currentIndex = 0;
	private int lastIndex = 0;
	/**
	 * Index of the last card in seat 0's hand, taken at press and used as the right-hand bound
	 * while the drag swaps cards.
	 */
	private int lastCardIndex;
	/**
	 * Set once shuffleUntilValidTop has found a non-joker on top of the draw pile and passed it to
	 * CardSlots; later calls do nothing until resetRound clears it.
	 */
	private boolean canDiscard = false;
	/**
	 * True at round start. dealCard clears it, so the automatic dealCard that animateCardToDiscard
	 * and checkAutoMeld can start happens at most once a round.
	 */
	private boolean autoEnabled = true;
	/**
	 * Whether seat 0 may act. The what-19 handler sets it at the start of seat 0's turn; a throw,
	 * a declare or the discard button clears it.
	 */
	private boolean myTurn = false;
	/**
	 * Set on press and cleared on release or cancel; a second press while it is set is not
	 * consumed.
	 */
	private boolean dragInProgress = false;
	/**
	 * Set once a move passes the 200 ms tap window, marking the gesture as a drag. The release
	 * then lowers the selection and lays the hand out again.
	 */
	private boolean bonusApplied = false;
	private final float cardWidth = 90.0F;
	private final float cardHeight = 97.0F;
	/**
	 * playerCardAspect and hintCardAspect are width over height, for hand cards in getPlayerSize
	 * and for hint cards in getHintSize.
	 */
	private final double playerCardAspect = 0.7232999801635742;
	private final double hintCardAspect = 0.6780999898910522;
	/**
	 * State for the alternate selection mode that setSelectionMode switches on; resetRound
	 * replaces it with a fresh one.
	 */
	private SelectionState selection = new SelectionState();
	/**
	 * Holds the groups found by checkWinCondition and canDeclareWin and the groups chosen to leave
	 * the hand; resetRound replaces it.
	 */
	private CardGroupManager cardGroupManager = new CardGroupManager();
	/**
	 * One score label per seat, indexed by seat, built by buildSeatList when the round ends.
	 */
	private final ArrayList<ViewGroup> seatLabels = new ArrayList<>();
	/**
	 * Set on every card thrown to the discard pile or the open slot, so a click on a thrown card
	 * is seat 0 taking the top card of the discard pile.
	 */
	View.OnClickListener cardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shares startTime with onClick, so a click on a card also starts the 700 ms debounce
			// for the buttons.
			if ((SystemClock.elapsedRealtime() - startTime) < animDuration) {
				return;
			}
			startTime = SystemClock.elapsedRealtime();
			// While the shown groups are locked, a click on the pile does nothing, not even a
			// message.
			if (locked)
				return;

			// The checks run in order: not seat 0's turn, then a card already taken this turn or a
			// revealed hand, then a ready hand, each with its own message.
			if (!myTurn) {
				showMessage(getString(StringIds.notYourTurn), true);
			} else if (cardPicked || players.get(0).isRevealed()) {
				showMessage(getString(StringIds.alreadyPicked), true);
			} else if (players.get(0).isReady()) {
				showMessage(getString(StringIds.cannotPickUp), true);
			} else {
				// The top card is the last element; with an empty pile the click does nothing.
				if (discardPile.size() > 0) {
					// Clears the turn hints and restarts the turn timer, as a draw from the deck
					// does.
					stopPulseAnimation();
					hideLeftBubble();
					((TextView) findViewById(IdRes.turnInfoText))
							.setText(getResources().getString(StringIds.statusAfterPick));
					startYourTurnTimer(true);
					// busy stays set until the layout that addCardToTable starts has finished,
					// which blocks a tick-target drop in between.
					busy = true;
					Card card = (Card) discardPile
							.get(discardPile.size() - 1);
					discardPile.remove(discardPile.size() - 1);

					// With the last card gone, the top-card view is hidden.
					if (discardPile.size() == 0) {
						findViewById(IdRes.discardPileTop).setVisibility(View.GONE);
					}
					// Full size and visible again before it joins the hand; addCardToTable with
					// fromDiscard true enables the hand and lays it out without a flip.
					card.setVisibility(View.VISIBLE);
					card.setScaleX(1);
					card.setScaleY(1);
					addCardToTable(card, true);
				}
			}

		}
	};
	/**
	 * Seat 0's normal card handler. A press records the start; a move either does nothing while
	 * still within 200 ms of the press, or drags the card and swaps it past its neighbours. A
	 * release drops it on the tick or cross target or toggles its selection.
	 */
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			// A drop on the tick target throws the card to the discard pile; a drop on the cross
			// target declares with it.
			ImageView tick = (ImageView) findViewById(IdRes.tickTarget);
			ImageView wrong = (ImageView) findViewById(IdRes.crossTarget);

			// Recomputed on each event, because raw touch X is in screen coordinates while view
			// positions are in window coordinates.
			computeNotchOffset();
			// Drop areas around the two targets, widened by a small margin
			RectF sq_one_rect = new RectF(tick.getX() - GameUtils.scaleBy719(10),
					tick.getY() - GameUtils.scaleByDesign(10), (int) tick.getX() + tick.getWidth() + GameUtils.scaleBy719(10),
					(int) tick.getY() + tick.getHeight() + GameUtils.scaleByDesign(10));
			RectF sq_two_rect = new RectF(wrong.getX() - GameUtils.scaleBy719(10),
					wrong.getY() - GameUtils.scaleByDesign(10), (int) wrong.getX() + wrong.getWidth() + GameUtils.scaleBy719(10),
					(int) wrong.getY() + wrong.getHeight() + GameUtils.scaleByDesign(10));

			// The card's position in seat 0's hand, or -1 when it is not there; the drag updates
			// it as swaps move the card.
			int cardIndex = indexOfCard((Card) view);

			switch (event.getActionMasked()) {

				// The press case has no break, so it runs on into the move case, which recomputes
				// the slots and then stops at the 200 ms test because lastClickTime was just set.
				case (MotionEvent.ACTION_DOWN): {
					try {

						// Every press restarts the tap timing, including one that is refused
						// below.
						lastClickTime = SystemClock.elapsedRealtime();
						// A second press while a drag is still open is not consumed.
						// dragInProgress is cleared on ACTION_UP and ACTION_CANCEL.
						if (dragInProgress) {
							return false;
						}

						// A new gesture starts undragged; only a move past the tap window sets
						// bonusApplied.
						dragInProgress = true;
						bonusApplied = false;
						// The last card's index is the right-hand bound for every swap below.
						lastCardIndex = (players.get(0).getCardViews().size()) - 1;
						// A card without a parent is put back into cardContainer so that it can be
						// moved.
						if (view.getParent() == null) {
							((FrameLayout) findViewById(IdRes.cardContainer)).addView(view);
						}
						dealProgress = event.getRawX() - ((Card) view).getX();
						scale = event.getRawY() - ((Card) view).getY();

						centerY = event.getRawX();
						centerX = event.getRawY();

					} catch (Exception e) {
						animateCardsLayout(0, 0);
						e.printStackTrace();
						return true;
					}
				}
				case (MotionEvent.ACTION_MOVE): {
					try {

						// The slots are recomputed for the current hand size before any swap reads
						// cardXs.
						int count = (players.get(0).getCardViews()
								.size());

						cardXs = computeXPositions(count, true);
						cardPositions = computeXPositions(count, false);

						// Short touches are taps, not drags
						if (Math.abs(SystemClock.elapsedRealtime()
								- lastClickTime) < 200) {
							break;
						} else {
							// centerY and centerX hold the press X and Y, so an existing selection
							// is lowered when the finger has moved both left and up from the
							// press.
							if (selectedCards.size() > 0) {
								if (centerY - event.getRawX() > 0 && centerX - event.getRawY() > 0) {
									lowerSelectedCards();
								}
							}
							// The add-here buttons and their bounces stay hidden for the whole
							// drag.
							hideAddButtons();

							bonusApplied = true;
							view.getParent().bringChildToFront(view);
							((ViewGroup) view.getParent()).bringToFront();
							// The dragged card joins the selection, so the release sees it as
							// selected and lowers it.
							if (!containsCard((Card) view)) selectedCards.add((Card) view);

							// With a card taken this turn, holding exactly one card brings up the
							// bubble that invites a throw.
							if (myTurn && cardPicked && selectedCards.size() == 1) {
								showLeftBubble();
							}

							// The cross target appears only when seat 0's hand is revealed and
							// finished, one card is held, and canDeclareWin finds that the rest of
							// the hand forms a complete declaration.
							if (myTurn && players.get(0).isRevealed() && players.get(0).isFinished() && selectedCards.size() == 1 && canDeclareWin()) {
								ImageView wrongLeft = (ImageView) findViewById(IdRes.crossTarget);
								wrongLeft.setVisibility(View.VISIBLE);
								showRightBubble();
							}

							// Swaps need at least two cards; a single card just follows the
							// finger.
							if ((players.get(0).getCardViews().size()) > 1) {

								int next = cardIndex + 1;
								int prev = cardIndex - 1;

								// The card is centred on the finger horizontally and placed so
								// that the finger sits 90% of its height down, near its bottom
								// edge.
								view.setX((float) (event.getRawX() - view.getWidth() / 2.0f) - horizontalOffset);
								view.setY((float) (event.getRawY() - view.getHeight() * .90f));
								view.getParent().bringChildToFront(view);
								((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();

								// The dragged card's horizontal centre is compared against the
								// neighbours' slot centres.
								float dragCentreX = view.getX() + view.getWidth() / 2.0f;

								// slotBefore is the right neighbour's centre and slotAfter the
								// left neighbour's. For cardXs [100, 140, 180], width 60 and the
								// middle card, slotBefore is 210 and slotAfter 130: a centre below
								// 130 swaps left, one above 210 swaps right, and anything between
								// stays.
								float slotBefore = 0;
								float slotAfter = 0;

								// For the first card slotAfter stays 0, and for the last card
								// slotBefore stays 0, so their swaps happen in the matching end
								// branches further down.
								if (cardIndex == 0) {
									slotBefore = ((cardXs[1] + view.getWidth() / 2.0f));
								}
								if (cardIndex == lastCardIndex) {
									slotAfter = cardXs[lastCardIndex - 1] + view.getWidth() / 2.0f;
								}
								if (next <= lastCardIndex && cardIndex != 0) {
									slotBefore = cardXs[next] + view.getWidth() / 2.0f;
								}
								if (prev >= 0 && cardIndex != lastCardIndex) {
									slotAfter = cardXs[prev] + view.getWidth() / 2.0f;
								}

								// Swap the dragged card with a neighbour once it passes that neighbour's centre
								if (cardIndex >= 0 && cardIndex <= lastCardIndex) {
									if (dragCentreX > slotAfter && dragCentreX < slotBefore) {

										if (cardIndex == 0) {
											if (dragCentreX > slotBefore) {

												moveCardToSlot(0, 1);

												((Card) view).setGroupId((((Card) (players.get(0).getCardViews()
														.get(1))).getGroupId()));
												Collections.swap(players.get(0).getCardViews(), 0, 1);
											}
										} else if (cardIndex == lastCardIndex) {
											if (dragCentreX < slotAfter) {
												view.getParent().bringChildToFront(view);
												((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();

												moveCardToSlot(lastCardIndex, lastCardIndex - 1);
												((Card) view).setGroupId((((Card) (players.get(0).getCardViews()
														.get(lastCardIndex - 1))).getGroupId()));
												Collections.swap(players.get(0).getCardViews(), lastCardIndex, lastCardIndex - 1);
											}
										}
									} else if ((cardIndex != 0 && cardIndex != lastCardIndex)) {

										if (dragCentreX < slotAfter) {
											view.getParent().bringChildToFront(view);
											((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();

											// Swap with the left neighbour: the neighbour slides
											// into this slot, the dragged card takes its group id,
											// and the two list entries change places.
											moveCardToSlot(cardIndex, prev);
											((Card) view).setGroupId((((Card) (players.get(0).getCardViews()
													.get(prev))).getGroupId()));
											Collections.swap(players.get(0).getCardViews(), prev, cardIndex);

											// cardIndex now points at the card's new position, so
											// a right swap in the same move starts from there.
											cardIndex--;
										}
										if (dragCentreX > slotBefore) {

											// Swap with the right neighbour in the same way.
											moveCardToSlot(cardIndex, next);
											((Card) view).setGroupId((((Card) (players.get(0).getCardViews()
													.get(next))).getGroupId()));
											Collections.swap(players.get(0).getCardViews(), cardIndex, cardIndex + 1);
										}

									} else if (cardIndex == 0) {
										if (dragCentreX > slotBefore) {
											// The first card can only move right, and only once
											// its centre passes the second card's centre.
											moveCardToSlot(0, 1);
											((Card) view).setGroupId((((Card) (players.get(0).getCardViews()
													.get(1))).getGroupId()));
											Collections.swap(players.get(0).getCardViews(), 0, 1);
										}
									} else if (cardIndex == lastCardIndex) {
										if (dragCentreX < slotAfter) {
											view.getParent().bringChildToFront(view);
											((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();
											// The last card can only move left, and only once its
											// centre passes the second-to-last card's centre.
											moveCardToSlot(lastCardIndex, lastCardIndex - 1);
											((Card) view).setGroupId((((Card) (players.get(0).getCardViews()
													.get(lastCardIndex - 1))).getGroupId()));
											Collections.swap(players.get(0).getCardViews(), lastCardIndex, lastCardIndex - 1);
										}
									}
								}

							} else {
								// A single card has no neighbours to swap with.
								if (view.getParent() == null) {
									((FrameLayout) findViewById(IdRes.cardContainer))
											.addView(view);
								}

								view.setX((float) (event.getRawX() - view.getWidth() / 2.0f) - horizontalOffset);
								view.setY((float) (event.getRawY() - view.getHeight() * .90f));
								view.getParent().bringChildToFront(view);
								((ViewGroup) ((ViewGroup) view.getParent()))
										.bringToFront();
							}

							// With the hand enabled and either no picked card or this card being
							// the picked one, the move ends here and the scale step below is
							// skipped.
							if ((players.get(0).isEnabled())) {
								if (players.get(0).getPickedCard() == null || players.get(0).getPickedCard().matches((Card) view)) {
									break;
								}
							}

						}

						// Each of the three cases sets scale 1, so the card keeps its size whether
						// or not it hovers over a target.
						if (sq_one_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY())) {
							view.setScaleX(1.0F);
							view.setScaleY(1.0F);
						} else if (sq_two_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY())) {
							view.setScaleX(1.0F);
							view.setScaleY(1.0F);
						} else {
							view.setScaleX(1.0F);
							view.setScaleY(1.0F);
						}

					} catch (Exception e) {
						animateCardsLayout(0, 0);
						e.printStackTrace();
					}
					break;
				}
				case (MotionEvent.ACTION_CANCEL): {
					// A cancelled gesture drops nothing; it only ends the drag.
					dragInProgress = false;
					break;
				}
				case (MotionEvent.ACTION_UP): {
					try {

						// Release always ends the drag, whichever branch follows.
						dragInProgress = false;

						if (GameUtils.debugLogging) {
							GameUtils.logDebug("___TEST___", "onTouch: " + (sq_one_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY()) && !locked && !busy));
						}

						// A tick drop acts only when cardPicked and myTurn are both true. When
						// myTurn is false the player is told it is not their turn.
						if (sq_one_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY()) && !locked && !busy) {
							if (cardPicked) {
								if (myTurn) {
									hideLeftBubble();
									hideRightBubble();
									stopYourTurnTimer();
									// The card leaves seat 0's model first, the reveal ends, and
									// the hand is laid out without it before the throw animation
									// starts.
									players.get(0).removeCardView((Card) view);
									players.get(0).endReveal();
									renumberGroups();
									animateCardsLayout(0, 0);
									// The turn ends before the animation, so no second throw or
									// draw is accepted while the card flies.
									myTurn = false;
									view.setScaleX(1.0F);
									view.setScaleY(1.0F);
									((Card) view).setCapAndRibbin(Card.DEFAULT_CAP);

									// The thrown card can no longer be dragged;
									// animateCardToDiscard gives it cardClickListener so that it
									// can be taken back from the pile.
									view.setOnTouchListener(null);
									// Passing seat 0 makes the end of the animation continue the
									// game: advanceSeat, or dealCard when seat 0's hand is all
									// revealed and autoEnabled still holds.
									animateCardToDiscard((Card) view, 0);
									if (selectedCards != null)
										lowerSelectedCards();

									wrong.setVisibility(View.GONE);
								} else {
									showMessage(getString(StringIds.notYourTurn), true);
								}
							} else {
								showMessage(getString(StringIds.pickCardFirst), true);
							}

							// Any drop on the tick target, accepted or refused, relays the hand
							// and ends the release here, skipping the selection toggle below.
							renumberGroups();
							animateCardsLayout(0, 0);
							if (bonusApplied && selectedCards.size() > 0) {
								lowerSelectedCards();
							}
							break;
						}

						// The cross target only counts while it is visible, which the move step
						// arranges only when canDeclareWin held for this card.
						if (sq_two_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY())) {
							ImageView cross = (ImageView) findViewById(IdRes.crossTarget);

							if (cross.getVisibility() == View.VISIBLE) {
								if (cardPicked) {
									if (myTurn) {
										// finishTurn lays the card in the open slot and takes the
										// declared groups out of the hand.
										finishTurn((Card) view);
									} else {
										showMessage(getString(StringIds.notYourTurn), true);
									}
								} else {
									showMessage(getString(StringIds.pickCardFirst), true);
								}

								renumberGroups();
								animateCardsLayout(0, 0);
								if (bonusApplied && selectedCards.size() > 0) {
									lowerSelectedCards();
								}
								break;
							}
						}

						// Not dropped on a target: the cross target is hidden and the tap or drag
						// toggles the card's selection.
						wrong.setVisibility(View.GONE);

						// A selected card is lowered and leaves the selection. After a drag, every
						// hand card first loses its touch listener; the animateCardsLayout call
						// below sets the listeners again.
						if (containsCard((Card) view)) {
							if (bonusApplied) {
								for (Card card : (ArrayList<Card>) players.get(0).getCardViews()) {
									card.setOnTouchListener(null);
								}
							}

							view.setY(view.getY() + GameUtils.scaleByDesign(15));
							removeCardFromList((Card) view, selectedCards);

							if (selectedCards.size() == 0) {
								findViewById(IdRes.groupButton).setVisibility(View.GONE);
								findViewById(IdRes.discardButton).setVisibility(View.GONE);
							}

							// One card left selected, with a card taken this turn and the hand not
							// locked, brings up the discard button.
							if (selectedCards.size() == 1 && !locked && cardPicked && myTurn) {
								findViewById(IdRes.discardButton).setVisibility(View.VISIBLE);
							}

						} else {

							// An unselected card is raised only when released within 100 ms of the
							// press; a longer hold without a drag leaves it as it was.
							if (Math.abs(SystemClock.elapsedRealtime()
									- lastClickTime) <= 100) {
								view.setY(view.getY() - GameUtils.scaleByDesign(15));
								selectedCards.add((Card) view);
								// Two or more selected cards bring up the group button.
								if (selectedCards.size() > 1) {
									findViewById(IdRes.groupButton).setVisibility(View.VISIBLE);
								}
								if (cardPicked && myTurn) {
									if (selectedCards.size() == 1)
										if (!locked)
											findViewById(IdRes.discardButton).setVisibility(View.VISIBLE);
										else {
											findViewById(IdRes.discardButton).setVisibility(View.GONE);
										}
									else {
										findViewById(IdRes.discardButton).setVisibility(View.GONE);
									}
								}

							}
						}

						// After a drag, the selection is lowered and the hand relaid so that the
						// card snaps into its new slot.
						if (bonusApplied) {
							if (selectedCards.size() > 0) {
								lowerSelectedCards();
							}
							renumberGroups();
							animateCardsLayout(0, 0);
							updateButtons();
						}

						// With nothing selected the add-here buttons go away; otherwise they show
						// on each group that holds none of the selected cards.
						if (selectedCards.size() == 0) {
							hideAddButtons();
							updateButtons();
						} else {
							updateAddButtons();
						}

						if (selectedCards.size() < 2) {
							findViewById(IdRes.groupButton).setVisibility(View.GONE);
						} else {
							findViewById(IdRes.groupButton).setVisibility(View.VISIBLE);
						}

						if (myTurn && cardPicked && selectedCards.size() == 1) {
							showLeftBubble();
						} else if (myTurn && cardPicked) {
							hideLeftBubble();
						}
						hideRightBubble();

					} catch (Exception e) {
						animateCardsLayout(0, 0);
						e.printStackTrace();
					}
					break;
				}
			}
			return true;
		}
	};

	/**
	 * Used instead of touchListener while selection allows it. Each press toggles a card in
	 * selection's own list and raises or lowers it by 10 design units; when selection is off, the
	 * touch is not consumed.
	 */
	View.OnTouchListener alternateTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Card card = (Card) v;
			if (!selection.isAllowSelection()) {
				return false;
			}
			// Only presses count; moves and releases are consumed without effect.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				if (selection.containsCard(card)) {
					card.setY(card.getY() + GameUtils.scaleByDesign(10));
					selection.getSelectedCards().remove(card);
					if (selection.getSelectedCards().size() == 0) {
						findViewById(IdRes.groupButton).setVisibility(View.GONE);
						findViewById(IdRes.discardButton).setVisibility(View.GONE);
					}
				} else {
					card.setY(card.getY() - GameUtils.scaleByDesign(10));
					selection.getSelectedCards().add(card);
					if (selection.getSelectedCards().size() > 1) {
						findViewById(IdRes.groupButton).setVisibility(View.VISIBLE);
					}
				}
			}
			return true;
		}
	};

	// The showButton route of the cross-target drop: declares with the one selected card.
	private void finishTurn() {
		// canDeclareWin needs exactly one selected card, and it rebuilds the group lists that
		// finishTurn(Card) then moves.
		if (canDeclareWin()) {
			finishTurn(selectedCards.get(0));
		}
	}

	// Declares with view as the card left out; the drop on the cross target and finishTurn() use it.
	private void finishTurn(Card view) {
		// Works like a throw on the tick target, except that the card goes to the open slot and
		// the seat is not advanced; the round continues from checkAutoMeld instead.
		hideLeftBubble();
		hideRightBubble();
		stopYourTurnTimer();
		players.get(0).removeCardView((Card) view);
		players.get(0).endReveal();
		myTurn = false;
		view.setScaleX(1.0F);
		view.setScaleY(1.0F);
		((Card) view).setCapAndRibbin(Card.DEFAULT_CAP);
		view.setOnTouchListener(null);

		// animateCardToOpenSlot puts the card on discardPile with cardClickListener but calls
		// neither advanceSeat nor dealCard.
		animateCardToOpenSlot((Card) view, 0);
		renumberGroups();
		animateCardsLayout(0, 0);

		// The lists read here come from the last canDeclareWin or checkWinCondition run, both of
		// which reset and refill them. A ready hand declares its pairs; any other hand declares
		// its rows and then its stacks.
		if (players.get(0).isReady()) {
			for (ArrayList pair : (ArrayList<ArrayList>) cardGroupManager.getCaptures()) {
				cardGroupManager.addDiscard(pair);
			}
		} else {
			for (ArrayList pair : (ArrayList<ArrayList>) cardGroupManager.getRows()) {
				cardGroupManager.addDiscard(pair);
			}
			for (ArrayList pair : (ArrayList<ArrayList>) cardGroupManager.getStacks()) {
				cardGroupManager.addDiscard(pair);
			}
		}
		// Removes the declared groups from the hand without hiding them and appends each to
		// cardQueue, which checkAutoMeld reads next.
		removeGroupsFromHand(false);
		checkAutoMeld();
		if (selectedCards != null)
			lowerSelectedCards();
	}

	/**
	 * Set in endRound's wrap-up and cleared by the score board's negative action; onClick does
	 * nothing while it is set.
	 */
	private boolean clicksBlocked = false;
	/**
	 * Returned by getLastPlayedCard.
	 */
	private Card hoveredCard = null;

	/**
	 * Selection used by alternateTouchListener. setSelection replaces both lists, so switching the
	 * mode on starts with nothing selected.
	 */
	private class SelectionState {
		int selectionType = 0;
		boolean allowSelection = false;
		ArrayList selectedCards = new ArrayList<>();
		ArrayList selectedList = new ArrayList<>();

		/**
		 * setSelectionMode passes its group id as the type.
		 */
		void setSelection(boolean allow, int type) {

			this.allowSelection = allow;
			this.selectionType = type;
			this.selectedList = new ArrayList<>();
			this.selectedCards = new ArrayList<>();
		}

		ArrayList getSelectedCards() {
			return this.selectedCards;
		}

		boolean isAllowSelection() {
			return this.allowSelection;
		}

		/**
		 * Matches with equals, unlike the outer containsCard, which compares unique ids.
		 */
		boolean containsCard(Card card) {
			Iterator it = getSelectedCards().iterator();
			while (it.hasNext()) {
				if (((Card) it.next()).equals(card)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Debug text listing the type, the flag and both lists.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("mTypeOfSelection = ");
			sb.append(this.selectionType);
			sb.append("\n, mAllowSelection = ");
			sb.append(this.allowSelection);
			sb.append("\n, selectedCards = ");
			sb.append(this.selectedCards.toString());
			sb.append("\n, selectedCards_list = ");
			sb.append(this.selectedList.toString());
			return sb.toString();
		}
	}

    /**
     * Gives the screen a fresh pileView and a fresh Timer for the blink task.
     */
    private void resetViews() {
        pileView = createCardBack();
        timer = new Timer();
    }

    /**
     * Returns X offsets centred on 0 and ascending left to right, for count cards spread across
     * 90% of the game width and spaced at most half a card width apart. Each pass appends the
     * positive offset and inserts its negative at the front.
     */
    private ArrayList calculateCardPositions(int count) {
        ArrayList values = new ArrayList();
        float total = (int) (GamePreferences.getGameWidth() * 0.9f);
        int w = getPlayerSize()[0] / 2;

        // Even count: spacing n is total / count, capped at w, and the offsets are ±(n*i + n/2).
        // With total 900, w 30 and 4 cards, n is 30 and the offsets are -45, -15, 15, 45.
        if (count % 2 == 0) {
            float n = total / count;
            if (n > w) n = w;

            for (int i = 0; i < count / 2; i++) {
                float x = (n * i) + n / 2;
                values.add(x);
                values.add(0, -x);
            }
        } else {
            // Odd count: a middle card at 0 and offsets ±n*(i+1). n stays w unless total / count
            // is at most w, in which case it becomes total / (count + 1). With total 900, w 30 and
            // 3 cards the offsets are -30, 0, 30.
            float n = w;
            if (!(total / count > w)) n = total / (count + 1);

            values.add(0f);
            for (int i = 0; i < count / 2; i++) {
                float x = (n * (i + 1));
                values.add(x);
                values.add(0, -x);
            }
        }
        return values;
    }

    /**
     * Builds the exit confirmation. The penalty shown is GameUtils.betMultiplier times betAmount,
     * formatted with formatCount.
     */
    private void showExitDialog() {
        PopupDialog dialog = new PopupDialog(this, "Are you sure",
                "Quiting ongoing game in the middle results in penalty of " + GameUtils.formatCount(GameUtils.betMultiplier * betAmount) + " Coins.", "Exit ", "Cancel", 0);
    }

    /*
    Returns the first adjacent pair of cards that share a suit and have consecutive ranks
    (a king followed by an ace counts), or null if there is none.
     */

    public static ArrayList findSuitedRun(ArrayList JokerRemovedCard) {
        {
            // Only neighbours in the list's current order are compared. For [5♥, 6♥, 9♣] it
            // returns [5♥, 6♥]; a list of fewer than two cards returns null. A new list is
            // returned and the input is not changed.
            ArrayList A = new ArrayList();
            for (int i = 0; i < JokerRemovedCard.size() - 1; i++) {

                if (((Card) JokerRemovedCard.get(i)).getSuit().equals(((Card) JokerRemovedCard.get(i + 1)).getSuit()) && (((Card) JokerRemovedCard.get(i)).getRank() + 1 == ((Card) JokerRemovedCard.get(i + 1)).getRank() || (((Card) JokerRemovedCard.get(i)).getRank() == 13 && ((Card) JokerRemovedCard.get(i + 1)).getRank() == 1))) {

                    A.add(JokerRemovedCard.get(i));
                    A.add(JokerRemovedCard.get(i + 1));

                    return A;
                }
            }
            return null;
        }

    }

    /**
     * Builds a fresh row of copies of the group's cards for the locked panel; the hand's own card
     * views are left where they are.
     */
    private FrameLayout buildCardLayout(ArrayList group) {
        final int h = getPlayerSize()[1];
        final int w = getPlayerSize()[0];
        int x = 0;
        FrameLayout l = (FrameLayout) getLayoutInflater().inflate(IntegerRes.cardGroup, null);
        int n = group.size();
        for (int i = 0; i < n; i++) {
            // With no usable card size, no card is added and an empty layout is returned.
            if (w <= 0 || h <= 0) continue;
            Card c = new Card(this);
            c.load(((Card) group.get(i)).getCardString(), h, w);
            c.copyFrom(((Card) group.get(i)));
            c.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
            c.setLayoutParams(p);
            p.gravity = Gravity.CENTER_VERTICAL;
            p.leftMargin = x;
            // cards overlap, each one shifted by 40% of a card width
            if (i != n - 1) x = (int) (x + w * .4f);
            c.prepare();
            c.setCapAndRibbin(Card.DEFAULT_CAP);
            c.setVisibility(View.VISIBLE);
            l.addView(c, p);
        }
        return l;
    }

    /*
    Like findSuitedRun, but also accepts a pair whose ranks differ by two.
     */
    public static ArrayList findSuitedRunWithGap(ArrayList JokerRemovedCard) {
        {
            // For 5♥ then 7♥ it returns both; for 5♥ then 8♥ it does not. As in findSuitedRun,
            // only neighbours are tested, and null means no pair was found.
            ArrayList A = new ArrayList();
            for (int i = 0; i < JokerRemovedCard.size() - 1; i++) {

                if (((Card) JokerRemovedCard.get(i)).getSuit().equals(((Card) JokerRemovedCard.get(i + 1)).getSuit()) && (((Card) JokerRemovedCard.get(i)).getRank() + 1 == ((Card) JokerRemovedCard.get(i + 1)).getRank() || ((Card) JokerRemovedCard.get(i)).getRank() + 2 == ((Card) JokerRemovedCard.get(i + 1)).getRank() || (((Card) JokerRemovedCard.get(i)).getRank() == 13 && ((Card) JokerRemovedCard.get(i + 1)).getRank() == 1))) {

                    A.add(JokerRemovedCard.get(i));
                    A.add(JokerRemovedCard.get(i + 1));

                    return A;
                }
            }
            return null;
        }

    }

    /**
     * Cuts seat 0's hand, in its current order, at each change of group id and wraps each run in a
     * GroupView. For ids [0, 0, 1] it makes one view for the first two cards and one for the last;
     * a one-card hand gives none.
     */
    private void buildCardGroups() {
        ArrayList lst = new ArrayList();

        if (addHereButtons.size() > 0) {
            addHereButtons.clear();
        }
        ArrayList handCards = new ArrayList(players.get(0).getCardViews());
        int groupId = 0;
        Card c;
        for (int i = 0; i < handCards.size(); i++) {
            c = (Card) handCards.get(i);
            if (i == 0) {
                groupId = c.getGroupId();
            } else {
                if (c.getGroupId() != groupId) {
                    // new group starts
                    addHereButtons.add(new GroupView(Playing.this, lst));
                    lst.clear();
                    groupId = c.getGroupId();
                }

                if (i == handCards.size() - 1) {
                    // last card in hand
                    lst.add(c);
                    addHereButtons.add(new GroupView(Playing.this, lst));
                    lst.clear();
                }
            }
            lst.add(c);
        }

    }

    /**
     * Wraps the seat index under "si" in a what-19 message; cardTimer's handler reads it back with
     * getInt and starts that seat's turn.
     */
    private void sendSelectedIndex(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("si", index);
            Message msg = new Message();
            msg.obj = json;
            msg.what = 19;
            Playing.cardTimer.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-empty draw pile. Until canDiscard is set, a non-joker on top is handed to
     * CardSlots.init and kept for the round, while a joker on top reshuffles the pile and checks
     * again.
     */
    private void shuffleUntilValidTop() {
        if (!canDiscard) {
            if (((Card) drawPile.get(drawPile.size() - 1)).getSuitInt() != Card.JOKER_SUIT) {
                canDiscard = true;
                CardSlots.init(this, ((Card) drawPile.get(drawPile.size() - 1)));
            } else {
                Collections.shuffle(drawPile);
                shuffleUntilValidTop();

            }
        }
    }

    /**
     * Hides the four fixed add-here views and every GroupView's button, then stops the bounces.
     */
    private void hideAddButtons() {
        findViewById(IdRes.addHereFirst).setVisibility(View.GONE);
        findViewById(IdRes.addHereSecond).setVisibility(View.GONE);
        findViewById(IdRes.addHereThird).setVisibility(View.GONE);
        findViewById(IdRes.addHereFourth).setVisibility(View.GONE);
        for (int i = 0; i < addHereButtons.size(); i++) {
            ((GroupView) addHereButtons.get(i)).getBtnAddHere().setVisibility(View.GONE);
        }
        cancelBounceAnimations();

    }

    /**
     * Flattens the map's group lists into one list and leaves the caller's map untouched. An
     * unfinished seat takes groups only while its total stays within three, so with one group
     * already held it gets at most two more; a finished seat takes them all.
     */
    private ArrayList collectPlayableCards(HashMap groups, int playerIndex) {
        HashMap group = new HashMap();
        group.putAll(groups);
        ArrayList A = new ArrayList();
        ArrayList B = new ArrayList();

        Iterator<Integer> iterator = group.keySet().iterator();

        while (iterator.hasNext()) {
            A.addAll(((Collection) group.get(iterator.next())));
        }
        if (!players.get(playerIndex).isFinished()) {
            for (ArrayList x : (ArrayList<ArrayList>) A) {
                // A group is admitted while the count before adding it is at most 2, so the total
                // never goes past 3.
                if (B.size() + players.get(playerIndex).groupCount() <= 2) {
                    B.add(x);
                } else {
                    break;
                }
            }
        } else {
            B.addAll(A);
        }

        return B;

    }

    /**
     * Creates both handlers; cardTimer is where each seat's turn actually begins.
     */
    private void initHandlers() {
        backHandler = new MagicHandler(this, "GameHandler");
        cardTimer = new MagicHandler(this, "PlayingHandler") {
            @Override
            public void handleMessage(Message msg) {
                // what 13 plays the coin sound, disables the pick-card buttons and shows the
                // "coins" value above seat 0's amount; a parse failure shows 0.
                if (msg.what == 13) {
                    SoundManager.getInstance(Playing.this).playSound(SoundManager.soundCoin);
                    setButtonsEnabled(false);
                    long c = 0;
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        c = obj.getLong("coins");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showScorePopup(c);
                } else if (msg.what == 19) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        final int i = json.getInt("si");
                        // The seat's pulse starts. For seat 0 the top frame is scaled before the
                        // callback; other seats get the callback at once.
                        players.get(i).startPulse();
                        playScaleAnimation(i, new AnimationCallback() {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                if (i == 0) {
                                    // Seat 0 only gets its turn with cards in hand: the hints, the
                                    // turn text, the five-second hint timer and an optional 100 ms
                                    // vibration, then myTurn is set and the buttons are updated.
                                    if (players.get(i).getCardViews().size() > 0) {
                                        startPulseAnimation();
                                        showLeftBubble();
                                        ((TextView) findViewById(IdRes.turnInfoText)).setText(getResources().getString(StringIds.yourTurn));
                                        startYourTurnTimer(true);
                                        if (GamePreferences.isVibration() && getSystemService(VIBRATOR_SERVICE) != null)
                                            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                                        myTurn = true;
                                        updateButtons();
                                    }
                                } else {
                                    if (players.get(i).getCardViews().size() > 0) {
                                        // An opponent groups its hand first and then looks at the
                                        // top discard, so the discard pile must not be empty here;
                                        // revealNextCard puts the first card there before the
                                        // first turn.
                                        sortHandByGroups(i);
                                        Card discard = (Card) discardPile.get(discardPile.size() - 1);
                                        // The discard is taken if it raises the hand's score while
                                        // the seat is not ready, if it is a joker-suit card, or if
                                        // the seat is finished and the card is wild; otherwise the
                                        // seat draws from the pile.
                                        boolean willImprove = improvesScore(i, discard) && !players.get(i).isReady();
                                        boolean wantToFinish = players.get(i).isFinished() && Card.isWildCard(discard);
                                        if (willImprove || discard.getSuitInt() == Card.JOKER_SUIT || wantToFinish) {
                                            players.get(i).beginReveal();
                                            discardToPlayer(i);
                                        } else {
                                            players.get(i).beginReveal();
                                            dealCardToPlayer(i);
                                        }
                                    }
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
    }

    private FrameLayout mainFrame;

    private ImageView imageView;

    /**
     * Returns true if {@code card} is already in {@link #selectedCards}.
     * Compares by unique ID so two copies of the same face value are treated
     * independently.
     *
     * @param card card to search for
     * @return true if present in selectedCards
     */
    private boolean containsCard(Card card) {
        for (Card c : (ArrayList<Card>) selectedCards) {
            if (c.getUniqueId() == card.getUniqueId()) return true;
        }
        return false;
    }

    /**
     * Checks whether adding {@code newCard} to the seat's hand would increase
     * the Marriage score.
     *
     * @param seat    seat index
     * @param newCard card to test
     * @return true if hand score would increase with this card
     */
    public static boolean improvesScore(int seat, Card newCard) {
        ArrayList tmp = new ArrayList();
        tmp.addAll(players.get(seat).getCardViews());
        // The hand is scored as it is and again with the card added; an equal score counts as no
        // improvement.
        int before = Card.score(tmp, seat);
        tmp.clear();
        tmp.addAll(players.get(seat).getCardViews());
        tmp.add(newCard);
        int after = Card.score(tmp, seat);
        return after > before;
    }

    /**
     * Finds the views of five seats, keeps the ones the table size uses, wraps each in a
     * HandPanel, and fills in names, chips and avatars.
     */
    private void setupPlayers() {

        // ── Collect seat views ────────────────────────────────────────────────
        FrameLayout[] bottoms  = new FrameLayout[5];
        bottoms[0]             = findViewById(IdRes.seatLayout0);
        bottoms[1]             = findViewById(IdRes.seatLayout1);
        bottoms[2]             = findViewById(IdRes.seatLayout2);
        bottoms[3]             = findViewById(IdRes.seatLayout3);
        bottoms[4]             = findViewById(IdRes.seatLayout4);
        FrameLayout[] tops     = new FrameLayout[5];
        tops[0]                = findViewById(IdRes.seatTop0);
        tops[1]                = findViewById(IdRes.seatTop1);
        tops[2]                = findViewById(IdRes.seatTop2);
        tops[3]                = findViewById(IdRes.seatTop3);
        tops[4]                = findViewById(IdRes.seatTop4);
        TextView[] names       = new TextView[5];
        names[0]               = findViewById(IdRes.seatName0);
        names[1]               = findViewById(IdRes.seatName1);
        names[2]               = findViewById(IdRes.seatName2);
        names[3]               = findViewById(IdRes.seatName3);
        names[4]               = findViewById(IdRes.seatName4);
        LinearLayout[] pops    = new LinearLayout[5];
        pops[0]                = findViewById(IdRes.seatPopup0);
        pops[1]                = findViewById(IdRes.seatPopup1);
        pops[2]                = findViewById(IdRes.seatPopup2);
        pops[3]                = findViewById(IdRes.seatPopup3);
        pops[4]                = findViewById(IdRes.seatPopup4);
        ImageView[] selects    = new ImageView[5];
        selects[0]             = findViewById(IdRes.seatSelect0);
        selects[1]             = findViewById(IdRes.seatSelect1);
        selects[2]             = findViewById(IdRes.seatSelect2);
        selects[3]             = findViewById(IdRes.seatSelect3);
        selects[4]             = findViewById(IdRes.seatSelect4);
        TextView[] coins       = new TextView[5];
        coins[0]               = findViewById(IdRes.seatCoins0);
        coins[1]               = findViewById(IdRes.seatCoins1);
        coins[2]               = findViewById(IdRes.seatCoins2);
        coins[3]               = findViewById(IdRes.seatCoins3);
        coins[4]               = findViewById(IdRes.seatCoins4);
        FrameLayout[] cas      = new FrameLayout[5];
        cas[0]                 = findViewById(IdRes.seatCardArea0);
        cas[1]                 = findViewById(IdRes.seatCardArea1);
        cas[2]                 = findViewById(IdRes.seatCardArea2);
        cas[3]                 = findViewById(IdRes.seatCardArea3);
        cas[4]                 = findViewById(IdRes.seatCardArea4);
        RecyclerView[] crs     = new RecyclerView[5];
        crs[0]                 = findViewById(IdRes.seatCardList0);
        crs[1]                 = findViewById(IdRes.seatCardList1);
        crs[2]                 = findViewById(IdRes.seatCardList2);
        crs[3]                 = findViewById(IdRes.seatCardList3);
        crs[4]                 = findViewById(IdRes.seatCardList4);
        TextView[] pts         = new TextView[5];
        pts[0]                 = findViewById(IdRes.seatPoints0);
        pts[1]                 = findViewById(IdRes.seatPoints1);
        pts[2]                 = findViewById(IdRes.seatPoints2);
        pts[3]                 = findViewById(IdRes.seatPoints3);
        pts[4]                 = findViewById(IdRes.seatPoints4);
        FrameLayout[] tfs      = new FrameLayout[5];
        tfs[0]                 = findViewById(IdRes.seatFrame0);
        tfs[1]                 = findViewById(IdRes.seatFrame1);
        tfs[2]                 = findViewById(IdRes.seatFrame2);
        tfs[3]                 = findViewById(IdRes.seatFrame3);
        tfs[4]                 = findViewById(IdRes.seatFrame4);
        RoundedImageView[] pics = new RoundedImageView[5];
        pics[0]                 = findViewById(IdRes.seatAvatar0);
        pics[1]                 = findViewById(IdRes.seatAvatar1);
        pics[2]                 = findViewById(IdRes.seatAvatar2);
        pics[3]                 = findViewById(IdRes.seatAvatar3);
        pics[4]                 = findViewById(IdRes.seatAvatar4);
        ImageView[] tops2         = new ImageView[5];
        tops2[0]                  = findViewById(IdRes.seatIcon0);
        tops2[1]                  = findViewById(IdRes.seatIcon1);
        tops2[2]                  = findViewById(IdRes.seatIcon2);
        tops2[3]                  = findViewById(IdRes.seatIcon3);
        tops2[4]                  = findViewById(IdRes.seatIcon4);
        // ── Remap array slots by player count ─────────────────────────────────
        if (playerCount == 4) {
            // Drop slot 4 for a 4-player table
            FrameLayout[] b = {findViewById(IdRes.seatLayout0), findViewById(IdRes.seatLayout1),
                    findViewById(IdRes.seatLayout2), findViewById(IdRes.seatLayout3)};
            FrameLayout[] t = {findViewById(IdRes.seatTop0), findViewById(IdRes.seatTop1),
                    findViewById(IdRes.seatTop2), findViewById(IdRes.seatTop3)};
            TextView[] n    = {findViewById(IdRes.seatName0), findViewById(IdRes.seatName1),
                    findViewById(IdRes.seatName2), findViewById(IdRes.seatName3)};
            LinearLayout[] p = {findViewById(IdRes.seatPopup0), findViewById(IdRes.seatPopup1),
                    findViewById(IdRes.seatPopup2), findViewById(IdRes.seatPopup3)};
            ImageView[] s   = {findViewById(IdRes.seatSelect0), findViewById(IdRes.seatSelect1),
                    findViewById(IdRes.seatSelect2), findViewById(IdRes.seatSelect3)};
            TextView[] c    = {findViewById(IdRes.seatCoins0), findViewById(IdRes.seatCoins1),
                    findViewById(IdRes.seatCoins2), findViewById(IdRes.seatCoins3)};
            FrameLayout[] ca = {findViewById(IdRes.seatCardArea0), findViewById(IdRes.seatCardArea1),
                    findViewById(IdRes.seatCardArea2), findViewById(IdRes.seatCardArea3)};
            RecyclerView[] rv = {findViewById(IdRes.seatCardList0), findViewById(IdRes.seatCardList1),
                    findViewById(IdRes.seatCardList2), findViewById(IdRes.seatCardList3)};
            TextView[] pt   = {findViewById(IdRes.seatPoints0), findViewById(IdRes.seatPoints1),
                    findViewById(IdRes.seatPoints2), findViewById(IdRes.seatPoints3)};
            FrameLayout[] tf = {findViewById(IdRes.seatFrame0), findViewById(IdRes.seatFrame1),
                    findViewById(IdRes.seatFrame2), findViewById(IdRes.seatFrame3)};
            RoundedImageView[] pc = {findViewById(IdRes.seatAvatar0), findViewById(IdRes.seatAvatar1),
                    findViewById(IdRes.seatAvatar2), findViewById(IdRes.seatAvatar3)};
            ImageView[] tp = {findViewById(IdRes.seatIcon0), findViewById(IdRes.seatIcon1),
                    findViewById(IdRes.seatIcon2), findViewById(IdRes.seatIcon3)};

            // Array index i becomes seat i, so with four players seats 0 to 3 use layouts 0 to 3
            // and layout 4 is hidden.
            bottoms = b; tops = t; names = n; pops = p; selects = s;
            coins = c; cas = ca; crs = rv; pts = pt; tfs = tf;
            pics = pc; tops2 = tp;

            ((FrameLayout.LayoutParams) findViewById(IdRes.seatLayout3)
                    .getLayoutParams()).bottomMargin = GameUtils.scaleByDesign(30);
            findViewById(IdRes.seatLayout4).setVisibility(View.GONE);

        } else if (playerCount == 3) {
            // Three players use layouts 0, 2 and 3, so seat 1 sits in layout 2 and seat 2 in
            // layout 3.
            FrameLayout[] b = {findViewById(IdRes.seatLayout0), findViewById(IdRes.seatLayout2), findViewById(IdRes.seatLayout3)};
            FrameLayout[] t = {findViewById(IdRes.seatTop0), findViewById(IdRes.seatTop2), findViewById(IdRes.seatTop3)};
            TextView[] n    = {findViewById(IdRes.seatName0), findViewById(IdRes.seatName2), findViewById(IdRes.seatName3)};
            LinearLayout[] p = {findViewById(IdRes.seatPopup0), findViewById(IdRes.seatPopup2), findViewById(IdRes.seatPopup3)};
            ImageView[] s   = {findViewById(IdRes.seatSelect0), findViewById(IdRes.seatSelect2), findViewById(IdRes.seatSelect3)};
            TextView[] c    = {findViewById(IdRes.seatCoins0), findViewById(IdRes.seatCoins2), findViewById(IdRes.seatCoins3)};
            FrameLayout[] ca = {findViewById(IdRes.seatCardArea0), findViewById(IdRes.seatCardArea2), findViewById(IdRes.seatCardArea3)};
            RecyclerView[] rv = {findViewById(IdRes.seatCardList0), findViewById(IdRes.seatCardList2), findViewById(IdRes.seatCardList3)};
            TextView[] pt   = {findViewById(IdRes.seatPoints0), findViewById(IdRes.seatPoints2), findViewById(IdRes.seatPoints3)};
            FrameLayout[] tf = {findViewById(IdRes.seatFrame0), findViewById(IdRes.seatFrame2), findViewById(IdRes.seatFrame3)};
            RoundedImageView[] pc = {findViewById(IdRes.seatAvatar0), findViewById(IdRes.seatAvatar2), findViewById(IdRes.seatAvatar3)};
            ImageView[] tp = {findViewById(IdRes.seatIcon0), findViewById(IdRes.seatIcon2), findViewById(IdRes.seatIcon3)};

            // Reassign to method-level arrays
            bottoms = b; tops = t; names = n; pops = p; selects = s;
            coins = c; cas = ca; crs = rv; pts = pt; tfs = tf;
            pics = pc; tops2 = tp;

            ((FrameLayout.LayoutParams) findViewById(IdRes.seatLayout3)
                    .getLayoutParams()).bottomMargin = GameUtils.scaleByDesign(30);
            // Layout 0 gets no top margin and a 30-unit bottom margin, the same bottom margin that
            // layout 3 gets.
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) findViewById(IdRes.seatLayout0).getLayoutParams();
            fp.topMargin    = GameUtils.scaleByDesign(0);
            fp.bottomMargin = GameUtils.scaleByDesign(30);
            findViewById(IdRes.seatLayout1).setVisibility(View.GONE);
            findViewById(IdRes.seatLayout4).setVisibility(View.GONE);

        } else if (playerCount == 2) {
            // Two players use layouts 0 and 3; layouts 1, 2 and 4 are hidden.
            FrameLayout[] b = {findViewById(IdRes.seatLayout0), findViewById(IdRes.seatLayout3)};
            FrameLayout[] t = {findViewById(IdRes.seatTop0), findViewById(IdRes.seatTop3)};
            TextView[] n    = {findViewById(IdRes.seatName0), findViewById(IdRes.seatName3)};
            LinearLayout[] p = {findViewById(IdRes.seatPopup0), findViewById(IdRes.seatPopup3)};
            ImageView[] s   = {findViewById(IdRes.seatSelect0), findViewById(IdRes.seatSelect3)};
            TextView[] c    = {findViewById(IdRes.seatCoins0), findViewById(IdRes.seatCoins3)};
            FrameLayout[] ca = {findViewById(IdRes.seatCardArea0), findViewById(IdRes.seatCardArea3)};
            RecyclerView[] rv = {findViewById(IdRes.seatCardList0), findViewById(IdRes.seatCardList3)};
            TextView[] pt   = {findViewById(IdRes.seatPoints0), findViewById(IdRes.seatPoints3)};
            FrameLayout[] tf = {findViewById(IdRes.seatFrame0), findViewById(IdRes.seatFrame3)};
            RoundedImageView[] pc = {findViewById(IdRes.seatAvatar0), findViewById(IdRes.seatAvatar3)};
            ImageView[] tp = {findViewById(IdRes.seatIcon0), findViewById(IdRes.seatIcon3)};

            bottoms = b; tops = t; names = n; pops = p; selects = s;
            coins = c; cas = ca; crs = rv; pts = pt; tfs = tf;
            pics = pc; tops2 = tp;

            ((FrameLayout.LayoutParams) findViewById(IdRes.seatLayout3)
                    .getLayoutParams()).bottomMargin = GameUtils.scaleByDesign(30);
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) findViewById(IdRes.seatLayout0).getLayoutParams();
            fp.topMargin    = GameUtils.scaleByDesign(0);
            fp.bottomMargin = GameUtils.scaleByDesign(30);
            findViewById(IdRes.seatLayout1).setVisibility(View.GONE);
            findViewById(IdRes.seatLayout2).setVisibility(View.GONE);
            findViewById(IdRes.seatLayout4).setVisibility(View.GONE);
        }

        // ── Instantiate HandPanel per seat ────────────────────────────────────
        for (int i = 0; i < playerCount; i++) {
            // Any count other than 2, 3 or 4 keeps the five arrays as found, and the loop uses
            // their first playerCount entries.
            HandPanelViews pwi = new HandPanelViews(bottoms[i], tops[i], names[i], pops[i], selects[i], coins[i],
                    cas[i], crs[i], pts[i], tfs[i], pics[i], tops2[i]);
            players.put(i, new HandPanel(this, i, pwi));
        }

        // ── Shuffle icon pool and assign to opponents ─────────────────────────
        ArrayList<Integer> idx = new ArrayList<>();
        // A shuffled list of icon indices gives each opponent a different name, icon and slot,
        // since idx holds each index once. GameUtils.playerNames is indexed with the same values.
        for (int i = 0; i < GameUtils.iconIds.length; i++) idx.add(i);
        Collections.shuffle(idx);

        // Slot 0 is always the local human player
        players.get(0).setAmount(GamePreferences.getChips());
        players.get(0).setPlayerName(GamePreferences.getUserName());
        ImageLoader.loadPreferredImage(this, players.get(0).getViews().getAvatar());
        players.get(0).setPulseAnimator(new PulseRingAnimator(this, players.get(0).getViews().getTopFrame()));

        int size = players.size();
        for (int i = 1; i < size; i++) {
            // Random chip count: 25–49 units × bet multiplier
            players.get(i).setAmount((new Random().nextInt(25) + 25) * (betAmount * 50L));
            players.get(i).setPlayerName(GameUtils.playerNames[idx.get(i)]);
            players.get(i).setAvatarIcon(GameUtils.iconIds[idx.get(i)]);
            players.get(i).setSelectedSlot(idx.get(i));
            players.get(i).setPulseAnimator(new PulseRingAnimator(this, players.get(i).getViews().getTopFrame()));
        }
    }

    /**
     * Returns true and redirects to Splash if a process ID was stored and it
     * differs from the current process ID.
     */
    private boolean checkProcessChanged() {
        // A nonzero stored value that differs from this process's ID sends the app back to Splash,
        // while zero is read as nothing stored and skips the check. The value is the
        // process id that Splash stored, compared directly with Process.myPid().
        if (GamePreferences.getProfileId() != 0 && GamePreferences.getProfileId() != android.os.Process.myPid()) {
            if (GameUtils.debugLogging)
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            finishAffinity();
            startActivity(new Intent(this, Splash.class));
            return true;
        }
        return false;
    }

	/**
	 * animateCardsLayout flips a card only when its first argument equals this value.
	 */
	public static int revealMode = MODE_SECOND;
	private boolean discardEnabled = false;

	/**
	 * The first argument is compared with revealMode, and the second is the index of the card to
	 * flip. The hand is sorted and renumbered, stray single cards are merged into one group, and
	 * each card animates to its slot with the touch listener the selection state calls for.
	 */
	final void animateCardsLayout(int playerSeat, int flipAtCardIndex) {
		if (players.get(0).getCardViews().size() > 0) {
			players.get(0).setCardViews(sortByGroupId(players.get(0).getCardViews()));
			renumberGroups();

			// cards that stand alone between other groups get a group of their own
			ArrayList<Card> list = new ArrayList<>();
			// Neighbours are read, so this needs at least two cards. For ids [0, 1, 2, 2] the
			// first two cards are listed, because each differs from every neighbour it has.
			if (players.get(0).getCardViews().size() > 1) {
				for (int i = 0; i < players.get(0).getCardViews().size(); i++) {
					if (i == players.get(0).getCardViews().size() - 1) {
						if (players.get(0).getCardViews().get(i).getGroupId() != players.get(0).getCardViews().get(i - 1).getGroupId()) {
							list.add(players.get(0).getCardViews().get(i));
							if (GameUtils.debugLogging) {
								GameUtils.logDebug("Testing____", "ReArrangeCardsOnGroupChange: -->" + i);
							}
						}
					}
					else if (i != 0) {
						if (i != players.get(0).getCardViews().size() - 1) {
							if (players.get(0).getCardViews().get(i).getGroupId() != players.get(0).getCardViews().get(i - 1).getGroupId() && players.get(0).getCardViews().get(i).getGroupId() != players.get(0).getCardViews().get(i + 1).getGroupId()) {
								list.add(players.get(0).getCardViews().get(i));
								if (GameUtils.debugLogging) {
									GameUtils.logDebug("Testing____", "ReArrangeCardsOnGroupChange: -->" + i);
								}
							}
						}
					}
					if (i == 0 && players.get(0).getCardViews().get(i).getGroupId() != players.get(0).getCardViews().get(i + 1).getGroupId()) {
						list.add(players.get(0).getCardViews().get(i));
						if (GameUtils.debugLogging) {
							GameUtils.logDebug("Testing____", "ReArrangeCardsOnGroupChange: -->" + i);
						}
					}
				}
			}
			// All listed cards get the same id, one above getTopCard's, so the stray cards become
			// one group.
			if (!list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setGroupId(players.get(0).getTopCard().getGroupId() + 1);
				}
			}
		}
		// Renumbering and sorting again keeps the ids consecutive and in order after that merge.
		renumberGroups();
		players.get(0).setCardViews(sortByGroupId(players.get(0).getCardViews()));
		int n = players.get(0).getCardViews().size();
		if (n > 0) {
			cardXs = computeXPositions(n, true);
			cardPositions = computeXPositions(n, false);
			try {
				// addHereButtons is rebuilt before the cards move; layoutGroups rebuilds it again
				// from the settled X positions.
				buildCardGroups();

				for (int i = 0; i < n; i++) {

					Card tile = players.get(0).getCardViews().get(i);

					int index = i;
					tile.setVisibility(View.VISIBLE);

					tile.setCapAndRibbin(Card.CAP_IN_HAND);
					if (!selection.isAllowSelection()) {
						tile.setOnTouchListener(touchListener);
					}
					else {
						tile.setOnTouchListener(alternateTouchListener);
					}

					tile.bringToFront();
					ObjectAnimator trX = ObjectAnimator.ofFloat(tile, View.X, (float) cardXs[index]);
					ObjectAnimator trY = ObjectAnimator.ofFloat(tile, View.Y, (float) cardPositions[index]);

					// Rotation goes back to 0 and scale back to 1 together with the move.
					ObjectAnimator rotAnim = ObjectAnimator.ofFloat(tile, View.ROTATION, 0F);

					// At the end of each card's X animation the card is snapped to its slot if
					// that index still exists, since the hand can shrink while the animation runs.
					trX.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {

							super.onAnimationEnd(animation);
							if (index < players.get(0).getCardViews().size()) {
								tile.setX((float) cardXs[index]);
								tile.setY((float) cardPositions[index]);
							}
							updateButtons();

							if (selectedCards.size() > 0) {
								lowerSelectedCards();
							}

							// The last card's end clears busy and runs layoutGroups, which reads
							// the cards' final X values.
							if (index == n - 1) {
								busy = false;

								layoutGroups();

							}
						}

					});

					ObjectAnimator scaleY = ObjectAnimator.ofFloat(tile, View.SCALE_Y, (float) 1F);
					ObjectAnimator scaleX = ObjectAnimator.ofFloat(tile, View.SCALE_X, (float) 1F);
					AnimatorSet scaleXY = new AnimatorSet();
					scaleXY.setDuration(350);
					scaleXY.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {

							super.onAnimationEnd(animation);

							// Flips only the card at flipAtCardIndex, and only when the first
							// argument equals revealMode. The face is shown 250 ms into the 500 ms
							// turn, when the card is edge on.
							if (playerSeat == revealMode) {
								if (index == flipAtCardIndex) {

									ObjectAnimator animFlipHorizontal = ObjectAnimator.ofFloat(tile, View.ROTATION_Y,
											-180F, 0F).setDuration(500);
									animFlipHorizontal.addListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationStart(Animator animation) {

											super.onAnimationStart(animation);
											if (backHandler != null) {
												backHandler.runDelayed(
														new Runnable() {
															@Override
															public void run() {
																runOnUiThread(
																		new Runnable() {
																			@Override
																			public void run() {
																				tile.reveal();
																			}
																		});
															}
														}, 250);
											}

										}
									});
									animFlipHorizontal.start();
								}
							}
						}
					});
					// The pair (-1, -1) shows every card's face at once, without a flip.
					if (playerSeat == -1 && flipAtCardIndex == -1) {
						tile.reveal();
					}
					scaleXY.playTogether(trX, trY, rotAnim, scaleX, scaleY);
					scaleXY.start();

				}
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Linear step for the coin counters: fraction 0.25 from 0 to 1000 gives 250.
	 */
	private static Long interpolateLong(float fraction, Long startValue, Long endValue) {
		return startValue + (long) (fraction * (endValue - startValue));
	}

	/**
	 * Sets the stored coin cut to betAmount * 50, sends each opponent's dealt cards to its card
	 * area at half size and half alpha, and lays seat 0's cards into their slots, each card 50 ms
	 * after the one before.
	 */
	private void animateInitialDeal() {
		addRewardPoints();
		int n = players.get(0).getCardViews().size();
		int[] coords = new int[2];
		// xs and ys are the slot X and Y values for seat 0's cards, as computeXPositions returns
		// them.
		float[] xs = computeXPositions(n, true);
		float[] ys = computeXPositions(n, false);

		if (GameUtils.debugLogging) {
			GameUtils.logDebug("JAINIL__TEST", "ReArrangeCardsOnGameStart: ");
		}
		for (int p = 0; p < playerCount; p++) {
			// coords is refilled with each seat's card-area position in window coordinates.
			players.get(p).getViews().getCardArea().getLocationInWindow(coords);
			if (p != 0) {
				for (int i = 0; i < players.get(p).getCardViews().size(); i++) {
					if (GameUtils.debugLogging) {
						GameUtils.logDebug("JAINIL__TEST", "ROBOT: " + p);
					}

					Card okCard = players.get(p).getCardViews().get(i);

					okCard.setVisibility(View.VISIBLE);
					okCard.bringToFront();

					ObjectAnimator trX = ObjectAnimator.ofFloat(okCard, View.X,
							coords[0] - getPlayerSize()[0] / 4F);
					ObjectAnimator trY = ObjectAnimator.ofFloat(okCard, View.Y,
							coords[1] - getPlayerSize()[1] / 4F);

					ObjectAnimator trXSca = ObjectAnimator.ofFloat(okCard, View.SCALE_X, 0.5F);
					ObjectAnimator trYSca = ObjectAnimator.ofFloat(okCard, View.SCALE_Y, 0.5F);
					ObjectAnimator trXAlp = ObjectAnimator.ofFloat(okCard, View.ALPHA, 0.5F);

					AnimatorSet scaleXY = new AnimatorSet();
					scaleXY.setInterpolator(new LinearInterpolator());
					scaleXY.playTogether(trX, trY, trXSca, trYSca, trXAlp);
					scaleXY.setDuration(400);
					// With 21 cards, the last card starts 1050 ms in.
					scaleXY.setStartDelay((i + 1) * 50);
					scaleXY.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {

							super.onAnimationEnd(animation);
							// An opponent's dealt cards are hidden once they arrive.
							okCard.setVisibility(View.GONE);
						}
					});

					scaleXY.start();
				}
			}
			else {
				for (int i = 0; i < players.get(p).getCardViews().size(); i++) {
					if (GameUtils.debugLogging) {
						GameUtils.logDebug("JAINIL__TEST", "Bottom: ");
					}

					Card okCard = players.get(p).getCardViews().get(i);
					okCard.setVisibility(View.VISIBLE);
					okCard.bringToFront();
					final int index = i;

					ObjectAnimator trX = ObjectAnimator.ofFloat(okCard, View.X, xs[i]);
					ObjectAnimator trY = ObjectAnimator.ofFloat(okCard, View.Y, ys[i]);

					ObjectAnimator trXSca = ObjectAnimator.ofFloat(okCard, View.SCALE_X, 1F);
					ObjectAnimator trYSca = ObjectAnimator.ofFloat(okCard, View.SCALE_Y, 1F);
					ObjectAnimator trXAlp = ObjectAnimator.ofFloat(okCard, View.ALPHA, 1F);

					AnimatorSet scaleXY = new AnimatorSet();
					scaleXY.setInterpolator(new LinearInterpolator());
					scaleXY.playTogether(trX, trY, trXSca, trYSca, trXAlp);
					scaleXY.setDuration(300);
					scaleXY.setStartDelay((i + 1) * 50);
					scaleXY.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {

							super.onAnimationEnd(animation);

							// Seat 0's last card ends the deal, and 150 ms later animateDealCards
							// turns the hand face up.
							if (index == n - 1) {
								if (GameUtils.debugLogging) {
									GameUtils.logDebug("JAINIL__TEST", "MakeOpenDackCard-------------------: ");
								}
								if (backHandler != null) {
									backHandler.runDelayed(
											new Runnable() {
												@Override
												public void run() {
													animateDealCards();
												}
											}, 150);
								}
							}
						}
					});

					scaleXY.start();
				}
			}
		}
	}

	/**
	 * Builds a seat's score label in labelContainer showing the seat's winnings. It stays hidden
	 * and is placed at the seat's card area 100 ms later, once the layout has positions.
	 */
	private FrameLayout createPlayerLabel(int playerSeat) {
		final FrameLayout container = (FrameLayout) getLayoutInflater()
				.inflate(IntegerRes.scoreLabel, null, true);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(lp);
		FrameLayout fl = (FrameLayout) findViewById(IdRes.labelContainer);
		fl.addView(container);
		TextView labelWin = (TextView) container.findViewById(IdRes.labelWin);
		TextView labelLose = (TextView) container.findViewById(IdRes.labelLose);

		// Sizes are half the design sizes. If scaleByDesign(35) returns 35, h is 17, so the lose
		// label is 54 wide with margins of 4 and 22; the win label is worked out from 51 in the
		// same way.
		float scale = 0.5f;
		int h = (int) (GameUtils.scaleByDesign(35) * scale);
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) labelLose
				.getLayoutParams();
		flp.width = 113 * h / 35;
		flp.height = h;
		flp.leftMargin = 10 * h / 35;
		flp.topMargin = 47 * h / 35;
		h = (int) (GameUtils.scaleByDesign(51) * scale);
		flp = (FrameLayout.LayoutParams) labelWin.getLayoutParams();
		flp.width = 159 * h / 51;
		flp.height = h;

		labelWin.setPadding(GameUtils.scaleByDesign(12), 0, 0, 0);
		GameUtils.applyTextStyle(14, labelWin);
		GameUtils.applyTextStyle(14, labelLose);
		labelLose.setVisibility(View.GONE);
		labelWin.setText(GameUtils.formatCount(players.get(playerSeat).getWinnings()));

		container.setVisibility(View.INVISIBLE);
		if (backHandler != null) {
			backHandler.runDelayed(
					new Runnable() {
						@Override
						public void run() {
							int[] cords = new int[2];

							players.get(playerSeat).getViews().getCardArea()
									.getLocationInWindow(cords);
							// Placed 7 units left of the card area's window position.
							container.setX(cords[0] - GameUtils.scaleBy719(7));
							container.setY(cords[1]);
						}
					}, 100);
		}

		return container;
	}

	/**
	 * Seat 0's declare throw: the card moves to openCardSlot and joins discardPile as the move
	 * starts. No turn is advanced from here.
	 */
	private void animateCardToOpenSlot(final Card card, final int seat) {
		cardPicked = false;

		hintShown = false;
		final int duration = (int) animDurationMs;
		ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(card, View.ALPHA,
				card.getAlpha(), 1F);

		ObjectAnimator trY = ObjectAnimator.ofFloat(card, View.Y,
				findViewById(IdRes.openCardSlot).getY());
		ObjectAnimator trX = ObjectAnimator.ofFloat(card, View.X,
				findViewById(IdRes.openCardSlot).getX());

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, View.SCALE_Y,
				1F);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, View.SCALE_X,
				1F);
		AnimatorSet scaleXY = new AnimatorSet();
		scaleXY.playTogether(trY, trX, scaleY, scaleX, animFadeIn);
		scaleXY.setDuration(duration);
		scaleXY.setInterpolator(new LinearInterpolator());
		scaleXY.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				super.onAnimationEnd(animation);

			}

			@Override
			public void onAnimationStart(Animator animation) {

				super.onAnimationStart(animation);
				card.setVisibility(View.VISIBLE);

				// A non-negative seat has the card removed from its hand model.
				if (seat >= 0) {
					players.get(seat).removeCardView(card);
				}
				// From here the card is the top of the discard pile and can be clicked back
				// through cardClickListener.
				discardPile.add(card);
				card.setOnClickListener(cardClickListener);

				card.setCapAndRibbin(Card.CAP_THROWN);
			}
		});
		scaleXY.start();

	}

	/**
	 * Opens the score board after 1100 ms. Its positive action flags HomeScreen.showResultPending
	 * and leaves; its negative action leaves when chips are at most betAmount * 50 and otherwise
	 * plays again.
	 */
	private void showResultDialog() {
		if (backHandler != null) {
			backHandler.runDelayed(
					new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < playerCount; i++) {
							}
						}
					}, 1100);
		}
		if (backHandler != null) {
			backHandler.runDelayed(
					new Runnable() {
						@Override
						public void run() {
							controller = new ScoreBoardDialog(Playing.this)
									.setOnPositiveListener(new AbstractCallback() {

										@Override
										public void onEvent() {

											super.onEvent();
											HomeScreen.showResultPending = true;
											dismissDialogs();
											exitGame();
										}
									})
									.setOnNegativeListener(new AbstractCallback() {

										@Override
										public void onEvent() {

											super.onEvent();
											clicksBlocked = false;
											// With betAmount 10 the limit is 500: 500 chips send
											// message 11 to HomeScreen and leave the table, while
											// 501 start another round.
											if (GamePreferences
													.getChips() <= betAmount * 50) {
												Message msg = new Message();
												msg.what = 11;
												HomeScreen.messageHandler
														.sendMessage(msg);
												dismissDialogs();
												exitGame();
											} else {
												playAgain();
											}
										}
									});

						}
					}, 1100);
		}


	}

	// Plays another round at this table (the score board's negative button).
	void playAgain() {
		// The reset runs in the helper's completion callback, whatever isAdAvailable holds:
		// dialogs closed, message hidden, table cleared and a new round started.
		GameUtils
				.getHelper(Playing.this,
						getApplicationContext())
				.execute(new CompletionCallback() {

					@Override
					public void onComplete(boolean isAdAvailable) {

						super.onComplete(isAdAvailable);
						dismissDialogs();
						hideStatusText();
						resetTable();
						resetRound();
					}
				});
	}

	/**
	 * Moves a thrown card to discardSlot in 350 ms. At the start the card leaves the given seat's
	 * hand and becomes the top of discardPile with cardClickListener; at the end the game
	 * continues unless seat is -1.
	 */
	private void animateCardToDiscard(final Card card, final int seat) {
		cardPicked = false;
		hintShown = false;

		final int duration = (int) animDurationMs;
		int[] coords = new int[2];
		// The target is discardSlot's window position.
		findViewById(IdRes.discardSlot).getLocationInWindow(coords);

		ObjectAnimator trX = ObjectAnimator.ofFloat(card, View.X, coords[0]);
		ObjectAnimator trY = ObjectAnimator.ofFloat(card, View.Y, coords[1]);
		ObjectAnimator trXSca = ObjectAnimator.ofFloat(card, View.SCALE_X, 1F);
		ObjectAnimator trYSca = ObjectAnimator.ofFloat(card, View.SCALE_Y, 1F);
		ObjectAnimator trXAlp = ObjectAnimator.ofFloat(card, View.ALPHA, 1F);

		AnimatorSet scaleXY = new AnimatorSet();
		scaleXY.playTogether(trX, trY, trXSca, trYSca, trXAlp);
		scaleXY.setInterpolator(new LinearInterpolator());
		scaleXY.setDuration(duration);
		scaleXY.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {

				super.onAnimationEnd(animation);
				findViewById(IdRes.discardOverlay).bringToFront();

				// Seat -1, used by revealNextCard, only lays the card down. Otherwise seat 0's
				// state decides: an all-revealed hand with autoEnabled starts dealCard(true), and
				// anything else advances the seat. The check looks at seat 0 whichever seat threw.
				if (seat != -1) {
					if (players.get(0).isAllRevealed() && autoEnabled) {

						dealCard(true);
					} else {
						advanceSeat();
					}
				}
			}

			@Override
			public void onAnimationStart(Animator animation) {

				super.onAnimationStart(animation);
				card.setVisibility(View.VISIBLE);
				card.bringToFront();
				if (seat >= 0) {
					players.get(seat).removeCardView(card);
				}
				discardPile.add(card);
				card.setOnClickListener(cardClickListener);
				card.setCapAndRibbin(Card.CAP_THROWN);

			}
		});

		scaleXY.start();
	}

	/**
	 * Runs only with exactly one card selected. The card leaves the model, seat 0's turn ends, the
	 * hand is relaid, and then the card flies to the discard pile, whose animation end continues
	 * the game.
	 */
	private void discardSelectedCard() {
		if (selectedCards.size() == 1) {
			Card card = selectedCards.get(0);
			findViewById(IdRes.discardButton).setVisibility(View.GONE);
			players.get(0).removeCardView(card);
			players.get(0).updateCardCount();
			players.get(0).endReveal();
			myTurn = false;
			discardEnabled = false;
			card.setScaleX(1F);
			card.setScaleY(1F);
			card.setCapAndRibbin(Card.CAP_THROWN);
			card.setOnTouchListener(null);
			renumberGroups();
			animateCardsLayout(0, 0);
			animateCardToDiscard(card, 0);
			if (selectedCards != null) {
				lowerSelectedCards();
			}
		}
	}

	// moves the cards that form groups to the front of the hand
	private void sortHandByGroups(int seat) {
		// Cards are taken in three passes, each put at the front in this order: groups from
		// findGroupMap with the picked card, then findGroups, then findLooseCards. Cards that no
		// pass claims stay after them in their old order.
		ArrayList<Card> grouped = new ArrayList<>();
		ArrayList<Card> remaining = new ArrayList<>();
		remaining.addAll(players.get(seat).getCardViews());
		HashMap<Integer, ArrayList<ArrayList<Card>>> groupMap = Card.findGroupMap(players.get(seat).getPickedCard(), remaining, seat);
		for (Integer key : groupMap.keySet()) {
			for (ArrayList<Card> group : groupMap.get(key)) {
				remaining.removeAll(group);
				grouped.addAll(group);
			}
		}
		for (ArrayList<Card> group : Card.findGroups(remaining)) {
			remaining.removeAll(group);
			grouped.addAll(group);
		}
		for (Card card : Card.findLooseCards(remaining, seat)) {
			remaining.remove(card);
			grouped.add(card);
		}
		players.get(seat).getCardViews().removeAll(grouped);
		players.get(seat).getCardViews().addAll(0, grouped);
	}

	/**
	 * Hides each GroupView's button and stops the bounces; unlike hideAddButtons, it leaves the
	 * four fixed add-here views alone.
	 */
	private void hideAddHereButtons() {
		if (addHereButtons.size() == 1) {
			addHereButtons.get(0).getBtnAddHere().setVisibility(View.GONE);
		}
		else {
			for (int i = 0; i < addHereButtons.size(); i++) {
				addHereButtons.get(i).getBtnAddHere().setVisibility(View.GONE);
			}
		}
		cancelBounceAnimations();
	}

	/**
	 * The refresh button's action: lay the hand out again and drop any selection.
	 */
	private void updateHandAndSelection() {
		animateCardsLayout(0, 0);
		if (selectedCards.size() > 0) {
			lowerSelectedCards();
		}
	}

	/**
	 * Undoes the 15-unit raise, hides the group, add-here and discard buttons, and starts a new
	 * empty selection list.
	 */
	private void lowerSelectedCards() {
		for (Card card : selectedCards) {
			card.setY(card.getY() + GameUtils.scaleByDesign(15));
		}
		findViewById(IdRes.groupButton).setVisibility(View.GONE);
		if (addHereButtons != null) {
			for (int i = 0; i < addHereButtons.size(); i++) {
				addHereButtons.get(i).getBtnAddHere().setVisibility(View.GONE);
			}
			cancelBounceAnimations();
		}
		findViewById(IdRes.discardButton).setVisibility(View.GONE);
		selectedCards.clear();
		selectedCards = new ArrayList<>();
	}

    private ArrayList selectedCards2 = new ArrayList();

    /**
     * Declares the shown groups. regroupHand snapshots every group for arrangeTiles, a winning
     * hand moves its seven pairs or three rows into discards, and the discards are drawn into the
     * locked panel and hidden from the hand.
     */
    private void startShow() {
        regroupHand();
        if (checkWinCondition() == 1) {
            // Only exactly seven pairs or exactly three rows are moved; a winning hand with other
            // counts moves nothing here.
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
        // Sets locked before the show frame becomes visible and the groups leave the
        // hand.
        this.locked = true;
        findViewById(IdRes.lockedCardsPanel).setVisibility(View.VISIBLE);
        findViewById(IdRes.finishButton).setVisibility(View.GONE);
        showGroups();
        removeGroupsFromHand(true);
        findViewById(IdRes.lockedCardsPanel).bringToFront();
        animateCardsLayout(0, 0);
    }

    /**
     * Each view is hidden first and then detached. Failures are caught per view, so one bad view
     * does not stop the rest from being removed. The seatLabels list itself is not cleared.
     */
    private void removeCardViews() {
        int sizeOfHist = this.seatLabels.size();
        for (int i = 0; i < sizeOfHist; i++) {
            View cardView = (View) this.seatLabels.get(i);
            cardView.setVisibility(View.GONE);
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
     * Covers the game area at 16:9. With a game height of 720 the width becomes 1280; if the game
     * is 1600 wide instead, the width is 1600 and the height 900.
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
     * Removes every entry with the card's unique id, not just the first one.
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
     * Makes the selected cards group 0, raising every id by one first so that 0 is free. Ids [0,
     * 0, 1] with the third card selected become [1, 1, 0], and the sort in animateCardsLayout then
     * moves that card to the front.
     */
    private void startNewGroup() {
        ArrayList handCards = players.get(Integer.valueOf(0)).getCardViews();
        for (int i = 0; i < handCards.size(); i++) {
            Card card = (Card) handCards.get(i);
            card.setGroupId(card.getGroupId() + 1);
        }
        // the selected cards form the new group 0
        Iterator it = this.selectedCards.iterator();
        while (it.hasNext()) {
            Card loopCard = (Card) it.next();
            Iterator it2 = players.get(Integer.valueOf(0)).getCardViews().iterator();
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
     * Both branches remove whichever of the given cards are in seat 0's hand; with hide set they
     * are also made GONE first. The group list is then appended to cardQueue even if none of its
     * cards were found.
     */
    private void removeCardsFromHand(ArrayList cards, boolean hide) {
        int listSizeBefore = cards.size();
        int listSizeAfter = 0;
        if (hide) {
            while (listSizeAfter < listSizeBefore) {
                Card card = (Card) cards.get(listSizeAfter);
                if (players.get(Integer.valueOf(0)).getCardViews().contains(card)) {
                    int index = players.get(Integer.valueOf(0)).getCardViews().indexOf(card);
                    if (hide) {
                        ((Card) players.get(Integer.valueOf(0)).getCardViews().get(index)).setVisibility(View.GONE);
                    }
                    players.get(Integer.valueOf(0)).getCardViews().remove(index);
                }
                listSizeAfter++;
            }
        } else {
            Iterator it = cards.iterator();
            while (it.hasNext()) {
                Card card2 = (Card) it.next();
                if (players.get(Integer.valueOf(0)).getCardViews().contains(card2)) {
                    int index2 = players.get(Integer.valueOf(0)).getCardViews().indexOf(card2);
                    if (hide) {
                        ((Card) players.get(Integer.valueOf(0)).getCardViews().get(index2)).setVisibility(View.GONE);
                    }
                    players.get(Integer.valueOf(0)).getCardViews().remove(index2);
                }
            }
        }
        renumberGroups();
        this.cardQueue.add(cards);
    }

    /**
     * An opponent's throw: group its hand, then pick and throw a loose card.
     */
    final void sortAndThrow(int seat) {
        sortHandByGroups(seat);
        throwCardToCenter(seat);
    }

    /**
     * Turns seat 0's cards face up from the last to the first, 34 ms apart, showing each face 187
     * ms into its 375 ms flip. With 21 cards the first card's flip starts at 680 ms; a second
     * after it ends, the controls are enabled and revealNextCard runs.
     */
    private void animateDealCards() {
        int itemCount = players.get(Integer.valueOf(0)).getCardViews().size();
        int dealOrder = 0;
        for (int i = itemCount - 1; i >= 0; i--) {
            final Card card = players.get(0).getCardViews().get(i);
            final int index = i;
            ObjectAnimator flip2 = ObjectAnimator.ofFloat(card, View.ROTATION_Y, 180.0f, 0.0f);
            flip2.setDuration(375);
            flip2.setStartDelay(dealOrder * 34);
            flip2.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (Playing.backHandler != null) {
                        Playing.backHandler.runDelayed(new Runnable() {
                            public void run() {
                                card.reveal();
                            }
                        }, 187);
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (index == 0 && Playing.backHandler != null) {
                        Playing.backHandler.runDelayed(new Runnable() {
                            public void run() {
                                GameUtils.setEnabledRecursive(Playing.this.findViewById(IdRes.controlsLayout), true);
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
     * Rebuilds the add-here strips from the cards' current X values, so it must run after the
     * cards have reached their slots. Each group spans from its first card's X to the next group's
     * first X, and the last group ends 4 units short of the last card's right edge.
     */
    private void layoutGroups() {
        ArrayList temArry = new ArrayList();
        if (players != null && players.get(Integer.valueOf(0)) != null && players.get(Integer.valueOf(0)).getCardViews().size() > 0) {
            ((FrameLayout.LayoutParams) cardLayer.getLayoutParams()).bottomMargin = (int) (getPlayerSize()[1] * 0.82f);
            addHereButtons.clear();
            double dGrpStartPoint = 0.0d;
            double dGrpEndPoint = 0.0d;
            ArrayList<Card> handCards = players.get(Integer.valueOf(0)).getCardViews();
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
                    // For X [100, 126, 152], ids [0, 0, 1] and width 65, group 0 spans 52 and
                    // group 1 about 61.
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
            // Once the strips are placed, their buttons start hidden and get their click handlers.
            cardLayer.requestLayout();
            hideAddHereButtons();
            bindAddButtons();
        }
    }

    /**
     * Every control sends its click to onClick, which tells them apart by id.
     */
    private void bindButtons() {
        findViewById(IdRes.btnMenu).setOnClickListener(this);
        findViewById(IdRes.btnSetting).setOnClickListener(this);
        findViewById(IdRes.btnScoreBoard).setOnClickListener(this);
        findViewById(IdRes.btnHint).setOnClickListener(this);
        findViewById(IdRes.imgDeck).setOnClickListener(this);
        findViewById(IdRes.btnSort).setOnClickListener(this);
        findViewById(IdRes.groupButton).setOnClickListener(this);
        findViewById(IdRes.frmPickCard).setOnClickListener(this);
        findViewById(IdRes.btnPickCard).setOnClickListener(this);
        findViewById(IdRes.btnNewGroup).setOnClickListener(this);
        findViewById(IdRes.btnInfo).setOnClickListener(this);
        findViewById(IdRes.btnCancelGroup).setOnClickListener(this);
        findViewById(IdRes.finishButton).setOnClickListener(this);
        findViewById(IdRes.btnBack).setOnClickListener(this);
        findViewById(IdRes.btnShop).setOnClickListener(this);
        findViewById(IdRes.drawPileView).setOnClickListener(this);
        findViewById(IdRes.btnDiscardPile).setOnClickListener(this);
        findViewById(IdRes.btnAutoMeld).setOnClickListener(this);
        findViewById(IdRes.btnArrange).setOnClickListener(this);
        findViewById(IdRes.discardButton).setOnClickListener(this);
        findViewById(IdRes.btnRefresh).setOnClickListener(this);
        findViewById(IdRes.showButton).setOnClickListener(this);
    }

    /**
     * A negative groupId leaves selection unchanged. animateCardsLayout, called at the end, sets
     * each card's listener again from selection.isAllowSelection, so that state decides which
     * listener the cards end up with.
     */
    private void setSelectionMode(boolean isSelectionActive, int groupId) {
        if (groupId >= 0) {
            this.selection.setSelection(isSelectionActive, groupId);
        }
        int i;
        if (isSelectionActive) {
            i = 0;
            while (i < players.get(Integer.valueOf(0)).getCardViews().size()) {
                ((Card) players.get(Integer.valueOf(0)).getCardViews().get(i)).setOnTouchListener(this.alternateTouchListener);
                i++;
            }
        } else {
            i = 0;
            while (i < players.get(Integer.valueOf(0)).getCardViews().size()) {
                ((Card) players.get(Integer.valueOf(0)).getCardViews().get(i)).setOnTouchListener(this.touchListener);
                i++;
            }
        }
        animateCardsLayout(0, 0);
    }

    /**
     * Each strip's button assigns the current selection to that strip's group id and hides the
     * new-group and cancel buttons.
     */
    private void bindAddButtons() {
        for (int i = 0; i < addHereButtons.size(); i++) {
            final int index = i;
            ((GroupView) addHereButtons.get(i)).getBtnAddHere().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SoundManager.getInstance(Playing.this).playSound(SoundManager.soundSwipe);
                    Playing.this.findViewById(IdRes.btnNewGroup).setVisibility(View.GONE);
                    Playing.this.findViewById(IdRes.btnCancelGroup).setVisibility(View.GONE);
                    Playing.this.assignGroupId(((GroupView) Playing.addHereButtons.get(index)).getGroupId());
                }
            });
        }
        refreshGroupIds();
    }

    /**
     * Turns the pick-card frame and button on or off; turning them off also stops and clears a
     * running blink on the frame.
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

    /**
     * Hides the hint, back image, deck, message frame and turn image, caches cardLayer and
     * statusText, and writes the bet per point.
     */
    private void initViews() {
        findViewById(IdRes.btnHint).setVisibility(View.GONE);
        this.backImage = (ImageView) findViewById(IdRes.imgBack);
        this.backImage.setVisibility(View.INVISIBLE);
        this.cardLayer = (FrameLayout) findViewById(IdRes.frmCardLayer);
        this.statusText = (TextView) findViewById(IdRes.messageText);
        this.statusText.setVisibility(View.GONE);
        findViewById(IdRes.imgDeck).setVisibility(View.INVISIBLE);
        findViewById(IdRes.frmMessage).setVisibility(View.GONE);
        findViewById(IdRes.imgTurn).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(IdRes.tvBet)).setText(GameUtils.formatCount(betAmount) + "/" + getResources().getString(StringIds.point));
    }

    /**
     * Shows and bounces every strip's button, then hides the buttons on groups that already hold a
     * selected card. With selected cards in groups 1 and 1, only group 1's button is hidden.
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
            ((GroupView) addHereButtons.get(index)).getBtnAddHere().setVisibility(View.VISIBLE);
            startBounce(index);
        }
        Iterator it2 = tempGroupIds.iterator();
        while (it2.hasNext()) {
            Integer id = (Integer) it2.next();
            for (index = 0; index < addHereButtons.size(); index++) {
                if (((GroupView) addHereButtons.get(index)).getGroupId() == id.intValue()) {
                    ((GroupView) addHereButtons.get(index)).getBtnAddHere().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Repeats without end, restarting each cycle. The values run -20, 0, -20, so each
     * restart joins without a jump. The set is started through bounceAnimators.get(position), which
     * matches the set just added only while bounceAnimators was empty when the loop began at index 0.
     */
    private void startBounce(int position) {
        ValueAnimator translationY = ObjectAnimator.ofFloat(((GroupView) addHereButtons.get(position)).getFrmMain(), View.TRANSLATION_Y, -20.0f, 0.0f, -20.0f);
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        this.bounceAnimators.add(animatorSet);
        ((AnimatorSet) this.bounceAnimators.get(position)).start();
    }

    /**
     * Counts a game as played, flies pileView to the avatar at currentIndex in 350 ms, and deals
     * the tiles 300 ms after it lands.
     */
    private void animateScoreIcon() {
        GamePreferences.setGamesPlayed(GamePreferences.getGamesPlayed() + 1);
        int ivSize = GameUtils.scaleByDesign(22);
        int[] pos = new int[2];
        players.get(Integer.valueOf(this.currentIndex)).getViews().getAvatar().getLocationInWindow(pos);
        float heightY = (float) pos[1];
        float centerY = (float) pos[0];
        this.pileView.setLayoutParams(new FrameLayout.LayoutParams(ivSize, ivSize));
        this.pileView.setVisibility(View.VISIBLE);
        AnimatorSet pileDownSet = new AnimatorSet();
        // centerY holds the avatar's window X and heightY its Y; f and f2 keep them for the end
        // listener.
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
     * Moves the dealer index one seat back with wrap-around, so with 4 players index 0 becomes 3
     * and 2 becomes 1, and the turn order starts there. Fresh selection and group state and
     * cleared turn flags prepare the round, and the dealer icon flies 750 ms later.
     */
    private void resetRound() {
        this.roundFinished = false;
        if (this.currentIndex == 0) {
            this.currentIndex = playerCount - 1;
        } else {
            this.currentIndex--;
        }
        this.currentSeat = this.currentIndex;
        this.selection = new SelectionState();
        this.cardGroupManager = new CardGroupManager();
        this.canDiscard = false;
        this.autoEnabled = true;
        this.myTurn = false;
        this.dragInProgress = false;
        findViewById(IdRes.imgDeck).setVisibility(View.INVISIBLE);
        if (backHandler != null) {
            backHandler.runDelayed(new Runnable() {
                public void run() {
                    Playing.this.animateScoreIcon();
                }
            }, 750);
        }
    }

    /**
     * Cancels every bounce and empties bounceAnimators, so the next round of startBounce calls indexes
     * from zero again.
     */
    private void cancelBounceAnimations() {
        if (this.bounceAnimators.size() > 0 || this.bounceAnimators != null) {
            for (int i = 0; i < this.bounceAnimators.size(); i++) {
                ((AnimatorSet) this.bounceAnimators.get(i)).cancel();
            }
            this.bounceAnimators.clear();
        }
    }

    // Sizes and places the views of the playing screen, scaled from their design dimensions.
    private void resizeGameViews() {

        // Each size is a design value scaled to the screen, and each width comes from the same
        // design ratio. If scaleByDesign returns the design value, this box is 257 high and 540
        // wide with a bottom margin of 20.
        int AVATAR_HEIGHT = GameUtils.scaleByDesign(257);
        int PADDING_MSG = GameUtils.scaleByDesign(5);

        FrameLayout.LayoutParams rlAddBalParm = (FrameLayout.LayoutParams) findViewById(R.id.rlAddBal).getLayoutParams();
        rlAddBalParm.height = AVATAR_HEIGHT;
        rlAddBalParm.width = AVATAR_HEIGHT * 540 / 257;
        rlAddBalParm.bottomMargin = AVATAR_HEIGHT * 20 / 257;

        FrameLayout.LayoutParams tblCardParm = (FrameLayout.LayoutParams) findViewById(R.id.tblCard).getLayoutParams();
        tblCardParm.topMargin = PADDING_MSG;
        tblCardParm.leftMargin = PADDING_MSG;

        LinearLayout.LayoutParams ivCardDistributionParmsLand1 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardDistributionLand1).getLayoutParams();
        // The three distribution icons are square (45 * 45 / 45), with margins of 3 or 5 design
        // units.
        int CARD_DIST_LAND_2 = GameUtils.scaleByDesign(45);
        ivCardDistributionParmsLand1.height = CARD_DIST_LAND_2;
        ivCardDistributionParmsLand1.width = CARD_DIST_LAND_2 * 45 / 45;
        ivCardDistributionParmsLand1.leftMargin = CARD_DIST_LAND_2 * 3 / 45;

        LinearLayout.LayoutParams ivCardDistributionParmsLand2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardDistributionLand2).getLayoutParams();
        ivCardDistributionParmsLand2.height = CARD_DIST_LAND_2;
        ivCardDistributionParmsLand2.width = CARD_DIST_LAND_2 * 45 / 45;
        ivCardDistributionParmsLand2.leftMargin = CARD_DIST_LAND_2 * 3 / 45;

        LinearLayout.LayoutParams ivCardDistributionParmsLand3 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardDistributionLand3).getLayoutParams();
        ivCardDistributionParmsLand3.height = CARD_DIST_LAND_2;
        ivCardDistributionParmsLand3.width = CARD_DIST_LAND_2 * 45 / 45;
        ivCardDistributionParmsLand3.rightMargin = CARD_DIST_LAND_2 * 5 / 45;

        int CARD_DIST_LAND_3 = GameUtils.scaleByDesign(39);
        LinearLayout.LayoutParams llUserCardsParams = (LinearLayout.LayoutParams) findViewById(R.id.llUserCards).getLayoutParams();
        llUserCardsParams.height = CARD_DIST_LAND_3;
        llUserCardsParams.width = CARD_DIST_LAND_3 * 93 / 39;
        llUserCardsParams.leftMargin = CARD_DIST_LAND_3 * 5 / 39;

        findViewById(R.id.llUserCards).setClickable(false);

        // The card count text is 22 by 60 at design size, with a 30 left margin and a 2 top
        // margin. Integer division can round a small margin to 0 on small screens.
        int USER_CARDS_COUNT_HEIGHT = GameUtils.scaleByDesign(22);
        LinearLayout.LayoutParams tvUserCardsCountParams = (LinearLayout.LayoutParams) findViewById(R.id.tvUserCardsCount).getLayoutParams();
        tvUserCardsCountParams.height = USER_CARDS_COUNT_HEIGHT;
        tvUserCardsCountParams.width = USER_CARDS_COUNT_HEIGHT * 60 / 22;
        tvUserCardsCountParams.leftMargin = USER_CARDS_COUNT_HEIGHT * 30 / 22;
        tvUserCardsCountParams.topMargin = USER_CARDS_COUNT_HEIGHT * 2 / 22;
        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvUserCardsCount));
        findViewById(R.id.tvUserCardsCount).setClickable(false);

        int PADDING_TOP_RIGHT = GameUtils.scaleByDesign(5);
        FrameLayout.LayoutParams llTopRightPanelParams = (FrameLayout.LayoutParams) findViewById(R.id.llTopRightPanel).getLayoutParams();
        llTopRightPanelParams.rightMargin = PADDING_TOP_RIGHT;
        llTopRightPanelParams.topMargin = GameUtils.scaleByDesign(8);

        int TIMER_CANVAS_SIZE_24_DP = GameUtils.scaleByDesign(24);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) findViewById(R.id.ivCardBackPurpleLand1).getLayoutParams();
        parms.height = TIMER_CANVAS_SIZE_24_DP;
        parms.width = TIMER_CANVAS_SIZE_24_DP * 77 / 24;
        parms.rightMargin = TIMER_CANVAS_SIZE_24_DP * 5 / 24;

        int SIZE_OF_BG_TEXT = GameUtils.scaleByDesign(15);
        LinearLayout.LayoutParams ivCardBackPurpleLand2 = (LinearLayout.LayoutParams) findViewById(R.id.ivCardBackPurpleLand2).getLayoutParams();
        ivCardBackPurpleLand2.width = SIZE_OF_BG_TEXT;
        ivCardBackPurpleLand2.height = SIZE_OF_BG_TEXT;
        ivCardBackPurpleLand2.rightMargin = SIZE_OF_BG_TEXT * 2 / 15;

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvRoundNameLand));

        // Two players on the left side
        FrameLayout ivCardBackTopOp = (FrameLayout) findViewById(R.id.ivCardBackTopOp);
        FrameLayout.LayoutParams ivCardBackTopOpParams = (FrameLayout.LayoutParams) ivCardBackTopOp.getLayoutParams();
        // Card-back boxes keep an 84:117 design ratio, so at 84 high they are 117 wide.
        int SIZE_OF_CARD_BACK = GameUtils.scaleByDesign(84);
        ivCardBackTopOpParams.height = SIZE_OF_CARD_BACK;
        ivCardBackTopOpParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout contLayBottom = (FrameLayout) findViewById(R.id.contLayBottom);
        FrameLayout.LayoutParams contLayBottomSizeParams = (FrameLayout.LayoutParams) contLayBottom.getLayoutParams();
        contLayBottomSizeParams.height = SIZE_OF_CARD_BACK;
        contLayBottomSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        int SIZE_OF_CARDS_MD = GameUtils.scaleByDesign(17);
        FrameLayout tvPlayer1CardsBackTopOpp = (FrameLayout) findViewById(R.id.tvPlayer1CardsBackTopOpp);
        FrameLayout.LayoutParams tvPlayer1CardsBackTopOppParams = (FrameLayout.LayoutParams) tvPlayer1CardsBackTopOpp.getLayoutParams();
        tvPlayer1CardsBackTopOppParams.height = SIZE_OF_CARDS_MD;
        // Integer division: at 17 units the bottom margin is 1, and at 16 it is 0.
        tvPlayer1CardsBackTopOppParams.bottomMargin = SIZE_OF_CARDS_MD / 17;

        FrameLayout tvPlayer2CardsBackTopOpp = (FrameLayout) findViewById(R.id.tvPlayer2CardsBackTopOpp);
        FrameLayout.LayoutParams tvPlayer2CardsBackTopOppParams = (FrameLayout.LayoutParams) tvPlayer2CardsBackTopOpp.getLayoutParams();
        tvPlayer2CardsBackTopOppParams.height = SIZE_OF_CARDS_MD;
        tvPlayer2CardsBackTopOppParams.bottomMargin = SIZE_OF_CARDS_MD / 17;

        TextView tvPlayer1CardsBlueTopOpp = (TextView) findViewById(R.id.tvPlayer1CardsBlueTopOpp);
        FrameLayout.LayoutParams tvPlayer1CardsBlueTopOppParams = (FrameLayout.LayoutParams) tvPlayer1CardsBlueTopOpp.getLayoutParams();
        tvPlayer1CardsBlueTopOppParams.height = SIZE_OF_CARDS_MD;
        tvPlayer1CardsBlueTopOppParams.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvPlayer1CardsBlueTopOppParams.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvPlayer1CardsBlueTopOppParams.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvPlayer1CardsBlueTopOpp);

        TextView tvPlayer2CardsBlueTopOpp = (TextView) findViewById(R.id.tvPlayer2CardsBlueTopOpp);
        FrameLayout.LayoutParams tvPlayer2CardsBlueTopOppParams = (FrameLayout.LayoutParams) tvPlayer2CardsBlueTopOpp.getLayoutParams();
        tvPlayer2CardsBlueTopOppParams.height = SIZE_OF_CARDS_MD;
        tvPlayer2CardsBlueTopOppParams.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvPlayer2CardsBlueTopOppParams.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvPlayer2CardsBlueTopOppParams.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvPlayer2CardsBlueTopOpp);

        ImageView ivCardBackRedLand1 = (ImageView) findViewById(R.id.ivCardBackRedLand1);
        LinearLayout.LayoutParams ivCardBackRedLand1Params = (LinearLayout.LayoutParams) ivCardBackRedLand1.getLayoutParams();
        ivCardBackRedLand1Params.width = SIZE_OF_BG_TEXT;
        ivCardBackRedLand1Params.height = SIZE_OF_BG_TEXT;
        ivCardBackRedLand1Params.rightMargin = SIZE_OF_BG_TEXT * 3 / 15;

        ImageView ivCardBackRedLand2 = (ImageView) findViewById(R.id.ivCardBackRedLand2);
        LinearLayout.LayoutParams ivCardBackRedLand2Params = (LinearLayout.LayoutParams) ivCardBackRedLand2.getLayoutParams();
        ivCardBackRedLand2Params.width = SIZE_OF_BG_TEXT;
        ivCardBackRedLand2Params.height = SIZE_OF_BG_TEXT;
        ivCardBackRedLand2Params.rightMargin = SIZE_OF_BG_TEXT * 3 / 15;

        TextView tvReddCardCountLand1 = (TextView) findViewById(R.id.tvRedCardCountLand1);
        GameUtils.applyTextStyle(12, tvReddCardCountLand1);

        TextView tvReddCardCountLand2 = (TextView) findViewById(R.id.tvRedCardCountLand2);
        GameUtils.applyTextStyle(12, tvReddCardCountLand2);

        FrameLayout ivDiscardPileRightLand1 = (FrameLayout) findViewById(R.id.ivDiscardPileRightLand1);
        FrameLayout.LayoutParams ivDiscardPileRightLand1Params = (FrameLayout.LayoutParams) ivDiscardPileRightLand1.getLayoutParams();
        int ivDiscardPile = GameUtils.scaleByDesign(60);
        ivDiscardPileRightLand1Params.height = ivDiscardPile;
        ivDiscardPileRightLand1Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightLand1Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightLand1Params.bottomMargin = ivDiscardPile * 8 / 60;

        FrameLayout ivDiscardPileRightLand2 = (FrameLayout) findViewById(R.id.ivDiscardPileRightLand2);
        FrameLayout.LayoutParams ivDiscardPileRightLand2Params = (FrameLayout.LayoutParams) ivDiscardPileRightLand2.getLayoutParams();
        ivDiscardPileRightLand2Params.height = ivDiscardPile;
        ivDiscardPileRightLand2Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightLand2Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightLand2Params.bottomMargin = ivDiscardPile * 8 / 60;

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameLand1));

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameLand2));

        FrameLayout addTakaRight = (FrameLayout) findViewById(R.id.addTakaRight);
        FrameLayout.LayoutParams addTakaRightParams = (FrameLayout.LayoutParams) addTakaRight.getLayoutParams();
        int LEFT_USER_RIGHT = GameUtils.scaleByDesign(50);
        addTakaRightParams.width = LEFT_USER_RIGHT;
        addTakaRightParams.height = LEFT_USER_RIGHT;

        FrameLayout addTakaLeft = (FrameLayout) findViewById(R.id.addTakaLeft);
        FrameLayout.LayoutParams addTakaLeftParams = (FrameLayout.LayoutParams) addTakaLeft.getLayoutParams();
        addTakaLeftParams.width = LEFT_USER_RIGHT;
        addTakaLeftParams.height = LEFT_USER_RIGHT;

        RoundedImageView rdiTrumpImageRightLand = (RoundedImageView) findViewById(R.id.rdiTrumpImageRightLand);
        FrameLayout.LayoutParams rdiTrumpImageRightLandParams = (FrameLayout.LayoutParams) rdiTrumpImageRightLand.getLayoutParams();
        int TRUMP_SIZE_LAND = GameUtils.scaleByDesign(40);
        rdiTrumpImageRightLandParams.width = TRUMP_SIZE_LAND;
        rdiTrumpImageRightLandParams.height = TRUMP_SIZE_LAND;
        rdiTrumpImageRightLandParams.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageRightLandParams.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        RoundedImageView rdiTrumpImageLeftLand = (RoundedImageView) findViewById(R.id.rdiTrumpImageLeftLand);
        FrameLayout.LayoutParams rdiTrumpImageLeftLandParams = (FrameLayout.LayoutParams) rdiTrumpImageLeftLand.getLayoutParams();
        rdiTrumpImageLeftLandParams.width = TRUMP_SIZE_LAND;
        rdiTrumpImageLeftLandParams.height = TRUMP_SIZE_LAND;
        rdiTrumpImageLeftLandParams.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageLeftLandParams.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        ImageView imgTakaFrontLeanLand1 = (ImageView) findViewById(R.id.imgTakaFrontLeanLand1);
        FrameLayout.LayoutParams imgTakaFrontLeanLand1Params = (FrameLayout.LayoutParams) imgTakaFrontLeanLand1.getLayoutParams();
        int SIZE_IMG = GameUtils.scaleByDesign(22);
        imgTakaFrontLeanLand1Params.width = SIZE_IMG;
        imgTakaFrontLeanLand1Params.height = SIZE_IMG;
        // Negative margins push the coin icon past the box's top and right edges, by 15 and 22
        // units at design size.
        imgTakaFrontLeanLand1Params.topMargin = SIZE_IMG * -15 / 22;
        imgTakaFrontLeanLand1Params.rightMargin = SIZE_IMG * -22 / 22;

        ImageView imgTakaFrontLeanLand2 = (ImageView) findViewById(R.id.imgTakaFrontLeanLand2);
        FrameLayout.LayoutParams imgTakaFrontLeanLand2Params = (FrameLayout.LayoutParams) imgTakaFrontLeanLand2.getLayoutParams();
        imgTakaFrontLeanLand2Params.width = SIZE_IMG;
        imgTakaFrontLeanLand2Params.height = SIZE_IMG;
        imgTakaFrontLeanLand2Params.topMargin = SIZE_IMG * -15 / 22;
        imgTakaFrontLeanLand2Params.rightMargin = SIZE_IMG * -22 / 22;

        // Player at the top
        FrameLayout rlCardsMainTop = (FrameLayout) findViewById(R.id.rlCardsMainTop);
        FrameLayout.LayoutParams rlCardsMainTopSizeParams = (FrameLayout.LayoutParams) rlCardsMainTop.getLayoutParams();
        rlCardsMainTopSizeParams.height = SIZE_OF_CARD_BACK;
        rlCardsMainTopSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout ivCardBackBlueTopVertical = (FrameLayout) findViewById(R.id.ivCardBackBlueTopVertical);
        FrameLayout.LayoutParams ivCardBackBlueTopVerticalParams = (FrameLayout.LayoutParams) ivCardBackBlueTopVertical.getLayoutParams();
        ivCardBackBlueTopVerticalParams.height = SIZE_OF_CARDS_MD;
        ivCardBackBlueTopVerticalParams.bottomMargin = SIZE_OF_CARDS_MD / 17;

        TextView tvPlayer1CardsBackTopOpVertical = (TextView) findViewById(R.id.tvPlayer1CardsBackTopOpVertical);
        FrameLayout.LayoutParams tvPlayer1CardsBackTopOpVerticalParams = (FrameLayout.LayoutParams) tvPlayer1CardsBackTopOpVertical.getLayoutParams();
        tvPlayer1CardsBackTopOpVerticalParams.height = SIZE_OF_CARDS_MD;
        tvPlayer1CardsBackTopOpVerticalParams.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvPlayer1CardsBackTopOpVerticalParams.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvPlayer1CardsBackTopOpVerticalParams.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvPlayer1CardsBackTopOpVertical);

        ImageView ivCardBackTopOpRightCount = (ImageView) findViewById(R.id.ivCardBackTopOpRightCount);
        LinearLayout.LayoutParams ivCardBackTopOpRightCountParams = (LinearLayout.LayoutParams) ivCardBackTopOpRightCount.getLayoutParams();
        int POINT_BACKGROUND_DIMENSION = GameUtils.scaleByDesign(15);
        ivCardBackTopOpRightCountParams.width = POINT_BACKGROUND_DIMENSION;
        ivCardBackTopOpRightCountParams.height = POINT_BACKGROUND_DIMENSION;
        ivCardBackTopOpRightCountParams.rightMargin = POINT_BACKGROUND_DIMENSION * 3 / 15;

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvPlayer1CardsCountTopOpRight));

        FrameLayout ivDiscardPileRight = (FrameLayout) findViewById(R.id.ivDiscardPileRight);
        FrameLayout.LayoutParams ivDiscardPileRightParams = (FrameLayout.LayoutParams) ivDiscardPileRight.getLayoutParams();
        ivDiscardPileRightParams.height = ivDiscardPile;
        ivDiscardPileRightParams.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightParams.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightParams.bottomMargin = ivDiscardPile * 8 / 60;

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvRoundNameRight));

        FrameLayout ivCardCoverLeft = (FrameLayout) findViewById(R.id.ivCardCoverLeft);
        FrameLayout.LayoutParams ivCardCoverLeftParams = (FrameLayout.LayoutParams) ivCardCoverLeft.getLayoutParams();
        int ivCardCoverLeftSize =  GameUtils.scaleByDesign(50);
        ivCardCoverLeftParams.width = ivCardCoverLeftSize;
        ivCardCoverLeftParams.height = ivCardCoverLeftSize;

        RoundedImageView ivDiscardPileLeft = (RoundedImageView) findViewById(R.id.ivDiscardPileLeft);
        FrameLayout.LayoutParams ivDiscardPileLeftParams = (FrameLayout.LayoutParams) ivDiscardPileLeft.getLayoutParams();
        int r = GameUtils.scaleByDesign(40);
        ivDiscardPileLeftParams.width = r;
        ivDiscardPileLeftParams.height = r;
        ivDiscardPileLeftParams.leftMargin = r * 8 / 40;
        ivDiscardPileLeftParams.topMargin = r * 2 / 40;

        ImageView ivCardBackBlueTopLeftCount = (ImageView) findViewById(R.id.ivCardBackBlueTopLeftCount);
        FrameLayout.LayoutParams ivCardBackBlueTopLeftCountParams = (FrameLayout.LayoutParams) ivCardBackBlueTopLeftCount.getLayoutParams();
        int CARD_COUNT_LAYOUT_LEFT = GameUtils.scaleByDesign(22);

        ivCardBackBlueTopLeftCountParams.width = CARD_COUNT_LAYOUT_LEFT;
        ivCardBackBlueTopLeftCountParams.height = CARD_COUNT_LAYOUT_LEFT;
        ivCardBackBlueTopLeftCountParams.bottomMargin = CARD_COUNT_LAYOUT_LEFT * 15 / 22;
        ivCardBackBlueTopLeftCountParams.rightMargin = CARD_COUNT_LAYOUT_LEFT * -25 / 22;

        // Two players on the right side
        FrameLayout rlCardsMainRight = (FrameLayout) findViewById(R.id.rlCardsMainRight);
        FrameLayout.LayoutParams rlCardsMainRightSizeParams = (FrameLayout.LayoutParams) rlCardsMainRight.getLayoutParams();
        rlCardsMainRightSizeParams.height = SIZE_OF_CARD_BACK;
        rlCardsMainRightSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout rlCardsMainRightTop = (FrameLayout) findViewById(R.id.rlCardsMainRightTop);
        FrameLayout.LayoutParams rlCardsMainRightTopSizeParams = (FrameLayout.LayoutParams) rlCardsMainRightTop.getLayoutParams();
        rlCardsMainRightTopSizeParams.height = SIZE_OF_CARD_BACK;
        rlCardsMainRightTopSizeParams.width = SIZE_OF_CARD_BACK * 117 / 84;

        FrameLayout flCardCountRight1 = (FrameLayout) findViewById(R.id.flCardCountRight1);
        FrameLayout.LayoutParams flCardCountRight1Params = (FrameLayout.LayoutParams) flCardCountRight1.getLayoutParams();
        flCardCountRight1Params.height = SIZE_OF_CARDS_MD;
        flCardCountRight1Params.bottomMargin = SIZE_OF_CARDS_MD / 17;

        FrameLayout flCardCountRight2 = (FrameLayout) findViewById(R.id.flCardCountRight2);
        FrameLayout.LayoutParams flCardCountRight2Params = (FrameLayout.LayoutParams) flCardCountRight2.getLayoutParams();
        flCardCountRight2Params.height = SIZE_OF_CARDS_MD;
        flCardCountRight2Params.bottomMargin = SIZE_OF_CARDS_MD / 17;

        TextView tvCardCountRight1 = (TextView) findViewById(R.id.tvCardCountRight1);
        FrameLayout.LayoutParams tvCardCountRight1Params = (FrameLayout.LayoutParams) tvCardCountRight1.getLayoutParams();
        tvCardCountRight1Params.height = SIZE_OF_CARDS_MD;
        tvCardCountRight1Params.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvCardCountRight1Params.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvCardCountRight1Params.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvCardCountRight1);

        TextView tvCardCountRight2 = (TextView) findViewById(R.id.tvCardCountRight2);
        FrameLayout.LayoutParams tvCardCountRight2Params = (FrameLayout.LayoutParams) tvCardCountRight2.getLayoutParams();
        tvCardCountRight2Params.height = SIZE_OF_CARDS_MD;
        tvCardCountRight2Params.width = SIZE_OF_CARDS_MD * 50 / 17;
        tvCardCountRight2Params.leftMargin = SIZE_OF_CARDS_MD * 4 / 17;
        tvCardCountRight2Params.topMargin = SIZE_OF_CARDS_MD * 3 / 17;
        GameUtils.applyTextStyle(10, tvCardCountRight2);

        ImageView ivCardBackRedRight1 = (ImageView) findViewById(R.id.ivCardBackRedRight1);
        LinearLayout.LayoutParams ivCardBackRedRight1Params = (LinearLayout.LayoutParams) ivCardBackRedRight1.getLayoutParams();
        ivCardBackRedRight1Params.width = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight1Params.height = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight1Params.rightMargin = POINT_BACKGROUND_DIMENSION * 3 / 15;

        ImageView ivCardBackRedRight2 = (ImageView) findViewById(R.id.ivCardBackRedRight2);
        LinearLayout.LayoutParams ivCardBackRedRight2Params = (LinearLayout.LayoutParams) ivCardBackRedRight2.getLayoutParams();
        ivCardBackRedRight2Params.width = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight2Params.height = POINT_BACKGROUND_DIMENSION;
        ivCardBackRedRight2Params.rightMargin = POINT_BACKGROUND_DIMENSION * 3 / 15;

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvRedCardCountRight1));

        GameUtils.applyTextStyle(12, (TextView) findViewById(R.id.tvRedCardCountRight2));

        FrameLayout ivDiscardPileRightSide1 = (FrameLayout) findViewById(R.id.ivDiscardPileRightSide1);
        FrameLayout.LayoutParams ivDiscardPileRightSide1Params = (FrameLayout.LayoutParams) ivDiscardPileRightSide1.getLayoutParams();
        ivDiscardPileRightSide1Params.height = ivDiscardPile;
        ivDiscardPileRightSide1Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightSide1Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightSide1Params.bottomMargin = ivDiscardPile * 8 / 60;

        FrameLayout ivDiscardPileRightSide2 = (FrameLayout) findViewById(R.id.ivDiscardPileRightSide2);
        FrameLayout.LayoutParams ivDiscardPileRightSide2Params = (FrameLayout.LayoutParams) ivDiscardPileRightSide2.getLayoutParams();
        ivDiscardPileRightSide2Params.height = ivDiscardPile;
        ivDiscardPileRightSide2Params.width = ivDiscardPile * 55 / 60;
        ivDiscardPileRightSide2Params.rightMargin = ivDiscardPile * 4 / 60;
        ivDiscardPileRightSide2Params.bottomMargin = ivDiscardPile * 8 / 60;

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameRight1));

        GameUtils.applyTextStyle(10, (TextView) findViewById(R.id.tvTakaNameRight2));

        FrameLayout addTakaRightSide1 = (FrameLayout) findViewById(R.id.addTakaRightSide1);
        FrameLayout.LayoutParams addTakaRightSide1Params = (FrameLayout.LayoutParams) addTakaRightSide1.getLayoutParams();
        addTakaRightSide1Params.width = LEFT_USER_RIGHT;
        addTakaRightSide1Params.height = LEFT_USER_RIGHT;

        FrameLayout addTakaRightSide2 = (FrameLayout) findViewById(R.id.addTakaRightSide2);
        FrameLayout.LayoutParams addTakaRightSide2Params = (FrameLayout.LayoutParams) addTakaRightSide2.getLayoutParams();
        addTakaRightSide2Params.width = LEFT_USER_RIGHT;
        addTakaRightSide2Params.height = LEFT_USER_RIGHT;

        RoundedImageView rdiTrumpImageRightSide1 = (RoundedImageView) findViewById(R.id.rdiTrumpImageRightSide1);
        FrameLayout.LayoutParams rdiTrumpImageRightSide1Params = (FrameLayout.LayoutParams) rdiTrumpImageRightSide1.getLayoutParams();
        rdiTrumpImageRightSide1Params.width = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide1Params.height = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide1Params.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageRightSide1Params.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        RoundedImageView rdiTrumpImageRightSide2 = (RoundedImageView) findViewById(R.id.rdiTrumpImageRightSide2);
        FrameLayout.LayoutParams rdiTrumpImageRightSide2Params = (FrameLayout.LayoutParams) rdiTrumpImageRightSide2.getLayoutParams();
        rdiTrumpImageRightSide2Params.width = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide2Params.height = TRUMP_SIZE_LAND;
        rdiTrumpImageRightSide2Params.leftMargin = TRUMP_SIZE_LAND * 8 / 40;
        rdiTrumpImageRightSide2Params.topMargin = TRUMP_SIZE_LAND * 2 / 40;

        ImageView imgTakaFrontLeanRight1 = (ImageView) findViewById(R.id.imgTakaFrontLeanRight1);
        FrameLayout.LayoutParams imgTakaFrontLeanRight1Params = (FrameLayout.LayoutParams) imgTakaFrontLeanRight1.getLayoutParams();
        imgTakaFrontLeanRight1Params.width = SIZE_IMG;
        imgTakaFrontLeanRight1Params.height = SIZE_IMG;
        imgTakaFrontLeanRight1Params.leftMargin = SIZE_IMG * -22 / 22;
        imgTakaFrontLeanRight1Params.topMargin = SIZE_IMG * -15 / 22;

        ImageView imgTakaFrontLeanRight2 = (ImageView) findViewById(R.id.imgTakaFrontLeanRight2);
        FrameLayout.LayoutParams imgTakaFrontLeanRight2Params = (FrameLayout.LayoutParams) imgTakaFrontLeanRight2.getLayoutParams();
        imgTakaFrontLeanRight2Params.width = SIZE_IMG;
        imgTakaFrontLeanRight2Params.height = SIZE_IMG;
        imgTakaFrontLeanRight2Params.leftMargin = SIZE_IMG * -22 / 22;
        imgTakaFrontLeanRight2Params.topMargin = SIZE_IMG * -15 / 22;

        // Margins of the opponents' card areas
        FrameLayout.LayoutParams conLayRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivCardBackTopOp).getLayoutParams();
        // The opponents' card areas are inset 10 units from their side and placed 40 or 80 units
        // from the top or bottom edge.
        int MARGIN_CARD = GameUtils.scaleByDesign(10);
        int MARGIN_TOP = GameUtils.scaleByDesign(40);

        conLayRightParams.leftMargin = MARGIN_CARD;
        conLayRightParams.topMargin = MARGIN_TOP;

        FrameLayout.LayoutParams conLayBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.contLayBottom).getLayoutParams();
        int TOP_MARGIN_BOTTOM = GameUtils.scaleByDesign(80);
        conLayBottomParams.leftMargin = MARGIN_CARD;
        conLayBottomParams.bottomMargin = TOP_MARGIN_BOTTOM;

        FrameLayout.LayoutParams rlCardsMainTopParams = (FrameLayout.LayoutParams) findViewById(R.id.rlCardsMainTop).getLayoutParams();
        int TOP_MARGIN_TOP = GameUtils.scaleByDesign(5);
        rlCardsMainTopParams.topMargin = TOP_MARGIN_TOP;

        FrameLayout.LayoutParams rlCardsMainRightParams = (FrameLayout.LayoutParams) findViewById(R.id.rlCardsMainRight).getLayoutParams();
        int RIGHT_MARGIN_RIGHT = GameUtils.scaleByDesign(10);
        int RIGHT_MARGIN_BOTTOM_TOP = GameUtils.scaleByDesign(80);
        rlCardsMainRightParams.bottomMargin = RIGHT_MARGIN_BOTTOM_TOP;
        rlCardsMainRightParams.rightMargin = RIGHT_MARGIN_RIGHT;

        FrameLayout.LayoutParams rlCardsMainRightTopParams = (FrameLayout.LayoutParams) findViewById(R.id.rlCardsMainRightTop).getLayoutParams();
        int RIGHT_MARGIN_TOP = GameUtils.scaleByDesign(40);
        rlCardsMainRightTopParams.rightMargin = RIGHT_MARGIN_RIGHT;
        rlCardsMainRightTopParams.topMargin = RIGHT_MARGIN_TOP;

        // The all-players message is 400 units wide and sits 60 units from the top.
        int SIZE_OF_PRINTM_R1 = GameUtils.scaleByDesign(400);
        FrameLayout.LayoutParams txtForAllPlayerOut1Parms = (FrameLayout.LayoutParams) findViewById(R.id.txtForAllPlayerOut1).getLayoutParams();
        txtForAllPlayerOut1Parms.width = SIZE_OF_PRINTM_R1;
        int MSG_TOP_MARGIN = GameUtils.scaleByDesign(60);
        txtForAllPlayerOut1Parms.topMargin = MSG_TOP_MARGIN;

        GameUtils.applyTextStyle(16, (TextView) findViewById(R.id.txtForAllPlayerOut1));

        int TRUMP_IMAGE_HEIGHT = GameUtils.scaleByDesign(43);
        LinearLayout.LayoutParams ivTrumpImageTopOppParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageTopOpp).getLayoutParams();
        ivTrumpImageTopOppParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageTopOppParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageTopOppParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        LinearLayout.LayoutParams ivTrumpImageRightParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageRight).getLayoutParams();
        ivTrumpImageRightParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageRightParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageRightParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        LinearLayout.LayoutParams ivTrumpImageLeftParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageLeft).getLayoutParams();
        ivTrumpImageLeftParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageLeftParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageLeftParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        LinearLayout.LayoutParams ivTrumpImageLocalParams = (LinearLayout.LayoutParams) findViewById(R.id.ivTrumpImageLocal).getLayoutParams();
        ivTrumpImageLocalParams.height = TRUMP_IMAGE_HEIGHT;
        ivTrumpImageLocalParams.width = TRUMP_IMAGE_HEIGHT * 108 / 43;
        ivTrumpImageLocalParams.topMargin = TRUMP_IMAGE_HEIGHT * 5 / 43;

        FrameLayout.LayoutParams ivThrowFrameLyLocalParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowFrameLyLocal).getLayoutParams();
        // getHintSize is read as [0] for width and [1] for height. It is called again for
        // each index here and at every later use.
        ivThrowFrameLyLocalParams.height = getHintSize()[1];
        ivThrowFrameLyLocalParams.width = getHintSize()[0];
        ivThrowFrameLyLocalParams.bottomMargin = GameUtils.scaleByDesign(10);
        ivThrowFrameLyLocalParams.rightMargin = GameUtils.scaleByDesign(80);

        FrameLayout.LayoutParams ivThrowLocalMarginParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowLocal).getLayoutParams();
        // Only the local throw card uses getPlayerSize. The left, right and icon throw
        // slots use getHintSize.
        ivThrowLocalMarginParams.height = getPlayerSize()[1];
        ivThrowLocalMarginParams.width = getPlayerSize()[0];
        ivThrowLocalMarginParams.bottomMargin = GameUtils.scaleByDesign(25);
        ivThrowLocalMarginParams.rightMargin = GameUtils.scaleByDesign(40);

        FrameLayout.LayoutParams ivThrowLeftMarginParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowLeft).getLayoutParams();
        ivThrowLeftMarginParams.height = getHintSize()[1];
        ivThrowLeftMarginParams.width = getHintSize()[0];
        ivThrowLeftMarginParams.bottomMargin = GameUtils.scaleByDesign(25);
        ivThrowLeftMarginParams.leftMargin = GameUtils.scaleByDesign(40);

        FrameLayout.LayoutParams ivThrowRightParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowRight).getLayoutParams();
        ivThrowRightParams.height = getHintSize()[1];
        ivThrowRightParams.width = getHintSize()[0];
        ivThrowRightParams.bottomMargin = GameUtils.scaleByDesign(25);
        ivThrowRightParams.leftMargin = GameUtils.scaleByDesign(125);

        int image = GameUtils.scaleByDesign(30);
        FrameLayout.LayoutParams ivThrowLocalIconParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowLocalIcon).getLayoutParams();
        ivThrowLocalIconParams.height = image;
        ivThrowLocalIconParams.width = image;
        ivThrowLocalIconParams.topMargin = GameUtils.scaleByDesign(15);
        ivThrowLocalIconParams.leftMargin = GameUtils.scaleByDesign(70);

        int SPEECH_MARGIN = GameUtils.scaleByDesign(20);
        FrameLayout.LayoutParams tvLocalUserSpeechParams = (FrameLayout.LayoutParams) findViewById(R.id.tvLocalUserSpeech).getLayoutParams();
        tvLocalUserSpeechParams.bottomMargin = SPEECH_MARGIN;
        tvLocalUserSpeechParams.leftMargin = GameUtils.scaleByDesign(140);

        FrameLayout.LayoutParams ivThrowIconLocalParams = (FrameLayout.LayoutParams) findViewById(R.id.ivThrowIconLocal).getLayoutParams();
        ivThrowIconLocalParams.height = getHintSize()[1];
        ivThrowIconLocalParams.width = getHintSize()[0];

        // The message dialog is 140 units high with 150-unit side margins and a 20-unit bottom
        // margin.
        int MSG_DIALOG_HEIGHT = GameUtils.scaleByDesign(140);
        FrameLayout.LayoutParams rlMsgParams = (FrameLayout.LayoutParams) findViewById(R.id.rlMsgDialog).getLayoutParams();
        rlMsgParams.height = MSG_DIALOG_HEIGHT;
        rlMsgParams.setMargins(GameUtils.scaleByDesign(150), 0, GameUtils.scaleByDesign(150), GameUtils.scaleByDesign(20));

        int BABBLE_MSG_PADDING = GameUtils.scaleByDesign(5);
        findViewById(R.id.tvMsg).setPadding(BABBLE_MSG_PADDING, BABBLE_MSG_PADDING, BABBLE_MSG_PADDING, BABBLE_MSG_PADDING);


        int SPEECH_WIDTH = GameUtils.scaleByDesign(60);
        LinearLayout.LayoutParams rlRightUserEmjiconParams = (LinearLayout.LayoutParams) findViewById(R.id.rlRightUserEmjicon).getLayoutParams();
        rlRightUserEmjiconParams.width = SPEECH_WIDTH;

        int EMOJI_ICON_DIMENSION = GameUtils.scaleByDesign(51);
        LinearLayout.LayoutParams ivThrowRightParamsTop = (LinearLayout.LayoutParams) findViewById(R.id.ivThrowRightTop).getLayoutParams();
        ivThrowRightParamsTop.height = EMOJI_ICON_DIMENSION;
        ivThrowRightParamsTop.width = EMOJI_ICON_DIMENSION * 48 / 51;

        LinearLayout.LayoutParams ivThrowLeftParamsTop = (LinearLayout.LayoutParams) findViewById(R.id.ivThrowLeftTop).getLayoutParams();
        ivThrowLeftParamsTop.height = EMOJI_ICON_DIMENSION;
        ivThrowLeftParamsTop.width = EMOJI_ICON_DIMENSION * 48 / 51;

        // The spacing is three quarters of a hint card's height, 72 of 97 at design size.
        int PADDING_OF_HUKAM = (int) (getHintSize()[1] * 0.75f);
        FrameLayout.LayoutParams tvHukamCallingUserParams = (FrameLayout.LayoutParams) findViewById(R.id.tvHukamCallingUser).getLayoutParams();
        tvHukamCallingUserParams.topMargin = PADDING_OF_HUKAM;
        GameUtils.applyTextStyle(15, (TextView) findViewById(R.id.tvHukamCallingUser));

        int HUKAM_MSG_HEIGHT = GameUtils.scaleByDesign(56);
        FrameLayout.LayoutParams tvLocalHukamParam = (FrameLayout.LayoutParams) findViewById(R.id.tvLocalHukam).getLayoutParams();
        tvLocalHukamParam.height = HUKAM_MSG_HEIGHT;
        tvLocalHukamParam.width = HUKAM_MSG_HEIGHT * 34 / 56;
        // All three hukam views, the right and left ones included, are offset from the local throw
        // card size. Changing getPlayerSize moves all of them. For a local card 60 wide
        // and 80 high, the bottom margin is 44 and the right margin is 51.
        tvLocalHukamParam.bottomMargin = (int) (getPlayerSize()[1] * 0.55f);
        tvLocalHukamParam.rightMargin = (int) (getPlayerSize()[0] * 0.85f);

        FrameLayout.LayoutParams tvRightHukamParam = (FrameLayout.LayoutParams) findViewById(R.id.tvRightHukam).getLayoutParams();
        tvRightHukamParam.height = HUKAM_MSG_HEIGHT;
        tvRightHukamParam.width = HUKAM_MSG_HEIGHT * 34 / 56;
        tvRightHukamParam.bottomMargin = (int) (getPlayerSize()[1] * 0.55f);
        tvRightHukamParam.leftMargin = (int) (getPlayerSize()[0] * 0.85f);

        FrameLayout.LayoutParams tvLeftHukamParam = (FrameLayout.LayoutParams) findViewById(R.id.tvLeftHukam).getLayoutParams();
        tvLeftHukamParam.height = HUKAM_MSG_HEIGHT;
        tvLeftHukamParam.width = HUKAM_MSG_HEIGHT * 34 / 56;
        tvLeftHukamParam.bottomMargin = (int) (getPlayerSize()[1] * 0.55f);
        tvLeftHukamParam.leftMargin = (int) (getPlayerSize()[0] * 2.15f);

        int BOTTOM_PANEL_MARGIN = GameUtils.scaleByDesign(20);
        ((FrameLayout.LayoutParams) findViewById(R.id.llBottomPanel).getLayoutParams()).bottomMargin = BOTTOM_PANEL_MARGIN;

    }

	private boolean active = true;

	/**
	 * Slides the card at index i2 into slot i over 200 ms and rebuilds the strips when it lands;
	 * the caller swaps the list entries itself.
	 */
	private void moveCardToSlot(int i, int i2) {
        View view = (Card) players.get(0).getCardViews().get(i2);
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

	/**
	 * The width passed to the new group is |endX - startX| truncated to an int. Clearing the layer and
	 * re-adding every group keeps the view order the same as addHereButtons.
	 */
	private void addGroupView(double startX, double endX, int groupId, ArrayList cards) {
        int abs = (int) Math.abs(endX - startX);
        float[] computeXPositions = computeXPositions(Playing.players.get(0).getCardViews().size(), true);
        cardLayer.removeAllViews();
        addHereButtons.add(new GroupView( this, cards, abs, groupId));
        abs = 0;
        // The running sum of card counts is the index of each group's first card, so a second
        // group after a 2-card group is placed at slot 2's X plus 3 units.
        for (int i2 = 0; i2 < addHereButtons.size(); i2++) {
            cardLayer.addView((View) addHereButtons.get(i2));
            ((GroupView) addHereButtons.get(i2)).setX(computeXPositions[abs] + GameUtils.scaleByDesign(3));
            abs += ((GroupView) addHereButtons.get(i2)).getCardSize();
        }
    }

	/**
	 * Moves to the next time option unless already at the last one, saves it, and restarts the
	 * countdown with that many seconds; an entry of 60 gives 60,000 ms.
	 */
	private void advanceTimer() {
        if (HomeScreen.timeIndex != HomeScreen.timeOptionsSeconds.length - 1) {
            HomeScreen.timeIndex++;
        }
        GamePreferences.setChestIndex(HomeScreen.timeIndex);
        startCountdown((long) (HomeScreen.timeOptionsSeconds[HomeScreen.timeIndex] * 1000));
    }

	/**
	 * An opponent's draw. The first card of the draw pile joins the seat with its hand disabled,
	 * flies shrinking and fading to the seat's card area, and on landing becomes the picked card
	 * before processPlayerTurn. An empty draw pile does nothing.
	 */
	private void dealCardToPlayer (final int seat) {
		if (drawPile.size() > 0) {
			final Card card = drawPile.get(0);
			drawPile.remove(0);
			card.setVisibility(View.VISIBLE);
            // Refills the draw pile from the discards when this draw emptied it.
            checkRoundDone();
			players.get(seat).addCardView(card);
			players.get(seat).setEnabled(false);
			int[] location = new int[2];
			players.get(seat).getViews().getCardArea().getLocationInWindow(location);
			long duration = (long) animDurationMs;
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(card, "alpha", 0.0f);
			ObjectAnimator moveX = ObjectAnimator.ofFloat(card, "X", card.getX(), location[0] - getPlayerSize()[0] / 4.0f);
			ObjectAnimator moveY = ObjectAnimator.ofFloat(card, "Y", card.getY(), location[1] - getPlayerSize()[1] / 4.0f);
			ObjectAnimator shrinkX = ObjectAnimator.ofFloat(card, "scaleX", 0.5f);
			ObjectAnimator shrinkY = ObjectAnimator.ofFloat(card, "scaleY", 0.5f);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(fadeOut, moveY, moveX, shrinkY, shrinkX);
			animatorSet.setDuration(duration);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    card.setVisibility(View.GONE);
                    players.get(seat).setPickedCard(card);
                    processPlayerTurn(seat);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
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

	/**
	 * Snapshots seat 0's groups for arrangeTiles, one copy per group id, in order of first
	 * appearance.
	 */
	private void regroupHand() {
        cardGroupManager.clearRounds();
        ArrayList<Card> cards = new ArrayList<>(players.get(Integer.valueOf(0)).getCardViews());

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
        ArrayList<Card> cards = new ArrayList<>(players.get(Integer.valueOf(0)).getCardViews());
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

	/**
	 * Adds each group of every non-empty entry to the seat and stores all their cards, flattened,
	 * as the seat's grouped cards.
	 */
	private void assignGroupsToPlayer(int i, HashMap hashMap) {
        ArrayList arrayList = new ArrayList();
        for (Integer num : (Set<Integer>) hashMap.keySet()) {
            if (!(hashMap.get(num) == null || ((ArrayList) hashMap.get(num)).size() <= 0)) {
                for (ArrayList arrayList2 : (ArrayList<ArrayList>) hashMap.get(num)) {
                    arrayList.addAll(arrayList2);
                    players.get(i).addGroup(arrayList2);
                }
            }
        }
        players.get(i).setGroupedCards(arrayList);
    }

	// Draws a card from the visible discard stack and animates it into the player's hand.
	private void discardToPlayer(int seat) {
		Card card = (Card) discardPile.get(discardPile.size() - 1);
		discardPile.remove(discardPile.size() - 1);
		if (discardPile.size() == 0) {
			findViewById(IdRes.discardPileTop).setVisibility(View.GONE);
		}
		players.get(seat).addCardView(card);
		// The enabled flag records that the card came from the discard pile; dealCardToPlayer sets
		// it to false.
		players.get(seat).setEnabled(true);
		long duration = (long) animDurationMs;
		int[] location = new int[2];
		players.get(seat).getViews().getCardArea().getLocationInWindow(location);
		ObjectAnimator rotate = ObjectAnimator.ofFloat(card, "rotation", 0.0f);
		ObjectAnimator moveX = ObjectAnimator.ofFloat(card, "X", card.getX(), location[0] - getPlayerSize()[0] / 4.0f);
		ObjectAnimator moveY = ObjectAnimator.ofFloat(card, "Y", card.getY(), location[1] - getPlayerSize()[1] / 4.0f);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(card, "alpha", 1.0f, 0.0f);
		ObjectAnimator shrinkX = ObjectAnimator.ofFloat(card, "scaleX", 0.5f);
		ObjectAnimator shrinkY = ObjectAnimator.ofFloat(card, "scaleY", 0.5f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(rotate, moveY, moveX, shrinkX, shrinkY, fadeOut);
		animatorSet.setDuration(duration);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                card.setVisibility(View.GONE);
                players.get(seat).setPickedCard(card);
                processPlayerTurn(seat);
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
	 * Classifies seat 0's strips: 1 when an unfinished hand has three rows or seven pairs, 0 when
	 * a finished hand may show, -1 otherwise. It refills cardGroupManager's lists and returns as
	 * soon as a strip settles the result.
	 */
	private int checkWinCondition () {
        cardGroupManager.resetLists();
        int length = addHereButtons.size();
        int i = 0;
        int validEnd = 0;
        int islifeEnd = 0;
        for (int i2 = 0; i2 < length; i2++) {
            ArrayList<Card> cardList = ((GroupView) addHereButtons.get(i2)).getGroupCard();
            int groupType = ((GroupView) addHereButtons.get(i2)).getGroupType();
            int cardCount = ((GroupView) addHereButtons.get(i2)).getCardSize();
            // Strips whose type is -1 are skipped. Two cards that verify are a pair; any other
            // strip is a row if it passes isValidBottomHand, or else a stack if it passes
            // isValidCombination.
            if (groupType != -1) {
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
                // A finished ready hand may show after its first valid pair. Any other finished
                // hand may show with no card left outside rows and stacks, or with one left once a
                // card was taken or the hand revealed: 22 cards with 21 in melds leave 1.
                if (players.get(Integer.valueOf(0)).isFinished()) {
                    if (players.get(Integer.valueOf(0)).isReady()) {
                        if (validEnd == 1) {
                            return 0;
                        }
                    } else {
                        int i5 = players.get(0).getCardViews().size() - islifeEnd;
                        if (i5 <= 1) {
                            if (cardPicked || players.get(Integer.valueOf(0)).isRevealed() || i5 == 0)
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
	 * If the content view is at screen X 80 and window X 0, horizontalOffset becomes 80.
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

	private void addCardToTable(Card card, boolean fromDiscard) {
        int size = players.get(0).getCardViews().size();
        // addHereButtons is indexed by group id, so group ids must stay valid indices into it. A
        // single-card group lets the new card join the last card's group. Otherwise the card
        // starts a new group with the next id.
        if (((GroupView) addHereButtons.get(players.get(0).getTopCard().getGroupId())).getCardSize() == 1) {
            card.setGroupId(((Card) players.get(0).getCardViews().get(size - 1)).getGroupId());
        } else {
            card.setGroupId(((Card) players.get(0).getCardViews().get(size - 1)).getGroupId() + 1);
        }
        // The hand starts revealing, and the new card is recorded as the picked card.
        players.get(0).beginReveal();
        // cardPicked stays true after this, which the win check uses to accept one leftover card.
        cardPicked=true;
        players.get(0).setEnabled(fromDiscard);
        players.get(0).addCardView(card);
        int size2 = players.get(0).getCardViews().size();
        players.get(0).setPickedCard(card);
        if (selectedCards.size() > 0) {
            lowerSelectedCards();
        }
        // fromDiscard both enables the hand and selects the layout mode.
        if (fromDiscard) {
            // With MODE_FIRST no card flips. With MODE_SECOND the card at the last index flips
            // once laid out, which is the new card when its group sorts last.
            animateCardsLayout(MODE_FIRST, size2);
        } else {
            animateCardsLayout(MODE_SECOND, size2 - 1);
        }
    }

	/**
	 * Chooses and throws an opponent's card. Meld or group cards are set aside, then extra cards
	 * and suited pairs, and the last card left is thrown; if none is left, the last set-aside card
	 * goes. A hand without a top card does nothing.
	 */
	private void throwCardToCenter(int i) {
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("Test_LIST", " ----- ThrowCardToCenter ----- ");
            GameUtils.logDebug("Test_LIST", "ThrowCardToCenter: " + players.get(i).getCardViews());
        }
        if (players.get(i).getTopCard() == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();

        arrayList.addAll( players.get(Integer.valueOf(i)).getCardViews());

        // A finished ready seat sets aside its splitIntoGroups groups, any other finished seat its
        // findMelds groups, and an unfinished seat both, melds first.
        if (players.get(i).isFinished()) {
            if (players.get(i).isReady()) {
                for (ArrayList arrayList2 : (ArrayList<ArrayList>) Card.splitIntoGroups(arrayList)) {
                    arrayList.removeAll(arrayList2);
                }
            } else {
                HashMap melds = Card.findMelds(players.get(i).isFinished(), arrayList, i);
                Iterator it = melds.keySet().iterator();
                while (it.hasNext()) {
                    for (ArrayList arrayList2 : (ArrayList<ArrayList>) melds.get((Integer) it.next())) {
                        arrayList.removeAll(arrayList2);
                    }
                }
            }
        } else {
            HashMap melds2 = Card.findMelds(players.get(i).isFinished(), arrayList, i);
            Iterator it2 = melds2.keySet().iterator();
            while (it2.hasNext()) {
                for (ArrayList arrayList2 : (ArrayList<ArrayList>) melds2.get((Integer) it2.next())) {
                    arrayList.removeAll(arrayList2);
                }
            }
            for (ArrayList arrayList22 : (ArrayList<ArrayList>) Card.splitIntoGroups(arrayList)) {
                arrayList.removeAll(arrayList22);
            }
        }
        ArrayList j = Card.findExtraCards(arrayList, i);
        ArrayList arrayList3 = new ArrayList();
        if (j != null) {
            arrayList3.addAll(j);
            arrayList.removeAll(j);
        }
        // Adjacent suited runs are pulled out first, then, after sorting, runs with a gap of one.
        moveGroups(arrayList3, arrayList);
        moveSortedGroups(arrayList3, arrayList);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("Test_LIST", "extra Card: " + arrayList3);
            GameUtils.logDebug("Test_LIST", "user Card: " + arrayList);
        }
        // Needs at least one card in one of the two lists.
        Card card = arrayList.size() != 0 ? (Card) arrayList.get(arrayList.size() - 1) : (Card) arrayList3.get(arrayList3.size() - 1);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("Test_LIST", "Throw Card ---> " + card);
        }
        // This hides the thrower's cards and then shows player 0's
        // again, which matters when i is 0.
        for (Card card2 : (ArrayList<Card>) players.get(i).getCardViews()) {
            card2.setVisibility(View.GONE);
        }
        for (Card card22 : (ArrayList<Card>) players.get(0).getCardViews()) {
            card22.setVisibility(View.VISIBLE);
        }
        // The card starts at half size and transparent; animateCardToDiscard brings it to full
        // size and alpha.
        card.setScaleX(0.5f);
        card.setScaleY(0.5f);
        card.reveal();
        card.setAlpha(0.0f);
        card.setVisibility(View.VISIBLE);
        if (card.getParent() == null) {
            ((FrameLayout) findViewById(IdRes.animationLayer)).addView(card);
        }
        ((ViewGroup) card.getParent()).bringToFront();
        ((FrameLayout) findViewById(IdRes.animationLayer)).bringChildToFront(card);
        animateCardToDiscard(card, i);
    }

	/**
	 * Hides the pointer hint and stops its loop.
	 */
	private void stopPulseAnimation() {
        findViewById(IdRes.pointerHint).setVisibility(View.GONE);
        if (pointerAnimator != null) {
            pointerAnimator.pause();
            pointerAnimator.cancel();
        }
    }

	/**
	 * resetRound moves the random pick one seat back before it is used, so with 4 players a pick
	 * of 0 makes seat 3 the first dealer.
	 */
	private void startRound() {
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

	/**
	 * Without showGains, the label slides from its place to handTarget, centred, in one second and
	 * is hidden 520 ms after it arrives.
	 */
	private void animateHandIn(final ViewGroup viewGroup, boolean showGains) {
        // With showGains set, nothing moves. Score gains are animated after 500 ms, and only if
        // backHandler exists.
        if (showGains) {
            if (backHandler != null) {
                backHandler.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Iterator it = Playing.dealtCards.iterator();
                        while (it.hasNext()) {
                            Integer num = (Integer) it.next();
                        }
                        Playing.this.animateScoreGains();
                    }
                }, 500);
            }
            return;
        }
        View target = findViewById(IdRes.handTarget);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(viewGroup, "X", new float[]{(float) (location[0] - viewGroup.getWidth() / 2)});
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(viewGroup, "Y", new float[]{(float) location[1]});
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
                        viewGroup.setVisibility(View.GONE);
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

	/**
	 * Repeated calls while the hint is visible return early, so the loops never stack.
	 */
	private void startPulseAnimation() {
        if (findViewById(IdRes.pointerHint).getVisibility() == View.VISIBLE) {
            return;
        }
        findViewById(IdRes.pointerHint).setVisibility(View.VISIBLE);
        ValueAnimator ofFloat = ObjectAnimator.ofFloat(findViewById(IdRes.pointerHint), "translationX", new float[]{0.0f, -50.0f});
        // Repeating forever in reverse, the hint moves 50 px up and left and back
        // every 700 ms.
        ofFloat.setRepeatCount(ValueAnimator.INFINITE);
        ofFloat.setRepeatMode(ValueAnimator.REVERSE);
        ValueAnimator ofFloat2 = ObjectAnimator.ofFloat(findViewById(IdRes.pointerHint), "translationY", new float[]{0.0f, -50.0f});
        ofFloat2.setRepeatCount(ValueAnimator.INFINITE);
        ofFloat2.setRepeatMode(ValueAnimator.REVERSE);
        pointerAnimator = new AnimatorSet();
        pointerAnimator.playTogether(new Animator[]{ofFloat, ofFloat2});
        pointerAnimator.setDuration(700);
        pointerAnimator.setInterpolator(new LinearInterpolator());
        pointerAnimator.start();
    }

	/**
	 * Draws each non-empty discard group into the locked cards row, the first 3 units from the
	 * edge and each later one 6 units after the one before.
	 */
	private void showGroups() {
        LinearLayout linearLayout = (LinearLayout)findViewById(IdRes.lockedCardsLayout);
        View buildCardLayout;
        LinearLayout.LayoutParams layoutParams;
        int i = -1;
        for (ArrayList arrayList : (ArrayList<ArrayList>) cardGroupManager.getDiscards()) {
            if (!(arrayList == null || arrayList.size() == 0)) {
                i++;
                buildCardLayout = buildCardLayout(arrayList);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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

    private FrameLayout rootLayout;
    private int handWidth;
    private int moveCount = 0;
    boolean roundStarted = false;
    private int blinkCount = 0;
    private boolean sortPending = false;
    private boolean paused = false;
    private boolean resultShown = false;

    // Moves each listed seat's amount view to its player and adds the amount to that player's total.
    private void animateScoreGains() {
        // A round settled at 0 credits no seat, so the result dialog opens at once.
        if (dealtCards.size() == 0) {
            removeCardViews();
            showResultDialog();
        }
        // For each listed seat, the label counts from 0 up to the seat's winnings in 1 s and then
        // moves from handTarget to the seat's avatar while shrinking to 0.8; on arrival the seat's
        // amount counts up as the label counts down.
        for (int index = 0; index < dealtCards.size(); index++) {
            final int seatValue = dealtCards.get(index);
            // Each seat value is used both as an index into seatLabels and as a key into players, so
            // it must be valid for both.
            final ViewGroup seatView = seatLabels.get(seatValue);
            final TextView amountText = seatView.findViewById(IdRes.labelWin);

            final View target = findViewById(IdRes.handTarget);
            int[] targetLocation = new int[2];
            target.getLocationInWindow(targetLocation);

            int[] seatLocation = new int[2];
            players.get(seatValue).getViews().getAvatar().getLocationInWindow(seatLocation);

            final long winnings = players.get(seatValue).getWinnings();

            TypeEvaluator<Long> longEvaluator = (fraction, startValue, endValue) ->
                    interpolateLong(fraction, startValue, endValue);

            // Counts the label from 0 to the winnings with interpolateLong.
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

            // The label starts centred on handTarget and ends 7 units left of the avatar, with its
            // bottom at the avatar's top.
            float xTarget = targetLocation[0] - seatView.getWidth() / 2;
            float xSource = seatLocation[0] - GameUtils.scaleBy719(7);
            float yTarget = targetLocation[1];
            float ySource = seatLocation[1] - seatView.getHeight();

            ObjectAnimator translateX = ObjectAnimator.ofFloat(seatView, View.X, xTarget, xSource);
            translateX.setDuration(animationDurationLong);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(seatView, View.Y, yTarget, ySource);
            translateY.setDuration(animationDurationLong);

            AnimatorSet moveSet = new AnimatorSet();
            // The count runs first; the X and Y moves both start after it.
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
                    // The shrink to 0.8 starts 1.1 s after the sequence begins, once the 1 s count
                    // is over.
                    scaleSet.setStartDelay(1100L);
                    scaleSet.setDuration(1100L);
                    scaleSet.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    int currentWinnings = (int) Playing.players.get(seatValue).getAmount();

                    TypeEvaluator<Long> increaseEval = (f, s, e) -> s + (long) ((e - s) * f);
                    // With an amount of 1000 and winnings of 250, the amount shows 1000 to 1250
                    // over 625 ms while the label runs from 250 to 0.
                    ValueAnimator increaseAnimator = ValueAnimator.ofObject(increaseEval, (long) currentWinnings, (long) (currentWinnings + winnings));

                    long finalAnimationDuration = 625L;
                    increaseAnimator.setDuration(finalAnimationDuration);
                    increaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Long updatedValue = (Long) animation.getAnimatedValue();
                            Playing.players.get(seatValue).getViews().getAmountView().setText(GameUtils.formatCount(updatedValue));
                        }
                    });
                    increaseAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The model gets the winnings only when the count ends, and the coin
                            // cut is then cleared.
                            Playing.players.get(seatValue).addAmount(winnings);
                            clearRewardPoints();
                            // Only the last listed seat's end removes the card views and opens the
                            // result dialog.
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

            seatView.setX(xTarget);
            seatView.setY(yTarget);
            seatView.bringToFront();
            seatView.setVisibility(View.VISIBLE);
            moveSet.start();
        }
    }

    /**
     * Moves the tile left by its own height and then to slideTarget's X while turning it -90
     * degrees; PlayingAnimationListener is told whether this is the last card.
     */
    private void slideOutTile(Card tile, int speed, boolean lastCard) {
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(tile, View.X, tile.getX(), tile.getX() - (float) tile.getHeight(), findViewById(IdRes.slideTarget).getX());
        ObjectAnimator tiltLeft = ObjectAnimator.ofFloat(tile, View.ROTATION, -90.0f);
        AnimatorSet slideAndTilt = new AnimatorSet();
        slideAndTilt.playTogether(slideUp, tiltLeft);
        slideAndTilt.setDuration(speed);
        slideAndTilt.setInterpolator(new LinearInterpolator());
        slideAndTilt.addListener(new PlayingAnimationListener(this, lastCard));
        slideAndTilt.start();
    }

    /**
     * Undoes a show. With a round snapshot, seat 0's hand is rebuilt from it with ids 0, 1, 2 in
     * snapshot order; without one, each queued group is appended with an id one past getTopCard's.
     * Either way normal touch handling returns.
     */
    private void arrangeTiles() {
        hideStatusText();
        Integer playerSlot = 0;
        int tileWidth = getPlayerSize()[0];
        int tileHeight = getPlayerSize()[1];
        FrameLayout.LayoutParams tileLayoutParams = new FrameLayout.LayoutParams(tileWidth, tileHeight);
        int groupIndexCounter;
        if (cardGroupManager.getRounds().size() > 0) {
            players.get(playerSlot).getCardViews().clear();
            final Iterator<ArrayList<Card>> tileGroups = cardGroupManager.getRounds().iterator();
            groupIndexCounter = 0;
            while (tileGroups.hasNext()) {
                final Iterator<Card> tiles = tileGroups.next().iterator();
                while (tiles.hasNext()) {
                    final Card resetTile = tiles.next();
                    resetTile.resetState();
                    resetTile.setLayoutParams(tileLayoutParams);
                    if (resetTile.getParent() == null) {
                        ((FrameLayout) findViewById(IdRes.cardContainer)).addView(resetTile, tileLayoutParams);
                    }
                    resetTile.setGroupId(groupIndexCounter);
                    players.get(playerSlot).addCardView(resetTile);
                }
                groupIndexCounter++;
            }
        } else {
            for (final ArrayList<Card> group2 : cardQueue) {
                int currentGroupId = players.get(playerSlot).getTopCard().getGroupId();

                for (Card remainingCard : group2) {
                    remainingCard.resetState();
                    remainingCard.setLayoutParams(tileLayoutParams);
                    if (remainingCard.getParent() == null) {
                        ((FrameLayout) findViewById(IdRes.cardContainer)).addView(remainingCard, tileLayoutParams);
                    }
                    remainingCard.setGroupId(currentGroupId + 1);
                    players.get(playerSlot).addCardView(remainingCard);
                }
            }
        }
        setSelectionMode(false, 0);
    }

    /**
     * Removes every discard group from seat 0's hand in order, queuing each in cardQueue; a copy
     * of the list is walked.
     */
    private void removeGroupsFromHand(boolean hide) {
        ArrayList<ArrayList<Card>> groupsToProcess = new ArrayList<>();
        groupsToProcess.addAll(cardGroupManager.getDiscards());

        int i = 0;
        for (ArrayList<Card> group : groupsToProcess) {
            if (i == cardGroupManager.getDiscards().size() - 1) {
                removeCardsFromHand(group, hide);
            } else {
                removeCardsFromHand(group, hide);
            }
            i++;
        }
    }

    /**
     * An opponent's turn after taking a card: groups may be laid or the round ended, and then the
     * next step is scheduled unless endRound has run.
     */
    private void processPlayerTurn(final int playerIndex) {
        // autoArrangePlayer runs for a seat that is neither locked nor finished, or for a ready
        // seat.
        if (!players.get(playerIndex).isLocked() && !players.get(playerIndex).isFinished() || players.get(playerIndex).isReady()) {
            autoArrangePlayer(playerIndex);
        }
        if (!players.get(playerIndex).isReady()) {
            HashMap<Integer, ArrayList<Card>> foundGroups = Card.findMelds(players.get(playerIndex).isFinished(), players.get(playerIndex).getCardViews(), playerIndex);

            // The count starts from the seat's laid groups and adds each findMelds entry's size.
            int totalCardCount = players.get(playerIndex).groupCount();
            for (Integer groupKey : foundGroups.keySet()) {
                totalCardCount += foundGroups.get(groupKey).size();
            }

            assignGroupsToPlayer(playerIndex, foundGroups);

            // A finished seat reaching seven or more ends the round as the winner; an unfinished
            // seat reaching three or more lays its playable groups.
            if (totalCardCount >= 7 && players.get(playerIndex).isFinished()) {
                ArrayList<ArrayList<Card>> playableCards = collectPlayableCards(foundGroups, playerIndex);

                for (ArrayList<Card> a1 : playableCards) {
                    players.get(playerIndex).addGroup(a1);
                }

                selectedIndex = playerIndex;
                autoPlay = false;
                endRound(playerIndex, false);
            } else if (!players.get(playerIndex).isFinished() && totalCardCount >= 3) {
                players.get(playerIndex).addAllGroups(collectPlayableCards(foundGroups, playerIndex), true);
                afterPlayerTurn(playerIndex);
            }
            foundGroups.clear();
        }

        // At game speed 1.0 the next opponent step comes 1200 ms later; seat 0 schedules nothing,
        // and neither does any seat once endRound has set autoPlay2.
        if (playerIndex != 0 && !this.autoPlay2 && Playing.backHandler != null) {
            Playing.backHandler.runDelayed(new PlayingPostRunnable(this, playerIndex), (long) (GamePreferences.getGameSpeed() * 1200.0f));
        }
    }

    /**
     * Moves every discard except the top one back to the draw pile, shuffles, and parks the cards
     * hidden at deckView with fresh layout params.
     */
    private void recycleDiscards() {
        if (discardPile.size() > 0) {

            // move all discards except the top one back into the draw pile
            ArrayList<Card> discards = new ArrayList<>();
            discards.addAll(discardPile);
            discards.remove(discards.size() - 1);


            for (final Card card : discards) {
                drawPile.add(card);
                discardPile.remove(card);
                card.setVisibility(View.GONE);
            }
            Collections.shuffle(drawPile);

            for (final Card card2 : drawPile) {
                // Each card is sized as a hand card.
                final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(getPlayerSize()[0], getPlayerSize()[1]);
                card2.setLayoutParams(layoutParams2);
                card2.setX(findViewById(IdRes.deckView).getX());
                card2.setY(findViewById(IdRes.deckView).getY());
                card2.prepare();
                if (card2.getParent() == null) {
                    ((FrameLayout) findViewById(IdRes.cardContainer)).addView(card2, layoutParams2);
                }
                card2.setVisibility(View.INVISIBLE);
            }

            checkRoundDone();

            findViewById(IdRes.cardContainer).requestLayout();
        }
    }

    /**
     * Hides the show button and stops touch on seat 0's cards and clicks on the discard pile.
     */
    private void disableTileTouch() {

        findViewById(IdRes.showButton).setVisibility(View.GONE);


        for (final Card card : players.get(0).getCardViews()) {
            card.setOnTouchListener(null);
        }
        for (final Card card2 : discardPile) {
            card2.setOnClickListener(null);
        }
    }

    /**
     * Creates one card per DECK_NAMES entry with unique ids from 0, shuffles them, parks them
     * hidden at deckView, and deals 21 to each seat from the front, seat 0 first. Four players
     * take 84 cards, so the deck needs at least 21 cards per seat.
     */
    private void dealInitialTiles() {
        discardPile = new ArrayList<>();
        drawPile = new ArrayList<>();
        int n = 0;
        for (final String deck : new ArrayList<>(Arrays.asList(Card.DECK_NAMES))) {
            final Card card = new Card(this);
            card.load(deck, getPlayerSize()[1], getPlayerSize()[0]);
            card.setUniqueId(n);
            drawPile.add(card);
            ++n;
        }
        this.allTiles.addAll(this.drawPile);
        Collections.shuffle(drawPile);
        for (final Card card2 : drawPile) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getPlayerSize()[0], getPlayerSize()[1]);
            card2.setLayoutParams(layoutParams);
            card2.setX(findViewById(IdRes.deckView).getX());
            card2.setY(findViewById(IdRes.deckView).getY());
            card2.prepare();
            if (card2.getParent() == null) {
                ((FrameLayout) findViewById(IdRes.cardContainer)).addView(card2, layoutParams);
            }
            card2.setVisibility(View.GONE);
        }
        for (int n3 = 0; n3 < playerCount; ++n3) {
            for (int i = 0; i < 21; i++) {
                Playing.players.get(n3).addCardView((Card) drawPile.remove(0));
            }
        }
        showOverlayIcon();
    }

    /**
     * Groups from splitIntoGroups get ids 0 to n-1, and the rest are sorted by rank and get their
     * suit plus n+1: with two groups found, a leftover of suit 2 gets id 5. renumberGroups then
     * closes the gaps, and advanceSeat starts the first turn.
     */
    private void sortHand() {
        ArrayList<Card> group = new ArrayList<>();
        ArrayList<Card> currentGroup = new ArrayList<>();
        group.addAll(Playing.players.get(0).getCardViews());
        int n = 0;
        for (final ArrayList<Card> group2 : Card.splitIntoGroups(players.get(0).getCardViews(), 0)) {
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
            n++;
            for (int n2 = 0; n2 < group.size(); ++n2) {
                group.get(n2).setGroupId(group.get(n2).getSuitInt() + n);
            }
        }
        currentGroup.addAll(group);
        // The hand is replaced only when every card was placed.
        if (currentGroup.size() == players.get(0).getCardViews().size()) {
            players.get(0).getCardViews().clear();
            players.get(0).getCardViews().addAll(currentGroup);
        }

        renumberGroups();

        animateCardsLayout(0, 0);
        advanceSeat();
    }

    private void renumberGroups() {
        // renumber group ids so they run consecutively from 0
        final ArrayList<Integer> group = new ArrayList<>();
        for (final Card card2 : players.get(0).getCardViews()) {
            group.add(card2.getGroupId());
        }

        final HashSet<Integer> intList = new HashSet<>(group);
        group.clear();
        group.addAll(intList);

        // The ids are sorted first, so their order is kept: [3, 3, 7, 9] becomes [0, 0, 1, 2].
        Collections.sort(group);
        int n2 = 0;
        for (final Integer n3 : group) {
            boolean b = false;
            for (final Card card4 : players.get(0).getCardViews()) {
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
        for (final Card card5 : players.get(0).getCardViews()) {
            group2.add(card5.getGroupId());
        }

    }

    /**
     * Counts down from maximum ms, showing mm:ss each second; 125,000 ms shows 02:05. At the end
     * the pick-card button is enabled, the text says time is up, and the blink is scheduled two
     * seconds later.
     */
    private void startCountdown(final long maximum) {
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }

        this.countdownTimer = new CountDownTimer(maximum, 1000L) {
            public void onFinish() {
                if (Playing.backHandler != null) {
                    Playing.backHandler.runDelayed(new Runnable() {
                        public void run() {
                            Playing.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    Playing.this.magicHandler = new MagicHandler(Playing.this, "MagicHandler");
                                    GameUtils.countdownMillis = 0L;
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
                // Each tick drops magicHandler and the Timer, so a blink can only run after the
                // countdown ends.
                Playing.this.magicHandler = null;
                Playing.this.timer.cancel();
                Playing.this.timer = new Timer();
                GameUtils.countdownMillis = millis;

                final int n = (int) (millis / 60000L % 60L);
                final int n2 = (int) (millis / 1000L % 60L);
                ((TextView) Playing.this.findViewById(IdRes.timerText)).setText(String.format("%02d:%02d", n, n2));
            }
        }.start();
    }

    /**
     * Clears the table for another round: seats reset, piles and all cards hidden and emptied,
     * strips and melds removed, flags cleared and controls disabled.
     */
    private void resetTable() {
        findViewById(IdRes.deckView).setVisibility(View.INVISIBLE);

        for (int n = 0; n < players.size(); ++n) {
            players.get(n).reset();
        }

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

        GameUtils.setEnabledRecursive(findViewById(IdRes.controlsLayout), false);
        findViewById(IdRes.finishButton).setVisibility(View.GONE);
        findViewById(IdRes.showButton).setVisibility(View.GONE);
        findViewById(IdRes.groupButton).setVisibility(View.GONE);
        findViewById(IdRes.ungroupButton).setVisibility(View.GONE);
    }

    /**
     * Sets the finish and show buttons for seat 0's turn from checkWinCondition: 1 shows finish
     * unless the locked panel is up or canDraw is set, 0 shows show, and -1 hides both. Each call
     * rebuilds cardGroupManager's lists.
     */
    final void updateButtons() {
        if (myTurn) {
            if (checkWinCondition() == 1 && findViewById(IdRes.lockedCardsPanel).getVisibility() != View.VISIBLE && !canDraw) {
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

    /**
     * Cancels any pending hint; with isPlayerTurn set, it shows turnHint after 5 s with no action.
     */
    private void startYourTurnTimer(final boolean isPlayerTurn) {
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("AUTO_TURN__", "timerStartYourTurn: " + isPlayerTurn);
        }

        this.stopYourTurnTimer();
        if (isPlayerTurn) {
            this.backgroundHandler = new MagicHandler(this, "yourTurnHandler");
            this.backgroundHandler.runDelayed(new Runnable() {
                public void run() {
                    if (Playing.this.turnHint != null) {
                        Playing.this.turnHint.show();
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Builds the seat labels and starts the seat settlement 375 ms later.
     */
    private void finishRound() {
        buildSeatList();
        if (Playing.backHandler != null) {
            Playing.backHandler.runDelayed(new Runnable() {
                public void run() {
                    Playing.this.updateSeats();
                }
            }, 375L);
        }
    }

    /**
     * Exactly one card must be selected. The rest of the hand, grouped by id, is tested group by
     * group: valid pairs go to captures and valid groups of three or more to rows. Returns true
     * when every card is matched, or at once on a finished ready hand's first valid pair.
     */
    private boolean canDeclareWin() {
        if (selectedCards.size() != 1) {
            return false;
        }
        Integer playerSlot = 0;
        final ArrayList<Card> tiles = new ArrayList<>(players.get(playerSlot).getCardViews());
        tiles.remove(selectedCards.get(0));
        // Resets the lists that finishTurn(Card) reads afterwards.
        cardGroupManager.resetLists();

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
            if (findGroupId(group2) != -1) {
                if (group2.size() == 2) {
                    cardGroupManager.addCapture(group2);
                    // Check if the conditions for a declare win are met
                    if (players.get(playerSlot).isFinished() && players.get(playerSlot).isReady() && cardGroupManager.getCaptures() != null) {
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

    /**
     * Hides turnHint and cancels and drops the hint handler.
     */
    private void stopYourTurnTimer() {
        if (GameUtils.debugLogging) {
            GameUtils.logDebug("AUTO_TURN__", "timerStopYourTurn: ");
        }

        if (turnHint != null) {
            turnHint.hide();
        }

        if (this.backgroundHandler != null) {
            this.backgroundHandler.cancel();
            this.backgroundHandler.removeCallbacksAndMessages(null);
            this.backgroundHandler = null;
        }
    }

    boolean hasDrawn = false;
    boolean hasDiscarded = false;
    boolean hasShown = false;
    /**
     * Seat whose turn it is; advanceSeat moves it, and resetRound sets it to currentIndex.
     */
    private int currentSeat = 0;

    /**
     * clearRewardPoints sets the stored coin cut to 0; addRewardPoints sets it to betAmount * 50,
     * which is 500 for a bet of 10.
     */
    private void clearRewardPoints() {
        GamePreferences.setCoinsCut(0L);
    }

    /**
     * Returns the group's first card id when the group counts: three or more cards that pass
     * isValidHand, or a verified pair unless seat 0 is finished but not ready. -1 means it does
     * not count; id 0 is a valid result.
     */
    private int findGroupId(ArrayList arrayList) {
        if (arrayList.size() >= 3 && CardRules.isValidHand(arrayList)) {
            return ((Card) arrayList.get(0)).getGroupId();
        } else if ((players.get(0).isFinished()
                && !players.get(0).isReady())
                || arrayList.size() != 2 || !CardRules.verifyTwoCards(arrayList)) {
            return -1;
        } else {
            return ((Card) arrayList.get(0)).getGroupId();
        }
    }


    private void addRewardPoints() {
        GamePreferences.setCoinsCut(betAmount * 50);
    }

    /**
     * Needs at least one queued group. The first queued group's size tells pairs (2) from melds (3
     * or more); groupCount counts groups and groupCount2 counts cards, queued and laid together.
     */
    private void checkAutoMeld() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(cardQueue);
        int len = ((ArrayList) cardQueue.get(0)).size();
        int groupCount = cardQueue.size() + players.get(0).groupCount();
        int groupCount2 = 0;
        for (int i = 0; i < cardQueue.size(); i++) {
            groupCount2 += ((ArrayList) cardQueue.get(i)).size();
        }
        for (int i = 0; i < players.get(0).getGroups().size(); i++) {
            groupCount2 += ((ArrayList) players.get(0).getGroups().get(i)).size();
        }
        if (players.get(0).isFinished()) {
            if (players.get(0).isReady()) {
                // A finished ready hand with eight pair groups wins with the pairs flag set.
                if (len == 2) {
                    if (groupCount >= 8) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            players.get(0).addGroup((ArrayList) it.next());
                        }
                        selectedIndex = 0;
                        autoPlay = true;
                        endRound(0, true);
                    }
                }
            } else if (len >= 3 && groupCount == 7
                    || players.get(0).getCardViews().size() == 1
                    || groupCount2 >= 21) {
                // && binds first, so a finished hand wins with melds and seven groups, with one
                // card left, or with 21 cards grouped.
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    players.get(0).addGroup((ArrayList) it2.next());
                }
                selectedIndex = 0;
                autoPlay = false;
                endRound(0, false);
            }
        } else if (len == 2 && groupCount == 7) {
            // An unfinished hand lays seven pairs and becomes ready, or lays three melds without
            // becoming ready. Then a revealed hand shows message K, and an all-revealed one gets
            // dealCard once.
            players.get(0).addAllGroups(arrayList, true);
            players.get(0).markReady();
            afterPlayerTurn(0);
            if (players.get(0).isRevealed()) {
                stopYourTurnTimer();
                showMessage(getString(StringIds.K), false);
            } else if (players.get(0).isAllRevealed() && autoEnabled) {
                dealCard(false);
            }
        } else if (len >= 3 && groupCount == 3) {
            players.get(0).addAllGroups(arrayList, true);
            afterPlayerTurn(0);
            if (players.get(0).isRevealed()) {
                stopYourTurnTimer();
                showMessage(getString(StringIds.K), false);
            } else if (players.get(0).isAllRevealed() && autoEnabled) {
                dealCard(false);
            }
        }
    }

    /**
     * Seat 0's top frame grows to 1.2 and back in 300 ms before the callback runs; other seats
     * call back at once.
     */
    private void playScaleAnimation(int seat, AnimationCallback callback) {
        if (seat != 0) {
            if (callback != null) {
                callback.onComplete();
                return;
            }
            return;
        }
        FrameLayout hudLayout = players.get(seat)
                .getViews().getTopFrame();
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
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Clears the coin cut once for each seat not listed in dealtCards, then lays out the seats.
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

    /**
     * Cancels the score board and the discard viewer if they are showing and the activity is not
     * finishing.
     */
    private void dismissDialogs() {
        if (controller != null && controller.isShowing() && !isFinishing()) {
            controller.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing() && !isFinishing()) {
            confirmDialog.cancel();
        }
    }

    /**
     * Shows a "+ value" text at seat 0's amount, moving it from 75 px above into place over 1 s.
     * Then seat 0's amount becomes chips plus value, and after gameSpeed seconds the text is
     * removed and the next time option starts.
     */
    private void showScorePopup(final long value) {
        SoundManager.getInstance(this).playSound(SoundManager.soundCoin);
        final TextView textView = new TextView(this);
        textView.setText("+ " + GameUtils.formatCount(value));
        textView.setTypeface(GamePreferences.fontRegular);
        textView.setTextColor(ContextCompat.getColor(this, DimenRes.d));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) GameUtils.scaleBy640(15));
        int[] iArr = new int[2];
        players.get(0).getViews().getAmountView().getLocationInWindow(iArr);
        float x = ((float) iArr[0]) + players.get(0).getViews().getAmountView().getWidth() / 2 - GameUtils.scaleBy640(20);
        float y = (float) iArr[1];
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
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
                Playing.players.get(0).setAmount(GamePreferences.getChips() + value);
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
     * The task runs on the Timer's thread and posts to magicHandler, which is non-null only after
     * the countdown ends; the blink lasts 2 s.
     */
    private TimerTask createBlinkTask() {
        return new TimerTask() {
            public void run() {
                MagicHandler handler = Playing.this.magicHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            findViewById(IdRes.frmPickCard).startAnimation(animation);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    findViewById(IdRes.frmPickCard).clearAnimation();
                                }
                            }, 2000);
                        }
                    });
                }
            }
        };
    }

    /**
     * When every seat is listed, only the gains run. Otherwise each unlisted seat's label slides
     * away and the gains start one second later: with 3 players and dealtCards [0], labels 1 and 2
     * move and seat 0 is credited.
     */
    private void layoutSeats() {
        SoundManager.getInstance(this).playSound(SoundManager.soundCoin);
        if (playerCount == getDealtCount()) {
            animateHandIn(null, true);
            return;
        }
        for (int i = 0; i < seatLabels.size(); i++) {
            Iterator it = dealtCards.iterator();
            while (true) {
                if (!it.hasNext()) {
                    animateHandIn((ViewGroup) seatLabels.get(i), false);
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

    /**
     * hideLeftBubble and hideRightBubble hide t3 or u3 and stop the matching loop.
     */
    private void hideLeftBubble() {
        findViewById(IdRes.t3).setVisibility(View.GONE);
        if (leftFloatAnimator != null) {
            leftFloatAnimator.pause();
            leftFloatAnimator.cancel();
        }
    }

    private void showLeftBubble() {
        // The animation starts only when the bubble is not already visible, so repeated calls
        // never stack animators on the same view.
        if (findViewById(IdRes.t3).getVisibility() != View.VISIBLE) {
            findViewById(IdRes.t3).setVisibility(View.VISIBLE);
            ValueAnimator animatorX = ObjectAnimator.ofFloat(findViewById(IdRes.t3), View.TRANSLATION_X, new float[]{0.0f, 50.0f});
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorX.setRepeatMode(ValueAnimator.REVERSE);
            ValueAnimator animatorY = ObjectAnimator.ofFloat(findViewById(IdRes.t3), View.TRANSLATION_Y, new float[]{0.0f, -50.0f});
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatMode(ValueAnimator.REVERSE);
            leftFloatAnimator = new AnimatorSet();
            leftFloatAnimator.playTogether(animatorX, animatorY);
            leftFloatAnimator.setDuration(700);
            leftFloatAnimator.setInterpolator(new LinearInterpolator());
            leftFloatAnimator.start();
        }
    }

    /**
     * Sets a4's image and starts the deal animation.
     */
    private void showOverlayIcon() {
        findViewById(IdRes.a4).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(IdRes.a4)).setImageResource(DrawableRes.x);
        findViewById(IdRes.a4).setBackgroundResource(0);
        animateInitialDeal();
    }

    private void hideRightBubble() {
        findViewById(IdRes.u3).setVisibility(View.GONE);
        if (rightFloatAnimator != null) {
            rightFloatAnimator.pause();
            rightFloatAnimator.cancel();
        }
    }

    /**
     * Moves adjacent suited pairs from arrayList2 into arrayList until none is left.
     */
    private void moveGroups(ArrayList arrayList, ArrayList arrayList2) {
        ArrayList findSuitedRun = findSuitedRun(arrayList2);
        while (findSuitedRun != null) {
            arrayList.addAll(findSuitedRun);
            arrayList2.removeAll(findSuitedRun);
            findSuitedRun = findSuitedRun(arrayList2);
        }
    }

    /**
     * The same loop as showLeftBubble, on u3 with rightFloatAnimator.
     */
    private void showRightBubble() {
        if (findViewById(IdRes.u3).getVisibility() != View.VISIBLE) {
            findViewById(IdRes.u3).setVisibility(View.VISIBLE);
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

    /**
     * Sorts arrayList2 first, then pulls gap pairs into arrayList in the same way.
     */
    private void moveSortedGroups(ArrayList arrayList, ArrayList arrayList2) {
        Card.sortCards(arrayList2);
        ArrayList findSuitedRunWithGap = findSuitedRunWithGap(arrayList2);
        while (findSuitedRunWithGap != null) {
            arrayList.addAll(findSuitedRunWithGap);
            arrayList2.removeAll(findSuitedRunWithGap);
            findSuitedRunWithGap = findSuitedRunWithGap(arrayList2);
        }
    }

    /**
     * A finished seat with any group lays them all and wins with the pairs flag set. Otherwise
     * seven or more groups make the seat ready, keeping the first seven and emptying the rest; an
     * opponent also calls shuffleUntilValidTop.
     */
    private void autoArrangePlayer(final int i) {
        ArrayList splitIntoGroups = Card.splitIntoGroups(players.get(i).getCardViews());
        if (players.get(i).isFinished() && splitIntoGroups.size() >= 1) {
            Iterator it = splitIntoGroups.iterator();
            while (it.hasNext()) {
                players.get(i).addGroup((ArrayList) it.next());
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
            players.get(i).addAllGroups(splitIntoGroups, true);
            if (i != 0) {
                shuffleUntilValidTop();
            }
            players.get(i).markReady();
        }
    }

    /**
     * The winner's seat and eightPairWin are passed through to scoring. Input under w3 is disabled first
     * so no play happens during the wrap-up.
     */
    private void endRound(final int winner, boolean eightPairWin) {
        for (int i5 = 0; i5 < players.size(); i5++) {
            players.get(i5).stopPulse();
        }
        GameUtils.setEnabledRecursive(findViewById(IdRes.w3), false);
        autoPlay2 = true;
        clearRewardPoints();
        // Each hand's cards are recorded as history. An opponent's hand is recorded by
        // splitIntoGroups or findMelds plus leftovers, or whole when unfinished; seat 0's is
        // recorded by group id, with groups counted only when the hand is finished and the group
        // valid.
        for (int i6 = 0; i6 < players.size(); i6++) {
            ArrayList<Card> cardViews = players.get(i6).getCardViews();
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(cardViews);
            if (i6 != 0) {
                if (players.get(i6).isFinished()) {
                    if (players.get(i6).isReady()) {
                        Iterator it = Card.splitIntoGroups(cardViews).iterator();
                        while (it.hasNext()) {
                            ArrayList arrayList3 = (ArrayList) it.next();
                            players.get(i6).addHistory(arrayList3);
                            arrayList2.removeAll(arrayList3);
                        }
                        if (arrayList2.size() > 0) {
                            players.get(i6).addHistory(arrayList2);
                        }
                    } else {
                        HashMap groupByPlayer2 = Card.findMelds(players.get(i6).isFinished(), cardViews, i6);
                        Iterator it2 = groupByPlayer2.keySet().iterator();
                        while (it2.hasNext()) {
                            Iterator it3 = ((ArrayList) groupByPlayer2.get((Integer) it2.next())).iterator();
                            while (it3.hasNext()) {
                                ArrayList arrayList4 = (ArrayList) it3.next();
                                players.get(i6).addHistory(arrayList4);
                                arrayList2.removeAll(arrayList4);
                            }
                        }
                        if (arrayList2.size() > 0) {
                            players.get(i6).addHistory(arrayList2);
                        }
                    }
                } else {
                    players.get(i6).addHistory(cardViews);
                }
            } else {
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
                    if (players.get(i6).isFinished() && findGroupId != -1) {
                        players.get(i6).addHistory(arrayList5);
                        arrayList2.removeAll(arrayList5);
                    }
                }
                if (arrayList2.size() > 0) {
                    players.get(i6).addHistory(arrayList2);
                }
            }
        }
        showMessage(players.get(winner).getPlayerName() + " " + getString(StringIds.w), false);
        findViewById(IdRes.h4).setVisibility(View.GONE);
        roundFinished = true;
        players.get(winner).markWinner();
        // Scoring runs 200 ms later; levels and games won are updated, and the seats settled, at 1
        // s.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new RoundScorer().scoreRound(eightPairWin, winner);
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A seat 0 win with a positive multiplier gives 0.2 level and one game won. Every other
                // outcome gives 0.1.
                if (winner == 0 && players.get(0).getMultiplier() > 0) {
                    // A level of 3.0 becomes 3.2 on such a win and 3.1 otherwise.
                    GamePreferences.setLevel(GamePreferences.getLevel() + 0.2f);
                    GamePreferences.setGamesWon(GamePreferences.getGamesWon() + 1);
                } else {
                    GamePreferences.setLevel(GamePreferences.getLevel() + 0.1f);
                }
                dismissDialogs();
                // clicksBlocked is set before finishRound.
                clicksBlocked = true;
                finishRound();
            }
        }, 1000);
    }

    private void assignGroupId(final int groupId) {
        // The selection is copied and cleared first, so it ends up empty even when no card
        // matches. Only the selected cards themselves (equals, the unique id) get the id.
        ArrayList arrayList = new ArrayList(selectedCards);
        selectedCards.clear();
        for (Card card : (ArrayList<Card>) arrayList) {
            for (Card card1 : (ArrayList<Card>) players.get(0).getCardViews()) {
                if (card.equals(card1)) {
                    card1.setGroupId(groupId);
                }
            }
        }
        animateCardsLayout(0, 0);
    }

    /**
     * Turns over the first draw-pile card, shows its face at 250 ms and lays it on the discard
     * pile with seat -1; 1.5 s later the hand is sorted, which starts the first turn.
     */
    private void revealNextCard() {
        findViewById(IdRes.b4).setVisibility(View.VISIBLE);
        final Card card = (Card) drawPile.get(0);
        drawPile.remove(0);
        card.setVisibility(View.VISIBLE);
        card.showBack();
        ObjectAnimator duration = ObjectAnimator.ofFloat(card, View.ROTATION_Y, new float[]{-180.0f, 0.0f}).setDuration(500);
        duration.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (Playing.this.backHandler != null) {
                    Playing.this.backHandler.postDelayed(new Runnable() {
                        public void run() {
                            Playing.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    card.reveal();
                                }
                            });
                        }
                    }, 250);
                }
            }

            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animateCardToDiscard(card, -1);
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

    /**
     * Seat 0's revealed hand begins revealing again and returns to normal touch; an opponent calls
     * shuffleUntilValidTop.
     */
    private void afterPlayerTurn(int seat) {
        if (seat == 0 && players.get(0).isRevealed()) {
            players.get(0).beginReveal();
        }
        if (seat != 0) {
            shuffleUntilValidTop();
        }
        if (seat == 0) {
            setSelectionMode(false, 0);
        }
    }

    /**
     * One label per seat, with index equal to seat.
     */
    private void buildSeatList() {
        seatLabels.clear();
        for (int i = 0; i < playerCount; i++) {
            seatLabels.add(createPlayerLabel(i));
        }
    }


    /**
     * Returns a copy sorted by group id in ascending order; the input list keeps its order.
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

    /**
     * Hint card size: at 97 high the width is 65 (97 * 0.6781, truncated).
     */
    private int[] getHintSize() {
        int[] iArr = new int[2];
        iArr[1] = GameUtils.scaleByDesign(97);
        iArr[0] = (int) (iArr[1] * hintCardAspect);
        return iArr;
    }

    /**
     * Moves the turn to the next seat, wrapping to 0 after the last one and showing h4 then; with
     * 3 players, seat 2 is followed by seat 0. The new seat's reveal ends, and its turn message
     * goes out 200 ms later.
     */
    final void advanceSeat() {

        if (!roundFinished) {
            players.get(currentSeat).stopPulse();

            if (currentSeat < playerCount - 1) {
                currentSeat++;
                findViewById(IdRes.h4).setVisibility(View.GONE);
            } else {
                currentSeat = 0;
                findViewById(IdRes.h4).setVisibility(View.VISIBLE);
            }
            players.get(currentSeat).endReveal();
            if (backHandler != null) {
                backHandler.postDelayed(new Runnable() {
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

    /**
     * Hand card size: at 90 high the width is 65 (90 * 0.7233, truncated).
     */
    private int[] getPlayerSize() {
        int[] iArr = new int[2];
        iArr[1] = GameUtils.scaleByDesign(90);
        iArr[0] = (int) (iArr[1] * playerCardAspect);
        return iArr;
    }

    /**
     * Clears currentMessage so that the same message can be shown again later.
     */
    private void hideStatusText() {
        if (((TextView) findViewById(IdRes.messageText)).getText() != null && findViewById(IdRes.messageText).getVisibility() != View.GONE) {
            currentMessage = "";
            findViewById(IdRes.messageText).setVisibility(View.GONE);
        }
    }


    /**
     * Refills the draw pile from the discards once it is empty.
     */
    final void checkRoundDone() {
        if (this.drawPile.size() == 0) {
            recycleDiscards();
        }
    }

    public static Playing getInstance() {
        return instance;
    }

    private int indexOfCard(Card card) {
        for (int i = 0; i < players.get(0).getCardViews().size(); i++) {
            // Matches by equals, as assignGroupId does. Returns -1 when the card is not in seat
            // 0's hand.
            if (((Card) players.get(0).getCardViews().get(i)).equals(card)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null when there is no instance or no hoveredCard.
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
     * With z true, returns each slot's X: Y3's window X plus the offsets from
     * calculateCardPositions. With z false, every entry is Y3's window Y plus 17 units. For Y3 at
     * X 200 and offsets -30, 0, 30, the Xs are 170, 200, 230.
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

    /**
     * A persistent message (temporary false) becomes lastMessage and always shows. A temporary one
     * is skipped when already on screen; otherwise it vibrates if allowed and after 2 s returns to
     * lastMessage, or hides while hintShown is false.
     */
    public void showMessage(String msg, boolean temporary) {
        if (!temporary) {
            lastMessage = msg;
            hintShown = true;
            currentMessage = "";
        }
        if (currentMessage.contentEquals(msg))
            return;
        currentMessage = msg;
        if (statusText.getVisibility() != View.VISIBLE)
            statusText.setVisibility(View.VISIBLE);
        statusText.bringToFront();
        TextView text = (TextView) this.findViewById(IdRes.messageText);
        text.setText(msg);
        if (temporary) {
            if (GamePreferences.isVibration() && this.getSystemService(VIBRATOR_SERVICE) != null) {
                ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(100);
            }
            // A temporary message falls back to the last persistent one after two seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hintShown) {
                        TextView text = (TextView) findViewById(IdRes.messageText);
                        text.setText(lastMessage);
                        currentMessage = "";

                    } else hideStatusText();
                }
            }, 2000);
        }

    }

    /**
     * Hides the system bars and reapplies the flags whenever the bars come back; on API 28 and
     * later the window stays out of the display cutout.
     */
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
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flags);
                        }
                    }

                });
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }


    /**
     * Marks seat 0 finished, calls shuffleUntilValidTop, and turns over a copy of CardSlots' card
     * at the draw pile: a 1250 ms flip with the face at 625 ms, then a 1250 ms slide-out.
     * autoEnabled is cleared so this runs once a round.
     */
    public void dealCard(final boolean lastCard) {

        players.get(0).markFinished();
        shuffleUntilValidTop();
        hideStatusText();
        autoEnabled = false;
        final Card card = new Card(this);
        card.load(CardSlots.getSameCard().getCardString(), getPlayerSize()[1], getPlayerSize()[0]);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getPlayerSize()[0], getPlayerSize()[1]);

        card.setLayoutParams(layoutParams);
        card.setX(findViewById(IdRes.drawPileView).getX());
        card.setY(findViewById(IdRes.drawPileView).getY());
        card.prepare();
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


    /**
     * Stops and drops the handlers, clears instance and closes the screen.
     */
    void exitGame() {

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

        instance = null;
        finish();
        overridePendingTransition(0, AttrRes.exitAnim);

    }

    /**
     * Ignored while clicksBlocked is set, which endRound does at the end of its wrap-up.
     */
    @Override
    public void onClick(View v) {

        if (clicksBlocked)
            return;
        // Ignore clicks that come too quickly after the previous one
        if (SystemClock.elapsedRealtime() - startTime < animDuration) {
            return;
        }

        startTime = SystemClock.elapsedRealtime();
        // The swipe sound plays for every accepted click.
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
        // While locked, a draw click does nothing.
        if (locked) {
            return;
        }

            // A draw is accepted only while myTurn is set, no card has been picked and the
            // player's hand is not revealed.
            if (!myTurn) {

                showMessage(getString(StringIds.notYourTurn), true);
                return;
            } else {
                if (cardPicked || players.get(0).isRevealed()) {
                    showMessage(getString(StringIds.alreadyPicked), true);
                    return;
                }

                // Same turn bookkeeping as taking the discard: hints off, text changed and timer
                // restarted.
                stopPulseAnimation();
                hideLeftBubble();
                TextView text = (TextView) findViewById(IdRes.turnInfoText);
                text.setText(getResources().getString(StringIds.statusAfterPick));
                startYourTurnTimer(true);

                // Takes the first draw-pile card, refills the pile if that emptied it, and adds
                // the card with fromDiscard false, so that it flips face up.
                final Card card = (Card) drawPile.get(0);
                drawPile.remove(0);
                checkRoundDone();
                addCardToTable(card, false);

            }


        }

        else if (v.getId() == IdRes.btnDiscardPile) {
        if (discardPile != null) {
            if (discardPile.size() != 0) {
                // The discard viewer lists the pile; an empty or null pile shows a message
                // instead.
                confirmDialog = new CardsDialog(this, discardPile).setOnCloseListener(new AbstractCallback() {
                    @Override
                    public void onEvent() {
                        super.onEvent();


                    }
                });
            } else {
                showMessage(this.getString(StringIds.discardPileEmpty), true);
            }
        } else {
            showMessage(this.getString(StringIds.discardPileEmpty), true);
        }

    }
        else if (v.getId() == IdRes.btnAutoMeld) {
        // Checks for a win first, then clears the locked panel and cardQueue, unlocks the hand and
        // sets canDraw.
        checkAutoMeld();
        LinearLayout locked_layout = ((LinearLayout) findViewById(IdRes.lockedCardsLayout));
        locked_layout.removeAllViews();
        findViewById(IdRes.lockedCardsPanel).setVisibility(View.INVISIBLE);

        cardQueue.clear();
        this.locked = false;
        this.canDraw = true;

    } else if (v.getId() == IdRes.btnArrange) {
        // Puts the shown cards back into the hand and clears the locked panel and cardQueue.
        arrangeTiles();
        LinearLayout locked_layout = ((LinearLayout) findViewById(IdRes.lockedCardsLayout));
        locked_layout.removeAllViews();
        findViewById(IdRes.lockedCardsPanel).setVisibility(View.INVISIBLE);

        cardQueue.clear();
        this.locked = false;

    }
        else if (v == findViewById(IdRes.frmPickCard) || v == findViewById(IdRes.btnPickCard)) {
        setButtonsEnabled(false);
        // Disables the pick buttons and opens a CoinRewardDialog of TYPE_COINS with
        // HomeScreen.betValues at the current time index.
        new CoinRewardDialog(true, this, CoinRewardDialog.TYPE_COINS, HomeScreen.betValues[HomeScreen.timeIndex]);
    }

       
    // A second chain, apart from the first. The ids differ, so at most one branch of each chain
    // matches.
    if (v.getId() == IdRes.finishButton) {
        startShow();
    } else if (v.getId() == IdRes.discardButton) {
        hideLeftBubble();
        stopYourTurnTimer();
        // The hints and timer stop before the one selected card is thrown.
        discardSelectedCard();

    } else if (v.getId() == IdRes.btnRefresh) {

        updateHandAndSelection();
    } else if (v.getId() == IdRes.showButton) {
        hideLeftBubble();
        stopPulseAnimation();
        stopYourTurnTimer();
        finishTurn();
    } else if (v.getId() == IdRes.groupButton) {
        // The selected cards become group 0.
        startNewGroup();
    }
}

    // Back to the per-game starting state, as a fresh instance has it.
    private void clearGameState() {
        clicksBlocked = false;
        roundFinished = false;
        autoPlay2 = false;
        locked = false;
        busy = false;
        canDraw = false;
        myTurn = false;
        currentSeat = 0;
        cardQueue.clear();
    }

    // A new Timer for the blink task and no countdown running until startCountdown.
    private void initTimers() {
        timer = new Timer();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Sets up the table in order: screen flags, bet and player count from the intent, cleared
     * static state, views, seats, then handlers before startRound, whose delayed step uses
     * backHandler. The countdown resumes from GameUtils.countdownMillis.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The full-screen style is applied to the theme before super.onCreate and before the
        // content view is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getTheme().applyStyle(StyleIds.fullScreen, true);

        }

        super.onCreate(savedInstanceState);
        // A changed process sends the app to Splash and stops setup here.
        if (checkProcessChanged())
            return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(IntegerRes.playingLayout);
        setImmersiveMode();
        instance = this;
        // Absent extras give 0.
        betAmount = this.getIntent().getIntExtra("betValue", 0);
        playerCount = this.getIntent().getIntExtra("gameRound", 0);
        CardSlots.reset();
        allTiles.clear();
        selectedCards.clear();
        addHereButtons.clear();
        discardPile.clear();
        drawPile.clear();
        // Static fields outlive the activity, so players and dealtCards are replaced for each new
        // table.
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

        turnHint = new FadeShakeAnimator(this, findViewById(IdRes.turnInfoText));

        HomeScreen.timeIndex = GamePreferences.getChestIndex();
        startCountdown(GameUtils.countdownMillis);


    }


    /**
     * Pauses the three handlers so that no delayed step runs while the screen is hidden.
     */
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

    /**
     * Ends any drag, disables the pick buttons, resumes the countdown and handlers, shows the
     * chips, and 700 ms later relays the hand and moves the piles back over their views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkProcessChanged())
            return;
        dragInProgress = false;
        setButtonsEnabled(false);
        try {
            startCountdown(GameUtils.countdownMillis);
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
            backHandler.runDelayed(new Runnable() {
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

                    // A finished hand shows CardSlots' card face up again.
                    if (players.get(0).isFinished()) {
                        CardSlots.getSameCard().reveal();
                    }

                }
            }, 700);
        if (magicHandler != null)
            magicHandler.resume();
    }

    /**
     * Saves the remaining countdown so that a later onCreate or onResume can continue it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GamePreferences.setCountdownMillis(GameUtils.countdownMillis);
    }

    /**
     * Reapplies the immersive flags each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int currentApiVersion = Build.VERSION.SDK_INT;

        if (hasFocus) {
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
                WindowFlags.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }

        }
    }


    /**
     * A 22-unit card-back icon at the centre of the game area, invisible until animateScoreIcon
     * uses it.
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
     * Empty, so the back key does nothing; leaving goes through btnBack.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Lists of card groups for seat 0: rows, stacks and captures from the win checks, discards
     * chosen to leave the hand, and rounds from regroupHand. Each add stores a copy of the group
     * list, so later changes to the source list do not reach it.
     */
    private class CardGroupManager {
        ArrayList rows = new ArrayList();
        ArrayList stacks = new ArrayList();
        ArrayList captures = new ArrayList();
        ArrayList discards = new ArrayList();
        ArrayList rounds = new ArrayList();

        void clearRounds() {
            rounds.clear();
            rounds = new ArrayList();
        }

        /**
         * Replaces four of the lists but not rounds, which clearRounds handles.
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
