/*
 * Drives MainActivity through Robolectric by clicking its views and then reading what they show.
 * The first test signs in and checks the name text and which of the sign-in and sign-out buttons
 * is visible. The second test opens the ready screen for a game and checks that the options button
 * toggles the popup and that the close button hides it.
 */
package com.cyvario.allfours;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main menu's greeting after signing in, and the ready screen of a game with others.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void signInGreetsTheLocalPlayer() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        assertEquals("You", ((TextView) activity.findViewById(R.id.signedInUser)).getText().toString());
        // signed in: sign out is offered in place of sign in
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());
    }

    @Test
    public void readyScreenOpensAndItsOptionsPopupToggles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onStartGameRequested(402);
        // Runs the work posted to the main looper, so the ready screen exists before its views are
        // looked up.
        ShadowLooper.idleMainLooper();
        View popup = activity.findViewById(R.id.gameOptionsPopup_layout);
        assertEquals(View.GONE, popup.getVisibility());

        activity.findViewById(R.id.buttonOptions).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        activity.findViewById(R.id.buttonOptions).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        // The popup is opened again first, so the close button is tested on a visible popup and
        // not on one already gone.
        activity.findViewById(R.id.buttonOptions).performClick();
        activity.findViewById(R.id.buttonCloseOptions).performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }
}
