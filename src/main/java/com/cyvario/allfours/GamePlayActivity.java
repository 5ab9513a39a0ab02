/*
 * Starts the game screen. It goes full screen, records the display size in UiDefinitions, builds
 * an AllFoursCore from the extras of the launching intent and shows a GameView over it.
 * loadCoreData copies ids, difficulty, game type, counts and the last action into the core. It
 * then resolves each player id to a participant through PlayerManager, marks the one matching the
 * local player id and connects AI participants to the core. Finally it sets seating and dealer,
 * puts the core in the dealing state and calls loadGame.
 */
package com.cyvario.allfours;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.cyvario.allfours.core.AllFoursAIParticipant;
import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.allfours.core.AllFoursParticipant;
import com.cyvario.allfours.core.CoreDefinitions;

import java.util.ArrayList;

public class GamePlayActivity extends Activity
{
	//Local state
	AllFoursCore allFoursCore;
	PlayerManager playerManager;
	
	@Override
    public void onCreate(Bundle mSavedInstanceState) 
{
    	super.onCreate(mSavedInstanceState);
    	
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        DisplayMetrics metrics = new DisplayMetrics();
        //gets the metrics of the display from the default window display class
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // These statics must be set before GameView is built, because the constructor and draw
        // code of GameOverScene read them.
        UiDefinitions.SCREEN_WIDTH = metrics.widthPixels;
        UiDefinitions.SCREEN_HEIGHT = metrics.heightPixels;
        //removes game title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //Load participant/data from intent
        playerManager = new PlayerManager();
        // playerManager has to exist first, since loadCoreData calls its findParticipant.
        loadCoreData();
        
        //Load surfaceview into layout
        setContentView(new GameView(this, allFoursCore));
     
	}
	
	private void loadCoreData()
	{
		allFoursCore = new AllFoursCore();
		ArrayList<String> readyParticipantsIds = getIntent().getStringArrayListExtra(
				"ALL_FOURS_READY_PARTICIPANTS");
		// Stored before the lookups because findParticipant reads the ready ids back from the
		// core.
		allFoursCore.setReadyParticipantIds(readyParticipantsIds);
		
		// DIFFICULTY_NORMAL is used when the extra is missing.
		int gameDifficulty = getIntent().getIntExtra("ALL_FOURS_DIFFICULTY", CoreDefinitions.DIFFICULTY_NORMAL);
		allFoursCore.setDifficulty(gameDifficulty);
		
		String currentParticipantId = getIntent().getStringExtra("ALL_FOURS_CURRENT_PARTICIPANT_ID");
		allFoursCore.setCurrentParticipantId(currentParticipantId);
		
		// The game type, AI count, player count and last action default to 0 when their extras are
		// missing.
		allFoursCore.setGameType(getIntent().getIntExtra("ALL_FOURS_GAME_TYPE", 0));
		
		String myParticipantId = getIntent().getStringExtra("ALL_FOURS_MY_PARTICIPANT_ID");
		allFoursCore.setMyParticipantId(myParticipantId);
		
		int numAiPlayers = getIntent().getIntExtra("ALL_FOURS_NUMBER_OF_AI", 0);
		allFoursCore.setNumberOfAiPlayers(numAiPlayers);
		
		int numberOfPlayers = getIntent().getIntExtra("ALL_FOURS_NUMBER_OF_PLAYERS", 0);
		allFoursCore.setNumberOfPlayers(numberOfPlayers);
		
		int lastGameAction = getIntent().getIntExtra("ALL_FOURS_LAST_GAME_ACTION", 0);
		allFoursCore.changeLastGameAction(lastGameAction);
		
		//Add players and setup my participant and player			
		String myPlayerId = getIntent().getStringExtra("ALL_FOURS_PLAYER_ID");
		
		//Load player ids
		ArrayList<String> playerIds;
		Log.d("GAME_PLAY_ACTIVITY", "------------------------------" +
				"PLAYER IDS" +
				"------------------------------");
		// The ALL_FOURS_PLAYER_IDS and ALL_FOURS_READY_PARTICIPANTS extras must both be present,
		// since their sizes are read directly.
		playerIds = getIntent().getStringArrayListExtra("ALL_FOURS_PLAYER_IDS");
		for(int i = 0; i < playerIds.size(); i++)
		{
			Log.d("GAME_PLAY_ACTIVITY","PlayerID=" + playerIds.get(i));
		}
		
		Log.d("GAME_PLAY_ACTIVITY", "------------------------------" +
				"PARTICIPANT IDS" +
				"------------------------------");
		readyParticipantsIds = getIntent().getStringArrayListExtra("ALL_FOURS_READY_PARTICIPANTS");
		for(int i = 0; i < readyParticipantsIds.size(); i++)
		{
			Log.d("GAME_PLAY_ACTIVITY", "participantId=" + readyParticipantsIds.get(i));
		}
		
		AllFoursParticipant participant;
		Log.d("GAME_PLAY_ACTIVITY", "------------------------------" +
				"ADDING IDS" +
				"------------------------------");
		for(int i = 0; i < playerIds.size(); i++)
		{
			// A participant must be found for each player id, because its fields are read straight
			// away.
			participant = playerManager.findParticipant(playerIds.get(i), allFoursCore.getReadyParticipantIds());
			Log.d("GAME_PLAY_ACTIVITY"," PlayerId=" + participant.getPlayerId()
					+ " ParticipantID=" + participant.getParticipantId()
					+ " name=" + participant.getDisplayName());
			
			//Set my participant and player
			if(participant.getPlayerId().equals(myPlayerId))
			{
				// The participant whose player id equals ALL_FOURS_PLAYER_ID replaces the
				// ALL_FOURS_MY_PARTICIPANT_ID value set earlier. If several match, the last one
				// wins; if none match, the earlier value stays.
				allFoursCore.setPlayer(participant);
				allFoursCore.setMyParticipantId(participant.getParticipantId());
				allFoursCore.setMyParticipant(participant);
			}
			
			if(participant instanceof AllFoursAIParticipant)
			{
				AllFoursAIParticipant aiPlayer = (AllFoursAIParticipant) participant;
				aiPlayer.setListener(allFoursCore);
				// The difficulty copied here was set on the core from the intent before this loop,
				// so that order matters.
				aiPlayer.setDifficulty(allFoursCore.getDifficulty());
			}
			
			// Participants are appended in the order of the player id list.
			allFoursCore.getParticipants().add(participant);
		}
		
		allFoursCore.setPlayerSeating(getIntent().getStringArrayExtra("ALL_FOURS_PLAYER_SEATING"));
		
		allFoursCore.setCurrentDealer(getIntent().getStringExtra("ALL_FOURS_DEALER"));
		
		AllFoursCore.outputContentsOfSeats
		(allFoursCore.getParticipants(), allFoursCore.getPlayerSeating(), "GAME_ACTIVITY");
		
		Log.d("GAME PLAY ACTIVITY", "current player" + allFoursCore.getCurrentParticipantId()
					+ "current dealer" + allFoursCore.getCurrentDealer());
		
		// The state is set to dealing before loadGame runs.
		allFoursCore.changeGameState(CoreDefinitions.GAME_STATE_DEALING);
		allFoursCore.loadGame();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
