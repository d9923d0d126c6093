package com.dorlario.marriage;

import app.resources.IdRes;
import app.resources.IntegerRes;
import app.resources.StringIds;
import android.app.Activity;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cards.Card;
import app.cards.CardSlots;
import app.cards.GroupView;
import app.cards.HandPanel;

import app.dialog.CardsDialog;

import handler.MagicHandler;

import app.popup.PopupDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

import analytics.Callback2;
import analytics.GameUtils;
import analytics.SoundManager;

/**
 * Main gameplay screen for the Marriage card game.
 */
public class Playing extends Activity implements View.OnClickListener {

    private final float cardWidth;
    private final float cardHeight;
    ImageView backImage;
    private ImageView pileView;
    private CardsDialog confirmDialog;
    private float[] cardPositions;
    private long startTime = 0;
    private long animDuration = 700;
    private double centerX = 0;
    private float scale = (float) 0;
    private boolean autoPlay2 = false;
    TextView statusText;
    boolean hintShown = false;
    boolean handLocked = false;
    boolean roundFinished = false;
    public static Map<Integer, HandPanel> players;
    public static long betAmount;

    private ArrayList drawPile = new ArrayList();
    private ArrayList discardPile = new ArrayList();
    private Timer timer = new Timer();
    private boolean canDiscard = false;
    private boolean gameOver = false;
    public static MagicHandler cardTimer;
    public static MagicHandler backHandler;
    private boolean bonusApplied = false;
    private CardGroupManager cardGroupManager = new CardGroupManager();
    private FrameLayout cardLayer;
    private float animDurationMs = 350;

    private void resetViews() {
        pileView = createCardBack();
        timer = new Timer();
    }

    /**
     * Returns Float offsets around zero in ascending order, one per card. A count of 0 gives an
     * empty list, because float division by zero yields Infinity, not an exception.
     */
    private ArrayList calculateCardPositions(int count) {
        ArrayList values = new ArrayList();
        float total = (int) (GamePreferences.getGameWidth() * 0.9f);
        int w = getPlayerSize()[0] / 2;

        if (count % 2 == 0) {
            float n = total / count;
            // The spacing is the smaller of total/count and w. Example: count 4, total 900, w 60
            // gives -90, -30, 30, 90.
            if (n > w) n = w;

            for (int i = 0; i < count / 2; i++) {
                float x = (n * i) + n / 2;
                values.add(x);
                values.add(0, -x);
            }
        } else {
            float n = w;
            // The spacing stays at w only when total/count exceeds w. Otherwise it is
            // total/(count+1). Example: count 3, w 60, total 900 gives n 60 and offsets -60, 0,
            // 60.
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

    private void showExitDialog() {
        PopupDialog dialog = new PopupDialog(this, "Are you sure",
                "Quiting ongoing game in the middle results in penalty of " + GameUtils.formatCount(GameUtils.listLimit * betAmount) + " Coins.", "Exit ", "Cancel", 0);
    }

    /*
    Returns the first adjacent pair of cards that share a suit and have consecutive ranks
    (a king followed by an ace counts), or null if there is none.
     */

    public static ArrayList findSuitedRun(ArrayList JokerRemovedCard) {
        {
            // Only neighbours in list order are compared, so the input must already be ordered by
            // suit and rank. Fewer than two cards returns null.
            ArrayList A = new ArrayList();
            for (int i = 0; i < JokerRemovedCard.size() - 1; i++) {

                // A king (13) followed by an ace (1) counts as a run. An ace followed by a king
                // does not.
                if (((Card) JokerRemovedCard.get(i)).getSuit().equals(((Card) JokerRemovedCard.get(i + 1)).getSuit()) && (((Card) JokerRemovedCard.get(i)).getRank() + 1 == ((Card) JokerRemovedCard.get(i + 1)).getRank() || (((Card) JokerRemovedCard.get(i)).getRank() == 13 && ((Card) JokerRemovedCard.get(i + 1)).getRank() == 1))) {

                    A.add(JokerRemovedCard.get(i));
                    A.add(JokerRemovedCard.get(i + 1));

                    return A;
                }
            }
            return null;
        }

    }

    private FrameLayout buildCardLayout(ArrayList group) {
        final int h = getPlayerSize()[1];
        final int w = getPlayerSize()[0];
        int x = 0;
        FrameLayout l = (FrameLayout) getLayoutInflater().inflate(IntegerRes.cardGroup, null);
        int n = group.size();
        for (int i = 0; i < n; i++) {
            // A zero or negative card size skips every card and returns an empty layout.
            if (w <= 0 || h <= 0) continue;
            // The layout holds new Card views built from the group, not the group's own views.
            Card c = new Card(this);
            c.loadCard(((Card) group.get(i)).getCardString(), h, w);
            c.copyFrom(((Card) group.get(i)));
            c.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
            c.setLayoutParams(p);
            p.gravity = Gravity.CENTER_VERTICAL;
            p.leftMargin = x;
            // cards overlap, each one shifted by 40% of a card width
            if (i != n - 1) x = (int) (x + w * .4f);
            c.refreshView();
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
            ArrayList A = new ArrayList();
            for (int i = 0; i < JokerRemovedCard.size() - 1; i++) {

                // The two-rank gap does not wrap. A queen followed by an ace is rejected, and only
                // a king followed by an ace passes.
                if (((Card) JokerRemovedCard.get(i)).getSuit().equals(((Card) JokerRemovedCard.get(i + 1)).getSuit()) && (((Card) JokerRemovedCard.get(i)).getRank() + 1 == ((Card) JokerRemovedCard.get(i + 1)).getRank() || ((Card) JokerRemovedCard.get(i)).getRank() + 2 == ((Card) JokerRemovedCard.get(i + 1)).getRank() || (((Card) JokerRemovedCard.get(i)).getRank() == 13 && ((Card) JokerRemovedCard.get(i + 1)).getRank() == 1))) {

                    A.add(JokerRemovedCard.get(i));
                    A.add(JokerRemovedCard.get(i + 1));

                    return A;
                }
            }
            return null;
        }

    }

    private void buildCardGroups() {
        ArrayList lst = new ArrayList();

        // addHereButtons is static and is rebuilt from scratch on each call.
        if (addHereButtons.size() > 0) {
            addHereButtons.clear();
        }
        ArrayList handCards = new ArrayList(players.get(0).getCardViews());
        int groupId = 0;
        Card c;
        // Cards with the same group id must sit next to each other. The same id appearing again
        // after a different one starts a separate group.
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

                // The last card is added before its group is emitted, so it lands in the final
                // group. The add below then has no further effect.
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

    public static ArrayList addHereButtons = new ArrayList();

    private void sendSelectedIndex(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("si", index);
            Message msg = new Message();
            msg.obj = json;
            // Code 19 with key "si" is read back by the cardTimer handler below.
            msg.what = 19;
            Playing.cardTimer.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: drawPile is non-empty and holds at least one non-joker card. An empty pile
     * throws, and an all-joker pile recurses until the stack overflows. Once canDiscard is set,
     * later calls do nothing.
     */
    private void shuffleUntilValidTop() {
        if (!canDiscard) {
            // The top of the pile is the last element.
            if (((Card) drawPile.get(drawPile.size() - 1)).getSuitInt() != Card.JOKER_SUIT) {
                canDiscard = true;
                CardSlots.init(this, ((Card) drawPile.get(drawPile.size() - 1)));
            } else {
                Collections.shuffle(drawPile);
                shuffleUntilValidTop();

            }
        }
    }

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

    private ArrayList collectPlayableCards(HashMap groups, int playerIndex) {
        HashMap group = new HashMap();
        // This is a shallow copy. The caller's map is left unchanged, but the group lists are
        // shared.
        group.putAll(groups);
        ArrayList A = new ArrayList();
        ArrayList B = new ArrayList();

        // HashMap key order is unspecified, so which groups fall under the cap does not follow key
        // order.
        Iterator<Integer> iterator = group.keySet().iterator();

        while (iterator.hasNext()) {
            A.addAll(((Collection) group.get(iterator.next())));
        }
        if (!players.get(playerIndex).isFinished()) {
            // Every map value must be a collection of ArrayList groups, or this cast fails.
            for (ArrayList x : (ArrayList<ArrayList>) A) {
                // A group is taken while the taken count plus the player's existing groups is at
                // most 2, so the sum can reach 3. With one existing group at most two are taken.
                // With three, none are taken.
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

    private void initHandlers() {
        backHandler = new MagicHandler(this, "GameHandler");
        cardTimer = new MagicHandler(this, "PlayingHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 13) {
                    SoundManager.getInstance(Playing.this).playSound(SoundManager.soundCoin);
                    setButtonsEnabled(false);
                    long c = 0;
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        // On a parse failure c stays 0 and the popup still shows.
                        c = obj.getLong("coins");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showScorePopup(c);
                } else if (msg.what == 19) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        final int i = json.getInt("si");
                        players.get(i).notifyFinished();
                        playScaleAnimation(i, new Callback2() {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                if (i == 0) {
                                    // The turn UI starts only while player 0 still holds cards.
                                    if (players.get(i).getCardViews().size() > 0) {
                                        startPulseAnimation();
                                        showLeftBubble();
                                        ((TextView) findViewById(IdRes.txtTurnStatus)).setText(getResources().getString(StringIds.yourTurn));
                                        startYourTurnTimer(true);
                                        if (GamePreferences.isVibration() && getSystemService(VIBRATOR_SERVICE) != null)
                                            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
                                        gameOver = true;
                                        updateButtons();
                                    }
                                } else {
                                    if (players.get(i).getCardViews().size() > 0) {
                                        regroupCards(i);
                                        // This needs a non-empty discard pile. Its top card is the
                                        // last element.
                                        Card discard = (Card) discardPile.get(discardPile.size() - 1);
                                        boolean willImprove = improvesScore(i, discard) && !players.get(i).isReady();
                                        boolean wantToFinish = players.get(i).isFinished() && Card.isWildCard(discard);
                                        // The player takes the discard when it improves the score
                                        // and the player is not ready, when it is a joker-suit
                                        // card, or when a finished player can use it as a wild
                                        // card. Otherwise the player draws.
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
}
