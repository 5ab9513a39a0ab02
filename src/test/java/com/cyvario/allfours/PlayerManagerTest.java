/*
 * Checks PlayerManager in two ways. Participants it creates must be found again from a player id
 * and a list of participant ids, as the intent carries them. The id from getPlayerId must also
 * come back the same after the private static cache that holds it is cleared.
 */
package com.cyvario.allfours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvario.allfours.core.AllFoursAIParticipant;
import com.cyvario.allfours.core.AllFoursParticipant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void participantsAreFoundAgainFromTheIdsTheIntentCarries() {
        PlayerManager playerManager = new PlayerManager();
        AllFoursParticipant mine = playerManager.createMyParticipant(playerManager.loadMyPlayer("abc"));
        AllFoursAIParticipant ai = playerManager.createAiParticipant();
        // The AI's id is listed first, so the lookup for "abc" has to look past the first entry.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(ai.getParticipantId(), mine.getParticipantId()));

        AllFoursParticipant foundMine = playerManager.findParticipant("abc", ids);
        assertFalse(foundMine instanceof AllFoursAIParticipant);
        assertEquals(mine.getParticipantId(), foundMine.getParticipantId());
        assertEquals("You", foundMine.getDisplayName());

        AllFoursParticipant foundAi = playerManager.findParticipant(ai.getPlayerId(), ids);
        assertTrue(foundAi instanceof AllFoursAIParticipant);
        assertEquals(ai.getParticipantId(), foundAi.getParticipantId());
        assertEquals(ai.getDisplayName(), foundAi.getDisplayName());

        // An unknown player id gives null instead of an exception.
        assertNull(playerManager.findParticipant("xyz", ids));
    }

    @Test
    public void playerIdIsKeptAcrossStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reflection reaches the private static uniqueID field; clearing it means the second call
        // cannot return a cached value and must produce the same id another way.
        Field cached = PlayerManager.class.getDeclaredField("uniqueID");
        cached.setAccessible(true);
        // The target is null because the field is static; it is cleared first so the result does
        // not depend on earlier tests in the same process.
        cached.set(null, null);
        String id = PlayerManager.getPlayerId(context);
        // a new start of the app begins with nothing cached
        cached.set(null, null);
        assertEquals(id, PlayerManager.getPlayerId(context));
    }
}
