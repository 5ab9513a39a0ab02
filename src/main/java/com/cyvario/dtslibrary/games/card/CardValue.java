package com.cyvario.dtslibrary.games.card;

import java.util.Comparator;

/**
 * A card value is a rank with a name, a display symbol, an ordering weight and a separate value.
 * The default set keeps weight and value equal.
 */
public class CardValue {

    /**
     * Card name
     */
    private String name;
    /**
     * Card symbol
     */
    private String symbol;
    /**
     * Weight, used when ordering card values
     */
    private int weight;
    /**
     * Value of the card
     */
    private int value;

    /**
     * @param name name of card
     * @param weight weight of card
     * @param symbol symbol of card
     * @param value value of card
     */
    public CardValue(String name, int weight, String symbol, int value) {
        this.name = name;
        this.weight = weight;
        this.symbol = symbol;
        this.value = value;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * @param weight the weight to set
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * @return the symbol
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * @param symbol the symbol to set
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Two card values are equal only when name, value, symbol and weight all match. A null name or
     * symbol on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final CardValue op = (CardValue) o;

            return this.getName().equals(op.getName())
                    && this.getValue() == op.getValue()
                    && this.getSymbol().equals(op.getSymbol())
                    && this.getWeight() == op.getWeight();
        }
    }

    /**
     * The hash uses the name alone. Equal values always share a name, so the hash stays consistent
     * with equals. Values that differ only in weight or symbol get the same hash.
     */
    @Override
    public int hashCode() {
        int result = 0;

        result = result + this.getName().hashCode();

        return result;
    }

    /**
     * These names are not final. Reassigning one changes the name given to values built afterwards
     * by getDefaultCardValues, while existing objects keep their old name.
     */
    public static String ACE = "ACE";
    public static String KING = "KING";
    public static String QUEEN = "QUEEN";
    public static String JACK = "JACK";
    public static String TEN = "TEN";
    public static String NINE = "NINE";
    public static String EIGHT = "EIGHT";
    public static String SEVEN = "SEVEN";
    public static String SIX = "SIX";
    public static String FIVE = "FIVE";
    public static String FOUR = "FOUR";
    public static String THREE = "THREE";
    public static String TWO = "TWO";

    public static String SYMBOL_ACE = "A";
    public static String SYMBOL_KING = "K";
    public static String SYMBOL_QUEEN = "Q";
    public static String SYMBOL_JACK = "J";
    public static String SYMBOL_TEN = "10";
    public static String SYMBOL_NINE = "9";
    public static String SYMBOL_EIGHT = "8";
    public static String SYMBOL_SEVEN = "7";
    public static String SYMBOL_SIX = "6";
    public static String SYMBOL_FIVE = "5";
    public static String SYMBOL_FOUR = "4";
    public static String SYMBOL_THREE = "3";
    public static String SYMBOL_TWO = "2";

    /**
     * Compares two card values by their names
     */
    public static Comparator<CardValue> CardValueNameComparator = new Comparator<CardValue>() {
        // Names are upper-cased before comparing, so ordering ignores case while equals does not.
        // A result of 0 does not mean the values are equal.
        public int compare(CardValue cardValue1, CardValue cardValue2) {
            //ascending order
            return cardValue1.getName().toUpperCase().compareTo(cardValue2.getName().toUpperCase());
        }
    };

    /**
     * Compares two card values by their weights
     */
    public static Comparator<CardValue> CardValueWeightComparator = new Comparator<CardValue>() {
        // This sorts ascending by weight. With the defaults, comparing JACK (11) with NINE (9)
        // returns 2.
        public int compare(CardValue cardValue1, CardValue cardValue2) {
            //ascending order
            return (cardValue1.getWeight() - cardValue2.getWeight());
        }
    };
}
