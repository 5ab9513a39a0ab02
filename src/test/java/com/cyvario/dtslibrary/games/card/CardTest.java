/*
 * Checks the card library's value types on their own, without Android. It covers equality and
 * hashing of Card and Suit, the card comparators and the default 52-card pack. Every suit built
 * here weighs 0, so suit weight never decides an order.
 */
package com.cyvario.dtslibrary.games.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CardTest {

    /**
     * The suit's short name is the first letter of its name, and the value's name and weight are
     * each passed twice.
     */
    private static Card card(String value, int weight, String suit) {
        return new Card(new Suit(suit, 0, suit.substring(0, 1)), new CardValue(value, weight, value, weight));
    }

    @Test
    public void cardsAreEqualByValueAndSuitAndHashByTheirNames() {
        Card ace = card(CardValue.ACE, 14, Suit.HEARTS);
        assertEquals(ace, card(CardValue.ACE, 14, Suit.HEARTS));
        assertEquals(ace.hashCode(), card(CardValue.ACE, 14, Suit.HEARTS).hashCode());

        // Equality counts weight while the hash uses names only, so the ace at 214 is unequal yet
        // hashes the same. Suits likewise differ by weight alone.
        Card heavier = card(CardValue.ACE, 214, Suit.HEARTS);
        assertNotEquals(ace, heavier);
        assertEquals(ace.hashCode(), heavier.hashCode());
        assertNotEquals(new Suit(Suit.HEARTS, 0, "H"), new Suit(Suit.HEARTS, 1, "H"));
        // a subclass never equals a plain card
        assertNotEquals(ace, new Card(ace.getSuit(), ace.getValue()) { });
    }

    @Test
    public void comparatorsOrderBySuitNameThenWeightOrName() {
        Card twoOfHearts = card(CardValue.TWO, 2, Suit.HEARTS);
        Card aceOfHearts = card(CardValue.ACE, 14, Suit.HEARTS);
        Card kingOfClubs = card(CardValue.KING, 13, Suit.CLUBS);
        List<Card> cards = new ArrayList<>(Arrays.asList(aceOfHearts, twoOfHearts, kingOfClubs));

        // By suit name, clubs sort before hearts. Within hearts the first comparator orders by
        // weight, 2 before 14; the second orders by value name, which puts the ace first.
        cards.sort(Card.ChainedCardSuitNameValueWeightComparator);
        assertEquals(Arrays.asList(kingOfClubs, twoOfHearts, aceOfHearts), cards);
        cards.sort(Card.ChainedCardSuitNameValueNameComparator);
        assertEquals(Arrays.asList(kingOfClubs, aceOfHearts, twoOfHearts), cards);

        // The hand-written name "clubs" and Suit.CLUBS compare as equal. Two cards whose suits
        // both weigh 0 tie on suit weight, whatever their values.
        assertEquals(0, Suit.SuitNameComparator.compare(new Suit("clubs", 0, "C"), new Suit(Suit.CLUBS, 0, "C")));
        assertEquals(0, Card.CardSuitWeightComparator.compare(twoOfHearts, kingOfClubs));
    }

    @Test
    public void defaultPackHoldsEachCardOnceSuitBySuit() {
        Pack pack = CardGameEngine.getDefaultPack();
        assertEquals(52, new HashSet<>(pack.getCards()).size());
        // The first 13 cards share one Suit object and weigh 2 to 14 in order. Spades open the
        // pack and clubs close it, and an empty value list gives an empty pack.
        for (int i = 0; i < 13; i++) {
            assertSame(pack.getCards().get(0).getSuit(), pack.getCards().get(i).getSuit());
            assertEquals(i + 2, pack.getCards().get(i).getValue().getWeight());
        }
        assertEquals(Suit.SPADES, pack.getCards().get(0).getSuit().getName());
        assertEquals(Suit.CLUBS, pack.getCards().get(51).getSuit().getName());
        assertEquals(0, CardGameEngine.getDefaultPack(CardGameEngine.getDefaultSuits(),
                new ArrayList<CardValue>()).getNumberOfCards());
    }
}
