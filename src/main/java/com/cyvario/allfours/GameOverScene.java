/*
 * Shows the end-of-game screen. It draws a scaled full-screen background, then a win or lose panel
 * and banner, chosen by comparing the local player's team with the winning team. It also shows the
 * final score with the local team's score first, and an OK button that opens MainActivity. The
 * constructor takes the AllFoursCore from the SceneManager, loads every bitmap and builds the
 * button before any draw. Draw rebuilds its paints and typeface on each frame and sets the button
 * image to match the result. If the core is null, only the background is drawn. Touch handling
 * reacts only to ACTION_DOWN on the enabled button.
 */
package com.cyvario.allfours;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.dtslibrary.games.ui.SceneManager;
import com.cyvario.dtslibrary.games.ui.elements.ImageButton;
import com.cyvario.dtslibrary.games.ui.elements.Scene;

public class GameOverScene implements Scene {

	private final String TAG = "GAME_OVER_SCENE";
	
	//Local state
	private SceneManager sceneManager;
	/**
	 * Read once in the constructor; a null core here means draw never shows a result.
	 */
	private AllFoursCore core;
	private Context context;
	private ImageButton buttonOk;
	private Point pointTouched;
	private Bitmap background;
	private Bitmap loseBackground;
	private Bitmap winBackground;
	private Bitmap youLose;
	private Bitmap youWin;
	private Bitmap imgLose;
	private Bitmap imgWin;
	
	@Override
	public void update(long mElapsedTime)
	{
		buttonOk.update(mElapsedTime);
	}

	@Override
	public void draw(Canvas canvas)
	{
		
		if(canvas != null)
		{
			canvas.drawColor(Color.WHITE);
			
			//Paint object for drawing bitmaps
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);
			
			Paint textPaint = new Paint();
			// The text size comes from a dimension resource, and the typeface is loaded from
			// assets again on each draw call.
			int textSize = context.getResources()
					.getDimensionPixelSize(R.dimen.finalScoreFontSize);
			Typeface tf = Typeface.createFromAsset(context.getAssets(), 
					  "fonts/Comfortaa-Regular.ttf");
			textPaint.setTypeface(tf);
			textPaint.setTextSize(textSize);
			textPaint.setColor(Color.WHITE);
			textPaint.setAntiAlias(true);
			
			Matrix mScalingMatrix = new Matrix();
			mScalingMatrix.reset();
			// With widthRatio true and maintainsAspectRatio false, getMatrix scales both axes by
			// screen width over bitmap width. For example, a 720-pixel-wide bitmap on a 1080-pixel
			// screen is scaled by 1.5 horizontally and vertically, so its height may not match the
			// screen.
			mScalingMatrix = getMatrix(background,
					UiDefinitions.SCREEN_WIDTH, UiDefinitions.SCREEN_HEIGHT, true, false);
			canvas.drawBitmap(background, mScalingMatrix, mPaint);
				
			if(core != null)
			{
				// Scores are indexed by team number, so slots 1 and 2 hold the two teams.
				String team1Score = core.getScore()[1] + "";
				String team2Score = core.getScore()[2] + "";
				String scoreString = "";
							
				// The local team's score always comes first. For example, if team 1 has 7, team 2
				// has 11 and the local player is on team 2, the string is "11 - 7".
				if(core.getTeamOfPlayer(core.getMyParticipantId()) == 1)
				{
					scoreString = team1Score + " - " + team2Score;
				}
				else
				{
					//Swap scores
					scoreString = team2Score + " - " + team1Score;
				}
				
				// Any case where the local team differs from getWinningTeam draws the lose panel.
				if(core.getTeamOfPlayer(core.getMyParticipantId()) ==
						core.getWinningTeam())
				{
					canvas.drawBitmap(winBackground, 
					UiDefinitions.GAME_OVER_BACKGROUND_X,
					UiDefinitions.GAME_OVER_BACKGROUND_Y, mPaint);
					canvas.drawBitmap(youWin, 
							UiDefinitions.GAME_OVER_STATUS_X, 
							UiDefinitions.GAME_OVER_STATUS_Y, mPaint);
					// The button image is chosen during draw, so it matches the result from the
					// first drawn frame on.
					buttonOk.setImage(imgWin);
				}
				else
				{
					canvas.drawBitmap(loseBackground, 
							UiDefinitions.GAME_OVER_BACKGROUND_X,
							UiDefinitions.GAME_OVER_BACKGROUND_Y, mPaint);
					canvas.drawBitmap(youLose, 
							UiDefinitions.GAME_OVER_STATUS_X, 
							UiDefinitions.GAME_OVER_STATUS_Y, mPaint);
					buttonOk.setImage(imgLose);
				}
				
				canvas.drawText(scoreString, 
						UiDefinitions.GAME_OVER_SCORE_X, 
						UiDefinitions.GAME_OVER_SCORE_Y, textPaint);
				buttonOk.draw(canvas);
			}
		}
	}

	@Override
	public void receiveTouch(MotionEvent mEvent)
	{
		switch (mEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			// One Point is reused for every touch; coordinates are truncated to int.
			pointTouched.set((int) mEvent.getX(), (int) mEvent.getY());
			if (buttonOk.isEnabled() && buttonOk.isPressed(pointTouched))
			{
				Log.d(TAG,"Go to main menu");
				// Opens MainActivity through an Intent built on this scene's context.
				goToMainMenu();
			}
		} break;
 
		}
	}

	private void goToMainMenu()
	{
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void terminate()
	{

	}

	public GameOverScene(SceneManager sceneManager, Context context) 
	{
		this.sceneManager = sceneManager;
		this.core = (AllFoursCore) sceneManager.getGameCore();
		pointTouched = new Point(UiDefinitions.SCREEN_WIDTH/2, UiDefinitions.SCREEN_HEIGHT/2);
		this.context = context;
		initListeners();
		loadImages(context);
		loadButtons();
	}

	@Override
	public void update()
	{
		
	}
	
	private void loadButtons()
	{
		// The right and bottom edges are the origin plus size, e.g. x 100 with width 200 gives
		// right 300.
		Rect okBounds = new Rect(UiDefinitions.BUTTON_GAME_OVER_OK_X,
				UiDefinitions.BUTTON_GAME_OVER_OK_Y, 
				UiDefinitions.BUTTON_GAME_OVER_OK_WIDTH + UiDefinitions.BUTTON_GAME_OVER_OK_X, 
				UiDefinitions.BUTTON_GAME_OVER_OK_Y + UiDefinitions.BUTTON_GAME_OVER_OK_HEIGHT);
		// The button starts with the lose image; draw replaces it with imgWin or imgLose.
		int resourceID = context.getResources().
				getIdentifier("button_ok_lose", UiDefinitions.DEF_TYPE, UiDefinitions.DEF_PACKAGE);
		Bitmap image = BitmapFactory.decodeResource(context.getResources(), resourceID);
		buttonOk = new ImageButton(okBounds, UiDefinitions.BUTTON_GAME_OVER_OK_X, UiDefinitions.BUTTON_GAME_OVER_OK_Y,
				true, true, image);

	}
	
	private void loadImages(Context context)
	{
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.background_violet);
		loseBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_lose);
		winBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_win);
		youLose = BitmapFactory.decodeResource(context.getResources(), R.drawable.you_lose);
		youWin = BitmapFactory.decodeResource(context.getResources(), R.drawable.win);
		// Both button images are looked up by resource name using the type and package in
		// UiDefinitions.
		int resourceID = context.getResources().
				getIdentifier("button_ok_lose", UiDefinitions.DEF_TYPE, UiDefinitions.DEF_PACKAGE);
		imgLose = BitmapFactory.decodeResource(context.getResources(), resourceID);
		
		resourceID = context.getResources().
				getIdentifier("button_ok_win", UiDefinitions.DEF_TYPE, UiDefinitions.DEF_PACKAGE);
		imgWin = BitmapFactory.decodeResource(context.getResources(), resourceID);
	}

	private void initListeners()
	{

	}
	
	/**
	 * Returns a scaled matrix of the passed in bitmap based on the widthRatio and
	 * whether or not the aspect ratio is maintained.
	 * 
	 * @param bitmap the source bitmap to scale
	 * @param portraitWidth the value the bitmap will match
	 * @param portraitHeight the value the bitmap will match
	 * @param widthRatio whether the bitmap will match the width
	 * @param maintainsAspectRatio if the bitmap will maintain its aspect ratio
	 * @return a scaled matrix of the bitmap
	 */
    private Matrix getMatrix(Bitmap bitmap, float portraitWidth, float portraitHeight, boolean widthRatio, boolean maintainsAspectRatio)
    {
        
        Matrix mMatrix = new Matrix();
        
        mMatrix.reset();
        
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        
        float mWidthRatio = portraitWidth / bitmapWidth;
        float mHeightRatio = portraitHeight / bitmapHeight;
        
        float scale;
        
        // scale is the smaller of the two ratios. It is used only when widthRatio is false, where
        // it replaces the width ratio.
        if (mWidthRatio < mHeightRatio)
        {
            scale = mWidthRatio;
        }
        else
        {
            scale = mHeightRatio;
        }
        
        if (!widthRatio)
        {
        	mWidthRatio = scale;
        }
        // If the aspect ratio is not kept, the height ratio takes the width ratio (or scale).
        // Otherwise the height ratio is kept, e.g. a 720x1600 bitmap on a 1080x1920 screen has
        // ratios 1.5 and 1.2: (true,false) gives 1.5, and (false,false) and (true,true) both give
        // 1.2.
        if (!maintainsAspectRatio)
        {
        	mHeightRatio = mWidthRatio;
        }
        
        // Both axes use mHeightRatio, so the result is always a uniform scale.
        mMatrix.postScale(mHeightRatio, mHeightRatio);
        
        return mMatrix;
    }

}
