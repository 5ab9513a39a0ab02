package com.cyvario.dtslibrary.games.card;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A card pairs a suit with a card value. Both are stored by reference, so changing a shared Suit
 * or CardValue object changes every card built from it.
 */
public class Card {
    private Suit suit;
    private CardValue value;

    /**
     * @param suit suit
     * @param value card value
     */
    public Card(Suit suit, CardValue value) {
        this.suit = suit;
        this.value = value;
    }

    /**
     * @return the suit
     */
    public Suit getSuit() {
        return suit;
    }

    /**
     * @param suit the suit to set
     */
    public void setSuit(Suit suit) {
        this.suit = suit;
    }

    /**
     * @return the value
     */
    public CardValue getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(CardValue value) {
        this.value = value;
    }

    /**
     * Two cards are equal when their value and suit are equal by their own equals. Suit and value
     * must be non-null, or this method and hashCode throw NullPointerException. Because of the
     * getClass check, a subclass instance never equals a plain Card.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final Card op = (Card) o;

            return this.getValue().equals(op.getValue())
                    && this.getSuit().equals(op.getSuit());
        }
    }

    /**
     * The hash uses only the two names. Equal suits and equal values always share names, so equal
     * cards always hash alike.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = result + this.getValue().getName().hashCode();
        result = 31 * result + this.getSuit().getName().hashCode();
        return result;
    }

    /**
     * Compares two cards by their suit names
     */
    public static Comparator<Card> CardSuitNameComparator
            = new Comparator<Card>() {
        public int compare(Card card1, Card card2) {
            return Suit.SuitNameComparator.compare(card1.getSuit(), card2.getSuit());
        }
    };

    /**
     * Compares two cards by their suit weights
     */
    public static Comparator<Card> CardSuitWeightComparator
            = new Comparator<Card>() {
        public int compare(Card card1, Card card2) {
            return Suit.SuitWeightComparator.compare(card1.getSuit(), card2.getSuit());
        }
    };

    /**
     * Compares two cards by their card value names
     */
    public static Comparator<Card> CardValueNameComparator
            = new Comparator<Card>() {
        // This orders by name text, not by rank: ACE, EIGHT, FIVE, FOUR, JACK, KING, NINE, QUEEN,
        // SEVEN, SIX, TEN, THREE, TWO.
        public int compare(Card card1, Card card2) {
            return CardValue.CardValueNameComparator.compare(card1.getValue(), card2.getValue());
        }
    };

    /**
     * Compares two cards by their card value weight
     */
    public static Comparator<Card> CardValueWeightComparator
            = new Comparator<Card>() {
        public int compare(Card card1, Card card2) {
            return CardValue.CardValueWeightComparator.compare(card1.getValue(), card2.getValue());
        }
    };

    /**
     * Compares two cards by suit name and then value weight
     */
    public static Comparator<Card> ChainedCardSuitNameValueWeightComparator
            = new Comparator<Card>() {
        // Suit name decides first (CLUBS, DIAMONDS, HEARTS, SPADES), and value weight breaks ties,
        // so with the default values each suit runs from TWO up to ACE. A result of 0 means the
        // same suit name and weight, not necessarily equal cards.
        public int compare(Card card1, Card card2) {
            List<Comparator<Card>> chain = new ArrayList<Comparator<Card>>();
            chain.add(CardSuitNameComparator);
            chain.add(CardValueWeightComparator);

            for (Comparator<Card> cardComparator : chain) {
                int eachCompare = cardComparator.compare(card1, card2);

                if (eachCompare != 0) {
                    return eachCompare;
                }
            }

            return 0;
        }
    };

    /**
     * Compares two cards by suit name and then value name
     */
    public static Comparator<Card> ChainedCardSuitNameValueNameComparator
            = new Comparator<Card>() {
        // This keeps the same suit order, but values follow name order, so within a suit ACE comes
        // first and TWO last.
        public int compare(Card card1, Card card2) {
            List<Comparator<Card>> chain = new ArrayList<Comparator<Card>>();
            chain.add(CardSuitNameComparator);
            chain.add(CardValueNameComparator);

            for (Comparator<Card> cardComparator : chain) {
                int eachCompare = cardComparator.compare(card1, card2);

                if (eachCompare != 0) {
                    return eachCompare;
                }
            }

            return 0;
        }
    };
}
