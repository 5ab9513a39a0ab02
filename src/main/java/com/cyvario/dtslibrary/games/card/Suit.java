package com.cyvario.dtslibrary.games.card;

import java.util.Comparator;

/**
 * A suit has a name, a symbol and a weight. The weight is the only field used for weight ordering.
 */
public class Suit {
    private String name;
    private String symbol;
    private int weight;

    /**
     * @param name suit  name
     * @param weight suit weight
     * @param symbol suit symbol
     */
    public Suit(String name, int weight, String symbol) {
        this.name = name;
        this.weight = weight;
        this.symbol = symbol;
    }

    /**
     * @return name of suit
     */
    public String getName() {
        return name;
    }

    /**
     * @param name name of suit
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the weight of the suit
     */
    public int getWeight() {
        return weight;
    }

    /**
     * @param weight the weight of the suit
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
     * These names are not final. Reassigning one changes the name of suits created afterwards,
     * while existing Suit objects keep theirs.
     */
    public static String SPADES = "SPADES";
    public static String HEARTS = "HEARTS";
    public static String DIAMONDS = "DIAMONDS";
    public static String CLUBS = "CLUBS";

    public static String SYMBOL_SPADES = "S";
    public static String SYMBOL_HEARTS = "H";
    public static String SYMBOL_DIAMONDS = "D";
    public static String SYMBOL_CLUBS = "C";

    /**
     * Two suits are equal only when name, symbol and weight all match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final Suit op = (Suit) o;

            return this.getName().equals(op.getName())
                    && this.getSymbol().equals(op.getSymbol())
                    && this.getWeight() == op.getWeight();
        }
    }

    /**
     * A hash on the name alone stays consistent with equals, since equal suits always share a
     * name.
     */
    @Override
    public int hashCode() {
        int result = 0;

        result = result + this.getName().hashCode();

        return result;
    }

    /**
     * Compares two suits by their names
     */
    public static Comparator<Suit> SuitNameComparator = new Comparator<Suit>() {
        // This ignores case, so "clubs" and "CLUBS" compare as 0 even though equals treats them as
        // different.
        public int compare(Suit suit1, Suit suit2) {
            //ascending order
            return suit1.getName().toUpperCase().compareTo(suit2.getName().toUpperCase());
        }
    };

    /**
     * Compares two suits by their weights
     */
    public static Comparator<Suit> SuitWeightComparator = new Comparator<Suit>() {
        // With the default suits all at weight 0, this returns 0 for every pair.
        public int compare(Suit suit1, Suit suit2) {
            //ascending order
            return (suit1.getWeight() - suit2.getWeight());
        }
    };
}
