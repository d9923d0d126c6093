package app.cards;

import android.app.Activity;

/**
 * Keeps four cards derived from one card in static fields. Every getter returns null before init()
 * and after reset().
 */
public abstract class CardSlots
{
    private static Card alterCard;
    private static Card higherCard;
    private static Card lowerCard;
    private static Card sameCard;

    // Copies the rank and takes the other suit of the same colour
    private static void fillAlterCard(Card card)
    {
        alterCard.setRank(card.getRank());
        // These checks are independent. A suit value that matches none of the four constants
        // leaves the alter card's suit unset by this method.
        if (card.getSuitInt() == Card.SUIT_CLUBS)
        {
            alterCard.setSuit("f");
        }

        if (card.getSuitInt() == Card.SUIT_SPADES)
        {
            alterCard.setSuit("c");
        }

        if (card.getSuitInt() == Card.SUIT_HEARTS)
        {
            alterCard.setSuit("k");
        }

        if (card.getSuitInt() == Card.SUIT_DIAMONDS)
        {
            alterCard.setSuit("l");
        }

    }

    // Same suit, one rank lower; wraps from 1 to 13
    private static void fillLowerCard(Card card)
    {
        lowerCard.setSuit(card.getSuit());
        if (card.getRank() == 1)
        {
            lowerCard.setRank(13);
        }
        else
        {
            lowerCard.setRank(card.getRank() - 1);
        }

    }

    // Same suit, one rank higher; wraps from 13 to 1
    private static void fillHigherCard(Card card)
    {
        higherCard.setSuit(card.getSuit());
        if (card.getRank() == 13)
        {
            higherCard.setRank(1);
        }
        else
        {
            higherCard.setRank(card.getRank() + 1);
        }

    }

    private static void fillSameCard(Card card)
    {
        sameCard.setRank(card.getRank());
        sameCard.setSuit(card.getSuit());
    }

    public static void reset()
    {
        sameCard = null;
        higherCard = null;
        lowerCard = null;
        alterCard = null;
    }

    /**
     * Builds new Card objects on each call, so cards returned by earlier getter calls are not
     * updated. The fill methods write into these fields, so construction must come first.
     */
    public static void init(Activity activity, Card card)
    {
        sameCard = new Card(activity);
        higherCard = new Card(activity);
        lowerCard = new Card(activity);
        alterCard = new Card(activity);
        fillSameCard(card);
        fillHigherCard(card);
        fillLowerCard(card);
        fillAlterCard(card);
    }

    public static Card getAlterCard()
    {
        return alterCard;
    }

    public static Card getLowerCard()
    {
        return lowerCard;
    }

    public static Card getHigherCard()
    {
        return higherCard;
    }

    public static Card getSameCard()
    {
        return sameCard;
    }
}
