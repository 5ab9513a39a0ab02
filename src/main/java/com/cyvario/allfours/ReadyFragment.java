/*
 * Shows the pre-game ready screen and reports the player's choices to the hosting activity.
 * onCreateView routes every button to onClick, which passes ready, leave and cancel to the
 * Listener and handles the options popup itself. updateUi, run from onStart and after each options
 * change, redraws from the shared AllFoursCore: it fills up to four player slots, then clears the
 * core's wait on the UI and calls update(1). setCore, setMyParticipant and setListener must be
 * called before the view starts, since onClick calls the listener without a null check and
 * updateUi reads myParticipant.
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
import com.cyvario.allfours.core.CoreDefinitions;
import com.google.android.gms.common.images.ImageManager;

public class ReadyFragment extends Fragment implements View.OnClickListener {
    /**
     * Listener interface for the fragment, so that the fragment can
     * callback to the hosting activity when the user clicks on various
     * buttons.
     */
    public interface Listener {
        void onReadyClicked();
        void onLeaveGameClicked();
        void onCancelGameClicked();
    }

    public static final String TAG = "ReadyFragment";
    /**
     * Each id here gets this fragment as its click listener in onCreateView, so every id must
     * exist in fragment_ready or findViewById returns null and the loop throws.
     */
    static int[] MY_BUTTONS = {R.id.buttonReady, R.id.buttonLeave, R.id.buttonCancel, R.id.buttonOptions, R.id.buttonCloseOptions};
    private AllFoursParticipant myParticipant;
    private AllFoursCore core;
    /**
     * Options popup state: the options button flips it, the close button forces it false, and
     * updateUi applies it.
     */
    private boolean showOptions = false;

    public void setMyParticipant(AllFoursParticipant theParticipant) {
        myParticipant = theParticipant;
    }

    public AllFoursCore getCore() {
        return core;
    }

    public void setCore(AllFoursCore theCore) {
        core = theCore;
    }

    // reference to the listener
    Listener mListener = null;

    // to set the listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG,"View created");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_ready, container, false);
        for (int i : MY_BUTTONS) {
            rootView.findViewById(i).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onStart(){

        super.onStart();
        // Redraws at start because updateUi finds views through the activity, which holds this
        // layout only after the view is attached.
        updateUi();

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch(viewId){
            case (R.id.buttonReady):{
                mListener.onReadyClicked();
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
            case (R.id.buttonOptions):{
                // Redrawing for the popup also reruns the whole ready display, including the
                // core.update call at its end.
                showOptions = !showOptions;
                updateUi();

                break;
            }
            case (R.id.buttonCloseOptions):{
                showOptions = false;
                updateUi();

                break;
            }

        }
    }

    /**
     * Views are looked up through the activity, so this only works once the fragment's layout is
     * attached to it. The ready area and button are hidden first so that any state other than
     * GAME_STATE_WAITING_ALL_READY or GAME_STATE_CHOOSE_SEATS leaves them hidden.
     */
    public void updateUi() {
        if(getActivity() == null){return;}
        getActivity().findViewById(R.id.gameOptionsPopup_layout).setVisibility(showOptions?View.VISIBLE:View.GONE);
        getActivity().findViewById(R.id.layoutReadyArea).setVisibility(View.GONE);
        getActivity().findViewById(R.id.buttonReady).setVisibility(View.GONE);

        // With no core the popup state is still applied and the ready area stays hidden.
        if(core == null)
            return;


        // only the two ready states show the ready area
        if(!(core.getGameState() == CoreDefinitions.GAME_STATE_WAITING_ALL_READY || core.getGameState() == CoreDefinitions.GAME_STATE_CHOOSE_SEATS)) {return;}

        // Shows a toast on every redraw while this player is not ready, including each options
        // toggle.
        if(!core.isReady(myParticipant)){
            Toast.makeText(getActivity(),"Press ready to start playing",Toast.LENGTH_SHORT).show();
        }
        getActivity().findViewById(R.id.layoutReadyArea).setVisibility(View.VISIBLE);
        // Once the core counts this player ready the button stays hidden, so ready cannot be
        // pressed again from this screen.
        getActivity().findViewById(R.id.buttonReady).setVisibility(core.isReady(myParticipant)?View.GONE:View.VISIBLE);

        // In a two-player game slots 3 and 4 are hidden; with more players they keep whatever
        // visibility the layout gives them.
        if(core.getNumberOfPlayers() == 2){
            getActivity().findViewById(R.id.layoutReadyPlayer3).setVisibility(View.GONE);
            getActivity().findViewById(R.id.layoutReadyPlayer4).setVisibility(View.GONE);
        }

        // List position i fills slot i + 1, and a fifth or later participant is not drawn. The
        // status comes from the core as a string resource id, turned into text by getString.
        for (int i = 0; i < core.getParticipants().size(); i++) {
            AllFoursParticipant participant = (AllFoursParticipant) core.getParticipants().get(i);
            if(i == 0){
                setPlayerInfoReady(participant.getDisplayName(),
                        R.id.textReadyParticipant1Name,
                        participant.getHiResImageUri(),
                        R.id.imageReadyParticipant1,
                        getString(core.getParticipantStatus(participant)),
                        R.id.textReadyParticipant1Status);
            }
            if(i == 1){
                setPlayerInfoReady(participant.getDisplayName(),
                        R.id.textReadyParticipant2Name,
                        participant.getHiResImageUri(),
                        R.id.imageReadyParticipant2,
                        getString(core.getParticipantStatus(participant)),
                        R.id.textReadyParticipant2Status);
            }
            if(i == 2){
                setPlayerInfoReady(participant.getDisplayName(),
                        R.id.textReadyParticipant3Name,
                        participant.getHiResImageUri(),
                        R.id.imageReadyParticipant3,
                        getString(core.getParticipantStatus(participant)),
                        R.id.textReadyParticipant3Status);
            }
            if(i == 3){
                setPlayerInfoReady(participant.getDisplayName(),
                        R.id.textReadyParticipant4Name,
                        participant.getHiResImageUri(),
                        R.id.imageReadyParticipant4,
                        getString(core.getParticipantStatus(participant)),
                        R.id.textReadyParticipant4Status);
            }
        }
        // Reached only after the ready area is drawn. When core is null or the state is not
        // GAME_STATE_WAITING_ALL_READY or GAME_STATE_CHOOSE_SEATS, the core is not told to continue
        // from here.
        core.setWaitOnUI(false);
        core.update(1);
    }



    /**
     * Fills one slot; each view is null-checked, so an id missing from the layout is skipped
     * instead of failing. The image URI is handed to the Play Services ImageManager, which loads
     * it into the view.
     */
    private void setPlayerInfoReady(String participantsName,int textId, Uri imageUri, int imageId, String status, int textStatusId) {
        if(getActivity() == null) {return;}

        TextView text = (TextView) getActivity().findViewById(textId);
        if(text != null)
            text.setText(participantsName);
        text = (TextView) getActivity().findViewById(textStatusId);
        if(text != null)
            text.setText(status);

        ImageManager imageManager = ImageManager.create(getActivity());
        ImageView image = (ImageView) getActivity().findViewById(imageId);
        if(image!=null)
            imageManager.loadImage(image,imageUri);
    }
}
