/*
 * Gives this device a lasting player id and builds game participants, both AI opponents and the
 * local player. getPlayerId creates a UUID once, stores it in shared preferences and caches it in
 * a static field. AI ids carry a two-digit name index: the player id is its prefix plus the index,
 * and the participant id is its prefix, the index, an underscore and the current milliseconds.
 * findParticipant parses these formats back to rebuild a participant, so the id builders and that
 * parser must change together.
 */
package com.cyvario.allfours;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvario.allfours.core.AllFoursAIParticipant;
import com.cyvario.allfours.core.AllFoursParticipant;
import com.cyvario.dtslibrary.games.Player;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class PlayerManager {

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * Process-wide cache; once it is filled, getPlayerId skips the preferences read.
     */
    private static String uniqueID = null;

    private static final String AI_PLAYER_ID_PREFIX = "DOUBLE_TENOR_STUDIOS_AI_PLAYER_-";
    private static final String AI_PARTICIPANT_ID_PREFIX = "AI_PLAYER_";

    public final static String TAG = "PlayerManager";

    /**
     * nextInt(max + 1) yields 0 to max inclusive, so randInt(11) can return any of 0..11; a new
     * Random is made on each call.
     */
    private static int randInt(int max) {
        Random rand = new Random();
        return rand.nextInt((max) + 1);
    }

    /**
     * Synchronized so racing first calls cannot create two UUIDs; apply writes in the background
     * while the cache holds the value at once.
     */
    static synchronized String getPlayerId(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.apply();
            }
        }
        return uniqueID;
    }

    private String[] aiNames = {
            "John", "Steve", "Andy",
            "Mary", "Stacy", "Ann",
            "Luke", "Richard", "Anthony",
            "Cindy", "Susan", "Wendy"};

    PlayerManager() {
    }

    AllFoursAIParticipant createAiParticipant() {
        return createAiParticipant(randInt(aiNames.length - 1));
    }

    private AllFoursAIParticipant createAiParticipant(int nameIndex) {
        // Padded to two digits because findParticipant reads exactly two characters after the
        // prefix: 7 gives 07, 11 stays 11, and 0 gives 00 by either branch, so index 7 yields a
        // participant id like AI_PLAYER_07_ plus the time.
        String idNumberString = nameIndex + "";
        if (nameIndex < 10) {
            idNumberString = "0" + nameIndex;
        }

        return createAiParticipant(nameIndex, AI_PARTICIPANT_ID_PREFIX + (nameIndex == 0 ? "00" : idNumberString) + "_" + System.currentTimeMillis());
    }

    private AllFoursAIParticipant createAiParticipant(int nameIndex, String participantId) {
        String idNumberString = nameIndex + "";
        if (nameIndex < 10) {
            idNumberString = "0" + nameIndex;
        }

        // The player id has no time part, so every AI with the same index gets the same player id;
        // only the participant id differs between calls.
        String playerId = AI_PLAYER_ID_PREFIX + (nameIndex == 0 ? "00" : idNumberString);
        AllFoursAIParticipant theAiParticipant = new AllFoursAIParticipant(playerId, participantId);

        // The index alone fixes the name, so an AI rebuilt through getAiParticipant keeps the name
        // it was created with.
        theAiParticipant.setDisplayName(aiNames[nameIndex]);
        Log.d(TAG, "CREATING AI PARTICIPANT: " + "playerId=" + playerId + " participantId=" + participantId + " name is" + theAiParticipant.getDisplayName());

        theAiParticipant.setHiResImageUri(null);
        theAiParticipant.setIconImageUri(null);

        return theAiParticipant;
    }

    private AllFoursAIParticipant getAiParticipant(String playerId, String participantId) {
        // Parses everything past the prefix length, which assumes the id starts with the prefix: a
        // tail of 07 gives 7, and a non-numeric tail throws NumberFormatException.
        int playerNum = Integer.parseInt(playerId.substring(AI_PLAYER_ID_PREFIX.length()));
        return createAiParticipant(playerNum, participantId);
    }

    AllFoursParticipant findParticipant(String playerId, ArrayList<String> participantIds) {
        // AI ids match by number and human ids by substring; the first match in list order wins,
        // and null is returned when nothing matches, as for an empty list.
        if (playerId.contains(AI_PLAYER_ID_PREFIX)) {
            for (int i = 0; i < participantIds.size(); i++) {

                String participantId = participantIds.get(i);

                int participantIdIndex = participantId.indexOf(AI_PARTICIPANT_ID_PREFIX);
                int playerIdIndex = playerId.indexOf(AI_PLAYER_ID_PREFIX);

                if (participantIdIndex >= 0 && playerIdIndex >= 0) {
                    // both ids carry the two-digit AI number right after their prefix
                    int playerIdNumber = Integer.parseInt(playerId.substring(playerIdIndex + AI_PLAYER_ID_PREFIX.length(), playerIdIndex + AI_PLAYER_ID_PREFIX.length() + 2));
                    // Two characters are read, so fewer after the prefix throws
                    // StringIndexOutOfBoundsException; a player id ending in -03 and AI_PLAYER_03_
                    // plus a time both give 3.
                    int participantIdNumber = Integer.parseInt(participantId.substring(participantIdIndex + AI_PARTICIPANT_ID_PREFIX.length(), participantIdIndex + AI_PARTICIPANT_ID_PREFIX.length() + 2));
                    if (playerIdNumber == participantIdNumber) {
                        Log.d(TAG, "FOUND AI PARTICIPANT: " + "playerId=" + playerId + " participantId" + participantId + " idFromPlayerId=" + playerIdNumber + " idFromParticipantId=" + participantIdNumber);
                        return getAiParticipant(playerId, participantId);
                    }
                }
            }
        } else {
            for (int i = 0; i < participantIds.size(); i++) {
                String participantId = participantIds.get(i);
                // createMyParticipant builds human participant ids as the player id, a dash and a
                // time, so containment finds them.
                int index = participantId.indexOf(playerId);
                if (index >= 0) {
                    Log.d(TAG, "playerId=" + playerId + " participantId" + participantId);
                    Player player = loadMyPlayer(playerId);
                    return createMyParticipant(player, participantId);
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh Player with the given id and the fixed display name You; nothing is read from
     * storage.
     */
    Player loadMyPlayer(String playerId) {
        Player player = new Player(playerId);
        player.setDisplayName("You");
        return player;
    }

    AllFoursParticipant createMyParticipant(Player player) {
        String participantId = player.getPlayerId() + "-" + System.currentTimeMillis();
        AllFoursParticipant theParticipant = new AllFoursParticipant(player.getPlayerId(), participantId);
        theParticipant.setIconImageUri(player.getIconImageUri());
        theParticipant.setHiResImageUri(player.getHiResImageUri());
        theParticipant.setDisplayName(player.getDisplayName());
        return theParticipant;
    }

    /**
     * Like the public overload but keeps a given participant id, so findParticipant can rebuild an
     * existing participant.
     */
    private AllFoursParticipant createMyParticipant(Player player, String participantId) {
        AllFoursParticipant theParticipant = new AllFoursParticipant(player.getPlayerId(), participantId);
        theParticipant.setIconImageUri(player.getIconImageUri());
        theParticipant.setHiResImageUri(player.getHiResImageUri());
        theParticipant.setDisplayName(player.getDisplayName());
        return theParticipant;
    }
}
