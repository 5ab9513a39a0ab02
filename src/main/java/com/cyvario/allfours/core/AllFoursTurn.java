/*
 * Holds the full state of one All Fours turn and converts it to UTF-8 JSON bytes and back. persist
 * writes the scalar fields, then scores, seating, ready participants, hands, kick cards, board,
 * the played-by list, team lifts, team played-by lists and the remaining deck. Every card goes
 * through createCardJSONObject and every participant id through createParticipantJSONObject, and
 * unpersist reads the same keys back through readCard. Team data sits at array indices 1 and 2 and
 * seats at 1 to 4, with index 0 unused in both directions. Every collection except lift must be
 * set before persist is called.
 */
package com.cyvario.allfours.core;

import android.util.Log;

import com.cyvario.allfours.GameCard;
import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardHolder;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Hand;
import com.cyvario.dtslibrary.games.card.Suit;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFoursTurn {
    private static final String TAG = "AllFoursTurn";

    private boolean hasBegged;
    /**
     * Cards each team has taken, at indices 1 and 2; persist fills in an empty four-slot array if
     * this is null, and unpersist always allocates four slots once hands are present.
     */
    private CardHolder[] lift;
    private int lastGameAction;
    /**
     * Participant ids behind each team lift, also at indices 1 and 2; persist reads both slots, so
     * the array needs at least three entries.
     */
    private ArrayList<String>[] playedByLift;
    private int turnCounter;
    private ArrayList<Card> board;
    private ArrayList<String> playedBy;
    private int numberOfPlayers;
    private String participantToBeg;
    private String currentDealer;
    private String lastDealer;
    private String participantToGiveOne;
    private String participantToPlay;
    private ArrayList<Card> kickCards;
    /**
     * Participant ids by seat, using indices 1 to 4; persist writes a null seat as an empty
     * string.
     */
    private String[] seating;

    public boolean isHasBegged() {
        return hasBegged;
    }

    public void setHasBegged(boolean hasBegged) {
        this.hasBegged = hasBegged;
    }

    public int getLastGameAction() {
        return lastGameAction;
    }

    public void setLastGameAction(int lastGameAction) {
        this.lastGameAction = lastGameAction;
    }

    /**
     * Getters return the stored reference itself, so a caller that changes the array or list
     * changes this turn's state.
     */
    public CardHolder[] getLift() {
        return lift;
    }

    public void setLift(CardHolder[] lift) {
        this.lift = lift;
    }

    public ArrayList<String>[] getPlayedByLift() {
        return playedByLift;
    }

    public void setPlayedByLift(ArrayList<String>[] playedByLift) {
        this.playedByLift = playedByLift;
    }

    public int getTurnCounter() {
        return turnCounter;
    }

    public void setTurnCounter(int turnCounter) {
        this.turnCounter = turnCounter;
    }

    public ArrayList<Card> getBoard() {
        return board;
    }

    public void setBoard(ArrayList<Card> board) {
        this.board = board;
    }

    public ArrayList<String> getPlayedBy() {
        return playedBy;
    }

    public void setPlayedBy(ArrayList<String> playedBy) {
        this.playedBy = playedBy;
    }

    public int getNumberOfPlayers() {
        return numberOfPlayers;
    }

    public void setNumberOfPlayers(int numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    /**
     * Only the participant-id strings get a default; collections and arrays stay null and numbers
     * stay zero until set, so a new turn cannot be persisted as it is.
     */
    public AllFoursTurn() {
        lastDealer = "";
        currentDealer = "";
        participantToBeg = "";
        participantToGiveOne = "";
        participantToPlay = "";
    }

    String getParticipantToGiveOne() {
        return participantToGiveOne;
    }

    void setParticipantToGiveOne(String participantToGiveOne) {
        this.participantToGiveOne = participantToGiveOne;
    }

    String getParticipantToPlay() {
        return participantToPlay;
    }

    void setParticipantToPlay(String participantToPlay) {
        this.participantToPlay = participantToPlay;
    }

    ArrayList<Card> getKickCards() {
        return kickCards;
    }

    void setKickCards(ArrayList<Card> kickCards) {
        this.kickCards = kickCards;
    }

    int[] getScore() {
        return score;
    }

    void setScore(int[] score) {
        this.score = score;
    }

    /**
     * Team scores at indices 1 and 2; index 0 is neither saved nor restored.
     */
    private int[] score;

    String getParticipantToBeg() {
        return participantToBeg;
    }

    void setParticipantToBeg(String participantToBeg) {
        this.participantToBeg = participantToBeg;
    }

    String getCurrentDealer() {
        return currentDealer;
    }

    void setCurrentDealer(String currentDealer) {
        this.currentDealer = currentDealer;
    }

    String getLastDealer() {
        return lastDealer;
    }

    void setLastDealer(String lastDealer) {
        this.lastDealer = lastDealer;
    }

    String[] getSeating() {
        return seating;
    }

    void setSeating(String[] seating) {
        this.seating = seating;
    }

    ArrayList<String> getReadyParticipants() {
        return readyParticipants;
    }

    void setReadyParticipants(ArrayList<String> readyParticipants) {
        this.readyParticipants = readyParticipants;
    }

    int getGameState() {
        return gameState;
    }

    void setGameState(int gameState) {
        this.gameState = gameState;
    }

    ArrayList<Card> getDeck() {
        return deck;
    }

    void setDeck(ArrayList<Card> deck) {
        this.deck = deck;
    }

    ArrayList<Hand> getHands() {
        return hands;
    }

    void setHands(ArrayList<Hand> hands) {
        this.hands = hands;
    }

    private int gameState;
    private ArrayList<Card> deck;
    /**
     * Saved in list order with no participant id, so after a round trip a hand is identified only
     * by its position in the list.
     */
    private ArrayList<Hand> hands;
    private ArrayList<String> readyParticipants;

    /**
     * Writes each field under a fixed key that unpersist reads back, so only the key names matter,
     * not their order. A JSONException stops writing at that point, but the part already built is
     * still returned.
     */
    byte[] persist() {
        JSONObject dataJson = new JSONObject();

        try {
            // The scalar fields come first; unpersist checks each key on its own, so data missing
            // one of them still loads the rest.
            dataJson.put("turnCounter", turnCounter);
            dataJson.put("gameState", gameState);
            dataJson.put("lastDealer", lastDealer);
            dataJson.put("currentDealer", currentDealer);
            dataJson.put("participantToBeg", participantToBeg);
            dataJson.put("participantToGiveOne", participantToGiveOne);
            dataJson.put("participantToPlay", participantToPlay);
            dataJson.put("numberOfPlayers", numberOfPlayers);
            dataJson.put("lastGameAction", lastGameAction);
            dataJson.put("hasBegged", hasBegged);

            ///////////////////
            // SCORES
            ///////////////////
            JSONArray scores = new JSONArray();
            // Only teams 1 and 2 are saved, in that order, so the JSON array holds two entries
            // that are read back into indices 1 and 2.
            for (int i = 1; i < 3; i++) {
                int s = score[i];
                JSONObject json = new JSONObject();
                json.put("score", s);
                scores.put(json);
            }
            dataJson.put("score", scores);

            ///////////////////
            // SEATING
            ///////////////////
            JSONArray seatingArray = new JSONArray();
            // Seats 1 to 4 always produce four entries, with an empty id for an empty seat, so
            // seat positions stay aligned on reload.
            for (int i = 1; i < 5; i++) {
                String participantId = "";
                if (seating[i] != null) {
                    participantId = seating[i];
                }

                JSONObject seatingJson = new JSONObject();
                seatingJson.put("participantId", participantId);
                seatingArray.put(seatingJson);
            }
            dataJson.put("seating", seatingArray);

            ///////////////////
            // READY PARTICIPANTS
            ///////////////////
            JSONArray readyParticipantsJsonArray = new JSONArray();
            // Each id is wrapped as an object with a participantId key, the same shape used for
            // the played-by lists.
            for (int i = 0; i < readyParticipants.size(); i++) {
                String participantId = readyParticipants.get(i);
                JSONObject participantJsonObject = createParticipantJSONObject(participantId);
                readyParticipantsJsonArray.put(participantJsonObject);
            }
            dataJson.put("readyParticipants", readyParticipantsJsonArray);

            ////////////////////
            // HANDS
            ////////////////////
            JSONArray handArray = new JSONArray();
            // Hands are written as objects that hold only a cards array, keeping the order of the
            // list.
            for (int i = 0; i < hands.size(); i++) {
                Hand hand = hands.get(i);
                JSONObject json = new JSONObject();
                JSONArray cardArray = new JSONArray();
                for (int cardCount = 0; cardCount < hand.getCards().size(); cardCount++) {
                    JSONObject cardJsonObject = createCardJSONObject(hand.getCards().get(cardCount));
                    cardArray.put(cardJsonObject);
                }
                json.put("cards", cardArray);
                handArray.put(json);
            }
            dataJson.put("hands", handArray);

            //////////////////////
            // KICK CARD
            //////////////////////
            JSONArray kickCardArray = new JSONArray();
            for (int i = 0; i < kickCards.size(); i++) {
                Card card = kickCards.get(i);
                JSONObject cardJsonObject = createCardJSONObject(card);
                kickCardArray.put(cardJsonObject);
            }
            dataJson.put("kickCards", kickCardArray);

            ///////////////
            // BOARD
            ///////////////
            JSONArray boardArray = new JSONArray();
            for (int i = 0; i < board.size(); i++) {
                Card card = board.get(i);
                JSONObject cardJsonObject = createCardJSONObject(card);
                boardArray.put(cardJsonObject);
            }
            dataJson.put("board", boardArray);

            //////////////////////
            // PLAYED BY
            //////////////////////
            JSONArray playedByArray = new JSONArray();
            for (int i = 0; i < playedBy.size(); i++) {
                String participantId = playedBy.get(i);
                JSONObject playedByJsonObject = createParticipantJSONObject(participantId);
                playedByArray.put(playedByJsonObject);
            }
            dataJson.put("playedBy", playedByArray);

            //////////////////////
            // LIFT
            //////////////////////
            JSONArray liftArray = new JSONArray();
            // The lifts of teams 1 and 2 become two nested arrays, each empty when that team has
            // no CardHolder yet.
            for (int i = 1; i < 3; i++) {
                // Scratch array rebuilt on each pass; only the slot of the current team is used.
                CardHolder[] teamCardHolders = new CardHolder[4];
                // Replaces a null lift on the turn itself, so after persist the lift field is no
                // longer null.
                if (lift == null) {
                    lift = new CardHolder[4];
                }
                if (lift[i] != null) {
                    teamCardHolders[i] = lift[i];
                }
                JSONArray teamCardHolderArray = new JSONArray();
                if (teamCardHolders[i] != null) {
                    for (int j = 0; j < teamCardHolders[i].getCards().size(); j++) {
                        JSONObject liftJson = createCardJSONObject(teamCardHolders[i].getCards().get(j));
                        teamCardHolderArray.put(liftJson);
                    }
                }
                liftArray.put(teamCardHolderArray);
            }
            dataJson.put("teamLift", liftArray);

            //////////////////////
            // PLAYED BY LIFT
            //////////////////////
            JSONArray teamPlayedByArray = new JSONArray();
            // A missing team list is written as an empty array, so team 2 stays at position 1 even
            // when team 1 has nothing.
            for (int i = 1; i < 3; i++) {
                ArrayList<String> list = new ArrayList<>();
                if (playedByLift[i] != null) {
                    list = playedByLift[i];
                }
                JSONArray playedByJsonArray = new JSONArray();
                for (int j = 0; j < list.size(); j++) {
                    String participantId = list.get(j);
                    JSONObject playedByJsonObject = createParticipantJSONObject(participantId);
                    playedByJsonArray.put(playedByJsonObject);
                }
                teamPlayedByArray.put(playedByJsonArray);
            }
            dataJson.put("teamPlayedByLift", teamPlayedByArray);

            ///////////////////////
            // REMAINING DECK
            ///////////////////////
            JSONArray deckJsonArray = new JSONArray();
            for (int i = 0; i < deck.size(); i++) {
                Card card = deck.get(i);
                JSONObject cardJsonObject = createCardJSONObject(card);
                deckJsonArray.put(cardJsonObject);
            }
            dataJson.put("deck", deckJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the whole state at debug level, then encodes it in UTF-8, the charset unpersist
        // decodes with.
        String dataString = dataJson.toString();
        Log.d(TAG, "==== PERSISTING\n" + dataString);
        return dataString.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Rebuilds a turn from persist output. Each key is optional, and a missing one leaves the
     * field at its constructor default. Null bytes give a fresh turn, while a decoding failure or
     * malformed JSON gives null.
     */
    @SuppressWarnings("unchecked")
    static AllFoursTurn unpersist(byte[] bytes) {
        if (bytes == null) {
            Log.d(TAG, "Empty array---possible bug.");
            return new AllFoursTurn();
        }

        String dataString;

        try {
            // Decoding matches the UTF-8 bytes persist produces; an unsupported charset gives null
            // rather than a fresh turn.
            dataString = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        Log.d(TAG, "====UNPERSIST \n" + dataString);

        AllFoursTurn allFoursTurn = new AllFoursTurn();
        try {
            // A string that is not a JSON object throws here, and the method returns null.
            JSONObject dataJson = new JSONObject(dataString);
            if (dataJson.has("turnCounter"))
                allFoursTurn.turnCounter = dataJson.getInt("turnCounter");

            if (dataJson.has("gameState"))
                allFoursTurn.gameState = dataJson.getInt("gameState");

            if (dataJson.has("lastDealer"))
                allFoursTurn.lastDealer = dataJson.getString("lastDealer");

            if (dataJson.has("currentDealer"))
                allFoursTurn.currentDealer = dataJson.getString("currentDealer");

            if (dataJson.has("participantToBeg"))
                allFoursTurn.participantToBeg = dataJson.getString("participantToBeg");

            if (dataJson.has("participantToGiveOne"))
                allFoursTurn.participantToGiveOne = dataJson.getString("participantToGiveOne");

            if (dataJson.has("participantToPlay"))
                allFoursTurn.participantToPlay = dataJson.getString("participantToPlay");

            if (dataJson.has("numberOfPlayers"))
                allFoursTurn.numberOfPlayers = dataJson.getInt("numberOfPlayers");

            if (dataJson.has("lastGameAction"))
                allFoursTurn.lastGameAction = dataJson.getInt("lastGameAction");

            if (dataJson.has("hasBegged"))
                allFoursTurn.hasBegged = dataJson.getBoolean("hasBegged");

            // A three-slot array, so JSON entry 0 lands at team 1 and entry 1 at team 2; the bound
            // drops any third entry. Saved scores of 5 and 7 give score {0, 5, 7}.
            if (dataJson.has("score")) {
                allFoursTurn.score = new int[3];

                JSONArray scoreArray = dataJson.getJSONArray("score");
                for (int i = 0; i < scoreArray.length() && i + 1 < allFoursTurn.score.length; i++) {
                    int score = scoreArray.getJSONObject(i).getInt("score");
                    allFoursTurn.score[i + 1] = score;
                }
            }

            // Five slots for seats 1 to 4; entries past the fourth are ignored.
            if (dataJson.has("seating")) {
                allFoursTurn.seating = new String[5];

                JSONArray seatingJsonArray = dataJson.getJSONArray("seating");
                for (int i = 0; i < seatingJsonArray.length() && i + 1 < allFoursTurn.seating.length; i++) {
                    JSONObject seatingJsonObject = seatingJsonArray.getJSONObject(i);
                    String participantId = seatingJsonObject.getString("participantId");
                    if (participantId == null) {
                        participantId = "";
                    }
                    allFoursTurn.seating[i + 1] = participantId;
                }
            }

            // Each entry must be an object with a participantId key, as
            // createParticipantJSONObject writes it; a missing key throws and the whole read
            // returns null.
            if (dataJson.has("readyParticipants")) {
                allFoursTurn.readyParticipants = new ArrayList<>();
                JSONArray readyParticipantsJsonArray = dataJson.getJSONArray("readyParticipants");
                for (int i = 0; i < readyParticipantsJsonArray.length(); i++) {
                    JSONObject participantJsonObject = readyParticipantsJsonArray.getJSONObject(i);
                    String participantId = participantJsonObject.getString("participantId");
                    allFoursTurn.readyParticipants.add(participantId);
                }
            }

            // Kick cards, board, the played-by list, lifts, team played-by lists and deck are all
            // read inside this block, so without a hands key they stay null.
            if (dataJson.has("hands")) {
                allFoursTurn.hands = new ArrayList<>();
                JSONArray handsArray = dataJson.getJSONArray("hands");
                for (int i = 0; i < handsArray.length(); i++) {
                    JSONObject json = handsArray.getJSONObject(i);
                    // persist writes no participant id into a hand, so it is optional here.
                    json.optString("participantId");
                    Hand hand = new Hand();
                    // Each restored hand gets its own new card list, filled in saved order.
                    hand.setCards(new ArrayList<Card>());
                    JSONArray handArray = json.getJSONArray("cards");
                    for (int j = 0; j < handArray.length(); j++) {
                        Card card = readCard(handArray.getJSONObject(j));
                        hand.getCards().add(card);
                    }
                    allFoursTurn.hands.add(hand);
                }

                if (dataJson.has("kickCards")) {
                    allFoursTurn.kickCards = new ArrayList<>();
                    JSONArray kickCardArray = dataJson.getJSONArray("kickCards");
                    for (int i = 0; i < kickCardArray.length(); i++) {
                        Card card = readCard(kickCardArray.getJSONObject(i));
                        allFoursTurn.kickCards.add(card);
                    }
                }

                if (dataJson.has("board")) {
                    allFoursTurn.board = new ArrayList<>();
                    JSONArray boardArray = dataJson.getJSONArray("board");
                    for (int i = 0; i < boardArray.length(); i++) {
                        Card card = readCard(boardArray.getJSONObject(i));
                        allFoursTurn.board.add(card);
                    }
                }

                if (dataJson.has("playedBy")) {
                    allFoursTurn.playedBy = new ArrayList<>();
                    JSONArray playedByArray = dataJson.getJSONArray("playedBy");
                    for (int i = 0; i < playedByArray.length(); i++) {
                        JSONObject playedByJsonObject = playedByArray.getJSONObject(i);
                        String participantId = playedByJsonObject.getString("participantId");
                        allFoursTurn.playedBy.add(participantId);
                    }
                }

                if (dataJson.has("teamLift")) {
                    allFoursTurn.lift = new CardHolder[4];
                    JSONArray teamLiftArray = dataJson.getJSONArray("teamLift");
                    for (int i = 0; i < teamLiftArray.length(); i++) {
                        ArrayList<Card> cards = new ArrayList<>();
                        JSONArray cardArray = teamLiftArray.getJSONArray(i);
                        for (int j = 0; j < cardArray.length(); j++) {
                            Card card = readCard(cardArray.getJSONObject(j));
                            cards.add(card);
                        }
                        // Saved entry 0 is team 1 and entry 1 is team 2, as persist writes them.
                        allFoursTurn.lift[i + 1] = new CardHolder(cards);
                    }
                } else {
                    // With no teamLift key, lift still gets four empty slots rather than staying
                    // null.
                    allFoursTurn.lift = new CardHolder[4];
                }

                if (dataJson.has("teamPlayedByLift")) {
                    // Teams are stored at indices 1 and 2
                    allFoursTurn.playedByLift = new ArrayList[3];
                    JSONArray teamPlayedByArray = dataJson.getJSONArray("teamPlayedByLift");
                    // The bound keeps team + 1 inside the three slots, so at most two team lists
                    // are read.
                    for (int team = 0; team < teamPlayedByArray.length() && team + 1 < allFoursTurn.playedByLift.length; team++) {
                        ArrayList<String> participantsId = new ArrayList<>();
                        JSONArray playedByArray = teamPlayedByArray.getJSONArray(team);
                        for (int j = 0; j < playedByArray.length(); j++) {
                            JSONObject playedByJsonObject = playedByArray.getJSONObject(j);
                            String participantId = playedByJsonObject.getString("participantId");
                            participantsId.add(participantId);
                        }
                        allFoursTurn.playedByLift[team + 1] = participantsId;
                    }
                }

                if (dataJson.has("deck")) {
                    allFoursTurn.deck = new ArrayList<>();
                    JSONArray deckArray = dataJson.getJSONArray("deck");
                    for (int i = 0; i < deckArray.length(); i++) {
                        Card card = readCard(deckArray.getJSONObject(i));
                        allFoursTurn.deck.add(card);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A turn that could be read only in part is not returned as if it were whole.
            return null;
        }

        return allFoursTurn;
    }

    /**
     * Shared shape for every participant entry; unpersist reads the same participantId key for
     * ready, played-by and team played-by lists.
     */
    static JSONObject createParticipantJSONObject(String participantId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("participantId", participantId);
        return json;
    }

    /**
     * Stores the names plus the current weight and score value, so a trump or played weight set
     * through the engine survives a round trip; the key names must match those readCard reads.
     */
    static JSONObject createCardJSONObject(Card card) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Suit", card.getSuit().getName());
        json.put("Value", card.getValue().getName());
        json.put("Weight", card.getValue().getWeight());
        json.put("ScoreValue", card.getValue().getValue());
        return json;
    }

    /**
     * Builds the card from its suit and value names, with the saved weight and score value, as a
     * GameCard like those of the pack.
     */
    static Card readCard(JSONObject json) throws JSONException {
        // getCardValue supplies the default weight and score value, which the saved ones then
        // replace.
        CardValue value = AllFoursEngine.getCardValue(json.getString("Value"));
        value.setWeight(json.getInt("Weight"));
        value.setValue(json.getInt("ScoreValue"));
        // The suit is matched by name among the engine's default suits; if no name matches, the
        // card is built with a null suit, and if several match, the last one wins.
        Suit suit = null;
        for (Suit defaultSuit : AllFoursEngine.getDefaultSuits()) {
            if (defaultSuit.getName().equals(json.getString("Suit"))) {
                suit = defaultSuit;
            }
        }
        return new GameCard(suit, value);
    }
}
