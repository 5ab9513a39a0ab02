package com.cyvario.allfours;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.dtslibrary.games.ui.SceneManager;

/**
 * The surface that owns the game loop thread and the scene manager, and forwards draw, touch and
 * update calls to them.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    private MainThread thread;
    
    private AllFoursCore gameCore;
    private SceneManager manager;
    long startTime;
    Context context;
 
    public GameView(Context context)
    {
        super(context);
    }
 
    public GameView(Context context, AllFoursCore core)
    {
        super(context);
 
        // adding the callback (this) to the surface holder to intercept events
        getHolder().addCallback(this);
 
        // create the UI Variables
        UiDefinitions.updateAfterContext(context);
 
        // create the game loop thread
        thread = new MainThread(getHolder(), this);
 
        gameCore = core;
        gameCore.setWaitOnUI(true);
        
        // set up the scenes, game play scene first and active
        manager = new SceneManager(context);
        
        // The core must be on the manager before the scenes are built, because GameOverScene reads
        // it in its constructor.
        manager.setGameCore(gameCore);
        GamePlayScene gamePlayScene = new GamePlayScene(manager, context);
        manager.addScene(gamePlayScene);
        // The play scene is active first; the game-over scene is added after it.
        manager.setActiveSceneIndex(manager.getScenes().indexOf(gamePlayScene));
        GameOverScene gameOverScene = new GameOverScene(manager, context);
        manager.addScene(gameOverScene);
        
        startTime = System.currentTimeMillis();
        
        // make gamePanel focusable so it can handle events
        setFocusable(true);
    }
 
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        
    }
 
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // at this point the surface is created and ready for drawing
        thread = new MainThread(getHolder(), this);
 
        // start the game loop thread
        thread.setRunning(true);
        thread.start();
        
        
    }
 
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        boolean retry = true;
 
        // The body runs once; retry is cleared even after an interrupt.
        while (retry)
        {
            try
            {
                thread.setRunning(false);
                // Waits for the loop to exit so nothing draws to a destroyed surface.
                thread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            retry = false;
        }
    }
    
    @Override
    public void draw(Canvas canvas)
    {
    	super.draw(canvas);
    	manager.draw(canvas);
    }
 
    @Override
    public boolean performClick()
    {
    	super.performClick();
    	return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	manager.receiveTouch(event);
    	// Returning true consumes every event, so move and up events keep arriving after a down.
    	return true;
    }
    
    /*
     * Updates scenes and game core with the time passed since the last update;
     * the passed in value is not used
     */
    public void update(long elapsedTime)
    {
        // The time is measured from the wall clock, so the first call counts from construction.
        // For example, calls at 1000 and 1016 ms give 16.
        elapsedTime = (int)(System.currentTimeMillis() - startTime);
        startTime = System.currentTimeMillis();

        manager.update(elapsedTime);
        // Scenes update before the core on each tick.
        gameCore.update(elapsedTime);
        
    }
 
}
