package com.dorlario.marriage;

import app.resources.IdRes;
import app.resources.StringIds;
import cards.Card;
import app.cards.HandPanel;
import app.dialog.CardsDialog;
import app.dialog.ScoreBoardDialog;
import analytics.FadeShakeAnimator;
import analytics.GameUtils;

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

import handlers.MagicHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public class Playing extends Activity implements View.OnClickListener {

	public static Playing instance;

	public static int MODE_FIRST = 1, MODE_SECOND = 2;

	ImageView backImage;

	public static int pendingCount = 0;
	public static MagicHandler topHandler;
	public static MagicHandler backHandler;
	Animation animation;
	public static ArrayList addHereButtons = new ArrayList<>();
	private ImageView pileView;
	TextView statusText;
	private FadeShakeAnimator coinCounter;
	private long startTime = 0;
	private long animDuration = 700;
	public static long betAmount;
	private final ArrayList history2 = new ArrayList<>();
	int selectedIndex = -1;
	boolean autoPlay = false;
	private double centerX = 0;
	private double centerY = 0;
	private float dealProgress = 0;
	private float scale = 0;
	private long lastClickTime = 0;
	private int horizontalOffset = 0;
	private ScoreBoardDialog controller;
	private Handler handler = new Handler();
	String lastMessage = "";
	private boolean autoPlay2 = false;
	private boolean busy = false;
	boolean locked = false;
	boolean canDraw = false;
	private float animDurationMs = 350.0F;
	private CardsDialog confirmDialog;
	boolean hintShown = false;
	private AnimatorSet dealAnimator;
	private AnimatorSet rightFloatAnimator;
	private AnimatorSet flipAnimator;
	public static int playerCount;
	public static Map players;
	boolean handLocked = false;
	boolean roundFinished = false;
	String currentMessage = "";
	private ArrayList allTiles = new ArrayList<>();
	private ArrayList selectedCards = new ArrayList<>();
	private ArrayList drawPile = new ArrayList<>();
	private ArrayList discardPile = new ArrayList<>();
	private float[] cardXs;
	private float[] cardPositions;
	ArrayList cardQueue = new ArrayList<>();

	public static ArrayList dealtCards = new ArrayList<>();

	MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");
	MagicHandler backgroundHandler;

	private Timer timer = new Timer();

	private CountDownTimer countdownTimer;
	private FrameLayout cardLayer;
	private int currentIndex = 0;
	private int lastIndex = 0;
	private int currentPlayer;
	private boolean canDiscard = false;
	private boolean autoEnabled = true;
	private boolean gameOver = false;
	private boolean dragInProgress = false;
	private boolean bonusApplied = false;
	private final float cardWidth = 90.0F;
	private final float cardHeight = 97.0F;
	private final double cardSpacing = 0.7232999801635742;
	private final double aspectRatio = 0.6780999898910522;
	private SelectionState selection = new SelectionState();
	private CardGroupManager cardGroupManager = new CardGroupManager();
	private final ArrayList history = new ArrayList<>();
	View.OnClickListener cardClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks within 700 ms of the last accepted one are dropped. startTime only advances
			// when a click gets through.
			if ((SystemClock.elapsedRealtime() - startTime) < 700L) {
				return;
			}
			startTime = SystemClock.elapsedRealtime();
			if (locked)
				return;

			if (!gameOver) {
				showMessage(getString(StringIds.notYourTurn), true);
			} else if (handLocked || ((HandPanel) players.get(0)).isRevealed()) {
				showMessage(getString(StringIds.alreadyPicked), true);
			} else if (((HandPanel) players.get(0)).isReady()) {
				showMessage(getString(StringIds.cannotPickUp), true);
			} else {
				if (discardPile.size() > 0) {
					stopPulseAnimation();
					hideLeftBubble();
					((TextView) findViewById(IdRes.turnStatusText))
							.setText(getResources().getString(StringIds.statusAfterPick));
					startYourTurnTimer(true);
					// While busy is set, a drop on the tick target is ignored.
					busy = true;
					// The pile's top is its last element, and taking it shrinks the pile by one.
					Card card = (Card) discardPile
							.get(discardPile.size() - 1);
					discardPile.remove(discardPile.size() - 1);

					// The top-of-pile image is hidden only when the last card has been taken.
					if (discardPile.size() == 0) {
						findViewById(IdRes.discardPileTop).setVisibility(View.GONE);
					}
					card.setVisibility(View.VISIBLE);
					card.setScaleX(1);
					card.setScaleY(1);
					addCardToTable(card, true);
				}
			}

		}
	};
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			ImageView tick = (ImageView) findViewById(IdRes.tickTarget);
			ImageView wrong = (ImageView) findViewById(IdRes.crossTarget);

			// The raw touch X is shifted by horizontalOffset before every hit test and drag
			// position, so the offset must be current before the rects are used.
			computeNotchOffset();
			// Drop areas around the two targets, widened by a small margin
			RectF sq_one_rect = new RectF(tick.getX() - GameUtils.scaleBy719(10),
					tick.getY() - GameUtils.scaleByDesign(10), (int) tick.getX() + tick.getWidth() + GameUtils.scaleBy719(10),
					(int) tick.getY() + tick.getHeight() + GameUtils.scaleByDesign(10));
			RectF sq_two_rect = new RectF(wrong.getX() - GameUtils.scaleBy719(10),
					wrong.getY() - GameUtils.scaleByDesign(10), (int) wrong.getX() + wrong.getWidth() + GameUtils.scaleBy719(10),
					(int) wrong.getY() + wrong.getHeight() + GameUtils.scaleByDesign(10));

			int cardIndex = indexOfCard((Card) view);

			switch (event.getActionMasked()) {

				case (MotionEvent.ACTION_DOWN): {
					try {

						lastClickTime = SystemClock.elapsedRealtime();
						// A second press while a drag is still open is not consumed.
						// dragInProgress is cleared only on ACTION_UP.
						if (dragInProgress) {
							return false;
						}

						dragInProgress = true;
						bonusApplied = false;
						// This holds the index of the last card in the hand, not a player. It is
						// the right-hand bound for every swap below.
						currentPlayer = (((HandPanel) players.get(0)).getCardViews().size()) - 1;
						if (view.getParent() == null) {
							((FrameLayout) findViewById(IdRes.cardContainer)).addView(view);
						}
						dealProgress = event.getRawX() - ((Card) view).getX();
						scale = event.getRawY() - ((Card) view).getY();

						// centerY stores the press's raw X and centerX its raw Y. The move check
						// reads them in this same crossed order.
						centerY = event.getRawX();
						centerX = event.getRawY();

					} catch (Exception e) {
						animateCardsLayout(0, 0);
						e.printStackTrace();
						return true;
					}
				}
				// ACTION_DOWN has no break, so every accepted press also runs this block.
				// lastClickTime was only just set, so the 200 ms tap check below breaks out at
				// once, and a press alone never moves or reorders cards.
				case (MotionEvent.ACTION_MOVE): {
					try {

						int count = (((HandPanel) players.get(0)).getCardViews()
								.size());

						cardXs = computeXPositions(count, true);
						cardPositions = computeXPositions(count, false);

						// Short touches are taps, not drags
						if (Math.abs(SystemClock.elapsedRealtime()
								- lastClickTime) < 200) {
							break;
						} else {
							if (selectedCards.size() > 0) {
								// Both differences are positive only when the finger is now left
								// of and above where it went down. In that case the raised
								// selection is lowered.
								if (centerY - event.getRawX() > 0 && centerX - event.getRawY() > 0) {
									lowerSelectedCards();
								}
							}
							hideAddButtons();

							bonusApplied = true;
							view.getParent().bringChildToFront(view);
							((ViewGroup) view.getParent()).bringToFront();
							selectedCards.add((Card) view);

							if (gameOver && handLocked && selectedCards.size() == 1) {
								showLeftBubble();
							}

							if (gameOver && ((HandPanel) players.get(0)).isRevealed() && ((HandPanel) players.get(0)).isFinished() && selectedCards.size() == 1 && canDeclareWin()) {
								ImageView wrongLeft = (ImageView) findViewById(IdRes.crossTarget);
								wrongLeft.setVisibility(View.VISIBLE);
								showRightBubble();
							}

							if ((((HandPanel) players.get(0)).getCardViews().size()) > 1) {

								int next = cardIndex + 1;
								int prev = cardIndex - 1;

								// The card is centred under the finger, with its lower tenth below
								// the touch point.
								view.setX((float) (event.getRawX() - view.getWidth() / 2.0f) - horizontalOffset);
								view.setY((float) (event.getRawY() - view.getHeight() * .90f));
								view.getParent().bringChildToFront(view);
								((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();

								// Despite its name, this is the dragged card's horizontal centre,
								// which is compared against the neighbours' slot centres.
								float dragLeftEdge = view.getX() + view.getWidth() / 2.0f;

								float slotBefore = 0;
								float slotAfter = 0;

								// slotBefore is the centre of the right-hand neighbour's slot and
								// slotAfter the centre of the left-hand one. For example, with
								// cardXs of 0, 50 and 100 and a width of 90, the card at index 1
								// gets slotAfter 45 and slotBefore 145. The first card has no left
								// neighbour, so its slotAfter stays 0, and the last card's
								// slotBefore stays 0.
								if (cardIndex == 0) {
									slotBefore = ((cardXs[1] + view.getWidth() / 2.0f));
								}
								if (cardIndex == currentPlayer) {
									slotAfter = cardXs[currentPlayer - 1] + view.getWidth() / 2.0f;
								}
								if (next <= currentPlayer && cardIndex != 0) {
									slotBefore = cardXs[next] + view.getWidth() / 2.0f;
								}
								if (prev >= 0 && cardIndex != currentPlayer) {
									slotAfter = cardXs[prev] + view.getWidth() / 2.0f;
								}

								// Swap the dragged card with a neighbour once it passes that neighbour's centre
								if (cardIndex >= 0 && cardIndex <= currentPlayer) {
									if (dragLeftEdge > slotAfter && dragLeftEdge < slotBefore) {

										if (cardIndex == 0) {
											if (dragLeftEdge > slotBefore) {

												// The neighbour's group id must be read before
												// Collections.swap, because afterwards index 1 holds
												// the dragged card itself.
												moveCardToSlot(0, 1);

												((Card) view).setGroupId((((Card) (((HandPanel) players.get(0)).getCardViews()
														.get(1))).getGroupId()));
												Collections.swap(((HandPanel) players.get(0)).getCardViews(), 0, 1);
											}
										} else if (cardIndex == currentPlayer) {
											if (dragLeftEdge < slotAfter) {
												view.getParent().bringChildToFront(view);
												((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();

												moveCardToSlot(currentPlayer, currentPlayer - 1);
												((Card) view).setGroupId((((Card) (((HandPanel) players.get(0)).getCardViews()
														.get(currentPlayer - 1))).getGroupId()));
												Collections.swap(((HandPanel) players.get(0)).getCardViews(), currentPlayer, currentPlayer - 1);
											}
										}
									} else if ((cardIndex != 0 && cardIndex != currentPlayer)) {

										if (dragLeftEdge < slotAfter) {
											view.getParent().bringChildToFront(view);
											((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();

											// The group id is read from the neighbour before the
											// swap, so the card joins the group it moves into.
											// cardIndex is then decremented so the rightward check
											// below uses the card's new position.
											moveCardToSlot(cardIndex, prev);
											((Card) view).setGroupId((((Card) (((HandPanel) players.get(0)).getCardViews()
													.get(prev))).getGroupId()));
											Collections.swap(((HandPanel) players.get(0)).getCardViews(), prev, cardIndex);

											cardIndex--;
										}
										if (dragLeftEdge > slotBefore) {

											moveCardToSlot(cardIndex, next);
											((Card) view).setGroupId((((Card) (((HandPanel) players.get(0)).getCardViews()
													.get(next))).getGroupId()));
											Collections.swap(((HandPanel) players.get(0)).getCardViews(), cardIndex, cardIndex + 1);
										}

									} else if (cardIndex == 0) {
										if (dragLeftEdge > slotBefore) {
											moveCardToSlot(0, 1);
											((Card) view).setGroupId((((Card) (((HandPanel) players.get(0)).getCardViews()
													.get(1))).getGroupId()));
											Collections.swap(((HandPanel) players.get(0)).getCardViews(), 0, 1);
										}
									} else if (cardIndex == currentPlayer) {
										if (dragLeftEdge < slotAfter) {
											view.getParent().bringChildToFront(view);
											((ViewGroup) ((ViewGroup) view.getParent())).bringToFront();
											moveCardToSlot(currentPlayer, currentPlayer - 1);
											((Card) view).setGroupId((((Card) (((HandPanel) players.get(0)).getCardViews()
													.get(currentPlayer - 1))).getGroupId()));
											Collections.swap(((HandPanel) players.get(0)).getCardViews(), currentPlayer, currentPlayer - 1);
										}
									}
								}

							} else {
								// A single card has no neighbours to swap with, and here
								// horizontalOffset is not subtracted.
								if (view.getParent() == null) {
									((FrameLayout) findViewById(IdRes.cardContainer))
											.addView(view);
								}

								view.setX((float) (event.getRawX() - view.getWidth() / 2.0f));
								view.setY((float) (event.getRawY() - view.getHeight() * .90f));
								view.getParent().bringChildToFront(view);
								((ViewGroup) ((ViewGroup) view.getParent()))
										.bringToFront();
							}

							// Breaking here skips the scale reset below, but all three of its
							// branches set the scale to 1 anyway.
							if ((((HandPanel) players.get(0)).isEnabled())) {
								if (((HandPanel) players.get(0)).getPickedCard() == null || ((HandPanel) players.get(0)).getPickedCard().matches((Card) view)) {
									break;
								}
							}

						}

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
				case (MotionEvent.ACTION_UP): {
					try {

						// This is cleared first so that the next press is accepted even if the
						// rest of the release handling throws.
						dragInProgress = false;

						if (GameUtils.debugLogging) {
							GameUtils.logDebug("___TEST___", "onTouch: " + (sq_one_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY()) && !locked && !busy));
						}

						// A tick drop acts only when handLocked and gameOver are both true. When
						// gameOver is false the player is told it is not their turn.
						if (sq_one_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY()) && !locked && !busy) {
							if (handLocked) {
								if (gameOver) {
									hideLeftBubble();
									hideRightBubble();
									stopYourTurnTimer();
									((HandPanel) players.get(0)).removeCard((Card) view);
									((HandPanel) players.get(0)).endReveal();
									renumberGroups();
									animateCardsLayout(0, 0);
									// Clearing this makes further tick or cross drops report that
									// it is not the player's turn.
									gameOver = false;
									view.setScaleX(1.0F);
									view.setScaleY(1.0F);
									((Card) view).setCapAndRibbin(Card.DEFAULT_CAP);

									// With its listener removed, the discarded card can no longer
									// be dragged.
									view.setOnTouchListener(null);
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

							renumberGroups();
							animateCardsLayout(0, 0);
							if (bonusApplied && selectedCards.size() > 0) {
								lowerSelectedCards();
							}
							break;
						}

						// The cross target only reacts while visible, which the move handling
						// allows only when a single card is dragged and canDeclareWin holds.
						if (sq_two_rect.contains((int) event.getRawX() - horizontalOffset, (int) event.getRawY())) {
							ImageView cross = (ImageView) findViewById(IdRes.crossTarget);

							if (cross.getVisibility() == View.VISIBLE) {
								if (handLocked) {
									if (gameOver) {

										hideLeftBubble();
										hideRightBubble();
										stopYourTurnTimer();
										((HandPanel) players.get(0)).removeCard((Card) view);
										((HandPanel) players.get(0)).endReveal();
										gameOver = false;
										view.setScaleX(1.0F);
										view.setScaleY(1.0F);
										((Card) view).setCapAndRibbin(Card.DEFAULT_CAP);
										view.setOnTouchListener(null);

										animateCardToHand((Card) view, 0);
										renumberGroups();
										animateCardsLayout(0, 0);

										// A hand that isReady registers its captures. Otherwise
										// both rows and stacks are registered.
										if (((HandPanel) players.get(0)).isReady()) {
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
										setGroupsEnabled(false);
										checkAutoMeld();
										if (selectedCards != null)
											lowerSelectedCards();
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

						// A drop outside both targets always hides the cross target again.
						wrong.setVisibility(View.GONE);

						// Releasing a raised card lowers it by the same 15 units a tap raises it.
						if (isCardSelected((Card) view)) {
							if (bonusApplied) {
								for (Card card : (ArrayList<Card>) ((HandPanel) players.get(0)).getCardViews()) {
									card.setOnTouchListener(null);
								}
							}

							view.setY(view.getY() + GameUtils.scaleByDesign(15));
							moveSortedGroups((Card) view, selectedCards);

							if (selectedCards.size() == 0) {
								findViewById(IdRes.groupButton).setVisibility(View.GONE);
								findViewById(IdRes.discardButton).setVisibility(View.GONE);
							}

							if (selectedCards.size() == 1 && !locked && handLocked && gameOver) {
								findViewById(IdRes.discardButton).setVisibility(View.VISIBLE);
							}

						} else {

							// A release within 100 ms of the press counts as a tap and selects the
							// card. A release between 100 and 200 ms neither selects nor drags,
							// because the move handling only starts after 200 ms.
							if (Math.abs(SystemClock.elapsedRealtime()
									- lastClickTime) <= 100) {
								view.setY(view.getY() - GameUtils.scaleByDesign(15));
								selectedCards.add((Card) view);
								if (selectedCards.size() > 1) {
									findViewById(IdRes.groupButton).setVisibility(View.VISIBLE);
								}
								if (handLocked && gameOver) {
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

						if (bonusApplied) {
							if (selectedCards.size() > 0) {
								lowerSelectedCards();
							}
							renumberGroups();
							animateCardsLayout(0, 0);
							updateButtons();
						}

						if (selectedCards.size() == 0) {
							hideAddButtons();
							updateButtons();
						} else {
							updateAddButtons();
						}

						// The group button needs at least two selected cards.
						if (selectedCards.size() < 2) {
							findViewById(IdRes.groupButton).setVisibility(View.GONE);
						} else {
							findViewById(IdRes.groupButton).setVisibility(View.VISIBLE);
						}

						if (gameOver && handLocked && selectedCards.size() == 1) {
							showLeftBubble();
						} else if (gameOver && handLocked) {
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

	View.OnTouchListener alternateTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Card card = (Card) v;
			// Returning false leaves the touch unconsumed while selection is off.
			if (!selection.isAllowSelection()) {
				return false;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// Each press toggles the card. Selecting raises it by 10 units and deselecting
				// lowers it by the same amount.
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

	private boolean destroyed = false;
	private Card hoveredCard = null;

	private class SelectionState {
		int selectionType = 0;
		boolean allowSelection = false;
		ArrayList selectedCards = new ArrayList<>();
		ArrayList selectedList = new ArrayList<>();

		/**
		 * New lists replace the old ones, so a list fetched before this call keeps its old
		 * contents.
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
		 * Membership uses Card.equals rather than identity.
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
}
