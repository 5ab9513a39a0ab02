/*
 * Draws a four-seat card table on an Android Canvas, turns touches into calls on the game core,
 * and plays the core's events back as history lines, timed popups, sounds and card movements. The
 * core and this scene pass control back and forth through setWaitOnUI: each listener callback
 * either releases the core at once or starts a card movement or a countdown, and update(long)
 * releases the core when the cards stop or the countdown crosses zero. Each frame, update(long)
 * recomputes button states, advances card motion and rebuilds the score digit bitmaps that draw
 * reads; those bitmaps stay null until the first update. Cards belong to the core's pack, hands,
 * kick pile and board, and the scene only sets their position, speed, delay, visibility and face.
 * The constructor loads images, buttons and sounds once, attaches artwork to every pack card, and
 * registers the scene as the core's listener.
 */
package com.cyvario.allfours;

import static com.cyvario.allfours.UiDefinitions.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.cyvario.allfours.core.AllFoursAIParticipant;
import com.cyvario.allfours.core.AllFoursCore;
import com.cyvario.allfours.core.AllFoursParticipant;
import com.cyvario.allfours.core.CoreDefinitions;
import com.cyvario.dtslibrary.games.card.Card;
import com.cyvario.dtslibrary.games.card.CardHolder;
import com.cyvario.dtslibrary.games.card.CardValue;
import com.cyvario.dtslibrary.games.card.Hand;
import com.cyvario.dtslibrary.games.ui.AnimationManager;
import com.cyvario.dtslibrary.games.ui.SceneManager;
import com.cyvario.dtslibrary.games.ui.elements.Animation;
import com.cyvario.dtslibrary.games.ui.elements.ImageButton;
import com.cyvario.dtslibrary.games.ui.elements.Scene;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the core's GamePlayListener in initListeners, so the core calls the on* methods
 * below. Most of those callbacks leave the core waiting until this scene calls setWaitOnUI(false).
 */
public class GamePlayScene implements Scene, AllFoursCore.GamePlayListener{
    /**
     * Caps how many sounds the SoundPool plays at the same time; a sixth request while five are
     * playing is handled by SoundPool's own priority rules.
     */
    private static final int MAX_STREAMS = 5;
    /**
     * loadSounds reads the current and maximum volume from this stream and binds the activity's
     * hardware volume keys to it.
     */
    private static final int streamType = AudioManager.STREAM_MUSIC;
    private static final boolean SHOW_OTHER_CARDS=false;

    /**
     * sceneManager supplies the game core and, in receiveTouch, the list of scenes searched for
     * the GameOverScene.
     */
    private SceneManager sceneManager;
    private AllFoursCore core;



    private Context context;
    /**
     * Deal, give one, beg, pass and deal over are shown and enabled each frame from the core's
     * can* checks in updateButtons. Settings is never toggled there, and game over is switched on
     * only by onGameOver.
     */
    private ImageButton buttonDeal;
    private ImageButton buttonGiveOne;
    private ImageButton buttonBeg;
    private ImageButton buttonPass;
    private ImageButton buttonDealOver;
    private ImageButton buttonSettings;
    private ImageButton buttonGameOver;

    /**
     * Tens and units chalk digits for both teams' scores. updateScore reassigns them each frame
     * from bitmapChalkLetters.
     */
    private Bitmap scoreOther1;
    private Bitmap scoreOther2;
    private Bitmap scoreYou1;
    private Bitmap scoreYou2;


    private Bitmap background;
    private Bitmap bitmapChalkLabelOther;
    private Bitmap labelYou;
    private Bitmap avatarSouth;
    private Bitmap avatarNorth;
    private Bitmap avatarEast;
    private Bitmap avatarWest;
    private Bitmap imgDealer;
    private Bitmap playerIndGame;
    private Bitmap playerIndHang;
    private Bitmap playerIndHigh;
    private Bitmap playerIndJack;
    private Bitmap playerIndLow;
    private Bitmap popUp1Point;
    private Bitmap popUp2Point;
    private Bitmap popUp3Point;
    private Bitmap playerBackEast;
    private Bitmap playerBackNorth;
    private Bitmap playerBackSouth;
    private Bitmap playerBackWest;
    private Bitmap imgToPlay;
    private Bitmap popUp1;
    private Bitmap popUpBeg;
    private Bitmap popUpHangJack;
    private Bitmap popUpKickSix;
    private Bitmap popUpKickAce;
    private Bitmap popUpKickJack;
    private Bitmap popUpTakeOne;
    private Bitmap table;
    private Bitmap teamNorth;
    private Bitmap teamSouth;
    private Bitmap teamEast;
    private Bitmap teamWest;

    private Bitmap popUpDealOver;
    private Bitmap popUpPackEmpty;
    private Bitmap popUpPassPack;
    private Bitmap popUpKick;
    private Bitmap popUpSameSuit;
    private Drawable toPlayBackground;

    /**
     * Main and secondary images of the popup shown now. Each run*Animation method and
     * showNewKickedCard overwrites them, so the last popup started wins, and drawPopup reads them
     * while any popup timer is positive.
     */
    private Bitmap popUpData;
    private Bitmap popUpData2;
    private Bitmap chalkboard;
    private Bitmap chatHistoryBackground;

    private Drawable bottomBackBackground;
    private Drawable playerBackground;

    private Bitmap chatBubbleNorth;

    /**
     * Scratch rectangle reused by drawCenterText for the clip bounds and then the text bounds, so
     * no Rect is allocated per call.
     */
    private Rect r=new Rect();



    /**
     * One Point reused for every touch event. It starts at the screen centre and receiveTouch
     * overwrites it on ACTION_DOWN and ACTION_MOVE.
     */
    private Point pointTouched;

    /**
     * Ten entries keyed "0" to "9", filled in loadImages. updateScore looks up one key per score
     * digit.
     */
    private HashMap<String,Bitmap> bitmapChalkLetters;
    /**
     * The card the player is dragging. Set on ACTION_DOWN when a card of my hand is under the
     * touch, moved on ACTION_MOVE, and cleared on every ACTION_UP.
     */
    private GameCard cardMoving;

    /**
     * Count of cards already given a slot per seat during one deal, indexed by seat constant.
     * runDealCardsAnimation replaces it with a fresh array so each deal starts every seat at slot
     * 0.
     */
    private int[] numberInHand;

    private final String TAG="GAME_PLAY_SCENE";
    /**
     * Every notification string in arrival order. currentHistoryLine is set to the list size after
     * each add, and draw shows the entries just below it.
     */
    private ArrayList<String> chatHistory;
    private int currentHistoryLine;

    private SoundPool soundPool;

	private AudioManager audioManager;

	/**
	 * Ratio of the stream's current volume to its maximum, read once in loadSounds and used for
	 * both channels in playSound.
	 */
	private float volume;

	/**
	 * Becomes true on the first load-complete callback from the SoundPool; playSound stays silent
	 * until then.
	 */
	private boolean loaded;

	private int soundIdBeg;
	private int soundIdHang;
	private int soundIdKick6;
	private int soundIdKickAce;
	private int soundIdKickJack;
	private int soundIdTakeOne;
	private int soundIdPlayCard;
    private int soundIdKickCard;


	/**
	 * Latch so update(long) resets the pack only the first time it sees the dealing state. Nothing
	 * in this class clears it, so later resets come from the deal-over, pass-pack and new-hand
	 * paths.
	 */
	private boolean cardsInitToPack=false;
	/**
	 * True from the start of a deal until updateCardsInHands sees no hand card moving, at which
	 * point the core is released.
	 */
	private boolean runDealingAnimation=false;
    /**
     * Same role as runDealingAnimation, for a card travelling to the board; updateCardsOnBoard
     * clears it.
     */
    private boolean runPlayingAnimation=false;



	/**
	 * Countdowns in the units of update(long)'s elapsedTime. A value above zero means the popup or
	 * wait is running; the run*Animation methods set them from CoreDefinitions durations.
	 */
	private long begNotificationTime=0;
	private long giveOneNotificationTime;
    private  long hangNotificationTime;
    private long kickNotificationTime;
    private long roundEndedTime=0;
    private long handEndedTime=0;

    private long passPackAnimationTime;
    private long packRunOutTime=0;
    private long kickSameAnimationTime;
    private long dealingOverAnimationTime;

    /**
     * Countdown for the chat bubble that tells what an AI teammate holds. Started by showHand,
     * drawn in draw, and on expiry marks those teammates as told.
     */
    private long whatInHandNotificationTime;
    /**
     * Order matters: core must be set before initListeners and loadImages, which walks the core's
     * pack, and this.context must be set before loadButtons and loadSounds, which read the field.
     * The context must be a GamePlayActivity because loadSounds casts it.
     */
    public GamePlayScene(SceneManager sceneManager, Context context){
        this.sceneManager=sceneManager;
        core=(AllFoursCore)sceneManager.getGameCore();

        pointTouched=new Point(SCREEN_WIDTH/2, SCREEN_HEIGHT/2);
        numberInHand=new int[5];

        this.context=context;

        chatHistory=new ArrayList<String>();
        initListeners();
        loadImages(context);
        loadButtons();
        loadSounds();

	}
    /**
     * Builds the SoundPool for the API level, registers the load callback and starts loading all
     * eight clips. Loading is asynchronous, so sounds requested before the first callback are
     * dropped by playSound.
     */
    private void loadSounds()
    {
        // AudioManager audio settings for adjusting the volume
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        float actualVolume = (float) audioManager
                .getStreamVolume(streamType);
        float maxVolume = (float) audioManager
                .getStreamMaxVolume(streamType);
        // For example, a current volume of 9 on a stream whose maximum is 15 gives 0.6. The value
        // is not read again, so later volume changes do not reach playSound.
        volume = actualVolume / maxVolume;
        // Activity volume control
        ((GamePlayActivity) context).setVolumeControlStream(streamType);

        // load the sounds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // create new SoundPool
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttributes).setMaxStreams(MAX_STREAMS);
            soundPool = builder.build();
        }
        else
        {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC,
                    0);
        }

        // Called once per loaded clip; any call sets the flag, whatever the status argument is.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });
        // Each load returns the sample id that playSound later passes to SoundPool.play. All clips
        // load with priority 1.
        soundIdBeg=soundPool.load(context,R.raw.record_beg,1);
        soundIdHang=soundPool.load(context,R.raw.record_hangjack,1);
        soundIdKick6=soundPool.load(context,R.raw.record_kick6,1);
        soundIdKickAce=soundPool.load(context,R.raw.record_kickace,1);
        soundIdKickJack=soundPool.load(context,R.raw.record_kickjack,1);
        soundIdTakeOne=soundPool.load(context,R.raw.record_take_one,1);
        soundIdPlayCard=soundPool.load(context,R.raw.card_shove,1);
        soundIdKickCard=soundPool.load(context,R.raw.card_place,1);

    }
    /**
     * Creates the seven on-screen buttons. Each one pairs a touch rectangle built from the
     * UiDefinitions position and size with a bitmap found by resource name.
     */
    private void loadButtons() {
        // Rect takes left, top, right, bottom, so right and bottom are the origin plus width and
        // height.
        Rect dealButtonZone=new Rect(BUTTON_DEAL_X, BUTTON_DEAL_Y, BUTTON_DEAL_WIDTH+BUTTON_DEAL_X, BUTTON_DEAL_Y+BUTTON_DEAL_HEIGHT);
        // getIdentifier returns 0 when no resource of that name, type and package exists.
        int dealButtonResource = context.getResources().getIdentifier("button_deal", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapDeal=BitmapFactory.decodeResource(context.getResources(), dealButtonResource);
        buttonDeal=new ImageButton(dealButtonZone, BUTTON_DEAL_X, BUTTON_DEAL_Y,false,false, bitmapDeal);


        Rect giveOneButtonZone=new Rect(BUTTON_GIVE_X, BUTTON_GIVE_Y, BUTTON_GIVE_WIDTH+BUTTON_GIVE_X, BUTTON_GIVE_Y+BUTTON_GIVE_HEIGHT);
        int giveOneButtonResource = context.getResources().getIdentifier("button_give1", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapGiveOne=BitmapFactory.decodeResource(context.getResources(), giveOneButtonResource);
        buttonGiveOne=new ImageButton(giveOneButtonZone, BUTTON_GIVE_X, BUTTON_GIVE_Y,true,false, bitmapGiveOne);

        Rect begButtonZone=new Rect(BUTTON_BEG_X, BUTTON_BEG_Y, BUTTON_BEG_WIDTH+BUTTON_BEG_X, BUTTON_BEG_Y+BUTTON_BEG_HEIGHT);
        int begButtonResource = context.getResources().getIdentifier("button_beg", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapBeg=BitmapFactory.decodeResource(context.getResources(), begButtonResource);
        buttonBeg=new ImageButton(begButtonZone, BUTTON_BEG_X, BUTTON_BEG_Y,false,false, bitmapBeg);

        Rect optionsButtonZone=new Rect(BUTTON_OPTIONS_X, BUTTON_OPTIONS_Y, BUTTON_OPTIONS_WIDTH+BUTTON_OPTIONS_X, BUTTON_OPTIONS_Y+BUTTON_OPTIONS_HEIGHT);
        int optionsButtonResource = context.getResources().getIdentifier("button_setting", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapOptions=BitmapFactory.decodeResource(context.getResources(), optionsButtonResource);
        buttonSettings=new ImageButton(optionsButtonZone, BUTTON_OPTIONS_X, BUTTON_OPTIONS_Y,true,true, bitmapOptions);

        Rect passButtonZone=new Rect(BUTTON_PASS_X, BUTTON_PASS_Y, BUTTON_PASS_WIDTH+BUTTON_PASS_X, BUTTON_PASS_Y+BUTTON_PASS_HEIGHT);
        int passButtonResource = context.getResources().getIdentifier("button_pass_pack", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapPass=BitmapFactory.decodeResource(context.getResources(), passButtonResource);
        buttonPass=new ImageButton(passButtonZone, BUTTON_PASS_X, BUTTON_PASS_Y,false,false, bitmapPass);

        Rect dealOverButtonZone=new Rect(BUTTON_DEAL_OVER_X, BUTTON_DEAL_OVER_Y, BUTTON_DEAL_OVER_WIDTH+BUTTON_DEAL_OVER_X, BUTTON_DEAL_OVER_Y+BUTTON_DEAL_OVER_HEIGHT);
        int dealOverButtonResource = context.getResources().getIdentifier("button_deal_over", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapDealOver=BitmapFactory.decodeResource(context.getResources(), dealOverButtonResource);
        buttonDealOver=new ImageButton(dealOverButtonZone, BUTTON_DEAL_OVER_X, BUTTON_DEAL_OVER_Y,false,false, bitmapDealOver);



        Rect gameOverButtonZone=new Rect(BUTTON_GAME_OVER_X, BUTTON_GAME_OVER_Y, BUTTON_GAME_OVER_WIDTH+BUTTON_GAME_OVER_X, BUTTON_GAME_OVER_Y+BUTTON_GAME_OVER_HEIGHT);
        int gameOverButtonResource = context.getResources().getIdentifier("button_game_over", DEF_TYPE, DEF_PACKAGE);
        Bitmap bitmapGameOver=BitmapFactory.decodeResource(context.getResources(), gameOverButtonResource);
        buttonGameOver=new ImageButton(gameOverButtonZone, BUTTON_GAME_OVER_X, BUTTON_GAME_OVER_Y,false,false, bitmapGameOver);
    }

    /**
     * Decodes every bitmap and drawable the scene draws, once. It then gives each card in the
     * core's pack its face and back artwork and an AnimationManager, so every card must already be
     * in the pack and be a GameCard when the scene is built.
     */
    private void loadImages(Context context) {
        background=BitmapFactory.decodeResource(context.getResources(), R.drawable.background_violet);
        table=BitmapFactory.decodeResource(context.getResources(), R.drawable.table_wood1);
        chalkboard= BitmapFactory.decodeResource(context.getResources(), R.drawable.chalkboard);
        labelYou=BitmapFactory.decodeResource(context.getResources(), R.drawable.chalk_labels_you);
        bitmapChalkLabelOther=BitmapFactory.decodeResource(context.getResources(), R.drawable.chalk_labels_other);

        avatarSouth=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        avatarNorth=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        avatarEast=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        avatarWest=BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        imgDealer=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_dealer);
        imgToPlay=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_to_play);

        teamNorth=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_team_1);
        teamSouth=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_team_1);
        teamEast=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_team_2);
        teamWest=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_team_2);
        popUp1=BitmapFactory.decodeResource(context.getResources(), R.drawable.pop_up_background);
        popUpBeg=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_beg);
        popUpHangJack=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_hang_jack);
        popUpKickSix=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_kick_6);
        popUpKickAce=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_kick_ace);
        popUpKickJack=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_kick_jack);
        popUp1Point=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_plus_1);
        popUp2Point=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_plus_2);
        popUp3Point=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_plus_3);
        popUpTakeOne=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_take_one);
        popUpDealOver=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_deal_over);
        popUpPackEmpty=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_pack_empty);
        popUpPassPack=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_pass_pack);
        popUpKick=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_kick);
        popUpSameSuit=BitmapFactory.decodeResource(context.getResources(), R.drawable.in_game_pop_up_same_suit);
        chatHistoryBackground=BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_history);


        imgDealer=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_dealer);
        imgToPlay=BitmapFactory.decodeResource(context.getResources(), R.drawable.game_indicators_to_play);
        playerBackEast=BitmapFactory.decodeResource(context.getResources(), R.drawable.player_back_east);
        playerBackWest=BitmapFactory.decodeResource(context.getResources(), R.drawable.player_back_west);
        playerBackNorth=BitmapFactory.decodeResource(context.getResources(), R.drawable.player_back_north);
        playerBackSouth=BitmapFactory.decodeResource(context.getResources(), R.drawable.player_back_south);
        playerIndJack=BitmapFactory.decodeResource(context.getResources(), R.drawable.point_indicator_jack);
        playerIndGame=BitmapFactory.decodeResource(context.getResources(), R.drawable.point_indicator_game);
        playerIndHigh=BitmapFactory.decodeResource(context.getResources(), R.drawable.point_indicator_high);
        playerIndLow=BitmapFactory.decodeResource(context.getResources(), R.drawable.point_indicator_low);
        playerIndHang=BitmapFactory.decodeResource(context.getResources(), R.drawable.point_indicator_hang);
        toPlayBackground=ContextCompat.getDrawable(context,R.drawable.shape_to_play);
        bottomBackBackground=ContextCompat.getDrawable(context,R.drawable.shape_bottom_bar);
        playerBackground=ContextCompat.getDrawable(context,R.drawable.shape_player_back);
        chatBubbleNorth=BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_bubble);



        bitmapChalkLetters=new HashMap<String, Bitmap>();
        // Ten iterations, '0' through '9', each loading the resource whose name ends in that
        // digit.
        for(char symbol='0'; symbol <='9';symbol++)
        {
            String chalkSymbolResourceName="letters_chalk_"+symbol;
            int idChalkSymbolResource = context.getResources().getIdentifier(chalkSymbolResourceName, DEF_TYPE, DEF_PACKAGE);
            bitmapChalkLetters.put(""+symbol, BitmapFactory.decodeResource(context.getResources(), idChalkSymbolResource));
        }


        // Every card object the game uses is reached here through the pack, so hands, board and
        // kick pile later hold cards that already carry their artwork.
        for(Card card:core.getPack().getCards())
        {
            GameCard allFoursCard=(GameCard)card;
            // The face resource name is the lowercased suit name, an underscore and the lowercased
            // value symbol; a suit named Hearts with symbol K gives hearts_k.
            String filename=allFoursCard.getSuit().getName().toLowerCase()+"_"+allFoursCard.getValue().getSymbol().toLowerCase();
            int cardFrontResource=context.getResources().getIdentifier(filename, DEF_TYPE, DEF_PACKAGE);
            // All cards use the same back resource, decoded again for each card.
            int cardBackResource=context.getResources().getIdentifier("shirt_red", DEF_TYPE, DEF_PACKAGE);
            Bitmap bitmapFront=BitmapFactory.decodeResource(context.getResources(), cardFrontResource);
            Bitmap bitmapBack=BitmapFactory.decodeResource(context.getResources(), cardBackResource);
            // Each card gets its own one-frame Animation for face and for back; setCardFront and
            // setCardBack then link them to the card.
            Animation front=new Animation(new Bitmap[]{bitmapFront},0.5f);
            Animation back=new Animation(new Bitmap[]{bitmapBack},0.5f);
            AnimationManager animationManager=new AnimationManager(new Animation[]{front, back});
            allFoursCard.setCardFront(front);
            allFoursCard.setCardBack(back);
            allFoursCard.setAnimationManager(animationManager);
        }
    }

    /**
     * Puts every pack card back on the deck spot: stopped, zero speed, no start delay, face down
     * and visible, with its bounds at the deck rectangle. Called on the first dealing state, after
     * the deal-over and pass-pack popups, and on onReadyForNewHand.
     */
    private void initCardsToPack() {
        for(Card card:core.getPack().getCards())
        {
            GameCard gameCard=(GameCard)card;
            gameCard.setX(DECK_X);
            gameCard.setY(DECK_Y);
            gameCard.setSpeedX(0);
            gameCard.setSpeedY(0);
            gameCard.setDestinationX(0);
            gameCard.setDestinationY(0);
            gameCard.setStopAtDestination(true);
            gameCard.setStartDelay(0);
            gameCard.stop();
            // Bounds are reset with the position so touch tests match where the card is drawn.
            gameCard.setBounds(new Rect(DECK_X, DECK_Y, DECK_X+CARD_WIDTH,  DECK_Y+CARD_HEIGHT));
            gameCard.setFrontVisibility(false);
            gameCard.setVisible(true);
        }

    }

    private void initListeners(){
        core.setGamePlayListener(this);
    }
    /**
     * No-arg update from Scene; all per-frame work is done in update(long).
     */
    @Override
    public void update() {

    }

    /**
     * Frees the SoundPool's native resources. playSound must not be reached after this.
     */
    @Override
    public void terminate() {
        soundPool.release();
    }

    /**
     * Per-frame step: reset the pack once when dealing begins, refresh buttons, move cards,
     * refresh the score digits, then count down every timer. Each timer is checked for above zero
     * before it is reduced, so its expiry action runs once; for example 1000 reduced by 16 per
     * frame reaches -8 on frame 63 and is left there.
     */
    @Override
    public void update(long elapsedTime) {
        // Releases the core only after every pack card sits face down on the deck, so the deal
        // animation starts from one spot.
        if(core.getGameState()==CoreDefinitions.GAME_STATE_DEALING && !cardsInitToPack)
        {
            initCardsToPack();
            core.setWaitOnUI(false);
            cardsInitToPack=true;
        }
        updateButtons(elapsedTime);
        updateCardsInHands(elapsedTime);
        updateCardsOnBoard(elapsedTime);
        updatePack();
        updateScore();

        // Beg and give-one popups hold the core until their time runs out.
        if (begNotificationTime > 0) {
            begNotificationTime -= elapsedTime;
            if (begNotificationTime <= 0){
                core.setWaitOnUI(false);
            }
        }
        if (giveOneNotificationTime > 0) {
            giveOneNotificationTime -= elapsedTime;
            if (giveOneNotificationTime <= 0){
                core.setWaitOnUI(false);
            }
        }

        // Hang-jack does not release the core here; it hands over to the round-end wait, which
        // releases it later.
        if (hangNotificationTime > 0) {
            hangNotificationTime -= elapsedTime;
            if (hangNotificationTime <= 0){
                runRoundEndedAnimation();
            }
        }

        // Releases the core and tells it to start the next round.
        if (roundEndedTime > 0) {
            roundEndedTime -= elapsedTime;
            if (roundEndedTime <= 0){
                Log.d(TAG, "AFTER WAITING TO CLEAR BOARD");
                core.setWaitOnUI(false);
                core.setReadyForNextRound(true);
            }
        }
        // Releases the core and tells it to start the next hand.
        if (handEndedTime > 0) {
            handEndedTime -= elapsedTime;
            if (handEndedTime <= 0){
                Log.d(TAG, "AFTER WAITING TO CLEAR BOARD AND KICK");
                core.setWaitOnUI(false);
                core.setReadyForNextHand(true);
            }
        }

        if (packRunOutTime > 0) {
            packRunOutTime -= elapsedTime;
            if (packRunOutTime <= 0){
                Log.d(TAG, "After showing pack run out animation");
                core.setWaitOnUI(false);
            }
        }
        // The pack is reset before the core is released, so the redeal begins from the deck spot.
        if (dealingOverAnimationTime > 0) {
            dealingOverAnimationTime -= elapsedTime;
            if (dealingOverAnimationTime <= 0){
                Log.d(TAG, "After showing dealingOverAnimationTime");
                initCardsToPack();
                core.setWaitOnUI(false);
            }
        }
        // When the kick also repeated a suit after the first kick, the same-suit popup starts
        // here. showNewKickedCard defers that popup while a point popup is showing, and the
        // kick-same timer then releases the core.
        if (kickNotificationTime > 0) {
            kickNotificationTime -= elapsedTime;
            if (kickNotificationTime <= 0){
                if(core.hasKickedSameSuit() && !core.isFirstKick())
                   runKickSameSuitAnimation();
                else
                    core.setWaitOnUI(false);
            }
        }
        if (kickSameAnimationTime > 0) {
            kickSameAnimationTime -= elapsedTime;
            if (kickSameAnimationTime <= 0){
                Log.d(TAG, "After showing kickSameAnimationTime");
                core.setWaitOnUI(false);
            }
        }
        // Same pattern as deal over: reset the pack, then release the core.
        if (passPackAnimationTime > 0) {
            passPackAnimationTime -= elapsedTime;
            if (passPackAnimationTime <= 0){
                Log.d(TAG, "After showing passPackAnimationTime");
                initCardsToPack();
                core.setWaitOnUI(false);
            }
        }

        // Does not touch setWaitOnUI; the hint runs alongside play.
        if (whatInHandNotificationTime > 0) {
            whatInHandNotificationTime -= elapsedTime;
            if (whatInHandNotificationTime <= 0){
                Log.d(TAG, "After showing whatInHandNotificationTime");
                for(AllFoursParticipant participant:core.getParticipants())
                {
                    // Picks AI participants on my team. Setting hasToldHand keeps showHand from
                    // starting this hint again for them.
                    if(core.getTeamOfPlayer(core.getMyParticipant().getParticipantId())==core.getTeamOfPlayer(participant.getParticipantId()) && participant instanceof AllFoursAIParticipant)
                    {
                        ((AllFoursAIParticipant) participant).setHasToldHand(true);
                    }
                }
            }
        }
    }

    /**
     * Paints one frame in layers, bottom to top: background, table, chalkboard and scores, pack,
     * kick cards, other hands, my hand, board, player panels and turn highlight, avatars and team
     * marks, dealer and to-play markers, buttons, point indicators, names, last four history
     * lines, popup, then the hint bubble. Later draws cover earlier ones. Paints and typefaces are
     * created on every call.
     */
    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Paint chatUserPaint = new Paint();
            int textSizeUser=context.getResources().getDimensionPixelSize(R.dimen.historyFontSize);
            chatUserPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf"));
            chatUserPaint.setTextSize(textSizeUser);
            chatUserPaint.setColor(Color.argb(255, 5, 255, 5));
            chatUserPaint.setColor(Color.WHITE);
            chatUserPaint.setAntiAlias(true);

            Paint chatHistoryPaint = new Paint();
            int textSize=context.getResources().getDimensionPixelSize(R.dimen.historyFontSize);
            chatHistoryPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf"));
            chatHistoryPaint.setTextSize(textSize);
            chatHistoryPaint.setColor(Color.WHITE);
            chatHistoryPaint.setAntiAlias(true);


            Paint chatBubblePaint = new Paint();
            int textSizeChatBubble=context.getResources().getDimensionPixelSize(R.dimen.chatBubbleFontSize);
            chatBubblePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf"));
            chatBubblePaint.setTextSize(textSizeChatBubble);
            chatBubblePaint.setColor(Color.BLACK);
            chatBubblePaint.setAntiAlias(true);






            Matrix matrixBackground=new Matrix();
            matrixBackground.reset();
            // For the background only the width ratio is kept exact; see getMatrix for how the
            // scale is chosen.
            matrixBackground=getMatrix(background,SCREEN_WIDTH,SCREEN_HEIGHT,true,false);
            canvas.drawBitmap(background,matrixBackground,paint);




            // Converts 8 dp to pixels for this display; at a density of 2 that is 16 px.
            int margin_in_dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8,context.getResources().getDisplayMetrics());

            Matrix matrixTable=new Matrix();
            matrixTable.reset();
            // The table is scaled so its height fills the screen less a margin at top and bottom.
            matrixTable=getMatrix(table,SCREEN_WIDTH,SCREEN_HEIGHT-(2*margin_in_dp),false,true);

            // Repeats the table's scale to find its drawn width and centre it. For example, with a
            // 1920x1080 screen, a 16 px margin and a 1000x800 table bitmap: height 1048, scale
            // 1.31, width 1310, shiftX (1920-1310)/2 = 305.
            float newTableHeight=SCREEN_HEIGHT-(2*margin_in_dp);
            float assumedScaleY=newTableHeight/table.getHeight();
            float newTableWidth=(table.getWidth()*assumedScaleY ) ;
            float shiftX=(SCREEN_WIDTH-newTableWidth)/2;
            matrixTable.postTranslate(shiftX,margin_in_dp );
            canvas.drawBitmap(table,matrixTable,paint);


            canvas.drawBitmap(chalkboard, CHALKBOARD_X, CHALKBOARD_Y, paint);

            // Each score is two chalk digits, the units digit CHALKBOARD_DATA_OFFSET to the right
            // of the tens digit.
            canvas.drawBitmap(bitmapChalkLabelOther, CHALKBOARD_OTHER_X, CHALKBOARD_OTHER_Y, paint);
            canvas.drawBitmap(scoreOther1, CHALKBOARD_OTHER_DATA_X, CHALKBOARD_OTHER_DATA_Y, paint);
            canvas.drawBitmap(scoreOther2,  CHALKBOARD_OTHER_DATA_X+ CHALKBOARD_DATA_OFFSET, CHALKBOARD_OTHER_DATA_Y, paint);

            canvas.drawBitmap(labelYou, CHALKBOARD_YOU_X, CHALKBOARD_YOU_Y, paint);
            canvas.drawBitmap(scoreYou1, CHALKBOARD_YOU_DATA_X, CHALKBOARD_YOU_DATA_Y, paint);
            canvas.drawBitmap(scoreYou2, CHALKBOARD_YOU_DATA_X + CHALKBOARD_DATA_OFFSET, CHALKBOARD_YOU_DATA_Y, paint);




            // Card draw order puts my hand above the other hands, and board cards above all hands.
            for(Card card:core.getPack().getCards())
            {
                GameCard gameCard=(GameCard)card;
                gameCard.draw(canvas);
            }
            for(Card card:core.getKickCards().getCards())
            {
                GameCard gameCard=(GameCard)card;
                gameCard.draw(canvas);
            }

            for(AllFoursParticipant participant:core.getParticipants()) {
                // My hand is left out here and drawn in the next loop, so it lands on top of the
                // others.
                if (!participant.getParticipantId().equals(core.getMyParticipantId())) {
                    for (Card card : participant.getHand().getCards()) {
                        GameCard allFoursCard = (GameCard) card;
                        allFoursCard.draw(canvas);
                    }
                }
            }


            for(Card card:core.getParticipant(core.getMyParticipantId()).getHand().getCards())
            {
                GameCard gameCard=(GameCard)card;
                gameCard.draw(canvas);
            }
            for(Card card:core.getBoard().getCards())
            {
                GameCard gameCard=(GameCard)card;
                gameCard.draw(canvas);
            }

            // One drawable serves the north, east and west panels; its bounds are reset before
            // each draw so the three copies land in different places.
            bottomBackBackground.setBounds(GAME_BOTTOM_BAR_X, GAME_BOTTOM_BAR_Y, GAME_BOTTOM_BAR_X+GAME_BOTTOM_BAR_WIDTH, GAME_BOTTOM_BAR_Y+GAME_BOTTOM_BAR_HEIGHT);
            bottomBackBackground.draw(canvas);
            playerBackground.setBounds(PLAYER_NORTH_X, PLAYER_NORTH_Y, PLAYER_NORTH_X+PLAYER_NORTH_WIDTH, PLAYER_NORTH_Y+PLAYER_NORTH_HEIGHT);
            playerBackground.draw(canvas);

            playerBackground.setBounds(PLAYER_EAST_X,PLAYER_EAST_Y,PLAYER_EAST_X+PLAYER_EAST_WIDTH,PLAYER_EAST_Y+PLAYER_EAST_HEIGHT);
            playerBackground.draw(canvas);

            playerBackground.setBounds(PLAYER_WEST_X,PLAYER_WEST_Y,PLAYER_WEST_X+ PLAYER_WEST_WIDTH,PLAYER_WEST_Y+PLAYER_WEST_HEIGHT);
            playerBackground.draw(canvas);
            int bottomX=0;
            int bottomY=0;
            // seats seen from my point of view: 1 me (south), 2 east, 3 north, 4 west
            for(AllFoursParticipant participant:core.getParticipants())
            {


                // Maps each participant to a panel origin by seat. The highlight drawable is given
                // bounds for every participant, but only the one matching getCurrentParticipantId
                // is drawn.
                int seat=core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(), participant);
                switch(seat)
                {
                    case CoreDefinitions.SEAT_SOUTH:
                        bottomX=PLAYER_SOUTH_X;
                        bottomY=PLAYER_SOUTH_Y;
                        break;
                    case CoreDefinitions.SEAT_EAST:
                        bottomX=PLAYER_EAST_X;
                        bottomY=PLAYER_EAST_Y;
                        break;
                    case CoreDefinitions.SEAT_NORTH:
                        bottomX=PLAYER_NORTH_X;
                        bottomY=PLAYER_NORTH_Y;
                        break;
                    case CoreDefinitions.SEAT_WEST:
                        bottomX=PLAYER_WEST_X;
                        bottomY=PLAYER_WEST_Y;


                }
                toPlayBackground.setBounds(bottomX, bottomY, bottomX+PLAYER_WEST_WIDTH,bottomY+PLAYER_WEST_HEIGHT);
                if(core.getCurrentParticipantId().equals(participant.getParticipantId())) {

                    toPlayBackground.draw(canvas);
                }
            }

            canvas.drawBitmap(avatarSouth, PLAYER_SOUTH_AVATAR_X, PLAYER_SOUTH_AVATAR_Y, paint);
            canvas.drawBitmap(avatarNorth, PLAYER_NORTH_AVATAR_X, PLAYER_NORTH_AVATAR_Y, paint);
            canvas.drawBitmap(avatarEast, PLAYER_EAST_AVATAR_X, PLAYER_EAST_AVATAR_Y, paint);
            canvas.drawBitmap(avatarWest, PLAYER_WEST_AVATAR_X, PLAYER_WEST_AVATAR_Y, paint);

            canvas.drawBitmap(teamSouth, PLAYER_SOUTH_TEAM_X, PLAYER_SOUTH_TEAM_Y, paint);
            canvas.drawBitmap(teamNorth, PLAYER_NORTH_TEAM_X, PLAYER_NORTH_TEAM_Y, paint);
            canvas.drawBitmap(teamEast, PLAYER_EAST_TEAM_X, PLAYER_EAST_TEAM_Y, paint);
            canvas.drawBitmap(teamWest, PLAYER_WEST_TEAM_X, PLAYER_WEST_TEAM_Y, paint);

            // getDealerLocation returns {x, y} for the dealer's seat as seen from my seat.
            float[] dealerDestination=UiDefinitions.getDealerLocation(core.getSeatOfParticipantFromMyPointOfView(
                    core.getMyParticipant(),core.getParticipant(core.getCurrentDealer())));
            canvas.drawBitmap(imgDealer,dealerDestination[0],dealerDestination[1], paint);
            // An empty id means no participant is due to play, so no to-play marker is drawn.
            if(!core.getParticipantIdToPlay().equals("")) {
                float[] toPlayDestination = UiDefinitions.getToPlayLocation(core.getSeatOfParticipantFromMyPointOfView(
                        core.getMyParticipant(), core.getParticipant(core.getParticipantIdToPlay())));
                canvas.drawBitmap(imgToPlay, toPlayDestination[0], toPlayDestination[1], paint);
            }

            buttonDeal.draw(canvas);
            buttonBeg.draw(canvas);
            buttonGiveOne.draw(canvas);
            buttonPass.draw(canvas);
            buttonDealOver.draw(canvas);
            buttonSettings.draw(canvas);
            buttonGameOver.draw(canvas);


            // High, low, jack and hang-jack markers are each drawn at the seat of the participant
            // the core names as holding that point, but only while the core reports a team for it.
            if(core.getTeamWithHigh()!=CoreDefinitions.NO_TEAM)
            {
                int seat = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),core.getParticipant(core.getParticipantIdWithHigh()));
                switch(seat)
                {
                    case CoreDefinitions.SEAT_SOUTH:
                        bottomX=PLAYER_SOUTH_IND_HIGH_X;
                        bottomY=PLAYER_SOUTH_IND_HIGH_Y;
                        break;
                    case CoreDefinitions.SEAT_EAST:
                        bottomX=PLAYER_EAST_IND_HIGH_X;
                        bottomY=PLAYER_EAST_IND_HIGH_Y;
                        break;
                    case CoreDefinitions.SEAT_NORTH:
                        bottomX=PLAYER_NORTH_IND_HIGH_X;
                        bottomY=PLAYER_NORTH_IND_HIGH_Y;
                        break;
                    case CoreDefinitions.SEAT_WEST:
                        bottomX=PLAYER_WEST_IND_HIGH_X;
                        bottomY=PLAYER_WEST_IND_HIGH_Y;
                }
                canvas.drawBitmap(playerIndHigh,bottomX,bottomY, paint);
            }

            if(core.getTeamWithLow()!=CoreDefinitions.NO_TEAM)
            {
                int seat = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),core.getParticipant(core.getParticipantIdWithLow()));
                switch(seat)
                {
                    case CoreDefinitions.SEAT_SOUTH:
                        bottomX=PLAYER_SOUTH_IND_LOW_X;
                        bottomY=PLAYER_SOUTH_IND_LOW_Y;
                        break;
                    case CoreDefinitions.SEAT_EAST:
                        bottomX=PLAYER_EAST_IND_LOW_X;
                        bottomY=PLAYER_EAST_IND_LOW_Y;
                        break;
                    case CoreDefinitions.SEAT_NORTH:
                        bottomX=PLAYER_NORTH_IND_LOW_X;
                        bottomY=PLAYER_NORTH_IND_LOW_Y;
                        break;
                    case CoreDefinitions.SEAT_WEST:
                        bottomX=PLAYER_WEST_IND_LOW_X;
                        bottomY=PLAYER_WEST_IND_LOW_Y;
                }
                canvas.drawBitmap(playerIndLow,bottomX,bottomY, paint);
            }

            if(core.getTeamWithJack()!=CoreDefinitions.NO_TEAM)
            {
                int seat = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),core.getParticipant(core.getParticipantIdWithJack()));
                switch(seat)
                {
                    case CoreDefinitions.SEAT_SOUTH:
                        bottomX=PLAYER_SOUTH_IND_JACK_X;
                        bottomY=PLAYER_SOUTH_IND_JACK_Y;
                        break;
                    case CoreDefinitions.SEAT_EAST:
                        bottomX=PLAYER_EAST_IND_JACK_X;
                        bottomY=PLAYER_EAST_IND_JACK_Y;
                        break;
                    case CoreDefinitions.SEAT_NORTH:
                        bottomX=PLAYER_NORTH_IND_JACK_X;
                        bottomY=PLAYER_NORTH_IND_JACK_Y;
                        break;
                    case CoreDefinitions.SEAT_WEST:
                        bottomX=PLAYER_WEST_IND_JACK_X;
                        bottomY=PLAYER_WEST_IND_JACK_Y;
                }

                canvas.drawBitmap(playerIndJack,bottomX,bottomY, paint);
            }

            if(core.getTeamWithHangJack()!=CoreDefinitions.NO_TEAM)
            {
                int seat = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),core.getParticipant(core.getParticipantIdWithHangJack()));
                switch(seat)
                {
                    case CoreDefinitions.SEAT_SOUTH:
                        bottomX=PLAYER_SOUTH_IND_HANG_X;
                        bottomY=PLAYER_SOUTH_IND_HANG_Y;
                        break;
                    case CoreDefinitions.SEAT_EAST:
                        bottomX=PLAYER_EAST_IND_HANG_X;
                        bottomY=PLAYER_EAST_IND_HANG_Y;
                        break;
                    case CoreDefinitions.SEAT_NORTH:
                        bottomX=PLAYER_NORTH_IND_HANG_X;
                        bottomY=PLAYER_NORTH_IND_HANG_Y;
                        break;
                    case CoreDefinitions.SEAT_WEST:
                        bottomX=PLAYER_WEST_IND_HANG_X;
                        bottomY=PLAYER_WEST_IND_HANG_Y;
                }
                canvas.drawBitmap(playerIndHang,bottomX,bottomY, paint);
            }

            // Game is recorded per team, so its marker is drawn at every seat whose participant
            // belongs to that team.
            if(core.getTeamWithGame()!=CoreDefinitions.NO_TEAM)
            {
                for(AllFoursParticipant participant:core.getParticipants()) {
                    if (core.getTeamOfPlayer(participant.getParticipantId()) == core.getTeamWithGame()) {
                        int seat = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),
                                participant);
                        switch(seat)
                        {
                            case CoreDefinitions.SEAT_SOUTH:
                                bottomX=PLAYER_SOUTH_IND_GAME_X;
                                bottomY=PLAYER_SOUTH_IND_GAME_Y;
                                break;
                            case CoreDefinitions.SEAT_EAST:
                                bottomX=PLAYER_EAST_IND_GAME_X;
                                bottomY=PLAYER_EAST_IND_GAME_Y;
                                break;
                            case CoreDefinitions.SEAT_NORTH:
                                bottomX=PLAYER_NORTH_IND_GAME_X;
                                bottomY=PLAYER_NORTH_IND_GAME_Y;
                                break;
                            case CoreDefinitions.SEAT_WEST:
                                bottomX=PLAYER_WEST_IND_GAME_X;
                                bottomY=PLAYER_WEST_IND_GAME_Y;
                        }
                        canvas.drawBitmap(playerIndGame,bottomX,bottomY, paint);
                    }
                }
            }

            // Names are drawn at seat positions in the white user font.
            for(AllFoursParticipant participant:core.getParticipants())
            {
                int seat = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),
                        participant);
                switch(seat)
                {
                    case CoreDefinitions.SEAT_SOUTH:
                        bottomX=PLAYER_SOUTH_NAME_X;
                        bottomY=PLAYER_SOUTH_NAME_Y;
                        break;
                    case CoreDefinitions.SEAT_EAST:
                        bottomX=PLAYER_EAST_NAME_X;
                        bottomY=PLAYER_EAST_NAME_Y;
                        break;
                    case CoreDefinitions.SEAT_NORTH:
                        bottomX=PLAYER_NORTH_NAME_X;
                        bottomY=PLAYER_NORTH_NAME_Y;
                        break;
                    case CoreDefinitions.SEAT_WEST:
                        bottomX=PLAYER_WEST_NAME_X;
                        bottomY=PLAYER_WEST_NAME_Y;
                }
                   canvas.drawText(participant.getDisplayName(),bottomX,bottomY, chatUserPaint);
            }


            // Shows up to four entries ending just before currentHistoryLine, which equals the
            // list size, oldest at the top. With six entries it draws indices 2, 3, 4 and 5.
            if(chatHistory.size()>4)
                if(currentHistoryLine-3>0)
                 canvas.drawText("" + chatHistory.get(currentHistoryLine-4),GAME_HISTORY_X, GAME_HISTORY_Y+ CHAT_HISTORY_LINE1_OFFSET_X, chatHistoryPaint);
            if(chatHistory.size()>3)
                canvas.drawText("" + chatHistory.get(currentHistoryLine-3),GAME_HISTORY_X, GAME_HISTORY_Y+CHAT_HISTORY_LINE2_OFFSET_X, chatHistoryPaint);
            if(chatHistory.size()>2)
                canvas.drawText("" + chatHistory.get(currentHistoryLine-2),GAME_HISTORY_X, GAME_HISTORY_Y+CHAT_HISTORY_LINE3_OFFSET_X, chatHistoryPaint);
            if(chatHistory.size()>1)
                canvas.drawText("" + chatHistory.get(currentHistoryLine-1),GAME_HISTORY_X, GAME_HISTORY_Y+CHAT_HISTORY_LINE4_OFFSET_X, chatHistoryPaint);
            // The round-end, hand-end and hint timers are not in this test, so those waits run
            // without a popup.
            if(begNotificationTime>0 || giveOneNotificationTime>0 || kickNotificationTime>0 ||
                    hangNotificationTime>0 || packRunOutTime>0 || passPackAnimationTime>0 || kickSameAnimationTime>0 ||
                    dealingOverAnimationTime>0)
            {
                drawPopup(canvas);
            }


            String handText="";
            String handText2="";
            // Builds the hint from my AI teammates' hands: a trump count line and a line of HIGH.,
            // LOW. and JACK. flags, for example "3 TRUMP." and "HIGH.JACK.".
            if(whatInHandNotificationTime>0){
                Log.d(TAG,"whatInHandNotificationTime:"+whatInHandNotificationTime);
                for (AllFoursParticipant participant : core.getParticipants()) {

                    if (core.getTeamOfPlayer(core.getMyParticipant().getParticipantId()) == core.getTeamOfPlayer(participant.getParticipantId()) && participant instanceof AllFoursAIParticipant) {

                        AllFoursAIParticipant ai=(AllFoursAIParticipant)participant;
                        handText=ai.getNumberOfTrumpInMyHand(core.getTrumpSuit())+" TRUMP.";
                        if(ai.hasHigh(core.getKickCards()))
                            handText2+="HIGH.";
                        if(ai.hasLow(core.getKickCards()))
                            handText2+= "LOW.";
                        if(ai.hasJack(core.getTrumpSuit()))
                            handText2+="JACK.";
                        Log.d(TAG, "handText:" + handText+" ."+handText2);

                    }
                }

                if(whatInHandNotificationTime>0){
                    // The bubble is drawn at the north seat, where the teammate sits from my point
                    // of view.
                    canvas.drawBitmap(chatBubbleNorth,CHAT_BUBBLE_NORTH_X,CHAT_BUBBLE_NORTH_Y, paint);

                    // north seat, first and second line of the bubble
                    float[] toPlayDestination=UiDefinitions.getChatBubbleLineLocation(context,3,
                            1);
                    canvas.drawText(handText, toPlayDestination[0],toPlayDestination[1], chatBubblePaint);

                    float[] toPlayDestination2=UiDefinitions.getChatBubbleLineLocation(context,3,
                            2);
                    canvas.drawText(handText2, toPlayDestination2[0],toPlayDestination2[1], chatBubblePaint);
                }
            }

        }

    }

    /**
     * Handles touches: ACTION_DOWN presses buttons and picks a card of my hand, ACTION_MOVE drags
     * it, and ACTION_UP plays it or sends it back. Other actions do nothing.
     */
    @Override
    public void receiveTouch(MotionEvent m) {

        switch (m.getAction()) {

        case MotionEvent.ACTION_DOWN:

            pointTouched.set((int) m.getX(), (int) m.getY());

            // A button acts only when enabled, and updateButtons enables it only when the core's
            // matching can* check passed on the last frame.
            if(buttonDeal.isEnabled() && buttonDeal.isPressed(pointTouched))
            {
                core.dealCards();
            }


            if(buttonGiveOne.isEnabled() && buttonGiveOne.isPressed(pointTouched))
            {
                core.giveOne();
            }
            if(buttonBeg.isEnabled() && buttonBeg.isPressed(pointTouched))
            {
                core.beg();
            }
            if(buttonPass.isEnabled() && buttonPass.isPressed(pointTouched))
                core.passPack();
            if(buttonDealOver.isEnabled() && buttonDealOver.isPressed(pointTouched))
                core.dealOver();
            if(buttonSettings.isEnabled())
                buttonSettings.isPressed(pointTouched);
            // Switches to the first GameOverScene found, by its index in the scene list.
            if(buttonGameOver.isEnabled() && buttonGameOver.isPressed(pointTouched)) {
                for (int i = 0; i < sceneManager.getScenes().size(); i++) {
                    Scene scene = sceneManager.getScenes().get(i);
                    if (scene instanceof GameOverScene)
                        sceneManager.setActiveSceneIndex(i);
                }
            }


                // The loop does not stop at the first hit, so with overlapping cards the last one
                // in hand order under the touch is picked, which is also the one drawn on top.
                for(Card card:core.getParticipant(core.getMyParticipantId()).getHand().getCards())
                {
                    GameCard gameCard=(GameCard)card;
                    if(gameCard.isPressed(pointTouched))
                    {
                        // Keeps the touch offset inside the card so dragging keeps the card under
                        // the finger at the same spot.
                        gameCard.setPressedPointOffsets(pointTouched);
                        cardMoving=gameCard;
                    }
                }
            break;
        case MotionEvent.ACTION_MOVE:
            pointTouched.set((int) m.getX(), (int) m.getY());
            if(cardMoving!=null)
                cardMoving.update(pointTouched);
            break;
        // On release the dragged card is matched back to its index in my hand by value and suit
        // name; cardOfChoice stays 0 if nothing matches.
        case MotionEvent.ACTION_UP:
                if(cardMoving!=null) {
                    int cardOfChoice=0;
                    String valueOfChoice=cardMoving.getValue().getName();
                    String suitOfChoice=cardMoving.getSuit().getName();

                    CardHolder cardHolder=core.getParticipant(core.getMyParticipantId()).getHand();

                    for(int i=0;i<cardHolder.getNumberOfCards();i++)
                    {
                        Card card=cardHolder.getCards().get(i);

                        if(card.getValue().getName().equals(valueOfChoice) && card.getSuit().getName().equals(suitOfChoice))
                        cardOfChoice=i;
                    }

                    // The core checks the card before the drop position is tested, so its status
                    // is ready for showError on any rejected play.
                    int whyCardCantBePlayed=core.canPlayCard(core.getMyParticipantId(), cardOfChoice);

                    // A drop above the separator line counts as a play. With a screen height of
                    // 1080 and a separator of 300, a release above y = 780 tries to play, and a
                    // lower one returns the card to its slot.
                    if((int) m.getY() <SCREEN_HEIGHT-PLAY_CARD_SEPARATOR_Y)
                    {

                       // Both the turn check and the card check must pass; otherwise the reason is
                       // logged and the card slides back to its index.
                       if(core.isMyTurn() &&  whyCardCantBePlayed==CoreDefinitions.STATUS_CAN_PLAY)
                          core.playCard(core.getMyParticipantId(),cardOfChoice);
                        else {
                            showError(whyCardCantBePlayed);
                            runPutCardBackInHandAnimation(cardMoving,cardOfChoice);
                        }
                    }
                    else {
                        runPutCardBackInHandAnimation(cardMoving,cardOfChoice);
                    }

                }


                // Cleared on every release, so the next drag starts from a new ACTION_DOWN.
                cardMoving=null;
            break;
		default:
			break;
		}

    }

    /**
     * Posts the deal message, then starts the deal animation. The core stays waiting until
     * updateCardsInHands sees every hand card at rest.
     */
    @Override
    public void onDealt() {
        // In GAME_STATE_GIVE_ONE the give-one data drives the message. Otherwise the dealer's data
        // does, with hasBegunDealing as whether the dealer has acted.
        if(core.getGameState()==CoreDefinitions.GAME_STATE_GIVE_ONE) {
            showNotification(getNotificationCode(core.getParticipantIdToGiveOne().equals(core.getMyParticipantId()),core.getGameState(),core.isMadeGiveOneChoice(),core.isGivenOne()));
        }
        else {
            showNotification(getNotificationCode(core.getCurrentDealer().equals(core.getMyParticipantId()),core.getGameState(),core.isHasBegunDealing(),true));
        }

        runDealCardsAnimation();
    }

    /**
     * Shows the kicked card and may start the teammate hint. The core is released by
     * showNewKickedCard or by the kick timers it starts.
     */
    @Override
    public void onKicked() {
        showNewKickedCard();
        showHand();
    }

    /**
     * The beg popup holds the core until begNotificationTime runs out in update(long).
     */
    @Override
    public void onBegged() {
        showNotification(getNotificationCode(core.getParticipantIdToBeg().equals(core.getMyParticipantId()),core.getGameState(),core.isMadeBegChoice(),core.isHasBegged()));

       runBegAnimation();
    }

    /**
     * Only a message: nothing is animated, so the core is released at once.
     */
    @Override
    public void onWaitForBegDecision() {
        showNotification(getNotificationCode(core.getParticipantIdToBeg().equals(core.getMyParticipantId()),core.getGameState(),core.isMadeBegChoice(),core.isHasBegged()));

        core.setWaitOnUI(false);
    }

    /**
     * The take-one popup holds the core until giveOneNotificationTime runs out.
     */
    @Override
    public void onGiveOne() {
        showNotification(getNotificationCode(core.getParticipantIdToGiveOne().equals(core.getMyParticipantId()),core.getGameState(),core.isMadeGiveOneChoice(),core.isGivenOne()));
        runGiveOneAnimation();

    }

    @Override
    public void onWaitForGiveOneDecision() {
        showNotification(getNotificationCode(core.getParticipantIdToGiveOne().equals(core.getMyParticipantId()),core.getGameState(),core.isMadeGiveOneChoice(),core.isGivenOne()));
        core.setWaitOnUI(false);
    }

    /**
     * In the beg state the beg message is used. Otherwise hasActed is true when the last id in
     * getPlayedBy equals the current participant, which chooses between a played message and a
     * waiting one.
     */
    @Override
    public void onCardPlayed() {
        showHand();
        if(core.getGameState()==CoreDefinitions.GAME_STATE_BEG) {
            showNotification(getNotificationCode(core.getParticipantIdToBeg().equals(core.getMyParticipantId()), core.getGameState(), core.isMadeBegChoice(), core.isHasBegged()));
        }
        else {
            showNotification(getNotificationCode(core.getParticipantIdToPlay().equals(core.getMyParticipantId()), core.getGameState(),
                    core.getPlayedBy().size()>0 && core.getPlayedBy().get(core.getPlayedBy().size()-1).equals(core.getCurrentParticipantId()), true));
        }
        if(core.getLastPlayedParticipantId().equals(core.getMyParticipantId()))
            runUpdateCardAfterPlayAnimation();
        runPlayCardAnimation();
    }

    /**
     * Names the participant the core now has as next to play, with the card that won the last
     * round. A hang jack is shown first and then hands over to the round-end wait; otherwise the
     * wait starts now.
     */
    @Override
    public void onRoundEnded() {
        showNotification(
                core.getParticipant(core.getParticipantIdToPlay()).getDisplayName() +" won with " +core.getCardThatWonLastRound().getValue().getName()+" of "+
                core.getCardThatWonLastRound().getSuit().getName());
        if(shouldShowHangJackAnimation())
        runHangJackAnimation();
        else
        {
            runRoundEndedAnimation();
        }

    }

    /**
     * Holds the core for TIME_WAIT_HAND_END; update(long) then releases it and asks for the next
     * hand.
     */
    @Override
    public void onHandEnded() {
        showNotification("HC: Hand empty");
        runHandEndedAnimation();
    }

    /**
     * Message only, so the core is released at once; the code is built with hasActed false, giving
     * a play or wait message.
     */
    @Override
    public void onWaitForNextPlayer() {
        showNotification(
                getNotificationCode(core.getParticipantIdToPlay().equals(core.getMyParticipantId()), core.getGameState(), false, false));
       core.setWaitOnUI(false);

    }

    @Override
    public void onWaitForDealAgain() {

        showNotification("Waiting for " + core.getParticipant(core.getCurrentDealer()).getDisplayName() + " to deal again");

        core.setWaitOnUI(false);
    }

    /**
     * Returns every pack card to the deck before releasing the core, ready for the next deal.
     */
    @Override
    public void onReadyForNewHand() {
        showNotification("Ready for new hand.");

        initCardsToPack();
        core.setWaitOnUI(false);
    }

    /**
     * The game-over button is switched on here and nowhere else in this class; pressing it moves
     * to the GameOverScene.
     */
    @Override
    public void onGameOver() {
        showNotification("Winner!");
        buttonGameOver.setEnabled(true);
        buttonGameOver.setVisible(true);
        core.setWaitOnUI(false);
    }

    /**
     * The pack-empty popup holds the core until packRunOutTime runs out.
     */
    @Override
    public void onPackRunOut() {
        showNotification("Pack run out.");
        runPackRunOutAnimation();
    }

    /**
     * The deal-over popup holds the core; on expiry update(long) resets the pack and releases it.
     */
    @Override
    public void onDealingOver() {
        showNotification("Dealing over");
        runDealingOverAnimation();
    }

    /**
     * The pass-pack popup holds the core; on expiry update(long) resets the pack and releases it.
     */
    @Override
    public void onPassingPack() {
        showNotification("Passing the pack.");
        runPassPackAnimation();
    }

    /**
     * Deals visually card by card around the table, starting with the participant to the right of
     * the dealer. Card i of each hand goes to that seat's next free slot, so with four players and
     * six cards the outer loop runs six times and the inner loop four, moving 24 cards. The number
     * of rounds comes from the first participant's hand size.
     */
    private void runDealCardsAnimation()
    {
        Log.d(TAG,"runDealCardsAnimation");
        numberInHand=new int[5];
		runDealingAnimation=true;

        hideAllKickCards();

        String currentDealer=core.getCurrentDealer();

        // getPlayerSeating maps a seat index to a participant id, so this finds the first
        // participant to be dealt.
        String participantBeingDealt=core.getPlayerSeating()[core.getSeatOfParticipantToTheRightOf(core.getParticipant(currentDealer))];

        int cardIndex=0;
        for(int i=0;i<core.getParticipants().get(0).getHand().getNumberOfCards();i++)
        {
            for(int j=0;j<core.getParticipants().size();j++)
            {
                AllFoursParticipant participant=core.getParticipant(participantBeingDealt);
                GameCard gameCard=(GameCard)participant.getHand().getCards().get(i);

                gameCard.setVisible(true);
                gameCard.setFrontVisibility(false);

                // Seat from my point of view decides which side of the table and which
                // numberInHand counter the card uses.
                int nearPoint=core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),participant);

                float[] destination = UiDefinitions.getCardInHandDestination(context,nearPoint, numberInHand[nearPoint], participant.getHand().getCards().size());
                float destinationX =  destination[0];
                float destinationY =   destination[1];

                // Dividing the distance by ANIMATION_DURATION_DEAL_CARD (350) makes every card
                // arrive after 350 units of elapsedTime whatever the distance. For example, a 700
                // px move runs at 2 px per unit.
                float speedX=(destinationX-gameCard.getX())/ANIMATION_DURATION_DEAL_CARD;
                float speedY=(destinationY-gameCard.getY())/ANIMATION_DURATION_DEAL_CARD;

                gameCard.setSpeedX(speedX);
                gameCard.setSpeedY(speedY);
                gameCard.setDestinationX(destinationX);
                gameCard.setDestinationY(destinationY);
                gameCard.setStopAtDestination(true);
                // cardIndex advances only when the card must move on both axes, so a card already
                // at its slot takes no delay step and the next moving card starts sooner.
                boolean isFarMove=gameCard.getDestinationX()!=gameCard.getX() && gameCard.getDestinationY()!=gameCard.getY() ;
                // Moving cards start ANIMATION_DELAY_DEAL_CARDS (150) units apart. For example, the
                // tenth moving card (cardIndex 9) waits 1350.
                gameCard.setStartDelay(cardIndex*ANIMATION_DELAY_DEAL_CARDS);
                gameCard.start();
                // Counted for every card, moving or not, so slots stay in dealing order.
                numberInHand[nearPoint]++;
                if(isFarMove)
                cardIndex++;
                // Moves on to the participant seated to the right, going round the table once per
                // inner loop.
                participantBeingDealt=core.getPlayerSeating()[core.getSeatOfParticipantToTheRightOf(core.getParticipant(participantBeingDealt.toString()))];
            }
        }
	}
    /**
     * Slides each card left in my hand into slot i of a hand of the current size, so the gap left
     * by the played card closes. All cards start at once and take ANIMATION_DURATION_DEAL_CARD,
     * and nothing waits on this movement before the core is released.
     */
    private void runUpdateCardAfterPlayAnimation() {

        Hand hand= core.getParticipant(core.getMyParticipantId()).getHand();
        for(int i=0;i<hand.getNumberOfCards() ;i++)
        {
            GameCard gameCard=(GameCard)hand.getCards().get(i);
            // Asking for my own seat from my own point of view gives my seat, where my hand lies.
            int nearPoint=core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),core.getMyParticipant());

            float[] destination = UiDefinitions.getCardInHandDestination(context,nearPoint, i, hand.getNumberOfCards());
            float destinationX =  destination[0];
            float destinationY =   destination[1];

            float speedX=(destinationX-gameCard.getX())/ANIMATION_DURATION_DEAL_CARD;
            float speedY=(destinationY-gameCard.getY())/ANIMATION_DURATION_DEAL_CARD;

            gameCard.setSpeedX(speedX);
            gameCard.setSpeedY(speedY);
            gameCard.setDestinationX(destinationX);
            gameCard.setDestinationY(destinationY);
            gameCard.setStopAtDestination(true);
            gameCard.setStartDelay(0);
            gameCard.start();

        }
    }

    /**
     * Sends the dragged card back to slot cardIndex of my hand, laid out for the current hand
     * size. Nothing waits on this movement.
     */
    private void runPutCardBackInHandAnimation(GameCard gameCard, int cardIndex)
    {
        int nearPoint = core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),
                core.getMyParticipant());

        float[] destination = UiDefinitions.getCardInHandDestination(context,nearPoint, cardIndex, core.getParticipant(core.getMyParticipantId()).getHand().getNumberOfCards());
        float destinationX =  destination[0];
        float destinationY =   destination[1];

        // ANIMATION_DURATION_PLAY_CARD (200) instead of ANIMATION_DURATION_DEAL_CARD (350), so a
        // rejected or withdrawn card returns faster than a dealt one moves.
        float speedX=(destinationX-gameCard.getX())/ANIMATION_DURATION_PLAY_CARD;
        float speedY=(destinationY-gameCard.getY())/ANIMATION_DURATION_PLAY_CARD;

        gameCard.setSpeedX(speedX);
        gameCard.setSpeedY(speedY);
        gameCard.setDestinationX(destinationX);
        gameCard.setDestinationY(destinationY);
        gameCard.setStopAtDestination(true);
        gameCard.setStartDelay(0);
        gameCard.start();
    }

    /**
     * Flies the last card the last player put on the board to that player's board spot, turns it
     * face up and plays the card sound. runPlayingAnimation makes updateCardsOnBoard release the
     * core when the card stops.
     */
    private void runPlayCardAnimation()
    {
        runPlayingAnimation=true;

        String lastPlayedParticipantId=core.getLastPlayedParticipantId();
        GameCard gameCard=(GameCard)core.getLastCardOnBoardPlayedBy(core.getParticipant(lastPlayedParticipantId));
        int bottomX=0;
        int bottomY=0;
        int nearPoint=core.getSeatOfParticipantFromMyPointOfView(core.getMyParticipant(),core.getParticipant(lastPlayedParticipantId));
        if(nearPoint==CoreDefinitions.SEAT_WEST)
        {
            bottomX=BOARD_WEST_X;
            bottomY=BOARD_WEST_Y;
        }
        if(nearPoint==CoreDefinitions.SEAT_EAST)
        {
            bottomX=BOARD_EAST_X;
            bottomY=BOARD_EAST_Y;
        }
        if(nearPoint==CoreDefinitions.SEAT_NORTH)
        {
            bottomX=BOARD_NORTH_X;
            bottomY=BOARD_NORTH_Y;
        }
        if(nearPoint==CoreDefinitions.SEAT_SOUTH)
        {
            bottomX=BOARD_SOUTH_X;
            bottomY=BOARD_SOUTH_Y;
        }
        float destinationX=bottomX;
        // Same time-based speed as dealing, but over ANIMATION_DURATION_PLAY_CARD, so a played
        // card reaches the board in 200 units whatever its start point.
        float speedX=(destinationX-gameCard.getX())/ANIMATION_DURATION_PLAY_CARD;
        float destinationY=bottomY;
        float speedY=(destinationY-gameCard.getY())/ANIMATION_DURATION_PLAY_CARD;

        gameCard.setSpeedX(speedX);
        gameCard.setSpeedY(speedY);
        gameCard.setDestinationX(destinationX);
        gameCard.setDestinationY(destinationY);
        gameCard.setStopAtDestination(true);
        gameCard.setStartDelay(0);
        gameCard.setFrontVisibility(true);
        gameCard.start();

        playSound(soundIdPlayCard);
	}

    /**
     * Each popup starter below sets its countdown and the popup images, and some also play a
     * sound. While the countdown is positive, draw shows the popup.
     */
    private void runBegAnimation()
    {
        begNotificationTime = CoreDefinitions.TIME_SHOW_BEG;
        popUpData = popUpBeg;
        popUpData2 = null;
        playSound(soundIdBeg);
    }
    private void runGiveOneAnimation() {
        giveOneNotificationTime = CoreDefinitions.TIME_SHOW_GIVE;
        popUpData=popUpTakeOne;
        popUpData2=popUp1Point;
        playSound(soundIdTakeOne);
    }
    /**
     * Sets only the timer and sound; showNewKickedCard sets the popup images right after calling
     * it.
     */
    private void runKickAnimation() {
        kickNotificationTime = CoreDefinitions.TIME_SHOW_KICK;
        playSound(soundIdKickCard);
    }
    /**
     * Starts the hang-jack popup. When its timer ends, update(long) starts the round-end wait
     * instead of releasing the core.
     */
    private void runHangJackAnimation() {
        addGameHistory("HANG JACK");
        popUpData=popUpHangJack;
        popUpData2=null;

        hangNotificationTime = CoreDefinitions.TIME_SHOW_HANG;
        playSound(soundIdHang);
    }

    /**
     * No popup is drawn for this. It only holds the core for TIME_WAIT_ROUND_END before the next
     * round.
     */
    private void runRoundEndedAnimation() {
        roundEndedTime =CoreDefinitions.TIME_WAIT_ROUND_END;
    }

    /**
     * Wait without a popup; on expiry the core is released and told to start the next hand.
     */
    private void runHandEndedAnimation() {
        handEndedTime = CoreDefinitions.TIME_WAIT_HAND_END;
    }

    private void runPackRunOutAnimation() {
        packRunOutTime =CoreDefinitions.TIME_SHOW_PACK_EMPTY;
        popUpData=popUpPackEmpty;
        popUpData2=null;
    }
    private void runDealingOverAnimation() {
        dealingOverAnimationTime =CoreDefinitions.TIME_SHOW_DEAL_OVER;
        popUpData=popUpDealOver;
        popUpData2=null;
    }
    /**
     * Two-part popup: kick image and same-suit image.
     */
    private void runKickSameSuitAnimation() {
        kickSameAnimationTime =CoreDefinitions.TIME_SHOW_KICK_SAME;
        popUpData=popUpKick;
        popUpData2=popUpSameSuit;
    }
    private void runPassPackAnimation() {
        passPackAnimationTime =CoreDefinitions.TIME_SHOW_PASS_PACK;
        popUpData=popUpPassPack;
        popUpData2=null;
    }

    /**
     * Draws the popup frame and its main image. The second image is drawn only while the give-one,
     * kick, hang or kick-same timer is running and an image is set.
     */
    private void drawPopup(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawBitmap(popUp1,POP_UP_1_X, POP_UP_1_Y, paint);
        canvas.drawBitmap(popUpData, POP_UP_1_DATA_1_X, POP_UP_1_DATA_1_Y, paint);
        if((giveOneNotificationTime>0 || kickNotificationTime>0 || hangNotificationTime>0 || kickSameAnimationTime>0) && popUpData2!=null ) {
            canvas.drawBitmap(popUpData2, POP_UP_1_DATA_2_X, POP_UP_1_DATA_2_Y, paint);
        }
    }


    /**
     * Centres text in the canvas clip area. For a clip 1000 px wide and text bounds 200 px wide
     * with left 2, x = 500 - 100 - 2 = 398; y is found the same way from the height and bottom.
     */
    private void drawCenterText(Canvas canvas, Paint paint, String message) {
        paint.setTextAlign(Paint.Align.LEFT);

        canvas.getClipBounds(r);
        int cHeight = r.height();
        int cWidth = r.width();
        paint.getTextBounds(message, 0, message.length(), r);
        float x = cWidth / 2f - r.width() / 2f - r.left;
        float y = cHeight / 2f + r.height() / 2f - r.bottom;
        canvas.drawText(message, x, y, paint);
    }
    /**
     * Puts my team's score on the You row. The score array is indexed by team number 1 or 2, and
     * any team other than 1 is treated as 2.
     */
    private void updateScore() {
        int scoreYou=0;
        int scoreOther=0;
        if(core.getTeamOfPlayer(core.getMyParticipantId())==1 )
        {

            scoreYou=core.getScore()[1];
            scoreOther=core.getScore()[2];
        }
        else
        {
            scoreYou=core.getScore()[2];
            scoreOther=core.getScore()[1];
        }

        // Splits each score into tens and units digits; 27 gives keys "2" and "7".
        scoreYou1 =bitmapChalkLetters.get(""+(scoreYou/10));
        scoreYou2=bitmapChalkLetters.get(""+(scoreYou%10));

        scoreOther1=bitmapChalkLetters.get(""+(scoreOther/10));
        scoreOther2=bitmapChalkLetters.get(""+(scoreOther%10));
    }
    /**
     * Advances each button, then shows and enables the five action buttons from the core's can*
     * checks, so a button is pressable only while the core allows that action.
     */
    private void updateButtons(long elapsedTime)
    {
        buttonDeal.update(elapsedTime);
        buttonGiveOne.update(elapsedTime);
        buttonBeg.update(elapsedTime);
        buttonGameOver.update(elapsedTime);
        buttonPass.update(elapsedTime);
        buttonDealOver.update(elapsedTime);
        buttonSettings.update(elapsedTime);

        boolean canDeal=core.canDeal();
        boolean canGiveOne=core.canGiveOne();
        boolean canBeg=core.canBeg();
        boolean canPassPack=core.canPassPack();
        boolean canDealOver=core.canDealOver();

        buttonDeal.setVisible(canDeal);
        buttonDeal.setEnabled(canDeal);

        buttonGiveOne.setVisible(canGiveOne);
        buttonGiveOne.setEnabled(canGiveOne);

        buttonBeg.setVisible(canBeg);
        buttonBeg.setEnabled(canBeg);

        buttonPass.setEnabled(canPassPack);
        buttonPass.setVisible(canPassPack);

        buttonDealOver.setEnabled(canDealOver);
        buttonDealOver.setVisible(canDealOver);



    }

    private void updateCardsInHands(long elapsedTime)
    {
        boolean needsTick=false;
        for(AllFoursParticipant participant:core.getParticipants()) {
            for (Card card : participant.getHand().getCards()) {
                GameCard gameCard = (GameCard) card;
                gameCard.update(elapsedTime);
                if (gameCard.isStarted() && gameCard.isInMotion())
                    needsTick = true;

                // Only my own hand is turned face up; other hands keep their backs.
                if(!gameCard.isInMotion() && !gameCard.isFrontVisibility() && core.canSeeMyCards(participant.getParticipantId()) && core.getMyParticipantId().equals(participant.getParticipantId()))
                    gameCard.setFrontVisibility(true);

            }
        }
		if(needsTick==false && runDealingAnimation==true) {
			runDealingAnimation = false;
            core.setWaitOnUI(false);
		}
    }
    /**
     * Same release rule as updateCardsInHands, for a card played to the board.
     */
    private void updateCardsOnBoard(long elapsedTime)
    {
        boolean needsTick=false;
        for(Card card:core.getBoard().getCards()) {

            GameCard gameCard = (GameCard) card;
            gameCard.update(elapsedTime);
            if(gameCard.isStarted() && gameCard.isInMotion())
                needsTick=true;
        }

        if(needsTick==false && runPlayingAnimation==true)
        {
            runPlayingAnimation=false;
            core.setWaitOnUI(false);
        }

    }
    /**
     * Pack cards are refreshed with the no-argument update, so elapsed time does not move them.
     */
    private void updatePack() {
        for(Card card:core.getPack().getCards())
        {
            GameCard gameCard=(GameCard)card;
            gameCard.update();
        }
    }
    /**
     * The NOTIFICATION_ codes come from getNotificationCode. Any other code, including 0, gives an
     * empty message.
     */
    private String getNotificationFromCode(int code)
    {
        if(code==CoreDefinitions.NOTIFICATION_WAIT_DEAL)
            return "Waiting for "+core.getParticipant(core.getCurrentDealer()).getDisplayName()+" to deal";
        if(code==CoreDefinitions.NOTIFICATION_YOU_PRESS_DEAL)
            return "Press deal to deal";
        if(code==CoreDefinitions.NOTIFICATION_YOU_DEAL)
            return "You are dealing";
        if(code==CoreDefinitions.NOTIFICATION_OTHER_DEAL)
            return core.getParticipant(core.getCurrentDealer()).getDisplayName()+" is dealing";
        if(code==CoreDefinitions.NOTIFICATION_WAIT_BEG)
            return "Waiting for "+core.getParticipant(core.getParticipantIdToBeg()).getDisplayName()+" to beg or play";
        if(code==CoreDefinitions.NOTIFICATION_YOU_PRESS_BEG)
            return "Press beg to beg";
        if(code==CoreDefinitions.NOTIFICATION_YOU_BEG)
            return "You have begged";
        if(code==CoreDefinitions.NOTIFICATION_YOU_NO_BEG)
            return "You have decided to stay";
        if(code==CoreDefinitions.NOTIFICATION_OTHER_BEG)
            return core.getParticipant(core.getParticipantIdToBeg()).getDisplayName()+" has begged";
        if(code==CoreDefinitions.NOTIFICATION_OTHER_NO_BEG)
            return core.getParticipant(core.getParticipantIdToBeg()).getDisplayName()+" has decided to stay";
        if(code==CoreDefinitions.NOTIFICATION_WAIT_GIVE_ONE)
            return "Waiting for "+core.getParticipant(core.getParticipantIdToGiveOne()).getDisplayName()+" to give one or deal";
        if(code==CoreDefinitions.NOTIFICATION_YOU_PRESS_GIVE_ONE)
            return "Press give one to give one";
        if(code==CoreDefinitions.NOTIFICATION_YOU_GIVE_ONE)
            return "You have given one";
        if(code==CoreDefinitions.NOTIFICATION_YOU_NO_GIVE_ONE)
            return "You have not given one";
        if(code==CoreDefinitions.NOTIFICATION_OTHER_GIVE_ONE)
            return core.getParticipant(core.getParticipantIdToGiveOne()).getDisplayName()+" has given one";
        if(code==CoreDefinitions.NOTIFICATION_OTHER_NO_GIVE_ONE)
            return core.getParticipant(core.getParticipantIdToGiveOne()).getDisplayName()+" has not given one";
        if(code==CoreDefinitions.NOTIFICATION_WAIT_PLAY)
            return "Waiting for "+core.getParticipant(core.getParticipantIdToPlay()).getDisplayName()+" to play";
        if(code==CoreDefinitions.NOTIFICATION_YOU_PLAY)
            return "Drag a card to play";
        // The message reads the card back from the board, the last one placed by the last player.
        if(code==CoreDefinitions.NOTIFICATION_YOU_PLAYED)
        {
            Card card=core.getLastCardOnBoardPlayedBy(core.getParticipant(core.getLastPlayedParticipantId()));
            return "You have played "+card.getValue().getName()+" of "+ card.getSuit().getName();
        }
        if(code==CoreDefinitions.NOTIFICATION_OTHER_PLAYED)
        {
            Card card=core.getLastCardOnBoardPlayedBy(core.getParticipant(core.getLastPlayedParticipantId()));
            return core.getParticipant(core.getLastPlayedParticipantId()).getDisplayName()+" has played "+card.getValue().getName()+" of "+ card.getSuit().getName();
        }

        return "";
    }
    /**
     * Any code getNotificationFromCode does not know, including 0, still adds an empty history
     * line.
     */
    private void showNotification(int code)
    {
        showNotification(getNotificationFromCode(code));
    }

    /**
     * Logs the message, appends it and sets currentHistoryLine to the new size, so the next draw
     * shows it as the bottom line.
     */
    private void showNotification(String msg)
    {
        addGameHistory(msg);
        chatHistory.add(msg);
        currentHistoryLine=chatHistory.size();
    }
    /**
     * Maps a canPlayCard status to a message and writes it to the log. An unknown status logs its
     * code and leaves the message empty.
     */
    private void showError(int whyCardCantBePlayed) {

        String msg="";
        switch(whyCardCantBePlayed)
        {
            case CoreDefinitions.STATUS_ERROR_HAS_SUIT:
                msg="You have the suit called";
                break;
            case CoreDefinitions.STATUS_ERROR_CANNOT_UNDER_TRUMP:
                msg="Cannot under trump";
                break;
            case CoreDefinitions.STATUS_ERROR_CANT_STAND_NO_TRUMP:
                msg="Cant stand up with no trump";
                break;
            case CoreDefinitions.STATUS_NOT_TURN:
                msg="Not your turn";
                break;
            case CoreDefinitions.STATUS_ERROR_PLAYED_ALREADY:
                msg="You have played already";
                break;
            default:
                Log.d(TAG,"Did not have warning or string to deal with: "+whyCardCantBePlayed);
                break;
        }

        Log.d(TAG,msg);

    }

    /**
     * Writes the message to the log.
     */
    private void addGameHistory(String msg)
    {

        Log.d(TAG, msg);

    }

    /**
     * Hides every kick card before a deal or before a new kick is shown, so only the newest kicked
     * card is visible.
     */
    private void hideAllKickCards()
    {
        for (Card card : core.getKickCards().getCards()) {
			GameCard gameCard = (GameCard) card;
			gameCard.update();
			gameCard.setVisible(false);
		}
    }
    /**
     * Starts the teammate hint when an AI teammate has not yet told their hand and canSeeMyCards
     * allows it for that teammate. A running countdown is not restarted.
     */
    private void showHand()
    {
        for(AllFoursParticipant participant:core.getParticipants())
        {

            if(core.getTeamOfPlayer(core.getMyParticipant().getParticipantId())==core.getTeamOfPlayer(participant.getParticipantId()) && participant instanceof AllFoursAIParticipant && !((AllFoursAIParticipant)participant).isHasToldHand())
            {
                boolean canISeeIt=core.canSeeMyCards(participant.getParticipantId());
                if(canISeeIt && whatInHandNotificationTime<=0)
                    whatInHandNotificationTime=CoreDefinitions.TIME_SHOW_HAND;
            }
        }
    }
    /**
     * Shows the newest kicked card face up at the kick spot, then decides who releases the core. A
     * point kick or a repeated suit after the first kick starts a timed popup that releases it
     * later; if neither applies, the core is released here.
     */
    private void showNewKickedCard() {

        hideAllKickCards();
        Card card=core.getLastCardKicked();


		if(card!=null)
		{
            boolean showKickPoints=false;

			GameCard gameCard = (GameCard) card;
			gameCard.setVisible(true);
			gameCard.setFrontVisibility(true);
			gameCard.setX(KICK_CARD_X);
			gameCard.setY(KICK_CARD_Y);
			gameCard.update();
            String cardName=card.getValue().getName();
            String suitName=card.getSuit().getName();

        showNotification("Kicked "+cardName+" of "+suitName);

        // A card has one value, so at most one of these three checks can pass and set the popup.
        if(shouldShowKickSixAnimation()) {
                addGameHistory("+2 points for kicking 6");
                runKickAnimation();
                popUpData = popUpKickSix;
                popUpData2 = popUp2Point;
            playSound(soundIdKick6);
            showKickPoints=true;
            }
        if(shouldShowKickAceAnimation()) {
                addGameHistory("+1 point for kicking Ace");
                runKickAnimation();
                popUpData = popUpKickAce;
                popUpData2 = popUp1Point;
            playSound(soundIdKickAce);
            showKickPoints=true;
            }
        if(shouldShowKickJackAnimation()) {
                addGameHistory("+3 point for kicking Jack");
                runKickAnimation();
                popUpData = popUpKickJack;
                popUpData2 = popUp3Point;
            playSound(soundIdKickJack);
            showKickPoints=true;
            }
            boolean showKickedSame=false;
            Log.d("TAG1","core.hasKickedSameSuit()="+core.hasKickedSameSuit()+" core.isFirstKick()"+core.isFirstKick()+" showKickPoints"+showKickPoints+" showKickedSame"+showKickedSame);

            // When points were also scored, the same-suit popup is not started here; the kick
            // timer's expiry in update(long) starts it, so the two popups follow one another.
            if(core.hasKickedSameSuit() && !core.isFirstKick())
            {
                Log.d("TAG1","kick same suit and isnt first kick");
                showKickedSame=true;
                if(!showKickPoints)
                runKickSameSuitAnimation();
            }

            if(!showKickedSame && !showKickPoints)
            {
                Log.d("TAG1","not kicked same or kicked poimts");
                core.setWaitOnUI(false);
            }


            Log.d("TAG1END","core.hasKickedSameSuit()="+core.hasKickedSameSuit()+" core.isFirstKick()"+core.isFirstKick()+" showKickPoints"+showKickPoints+" showKickedSame"+showKickedSame);

		}



    }

    /**
     * Plays at the same volume on left and right, priority 1, no loop, normal rate.
     */
    private void playSound(int soundId)
    {
        if (loaded)
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }
    /**
     * Works out both axis ratios and takes the smaller as a uniform scale, then each flag chooses
     * whether that axis keeps its own ratio. The returned matrix scales both axes by scaleY. For a
     * 2000x1000 bitmap onto 1920x1080 with scaleXHard true and scaleYHard false, the ratios are
     * 0.96 and 1.08, scaleY becomes 0.96, and the matrix scales by 0.96.
     */
    private Matrix getMatrix(Bitmap bitmap, float width, float height, boolean scaleXHard, boolean scaleYHard)
    {
        Matrix matrix = new Matrix();
        matrix.reset();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float scaleX = width / bitmapWidth;
        float scaleY = height / bitmapHeight;

        float scale=scaleX<scaleY? scaleX:scaleY;
        if(!scaleXHard)
        scaleX=scale;

        if(!scaleYHard)
        scaleY=scale;

        matrix.postScale(scaleY, scaleY);
        return matrix;
    }
    /**
     * Each kick check compares the kicked card's value name with the CardValue constant, and only
     * counts when the core's last action was adding kick points.
     */
    private boolean shouldShowKickSixAnimation() {

        return core.getLastCardKicked()!=null && core.getLastCardKicked().getValue().getName().equals(CardValue.SIX) && core.getLastGameAction()==CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK;
    }
    private boolean shouldShowKickJackAnimation() {
        return core.getLastCardKicked()!=null && core.getLastCardKicked().getValue().getName().equals(CardValue.JACK)  && core.getLastGameAction()==CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK;
    }
    private  boolean shouldShowKickAceAnimation() {
        return core.getLastCardKicked()!=null && core.getLastCardKicked().getValue().getName().equals(CardValue.ACE)  && core.getLastGameAction()==CoreDefinitions.GAME_ACTION_ADD_POINTS_KICK;
    }
    /**
     * True only right after a round ends in which the core reports a jack was hung.
     */
    private boolean shouldShowHangJackAnimation() {
        return core.getGameState()==CoreDefinitions.GAME_STATE_END_ROUND && core.jackWasJustHung() && core.getLastGameAction()==CoreDefinitions.GAME_ACTION_END_ROUND;
    }
    /**
     * Chooses a NOTIFICATION_ code from the game state, whether it concerns me, whether the choice
     * was made, and what it was. resultOfAction matters only in the beg and give-one states; for
     * example, beg with hasActed true, myTurn false and resultOfAction false gives
     * NOTIFICATION_OTHER_NO_BEG. Any other state returns 0, which becomes an empty message.
     */
    private int getNotificationCode(boolean myTurn, int gameState, boolean hasActed, boolean resultOfAction)
    {
        if(gameState==CoreDefinitions.GAME_STATE_DEALING) {
            if(!hasActed) {
                if (myTurn)
                    return CoreDefinitions.NOTIFICATION_YOU_PRESS_DEAL;
                else
                    return CoreDefinitions.NOTIFICATION_WAIT_DEAL;
            }
            else
            {
                if(myTurn)
                    return CoreDefinitions.NOTIFICATION_YOU_DEAL;
                else
                    return CoreDefinitions.NOTIFICATION_OTHER_DEAL;
            }
        }
        if(gameState==CoreDefinitions.GAME_STATE_BEG) {
            if (!hasActed) {
                if (myTurn)
                    return CoreDefinitions.NOTIFICATION_YOU_PRESS_BEG;
                else
                    return CoreDefinitions.NOTIFICATION_WAIT_BEG;
            }
            else
            {
                if(myTurn) {
					if(resultOfAction)
						return CoreDefinitions.NOTIFICATION_YOU_BEG;
					else
						return CoreDefinitions.NOTIFICATION_YOU_NO_BEG;
				}else
                    if(resultOfAction)
						return CoreDefinitions.NOTIFICATION_OTHER_BEG;
					else
						return CoreDefinitions.NOTIFICATION_OTHER_NO_BEG;
            }
        }
        if(gameState==CoreDefinitions.GAME_STATE_GIVE_ONE) {
            if (!hasActed) {
                if (myTurn)
                    return CoreDefinitions.NOTIFICATION_YOU_PRESS_GIVE_ONE;
                else
                    return CoreDefinitions.NOTIFICATION_WAIT_GIVE_ONE;
            }
            else
            {
                if(myTurn) {
                    if (resultOfAction)
                        return CoreDefinitions.NOTIFICATION_YOU_GIVE_ONE;
                    else
                        return CoreDefinitions.NOTIFICATION_YOU_NO_GIVE_ONE;
                }else
                if(resultOfAction)
                    return CoreDefinitions.NOTIFICATION_OTHER_GIVE_ONE;
                else
                    return CoreDefinitions.NOTIFICATION_OTHER_NO_GIVE_ONE;
            }
        }
        if(gameState==CoreDefinitions.GAME_STATE_PLAY) {
            if (!hasActed) {
                if(myTurn)
                    return CoreDefinitions.NOTIFICATION_YOU_PLAY;
                else
                    return CoreDefinitions.NOTIFICATION_WAIT_PLAY;
            }
            else {
                if(myTurn)
                return CoreDefinitions.NOTIFICATION_YOU_PLAYED;
                else
                return CoreDefinitions.NOTIFICATION_OTHER_PLAYED;
            }
        }

        return 0;

    }
}
