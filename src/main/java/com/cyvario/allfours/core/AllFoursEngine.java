/*
 * Builds the All Fours pack and maps card value names to rank-based weights and score values.
 * createPack pairs each default suit with a fresh list of thirteen values from two to ace, each
 * wrapped in a GameCard. The reset methods rewrite a value's weight in place as a CoreDefinitions
 * offset plus the rank order, with separate offsets for trump, played and normal cards, while
 * getWeight computes the same number without changing the value. getCardValue rebuilds a value
 * from its name, and the turn's card reader uses it when restoring saved cards.
 */
package com.cyvario.allfours.core;

import com.cyvario.allfours.GameCard;
import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardGameEngine;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Pack;
import com.cyvario.dtslibrary.games.card.Suit;

import java.util.ArrayList;

public class AllFoursEngine extends CardGameEngine {

    /**
     * Package-private, so only code in this package can create an engine.
     */
    AllFoursEngine() {
    }

    /**
     * Lists the thirteen ranks in ascending order; the second argument runs 2 to 14, and the
     * fourth is 10 for a ten, 1 to 4 for jack to ace, and 0 for the rest, the same numbers
     * getCardValue uses. Each call makes new objects, which createPack relies on.
     */
    private ArrayList<CardValue> createCardValues() {
        ArrayList<CardValue> values = new ArrayList<>();
        values.add(new CardValue(CardValue.TWO, 2, CardValue.SYMBOL_TWO, 0));
        values.add(new CardValue(CardValue.THREE, 3, CardValue.SYMBOL_THREE, 0));
        values.add(new CardValue(CardValue.FOUR, 4, CardValue.SYMBOL_FOUR, 0));
        values.add(new CardValue(CardValue.FIVE, 5, CardValue.SYMBOL_FIVE, 0));
        values.add(new CardValue(CardValue.SIX, 6, CardValue.SYMBOL_SIX, 0));
        values.add(new CardValue(CardValue.SEVEN, 7, CardValue.SYMBOL_SEVEN, 0));
        values.add(new CardValue(CardValue.EIGHT, 8, CardValue.SYMBOL_EIGHT, 0));
        values.add(new CardValue(CardValue.NINE, 9, CardValue.SYMBOL_NINE, 0));
        values.add(new CardValue(CardValue.TEN, 10, CardValue.SYMBOL_TEN, 10));
        values.add(new CardValue(CardValue.JACK, 11, CardValue.SYMBOL_JACK, 1));
        values.add(new CardValue(CardValue.QUEEN, 12, CardValue.SYMBOL_QUEEN, 2));
        values.add(new CardValue(CardValue.KING, 13, CardValue.SYMBOL_KING, 3));
        values.add(new CardValue(CardValue.ACE, 14, CardValue.SYMBOL_ACE, 4));
        return values;
    }

    /**
     * Calculates the trump card's weight based on the name of the value.
     */
    CardValue resetTrumpCardWeight(CardValue cardValue) {
        // Same rank order as the other resets, raised by the trump offset; the argument itself is
        // changed and returned, not a copy of it.
        return resetCardWeight(cardValue, CoreDefinitions.TRUMP_CARD_WEIGHT);
    }

    /**
     * Calculates the card's weight based on the name of the value.
     */
    CardValue resetPlayedCardWeight(CardValue cardValue) {
        // Uses the played-card offset; a later call to another reset overwrites this weight on the
        // same object.
        return resetCardWeight(cardValue, CoreDefinitions.PLAYED_CARD_WEIGHT);
    }

    /**
     * Uses the normal offset, which puts a value back to its plain weight after a trump or played
     * reset.
     */
    CardValue resetCardWeight(CardValue cardValue) {
        return resetCardWeight(cardValue, CoreDefinitions.NORMAL_CARD_WEIGHT);
    }

    /**
     * Builds a new CardValue from its name with the same numbers createCardValues uses; for
     * CardValue.KING it gives 13, symbol "K" and 3. A name that matches none of the thirteen
     * constants yields null.
     */
    static CardValue getCardValue(String value) {
        if (value.equals(CardValue.TWO))
            return new CardValue(CardValue.TWO, 2, "2", 0);
        if (value.equals(CardValue.THREE))
            return new CardValue(CardValue.THREE, 3, "3", 0);
        if (value.equals(CardValue.FOUR))
            return new CardValue(CardValue.FOUR, 4, "4", 0);
        if (value.equals(CardValue.FIVE))
            return new CardValue(CardValue.FIVE, 5, "5", 0);
        if (value.equals(CardValue.SIX))
            return new CardValue(CardValue.SIX, 6, "6", 0);
        if (value.equals(CardValue.SEVEN))
            return new CardValue(CardValue.SEVEN, 7, "7", 0);
        if (value.equals(CardValue.EIGHT))
            return new CardValue(CardValue.EIGHT, 8, "8", 0);
        if (value.equals(CardValue.NINE))
            return new CardValue(CardValue.NINE, 9, "9", 0);
        if (value.equals(CardValue.TEN))
            return new CardValue(CardValue.TEN, 10, "10", 10);
        if (value.equals(CardValue.JACK))
            return new CardValue(CardValue.JACK, 11, "J", 1);
        if (value.equals(CardValue.QUEEN))
            return new CardValue(CardValue.QUEEN, 12, "Q", 2);
        if (value.equals(CardValue.KING))
            return new CardValue(CardValue.KING, 13, "K", 3);
        if (value.equals(CardValue.ACE))
            return new CardValue(CardValue.ACE, 14, "A", 4);

        return null;
    }

    /**
     * Returns offset plus the rank order 2 to 14 without touching the value; with an offset of 20,
     * a king gives 33. An unknown name gives 0, not the offset.
     */
    static int getWeight(CardValue name, int offset) {
        if (name.getName().equals(CardValue.TWO))
            return offset + 2;
        if (name.getName().equals(CardValue.THREE))
            return offset + 3;
        if (name.getName().equals(CardValue.FOUR))
            return offset + 4;
        if (name.getName().equals(CardValue.FIVE))
            return offset + 5;
        if (name.getName().equals(CardValue.SIX))
            return offset + 6;
        if (name.getName().equals(CardValue.SEVEN))
            return offset + 7;
        if (name.getName().equals(CardValue.EIGHT))
            return offset + 8;
        if (name.getName().equals(CardValue.NINE))
            return offset + 9;
        if (name.getName().equals(CardValue.TEN))
            return offset + 10;
        if (name.getName().equals(CardValue.JACK))
            return offset + 11;
        if (name.getName().equals(CardValue.QUEEN))
            return offset + 12;
        if (name.getName().equals(CardValue.KING))
            return offset + 13;
        if (name.getName().equals(CardValue.ACE))
            return offset + 14;

        return 0;
    }

    /**
     * Same mapping as getWeight, but written into cardValue; if the name matches none of the
     * constants, the weight is left as it was. The same object is returned so calls can be
     * chained.
     */
    private CardValue resetCardWeight(CardValue cardValue, int offset) {
        if (cardValue.getName().equals(CardValue.TWO))
            cardValue.setWeight(offset + 2);
        if (cardValue.getName().equals(CardValue.THREE))
            cardValue.setWeight(offset + 3);
        if (cardValue.getName().equals(CardValue.FOUR))
            cardValue.setWeight(offset + 4);
        if (cardValue.getName().equals(CardValue.FIVE))
            cardValue.setWeight(offset + 5);
        if (cardValue.getName().equals(CardValue.SIX))
            cardValue.setWeight(offset + 6);
        if (cardValue.getName().equals(CardValue.SEVEN))
            cardValue.setWeight(offset + 7);
        if (cardValue.getName().equals(CardValue.EIGHT))
            cardValue.setWeight(offset + 8);
        if (cardValue.getName().equals(CardValue.NINE))
            cardValue.setWeight(offset + 9);
        if (cardValue.getName().equals(CardValue.TEN))
            cardValue.setWeight(offset + 10);
        if (cardValue.getName().equals(CardValue.JACK))
            cardValue.setWeight(offset + 11);
        if (cardValue.getName().equals(CardValue.QUEEN))
            cardValue.setWeight(offset + 12);
        if (cardValue.getName().equals(CardValue.KING))
            cardValue.setWeight(offset + 13);
        if (cardValue.getName().equals(CardValue.ACE))
            cardValue.setWeight(offset + 14);

        return cardValue;
    }

    /**
     * Fills the pack suit by suit, with ranks from two to ace inside each suit.
     */
    Pack createPack() {
        ArrayList<Suit> suits = getDefaultSuits();
        ArrayList<Card> cards = new ArrayList<>();
        Pack pack = new Pack(cards);

        for (int i = 0; i < suits.size(); i++) {
            // A new value list for each suit, so cards of different suits never share a CardValue,
            // and a weight reset on one card leaves the same rank in the other suits alone.
            ArrayList<CardValue> values = createCardValues();
            for (int v = 0; v < values.size(); v++) {
                pack.addCard(new GameCard(suits.get(i), values.get(v)));
            }
        }
        return pack;
    }
}
