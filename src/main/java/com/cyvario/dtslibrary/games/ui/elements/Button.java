/*
 * Keeps a button's hit rectangle, its drawing point and its visible and enabled flags. Touch
 * testing uses only the rectangle, while x and y are where a subclass draws, so the two are
 * independent. The three update methods do nothing, which leaves a subclass to override only the
 * one it needs.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * A button at (x, y) that answers touches inside its rectangle. A subclass draws it.
 */
public abstract class Button implements Drawable, Pressable {

    private Rect rectangle;
    private float x;
    private float y;
    private boolean visible;
    private boolean enabled;

    public Button(Rect rectangle, float x, float y, boolean visible, boolean enable) {
        this.rectangle = rectangle;
        this.x = x;
        this.y = y;
        this.visible = visible;
        this.enabled = enable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the point lies in the button's rectangle, whether or not it is enabled.
     */
    @Override
    public boolean isPressed(Point point) {
        // The visible flag is not consulted here either.
        return rectangle.contains(point.x, point.y);
    }

    @Override
    public void update(Point point) {
    }

    @Override
    public void update() {
    }

    @Override
    public void update(long deltaTime) {
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setX(float x) {
        // Only the drawing point moves; the rectangle stays put, so isPressed still tests the old
        // area.
        this.x = x;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }
}
