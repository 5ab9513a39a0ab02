/*
 * One screen of the game; SceneManager forwards update, draw, touch and terminate calls to
 * whichever scene is active.
 */
package com.cyvario.dtslibrary.games.ui.elements;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface Scene {
	public void update();
	public void update(long deltaTime);
	public void draw(Canvas canvas);
	public void terminate();
	public void receiveTouch(MotionEvent event);
}
