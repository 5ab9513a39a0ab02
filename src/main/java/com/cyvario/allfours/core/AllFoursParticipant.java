/*
 * Game participant that also carries a Hand, which starts empty on creation and can be replaced
 * whole through setHand.
 */
package com.cyvario.allfours.core;

import com.cyvario.dtslibrary.games.Participant;
import com.cyvario.dtslibrary.games.card.Hand;

public class AllFoursParticipant extends Participant {

    private Hand hand;

    public AllFoursParticipant(String name, String displayName) {
        super(name, displayName);
        hand = new Hand();
    }

    public Hand getHand() {
        return hand;
    }

    public void setHand(Hand hand) {
        this.hand = hand;
    }
}
