/*
 * Sets the screen size in UiDefinitions' static fields, recomputes the layout from the context,
 * then checks the top-left point that getCardInHandDestination returns for chosen seats, card
 * indexes and hand sizes. Seat 1 runs along the bottom, 2 down the right edge, 3 along the top and
 * 4 down the left edge.
 */
package com.cyvario.allfours;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where each card of a hand goes, at one pixel per dp on a 470x320 screen (cards 60x85).
 */
@RunWith(RobolectricTestRunner.class)
public class UiDefinitionsTest {

    @Test
    public void cardsOfAHandAreLaidOutForEachSeat() {
        UiDefinitions.SCREEN_WIDTH = 470;
        UiDefinitions.SCREEN_HEIGHT = 320;
        Context context = RuntimeEnvironment.getApplication();
        // Called after the size is set, so the positions below are worked out for 470x320.
        UiDefinitions.updateAfterContext(context);
        // south: cards overlap by 5 and the hand is centred
        assertArrayEquals(new float[]{40, 235}, UiDefinitions.getCardInHandDestination(context, 1, 0, 6), 0);
        assertArrayEquals(new float[]{315, 235}, UiDefinitions.getCardInHandDestination(context, 1, 5, 6), 0);
        // a south hand wider than the screen overlaps more
        assertArrayEquals(new float[]{54, 235}, UiDefinitions.getCardInHandDestination(context, 1, 1, 9), 0);
        // the others stack 10 apart: east and west down their edge, north along the top
        assertArrayEquals(new float[]{410, 107}, UiDefinitions.getCardInHandDestination(context, 2, 2, 6), 0);
        // Index 2 at x 195 puts index 0 at 175.
        assertArrayEquals(new float[]{195, 0}, UiDefinitions.getCardInHandDestination(context, 3, 2, 6), 0);
        assertArrayEquals(new float[]{0, 87}, UiDefinitions.getCardInHandDestination(context, 4, 0, 6), 0);
        assertArrayEquals(new float[]{0, 0}, UiDefinitions.getCardInHandDestination(context, 5, 0, 6), 0);
    }
}
