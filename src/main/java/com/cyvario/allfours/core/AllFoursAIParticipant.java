package com.cyvario.allfours.core;

import android.util.Log;

import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardHolder;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Hand;
import com.cyvario.dtslibrary.games.card.Suit;

import java.util.ArrayList;
import java.util.Random;

/**
 * A computer-controlled participant driven by per-tick update calls. Each update method acts only
 * in its own game state and reports its decision through Listener. Per-turn card knowledge is
 * cached in fields by populateAIKnowledge.
 */
public class AllFoursAIParticipant extends AllFoursParticipant
{
    public static final String TAG = "AllFoursAIParticipant";

    private int difficulty;
    private boolean hasToldHand;
    // Beg Percent
    private static final int DO_NOT_BEG_NUMBER_OF_CARDS_PERCENT = 50;
    private static final int CALL_OUT_HIGH_PERCENT = 50;
    private static final int DO_NOT_BEG_WITH_JACK_NUMBER_OF_CARDS_PERCENT = 1;
    // Give One Percent
    private static final int GIVE_ONE_NUMBER_OF_CARDS = 50;
    private static final int BAD_BEG_PERCENT = 30;
    private boolean jackPlayed;
    private boolean canWin;
    private boolean canWinNatural;
    private boolean canWinNaturalOver10;
    private boolean havTenOfTrumpInMyHand;
    private boolean haveTenInMyHandNotTrump;
    private boolean moreThan9PointsOnBoard;
    private Suit suitCalled;
    private boolean trumpCalled;

    private boolean lastPersonToPlay = false;
    private boolean jackInMyHand;
    private boolean haveTrumpInMyHand;
    private boolean haveTenInMyHand;
    private boolean teamIsWinning;

    private int indexOfLowestWeightCardInSuitCalledInHand;
    private int indexOfLowestValueCardInSuitCalledInHand;
    private int indexOfHighestWeightCardInMyHand;
    private int numberOfTrumpInMyHand;
    private boolean downToTrump;
    private boolean hasSuitCalled;
    private int indexOfJackTrumpInMyHand;
    private int indexOfTenTrumpInMyHand;
    private boolean haveTenInSuitCalledInMyHand;
    private int indexOfLowestWeightCardInTrumpInHandOtherThanJack;
    private int indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack;
    private boolean hasBareJack;
    private int indexOfLowestWeightHigherThanHighestTrumpOnBoard;
    private int indexOfLowestWeightCardInMyHandThatIsTrump;
    private int indexOfHighestWeightCardInMyHandThatIsNotTrump;

    private long aiThinkTime = 0;
    // AI timers
    // choose seat
    private long aiChooseSeatsElapsed = 0;
    private long aiChooseSeatsLastElapsedTime = 0;
    // deal
    private long aiDealElapsed = 0;
    private long aiDealLastElapsedTime = 0;
    // give one
    private long aiGiveOneElapsed = 0;
    private long aiGiveOneElapsedLastElapsedTime = 0;
    // beg
    private long aiBegElapsed = 0;
    private long aiBegElapsedLastElapsedTime = 0;
    // card play
    private long aiPlayElapsed = 0;
    private long aiPlayElapsedLastElapsedTime = 0;

    private Listener mListener;


    public AllFoursAIParticipant(String participantId, String nickName)
    {
        super( participantId, nickName);
        hasToldHand = false;
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    public int getDifficulty()
    {
        return difficulty;
    }

    public void setDifficulty(int d)
    {
        difficulty = d;
    }

    public boolean isHasToldHand()
    {
        return hasToldHand;
    }

    public void setHasToldHand(boolean hth)
    {
        hasToldHand = hth;
    }

    // update
    void updateWaitingReady(long elapsedTime, int gameState, boolean isReady)
    {
        if(gameState == CoreDefinitions.GAME_STATE_WAITING_ALL_READY)
        {

            // Compares the raw elapsedTime, not an accumulated delta. It fires on every tick past
            // the threshold while this participant is not ready.
            if (elapsedTime > convertMilliSecondsToNanoSeconds(CoreDefinitions.TIME_AI_WAIT_READY))
            {
                if(!isReady)
                {
                    // Ready...Go!
                    mListener.aiReady(getParticipantId());
                }
            }
        }
    }

    void updateChooseSeats(long elapsedTime, int gameState, boolean isMyTurn,
                           ArrayList<Integer> freeSeats, boolean isSeated)
    {
        if(gameState == CoreDefinitions.GAME_STATE_CHOOSE_SEATS)
        {
            // The first tick seeds the last-seen time, so the first delta is zero.
            if(aiChooseSeatsLastElapsedTime == 0)
            {
                aiChooseSeatsLastElapsedTime = elapsedTime;
            }

            if(isMyTurn)
            {
                // Time accumulates only on this participant's turn. The last-seen time still moves
                // on every tick, so other turns are never counted.
                aiChooseSeatsElapsed += elapsedTime - aiChooseSeatsLastElapsedTime;
                if (aiChooseSeatsElapsed > convertMilliSecondsToNanoSeconds(CoreDefinitions.TIME_AI_WAIT_CHOOSE))
                {
                    // The accumulator is never reset, so once the wait has passed this fires on
                    // every tick until isSeated is true. freeSeats must not be empty,
                    // and the first free seat is always taken.
                    if(!isSeated)
                    {
                        // Ready...Go!
                        mListener.aiChooseSeat(getParticipantId(), freeSeats.get(0));
                    }
                }
            }

            aiChooseSeatsLastElapsedTime = elapsedTime;
        }
    }

    void updateDealing(long elapsedTime, int gameState, boolean isMyTurn,
                       boolean hasBegunDealing, boolean isDealer,
                       boolean isPackRunOut, int pointsKicked)
    {
        if(gameState == CoreDefinitions.GAME_STATE_DEALING)
        {
            if (isMyTurn)
            {
                if(isDealer)
                {
                    if(!hasBegunDealing)
                    {
                        // While dealing has begun or another participant deals, neither timer field
                        // moves. The first tick afterwards therefore counts the whole gap since
                        // the last update.
                        if(aiDealLastElapsedTime == 0)
                        {
                            aiDealLastElapsedTime = elapsedTime;
                        }
                        aiDealElapsed += (elapsedTime - aiDealLastElapsedTime);
                        // The wait is compared in elapsedTime's own unit, unlike the ready and seat
                        // waits, which convert milliseconds first.
                        if(aiDealElapsed > CoreDefinitions.TIME_AI_WAIT_DEAL)
                        {
                            // Once the pack has run out, it is passed on when points were kicked;
                            // otherwise the deal is done over.
                            if (isPackRunOut)
                            {
                                // Both fields go to zero so the next tick reseeds the timer.
                                aiDealElapsed = 0;
                                aiDealLastElapsedTime = 0;
                                if (pointsKicked > 0)
                                {
                                    // Pass the pack on
                                    mListener.aiPassPack();

                                } else
                                {
                                    mListener.aiDealOver();
                                }
                            } else
                            {
                                aiDealElapsed = 0;
                                aiDealLastElapsedTime = 0;
                                // deal
                                mListener.aiDeal();
                            }
                        }else
                        {
                            aiDealLastElapsedTime = elapsedTime;
                        }
                    }
                }
            }
        }
    }

    void updateBegging(long elapsedTime, int gameState, boolean isMyTurn,
                       int[] score, Suit trumpSuit, int myTeam, int otherTeam,
                       boolean hasMadeBegChoice, CardHolder kickCards)
    {
        if(gameState == CoreDefinitions.GAME_STATE_BEG)
        {
            if(aiBegElapsedLastElapsedTime == 0)
            {
                aiBegElapsedLastElapsedTime = elapsedTime;
            }

            // Time counts only on this participant's turn. On other ticks the last-seen time still
            // moves, below.
            if(isMyTurn)
            {
                aiBegElapsed += elapsedTime - aiBegElapsedLastElapsedTime;
                if (aiBegElapsed > CoreDefinitions.TIME_AI_WAIT_BEG)
                {
                    // Once the beg choice is made nothing happens here, and the accumulator keeps
                    // growing.
                    if(!hasMadeBegChoice)
                    {
                        Log.d(TAG, " ai thinking if to beg after waiting" + aiBegElapsed);
                        // determine if we should beg
                        if(shouldBeg(score, trumpSuit, myTeam, otherTeam, kickCards))
                        {
                            // beg
                            mListener.aiBeg();
                        }else
                        {
                            // Declining to beg means leading at once. Only DIFFICULTY_NORMAL
                            // chooses a card; any other level leads the first card. An empty
                            // CardHolder is passed as the board so the leading branch is taken.
                            int cardIndex = 0;
                            if(getDifficulty() == CoreDefinitions.DIFFICULTY_NORMAL)
                            {
                                cardIndex = getCardToPlayNormalDifficulty(new CardHolder(), trumpSuit, kickCards);
                            }

                            mListener.aiPlayCard(getParticipantId(), cardIndex);
                        }
                        aiBegElapsed = 0;
                        aiBegElapsedLastElapsedTime = 0;
                    }
                }
            }

            // This runs even right after the reset above, so the next tick measures from this one
            // instead of reseeding.
            aiBegElapsedLastElapsedTime = elapsedTime;
        }
    }

    void updateGiveOne(long elapsedTime, int gameState, boolean isMyTurn,
                       Hand hand, int[] score, Suit trumpSuit,
                       int myTeam, int otherTeam, boolean hasMadeGiveOneChoice, CardHolder kickCards)
    {
        if(gameState == CoreDefinitions.GAME_STATE_GIVE_ONE)
        {
            // Outside this case the timer fields are left untouched, so the first tick afterwards
            // counts the whole gap.
            if(isMyTurn && !hasMadeGiveOneChoice)
            {
                if (aiGiveOneElapsedLastElapsedTime == 0)
                {
                    aiGiveOneElapsedLastElapsedTime = elapsedTime;
                }

                aiGiveOneElapsed += elapsedTime - aiGiveOneElapsedLastElapsedTime;
                if(aiGiveOneElapsed > CoreDefinitions.TIME_AI_WAIT_GIVE_ONE)
                {
                    // determine if we should give one
                    if(shouldGiveOne(score, trumpSuit, myTeam,otherTeam, kickCards))
                    {
                        // give one
                        mListener.aiGiveOne();
                    }else
                    {
                        // not give one
                        mListener.aiNotGiveOne();
                    }
                    aiGiveOneElapsed = 0;
                    aiGiveOneElapsedLastElapsedTime = 0;
                }else
                {
                    aiGiveOneElapsedLastElapsedTime = elapsedTime;
                }
            }
        }
    }

    void updatePlayCard(long elapsedTime, int gameState, boolean isMyTurn, int[] score,
                        Suit trumpSuit, int myTeam, int otherTeam, CardHolder board,
                        boolean hasPlayed, CardHolder kickCards, String[] playerSeating,
                        int numberOfPlayers, ArrayList<String> playedBy)
    {
        if (gameState == CoreDefinitions.GAME_STATE_PLAY)
        {
            if(aiPlayElapsedLastElapsedTime == 0)
            {
                aiPlayElapsedLastElapsedTime = elapsedTime;
            }

            if(isMyTurn)
            {
                aiPlayElapsed += elapsedTime - aiPlayElapsedLastElapsedTime;
                if (aiPlayElapsed > CoreDefinitions.TIME_AI_WAIT_PLAY)
                {
                    // Once this participant has played to the trick no card is played, and the
                    // accumulator keeps growing.
                    if(!hasPlayed)
                    {
                        Log.d(TAG, " ai playing a card after waiting" + aiPlayElapsed);

                        // This must run before the card choice below.
                        // getCardToPlayNormalDifficulty reads only the fields filled here, so
                        // skipping or reordering this call would make it choose from the previous
                        // turn's state.
                        populateAIKnowledge(trumpSuit, board, kickCards, playerSeating, myTeam, numberOfPlayers, playedBy);
                        int cardIndex = getCardToPlayNormalDifficulty(board, trumpSuit, kickCards);
                        mListener.aiPlayCard(getParticipantId(), cardIndex);
                        aiPlayElapsed = 0;
                        aiPlayElapsedLastElapsedTime = 0;
                    }
                }

            }

            aiPlayElapsedLastElapsedTime = elapsedTime;
        }
    }


    // AI Listener
    public interface Listener
    {
        void aiChooseSeat(String participantId, int seat);

        void aiDeal();

        void aiDealOver();

        void aiPassPack();

        void aiBeg();

        void aiGiveOne();

        void aiNotGiveOne();

        void aiReady(String participantId);

        void aiPlayCard(String participantId, int cardIndex);
    }

    /**
     * Logs the chosen card and returns its index unchanged, so callers can return the result
     * directly.
     */
    private int showChosenCard(Hand h, int cardIndex)
    {
        AllFoursCore.outputContentsOfCard(h.getCards().get(cardIndex), "AI_PARTICIPANT");
        return cardIndex;
    }

    /**
     * Rebuilds every per-turn field from the board and from this participant's own hand, then logs
     * them all in one line. On the board, the first card sets the suit called. A negative value in any index
     * field means there is no such card, and the code checks for that before it calls get().
     */
    private void populateAIKnowledge(Suit trumpSuit, CardHolder board, CardHolder kickCards,
                                     String[] playerSeating, int myTeam, int numberOfPlayers,
                                     ArrayList<String> playedBy)
    {
        AllFoursCore.outputContentsOfCardHolder(getHand(), "AI_PARTICIPANT_HAND");
        StringBuilder stringBuilder = new StringBuilder();
        lastPersonToPlay = false;

        if (board.getNumberOfCards() > 0)
        {
            // With an empty board, suitCalled keeps its earlier value. The suit-called fields below
            // are then computed against that value until a card is led.
            suitCalled = board.getCards().get(0).getSuit();
        }

        // Three cards already on the board means this seat plays the last card of the trick.
        if(board.getNumberOfCards() == 3)
        {
            lastPersonToPlay = true;
        }

        numberOfTrumpInMyHand = AllFoursCore.getNumberOfTrump(getHand(), trumpSuit);
        stringBuilder.append( " numberOfTrumpInMyHand="+numberOfTrumpInMyHand);

        indexOfJackTrumpInMyHand = AllFoursCore.getIndexOfCardInSuitInCardHolder(CardValue.JACK, trumpSuit, getHand());
        stringBuilder.append( " indexOfJackTrumpInMyHand="+indexOfJackTrumpInMyHand);

        indexOfTenTrumpInMyHand = AllFoursCore.getIndexOfCardInSuitInCardHolder(CardValue.TEN, trumpSuit, getHand());
        stringBuilder.append( " indexOfTenTrumpInMyHand="+indexOfTenTrumpInMyHand);

        indexOfHighestWeightCardInMyHand = AllFoursCore.indexOfHighestWeightCardInCardHolder(getHand());
        stringBuilder.append(" indexOfHighestWeightCardInMyHand="+indexOfHighestWeightCardInMyHand);
        // Requires at least one card in hand, because this index is used directly.
        AllFoursCore.outputContentsOfCard(getHand().getCards().get(indexOfHighestWeightCardInMyHand), "AI_PARTICIPANT-indexOfHighestWeightCardInMyHand");

        indexOfHighestWeightCardInMyHandThatIsNotTrump = AllFoursCore.indexOfHighestWeightCardNotInSuitInCardHolder(getHand(), trumpSuit);
        stringBuilder.append(" indexOfHighestWeightCardInMyHandThatIsNotTrump="+indexOfHighestWeightCardInMyHandThatIsNotTrump);
        if(indexOfHighestWeightCardInMyHandThatIsNotTrump >= 0)
        {
            Card c = getHand().getCards().get(indexOfHighestWeightCardInMyHandThatIsNotTrump);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        indexOfLowestWeightHigherThanHighestTrumpOnBoard = AllFoursCore.indexOfLowestWeightCardInSuitInCardHolderGreaterThanHighestInCardHolder(getHand(), trumpSuit, board);
        stringBuilder.append(" indexOfLowestWeightHigherThanHighestTrumpOnBoard="+indexOfLowestWeightHigherThanHighestTrumpOnBoard);
        if(indexOfLowestWeightHigherThanHighestTrumpOnBoard >= 0)
        {
            Card c = getHand().getCards().get(indexOfLowestWeightHigherThanHighestTrumpOnBoard);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack = AllFoursCore.indexOfHighestWeightCardInSuitInCardHolderExceptCard(getHand(), trumpSuit, indexOfJackTrumpInMyHand);
        stringBuilder.append(" indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack="+indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack);
        if(indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack >= 0)
        {
            Card c = getHand().getCards().get(indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        indexOfLowestWeightCardInSuitCalledInHand = AllFoursCore.indexOfLowestWeightCardInSuitInCardHolder(getHand(), suitCalled);
        stringBuilder.append(" indexOfLowestWeightCardInSuitCalledInHand="+indexOfLowestWeightCardInSuitCalledInHand);
        if(indexOfLowestWeightCardInSuitCalledInHand >= 0)
        {
            Card c = getHand().getCards().get(indexOfLowestWeightCardInSuitCalledInHand);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        indexOfLowestValueCardInSuitCalledInHand = AllFoursCore.indexOfLowestValueCardInSuitInCardHolder(getHand(), suitCalled);
        stringBuilder.append(" indexOfLowestValueCardInSuitCalledInHand="+indexOfLowestValueCardInSuitCalledInHand);
        if(indexOfLowestValueCardInSuitCalledInHand >= 0)
        {
            Card c = getHand().getCards().get(indexOfLowestValueCardInSuitCalledInHand);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        indexOfLowestWeightCardInTrumpInHandOtherThanJack = AllFoursCore.indexOfLowestWeightCardInSuitInCardHolderExceptCard(getHand(), trumpSuit, indexOfJackTrumpInMyHand);
        stringBuilder.append(" indexOfLowestWeightCardInTrumpInHandOtherThanJack="+indexOfLowestWeightCardInTrumpInHandOtherThanJack);
        if(indexOfLowestWeightCardInTrumpInHandOtherThanJack >= 0)
        {
            Card c = getHand().getCards().get(indexOfLowestWeightCardInTrumpInHandOtherThanJack);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        indexOfLowestWeightCardInMyHandThatIsTrump = AllFoursCore.indexOfLowestWeightCardInSuitInCardHolder(getHand(), trumpSuit);
        stringBuilder.append(" indexOfLowestWeightCardInMyHandThatIsTrump="+indexOfLowestWeightCardInMyHandThatIsTrump);
        if(indexOfLowestWeightCardInMyHandThatIsTrump >= 0)
        {
            Card c = getHand().getCards().get(indexOfLowestWeightCardInMyHandThatIsTrump);
            stringBuilder.append(" | " + c.getValue().getName() + " - " + c.getSuit().getName() + " - " + c.getValue().getValue() + " weight is " + c.getValue().getWeight());
        }

        jackInMyHand = AllFoursCore.hasValueInSuitInCardHolder(getHand(), trumpSuit, CardValue.JACK);
        stringBuilder.append(" jackInMyHand="+jackInMyHand);

        jackPlayed = AllFoursCore.hasValueInSuitInCardHolder(board, trumpSuit, CardValue.JACK);
        stringBuilder.append(" jackPlayed="+jackPlayed);

        haveTenInMyHand = AllFoursCore.hasValueInCardHolder(getHand(), CardValue.TEN);
        stringBuilder.append(" haveTenInMyHand="+haveTenInMyHand);

        haveTenInSuitCalledInMyHand = AllFoursCore.hasValueInSuitInCardHolder(getHand(), suitCalled, CardValue.TEN);
        stringBuilder.append(" haveTenInSuitCalledInMyHand="+haveTenInSuitCalledInMyHand);

        havTenOfTrumpInMyHand = AllFoursCore.hasValueInSuitInCardHolder(getHand(), trumpSuit, CardValue.TEN);
        stringBuilder.append(" havTenOfTrumpInMyHand="+havTenOfTrumpInMyHand);

        haveTenInMyHandNotTrump = AllFoursCore.hasValueInCardHolderNotInSuit(getHand(), CardValue.TEN, trumpSuit);
        stringBuilder.append(" haveTenInMyHandNotTrump="+haveTenInMyHandNotTrump);

        int tenPoints = AllFoursCore.valueOfPointsInCardHolder(board);
        // True for ten or more points on the board, which is the same test as the name's "more than
        // 9".
        moreThan9PointsOnBoard = tenPoints >= 10;
        stringBuilder.append(" moreThan9PointsOnBoard="+moreThan9PointsOnBoard);

        haveTrumpInMyHand = numberOfTrumpInMyHand > 0;
        stringBuilder.append(" haveTrumpInMyHand="+haveTrumpInMyHand);

        trumpCalled = AllFoursCore.suitHasBeenCalled(trumpSuit, board);
        stringBuilder.append(" trumpCalled="+trumpCalled);

        canWin = AllFoursCore.canWinLift(board, getHand());
        stringBuilder.append(" canWin="+canWin);

        canWinNatural = AllFoursCore.canWinLiftNotPlayingSuit(board, getHand(), trumpSuit);
        stringBuilder.append(" canWinNatural="+canWinNatural);

        // This is the weight of a ten, the bar a natural card must clear for canWinNaturalOver10.
        int THRESHOLD_WEIGHT = AllFoursEngine.getWeight(AllFoursEngine.getCardValue(CardValue.TEN), CoreDefinitions.PLAYED_CARD_WEIGHT);
        canWinNaturalOver10 = AllFoursCore.canWinLiftNotPlayingSuitWeightOver(board, getHand(), trumpSuit, THRESHOLD_WEIGHT);
        stringBuilder.append(" canWinNaturalOver10="+canWinNaturalOver10);

        teamIsWinning = AllFoursCore.teamIsWinning(playerSeating, myTeam, board, numberOfPlayers, playedBy);
        stringBuilder.append(" teamIsWinning="+teamIsWinning);

        downToTrump = AllFoursCore.downToTrump(getHand(), trumpSuit);
        stringBuilder.append(" downToTrump="+downToTrump);

        // Reset on every call, so a turn with an empty board never inherits the previous answer.
        hasSuitCalled = false;
        if (board.getNumberOfCards() > 0)
        {
            hasSuitCalled = getHand().hasSuit(board.getCards().get(0).getSuit());
        }
        stringBuilder.append(" hasSuitCalled="+hasSuitCalled);

        hasBareJack = AllFoursCore.hasBareJackInCardHolder(kickCards, getHand());
        stringBuilder.append(" hasBareJack="+hasBareJack);

        Log.d(TAG, stringBuilder.toString());
    }

    /**
     * Picks an index into this participant's hand. The board holds the cards already played to the
     * current trick, and kickCards is read only when leading. The rules are tried in priority order and
     * the first match returns, so moving a block changes which rule wins. The leading branch reads
     * no cached fields, which is why the beg path can call this without populateAIKnowledge.
     */
    private int getCardToPlayNormalDifficulty(CardHolder board, Suit trumpSuit, CardHolder kickCards)
    {
        int indexToPlay = 0;
        if (board.getNumberOfCards() == 0)
        {
            // randInt(0, 100) > 50 passes for 51 to 100, which is 50 of 101 values, about 49.5%.
            // When it passes, the highest card held in the suit of the last kicked card is led.
            if(AllFoursCore.hasHighInCardHolder(kickCards, getHand()) && randInt(0, 100) > CALL_OUT_HIGH_PERCENT)
            {
                indexToPlay = AllFoursCore.indexOfHighestWeightCardInSuitInCardHolder(getHand(), kickCards.getCards().get(kickCards.getNumberOfCards() - 1).getSuit());
            }else if (getHand().getNumberOfCards() == 1)
            {
                indexToPlay = 0;
            } else if (getHand().getCards().get(0).getValue().getName().equals(CardValue.JACK) && getHand().getCards().get(0).getSuit().equals(trumpSuit))
            {
                indexToPlay = 1;
            } else
            {
                indexToPlay = 0;
            }
            return indexToPlay;
        } else
        {
            // priority 0 IF the jack of trump is on the board AND i can win the lift try to hang it
            if (jackPlayed)
            {
                // The jack of trump is already in the trick, so the highest-weight card is played
                // to try to take it.
                if (canWin)
                {
                    if (haveTrumpInMyHand)
                    {
                        Log.d(TAG, "A Trying to hang jack");
                        indexToPlay = indexOfHighestWeightCardInMyHand;
                        return showChosenCard(getHand(), indexToPlay);
                    }
                }
            }

            // priority 1 IF i am last person to play AND i have jack AND ( i can win with jack OR ( team is already winning AND ( trump has been called OR we are down to trump only ) ) ) play it
            if (lastPersonToPlay)
            {
                if (jackInMyHand)
                {
                    // Since the board is the trick, this asks whether the jack of trump beats what is
                    // already down. The team-winning route lets the jack go to a partner's trick
                    // once trump is led or only trump remains.
                    if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfJackTrumpInMyHand)) || (teamIsWinning && (trumpCalled || downToTrump)))
                    {
                        Log.d(TAG, "B safe to play jack --last person to play and i have jack");
                        if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfJackTrumpInMyHand)))
                        {
                            Log.d(TAG, "B safe to play jack --can win with jack");
                        }
                        if (teamIsWinning && trumpCalled)
                        {
                            Log.d(TAG, "B safe to play jack --teamIsWinning && trumpCalled");
                        }
                        indexToPlay = indexOfJackTrumpInMyHand;
                        return showChosenCard(getHand(), indexToPlay);
                    }
                }
            }

            // priority 2 IF i am last person to play AND i have ten of trump AND ( i can win with it OR ( team is already winning AND ( trump has been called OR we are down to trump only ) ) ) play it
            if (lastPersonToPlay)
            {
                if (havTenOfTrumpInMyHand)
                {
                    if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfTenTrumpInMyHand)) || (teamIsWinning && (trumpCalled || downToTrump)))
                    {
                        Log.d(TAG, "C safe to play ten of trump --last person to play and i have ten of trump");
                        if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfTenTrumpInMyHand)))
                        {
                            Log.d(TAG, "C safe to play ten of trump --can win with ten of trump");
                        }
                        if (teamIsWinning && trumpCalled)
                        {
                            Log.d(TAG, "C safe to play ten of trump --teamIsWinning && trumpCalled");
                        }

                        indexToPlay = indexOfTenTrumpInMyHand;
                        return showChosenCard(getHand(), indexToPlay);
                    }
                }
            }


            if (hasSuitCalled)
            {
                // priority 3--> trump has been called
                if (trumpCalled)
                {
                    Log.d(TAG, "1.1 START : trump called");
                    // IF i am last person to play
                    if (lastPersonToPlay)
                    {
                        // priority 4  IF more than 9 points worth on board AND the lift can be taken over take it with lowest possible trump
                        if (moreThan9PointsOnBoard)
                        {
                            if (canWin)
                            {
                                if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfLowestWeightHigherThanHighestTrumpOnBoard)))
                                {
                                    Log.d(TAG, "1.1.1.1: more than 9 points TAKE IT with the smallest possible trump");
                                    indexToPlay = indexOfLowestWeightHigherThanHighestTrumpOnBoard;
                                    return showChosenCard(getHand(), indexToPlay);
                                }
                            }
                        }
                    } else
                    {
                        Log.d(TAG, "1.1.2: not last person to play but trump called");
                        // IF there is a jack of trump in my hand that is not bare
                        if (jackInMyHand && !hasBareJack)
                        {
                            // never play the jack of trump just yet
                            Log.d(TAG, "1.1.2.1: play lowest card other than jack .i don't have bare jack and i have jack");
                            indexToPlay = indexOfLowestWeightCardInTrumpInHandOtherThanJack;
                            return showChosenCard(getHand(), indexToPlay);
                        } else
                        {
                            // priority 6  IF the lift is worth more than 9 points try to win it with the largest trump card except for jack
                            if (moreThan9PointsOnBoard)
                            {
                                // This index is negative when the only trump held is the jack, so
                                // the jack is never used here.
                                if (indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack >= 0)
                                {
                                    if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack)))
                                    {
                                        Log.d(TAG, "1.1.2.2: more than 9 points TRY TO win it with the largest trump card except jack");
                                        indexToPlay = indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack;
                                        return showChosenCard(getHand(), indexToPlay);
                                    }
                                }
                            }
                        }
                    }

                    Log.d(TAG, "1.1 END: play lowest weight card ");
                    // priority 7  play lowest weight card of the suit called
                    indexToPlay = indexOfLowestWeightCardInSuitCalledInHand;
                    return showChosenCard(getHand(), indexToPlay);
                }


                Log.d(TAG, "1.2: play the suit called or trump");


                // priority 8  IF i am last person to play AND more than 9 points worth on board take it, natural first
                if (lastPersonToPlay)
                {
                    Log.d(TAG, "1.2.1: last person to play");
                    if (moreThan9PointsOnBoard)
                    {
                        if (canWinNatural)
                        {
                            Log.d(TAG, "1.2.1.1: more than 9 points TAKE IT natural");
                            indexToPlay = indexOfHighestWeightCardInMyHandThatIsNotTrump;
                            return showChosenCard(getHand(), indexToPlay);
                        }
                        if (canWin)
                        {
                            if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfLowestWeightHigherThanHighestTrumpOnBoard)))
                            {
                                Log.d(TAG, "1.2.1.2: more than 9 points TAKE IT with the smallest possible trump");
                                indexToPlay = indexOfLowestWeightHigherThanHighestTrumpOnBoard;
                                return showChosenCard(getHand(), indexToPlay);
                            }
                        }

                    }



                    if (haveTenInSuitCalledInMyHand)
                    {
                        // The ten's index is looked up again rather than cached. It is the first
                        // ten of the suit called in hand order.
                        if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(AllFoursCore.getFirstCardIndexThatIsValueAndSuit(getHand(), CardValue.TEN, suitCalled))) || (teamIsWinning))
                        {
                            Log.d(TAG, "1.2.1.3: have a 10 in my hand that can win or my team is winning");
                            indexToPlay = AllFoursCore.getFirstCardIndexThatIsValueAndSuit(getHand(), CardValue.TEN, suitCalled);
                            return showChosenCard(getHand(), indexToPlay);
                        }
                    }
                } else
                {
                    Log.d(TAG, "1.2.2: not last person to play");
                    // priority 9  IF i am NOT last person to play AND lift is worth more than 9 points AND i have a trump card higher than the lift
                    if (moreThan9PointsOnBoard)
                    {
                        if (haveTrumpInMyHand)
                        {
                            if (indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack >= 0)
                            {
                                if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack)))
                                {
                                    Log.d(TAG, "1.2.2.1: more than 9 points TRY TO win it with the largest trump card except jack");
                                    indexToPlay = indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack;
                                    return showChosenCard(getHand(), indexToPlay);
                                }
                            }
                        }
                    }
                }

                if (haveTenInSuitCalledInMyHand)
                {
                    Log.d(TAG, "1.2.3: have a 10 in my hand try to play a different card in the same suit");
                    // play another card of the suit called to keep the 10
                    for (int i = 0; i < getHand().getNumberOfCards(); i++)
                    {
                        Card c = getHand().getCards().get(i);
                        if (!c.getValue().getName().equals(CardValue.TEN) && c.getSuit().getName().equals(suitCalled.getName()))
                        {
                            Log.d(TAG, "1.2.3.1: have a 10 in my hand play this card instead");
                            indexToPlay = i;
                            return showChosenCard(getHand(), indexToPlay);
                        }
                    }

                }

                // Reached with this flag set only when every card of the suit called in hand is a
                // ten, since the loop above would otherwise have returned.
                if(haveTenInSuitCalledInMyHand && haveTrumpInMyHand)
                {
                    if (indexOfLowestWeightCardInTrumpInHandOtherThanJack >= 0)
                    {
                            if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfLowestWeightCardInTrumpInHandOtherThanJack)))
                            {
                                Log.d(TAG, "1.2.4: have a 10 in my hand and can brakes it with trump");
                                indexToPlay = indexOfLowestWeightCardInTrumpInHandOtherThanJack;
                                return showChosenCard(getHand(), indexToPlay);
                            }
                    }
                }

                // the other team may take a ten on this lift
                // try to block it with a natural higher than the ten
                if(!teamIsWinning && canWinNaturalOver10)
                {
                    Log.d(TAG, "1.2.5: other team may have 10 try to block it natural");

                    int THRESHOLD_WEIGHT = AllFoursEngine.getWeight(AllFoursEngine.getCardValue(CardValue.TEN), CoreDefinitions.PLAYED_CARD_WEIGHT);
                    // get largest weight of card on board
                    for (int i = 0; i < getHand().getNumberOfCards(); i++)
                    {
                        Card c = getHand().getCards().get(i);
                        if (!c.getSuit().getName().equals(trumpSuit.getName()) && c.getSuit().getName().equals(suitCalled.getName()))
                        {
                            if (c.getValue().getWeight() > THRESHOLD_WEIGHT && c.getValue().getWeight() > board.getCards().get(AllFoursCore.indexOfHighestWeightCardInCardHolder(board)).getValue().getWeight())
                            {
                                indexToPlay = i;
                                return showChosenCard(getHand(), indexToPlay);
                            }
                        }
                    }
                }


                Log.d(TAG, "1.2 END: play lowest value card");
                // priority 10 need to play anything of suit called found in my hand play lowest card
                indexToPlay = indexOfLowestValueCardInSuitCalledInHand;
                return showChosenCard(getHand(), indexToPlay);
            } else
            {
                Log.d(TAG, "2: do not have suit called");
                // priority 3-Extra--> trump has been called
                if (trumpCalled)
                {
                    Log.d(TAG, "2.1: trump called and we do not have");
                    // priority 4-Extra  IF i am last person to play AND team is winning the lift
                    if (lastPersonToPlay)
                    {
                        Log.d(TAG, "2.1.1: last person to play");
                        if (teamIsWinning)
                        {
                            // AND i have a 10 in my hand
                            if (haveTenInMyHand)
                            {
                                // give 10 to winner
                                Log.d(TAG, "2.1.1.1: team winning and have 10");
                                indexToPlay = AllFoursCore.getFirstCardIndexThatIsValue(getHand(), CardValue.TEN);
                                return showChosenCard(getHand(), indexToPlay);
                            }
                        }
                    } else
                    {
                        Log.d(TAG, "2.1.2: NOT last person to play");
                    }

                    Log.d(TAG, "2.1 END: play lowest card no desire to win");
                    indexToPlay = AllFoursCore.indexOfLowestValueCardInCardHolder(getHand());
                    return showChosenCard(getHand(), indexToPlay);
                }


                Log.d(TAG, "2.2: DO NOT HAVE THE SUIT trump NOT called");
                // priority 10-Extra  IF i am last person to play AND lift is worth more than 9 points AND canWin take it with the lowest winning trump
                if (lastPersonToPlay)
                {
                    Log.d(TAG, "2.2.1: last person to play");
                    if (moreThan9PointsOnBoard)
                    {
                        if (canWin)
                        {
                            Log.d(TAG, "2.2.1.2: more than 9 points TAKE IT with the smallest possible trump");
                            // Trumps in as last seat for ten or more points, using the lowest
                            // trump that beats any trump already down.
                            indexToPlay = indexOfLowestWeightHigherThanHighestTrumpOnBoard;
                            return showChosenCard(getHand(), indexToPlay);
                        }
                    }

                    if (teamIsWinning)
                    {
                        // AND i have a 10 in my hand
                        if (haveTenInMyHandNotTrump)
                        {
                            // give 10 to winner
                            Log.d(TAG, "2.2.2.3: team winning and have 10");
                            indexToPlay = AllFoursCore.getFirstCardIndexThatIsValueAndNotSuit(getHand(), CardValue.TEN, trumpSuit);
                            return showChosenCard(getHand(), indexToPlay);
                        }
                    }
                } else
                {
                    Log.d(TAG, "2.2.2: NOT last person to play");
                    // priority 6 IF i am NOT last person to play AND lift is worth more than 9 points AND i have a trump card higher than the lift
                    if (moreThan9PointsOnBoard)
                    {
                        if (haveTrumpInMyHand)
                        {
                            if (indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack >= 0)
                            {
                                if (AllFoursCore.canWinLiftWithCard(board, getHand().getCards().get(indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack)))
                                {
                                    Log.d(TAG, "2.1.2.1: more than 9 points TRY TO win it with the largest trump card except jack");
                                    indexToPlay = indexOfHighestWeightCardInMyHandInTrumpThatIsNotJack;
                                    return showChosenCard(getHand(), indexToPlay);
                                }
                            }
                        }
                    }
                }



                if (haveTenInMyHandNotTrump)
                {
                    Log.d(TAG, "2.2.3.1: have a 10 in my hand that is not trump");
                    // find a card that is neither a ten nor trump
                    for (int i = 0; i < getHand().getNumberOfCards(); i++)
                    {
                        Card c = getHand().getCards().get(i);
                        if (!c.getValue().getName().equals(CardValue.TEN) && !c.getSuit().getName().equals(trumpSuit.getName()))
                        {
                            Log.d(TAG, "2.2.3.1.1: have a 10 in my hand play this card instead");
                            indexToPlay = i;
                            return showChosenCard(getHand(), indexToPlay);
                        }
                    }

                    Log.d(TAG, "2.2.3.1.2: could not find a card that is not a 10 or not trump try to brakes the 10");
                    // if not then brakes with a trump card
                    if(indexOfLowestWeightHigherThanHighestTrumpOnBoard > -1)
                    {
                        // don't play trump if you could lose a lower weight in your suit AND trump
                        if(!AllFoursCore.wouldBePlayingALowerWeightInSuit(board, getHand().getCards().get(indexOfLowestWeightHigherThanHighestTrumpOnBoard), trumpSuit))
                        {
                            indexToPlay = indexOfLowestWeightHigherThanHighestTrumpOnBoard;
                            return showChosenCard(getHand(), indexToPlay);
                        }

                    }
                }

                // priority 5-Extra If i am downToTrump play lowest card possible
                if (downToTrump)
                {
                    Log.d(TAG, "2.2.4: if down to trump choose the lowest weight");
                    // keep the jack back unless it is bare
                    if (!hasBareJack)
                    {
                        Log.d(TAG, "2.2.4.1: if down to trump choose the lowest weight that is not jack");
                        indexToPlay = indexOfLowestWeightCardInTrumpInHandOtherThanJack;
                        return showChosenCard(getHand(), indexToPlay);
                    } else
                    {
                        Log.d(TAG, "2.2.4.2: if down to trump choose the lowest weight");
                        // the jack is bare so play the lowest weight trump
                        indexToPlay = indexOfLowestWeightCardInMyHandThatIsTrump;
                        return showChosenCard(getHand(), indexToPlay);
                    }
                }

                Log.d(TAG, "2.2 END: play lowest value card that is not trump");
                // The last resort when this seat cannot follow and trump was not led is the lowest
                // value card outside trump.
                indexToPlay = AllFoursCore.indexOfLowestValueCardNotInSuitInCardHolder(getHand(), trumpSuit);
                return showChosenCard(getHand(), indexToPlay);
            }
        }
    }

    public int getNumberOfTrumpInMyHand(Suit suit)
    {
        return AllFoursCore.getNumberOfTrump(getHand(), suit);
    }

    public boolean hasHigh(CardHolder cardsPlayed)
    {
        return AllFoursCore.hasHighInCardHolder(cardsPlayed, getHand());
    }

    public boolean hasLow(CardHolder cardsPlayed)
    {
        return AllFoursCore.hasLowInCardHolder(cardsPlayed, getHand());
    }

    public boolean hasJack(Suit suit)
    {
        return AllFoursCore.hasValueInSuitInCardHolder(getHand(), suit, CardValue.JACK);
    }

    /**
     * Begs by default, and a hand with no trump always begs. The hand must not be empty, because
     * the percentage divides by its size. The percentage uses integer division: 4 trump of 7 cards
     * gives 400/7 = 57, which is above 50, so no beg. 3 of 6 gives exactly 50, which is not above
     * 50, so the high, low and jack checks decide.
     */
    private boolean shouldBeg(int[] score, Suit trumpSuit, int myTeam, int otherTeam, CardHolder kickCards)
    {
        // should we beg?
        // check if there is a good reason to at first
        boolean shouldBeg = true;

        int trumpCardsInHand = AllFoursCore.getNumberOfTrump(getHand(), trumpSuit);
        if(trumpCardsInHand == 0)
        {
            shouldBeg = true;
        }else if (((trumpCardsInHand * 100)/getHand().getNumberOfCards()) > DO_NOT_BEG_NUMBER_OF_CARDS_PERCENT)
        {
            // yes we should not beg
            shouldBeg = false;
        }else
        {
            boolean handHasHigh = AllFoursCore.hasHighInCardHolder(kickCards, getHand());
            boolean handHasLow = AllFoursCore.hasLowInCardHolder(kickCards, getHand());
            boolean handHasJack = AllFoursCore.hasValueInSuitInCardHolder(getHand(), trumpSuit, CardValue.JACK);
            // Without high, low, or a jack of trump backed by another trump, shouldBeg stays true.
            if(handHasHigh || handHasLow || (handHasJack &&trumpCardsInHand > 1))
            {
                if(handHasHigh || handHasLow)
                {
                    // When either team's score is 13, holding high or low means no beg.
                    if(score[otherTeam] == 13 || score[myTeam] == 13)
                    {
                        shouldBeg = false;
                    }else
                    {
                        // randInt(0, 100) <= 30 passes for 0 to 30, which is 31 of 101 values,
                        // about 30.7%.
                        shouldBeg = randInt(0, 100) <= BAD_BEG_PERCENT;
                    }
                }else
                {
                    shouldBeg = randInt(0, 100) <= BAD_BEG_PERCENT;
                }

            }
        }

        return shouldBeg;
    }

    /**
     * Never gives one when the other team's score is 13 or the hand holds no trump. Gives
     * one when trump is over half the hand by integer percent, for example 4 of 7 cards gives 57.
     * Otherwise it gives one only when the hand holds high or low and this team's score is 13.
     * The hand must not be empty.
     */
    private boolean shouldGiveOne(int[] score, Suit trumpSuit, int myTeam, int otherTeam, CardHolder kickCards)
    {
        // should we give one?
        // check if there is a good reason to at first
        boolean shouldGiveOne = true;
        int otherTeamScore = score[otherTeam];
        if(otherTeamScore == 13)
        {
            shouldGiveOne = false;
        }else
        {
            int trumpCardsInHand = AllFoursCore.getNumberOfTrump(getHand(), trumpSuit);
            if(trumpCardsInHand == 0)
            {
                shouldGiveOne = false;
            }else if (((trumpCardsInHand * 100)/getHand().getNumberOfCards()) > GIVE_ONE_NUMBER_OF_CARDS)
            {
                // yes we should give one
                shouldGiveOne = true;
            }else
            {
                boolean handHasHigh = AllFoursCore.hasHighInCardHolder(kickCards, getHand());
                boolean handHasLow = AllFoursCore.hasLowInCardHolder(kickCards, getHand());
                boolean handHasJack = AllFoursCore.hasValueInSuitInCardHolder(getHand(), trumpSuit, CardValue.JACK);
                if(handHasHigh || handHasLow || (handHasJack && trumpCardsInHand > 1))
                {
                    if(handHasHigh || handHasLow)
                    {
                        // The other team's score was already ruled out as 13 above, so only this
                        // team's score can make this true.
                        if(score[otherTeam] == 13 || score[myTeam] == 13)
                        {
                            shouldGiveOne = true;
                        }else
                        {
                            shouldGiveOne = false;
                        }
                    }else
                    {
                        shouldGiveOne = false;
                    }
                }else
                {
                    shouldGiveOne = false;
                }
            }
        }
        return shouldGiveOne;
    }

    private static int randInt(int min, int max)
    {
        Random rand = new Random();
        // nextInt(n) returns 0 to n-1, so both min and max are inclusive. For example, randInt(0,
        // 100) has 101 outcomes. A new Random is created on every call.
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    private long convertNanoSecondsToMilliSeconds(long ns)
    {
        return (ns / 1000000);
    }

    private long convertMilliSecondsToNanoSeconds(long  ms)
    {
        // For example, 250 ms becomes 250,000,000 ns.
        return (ms * 1000000);
    }
}
