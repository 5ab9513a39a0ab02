/*
 * Passes update and draw to the animation at the current index, which starts at 0 because an int
 * field defaults to 0. playAnim only changes which animation advances and draws, so the others
 * stay paused on the frame where they stopped.
 */
package com.cyvario.dtslibrary.games.ui;

import android.graphics.Canvas;

import com.cyvario.dtslibrary.games.ui.elements.Animation;

/**
 * Holds several animations of one element and plays one of them at a time, the first until
 * another is chosen.
 */
public class AnimationManager {
    private Animation[] animations;
    private int animationIndex;

    public AnimationManager(Animation[] animations) {
        this.animations = animations;
    }

    public void playAnim(int index) {
        // There is no range check here: an index outside the array throws
        // ArrayIndexOutOfBoundsException at the next update or draw.
        animationIndex = index;
    }

    public void update() {
        animations[animationIndex].update();
    }

    public void draw(Canvas canvas, float x, float y) {
        animations[animationIndex].draw(canvas, x, y);
    }
}
