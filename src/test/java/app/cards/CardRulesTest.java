/*
 * Checks CardRules on cards built from short names: a letter is the suit, the number the rank with
 * 1 the ace, and j21 the printed joker. isValidHand accepts sets and joker-filled runs;
 * isValidBottomHand accepts tunnelas and pure sequences but neither of those; verifyTwoCards
 * checks dublees.
 */
package app.cards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    private Activity activity;
    /**
     * Each card gets a fresh unique id, so two cards of one name, as in a dublee, are still
     * distinct cards.
     */
    private int nextId = 0;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // CardSlots is static; resetting before each test stops a tiplu set elsewhere from turning
        // ranks into jokers here.
        CardSlots.reset();
    }

    @After
    public void tearDown() {
        CardSlots.reset();
    }

    private Card card(String name) {
        Card card = new Card(activity);
        card.load(name, 70, 50);
        card.setUniqueId(nextId++);
        return card;
    }

    private ArrayList<Card> cards(String... names) {
        ArrayList<Card> list = new ArrayList<>();
        for (String name : names) {
            list.add(card(name));
        }
        return list;
    }

    @Test
    public void dubleeIsTwoCopiesOfOneCard() {
        assertTrue(CardRules.verifyTwoCards(cards("c5", "c5")));
        // Same rank in another suit is not a dublee, nor is the next rank in the same suit.
        assertFalse(CardRules.verifyTwoCards(cards("c5", "f5")));
        assertFalse(CardRules.verifyTwoCards(cards("c5", "c6")));
    }

    @Test
    public void setIsOneRankInDifferentSuitsAndCannotBeShown() {
        assertTrue(CardRules.isValidHand(cards("c5", "f5", "l5")));
        assertTrue(CardRules.isValidHand(cards("c5", "f5", "l5", "k5")));
        assertFalse(CardRules.isValidHand(cards("c5", "c5", "f5")));
        // A set passes isValidHand but is refused as a bottom hand.
        assertFalse(CardRules.isValidBottomHand(cards("c5", "f5", "l5")));
    }

    @Test
    public void tunnelaIsThreeCopiesOfOneCard() {
        assertTrue(CardRules.isValidBottomHand(cards("l7", "l7", "l7")));
        // Two copies plus the same rank in another suit is neither a tunnela nor a set, since a
        // suit repeats.
        assertFalse(CardRules.isValidBottomHand(cards("l7", "l7", "k7")));
        assertFalse(CardRules.isValidHand(cards("l7", "l7", "k7")));
    }

    @Test
    public void pureSequenceRunsAceLowOrAceHighButDoesNotWrap() {
        assertTrue(CardRules.isValidBottomHand(cards("c1", "c2", "c3")));
        assertTrue(CardRules.isValidBottomHand(cards("c12", "c13", "c1")));
        // Order does not matter: k9, k7, k8 is checked as the run 7, 8, 9.
        assertTrue(CardRules.isValidBottomHand(cards("k9", "k7", "k8")));
        // King, ace, two is refused, so the ace sits only at one end of a run.
        assertFalse(CardRules.isValidHand(cards("c13", "c1", "c2")));
        assertFalse(CardRules.isValidHand(cards("c4", "c5", "f6")));
        assertFalse(CardRules.isValidHand(cards("c4", "c5", "c7")));
    }

    @Test
    public void printedJokerFillsASequenceAceLowOrAceHigh() {
        assertTrue(CardRules.isValidHand(cards("c1", "j21", "c3")));
        assertTrue(CardRules.isValidHand(cards("c12", "j21", "c1")));
        assertTrue(CardRules.isValidHand(cards("c4", "c5", "j21")));
        // A run that needs a joker is no bottom hand.
        assertFalse(CardRules.isValidBottomHand(cards("c1", "j21", "c3")));
        // From 4 to 8 three ranks are missing, and one joker fills only one of them.
        assertFalse(CardRules.isValidHand(cards("c4", "j21", "c8")));
        // c4 and f5 differ in both suit and rank, so they form neither a run nor a set.
        assertFalse(CardRules.isValidHand(cards("c4", "j21", "f5")));
    }

    @Test
    public void aRepeatedRankIsNoRunEvenWithJokers() {
        // Without a last played card of that rank, the repeated 4s stay unplaced.
        assertFalse(CardRules.isValidHand(cards("c4", "c4", "c4", "c5", "j21", "j21")));
    }

    @Test
    public void tipluRankAndNeighboursBecomeJokersOnceTheTipluIsSet() {
        ArrayList<Card> run = cards("c4", "k9", "c6");
        assertFalse(CardRules.isValidHand(run));

        CardSlots.init(activity, card("l9"));
        // k9 is of the tiplu's rank, l8 the jhiplu and l10 the poplu
        assertTrue(CardRules.isValidHand(run));
        // Any suit of the tiplu's rank works: f9 fills the king between c12 and c1.
        assertTrue(CardRules.isValidHand(cards("c12", "f9", "c1")));
        assertTrue(CardRules.isValidHand(cards("c1", "l8", "c3")));
        // A wild card also completes a set: f5 and k5 with l10 as the third five.
        assertTrue(CardRules.isValidHand(cards("f5", "k5", "l10")));
        assertFalse(CardRules.isValidBottomHand(run));
        // Even wild, k9 fills one gap, not the three between 4 and 8.
        assertFalse(CardRules.isValidHand(cards("c4", "k9", "c8")));
    }
}
