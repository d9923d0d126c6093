/*
 * Scores rounds through RoundScorer against seats put straight into the static Playing fields.
 * Here a finished loser pays three on top of the total maal and an unfinished one pays ten; the
 * winner's multiplier is the negated sum of the others, and winnings are that multiplier times
 * betAmount.
 */
package app.cards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.marriage.Playing;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class RoundScorerTest {

    private Activity activity;
    private int nextId = 0;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Playing's fields are static, so each test gets a fresh ordered seat map and three
        // players before scoring.
        Playing.players = new LinkedHashMap<Integer, HandPanel>();
        Playing.dealtCards = new ArrayList<>();
        Playing.playerCount = 3;
        Playing.betAmount = 10;
        // tiplu l9: jhiplu l8, poplu l10, alter k9
        Card tiplu = new Card(activity);
        tiplu.load("l9", 70, 50);
        CardSlots.init(activity, tiplu);
    }

    @After
    public void tearDown() {
        CardSlots.reset();
        Playing.players = null;
    }

    private ArrayList<Card> cards(String... names) {
        ArrayList<Card> list = new ArrayList<>();
        for (String name : names) {
            Card card = new Card(activity);
            card.load(name, 70, 50);
            card.setUniqueId(nextId++);
            list.add(card);
        }
        return list;
    }

    private HandPanel seat(int index, String... hand) {
        // Twelve bare views fill HandPanelViews so a HandPanel can be built without inflating a
        // layout.
        HandPanelViews views = new HandPanelViews(new FrameLayout(activity), new FrameLayout(activity),
                new TextView(activity), new LinearLayout(activity), new ImageView(activity), new TextView(activity),
                new FrameLayout(activity), new RecyclerView(activity), new TextView(activity), new FrameLayout(activity),
                new RoundedImageView(activity), new ImageView(activity));
        HandPanel panel = new HandPanel(activity, index, views);
        panel.addCards(cards(hand));
        // scoreRound takes no seats, so registering here is how it finds each panel.
        Playing.players.put(index, panel);
        return panel;
    }

    @Test
    public void seenLoserPaysByMaalAndUnseenLoserPaysTen() {
        HandPanel winner = seat(0, "l9", "c3");
        winner.markFinished();
        winner.markWinner();
        // A marriage in hand (l8 l9 l10) and an alter (k9): 10 + 5. The marriage's tiplu, jhiplu
        // and poplu leave the hand and are not counted again.
        HandPanel seen = seat(1, "l8", "l9", "l10", "k9", "c2");
        seen.markFinished();
        HandPanel unseen = seat(2, "c4", "c5");

        new RoundScorer().scoreRound(false, 0);

        assertEquals(15, seen.getStake().getUserMaalPoints());
        // Zero shows the l9 was used up by the marriage.
        assertEquals(0, seen.getStake().getTipluPoints());
        // total maal 3 + 15 = 18
        assertEquals("(15*3)-(18+3)", seen.getTitle());
        assertEquals(24, seen.getMultiplier());
        // The unseen seat scores nothing for its own maal and pays 18 plus 10, so 28.
        assertEquals("(0*3)-(18+10)", unseen.getTitle());
        assertEquals(-28, unseen.getMultiplier());
        // The winner takes the negated sum of the others, -24 + 28 = 4, and winnings are 4 times
        // betAmount 10, so 40.
        assertEquals("-24+28", winner.getTitle());
        assertEquals(4, winner.getMultiplier());
        assertEquals(40, winner.getWinnings());
    }

    @Test
    public void oneSameAndOneHigherCardMakeOneMarriageWithTwoLowerCards() {
        HandPanel winner = seat(0, "c3");
        winner.markFinished();
        winner.markWinner();
        HandPanel seen = seat(1, "l8", "l8", "l9", "l10", "c2");
        seen.markFinished();

        new RoundScorer().scoreRound(false, 0);

        // One l9 and one l10 pair with only one l8, so the second l8 adds nothing and the total
        // stays 10.
        assertEquals(10, seen.getStake().getMarriageTotal());
    }

    @Test
    public void eightDubleesAddFiveFromEachOtherSeat() {
        seat(0, "c4", "f7");
        HandPanel winner = seat(1);
        String[] pairs = {"l9", "c2", "c3", "f4", "f5", "k6", "k7", "c11"};
        for (String name : pairs) {
            winner.addGroup(cards(name, name));
        }
        winner.markFinished();
        winner.markReady();
        winner.markWinner();
        seat(2, "c5", "k12");

        new RoundScorer().scoreRound(true, 1);

        // The tiplu dublee is the only maal: 8. Each unseen loser pays -(8 + 10), and the eight
        // dublees take 5 more from each of the two other seats.
        assertEquals(8, winner.getStake().getUserMaalPoints());
        assertEquals(-18, Playing.players.get(0).getMultiplier());
        assertEquals(-18, Playing.players.get(2).getMultiplier());
        // 18 + 18 from the two losers plus 5 + 5 for the dublees gives 46; the bonus does not show
        // in the losers' -18.
        assertEquals(46, winner.getMultiplier());
    }
}
