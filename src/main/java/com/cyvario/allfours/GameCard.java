/*
 * A playing card that can be drawn, dragged by touch and moved step by step toward a destination.
 * Each update switches its AnimationManager to the front (0) or back (1) animation according to
 * frontVisibility, and draw paints it only while visible is set. For a drag,
 * setPressedPointOffsets is called at the press and update(Point) after it, so the grab point
 * stays under the finger. For a move, the destination and speeds are set and start() is called;
 * update(long) then steps x and y and clamps them at the destination. The animation manager must
 * be set before any update or draw, since both use it directly.
 */
package com.cyvario.allfours;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Suit;
import com.cyvario.dtslibrary.games.ui.AnimationManager;
import com.cyvario.dtslibrary.games.ui.elements.Animation;
import com.cyvario.dtslibrary.games.ui.elements.Movable;
import com.cyvario.dtslibrary.games.ui.elements.Pressable;

public class GameCard extends Card implements Movable, Pressable 
{
	/*
	 * Private data member for drawing on screen
	 */
	private AnimationManager animationManager;
	private Animation cardFront, cardBack;
	/**
	 * Starts as an empty Rect from the constructor. Moves and drags keep its width and height
	 * while shifting it to x,y, and isPressed tests against it, so a sized Rect must be set for
	 * hits and drags to work.
	 */
	private Rect bounds;
	private boolean frontVisibility;
	private float x = 0, y = 0;
	private boolean visible;
	
	/*
	 * Used for Pressable touch input
	 */
	private float xOffset, yOffset;
	
	/*
	 * Private data members for projectile motion, movable interface
	 */
	private float destinationX, destinationY, speedX, speedY;
	/**
	 * When true, update(long) ends the move once x and y equal the destination. When false, the
	 * started flag stays set after the card reaches the destination.
	 */
	private boolean stopAtDestination;
	private boolean projectileIsStarted = false;
	
	private long startDelay;
	/**
	 * Adds up time since start(); only stop() resets it, so a second start() without stop() counts
	 * the earlier time toward startDelay.
	 */
	private long projectileElapsedTime;
	
	public GameCard( Suit mSuit,
					  CardValue mValue)
	{
		super(mSuit, mValue);
		setBounds(new Rect(0, 0, 0, 0));
		visible = false;
	}
	
	public void setCardBack(Animation aCardBack)
	{
		cardBack = aCardBack;
	}
	
	public void setCardFront(Animation aCardFront)
	{
		cardFront = aCardFront;
	}
	
	public void setAnimationManager(AnimationManager anAnimationManager)
	{
		animationManager = anAnimationManager;
	}
	
	public void setStartDelay(long aStartDelay)
	{
		startDelay = aStartDelay;
	}
	
	public boolean isFrontVisibility()
	{
		return frontVisibility;
	}

	public void setFrontVisibility(boolean frontVisibility)
	{
		this.frontVisibility = frontVisibility;
	}

	public Rect getBounds()
	{
		return bounds;
	}

	public void setBounds(Rect bounds)
	{
		this.bounds = bounds;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public float getX()
	{
		return x;
	}

	@Override
	public void setX(float mX)
	{
		x = mX;
		
	}

	@Override
	public float getY()
	{
		return y;
	}

	@Override
	public void setY(float mY)
	{
		y = mY;
		
	}
	
	/**
	 * Stores where inside the card the press landed, e.g. a press at (120,340) on a card at left
	 * 100, top 300 gives offsets 20,40; update(Point) at (200,400) then places the card at
	 * (180,360).
	 */
	public void setPressedPointOffsets(Point p)
	{
		xOffset = p.x - getBounds().left;
		yOffset = p.y - getBounds().top;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (visible)
		{
			animationManager.draw(canvas, x, y);
		}
	}

	@Override
	public void update()
	{
		//animation 0 shows the front, 1 the back
		int cardPosition = 1;
		if (isFrontVisibility())
		{
			cardPosition = 0;
		}
		
		animationManager.playAnim(cardPosition);
		animationManager.update();
		
	}

	@Override
	public void update(long mElapsedTime)
	{
		//update animation manager
    	update();
    	
    	if(projectileIsStarted) {
    		//update elapsed time
    		projectileElapsedTime+=mElapsedTime;
    		
    		//start drawing move only if delay time elapsed
    		if (projectileElapsedTime > startDelay)
    		{
	    		// Exact float equality can hold because the clamping below assigns the destination
	    		// values directly.
	    		if(stopAtDestination && (this.y == destinationY && this.x == destinationX)) {
	    			//completed move
	    			projectileIsStarted = false;
	    		} else {
	    			//move in progress
	    			int width 	= bounds.right - bounds.left;
	    			int height 	= bounds.bottom - bounds.top;
	    			
	    			// Speeds are per unit of elapsed time, e.g. speedX 0.5 over 16 moves x by 8.
	    			this.y		= this.y + (this.speedY * mElapsedTime);
	    			this.x 		= this.x + (this.speedX * mElapsedTime);
	    			
	    			// Clamping depends on the sign of the speed, so the card stops rather than
	    			// overshooting: x 95 plus 8 is 103, which becomes 100 for destination 100. An
	    			// axis with zero speed is never clamped.
	    			if(this.y >=  destinationY && speedY > 0) {
	    				this.y = destinationY;
	    			}
	    			
	    			if(this.y <=  destinationY && speedY < 0) {
	    				this.y = destinationY;
	    			}
	    			
	    			if(this.x >=  destinationX && speedX > 0) {
	    				this.x = destinationX;
	    			}
	    			
	    			if(this.x <=  destinationX && speedX < 0) {
	    				this.x = destinationX;
	    			}
	    			
	    			// Bounds follow the position truncated to int, and the width and height
	    			// measured before the step are kept.
	    			bounds.set((int)x, (int)y, (int)x + width, (int)y + height);
	    		}
    		}
    	}
    	
	}
	
	/*
	 * Implementation of Pressable interface
	 */
	
	@Override
	public boolean isPressed(Point p)
	{
		// All four edges count as inside.
		if(p.x >= getBounds().left && p.x <= getBounds().right &&
		   p.y >= getBounds().top  && p.y <= getBounds().bottom) {			
			return true;		
		}
		
		return false;
	}

	@Override
	public void update(Point p)
	{
		int cardPosition = 1;
		int width 	= bounds.right - bounds.left;
		int height 	= bounds.bottom - bounds.top;
		
		
		if (isFrontVisibility())
		{
			cardPosition = 0;
		}
		
		this.x = p.x - xOffset;
		this.y = p.y - yOffset;
		bounds.set((int)x, (int)y, (int)(x + width), (int)(y + height));
		
		animationManager.playAnim(cardPosition);
		animationManager.update();		
		
	}


	/*
	 * Implementation of Movable interface
	 */
	
	@Override
	public float getDestinationX()
	{
		return destinationX;
	}

	@Override
	public void setDestinationX(float mdestinationX)
	{
		destinationX = mdestinationX;
	}

	@Override
	public float getDestinationY()
	{
		return destinationY;
	}

	@Override
	public void setDestinationY(float mdestinationY)
	{
		destinationY = mdestinationY;
	}

	@Override
	public float getSpeedX()
	{
		return speedX;
	}

	@Override
	public void setSpeedX(float mSpeedX)
	{
		speedX = mSpeedX;
	}

	@Override
	public float getSpeedY()
	{
		return speedY;
	}

	@Override
	public void setSpeedY(float mSpeedY)
	{
		speedY = mSpeedY;
	}

	@Override
	public void setStopAtDestination(boolean mstopAtDestination)
	{
		stopAtDestination = mstopAtDestination;
	}

	@Override
	public boolean isInMotion()
	{
		// Compares only the position with the destination, whether or not a move has been started.
		return !(destinationX == x && destinationY == y);
	}

	@Override
	public void start()
	{
		projectileIsStarted = true;
	}

	@Override
	public boolean isStarted()
	{
		return projectileIsStarted;
	}

	@Override
	public void stop()
	{
		projectileIsStarted = false;
		// Resetting the timer makes the next start() wait the full startDelay again.
		projectileElapsedTime  = 0;
	}
	
	
}
