/*
 * Checks the All Fours engine's pack and its card weighting. A trump's weight is raised by 200 and
 * a led-suit card's by 100, and either can be dropped back to the plain rank. Each card carries
 * its own CardValue, so reweighting one card leaves every other card alone.
 */
package com.cyvario.allfours.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AllFoursEngineTest {

    @Test
    public void packHoldsFiftyTwoCardsEachWithItsOwnValue() {
        AllFoursEngine engine = new AllFoursEngine();
        Pack pack = engine.createPack();
        assertEquals(52, pack.getNumberOfCards());
        // The set size proves the 52 cards are pairwise unequal.
        assertEquals(52, new HashSet<Card>(pack.getCards()).size());
        // game counts ten 10, ace 4, king 3, queen 2 and jack 1 in each suit
        assertEquals(80, pack.sumOfValues());

        // Game per suit counts 10 + 4 + 3 + 2 + 1 = 20, so four suits give 80. Cards run suit by
        // suit, 13 each, so indexes 0 and 13 are twos of different suits, and reweighting one
        // leaves the other at 2.
        Card twoOfSpades = pack.getCards().get(0);
        Card twoOfHearts = pack.getCards().get(13);
        engine.resetTrumpCardWeight(twoOfSpades.getValue());
        assertEquals(202, twoOfSpades.getValue().getWeight());
        assertEquals(2, twoOfHearts.getValue().getWeight());
    }

    @Test
    public void trumpOutweighsTheLedSuitWhichOutweighsPlainCards() {
        AllFoursEngine engine = new AllFoursEngine();
        // The two of trumps weighs 200 + 2 = 202 and beats the led ace at 100 + 14 = 114.
        // resetCardWeight gives back 14, and getWeight adds its base, here 200 + 12 for the queen.
        CardValue two = engine.resetTrumpCardWeight(AllFoursEngine.getCardValue(CardValue.TWO));
        CardValue ace = engine.resetPlayedCardWeight(AllFoursEngine.getCardValue(CardValue.ACE));
        assertEquals(202, two.getWeight());
        assertEquals(114, ace.getWeight());
        assertTrue(two.getWeight() > ace.getWeight());
        assertEquals(14, engine.resetCardWeight(ace).getWeight());
        assertEquals(212, AllFoursEngine.getWeight(AllFoursEngine.getCardValue(CardValue.QUEEN), 200));
        // The lookup matches only the names the engine uses, so "Ace" gives null.
        assertNull(AllFoursEngine.getCardValue("Ace"));
    }
}
