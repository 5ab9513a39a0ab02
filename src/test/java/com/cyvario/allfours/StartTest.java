/*
 * Starts MainActivity the way the launcher does and checks the first screen. Every button in
 * MainMenuFragment.MY_BUTTONS must be visible except sign-out, with a profile image view, a
 * non-empty user name and a " Connected " toast. The second test sets Robolectric's connectivity
 * to wifi only, with no mobile network, and expects the same toast.
 */
package com.cyvario.allfours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does: the manifest's launcher activity, from its launch intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityShowsTheMainMenu() {
        // The package manager's launch intent must name MainActivity, which checks the manifest's
        // launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyvario.allfours");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs anything posted during start-up before the views are checked.
        ShadowLooper.idleMainLooper();

        for (int id : MainMenuFragment.MY_BUTTONS) {
            // not signed in yet: sign in is offered, sign out is not
            int shown = id == R.id.sign_out_button ? View.GONE : View.VISIBLE;
            assertEquals(shown, activity.findViewById(id).getVisibility());
        }
        assertNotNull(activity.findViewById(R.id.ImagePlayerProfile));
        assertTrue(((TextView) activity.findViewById(R.id.signedInUser)).getText().length() > 0);
        assertEquals(" Connected ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsOnAWifiOnlyDevice() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Mobile network info is removed entirely, and only a connected wifi network is left.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));

        // Only start-up matters here, so the activity itself is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(" Connected ", ShadowToast.getTextOfLatestToast());
    }
}
