package com.dorlario.marriage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.Card;
import app.cards.HandPanel;
import app.cards.HandPanelViews;
import app.dialog.ScoreBoardDialog;
import app.resources.IdRes;

import analytics.GameUtils;
import analytics.ImageLoader;
import analytics.PulseRingAnimator;

import handler.MagicHandler;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import utility.GamePreferences;

/**
 * Core game-play screen for the Marriage card game.
 */
public class Playing extends Activity implements View.OnClickListener {

    private long animDuration = 700;

    private final float cardHeight;

    /**
     * This is shared across instances, and opponents' starting chips scale with it.
     */
    public static long betAmount  = 0;

    /** Number of active players. */
    public static int  playerCount;

    /** Seat index → HandPanel controller for that seat. */
    public static Map<Integer, HandPanel> players;

    private FrameLayout mainFrame;

    private ImageView imageView;

    MagicHandler backgroundHandler;

    private final ArrayList history2 = new ArrayList();

    boolean autoPlay = false;

    String lastMessage = "";

    private ArrayList allTiles = new ArrayList();

    private ArrayList selectedCards = new ArrayList();

    private ArrayList discardPile = new ArrayList();

    private int currentIndex = 0;

    private boolean gameOver  = false;

    private ScoreBoardDialog controller;

    private float[] cardXs;

    /**
     * Returns true if {@code card} is already in {@link #selectedCards}.
     * Compares by unique ID so two copies of the same face value are treated
     * independently.
     *
     * @param card card to search for
     * @return true if present in selectedCards
     */
    private boolean containsCard(Card card) {
        // selectedCards is a raw list cast to Card, so a non-Card element would throw
        // ClassCastException. An empty list returns false.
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
        // Only the card views are copied into a temporary list, so the seat's actual hand is never
        // changed by this check.
        tmp.addAll(players.get(seat).getCardViews());
        int before = Card.score(tmp, seat);
        tmp.clear();
        // The list is refilled from the hand, so the second count starts from the current hand
        // plus newCard, whatever the first call did to tmp.
        tmp.addAll(players.get(seat).getCardViews());
        tmp.add(newCard);
        int after = Card.score(tmp, seat);
        // The comparison is strict, so a card that leaves the score unchanged counts as no
        // improvement.
        return after > before;
    }

    /**
     * Builds one HandPanel per seat, with seat 0 as the local player. Array index i is the seat
     * number and is not the layout number: the branches below choose which layout slots the seats
     * use. This must run after the content view is set, and after playerCount, players and
     * betAmount are assigned.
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
            // For four players, the same views as slots 0 to 3 are looked up again, which just
            // drops slot 4.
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

            bottoms = b; tops = t; names = n; pops = p; selects = s;
            coins = c; cas = ca; crs = rv; pts = pt; tfs = tf;
            pics = pc; tops2 = tp;

            ((FrameLayout.LayoutParams) findViewById(IdRes.seatLayout3)
                    .getLayoutParams()).bottomMargin = GameUtils.scaleByDesign(30);
            // Unused layouts are set to GONE rather than hidden, so they take no space in the
            // frame.
            findViewById(IdRes.seatLayout4).setVisibility(View.GONE);

        } else if (playerCount == 3) {
            // Three seats use layouts 0, 2 and 3, so seat 1 is drawn in seatLayout2 and seat 2 in
            // seatLayout3.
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
            // With fewer seats, layout 0 drops its top margin and gets the same 30-unit bottom
            // margin as layout 3.
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) findViewById(IdRes.seatLayout0).getLayoutParams();
            fp.topMargin    = GameUtils.scaleByDesign(0);
            fp.bottomMargin = GameUtils.scaleByDesign(30);
            findViewById(IdRes.seatLayout1).setVisibility(View.GONE);
            findViewById(IdRes.seatLayout4).setVisibility(View.GONE);

        } else if (playerCount == 2) {
            // Two seats use layouts 0 and 3, so seat 1 is drawn in seatLayout3.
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
            HandPanelViews pwi = new HandPanelViews(bottoms[i], tops[i], names[i], pops[i], selects[i], coins[i],
                    cas[i], crs[i], pts[i], tfs[i], pics[i], tops2[i]);
            // players must already exist. put replaces any earlier panel for the same seat.
            players.put(i, new HandPanel(this, i, pwi));
        }

        // ── Shuffle icon pool and assign to opponents ─────────────────────────
        ArrayList<Integer> idx = new ArrayList<>();
        for (int i = 0; i < GameUtils.iconIds.length; i++) idx.add(i);
        // The shuffled list holds each index once, so no two opponents get the same name or icon.
        Collections.shuffle(idx);

        // Slot 0 is always the local human player
        players.get(0).setAmount(GamePreferences.getChips());
        players.get(0).setPlayerName(GamePreferences.getUserName());
        // Seat 0 takes its chips, name and avatar from saved preferences and gets no random icon
        // or selected slot.
        ImageLoader.loadPreferredImage(this, players.get(0).getViews().getAvatar());
        // Every seat, including the local one, gets its own pulse animator on its top frame.
        players.get(0).setPulseAnimator(new PulseRingAnimator(this, players.get(0).getViews().getTopFrame()));

        // The loop bound is the map size, not playerCount, so any seats already in the shared
        // players map are filled as well.
        int size = players.size();
        for (int i = 1; i < size; i++) {
            // Random chip count: 25–49 units × bet multiplier
            players.get(i).setAmount((new Random().nextInt(25) + 25) * (betAmount * 50L));
            // The name, icon and selected slot all use the same shuffled index, so they stay
            // paired. Indices come from the iconIds range, so playerNames needs at least
            // iconIds.length entries. Reading from idx position 1 upward leaves position 0 unused,
            // so iconIds needs at least as many entries as the highest seat number plus one.
            players.get(i).setPlayerName(GameUtils.playerNames[idx.get(i)]);
            players.get(i).showAction(GameUtils.iconIds[idx.get(i)]);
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
        // while zero is read as nothing stored and skips the check. The value comes from
        // getGameHeight and is compared directly with Process.myPid().
        if (GamePreferences.getGameHeight() != 0 && GamePreferences.getGameHeight() != android.os.Process.myPid()) {
            if (GameUtils.debugLogging)
                GameUtils.logDebug("__MyPIDisChanged_Check__", "MyPIDisChanged: ---------------------->");
            // finishAffinity closes this activity and the others in its task before Splash starts,
            // so none of the old screens stay behind it. When true is returned, this activity is
            // already finishing and the caller should do no further setup.
            finishAffinity();
            startActivity(new Intent(this, Splash.class));
            return true;
        }
        return false;
    }
}
