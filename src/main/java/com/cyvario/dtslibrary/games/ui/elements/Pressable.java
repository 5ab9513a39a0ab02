/*
 * Element that answers whether a given point presses it and accepts a point through update.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Point;

public interface Pressable {
    public boolean isPressed(Point point);
    public void update(Point point);
}
