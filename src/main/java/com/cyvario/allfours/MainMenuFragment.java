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

import com.cyvario.allfours.core.CoreDefinitions;
import com.google.android.gms.common.images.ImageManager;

/**
 * Fragment that implements the main menu UI. This includes the sign in and sign out button,
 * achievements, leader boards, etc.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MainMenuFragment";

    /**
     * Every id here must exist in fragment_main_menu, since onCreateView sets a click listener on
     * each one without a null check.
     */
    static int[] MY_BUTTONS = {R.id.btnMatchAI, R.id.btnQuickPlay, R.id.btnCoop,
            R.id.checkGamesButton, R.id.show_achievements_button,
            R.id.show_leaderboards_button, R.id.sign_in_button,
            R.id.sign_out_button, R.id.options_button};

    // greeting shown to the user
    String mGreeting = "Hello, anonymous user (not signed in)";
    // fragment-consumer provided listener
    Listener mListener = null;
    // should we show the sign in button?
    boolean mShowSignIn = true;
    // player profile image
    private Uri playerImageUri;

    public interface Listener {
        void onSettingsButtonClicked();

        void onStartGameRequested(int gameType);

        void onSignInButtonClicked();

        void onSignOutButtonClicked();

        void onCheckGamesRequested();
    }

    /*
     * Inflater for fragment
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "View created");
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        for (int i : MY_BUTTONS) {
            view.findViewById(i).setOnClickListener(this);
        }

        return view;
    }

    /*
     * Sets the listener
     */
    public void setListener(Listener l) {
        mListener = l;
    }

    /*
     * Updates UI when Activity starts
     */
    @Override
    public void onStart() {
        super.onStart();
        updateUi();
    }

    /*
     * Updates UI according the variables
     */
    void updateUi() {
        // Setters can run before the fragment is attached. Their values are kept, and onStart
        // applies them later.
        if (getActivity() == null) {
            return;
        }
        TextView txt;

        // Views are looked up through the activity, so they are found only once this fragment's
        // view is in the activity's layout.
        txt = (TextView) getActivity().findViewById(R.id.signedInUser);

        if (txt != null) {
            txt.setText(mGreeting);
        }
        // Only one of the sign in and sign out buttons is shown at a time.
        View signIn = getActivity().findViewById(R.id.sign_in_button);
        View signOut = getActivity().findViewById(R.id.sign_out_button);
        if (signIn != null && signOut != null) {
            signIn.setVisibility(mShowSignIn ? View.VISIBLE : View.GONE);
            signOut.setVisibility(mShowSignIn ? View.GONE : View.VISIBLE);
        }
        //get profile image
        //The image view
        final ImageManager mImageManager;

        // A new ImageManager is created on every update.
        mImageManager = ImageManager.create(getActivity());


        ImageView im = (ImageView) getActivity().findViewById(R.id.ImagePlayerProfile);
        if (im != null) {
            mImageManager.loadImage(im, playerImageUri);
        }

    }

    /*
     * Listens for clicking and handles stuff
     */
    @Override
    public void onClick(View view) {
        // setListener must be called before any button is clicked, since the listener is used here
        // without a null check.
        switch (view.getId()) {
            case R.id.btnMatchAI:
                // set mode to play the computer AI
                mListener.onStartGameRequested(CoreDefinitions.GAME_TYPE_1VAI);
                break;
            // Co-op and quick play have no action.
            case R.id.btnCoop:
                break;

            case R.id.btnQuickPlay:
                break;

            case R.id.checkGamesButton:
                mListener.onCheckGamesRequested();
                break;
            case R.id.options_button:
                mListener.onSettingsButtonClicked();
                break;
            case R.id.sign_in_button:
                mListener.onSignInButtonClicked();
                break;
            case R.id.sign_out_button:
                mListener.onSignOutButtonClicked();
                break;

        }
    }

    public void setShowSignInButton(boolean showSignIn) {
        this.mShowSignIn = showSignIn;
        updateUi();
    }

    public void setPlayerImageUri(Uri imageUri) {
        this.playerImageUri = imageUri;
        updateUi();
    }

    public void setGreeting(String greeting) {
        this.mGreeting = greeting;
        updateUi();
    }

}
