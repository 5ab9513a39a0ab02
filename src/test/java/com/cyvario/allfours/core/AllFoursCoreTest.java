/*
 * Tests the All Fours game core through its public setters and its update tick. Helpers seat four
 * players and move named cards out of the pack into hands, lifts or loose holders. A test then
 * sets a game state and ticks the core to drive a kick, a play or the end of a hand. Every card
 * comes out of the one pack the core owns, so no card can be placed twice, and each test builds a
 * fresh table. Results are read back as the core's state codes, team numbers and scores.
 */
package com.cyvario.allfours.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * The rules of the core: which card may be played, who takes a trick, the hand's points, kicks,
 * the deal and the seats. Cards are named "VALUE SUIT", as CardValue and Suit name them.
 */
@RunWith(RobolectricTestRunner.class)
public class AllFoursCoreTest {
    static final String ME = "me-1";

    /** Four seated players, the human at seat 1 and computer players p2, p3, p4 beside. */
    static AllFoursCore table(int dealerSeat) {
        AllFoursCore core = new AllFoursCore();
        AllFoursParticipant me = new AllFoursParticipant("me", ME);
        core.setMyParticipant(me);
        core.setMyParticipantId(ME);
        core.getParticipants().add(me);
        // Seating is indexed 1 to 4 with index 0 unused; seats 1 and 3 make team 1 and seats 2 and
        // 4 team 2, as the seating test below shows.
        core.getPlayerSeating()[1] = ME;
        for (int seat = 2; seat <= 4; seat++) {
            AllFoursAIParticipant ai = new AllFoursAIParticipant("ai" + seat, "p" + seat);
            // Each computer player reports back to the core as its listener.
            ai.setListener(core);
            core.getParticipants().add(ai);
            core.getPlayerSeating()[seat] = "p" + seat;
        }
        for (int seat = 1; seat <= 4; seat++) {
            core.getReadyParticipantIds().add(core.getPlayerSeating()[seat]);
        }
        core.setNumberOfPlayers(4);
        // The listener answers every call with null, so the core's callbacks do nothing here.
        core.setGamePlayListener((AllFoursCore.GamePlayListener) Proxy.newProxyInstance(
                AllFoursCoreTest.class.getClassLoader(),
                new Class<?>[]{AllFoursCore.GamePlayListener.class}, (proxy, method, args) -> null));
        // The dealer is also made the current participant, the point from which these tests start
        // a hand.
        core.setCurrentDealer(core.getPlayerSeating()[dealerSeat]);
        core.setCurrentParticipantId(core.getCurrentDealer());
        return core;
    }

    /** Takes the named card out of the pack. */
    static Card take(AllFoursCore core, String name) {
        // The for-each loop returns right after removing, so the iterator is never advanced past a
        // removal. A name not in the pack, including one already taken, fails with the name as
        // message.
        for (Card card : core.getPack().getCards()) {
            if ((card.getValue().getName() + " " + card.getSuit().getName()).equals(name)) {
                core.getPack().getCards().remove(card);
                return card;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Deals the named cards into a participant's hand, each taken out of the pack first.
     */
    static void give(AllFoursCore core, String participantId, String... names) {
        for (String name : names) {
            core.getParticipant(participantId).getHand().addCard(take(core, name));
        }
    }

    /**
     * Builds a loose holder, used for kick cards and the board, from cards taken out of the pack.
     */
    static CardHolder holder(AllFoursCore core, String... names) {
        CardHolder holder = new CardHolder();
        for (String name : names) {
            holder.addCard(take(core, name));
        }
        return holder;
    }

    /** The first kick of the hand, as the core makes it once the deal is shown. */
    static void firstKick(AllFoursCore core, String name) {
        // The rest of the pack is set aside and the pack left holding only the kick, so the core
        // can turn no other card.
        Card kick = take(core, name);
        ArrayList<Card> rest = core.getPack().getCards();
        ArrayList<Card> only = new ArrayList<>();
        only.add(kick);
        core.getPack().setCards(only);
        // From state 203 with last action 101 the core is ticked twice, each tick run with
        // waitOnUI cleared, as every helper here does.
        core.changeGameState(203);
        core.changeLastGameAction(101);
        core.setWaitOnUI(false);
        core.update(1);
        core.setWaitOnUI(false);
        core.update(1);
        // The rest of the pack goes back afterwards, so later takes still find their cards.
        core.getPack().setCards(rest);
    }

    static void play(AllFoursCore core, String participantId, String name) {
        // Plays by index: the named card is found in the hand, its position is passed to playCard,
        // and one tick lets the core act on the play.
        ArrayList<Card> hand = core.getParticipant(participantId).getHand().getCards();
        for (int i = 0; i < hand.size(); i++) {
            if ((hand.get(i).getValue().getName() + " " + hand.get(i).getSuit().getName()).equals(name)) {
                core.playCard(participantId, i);
                core.setWaitOnUI(false);
                core.update(1);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void canPlayCardAnswersEachRule() {
        // The kick is the three of hearts. In state 204 the human is set both to beg and to play
        // while holding no heart, so standing is refused with 706.
        AllFoursCore core = table(4);
        core.setKickCards(holder(core, "THREE HEARTS"));
        give(core, ME, "FIVE CLUBS", "NINE SPADES");
        core.changeGameState(204);
        core.setParticipantIdToBeg(ME);
        core.setParticipantIdToPlay(ME);
        assertEquals("stand with no trump", 706, core.canPlayCard(ME, 0));

        // The hand becomes king of clubs, two of hearts and nine of diamonds, and p4 has led the
        // four of clubs. Following with the king and trumping with the two are allowed; the
        // diamond is not.
        core.getMyParticipant().getHand().setCards(holder(core, "KING CLUBS", "TWO HEARTS", "NINE DIAMONDS").getCards());
        core.changeGameState(206);
        core.setBoard(holder(core, "FOUR CLUBS"));
        core.getPlayedBy().add("p4");
        assertEquals(701, core.canPlayCard(ME, 0));
        assertEquals("must follow", 703, core.canPlayCard(ME, 2));
        assertEquals("trump while holding the led suit", 701, core.canPlayCard(ME, 1));

        // Dropping the king leaves no club. With p2's nine of hearts on the board, the two of
        // hearts is refused with 704, while the nine of diamonds stays allowed.
        core.getMyParticipant().getHand().getCards().remove(0);
        core.getBoard().addCard(take(core, "NINE HEARTS"));
        core.getPlayedBy().add("p2");
        assertEquals("under-trump", 704, core.canPlayCard(ME, 0));
        assertEquals(701, core.canPlayCard(ME, 1));

        // The turn is checked before playedBy. With the human in playedBy and still to play, the
        // answer is 702; with p3 to play, it is 705 although the human has also played.
        core.getPlayedBy().add(ME);
        assertEquals("played already", 702, core.canPlayCard(ME, 1));
        core.setParticipantIdToPlay("p3");
        assertEquals("not my turn", 705, core.canPlayCard(ME, 1));
    }

    @Test
    public void trickGoesToTheHighestTrumpElseToTheHighestOfTheLedSuit() {
        // Both tricks share their first three cards. p4's last card is a trump in the first and an
        // off-suit diamond in the second.
        String[] lastCards = {"TWO HEARTS", "THREE DIAMONDS"};
        String[] winners = {"p4", "p2"};
        for (int i = 0; i < 2; i++) {
            AllFoursCore core = table(4);
            give(core, ME, "FIVE CLUBS", "SIX SPADES");
            give(core, "p2", "KING CLUBS", "SIX DIAMONDS");
            give(core, "p3", "ACE SPADES", "SEVEN DIAMONDS");
            give(core, "p4", lastCards[i], "EIGHT DIAMONDS");
            // The kick of the three of hearts makes hearts trump, and p4 deals, so play goes round
            // from the human at seat 1.
            firstKick(core, "THREE HEARTS");
            play(core, ME, "FIVE CLUBS");
            play(core, "p2", "KING CLUBS");
            // The ace of spades is neither trump nor the led club, so it cannot win. The two of
            // hearts takes the first trick, and the king of clubs the second.
            play(core, "p3", "ACE SPADES");
            play(core, "p4", lastCards[i]);
            // After the fourth card the trick is settled: the winner plays next, and the four
            // cards join the lift of the winner's team.
            assertEquals(207, core.getGameState());
            assertEquals(winners[i], core.getParticipantIdToPlay());
            assertEquals(4, core.getLift()[core.getTeamOfPlayer(winners[i])].getNumberOfCards());
        }
    }

    /** Gives each team the given tricks, as "VALUE SUIT/participant" entries. */
    static void lifts(AllFoursCore core, String[] team1, String[] team2) {
        // Index 0 is null, so the array index is the team number. Each card goes to the team's
        // lift and its player id to the same position in playedByLift, so the two lists stay in
        // step.
        String[][] teams = {null, team1, team2};
        for (int team = 1; team <= 2; team++) {
            for (String entry : teams[team]) {
                String[] parts = entry.split("/");
                core.getLift()[team].addCard(take(core, parts[0]));
                core.getPlayedByLift().get(team).add(parts[1]);
            }
        }
    }

    /** Ends the hand: the core scores it on its next tick with every hand empty. */
    static void endHand(AllFoursCore core) {
        // No cards were given, so every hand is empty, and one tick in state 206 with the human
        // current scores the hand.
        core.changeGameState(206);
        core.setCurrentParticipantId(ME);
        core.setWaitOnUI(false);
        core.update(1);
    }

    @Test
    public void handScoresHighLowJackAndGame() {
        // Hearts are trump. High is the ace, taken by team 1; low is the two, held by p2 of team
        // 2; the jack goes to team 1. Game counts 4 + 1 = 5 for team 1 against 10 + 10 + 3 = 23
        // for team 2, so each team makes two.
        AllFoursCore core = table(4);
        core.setKickCards(holder(core, "THREE HEARTS"));
        lifts(core, new String[]{"ACE HEARTS/" + ME, "JACK HEARTS/p3", "FIVE CLUBS/p2", "SIX CLUBS/p4"},
                new String[]{"TWO HEARTS/p2", "TEN CLUBS/p4", "TEN SPADES/" + ME, "KING SPADES/p3"});
        endHand(core);
        assertEquals(208, core.getGameState());
        assertEquals(1, core.getTeamWithHigh());
        assertEquals(2, core.getTeamWithLow());
        assertEquals(1, core.getTeamWithJack());
        assertEquals(2, core.getTeamWithGame());
        assertEquals(2, core.getScore()[1]);
        assertEquals(2, core.getScore()[2]);
    }

    @Test
    public void hungJackScoresThreeForTheTeamThatTookItAndNoJackPoint() {
        // The human, of team 1, played the jack of hearts and team 2 lifted it. Team 2 therefore
        // hangs it for three, and the jack point goes to no team (600). Game counts 10 against 1 +
        // 2 = 3.
        AllFoursCore core = table(4);
        core.setKickCards(holder(core, "THREE HEARTS"));
        lifts(core, new String[]{"TEN CLUBS/" + ME},
                new String[]{"JACK HEARTS/" + ME, "QUEEN HEARTS/p2", "FIVE CLUBS/p3", "SIX CLUBS/p4"});
        endHand(core);
        assertEquals(2, core.getTeamWithHangJack());
        assertEquals(600, core.getTeamWithJack());
        // High and low go to the teams of the players who held them: team 2 has high and the
        // hung jack, team 1 has low (its jack) and game.
        assertEquals(4, core.getScore()[2]);
        assertEquals(2, core.getScore()[1]);
    }

    @Test
    public void gameTiesGoToTeamTwoAndNoGameIsNobodys() {
        // With no lift counted yet, the core answers 600, the same value getTeamOfPlayer gives an
        // unseated id. After the lifts each team counts ten, and the tie goes to team 2.
        AllFoursCore core = table(4);
        core.setKickCards(holder(core, "THREE HEARTS"));
        assertEquals(600, core.getTeamWithGame());
        lifts(core, new String[]{"TEN CLUBS/" + ME}, new String[]{"TEN SPADES/p2"});
        assertEquals(2, core.getTeamWithGame());
    }

    @Test
    public void fourteenEndsTheGameAndLaterPointsAreDropped() {
        // Team 1 starts at 13. High with the ace brings it to 14, which ends the game (209), and
        // the low point team 2 held with the two is not added.
        AllFoursCore core = table(4);
        core.setKickCards(holder(core, "THREE HEARTS"));
        core.getScore()[1] = 13;
        lifts(core, new String[]{"ACE HEARTS/" + ME}, new String[]{"TWO HEARTS/p2"});
        endHand(core);
        assertEquals(209, core.getGameState());
        assertEquals(1, core.getWinningTeam());
        assertEquals(14, core.getScore()[1]);
        assertEquals(0, core.getScore()[2]);
    }

    /** The dealer, having declined to give one, has dealt again: the next kick comes from pack. */
    static void kickAgain(AllFoursCore core, String... pack) {
        // The pack is replaced by only the listed cards. With the give-one choice made and state
        // 205, two ticks turn the next kick.
        core.getPack().setCards(holder(core, pack).getCards());
        core.setMadeGiveOneChoice(true);
        core.changeGameState(205);
        core.changeLastGameAction(101);
        core.setWaitOnUI(false);
        core.update(1);
        core.setWaitOnUI(false);
        core.update(1);
    }

    @Test
    public void kickOfTheSameSuitDealsAgainUntilThePackRunsOut() {
        // The human deals, and the first kick was the six of spades.
        AllFoursCore core = table(1);
        core.setKickCards(holder(core, "SIX SPADES"));
        // A spade is turned again, so the core returns to dealing (203), one of the two cards
        // having been used.
        kickAgain(core, "FOUR SPADES", "NINE SPADES");
        assertEquals("deal again", 203, core.getGameState());
        assertEquals(1, core.getPack().getNumberOfCards());

        // A deal is started with no wait from a one-card pack. Two ticks leave the pack run out,
        // and the dealer is offered both passing the pack and dealing over.
        core.setTimeWaitCanDeal(0);
        core.dealCards();
        core.setWaitOnUI(false);
        core.update(1);
        core.setWaitOnUI(false);
        core.update(1);
        assertTrue(core.isPackRunOut());
        assertTrue(core.canPassPack());
        assertTrue(core.canDealOver());
    }

    @Test
    public void kickOfAnotherSuitGoesToPlay() {
        AllFoursCore core = table(1);
        core.setKickCards(holder(core, "SIX SPADES"));
        // A club after the spade kick differs in suit, so play starts at 206 with clubs as trump.
        kickAgain(core, "FOUR CLUBS");
        assertEquals(206, core.getGameState());
        assertEquals("CLUBS", core.getTrumpSuit().getName());
    }

    @Test
    public void dealingOverPaysBackTheKickedPointsEvenBelowZero() {
        AllFoursCore core = table(1);
        // The dealer is the human of team 1, whose two kicks are taken back off its score. The
        // result 3 − 5 = −2 shows the kicks counted five and that the score may go below zero.
        // Every card, the kicks and p2's hand included, returns to the pack, which is whole again
        // at 52.
        core.setKickCards(holder(core, "SIX SPADES", "JACK SPADES"));
        give(core, "p2", "TWO CLUBS");
        core.getScore()[1] = 3;
        core.dealOver();
        assertEquals(-2, core.getScore()[1]);
        assertEquals(0, core.getKickCards().getNumberOfCards());
        assertEquals(0, core.getParticipant("p2").getHand().getNumberOfCards());
        assertEquals(52, core.getPack().getNumberOfCards());
    }

    @Test
    public void passingThePackMovesTheDealOneSeatOnAndWrapsToSeatOne() {
        AllFoursCore core = table(4);
        // Seat 4 deals, so the deal wraps to seat 1 and the hand restarts at 203.
        core.passPack();
        assertEquals(ME, core.getCurrentDealer());
        assertEquals(203, core.getGameState());
        core.passPack();
        assertEquals("p2", core.getCurrentDealer());
    }

    @Test
    public void seatsAreSeenFromThePlayersPlaceAndTeamsSitOpposite() {
        AllFoursCore core = table(1);
        // The human sits at seat 3. Seats seen from a player count round from that player as 1,
        // giving ((seat − 3 + 4) mod 4) + 1. So p4 at seat 4 is 2, p2 at seat 1 is 3 and p3 at
        // seat 2 is 4.
        core.setPlayerSeating(new String[]{null, "p2", "p3", ME, "p4"});
        AllFoursParticipant me = core.getMyParticipant();
        assertEquals(1, core.getSeatOfParticipantFromMyPointOfView(me, me));
        assertEquals(2, core.getSeatOfParticipantFromMyPointOfView(me, core.getParticipant("p4")));
        assertEquals(3, core.getSeatOfParticipantFromMyPointOfView(me, core.getParticipant("p2")));
        assertEquals(4, core.getSeatOfParticipantFromMyPointOfView(me, core.getParticipant("p3")));
        // Teams follow seats, 1 and 3 against 2 and 4, and an id that is not seated gets 600.
        assertEquals(1, core.getTeamOfPlayer(ME));
        assertEquals(1, core.getTeamOfPlayer("p2"));
        assertEquals(2, core.getTeamOfPlayer("p3"));
        assertEquals(2, core.getTeamOfPlayer("p4"));
        assertEquals(600, core.getTeamOfPlayer("nobody"));
    }
}
