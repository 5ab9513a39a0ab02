/*
 * Drawable that moves with a per-axis speed toward a destination, can be started, stopped or told
 * to stop on arrival, and reports whether it is started and in motion.
 */
package com.cyvario.dtslibrary.games.ui.elements;

public interface Movable extends Drawable {

    public float getSpeedX();
    public float getSpeedY();

    public void setSpeedX(float speedX);
    public void setSpeedY(float speedY);

    public float getDestinationX();
    public float getDestinationY();

    public void setDestinationX(float destX);
    public void setDestinationY(float destY);

    public void start();
    public void stop();

    public void setStopAtDestination(boolean stopAtDestination);

    public boolean isStarted();
    public boolean isInMotion();

}
