/*
 * Saves a filled AllFoursTurn to bytes with persist and reads it back with unpersist. Each list is
 * then checked against the pack it was cut from. The 52 cards are split without overlap into a
 * hand, the kick, the board, team 2's lift and the deck, so a card read into the wrong list fails
 * a check.
 */
package com.cyvario.allfours.core;

import static org.junit.Assert.assertEquals;

import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardHolder;
import com.cyvario.dtslibrary.games.card.Hand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A turn saved to bytes and read back holds the same cards, lifts and players.
 */
@RunWith(RobolectricTestRunner.class)
public class AllFoursTurnTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedTurnComesBackWhole() {
        ArrayList<Card> pack = new AllFoursEngine().createPack().getCards();
        // a card of the led suit, weighted as the core weights it
        pack.get(7).getValue().setWeight(112);
        AllFoursTurn turn = new AllFoursTurn();
        turn.setScore(new int[]{0, 5, 9});
        turn.setSeating(new String[]{null, "a", "b", "c", "d"});
        turn.setReadyParticipants(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        turn.setHands(new ArrayList<>(Arrays.asList(new Hand(cards(pack, 0, 6)))));
        turn.setKickCards(cards(pack, 6, 7));
        turn.setBoard(cards(pack, 7, 9));
        turn.setPlayedBy(new ArrayList<>(Arrays.asList("a", "b")));
        // The lift index is the team number. Index 0 and team 1 are left null, yet after reading
        // back team 1 holds an empty holder.
        turn.setLift(new CardHolder[]{null, null, new CardHolder(cards(pack, 9, 13))});
        // Java cannot create a generic array, hence the raw array and the unchecked warning
        // suppressed above.
        ArrayList<String>[] playedByLift = new ArrayList[3];
        playedByLift[2] = new ArrayList<>(Arrays.asList("c", "d", "a", "b"));
        turn.setPlayedByLift(playedByLift);
        turn.setDeck(cards(pack, 13, 52));

        AllFoursTurn back = AllFoursTurn.unpersist(turn.persist());

        assertEquals(pack.subList(0, 6), back.getHands().get(0).getCards());
        assertEquals(pack.subList(6, 7), back.getKickCards());
        assertEquals(pack.subList(7, 9), back.getBoard());
        assertEquals(0, back.getLift()[1].getNumberOfCards());
        assertEquals(pack.subList(9, 13), back.getLift()[2].getCards());
        assertEquals(playedByLift[2], back.getPlayedByLift()[2]);
        assertEquals(pack.subList(13, 52), back.getDeck());
        assertEquals(Arrays.asList("a", "b"), back.getPlayedBy());
    }

    /**
     * Copies the range into its own list, so no field shares a view of the pack.
     */
    private static ArrayList<Card> cards(List<Card> pack, int from, int to) {
        return new ArrayList<>(pack.subList(from, to));
    }
}
