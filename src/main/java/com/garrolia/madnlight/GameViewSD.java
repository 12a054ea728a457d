package com.garrolia.madnlight;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import java.util.Random;

/**
 * A GameView that places the board, pawns, dice and HUD by fixed pixel coordinates. The
 * coordinates are in the 480x320 space given by SCREEN_WIDTH and SCREEN_HEIGHT.
 */
public class GameViewSD extends GameView
{	
	
	static private final int SCREEN_WIDTH					= 480;
	static private final int SCREEN_HEIGHT					= 320;	
	/**
	 * The selector offsets and SELECTOR_DISTANCE_ABS_OFFSET have the same magnitude, 46. Keep them
	 * equal if one is changed.
	 */
	static private final int SELECTOR_OFFSET_X 				= -46;
	static private final int SELECTOR_OFFSET_Y 				= -46;
	static private final int SELECTOR_DISTANCE_ABS_OFFSET 	= 46;
	/**
	 * The dice start point and the shake text are centred on the screen: 480 / 2 = 240 and 320 / 2
	 * = 160. Change them together with SCREEN_WIDTH and SCREEN_HEIGHT.
	 */
	static private final int GFX_DICE_POS_START_X 			= 240;
	static private final int GFX_DICE_POS_START_Y 			= 160;
	static private final int GFX_DICE_SHADOW_OFFSET_X 		= -10;
	static private final int GFX_DICE_SHADOW_OFFSET_Y 		= 10;
	static private final int DICING_SHAKE_TXT_POS_CENTER_X 	= 240;
	static private final int DICING_SHAKE_TXT_POS_CENTER_Y 	= 160;
	
	
	// game control values
	static private final int HOME_PAWN		= 1;
	static private final int HOME_MOVE 		= 2;
	static private final int BOARD_PAWN		= 1;
	static private final int BOARD_MOVE		= 2;
	static private final int BOARD_FALL1	= 3;
	static private final int BOARD_FALL2	= 4;
	static private final int BOARD_FALL3    = 5;
	static private final int BOARD_DOUBLE_PAWN = 0;	
	static private final int GFX_MESSAGE_ANIM_MAX = 16;
	static private final int BOARD_OFFSET_COUNTER_MAX = 7;
	
	// game state values
	static private final int GAME_START				= 0;
	static private final int GAME_NEXT_PLAYER 		= 1;
	static private final int GAME_THROW_DICE 		= 2;
	static private final int GAME_REAL_PLAYER_DICING	= 3;
	static private final int GAME_INSERT_PAWN 		= 4;
	static private final int GAME_INSERTING_PAWN 	= 5;
	static private final int GAME_INSERT_PAWN_NEXT	= 6;
	static private final int GAME_CHOOSE_PAWN		= 7;
	static private final int GAME_MOVE_PAWN			= 8;
	static private final int GAME_MOVE_PAWN_NEXT 	= 9;
	static private final int GAME_END_OF_TURN 		= 10;
	static private final int GAME_PENALTY 			= 11;
	static private final int GAME_PENALTY_MOVE 		= 12;
	static private final int GAME_CANNOT_MOVE 		= 13;
	static private final int GAME_WINNER			= 14;
	static private final int GAME_RESULTS			= 15;
	static private final int GAME_ROTATE_BOARD 		= 16;
	static private final int GAME_RESTORE_PAWN		= 17;

	/**
	 * This and the other static finals declared without a value are blank finals. Java requires
	 * each to be assigned exactly once in a static initializer, and the class will not compile
	 * otherwise.
	 */
	static private final int SELECTOR_ANIM_FACTOR[];
	
	static private final int[] BOARD_OFFSET_Y;
	
	// offsets for main gfx path
	static private final int GFX_MAIN_OFFSETX 		= 352;
	static private final int GFX_MAIN_OFFSETY 		= 416;
	static private final int GFX_PAWN_WIDTH 		= 16;
	static private final int GFX_PAWN_HEIGHT 		= 28;
	/**
	 * The pawn offset X of -8 is half of GFX_PAWN_WIDTH (16). Keep the two in step if the pawn
	 * graphic changes.
	 */
	static private final int GFX_PAWN_OFFSET_X		= -8;
	static private final int GFX_PAWN_OFFSET_Y		= -22;	
	static private final int GFX_FONT_HEIGHT 		= 28;
	
	static private final int GFX_HUD_POS_X1     = 12;
	static private final int GFX_HUD_POS_Y1     = 122;
	
	static private final int GFX_HUD_POS_X2     = 1;
	static private final int GFX_HUD_POS_Y2     = 132;

	static private final int GFX_HUD_POS_X3     = 18;
	static private final int GFX_HUD_POS_Y3     = 134;

	static private final int GFX_HUD_POS_X4     = 33;
	static private final int GFX_HUD_POS_Y4     = 132;	
	/**
	 * The selector offsets are roughly half the selector size: 37 / 2 is about 18 and 29 / 2 is
	 * about 14.
	 */
	static private final int GFX_SELECTOR_OFFSET_X  = -18;
	static private final int GFX_SELECTOR_OFFSET_Y  = -14;
	static private final int GFX_SELECTOR_HEIGHT    = 29;
	static private final int GFX_SELECTOR_WIDTH     = 37;
	static private final int GFX_JUMP_Y				= -40;	
	static private final int GFX_INSERT_OFFSETY		= -16;
	
	static private final int GFX_RANKING_POSX1		= 7;
	static private final int GFX_RANKING_POSY		= 35;
	/**
	 * Ranking rows are 16 pixels apart (52, 68, 84, 100). A fifth row would therefore fall at 116.
	 */
	static private final int GFX_RANKING_POSY1		= 52;
	static private final int GFX_RANKING_POSY2		= 68;
	static private final int GFX_RANKING_POSY3		= 84;
	static private final int GFX_RANKING_POSY4		= 100;
	static private final int GFX_RANKING_WIDTH		= 110;
	
	/**
	 * These corrections are per instance and not final, unlike the fixed layout constants. Each
	 * starts at 0, so no shift applies until one is assigned.
	 */
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;	
	private int GFX_MAIN_OFFSET_CORRECTION_X = 0;
	private int GFX_MAIN_OFFSET_CORRECTION_Y = 0;

	/**
	 * These are false and 0 until assigned. They are separate from the fixed 480x320 SCREEN_
	 * constants.
	 */
	private boolean gameScreenScaled = false;
	private int gameScreenWidth = 0;
	private int gameScreenHeight = 0;
	
	
	/**
	 * GFX_TABLE_POSX and GFX_TABLE_POSY are read as pairs by index, so both must keep the same
	 * length (74) and the same order. That is 44 entries, then three blocks of 10. In each block,
	 * six -1 entries come first, and the -1 slots sit at the same indexes in both tables.
	 */
	static private final int GFX_TABLE_POSX[]
	         =  { 141, 142, 143, 144, 145, 117, 90, 62, 36, 38, 40, 65, 92, 117, 145, 
	        	  146, 146, 147, 148, 174, 201, 201, 201, 202, 203, 229, 256, 283, 309, 311, 313, 286, 258, 230, 204, 
	        	  204, 204, 205, 206, 174, 174, 174, 174, 174, 
	        	  -1, -1, -1, -1, -1, -1, 63, 90, 117, 144, 
	        	  -1, -1, -1, -1, -1, -1, 174, 174, 174, 174, 
	        	  -1, -1, -1, -1, -1, -1, 285, 258, 230, 205 };
	
	static private final int GFX_TABLE_POSY[]
	          = { 319, 295, 272, 248, 225, 225, 225, 225, 225, 201, 177, 177, 177, 177, 177, 				
	        	  155, 132, 110, 89, 89, 89, 111, 132, 155, 177, 177, 177, 177, 177, 201, 225, 225, 225, 225, 225, 
	        	  248, 272, 295, 319, 319, 296, 272, 248, 225, 
	        	  -1, -1, -1, -1, -1, -1, 201, 201, 201, 201, 
	        	  -1, -1, -1, -1, -1, -1, 110, 133, 155, 178, 
	        	  -1, -1, -1, -1, -1, -1, 201, 201, 201, 201 };	
	
		
	/**
	 * GFX_BASE_POSX and GFX_BASE_POSY pair up by index in the same way: 16 entries each, in four
	 * groups of four. An edit to one table needs the matching edit in the other.
	 */
	static private final int GFX_BASE_POSX[] = { 32, 61, 29, 60, 45, 70, 43, 69, 
											   	 278, 304, 280, 307, 291, 321, 292, 323 };
	static private final int GFX_BASE_POSY[] = { 293, 293, 319, 319, 89, 89, 111, 111, 
				                                 89, 89, 111, 111, 294, 294, 320, 320 };
	
	static private final int GFX_PAWN_ANIM0_X = 0;
	static private final int GFX_PAWN_ANIM0_Y = -10;
	/**
	 * ANIM1 has the same offset as ANIM0 (0, -10). The two phases therefore draw the pawn in the
	 * same spot.
	 */
	static private final int GFX_PAWN_ANIM1_X = 0;
	static private final int GFX_PAWN_ANIM1_Y = -10;		
	static private final int GFX_PAWN_ANIM2_X = 0;
	static private final int GFX_PAWN_ANIM2_Y = -16;
	static private final int GFX_PAWN_ANIM3_X = 0;
	static private final int GFX_PAWN_ANIM3_Y = -20;
	
	static private final int GFX_FALL_STANDING_OFFSET_X = 8;
	static private final int GFX_FALL_STANDING_OFFSET_Y = 0;

	static private final int GFX_FALL_OFFSET_X0 = 10;
	static private final int GFX_FALL_OFFSET_Y0 = -40;
	static private final int GFX_FALL_OFFSET_X1 = -40;
	static private final int GFX_FALL_OFFSET_Y1 = -40;	
	static private final int GFX_FALL_OFFSET_X2 = 12;
	static private final int GFX_FALL_OFFSET_Y2 = -10;
	static private final int GFX_FALL_OFFSET_X3 = -44;
	static private final int GFX_FALL_OFFSET_Y3 = -10;
	
	static private final int GFX_DOUBLE_OFFSET_X = 8;
	static private final int GFX_DOUBLE_OFFSET_Y = 8;	
	
	static private final int GFX_MESSAGE_BAR_OFFSET_X = 18;
	static private final int GFX_MESSAGE_BAR_OFFSET_Y = -19;

	static private final int GFX_MESSAGE_ANIM_SPEED = 4;	
	static private final int GFX_MESSAGE_BAR_HEIGHT = 66;

	static private final int GFX_HUD_OFFSET = 32;
	
	static private final int[] GAME_TABLE_ORDER;
	static private final int[] GAME_TABLE_FALL;
	static private final int[] GAME_TABLE_DOUBLE;
	static private final int[] GAME_TABLE_MOVE;
	static private final int[] TABLE_HOME_MOVE;
	static private final int[] BASE_ORDER;
	static private final int[] PENALTY_ANIM_Y;
	static private final int[] FALLING_ANIM_Y;
	
	static private final int tablePosX[];
	static private final int tablePosY[];	
	static private final int basePosX[];
	static private final int basePosY[];	
	static private final int tableOrder[];
    static private final int tableFall[];
    static private final int tableDouble[];
    static private final int tableMove[];
    static private final int tableHomeMove[];   
    static private final int baseOrder[];
    
    static private final int penaltyAnimY[];
    static private final int fallingAnimY[];
    static private final int boardOffsetYController[];
    static private final int hudOffsetXController[];

    static private final int[] BOARD_PAWN_EXTRA_SIZE;
    static private final int[] BOARD_SELECTOR_EXTRA_SIZE;
    
    private int selectedPawn;
    private int[][] selectorPawnList;
    private int pawnIndex;    
    private int restorePawnState;  
    
    static private final int SELECTOR_POS_X[];
	
	static private final int SELECTOR_POS_Y[];
    
	static private final int[] HUD_OFFSET_X; 
	
	static private final int selectorPosX[];
	static private final int selectorPosY[];
	static private final int selectorAnimFactor[];
    
    private int boardRotation;
    private int boardRotationCounter;
  
	private int actualPlayer;
	private int actualScorePlayer;
	private int humanPlayer;	
    private int gameState;
    private int dice;
    private int makeAction;
    private int movingPawn;
    
    private int forcedMove;
    private int forcedKick;
    private int forcedPawn;

    private int showDiceMessage;
    private int trippleThrow;
    private int numberOfMoves;
    private int numOfFinishedPlayers;
    
    private int diceThrowen;
    
    private int gameCheatDiceCounter;		// licznik do szachowania kostki
    private int gameCheatCounter;			// rownie¿ licznik szachowania
    private boolean gameCheatDiceOn;       // flaga zalaczonego szachowania 
    
    private int dicingOffsetCounter;
    private int dicingDelayTimer;

    private int numberOfDices;
    private int gameBase[];
    private int gameHome[][][];
    
    private int gameBoard[][];
    
    private int selectorActive[];
    private int selecorBlink[];
    private int selectorPathAnim[];
    
    private int selectorButtonAnim[];
    private int pointerBlinkButton;
    private int pointerBlinkMessage;
    private int pointerBlinkResults;
    
    private int pawnAnimPlayer;
    private int pawnAnimPhase;
    private int pawnAnimType;
    private int pawnAnimPosX;
    private int pawnAnimPosY;
    private int pawnAnimOffsetX;
    private int pawnAnimOffsetY;
    private int pawnAnimFactorX;
    private int pawnAnimFactorY;
    
    private int messageAnimCounter;
    private int messageTime;
    /**
     * These are public and mutable, so code outside this class may change them at any time.
     */
    public boolean showComercial = true;
    public int showComercialCount = 3;
    
    private float messageAnimWidth;
    private float messageAnimTempWidth;
    
    private int diceAnimIndex;
    private float diceAnimPosX;
    private float diceAnimPosY;
    private float diceAnimSpeedX;
    private float diceAnimSpeedY;
    private float diceAnimCurrentAngle;
    private float diceAnimTargetAngle;
    
    private int temporaryFastMode;
    private int automaticFastMode;
    
    private int playerPawnsOnBoard[];
    private int playersTime[];
    private int playersMove[];
    private int playersStillPlaying[];
    private int playersScoreOrder[];
    private int playersPoints[];
    private int playersSix[];

    /**
     * Despite the CONST naming, these are non-final instance fields. Each stays null until
     * assigned.
     */
    private String TEXT_CONST_GT3D;
    private String TEXT_CONST_GDS;
    private String TEXT_CONST_GPNT;
    private String TEXT_CONST_GTDC;
    private String TEXT_CONST_GFNS;
    private String TEXT_CONST_GUTM;
    private String TEXT_CONST_GCDA;
    private String TEXT_CONST_GRNK;
    private String TEXT_CONST_RMVS;
    private String TEXT_CONST_GTRN;
    private String TEXT_CONST_RSIX;
    private String TEXT_CONST_RPTS;
    private String TEXT_CONST_RTME;
    private String TEXT_CONST_RPLR;    

    /**
     * Placing points are listed out of order, but the values fall by rank: FIRST 1500, SECOND 650,
     * THIRD 350, FOURTH 150. POINTS_OUT is the only negative value, at -50.
     */
    final static private int POINTS_HOME 		= 10;
    final static private int POINTS_THIRD  	    = 350;
    final static private int POINTS_SECOND 	    = 650;
    final static private int POINTS_FOURTH		= 150;
    final static private int POINTS_FIRST   	= 1500;
    final static private int POINTS_SIX 		= 10;
    final static private int POINTS_KICKING 	= 10;
    final static private int POINTS_OUT		    = -50;	

	
	private boolean gameAdditionalRules[];
	
	private String gamePlayerName[];
	private int[] gamePlayerType;

	private Bitmap gameDicingBackgroundBitmap;
	private Bitmap gameResultBarBitmap;
	private Bitmap gameRankingBarBitmap;
	private Bitmap gameRankingPhoneBitmap;
	
	private Bitmap gamePawnPenaltyBitmap;	
	private Bitmap gamePawnSelectorBitmap;
	
	private Bitmap gameDiceBrokenBitmap;
	private Bitmap gameDiceShadowBitmap;
	
	private Bitmap gamePawnBitmaps[];
	private Bitmap gamePawnFallBitmaps[];
	private Bitmap gameSelectorBitmaps[];
	private Bitmap gameMenuButtonBitmaps[];	
	private Bitmap gameBackgroundBitmaps[];
	private Bitmap gameMessageBitmaps[];
	private Bitmap gameDiceBitmaps[];
	private Bitmap gameDiceIndicatorBitmaps[];
	
	/**
	 * These are static, so every GameViewSD instance shares one Paint, one bitmap Paint and one
	 * Matrix. Settings changed for one view carry over to every other view.
	 */
	private static Paint gameTextPaint = null;
	private static Paint gameBitmapPaint = null;
	private static Matrix gameBitmapMatrix = null;
	
	private Random gameViewRandom;
	private MainActivity mainActivity = null;
	
	private boolean realDicingStarted;
	private float dicingBrokenAccelTrigger;
	private int dicingBrokenCounter;
	private int dicingShakeCounter;
	

    private int AIFastMode;
    private int AIDelay;
    private int AIChoosingDelay;
    private static final int AI_SLOW_DELAY	= 8; 
    private static final int AI_SLOW_DELAY_VARIATION = 3;
    /**
     * The fast AI values are 0, which means no added delay. The slow values are positive tick
     * counts.
     */
    private static final int AI_FAST_DELAY	= 0;  
    private static final int AI_SLOW_CHOOSING_DELAY	= 4;	
    private static final int AI_FAST_CHOOSING_DELAY	= 0;

    private static final int DICE_ACCEL_SLOWDOWN_X		= 3;	
    private static final int DICE_ACCEL_SLOWDOWN_Y		= 3;
    private static final int DICE_MAX_SPEED_X 	= 160; 
    private static final int DICE_MAX_SPEED_Y 	= 240;
    
    private static final int DICE_SLIDE_FACTOR_X = 22;
    private static final int DICE_SLIDE_FACTOR_Y = 22;
    
    private static final int DICE_BOUNCE_OFFSET_X = 40;
    private static final int DICE_BOUNCE_OFFSET_Y = 40;
    
    private static final int DICE_START_SPEED_FACTOR_X = 30;
    private static final int DICE_START_SPEED_FACTOR_Y = 60;
    
    private static final int DICE_SPEED_FACTOR_X = 30;
    private static final int DICE_SPEED_FACTOR_Y = 60;
    
    /**
     * Each vibration trigger lies below its axis maximum (140 < 160 and 200 < 240), so a capped
     * speed can still exceed the trigger.
     */
    private static final int DICE_SPEED_VIBRATION_TRIGGER_X = 140;
    private static final int DICE_SPEED_VIBRATION_TRIGGER_Y = 200;

    private static final int DICE_ANGLE_SPEED = 10;
    private static final int DICEINFO_ANGLE_SPEED = 30;
    private static final int DICE_ANGLE_RANDOM_CHANGE = 60;
    private static final int DICE_ANIM_DELAY = 10;
    private static final int DICE_ANIM_TRIGGER_SPEED = 16;
    
    /**
     * The result panel is three quarters of the screen on each axis: 480 * 3/4 = 360 and 320 * 3/4
     * = 240.
     */
    private static final int RESULT_WIDTH = 360;
    private static final int RESULT_HEIGHT = 240;
    
    
    static private final float kFilteringFactor = 0.8F;
    private float aX;
    private float aY;
    private float diceAccelX = 0;
    private float diceAccelY = 0;
    
    private int boardOffsetX = 0;
    private int boardOffsetY = 0;
    private int boardPosCorrX = 0;
    private int boardPosCorrY = 0;
    private int hudOffsetX;
    private int hudOffsetY;
    
    static private final int DICE_INFO_POS_X = 55;
    static private final int DICE_INFO_POS_Y = 280;
    
    private int boardPawnSelectExtraSizeCounter;
    static private final int[] boardSelectorSelectExtraSize;
    static private final int[] boardPawnSelectExtraSize;

    static private final int DICING_BROKEN_ACCEL_TRIGGER = 80;
    static private final int DICING_BROKEN_TIME = 30;
    static private final float DICING_START_SHAKE_FACTOR = 0.6f;
}
