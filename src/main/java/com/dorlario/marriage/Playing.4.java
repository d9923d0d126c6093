package com.dorlario.marriage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import callback.CompletionCallback;
import cards.Card;
import app.cards.GroupView;
import app.cards.HandPanel;
import app.dialog.ScoreBoardDialog;
import magic.MagicHandler;
import app.popup.AbstractCallback;
import app.resources.IdRes;
import app.resources.IntegerRes;
import analytics.GameUtils;
import utility.GamePreferences;

/**
 * Activity for the card table. Seat 0 in players is the hand that gets touch listeners, selection
 * and the discard button. Other seats are only animated toward their deck views.
 */
public class Playing extends Activity implements View.OnClickListener {

	/**
	 * Compared with the seat passed to animateCardsLayout. The face-up flip plays only when that
	 * seat matches.
	 */
	public static int revealMode = 2;
	public static Map<Integer, HandPanel> players;
	public static long betAmount;
	public static int playerCount;
	public static MagicHandler backHandler;
	public static ArrayList<GroupView> addHereButtons = new ArrayList<>();
	ImageView backImage;
	private FrameLayout cardLayer;
	Animation animation;
	private ImageView pileView;
	MagicHandler backgroundHandler;
	private ScoreBoardDialog controller;
	private float[] cardXs;
	private float[] cardPositions;
	private long startTime = 0;
	private long totalTime = 700;
	private final ArrayList history2 = new ArrayList();

	boolean autoPlay = false;

	private double centerX = 0.0;
	private float dealProgress = 0.0f;
	private float scale = 0.0f;
	private int horizontalOffset = 0;

	private Handler handler = new Handler();

	String lastMessage = "";

	private boolean autoPlay2 = false;

	private boolean busy = false;

	boolean locked = false;
	private float animDurationMs = 350f;

	boolean hintShown = false;

	boolean handLocked = false;
	boolean roundFinished = false;

	String currentMessage = "";
	private ArrayList<Card> selectedCards = new ArrayList<>();

	private ArrayList<Card> drawPile = new ArrayList<>();
	private ArrayList<Card> discardPile = new ArrayList<>();
	ArrayList<Card> cardQueue = new ArrayList<>();
	MagicHandler magicHandler = new MagicHandler(this, "MagicHandler");

	private Timer timer = new Timer();

	private boolean autoEnabled = true;
	private boolean discardEnabled = false;
	private SelectionState selection = new SelectionState();
	private CardGroupManager cardGroupManager = new CardGroupManager();
	private final double aspectRatio;
	View.OnClickListener cardClickListener;
	private final View.OnTouchListener touchListener;
	View.OnTouchListener alternateTouchListener;
	private boolean destroyed;

	final void animateCardsLayout(int playerSeat, int flipAtCardIndex) {
		if (players.get(0).getCardViews().size() > 0) {
			players.get(0).setCardViews(sortByGroupId(players.get(0).getCardViews()));
			renumberGroups();

			// cards that stand alone between other groups get a group of their own
			ArrayList<Card> list = new ArrayList<>();
			// Needs at least two cards, because the first card is compared only with the next one
			// and the last card only with the previous one.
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
			if (!list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					// Every loose card gets the same id, one above the top card's group id, so
					// they are gathered into a single shared group rather than one group each.
					list.get(i).setGroupId(players.get(0).getTopCard().getGroupId() + 1);
				}
			}
		}
		// Renumbering and sorting again after the loose-card pass makes the positions computed
		// below follow the new ids.
		renumberGroups();
		players.get(0).setCardViews(sortByGroupId(players.get(0).getCardViews()));
		int n = players.get(0).getCardViews().size();
		if (n > 0) {
			// cardXs and cardPositions are fields read by the end listeners when they fire. A
			// later call that replaces them changes where a still-running card snaps to.
			cardXs = computeXPositions(n, true);
			cardPositions = computeXPositions(n, false);
			try {
				buildCardGroups();

				for (int i = 0; i < n; i++) {

					Card tile = players.get(0).getCardViews().get(i);

					int index = i;
					tile.setVisibility(View.VISIBLE);

					tile.setCapAndRibbin(Card.CAP_IN_HAND);
					// Which touch listener a card gets depends on whether selection mode is on at
					// layout time. Cards are not rebound when the mode changes later.
					if (!selection.isAllowSelection()) {
						tile.setOnTouchListener(touchListener);
					}
					else {
						tile.setOnTouchListener(alternateTouchListener);
					}

					tile.bringToFront();
					ObjectAnimator trX = ObjectAnimator.ofFloat(tile, View.X, (float) cardXs[index]);
					ObjectAnimator trY = ObjectAnimator.ofFloat(tile, View.Y, (float) cardPositions[index]);

					ObjectAnimator rotAnim = ObjectAnimator.ofFloat(tile, View.ROTATION, 0F);

					trX.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {

							super.onAnimationEnd(animation);
							// The hand may have shrunk while this animation ran, so the card is
							// snapped to its slot only if that index still exists.
							if (index < players.get(0).getCardViews().size()) {
								tile.setX((float) cardXs[index]);
								tile.setY((float) cardPositions[index]);
							}
							updateButtons();

							// The first listener to end lowers and clears the selection. Later
							// listeners find it empty and skip this.
							if (selectedCards.size() > 0) {
								lowerSelectedCards();
							}

							// busy is cleared, and groups are laid out, only when the last card's
							// X animation ends.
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

							// The 250 ms reveal delay is half of the 500 ms flip. The face
							// therefore changes about when the card is edge-on.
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
					// Passing -1 for both seat and index reveals every card at once without a
					// flip.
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
	 * Example: fraction 0.25 from 100 to 200 gives 125. The cast truncates toward zero. A null
	 * bound throws when unboxed.
	 */
	private static Long interpolateLong(float fraction, Long startValue, Long endValue) {
		return startValue + (long) (fraction * (endValue - startValue));
	}

	private void animateInitialDeal() {
		addRewardPoints();
		// The target positions are sized for seat 0's hand only. Other seats fly to their deck
		// view instead.
		int n = players.get(0).getCardViews().size();
		int[] coords = new int[2];
		float[] xs = computeXPositions(n, true);
		float[] ys = computeXPositions(n, false);

		if (GameUtils.debugLogging) {
			GameUtils.logDebug("JAINIL__TEST", "ReArrangeCardsOnGameStart: ");
		}
		for (int p = 0; p < playerCount; p++) {
			// coords is reused and overwritten for each seat, so it always holds the current
			// seat's deck location.
			players.get(p).getViews().getDeckView().getLocationInWindow(coords);
			if (p != 0) {
				for (int i = 0; i < players.get(p).getCardViews().size(); i++) {
					if (GameUtils.debugLogging) {
						GameUtils.logDebug("JAINIL__TEST", "ROBOT: " + p);
					}

					Card okCard = players.get(p).getCardViews().get(i);

					okCard.setVisibility(View.VISIBLE);
					okCard.bringToFront();

					// Other seats' cards shrink to half scale and half alpha over the deck, offset
					// by a quarter of the player size, and are hidden when they arrive.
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
					// Cards are staggered 50 ms apart: the first starts after 50 ms, the tenth
					// after 500 ms.
					scaleXY.setStartDelay((i + 1) * 50);
					scaleXY.addListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {

							super.onAnimationEnd(animation);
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

							// Only the last card of seat 0 schedules animateDealCards, 150 ms
							// later. With an empty hand or no backHandler it is never scheduled.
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

		float scale = 0.5f;
		// Sizes keep the design ratios at half scale. Example: if scaleByDesign(35) gives 70, h is
		// 35, the lose label is 113 by 35 with margins 10 and 47. Integer division truncates.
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

		// The label stays invisible here. It is positioned after 100 ms so that the hand view has
		// been laid out before its window location is read.
		container.setVisibility(View.INVISIBLE);
		if (backHandler != null) {
			backHandler.runDelayed(
					new Runnable() {
						@Override
						public void run() {
							int[] cords = new int[2];

							players.get(playerSeat).getViews().getHandView()
									.getLocationInWindow(cords);
							container.setX(cords[0] - GameUtils.scaleBy719(7));
							container.setY(cords[1]);
						}
					}, 100);
		}

		return container;
	}

	private void animateCardToHand(final Card card, final int seat) {
		handLocked = false;

		hintShown = false;
		final int duration = (int) animDurationMs;
		ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(card, View.ALPHA,
				card.getAlpha(), 1F);

		// The card travels to the open-card slot, not to a seat's hand.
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

				// A negative seat means the card is in no hand. It is still added to discardPile.
				if (seat >= 0) {
					players.get(seat).removeCard(card);
				}
				// The pile and the listeners change when the animation starts, not when it ends,
				// so the card already counts as thrown while it moves.
				discardPile.add(card);
				card.setOnClickListener(cardClickListener);

				card.setCapAndRibbin(Card.CAP_THROWN);
			}
		});
		scaleXY.start();

	}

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
											destroyed = false;
											// Playing again requires more than 50 times the bet in
											// chips. Example: with a bet of 100, 5000 chips or
											// fewer sends message 11 to HomeScreen and leaves the
											// game.
											if (GamePreferences
													.getChips() <= betAmount * 50) {
												Message msg = new Message();
												msg.what = 11;
												HomeScreen.messageHandler
														.sendMessage(msg);
												dismissDialogs();
												exitGame();
											} else {
												GameUtils
														.getHelper(Playing.this,
																getApplicationContext())
														.execute(new CompletionCallback() {

															// The table and round are reset whether or not an ad
															// was available.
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
										}
									});

						}
					}, 1100);
		}


	}

	private void animateCardToDiscard(final Card card, final int seat) {
		handLocked = false;
		hintShown = false;

		final int duration = (int) animDurationMs;
		int[] coords = new int[2];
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
				// The overlay is raised after the card lands, because the card was brought to the
				// front when it started.
				findViewById(IdRes.discardOverlay).bringToFront();

				// Seat -1 moves the card without any turn follow-up. Otherwise the next step is a
				// deal, if seat 0 is fully revealed and auto play is on, or the next seat.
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
					players.get(seat).removeCard(card);
				}
				discardPile.add(card);
				card.setOnClickListener(cardClickListener);
				card.setCapAndRibbin(Card.CAP_THROWN);

			}
		});

		scaleXY.start();
	}

	private void discardSelectedCard() {
		// Acts only when exactly one card is selected; any other count leaves the hand unchanged.
		if (selectedCards.size() == 1) {
			Card card = selectedCards.get(0);
			findViewById(IdRes.btnDiscard).setVisibility(View.GONE);
			// The card leaves the hand before the relayout, so the remaining cards close the gap
			// while it flies to the discard slot.
			players.get(0).removeCard(card);
			players.get(0).updateCardCount();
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
		ArrayList<Card> grouped = new ArrayList<>();
		ArrayList<Card> remaining = new ArrayList<>();
		remaining.addAll(players.get(seat).getCardViews());
		// Groups found against the reference card come first, then plain groups, then loose cards.
		// HashMap key order is unspecified, so the order among keyed groups is not fixed.
		HashMap<Integer, ArrayList<ArrayList<Card>>> groupMap = Card.findGroupMap(players.get(seat).getReferenceCard(), remaining, seat);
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
		// Cards matched by none of the searches keep their relative order after the grouped ones.
		players.get(seat).getCardViews().removeAll(grouped);
		players.get(seat).getCardViews().addAll(0, grouped);
	}

	private void checkAutoMeld() {
		findHandGroups();
		// Groups are marked only on seat 0's turn, with rows when a show is possible and with
		// stacks and captures otherwise. Group buttons are disabled and views refreshed on every
		// call.
		if (getCurrentTurn() == 0) {
			if (players.get(0).canShow()) {
				for (ArrayList<Card> group : cardGroupManager.getRows()) {
					cardGroupManager.markGroup(group);
				}
			} else {
				for (ArrayList<Card> group : cardGroupManager.getStacks()) {
					cardGroupManager.markGroup(group);
				}
				for (ArrayList<Card> group : cardGroupManager.getCaptures()) {
					cardGroupManager.markGroup(group);
				}
			}
		}
		setGroupsEnabled(false);
		updateGroupViews();
	}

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

	private void updateHandAndSelection() {
		updateHand();
		if (selectedCards.size() > 0) {
			lowerSelectedCards();
		}
	}

	private void lowerSelectedCards() {
		for (Card card : selectedCards) {
			// The shift is relative to the current Y. The list is cleared at the end so that a
			// second call cannot lower the same cards twice.
			card.setY(card.getY() + GameUtils.scaleByDesign(15));
		}
		findViewById(IdRes.btnGroup).setVisibility(View.GONE);
		if (addHereButtons != null) {
			for (int i = 0; i < addHereButtons.size(); i++) {
				addHereButtons.get(i).getBtnAddHere().setVisibility(View.GONE);
			}
			cancelBounceAnimations();
		}
		findViewById(IdRes.btnSelectionAction).setVisibility(View.GONE);
		selectedCards.clear();
		selectedCards = new ArrayList<>();
	}
}
