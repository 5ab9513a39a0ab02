package com.cyvario.allfours;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvario.allfours.core.AllFoursAIParticipant;
import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.allfours.core.AllFoursParticipant;
import com.cyvario.allfours.core.AllFoursTurn;
import com.cyvario.allfours.core.CoreDefinitions;
import com.cyvario.dtslibrary.games.Participant;
import com.cyvario.dtslibrary.games.Player;
import com.cyvario.dtslibrary.games.card.CardHolder;
import com.cyvario.dtslibrary.games.card.Pack;

import java.util.ArrayList;

/*
 * Main menu activity that sets up the game core and its fragments.
 */
public class MainActivity extends FragmentActivity implements
         View.OnClickListener, MainMenuFragment.Listener,
        ReadyFragment.Listener, SettingsFragment.Listener,
        AllFoursCore.TeamChooseListener, AllFoursCore.ReadyListener,
        TeamChooseFragment.Listener {

    /*
     * Tag for debugging
     */
    public static final String TAG = "MainActivity";
    /*
     * Fragments used by this activity
     */
    MainMenuFragment mMainMenuFragment;
    ReadyFragment mReadyFragment;
    SettingsFragment mSettingsFragment;
    TeamChooseFragment teamChooseFragment;

    PlayerManager playerManager;

    /*
     * Game Core
     */
    private AllFoursCore core;
    /*
     * My Player
     */
    private Player player;

    /*
     * My Participant
     */

    AllFoursParticipant myParticipant;

    /*
     * Preferences
     */
    SharedPreferences sharedpreferences;
    int soundLevel;
    int musicLevel;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    void loadPlayer() {
        player = playerManager.loadMyPlayer(PlayerManager.getPlayerId(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turn off the window's title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the window to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //fill the screen with this activity
        setContentView(R.layout.activity_main);

        // The order here matters: loadPlayer uses playerManager, core.setPlayer needs both core
        // and the loaded player, and setupListeners registers this activity on core.
        playerManager = new PlayerManager();
        core = new AllFoursCore();
        loadPlayer();
        core.setPlayer(player);
        //load sound settings
        this.loadMusic();
        // Must run before the switch below, because it creates mMainMenuFragment, which is null
        // until then.
        setupListeners();

        // setupListeners already added the menu fragment; this replace commits it again as the
        // container's only fragment.
        switchToFragment(mMainMenuFragment);

    }



    /*
     * Called when activity is started
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart(): ");
        // This only checks connectivity, and that check shows a toast, so a toast appears on every
        // start.
        connect();
    }

    /*
     * Called when activity is stopped
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop(): ");
        disconnect();
    }

    public void loadMusic() {
        // Restore preferences
        sharedpreferences = getSharedPreferences(getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        // Both levels default to 10 when no value has been saved yet.
        soundLevel = sharedpreferences.getInt(getString(R.string.sound_level_key), 10);

        musicLevel = sharedpreferences
                .getInt(getString(R.string.music_level_key), 10);


    }

    /*
     * Sets up our UI elements
     */
    protected void setupListeners() {

        //create fragments
        mMainMenuFragment = new MainMenuFragment();
        mReadyFragment = new ReadyFragment();
        mSettingsFragment = new SettingsFragment();
        teamChooseFragment = new TeamChooseFragment();

        //register listeners
        mMainMenuFragment.setListener(this);
        mReadyFragment.setListener(this);
        mSettingsFragment.setListener(this);
        teamChooseFragment.setListener(this);

        //register listeners for the core
        core.setTeamChooseListener(this);
        core.setReadyListener(this);

        // Add the initial fragment (main menu)
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mMainMenuFragment).commit();
    }

    /*
     * Switches to the fragment selected
     */
    void switchToFragment(Fragment newFrag) {
        // Replace removes whatever fragment the container holds, and the commit is carried out
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, newFrag).commit();

    }

    /*
     * Check internet connection
     */
    void connect() {
        if (isInternetOn()) {
            Log.d(TAG, "Internet is on");

        }

    }

    void disconnect() {


    }

    /*
     * Sign out and disconnect function
     */
    void signOutAndDisconnect() {
        Log.d(TAG, "Sign out and Disconnecting ");

    }

    /*
     * Methods that implement the Listeners of fragments
     */
    @Override
    public void onSettingsButtonClicked() {
        switchToFragment(mSettingsFragment);
    }

    /**
     * GAME_TYPE_1VAI starts a four-player game against the AI, with the local participant plus
     * three AI participants. That branch stays on the current fragment. Any other value goes
     * through the ready screen.
     */
    @Override
    public void onStartGameRequested(int gameType) {
        if (gameType == CoreDefinitions.GAME_TYPE_1VAI) {
            //create core to play
            core.setDifficulty(CoreDefinitions.DIFFICULTY_NORMAL);
            core.setNumberOfPlayers(4);
            //set up UI
            myParticipant = playerManager.createMyParticipant(player);
            mReadyFragment.setMyParticipant(myParticipant);
            core.setMyParticipant(myParticipant);
            //start a new game and add my participant to the core
            core.newGame();
            core.setGameType(CoreDefinitions.GAME_TYPE_1VAI);
            core.getParticipants().add(myParticipant);
            //create ai participants with unique player ids and add them to the core
            for (int i = 0; i < 3; i++) {
                AllFoursAIParticipant aiPart = null;
                boolean notReady = true;
                while (notReady) {
                    aiPart = playerManager.createAiParticipant();
                    notReady = false;
                    for (AllFoursParticipant p : core.getParticipants()) {
                        if (p.getPlayerId().equals(aiPart.getPlayerId())) {
                            notReady = true;
                        }
                    }
                }
                //set up the listener for each ai player
                aiPart.setListener(core);
                //add the participant
                core.getParticipants().add(aiPart);

            }
            //manually change game states
            core.update(1);
            //set myParticipant status and push/verbose
            String myId = core.getParticipantByPlayerId(player.getPlayerId()).getParticipantId();
            // The local participant is looked up by the player's id, so it must already be in the
            // participant list added above. Ready and sit are each followed by an update call that
            // moves the game state on.
            core.changeStatusToReady(myId);
            core.update(0);
            //sit at seat one and push/verbose
            core.sit(myId, CoreDefinitions.SEAT_SOUTH);
            core.update(1);

        } else {
            //change the game state to in ready state
            core.update(1);
            //show the ready fragment
            switchToFragment(mReadyFragment);
            core.update(0);

            // This refreshes the ready fragment now; later changes arrive through onReadyChanged.
            updateReadyUI();

        }
    }

    @Override
    public void onSignInButtonClicked() {
        //check the connection
        connect();

        updateUIShowSignInSignOutInformation();
    }

    @Override
    public void onSignOutButtonClicked() {
        //sign out and disconnect

        signOutAndDisconnect();
        updateUIShowSignInSignOutInformation();
    }

    /*
     * Ready listener call back function
     */
    @Override
    public void onReadyClicked() {
        showSpinner();
        // This assumes the core already holds a participant for the local player, so a game must
        // have been set up first.
        String myId = core.getParticipantByPlayerId(player.getPlayerId()).getParticipantId();
        core.changeStatusToReady(myId);
    }

    @Override
    public void onSeatClicked(int seatNum) {
        showSpinner();
        String myId = core.getParticipantByPlayerId(player.getPlayerId()).getParticipantId();
        core.sit(myId, seatNum);//changes status to seated, then push/verbal
        core.update(1);//changes status back to in team choose
    }

    @Override
    public void onLeaveGameClicked() {
        showSpinner();

        setViewVisibility();
    }

    @Override
    public void onCancelGameClicked() {
        showSpinner();

        setViewVisibility();
    }

    @Override
    public void onReturn() {
        switchToFragment(mMainMenuFragment);
    }

    @Override
    public void onCheckGamesRequested() {


    }

    @Override
    public void onReadyChanged() {
        //update the ready fragment UI if not playing AI
        if (core.getGameType() != CoreDefinitions.GAME_TYPE_1VAI) {
            // Core callbacks may arrive off the UI thread, so fragment work is posted to it. AI
            // games have no ready screen, so nothing is refreshed for them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "updating ready ui");
                    updateReadyUI();
                }
            });
        }
    }

    @Override
    public void onAllPlayersReady() {
        //if not playing AI switch to the choose team fragment
        if (core.getGameType() != CoreDefinitions.GAME_TYPE_1VAI) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //if the game state is in team choose
                    if (core.getGameState() == CoreDefinitions.GAME_STATE_CHOOSE_SEATS) {
                        Log.d(TAG, "switching to team choose fragment");
                        teamChooseFragment.setMyParticipant(myParticipant);
                        switchToFragment(teamChooseFragment);
                        updateTeamUI();
                    }
                }
            });
        }
    }

    @Override
    public void onPlayerSeated() {
        //update UI in seat function if not playing AI
        if (core.getGameType() != CoreDefinitions.GAME_TYPE_1VAI) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTeamUI();
                }
            });
        } else {
            // In AI games no seat UI is shown, so the core is told not to wait for it.
            core.setWaitOnUI(false);
        }
    }

    @Override
    public void onAllPlayersInTeams() {

        //switch to the game play activity
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //if the game state is in ready to play
                if (core.getGameState() == CoreDefinitions.GAME_STATE_DEALING) {
                    // This turns waiting on the UI back on before the game activity starts,
                    // undoing the false set during AI seating.
                    core.setWaitOnUI(true);
                    Log.d(TAG, "switching to game play activity");
                    Intent i = new Intent(MainActivity.this, GamePlayActivity.class);

                    // These extra keys are the names the game play activity must use to read the
                    // values back; renaming one here alone loses that value there.
                    i.putStringArrayListExtra("ALL_FOURS_READY_PARTICIPANTS",
                            core.getReadyParticipantIds());
                    // Player ids are listed in the same order as core.getParticipants().
                    ArrayList<String> presentPlayers = new ArrayList<>();
                    for (Participant p : core.getParticipants()) {
                        presentPlayers.add(p.getPlayerId());
                    }
                    i.putStringArrayListExtra("ALL_FOURS_PLAYER_IDS",
                            presentPlayers);
                    i.putExtra("ALL_FOURS_DIFFICULTY", core.getDifficulty());
                    i.putExtra("ALL_FOURS_CURRENT_PARTICIPANT_ID",
                            core.getCurrentParticipantId());
                    i.putExtra("ALL_FOURS_GAME_TYPE", core.getGameType());
                    i.putExtra("ALL_FOURS_MY_PARTICIPANT_ID", core.getMyParticipantId());
                    i.putExtra("ALL_FOURS_NUMBER_OF_AI", core.getNumberOfAiPlayers());
                    i.putExtra("ALL_FOURS_NUMBER_OF_PLAYERS", core.getNumberOfPlayers());
                    i.putExtra("ALL_FOURS_PLAYER_SEATING", core.getPlayerSeating());
                    i.putExtra("ALL_FOURS_PLAYER_ID", core.getPlayer().getPlayerId());
                    i.putExtra("ALL_FOURS_LAST_GAME_ACTION", core.getLastGameAction());
                    i.putExtra("ALL_FOURS_DEALER", core.getCurrentDealer());
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Sets the UI text to the appropriate values based
     * on whether the user is sign in or signed out.
     * Always sets the visibility of the sign in
     * button so that the user can sign in or sign out.
     */
    void updateUIShowSignInSignOutInformation() {

        // A null player is the signed-out state here and in setViewVisibility.
        if (player != null) {
            mMainMenuFragment.setShowSignInButton(false);

            String playerName;
            if (player == null) {
                Log.w(TAG, "mGamesClient.getCurrentPlayer() is NULL!");
                playerName = "???";
            } else {
                // When the player has no image, the previously set uri stays on the fragment.
                if (player.getIconImageUri() != null) {
                    Uri imageUri = player.getIconImageUri();
                    mMainMenuFragment.setPlayerImageUri(imageUri);
                }
                playerName = player.getDisplayName();
            }

            mMainMenuFragment.setGreeting(playerName);
        } else {
            mMainMenuFragment.setGreeting(getString(R.string.signed_out_greeting));
            mMainMenuFragment.setShowSignInButton(true);

        }

    }

    /**
     * Placeholder for showing a progress spinner.
     */
    public void showSpinner() {

    }

    /**
     * Update the ready fragment UI and change the view visibility
     */
    public void updateReadyUI() {
        dismissSpinner();

        mReadyFragment.setCore(core);
        mReadyFragment.updateUi();

        setViewVisibility();
    }

    /**
     * Update the choose team fragment UI and change the view visibility
     */
    public void updateTeamUI() {
        dismissSpinner();

        teamChooseFragment.setCore(core);
        teamChooseFragment.updateUi();

        setViewVisibility();
    }


    public void dismissSpinner() {

    }

    public void setViewVisibility() {

        // Signed in means only that a player was loaded; no connection state is checked.
        boolean isSignedIn = (player != null);

        if (!isSignedIn) {
            Log.d(TAG, "User not signed in");
        }
    }


    /**
     * Both buttons only close the dialog. Because of setCancelable(false), back or an outside tap
     * will not close it.
     */
    public void askForRematch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want a rematch?");
        builder.setCancelable(false)
                .setPositiveButton("Sure, rematch!", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .setNegativeButton("No.", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();


    }

    /**
     * Button click events.
     */
    @Override
    public void onClick(View view) {
        // Only the sign in and sign out ids are handled; clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.sign_in_button:
                onSignInButtonClicked();
                break;
            case R.id.sign_out_button:
                onSignOutButtonClicked();
                break;
        }
    }

    //resets the core's turn data to default values
    void getTurnData() {
        // Every listed core field is set to a fixed value: empty ids, zero times, game type
        // GAME_TYPE_1VAI, state GAME_STATE_DEALING, difficulty DIFFICULTY_EASY and no player.
        AllFoursTurn turn = new AllFoursTurn();
        core.setReadyForNextRound(false);
        core.setHasBegunDealing(false);
        core.setMadeGiveOneChoice(false);
        core.setMadeBegChoice(false);
        core.setHasBegged(false);
        core.setPackRunOut(false);
        core.setInSittingMethod(false);
        core.setInPlayMethod(false);
        core.setInGiveOneMethod(false);
        core.setInBegMethod(false);
        core.setInDealingCardsMethod(false);
        core.setGivenOne(false);
        core.setHasJustKickedACard(false);
        core.setTimeGameEnded(0);
        core.setTimeHandEnded(0);
        core.setTimeRoundEnded(0);
        core.setTimeGiveOne(0);
        core.setTimeBegging(0);
        core.setTimeDealing(0);
        core.setTimePlaying(0);
        core.setTimeUninitiated(0);
        core.setTimeWaitingAllReady(0);
        core.setTimeChoosingSeats(0);
        core.setTimeWaitCanBeg(0);
        core.setTimeWaitCanDeal(0);
        core.setParticipantIdToPlay("");
        core.setParticipantIdToGiveOne("");
        core.setParticipantIdToPlay("");
        core.setCurrentParticipantId("");
        core.setMyParticipantId("");
        core.setLastDealer("");
        core.setParticipantIdToBeg("");
        core.setNumberOfAiPlayers(0);
        core.setKickCards(new CardHolder());
        core.setLastGameAction(CoreDefinitions.GAME_ACTION_NONE);
        core.setDifficulty(CoreDefinitions.DIFFICULTY_EASY);
        // new String[1] gives one null seat, and new int[2] gives two scores of zero.
        core.setPlayerSeating(new String[1]);
        core.setPlayer(null);
        core.setKickCards(new CardHolder());
        core.setScore(new int[2]);

        core.setParticipants(new ArrayList<AllFoursParticipant>());
        core.setReadyParticipantIds(new ArrayList<String>());
        core.setBoard(new CardHolder());
        core.setGameType(CoreDefinitions.GAME_TYPE_1VAI);
        core.setPack(new Pack());
        core.setGameState(CoreDefinitions.GAME_STATE_DEALING);
        core.setPlayedBy(new ArrayList<String>());
        core.setPlayedByLift(new ArrayList<ArrayList<String>>());
        // This gives two null slots; no CardHolder objects are created.
        core.setLift(new CardHolder[2]);

    }

    //check is there is internet connection
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);

        // A device without a network type, such as a Wi-Fi-only tablet, has no info for it: its
        // state is then null and matches none of the states below.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobileState = (mobile == null) ? null : mobile.getState();
        NetworkInfo.State wifiState = (wifi == null) ? null : wifi.getState();

        // Check for network connections
        if (mobileState == NetworkInfo.State.CONNECTED
                || mobileState == NetworkInfo.State.CONNECTING
                || wifiState == NetworkInfo.State.CONNECTING
                || wifiState == NetworkInfo.State.CONNECTED) {

            // Either network being connected or connecting counts as online.
            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            return true;

        } else if (mobileState == NetworkInfo.State.DISCONNECTED
                || wifiState == NetworkInfo.State.DISCONNECTED) {

            Toast.makeText(this, " Not Connected ", Toast.LENGTH_LONG).show();
            return false;
        }
        // Any other mix of states, such as suspended, also returns false, but without a toast.
        return false;
    }

}
