/*
 * CardHolder subtype whose constructors only pass through, adding no behaviour.
 */
package com.cyvario.dtslibrary.games.card;

import java.util.ArrayList;

public class Pack extends CardHolder {
    public Pack(ArrayList<Card> cards) {
        super(cards);
    }

    public Pack() {
        super();
    }
}
