/*
 * Checks the four slots CardSlots derives from a tiplu: the tiplu itself, one rank above, one rank
 * below, and the same rank in the paired suit, with ranks wrapping past the king and the ace.
 */
package app.cards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardSlotsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        CardSlots.reset();
    }

    private void initWith(String name) {
        Card tiplu = new Card(activity);
        tiplu.load(name, 70, 50);
        CardSlots.init(activity, tiplu);
    }

    private void assertSlots(String tiplu, String poplu, String jhiplu, String alter) {
        assertEquals(tiplu, CardSlots.getSameCard().getCardString());
        assertEquals(poplu, CardSlots.getHigherCard().getCardString());
        assertEquals(jhiplu, CardSlots.getLowerCard().getCardString());
        assertEquals(alter, CardSlots.getAlterCard().getCardString());
    }

    @Test
    public void derivesNeighboursAndAlterWrappingAtAceAndKing() {
        // Suits pair l with k and c with f, as the alter of each case shows; each initWith
        // replaces the slots with no reset in between.
        initWith("l7");
        assertSlots("l7", "l8", "l6", "k7");

        initWith("c1");
        // Below the ace wraps to the king, c13.
        assertSlots("c1", "c2", "c13", "f1");

        initWith("k13");
        // Above the king wraps to the ace, k1.
        assertSlots("k13", "k1", "k12", "l13");

        initWith("f5");
        assertSlots("f5", "f6", "f4", "c5");
    }
}
