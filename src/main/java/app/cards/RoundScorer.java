/*
 * Scores a finished round for every seat in the shared Playing.players list. For a finished
 * player, scoreRound peels marriages, three-card tunnels and single special cards off the player's
 * groups and card views, and records each count in a new PointUser stake. An unfinished player who
 * still holds cards gets only plain tunnels counted. It then sums the maal points of finished
 * players into a field and calls settleScores, which charges each non-winner through
 * countLoserPoints and gives the winner the negated total. The counting methods remove what they
 * count, so their call order decides which group is counted under which heading, and a second call
 * on the same seat would find those cards already gone.
 */
package app.cards;

import analytics.GameUtils;
import com.dorlario.marriage.Playing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RoundScorer {

    /**
     * Tag passed to every debug log line from this class.
     */
    private String logTag = "PointCount";
    /**
     * Sum of maal points over finished players' stakes. scoreRound resets it to zero and rebuilds
     * it before settleScores reads it, so one round's total is not carried into the next.
     */
    private int totalMaalPoints = 0;
    /**
     * Set from scoreRound's argument. When true, settleScores gives the winner five extra points
     * for each other player and shows them in the winner's subtitle.
     */
    private boolean eightPairWin = false;
    /**
     * Index into Playing.players. It stays -1 until scoreRound stores the winner, so settleScores
     * must not run before that.
     */
    private int winnerSeat = -1;

    /**
     * Counts the seat's groups of exactly three cards that all match the first card, and removes
     * them from the groups. With the flag true, triples matching the lower, same or higher card
     * are not counted; scoreRound passes true for finished players and false for unfinished ones,
     * where every matching triple counts. Returns 0 when groups are null or empty.
     */
    private int countSimpleTunnels(int seat, boolean skipIfLowerSameOrHigher) {
        if (Playing.players.get(seat).getGroups() == null || Playing.players.get(seat).getGroups().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<ArrayList<Card>> cardToRemove = new ArrayList();
        for (ArrayList<Card> cards : Playing.players.get(seat).getGroups()) {
            // Groups of any other size fall through this empty branch and are neither counted nor
            // removed.
            if (cards.size() != 3) {
            } else if (skipIfLowerSameOrHigher) {
                if (cards.get(0).matches(cards.get(1)) && cards.get(0).matches(cards.get(2)) && !cards.get(0).matches(CardSlots.getLowerCard()) && !cards.get(0).matches(CardSlots.getSameCard()) && !cards.get(0).matches(CardSlots.getHigherCard())) {
                    count++;
                    cardToRemove.add(cards);
                }
            } else if (cards.get(0).matches(cards.get(1)) && cards.get(0).matches(cards.get(2))) {
                count++;
                cardToRemove.add(cards);
            }
        }
        // Matched groups are collected first and removed after the loop, because removing from the
        // list inside the for-each loop would throw ConcurrentModificationException. The removal
        // also keeps later counters from seeing these groups.
        Playing.players.get(seat).getGroups().removeAll(cardToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "TunnelaOfSimpleCards: " + Playing.players.get(seat).getGroups());
            GameUtils.logDebug(logTag, "TunnelaOfSimpleCards: cardToRemove = " + cardToRemove.toString());
            GameUtils.logDebug(logTag, "TunnelaOfSimpleCards: count = " + count);
        }
        return count;
    }

    /**
     * Counts and removes three-card groups whose cards all match each other and the higher card.
     * scoreRound runs it before the ordinary-joker and simple counters, so those never meet these
     * triples.
     */
    private int countPopluTunnels(int seat) {
        if (Playing.players.get(seat).getGroups() == null || Playing.players.get(seat).getGroups().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<ArrayList<Card>> cardToRemove = new ArrayList();
        for (ArrayList<Card> cards : Playing.players.get(seat).getGroups()) {
            if (cards.size() == 3 && cards.get(0).matches(cards.get(1)) && cards.get(0).matches(cards.get(2)) && cards.get(0).matches(CardSlots.getHigherCard())) {
                count++;
                cardToRemove.add(cards);
            }
        }
        Playing.players.get(seat).getGroups().removeAll(cardToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "TunnelaOfPoplu: cardToRemove = " + cardToRemove.toString());
            GameUtils.logDebug(logTag, "TunnelaOfPoplu: count = " + count);
        }
        return count;
    }

    /**
     * scoreRound runs this after the jhiplu, poplu and alter counters and before
     * countSimpleTunnels, so the triples it removes are not counted again as simple ones.
     */
    private int countOrdinaryJokerTunnels(int seat) {
        if (Playing.players.get(seat).getGroups() == null || Playing.players.get(seat).getGroups().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<ArrayList<Card>> cardToRemove = new ArrayList();
        for (ArrayList<Card> cards : Playing.players.get(seat).getGroups()) {
            // All three cards must equal each other and share the same card's rank. A triple of
            // the same card itself or of the alter card is excluded, so it is not counted here.
            if (cards.size() == 3 && cards.get(0).matches(cards.get(1)) && cards.get(0).matches(cards.get(2)) && cards.get(0).getRank() == CardSlots.getSameCard().getRank() && cards.get(1).getRank() == CardSlots.getSameCard().getRank() && cards.get(2).getRank() == CardSlots.getSameCard().getRank() && !cards.get(0).matches(CardSlots.getSameCard()) && !cards.get(0).matches(CardSlots.getAlterCard())) {
                count++;
                cardToRemove.add(cards);
            }
        }
        Playing.players.get(seat).getGroups().removeAll(cardToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "TunnelaOfOrdinaryJoker: cardToRemove = " + cardToRemove.toString());
            GameUtils.logDebug(logTag, "TunnelaOfOrdinaryJoker: count = " + count);
        }
        return count;
    }

    /**
     * Counts and removes three-card groups whose cards all match each other and the lower card.
     */
    private int countJhipluTunnels(int seat) {
        if (Playing.players.get(seat).getGroups() == null || Playing.players.get(seat).getGroups().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<ArrayList<Card>> cardToRemove = new ArrayList();
        for (ArrayList<Card> cards : Playing.players.get(seat).getGroups()) {
            if (cards.size() == 3 && cards.get(0).matches(cards.get(1)) && cards.get(0).matches(cards.get(2)) && cards.get(0).matches(CardSlots.getLowerCard())) {
                count++;
                cardToRemove.add(cards);
            }
        }
        Playing.players.get(seat).getGroups().removeAll(cardToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "TunnelaOfJhiplu: cardToRemove = " + cardToRemove.toString());
            GameUtils.logDebug(logTag, "TunnelaOfJhiplu: count = " + count);
        }
        return count;
    }

    /**
     * Counts and removes three-card groups whose cards all match each other and the alter card.
     * Running before countSimpleTunnels keeps these triples out of the simple count, since that
     * method excludes only lower, same and higher triples.
     */
    private int countAlterTunnels(int seat) {
        if (Playing.players.get(seat).getGroups() == null || Playing.players.get(seat).getGroups().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<ArrayList<Card>> cardToRemove = new ArrayList();
        for (ArrayList<Card> cards : Playing.players.get(seat).getGroups()) {
            if (cards.size() == 3 && cards.get(0).matches(cards.get(1)) && cards.get(0).matches(cards.get(2)) && cards.get(0).matches(CardSlots.getAlterCard())) {
                count++;
                cardToRemove.add(cards);
            }
        }
        Playing.players.get(seat).getGroups().removeAll(cardToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "TunnelaOfAlter: cardToRemove = " + cardToRemove.toString());
            GameUtils.logDebug(logTag, "TunnelaOfAlter: count = " + count);
        }
        return count;
    }

    /**
     * Counts and removes floor groups holding at least one higher, one same and one lower card,
     * whatever the group's size. For example, a group of higher, same, lower and one other card
     * counts once.
     */
    private int countMarriageOnFloor(int seat) {
        if (Playing.players.get(seat).getGroups() == null || Playing.players.get(seat).getGroups().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<ArrayList<Card>> cardToRemove = new ArrayList();
        for (ArrayList<Card> cards : Playing.players.get(seat).getGroups()) {
            boolean isJhiplu = false;
            boolean isTiplu = false;
            boolean isPoplu = false;
            // Sorts each group in place, so the player's stored groups come back sorted even when
            // they are not counted.
            Card.sortCards(cards);
            for (Card card : cards) {
                // Each card is tested against the higher card first, then the same card, then the
                // lower card, so one card sets at most one of the three flags.
                if (card.matches(CardSlots.getHigherCard())) {
                    isPoplu = true;
                } else if (card.matches(CardSlots.getSameCard())) {
                    isTiplu = true;
                } else if (card.matches(CardSlots.getLowerCard())) {
                    isJhiplu = true;
                }
            }
            if (isTiplu && isJhiplu && isPoplu) {
                if (GameUtils.debugLogging) {
                    GameUtils.logDebug(logTag, "MarriageOnFloor: array = " + cards.toString());
                }
                count++;
                cardToRemove.add(cards);
            }
        }
        Playing.players.get(seat).getGroups().removeAll(cardToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "MarriageOnFloor: getCardsInMap" + Playing.players.get(seat).getGroups());
            GameUtils.logDebug(logTag, "MarriageOnFloor: count" + count);
        }
        return count;
    }

    /**
     * Counts marriages formed from loose cards in hand. It groups a rank-sorted copy of the hand
     * into lower, same and higher triples, then removes each complete triple's cards from the
     * player's card views. Returns 0 when the extracted hand is null.
     */
    private int countMarriageInHand(int seat) {
        ArrayList<Card> hand = Card.extractCards(Playing.players.get(seat).getCardViews());
        if (hand == null) {
            return 0;
        }
        ArrayList<Card> handSorted = new ArrayList();
        // The sort works on this copy, so the order of the player's card views is not changed.
        handSorted.addAll(Card.extractCards(Playing.players.get(seat).getCardViews()));
        ArrayList<ArrayList<Card>> groups = new ArrayList();
        // Orders the copy by ascending rank alone; suit plays no part.
        Collections.sort(handSorted, new Comparator<Card>() {
            public int compareByRank(Card card1, Card card2) {
                return card1.getRank() >= card2.getRank() ? 1 : -1;
            }

            @Override
            public int compare(Card o1, Card o2) {
                return compareByRank(o1, o2);
            }
        });
        // Each lower card starts a group; same and higher cards complete the groups in turn.
        for (int cardIndex = 0; cardIndex < handSorted.size(); cardIndex++) {
            if (handSorted.get(cardIndex).matches(CardSlots.getLowerCard())) {
                ArrayList<Card> cardOfMarriage = new ArrayList();
                cardOfMarriage.add(handSorted.get(cardIndex));
                groups.add(cardOfMarriage);
            } else if (handSorted.get(cardIndex).matches(CardSlots.getSameCard())) {
                // A same card is appended to the first group still holding one card, and a higher
                // card to the first group holding two. Only groups that reach three cards count as
                // marriages.
                for (ArrayList<Card> cards : groups) {
                    if (cards.size() == 1) {
                        // Example: if the copy reads lower, lower, same, higher, the groups become
                        // [lower, same] and [lower]. The higher card then completes the first
                        // group, and the second group stays at one card and is not counted.
                        cards.add(handSorted.get(cardIndex));
                        break;
                    }
                }
            } else if (handSorted.get(cardIndex).matches(CardSlots.getHigherCard())) {
                // A higher card that arrives while no group has two cards joins no group and is
                // left in hand.
                for (ArrayList<Card> cards : groups) {
                    if (cards.size() == 2) {
                        cards.add(handSorted.get(cardIndex));
                        break;
                    }
                }
            }
        }
        // Only groups that reached three cards are counted.
        int count = 0;
        ArrayList<ArrayList<Card>> cardsToRemove = new ArrayList();
        for (ArrayList<Card> cards : groups) {
            if (cards.size() == 3) {
                count++;
                cardsToRemove.add(cards);
            }
        }
        // Removal from the card views happens after all grouping, so the scan above works on an
        // unchanged copy.
        for (ArrayList<Card> cards : cardsToRemove) {
            Playing.players.get(seat).getCardViews().removeAll(cards);
        }
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "MarriageInhand: cardToRemove = " + cardsToRemove.toString());
            GameUtils.logDebug(logTag, "MarriageInhand: count = " + count);
        }
        return count;
    }

    /**
     * Counts every card from collectAllCards that matches the same card and removes those cards
     * from the card views. scoreRound calls it after the marriage and tunnel counters have removed
     * their cards.
     */
    private int removeTipluInHand(int seat) {
        ArrayList<Card> hand = Playing.players.get(seat).collectAllCards();
        // collectAllCards is called again for the size check and again for the loop. A null or
        // empty result returns 0.
        if (hand == null || Playing.players.get(seat).collectAllCards().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<Card> cardsToRemove = new ArrayList();
        for (Card card : Playing.players.get(seat).collectAllCards()) {
            if (card.matches(CardSlots.getSameCard())) {
                count++;
                cardsToRemove.add(card);
            }
        }
        // The cards are removed after the scan has finished.
        Playing.players.get(seat).getCardViews().removeAll(cardsToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "TipluInHand: cardToRemove = " + cardsToRemove.toString());
            GameUtils.logDebug(logTag, "TipluInHand: count = " + count);
        }
        return count;
    }

    /**
     * Works like removeTipluInHand, but for cards matching the higher card.
     */
    private int removePopluInHand(int seat) {
        ArrayList<Card> hand = Playing.players.get(seat).collectAllCards();
        if (hand == null || Playing.players.get(seat).collectAllCards().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<Card> cardsToRemove = new ArrayList();
        for (Card card : Playing.players.get(seat).collectAllCards()) {
            if (card.matches(CardSlots.getHigherCard())) {
                count++;
                cardsToRemove.add(card);
            }
        }
        Playing.players.get(seat).getCardViews().removeAll(cardsToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "PopluInHand: cardToRemove = " + cardsToRemove.toString());
            GameUtils.logDebug(logTag, "PopluInHand: count = " + count);
        }
        return count;
    }

    /**
     * Works like removeTipluInHand, but for cards matching the lower card.
     */
    private int removeJhipluInHand(int seat) {
        ArrayList<Card> hand = Playing.players.get(seat).collectAllCards();
        if (hand == null || Playing.players.get(seat).collectAllCards().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<Card> cardsToRemove = new ArrayList();
        for (Card card : Playing.players.get(seat).collectAllCards()) {
            if (card.matches(CardSlots.getLowerCard())) {
                count++;
                cardsToRemove.add(card);
            }
        }
        Playing.players.get(seat).getCardViews().removeAll(cardsToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "PopluInHand: cardToRemove = " + cardsToRemove.toString());
            GameUtils.logDebug(logTag, "PopluInHand: count = " + count);
        }
        return count;
    }

    /**
     * Works like removeTipluInHand, but for cards matching the alter card.
     */
    private int removeAlterInHand(int seat) {
        ArrayList<Card> hand = Playing.players.get(seat).collectAllCards();
        if (hand == null || Playing.players.get(seat).collectAllCards().size() == 0) {
            return 0;
        }
        int count = 0;
        ArrayList<Card> cardsToRemove = new ArrayList();
        for (Card card : Playing.players.get(seat).collectAllCards()) {
            if (card.matches(CardSlots.getAlterCard())) {
                count++;
                cardsToRemove.add(card);
            }
        }
        Playing.players.get(seat).getCardViews().removeAll(cardsToRemove);
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "AlterInHand: cardToRemove = " + cardsToRemove.toString());
            GameUtils.logDebug(logTag, "AlterInHand: count = " + count);
        }
        return count;
    }

    /**
     * Computes each losing player's points and the winner's total, and sets their score strings.
     */
    private void settleScores() {
        // Running sum of every non-winner's points, each computed and stored as a multiplier by
        // countLoserPoints.
        int totalLooserPoints = 0;
        for (int seat = 0; seat < Playing.players.size(); seat++) {
            // Seats for which isWinner() is true take no part in the settlement, and are also left
            // out of the winner's title string.
            if (!Playing.players.get(seat).isWinner()) {
                // hasShown comes from isFinished. noOfPlayers comes from Playing.playerCount
                // rather than the size of the list.
                totalLooserPoints += countLoserPoints(seat, Playing.players.get(seat).isFinished(), Playing.players.get(seat).getStake().getUserMaalPoints(), totalMaalPoints, Playing.playerCount);
            }
        }
        if (eightPairWin) {
            // With eight pairs, the losers' total drops by five for each player but one. With
            // three seats it falls by 10, which raises the winner's points by 10.
            totalLooserPoints -= (Playing.players.size() - 1) * 5;
            if (GameUtils.debugLogging) {
                GameUtils.logDebug(logTag, "CountAllUserPointswithString:  8 pair wins");
            }
        }
        // Example: with three seats, losers at -1 and -20 give a total of -21, so winnerPoints is
        // 21, or 31 with eight pairs.
        int winnerPoints = -totalLooserPoints;
        Playing.players.get(winnerSeat).setMultiplier(winnerPoints);
        StringBuilder title = new StringBuilder();
        StringBuilder subtitle = new StringBuilder();
        for (int i = 0; i < Playing.players.size(); i++) {
            if (!Playing.players.get(i).isWinner()) {
                // The title lists each loser's negated multiplier. Positive values get an explicit
                // "+" and negative ones carry their own minus, so losers at -1 and -20 give
                // "+1+20".
                int point = -Playing.players.get(i).getMultiplier();
                if (point > 0) {
                    title.append("+");
                    title.append(point);
                } else {
                    title.append(point);
                }
            }
        }
        // The example above gives "= 21", or "= 31(+10 D)" with eight pairs on three seats.
        if (eightPairWin) {
            subtitle.append("= ");
            subtitle.append(winnerPoints);
            subtitle.append("(+" + ((Playing.players.size() - 1) * 5) + " D)");
        } else {
            subtitle.append("= ");
            subtitle.append(winnerPoints);
        }
        // This replaces the winner's title and subtitle; each loser's own were set in
        // countLoserPoints.
        Playing.players.get(winnerSeat).setTitle(title.toString());
        Playing.players.get(winnerSeat).setSubtitle(subtitle.toString());
    }

    /**
     * Computes one loser's points, writes the formula and result into that player's title and
     * subtitle, and stores the points as the player's multiplier. Example: a shown player with 4
     * maal, 3 players and a total of 10 gets 4*3-(10+3) = -1, with title "(4*3)-(10+3)" and
     * subtitle "= -1".
     */
    private int countLoserPoints(int seat, boolean hasShown, int userMaalPoints, int totalMaalPoints, int noOfPlayers) {
        int points;
        if (hasShown) {
            // The result is positive only when the player's maal times the player count exceeds
            // the round's maal total plus 3.
            points = (userMaalPoints * noOfPlayers) - (totalMaalPoints + 3);
            Playing.players.get(seat).setTitle("(" + userMaalPoints + "*" + noOfPlayers + ")-(" + totalMaalPoints + "+3)");
            Playing.players.get(seat).setSubtitle("= " + points);
        } else {
            // A player who has not shown pays the maal total plus 10 whatever their own maal. With
            // a total of 10, that is -20 and the title "(0*3)-(10+10)" for three players.
            points = -(totalMaalPoints + 10);
            Playing.players.get(seat).setTitle("(0*" + noOfPlayers + ")-(" + totalMaalPoints + "+10)");
            Playing.players.get(seat).setSubtitle("= " + points);
        }
        if (GameUtils.debugLogging) {
            GameUtils.logDebug(logTag, "CountLooserPoints: \nIsShownTipluCards" + hasShown + "\nUserMaalPoints" + userMaalPoints + "\nTotalMaalPoints" + totalMaalPoints + "\nNoOfPlayers" + noOfPlayers + "\npoints" + points);
        }
        Playing.players.get(seat).setMultiplier(points);
        return points;
    }

    /**
     * winnerPlayer must index Playing.players, because settleScores writes the winner's
     * multiplier, title and subtitle through it.
     */
    public void scoreRound(boolean eightPairWin, int winnerPlayer) {
        winnerSeat = winnerPlayer;
        this.eightPairWin = eightPairWin;
        totalMaalPoints = 0;
        for (int seat = 0; seat < Playing.players.size(); seat++) {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug(logTag, "------------------------------------ ");
                GameUtils.logDebug(logTag, "CountUsePoint: Seat = " + seat);
                GameUtils.logDebug(logTag, "card map cards: " + Playing.players.get(seat).getGroups());
            }
            PointUser pointUser;
            // Each counter removes what it counts, so the order below decides classification.
            // Marriages come first, then tunnels of specific cards, then ordinary-joker tunnels,
            // then simple triples with the special ones excluded, and last the single cards that
            // remain.
            if (Playing.players.get(seat).isFinished()) {
                pointUser = new PointUser();
                pointUser.setMarriageInHand(countMarriageInHand(seat));
                pointUser.setMarriageOnFloor(countMarriageOnFloor(seat));
                pointUser.setTunnelaOfJhiplu(countJhipluTunnels(seat));
                pointUser.setTunnelaOfPoplu(countPopluTunnels(seat));
                pointUser.setTunnelaOfAlter(countAlterTunnels(seat));
                pointUser.setTunnelaOfOrdinaryJoker(countOrdinaryJokerTunnels(seat));
                pointUser.setTunnelaOfSimpleCard(countSimpleTunnels(seat, true));
                pointUser.setTipluInHand(removeTipluInHand(seat));
                pointUser.setPopluInHand(removePopluInHand(seat));
                pointUser.setJhipluInHand(removeJhipluInHand(seat));
                pointUser.setAlterInHand(removeAlterInHand(seat));
                // Called only after every count has been set on the stake.
                pointUser.updateUserMaalPoints();
                pointUser.logPoints();
                Playing.players.get(seat).setStake(pointUser);
            } else if (Playing.players.get(seat).getCount() != 0) {
                pointUser = new PointUser();
                pointUser.setTunnelaOfSimpleCard(countSimpleTunnels(seat, false));
                pointUser.logPoints();
                Playing.players.get(seat).setStake(pointUser);
            } else {
                pointUser = new PointUser();
                Playing.players.get(seat).setStake(pointUser);
            }
        }
        // Only finished players' maal points feed the total, including the winner's if finished.
        // This loop must complete before settleScores, which reads totalMaalPoints.
        for (int i = 0; i < Playing.players.size(); i++) {
            if (Playing.players.get(i).isFinished()) {
                totalMaalPoints += Playing.players.get(i).getStake().getUserMaalPoints();
            }
        }
        settleScores();
    }
}
