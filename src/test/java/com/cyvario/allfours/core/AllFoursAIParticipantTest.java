/*
 * Builds a four-player core with AllFoursCoreTest's helpers, puts a one-card lead on the board and
 * lets the core's update run p2's turn, then reads the card p2 added. The tests check that p2
 * follows the led suit, and that whether following or discarding it plays a low card and keeps its
 * ten.
 */
package com.cyvario.allfours.core;

import static com.cyvario.allfours.core.AllFoursCoreTest.ME;
import static com.cyvario.allfours.core.AllFoursCoreTest.give;
import static com.cyvario.allfours.core.AllFoursCoreTest.holder;
import static com.cyvario.allfours.core.AllFoursCoreTest.table;
import static org.junit.Assert.assertEquals;

import com.cyvario.dtslibrary.games.card.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A computer player's choice of card, made on its own turn through the core's ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class AllFoursAIParticipantTest {

    /** The player led FIVE CLUBS (trump is hearts); p2, next to play, holds these cards. */
    private static Card answerToALead(String... hand) {
        AllFoursCore core = table(4);
        core.setKickCards(holder(core, "THREE HEARTS"));
        give(core, "p2", hand);
        // State 206 is the one in which Table.askedToPlay also waits for a card.
        core.changeGameState(206);
        core.setBoard(holder(core, "FIVE CLUBS"));
        // Records the local player as having played the card on the board.
        core.getPlayedBy().add(ME);
        core.setParticipantIdToPlay("p2");
        core.setCurrentParticipantId("p2");
        core.setWaitOnUI(false);
        // Two updates, at 1 and at 2000, give p2 its turn; afterwards the board must hold exactly
        // the lead and p2's card.
        core.update(1);
        core.update(2000);
        assertEquals(2, core.getBoard().getNumberOfCards());
        return core.getBoard().getCards().get(1);
    }

    private static String name(Card card) {
        return card.getValue().getName() + " " + card.getSuit().getName();
    }

    @Test
    public void followsTheLedSuitWhenItCan() {
        assertEquals("CLUBS", answerToALead("ACE SPADES", "EIGHT CLUBS", "KING DIAMONDS")
                .getSuit().getName());
    }

    @Test
    public void keepsItsTenWhenFollowingAndWhenDiscarding() {
        // Both clubs could follow, and FOUR is played while TEN is kept.
        assertEquals("FOUR CLUBS", name(answerToALead("TEN CLUBS", "FOUR CLUBS", "KING DIAMONDS")));
        // With no clubs, p2 discards THREE DIAMONDS and keeps TEN SPADES.
        assertEquals("THREE DIAMONDS", name(answerToALead("TEN SPADES", "THREE DIAMONDS")));
    }
}
