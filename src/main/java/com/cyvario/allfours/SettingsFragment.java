/*
 * Lets the player set sound and music levels and keep them in shared preferences. onStart opens
 * the preference file named by a string resource, loads both levels (10 when absent) and draws
 * them. The volume buttons change only the in-memory fields, Save writes them, and close hands
 * control back through the Listener. updateUi draws each level as a row of bar images, one per
 * step.
 */
package com.cyvario.allfours;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Listener interface for the fragment, so that the fragment can
     * callback to the hosting activity when the user clicks on various
     * buttons.
     */
    public interface Listener {
        void onReturn();
    }

    /**
     * Set only in onStart when an activity is present; save relies on it.
     */
    SharedPreferences sharedpreferences;

    /**
     * Defaults used until onStart reads stored values; the buttons only step within 0 to 11.
     */
    int musicLevel = 10;
    int soundLevel = 10;

    public static final String TAG = "SettingsFragment";
    /**
     * Every id needs a view in fragment_settings, since onCreateView sets the click listener
     * without a null check.
     */
    static int[] MY_BUTTONS = {
            R.id.buttonSave,
            R.id.buttonIncreaseSound,
            R.id.buttonDecreaseSound,
            R.id.buttonIncreaseMusic,
            R.id.buttonDecreaseMusic,
            R.id.closeSettingsButton
    };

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
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        for (int i : MY_BUTTONS) {
            rootView.findViewById(i).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onStart(){

        super.onStart();
        if(getActivity() != null) {
            // Skipped when detached, leaving the levels at their current values and
            // sharedpreferences unset.
            sharedpreferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            soundLevel = sharedpreferences.getInt(getString(R.string.sound_level_key), 10);
            musicLevel = sharedpreferences.getInt(getString(R.string.music_level_key), 10);
        }
        updateUi();

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch(viewId){
            case (R.id.closeSettingsButton):{
                // mListener is called unchecked, so setListener must run before the user can
                // close.
                mListener.onReturn();
                break;
            }
            case (R.id.buttonSave):{
                save();
                updateUi();
                break;
            }
            case (R.id.buttonIncreaseSound):{
                // Upper bound is 11: at 10 a press gives 11, and at 11 it shows a toast and stays.
                // Each branch redraws.
                if (soundLevel < 11) {
                    soundLevel++;
                }
                else{
                    Toast.makeText(getActivity(),"Sound at max level.",Toast.LENGTH_SHORT).show();
                }
                updateUi();
                break;
            }
            case (R.id.buttonDecreaseSound):{
                // Lower bound is 0, where the row of bars becomes empty.
                if (soundLevel > 0) {
                    soundLevel--;
                }
                else{
                    Toast.makeText(getActivity(),"Sound at min level.",Toast.LENGTH_SHORT).show();
                }
                updateUi();
                break;
            }
            case (R.id.buttonIncreaseMusic):{
                if (musicLevel < 11) {
                    musicLevel++;
                }
                else{
                    Toast.makeText(getActivity(),"Music at max level.",Toast.LENGTH_SHORT).show();
                }
                updateUi();
                break;
            }
            case (R.id.buttonDecreaseMusic):{
                if (musicLevel > 0) {
                    musicLevel--;
                }
                else{
                    Toast.makeText(getActivity(),"Music at min level.",Toast.LENGTH_SHORT).show();
                }
                updateUi();
                break;
            }
        }
    }
    private void save() {
        // Writes under the literal keys SoundLevel and MusicLevel into the file opened in onStart;
        // apply saves in the background, and the toast appears at once.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("SoundLevel", soundLevel);
        editor.putInt("MusicLevel", musicLevel);
        editor.apply();
        Toast.makeText(getContext(),"Saved",Toast.LENGTH_LONG).show();
    }
    public void updateUi() {
        if(getActivity() == null){return;}

        // Both rows are cleared first so a redraw replaces the bars rather than adding to them; a
        // missing layout id would throw here, as it is not null-checked.
        LinearLayout soundLayout = (LinearLayout) getActivity().findViewById(R.id.SoundLayout);
        soundLayout.removeAllViews();
        // One bar per level: soundLevel 10 draws ten bars, and 0 draws none.
        for(int i=0;i<soundLevel;i++) {
            ImageView bar = new ImageView(getContext());
            // 20 dp turned into pixels for the bar width, for example 40 px on a screen with
            // density 2.0; the height wraps the drawable.
            int actualPadding =  (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20,getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(actualPadding
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            bar.setLayoutParams(layoutParams);
            bar.setImageResource(R.drawable.settingincrementitem);
            ((LinearLayout) getActivity().findViewById(R.id.SoundLayout)).addView(bar);
        }
        LinearLayout musicLayout = (LinearLayout) getActivity().findViewById(R.id.MusicLayout);
        musicLayout.removeAllViews();

        // The music row is built the same way from musicLevel.
        for(int i=0;i<musicLevel;i++) {
            ImageView bar = new ImageView(getContext());
            int actualPadding =  (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20,getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(actualPadding
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            bar.setLayoutParams(layoutParams);
            bar.setImageResource(R.drawable.settingincrementitem);
            ((LinearLayout) getActivity().findViewById(R.id.MusicLayout)).addView(bar);
        }
    }
}
