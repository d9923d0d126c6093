/*
 * Decides whether a list of cards forms an allowed meld: same-rank sets, triples completed by
 * wildcards, pure runs, and runs whose gaps are filled by wildcards, each tested by its own static
 * predicate. isValidHand, isValidCombination and isValidBottomHand each OR a subset of those
 * predicates, and verifyTwoCards compares a pair. Predicates that sort or remove cards work on a
 * copy, so the caller's list keeps its order. Wildcards come from Card.extractWildcards with a
 * limit of 0, and runs are tried once by getRank and once by getTempRank. isSequenceByRank also
 * reads Playing.getLastPlayedCard(), so its answer can depend on game state outside the list.
 */
package app.cards;

import analytics.GameUtils;
import com.dorlario.marriage.Playing;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Has only static members, so it is used through the class name and, being abstract, cannot be
 * instantiated directly.
 */
public abstract class CardRules {

    /**
     * Compares only the first two entries with Card.matches and ignores any others; a list shorter
     * than two throws IndexOutOfBoundsException from get. The debug line and the returned flag
     * both follow that single match result.
     */
    public static boolean verifyTwoCards(ArrayList<Card> arrListUserCard) {

        boolean bCheckSameCard = arrListUserCard.get(0).matches(arrListUserCard.get(1));

        if (bCheckSameCard) {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug(
                        "UserCardVerification",
                        "VerifyForTwoCards: Return -->> "
                                + arrListUserCard.toString());
            }
            return true;
        } else {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug("UserCardVerification",
                        "VerifyForTwoCards: Return -->> NULL");
            }
            return false;
        }

    }

    /**
     * Short-circuit OR of five checks: sets, wildcard triples, matching triples and wildcard runs
     * by either ranking. Unlike isValidHand it leaves out the two pure-sequence checks, and both
     * run checks here return false when no wildcard is found, so a run without wildcards is not
     * accepted by any run check in this method.
     */
    public static boolean isValidCombination(ArrayList<Card> list) {
        return isSameRankSet(list) ||
                isTripleWithJoker(list) ||
                isMatchingTriple(list) ||
                isSequenceByRank(list) ||
                isSequenceByTempRank(list);
    }

    /**
     * Accepts a same-suit run by either ranking with no wildcard help, or three cards that match;
     * sets and wildcard melds are not part of this test.
     */
    public static boolean isValidBottomHand(ArrayList<Card> list) {
        return isPureSequenceByRank(list) ||
                isPureSequenceByTempRank(list) ||
                isMatchingTriple(list);
    }

    /**
     * Tries all seven predicates, so it accepts whatever isValidBottomHand or isValidCombination
     * would accept. The first check that passes returns at once, and the checks after it, with
     * their debug logging, never run.
     */
    public static boolean isValidHand(ArrayList<Card> list) {
        if (isPureSequenceByRank(list)) {
            return true;
        }

        if (isPureSequenceByTempRank(list)) {
            return true;
        }

        if (isSameRankSet(list)) {
            return true;
        }

        if (isTripleWithJoker(list)) {
            return true;
        }

        if (isMatchingTriple(list)) {
            return true;
        }

        if (isSequenceByRank(list)) {
            return true;
        }

        if (isSequenceByTempRank(list)) {
            return true;
        }

        return false;
    }

    /**
     * Sorts a copy by temp rank and then requires each card to be exactly one temp rank below the
     * previous one and of the same suit; the first break in either rule sets the flag false and
     * stops the loop. An empty or one-card list never reaches the comparison branch and returns
     * true. Example: temp ranks 9, 8, 7 in one suit pass, while 9, 8, 6 fails at 6 because 6 is
     * not 8 - 1.
     */
    static boolean isPureSequenceByTempRank(ArrayList<Card> arrListUserCard) {
        boolean bCheckPureSequence = true;
        Card currentCard;
        Card previousCard = null;

        // Counts the cards accepted so far; it is only written to the debug log and does not
        // affect the result.
        int iItemCountForDescendingOrder = 0;

        ArrayList<Card> arrListTempUserCard = new ArrayList<>();
        arrListTempUserCard.addAll(arrListUserCard);

        // The -1 step test below can pass only if this sort leaves temp ranks descending; only the
        // copy is sorted.
        Card.sortByTempRank(arrListTempUserCard);


        for (int i = 0; i < arrListTempUserCard.size(); i++) {

            // For previous card
            if (i == 0) {
                previousCard = arrListTempUserCard.get(i);
                iItemCountForDescendingOrder++;
            } else
            // For current card
            {
                currentCard = arrListTempUserCard.get(i);

                // A repeated temp rank also lands in the else branch, so a duplicate card ends the
                // run as a failure.
                if (currentCard.getTempRank() == previousCard.getTempRank() - 1) {
                    if (currentCard.getSuitInt() == previousCard.getSuitInt()) {
                        bCheckPureSequence = true;
                        iItemCountForDescendingOrder++;
                        previousCard = currentCard;
                    } else {
                        bCheckPureSequence = false;
                        break;
                    }
                } else {
                    bCheckPureSequence = false;
                    break;
                }

            }
        }


        if (bCheckPureSequence) {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug(
                        "UserCardVerification",
                        "getAKQForPureSequenceForBottomUser: Return -->> "
                                + true);
                GameUtils.logDebug("UserCardVerification",
                        "getAKQForPureSequenceForBottomUser: "
                                + arrListTempUserCard.size() + " " + iItemCountForDescendingOrder);
            }
            return true;

        } else {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug(
                        "UserCardVerification",
                        "getAKQForPureSequenceForBottomUser: Return -->> "
                                + false);
                GameUtils.logDebug("UserCardVerification",
                        "getAKQForPureSequenceForBottomUser: "
                                + arrListTempUserCard.size() + " " + iItemCountForDescendingOrder);
            }
            return false;
        }


    }

    /**
     * Accepts three or four cards where the natural cards share one rank and have different suits,
     * and wildcards fill the rest. Any other size returns false at once. Example: 7H, 7S and one
     * wildcard leave two naturals of equal rank and different suits, so the result is true.
     */
    static boolean isTripleWithJoker(ArrayList<Card> list) {
        boolean bJoker = false;

        if (list.size() < 3 || list.size() > 4)
            return bJoker;

        ArrayList<Card> arrListUserCard = new ArrayList<>(list);

        // A null wildcard list is treated as no triple at all.
        ArrayList<Card> arrListUserShowJokerCard = Card.extractWildcards(arrListUserCard, 0);

        if (arrListUserShowJokerCard == null)
            return false;

        // ArrayList.removeAll drops every element equal to any wildcard, leaving only the natural
        // cards to compare.
        arrListUserCard.removeAll(arrListUserShowJokerCard);

        // Two naturals mean one wildcard in a three-card list or two in a four-card list; one or
        // zero naturals match neither branch and give false.
        if (arrListUserCard.size() == 2) {

            if (arrListUserCard.get(0).getSuitInt() != arrListUserCard.get(1).getSuitInt()
                    && arrListUserCard.get(0).getRank() == arrListUserCard.get(1).getRank()) {
                bJoker = true;
            }
        } else if (arrListUserCard.size() == 3) {
            // Three naturals need three pairwise different suits and one rank; this covers four
            // cards with one wildcard, or three cards when the wildcard list is empty.
            if (arrListUserCard.get(0).getSuitInt() != arrListUserCard.get(1).getSuitInt()
                    && arrListUserCard.get(0).getSuitInt() != arrListUserCard.get(2).getSuitInt()
                    && arrListUserCard.get(1).getSuitInt() != arrListUserCard.get(2).getSuitInt()) {
                if (arrListUserCard.get(0).getRank() == arrListUserCard.get(1).getRank()
                        && arrListUserCard.get(1).getRank() == arrListUserCard.get(2).getRank()) {
                    bJoker = true;
                }
            }
        }

        return bJoker;
    }

    /**
     * Same walk as isPureSequenceByTempRank but on getRank: after a copy is sorted, each card must
     * be exactly one rank below its predecessor and share its suit, and an empty or one-card list
     * passes. Example: 5S, 4S, 3S passes, while 5S, 4H, 3S fails at 4H on the suit test.
     */
    static boolean isPureSequenceByRank(ArrayList<Card> arrListUserCard) {
        boolean bCheckPureSequence = true;
        Card currentCard;
        Card previousCard = null;

        int iItemCountForDescendingOrder = 0;

        ArrayList<Card> arrListTempUserCard = new ArrayList<>();
        arrListTempUserCard.addAll(arrListUserCard);

        Card.sortByRank(arrListTempUserCard);


        for (int i = 0; i < arrListTempUserCard.size(); i++) {

            // For previous card
            if (i == 0) {
                previousCard = arrListTempUserCard.get(i);
                iItemCountForDescendingOrder++;
            } else
            // For current card
            {
                currentCard = arrListTempUserCard.get(i);

                if (currentCard.getRank() == previousCard.getRank() - 1) {
                    if (currentCard.getSuitInt() == previousCard.getSuitInt()) {
                        bCheckPureSequence = true;
                        iItemCountForDescendingOrder++;
                        previousCard = currentCard;
                    } else {
                        bCheckPureSequence = false;
                        break;
                    }
                } else {
                    bCheckPureSequence = false;
                    break;
                }

            }
        }
        if (bCheckPureSequence) {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug("UserCardVerification",
                        "getPureSequenceForBottom: Return -->> " + true);
                GameUtils.logDebug("UserCardVerification",
                        "getPureSequenceForBottom: "
                                + arrListUserCard.size() + " " + iItemCountForDescendingOrder);
            }
            return true;
        } else {
            if (GameUtils.debugLogging) {
                GameUtils.logDebug("UserCardVerification",
                        "getPureSequenceForBottom: Return -->> " + false);
                GameUtils.logDebug("UserCardVerification",
                        "getPureSequenceForBottom: "
                                + arrListUserCard.size() + " " + iItemCountForDescendingOrder);
            }
            return false;
        }
    }

    /**
     * Checks only sets of three or four with no wildcard help: every rank equal and every pair of
     * suits different, which takes six suit comparisons for four cards and three for three. Any
     * other size, including an empty list, returns false. Example: 9H, 9S, 9D passes; 9H, 9S, 9H
     * fails on the first-with-third suit test.
     */
    static boolean isSameRankSet(ArrayList<Card> list) {
        if (list.size() == 4) {
            return list.get(0).getRank() == list.get(1).getRank()
                    && list.get(1).getRank() == list.get(2).getRank()
                    && list.get(2).getRank() == list.get(3).getRank()
                    && list.get(0).getSuitInt() != list.get(1).getSuitInt()
                    && list.get(0).getSuitInt() != list.get(2).getSuitInt()
                    && list.get(0).getSuitInt() != list.get(3).getSuitInt()
                    && list.get(1).getSuitInt() != list.get(2).getSuitInt()
                    && list.get(1).getSuitInt() != list.get(3).getSuitInt()
                    && list.get(2).getSuitInt() != list.get(3).getSuitInt();
        } else if (list.size() == 3) {
            return list.get(0).getRank() == list.get(1).getRank()
                    && list.get(1).getRank() == list.get(2).getRank()
                    && list.get(0).getSuitInt() != list.get(1).getSuitInt()
                    && list.get(0).getSuitInt() != list.get(2).getSuitInt()
                    && list.get(1).getSuitInt() != list.get(2).getSuitInt();
        }
        return false;
    }

    /**
     * Requires exactly three cards and compares card 0 with each of the other two through
     * Card.matches; cards 1 and 2 are not compared with each other.
     */
    static boolean isMatchingTriple(ArrayList<Card> list) {
        return list.size() == 3
                && list.get(0).matches(list.get(1))
                && list.get(0).matches(list.get(2));
    }

    /**
     * Decides whether the natural cards, all of one suit, plus the wildcards from
     * Card.extractWildcards can form a run by rank. Without any wildcard it returns false. One
     * wildcard is handled in a single ascending walk; two or more go through a first pass that may
     * accept early, then a second pass after same-suit wildcards are merged in with the naturals.
     * Apart from the early returns, the result is whether the counted run length equals the list
     * size.
     */
    static boolean isSequenceByRank(ArrayList<Card> list) {
        ArrayList<Card> arrShowJoker;
        ArrayList<Card> arrTempShowJoker;
        ArrayList<Card> arrTemp = new ArrayList<>();

        Card previousElement = null;

        int iSequenceCount = 0;
        int iNeighbourPointCount = 0;
        // Passed to extractWildcards as its limit; it stays 0 here.
        int iBottomHandClearLimit = 0;


        // Working copy; extraction, removal and sorting are done on it, so the caller's list is
        // left as it was.
        ArrayList<Card> arrListTempUserCard = new ArrayList<>(list);


        // Get show joker card from array list
        arrShowJoker = Card.extractWildcards(arrListTempUserCard, iBottomHandClearLimit);
        // A null or empty wildcard list skips everything below and ends at the final return false.
        if (arrShowJoker != null && arrShowJoker.size() > 0) {



            // All natural cards must share one suit, checked between neighbours; with zero or one
            // natural the loop does not run and nothing is rejected here.
            ArrayList<Card> arrCheckSuit = new ArrayList<>(list);
            arrCheckSuit.removeAll(arrShowJoker);
            for (int i = 0; i < arrCheckSuit.size() - 1; i++) {
                if (!arrCheckSuit.get(i).getSuit().equals(arrCheckSuit.get(i + 1).getSuit())) {
                    return false;
                }
            }

            // Case 1 - When only one joker show
            if (arrShowJoker.size() == 1) {
                arrListTempUserCard.removeAll(arrShowJoker);
                // The walk counts a step only when the rank rises by one, so it relies on
                // sortByRank followed by the reverse leaving ranks ascending.
                Card.sortByRank(arrListTempUserCard);
                Collections.reverse(arrListTempUserCard);

                for (int i = 0; i < arrListTempUserCard.size(); i++) {
                    // For previous card
                    if (i == 0) {
                        previousElement = arrListTempUserCard.get(i);
                        iSequenceCount++;
                    }
                    // For current card
                    else {
                        // Example with one wildcard: 4H, 5H, W walk as 4H, 5H; 5H is one above 4H,
                        // so the count reaches 2, and since 5H is last the wildcard is appended
                        // for 3, which matches the size. A one-step card of another suit is
                        // skipped by continue, and a card of equal rank matches neither branch;
                        // both stay uncounted, so the total falls short.
                        Card currentCard = arrListTempUserCard.get(i);
                        if (currentCard.getRank() == previousElement.getRank() + 1) {
                            // -----> Pure sequence
                            if (currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                iSequenceCount++;
                                // When last card and joker found
                                if (i == arrListTempUserCard.size() - 1 && arrShowJoker.size() > 0) {
                                    arrShowJoker.remove(0);
                                    iSequenceCount++;
                                }
                                previousElement = currentCard;
                            } else
                                continue;

                        } else if (currentCard.getRank() != previousElement.getRank() && currentCard.getSuitInt() == previousElement.getSuitInt()) {

                            // Gap example: 4H, 6H, W give 6 - 4 - 1 = 1 missing rank, which the
                            // single wildcard fills, so the count becomes 1 + 1 + 1 = 3. A
                            // negative gap (a card below its predecessor) or a gap larger than the
                            // wildcards left rejects the list at once.
                            iNeighbourPointCount = currentCard.getRank() - previousElement.getRank() - 1;

                            if (iNeighbourPointCount < 0 || iNeighbourPointCount > arrShowJoker.size()) {
                                return false;
                            } else {
                                iSequenceCount = iNeighbourPointCount + 1 + iSequenceCount;
                                for (int p = 0; p < iNeighbourPointCount; p++) {
                                    arrShowJoker.remove(0);
                                }
                                previousElement = currentCard;
                            }
                        }
                    }
                }
                // One natural with one wildcard counts only 1 against a size of 2, because the
                // wildcard is appended only after a one-step card, so that list fails here.
                if (list.size() == iSequenceCount) {
                    return true;
                } else {
                    return false;
                }
            } else
            // Case 2 - When more than one joker show
            {
                // arrTemp holds just the natural cards used by the two passes below.
                arrTemp.addAll(arrListTempUserCard);
                arrTemp.removeAll(arrShowJoker);

                // With zero or one natural card both passes are skipped and the list is accepted
                // by the final return true.
                if (arrTemp.size() != 0 && arrTemp.size() != 1) {
                    Card.sortByRank(arrTemp);
                    Collections.reverse(arrTemp);


                    // The first pass consumes this copy, so arrShowJoker still holds every
                    // wildcard for the second pass.
                    arrTempShowJoker = new ArrayList<>(arrShowJoker);

                    for (int i = 0; i < arrTemp.size(); i++) {


                        // For previous card
                        if (i == 0) {

                            previousElement = arrTemp.get(i);
                            iSequenceCount++;
                        }
                        // For current card
                        else {
                            Card currentCard = arrTemp.get(i);
                            // First pass: each higher card in the suit uses gap = difference - 1
                            // wildcards, and the pass returns true as soon as the wildcards left
                            // equal the cards not yet counted. Example: 3H, 4H, W, W: 4H gives gap
                            // 0 and count 2, and 2 wildcards left equal 4 - 2, so true. Cards of
                            // equal rank are skipped in this pass.
                            if (currentCard.getRank() != previousElement.getRank() && currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                iNeighbourPointCount = currentCard.getRank() - previousElement.getRank() - 1;
                                if (iNeighbourPointCount < 0 || iNeighbourPointCount > arrTempShowJoker.size()) {

                                    return false;
                                } else {

                                    iSequenceCount = iNeighbourPointCount + 1 + iSequenceCount;

                                    for (int p = 0; p < iNeighbourPointCount; p++) {
                                        arrTempShowJoker.remove(0);
                                    }

                                    if ((arrTempShowJoker.size()) == (list.size() - iSequenceCount)) {
                                        return true;
                                    } else {
                                        previousElement = currentCard;
                                    }
                                }
                            }
                        }
                    }

                    // If the first pass did not decide, wildcards in the suit of the first natural
                    // are added to arrTemp and take places by rank in the second pass.
                    if (arrTemp.size() > 0) {
                        int iSuitNo = arrTemp.get(0).getSuitInt();
                        for (Card card : arrShowJoker) {
                            if (card.getSuitInt() == iSuitNo)
                                arrTemp.add(card);
                        }
                    }


                    // ArrayList.removeAll drops those merged wildcards and any wildcard equal to a
                    // card in arrTemp, so arrShowJoker keeps only the wildcards left to fill gaps
                    // or extend the end.
                    arrShowJoker.removeAll(arrTemp);

                    // A new sort is needed because the same-suit wildcards were appended unsorted.
                    // The second pass counts the run anew.
                    Card.sortByRank(arrTemp);
                    Collections.reverse(arrTemp);
                    iSequenceCount = 0;

                    // ----- 3H,4H,5H (2J)
                    // ----- 3H,4H,5S (2J)
                    for (int i = 0; i < arrTemp.size(); i++) {
                        // For previous card
                        if (i == 0) {
                            previousElement = arrTemp.get(i);
                            iSequenceCount++;
                        }
                        // For current card
                        else {
                            Card currentCard = arrTemp.get(i);
                            // A card equal in rank and suit to its predecessor counts only when
                            // its rank equals that of Playing.getLastPlayedCard(), which is
                            // null-checked first. Example: 5H, 5H, 7H with a last played rank of 5
                            // counts the second 5H, then counts 7H as rank + 2 in the same suit
                            // and jumps to it; a wildcard still left at that last card adds one
                            // more.
                            if (currentCard.getRank() == previousElement.getRank()
                                    && currentCard.getSuitInt() == previousElement.getSuitInt() && Playing.getLastPlayedCard() != null && currentCard.getRank() == Playing.getLastPlayedCard().getRank()) {
                                iSequenceCount++;
                                if (i + 1 < arrTemp.size() && arrTemp.get(i + 1).getRank() == currentCard.getRank() + 2 && arrTemp.get(i + 1).getSuitInt() == currentCard.getSuitInt()) {
                                    iSequenceCount++;
                                    i++;
                                    currentCard = arrTemp.get(i);
                                }
                                // When last card and joker found
                                if (i == arrTemp.size() - 1
                                        && arrShowJoker.size() > 0) {
                                    arrShowJoker.remove(0);
                                    iSequenceCount++;
                                }
                                previousElement = currentCard;
                            } else if (currentCard.getRank() == previousElement.getRank() + 1) {
                                // -----> Pure sequence
                                if (currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                    iSequenceCount++;

                                    // With n wildcards left at the last card, this appends all n
                                    // of them. On any other card it removes nothing.
                                    for (int p = 0, n = arrShowJoker.size(); p < n; p++) {
                                        // When last card and joker found
                                        if (i == arrTemp.size() - 1 && arrShowJoker.size() > 0) {
                                            arrShowJoker.remove(0);
                                            iSequenceCount++;
                                        }
                                    }
                                    previousElement = currentCard;
                                } else
                                    continue;

                            } else if (currentCard.getRank() != previousElement.getRank() && currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                // Same gap rule as the first pass, but measured against the
                                // wildcards left after the merge, with the same early true when
                                // they exactly cover the cards still uncounted.
                                iNeighbourPointCount = currentCard.getRank() - previousElement.getRank() - 1;
                                if (iNeighbourPointCount < 0 || iNeighbourPointCount > arrShowJoker.size()) {
                                    return false;
                                } else {
                                    iSequenceCount = iNeighbourPointCount + 1 + iSequenceCount;
                                    for (int p = 0; p < iNeighbourPointCount; p++) {
                                        arrShowJoker.remove(0);
                                    }
                                    if (arrShowJoker.size() == (list.size() - iSequenceCount)) {
                                        return true;
                                    } else {
                                        previousElement = currentCard;
                                    }
                                }

                            }
                        }
                    }

                    // Reached only when no early return fired; the list passes only if each card
                    // and wildcard was counted once.
                    if (list.size() == iSequenceCount) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // At most one card besides the jokers
                return true;
            }
        }

        return false;

    }

    /**
     * Mirrors isSequenceByRank using getTempRank for ordering, steps and gaps, with the same
     * wildcard extraction, shared-suit test, one-wildcard walk and two-pass handling of several
     * wildcards. Its second pass has no branch for equal ranks and does not read Playing; instead
     * it looks two temp ranks ahead after each one-step card.
     */
    static boolean isSequenceByTempRank(ArrayList<Card> list) {
        ArrayList<Card> arrShowJoker;
        ArrayList<Card> arrTemp = new ArrayList<>();
        ArrayList<Card> arrTempShowJoker;

        Card previousElement = null;

        int iSequenceCount = 0;
        int iNeighbourPointCount = 0;
        int iBottomHandClearLimit = 0;


        ArrayList<Card> arrListTempUserCard = new ArrayList<>(list);


        // Get show joker card from array list
        arrShowJoker = Card.extractWildcards(arrListTempUserCard, iBottomHandClearLimit);
        if (arrShowJoker != null && arrShowJoker.size() > 0) {


            // Naturals must all share one suit here too; a mismatch rejects the list before any
            // temp rank is compared.
            ArrayList<Card> arrCheckSuit = new ArrayList<>(list);
            arrCheckSuit.removeAll(arrShowJoker);
            for (int i = 0; i < arrCheckSuit.size() - 1; i++) {
                if (!arrCheckSuit.get(i).getSuit().equals(arrCheckSuit.get(i + 1).getSuit())) {
                    return false;
                }
            }


            // Case 1 - When only one joker show
            if (arrShowJoker.size() == 1) {
                arrListTempUserCard.removeAll(arrShowJoker);
                // The +1 step test below relies on this sort and reverse leaving temp ranks
                // ascending.
                Card.sortByTempRank(arrListTempUserCard);
                Collections.reverse(arrListTempUserCard);

                for (int i = 0; i < arrListTempUserCard.size(); i++) {
                    // For previous card
                    if (i == 0) {
                        previousElement = arrListTempUserCard.get(i);
                        iSequenceCount++;
                    }
                    // For current card
                    else {
                        Card currentCard = arrListTempUserCard.get(i);
                        // Example: temp ranks 5 and 7 in one suit plus a wildcard give a gap of 7
                        // - 5 - 1 = 1, filled by the wildcard, for a count of 3 that equals the
                        // size. Equal temp ranks match neither branch and are left uncounted.
                        if (currentCard.getTempRank() == previousElement.getTempRank() + 1) {
                            // -----> Pure sequence
                            if (currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                iSequenceCount++;
                                // When last card and joker found
                                if (i == arrListTempUserCard.size() - 1 && arrShowJoker.size() > 0) {
                                    arrShowJoker.remove(0);
                                    iSequenceCount++;
                                }
                                previousElement = currentCard;
                            } else
                                continue;

                        } else if (currentCard.getTempRank() != previousElement.getTempRank() && currentCard.getSuitInt() == previousElement.getSuitInt()) {

                            iNeighbourPointCount = currentCard.getTempRank() - previousElement.getTempRank() - 1;

                            if (iNeighbourPointCount < 0 || iNeighbourPointCount > arrShowJoker.size()) {
                                return false;
                            } else {
                                iSequenceCount = iNeighbourPointCount + 1 + iSequenceCount;
                                for (int p = 0; p < iNeighbourPointCount; p++) {
                                    arrShowJoker.remove(0);
                                }
                                previousElement = currentCard;
                            }
                        }
                    }
                }
                // Any card skipped for a suit or rank mismatch leaves the count below the size, so
                // the list fails.
                if (list.size() == iSequenceCount) {
                    return true;
                } else {
                    return false;
                }
            } else
            // Case 2 - When more than one joker show
            {
                arrTemp.addAll(arrListTempUserCard);
                arrTemp.removeAll(arrShowJoker);

                // Zero or one natural skips both passes and returns true below; the shared-suit
                // test above has already run.
                if (arrTemp.size() != 0 && arrTemp.size() != 1) {
                    Card.sortByTempRank(arrTemp);
                    Collections.reverse(arrTemp);


                    // Copy consumed by the first pass, leaving arrShowJoker whole for the second.
                    arrTempShowJoker = new ArrayList<>(arrShowJoker);

                    for (int i = 0; i < arrTemp.size(); i++) {


                        // For previous card
                        if (i == 0) {

                            previousElement = arrTemp.get(i);
                            iSequenceCount++;
                        }
                        // For current card
                        else {
                            Card currentCard = arrTemp.get(i);
                            // First pass example: temp ranks 2 and 5 with three wildcards in a
                            // five-card list give a gap of 5 - 2 - 1 = 2 and a count of 1 + 2 + 1
                            // = 4; the one wildcard left equals 5 - 4, so it returns true.
                            if (currentCard.getTempRank() != previousElement.getTempRank() && currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                iNeighbourPointCount = currentCard.getTempRank() - previousElement.getTempRank() - 1;


                                if (iNeighbourPointCount < 0 || iNeighbourPointCount > arrTempShowJoker.size()) {

                                    return false;
                                } else {

                                    iSequenceCount = iNeighbourPointCount + 1 + iSequenceCount;

                                    for (int p = 0; p < iNeighbourPointCount; p++) {
                                        arrTempShowJoker.remove(0);
                                    }

                                    if ((arrTempShowJoker.size()) == (list.size() - iSequenceCount)) {

                                        return true;
                                    } else {
                                        previousElement = currentCard;
                                    }
                                }


                            }


                        }

                    }

                    // Wildcards sharing the suit of the first natural join arrTemp and take places
                    // by temp rank in the second pass.
                    if (arrTemp.size() > 0) {
                        int iSuitNo = arrTemp.get(0).getSuitInt();
                        for (Card card : arrShowJoker) {
                            if (card.getSuitInt() == iSuitNo)
                                arrTemp.add(card);
                        }
                    }


                    // Only wildcards not equal to any card in arrTemp stay available to fill gaps
                    // or extend the end.
                    arrShowJoker.removeAll(arrTemp);

                    Card.sortByTempRank(arrTemp);
                    Collections.reverse(arrTemp);
                    // Counting restarts because the second pass walks the merged list from its
                    // first card.
                    iSequenceCount = 0;

                    // ----- 3H,4H,5H (2J)
                    // ----- 3H,4H,5S (2J)
                    for (int i = 0; i < arrTemp.size(); i++) {
                        // For previous card
                        if (i == 0) {
                            previousElement = arrTemp.get(i);
                            iSequenceCount++;
                        }
                        // For current card
                        else {
                            Card currentCard = arrTemp.get(i);
                            if (currentCard.getTempRank() == previousElement.getTempRank() + 1) {
                                // -----> Pure sequence
                                if (currentCard.getSuitInt() == previousElement.getSuitInt()) {
                                    iSequenceCount++;

                                    // Lookahead: if the next card is two temp ranks above this one
                                    // in the same suit, it is counted too and becomes the current
                                    // card. Example: temp ranks 3, 4, 6 reach a count of 3 at this
                                    // step, before any wildcards are appended at the last card.
                                    if (i + 1 < arrTemp.size() && arrTemp.get(i + 1).getTempRank() == currentCard.getTempRank() + 2 && arrTemp.get(i + 1).getSuitInt() == currentCard.getSuitInt()) {
                                        iSequenceCount++;
                                        i++;
                                        currentCard = arrTemp.get(i);
                                    }

                                    // As in the rank version, this appends all n remaining
                                    // wildcards, and only on the last card.
                                    for (int p = 0, n = arrShowJoker.size(); p < n; p++) {
                                        // When last card and joker found
                                        if (i == arrTemp.size() - 1 && arrShowJoker.size() > 0) {
                                            arrShowJoker.remove(0);
                                            iSequenceCount++;
                                        }
                                    }
                                    previousElement = currentCard;
                                } else
                                    continue;

                            } else if (currentCard.getTempRank() != previousElement.getTempRank() && currentCard.getSuitInt() == previousElement.getSuitInt()) {

                                // A card further up the suit uses the gap from the wildcards left
                                // after the merge, and an exact cover of the uncounted cards
                                // returns true at once.
                                iNeighbourPointCount = currentCard.getTempRank() - previousElement.getTempRank() - 1;
                                if (iNeighbourPointCount < 0 || iNeighbourPointCount > arrShowJoker.size()) {
                                    return false;
                                } else {
                                    iSequenceCount = iNeighbourPointCount + 1 + iSequenceCount;
                                    for (int p = 0; p < iNeighbourPointCount; p++) {
                                        arrShowJoker.remove(0);
                                    }
                                    if (arrShowJoker.size() == (list.size() - iSequenceCount)) {
                                        return true;
                                    } else {
                                        previousElement = currentCard;
                                    }
                                }
                            }
                        }
                    }


                    // Final test as in the other walks: the counted length must equal the list
                    // size.
                    if (list.size() == iSequenceCount) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // At most one card besides the jokers
                return true;
            }
        }

        return false;

    }

}
