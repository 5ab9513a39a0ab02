/*
 * Plays games through Table, which builds GamePlayActivity from the intent the menu sends, ticks
 * its view and answers every prompt as the player would. Each test reads AllFoursCore for the
 * rules and the screen bitmap for the images drawn, so both are checked together. Seats come from
 * the intent's seating array at indexes 1 to 4. tableDealtBy sets the player at the chosen seat as
 * dealer and as current participant before the activity is built.
 */
package com.cyvario.allfours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.cyvario.allfours.core.AllFoursAIParticipant;
import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.allfours.core.AllFoursParticipant;
import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app's main job: from the main menu, a game against three computer players.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAgainstComputerTest {

    @Test
    public void menuButtonSeatsFourPlayersAndOpensTheTable() {
        Intent intent = Table.fromMenu();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        String[] seats = intent.getStringArrayExtra("ALL_FOURS_PLAYER_SEATING");

        Table table = new Table(intent);
        AllFoursCore core = table.core;
        // Seat 1 is the local player; the loop below expects the other three seats to hold
        // computer participants.
        assertEquals(table.me(), seats[1]);
        assertEquals(4, core.getParticipants().size());
        for (int seat = 1; seat <= 4; seat++) {
            AllFoursParticipant participant = core.getParticipant(seats[seat]);
            assertEquals(seat != 1, participant instanceof AllFoursAIParticipant);
        }
        // The dealer must be one of the four participants.
        assertTrue(core.getParticipants().contains(core.getParticipant(core.getCurrentDealer())));
        assertTrue((table.activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The frame is drawn explicitly because tick otherwise draws only every tenth frame; the
        // red card back must be at the deck position.
        table.tick(true);
        assertTrue(table.shows(R.drawable.shirt_red, UiDefinitions.DECK_X, UiDefinitions.DECK_Y));
    }

    @Test
    public void dealerDealsSixCardsEachFaceUpOnlyToTheirOwner() {
        // The local player at seat 1 deals, so the Deal button is offered on this side.
        Table table = tableDealtBy(1);
        assertTrue(table.playUntil(table.core::canDeal, 200));
        table.tick(true);
        assertTrue(table.shows(R.drawable.button_deal, UiDefinitions.BUTTON_DEAL_X, UiDefinitions.BUTTON_DEAL_Y));
        // The Deal button answers a touch inside its image only.
        table.touch(UiDefinitions.BUTTON_DEAL_X - 5, UiDefinitions.BUTTON_DEAL_Y);
        assertEquals(100, table.core.getLastGameAction());
        // This touch lands 2 pixels inside the image, and the last action moves to 101.
        table.touch(UiDefinitions.BUTTON_DEAL_X, UiDefinitions.BUTTON_DEAL_Y);
        assertEquals(101, table.core.getLastGameAction());
        // playUntil keeps answering until exactly one card lies in the kick pile.
        assertTrue(table.playUntil(() -> table.core.getKickCards().getNumberOfCards() == 1, 200));
        for (AllFoursParticipant participant : table.core.getParticipants()) {
            assertEquals(6, participant.getHand().getNumberOfCards());
            boolean mine = participant == table.core.getMyParticipant();
            // Only the first card of each hand is checked for its face.
            assertEquals(mine, ((GameCard) participant.getHand().getCards().get(0)).isFrontVisibility());
        }
    }

    @Test
    public void playerBegsPlaysByDragAndTheHandIsScored() {
        // The player to the dealer's right begs or stands: the dealer sits at seat 4.
        Table table = tableDealtBy(4);
        AllFoursCore core = table.core;
        // playUntil checks its condition before answering, so it stops with canBeg true and the
        // beg button still untouched.
        assertTrue(table.playUntil(core::canBeg, 400));
        table.tick(true);
        assertTrue(table.shows(R.drawable.button_beg, UiDefinitions.BUTTON_BEG_X, UiDefinitions.BUTTON_BEG_Y));
        table.touch(UiDefinitions.BUTTON_BEG_X, UiDefinitions.BUTTON_BEG_Y);
        assertTrue(core.isHasBegged());

        // A card dragged when it is not the player's turn goes back to its place in the hand.
        assertTrue(table.playUntil(() -> core.getGameState() == 206 && !table.askedToPlay()
                && !table.card(0).isInMotion(), 600));
        // The state is 206 but askedToPlay is false, so someone else is to play; waiting until
        // card 0 stops moving gives a resting place to compare against.
        GameCard refused = table.card(0);
        float x = refused.getX();
        float y = refused.getY();
        int cards = table.hand().size();
        // The core answers 705 for this card now, not the 701 that the play loop below looks for.
        assertEquals(705, core.canPlayCard(table.me(), 0));
        table.dragToBoard(refused);
        assertNotEquals(x, refused.getX(), 0);
        // Twenty frames are about one second of clock at 50 ms each, time for the card to move
        // back.
        for (int i = 0; i < 20; i++) {
            table.tick(false);
        }
        assertEquals(x, refused.getX(), 0);
        assertEquals(y, refused.getY(), 0);
        assertEquals(cards, table.hand().size());
        assertFalse(core.getBoard().getCards().contains(refused));

        // When asked, a dragged card that may be played goes to the board face up.
        assertTrue(table.playUntil(table::askedToPlay, 600));
        int index = 0;
        // Finds the first card the core answers 701 for, the same test that Table.answer uses.
        while (core.canPlayCard(table.me(), index) != 701) {
            index++;
        }
        GameCard played = table.card(index);
        table.dragToBoard(played);
        assertTrue(core.getBoard().getCards().contains(played));
        assertFalse(table.hand().contains(played));
        assertTrue(played.isFrontVisibility());

        // The finished trick goes to the winner's team and the board is cleared.
        int lifted = core.getLift()[1].getNumberOfCards() + core.getLift()[2].getNumberOfCards();
        assertTrue(table.playUntil(() -> core.getGameState() == 207, 600));
        assertTrue(table.playUntil(() -> core.getBoard().getNumberOfCards() == 0, 600));
        // One trick adds four cards, one from each player.
        assertEquals(lifted + 4, core.getLift()[1].getNumberOfCards() + core.getLift()[2].getNumberOfCards());
        // The next player to play is expected to be the one whose team took the trick.
        assertTrue(core.getLift()[core.getTeamOfPlayer(core.getParticipantIdToPlay())].getCards().contains(played));

        // Both teams' scores before the hand ends; by state 208 their sum must have grown.
        int before = core.getScore()[1] + core.getScore()[2];
        assertTrue(table.playUntil(() -> core.getGameState() == 208, 4000));
        assertTrue(core.getScore()[1] + core.getScore()[2] > before);
        assertNotEquals(600, core.getTeamWithHigh());
    }

    @Test
    public void kickedSixJackOrAceShowsItsPointsForTheDealersTeam() {
        // Parallel arrays: index v gives a card value, its kick image, its points image and the
        // points expected, for example JACK with plus_3 and 3.
        String[] values = {CardValue.SIX, CardValue.JACK, CardValue.ACE};
        int[] kickImages = {R.drawable.in_game_pop_up_kick_6, R.drawable.in_game_pop_up_kick_jack,
                R.drawable.in_game_pop_up_kick_ace};
        int[] pointImages = {R.drawable.in_game_pop_up_plus_2, R.drawable.in_game_pop_up_plus_3,
                R.drawable.in_game_pop_up_plus_1};
        int[] points = {2, 3, 1};
        for (int v = 0; v < values.length; v++) {
            Table table = tableDealtBy(1);
            AllFoursCore core = table.core;
            // Only cards of this value are left in the pack to kick from.
            ArrayList<Card> kept = new ArrayList<>();
            // The cards of this value are taken out before dealing so that none reaches a hand.
            // After the Deal touch (action 101) the pack is replaced with just those cards, so
            // whatever is kicked has this value.
            for (Card card : core.getPack().getCards()) {
                if (card.getValue().getName().equals(values[v])) {
                    kept.add(card);
                }
            }
            core.getPack().getCards().removeAll(kept);
            assertTrue(table.playUntil(() -> core.getLastGameAction() == 101, 200));
            core.getPack().setCards(kept);

            // Waits for action 108, then draws once so that the pop-up is on the bitmap.
            assertTrue(table.playUntil(() -> core.getLastGameAction() == 108, 200));
            table.tick(true);
            assertTrue(values[v], table.shows(kickImages[v], UiDefinitions.POP_UP_1_DATA_1_X,
                    UiDefinitions.POP_UP_1_DATA_1_Y));
            assertTrue(values[v], table.shows(pointImages[v], UiDefinitions.POP_UP_1_DATA_2_X,
                    UiDefinitions.POP_UP_1_DATA_2_Y));
            // The dealer sits at seat 1, the local player, so the dealer's team is this team, and
            // its score so far holds exactly the kick's points.
            assertEquals(points[v], core.getScore()[core.getTeamOfPlayer(table.me())]);
        }
    }

    @Test
    public void gameIsPlayedToFourteenThenGameOverAndOkOpensTheMenu() {
        Table table = new Table(Table.fromMenu());
        AllFoursCore core = table.core;
        // Up to 30000 ticks, about 25 minutes of clock at 50 ms each, for a whole game to finish.
        assertTrue(table.playUntil(() -> core.getGameState() == 209, 30000));
        int myTeam = core.getTeamOfPlayer(table.me());
        // Whether this team reached 14 decides which win or lose images are expected.
        boolean won = core.getScore()[myTeam] >= 14;
        assertEquals(won, core.getWinningTeam() == myTeam);

        // Any pop-up of the last hand closes first.
        for (int i = 0; i < 100; i++) {
            table.tick(false);
        }
        table.tick(true);
        assertTrue(table.shows(R.drawable.button_game_over, UiDefinitions.BUTTON_GAME_OVER_X,
                UiDefinitions.BUTTON_GAME_OVER_Y));
        table.touch(UiDefinitions.BUTTON_GAME_OVER_X, UiDefinitions.BUTTON_GAME_OVER_Y);
        table.tick(true);
        assertTrue(table.shows(won ? R.drawable.win : R.drawable.you_lose,
                UiDefinitions.GAME_OVER_STATUS_X, UiDefinitions.GAME_OVER_STATUS_Y));
        assertTrue(table.shows(won ? R.drawable.button_ok_win : R.drawable.button_ok_lose,
                UiDefinitions.BUTTON_GAME_OVER_OK_X, UiDefinitions.BUTTON_GAME_OVER_OK_Y));

        table.touch(UiDefinitions.BUTTON_GAME_OVER_OK_X, UiDefinitions.BUTTON_GAME_OVER_OK_Y);
        // Pressing OK starts MainActivity; Robolectric records the intent instead of launching it.
        Intent next = shadowOf(table.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A table from the menu whose first dealer is the player at this seat. */
    private static Table tableDealtBy(int seat) {
        Intent intent = Table.fromMenu();
        String dealer = intent.getStringArrayExtra("ALL_FOURS_PLAYER_SEATING")[seat];
        // Both extras name the same player, so the chosen seat deals and is the current
        // participant from the start.
        intent.putExtra("ALL_FOURS_DEALER", dealer);
        intent.putExtra("ALL_FOURS_CURRENT_PARTICIPANT_ID", dealer);
        return new Table(intent);
    }
}
