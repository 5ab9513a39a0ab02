/*
 * Wraps a mutable list of cards that callers read and change directly: getCards returns the field
 * itself and setCards swaps it in, so a change through either side shows up in the holder at once.
 * Adding appends at the end, removing by index shifts the later cards down one place, and sorting
 * reorders the list in place.
 */
package com.cyvario.dtslibrary.games.card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An ordered list of cards: a hand, a pack, or any pile on the table.
 */
public class CardHolder {
    private ArrayList<Card> cards;

    public CardHolder() {
        // Starts with an empty list, so adding and counting work at once.
        this(new ArrayList<Card>());
    }

    public CardHolder(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public int getNumberOfCards() {
        return cards.size();
    }

    public void addCard(Card card) {
        cards.add(card);
    }

    /**
     * Takes the card at index out of the holder and returns it.
     */
    public Card removeCard(int index) {
        // The index must lie in 0..size-1; otherwise ArrayList throws IndexOutOfBoundsException.
        return cards.remove(index);
    }

    public void sortCards(Comparator<Card> comparator) {
        Collections.sort(cards, comparator);
    }

    /**
     * Suits are matched by name, so a suit rebuilt with another weight still matches.
     */
    public boolean hasSuit(Suit suit) {
        for (Card card : cards) {
            if (card.getSuit().getName().equals(suit.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The sum of every card's value (not its weight).
     */
    public int sumOfValues() {
        int sum = 0;
        for (Card card : cards) {
            // For example, values 2, 10 and 4 give 16; an empty holder gives 0.
            sum += card.getValue().getValue();
        }
        return sum;
    }
}
