/*
 * Movable object that can test itself against a rectangle for a hit.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Rect;

public interface Hittable extends Movable {
    public boolean hasHit(Rect rect);
}
