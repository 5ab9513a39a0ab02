/*
 * Runs a fixed-rate render loop for a GameView on its own thread. Each pass locks the
 * SurfaceHolder's canvas, updates and draws the view while synchronized on the holder, then posts
 * the canvas and sleeps out the rest of the frame budget. Every targetFPS frames it recomputes
 * averageFPS. setRunning(true) must come before start(), or run returns at once.
 */
package com.cyvario.allfours;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/*
 * Thread for the main game view
 */
public class MainThread extends Thread {
    private static int targetFPS = 30;
    private boolean running;
    private SurfaceHolder surfaceHolder;
    private static Canvas canvas;
    private long averageFPS;
    private GameView gameView;

    /*
     * Setter for running
     */
    public void setRunning(boolean running) {
        this.running = running;
    }


    /*
     * Main constructor
     */
    MainThread(SurfaceHolder surfaceHolder, GameView gameView) {

        this.surfaceHolder = surfaceHolder;
        this.gameView = gameView;
    }

    @Override
    public void run() {


        long startTime;
        long timeMillis;
        long waitTime; // time to wait
        long totalTime = 0;
        // Integer division: 1000 / 30 gives a 33 ms frame budget.
        long targetTime =  1000 / targetFPS;
        long gameTime;

        int frameCount = 0;

        while(running) {

            startTime = System.nanoTime();

            canvas = null;
            //try updating the canvas
            try {
                // elapsed nanoseconds since the frame started
                gameTime = System.nanoTime() - startTime;
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    this.gameView.update(gameTime);
                    this.gameView.draw(canvas);

                }


            }catch (Exception e) { e.printStackTrace();}
            finally {
                // Only a canvas that was actually locked is posted back.
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {e.printStackTrace();}
                }
            }

            timeMillis = (System.nanoTime() - startTime) / 1000000L;
            // A frame slower than the budget gives a negative wait; sleep then throws and the
            // empty catch skips the wait.
            waitTime = targetTime - timeMillis;

            try {
                sleep(waitTime);
            }catch(Exception e) {}

            totalTime += System.nanoTime() -startTime;
            frameCount ++;
            if (frameCount == targetFPS) {
                // For example, 30 frames totalling 1.05 s average 35 ms each, so averageFPS is
                // 1000 / 35 = 28.
                averageFPS = 1000 / ((totalTime /frameCount)/1000000L);
                frameCount = 0;
                totalTime = 0;

            }
        }

    }
}
