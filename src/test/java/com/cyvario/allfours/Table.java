/*
 * Builds a GamePlayActivity from an intent and gives tests a frame loop over its GameView. Each
 * tick updates the view, sometimes draws it into an off-screen bitmap the size of the screen, and
 * moves the looper clock on by 50 ms. Touches and drags reach the view as MotionEvents, so input
 * takes the same path as a finger. playUntil pairs ticks with answer, which plays the player's
 * side whenever the core offers an action. The bitmap holds only the last draw, so a test calls
 * tick(true) before shows.
 */
package com.cyvario.allfours;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cyvario.allfours.core.AllFoursCore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game table as a test drives it. The surface is never created here, so each tick does
 * MainThread's part, GameView.update and draw, and moves Robolectric's clock on. The player
 * answers the game as a person would: with the buttons it shows and by dragging cards.
 */
class Table {
    final GamePlayActivity activity;
    final GameView view;
    final AllFoursCore core;
    final Bitmap screen;
    private final Canvas canvas;
    /**
     * Counts the ticks that were not forced to draw; ++ticks runs only when draw is false because
     * || stops early, so a forced draw does not shift the every-tenth pattern.
     */
    private int ticks;

    /** The intent that the main menu's play-against-the-computer button sends. */
    static Intent fromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the play-against-the-computer button; the activity it starts is only recorded,
        // and its intent is returned.
        main.findViewById(R.id.btnMatchAI).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    Table(Intent intent) {
        activity = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        // The game view is the first child of the content frame.
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        core = activity.allFoursCore;
        screen = Bitmap.createBitmap(UiDefinitions.SCREEN_WIDTH, UiDefinitions.SCREEN_HEIGHT,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screen);
    }

    String me() {
        return core.getMyParticipantId();
    }

    /** One frame; drawing every frame is slow, so only every tenth is drawn unless asked. */
    void tick(boolean draw) {
        view.update(0);
        if (draw || ++ticks % 10 == 0) {
            view.draw(canvas);
        }
        // Each tick adds 50 ms of clock, so delayed work on the main looper runs as frames pass:
        // 20 ticks make one second.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Ticks, answering the game as the player, until done holds; false if it never does. */
    boolean playUntil(BooleanSupplier done, int maxTicks) {
        for (int i = 0; i < maxTicks; i++) {
            tick(false);
            // done is checked after the tick but before answer, so a caller can stop at a prompt
            // and handle it itself.
            if (done.getAsBoolean()) {
                return true;
            }
            answer();
        }
        return false;
    }

    void answer() {
        // At most one action per call, checked in this order: deal, give, beg, pass, then play.
        if (core.canDeal()) {
            touch(UiDefinitions.BUTTON_DEAL_X, UiDefinitions.BUTTON_DEAL_Y);
        } else if (core.canGiveOne()) {
            touch(UiDefinitions.BUTTON_GIVE_X, UiDefinitions.BUTTON_GIVE_Y);
        } else if (core.canBeg()) {
            touch(UiDefinitions.BUTTON_BEG_X, UiDefinitions.BUTTON_BEG_Y);
        } else if (core.canPassPack()) {
            touch(UiDefinitions.BUTTON_PASS_X, UiDefinitions.BUTTON_PASS_Y);
        } else if (askedToPlay()) {
            // Plays the first card the core answers 701 for; if there is none, nothing is sent
            // this tick.
            for (int i = 0; i < hand().size(); i++) {
                if (core.canPlayCard(me(), i) == 701) {
                    dragToBoard(card(i));
                    return;
                }
            }
        }
    }

    /** The game asks the player for a card ("Drag a card to play"). */
    boolean askedToPlay() {
        // All three must hold: the state, the core's turn flag, and the player to play being the
        // local participant.
        return core.getGameState() == 206 && core.isMyTurn()
                && core.getParticipantIdToPlay().equals(me());
    }

    java.util.ArrayList<com.cyvario.dtslibrary.games.card.Card> hand() {
        return core.getMyParticipant().getHand().getCards();
    }

    GameCard card(int index) {
        return (GameCard) hand().get(index);
    }

    /** A touch a little inside the top-left corner of what is drawn at (x, y). */
    void touch(int x, int y) {
        // Down and up at the same point, so the view sees a tap and not a drag.
        send(MotionEvent.ACTION_DOWN, x + 2, y + 2);
        send(MotionEvent.ACTION_UP, x + 2, y + 2);
    }

    void dragToBoard(GameCard card) {
        // Presses 2 pixels inside the card's bounds so that card is picked up, moves to the centre
        // of the screen and releases there, for example at (235, 160) on a 470x320 screen.
        send(MotionEvent.ACTION_DOWN, card.getBounds().left + 2, card.getBounds().top + 2);
        send(MotionEvent.ACTION_MOVE, UiDefinitions.SCREEN_WIDTH / 2, UiDefinitions.SCREEN_HEIGHT / 2);
        send(MotionEvent.ACTION_UP, UiDefinitions.SCREEN_WIDTH / 2, UiDefinitions.SCREEN_HEIGHT / 2);
    }

    void send(int action, int x, int y) {
        // Both times and the meta state are 0; the event goes straight to onTouchEvent without
        // passing through the view hierarchy.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Whether the screen shows every opaque pixel of this drawable, with its top-left at (x, y). */
    boolean shows(int drawable, int x, int y) {
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), drawable);
        for (int row = 0; row < image.getHeight(); row++) {
            for (int column = 0; column < image.getWidth(); column++) {
                int pixel = image.getPixel(column, row);
                // Only fully opaque pixels are compared, so transparent or partly transparent
                // edges of the image may differ from what lies behind them. A pixel beyond the
                // screen bitmap makes getPixel throw IllegalArgumentException.
                if (Color.alpha(pixel) == 255 && screen.getPixel(x + column, y + row) != pixel) {
                    return false;
                }
            }
        }
        return true;
    }
}
