/*
 * Runs a four-seat All Fours game as a state machine. update() hands each tick to a per-state
 * handler, which prompts the AI participants. Their callbacks reach the same action methods the UI
 * calls. Each action changes shared state, raises waitOnUI and notifies a listener, and the first
 * tick after the UI clears waitOnUI moves the state on. Cards go from the pack to the hands and
 * kick cards, from the hands to the board, and from the board to the winning team's lift. They
 * return to the pack when a hand ends or is dealt over. Scoring reads the lifts, whose parallel
 * playedByLift lists trace each won card to its player, and static helpers search card holders by
 * suit, weight and value.
 */
package com.cyvario.allfours.core;

import android.util.Log;

import com.cyvario.allfours.R;
import com.cyvario.dtslibrary.games.GameCore;
import com.cyvario.dtslibrary.games.Participant;
import com.cyvario.dtslibrary.games.Player;
import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardHolder;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Hand;
import com.cyvario.dtslibrary.games.card.Pack;
import com.cyvario.dtslibrary.games.card.Suit;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Turn-based engine for an All Fours game, moved forward by update() ticks. Game states, last
 * actions and play statuses are the GAME_STATE_, GAME_ACTION_ and STATUS_ codes of CoreDefinitions.
 * Teams are 1 and 2, and NO_TEAM means no team. Seats are 1–4 with index 0 unused. Almost every
 * action ends with setWaitOnUI(true) and a listener call. This class only ever sets waitOnUI to
 * true, so the tick logic stays parked until the UI side calls setWaitOnUI(false).
 */
public class AllFoursCore extends GameCore implements AllFoursAIParticipant.Listener{
    private static final String TAG = "AllFoursCore";
    /**
     * Created once by initPack and kept for the whole game. Cards leave it only through
     * takeCardFromDeck and come back only through the putKickCardsBackInPack, putHandsBackInPack
     * and putLiftCardsBackInPack methods.
     */
    private Pack pack;
    /**
     * Cards won per team, indexed directly by team 1 or 2, with slot 0 left null. Each finished
     * trick adds all its cards in play order, so a lift grows in blocks of numberOfPlayers cards,
     * one block per trick won.
     */
    private CardHolder[] lift;
    /**
     * Parallel to lift: entry i of list team is the id that played card i of lift[team]. Four
     * lists are created but copyBoardToLift only fills those for teams 1 and 2.
     */
    private ArrayList<ArrayList<String>> playedByLift;
    /**
     * Ids in the order they played to the current trick, parallel to board, so index i played
     * board card i. It is replaced together with the board when a trick is cleared.
     */
    private ArrayList<String> playedBy;
    private CardHolder board;
    /**
     * Indexed by team 1 or 2; slot 0 stays 0. addPoints raises it, and dealOver takes back what
     * the kicks earned the dealer's team.
     */
    private int[] score;
    /**
     * Who should play next, kept apart from currentParticipantId. It is recomputed by
     * determineAndUpdateNextParticipantToPlay and copied into the turn by moveToNextParticipant in
     * the play states.
     */
    private String participantIdToPlay = "";
    /**
     * Every card kicked in this hand, in kick order. The last one names trump. The count separates
     * no kick yet (0) from a first kick (1). The points of all of them are what dealOver takes
     * back.
     */
    private CardHolder kickCards;
    /**
     * Set to the current dealer at the first kick; in GAME_STATE_GIVE_ONE moveToNextParticipant
     * gives the turn to this id.
     */
    private String participantIdToGiveOne = "";
    /**
     * Ids in the order changeStatusToReady received them. In the seat-choosing phase,
     * getNextParticipantId walks this order to pass the turn.
     */
    private ArrayList<String> readyParticipantIds;
    private String myParticipantId;
    /**
     * Seat choice and team mapping treat 2 and 4 players differently, and both the size of a trick
     * and the number of hands dealt equal this value.
     */
    private int numberOfPlayers;
    private Player player;
    private int gameState;
    private GamePlayListener gamePlayListener = null;
    private ReadyListener readyListener = null;
    private TeamChooseListener teamChooseListener = null;
    private int gameType;
    private int numberOfAiPlayers = 0;
    private int difficulty;
    /**
     * The list order is also the deal order: dealCards(int) serves the first numberOfPlayers
     * entries of this list.
     */
    private ArrayList<AllFoursParticipant> participants;
    /**
     * Participant id per seat 1–4, EMPTY_SEAT when free, index 0 unused. Teams, dealer rotation
     * and who plays after whom are all worked out from these positions.
     */
    private String[] playerSeating;
    /**
     * hasJustKickedACard is set by kickCard and cleared by the dealing or give-one handler once
     * that kick has been acted on. packRunOut is set when a repeated suit meets an empty pack and
     * is cleared by initHandChoices.
     */
    private boolean hasJustKickedACard = false, packRunOut;
    /**
     * Each flag is true only while its action method runs. The tick handlers test them and skip
     * their work while the matching one is true.
     */
    private boolean inSittingMethod, inDealingCardsMethod, inBegMethod, inGiveOneMethod, inPlayMethod;
    /**
     * True from dealCards until the kick that follows has been handled. canDeal refuses a deal
     * while it is set.
     */
    private boolean hasBegunDealing = false;
    /**
     * waitOnUI parks every tick handler. Action methods set it to true, and only an outside call
     * to setWaitOnUI(false) releases it.
     */
    private boolean madeGiveOneChoice = false, waitOnUI;
    /**
     * Becomes true when the beggar begs, or when any card is played while GAME_STATE_BEG is open,
     * which the begging handler reads as standing.
     */
    private boolean madeBegChoice = false;

    /**
     * Phase clocks handed to the AI participants. timeUninitiated, timeChoosingSeats and
     * timeWaitingAllReady are decreased by each tick, the others are increased, and none is reset
     * by this class.
     */
    private long timeUninitiated =  0;
    private long timeChoosingSeats = 0;
    private long timePlaying = 0;
    private long timeDealing = 0;
    private long timeBegging = 0;
    private long timeGiveOne = 0;
    private long timeRoundEnded = 0;
    private long timeHandEnded = 0;
    private long timeGameEnded = 0;
    private long timeWaitingAllReady = 0;
    /**
     * Countdowns gating the next deal and the beg. They restart at TIME_WAIT_CAN_DEAL and
     * TIME_WAIT_CAN_BEG (in kickCard and initHandChoices) and drop by each tick's timeElapsed.
     */
    private long timeWaitCanDeal = CoreDefinitions.TIME_WAIT_CAN_DEAL, timeWaitCanBeg = CoreDefinitions.TIME_WAIT_CAN_BEG;
    /**
     * This class only ever sets these to false, at each trick end and hand end. They are set true
     * from outside through the setters, and updateEndRound and updateEndHand wait for that before
     * moving on.
     */
    private boolean readyForNextRound = false, readyForNextHand = false;
    /**
     * Supplies the pack and maps a card value to its normal, trump or led-suit weight, which the
     * weight-changing methods store back into the cards.
     */
    private AllFoursEngine allFoursEngine;
    /**
     * The last GAME_ACTION_ code. The dealing and give-one handlers kick only while it is
     * GAME_ACTION_DEALT, and kickCard moves it on, so each deal gets one kick.
     */
    private int lastGameAction;
    private String currentDealer = "";
    /**
     * Stays empty until a hand ends or the pack is passed. While it is empty,
     * determineAndUpdateNextParticipantToDeal picks a random dealer instead of rotating from
     * currentDealer.
     */
    private String lastDealer = "";
    /**
     * Outcomes of the two choices. They are only read once madeGiveOneChoice or madeBegChoice
     * shows that a choice exists.
     */
    private boolean givenOne;
    private boolean hasBegged;
    /**
     * Whose turn it is, as set by moveToNextParticipant. isTurn and isMyTurn compare against it,
     * and the AI updates receive that comparison.
     */
    private String currentParticipantId = "";
    private AllFoursParticipant myParticipant;
    /**
     * The seat right of the dealer, set at the first kick. canBeg and canSeeMyCards test it, and
     * it decides who holds the turn in GAME_STATE_BEG.
     */
    private String participantIdToBeg = "";

    /**
     * Logging switches. showAllDebug gates all the others, and each of the rest adds one kind of
     * detail: AI callbacks, tick times, weights or card lists.
     */
    private boolean showAllDebug = true;
    private boolean showAllAi = false;
    private boolean showAllTimeOutputs = false;
    private boolean showAllWeights = false;
    private boolean showAllCards = false;


    public AllFoursCore(){
        initialise();
    }


    /**
     * Starts in GAME_STATE_UNINITIATED with GAME_ACTION_NONE. Score, seats and participants are set
     * up once here, while resetAfterHandVariables covers per-hand state.
     */
    private void initialise(){
        if(showAllDebug) Log.d(TAG, "Initialising the core ");
        changeGameState(CoreDefinitions.GAME_STATE_UNINITIATED);
        setDifficulty(CoreDefinitions.DIFFICULTY_NORMAL);
        changeLastGameAction(CoreDefinitions.GAME_ACTION_NONE);
        // The engine has to exist before resetAfterHandVariables reaches initPack, because
        // initPack asks it to create the pack.
        setAllFoursEngine(new AllFoursEngine());
        // The participant list is created before the per-hand reset, whose initParticipantsHands
        // loops over it. At this point the list is still empty, so no hands are made yet.
        initParticipants();
        initScore();
        initSeats();
        resetAfterHandVariables();
    }

    private void resetAfterHandVariables(){
        if(showAllDebug) Log.d(TAG, "resetAfterHandVariables");
        // A pack that already exists is reused, so cards returned to it by the put methods stay in
        // play for the next hand.
        initPack();
        initKickCards();
        initPlayedBy();
        initBoard();
        initLift();
        initHandChoices();
        // Replaces every hand with a new empty one. Any cards still held must be returned to the
        // pack before this runs, or they drop out of the game.
        initParticipantsHands();
        initParticipantsToAction();
    }

    private void initParticipantsToAction() {
        // Empty ids mean nobody is set to beg, play or give one. The first kick of the next hand
        // assigns them again.
        setParticipantIdToBeg("");
        setParticipantIdToPlay("");
        setParticipantIdToGiveOne("");
    }

    private void initHandChoices() {
        setHasBegunDealing(false);
        setHasBegged(false);
        setMadeBegChoice(false);
        setGivenOne(false);
        setMadeGiveOneChoice(false);
        setPackRunOut(false);
        // Only the beg wait restarts per hand. The deal wait is restarted by every kick instead.
        setTimeWaitCanBeg(CoreDefinitions.TIME_WAIT_CAN_BEG);
    }

    private void initLift() {
        // Size 3, so that lift can be indexed directly by team numbers 1 and 2. Slot 0 is never
        // created.
        setLift(new CardHolder[3]);
        for(int i =  1; i< 3; i++){
            getLift()[i] = new CardHolder();
        }
        ArrayList<ArrayList<String>> playedByLift = new ArrayList<>();
        // Four lists are made, but copyBoardToLift only appends to indexes 1 and 2, so the others
        // stay empty.
        for(int i = 0; i  < 4; i++){
            playedByLift.add(new ArrayList<String>());
        }
        setPlayedByLift(playedByLift);
    }

    private void initBoard() {
        setBoard(new CardHolder());
    }

    private void initPlayedBy() {
        setPlayedBy(new ArrayList<String>());
    }

    private void initKickCards() {
        setKickCards(new CardHolder());
    }

    private void initParticipantsHands() {
        for(AllFoursParticipant participant: getParticipants()){
            participant.setHand(new Hand());
        }
    }

    private void initParticipants(){
        setParticipants(new ArrayList<AllFoursParticipant>());
        setReadyParticipantIds(new ArrayList<String>());
    }

    private void initPack() {
        if(showAllDebug) Log.d(TAG, "Creating the pack");
        // The null check keeps the same pack object across hands and across loadGame calls.
        if(getPack() == null){
            setPack(getAllFoursEngine().createPack());
        }
    }

    private void initScore(){
        // Three slots so that score can be indexed by team number without an offset. Slot 0 is
        // never written after this.
        setScore(new int[3]);
        for(int i = 1; i < 3; i++){
            getScore()[i] = 0;
        }
    }

    private void initSeats(){
        // Five slots so seats 1–4 index directly. Every seat starts as EMPTY_SEAT, which
        // canChooseSeat and seatIsEmpty both count as free.
        setPlayerSeating(new String[5]);
        for(int i = 1; i < 5; i++){
            getPlayerSeating()[i] = CoreDefinitions.EMPTY_SEAT;
        }
    }

    @Override
    public void aiReady(String participantId) {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai ready ");
        // AI participants call back through these listener methods into the same action methods
        // the UI uses, so their moves go through the same state changes and listener calls.
        changeStatusToReady(participantId);
    }

    @Override
    public void aiChooseSeat(String participantId, int seat) {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai choosing seat "+seat);
        sit(participantId, seat);
    }

    @Override
    public void aiDeal() {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai dealing");
        dealCards();
    }

    @Override
    public void aiNotGiveOne() {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai not giving one");
        // Declining to give one is expressed by dealing. dealCards sees GAME_STATE_GIVE_ONE with
        // no choice made and records the refusal before dealing.
        dealCards();
    }

    @Override
    public void aiBeg() {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai begging");
        beg();
    }

    @Override
    public void aiGiveOne() {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai giving one");
        giveOne();
    }

    @Override
    public void aiPlayCard(String participantId, int cardIndex){
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai playing card");
        playCard(participantId, cardIndex);
    }

    @Override
    public void aiDealOver() {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai dealing over");
        dealOver();
    }

    @Override
    public void aiPassPack() {
        if(showAllDebug && showAllAi) Log.d(TAG, "Core has received ai passing the pack");
        passPack();
    }

    public void newGame(){
        if(showAllDebug) Log.d(TAG, "Starting a new game");
        // The local participant must already be set. It takes the turn before the pack is
        // prepared.
        setCurrentParticipantId(getMyParticipant().getParticipantId());
        newMatch();
    }

    public void loadGame(){
        if(showAllDebug) Log.d(TAG, "Loading a game");
        // Only a saved game paused in GAME_STATE_DEALING with no action recorded gets its pack
        // here. Any other saved state is left as it is.
        if(getGameState() == CoreDefinitions.GAME_STATE_DEALING &&
                getLastGameAction() == CoreDefinitions.GAME_ACTION_NONE){
            if(showAllDebug) Log.d(TAG, "resuming game from dealing state");
            initPack();
            if(showAllDebug) outputContentsOfSeats(participants, getPlayerSeating(),"LOAD_GAME");
        }
    }

    private void newMatch(){
        if(showAllDebug) Log.d(TAG, "starting a new match ");
        initPack();
    }

    /**
     * timeWaitCanDeal only counts down in GAME_STATE_DEALING and GAME_STATE_GIVE_ONE and may go
     * below zero. canDeal and
     * dealCards treat anything at or below zero as elapsed. After that, exactly one per-state
     * handler runs; unknown states do nothing.
     */
    public void update(long timeElapsed){
        // Example: with 300 left and a 500 tick, the value becomes -200. The next tick skips the
        // decrement because the value is no longer above zero.
        if(getTimeWaitCanDeal() > 0 &&
                (getGameState() == CoreDefinitions.GAME_STATE_DEALING
                || getGameState() == CoreDefinitions.GAME_STATE_GIVE_ONE)){
            if(showAllDebug && showAllTimeOutputs) Log.d(TAG, "CORE waiting ="+getTimeWaitCanDeal()+"  more to allowing dealing");
            setTimeWaitCanDeal(getTimeWaitCanDeal()-timeElapsed);
        }
        // The state is read after the countdown. A handler that changes the state only gets the
        // new state's handler on the next tick.
        switch (getGameState()){
            case CoreDefinitions.GAME_STATE_UNINITIATED:
                updateUninitiated(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_WAITING_ALL_READY:
                updateWaitingAllReady(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_CHOOSE_SEATS:
                updateChooseSeats(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_DEALING:
                updateDealing(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_BEG:
                updateBegging(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_GIVE_ONE:
                updateGiveOne(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_PLAY:
                updatePlaying(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_END_ROUND:
                updateEndRound(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_END_HAND:
                updateEndHand(timeElapsed);
                break;
            case CoreDefinitions.GAME_STATE_END_GAME:
                updateEndGame(timeElapsed);
                break;
        }
    }

    /**
     * Only game type GAME_TYPE_1VAI moves on to waiting for readiness.
     */
    private void updateUninitiated(long timeElapsed) {
        // The counter is decreased from 0, so it holds minus the time spent uninitiated.
        setTimeUninitiated(getTimeUninitiated()-timeElapsed);
        if(shouldChangeToGameStateWaitingAllReady()){
            changeGameState(CoreDefinitions.GAME_STATE_WAITING_ALL_READY);
        }
    }

    private void updateWaitingAllReady(long timeElapsed) {
        setTimeWaitingAllReady(getTimeWaitingAllReady() - timeElapsed);
        // Each AI gets the clock, the state and whether its id is already in the ready list. A
        // ready AI reaches changeStatusToReady through aiReady.
        for(AllFoursParticipant participant:getParticipants()){
            if(participant instanceof AllFoursAIParticipant){
                ((AllFoursAIParticipant)participant).updateWaitingReady(getTimeWaitingAllReady(), getGameState(),
                        isReady(participant));
            }
        }
        // The ready count is compared with numberOfPlayers. This transition does not set waitOnUI,
        // so seat choosing starts on the very next tick.
        if(allPlayersReady()){
            changeGameState(CoreDefinitions.GAME_STATE_CHOOSE_SEATS);
            getReadyListener().onAllPlayersReady();
        }
    }

    private void updateChooseSeats(long timeElapsed) {
        setTimeChoosingSeats(getTimeChoosingSeats() - timeElapsed);
        if(showAllDebug && showAllTimeOutputs)
            Log.d(TAG, "inSittingMethod="+inSittingMethod+" waitOnUI ="+waitOnUI+" elapsedTime="+timeElapsed);
        // Each AI gets whether it holds the turn, the free seats and whether it is already seated,
        // and it sits through aiChooseSeat. The turn follows the ready order.
        if(!inSittingMethod && !waitOnUI) {
            for (AllFoursParticipant participant : getParticipants()) {
                if (participant instanceof AllFoursAIParticipant) {
                    ((AllFoursAIParticipant) participant).updateChooseSeats(timeChoosingSeats, getGameState(),
                            isTurn(participant), getAvailableSeats(), isSeated(participant));
                }
            }
            // Seating ends when the number of filled seats equals numberOfPlayers. The dealer is
            // chosen before moveToNextParticipant, which in GAME_STATE_DEALING gives the turn to
            // that dealer.
            if(allPlayersInTeams()){
                if(showAllDebug) outputContentsOfSeats(getParticipants(), getPlayerSeating(), "CHOOSE_SEATS");
                changeGameState(CoreDefinitions.GAME_STATE_DEALING);
                determineAndUpdateNextParticipantToDeal();
                moveToNextParticipant();
                setWaitOnUI(true);
                getTeamChooseListener().onAllPlayersInTeams();
            }
        }
    }

    private void updateDealing(long timeElapsed)  {
        // timeDealing only grows, and it is handed to the AIs as their clock for this phase.
        timeDealing = timeDealing + timeElapsed;
        if(showAllDebug && showAllTimeOutputs)
            Log.d(TAG, "inDealingCardsMethod="+inDealingCardsMethod+" waitOnUI ="+waitOnUI+
                    "isHasBegunDealing="+isHasBegunDealing()+" elapsedTime="+timeElapsed);
        if(!inDealingCardsMethod && !waitOnUI) {
            // The AI gets whether a deal has begun, whether it is the dealer, whether the pack has
            // run out and the points kicked. These are the inputs for choosing among aiDeal,
            // aiPassPack and aiDealOver.
            for (AllFoursParticipant participant : getParticipants()) {
                if (participant instanceof AllFoursAIParticipant) {
                    ((AllFoursAIParticipant) participant).updateDealing(timeDealing, getGameState(),
                            isTurn(participant), isHasBegunDealing(), isParticipantTheDealer(participant),
                            isPackRunOut(), getNumberOfPointsKicked());
                }
            }
        }
        // A deal (GAME_ACTION_DEALT) is followed by exactly one kick. hasJustKickedACard stops a
        // second kick before the first is handled, and kickCard moves the last action to
        // GAME_ACTION_KICK_CARD or GAME_ACTION_ADD_POINTS_KICK.
        if(!inDealingCardsMethod && !waitOnUI &&
                getLastGameAction() == CoreDefinitions.GAME_ACTION_DEALT
                && !hasJustKickedACard){
            if(showAllDebug) Log.d(TAG, "DEAL: processing kick");
            kickCard();
        }
        // Runs on the tick after the kick, once the UI has cleared waitOnUI. hasBegunDealing is
        // cleared so that canDeal can allow another deal if determineIfToDealAgain asks for one.
        if(!inDealingCardsMethod && !waitOnUI && hasJustKickedACard){
            hasJustKickedACard = false;
            setHasBegunDealing(false);
            // Exactly one kicked card means this was the first deal of the hand. Two or more mean
            // a repeat deal, after the dealer refused to give one or after a repeated suit.
            if (isFirstKick()) {
                if(showAllDebug) Log.d(TAG, "DEAL: processing first deal");
                // The state changes first because determineAndUpdateNextParticipantToPlay and
                // moveToNextParticipant both branch on it. In GAME_STATE_BEG they pick the seat
                // right of the dealer.
                changeGameState(CoreDefinitions.GAME_STATE_BEG);
                // The beggar is the seat right of the dealer, the give-one choice goes to the
                // dealer, and the lead is set to the beggar's seat as well.
                determineAndUpdateNextParticipantToBeg();
                determineAndUpdateNextParticipantToGiveOne();
                determineAndUpdateNextParticipantToPlay();
                moveToNextParticipant();
                setWaitOnUI(true);
                getGamePlayListener().onWaitForBegDecision();
            } else {
                if(showAllDebug) Log.d(TAG, "have to go back " + getStateString(getGameState()));
                if(showAllDebug) Log.d(TAG, "should have kicked the same suit before...3rd + kick");
                // On a second or later kick, a repeated suit leads to another deal or a run-out,
                // and a new suit starts play.
                determineIfToDealAgain();
            }
            // Order matters here. TYPE_OF_CARD_NORMAL resets every card's weight, then
            // TYPE_OF_CARD_TRUMP re-weights only trump;
            // swapping the two calls would wipe the trump weighting. The trump suit is the suit of
            // the card just kicked.
            changeAllCardsInHandsWeight();
            changeTrumpCardsInHandsWeight();
        }
    }

    private void updateBegging(long timeElapsed) {
        // timeWaitCanBeg counts down only in this state, and canBeg needs it at or below zero.
        if(timeWaitCanBeg > 0){
            if(showAllDebug && showAllTimeOutputs) Log.d(TAG, "CORE waiting ="+timeWaitCanBeg+
                    "  more to allowing begging");
            timeWaitCanBeg = timeWaitCanBeg - timeElapsed;
        }
        // timeBegging only grows and is the AI's clock for this phase.
        timeBegging = timeBegging + timeElapsed;
        if(showAllDebug && showAllTimeOutputs)
            Log.d(TAG, "inBegMethod="+inBegMethod+" waitOnUI ="+waitOnUI+" elapsedTime="+timeElapsed);
        if(!inBegMethod && !waitOnUI) {
            // Besides the turn, each AI gets both team numbers, the score, trump, the kick cards
            // and whether the beg choice has been made.
            for (AllFoursParticipant participant : getParticipants()) {
                if (participant instanceof AllFoursAIParticipant) {
                    ((AllFoursAIParticipant) participant).updateBegging(timeBegging, getGameState(),
                            isTurn(participant), score, getTrumpSuit(),
                            getTeamOfPlayer(participant.getParticipantId()),
                            getOtherTeam(getTeamOfPlayer(participant.getParticipantId())),
                            isMadeBegChoice(), kickCards);
                }
            }
        }
        if(!inBegMethod && !waitOnUI && isMadeBegChoice()) {
            // Begging moves the turn to the dealer through GAME_STATE_GIVE_ONE, because
            // participantIdToGiveOne was set to the dealer at the first kick.
            if(isHasBegged()){
                if(showAllDebug ) Log.d(TAG, "BEG: processing player has begged");
                changeGameState(CoreDefinitions.GAME_STATE_GIVE_ONE);
                moveToNextParticipant();
                setWaitOnUI(true);
                getGamePlayListener().onWaitForGiveOneDecision();
            } else if(getBoard().getNumberOfCards() > 0){
                if(showAllDebug) Log.d(TAG, "BEG: processing not begged");
                changeGameState(CoreDefinitions.GAME_STATE_PLAY);
                determineAndUpdateNextParticipantToPlay();
                moveToNextParticipant();
                getGamePlayListener().onWaitForNextPlayer();
            }
        }
    }

    private void updateGiveOne(long timeElapsed) {
        // timeGiveOne only grows and is the AI's clock for this phase.
        timeGiveOne = timeGiveOne + timeElapsed;
        if(showAllDebug && showAllTimeOutputs)
            Log.d(TAG, "inGiveOneMethod="+inGiveOneMethod+"inDealingCardsMethod="+inDealingCardsMethod
                    +" waitOnUI ="+waitOnUI+" elapsedTime="+timeElapsed);
        // The dealing flag is checked as well as the give-one flag, because a refusal arrives
        // through dealCards while this state is open.
        if(!inGiveOneMethod && !inDealingCardsMethod && !waitOnUI) {
            for (AllFoursParticipant participant : getParticipants()) {
                if (participant instanceof AllFoursAIParticipant) {
                    ((AllFoursAIParticipant) participant).updateGiveOne(timeGiveOne, getGameState(),
                            isTurn(participant), participant.getHand(), score, getTrumpSuit(),
                            getTeamOfPlayer(participant), getOtherTeam(getTeamOfPlayer(participant)),
                            isMadeGiveOneChoice(), kickCards);
                }
            }
        }
        // Three outcomes follow once the dealer has chosen. Gave one leads to play. Declined with a
        // card just kicked leads to the deal-again check. Declined and dealt but not yet kicked
        // leads to a kick. hasJustKickedACard is tested before the GAME_ACTION_DEALT check so one
        // deal never yields two kicks.
        if(!inGiveOneMethod && !inDealingCardsMethod && !waitOnUI && isMadeGiveOneChoice()){
            // The point was already scored in giveOne. With the board empty, the lead stays with
            // the seat set at the first kick, right of the dealer.
            if(isGivenOne()){
                if(showAllDebug ) Log.d(TAG, "GIVE: processing give one");
                changeGameState(CoreDefinitions.GAME_STATE_PLAY);
                determineAndUpdateNextParticipantToPlay();
                moveToNextParticipant();
                getGamePlayListener().onWaitForNextPlayer();
            } else if(hasJustKickedACard){
                if(showAllDebug ) Log.d(TAG, "GIVE: processing not give one(2nd kick...determine if to deal again)");
                // Refusal trace: dealCards records the choice and sets GAME_ACTION_DEALT, the next
                // idle tick kicks through the last branch below, and the tick after that lands
                // here.
                hasJustKickedACard = false;
                setHasBegunDealing(false);
                determineIfToDealAgain();
                changeAllCardsInHandsWeight();
                changeTrumpCardsInHandsWeight();
            } else if(getLastGameAction() == CoreDefinitions.GAME_ACTION_DEALT
                    && !hasJustKickedACard) {
                if(showAllDebug ) Log.d(TAG, "GIVE: processing kick");
                kickCard();
            }
        }
    }

    private void updatePlaying(long timeElapsed) {
        // timePlaying only grows and is the AI's clock for card play.
        timePlaying = timePlaying + timeElapsed;
        if(showAllDebug && showAllTimeOutputs)
            Log.d(TAG, "inPlayMethod="+inPlayMethod+"timePlaying="+timePlaying+" waitOnUI ="+waitOnUI+" elapsedTime="+timeElapsed);
        // Each AI gets the board, whether it has played this trick, the seating, the kicks and
        // playedBy, which together let it judge the current trick.
        if(!inPlayMethod && !waitOnUI) {
            for (AllFoursParticipant participant : getParticipants()) {
                if (participant instanceof AllFoursAIParticipant) {
                    ((AllFoursAIParticipant) participant).updatePlayCard(timePlaying, getGameState(),
                            isTurn(participant), score, getTrumpSuit(), getTeamOfPlayer(participant),
                            getOtherTeam(getTeamOfPlayer(participant)), getBoard(), getHasPlayed(participant),
                            kickCards, playerSeating, numberOfPlayers, playedBy);
                }
            }
        }
        if(!inPlayMethod && !waitOnUI ){
            // Trick complete. The state moves to GAME_STATE_END_ROUND before choosing the next
            // player, because there determineAndUpdateNextParticipantToPlay picks the trick winner.
            // The board is cleared later, in updateEndRound, once readyForNextRound is set from
            // outside.
            if(everyoneHasPlayed()){
                if(showAllDebug ) Log.d(TAG, "everyone has played");
                // The trick goes to the lift of the team whose card weighs most. playedBy is
                // copied alongside so that scoring can trace each card to its player.
                copyBoardToLift();
                if(showAllDebug ) outputContentsOfCardHolder(board, "board");
                changeLastGameAction(CoreDefinitions.GAME_ACTION_END_ROUND);
                changeGameState(CoreDefinitions.GAME_STATE_END_ROUND);
                determineAndUpdateNextParticipantToPlay();
                moveToNextParticipant();
                setReadyForNextRound(false);
                // Hands go back to normal weights and then trump weights, which removes the
                // led-suit weighting that playCard gave the finished trick's suit.
                changeAllCardsInHandsWeight();
                changeTrumpCardsInHandsWeight();
                setWaitOnUI(true);
                getGamePlayListener().onRoundEnded();
            }else  if(playedBy.size() > 0){
                if (playedBy.get(playedBy.size() - 1).equals(currentParticipantId)) {
                    if(showAllDebug ) Log.d(TAG, "" + currentParticipantId + " has played");
                    determineAndUpdateNextParticipantToPlay();
                    moveToNextParticipant();
                    getGamePlayListener().onWaitForNextPlayer();
                }
            }
            // This can run in the same tick as the trick end above, so the state goes from
            // GAME_STATE_END_ROUND straight to GAME_STATE_END_HAND and the last trick is already in
            // a lift when points are distributed. lastDealer is set before the rotation so the next
            // dealer is not picked at random.
            if(getNumberOfCardsInHands() == 0){
                if(showAllDebug ) Log.d(TAG, "nobody has cards");
                changeGameState(CoreDefinitions.GAME_STATE_END_HAND);
                // Points are scored before the dealer rotates. If any addPoints call here gives a
                // team the win, the state becomes GAME_STATE_END_GAME, and nothing below changes
                // it back.
                distributePoints();
                setReadyForNextHand(false);
                changeLastGameAction(CoreDefinitions.GAME_ACTION_END_HAND);
                setLastDealer(getCurrentDealer());
                determineAndUpdateNextParticipantToDeal();
                // In GAME_STATE_END_HAND this leaves participantIdToPlay unchanged, and
                // moveToNextParticipant then gives the turn to the new dealer.
                determineAndUpdateNextParticipantToPlay();
                moveToNextParticipant();
                setWaitOnUI(true);
                getGamePlayListener().onHandEnded();
            }
        }
    }

    private void updateEndRound(long timeElapsed) {
        timeRoundEnded = timeRoundEnded + timeElapsed;
        if(showAllDebug && showAllTimeOutputs) Log.d(TAG, "timeRoundEnded="+timeRoundEnded);
        // Clearing the board and playedBy here, instead of at trick end, keeps the finished trick
        // visible until readyForNextRound is set. The trick winner already holds
        // participantIdToPlay, so play resumes with them.
        if( !waitOnUI && readyForNextRound && getGameState() == CoreDefinitions.GAME_STATE_END_ROUND){
            if(showAllDebug ) Log.d(TAG, "End of round");
            initBoard();
            initPlayedBy();
            changeGameState(CoreDefinitions.GAME_STATE_PLAY);
        }
        if(showAllDebug && showAllTimeOutputs) Log.d(TAG, "waitOnUI="+waitOnUI+" readyForNextRound"+readyForNextRound);
    }

    private void updateEndHand(long timeElapsed) {
        timeHandEnded = timeHandEnded + timeElapsed;
        // Hands are empty by now, so only kick and lift cards go back. They must return before
        // resetAfterHandVariables swaps in new empty holders, or those cards would never reach the
        // pack again.
        if(!waitOnUI &&  readyForNextHand && getGameState() == CoreDefinitions.GAME_STATE_END_HAND){
            if(showAllDebug) Log.d(TAG, "End of hand");
            putKickCardsBackInPack();
            putLiftCardsBackInPack();
            resetAfterHandVariables();
            // The dealer was already rotated when the hand ended, so the new currentDealer holds
            // the deal when this state resumes.
            changeGameState(CoreDefinitions.GAME_STATE_DEALING);
            setWaitOnUI(true);
            gamePlayListener.onReadyForNewHand();
        }
    }
    private void updateEndGame(long timeElapsed) {
        // Only the clock moves here; nothing in this class leaves GAME_STATE_END_GAME.
        timeGameEnded = timeGameEnded + timeElapsed;
    }

    public void changeStatusToReady(String participantId){
        if(showAllDebug ) Log.d(TAG, "CHANGING STATUS TO READY");
        // The list is created on first use. An id that is already present is added again, and
        // every entry counts toward the size check in allPlayersReady.
        if(getReadyParticipantIds() == null){
            setReadyParticipantIds(new ArrayList<String>());
        }
        getReadyParticipantIds().add(participantId);
        AllFoursParticipant participant = getParticipant(participantId);
        if(showAllDebug ) Log.d(TAG, "playerId="+participant.getPlayerId()+" participantId="+participant.getParticipantId()+ " name is"+
                participant.getDisplayName()+" is now ready");
        setWaitOnUI(true);
        getReadyListener().onReadyChanged();
    }

    /**
     * Does not check canChooseSeat, and seat must be 1–4. In GAME_STATE_CHOOSE_SEATS the turn then
     * passes to the next id in ready order.
     */
    public void sit(String participantId, int seat){
        // While this flag is true, updateChooseSeats does not prompt any AI to pick a seat.
        inSittingMethod = true;
        if(showAllDebug ) Log.d(TAG, "SITTING");
        // Any id already in the seat is overwritten. AI picks are limited to free seats only
        // because getAvailableSeats is what they are offered.
        getPlayerSeating()[seat] = participantId;
        if(showAllDebug ) Log.d(TAG, "" + participantId + " is seated in seat "+getSeatString(seat));
        moveToNextParticipant();
        setWaitOnUI(true);
        getTeamChooseListener().onPlayerSeated();
        inSittingMethod = false;
    }

    public void dealCards(){
        // Every kick restarts the deal wait, and it blocks repeat deals until it runs down. Before
        // the first kick of a hand there is no wait at all.
        if(timeWaitCanDeal > 0 && !isFirstDeal()) return;
        inDealingCardsMethod = true;
        int numberOfCardsToDeal;
        if(showAllDebug ) Log.d(TAG, "DEAL CARDS");
        numberOfCardsToDeal = getNumberOfCardsToDeal();
        if(showAllDebug ) Log.d(TAG, "Dealing "+ numberOfCardsToDeal+" cards.");
        // Dealing while the give-one choice is still open counts as the dealer's refusal. The
        // choice is recorded as not given, and updateGiveOne follows that into a kick.
        if(getGameState() == CoreDefinitions.GAME_STATE_GIVE_ONE && !isMadeGiveOneChoice()){
            if(showAllDebug ) Log.d(TAG, "getGameState()"+getGameState());
            if(showAllDebug ) Log.d(TAG, "we have decided not to give one");
            setMadeGiveOneChoice(true);
            setGivenOne(false);
        }
        setHasBegunDealing(true);
        // GAME_ACTION_DEALT is what the dealing and give-one handlers wait for before kicking.
        changeLastGameAction(CoreDefinitions.GAME_ACTION_DEALT);
        numberOfCardsToDeal = getNumberOfCardsToDeal();
        if(showAllDebug) Log.d(TAG, "dealing "+numberOfCardsToDeal+" cards to each player");
        // Even with nothing to deal, hasBegunDealing and GAME_ACTION_DEALT are already set, so a
        // kick still follows.
        if(numberOfCardsToDeal > 0){
            // Example: before any kick, each player gets NUMBER_OF_CARDS_FIRST_DEAL cards; after a
            // kick, NUMBER_OF_CARDS_OTHER_DEAL.
            dealCards(getNumberOfCardsToDeal());
            for(AllFoursParticipant participant:getParticipants()){
                // Only non-AI hands are sorted, by suit and then value. AI hands keep the order
                // the cards were dealt in.
                if(!(participant instanceof AllFoursAIParticipant)) {
                    participant.getHand().sortCards(Card.ChainedCardSuitNameValueNameComparator);
                }
            }
        }
        setWaitOnUI(true);
        getGamePlayListener().onDealt();
        inDealingCardsMethod = false;
    }

    public void beg() {
        // Same gate as in dealCards, but using the beg countdown that updateBegging runs down.
        if(timeWaitCanBeg > 0 && !isFirstDeal()) return;
        inBegMethod = true;
        if(showAllDebug ) Log.d(TAG, "BEG");
        // hasBegged sends updateBegging down the give-one path, and madeBegChoice tells it that a
        // choice exists at all.
        setHasBegged(true);
        setMadeBegChoice(true);
        changeLastGameAction(CoreDefinitions.GAME_ACTION_BEGGED);
        setWaitOnUI(true);
        getGamePlayListener().onBegged();
        inBegMethod = false;
    }

    /**
     * Giving one adds a point to the team opposing the dealer, and addPoints may end the game
     * here. The action goes through GAME_ACTION_GIVE_ONE to GAME_ACTION_ADD_POINTS_GIVE within this
     * call, so only the latter is seen afterwards.
     */
    public void giveOne(){
        inGiveOneMethod = true;
        if(showAllDebug ) Log.d(TAG, "GIVE ONE");
        this.givenOne = true;
        setMadeGiveOneChoice(true);
        if(showAllDebug ) Log.d(TAG, "we have decided to give one");
        changeLastGameAction(CoreDefinitions.GAME_ACTION_GIVE_ONE);
        // Example: with four players a dealer in seat 2 is team 2, so the point goes to team 1.
        addPoints(CoreDefinitions.POINTS_GIVE_ONE, getTeamOfOtherPlayer(getParticipant(currentDealer)));
        changeLastGameAction(CoreDefinitions.GAME_ACTION_ADD_POINTS_GIVE);
        setWaitOnUI(true);
        getGamePlayListener().onGiveOne();
        inGiveOneMethod = false;
    }

    public void playCard(String participantId, int cardIndex){
        inPlayMethod = true;
        if(showAllDebug ) Log.d(TAG, "PLAY CARD-"+participantId);
        waitOnUI = true;
        // A card played while the beg choice is still open marks the choice as made. Because
        // hasBegged stays false, updateBegging then treats it as standing.
        if(getGameState() == CoreDefinitions.GAME_STATE_BEG && !isMadeBegChoice()){
            setMadeBegChoice(true);
        }
        Hand hand = getParticipant(participantId).getHand();
        // cardIndex refers to the hand's current order, which shifts each time a card leaves it.
        Card card = hand.removeCard(cardIndex);
        getBoard().addCard(card);
        if(showAllDebug) outputContentsOfCardHolder(getBoard(), "PLAY_CARD_AFTER");
        // playedBy grows in step with the board, so index i of each always refers to the same
        // play.
        getPlayedBy().add(participantId);
        changeLastGameAction(CoreDefinitions.GAME_ACTION_PLAY_CARD);
        // On a non-trump lead, cards of the led suit in every hand and the lead on the board are
        // re-weighted with TYPE_OF_CARD_PLAYED.
        if(board.getNumberOfCards() == 1 && !card.getSuit().getName().equals(getTrumpSuit().getName())){  //a non-trump card was led
            changePlayedCardsInHandsWeight();
            changePlayedCardOnBoardWeight();
        }
        setWaitOnUI(true);
        getGamePlayListener().onCardPlayed();
        inPlayMethod = false;
    }

    public void passPack(){
        if(showAllDebug ) Log.d(TAG, "PASS PACK");
        // Recording lastDealer first makes the dealer rotate instead of being chosen at random.
        setLastDealer(getCurrentDealer());
        determineAndUpdateNextParticipantToDeal();
        determineAndUpdateNextParticipantToPlay();
        moveToNextParticipant();
        // Kick cards and hands go back before the reset replaces their holders. The lifts are not
        // returned here because the pack can only run out before the first trick of a hand is
        // played.
        putKickCardsBackInPack();
        putHandsBackInPack();
        resetAfterHandVariables();
        changeGameState(CoreDefinitions.GAME_STATE_DEALING);
        setWaitOnUI(true);
        getGamePlayListener().onPassingPack();
    }

    public void dealOver(){
        if(showAllDebug ) Log.d(TAG, "DEAL OVER");
        // The kick points are taken back from the dealer's team. Example: an ace and a six kicked
        // this hand remove POINTS_KICK_ACE plus POINTS_KICK_SIX. This has to run before
        // initKickCards empties the kick list.
        score[getTeamOfPlayer(getCurrentDealer())]-= getNumberOfPointsKicked();
        putKickCardsBackInPack();
        putHandsBackInPack();
        // Unlike passPack, neither the dealer nor the state changes, so the same dealer deals
        // again from a refilled pack. initHandChoices also clears packRunOut and restarts the beg
        // wait.
        initHandChoices();
        initKickCards();
        initParticipantsHands();
        setWaitOnUI(true);
        getGamePlayListener().onDealingOver();
    }

    public boolean isReady(AllFoursParticipant participant){
        for(int i = 0; i < getReadyParticipantIds().size(); i++){
            if(getReadyParticipantIds().get(i).equals(participant.getParticipantId())){
                return true;
            }
        }
        return false;
    }

    private boolean allPlayersReady(){
        // A count is compared with numberOfPlayers, not a set of distinct ids.
        return getReadyParticipantIds().size() == getNumberOfPlayers();
    }

    public boolean canChooseSeat(int seat){
        // With two players only seats 1 and 3 can be taken, which makes the pair team 1 (seat 1)
        // and team 2 (seat 3).
        if(getNumberOfPlayers() == 2 && (seat == 2 || seat == 4)) return false;
        return getPlayerSeating()[seat] == null || getPlayerSeating()[seat].equals(CoreDefinitions.EMPTY_SEAT);
    }

    private int getNumberOfSeatedPlayers(){
      int result = 0;
        // Counts seats holding anything other than null or EMPTY_SEAT.
        for(int i = 1; i < 5; i++){
            if(getPlayerSeating()[i] != null && !getPlayerSeating()[i].equals(CoreDefinitions.EMPTY_SEAT)){
                result++;
            }
        }
        return result;
    }

    public static int getSeatOfParticipant(AllFoursParticipant participant, String[] seats) {
        // Returns the first seat holding the id, or NO_SEAT when the participant is not seated.
        for(int i = 1; i < 5; i++){
            if(seats[i] != null && seats[i].equals(participant.getParticipantId())){
                return i;
            }
        }
        return CoreDefinitions.NO_SEAT;
    }

    public boolean isSeatedAt(int seat, AllFoursParticipant participant){
        for(int i = 1; i < 5; i++){
            if(getPlayerSeating()[i] != null && getPlayerSeating()[i].equals(participant.getParticipantId())){
                if(i == seat){
                    return true;
                }
            }
        }
        return false;
    }


    public boolean isSeated(AllFoursParticipant participant){
        for(int i = 1; i < 5; i++){
            if(getPlayerSeating()[i] != null && getPlayerSeating()[i].equals(participant.getParticipantId())){
                return true;
            }
        }
        return false;
    }

    public String getParticipantIdSeatedFromMyPointOfView(AllFoursParticipant participant, int seatFromMyPointOfView) {  //maps a seat as seen from the participant's position to the participant id seated there
        String[] seats = getPlayerSeating();
        // Seat k from my view is the seat k-1 places after mine, wrapping from 4 to 1. Example: me
        // in seat 3, view 2 gives seats[4] and view 4 gives seats[2]. View 1 is mapped only from
        // seat 1; from any other seat, or when unseated, the result is NO_PARTICIPANT.
        int seatOfParticipant = getSeatOfParticipant(participant,seats);
        if(seatOfParticipant == 2 && seatFromMyPointOfView == 2) return seats[3];
        if(seatOfParticipant ==2 && seatFromMyPointOfView == 3) return seats[4];
        if(seatOfParticipant ==2 && seatFromMyPointOfView == 4) return seats[1];
        if(seatOfParticipant ==3 && seatFromMyPointOfView == 2) return seats[4];
        if(seatOfParticipant ==3 && seatFromMyPointOfView == 3) return seats[1];
        if(seatOfParticipant ==3 && seatFromMyPointOfView == 4) return seats[2];
        if(seatOfParticipant ==4 && seatFromMyPointOfView == 2) return seats[1];
        if(seatOfParticipant ==4 && seatFromMyPointOfView == 3) return seats[2];
        if(seatOfParticipant ==4 && seatFromMyPointOfView == 4) return seats[3];
        if(seatOfParticipant ==1 && seatFromMyPointOfView == 2) return seats[2];
        if(seatOfParticipant ==1 && seatFromMyPointOfView == 3) return seats[3];
        if(seatOfParticipant ==1 && seatFromMyPointOfView == 4) return seats[4];
        if(seatOfParticipant ==1 && seatFromMyPointOfView == 1) return seats[1];
        return CoreDefinitions.NO_PARTICIPANT;
    }

    /**
     * Inverse of getParticipantIdSeatedFromMyPointOfView: me at seat 2 and them at seat 1 gives 4.
     * Either participant unseated gives NO_SEAT, unless both are unseated; then the two match and
     * 1 is returned.
     */
    public int getSeatOfParticipantFromMyPointOfView(AllFoursParticipant me, AllFoursParticipant participantLookedFor){
        String[] seats = getPlayerSeating();
        // Example: me in seat 3 and them in seat 1 gives 3, as (1 - 3 + 4) mod 4 + 1.
        int mySeat = getSeatOfParticipant(me, seats);
        int theirSeat = getSeatOfParticipant(participantLookedFor, seats);
        if(mySeat == 2 && 3 == theirSeat) return 2;
        if(mySeat ==2 && 4 == theirSeat) return 3;
        if(mySeat ==2 && 1 == theirSeat) return 4;
        if(mySeat ==3 && 4 == theirSeat) return 2;
        if(mySeat ==3 && 1 == theirSeat) return 3;
        if(mySeat ==3 && 2 == theirSeat) return 4;
        if(mySeat ==4 && 1 == theirSeat) return 2;
        if(mySeat ==4 && 2 == theirSeat) return 3;
        if(mySeat ==4 && 3 == theirSeat) return 4;
        if(mySeat ==1 && 2 == theirSeat) return 2;
        if(mySeat ==1 && 3 == theirSeat) return 3;
        if(mySeat ==1 && 4 == theirSeat) return 4;
        if(mySeat == theirSeat) return 1;
        return CoreDefinitions.NO_SEAT;
    }

    private ArrayList<Integer> getAvailableSeats(){
        ArrayList<Integer> list = new ArrayList<>();
        for(int i = 1; i < 5; i++){
            // Both canChooseSeat and seatIsEmpty must agree. With two players the list can only
            // ever hold seats 1 and 3.
            if(canChooseSeat(i) && seatIsEmpty(i)){
                list.add(i);
            }
        }
        return list;
    }

    private boolean seatIsEmpty(int i) {
        return getPlayerSeating()[i].equals(CoreDefinitions.EMPTY_SEAT);
    }

    private boolean allPlayersInTeams() {
        return getNumberOfPlayers() == getNumberOfSeatedPlayers();
    }

    private int getNumberOfCardsInHands(){
        int result = 0;
        // Counts every participant's hand, so a hand ends only when all of them are empty.
        for(int i = 0; i < participants.size(); i++){
            result = result + participants.get(i).getHand().getNumberOfCards();
        }
        return result;
    }

    private void dealCards(int numberOfCards) {
        // Each of the first numberOfPlayers participants in list order gets all of its cards in
        // one run, rather than one card per seat in turn. Every card is drawn at random from the
        // pack.
        for(int i = 0; i < getNumberOfPlayers(); i++){
            AllFoursParticipant participant = participants.get(i);
            for(int j = 0; j < numberOfCards;j++){
                Card card = takeCardFromDeck();
                dealCard(card, participant);
            }
            if(showAllDebug && showAllCards) outputContentsOfCardHolder(participant.getHand(), participant.getDisplayName());
        }
    }

    private Card takeCardFromDeck(){
        // randInt includes both ends, so with n cards any index from 0 to n-1 can be drawn.
        int cardIndex = randInt(0, getPack().getNumberOfCards()-1);
        return getPack().removeCard(cardIndex);
    }

    private void dealCard(Card card, AllFoursParticipant participant){
        // Matches by id and adds the card to the hand of each participant with that id.
        for(AllFoursParticipant originalParticipant:getParticipants()){
            if(originalParticipant.getParticipantId().equals(participant.getParticipantId())){
                originalParticipant.getHand().addCard(card);
            }
        }

    }

    private int getTotalNumberOfCardsJustDealtPerPlayer(){
        int result = 3;
        if(isFirstKick()) result = 6;
        return result;
    }

    private int getNumberOfCardsToDeal() {
        // Down to one card, nothing is dealt, so that last card stays in the pack for the kick.
        if (getPack().getNumberOfCards() == 1) return 0;
        if (getKickCards().getNumberOfCards() == 0) return CoreDefinitions.NUMBER_OF_CARDS_FIRST_DEAL;
        return CoreDefinitions.NUMBER_OF_CARDS_OTHER_DEAL;
    }

    public boolean isFirstKick() {
        // One kicked card marks the first kick of the hand, just as zero in isFirstDeal marks that
        // no card has been kicked yet.
        return getKickCards().getNumberOfCards() == 1;
    }

    private boolean isFirstDeal(){
        return getKickCards().getNumberOfCards() == 0;
    }

    public Card getLastCardKicked(){
        if(this.getKickCards().getNumberOfCards() == 0) return null;
        return this.getKickCards().getCards().get(this.getKickCards().getNumberOfCards()-1);
    }

    public boolean hasKickedACard(){
        return this.getKickCards() != null && this.getKickCards().getNumberOfCards() > 0;
    }

    public boolean hasKickedSameSuit(){
        // Needs at least two kicks. The suits of the last two kicked cards are compared by name.
        if(isFirstKick()) return false;
        Card lastCard = this.getKickCards().getCards().get(this.getKickCards().getNumberOfCards()-1);
        Card secondToLastCard =this.getKickCards().getCards().get(this.getKickCards().getNumberOfCards()-2);
        if(showAllDebug ) Log.d(TAG, "Current Card kicked" + lastCard.getSuit().getName() + lastCard.getValue().getName());
        if(showAllDebug ) Log.d(TAG, "Previous Card kicked" + secondToLastCard.getSuit().getName() + secondToLastCard.getValue().getName());
        if(showAllDebug && showAllCards) outputContentsOfCardHolder(this.kickCards, "has kicked same suit");
        return lastCard.getSuit().getName().equals(secondToLastCard.getSuit().getName());
    }

    /**
     * Kicks one card from the pack, and its suit becomes trump. Restarts the TIME_WAIT_CAN_DEAL
     * wait, so the dealer cannot deal again until it runs out. Ace, six and jack score 1, 2 and 3 for the
     * dealer's team, the same table getNumberOfPointsKicked uses.
     */
    private void kickCard() {
        Log.d(TAG, "KICK CARD");
        timeWaitCanDeal = CoreDefinitions.TIME_WAIT_CAN_DEAL;
        // Marks the kick as waiting to be handled by updateDealing or updateGiveOne, which clear
        // the flag once they act on it.
        hasJustKickedACard = true;
        Card card= takeCardFromDeck();
        if(getKickCards() == null ){
            setKickCards(new CardHolder());
        }
        this.getKickCards().addCard(card);
        // The action ends as GAME_ACTION_ADD_POINTS_KICK when the card scores, and as
        // GAME_ACTION_KICK_CARD otherwise.
        changeLastGameAction(CoreDefinitions.GAME_ACTION_KICK_CARD);
        if(card.getValue().getName().equals(CardValue.ACE)){
            changeLastGameAction(CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK);
            addPoints(CoreDefinitions.POINTS_KICK_ACE, getTeamOfPlayer(getCurrentDealer()));
        }
        if(card.getValue().getName().equals(CardValue.SIX)){
            changeLastGameAction(CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK);
            addPoints(CoreDefinitions.POINTS_KICK_SIX,getTeamOfPlayer(getCurrentDealer()));
        }
        if(card.getValue().getName().equals(CardValue.JACK)){
            changeLastGameAction(CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK);
            addPoints(CoreDefinitions.POINTS_KICK_JACK,getTeamOfPlayer(getCurrentDealer()));
        }
        if(showAllDebug ) Log.d(TAG, "Kicked "+card.getValue().getName()+card.getSuit().getName());
        // After every kick, repeat kicks included, setHasToldHand(false) is applied to the AI
        // participants on the local participant's team.
        for(AllFoursParticipant participant:getParticipants()){
            if(getTeamOfPlayer(getMyParticipant().getParticipantId()) == getTeamOfPlayer(participant.getParticipantId())){
                if(participant instanceof AllFoursAIParticipant){
                    ((AllFoursAIParticipant)participant).setHasToldHand(false);
                }
            }
        }
        setWaitOnUI(true);
        getGamePlayListener().onKicked();
    }

    private void putKickCardsBackInPack() {
        Log.d(TAG, "putKickCardsBackInPack");
        // The cards are copied into the pack, but kickCards is not emptied here. Callers replace
        // the kick list afterwards, and dealOver reads it before doing so.
        for(int i = 0; i <kickCards.getNumberOfCards();i++){
            pack.addCard(kickCards.getCards().get(i));
        }
    }



    private void putHandsBackInPack(){
        Log.d(TAG, "putHandsBackInPack");
        // Like the kick cards, the hands keep their cards until initParticipantsHands replaces
        // them.
        for(int j = 0; j < participants.size(); j++){
            Hand h = participants.get(j).getHand();
            for(int i = 0; i < h.getNumberOfCards(); i++){
                pack.addCard(h.getCards().get(i));
            }
        }
    }

    private void putLiftCardsBackInPack() {
        Log.d(TAG, "putLiftCardsBackInPack");
        // Only teams 1 and 2 are visited; lift[0] is never created.
        for(int j = 1; j < 3; j++){
            ArrayList<Card> holder = lift[j].getCards();
            for(int i = 0; i < holder.size(); i++){
                pack.addCard(holder.get(i));
            }
        }
    }

    private boolean everyoneHasPlayed(){
        // A trick is complete when the board holds one card per player.
        return getBoard().getNumberOfCards() == getNumberOfPlayers();
    }

    private void copyBoardToLift() {
        // The winner is simply the heaviest card. Trump and led-suit weighting are already stored
        // in the card values, so no suit rule is applied here.
        int teamOfWinningCard = getTeamOfPlayer(playedBy.get(getIndexOfWinningCard(getBoard())));
        if(lift[teamOfWinningCard] == null){
            lift[teamOfWinningCard] = new CardHolder();
        }
        for(int i = 0; i < board.getNumberOfCards(); i++){
            lift[teamOfWinningCard].addCard(board.getCards().get(i));
        }
        for(int i = 0; i < board.getNumberOfCards(); i++){
            // Ids are appended in the same order as the cards above, which keeps lift and
            // playedByLift aligned index for index.
            getPlayedByLift().get(teamOfWinningCard).add(playedBy.get(i));
        }
    }

    public boolean isBoardEmpty() {
        return board.getNumberOfCards() == 0;
    }


    public Card getLastCardOnBoardPlayedBy(AllFoursParticipant participant) {
        ArrayList<String> participantIds = getPlayedBy();
        Card card = null;
        // The last match is kept. With one card per player in a trick, that is the only match.
        for(int i = 0; i < participantIds.size(); i++){
            String id = participantIds.get(i);
            if(id.equals(participant.getParticipantId())){
                card = getBoard().getCards().get(i);
            }
        }
        return card;
    }

    private void changeAllCardsInHandsWeight() {
        if(showAllDebug && showAllWeights) Log.d(TAG, "Changing all cards in hands weight");
        for(AllFoursParticipant participant:getParticipants()){
            // Every card in every hand goes back to its normal weight before trump is applied
            // again.
            changeCardsWeight(CoreDefinitions.TYPE_OF_CARD_NORMAL, participant.getHand());
        }
    }

    private void changeTrumpCardsInHandsWeight() {
        if(showAllDebug && showAllWeights) Log.d(TAG, "Changing all trump cards in hands weight suit="+getTrumpSuit().getName());
        for(AllFoursParticipant participant:getParticipants()){
            // Trump is the suit of the last kick, so a repeat kick of a new suit re-weights that
            // new suit.
            changeCardsWeightOfAParticularSuit(CoreDefinitions.TYPE_OF_CARD_TRUMP,participant.getHand(), getTrumpSuit());
        }
    }

    private void changePlayedCardsInHandsWeight(){
        if(showAllDebug && showAllWeights) Log.d(TAG, "Changing all played cards in hands " +
                "weight suit="+board.getCards().get(0).getSuit().getName());
        for(AllFoursParticipant participant:getParticipants()){
            // The led suit is the suit of the first card on the board.
            changeCardsWeightOfAParticularSuit(CoreDefinitions.TYPE_OF_CARD_PLAYED,participant.getHand(), board.getCards().get(0).getSuit());
        }
    }

    private void changePlayedCardOnBoardWeight() {
        if(showAllDebug && showAllWeights) Log.d(TAG, "Changing card on board weight suit="+board.getCards().get(0).getSuit().getName());
        // The led card on the board gets the same led-suit weighting as the matching cards in the
        // hands, so the followers are compared with it on one scale.
        changeCardsWeightOfAParticularSuit(CoreDefinitions.TYPE_OF_CARD_PLAYED, board, board.getCards().get(0).getSuit());
    }

    /**
     * typeOfCard picks the engine method: plain, trump or led suit. Only cards of
     * suitToChange are touched, and setValue replaces each card's value.
     */
    private void changeCardsWeightOfAParticularSuit(int typeOfCard,CardHolder cardHolder, Suit suitToChange) {
        if(showAllDebug && showAllWeights) outputContentsOfCardHolder(cardHolder, "Weight_changed_before");
        for(int i = 0; i < cardHolder.getCards().size(); i++){
            Card card = cardHolder.getCards().get(i);
            CardValue cardValue = card.getValue();
            // All three branches match on the suit name, and only the one for typeOfCard acts. The
            // engine returns a new CardValue that replaces the card's value.
            if(typeOfCard == CoreDefinitions.TYPE_OF_CARD_NORMAL && card.getSuit().getName().equals(suitToChange.getName())){
                card.setValue(this.allFoursEngine.resetCardWeight(cardValue));
            }
            if(typeOfCard == CoreDefinitions.TYPE_OF_CARD_TRUMP && card.getSuit().getName().equals(suitToChange.getName())){
                card.setValue(this.allFoursEngine.resetTrumpCardWeight(cardValue));
            }
            if(typeOfCard == CoreDefinitions.TYPE_OF_CARD_PLAYED && card.getSuit().getName().equals(suitToChange.getName())){
                card.setValue(this.allFoursEngine.resetPlayedCardWeight(cardValue));
            }
        }
        if(showAllDebug && showAllWeights) outputContentsOfCardHolder(cardHolder, "Weight_changed_after");
    }

    private void changeCardsWeight(int typeOfCard, CardHolder cardHolder) {
        if(showAllDebug && showAllWeights) outputContentsOfCardHolder(cardHolder, "Weight_changed_before");
        // Same mapping as changeCardsWeightOfAParticularSuit, but it applies to every card
        // whatever its suit.
        for(int i = 0; i < cardHolder.getCards().size(); i++){
            Card card = cardHolder.getCards().get(i);
            CardValue cardValue = card.getValue();
            if(typeOfCard == CoreDefinitions.TYPE_OF_CARD_NORMAL){
                card.setValue(this.allFoursEngine.resetCardWeight(cardValue));
            }
            if(typeOfCard == CoreDefinitions.TYPE_OF_CARD_TRUMP){
                card.setValue(this.allFoursEngine.resetTrumpCardWeight(cardValue));
            }
            if(typeOfCard == CoreDefinitions.TYPE_OF_CARD_PLAYED){
                card.setValue(this.allFoursEngine.resetPlayedCardWeight(cardValue));
            }
        }
        if(showAllDebug && showAllWeights) outputContentsOfCardHolder(cardHolder, "Weight_changed_after");
    }


    private void determineAndUpdateNextParticipantToDeal(){
        // An empty lastDealer means that no hand has ended and the pack has not been passed, so
        // the first dealer is chosen at random.
        if(getLastDealer() == null || getLastDealer().equals("")) {
            int seat;
            // Example: with two seated, the random pick is 1 or 2, and a 2 is moved to seat 3,
            // giving seat 1 or seat 3 with even chance.
            if (getNumberOfSeatedPlayers() == 4) {
                 seat = AllFoursCore.randInt(1, getNumberOfSeatedPlayers());
            } else {
                seat = AllFoursCore.randInt(1, 2);
                if(seat == 2) seat++;
            }
            setCurrentDealer(getPlayerSeating()[seat]);
        }else{
            // Rotation starts from currentDealer. Two players alternate between seats 1 and 3, and
            // four players move one seat up, with seat 4 wrapping to 1.
            if(getNumberOfSeatedPlayers() == 2){
                int seat = 3;
                if(getSeatOfParticipant(getParticipant(getCurrentDealer()), getPlayerSeating()) == 3){
                    seat = 1;
                }
                setCurrentDealer(getPlayerSeating()[seat]);
            } else{
                int seat = 1+ getSeatOfParticipant(getParticipant(getCurrentDealer()), getPlayerSeating());
                if(seat == 5) seat = 1;
                setCurrentDealer(getPlayerSeating()[seat]);
            }
        }
    }


    private void determineAndUpdateNextParticipantToBeg(){
        // The seat after the dealer. Example: a dealer in seat 4 of four gives seat 1.
        int nextParticipantToBegSeat = getSeatOfParticipantToTheRightOf(getParticipant(getCurrentDealer()));
        String participantId = playerSeating[nextParticipantToBegSeat];
        setParticipantIdToBeg(participantId);
    }

    private void determineAndUpdateNextParticipantToGiveOne(){
        // The dealer is the one asked whether to give one.
        String participantId = currentDealer;
        this.participantIdToGiveOne= participantId;
    }

    /**
     * In GAME_STATE_DEALING and GAME_STATE_BEG the seat right of the dealer leads. In
     * GAME_STATE_PLAY the turn moves one seat only while a trick is partly played. In
     * GAME_STATE_END_ROUND the winner of the trick leads. Other states leave
     * participantIdToPlay as it is.
     */
    private void determineAndUpdateNextParticipantToPlay(){
        if(gameState == CoreDefinitions.GAME_STATE_DEALING){
            int nextParticipantToPlay = getSeatOfParticipantToTheRightOf(getParticipant(getCurrentDealer()));
            this.participantIdToPlay = playerSeating[nextParticipantToPlay];
        }
        if(gameState == CoreDefinitions.GAME_STATE_BEG){
            int nextParticipantToPlay = getSeatOfParticipantToTheRightOf(getParticipant(getCurrentDealer()));
            this.participantIdToPlay = playerSeating[nextParticipantToPlay];
        }
        if(gameState == CoreDefinitions.GAME_STATE_PLAY &&
                board.getNumberOfCards() > 0
                && board.getNumberOfCards() < getNumberOfPlayers()){
            // Example: the board holds 2 of 4 cards and seat 2 was to play, so seat 3 plays next.
            int nextParticipantToPlay = getSeatOfParticipantToTheRightOf(getParticipant(getParticipantIdToPlay()));
            this.participantIdToPlay = playerSeating[nextParticipantToPlay];
        }
        if(gameState == CoreDefinitions.GAME_STATE_END_ROUND){
            // Equal weights keep the earlier card, so the first of equally weighted cards takes
            // the trick.
            int winningCardIndex = getIndexOfWinningCard(getBoard());
            this.participantIdToPlay = playedBy.get(winningCardIndex);
            if(showAllDebug) Log.d(TAG, "participantIdToPlay:"+this.participantIdToPlay+" " +
                    "won with "+getBoard().getCards().get(winningCardIndex).getSuit().getName()+
                    " "+getBoard().getCards().get(winningCardIndex).getValue().getName());
        }
        if (showAllDebug) Log.d(TAG, "participantIdToPlay:"+this.participantIdToPlay);
    }

    /**
     * A repeated suit with the pack empty sets packRunOut, and the dealer must pass the pack or
     * deal over. With cards left it returns to GAME_STATE_DEALING for another deal of 3
     * each.
     */
    private void determineIfToDealAgain() {
        if(showAllDebug) Log.d(TAG, "DETERMINE IF TO DEAL AGAIN");
        if(hasKickedSameSuit()) {
            if(showAllDebug) Log.d(TAG, "kicked the same suit");
            if(getPack().getNumberOfCards() == 0){
                if(showAllDebug) Log.d(TAG, "Pack run out");
                packRunOut = true;
                setWaitOnUI(true);
                getGamePlayListener().onPackRunOut();
            }else {
                // Back to dealing with the same dealer. Once the deal wait runs out, dealCards
                // sees one or more kicks and deals NUMBER_OF_CARDS_OTHER_DEAL to each player.
                changeGameState(CoreDefinitions.GAME_STATE_DEALING);
                setWaitOnUI(true);
                getGamePlayListener().onWaitForDealAgain();
            }
        }else{
            if(showAllDebug) Log.d(TAG, "kicked a different suit");
            changeGameState(CoreDefinitions.GAME_STATE_PLAY);
            // The board is empty here, so in GAME_STATE_PLAY this call changes nothing. The lead
            // stays with the player set during begging, the one to the right of the dealer.
            determineAndUpdateNextParticipantToPlay();
            moveToNextParticipant();
            setWaitOnUI(true);
            getGamePlayListener().onWaitForNextPlayer();
        }
    }

    private boolean hasWinningTeam(){

        if(score[1] >= CoreDefinitions.NUMBER_TO_WIN){
            return true;
        }
        if(score[2] >= CoreDefinitions.NUMBER_TO_WIN){
            return true;
        }
        return false;
    }

    /**
     * Returns NO_TEAM when no team has NUMBER_TO_WIN. Team 1 is checked first.
     */
    public int getWinningTeam(){
        if(score[1] >= CoreDefinitions.NUMBER_TO_WIN){
            return 1;
        }
        if(score[2] >= CoreDefinitions.NUMBER_TO_WIN){
            return 2;
        }
        return CoreDefinitions.NO_TEAM;
    }

    public int getTeamWithHigh(){
        // getParticipantIdWithHigh gives NO_PARTICIPANT when no trump has been won, and
        // getTeamOfPlayer maps that id to NO_TEAM.
        return getTeamOfPlayer(getParticipantIdWithHigh());
    }

    public int getTeamWithLow(){
        return getTeamOfPlayer(getParticipantIdWithLow());
    }

    public int getTeamWithJack(){
        // A hung jack takes scoring away from this method, which then returns NO_TEAM and leaves
        // the jack to getTeamWithHangJack.
        if(!getParticipantIdWithHangJack().equals(CoreDefinitions.NO_PARTICIPANT)){
            return CoreDefinitions.NO_TEAM;
        }
        return getTeamOfPlayer(getParticipantIdWithJack());
    }


    public int getTeamWithHangJack(){
        return getTeamOfPlayer(getParticipantIdWithHangJack());
    }


    public int getTeamWithGame(){
        // Game compares the total card values in each lift. Example: totals 12 and 9 give team 1,
        // and totals 0 and 0 give NO_TEAM.
        if(getGameValue(1) == getGameValue(2) &&
                getGameValue(1) == 0) return CoreDefinitions.NO_TEAM;
        if(getGameValue(1) > getGameValue(2)){
            return 1;
        }else{
            return 2;
        }
    }

    /**
     * Returns {index, team} of the last card matching name in suit, or {NO_POSITION, NO_TEAM}.
     */
    private int[] findPositionForNameInTrump(ArrayList<Card> cardList, int team, String name, Suit suit) {
        int[] array = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM};
        // The loop runs to the end, so the last matching card is the one kept.
        for(int i = 0; i < cardList.size(); i++){
            if(cardList.get(i).getValue().getName().equals(name)
                    && cardList.get(i).getSuit().getName().equals(suit.getName())){
                array[0]  = i;
                array[1] = team;
            }
        }
        return array;
    }

    /**
     * Returns {index, team, weight} for the heaviest card of the suit, keeping the first of
     * equals; {NO_POSITION, NO_TEAM, -2} when there is none.
     */
    private int[] findPositionForHighestWeightInTrump(ArrayList<Card> cardList, int team, Suit suit) {
        // The third slot carries the weight, so getIndexOfHighAndTeam can compare the two lifts. A
        // strict greater-than keeps the first of equal weights.
        int[] array = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM, -2};
        int highestWeight = -10000;
        for(int i = 0; i < cardList.size(); i++){
            if(cardList.get(i).getValue().getWeight() > highestWeight
                    && cardList.get(i).getSuit().getName().equals(suit.getName())){
                highestWeight = cardList.get(i).getValue().getWeight();
                array[0]  = i;
                array[1] = team;
                array[2] = highestWeight;
            }
        }
        return array;
    }

    private int[] findPositionForLowestWeightInTrump(ArrayList<Card> cardList, int team, Suit suit) {
        int[] array = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM, -2};
        int lowestWeight = 10000;
        // A strict less-than keeps the first of equal weights; the third slot carries the lowest
        // weight found.
        for(int i = 0; i < cardList.size(); i++){
            if(cardList.get(i).getValue().getWeight() < lowestWeight
                    && cardList.get(i).getSuit().getName().equals(suit.getName())){
                lowestWeight = cardList.get(i).getValue().getWeight();
                array[0]  = i;
                array[1] = team;
                array[2] = lowestWeight;
            }
        }
        return array;
    }

    /**
     * Finds a hung jack, meaning the trump jack's trick was won by the other team. The jack lands
     * in the lift of whichever team won its trick, so result[1] is the winning team, and the
     * trick's heaviest card gives the winner through playedByLift. Returns {NO_POSITION, NO_TEAM}
     * when there is no jack or the jack's own team won that trick. Otherwise it returns the index
     * of the winning card and the team.
     */
    private int[] getIndexOfHangJackAndTeam(){
        int[] arrayToReturn = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM};
        int[] result = getIndexOfJackAndTeam();
        int team = result[1];
        int jackFromThisTeamIndex = result[0];
        if(jackFromThisTeamIndex == CoreDefinitions.NO_POSITION){
            return arrayToReturn;
        }
        int numberOfPlayers = getNumberOfPlayers();
        // Tricks sit in the lift in blocks of numberOfPlayers, so integer division finds the
        // jack's trick. Example: the jack at index 6 with four players gives start 4 and end 8, so
        // cards 4 to 7.
        int startIndex = jackFromThisTeamIndex/numberOfPlayers * numberOfPlayers;
        int endIndex = startIndex + numberOfPlayers;
        // find the card that won the trick the jack was played in
        int indexOfHangJack = startIndex;
        // The heaviest card in that block won the trick. Equal weights keep the earlier card.
        for (int i = startIndex + 1; i < endIndex; i++) {
            if (lift[team].getCards().get(i).getValue().getWeight() >
                    lift[team].getCards().get(indexOfHangJack).getValue().getWeight()) {
                indexOfHangJack = i;
            }
        }
        // The teams of the trick's winner and of the jack's player are compared. The same team
        // means the jack was not hung.
        if(getTeamOfPlayer(getPlayedByLift().get(team).get(indexOfHangJack)) ==
                getTeamOfPlayer(getPlayedByLift().get(team).get(jackFromThisTeamIndex))) {
            return arrayToReturn;
        } else{
            result[0] = indexOfHangJack;
            return result;
        }
    }

    private int[] getIndexOfJackAndTeam(){
        int[] result = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM};
        String name = CardValue.JACK;
        // Team 1's lift is searched first, and the first hit is returned.
        result = findPositionForNameInTrump(lift[1].getCards(), 1, name, getTrumpSuit());
        if(result[1] != CoreDefinitions.NO_TEAM) return result;
        result = findPositionForNameInTrump(lift[2].getCards(), 2, name, getTrumpSuit());
        if(result[1] != CoreDefinitions.NO_TEAM) return result;
        return new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM};
    }

    private int[] getIndexOfHighAndTeam(){
        int[] result1;
        int[] result2;
        int[] result = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM, -2};
        // The heaviest trump of each lift is found, and the heavier of the two wins. When only one
        // lift holds trump, its result is returned as it stands.
        result1 = findPositionForHighestWeightInTrump(lift[1].getCards(), 1, getTrumpSuit());
        result2 = findPositionForHighestWeightInTrump(lift[2].getCards(), 2,getTrumpSuit());
        if(result1[1] == CoreDefinitions.NO_TEAM && result2[1] == CoreDefinitions.NO_TEAM){
            return result;
        }
        if(result1[1] == CoreDefinitions.NO_TEAM){
            return result2;
        }
        if(result2[1] == CoreDefinitions.NO_TEAM){
            return result1;
        }
        // Equal weights fall through to team 2's result.
        if(result1[2] > result2[2]){
            return result1;
        }else{
            return result2;
        }
    }

    private int[] getIndexOfLowAndTeam(){
        int[] result1;
        int[] result2;
        int[] result = new int[]{CoreDefinitions.NO_POSITION, CoreDefinitions.NO_TEAM, 1000};
        // The lightest trump in each lift is compared the same way. Equal weights also go to team
        // 2's result.
        result1 = findPositionForLowestWeightInTrump(lift[1].getCards(), 1, getTrumpSuit());
        result2 = findPositionForLowestWeightInTrump(lift[2].getCards(), 2, getTrumpSuit());
        if(result1[1] == CoreDefinitions.NO_TEAM && result2[1] == CoreDefinitions.NO_TEAM){
            return result;
        }
        if(result1[1] == CoreDefinitions.NO_TEAM){
            return result2;
        }
        if(result2[1] == CoreDefinitions.NO_TEAM){
            return result1;
        }
        if(result1[2] < result2[2]){
            return result1;
        }else{
            return result2;
        }
    }

    private int getIndexOfWinningCard(CardHolder cardHolder) {
        int indexOfWinningCard = 0;
        // A pure weight comparison starting from the first card, so equal weights keep the earlier
        // card.
        for(int i = 1; i < cardHolder.getNumberOfCards();i++){
            if(cardHolder.getCards().get(i).getValue().getWeight() > cardHolder.getCards().get(indexOfWinningCard).getValue().getWeight()){
                indexOfWinningCard = i;
            }
        }

        if(showAllDebug) Log.d(TAG, "Winning card is:"+
                cardHolder.getCards().get(indexOfWinningCard).getValue().getName()
                +cardHolder.getCards().get(indexOfWinningCard).getSuit().getName());

        return indexOfWinningCard;
    }

    public String getParticipantIdWithLow(){
        // With no cards won and none on the board, there is nothing to search.
        if(lift[1].getNumberOfCards() == 0
                && lift[2].getNumberOfCards() == 0 && board.getNumberOfCards() == 0){
            return CoreDefinitions.NO_PARTICIPANT;
        }
        int[] result = getIndexOfLowAndTeam();
        int index = result[0];
        int team = result[1];
        if(index == CoreDefinitions.NO_POSITION) return CoreDefinitions.NO_PARTICIPANT;
        // index is a position in the team's lift, and playedByLift turns it into the id of the
        // player who played that card.
        return getPlayedByLift().get(team).get(index);
    }

    public String getParticipantIdWithHigh(){
        if(lift[1].getNumberOfCards() == 0
                && lift[2].getNumberOfCards() == 0 && board.getNumberOfCards() == 0){
            return CoreDefinitions.NO_PARTICIPANT;
        }
        int[] result = getIndexOfHighAndTeam();
        int index = result[0];
        int team = result[1];
        if(index == CoreDefinitions.NO_POSITION) return CoreDefinitions.NO_PARTICIPANT;
        return getPlayedByLift().get(team).get(index);
    }

    public String getParticipantIdWithJack(){
        if(lift[1].getNumberOfCards() == 0
                && lift[2].getNumberOfCards() == 0 && board.getNumberOfCards() == 0){
            return CoreDefinitions.NO_PARTICIPANT;
        }
        int[] result = getIndexOfJackAndTeam();
        int team = result[1];
        int index = result[0];
        if(index == CoreDefinitions.NO_POSITION) return CoreDefinitions.NO_PARTICIPANT;
        return getPlayedByLift().get(team).get(index);
    }

    public String getParticipantIdWithHangJack(){
        if(lift[1].getNumberOfCards() == 0
                && lift[2].getNumberOfCards() == 0 && board.getNumberOfCards() == 0){
            return CoreDefinitions.NO_PARTICIPANT;
        }
        int[] result = getIndexOfHangJackAndTeam();
        int team = result[1];
        int index = result[0];
        if(index == CoreDefinitions.NO_POSITION) return CoreDefinitions.NO_PARTICIPANT;
        // For a hung jack this is the player whose card won the jack's trick, not the player of
        // the jack.
        return getPlayedByLift().get(team).get(index);
    }

    public Card getCardThatWonLastRound() {
        // The board must still hold the trick. updateEndRound clears it later.
        int indexOfWinningCard = getIndexOfWinningCard(getBoard());
        return getBoard().getCards().get(indexOfWinningCard);
    }

    private int getNumberOfPointsKicked(){
        int result = 0;
        // Sums over every kick of the hand. Example: a six and then a jack give POINTS_KICK_SIX
        // plus POINTS_KICK_JACK.
        for(int i = 0; i < kickCards.getNumberOfCards();i++){
            String value = kickCards.getCards().get(i).getValue().getName();
            if(value.equals(CardValue.ACE)){
                result += CoreDefinitions.POINTS_KICK_ACE;
            }
            if(value.equals(CardValue.SIX)){
                result += CoreDefinitions.POINTS_KICK_SIX;
            }
            if(value.equals(CardValue.JACK)){
                result += CoreDefinitions.POINTS_KICK_JACK;
            }
        }
        return result;
    }

    private void distributePoints() {
        // The order sets precedence near the end of a game. addPoints stops adding once a team
        // reaches NUMBER_TO_WIN, so high counts before low, jack and game.
        if(getTeamWithHigh() != CoreDefinitions.NO_TEAM){
            addPoints(CoreDefinitions.POINTS_HIGH, getTeamWithHigh());
        }
        if(getTeamWithLow() != CoreDefinitions.NO_TEAM) {
            addPoints(CoreDefinitions.POINTS_LOW, getTeamWithLow());
        }
        // Hang jack and jack exclude each other. A hung jack scores POINTS_HANG_JACK for the team
        // that won it, and the plain jack branch is skipped.
        if(getTeamWithHangJack() != CoreDefinitions.NO_TEAM) {
            addPoints(CoreDefinitions.POINTS_HANG_JACK, getTeamWithHangJack());
        } else if(getTeamWithJack() != CoreDefinitions.NO_TEAM){
            addPoints(CoreDefinitions.POINTS_JACK, getTeamWithJack());
        }
        if(getTeamWithGame() != CoreDefinitions.NO_TEAM) {
            addPoints(CoreDefinitions.POINTS_GAME, getTeamWithGame());
        }
    }

    private void addPoints(int point, int team){
        // Points are added only while no team has won. After that, every call moves to
        // GAME_STATE_END_GAME and calls onGameOver, even when it added nothing.
        if(!hasWinningTeam()){
            score[team] = score[team] + point;
        }
        if(hasWinningTeam()){
            changeGameState(CoreDefinitions.GAME_STATE_END_GAME);
            getGamePlayListener().onGameOver();
        }
    }

    /**
     * Returns a STATUS_ code: not my turn, may play, already played this trick, must follow the led
     * suit, may not under-trump, or STATUS_ERROR_CANT_STAND_NO_TRUMP, see below. The turn check
     * uses myParticipantId, not the participantId argument.
     */
    public int canPlayCard(String participantId, int cardIndex){
        if(!participantIdToPlay.equals(myParticipantId)){
            return CoreDefinitions.STATUS_NOT_TURN;
        }
        // This returns early, so in this state the player to play passes without the suit checks,
        // which would otherwise read the previous trick still on the board.
        if(gameState == CoreDefinitions.GAME_STATE_END_ROUND){
            if(participantIdToPlay.equals(myParticipantId)){
                return CoreDefinitions.STATUS_CAN_PLAY;
            }
        }
        AllFoursParticipant participant = getParticipant(participantId);
        Hand hand = participant.getHand();
        Card card = hand.getCards().get(cardIndex);
        // STATUS_ERROR_CANT_STAND_NO_TRUMP means the begging player, leading in GAME_STATE_BEG,
        // holds no trump at all.
        if(board.getNumberOfCards() == 0
                && !hasSuitInCardHolder(hand, getTrumpSuit()) &&
                gameState == CoreDefinitions.GAME_STATE_BEG && participantIdToBeg.equals(participantId)){
            return CoreDefinitions.STATUS_ERROR_CANT_STAND_NO_TRUMP;
        }
        // A second card from the same player in one trick is refused.
        for(int i = 0; i < playedBy.size(); i++){
            if(playedBy.get(i).equals(participantId)){
                return CoreDefinitions.STATUS_ERROR_PLAYED_ALREADY;
            }
        }
        // Leading to an empty board is allowed once the earlier checks pass.
        if(board.getNumberOfCards() == 0){
            return CoreDefinitions.STATUS_CAN_PLAY;
        }
        Card firstCard = board.getCards().get(0);
        Suit firstSuit = firstCard.getSuit();
        // Following the led suit is always allowed.
        if(firstSuit.getName().equals(card.getSuit().getName())){
            return CoreDefinitions.STATUS_CAN_PLAY;
        }
        if(!card.getSuit().getName().equals(firstSuit.getName())){
            // Holding the led suit refuses an off-suit card unless that card is of the trump suit.
            if(hand.hasSuit(firstSuit)){
                if(getTrumpSuit() != card.getSuit()) {
                    return CoreDefinitions.STATUS_ERROR_HAS_SUIT;
                }
            }
            // Under-trumping is refused: a trump lower than the highest trump on the board cannot
            // be played while the hand holds any non-trump card. On a non-trump lead, a trump of
            // weight 5 against a board trump of weight 8 is refused unless the hand is all trump.
            if(getTrumpSuit().getName().equals(card.getSuit().getName())
                    && !downToTrump(hand,getTrumpSuit())
                    && hasSuitInCardHolder(hand, getTrumpSuit())
                    && hasSuitInCardHolder(board,getTrumpSuit())
                    && card.getValue().getWeight() < board.getCards().get(indexOfHighestWeightCardInSuitInCardHolder(board, getTrumpSuit())).getValue().getWeight()
                    ){
                return CoreDefinitions.STATUS_ERROR_CANNOT_UNDER_TRUMP;
            }
        }
        return CoreDefinitions.STATUS_CAN_PLAY;
    }

    /**
     * True for the dealer and the beggar at any time, for the beggar's team in
     * GAME_STATE_GIVE_ONE, and for everyone from GAME_STATE_PLAY to GAME_STATE_END_HAND.
     */
    public boolean canSeeMyCards(String participantId){
        if(getCurrentDealer().equals(participantId) ||
                    getParticipantIdToBeg().equals(participantId) ||
                    (getGameState() == CoreDefinitions.GAME_STATE_GIVE_ONE &&
                    getTeamOfPlayer(getParticipantIdToBeg()) == getTeamOfPlayer(participantId)) ||
                    getGameState() == CoreDefinitions.GAME_STATE_PLAY ||
                    getGameState() == CoreDefinitions.GAME_STATE_END_ROUND ||
                    getGameState() == CoreDefinitions.GAME_STATE_END_HAND
                ){
            return true;
        }
        return false;
    }
    public boolean canBeg(){
        if(isMyTurn() && getParticipantIdToBeg().equals(getMyParticipantId()) && !isMadeBegChoice()
                && timeWaitCanBeg <= 0){
            return true;
        }
        return false;
    }

    /**
     * Dealing needs my turn as dealer, no deal started in GAME_STATE_DEALING or
     * GAME_STATE_GIVE_ONE, the deal wait elapsed and
     * the pack not run out. After a run-out only passPack or dealOver remain.
     */
    public boolean canDeal(){
        boolean hasTurn = isMyTurn() && getCurrentDealer().equals(getMyParticipantId());
        boolean inCorrectState = (getGameState() == CoreDefinitions.GAME_STATE_DEALING && !isHasBegunDealing())
                || (getGameState() == CoreDefinitions.GAME_STATE_GIVE_ONE && !isHasBegunDealing());
        boolean canDeal =  hasTurn && inCorrectState && timeWaitCanDeal <= 0 && !packRunOut;
        return canDeal;
    }

    public boolean canGiveOne(){
        // This uses the deal wait, not the beg wait, so the dealer can decide only after the last
        // kick's wait has run down.
        if(isMyTurn() && getParticipantIdToGiveOne().equals(getMyParticipantId()) && !isMadeGiveOneChoice()
                && getGameState() == CoreDefinitions.GAME_STATE_GIVE_ONE && timeWaitCanDeal <= 0){
            return true;
        }
        return false;
    }

    public boolean canPassPack(){

        // canPassPack and canDealOver apply the same test, so after a run-out the dealer may take
        // either.
        return isMyTurn() && getCurrentDealer().equals(getMyParticipantId())
                && isPackRunOut();
    }

    public boolean canDealOver(){
        return isMyTurn() && getCurrentDealer().equals(getMyParticipantId())
                && isPackRunOut();
    }

    public int getGameValue(int teamId){
        // The sum of the values of the cards the team has won; getTeamWithGame compares these
        // totals.
        return lift[teamId].sumOfValues();
    }

    /**
     * Any team other than 1, including NO_TEAM, yields 1.
     */
    private int getTeamOfOtherPlayer(AllFoursParticipant participant){
        int team = getTeamOfPlayer(participant);
        int result = 1;
        if(team == 1){
            result = 2;
        }
        return result;
    }

    public boolean jackWasJustHung() {
        // Repeats the hang test of getIndexOfHangJackAndTeam and then asks whether that trick is
        // the one just finished.
        int[] result = getIndexOfJackAndTeam();
        int team = result[1];
        int index = result[0];
        if(index == CoreDefinitions.NO_POSITION) return false;
        int numberOfPlayers = getNumberOfPlayers();
        int startIndex = index/numberOfPlayers * numberOfPlayers;
        int endIndex = startIndex + numberOfPlayers;
        int indexOfHangJack = startIndex;
        for (int i = startIndex + 1; i < endIndex; i++) {
            if (lift[team].getCards().get(i).getValue().getWeight() > lift[team].getCards().get(indexOfHangJack).getValue().getWeight()) {
                indexOfHangJack = i;
            }
        }
        if(getTeamOfPlayer(getPlayedByLift().get(team).get(indexOfHangJack)) ==
           getTeamOfPlayer(getPlayedByLift().get(team).get(index))){
            return false;
        }
        // The last card of the jack's trick is compared with the last card on the board. They
        // match only while that trick is still on the board, between the end of the trick and
        // updateEndRound.
        Card hangJack = lift[team].getCards().get(endIndex-1);
        Card lastCardOnBoard = board.getCards().get(board.getNumberOfCards()-1);
        return hangJack.equals(lastCardOnBoard);
    }

    private static int randInt(int min, int max) {
        // A new Random is made for each call. Both min and max can be returned; for example
        // randInt(1, 2) gives 1 or 2.
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    static void outputContentsOfCardHolder(CardHolder cardHolder, String text){
        StringBuilder result = new StringBuilder();
        // Each card is logged as name, suit, value and weight, separated by bars.
        for(int i=0; i < cardHolder.getNumberOfCards(); i++){
            Card card = cardHolder.getCards().get(i);
            result.append(" | ");
            result.append(card.getValue().getName());
            result.append(" - ");
            result.append(card.getSuit().getName());
            result.append(" - ");
            result.append(card.getValue().getValue());
            result.append(" weight is ");
            result.append(card.getValue().getWeight() );
        }
        Log.d(TAG,text+": "+result);
    }

    static void outputContentsOfCard(Card card, String text){
        StringBuilder result = new StringBuilder();
        result.append(" | ");
        result.append(card.getValue().getName());
        result.append(" - ");
        result.append(card.getSuit().getName());
        result.append(" - ");
        result.append(card.getValue().getValue());
        result.append(" weight is ");
        result.append(card.getValue().getWeight() );
        Log.d(TAG,text+": "+result);
    }

    public static void outputContentsOfSeats(ArrayList<AllFoursParticipant> participants, String[] seats,  String text){
        StringBuilder result = new StringBuilder();
        // Seats are read from index 1. An id with no matching participant is shown with its array
        // index as its seat.
        for(int i=1; i < seats.length; i++){
            String participantId = seats[i];
            AllFoursParticipant participant = null;
            for(int j = 0; j < participants.size(); j++){
                if(participants.get(j).getParticipantId().equals(seats[i])){
                    participant = participants.get(j);
                }
            }
            result.append(" | ");
            result.append(participantId);
            result.append(" - ");
            result.append(getSeatString(participant == null ? i : getSeatOfParticipant(participant,seats)));
        }
        Log.d(TAG,text+": "+result);
    }

    private static String getStateString(int state) {
        switch(state){

            case CoreDefinitions.GAME_STATE_UNINITIATED:
                return "GAME_STATE_UNINITIATED";
            case CoreDefinitions.GAME_STATE_WAITING_ALL_READY:
                return "GAME_STATE_WAITING_ALL_READY";
            case CoreDefinitions.GAME_STATE_CHOOSE_SEATS:
                return "GAME_STATE_CHOOSE_SEATS";
            case CoreDefinitions.GAME_STATE_DEALING:
                return "GAME_STATE_DEALING";
            case CoreDefinitions.GAME_STATE_BEG:
                return "GAME_STATE_BEG";
            case CoreDefinitions.GAME_STATE_GIVE_ONE:
                return "GAME_STATE_GIVE_ONE";
            case CoreDefinitions.GAME_STATE_PLAY:
                return "GAME_STATE_PLAY";
            case CoreDefinitions.GAME_STATE_END_ROUND:
                return "GAME_STATE_END_ROUND";
            case CoreDefinitions.GAME_STATE_END_HAND:
                return "GAME_STATE_END_HAND";
            case CoreDefinitions.GAME_STATE_END_GAME:
                return "GAME_STATE_END_GAME";
            default:
                // Codes missing from the switch are formatted into text rather than thrown, so
                // logging still works.
                return String.format(Locale.ENGLISH, "Status code (%d) not found!", state);
        }
    }

    private static String getActionString(int action) {
        switch(action){

            case CoreDefinitions.GAME_ACTION_NONE:
                return "GAME_ACTION_NONE";
            case CoreDefinitions.GAME_ACTION_DEALT:
                return "GAME_ACTION_DEALT";
            case CoreDefinitions.GAME_ACTION_BEGGED:
                return "GAME_ACTION_BEGGED";
            case CoreDefinitions.GAME_ACTION_GIVE_ONE:
                return "GAME_ACTION_GIVE_ONE";
            case CoreDefinitions.GAME_ACTION_PLAY_CARD:
                return "GAME_ACTION_PLAY_CARD";
            case CoreDefinitions.GAME_ACTION_END_ROUND:
                return "GAME_ACTION_END_ROUND";
            case CoreDefinitions.GAME_ACTION_END_HAND:
                return "GAME_ACTION_END_HAND";
            case CoreDefinitions.GAME_ACTION_KICK_CARD:
                return "GAME_ACTION_KICK_CARD";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK:
                return "GAME_ACTION_ADD_POINTS_KICK";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_GIVE:
                return "GAME_ACTION_ADD_POINTS_GIVE";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_HIGH:
                return "GAME_ACTION_ADD_POINTS_HIGH";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_LOW:
                return "GAME_ACTION_ADD_POINTS_LOW";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_JACK:
                return "GAME_ACTION_ADD_POINTS_JACK";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_GAME:
                return "GAME_ACTION_ADD_POINTS_GAME";
            case CoreDefinitions.GAME_ACTION_ADD_POINTS_HANG:
                return "GAME_ACTION_ADD_POINTS_HANG";
            default:
                return String.format(Locale.ENGLISH, "Status code (%d) not found!", action);
        }
    }

    public static String getSeatString(int seat) {
        switch(seat){

            case CoreDefinitions.SEAT_SOUTH:
                return "SEAT_SOUTH";
            case CoreDefinitions.SEAT_EAST:
                return "SEAT_EAST";
            case CoreDefinitions.SEAT_NORTH:
                return "SEAT_NORTH";
            case CoreDefinitions.SEAT_WEST:
                return "SEAT_WEST";
            default:
                return String.format(Locale.ENGLISH, "Status code (%d) not found!", seat);
        }
    }

    public static String getTeamString(int team) {
        switch(team){

            case CoreDefinitions.TEAM_A:
                return "TEAM_A";
            case CoreDefinitions.TEAM_B:
                return "TEAM_B";
            default:
                return String.format(Locale.ENGLISH, "Status code (%d) not found!", team);
        }
    }

    public static String getStatusString(int status) {
        switch(status){

            case CoreDefinitions.STATUS_CAN_PLAY:
                return "STATUS_CAN_PLAY";
            case CoreDefinitions.STATUS_ERROR_PLAYED_ALREADY:
                return "STATUS_ERROR_PLAYED_ALREADY";
            case CoreDefinitions.STATUS_ERROR_HAS_SUIT:
                return "STATUS_ERROR_HAS_SUIT";
            case CoreDefinitions.STATUS_ERROR_CANNOT_UNDER_TRUMP:
                return "STATUS_ERROR_CANNOT_UNDER_TRUMP";
            case CoreDefinitions.STATUS_NOT_TURN:
                return "STATUS_NOT_TURN";
            default:
                return String.format(Locale.ENGLISH, "Status code (%d) not found!", status);
        }
    }

    public Suit getTrumpSuit() {
        // The last kicked card decides trump. At least one kick is needed, and a later kick of a
        // new suit changes trump.
        ArrayList<Card> cards = getKickCards().getCards();
        Card card = cards.get(cards.size()-1);
        return card.getSuit();
    }

    static int getIndexOfCardInSuitInCardHolder(String value, Suit suit, CardHolder cardHolder) {
        // Returns the first card that matches both suit and name, or -1.
        for(int i = 0; i < cardHolder.getNumberOfCards();i++){
            Card card = cardHolder.getCards().get(i);
            if(card.getSuit().getName().equals(suit.getName())
                    && card.getValue().getName().equals(value)){
                return i;
            }
        }
        return -1;
    }

    static int getIndexOfValueInCardHolder(CardHolder cardHolder, String value) {
        for(int i = 0; i < cardHolder.getNumberOfCards();i++){
            if(cardHolder.getCards().get(i).getValue().getName().equals(value)){
                return i;
            }
        }
        return -1;
    }


    /**
     * Find the Card with the highest weight
     * @return the index of the highest weight card found, or -1 if there is no cards in the cardHolder
     */
    static int indexOfHighestWeightCardInCardHolder(CardHolder holder) {
        // A strict greater-than keeps the first of equal weights, as in the other index helpers
        // here.
        if(holder.getNumberOfCards() == 0) return -1;
        if(holder.getNumberOfCards() == 1) return 0;
        int indexOfWinningCard = 0;
        Card bestCard = holder.getCards().get(indexOfWinningCard);
        int winningWeight = bestCard.getValue().getWeight();
        for(int i = 1; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight > winningWeight){
                indexOfWinningCard = i;
                winningWeight = weight;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the lowest weight
     * @return the index of the lowest weight card found, or -1 if there is no cards in the cardHolder
     */
    static int indexOfLowestWeightCardInCardHolder(CardHolder holder) {
        if(holder.getNumberOfCards() == 0) return -1;
        if(holder.getNumberOfCards() == 1) return 0;
        int indexOfWinningCard = 0;
        Card bestCard = holder.getCards().get(0);
        int winningWeight = bestCard.getValue().getWeight();
        for(int i = 1; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight < winningWeight){
                winningWeight = weight;
                indexOfWinningCard = i;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the highest weight of the given suit
     * @return the index of the highest weight card found, or -1 if there is no such card in the cardHolder
     */
    static int indexOfHighestWeightCardInSuitInCardHolder(CardHolder holder, Suit suit) {
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfWinningCard = -1;
        // Returns -1 when no card in the holder is of the suit.
        int winningWeight = -1;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight > winningWeight && card.getSuit().getName().equals(suit.getName())){
                indexOfWinningCard = i;
                winningWeight = weight;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the lowest weight of the given suit
     * @return the index of the lowest weight card found, or -1 if there is no such card in the cardHolder
     */
    static int indexOfLowestWeightCardInSuitInCardHolder(CardHolder holder, Suit suit) {
        // A null suit returns -1 before any card is read.
        if(holder.getNumberOfCards() == 0 || suit == null) return -1;
        int indexOfLowestCard = -1;
        int lowestWeight = 100000000;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight < lowestWeight && card.getSuit().getName().equals(suit.getName())){
                lowestWeight = weight;
                indexOfLowestCard = i;
            }
        }
        return indexOfLowestCard;
    }

    /**
     * Find the Card with the highest value
     * @return the index of the highest value card found, or -1 if there is no cards in the cardHolder
     */
    static int indexOfHighestValueCardInCardHolder(CardHolder holder) {
        if(holder.getNumberOfCards() == 0) return -1;
        if(holder.getNumberOfCards() == 1) return 0;
        int indexOfWinningCard = 0;
        Card bestCard = holder.getCards().get(indexOfWinningCard);
        int winningValue= bestCard.getValue().getValue();
        for(int i = 1; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int value = card.getValue().getValue();
            if(value > winningValue){
                indexOfWinningCard = i;
                winningValue = value;
            }
        }
        return indexOfWinningCard;
    }



    /**
     * Find the Card with the lowest value
     * @return the index of the lowest value card found, or -1 if there is no cards in the cardHolder
     */
    static int indexOfLowestValueCardInCardHolder(CardHolder holder) {
        if(holder.getNumberOfCards() == 0) return -1;
        if(holder.getNumberOfCards() == 1) return 0;
        int indexOfWinningCard = 0;
        Card bestCard = holder.getCards().get(0);
        int winningValue = bestCard.getValue().getValue();
        for(int i = 1; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getValue();
            if(weight < winningValue){
                winningValue = weight;
                indexOfWinningCard = i;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the highest value of the given suit
     * @return the index of the highest value card found (0 if none is of the suit), or -1 if there is no cards
     * in the cardHolder
     */
    static int indexOfHighestValueCardInSuitInCardHolder(CardHolder holder, Suit suit) {
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfWinningCard = 0;
        int winningValue = -1;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int value = card.getValue().getValue();
            if(value > winningValue && card.getSuit().getName().equals(suit.getName())){
                indexOfWinningCard = i;
                winningValue = value;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the lowest value of the given suit
     * @return the index of the lowest value card found (0 if none is of the suit), or -1 if there is no cards
     * in the cardHolder or no suit is given
     */
    static int indexOfLowestValueCardInSuitInCardHolder(CardHolder holder, Suit suit) {
        if(holder.getNumberOfCards() == 0 || suit == null) return -1;
        int indexOfLowestCard = 0;
        int lowestValue = 100000000;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int value = card.getValue().getValue();
            if(value < lowestValue && card.getSuit().getName().equals(suit.getName())){
                lowestValue = value;
                indexOfLowestCard = i;
            }
        }
        return indexOfLowestCard;
    }

    /**
     * Find the Card with the highest weight not of the given suit
     * @return the index of the highest weight card found, or -1 if there is no such card in the cardHolder
     */
    static int indexOfHighestWeightCardNotInSuitInCardHolder(CardHolder holder, Suit suitExcluded) {
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfWinningCard = -1;
        int winningWeight = -1;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight > winningWeight && !card.getSuit().getName().equals(suitExcluded.getName())){
                indexOfWinningCard = i;
                winningWeight = weight;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the lowest weight not of the given suit
     * @return the index of the lowest weight card found, or -1 if there is no such card in the cardHolder
     */
    static int indexOfLowestWeightCardNotInSuitInCardHolder(CardHolder holder, Suit suitExcluded) {
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfLowestCard = -1;
        int lowestWeight = 1000000;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight < lowestWeight && !card.getSuit().getName().equals(suitExcluded.getName())){
                lowestWeight = weight;
                indexOfLowestCard = i;
            }
        }
        return indexOfLowestCard;
    }

    /**
     * Find the Card with the highest value not of the given suit
     * @return the index of the highest value card found, or -1 if there is no such card in the cardHolder
     */
    static int indexOfHighestValueCardNotInSuitInCardHolder(CardHolder holder, Suit suitExcluded) {
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfWinningCard = -1;
        int winningValue = -1;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int value = card.getValue().getValue();
            if(value > winningValue && !card.getSuit().getName().equals(suitExcluded.getName())){
                indexOfWinningCard = i;
                winningValue = value;
            }
        }
        return indexOfWinningCard;
    }

    /**
     * Find the Card with the lowest value not of the given suit
     * @return the index of the lowest value card found, or -1 if there is no such card in the cardHolder
     */
    static int indexOfLowestValueCardNotInSuitInCardHolder(CardHolder holder, Suit suitExcluded) {
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfLowestCard = -1;
        int lowestValue = 1000000;
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int value = card.getValue().getValue();
            if(value < lowestValue && !card.getSuit().getName().equals(suitExcluded.getName())){
                lowestValue = value;
                indexOfLowestCard = i;
            }
        }
        return indexOfLowestCard;
    }

    /**
     * @return the index of the lowest weight card of the suit other than the card at the given index, or -1 if
     * there is no cards in the cardHolder or no such card
     */
    static int indexOfLowestWeightCardInSuitInCardHolderExceptCard(CardHolder holder, Suit suit,
                                                    int cardIndexInSuitToExclude) {
        if(cardIndexInSuitToExclude < 0) {
            return indexOfLowestWeightCardInSuitInCardHolder(holder, suit);
        }
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfLowestCard = -1;
        int lowestWeight = 100000000;
        // The excluded card is matched by name and suit, so every card equal to it in both is
        // skipped, not only the one at that index.
        Card cardToExclude = holder.getCards().get(cardIndexInSuitToExclude);
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight < lowestWeight && card.getSuit().getName().equals(suit.getName())){
                if(!card.getValue().getName().equals(cardToExclude.getValue().getName()) ||
                        !card.getSuit().getName().equals(cardToExclude.getSuit().getName())) {
                    lowestWeight = weight;
                    indexOfLowestCard = i;
                }
            }
        }
        return indexOfLowestCard;
    }

    /**
     * @return the index of the highest weight card of the suit other than the card at the given index, or -1 if
     * there is no cards in the cardHolder or no such card
     */
    static int indexOfHighestWeightCardInSuitInCardHolderExceptCard(CardHolder holder, Suit suit,
                                                    int indexOfHighestCardToExclude) {
        // A negative index means there is nothing to exclude, so the plain search is used.
        if(indexOfHighestCardToExclude < 0) {
            return indexOfHighestWeightCardInSuitInCardHolder(holder, suit);
        }
        if(holder.getNumberOfCards() == 0) return -1;
        int indexOfHighestCard = -1;
        int highestWeight = -1;
        Card cardToExclude = holder.getCards().get(indexOfHighestCardToExclude);
        for(int i = 0; i < holder.getNumberOfCards();i++){
            Card card = holder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(weight > highestWeight && card.getSuit().getName().equals(suit.getName())){
                if(!card.getValue().getName().equals(cardToExclude.getValue().getName()) ||
                !card.getSuit().getName().equals(cardToExclude.getSuit().getName())) {
                    highestWeight = weight;
                    indexOfHighestCard = i;
                }
            }
        }
        return indexOfHighestCard;
    }

    /**
     * @return the index of the lowest weight card of the suit in suitCardHolder that beats the highest weight card
     * in checkCardHolder, or -1 if checkCardHolder is empty or there is no such card
     */
    static int indexOfLowestWeightCardInSuitInCardHolderGreaterThanHighestInCardHolder(CardHolder suitCardHolder,
                                                                           Suit suit, CardHolder checkCardHolder) {
        if(checkCardHolder.getNumberOfCards() == 0) return -1;
        int indexOfLowestCard = -1;
        // Example: a highest check weight of 8 and suit cards weighing 5, 9 and 12 give the index
        // of the 9.
        int highestWeightIndex = indexOfHighestWeightCardInCardHolder(checkCardHolder);
        Card highestWeigthCardInCheckCardHolder = checkCardHolder.getCards().get(highestWeightIndex);
        int lowestWeight = 100000;
        for(int i = 0; i < suitCardHolder.getNumberOfCards();i++){
            Card card = suitCardHolder.getCards().get(i);
            int weight = card.getValue().getWeight();
            if(card.getSuit().getName().equals(suit.getName())
                    && weight < lowestWeight
                    && weight > highestWeigthCardInCheckCardHolder.getValue().getWeight()){
                    lowestWeight = weight;
                    indexOfLowestCard = i;
            }
        }
        return indexOfLowestCard;
    }

    static int getFirstCardIndexThatIsNotValue(CardHolder cardHolder,
                                               String valueNotEqualTo) {
        // Returns the first index in the holder's order, or -1.
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(!card.getValue().getName().equals(valueNotEqualTo)){
                return i;
            }
        }
        return -1;
    }

    static int getFirstCardIndexThatIsValue(CardHolder cardHolder,
                                               String value) {
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(card.getValue().getName().equals(value)){
                return i;
            }
        }
        return -1;
    }

    static int getFirstCardIndexThatIsValueAndNotSuit(CardHolder cardHolder, String value, Suit suitToExclude) {
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(card.getValue().getName().equals(value) && !card.getSuit().getName().equals(suitToExclude.getName())){
                return i;
            }
        }
        return -1;
    }

    static int getFirstCardIndexThatIsValueAndSuit(CardHolder cardHolder, String value, Suit suit) {
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(card.getValue().getName().equals(value) && card.getSuit().getName().equals(suit.getName())){
                return i;
            }
        }
        return -1;
    }

    static int valueOfPointsInCardHolder(CardHolder cardHolder){
        // Adds the value of every card; an empty holder gives 0.
        int value = 0;
        for(Card card: cardHolder.getCards()){
           value = value + card.getValue().getValue();
        }
        return value;
    }

    static boolean hasHighInCardHolder(CardHolder cardHolder, CardHolder cardHolderToCheck){
        // cardHolder's last card is taken as the trump card, as with the kick cards. An ace of
        // that suit counts as high, and so does a king when the trump card itself is the ace.
        Card trumpCard = cardHolder.getCards().get(cardHolder.getNumberOfCards()-1);
        Suit suit = trumpCard.getSuit();
        boolean has = false;
        for(Card card:cardHolderToCheck.getCards()){
            if((card.getValue().getName().equals(CardValue.ACE) ||
                    (card.getValue().getName().equals(CardValue.KING)
                            && trumpCard.getValue().getName().equals(CardValue.ACE))
            )
                    && card.getSuit().getName().equals(suit.getName())
                    ){
                has = true;
            }
        }
        return has;
    }

    static boolean hasLowInCardHolder(CardHolder cardHolder, CardHolder cardHolderToCheck){
        // Mirrors hasHighInCardHolder. The two of trump counts as low, and so does the three when
        // the trump card itself is the two.
        Card trumpCard = cardHolder.getCards().get(cardHolder.getNumberOfCards()-1);
        Suit suit = trumpCard.getSuit();
        boolean has = false;
        for(Card card:cardHolderToCheck.getCards()){
            if((card.getValue().getName().equals(CardValue.TWO) ||
                    (card.getValue().getName().equals(CardValue.THREE)
                            && trumpCard.getValue().getName().equals(CardValue.TWO))
            )
                    && card.getSuit().getName().equals(suit.getName())
                    ){
                has = true;
            }
        }
        return has;
    }

    static boolean hasValueInSuitInCardHolder(CardHolder cardHolder, Suit suit, String value){
        boolean has = false;
        // A null suit or an empty holder gives false without searching.
        if(suit == null) return has;
        if(cardHolder.getNumberOfCards() == 0) return has;
        for(Card card:cardHolder.getCards()){
            if(card.getValue().getName().equals(value)
                    && card.getSuit().getName().equals(suit.getName())
                    ){
                has = true;
            }
        }
        return has;
    }

    static boolean hasValueInCardHolder(CardHolder cardHolder, String value){
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(card.getValue().getName().equals(value)){
                return true;
            }
        }
        return false;
    }

    static boolean hasValueInCardHolderNotInSuit(CardHolder cardHolder, String value, Suit suitNotEqual){
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(card.getValue().getName().equals(value) && !card.getSuit().getName().equals(suitNotEqual.getName())){
                return true;
            }
        }
        return false;
    }

    static boolean hasBareJackInCardHolder(CardHolder cardHolder, CardHolder cardHolderToCheck){  //the only trump held is the jack
        // True only when the jack is the single trump card held.
        Card trumpCard = cardHolder.getCards().get(cardHolder.getNumberOfCards()-1);
        Suit suit = trumpCard.getSuit();
        int num = getNumberOfTrump(cardHolderToCheck,suit);
        boolean has =  num == 1 && hasValueInSuitInCardHolder(cardHolderToCheck, suit, CardValue.JACK
                );
        return has;
    }

    static boolean hasValueOtherThanInCardHolder(CardHolder cardHolder, String value){
        for(int i = 0; i < cardHolder.getNumberOfCards();i++) {
            Card card = cardHolder.getCards().get(i);
            if(!card.getValue().getName().equals(value)){
                return true;
            }
        }
        return false;
    }

    static boolean canWinLift(CardHolder topCardHolder, CardHolder bottomCardHolder){
        // An empty top holder can always be won. Otherwise any bottom card heavier than the top's
        // heaviest card wins.
        if(topCardHolder.getNumberOfCards() == 0) return true;
        Card cardThatWon = topCardHolder.getCards().get(indexOfHighestWeightCardInCardHolder(topCardHolder));
        for(int i = 0; i < bottomCardHolder.getNumberOfCards(); i++) {
            Card card = bottomCardHolder.getCards().get(i);
            if(card.getValue().getWeight() > cardThatWon.getValue().getWeight()){
                return true;
            }
        }
        return false;
    }

    static boolean canWinLiftWithCard(CardHolder topCardHolder, Card card){
        // top must not be empty, because its heaviest card is read directly.
        Card cardThatWon = topCardHolder.getCards().get(indexOfHighestWeightCardInCardHolder(topCardHolder));
        return card.getValue().getWeight() > cardThatWon.getValue().getWeight();
    }



    static boolean wouldBePlayingALowerWeightInSuit(CardHolder topCardHolder, Card card, Suit primarySuit){
        // True when card is of primarySuit and some card in top outweighs it. A card of any other
        // suit always gives false.
        for(int i = 0; i < topCardHolder.getNumberOfCards(); i++) {
            Card card2 = topCardHolder.getCards().get(i);
            if(card2.getValue().getWeight() > card.getValue().getWeight()
                    && card.getSuit().getName().equals(primarySuit.getName())){
                return true;
            }
        }
        return false;
    }

    /**
     * can Win Lift and do not play primary suit
     */
    static boolean canWinLiftNotPlayingSuit(CardHolder topCardHolder, Hand bottomCardHolder, Suit primarySuit){
        // With nothing led, the hand can win by leading a card outside primarySuit, and one exists
        // when the count of primarySuit cards is below the hand size.
        if(topCardHolder.getNumberOfCards() == 0 && getNumberOfTrump(bottomCardHolder, primarySuit) < bottomCardHolder.getNumberOfCards()){
            return true;
        }
        if(topCardHolder.getNumberOfCards() == 0 && getNumberOfTrump(bottomCardHolder,primarySuit) >= bottomCardHolder.getNumberOfCards()){
            return false;
        }
        // Otherwise a hand card of the led suit, outside primarySuit, wins when no top card
        // outweighs it. Ties pass.
        Card cardThatMayNeedToBeBeat = topCardHolder.getCards().get(0);
        for(int i = 0; i < bottomCardHolder.getNumberOfCards(); i++) {
            Card cardInHand = bottomCardHolder.getCards().get(i);
            if(!cardInHand.getSuit().getName().equals(primarySuit.getName())
                    && cardInHand.getSuit().getName().equals(cardThatMayNeedToBeBeat.getSuit().getName())){
                boolean hasError = false;
                for(int j = 0; j < topCardHolder.getNumberOfCards(); j++) {
                    Card cardInEachTop = topCardHolder.getCards().get(j);
                    if(cardInHand.getValue().getWeight() < cardInEachTop.getValue().getWeight()){
                        hasError = true;
                    }
                }
                if(hasError == false){
                    return true;
                }
            }
        }
        return false;
    }

    static boolean canWinLiftNotPlayingSuitWeightOver(CardHolder topCardHolder, Hand bottomCardHolder,
                                                           Suit primarySuit, int weightOver){
        if(topCardHolder.getNumberOfCards() == 0 && getNumberOfTrump(bottomCardHolder, primarySuit) < bottomCardHolder.getNumberOfCards()){
            return true;
        }
        if(topCardHolder.getNumberOfCards() == 0 && getNumberOfTrump(bottomCardHolder,primarySuit) >= bottomCardHolder.getNumberOfCards()){
            return false;
        }
        // Stricter than canWinLiftNotPlayingSuit: every led-suit card in the hand must strictly
        // beat every top card and weigh more than weightOver. With no led-suit card in the hand,
        // nothing sets hasError and the result is true.
        Card cardThatMayNeedToBeBeat = topCardHolder.getCards().get(0);
        boolean hasError = false;
        for(int i = 0; i < bottomCardHolder.getNumberOfCards(); i++) {
            Card cardInHand = bottomCardHolder.getCards().get(i);
            if(!cardInHand.getSuit().getName().equals(primarySuit.getName())
                    && cardInHand.getSuit().getName().equals(cardThatMayNeedToBeBeat.getSuit().getName())){
                for(int j = 0; j < topCardHolder.getNumberOfCards(); j++) {
                    Card cardInEachTop = topCardHolder.getCards().get(j);
                    if(cardInEachTop.getValue().getWeight() >= cardInHand.getValue().getWeight()
                            || cardInHand.getValue().getWeight() <= weightOver){
                        hasError = true;
                    }
                }
            }
        }
        return !hasError;
    }

    static boolean hasSuitInCardHolder(CardHolder cardHolder, Suit suit){
        // Suits are compared by name.
        for(int i = 0; i < cardHolder.getCards().size();i++){
            if(cardHolder.getCards().get(i).getSuit().getName().equals(suit.getName())){
                return true;
            }
        }
        return false;
    }

    static boolean suitHasBeenCalled(Suit suit, CardHolder cardHolder){
        // A suit counts as called when it is the suit of the first card on the board.
        if(cardHolder.getNumberOfCards() == 0) return false;
        Card firstCard = cardHolder.getCards().get(0);
        return suit.getName().equals(firstCard.getSuit().getName());
    }

    static boolean downToTrump(CardHolder cardHolder, Suit suit){
        // An empty holder counts as down to trump.
        for(int i = 0; i < cardHolder.getNumberOfCards();i++){
            if(!cardHolder.getCards().get(i).getSuit().getName().equals(suit.getName())){
                return false;
            }
        }
        return true;
    }

    static boolean teamIsWinning(String[] seatedParticipantsIds, int team, CardHolder cardHolder, int numberOfPlayers, ArrayList<String> playedBy){
        // An empty board gives false. The winner's team is rebuilt from the seats with the same
        // rule as getTeamOfPlayer. Example: with four players, a winner in seat 4 is team 2, so
        // team 2 gives true and team 1 false.
        if(cardHolder.getNumberOfCards() == 0) return false;
        int indexOfWinningCard = indexOfHighestWeightCardInCardHolder(cardHolder);
        String participantWinning = playedBy.get(indexOfWinningCard);
        boolean isWinning = true;
        int teamOfParticipantWinning = CoreDefinitions.NO_TEAM;
        for(int i = 1; i < 5; i++){
            if(seatedParticipantsIds[i] != null && seatedParticipantsIds[i].equals(participantWinning)){
                if(numberOfPlayers == 2 && i == 3){
                    teamOfParticipantWinning = 2;
                }
                if(numberOfPlayers == 4 && (i == 4 || i == 2)){
                    teamOfParticipantWinning = 2;
                }
            }
        }
        if(teamOfParticipantWinning == CoreDefinitions.NO_TEAM) teamOfParticipantWinning = 1;
        if(teamOfParticipantWinning != team){
            return false;
        }
        return isWinning;
    }

    static int getNumberOfTrump( CardHolder cardHolder,Suit suit){
        int result = 0;
        for(Card card:cardHolder.getCards()){
            if(card.getSuit().getName().equals(suit.getName())){
                result++;
            }
        }
        return result;
    }

    public int getTeamOfPlayer(String participantId){
        // An unknown id gives null from getParticipant, which maps to NO_TEAM.
        return getTeamOfPlayer(getParticipant(participantId));
    }

    /**
     * Team 2 is seat 3 with two players, and seats 2 and 4 with four. Any other seat, and an
     * unseated participant, gives team 1. Only a null participant or the NO_PARTICIPANT id gives
     * NO_TEAM.
     */
    public int getTeamOfPlayer(AllFoursParticipant participant) {
        int team = 1;
        if(participant == null || participant.getParticipantId().equals(CoreDefinitions.NO_PARTICIPANT)) {
            team = CoreDefinitions.NO_TEAM;
            return team;
        }
        // Example: with four players, seat 2 gives team 2 and seat 3 gives team 1; with two
        // players, seat 3 gives team 2.
        for(int i = 1; i < 5; i++){
            if(playerSeating[i]!=null && playerSeating[i].equals(participant.getParticipantId())){
                if(getNumberOfPlayers() == 2 && i == 3){
                    team = 2;
                }
                if(getNumberOfPlayers() == 4 && (i == 4 ||i == 2)){
                    team = 2;
                }
            }
        }
        return team;
    }

    public AllFoursParticipant getParticipant(String participantId){
        // A linear search by id; null when no participant matches.
        for(AllFoursParticipant participant: getParticipants()){
            if(participant.getParticipantId().equals(participantId)){
                return participant;
            }
        }
        return null;
    }

    public AllFoursParticipant getParticipantByPlayerId(String playerId){
        for(AllFoursParticipant participant: getParticipants()){
            if(participant.getPlayerId().equals(playerId)){
                return participant;
            }
        }
        return null;
    }

    public int getParticipantStatus(AllFoursParticipant participant){
        // Returns a string resource id: labelReady for a ready id and labelWaiting otherwise.
        for(int i = 0; i < readyParticipantIds.size(); i++){
            if(readyParticipantIds.get(i).equals(participant.getParticipantId())){
                return R.string.labelReady;
            }
        }
        return R.string.labelWaiting;
    }

    public String getLastPlayedParticipantId() {
        // NO_PARTICIPANT when nobody has played to this trick yet.
        if(playedBy.size() == 0) return CoreDefinitions.NO_PARTICIPANT;
        return playedBy.get(playedBy.size()-1);
    }

    private boolean getHasPlayed(AllFoursParticipant participant){
        if(playedBy.size() == 0) return false;
        for(int i = 0;i < playedBy.size(); i++){
            String id = playedBy.get(i);
            if(id.equals(participant.getParticipantId())){
                return true;
            }
        }
        return false;
    }


    /**
     * The turn holder follows the state: beggar in GAME_STATE_BEG, dealer in GAME_STATE_DEALING
     * and GAME_STATE_END_HAND, participantIdToGiveOne in GAME_STATE_GIVE_ONE, play order in
     * GAME_STATE_PLAY and GAME_STATE_END_ROUND, and ready order otherwise. Callers
     * change the state before calling this.
     */
    private void moveToNextParticipant() {
        if(gameState == CoreDefinitions.GAME_STATE_BEG){
            currentParticipantId = getParticipantIdToBeg();
        }else if(gameState == CoreDefinitions.GAME_STATE_DEALING){
            currentParticipantId = getCurrentDealer();
        }else if(gameState == CoreDefinitions.GAME_STATE_GIVE_ONE){
            currentParticipantId = getParticipantIdToGiveOne();
        }else if(gameState == CoreDefinitions.GAME_STATE_PLAY){
            currentParticipantId = getParticipantIdToPlay();
        }else if(gameState == CoreDefinitions.GAME_STATE_END_ROUND){
            currentParticipantId = getParticipantIdToPlay();
        }else if(gameState == CoreDefinitions.GAME_STATE_END_HAND){
            currentParticipantId = getCurrentDealer();
        } else{
            currentParticipantId = getNextParticipantId();
        }
        if(showAllDebug) Log.d(TAG, "currentParticipantId:"+currentParticipantId);
    }

    private String getNextParticipantId(String participantId) {
        // Example: with ready order a, b, c, current c gives a and current a gives b.
        ArrayList<String> ids = getReadyParticipantIds();
        int newIndex = -1;
        for(int i = 0; i < ids.size(); i++){
            if(ids.get(i).equals(participantId)){
                newIndex = i+1;
            }
        }
        if(newIndex < ids.size()){
            return ids.get(newIndex);
        }
        return ids.get(0);
    }

    private String getNextParticipantId() {
        return getNextParticipantId(getCurrentParticipantId());
    }

    private Participant getCurrentParticipant() {
        return getParticipant(currentParticipantId);
    }

    private boolean isTurn(AllFoursParticipant participant){
        // The current participant is looked up by id before the comparison.
        return getCurrentParticipant().getParticipantId().equals(participant.getParticipantId());
    }

    public boolean isMyTurn() {
        return isTurn(getMyParticipant());
    }

    public int getSeatOfParticipantToTheRightOf(AllFoursParticipant participant) {
        int result;
        // Uses the count of seated players, not numberOfPlayers. Example: with four seated, seat 4
        // gives 1; with two seated, seat 1 gives 3 and seat 3 gives 1.
        int seatOfParticipant = getSeatOfParticipant(participant, getPlayerSeating());
        int numberOfPlayers = getNumberOfSeatedPlayers();
        if(numberOfPlayers == 2){
            result = 3;
            if(seatOfParticipant == 3){
                result = 1;
            }
        } else {
            result = seatOfParticipant + 1;
            if(seatOfParticipant == 4){
                result = 1;
            }
        }
        return result;
    }

    public boolean isParticipantTheDealer(AllFoursParticipant participant) {
        return currentDealer.equals(participant.getParticipantId());
    }

    private boolean shouldChangeToGameStateWaitingAllReady(){
            return getGameType() == CoreDefinitions.GAME_TYPE_1VAI && getGameState() == CoreDefinitions.GAME_STATE_UNINITIATED;
    }

    public void changeGameState(int gameState){
        // Every state change goes through here, so the old and new state names are logged
        // together.
        if(showAllDebug) Log.d(TAG, "old Game state :" + AllFoursCore.getStateString(getGameState()));
        setGameState(gameState);
        if(showAllDebug) Log.d(TAG, "new game state:" + AllFoursCore.getStateString(getGameState()));
    }

    public void changeLastGameAction(int action) {
        if(showAllDebug) Log.d(TAG, "old Game action :" + AllFoursCore.getActionString(getLastGameAction()));
        setLastGameAction(action);
        if(showAllDebug) Log.d(TAG, "new game action:" + AllFoursCore.getActionString(getLastGameAction()));
    }

    public boolean isHasJustKickedACard() {
        return hasJustKickedACard;
    }

    public void setHasJustKickedACard(boolean hasJustKickedACard) {
        this.hasJustKickedACard = hasJustKickedACard;
    }

    public long getTimeWaitCanDeal() {
        return timeWaitCanDeal;
    }

    public void setTimeWaitCanDeal(long timeWaitCanDeal) {
        this.timeWaitCanDeal = timeWaitCanDeal;
    }

    public long getTimeWaitCanBeg() {
        return timeWaitCanBeg;
    }

    public void setTimeWaitCanBeg(long timeWaitCanBeg) {
        this.timeWaitCanBeg = timeWaitCanBeg;
    }

    public boolean isReadyForNextHand() {
        return readyForNextHand;
    }

    public void setReadyForNextHand(boolean readyForNextHand) {
        this.readyForNextHand = readyForNextHand;
    }

    public boolean isHasBegged() {
        return hasBegged;
    }

    public void setHasBegged(boolean hasBegged) {
        this.hasBegged = hasBegged;
    }

    public CardHolder[] getLift() {
        return lift;
    }

    public void setLift(CardHolder[] lift) {
        this.lift = lift;
    }

    public ArrayList<ArrayList<String>> getPlayedByLift() {
        return playedByLift;
    }

    public void setPlayedByLift(ArrayList<ArrayList<String>> playedByLift) {
        this.playedByLift = playedByLift;
    }

    public ArrayList<String> getPlayedBy() {
        return playedBy;
    }

    public void setPlayedBy(ArrayList<String> playedBy) {
        this.playedBy = playedBy;
    }

    public CardHolder getBoard() {
        return board;
    }

    public void setBoard(CardHolder board) {
        this.board = board;
    }

    public int[] getScore() {
        return score;
    }

    public void setScore(int[] score) {
        this.score = score;
    }

    public String getParticipantIdToPlay() {
        return participantIdToPlay;
    }

    public void setParticipantIdToPlay(String participantIdToPlay) {
        this.participantIdToPlay = participantIdToPlay;
    }

    public CardHolder getKickCards() {
        return kickCards;
    }

    public void setKickCards(CardHolder kickCards) {
        this.kickCards = kickCards;
    }

    public String getParticipantIdToGiveOne() {
        return participantIdToGiveOne;
    }

    public void setParticipantIdToGiveOne(String participantIdToGiveOne) {
        this.participantIdToGiveOne = participantIdToGiveOne;
    }

    public ArrayList<String> getReadyParticipantIds() {
        return readyParticipantIds;
    }

    public void setReadyParticipantIds(ArrayList<String> readyParticipantIds) {
        this.readyParticipantIds = readyParticipantIds;
    }

    public String getMyParticipantId() {
        return myParticipantId;
    }

    public void setMyParticipantId(String myParticipantId) {
        this.myParticipantId = myParticipantId;
    }

    public int getNumberOfPlayers() {
        return numberOfPlayers;
    }

    public void setNumberOfPlayers(int numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public String getParticipantIdToBeg() {
        return participantIdToBeg;
    }

    public void setParticipantIdToBeg(String participantIdToBeg) {
        this.participantIdToBeg = participantIdToBeg;
    }

    public String getLastDealer() {
        return lastDealer;
    }

    public void setLastDealer(String lastDealer) {
        this.lastDealer = lastDealer;
    }

    public String getCurrentDealer() {
        return currentDealer;
    }

    public void setCurrentDealer(String dealer) {
        this.currentDealer = dealer;
    }

    public String[] getPlayerSeating() {
        return playerSeating;
    }

    public void setPlayerSeating(String[] playerSeating) {
        this.playerSeating = playerSeating;
    }

    public Pack getPack() {
        return pack;
    }

    public void setPack(Pack pack) {
        this.pack = pack;
    }

    public ArrayList<AllFoursParticipant> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<AllFoursParticipant> participants) {
        this.participants = participants;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getCurrentParticipantId() {
        return currentParticipantId;
    }

    public void setCurrentParticipantId(String currentParticipantId) {
        this.currentParticipantId = currentParticipantId;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getNumberOfAiPlayers() {
        return numberOfAiPlayers;
    }

    public void setNumberOfAiPlayers(int numberOfAiPlayers) {
        this.numberOfAiPlayers = numberOfAiPlayers;
    }

    public boolean isMadeGiveOneChoice() {
        return madeGiveOneChoice;
    }

    public void setMadeGiveOneChoice(boolean madeGiveOneChoice) {
        this.madeGiveOneChoice = madeGiveOneChoice;
    }

    public long getTimeChoosingSeats() {
        return timeChoosingSeats;
    }

    public void setTimeChoosingSeats(long timeChoosingSeats) {
        this.timeChoosingSeats = timeChoosingSeats;
    }

    public long getTimeWaitingAllReady() {
        return timeWaitingAllReady;
    }

    public void setTimeWaitingAllReady(long timeWaitingAllReady) {
        this.timeWaitingAllReady = timeWaitingAllReady;
    }

    public long getTimeUninitiated() {
        return timeUninitiated;
    }

    public void setTimeUninitiated(long timeUninitiated) {
        this.timeUninitiated = timeUninitiated;
    }

    public long getTimePlaying() {
        return timePlaying;
    }

    public void setTimePlaying(long timePlaying) {
        this.timePlaying = timePlaying;
    }

    public long getTimeDealing() {
        return timeDealing;
    }

    public void setTimeDealing(long timeDealing) {
        this.timeDealing = timeDealing;
    }

    public long getTimeBegging() {
        return timeBegging;
    }

    public void setTimeBegging(long timeBegging) {
        this.timeBegging = timeBegging;
    }

    public long getTimeGiveOne() {
        return timeGiveOne;
    }

    public void setTimeGiveOne(long timeGiveOne) {
        this.timeGiveOne = timeGiveOne;
    }

    public long getTimeRoundEnded() {
        return timeRoundEnded;
    }

    public void setTimeRoundEnded(long timeRoundEnded) {
        this.timeRoundEnded = timeRoundEnded;
    }

    public long getTimeHandEnded() {
        return timeHandEnded;
    }

    public void setTimeHandEnded(long timeHandEnded) {
        this.timeHandEnded = timeHandEnded;
    }

    public boolean isGivenOne() {
        return givenOne;
    }

    public void setGivenOne(boolean givenOne) {
        this.givenOne = givenOne;
    }


    private AllFoursEngine getAllFoursEngine() {
        return allFoursEngine;
    }

    private void setAllFoursEngine(AllFoursEngine allFoursEngine) {
        this.allFoursEngine = allFoursEngine;
    }

    public boolean isHasBegunDealing() {
        return hasBegunDealing;
    }

    public void setHasBegunDealing(boolean hasBegunDealing) {
        this.hasBegunDealing = hasBegunDealing;
    }

    public boolean isMadeBegChoice() {
        return madeBegChoice;
    }

    public void setMadeBegChoice(boolean madeBegChoice) {
        this.madeBegChoice = madeBegChoice;
    }

    public boolean isWaitOnUI() {
        return waitOnUI;
    }

    public void setWaitOnUI(boolean waitOnUI) {
        // A call with false from the UI side is what lets the tick handlers act again.
        if(showAllDebug){
            if(waitOnUI){
                Log.d(TAG, "Waiting for UI");
            }else{
                Log.d(TAG, "No longer waiting for UI");
            }
        }
        this.waitOnUI = waitOnUI;
    }

    public boolean isReadyForNextRound() {
        return readyForNextRound;
    }

    public void setReadyForNextRound(boolean readyForNextRound) {
        this.readyForNextRound = readyForNextRound;
    }

    public void setLastGameAction(int lastGameAction) {
        this.lastGameAction = lastGameAction;
    }

    public int getLastGameAction() {
        return lastGameAction;
    }

    public long getTimeGameEnded() {
        return timeGameEnded;
    }

    public void setTimeGameEnded(long timeGameEnded) {
        this.timeGameEnded = timeGameEnded;
    }

    public boolean isInDealingCardsMethod() {
        return inDealingCardsMethod;
    }

    public void setInDealingCardsMethod(boolean inDealingCardsMethod) {
        this.inDealingCardsMethod = inDealingCardsMethod;
    }

    public boolean isInBegMethod() {
        return inBegMethod;
    }

    public void setInBegMethod(boolean inBegMethod) {
        this.inBegMethod = inBegMethod;
    }

    public boolean isInGiveOneMethod() {
        return inGiveOneMethod;
    }

    public void setInGiveOneMethod(boolean inGiveOneMethod) {
        this.inGiveOneMethod = inGiveOneMethod;
    }

    public boolean isInPlayMethod() {
        return inPlayMethod;
    }

    public void setInPlayMethod(boolean inPlayMethod) {
        this.inPlayMethod = inPlayMethod;
    }

    public boolean isInSittingMethod() {
        return inSittingMethod;
    }

    public void setInSittingMethod(boolean inSittingMethod) {
        this.inSittingMethod = inSittingMethod;
    }

    public static interface GamePlayListener{
        void onDealt();

        void onBegged();

        void onGiveOne();

        void onCardPlayed();

        void onRoundEnded();

        void onKicked();

        void onReadyForNewHand();

        void onHandEnded();

        /**
         * Can fire more than once, once for each addPoints call made after a team has won.
         */
        void onGameOver();

        /**
         * Fired when the same suit is kicked again with cards left, with the state already back at
         * GAME_STATE_DEALING.
         */
        void onWaitForDealAgain();

        void onWaitForBegDecision();

        void onWaitForGiveOneDecision();

        void onWaitForNextPlayer();

        void onPassingPack();

        void onDealingOver();

        /**
         * Fired by determineIfToDealAgain after packRunOut is set, leaving the dealer to pass the
         * pack or deal over.
         */
        void onPackRunOut();
    }

    public GamePlayListener getGamePlayListener() {
        return gamePlayListener;
    }

    public void setGamePlayListener(GamePlayListener gamePlayListener) {
        this.gamePlayListener = gamePlayListener;
    }

    public ReadyListener getReadyListener() {
        return readyListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public static interface ReadyListener{
        void onReadyChanged();

        /**
         * Fired by updateWaitingAllReady after the state has moved to GAME_STATE_CHOOSE_SEATS.
         */
        void onAllPlayersReady();
    }

    public static interface TeamChooseListener{
        void onPlayerSeated();

        /**
         * Fired once the dealer has been chosen and given the turn.
         */
        void onAllPlayersInTeams();
    }

    public TeamChooseListener getTeamChooseListener() {
        return teamChooseListener;
    }

    public void setTeamChooseListener(TeamChooseListener teamChooseListener) {
        this.teamChooseListener = teamChooseListener;
    }

    public boolean isPackRunOut() {
        return packRunOut;
    }

    public void setPackRunOut(boolean packRunOut) {
        this.packRunOut = packRunOut;
    }

    public AllFoursParticipant getMyParticipant() {
        return myParticipant;
    }

    public void setMyParticipant(AllFoursParticipant myParticipant) {
        this.myParticipant = myParticipant;
    }

    /**
     * Anything but 2, including NO_TEAM, yields 2.
     */
    private int getOtherTeam(int currentTeam) {
        int result = 2;
        if(currentTeam == 2){
            result = 1;
        }
        return result;
    }

    public String getTeamNameOfPlayer(int teamOfPlayer) {
        // Team 1 is named Team A, and any other value, NO_TEAM included, gives Team B.
        if(teamOfPlayer == 1) {
            return "Team A";
        }
        return "Team B";
    }
}
