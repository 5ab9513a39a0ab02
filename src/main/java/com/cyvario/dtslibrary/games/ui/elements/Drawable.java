/*
 * Contract for objects updated each frame, with or without elapsed time, drawn onto a Canvas and
 * placed at a float position.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Canvas;

public interface Drawable {
    public void update();
    public void update(long deltaTime);
    public void draw(Canvas canvas);

    public float getX();
    public float getY();

    public void setX(float x);
    public void setY(float y);
}
