/*
 * Keeps the game screen's layout as mutable static fields: fixed timings, plus pixel sizes and
 * top-left positions for cards, buttons, pop-ups, the score chalkboard, the four player panels and
 * their indicators. updateAfterContext fills the layout fields in one pass. It first turns fixed
 * dp sizes into pixels through getDpValue, then derives positions from those sizes and from
 * SCREEN_WIDTH and SCREEN_HEIGHT. Nothing here assigns the screen size, so callers must set it
 * before that pass, and must run the pass before using any location getter. Until then every
 * layout field is 0. The getters read the shared fields and return {x, y} arrays for chat lines,
 * the to-play and dealer markers, and cards in a hand.
 */
package com.cyvario.allfours;

import android.content.Context;
import android.util.TypedValue;

import com.cyvario.allfours.core.CoreDefinitions;

/**
 * This class is responsible for storing the UI level constants needed
 * to draw everything on the screen. If something new is added try not
 * to hardcode values. Instead add a variable here, and then use it from
 * other places.
 */

public class UiDefinitions {

    static final String DEF_PACKAGE = "com.cyvario.allfours";
    static final String DEF_TYPE = "drawable";

    /**
     * Timing values are final and do not depend on the Context. Unlike the layout fields below,
     * they are ready before updateAfterContext runs.
     */
    static final long ANIMATION_DURATION_DEAL_CARD = 350;
    static final long ANIMATION_DURATION_PLAY_CARD = 200;

    static final long ANIMATION_DURATION_BEG = 3000;
    static final long ANIMATION_DURATION_POP_UP = 3000;

    static final int ANIMATION_DELAY_DEAL_CARDS = 150;

    /**
     * Read by updateAfterContext and by getCardInHandDestination alongside pixel values from
     * getDpValue. No code in this class assigns them, so a zero here collapses every derived
     * position toward the top-left.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * Set only by updateAfterContext and zero before it runs. Most board, deck and hand positions
     * are derived from these.
     */
    static int CARD_WIDTH;
    static int CARD_HEIGHT;

    public static int DISTANCE_BETWEEN_CARDS_OTHERS;
    public static int DISTANCE_BETWEEN_CARDS_SELF;

    public static int POP_UP_1_WIDTH;
    public static int POP_UP_1_HEIGHT;
    public static int POP_UP_1_DATA_WIDTH;
    public static int POP_UP_1_DATA_HEIGHT;

    public static int PLAYER_AVATAR_WIDTH;
    public static int PLAYER_AVATAR_HEIGHT;

    public static int CHALKBOARD_HEIGHT;
    public static int CHALKBOARD_WIDTH;
    public static int CHALKBOARD_X;
    public static int CHALKBOARD_Y;
    public static int CHALKBOARD_DATA_OFFSET;

    public static int CHALKBOARD_OTHER_HEIGHT;
    public static int CHALKBOARD_OTHER_WIDTH;
    public static int CHALKBOARD_OTHER_X;
    public static int CHALKBOARD_OTHER_Y;

    public static int CHALKBOARD_YOU_HEIGHT;
    public static int CHALKBOARD_YOU_WIDTH;
    public static int CHALKBOARD_YOU_X;
    public static int CHALKBOARD_YOU_Y;

    public static int CHALKBOARD_YOU_DATA_HEIGHT;
    public static int CHALKBOARD_YOU_DATA_WIDTH;
    public static int CHALKBOARD_YOU_DATA_X;
    public static int CHALKBOARD_YOU_DATA_Y;

    public static int CHALKBOARD_OTHER_DATA_HEIGHT;
    public static int CHALKBOARD_OTHER_DATA_WIDTH;
    public static int CHALKBOARD_OTHER_DATA_X;
    public static int CHALKBOARD_OTHER_DATA_Y;

    public static final boolean SHOW_TIME_NOTIFICATIONS = false;

    public static int DEALER_HEIGHT;
    public static int DEALER_WIDTH;
    public static int TO_PLAY_HEIGHT;
    public static int TO_PLAY_WIDTH;
    public static int TEAM_HEIGHT;
    public static int TEAM_WIDTH;

    public static int KICK_CARD_Y_OFFSET;
    public static int KICK_CARD_X_OFFSET;
    public static int KICK_CARD_Y;
    public static int KICK_CARD_X;

    public static int DECK_Y;
    public static int DECK_X;

    public static int PLAYER_INFO_Y_OFFSET;
    public static int PLAYER_INFO_X_OFFSET;

    public static int PLAYER_IND_WIDTH;
    public static int PLAYER_IND_HEIGHT;

    public static int POP_UP_1_X;
    public static int POP_UP_1_Y;
    public static int POP_UP_1_DATA_X;
    public static int POP_UP_1_DATA_Y;
    public static int GAME_HISTORY_X;
    public static int GAME_HISTORY_Y;
    public static int GAME_HISTORY_BACK_X;
    public static int GAME_HISTORY_BACK_Y;
    static int GAME_BOTTOM_BAR_X;
    static int GAME_BOTTOM_BAR_Y;
    static int GAME_BOTTOM_BAR_WIDTH;
    static int GAME_BOTTOM_BAR_HEIGHT;
    public static int CHAT_HISTORY_LINE1_OFFSET_X;
    public static int CHAT_HISTORY_LINE2_OFFSET_X;
    public static int CHAT_HISTORY_LINE3_OFFSET_X;
    public static int CHAT_HISTORY_LINE4_OFFSET_X;
    public static int CHAT_HISTORY_HEIGHT;
    public static int CHAT_HISTORY_WIDTH;
    public static int PLAY_CARD_SEPARATOR_Y;

    public static int POP_UP_1_DATA_1_X;
    public static int POP_UP_1_DATA_1_Y;
    public static int POP_UP_1_DATA_2_X;
    public static int POP_UP_1_DATA_2_Y;

    static int BOTTOM_BAR_BUTTON_X_OFFSET;
    static int BOTTOM_BAR_BUTTON_Y_OFFSET;

    public static int BUTTON_DEAL_X;
    public static int BUTTON_DEAL_Y;
    public static int BUTTON_DEAL_WIDTH;
    public static int BUTTON_DEAL_HEIGHT;

    public static int BUTTON_GIVE_X;
    public static int BUTTON_GIVE_Y;
    public static int BUTTON_GIVE_WIDTH;
    public static int BUTTON_GIVE_HEIGHT;

    public static int BUTTON_BEG_X;
    public static int BUTTON_BEG_Y;
    public static int BUTTON_BEG_WIDTH;
    public static int BUTTON_BEG_HEIGHT;

    public static int BUTTON_OPTIONS_X;
    public static int BUTTON_OPTIONS_Y;
    public static int BUTTON_OPTIONS_WIDTH;
    public static int BUTTON_OPTIONS_HEIGHT;

    public static int BUTTON_DEAL_OVER_X;
    public static int BUTTON_DEAL_OVER_Y;
    public static int BUTTON_DEAL_OVER_WIDTH;
    public static int BUTTON_DEAL_OVER_HEIGHT;

    public static int BUTTON_PASS_X;
    public static int BUTTON_PASS_Y;
    public static int BUTTON_PASS_WIDTH;
    public static int BUTTON_PASS_HEIGHT;

    public static int BUTTON_GAME_OVER_X;
    public static int BUTTON_GAME_OVER_Y;
    public static int BUTTON_GAME_OVER_WIDTH;
    public static int BUTTON_GAME_OVER_HEIGHT;

    public static int TABLE_X;
    public static int TABLE_Y;

    public static int BOARD_SOUTH_X;
    public static int BOARD_SOUTH_Y;

    public static int BOARD_NORTH_X;
    public static int BOARD_NORTH_Y;

    public static int BOARD_WEST_X;
    public static int BOARD_WEST_Y;

    public static int BOARD_EAST_X;
    public static int BOARD_EAST_Y;

    public static int PLAYER_SOUTH_X;
    public static int PLAYER_SOUTH_Y;
    public static int PLAYER_SOUTH_HEIGHT;
    public static int PLAYER_SOUTH_WIDTH;
    public static int PLAYER_SOUTH_AVATAR_X;
    public static int PLAYER_SOUTH_AVATAR_Y;
    public static int PLAYER_SOUTH_NAME_X;
    public static int PLAYER_SOUTH_NAME_Y;
    public static int PLAYER_SOUTH_TEAM_X;
    public static int PLAYER_SOUTH_TEAM_Y;


    public static int PLAYER_NORTH_X;
    public static int PLAYER_NORTH_Y;
    public static int PLAYER_NORTH_HEIGHT;
    public static int PLAYER_NORTH_WIDTH;
    public static int PLAYER_NORTH_AVATAR_X;
    public static int PLAYER_NORTH_AVATAR_Y;
    public static int PLAYER_NORTH_NAME_X;
    public static int PLAYER_NORTH_NAME_Y;
    public static int PLAYER_NORTH_TEAM_X;
    public static int PLAYER_NORTH_TEAM_Y;

    public static int PLAYER_WEST_X;
    public static int PLAYER_WEST_Y;
    public static int PLAYER_WEST_WIDTH;
    public static int PLAYER_WEST_HEIGHT;
    public static int PLAYER_WEST_AVATAR_X;
    public static int PLAYER_WEST_AVATAR_Y;
    public static int PLAYER_WEST_NAME_X;
    public static int PLAYER_WEST_NAME_Y;
    public static int PLAYER_WEST_TEAM_X;
    public static int PLAYER_WEST_TEAM_Y;

    public static int PLAYER_EAST_X;
    public static int PLAYER_EAST_Y;
    public static int PLAYER_EAST_WIDTH;
    public static int PLAYER_EAST_HEIGHT;
    public static int PLAYER_EAST_AVATAR_X;
    public static int PLAYER_EAST_AVATAR_Y;
    public static int PLAYER_EAST_NAME_X;
    public static int PLAYER_EAST_NAME_Y;
    public static int PLAYER_EAST_TEAM_X;
    public static int PLAYER_EAST_TEAM_Y;

    public static int CHAT_BUBBLE_NORTH_X;
    public static int CHAT_BUBBLE_NORTH_Y;

    public static int PLAYER_NORTH_IND_HIGH_X;
    public static int PLAYER_NORTH_IND_HIGH_Y;
    public static int PLAYER_NORTH_IND_LOW_X;
    public static int PLAYER_NORTH_IND_LOW_Y;
    public static int PLAYER_NORTH_IND_JACK_X;
    public static int PLAYER_NORTH_IND_JACK_Y;
    public static int PLAYER_NORTH_IND_HANG_X;
    public static int PLAYER_NORTH_IND_HANG_Y;
    public static int PLAYER_NORTH_IND_GAME_X;
    public static int PLAYER_NORTH_IND_GAME_Y;

    public static int PLAYER_SOUTH_IND_HIGH_X;
    public static int PLAYER_SOUTH_IND_HIGH_Y;
    public static int PLAYER_SOUTH_IND_LOW_X;
    public static int PLAYER_SOUTH_IND_LOW_Y;
    public static int PLAYER_SOUTH_IND_JACK_X;
    public static int PLAYER_SOUTH_IND_JACK_Y;
    public static int PLAYER_SOUTH_IND_HANG_X;
    public static int PLAYER_SOUTH_IND_HANG_Y;
    public static int PLAYER_SOUTH_IND_GAME_X;
    public static int PLAYER_SOUTH_IND_GAME_Y;

    public static int PLAYER_WEST_IND_HIGH_X;
    public static int PLAYER_WEST_IND_HIGH_Y;
    public static int PLAYER_WEST_IND_LOW_X;
    public static int PLAYER_WEST_IND_LOW_Y;
    public static int PLAYER_WEST_IND_JACK_X;
    public static int PLAYER_WEST_IND_JACK_Y;
    public static int PLAYER_WEST_IND_HANG_X;
    public static int PLAYER_WEST_IND_HANG_Y;
    public static int PLAYER_WEST_IND_GAME_X;
    public static int PLAYER_WEST_IND_GAME_Y;

    public static int PLAYER_EAST_IND_HIGH_X;
    public static int PLAYER_EAST_IND_HIGH_Y;
    public static int PLAYER_EAST_IND_LOW_X;
    public static int PLAYER_EAST_IND_LOW_Y;
    public static int PLAYER_EAST_IND_JACK_X;
    public static int PLAYER_EAST_IND_JACK_Y;
    public static int PLAYER_EAST_IND_HANG_X;
    public static int PLAYER_EAST_IND_HANG_Y;
    public static int PLAYER_EAST_IND_GAME_X;
    public static int PLAYER_EAST_IND_GAME_Y;

    static int BUTTON_GAME_OVER_OK_X;
    static int BUTTON_GAME_OVER_OK_Y;
    static int BUTTON_GAME_OVER_OK_WIDTH;
    static int BUTTON_GAME_OVER_OK_HEIGHT;

    static int GAME_OVER_BACKGROUND_X;
    static int GAME_OVER_BACKGROUND_Y;
    static int GAME_OVER_BACKGROUND_WIDTH;
    static int GAME_OVER_BACKGROUND_HEIGHT;

    static int GAME_OVER_STATUS_X;
    static int GAME_OVER_STATUS_Y;
    static int GAME_OVER_STATUS_WIDTH;
    static int GAME_OVER_STATUS_HEIGHT;

    static int GAME_OVER_SCORE_X;
    static int GAME_OVER_SCORE_Y;

    /**
     * Treats the argument as dp and returns pixels, using applyDimension with COMPLEX_UNIT_DIP (dp
     * times display density). The cast truncates, so at density 2.75, 60 gives 165 and 85 gives
     * 233.75, which becomes 233. A null context yields 0, which turns every size that passes
     * through here into 0.
     */
    private static int getDpValue(Context context, int pixelValue) {
        return (context == null)
                ? 0
                : (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                pixelValue,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Order matters: sizes are assigned before the positions that use them. Each getDpValue call
     * rounds on its own, so a sum of converted parts can differ by a pixel from converting the
     * sum. Calling this again recomputes every field from the current SCREEN_WIDTH and
     * SCREEN_HEIGHT.
     */
    static void updateAfterContext(
            Context context
    ) {
        CARD_WIDTH = getDpValue(context, 60);
        CARD_HEIGHT = getDpValue(context, 85);

        POP_UP_1_WIDTH = getDpValue(context, 300);
        POP_UP_1_HEIGHT = getDpValue(context, 100);

        POP_UP_1_DATA_WIDTH = getDpValue(context, 300);
        POP_UP_1_DATA_HEIGHT = getDpValue(context, 50);

        PLAYER_AVATAR_WIDTH = getDpValue(context, 30);
        PLAYER_AVATAR_HEIGHT = getDpValue(context, 30);

        BUTTON_DEAL_WIDTH = getDpValue(context, 85);
        BUTTON_DEAL_HEIGHT = getDpValue(context, 30);

        BUTTON_GIVE_WIDTH = getDpValue(context, 85);
        BUTTON_GIVE_HEIGHT = getDpValue(context, 30);

        BUTTON_BEG_WIDTH = getDpValue(context, 85);
        BUTTON_BEG_HEIGHT = getDpValue(context, 30);

        BUTTON_OPTIONS_WIDTH = getDpValue(context, 37);
        BUTTON_OPTIONS_HEIGHT = getDpValue(context, 37);

        BUTTON_DEAL_OVER_WIDTH = getDpValue(context, 85);
        BUTTON_DEAL_OVER_HEIGHT = getDpValue(context, 30);

        BUTTON_PASS_WIDTH = getDpValue(context, 85);
        BUTTON_PASS_HEIGHT = getDpValue(context, 30);

        BUTTON_GAME_OVER_WIDTH = getDpValue(context, 85);
        BUTTON_GAME_OVER_HEIGHT = getDpValue(context, 30);

        DEALER_WIDTH = getDpValue(context, 50);
        DEALER_HEIGHT = getDpValue(context, 10);

        TO_PLAY_WIDTH = getDpValue(context, 50);
        TO_PLAY_HEIGHT = getDpValue(context, 10);

        TEAM_WIDTH = getDpValue(context, 50);
        TEAM_HEIGHT = getDpValue(context, 10);

        CHAT_HISTORY_HEIGHT = getDpValue(context, 45);
        CHAT_HISTORY_WIDTH = getDpValue(context, 180);

        GAME_BOTTOM_BAR_HEIGHT = getDpValue(context, 45);
        // Copies the screen width at call time, so the bar keeps the old width if the screen size
        // changes until this method runs again.
        GAME_BOTTOM_BAR_WIDTH = SCREEN_WIDTH;

        PLAY_CARD_SEPARATOR_Y = getDpValue(context, 80);

        CHAT_HISTORY_LINE1_OFFSET_X = getDpValue(context, 5);
        CHAT_HISTORY_LINE2_OFFSET_X = getDpValue(context, 15);
        CHAT_HISTORY_LINE3_OFFSET_X = getDpValue(context, 25);
        CHAT_HISTORY_LINE4_OFFSET_X = getDpValue(context, 35);

        // With the parts below, the 120 dp total is the 40 dp YOU column plus the 80 dp OTHER
        // column laid side by side.
        CHALKBOARD_WIDTH = getDpValue(context, 120); // Total
        CHALKBOARD_HEIGHT = getDpValue(context, 40);

        CHALKBOARD_OTHER_WIDTH = getDpValue(context, 80);
        CHALKBOARD_OTHER_HEIGHT = getDpValue(context, 20);

        CHALKBOARD_YOU_WIDTH = getDpValue(context, 40);
        CHALKBOARD_YOU_HEIGHT = getDpValue(context, 20);

        CHALKBOARD_OTHER_DATA_WIDTH = getDpValue(context, 80);
        CHALKBOARD_OTHER_DATA_HEIGHT = getDpValue(context, 20);

        CHALKBOARD_YOU_DATA_WIDTH = getDpValue(context, 40);
        CHALKBOARD_YOU_DATA_HEIGHT = getDpValue(context, 20);

        PLAYER_EAST_WIDTH = getDpValue(context, 60);
        PLAYER_EAST_HEIGHT = getDpValue(context, 60);

        PLAYER_WEST_WIDTH = getDpValue(context, 60);
        PLAYER_WEST_HEIGHT = getDpValue(context, 60);

        PLAYER_NORTH_WIDTH = getDpValue(context, 60);
        PLAYER_NORTH_HEIGHT = getDpValue(context, 60);

        PLAYER_SOUTH_WIDTH = getDpValue(context, 60);
        PLAYER_SOUTH_HEIGHT = getDpValue(context, 60);

        CHALKBOARD_DATA_OFFSET = getDpValue(context, 10);

        // A 10 dp step between stacked cards of the north, east and west hands. It is used in
        // getCardInHandDestination for those seats.
        DISTANCE_BETWEEN_CARDS_OTHERS = getDpValue(context, 10);

        KICK_CARD_Y_OFFSET = getDpValue(context, 8);
        KICK_CARD_X_OFFSET = getDpValue(context, 8);

        PLAYER_INFO_Y_OFFSET = getDpValue(context, 0);
        PLAYER_INFO_X_OFFSET = getDpValue(context, 5);
        PLAYER_IND_WIDTH = getDpValue(context, 10);
        PLAYER_IND_HEIGHT = getDpValue(context, 10);

        BOTTOM_BAR_BUTTON_X_OFFSET = getDpValue(context, 10);
        BOTTOM_BAR_BUTTON_Y_OFFSET = getDpValue(context, 10);

        TABLE_X = getDpValue(context, 8);
        TABLE_Y = getDpValue(context, 8);

        // Traced at 1920x1080 pixels and density 2.75, with the card at 165x233: south X = (1920 -
        // 165) / 2 = 877 and Y = 540 + 13 = 553. North Y = 540 - 233 - 13 = 294, so the north card
        // ends at 527, leaving a 26 px gap at the centre line.
        BOARD_SOUTH_X = (SCREEN_WIDTH - CARD_WIDTH) / 2;
        BOARD_SOUTH_Y = SCREEN_HEIGHT / 2 + getDpValue(context, 5);

        BOARD_NORTH_X = (SCREEN_WIDTH - CARD_WIDTH) / 2;
        BOARD_NORTH_Y = SCREEN_HEIGHT / 2 - CARD_HEIGHT - getDpValue(context, 5);

        // With the same numbers, west X = 960 - 165 - 82 - 13 = 700, so its right edge is 865,
        // just left of the 877 column. East X = 960 + 82 + 13 = 1055, just right of the column's
        // 1042 edge.
        BOARD_WEST_X = (SCREEN_WIDTH / 2) - CARD_WIDTH - (CARD_WIDTH / 2) - getDpValue(context, 5);
        BOARD_WEST_Y = (SCREEN_HEIGHT - CARD_HEIGHT) / 2;

        BOARD_EAST_X = (SCREEN_WIDTH / 2) + (CARD_WIDTH / 2) + getDpValue(context, 5);
        BOARD_EAST_Y = (SCREEN_HEIGHT - CARD_HEIGHT) / 2;

        // The deck sits 80 dp from the left and is centred vertically. The kick card is drawn 8 dp
        // right of and below it, so both cards stay partly visible.
        DECK_X = getDpValue(context, 80);
        DECK_Y = (SCREEN_HEIGHT - CARD_HEIGHT) / 2;

        KICK_CARD_X = DECK_X + KICK_CARD_X_OFFSET;
        KICK_CARD_Y = DECK_Y + KICK_CARD_Y_OFFSET;

        // The pop-up is centred on screen. Because the data block has the same 300 dp width,
        // POP_UP_1_DATA_X equals POP_UP_1_X.
        POP_UP_1_X = (SCREEN_WIDTH - POP_UP_1_WIDTH) / 2;
        POP_UP_1_Y = (SCREEN_HEIGHT - POP_UP_1_HEIGHT) / 2;

        POP_UP_1_DATA_X = POP_UP_1_X + ((POP_UP_1_WIDTH - POP_UP_1_DATA_WIDTH) / 2);
        POP_UP_1_DATA_Y = POP_UP_1_Y;

        POP_UP_1_DATA_1_X = POP_UP_1_X;
        POP_UP_1_DATA_1_Y = POP_UP_1_Y;

        POP_UP_1_DATA_2_X = POP_UP_1_X;
        // Splits the 100 dp pop-up into two 50 dp rows, matching POP_UP_1_DATA_HEIGHT.
        POP_UP_1_DATA_2_Y = POP_UP_1_DATA_1_Y + getDpValue(context, 50);

        // Top-right corner, inset 10 dp from the right and from the top.
        BUTTON_OPTIONS_X = SCREEN_WIDTH - BUTTON_OPTIONS_WIDTH - getDpValue(context, 10);
        BUTTON_OPTIONS_Y = getDpValue(context, 10);

        BUTTON_DEAL_X = POP_UP_1_X + ((POP_UP_1_WIDTH - BUTTON_DEAL_WIDTH) / 2);
        BUTTON_DEAL_Y = POP_UP_1_Y + BOTTOM_BAR_BUTTON_Y_OFFSET;

        // This pair replaces the pop-up-centred values assigned just above, so only these take
        // effect. At density 2.75 the button is 233x82 and the inset is 27, giving X = 1920 - 233
        // - 27 = 1660 and Y = 1080 - 82 - 27 = 971.
        BUTTON_DEAL_X = (SCREEN_WIDTH - BUTTON_DEAL_WIDTH - BOTTOM_BAR_BUTTON_X_OFFSET);
        BUTTON_DEAL_Y = (SCREEN_HEIGHT - BUTTON_DEAL_HEIGHT - BOTTOM_BAR_BUTTON_Y_OFFSET);

        BUTTON_GIVE_X = POP_UP_1_X + ((POP_UP_1_WIDTH - BUTTON_DEAL_WIDTH) / 2);
        BUTTON_GIVE_Y = BUTTON_DEAL_Y + BUTTON_DEAL_HEIGHT + BOTTOM_BAR_BUTTON_Y_OFFSET;

        // Replaces the previous pair, placing give one inset left of deal on the same row: 1660 -
        // 27 - 233 = 1400 in the traced example.
        BUTTON_GIVE_X = BUTTON_DEAL_X - BOTTOM_BAR_BUTTON_X_OFFSET - BUTTON_GIVE_WIDTH;
        BUTTON_GIVE_Y = BUTTON_DEAL_Y;

        BUTTON_BEG_X = POP_UP_1_X + ((POP_UP_1_WIDTH - BUTTON_DEAL_WIDTH) / 2);
        BUTTON_BEG_Y = POP_UP_1_Y + BOTTOM_BAR_BUTTON_Y_OFFSET;

        // Replaces the previous pair. Beg has the same 85x30 dp size and insets as deal, so it
        // resolves to the same corner point.
        BUTTON_BEG_X = SCREEN_WIDTH - BUTTON_BEG_WIDTH - BOTTOM_BAR_BUTTON_X_OFFSET;
        BUTTON_BEG_Y = SCREEN_HEIGHT - BUTTON_BEG_HEIGHT - BOTTOM_BAR_BUTTON_Y_OFFSET;

        BUTTON_DEAL_OVER_X = POP_UP_1_X + ((POP_UP_1_WIDTH - BUTTON_DEAL_WIDTH) / 2);
        BUTTON_DEAL_OVER_Y = POP_UP_1_Y + BOTTOM_BAR_BUTTON_Y_OFFSET;

        // The deal-over button also lands in the deal corner. Pass, two lines below, takes the
        // slot to its left, as give does for deal.
        BUTTON_DEAL_OVER_X = SCREEN_WIDTH - BUTTON_DEAL_OVER_WIDTH - BOTTOM_BAR_BUTTON_X_OFFSET;
        BUTTON_DEAL_OVER_Y = BUTTON_DEAL_Y;

        BUTTON_PASS_X = POP_UP_1_X + ((POP_UP_1_WIDTH - BUTTON_DEAL_WIDTH) / 2);
        BUTTON_PASS_Y = BUTTON_DEAL_OVER_Y + BOTTOM_BAR_BUTTON_Y_OFFSET + BUTTON_DEAL_OVER_HEIGHT;

        BUTTON_PASS_X = BUTTON_DEAL_OVER_X - BOTTOM_BAR_BUTTON_X_OFFSET - BUTTON_PASS_WIDTH;
        BUTTON_PASS_Y = BUTTON_DEAL_Y;

        // These two are not replaced later. X centres a deal-width button in the pop-up, 547 +
        // (825 - 233) / 2 = 843 at density 2.75, and Y is 10 dp below the pop-up top.
        BUTTON_GAME_OVER_X = POP_UP_1_X + ((POP_UP_1_WIDTH - BUTTON_DEAL_WIDTH) / 2);
        BUTTON_GAME_OVER_Y = POP_UP_1_Y + getDpValue(context, 10);

        GAME_BOTTOM_BAR_X = 0;
        // The bottom bar spans the full width and is 45 dp tall. The history background below
        // starts at the same height, because CHAT_HISTORY_HEIGHT is also 45 dp.
        GAME_BOTTOM_BAR_Y = SCREEN_HEIGHT - GAME_BOTTOM_BAR_HEIGHT;

        GAME_HISTORY_BACK_X = getDpValue(context, 10);
        GAME_HISTORY_BACK_Y = SCREEN_HEIGHT - CHAT_HISTORY_HEIGHT;

        GAME_HISTORY_X = GAME_HISTORY_BACK_X;
        GAME_HISTORY_Y = GAME_HISTORY_BACK_Y + getDpValue(context, 5);

        // The chalkboard header row starts near the top-left with the YOU cell, and the OTHER cell
        // sits directly to its right. Each data cell goes directly under its header, one header
        // height (20 dp) lower.
        CHALKBOARD_X = getDpValue(context, 15);
        CHALKBOARD_Y = getDpValue(context, 5);

        CHALKBOARD_YOU_X = CHALKBOARD_X;
        CHALKBOARD_YOU_Y = CHALKBOARD_Y;

        CHALKBOARD_OTHER_X = CHALKBOARD_X + CHALKBOARD_YOU_WIDTH;
        CHALKBOARD_OTHER_Y = CHALKBOARD_Y;

        CHALKBOARD_YOU_DATA_X = CHALKBOARD_YOU_X;
        CHALKBOARD_YOU_DATA_Y = CHALKBOARD_YOU_Y + CHALKBOARD_YOU_HEIGHT;

        CHALKBOARD_OTHER_DATA_X = CHALKBOARD_OTHER_X;
        CHALKBOARD_OTHER_DATA_Y = CHALKBOARD_OTHER_Y + CHALKBOARD_OTHER_HEIGHT;

        // The 60 dp player panels sit flush against the four screen edges: south at bottom centre,
        // north at top centre, west at left middle and east at right middle.
        PLAYER_SOUTH_X = (SCREEN_WIDTH - PLAYER_SOUTH_WIDTH) / 2;
        PLAYER_SOUTH_Y = SCREEN_HEIGHT - PLAYER_SOUTH_HEIGHT;

        PLAYER_NORTH_X = (SCREEN_WIDTH - PLAYER_NORTH_WIDTH) / 2;
        PLAYER_NORTH_Y = 0;

        PLAYER_WEST_X = 0;
        PLAYER_WEST_Y = (SCREEN_HEIGHT - PLAYER_WEST_HEIGHT) / 2;

        PLAYER_EAST_X = SCREEN_WIDTH - PLAYER_EAST_WIDTH;
        PLAYER_EAST_Y = (SCREEN_HEIGHT - PLAYER_EAST_HEIGHT) / 2;

        // The avatar is inset half its own width (15 dp), which centres the 30 dp avatar in the 60
        // dp panel (15 + 30 + 15). It sits 10 dp below the panel top.
        PLAYER_SOUTH_AVATAR_X = PLAYER_SOUTH_X + (PLAYER_AVATAR_WIDTH / 2);
        PLAYER_SOUTH_AVATAR_Y = PLAYER_SOUTH_Y + getDpValue(context, 10);

        PLAYER_NORTH_AVATAR_X = PLAYER_NORTH_X + (PLAYER_AVATAR_WIDTH / 2);
        PLAYER_NORTH_AVATAR_Y = PLAYER_NORTH_Y + getDpValue(context, 10);


        PLAYER_WEST_AVATAR_X = PLAYER_WEST_X + (PLAYER_AVATAR_WIDTH / 2);
        PLAYER_WEST_AVATAR_Y = PLAYER_WEST_Y + getDpValue(context, 10);

        PLAYER_EAST_AVATAR_X = PLAYER_EAST_X + (PLAYER_AVATAR_WIDTH / 2);
        PLAYER_EAST_AVATAR_Y = PLAYER_EAST_Y + getDpValue(context, 10);

        // The team label is centred, (60 - 50) / 2 = 5 dp in, and sits directly under the avatar,
        // 10 + 30 = 40 dp below the panel top.
        PLAYER_SOUTH_TEAM_X = PLAYER_SOUTH_X + ((PLAYER_SOUTH_WIDTH - TEAM_WIDTH) / 2);
        PLAYER_SOUTH_TEAM_Y = PLAYER_SOUTH_AVATAR_Y + PLAYER_AVATAR_HEIGHT;

        PLAYER_NORTH_TEAM_X = PLAYER_NORTH_X + ((PLAYER_NORTH_WIDTH - TEAM_WIDTH) / 2);
        PLAYER_NORTH_TEAM_Y = PLAYER_NORTH_AVATAR_Y + PLAYER_AVATAR_HEIGHT;

        PLAYER_WEST_TEAM_X = PLAYER_WEST_X + ((PLAYER_WEST_WIDTH - TEAM_WIDTH) / 2);
        PLAYER_WEST_TEAM_Y = PLAYER_WEST_AVATAR_Y + PLAYER_AVATAR_HEIGHT;

        PLAYER_EAST_TEAM_X = PLAYER_EAST_X + ((PLAYER_EAST_WIDTH - TEAM_WIDTH) / 2);

        PLAYER_EAST_TEAM_Y = PLAYER_EAST_AVATAR_Y + PLAYER_AVATAR_HEIGHT;

        // The name sits 5 dp in, at the same 10 dp vertical offset as the avatar.
        PLAYER_SOUTH_NAME_X = PLAYER_SOUTH_X + getDpValue(context, 5);
        PLAYER_SOUTH_NAME_Y = PLAYER_SOUTH_Y + getDpValue(context, 10);

        PLAYER_NORTH_NAME_X = PLAYER_NORTH_X + getDpValue(context, 5);
        PLAYER_NORTH_NAME_Y = PLAYER_NORTH_Y + getDpValue(context, 10);

        PLAYER_WEST_NAME_X = PLAYER_WEST_X + getDpValue(context, 5);
        PLAYER_WEST_NAME_Y = PLAYER_WEST_Y + getDpValue(context, 10);

        PLAYER_EAST_NAME_X = PLAYER_EAST_X + getDpValue(context, 5);
        PLAYER_EAST_NAME_Y = PLAYER_EAST_Y + getDpValue(context, 10);

        // West
        PLAYER_WEST_IND_HIGH_X = PLAYER_WEST_X;
        // Like the HIGH x just above, every west indicator shares the panel's left edge. At 10 dp
        // wide they end 5 dp before the avatar, which starts 15 dp in.
        PLAYER_WEST_IND_LOW_X = PLAYER_WEST_X;
        PLAYER_WEST_IND_JACK_X = PLAYER_WEST_X;
        PLAYER_WEST_IND_HANG_X = PLAYER_WEST_X;
        PLAYER_WEST_IND_GAME_X = PLAYER_WEST_X;

        // Indicators stack one PLAYER_IND_HEIGHT (10 dp) apart from the avatar's top: HIGH +0, LOW
        // +10, JACK +20, HANG +20 and GAME +30. HANG shares JACK's row, and the east, north and
        // south columns below repeat this pattern.
        PLAYER_WEST_IND_HIGH_Y = PLAYER_WEST_AVATAR_Y;
        PLAYER_WEST_IND_LOW_Y = PLAYER_WEST_IND_HIGH_Y + PLAYER_IND_HEIGHT;
        PLAYER_WEST_IND_JACK_Y = PLAYER_WEST_IND_LOW_Y + PLAYER_IND_HEIGHT;
        PLAYER_WEST_IND_HANG_Y = PLAYER_WEST_IND_JACK_Y;
        PLAYER_WEST_IND_GAME_Y = PLAYER_WEST_IND_HANG_Y + PLAYER_IND_HEIGHT;

        // East
        PLAYER_EAST_IND_HIGH_X = PLAYER_EAST_X;
        PLAYER_EAST_IND_LOW_X = PLAYER_EAST_X;
        PLAYER_EAST_IND_JACK_X = PLAYER_EAST_X;
        PLAYER_EAST_IND_HANG_X = PLAYER_EAST_X;
        PLAYER_EAST_IND_GAME_X = PLAYER_EAST_X;

        PLAYER_EAST_IND_HIGH_Y = PLAYER_EAST_AVATAR_Y;
        PLAYER_EAST_IND_LOW_Y = PLAYER_EAST_IND_HIGH_Y + PLAYER_IND_HEIGHT;
        PLAYER_EAST_IND_JACK_Y = PLAYER_EAST_IND_LOW_Y + PLAYER_IND_HEIGHT;
        PLAYER_EAST_IND_HANG_Y = PLAYER_EAST_IND_JACK_Y;
        PLAYER_EAST_IND_GAME_Y = PLAYER_EAST_IND_HANG_Y + PLAYER_IND_HEIGHT;

        // North
        PLAYER_NORTH_IND_HIGH_X = PLAYER_NORTH_X;
        PLAYER_NORTH_IND_LOW_X = PLAYER_NORTH_X;
        PLAYER_NORTH_IND_JACK_X = PLAYER_NORTH_X;
        PLAYER_NORTH_IND_HANG_X = PLAYER_NORTH_X;
        PLAYER_NORTH_IND_GAME_X = PLAYER_NORTH_X;

        PLAYER_NORTH_IND_HIGH_Y = PLAYER_NORTH_AVATAR_Y;
        PLAYER_NORTH_IND_LOW_Y = PLAYER_NORTH_IND_HIGH_Y + PLAYER_IND_HEIGHT;
        PLAYER_NORTH_IND_JACK_Y = PLAYER_NORTH_IND_LOW_Y + PLAYER_IND_HEIGHT;
        PLAYER_NORTH_IND_HANG_Y = PLAYER_NORTH_IND_JACK_Y;
        PLAYER_NORTH_IND_GAME_Y = PLAYER_NORTH_IND_HANG_Y + PLAYER_IND_HEIGHT;

        // South
        PLAYER_SOUTH_IND_HIGH_X = PLAYER_SOUTH_X;
        PLAYER_SOUTH_IND_LOW_X = PLAYER_SOUTH_X;
        PLAYER_SOUTH_IND_JACK_X = PLAYER_SOUTH_X;
        PLAYER_SOUTH_IND_HANG_X = PLAYER_SOUTH_X;
        PLAYER_SOUTH_IND_GAME_X = PLAYER_SOUTH_X;

        PLAYER_SOUTH_IND_HIGH_Y = PLAYER_SOUTH_AVATAR_Y;
        PLAYER_SOUTH_IND_LOW_Y = PLAYER_SOUTH_IND_HIGH_Y + PLAYER_IND_HEIGHT;
        PLAYER_SOUTH_IND_JACK_Y = PLAYER_SOUTH_IND_LOW_Y + PLAYER_IND_HEIGHT;
        PLAYER_SOUTH_IND_HANG_Y = PLAYER_SOUTH_IND_JACK_Y;
        PLAYER_SOUTH_IND_GAME_Y = PLAYER_SOUTH_IND_HANG_Y + PLAYER_IND_HEIGHT;

        CHAT_BUBBLE_NORTH_X = PLAYER_NORTH_X;
        // Lands 40 dp below the north panel top, the same offset as the north team label, though
        // the two are computed from separately rounded values.
        CHAT_BUBBLE_NORTH_Y = PLAYER_NORTH_Y + PLAYER_NORTH_HEIGHT - getDpValue(context, 20);

        BUTTON_GAME_OVER_OK_WIDTH = getDpValue(context, 158);
        BUTTON_GAME_OVER_OK_HEIGHT = getDpValue(context, 52);

        // Fixed dp sizes for the game-over dialog. On a screen narrower or shorter than 393x251
        // dp, the centred background gets a negative X or Y.
        GAME_OVER_BACKGROUND_WIDTH = getDpValue(context, 393);
        GAME_OVER_BACKGROUND_HEIGHT = getDpValue(context, 251);

        GAME_OVER_STATUS_WIDTH = getDpValue(context, 181);
        GAME_OVER_STATUS_HEIGHT = getDpValue(context, 24);

        GAME_OVER_BACKGROUND_X = (SCREEN_WIDTH - GAME_OVER_BACKGROUND_WIDTH) / 2;
        GAME_OVER_BACKGROUND_Y = (SCREEN_HEIGHT - GAME_OVER_BACKGROUND_HEIGHT) / 2;

        // The status is centred horizontally 45 dp below the background top. The score uses fixed
        // 135 and 130 dp offsets from the background corner.
        GAME_OVER_STATUS_X = GAME_OVER_BACKGROUND_X + ((GAME_OVER_BACKGROUND_WIDTH - GAME_OVER_STATUS_WIDTH) / 2);
        GAME_OVER_STATUS_Y = GAME_OVER_BACKGROUND_Y + getDpValue(context, 45);

        GAME_OVER_SCORE_X = GAME_OVER_BACKGROUND_X + getDpValue(context, 135);
        GAME_OVER_SCORE_Y = GAME_OVER_BACKGROUND_Y + getDpValue(context, 130);

        BUTTON_GAME_OVER_OK_X = GAME_OVER_BACKGROUND_X + ((GAME_OVER_BACKGROUND_WIDTH - BUTTON_GAME_OVER_OK_WIDTH) / 2);
        // The OK button is centred, and its bottom is 50 dp above the background bottom, so its
        // top is 251 - 52 - 50 = 149 dp below the background top.
        BUTTON_GAME_OVER_OK_Y = GAME_OVER_BACKGROUND_Y + GAME_OVER_BACKGROUND_HEIGHT - BUTTON_GAME_OVER_OK_HEIGHT - getDpValue(context, 50);
    }

    /**
     * Returns {x, y} for one chat text line next to the given seat. Any seat other than 1 to 4
     * leaves the origin at {0, 0}. Reads fields set by updateAfterContext, so that must run first.
     */
    static float[] getChatBubbleLineLocation(
            Context context,
            int seat,
            int lineId
    ) {
        float originX = 0;
        float originY = 0;

        // East, west and south chat lines start just below the seat's team label, while north uses
        // the CHAT_BUBBLE_NORTH point. The checks are independent ifs, so an unmatched seat keeps
        // the origin.
        if (seat == CoreDefinitions.SEAT_EAST) {
            originX = PLAYER_EAST_TEAM_X;
            originY = PLAYER_EAST_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_WEST) {
            originX = PLAYER_WEST_TEAM_X;
            originY = PLAYER_WEST_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_NORTH) {
            originX = CHAT_BUBBLE_NORTH_X;
            originY = CHAT_BUBBLE_NORTH_Y;
        }

        if (seat == CoreDefinitions.SEAT_SOUTH) {
            originX = PLAYER_SOUTH_TEAM_X;
            originY = PLAYER_SOUTH_TEAM_Y + TEAM_HEIGHT;
        }

        // X is 10 dp right of the origin, and Y is 15 dp plus 10 dp per lineId. Each part is
        // rounded separately: at density 2.75, lineId 2 gives 41 + 2 * 27 = 95 px, where
        // converting 35 dp directly would give 96. A null context returns the origin unchanged.
        return new float[]{
                originX + getDpValue(context, 10),
                originY + (getDpValue(context, 15) + (getDpValue(context, 10) * lineId))
        };
    }


    /**
     * Returns the point directly under the seat's team label, with the same left edge. Because
     * TO_PLAY_WIDTH equals TEAM_WIDTH (50 dp), a marker drawn there lines up with the label. Any
     * seat that matches none of the four constants gets {0, 0}.
     */
    static float[] getToPlayLocation(int seat) {
        float originX = 0;
        float originY = 0;

        if (seat == CoreDefinitions.SEAT_EAST) {
            originX = PLAYER_EAST_TEAM_X;
            originY = PLAYER_EAST_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_WEST) {
            originX = PLAYER_WEST_TEAM_X;
            originY = PLAYER_WEST_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_NORTH) {
            originX = PLAYER_NORTH_TEAM_X;
            originY = PLAYER_NORTH_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_SOUTH) {
            originX = PLAYER_SOUTH_TEAM_X;
            originY = PLAYER_SOUTH_TEAM_Y + TEAM_HEIGHT;
        }

        return new float[]{originX, originY};
    }

    /**
     * Computes the same point as getToPlayLocation for every seat.
     */
    static float[] getDealerLocation(int seat) {
        float originX = 0;
        float originY = 0;

        if (seat == CoreDefinitions.SEAT_EAST) {
            originX = PLAYER_EAST_TEAM_X;
            originY = PLAYER_EAST_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_WEST) {
            originX = PLAYER_WEST_TEAM_X;
            originY = PLAYER_WEST_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_NORTH) {
            originX = PLAYER_NORTH_TEAM_X;
            originY = PLAYER_NORTH_TEAM_Y + TEAM_HEIGHT;
        }

        if (seat == CoreDefinitions.SEAT_SOUTH) {
            originX = PLAYER_SOUTH_TEAM_X;
            originY = PLAYER_SOUTH_TEAM_Y + TEAM_HEIGHT;
        }

        return new float[]{originX, originY};
    }


    static int getDistanceBetweenCardsSelf(int numCards) {
        int newDistance = 0;

        return newDistance;
    }

    /**
     * Returns {x, y} in pixels for the top-left of one card in a hand. Seats 1 to 4 select a
     * hand; any other seat returns {0, 0}. numCards + 1 is a divisor, so numCards must not be -1.
     */
    static float[] getCardInHandDestination(
            Context context,
            int seat,
            int cardIndex,
            int numCards
    ) {
        float originX = 0;
        float originY = 0;

        int distance = DISTANCE_BETWEEN_CARDS_SELF;
        // cardsWidth is the width of the hand laid edge to edge. It chooses the branch below, and
        // only the south hand uses the resulting distance.
        int cardsWidth = CARD_WIDTH * numCards;

        if (cardsWidth < SCREEN_WIDTH) {
            // The computed free space is not used; cards overlap by a fixed amount.
            getDpValue(context, (SCREEN_WIDTH - cardsWidth - getDpValue(context, 20)) / (numCards + 1));
            // The step is the card width less 5 dp, so each south card covers 5 dp of the one
            // before it: 165 - 13 = 152 px at density 2.75.
            distance = CARD_WIDTH - getDpValue(context, 5);
        } else {
            // When the hand is wider than the screen, the numerator is negative and the step
            // shrinks. With 13 cards of 165 px on 1920 px: (1920 - 2145) / 14 truncates to -16,
            // and -16 + 165 - 27 = 122.
            distance = (SCREEN_WIDTH - cardsWidth) / (numCards + 1);
            distance = distance + CARD_WIDTH - getDpValue(context, 10);
        }


        // East and west hands stack vertically, one DISTANCE_BETWEEN_CARDS_OTHERS apart, flush
        // with their screen edge. The arithmetic is integer, so the centring halves truncate
        // before conversion to float.
        if (seat == CoreDefinitions.SEAT_EAST) {
            originX = SCREEN_WIDTH - CARD_WIDTH;
            originY = ((SCREEN_HEIGHT - (DISTANCE_BETWEEN_CARDS_OTHERS * numCards) - CARD_HEIGHT) / 2) + (DISTANCE_BETWEEN_CARDS_OTHERS * cardIndex);
        }

        if (seat == CoreDefinitions.SEAT_WEST) {
            originX = 0;
            originY = ((SCREEN_HEIGHT - (DISTANCE_BETWEEN_CARDS_OTHERS * numCards) - CARD_HEIGHT) / 2) + (DISTANCE_BETWEEN_CARDS_OTHERS * cardIndex);
        }

        // The north hand fans horizontally along the top edge, using the same fixed step as east
        // and west.
        if (seat == CoreDefinitions.SEAT_NORTH) {
            originX = ((SCREEN_WIDTH - (DISTANCE_BETWEEN_CARDS_OTHERS * numCards) - CARD_WIDTH) / 2) + (DISTANCE_BETWEEN_CARDS_OTHERS * cardIndex);
            originY = 0;
        }

        if (seat == CoreDefinitions.SEAT_SOUTH) {
            // With 6 cards in the overlap branch at density 2.75: (1920 - 912 - 165) / 2 = 421, so
            // card i starts at 421 + 152 * i, on the bottom edge.
            originX = ((SCREEN_WIDTH - (distance * numCards) - CARD_WIDTH) / 2) + (distance * cardIndex);
            originY = SCREEN_HEIGHT - CARD_HEIGHT;
        }

        return new float[]{originX, originY};
    }
}
