/*
 * Holds one card's identity (suit letter, suit number, rank, unique id, group id, cap state) and
 * draws it as an ImageView whose image is found by drawable name. load and setCard parse a name
 * and a size, then prepare applies the size and shows the back or the face, and reveal and
 * showBack switch the image later. The static helpers work on lists of cards: isWildCard reads the
 * reference cards from CardSlots, and findMelds, takeTriples and findTriple search greedily for
 * groups of three that CardRules accepts. score, findGroupMap and the other finders build on that
 * search, and score and findGroupMap also read the seat's panel from Playing.players, so a panel
 * must exist for the seat.
 */
package app.cards;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlario.marriage.Playing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One playing card, shown as its face or its back. A card is named by its suit code and rank,
 * e.g. "c1" or "j21", and its face art is the drawable card_ followed by that name.
 */
public class Card extends ImageView {

    /**
     * Suit numbers are a SUIT_CODES index plus one: 1 to 4 for the plain suits and 5 for jokers; 0
     * means the suit letter matched no code.
     */
    public static final int SUIT_CLUBS = 1;
    public static final int SUIT_SPADES = 2;
    public static final int SUIT_HEARTS = 3;
    public static final int SUIT_DIAMONDS = 4;
    public static final int JOKER_SUIT = 5;

    // Indexed by suit int - 1. Clubs and spades share one colour, hearts and diamonds the other.
    private static final String[] SUIT_CODES = new String[]{"c", "f", "l", "k", "j"};

    /**
     * Cap states stored in capAndRibbin; capAndRibbinType is static, so one assignment is seen by
     * every card.
     */
    public static final int DEFAULT_CAP = 0;
    public static final int CAP_IN_HAND = 1;
    public static final int CAP_THROWN = 2;
    public static int capAndRibbinType = DEFAULT_CAP;

    /**
     * Three decks of 52 faces and three printed jokers. A card's unique id is its index here.
     */
    public static final String[] DECK_NAMES = buildDeckNames();

    /**
     * A single suit letter; null until load, setSuit or copyFrom sets it.
     */
    private String suit;
    private int suitInt = 0;
    private int rank = 0;
    /**
     * Stays -1 until set; equals and hashCode treat any negative id as no identity.
     */
    private int uniqueId = -1;
    private int groupId = 0;
    private int capAndRibbin = DEFAULT_CAP;
    /**
     * Decides which side prepare redraws; load clears it and reveal sets it.
     */
    private boolean faceUp = false;
    /**
     * Zero means no size was given, and prepare then leaves the layout params alone.
     */
    private int cardHeight = 0;
    private int cardWidth = 0;

    public Card(Context context) {
        super(context);
        // FIT_XY stretches the art to the view's exact bounds, ignoring the image's aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Each deck adds the 4 × 13 faces in SUIT_CODES order and then one joker "j21", so there are
     * 53 names per deck and 159 in all; index 13 is "f1", and the jokers sit at 52, 105 and 158.
     */
    private static String[] buildDeckNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int deck = 0; deck < 3; deck++) {
            for (int suit = 0; suit < 4; suit++) {
                for (int rank = 1; rank <= 13; rank++) {
                    names.add(SUIT_CODES[suit] + rank);
                }
            }
            // JOKER_SUIT - 1 is the last SUIT_CODES index, which gives the joker letter.
            names.add(SUIT_CODES[JOKER_SUIT - 1] + 21);
        }
        return names.toArray(new String[0]);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * An ace counts 14 here, for runs that end Q, K, A.
     */
    public int getTempRank() {
        // Rank 1 gives 14 and rank 13 stays 13, so a king and an ace are one apart here.
        return rank == 1 ? 14 : rank;
    }

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
        // Reset first, so an unknown letter leaves 0 rather than the previous suit; the codes are
        // distinct, so at most one iteration sets it.
        this.suitInt = 0;
        for (int i = 0; i < SUIT_CODES.length; i++) {
            if (SUIT_CODES[i].equals(suit)) {
                this.suitInt = i + 1;
            }
        }
    }

    public int getSuitInt() {
        return suitInt;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCapAndRibbin() {
        return capAndRibbin;
    }

    public void setCapAndRibbin(int capAndRibbin) {
        this.capAndRibbin = capAndRibbin;
    }

    /**
     * Joins letter and number: suit "l" with rank 13 gives "l13", the form that load parses and
     * that reveal looks up as card_l13.
     */
    public String getCardString() {
        return suit + rank;
    }

    /**
     * Takes suit and rank from a name such as "l13", and the size; the card shows its back.
     */
    public void load(String name, int height, int width) {
        // The first character is the suit and the rest must be digits; parseInt throws
        // NumberFormatException otherwise, and an empty name already fails in substring.
        setSuit(name.substring(0, 1));
        setRank(Integer.parseInt(name.substring(1)));
        cardHeight = height;
        cardWidth = width;
        // Cleared before prepare, so a loaded card always comes up showing its back.
        faceUp = false;
        prepare();
    }

    /**
     * As load, but the card shows its face.
     */
    public void setCard(String name, int height, int width) {
        load(name, height, width);
        // load first draws the back, then reveal replaces it with the face.
        reveal();
    }

    public void reveal() {
        faceUp = true;
        // getIdentifier gives 0 when no drawable has this name.
        setImageResource(findDrawable("card_" + getCardString()));
    }

    public void showBack() {
        faceUp = false;
        setImageResource(findDrawable("card_back"));
    }

    /**
     * Applies the stored size to the layout params, if any, and shows the current side again.
     */
    public void prepare() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params (the view is not yet in a parent) or without a stored size, only
        // the image is refreshed.
        if (params != null && cardHeight > 0 && cardWidth > 0) {
            params.height = cardHeight;
            params.width = cardWidth;
            // setLayoutParams is what makes the parent lay the view out again at the new size.
            setLayoutParams(params);
        }
        if (faceUp) {
            reveal();
        } else {
            showBack();
        }
    }

    /**
     * Puts rotation, scale, alpha and translation back to rest. The shown side is kept.
     */
    public void resetState() {
        setRotation(0f);
        setRotationX(0f);
        setRotationY(0f);
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    /**
     * Copies identity, group, cap state and side but not the size; the image stays as it was until
     * prepare, reveal or showBack runs.
     */
    public void copyFrom(Card card) {
        setSuit(card.getSuit());
        setRank(card.getRank());
        uniqueId = card.uniqueId;
        groupId = card.groupId;
        capAndRibbin = card.capAndRibbin;
        faceUp = card.faceUp;
    }

    private int findDrawable(String name) {
        // The lookup happens at run time among this app's drawables, so every suit and rank that
        // can be built needs a matching card_ drawable.
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /**
     * Same rank and same suit. Two copies of one face match, though they are not equal.
     */
    public boolean matches(Card card) {
        // Compares suitInt, not the letter, so two cards with unknown letters (both 0) and the
        // same rank still match.
        return card != null && rank == card.getRank() && suitInt == card.getSuitInt();
    }

    /**
     * Cards are equal when they carry the same unique id. A card without an id (-1) is equal only
     * to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Card)) {
            return false;
        }
        // Both ids must be equal and non-negative; contains and removeAll on lists then treat two
        // views sharing an id as one card.
        return uniqueId >= 0 && uniqueId == ((Card) obj).uniqueId;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same non-negative id gives the same hash, and a card without an
        // id falls back to its identity hash.
        return uniqueId >= 0 ? uniqueId : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        return getCardString();
    }

    // ---- Static helpers over lists of cards ----

    /**
     * A printed joker is always wild. Once CardSlots is set, so is every card of the tiplu's rank
     * (tiplu, alter and the ordinary jokers) and the jhiplu and poplu cards.
     */
    public static boolean isWildCard(Card card) {
        // This check does not read CardSlots, so printed jokers count as wild before the reference
        // cards exist.
        if (card.getSuitInt() == JOKER_SUIT) {
            return true;
        }
        if (CardSlots.getSameCard() == null) {
            return false;
        }
        // The rank test covers every card of the reference rank in any suit; matches then adds the
        // lower and higher reference cards by exact suit and rank.
        return card.getRank() == CardSlots.getSameCard().getRank()
                || card.matches(CardSlots.getLowerCard())
                || card.matches(CardSlots.getHigherCard());
    }

    /**
     * Returns a new list of the wild cards in list, which is left unchanged. The second argument
     * is not used.
     */
    public static ArrayList<Card> extractWildcards(ArrayList<Card> list, int limit) {
        ArrayList<Card> wildcards = new ArrayList<>();
        for (Card card : list) {
            if (isWildCard(card)) {
                wildcards.add(card);
            }
        }
        return wildcards;
    }

    public static ArrayList<Card> extractCards(ArrayList<Card> list) {
        // A shallow copy that holds the same Card objects; null in gives null out.
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * In place, highest rank first.
     */
    public static void sortByRank(ArrayList<Card> list) {
        Collections.sort(list, new Comparator<Card>() {
            @Override
            public int compare(Card card1, Card card2) {
                // A positive result when card2 ranks higher puts card2 first, giving descending
                // order; Collections.sort is stable, so equal ranks keep their order.
                return card2.getRank() - card1.getRank();
            }
        });
    }

    /**
     * In place, highest temp rank first, so an ace comes before a king.
     */
    public static void sortByTempRank(ArrayList<Card> list) {
        Collections.sort(list, new Comparator<Card>() {
            @Override
            public int compare(Card card1, Card card2) {
                return card2.getTempRank() - card1.getTempRank();
            }
        });
    }

    /**
     * In place, by suit, then by rising rank within a suit.
     */
    public static void sortCards(ArrayList<Card> list) {
        Collections.sort(list, new Comparator<Card>() {
            @Override
            public int compare(Card card1, Card card2) {
                // Suit number first (cards with an unknown letter, at 0, come first), then rank
                // with the ace low.
                if (card1.getSuitInt() != card2.getSuitInt()) {
                    return card1.getSuitInt() - card2.getSuitInt();
                }
                return card1.getRank() - card2.getRank();
            }
        });
    }

    /**
     * In place, rising along the run. A run holding both an ace and a king is ordered by temp
     * rank, so the ace ends it.
     */
    public static void sortAsSequence(ArrayList<Card> list) {
        boolean hasAce = false;
        boolean hasKing = false;
        for (Card card : list) {
            if (card.getRank() == 1) {
                hasAce = true;
            }
            if (card.getRank() == 13) {
                hasKing = true;
            }
        }
        // For Q, K, A the temp ranks 12, 13, 14 sort to A, K, Q and reverse to Q, K, A; for A, 2,
        // 3 the plain ranks sort to 3, 2, A and reverse to A, 2, 3.
        if (hasAce && hasKing) {
            sortByTempRank(list);
        } else {
            sortByRank(list);
        }
        // Both sorts are descending, so reversing gives rising order.
        Collections.reverse(list);
    }

    public static boolean isSequence(ArrayList<Card> list) {
        // Fewer than three cards is never a sequence; otherwise either reading of the ace may
        // pass.
        return list.size() >= 3
                && (CardRules.isPureSequenceByRank(list) || CardRules.isPureSequenceByTempRank(list));
    }

    /**
     * Disjoint dublees, two matching cards each, in hand order. The list is left unchanged.
     */
    public static ArrayList<ArrayList<Card>> splitIntoGroups(ArrayList<Card> list) {
        ArrayList<ArrayList<Card>> pairs = new ArrayList<>();
        ArrayList<Card> rest = new ArrayList<>(list);
        // Each pass takes the first remaining card and pairs it with the first later card that
        // verifyTwoCards accepts; a card with no partner is dropped, so for A, B, A2 where A
        // matches A2 the result is [A, A2] and B is left out.
        while (rest.size() > 0) {
            Card first = rest.remove(0);
            for (int i = 0; i < rest.size(); i++) {
                ArrayList<Card> pair = new ArrayList<>();
                pair.add(first);
                pair.add(rest.get(i));
                if (CardRules.verifyTwoCards(pair)) {
                    // Removing the partner keeps the pairs disjoint, and break stops at the first
                    // partner found.
                    rest.remove(i);
                    pairs.add(pair);
                    break;
                }
            }
        }
        return pairs;
    }

    /**
     * The show-able groups that findMelds finds for an unfinished seat, as one list.
     */
    public static ArrayList<ArrayList<Card>> splitIntoGroups(ArrayList<Card> list, int seat) {
        // Flattens the groups of every key into one list; with finished false the only key is 0.
        ArrayList<ArrayList<Card>> groups = new ArrayList<>();
        HashMap<Integer, ArrayList<ArrayList<Card>>> melds = findMelds(false, list, seat);
        for (Integer key : melds.keySet()) {
            groups.addAll(melds.get(key));
        }
        return groups;
    }

    /**
     * Disjoint groups of three taken from list, which is left unchanged. Unfinished: only groups
     * CardRules.isValidBottomHand accepts (pure runs, tunnelas), under key 0. Finished: any group
     * CardRules.isValidHand accepts, under key 1.
     */
    public static HashMap findMelds(boolean finished, ArrayList<Card> list, int seat) {
        HashMap<Integer, ArrayList<ArrayList<Card>>> melds = new HashMap<>();
        // The copy lets takeTriples remove the cards it groups without changing the caller's list;
        // only this one key is ever put.
        melds.put(finished ? 1 : 0, takeTriples(new ArrayList<>(list), finished));
        return melds;
    }

    /**
     * Takes groups of three out of rest while any is left, those with fewer wild cards first. The
     * first passing triple in list order is taken.
     */
    private static ArrayList<ArrayList<Card>> takeTriples(ArrayList<Card> rest, boolean anyValid) {
        ArrayList<ArrayList<Card>> groups = new ArrayList<>();
        // Wild counts run 0 to 3, so triples of natural cards are taken before any that use wild
        // cards; within one count findTriple is called again after each removal until it finds
        // nothing.
        for (int wildCount = 0; wildCount <= 3; wildCount++) {
            ArrayList<Card> triple = findTriple(rest, anyValid, wildCount);
            while (triple != null) {
                groups.add(triple);
                // removeAll goes by equals, that is by unique id, so every card in rest sharing an
                // id with a taken card leaves too.
                rest.removeAll(triple);
                triple = findTriple(rest, anyValid, wildCount);
            }
        }
        return groups;
    }

    private static ArrayList<Card> findTriple(ArrayList<Card> rest, boolean anyValid, int wildCount) {
        // Tries index triples i < j < k in list order, so the work grows with the cube of rest's
        // size and the earliest passing triple wins.
        for (int i = 0; i < rest.size(); i++) {
            for (int j = i + 1; j < rest.size(); j++) {
                // Rejecting the pair i, j here skips the whole loop over k.
                if (!canShareGroup(rest.get(i), rest.get(j))) {
                    continue;
                }
                for (int k = j + 1; k < rest.size(); k++) {
                    if (!canShareGroup(rest.get(i), rest.get(k)) || !canShareGroup(rest.get(j), rest.get(k))) {
                        continue;
                    }
                    ArrayList<Card> triple = new ArrayList<>();
                    triple.add(rest.get(i));
                    triple.add(rest.get(j));
                    triple.add(rest.get(k));
                    // The count must be exact; passing triples with fewer wild cards were already
                    // taken in earlier passes, and rest only shrinks.
                    if (extractWildcards(triple, 0).size() != wildCount) {
                        continue;
                    }
                    if (anyValid ? CardRules.isValidHand(triple) : CardRules.isValidBottomHand(triple)) {
                        return triple;
                    }
                }
            }
        }
        return null;
    }

    // Only skips triples early: two natural cards in one group share their suit or their rank.
    private static boolean canShareGroup(Card card1, Card card2) {
        // One wild card in the pair is enough to let it through.
        return isWildCard(card1) || isWildCard(card2)
                || card1.getSuitInt() == card2.getSuitInt() || card1.getRank() == card2.getRank();
    }

    /**
     * Number of cards the seat could group: the cards of its melds, and for a ready seat also the
     * dublees among the rest. Removes the melded cards from list.
     */
    public static int score(ArrayList<Card> list, int seat) {
        // A panel must exist for this seat in Playing.players.
        HandPanel panel = Playing.players.get(seat);
        int covered = 0;
        HashMap<Integer, ArrayList<ArrayList<Card>>> melds = findMelds(panel.isFinished(), list, seat);
        for (Integer key : melds.keySet()) {
            for (ArrayList<Card> group : melds.get(key)) {
                covered += group.size();
                // Removes from the caller's list, so the dublee count below sees only cards
                // outside melds; a ready seat with two melds of three and two dublees left scores
                // 6 + 4 = 10.
                list.removeAll(group);
            }
        }
        if (panel.isReady()) {
            // splitIntoGroups returns pairs, hence two cards per entry.
            covered += 2 * splitIntoGroups(list).size();
        }
        return covered;
    }

    /**
     * The wild cards among a bot's throw candidates, by the rule of extractWildcards.
     */
    public static ArrayList<Card> findExtraCards(ArrayList<Card> list, int seat) {
        return extractWildcards(list, 0);
    }

    /**
     * The melds findMelds finds for the seat that hold ref; empty for a null ref.
     */
    public static HashMap findGroupMap(Card ref, ArrayList<Card> list, int seat) {
        HashMap<Integer, ArrayList<ArrayList<Card>>> groupMap = new HashMap<>();
        if (ref == null) {
            // A null ref returns an empty map before any meld search runs.
            return groupMap;
        }
        HashMap<Integer, ArrayList<ArrayList<Card>>> melds = findMelds(Playing.players.get(seat).isFinished(), list, seat);
        for (Integer key : melds.keySet()) {
            for (ArrayList<Card> group : melds.get(key)) {
                if (group.contains(ref)) {
                    // A key is added only when one of its groups holds ref, so keys without a
                    // match are absent rather than mapped to an empty list.
                    if (!groupMap.containsKey(key)) {
                        groupMap.put(key, new ArrayList<ArrayList<Card>>());
                    }
                    groupMap.get(key).add(group);
                }
            }
        }
        return groupMap;
    }

    /**
     * Disjoint groups of three that CardRules.isValidHand accepts.
     */
    public static ArrayList<ArrayList<Card>> findGroups(ArrayList<Card> list) {
        // Copies the list, so the caller's list keeps all its cards.
        return takeTriples(new ArrayList<>(list), true);
    }

    /**
     * Cards that are half a group: one of a dublee, or one of two same-suit cards one or two
     * ranks apart (an ace also sits above a king). Returned once each, in list order.
     */
    public static ArrayList<Card> findLooseCards(ArrayList<Card> list, int seat) {
        ArrayList<Card> loose = new ArrayList<>();
        for (Card card : list) {
            for (Card other : list) {
                // Skips only the same object; another view with the same id is still compared.
                if (other == card) {
                    continue;
                }
                ArrayList<Card> pair = new ArrayList<>();
                pair.add(card);
                pair.add(other);
                // An ace and a king of one suit have gap 12 but tempGap 1, so they count; an ace
                // and a 3 have gap 2.
                int gap = Math.abs(card.getRank() - other.getRank());
                int tempGap = Math.abs(card.getTempRank() - other.getTempRank());
                if (CardRules.verifyTwoCards(pair)
                        || card.getSuitInt() == other.getSuitInt() && (gap == 1 || gap == 2 || tempGap == 1 || tempGap == 2)) {
                    loose.add(card);
                    // break adds each card at most once, however many partners it has.
                    break;
                }
            }
        }
        return loose;
    }
}
