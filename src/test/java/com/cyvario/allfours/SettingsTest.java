/*
 * Clicks through MainActivity's settings panel and counts the children of each level layout, one
 * view per bar, to read the level shown. Both levels start at 10; sound stops at 11 with a toast,
 * and music goes down to 9. After Save, reopening the panel shows the saved levels, and a newly
 * built activity's soundLevel and musicLevel fields hold them.
 */
package com.cyvario.allfours;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Options on the main menu: change the sound and music levels, save them and read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void savedLevelsAreShownAgainAndReadByANewStart() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.options_button);
        assertEquals(10, bars(activity, R.id.SoundLayout));

        click(activity, R.id.buttonIncreaseSound);
        assertEquals(11, bars(activity, R.id.SoundLayout));
        // A second increase past 11 is refused: the toast appears and the count stays at 11.
        click(activity, R.id.buttonIncreaseSound);
        assertEquals("Sound at max level.", ShadowToast.getTextOfLatestToast());
        assertEquals(11, bars(activity, R.id.SoundLayout));
        click(activity, R.id.buttonDecreaseMusic);
        assertEquals(9, bars(activity, R.id.MusicLayout));

        click(activity, R.id.buttonSave);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.closeSettingsButton);
        click(activity, R.id.options_button);
        assertEquals(11, bars(activity, R.id.SoundLayout));
        assertEquals(9, bars(activity, R.id.MusicLayout));

        // A fresh activity has none of the first one's state, so these values must have been read
        // from what Save stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(11, again.soundLevel);
        assertEquals(9, again.musicLevel);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A click may post work to the main looper; running it here lets the assertions see the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static int bars(Activity activity, int layout) {
        // One child view per bar, so the count is the level.
        return ((LinearLayout) activity.findViewById(layout)).getChildCount();
    }
}
