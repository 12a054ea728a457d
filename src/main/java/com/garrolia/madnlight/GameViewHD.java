package com.garrolia.madnlight;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import java.util.Random;

/**
 * Layout values here use a 1280x752 space; every board and base point in the tables below lies
 * inside it (largest x 821, largest y 708).
 */
public class GameViewHD extends GameView {

	/**
	 * Parallel to GFX_TABLE_POSY: index i of both arrays is one point, so both must keep the same
	 * length (74) and the same order. Indices 0-43 are all filled. -1 fills 44-49, 54-59 and
	 * 64-69, leaving runs of four at 50-53, 60-63 and 70-73. In both arrays -1 sits at exactly the
	 * same indices.
	 */
	private static final int GFX_TABLE_POSX[] = { 377,  378,  379,  381,  383,  315,  248,  179,  112,  116,  122,  187,  254,  319,  385,  385,  385,  386,  387,  451,  515,  516,  517,  518,  519,  585,  650,  716,  782,  787,  792,  725,  656,  589,  521,  522,  523,  524,  525,  451,  451,  451,  451,  451,   -1,   -1,   -1,   -1,   -1,   -1,  183,  252,  317,  384,   -1,   -1,   -1,   -1,   -1,   -1,  451,  451,  451,  451,   -1,   -1,   -1,   -1,   -1,   -1,  720,  653,  587,  520 };

	private static final int GFX_TABLE_POSY[] = { 703,  635,  567,  499,  436,  436,  436,  436,  436,  375,  314,  314,  314,  314,  314,  255,  197,  143,   90,   90,   90,  143,  197,  255,  314,  314,  314,  314,  314,  375,  436,  436,  436,  436,  436,  499,  567,  635,  703,  703,  635,  567,  499,  436,   -1,   -1,   -1,   -1,   -1,   -1,  375,  375,  375,  375,   -1,   -1,   -1,   -1,   -1,   -1,  143,  197,  255,  314,   -1,   -1,   -1,   -1,   -1,   -1,  375,  375,  375,  375 };
	
	/**
	 * Parallel to GFX_BASE_POSY: 16 points in four runs of four, each run a 2x2 cluster. For
	 * example, entries 0-3 are (89,636), (160,636), (83,708) and (155,708).
	 */
	private static final int GFX_BASE_POSX[] = { 89,  160,  83,  155,  134,  196,  130,  192,  708,  770,  712,  770,  742,  813,  747,  821};
	private static final int GFX_BASE_POSY[] = { 636,  636,  708,  708,  86,  86,  140,  140,  86,  86,  140,  140,  636,  636,  708,  708};
	
	private static final int GFX_SELECTOR_WIDTH = 45;
	private static final int GFX_SELECTOR_HEIGHT = 73;
	private static final int GFX_SELECTOR_OFFSET_X = -18;
	private static final int GFX_SELECTOR_OFFSET_Y = -14 ;
	
	private static final int GFX_PAWN_WIDTH = 67;
	private static final int GFX_PAWN_HEIGHT = 109;
	private static final int GFX_PAWN_OFFSET_X = -8;
	private static final int GFX_PAWN_OFFSET_Y = -22 ;

	private static final int GFX_PAWN_SELECTOR_WIDTH = 60;
	private static final int GFX_PAWN_SELECTOR_HEIGHT = 98;
	private static final int GFX_PAWN_SELECTOR_OFFSET_X = -17;
	private static final int GFX_PAWN_SELECTOR_OFFSET_Y = -10 ;
	
	private static final int GFX_DICE_SHADOW_OFFSET_X = -10;
	private static final int GFX_DICE_SHADOW_OFFSET_Y = 10;
	
	/**
	 * Consecutive codes 0 to 5; each must stay distinct from the others.
	 */
	private static final int BOARD_DOUBLE_PAWN = 0;
	private static final int BOARD_PAWN = 1;
	private static final int BOARD_MOVE = 2;
	private static final int BOARD_FALL1 = 3;
	private static final int BOARD_FALL2 = 4;
	private static final int BOARD_FALL3 = 5;

	// The following tables are filled by the static initializer
	private static final int[] GAME_TABLE_ORDER;
	private static final int[] GAME_TABLE_FALL;
	private static final int[] GAME_TABLE_DOUBLE;
	private static final int[] GAME_TABLE_MOVE;
	private static final int[] TABLE_HOME_MOVE;
	private static final int[] BASE_ORDER;
	private static final int[] PENALTY_ANIM_Y;
	private static final int[] FALLING_ANIM_Y;
	private static final int[] BOARD_OFFSET_Y;
	private static final int[] HUD_OFFSET_X;
	private static final int[] BOARD_PAWN_EXTRA_SIZE;
	private static final int[] BOARD_SELECTOR_EXTRA_SIZE;
	private static final int[] SELECTOR_POS_X;
	private static final int[] SELECTOR_POS_Y;
	private static final int[] SELECTOR_ANIM_FACTOR;

	/**
	 * These blank static finals, like the GAME_TABLE ones above, must each be assigned exactly
	 * once in a static initializer, or Java will not compile the class. final fixes only the array
	 * reference, so elements can still be written.
	 */
	private static final int[] tablePosX;
	private static final int[] tablePosY;
	private static final int[] basePosX;
	private static final int[] basePosY;
	private static final int[] tableOrder;
	private static final int[] tableFall;
	private static final int[] tableDouble;
	private static final int[] tableMove;
	private static final int[] tableHomeMove;
	private static final int[] baseOrder;
	private static final int[] penaltyAnimY;
	private static final int[] fallingAnimY;
	private static final int[] boardOffsetYController;
	private static final int[] hudOffsetXController;
	private static final int[] boardPawnSelectExtraSize;
	private static final int[] boardSelectorSelectExtraSize;
	private static final int[] selectorPosX;
	private static final int[] selectorPosY;
	private static final int[] selectorAnimFactor;
	
	/**
	 * Same numbers as BOARD_PAWN and BOARD_MOVE (1 and 2), though declared separately.
	 */
	private static final int HOME_PAWN = 1;
	private static final int HOME_MOVE = 2;
	
	private static final int BOARD_OFFSET_COUNTER_MAX = 10;
	
	/** Game states for main routine switch */
	private static final int GAME_START = 0;
	/**
	 * Consecutive values 0 to 17; a switch rejects duplicate case labels, so any new state needs
	 * an unused number.
	 */
	private static final int GAME_NEXT_PLAYER = 1;
	private static final int GAME_THROW_DICE = 2;
	private static final int GAME_REAL_PLAYER_DICING = 3;
	private static final int GAME_INSERT_PAWN = 4;
	private static final int GAME_INSERTING_PAWN = 5;
	private static final int GAME_INSERT_PAWN_NEXT = 6;
	private static final int GAME_CHOOSE_PAWN = 7;
	private static final int GAME_MOVE_PAWN = 8;
	private static final int GAME_MOVE_PAWN_NEXT = 9;
	private static final int GAME_END_OF_TURN = 10;
	private static final int GAME_PENALTY = 11;
	private static final int GAME_PENALTY_MOVE = 12;
	private static final int GAME_CANNOT_MOVE = 13;
	private static final int GAME_WINNER = 14;
	private static final int GAME_RESULTS = 15;
	private static final int GAME_ROTATE_BOARD = 16;
	private static final int GAME_RESTORE_PAWN = 17;
	
	/** Delay in cycles for thinking of AI player */
	private static final int AI_FAST_DELAY = 0;
	private static final int AI_SLOW_DELAY = 8;
	private static final int AI_SLOW_DELAY_VARIATION = 3;
	private static final int AI_FAST_CHOOSING_DELAY = 0;
	private static final int AI_SLOW_CHOOSING_DELAY = 4;
	
	/** Points awarded to players */
	private static final int POINTS_FIRST = 1500;
	private static final int POINTS_SECOND = 650;
	private static final int POINTS_THIRD = 350;
	private static final int POINTS_FOURTH = 150;
	private static final int POINTS_HOME = 10;
	private static final int POINTS_KICKING = 10;
	/**
	 * The only negative award; the others are all positive.
	 */
	private static final int POINTS_OUT = -50;
	private static final int POINTS_SIX = 10;
	
	private static final int SELECTOR_DISTANCE_ABS_OFFSET = 46;
	/**
	 * Both offsets equal minus SELECTOR_DISTANCE_ABS_OFFSET (46) but are written as literals, so
	 * changing one leaves the others as they are.
	 */
	private static final int SELECTOR_OFFSET_X = -46;
	private static final int SELECTOR_OFFSET_Y = -46;
	
	/**
	 * Static, so one Paint and one Matrix are shared by every instance of this view; a setting
	 * changed through one view is seen by all.
	 */
	private static Paint gameBitmapPaint;
	private static Paint gameTextPaint;
	private static Matrix gameBitmapMatrix;
	
	private Bitmap [] gameBackgroundBitmaps;

	private Bitmap [] gameMessageBitmaps;
	
	private Bitmap gameResultBarBitmap;
	private Bitmap gameRankingBarBitmap;
	private Bitmap gameRankingPhoneBitmap;
	
	private Bitmap [] gamePawnBitmaps;
	private Bitmap [] gamePawnFallBitmaps;
	private Bitmap [] gamePawnHudBitmaps;
	private Bitmap gamePawnPenaltyBitmap;
	private Bitmap [] gameDiceBitmaps;
	private Bitmap [] gameDiceIndicatorBitmaps;
	private Bitmap [] gameSelectorBitmaps;
	private Bitmap gamePawnSelectorBitmap;
	private Bitmap gamePawnSelectorBitmap2;
	private Bitmap [] gameMenuButtonBitmaps;
	private Bitmap gameDiceShadowBitmap;
	private Bitmap gameDicingBackgroundBitmap;
	
	/**
	 * Instance fields despite the constant-style names; each view holds its own copy, starting at
	 * 0.
	 */
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
	private int GFX_MAIN_OFFSET_CORRECTION_X;
	private int GFX_MAIN_OFFSET_CORRECTION_Y;
	
	private boolean touchDicing = false;
	
	/** Number of players who reach the end of board */
	private int numOfFinishedPlayers;
	
	// Dice broken bitmap
	private Bitmap gameDiceBrokenBitmap;
	
	private boolean gameScreenScaled = false;
	private int gameScreenWidth = 0;
	private int gameScreenHeight = 0;
	
	private static final int GFX_FONT_HEIGHT = 28;
	private static final int GFX_MAIN_OFFSETX = 352;
	private static final int GFX_MAIN_OFFSETY = 416;

	private static final int GFX_DICE_POS_START_X = 640;
	private static final int GFX_DICE_POS_START_Y = 376;
	
	private static final int GFX_INSERT_OFFSETY = -16;
	private static final int GFX_JUMP_Y = -40;
	
	private static final int GFX_PAWN_ANIM0_Y = -10;
	private static final int GFX_PAWN_ANIM1_Y = -10;
	private static final int GFX_PAWN_ANIM2_Y = -16;
	private static final int GFX_PAWN_ANIM3_Y = -20;

	private static final int GFX_PAWN_ANIM0_X = 0;
	private static final int GFX_PAWN_ANIM1_X = 0;
	private static final int GFX_PAWN_ANIM2_X = 0;
	private static final int GFX_PAWN_ANIM3_X = 0;
	
	private static final int GFX_FALL_OFFSET_Y0 = -40;
	private static final int GFX_FALL_OFFSET_Y1 = -40;
	private static final int GFX_FALL_OFFSET_Y2 = -10;
	private static final int GFX_FALL_OFFSET_Y3 = -10;
	private static final int GFX_FALL_OFFSET_X0 = 10;
	private static final int GFX_FALL_OFFSET_X1 = -40;
	private static final int GFX_FALL_OFFSET_X2 = 12;
	private static final int GFX_FALL_OFFSET_X3 = -44;
	private static final int GFX_FALL_STANDING_OFFSET_X = 8;
	private static final int GFX_FALL_STANDING_OFFSET_Y = 0;

	private static final int GFX_DOUBLE_OFFSET_X = 8;
	private static final int GFX_DOUBLE_OFFSET_Y = 8;

	private static final int GFX_HUD_POS_X1 = 8;
	private static final int GFX_HUD_POS_Y1 = 10;
	
	private static final int GFX_HUD_POS_X2 = 1;
	private static final int GFX_HUD_POS_Y2 = 5;
	
	private static final int GFX_HUD_POS_X3 = 18;
	private static final int GFX_HUD_POS_Y3 = 134;

	private static final int GFX_HUD_POS_X4 = 50;
	private static final int GFX_HUD_POS_Y4 = 40;
	
	private static final int GFX_HUD_OFFSET = 70;
	
	private static final int SCREEN_WIDTH = 1280;
	private static final int SCREEN_HEIGHT = 752;
	/**
	 * Exactly three quarters of the screen size: 1280 * 0.75 = 960 and 752 * 0.75 = 564.
	 */
	private static final int RESULT_WIDTH = 960;
	private static final int RESULT_HEIGHT = 564;
	private static final int GFX_RANKING_WIDTH = 110;
	private static final int GFX_RANKING_POSX1 = 7;
	private static final int GFX_RANKING_POSY = 35;
	/**
	 * Ranking rows are 16 apart (52, 68, 84, 100); the header at GFX_RANKING_POSY (35) is 17 above
	 * the first row.
	 */
	private static final int GFX_RANKING_POSY1 = 52;
	private static final int GFX_RANKING_POSY2 = 68;
	private static final int GFX_RANKING_POSY3 = 84;
	private static final int GFX_RANKING_POSY4 = 100;
	
	private static final int DICE_ANIM_DELAY = 10;

	private static final float DICING_START_SHAKE_FACTOR = 0.6f;
	private static final int DICE_SLIDE_FACTOR_X = 22;
	private static final int DICE_SLIDE_FACTOR_Y = 22;
	private static final int DICE_MAX_SPEED_X = 160;
	private static final int DICE_MAX_SPEED_Y = 240;
	private static final int DICE_ACCEL_SLOWDOWN_X = 3;
	private static final int DICE_ACCEL_SLOWDOWN_Y = 3;
	private static final int DICE_SPEED_FACTOR_X = 30;
	private static final int DICE_SPEED_FACTOR_Y = 60;
	/**
	 * Dividing by 1 keeps the start factors equal to the running ones, 30 and 60. Integer division
	 * applies, so a divisor of 2 would give 15 and 30.
	 */
	private static final int DICE_START_SPEED_FACTOR_X = DICE_SPEED_FACTOR_X / 1;
	private static final int DICE_START_SPEED_FACTOR_Y = DICE_SPEED_FACTOR_Y / 1;
	private static final int DICE_ANGLE_SPEED = 10;
	private static final int DICE_SPEED_VIBRATION_TRIGGER_X = 140;
	private static final int DICE_SPEED_VIBRATION_TRIGGER_Y = 200;
	private static final int DICE_ANIM_TRIGGER_SPEED = 16;
	private static final int DICE_ANGLE_RANDOM_CHANGE = 60;
	private static final int DICE_BOUNCE_OFFSET_X = 126;
	private static final int DICE_BOUNCE_OFFSET_Y = 126;
	
	private static final int DICING_BROKEN_TIME = 30;
	private static final int DICING_BROKEN_ACCEL_TRIGGER = 80;

	private static final float kFilteringFactor = 0.8f;
	
	private static final int DICING_SHAKE_TXT_POS_CENTER_X = 680;
	private static final int DICING_SHAKE_TXT_POS_CENTER_Y = 401;
	
	private static final int DICE_INFO_POS_X = 55;
	private static final int DICE_INFO_POS_Y = 626;

	private static final int GFX_MESSAGE_BAR_OFFSET_X = 18;
	private static final int GFX_MESSAGE_BAR_OFFSET_Y = -52;
	
	private static final int GFX_MESSAGE_BAR_HEIGHT = 80;
	
	private static final int GFX_MESSAGE_ANIM_MAX = 16;
	private static final int GFX_MESSAGE_ANIM_SPEED = 4;
	
	private static final int DICEINFO_ANGLE_SPEED = 30;
	
	private int dicingBrokenCounter;
	
	private int dicingOffsetCounter;
	
	private int dicingDelayTimer;
	
	private MainActivity mainActivity = null;

	private Random gameViewRandom;
	
	private String TEXT_CONST_RTME;
	private String TEXT_CONST_GT3D;
	private String TEXT_CONST_GCDA;
	private String TEXT_CONST_RMVS;
	private String TEXT_CONST_GUTM;
	private String TEXT_CONST_RSIX;
	private String TEXT_CONST_GPNT;
	private String TEXT_CONST_GFNS;
	private String TEXT_CONST_RPLR;
	private String TEXT_CONST_GTRN;
	private String TEXT_CONST_RPTS;
	private String TEXT_CONST_GRNK;
	private String TEXT_CONST_GDS;
	private String TEXT_CONST_GTDC;
	
	/** AI timing */
	private int AIChoosingDelay;
	private int AIDelay;
	private int AIFastMode;
	private int automaticFastMode;
	private int temporaryFastMode;
	
	/** Accelerometer values */
	private float aX;
	private float aY;
	
	private int actualPlayer;
	private int actualScorePlayer;
	private int humanPlayer;
	
	/** Board placement and rotation */
	private int boardOffsetX;
	private int boardOffsetY;
	private int boardPawnSelectExtraSizeCounter;
	private int boardPosCorrX;
	private int boardPosCorrY;
	private int boardRotation;
	private int boardRotationCounter;
	
	/** Dice state and animation */
	private int dice;
	private float diceAccelX;
	private float diceAccelY;
	private float diceAnimCurrentAngle;
	private int diceAnimIndex;
	private float diceAnimPosX;
	private float diceAnimPosY;
	private float diceAnimSpeedX;
	private float diceAnimSpeedY;
	private float diceAnimTargetAngle;
	private int diceThrowen;
	private float dicingBrokenAccelTrigger;
	private int dicingShakeCounter;
	private int numberOfDices;
	private boolean realDicingStarted;
	private int showDiceMessage;
	private int trippleThrow;
	
	private int forcedKick;
	private int forcedMove;
	private int forcedPawn;
	
	/** Game board state */
	private boolean[] gameAdditionalRules;
	private int[] gameBase;
	private int[][] gameBoard;
	private int[][][] gameHome;
	private int gameCheatCounter;
	private int gameCheatDiceCounter;
	private boolean gameCheatDiceOn;
	private String[] gamePlayerName;
	private int[] gamePlayerType;
	private int gameState;
	
	private int hudOffsetX;
	private int hudOffsetY;
	private int makeAction;
	
	/** Message bar animation */
	private int messageAnimCounter;
	private float messageAnimTempWidth;
	private float messageAnimWidth;
	private int messageTime;
	
	private int movingPawn;
	private int numberOfMoves;
	
	/** Pawn animation */
	private int pawnAnimFactorX;
	private int pawnAnimFactorY;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	private int pawnAnimPhase;
	private int pawnAnimPlayer;
	private int pawnAnimPosX;
	private int pawnAnimPosY;
	private int pawnAnimType;
	private int pawnIndex;
	
	/** Per-player statistics */
	private int[] playerPawnsOnBoard;
	private int[] playersMove;
	private int[] playersPoints;
	private int[] playersScoreOrder;
	private int[] playersSix;
	private int[] playersStillPlaying;
	private int[] playersTime;
	
	private int pointerBlinkButton;
	private int pointerBlinkMessage;
	private int pointerBlinkResults;
	private int restorePawnState;
	
	/** Pawn selectors */
	private int[] selecorBlink;
	private int selectedPawn;
	private int[] selectorActive;
	private int[] selectorButtonAnim;
	private int[] selectorPathAnim;
	private int[][] selectorPawnList;
	
	public boolean showComercial = true;
	public int showComercialCount = 3;
}
