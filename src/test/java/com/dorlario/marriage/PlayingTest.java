/*
 * Plays Playing tables end to end under Robolectric. A table is built from an intent carrying
 * betValue and gameRound (the seat count), and the looper clock moves in 16 ms frames so deal,
 * draw and discard animations finish as on a device. Tests read the static Playing.players seats,
 * Playing.addHereButtons, HomeScreen.lastResult and GamePreferences, and drive the UI only through
 * clicks and raw touch events. Helpers wait for the turn label, collect dialog contents and
 * rewrite seat 0's cards to force a show and a declaration. GameUtils.countdownMillis is static
 * and shared with the free-coins timer, so it must be reset after each test.
 */
package com.dorlario.marriage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import analytics.GameUtils;
import app.cards.Card;
import app.cards.CardSlots;
import app.cards.GroupView;
import app.cards.HandPanel;
import app.dialog.CardsDialog;
import app.dialog.ScoreBoardDialog;
import utility.GamePreferences;

/** The table plays: deal, turns, a bot's turn, show and declare, the score sheet, leaving, the pile and free coins. */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {
    /**
     * Starting balance; results and penalties are checked as offsets from it.
     */
    private static final long CHIPS = 100000;

    @Before
    public void setUp() {
        GamePreferences.setProfileId(android.os.Process.myPid());
        GamePreferences.setChips(CHIPS);
        // A ten-minute countdown keeps the free-coins button disabled through the ordinary tests,
        // which idle far less than that.
        GameUtils.countdownMillis = 600000;
        // Frames follow the looper clock; otherwise the endless turn pulse would run the clock on forever.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The field is static and would otherwise carry into the next test.
        GameUtils.countdownMillis = 0;
    }

    private static Playing startTable(int bet, int players) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Playing.class)
                .putExtra("betValue", bet).putExtra("gameRound", players);
        // betValue is the bet and gameRound the number of seats, as the deal checks with 2 and 3
        // seats confirm.
        return Robolectric.buildActivity(Playing.class, intent).setup().get();
    }

    /** Runs the clock on frame by frame, so that animations see each frame as on a device. */
    private static void idle(long ms) {
        // Steps are 16 ms with a shorter last step: idle(40) runs 16, 16 and 8 ms, so the total is
        // exactly the time asked for.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
    }

    private static void idleUntil(String what, BooleanSupplier done) {
        for (int step = 0; !done.getAsBoolean(); step++) {
            // 600 steps of 100 ms cap the wait at 60 seconds of looper time, and a timeout fails
            // with the name of the awaited event.
            assertTrue("waited in vain for " + what, step < 600);
            idle(100);
        }
    }

    private static boolean myTurn(Playing playing) {
        // The turn is read from the label text, compared with the yourTurn string resource.
        return playing.getString(R.string.yourTurn).contentEquals(((TextView) playing.findViewById(R.id.turnInfoText)).getText());
    }

    /** A bot's cards: those in hand and those it has laid down in groups. */
    private static int held(HandPanel seat) {
        int n = seat.getCardViews().size();
        // Counting laid-down groups too keeps the total steady when a bot melds: it reaches 22
        // after its draw and 21 after its discard.
        for (ArrayList<Card> group : seat.getGroups()) n += group.size();
        return n;
    }

    /** Sends one touch event to the card; true when it was consumed. */
    private static boolean touch(Card card, int action) {
        long now = SystemClock.uptimeMillis();
        return card.dispatchTouchEvent(MotionEvent.obtain(now, now, action, card.getX() + 5, card.getY() + 5, 0));
    }

    private static void tap(Card card) {
        // Down then up with no move between; drawAndThrow relies on this to select a card before
        // pressing discard.
        touch(card, MotionEvent.ACTION_DOWN);
        touch(card, MotionEvent.ACTION_UP);
    }

    private static ArrayList<String> texts(View view, ArrayList<String> into) {
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // The walk is depth-first, so texts come in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static void assertFaceUp(Card card) {
        // getIdentifier maps the card string to a drawable named card_ plus that string; the face
        // is checked by resource id, not by pixels.
        int face = card.getResources().getIdentifier("card_" + card.getCardString(), "drawable", card.getContext().getPackageName());
        assertEquals(face, shadowOf(card.getDrawable()).getCreatedFromResId());
    }

    /** The cards the discard pile dialog shows, bottom first. */
    private static ArrayList<String> openDiscardPile(Playing playing) {
        playing.findViewById(R.id.btnDiscardPile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CardsDialog && dialog.isShowing());
        // Only the first row of the container is read.
        ViewGroup row = (ViewGroup) ((LinearLayout) dialog.findViewById(R.id.cardsContainer)).getChildAt(0);
        ArrayList<String> cards = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) cards.add(((Card) row.getChildAt(i)).getCardString());
        dialog.findViewById(R.id.closeButton).performClick();
        // Closing is verified so the next step starts with no dialog over the table.
        assertFalse(dialog.isShowing());
        return cards;
    }

    /** Seat 0 draws from the deck and throws the drawn card with the discard button. */
    private static void drawAndThrow(Playing playing) {
        HandPanel me = Playing.players.get(0);
        playing.findViewById(R.id.drawPileView).performClick();
        // 1500 ms lets the draw animation bring the card into the hand, which grows from 21 to 22.
        idle(1500);
        assertEquals(22, me.getCardViews().size());
        Card drawn = me.getPickedCard();
        assertFaceUp(drawn);
        // Tapping selects the drawn card, which the discard button then throws.
        tap(drawn);
        playing.findViewById(R.id.discardButton).performClick();
        // 400 ms lets the throw finish; the hand falls back to 21 without that card.
        idle(400);
        assertEquals(21, me.getCardViews().size());
        assertFalse(me.getCardViews().contains(drawn));
    }

    @Test
    public void aDealGivesEachSeatTwentyOneCardsAndOpensOneCard() {
        Playing playing = startTable(1, 3);
        // 6600 ms covers dealing 21 cards to each of three seats and opening one card.
        idle(6600);
        for (int seat = 0; seat < 3; seat++) assertEquals(21, Playing.players.get(seat).getCardViews().size());
        for (Card card : Playing.players.get(0).getCardViews()) assertFaceUp(card);
        // After a deal only the opened card is on the pile.
        assertEquals(1, openDiscardPile(playing).size());
    }

    @Test
    public void drawingThenDiscardingPassesTheTurnAndTheBotPlaysIt() {
        Playing playing = startTable(1, 2);
        idleUntil("my turn", () -> myTurn(playing));
        drawAndThrow(playing);
        // The turn label changes as soon as the discard is done.
        assertFalse(myTurn(playing));
        HandPanel bot = Playing.players.get(1);
        // The bot's total first reaches 22 on its draw and is back to 21 when the turn returns.
        idleUntil("the bot's draw", () -> held(bot) == 22);
        idleUntil("my next turn", () -> myTurn(playing));
        assertEquals(21, held(bot));
    }

    @Test
    public void addHereMovesOnlyTheSelectedCardNotItsCopy() {
        Playing playing = startTable(1, 2);
        idleUntil("my turn", () -> myTurn(playing));
        // Two copies of one card in two groups, as three decks can deal.
        Card picked = Playing.players.get(0).getCardViews().get(0), copy = null;
        // The loop keeps the last card outside the picked card's group, and that card becomes the
        // copy.
        for (Card card : Playing.players.get(0).getCardViews()) if (card.getGroupId() != picked.getGroupId()) copy = card;
        copy.setSuit(picked.getSuit());
        copy.setRank(picked.getRank());
        int copyGroup = copy.getGroupId();
        tap(picked);
        GroupView target = null;
        // The target differs from both groups, so moving the copy would show as a change in its
        // group id.
        for (GroupView group : Playing.addHereButtons) if (group.getGroupId() != picked.getGroupId() && group.getGroupId() != copyGroup) target = group;
        target.getBtnAddHere().performClick();
        assertEquals(target.getGroupId(), picked.getGroupId());
        // Only the tapped card moves; the equal copy keeps its group.
        assertEquals(copyGroup, copy.getGroupId());
    }

    @Test
    public void aCancelledDragLetsTheNextPressThrough() {
        Playing playing = startTable(1, 2);
        idleUntil("my turn", () -> myTurn(playing));
        Card card = Playing.players.get(0).getCardViews().get(0);
        touch(card, MotionEvent.ACTION_DOWN);
        touch(card, MotionEvent.ACTION_CANCEL);
        // After a cancel the card must take the next down again, so a cancelled drag leaves
        // nothing that blocks presses.
        assertTrue(touch(card, MotionEvent.ACTION_DOWN));
    }

    @Test
    public void theDiscardPileOpensWithItsTopCardLast() {
        Playing playing = startTable(1, 2);
        idleUntil("my turn", () -> myTurn(playing));
        ArrayList<String> pile = openDiscardPile(playing);
        // The top of the pile is the card that a tap on the pile takes into the hand.
        Card top = null;
        ViewGroup table = playing.findViewById(R.id.cardContainer);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            // The last visible child with a click listener is taken as the pile's top card.
            if (child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()) top = (Card) child;
        }
        assertFaceUp(top);
        // The table gets 800 ms before the tap, and the 1500 ms after it let the pick-up animation
        // end.
        idle(800);
        top.performClick();
        idle(1500);
        assertSame(top, Playing.players.get(0).getPickedCard());
        // The dialog's last entry is the card that was picked up, so the dialog lists the top
        // last.
        assertEquals(pile.get(pile.size() - 1), top.getCardString());
    }

    // Seven pure runs: three to show, four more and the drawn card to declare with.
    private static final String[] RUNS = {"c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10", "c11", "c12",
            "f1", "f2", "f3", "f4", "f5", "f6", "f7", "f8", "f9"};

    /** Deals seat 0 seven pure runs, shows three, then draws and declares; returns the score sheet. */
    private static ScoreBoardDialog showAndDeclare(Playing playing) {
        HandPanel me = Playing.players.get(0);
        idleUntil("the deal", () -> me.getCardViews().size() == 21);
        // Each entry is a one-letter suit followed by a rank: "c10" gives suit "c" and rank 10.
        for (int i = 0; i < 21; i++) {
            me.getCardViews().get(i).setSuit(RUNS[i].substring(0, 1));
            me.getCardViews().get(i).setRank(Integer.parseInt(RUNS[i].substring(1)));
        }
        idleUntil("my turn", () -> myTurn(playing));
        // With runs in hand, the finish button is offered at the start of the turn.
        assertEquals(View.VISIBLE, playing.findViewById(R.id.finishButton).getVisibility());
        playing.findViewById(R.id.finishButton).performClick();
        idle(1000);
        // Showing locks three groups of three, leaving 21 − 9 = 12 cards in hand.
        assertEquals(3, ((ViewGroup) playing.findViewById(R.id.lockedCardsLayout)).getChildCount());
        assertEquals(12, me.getCardViews().size());
        playing.findViewById(R.id.btnAutoMeld).performClick();
        idle(3000);
        // Shown: the tiplu is turned up.
        assertTrue(me.isFinished());
        assertEquals(3, me.groupCount());
        // A non-null same card marks the shown state.
        assertTrue(CardSlots.getSameCard() != null);

        playing.findViewById(R.id.drawPileView).performClick();
        idle(1500);
        // The draw brings the hand to 13, and tapping the drawn card makes the show button appear.
        tap(me.getPickedCard());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.showButton).getVisibility());
        idle(800);
        playing.findViewById(R.id.showButton).performClick();
        // Declaring lays all 13 cards into four further groups, so the hand empties and the seat
        // holds 7 groups.
        assertEquals(0, me.getCardViews().size());
        assertEquals(7, me.groupCount());
        idleUntil("the score sheet", () -> ShadowDialog.getLatestDialog() instanceof ScoreBoardDialog);
        return (ScoreBoardDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land")
    public void aShowAndADeclarationEndTheRoundAndOpenTheScoreSheet() {
        // The 1280x720 landscape qualifier gives a known width to check the sheet's layout
        // against.
        Playing playing = startTable(2, 2);
        ScoreBoardDialog sheet = showAndDeclare(playing);
        assertTrue(sheet.isShowing());
        // The loser pays the winner, and the winner's points at the bet make the game's result.
        int won = Playing.players.get(0).getMultiplier();
        assertEquals(-won, Playing.players.get(1).getMultiplier());
        // For example, with a bet of 2 and won = 30 the result is 60, and the chips end at 100060.
        assertEquals(2L * won, HomeScreen.lastResult);
        // The stored chips change once, by the result.
        assertEquals(CHIPS + HomeScreen.lastResult, GamePreferences.getChips());
        // The last column ends inside the panel, and the panel on the 1280x720 screen.
        ViewGroup header = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.scoreTable)).getChildAt(0);
        // The header is the score table's first row, and its last child is the rightmost column.
        View last = header.getChildAt(header.getChildCount() - 1);
        View panel = (View) sheet.findViewById(R.id.scoreTable).getParent();
        int[] lastAt = new int[2], panelAt = new int[2];
        last.getLocationOnScreen(lastAt);
        panel.getLocationOnScreen(panelAt);
        // Positions are in screen coordinates, so each right edge is x plus width.
        assertTrue(lastAt[0] + last.getWidth() <= panelAt[0] + panel.getWidth());
        assertTrue(panelAt[0] + panel.getWidth() <= 1280);
        ArrayList<String> shown = texts(sheet.findViewById(R.id.scoreTable), new ArrayList<>());
        // Each seat's name must appear somewhere among the table's texts.
        for (int seat = 0; seat < 2; seat++) assertTrue(shown.contains(Playing.players.get(seat).getPlayerName()));
    }

    @Test
    public void playAgainDealsANewRound() {
        Playing playing = startTable(2, 2);
        ScoreBoardDialog sheet = showAndDeclare(playing);
        idle(800);
        // The negative button replays: it closes the sheet and keeps the table open.
        sheet.findViewById(R.id.negativeButton).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(playing.isFinishing());
        // A new deal needs the same 6600 ms as the first; both seats return to 21 cards and
        // unfinished.
        idle(6600);
        for (int seat = 0; seat < 2; seat++) {
            assertEquals(21, Playing.players.get(seat).getCardViews().size());
            assertFalse(Playing.players.get(seat).isFinished());
        }
        assertEquals(1, openDiscardPile(playing).size());
        idleUntil("my turn", () -> myTurn(playing));
        // The new round must accept a normal draw and discard.
        drawAndThrow(playing);
    }

    @Test
    public void leavingMidGameChargesThePenalty() {
        // The flag is cleared first, so the later true proves that leaving set it.
        HomeScreen.showResultPending = false;
        Playing playing = startTable(2, 3);
        idleUntil("the deal", () -> Playing.players.get(0).getCardViews().size() == 21);
        playing.findViewById(R.id.btnBack).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnPrimary).performClick();
        // The penalty is the bet times 50: 2 × 50 = 100, leaving 99900 chips.
        assertEquals(CHIPS - 2 * 50, GamePreferences.getChips());
        assertEquals(-2 * 50, HomeScreen.lastResult);
        // The pending flag makes HomeScreen show this result on its next start, as HomeScreenTest
        // checks.
        assertTrue(HomeScreen.showResultPending);
        assertTrue(playing.isFinishing());
    }

    @Test
    public void aClaimedFreeCoinsRewardAddsCoinsAndTheNextStepOutlastsTheTable() {
        GamePreferences.setChestIndex(0);
        // A 3-second countdown lets the button enable within the test's 4-second idle.
        GameUtils.countdownMillis = 3000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Playing.class).putExtra("betValue", 1).putExtra("gameRound", 2);
        ActivityController<Playing> table = Robolectric.buildActivity(Playing.class, intent).setup();
        Playing playing = table.get();
        View freeCoins = playing.findViewById(R.id.frmPickCard);
        assertFalse(freeCoins.isEnabled());
        idle(4000);
        assertTrue(freeCoins.isEnabled());
        freeCoins.performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        // With chest index 0, the reward shown equals betValues[0].
        assertEquals(String.valueOf(HomeScreen.betValues[0]), ((TextView) reward.findViewById(R.id.rewardAmountText)).getText().toString());
        reward.findViewById(R.id.claimButton).performClick();
        // After 3000 ms the credit is in and the button is disabled again for the next countdown.
        idle(3000);
        assertEquals(CHIPS + HomeScreen.betValues[0], GamePreferences.getChips());
        assertFalse(freeCoins.isEnabled());
        // The next countdown runs with the next time option.
        assertEquals(1, HomeScreen.timeIndex);
        // The timer is running again rather than showing the time-up text.
        assertNotEquals(playing.getString(R.string.timeUp), ((TextView) playing.findViewById(R.id.timerText)).getText().toString());
        // The step and the time left outlast the table and the app.
        table.pause().stop();
        long left = GameUtils.countdownMillis;
        GameUtils.countdownMillis = 0;
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(left, GameUtils.countdownMillis);
        // The claim moved the stored chest index from 0 to 1.
        assertEquals(1, GamePreferences.getChestIndex());
    }
}
