/*
 * Cycles through a bitmap array by wall-clock time. update compares the current time with the
 * moment the frame last changed and steps at most one frame per call, while draw paints whichever
 * frame is current.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A loop of frames shown one after another; one pass through all frames takes animTime seconds.
 */
public class Animation {
    private Bitmap[] frames;
    private int frameIndex;
    private float frameTime;
    private long lastFrame;

    public Animation(Bitmap[] frames, float animTime) {
        this.frames = frames;
        // Seconds per frame: for example, 4 frames over 2 seconds gives 0.5 s each.
        this.frameTime = animTime / frames.length;
        this.lastFrame = System.currentTimeMillis();
    }

    /**
     * Moves on to the next frame once the current one has been shown for its time.
     */
    public void update() {
        long now = System.currentTimeMillis();
        // frameTime is in seconds, so it is scaled to milliseconds: at 0.5 s, the frame changes
        // once more than 500 ms have passed. Only one step is taken per call, so a long pause
        // between calls does not skip frames.
        if (now - lastFrame > frameTime * 1000) {
            // Wraps back to frame 0 after the last frame.
            frameIndex = (frameIndex + 1) % frames.length;
            lastFrame = now;
        }
    }

    /**
     * Draws the current frame with its top-left corner at (x, y).
     */
    public void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(frames[frameIndex], x, y, null);
    }
}
