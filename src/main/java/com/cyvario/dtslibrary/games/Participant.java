/*
 * Ties a player to one seat in a game: the constructor passes the player id up to Player and keeps
 * the participant id beside it, and neither id has a setter.
 */
package com.cyvario.dtslibrary.games;

/**
 * A player's place in one game. The player id stays the same across games, while the
 * participant id names this one seat.
 */
public class Participant extends Player {
    private String participantId;

    public Participant(String playerId, String participantId) {
        super(playerId);
        this.participantId = participantId;
    }

    public String getParticipantId() {
        return participantId;
    }
}
