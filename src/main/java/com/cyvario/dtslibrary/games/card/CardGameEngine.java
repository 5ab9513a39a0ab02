/*
 * Builds standard card sets: four suits, thirteen ranks, and a pack made by pairing each suit with
 * each rank. An instance holds one Pack, set by constructor or setter; the static factory methods
 * never touch it.
 */
package com.cyvario.dtslibrary.games.card;

import java.util.ArrayList;

public class CardGameEngine {
    /**
     * Null after the no-argument constructor until setPack is called.
     */
    private Pack pack;

    public CardGameEngine() {
    }

    public CardGameEngine(Pack pack) {
        this.pack = pack;
    }

    public Pack getPack() {
        return pack;
    }

    public void setPack(Pack pack) {
        this.pack = pack;
    }

    public static ArrayList<Suit> getDefaultSuits() {
        ArrayList<Suit> suits = new ArrayList<Suit>();
        // Every suit gets weight 0, so SuitWeightComparator returns 0 for any pair, and a stable
        // sort by suit weight keeps the existing order.
        suits.add(new Suit(Suit.SPADES, 0, Suit.SYMBOL_SPADES));
        suits.add(new Suit(Suit.HEARTS, 0, Suit.SYMBOL_HEARTS));
        suits.add(new Suit(Suit.DIAMONDS, 0, Suit.SYMBOL_DIAMONDS));
        suits.add(new Suit(Suit.CLUBS, 0, Suit.SYMBOL_CLUBS));
        return suits;
    }

    public static ArrayList<CardValue> getDefaultCardValues() {
        ArrayList<CardValue> cardValues = new ArrayList<CardValue>();
        // Weight and value both equal the rank, from 2 up to 14 for the ace, listed low to high.
        cardValues.add(new CardValue(CardValue.TWO, 2, CardValue.SYMBOL_TWO, 2));
        cardValues.add(new CardValue(CardValue.THREE, 3, CardValue.SYMBOL_THREE, 3));
        cardValues.add(new CardValue(CardValue.FOUR, 4, CardValue.SYMBOL_FOUR, 4));
        cardValues.add(new CardValue(CardValue.FIVE, 5, CardValue.SYMBOL_FIVE, 5));
        cardValues.add(new CardValue(CardValue.SIX, 6, CardValue.SYMBOL_SIX, 6));
        cardValues.add(new CardValue(CardValue.SEVEN, 7, CardValue.SYMBOL_SEVEN, 7));
        cardValues.add(new CardValue(CardValue.EIGHT, 8, CardValue.SYMBOL_EIGHT, 8));
        cardValues.add(new CardValue(CardValue.NINE, 9, CardValue.SYMBOL_NINE, 9));
        cardValues.add(new CardValue(CardValue.TEN, 10, CardValue.SYMBOL_TEN, 10));
        cardValues.add(new CardValue(CardValue.JACK, 11, CardValue.SYMBOL_JACK, 11));
        cardValues.add(new CardValue(CardValue.QUEEN, 12, CardValue.SYMBOL_QUEEN, 12));
        cardValues.add(new CardValue(CardValue.KING, 13, CardValue.SYMBOL_KING, 13));
        cardValues.add(new CardValue(CardValue.ACE, 14, CardValue.SYMBOL_ACE, 14));
        return cardValues;
    }

    public static Pack getDefaultPack() {
        ArrayList<Suit> suits = getDefaultSuits();
        ArrayList<CardValue> cardValues = getDefaultCardValues();
        ArrayList<Card> cards = new ArrayList<Card>();

        // Suit-major nesting: 4 suits by 13 ranks gives 52 cards, spades from two to ace first,
        // then hearts, diamonds and clubs. All 13 cards of a suit share one Suit object, so
        // setWeight on it changes them all.
        for (int i = 0; i < suits.size(); i++) {
            for (int k = 0; k < cardValues.size(); k++) {
                cards.add(new Card(suits.get(i), cardValues.get(k)));
            }
        }

        return new Pack(cards);
    }

    public static Pack getDefaultPack(final ArrayList<Suit> suits,
                                      final ArrayList<CardValue> cardValues) {
        ArrayList<Card> cards = new ArrayList<Card>();

        // With caller lists, 2 suits and 3 values give 6 cards, and an empty list gives an empty
        // pack.
        for (int i = 0; i < suits.size(); i++) {
            for (int k = 0; k < cardValues.size(); k++) {
                cards.add(new Card(suits.get(i), cardValues.get(k)));
            }
        }

        return new Pack(cards);
    }
}
