/*
 * Shows the team-choice screen where each player picks a seat, and reports choices to the hosting
 * activity. Seats 1 and 3 form team 1 and seats 2 and 4 team 2, so a team button asks the shared
 * AllFoursCore which seat of that team is open and passes it to Listener.onSeatClicked. updateUi,
 * run from onStart, hides every player slot, shows the team buttons only on this player's turn
 * when that team has a free seat, and refills the slots of seated players. It then clears the
 * core's wait on the UI and calls update(1). setCore, setMyParticipant and setListener must come
 * first, as onClick uses the core and listener without null checks.
 */
package com.cyvario.allfours;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.allfours.core.AllFoursParticipant;
import com.google.android.gms.common.images.ImageManager;

public class TeamChooseFragment extends Fragment implements View.OnClickListener {
    /**
     * Listener interface for the fragment, so that the fragment can
     * callback to the hosting activity when the user clicks on various
     * buttons.
     */
    public interface Listener {
        void onSeatClicked(int seat);
        void onLeaveGameClicked();
        void onCancelGameClicked();
    }

    public static final String TAG = "TeamChooseFragment";
    /**
     * Each id gets this fragment as click listener in onCreateView; all must exist in
     * fragment_team, as the lookup is not null-checked.
     */
    static int[] MY_BUTTONS = {
            R.id.buttonLeave,
            R.id.buttonFinish,
            R.id.buttonCancel,
            R.id.buttonOptions,
            R.id.buttonCloseOptions,
            R.id.buttonChooseTeam1,
            R.id.buttonChooseTeam2
    };

    private AllFoursCore core;
    private AllFoursParticipant myParticipant;
    /**
     * Set true by the options button and false by the close button; only showHideGameOptions reads
     * it.
     */
    private boolean showOptions = false;
    // reference to the listener
    Listener mListener = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG,"View created");
        View rootView = inflater.inflate(R.layout.fragment_team, container, false);
        for (int i : MY_BUTTONS) {
            rootView.findViewById(i).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Views are found through the activity, so the first draw waits until the layout is
        // attached.
        updateUi();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch(viewId){
            case (R.id.buttonOptions):{
                // Only the popup changes here; unlike a full updateUi this leaves the core alone.
                showOptions = true;
                showHideGameOptions();

                break;
            }
            case (R.id.buttonCloseOptions):{
                showOptions = false;
                showHideGameOptions();

                break;
            }
            case (R.id.buttonLeave):{
                mListener.onLeaveGameClicked();
                break;
            }
            case (R.id.buttonCancel):{
                mListener.onCancelGameClicked();
                break;
            }
            // Prefers seat 1; otherwise seat 3 is sent without asking the core whether it is free.
            case (R.id.buttonChooseTeam1):{
                // team 1 holds seats 1 and 3
                if(core.canChooseSeat(1))
                    mListener.onSeatClicked(1);
                else
                    mListener.onSeatClicked(3);
                break;
            }
            // Prefers seat 2, else seat 4, by the same rule.
            case (R.id.buttonChooseTeam2):{
                // team 2 holds seats 2 and 4
                if(core.canChooseSeat(2))
                    mListener.onSeatClicked(2);
                else
                    mListener.onSeatClicked(4);
                break;
            }


        }

    }

    public void updateUi() {
        if(getActivity() == null) {return;}
        Log.d(TAG,"Updating team fragment UI");

        // All four slots start hidden; populateAllPlayersInfo shows only those with a seated
        // participant, so empty seats stay blank.
        getActivity().findViewById(R.id.groupPlayerInfoTeam2Player1).setVisibility(View.GONE);
        getActivity().findViewById(R.id.groupPlayerInfoTeam2Player2).setVisibility(View.GONE);
        getActivity().findViewById(R.id.groupPlayerInfoTeam1Player2).setVisibility(View.GONE);
        getActivity().findViewById(R.id.groupPlayerInfoTeam1Player1).setVisibility(View.GONE);

        if(core != null){
            // Toasts on every redraw until the core reports this player seated.
            if(!core.isSeated(myParticipant)){
                Toast.makeText(getActivity(),"Please choose a team", Toast.LENGTH_SHORT).show();
            }
            // Each redraw closes the options popup while showOptions keeps its value.
            getActivity().findViewById(R.id.gameOptionsPopup_layout).setVisibility(View.GONE);

            if(core.getNumberOfPlayers() == 2){
                getActivity().findViewById(R.id.groupPlayerInfoTeam2Player2).setVisibility(View.GONE);
                getActivity().findViewById(R.id.groupPlayerInfoTeam1Player2).setVisibility(View.GONE);
            }
            // Example: on this player's turn with seat 2 taken but seat 4 free, the team 2 buttons
            // show; with both taken, or on another player's turn, they are gone.
            getActivity().findViewById(R.id.groupChooseTeam2).setVisibility(core.isMyTurn()&&(core.canChooseSeat(2)|| core.canChooseSeat(4))?View.VISIBLE:View.GONE);
            getActivity().findViewById(R.id.groupChooseTeam1).setVisibility(core.isMyTurn()&&(core.canChooseSeat(3)|| core.canChooseSeat(1))?View.VISIBLE:View.GONE);

            // Slots are drawn before setWaitOnUI(false) and update(1), so the core is told to stop
            // waiting only after this screen shows the current seating.
            populateAllPlayersInfo();
            core.setWaitOnUI(false);
            core.update(1);
        }

    }

    /**
     * Applies showOptions to the popup alone, without the seat redraw or the core update that
     * updateUi performs.
     */
    private void showHideGameOptions() {
        if(getActivity() == null) {return;}
        getActivity().findViewById(R.id.gameOptionsPopup_layout).setVisibility(showOptions?View.VISIBLE:View.GONE);
    }

    /**
     * Called only from updateUi inside its core null check, so core is non-null here. Each
     * participant is tested against every seat, and each seated one fills the slot for that seat
     * and makes its group visible.
     */
    private void populateAllPlayersInfo() {
        if(getActivity() == null) {return;}

        for (int i = 0; i < core.getParticipants().size(); i++) {
            AllFoursParticipant participant = (AllFoursParticipant) core.getParticipants().get(i);

            // Two-player games use one slot per team column: seat 1 goes to the first team 1 slot
            // and seat 3 to the first team 2 slot, while seats 2 and 4 are not drawn.
            if(core.getNumberOfPlayers() == 2){
                if(core.isSeatedAt(1,participant)){
                    // The team label is the core's name for the team it assigns this participant
                    // id; the avatar uses the icon URI, not the hi-res one.
                    populatePlayerInfo(participant.getDisplayName(),
                            R.id.textTeam1Player1Name,
                            participant.getIconImageUri(),
                            R.id.imageAvatarTeam1Player1,
                            core.getTeamNameOfPlayer(core.getTeamOfPlayer(participant.getParticipantId())),
                            R.id.textTeam1Player1Team);
                    getActivity().findViewById(R.id.groupPlayerInfoTeam1Player1).setVisibility(View.VISIBLE);
                }
                if(core.isSeatedAt(3,participant)){
                    populatePlayerInfo(participant.getDisplayName(),
                            R.id.textTeam2Player1Name,
                            participant.getIconImageUri(),
                            R.id.imageAvatarTeam2Player1,
                            core.getTeamNameOfPlayer(core.getTeamOfPlayer(participant.getParticipantId())),
                            R.id.textTeam2Player1Team);
                    getActivity().findViewById(R.id.groupPlayerInfoTeam2Player1).setVisibility(View.VISIBLE);
                }
            }
            else {
                // With more players, seats 1 and 3 fill the two team 1 slots and seats 2 and 4 the
                // two team 2 slots.
                if(core.isSeatedAt(1,participant)){
                    populatePlayerInfo(participant.getDisplayName(),
                            R.id.textTeam1Player1Name,
                            participant.getIconImageUri(),
                            R.id.imageAvatarTeam1Player1,
                            core.getTeamNameOfPlayer(core.getTeamOfPlayer(participant.getParticipantId())),
                            R.id.textTeam1Player1Team);
                    getActivity().findViewById(R.id.groupPlayerInfoTeam1Player1).setVisibility(View.VISIBLE);
                }
                if(core.isSeatedAt(3,participant)){
                    populatePlayerInfo(participant.getDisplayName(),
                            R.id.textTeam1Player2Name,
                            participant.getIconImageUri(),
                            R.id.imageAvatarTeam1Player2,
                            core.getTeamNameOfPlayer(core.getTeamOfPlayer(participant.getParticipantId())),
                            R.id.textTeam1Player2Team);
                    getActivity().findViewById(R.id.groupPlayerInfoTeam1Player2).setVisibility(View.VISIBLE);
                }
                if(core.isSeatedAt(2,participant)){
                    populatePlayerInfo(participant.getDisplayName(),
                            R.id.textTeam2Player1Name,
                            participant.getIconImageUri(),
                            R.id.imageAvatarTeam2Player1,
                            core.getTeamNameOfPlayer(core.getTeamOfPlayer(participant.getParticipantId())),
                            R.id.textTeam2Player1Team);
                    getActivity().findViewById(R.id.groupPlayerInfoTeam2Player1).setVisibility(View.VISIBLE);
                }
                if(core.isSeatedAt(4,participant)){
                    populatePlayerInfo(participant.getDisplayName(),
                            R.id.textTeam2Player2Name,
                            participant.getIconImageUri(),
                            R.id.imageAvatarTeam2Player2,
                            core.getTeamNameOfPlayer(core.getTeamOfPlayer(participant.getParticipantId())),
                            R.id.textTeam2Player2Team);
                    getActivity().findViewById(R.id.groupPlayerInfoTeam2Player2).setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Fills one slot; missing views are skipped via null checks, and the avatar URI is loaded into
     * the image by the Play Services ImageManager.
     */
    private void populatePlayerInfo(String participantsName,int textId, Uri imageUri, int imageId, String team, int textTeamId) {
        if(getActivity() == null) {return;}
        TextView text = (TextView) getActivity().findViewById(textId);
        if(text != null)
            text.setText(participantsName);

        text = (TextView) getActivity().findViewById(textTeamId);
        if(text != null)
            text.setText(team);

        ImageManager imageManager = ImageManager.create(getActivity());
        ImageView image = (ImageView) getActivity().findViewById(imageId);
        if(image!=null)
            imageManager.loadImage(image,imageUri);
    }
    
    
    public AllFoursCore getCore(){
        return core;
    }
    /**
     * Must be set before a redraw is meant to draw seats; with no core, updateUi leaves every slot
     * hidden.
     */
    public void setCore(AllFoursCore theCore){
        core = theCore;
    }
    
    // to set the listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Used by updateUi to decide whether the choose-a-team toast appears.
     */
    public void setMyParticipant(AllFoursParticipant aFParticipant) {
        myParticipant = aFParticipant;
    }
}
