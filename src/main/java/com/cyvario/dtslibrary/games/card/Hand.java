/*
 * CardHolder subtype whose constructors only pass through, adding no behaviour.
 */
package com.cyvario.dtslibrary.games.card;

import java.util.ArrayList;

public class Hand extends CardHolder {
    public Hand(ArrayList<Card> cards) {
        super(cards);
    }

    public Hand() {
        super();
    }
}
