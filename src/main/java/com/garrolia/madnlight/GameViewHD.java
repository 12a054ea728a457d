/*
 * Runs and draws a four-player pawn board game on a fixed 1280x752 layout, scaling the canvas and
 * touch points when the view has another size. gameLogic is one tick of a state machine keyed on
 * gameState; touch handlers and the accelerometer callback only set flags and motion values
 * (makeAction, touchDicing, aX/aY, selecorBlink) that the next tick reads, and onDraw paints from
 * the same fields. Board state lives in gameBoard (40 track fields with six slots each), gameHome
 * (four home slots per player) and the gameBase counts. Pawns are numbered 0..39 on the track and
 * player*10+40+slot in a home column, and every drawing or hit test turns that number into a
 * screen index by subtracting boardRotation*10 modulo 40. initGameView must allocate the arrays
 * before initGame, loadData or any tick runs, and saveData and loadData stream the same fields in
 * one fixed order.
 */
package com.garrolia.madnlight;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

/**
 * Full-feature game view. initGameView sets the default settings, the high score table and all
 * board, dice and animation state, and initGameGraphics0 decodes every bitmap the game draws.
 * <p>
 * Draws the game screen on a 1280x752 layout: board, pawns, HUD and texts. The state fields are
 * read here to pick what to draw.
 * <p>
 * Layout values here use a 1280x752 space; every board and base point in the tables below lies
 * inside it (largest x 821, largest y 708).
 */
public class GameViewHD extends GameView {

	/**
	 * Screen x of every drawable place in the layout, before boardPosCorrX is added. Indices 0..39
	 * are track fields as seen after rotation; 40..43, 50..53, 60..63 and 70..73 are the four home
	 * columns, and the -1 entries sit at indices no pawn number maps to. A pawn's index is (number
	 * + 40 - boardRotation*10) % 40, plus 40 for a home pawn; for example track field 5 at
	 * rotation 1 is index 35.
	 */
	private static final int GFX_TABLE_POSX[] = { 377,  378,  379,  381,  383,  315,  248,  179,  112,  116,  122,  187,  254,  319,  385,  385,  385,  386,  387,  451,  515,  516,  517,  518,  519,  585,  650,  716,  782,  787,  792,  725,  656,  589,  521,  522,  523,  524,  525,  451,  451,  451,  451,  451,   -1,   -1,   -1,   -1,   -1,   -1,  183,  252,  317,  384,   -1,   -1,   -1,   -1,   -1,   -1,  451,  451,  451,  451,   -1,   -1,   -1,   -1,   -1,   -1,  720,  653,  587,  520 };

	/**
	 * Screen y for the same indices as GFX_TABLE_POSX, before boardPosCorrY is added; the two
	 * tables must keep the same length and layout.
	 */
	private static final int GFX_TABLE_POSY[] = { 703,  635,  567,  499,  436,  436,  436,  436,  436,  375,  314,  314,  314,  314,  314,  255,  197,  143,   90,   90,   90,  143,  197,  255,  314,  314,  314,  314,  314,  375,  436,  436,  436,  436,  436,  499,  567,  635,  703,  703,  635,  567,  499,  436,   -1,   -1,   -1,   -1,   -1,   -1,  375,  375,  375,  375,   -1,   -1,   -1,   -1,   -1,   -1,  143,  197,  255,  314,   -1,   -1,   -1,   -1,   -1,   -1,  375,  375,  375,  375 };
	
	/** The Constant GFX_BASE_POSX base positions. */
	private static final int GFX_BASE_POSX[] = new int[] {
		 89,
		 160,
		 83,
		 155,
		 134,
		 196,
		 130,
		 192,
		 708,
		 770,
		 712,
		 770,
		 742,
		 813,
		 747,
		 821
	};
	/** The Constant GFX_BASE_POSY base positions. */
	private static final int GFX_BASE_POSY[] = new int[] {
		 636,
		 636,
		 708,
		 708,
		 86,
		 86,
		 140,
		 140,
		 86,
		 86,
		 140,
		 140,
		 636,
		 636,
		 708,
		 708
	};

	/**
	 * Player-marker frame size and offset; drawPlayerSelector draws a 45x73 frame and grows it by
	 * the pulse table.
	 */
	private static final int GFX_SELECTOR_WIDTH = 45;
	private static final int GFX_SELECTOR_HEIGHT = 73;
	private static final int GFX_SELECTOR_OFFSET_X = -18;
	private static final int GFX_SELECTOR_OFFSET_Y = -14 ;
	
	/**
	 * Pawn sprite size 67x109. Drawing subtracts 8 from x and 22 from y of a field point, and the
	 * selection pulse in drawPawn grows the sprite out from 67x109.
	 */
	private static final int GFX_PAWN_WIDTH = 67;
	private static final int GFX_PAWN_HEIGHT = 109;
	private static final int GFX_PAWN_OFFSET_X = -8;
	private static final int GFX_PAWN_OFFSET_Y = -22 ;

	/**
	 * Size 60x98 and offsets -17/-10 of the marker that drawSelector and drawPenalty place over a
	 * pawn before adding the pulse.
	 */
	private static final int GFX_PAWN_SELECTOR_WIDTH = 60;
	private static final int GFX_PAWN_SELECTOR_HEIGHT = 98;
	private static final int GFX_PAWN_SELECTOR_OFFSET_X = -17;
	private static final int GFX_PAWN_SELECTOR_OFFSET_Y = -10 ;
	
	/**
	 * drawDice draws the shadow 10 px left and 10 px lower than the die.
	 */
	private static final int GFX_DICE_SHADOW_OFFSET_X = -10;
	private static final int GFX_DICE_SHADOW_OFFSET_Y = 10;
	
	/**
	 * Names for the six slots of each gameBoard field as the code fills them: 0 the owner of a
	 * stacked pair, 1 the owner of the standing pawn, 2 the pawn in flight during a move, 3 a
	 * kicked pawn before its fall starts, 4 the falling pawn, 5 the pawn lying beside the field
	 * before it flies home. -1 marks an empty slot.
	 */
	private static final int BOARD_DOUBLE_PAWN = 0;
	private static final int BOARD_PAWN = 1;
	private static final int BOARD_MOVE = 2;
	private static final int BOARD_FALL1 = 3;
	private static final int BOARD_FALL2 = 4;
	private static final int BOARD_FALL3 = 5;

	// The following tables are filled where they are declared
	/** The Constant GAME_TABLE_ORDER. */
	private static final int GAME_TABLE_ORDER[] = new int[] {
		19,18,20,60,17,21,61,16,22,62,15,
		23,63,14,24,13,25,12,26,11,27,10,
		28,53,73,52,72,51,71,50,70,9,29,
		8,30,7,31,6,32,5,33,4,34,43,3,42,
		35,2,41,36,1,40,37,0,39,38
	};
	/** The Constant GAME_TABLE_FALL. */
	private static final int GAME_TABLE_FALL[] = new int[] {
		3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
		1, 1, 1, 1, 1, 1, 1, 1, 1,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		2, 2, 2, 2, 2, 2, 2, 2, 3
	};
	/** The Constant GAME_TABLE_DOUBLE. */
	private static final int GAME_TABLE_DOUBLE[] = new int[] {
		3, 0, 0, 0, 3, 1, 1, 1, 3, 0,
		2, 1, 1, 1, 2, 0, 0, 0, 2, 1,
		3, 0, 0, 0, 3, 1, 1, 1, 3, 0,
		2, 1, 1, 1, 2, 0, 0, 0, 2, 1
	};
	/** The Constant GAME_TABLE_MOVE. */
	private static final int GAME_TABLE_MOVE[] = new int[] {
			2,2,2,2,0,0,0,0,2,2,
			1,1,1,1,2,2,2,2,1,1,
			3,3,3,3,1,1,1,1,3,3,
			0,0,0,0,3,3,3,3,0,0,
			2,2,2,2,-1,-1,-1,-1,-1,-1,
			1,1,1,1,-1,-1,-1,-1,-1,-1,
			3,3,3,3,-1,-1,-1,-1,-1,-1,
			0,0,0,0
	};
	/** The Constant TABLE_HOME_MOVE. */
	private static final int TABLE_HOME_MOVE[] = new int[] {
		2,1,3,0
	};
	/** The Constant BASE_ORDER. */
	private static final int BASE_ORDER[] = new int[] {
		0,1,2,3,2,0,3,1,3,2,1,0,1,3,0,2
	};
	/** The Constant PENALTY_ANIM_Y used to calculate penalty animation. */
	private static final int PENALTY_ANIM_Y[] = new int[] {
		1,2,2,2,1
	};
	/** The Constant FALLING_ANIM_Y used to calculate falling animation. */
	private static final int FALLING_ANIM_Y[] = new int[] {
		1,2,3,2,1
	};
	/** The Constant BOARD_OFFSET_Y. */
	private static final int BOARD_OFFSET_Y[] = new int[] {
		0, -15, -45, -90,
		-150, -225,
		-315, -420,
		-540, -675,
		-768
	};
	/** The Constant HUD_OFFSET_X. */
	private static final int HUD_OFFSET_X[] = new int[] {
		0, -8, -20, -37,
		-58, -83,
		-112, -150,
		-200, -200, -200
	};
	/** The Constant BOARD_PAWN_EXTRA_SIZE used to scale pawn size during animation when selected. */
	private static final int BOARD_PAWN_EXTRA_SIZE[] = new int[] {
		0, 1, 2, 3,
		4, 5,
		4, 3,
		2, 1
	};
	/** The Constant BOARD_SELECTOR_EXTRA_SIZE used to scale selector size during animation. */
	private static final int BOARD_SELECTOR_EXTRA_SIZE[] = new int[] {
		0, 1, 2, 3,
		4, 5,
		4, 3,
		2, 1
	};
	/** The Constant SELECTOR_POS_X. */
	private static final int SELECTOR_POS_X[] = new int[] {
		68, 280,
		68, 280
	};
	/** The Constant SELECTOR_POS_Y. */
	private static final int SELECTOR_POS_Y[] = new int[] {
		100, 100,
		302, 302
	};
	/** The Constant SELECTOR_ANIM_FACTOR selector zoom animation. */
	private static final int SELECTOR_ANIM_FACTOR[] = new int[] {
		0, 33, 66, 100,
		120, 100, 100,
		101, 102, 103, 104, 105, 106, 107, 106, 105, 104, 103, 102, 101			
	};

	/**
	 * These static finals, like the GAME_TABLE ones above, are assigned where they are declared.
	 * final fixes only the array reference, so elements can still be written.
	 */
	/** The Constant tablePosX. */
	/** the values of the position of the pawn in the board values */
	//Bitmap coordinates
	private static final int tablePosX[] = GFX_TABLE_POSX;
	/** The Constant tablePosY. */
	private static final int tablePosY[] = GFX_TABLE_POSY;
	/** The Constant basePosX. */
	/** the values of the position of the home pawn in the board values */
	private static final int basePosX[] = GFX_BASE_POSX;
	/** The Constant basePosY. */
	private static final int basePosY[] = GFX_BASE_POSY;
	/** The Constant tableOrder. */
	private static final int tableOrder[] = GAME_TABLE_ORDER;
	/** The Constant tableFall. */
	/** the fall direction of the pawns per board field */
	private static final int tableFall[] = GAME_TABLE_FALL;
	/** The Constant tableDouble. */
	private static final int tableDouble[] = GAME_TABLE_DOUBLE;	
	/** The Constant tableMove. */
	private static final int tableMove[] = GAME_TABLE_MOVE;
	/** The Constant tableHomeMove. */
	/** the values to move the pawn inside the home pole */
	private static final int tableHomeMove[] = TABLE_HOME_MOVE;
	/** The Constant baseOrder. */
	private static final int baseOrder[] = BASE_ORDER;
	/** The Constant penaltyAnimY. */
	private static final int penaltyAnimY[] = PENALTY_ANIM_Y;
	/** The Constant fallingAnimY. */
	private static final int fallingAnimY[] = FALLING_ANIM_Y;
	/** The Constant boardOffsetYController. */
	/** the offsets of the board and the hud while dicing */
	private static final int boardOffsetYController[] = BOARD_OFFSET_Y;
	/** The Constant hudOffsetXController. */
	private static final int hudOffsetXController[] = HUD_OFFSET_X;
	/** The Constant boardPawnSelectExtraSize. */
	private static final int boardPawnSelectExtraSize[] = BOARD_PAWN_EXTRA_SIZE;
	/** The Constant boardSelectorSelectExtraSize. */
	private static final int boardSelectorSelectExtraSize[] = BOARD_SELECTOR_EXTRA_SIZE;
	/** The Constant selectorPosX. */
	private static final int selectorPosX[] = SELECTOR_POS_X;
	/** The Constant selectorPosY. */
	private static final int selectorPosY[] = SELECTOR_POS_Y;
	/** The Constant selectorAnimFactor. */
	private static final int selectorAnimFactor[] = SELECTOR_ANIM_FACTOR;

	/**
	 * Third index of gameHome[player][slot][k] as the code uses it: 1 holds a standing pawn, 2 the
	 * pawn being animated into or along the home column.
	 */
	private static final int HOME_PAWN = 1;
	private static final int HOME_MOVE = 2;
	
	/**
	 * Top value of dicingOffsetCounter and the last index of boardOffsetYController and
	 * hudOffsetXController (11 entries each). At 10 the board is shifted up by the whole 768 px
	 * and hidden, and only the dice screen is drawn.
	 */
	private static final int BOARD_OFFSET_COUNTER_MAX = 10;
	
	/** Game states for main routine switch */
	private static final int GAME_NEXT_PLAYER = 1;
	/**
	 * A second set of state numbers. gameState and the saved data use the instance constants
	 * GAME_START..GAME_PAWN_FALL_ANIM declared near gameLogic, whose numbers differ (7 here is
	 * GAME_CHOOSE_PAWN, 7 there is GAME_PAWN_MOVE), so the two sets must not be compared with each
	 * other.
	 */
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
	/**
	 * setAIMoveDelay picks AI_SLOW_DELAY plus a random 0..2, so a slow AI waits 8 to 10 ticks per
	 * step; AI_SLOW_CHOOSING_DELAY gives the ticks between picking a pawn and moving it.
	 */
	private static final int AI_SLOW_DELAY = 8;
	private static final int AI_SLOW_DELAY_VARIATION = 3;
	private static final int AI_FAST_CHOOSING_DELAY = 0;
	private static final int AI_SLOW_CHOOSING_DELAY = 4;
	
	/** Points awarded to players */
	private static final int POINTS_FIRST = 1500;
	/**
	 * checkWinner pays 1500/650/350/150 by finishing place. Entering the home column pays 10, a
	 * kick pays the kicker 10 and takes 50 from the kicked pawn's owner (addPoints clamps at 0),
	 * and each six pays 10.
	 */
	private static final int POINTS_SECOND = 650;
	private static final int POINTS_THIRD = 350;
	private static final int POINTS_FOURTH = 150;
	private static final int POINTS_HOME = 10;
	private static final int POINTS_KICKING = 10;
	private static final int POINTS_OUT = -50;
	private static final int POINTS_SIX = 10;
	
	/**
	 * Half of the 92 px selector button; prepareSelectorList measures each pawn's distance to the
	 * selector corner this far out from the button centre.
	 */
	private static final int SELECTOR_DISTANCE_ABS_OFFSET = 46;
	private static final int SELECTOR_OFFSET_X = -46;
	private static final int SELECTOR_OFFSET_Y = -46;
	
	/******************************************************************************
	 * Graphics variables
	 ******************************************************************************/
	private static Paint gameBitmapPaint;
	//text management
	private static Paint gameTextPaint;
	/**
	 * Shared by every scaled or rotated drawBitmap call. Each call starts with setRotate, which
	 * replaces the whole matrix, so no earlier transform carries over.
	 */
	private static Matrix gameBitmapMatrix;
	
	/**
	 * Indices 0..3 are the board images for boardRotation 0..3; 4 and 5 are shown during
	 * GAME_CHANGE_PLAYER, picked as boardRotationCounter + 3 while the counter is 1 or 2.
	 */
	private Bitmap[] gameBackgroundBitmaps;

	/**
	 * Index 0 is the normal message bar, 1 the highlighted one. pointerBlinkMessage picks between
	 * them, and the fading burst always uses 1.
	 */
	private Bitmap[] gameMessageBitmaps;

	private Bitmap gameResultBarBitmap;
	private Bitmap gameRankingBarBitmap;
	private Bitmap gameRankingPhoneBitmap;
	
	// bitmap resources graphic / numeric
	private Bitmap[] gamePawnBitmaps;
	/**
	 * 32 fall frames indexed owner*8 + direction*2 + frame, with direction 0..3 from tableFall and
	 * frame 0 or 1. For example, owner 2, direction 3, second frame is 16 + 6 + 1 = 23.
	 */
	private Bitmap[] gamePawnFallBitmaps;
	/**
	 * Indices 0..3 are the HUD icons for seats of type 1 and 4..7 those for seats of type 2 (seat
	 * + 4).
	 */
	private Bitmap[] gamePawnHudBitmaps;
	private Bitmap gamePawnPenaltyBitmap;
	/**
	 * Indices 0..5 are the still faces for dice values 1..6 (value - 1); 6..26 are the rolling
	 * frames that gameLogic cycles through while the die moves fast.
	 */
	private Bitmap[] gameDiceBitmaps;
	/**
	 * Three indicator frames; drawRealPlayerDicing picks one from dicingShakeCounter.
	 */
	private Bitmap[] gameDiceIndicatorBitmaps;
	/**
	 * Index 0 is the normal selector button and 1 the touched one (selecorBlink picks between
	 * them); 2 is the dot used by drawSelectorPath.
	 */
	private Bitmap[] gameSelectorBitmaps;
	/**
	 * gamePawnSelectorBitmap is the HUD marker beside the current player; gamePawnSelectorBitmap2
	 * is the marker over each pawn that may move.
	 */
	private Bitmap gamePawnSelectorBitmap;
	private Bitmap gamePawnSelectorBitmap2;
	/**
	 * Index 0 is the idle menu button and 1 the pressed one, picked by pointerBlinkButton.
	 */
	private Bitmap[] gameMenuButtonBitmaps;
	private Bitmap gameDiceShadowBitmap;
	private Bitmap gameDicingBackgroundBitmap;
	
	/** The GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X. */
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
	// constants or preprocessed constants
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
	/** Used to create correction of position. */
	private int GFX_MAIN_OFFSET_CORRECTION_X;
	/**
	 * onSizeChanged sets these and folds them into boardPosCorrX and boardPosCorrY, which every
	 * board position adds.
	 */
	private int GFX_MAIN_OFFSET_CORRECTION_Y;
	
	/**
	 * Set by a tap on the dice screen. The next pre-roll tick replaces the tilt values with random
	 * ones, starts the roll and clears the flag.
	 */
	private boolean touchDicing = false;
	
	/** Number of players who reach the end of board */
	private int numOfFinishedPlayers;
	
	// Dice broken bitmap
	private Bitmap gameDiceBrokenBitmap;
	
	/** The flag if game screen is scaled - depend on view size. */
	// optional screen scaling values, used to fit the game to the device screen
	private boolean gameScreenScaled = false;
	/** The game screen width. */
	private int gameScreenWidth = 0;
	/** The game screen height. */
	private int gameScreenHeight = 0;
	
	/**
	 * The drawing and layout code below writes most of its positions as literal numbers rather
	 * than through these names.
	 */
	private static final int GFX_FONT_HEIGHT = 28;
	private static final int GFX_MAIN_OFFSETX = 352;
	private static final int GFX_MAIN_OFFSETY = 416;

	/**
	 * (640, 376) is the centre of the 1280x752 layout, where each physical throw starts.
	 */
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
	
	/**
	 * The fixed layout size. onSizeChanged compares the view with it, onDraw scales the canvas by
	 * view/layout, and every touch test maps points back with layout * point / view.
	 */
	private static final int SCREEN_WIDTH = 1280;
	private static final int SCREEN_HEIGHT = 752;
	/**
	 * A 960x564 box centred in the layout spans x 160..1120 and y 94..658, the bounds the
	 * results-screen taps are tested against.
	 */
	private static final int RESULT_WIDTH = 960;
	private static final int RESULT_HEIGHT = 564;
	private static final int GFX_RANKING_WIDTH = 110;
	private static final int GFX_RANKING_POSX1 = 7;
	private static final int GFX_RANKING_POSY = 35;
	private static final int GFX_RANKING_POSY1 = 52;
	private static final int GFX_RANKING_POSY2 = 68;
	private static final int GFX_RANKING_POSY3 = 84;
	private static final int GFX_RANKING_POSY4 = 100;
	
	private static final int DICE_ANIM_DELAY = 10;

	/**
	 * A high-pass tilt above 0.6 on either axis (|aX| or |aY|) starts the roll, as a tap does.
	 */
	private static final float DICING_START_SHAKE_FACTOR = 0.6f;
	private static final int DICE_SLIDE_FACTOR_X = 22;
	private static final int DICE_SLIDE_FACTOR_Y = 22;
	private static final int DICE_MAX_SPEED_X = 160;
	private static final int DICE_MAX_SPEED_Y = 240;
	private static final int DICE_ACCEL_SLOWDOWN_X = 3;
	private static final int DICE_ACCEL_SLOWDOWN_Y = 3;
	private static final int DICE_SPEED_FACTOR_X = 30;
	private static final int DICE_SPEED_FACTOR_Y = 60;
	private static final int DICE_START_SPEED_FACTOR_X = DICE_SPEED_FACTOR_X / 1;
	private static final int DICE_START_SPEED_FACTOR_Y = DICE_SPEED_FACTOR_Y / 1;
	/**
	 * Degrees per tick that the rolling die turns toward diceAnimTargetAngle.
	 */
	private static final int DICE_ANGLE_SPEED = 10;
	private static final int DICE_SPEED_VIBRATION_TRIGGER_X = 140;
	private static final int DICE_SPEED_VIBRATION_TRIGGER_Y = 200;
	private static final int DICE_ANIM_TRIGGER_SPEED = 16;
	private static final int DICE_ANGLE_RANDOM_CHANGE = 60;
	private static final int DICE_BOUNCE_OFFSET_X = 126;
	private static final int DICE_BOUNCE_OFFSET_Y = 126;
	
	/**
	 * Length of the broken-screen overlay in draws; drawDicingBrokenScreen counts it down once per
	 * onDraw, not per tick.
	 */
	private static final int DICING_BROKEN_TIME = 30;
	/**
	 * Once the summed shake in dicingBrokenAccelTrigger passes 80, the broken overlay starts and
	 * tilt no longer speeds the die up.
	 */
	private static final int DICING_BROKEN_ACCEL_TRIGGER = 80;

	/**
	 * Weight of the newest reading in the accelerometer low-pass. With 0.8, aX becomes 0.2 * (new
	 * reading - previous filtered value), so only quick changes give large aX/aY.
	 */
	private static final float kFilteringFactor = 0.8f;
	
	/**
	 * Centre point of the throw hint text on the dice screen.
	 */
	private static final int DICING_SHAKE_TXT_POS_CENTER_X = 680;
	private static final int DICING_SHAKE_TXT_POS_CENTER_Y = 401;
	
	/**
	 * Resting spot of the die beside the board after the throw; drawDiceInfo blends from the throw
	 * position to here as the dice screen slides away.
	 */
	private static final int DICE_INFO_POS_X = 55;
	private static final int DICE_INFO_POS_Y = 626;

	/**
	 * drawTextBar places the bar 18 px left of the text and 52 px above the baseline point, 80 px
	 * high.
	 */
	private static final int GFX_MESSAGE_BAR_OFFSET_X = 18;
	private static final int GFX_MESSAGE_BAR_OFFSET_Y = -52;
	
	private static final int GFX_MESSAGE_BAR_HEIGHT = 80;
	
	/**
	 * The message burst starts at 0 and grows by 4 per draw until it reaches 16, so it lasts four
	 * draws; a value of 16 means no burst.
	 */
	private static final int GFX_MESSAGE_ANIM_MAX = 16;
	private static final int GFX_MESSAGE_ANIM_SPEED = 4;
	
	/**
	 * Degrees per draw that drawDiceInfo turns the resting die back to upright.
	 */
	private static final int DICEINFO_ANGLE_SPEED = 30;
	
	/**
	 * Draws left of the broken-screen overlay; 0 means not shown.
	 */
	private int dicingBrokenCounter;
	
	/**
	 * 0 means the dice screen is hidden and 10 means it covers everything. It moves one step per
	 * tick toward 10 in GAME_THROW_DICE and toward 0 otherwise, indexes the board and HUD offset
	 * tables, and gates most touch tests.
	 */
	private int dicingOffsetCounter;
	
	/** the random values to do a dice throwing for human player */
	private int dicingDelayTimer;
	
	/** The main activity owner of the view. */
	private MainActivity mainActivity = null;

	/**
	 * Source for the first player, dice animation, AI choices and delays; throwDice also uses it
	 * to step through the random buffer.
	 */
	private Random gameViewRandom;
	
	/**
	 * Texts loaded in initGameView and cleared in releaseGameResources; drawing them in between
	 * assumes initGameView ran.
	 */
	private String TEXT_CONST_RTME;
	private String TEXT_CONST_GT3D;
	private String TEXT_CONST_GCDA;
	private String TEXT_CONST_RMVS;
	private String TEXT_CONST_GUTM;
	private String TEXT_CONST_RSIX;
	private String TEXT_CONST_GPNT;
	private String TEXT_CONST_GFNS;
	private String TEXT_CONST_RPLR;
	/******************************************************************************
	 * Game Constants
	 ******************************************************************************/
	private String TEXT_CONST_GTRN;
	private String TEXT_CONST_RPTS;
	private String TEXT_CONST_GRNK;
	private String TEXT_CONST_GDS;
	private String TEXT_CONST_GTDC;
	
	/** AI timing */
	private int AIChoosingDelay;
	/**
	 * Ticks left before an AI step; checkAIMoveDelay lowers it each tick and AI branches act once
	 * it reads 0.
	 */
	private int AIDelay;
	/** 1 if you want skip the rival moves*/
	private int AIFastMode;
	/**
	 * checkWinner sets it to 1 when no seat of type 1 is still playing, and nextPlayer then forces
	 * AIFastMode.
	 */
	private int automaticFastMode;
	/**
	 * nextPlayer clears it and leaves AIFastMode 0 in that case; saved and loaded like the other
	 * fields.
	 */
	private int temporaryFastMode;
	
	/** Accelerometer values */
	private float aX;
	/**
	 * High-pass part of the tilt from accelerometer, or a random ±5 after a tap; gameLogic turns
	 * it into dice speed.
	 */
	private float aY;
	
	/** the in-game current player number (0..3) */
	// GAME STATUS VARIABLES
	private int actualPlayer;
	/** the counter to print score of every player */
	private int actualScorePlayer;
	/**
	 * 1 when the current seat is handled by touch, 0 for a type-2 seat. Touch actions and
	 * human-only messages check it.
	 */
	private int humanPlayer;
	
	/** Board placement and rotation */
	private int boardOffsetX;
	/** the vertical offset of the board while dicing */
	private int boardOffsetY;
	/** extra size to zoom for selection phase**/
	private int boardPawnSelectExtraSizeCounter;
	/** Used to create correct position on board. */
	/** the corrector x parameter to move board to center of screen*/
	private int boardPosCorrX;
	/** the corrector y parameter to move board to center of screen*/
	private int boardPosCorrY;
	/** the rotation index of the board (0..3) */
	private int boardRotation;
	/** the counter to rotate board */
	private int boardRotationCounter;
	
	/** Dice state and animation */
	/** the dice value */
	private int dice;
	/**
	 * Low-pass tilt, or a random ±15 after a tap; before the roll starts it slides the die at 22
	 * px per unit per tick.
	 */
	private float diceAccelX;
	private float diceAccelY;
	/**
	 * Current drawn rotation of the die in degrees; during the roll it follows
	 * diceAnimTargetAngle, and afterwards drawDiceInfo turns it back to 0.
	 */
	private float diceAnimCurrentAngle;
	/** the additional value for render the dice throw */
	private int diceAnimIndex;
	/** the additional value for render the dice throw */
	private float diceAnimPosX;
	/** the additional value for render the dice throw */
	private float diceAnimPosY;
	/** the additional value for render the dice throw */
	private float diceAnimSpeedX;
	/** the additional value for render the dice throw */
	private float diceAnimSpeedY;
	/**
	 * Bounces off the dice-screen walls add or subtract a random 0..59 degrees here, depending on
	 * the direction of travel.
	 */
	private float diceAnimTargetAngle;
	/** 1 if now a dice throw has already been thrown for current player, 0 otherwise */
	private int diceThrowen;
	/**
	 * Summed shake during the roll; each tick adds the largest tenth (0.1 to 0.9) that either
	 * high-pass axis exceeds.
	 */
	private float dicingBrokenAccelTrigger;
	/**
	 * Counts 0..15 once per draw while the throw hint is shown and picks the indicator frame.
	 */
	private int dicingShakeCounter;
	/** the number of dice throws left for the current player */
	private int numberOfDices;
	/**
	 * False while the die only slides with tilt; true once a shake or tap has thrown it, which
	 * also pre-rolls dice.
	 */
	private boolean realDicingStarted;
	/**
	 * 30 on entering the dice screen; the first tilt lowers it to 29, after which it drops by one
	 * each tick. The hint text and indicators show while it is above 0.
	 */
	private int showDiceMessage;
	/** 1 if the player has got three throws, 0 otherwise */
	private int trippleThrow;
	
	/** 1 if a pawn has to be kicked back to its base */
	private int forcedKick;
	/** 1 if the player may throw again after a six */
	private int forcedMove;
	/** the number of the pawn collided */
	private int forcedPawn;
	
	/** Game board state */
	/******************************************************************************
	 * Game Settings Variables 
	 ******************************************************************************/
	/** the status of additional rules: 0 -> three throws, 2 -> forced kick, 4 -> stacked pawns */
	private boolean[] gameAdditionalRules;
	/** the players bases */
	private int[] gameBase;
	/******************************************************************************
	 * Game logic internal variables
	 ******************************************************************************/
	/** the game board */
	private int[][] gameBoard;
	/** the player's home positions */
	private int[][][] gameHome;
	/**
	 * Consecutive taps in the top-left dice panel area; a tap anywhere else resets it to 0.
	 */
	private int gameCheatCounter;
	/** cheat move obtained counter
	 * -1 = don't force dice 
	 * */
	private int gameCheatDiceCounter;
	/**
	 * When true, throwDice returns gameCheatDiceCounter + 1 for a type-1 player unless that
	 * counter is -1.
	 */
	private boolean gameCheatDiceOn;
	/**
	 * Names used in play, copied from settingsPlayerName by initGame.
	 */
	private String[] gamePlayerName;
	/** the player's in-game type */
	private int[] gamePlayerType;
	/** the in-game status */
	// ANIMATIONS VARIABLES
	private int gameState;
	
	/** the horizontal offset of the hud while dicing */
	private int hudOffsetX;
	private int hudOffsetY;
	/** 1 if the user requested an action, 0 otherwise */
	private int makeAction;
	
	/** Message bar animation */
	private int messageAnimCounter;
	/**
	 * messageAnimTempWidth holds the width of the last message bar drawn; prepareMessageAnimation
	 * copies it into messageAnimWidth so the burst matches that bar.
	 */
	private float messageAnimTempWidth;
	private float messageAnimWidth;
	/**
	 * Set to 10 by setMessageDelay and lowered each tick when optionsAutoMessages is on; at 0 the
	 * human message states advance without a tap.
	 */
	private int messageTime;
	
	/** the number of the pawn to be moved */
	private int movingPawn;
	/** the number of moves for the current user for the current throw */
	private int numberOfMoves;
	
	/** Pawn animation */
	/** the x step of the pawn animation */
	private int pawnAnimFactorX;
	/** the y step of the pawn animation */
	private int pawnAnimFactorY;
	/**
	 * Start offset of the home flight in the fall animation, taken from the fall direction so the
	 * flight starts where the pawn beside the field was drawn.
	 */
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	/** the current phase of the pawn animation */
	private int pawnAnimPhase;
	/**
	 * Owner of the pawn in the fall animation; its base count is raised when the animation ends.
	 */
	private int pawnAnimPlayer;
	/** the x position of the animated pawn */ 
	private int pawnAnimPosX;
	/** the y position of the animated pawn */ 
	private int pawnAnimPosY;
	/**
	 * Fall direction 0..3 of the current fall, read from tableFall at the field's screen index.
	 */
	private int pawnAnimType;
	/**
	 * Index into playerPawnsOnBoard of the default pick, or -1 while the list is being built.
	 */
	private int pawnIndex;
	
	/** Per-player statistics */
	private int[] playerPawnsOnBoard;
	/** the number of times the player has moved for statistics */
	private int[] playersMove;
	/**
	 * Points per seat. addPoints never lets them drop below 0, and checkScoreOrder sorts seats by
	 * them.
	 */
	private int[] playersPoints;
	/** the array of the order of of the players' score in the game */
	private int[] playersScoreOrder;
	/** the number of six done by players for statistics */
	private int[] playersSix;
	/** the status of the players: in the game or not */
	private int[] playersStillPlaying;
	/** the time the player has got the die for statistics */
	private int[] playersTime;
	
	/**
	 * 1 while the finger is over the menu button, the dice strip or the results box; the first two
	 * double as bitmap indices.
	 */
	private int pointerBlinkButton;
	private int pointerBlinkMessage;
	private int pointerBlinkResults;
	/** the state to return to after the falling animation */
	private int restorePawnState;
	
	/** Pawn selectors */
	private int[] selecorBlink;
	/** the selected value of the pawn for the proper of the array */ 
	private int selectedPawn; // selected pawn on board (to move with it)
	/**
	 * Pawn number given to each of the four on-screen selector buttons, or -1 when the button is
	 * unused; filled by prepareSelectorList.
	 */
	private int selectorActive[]; // whether slot is active or not
	/**
	 * Index 0..19 into selectorAnimFactor for each button: 0..5 is the pop-in, 6..19 a gentle
	 * pulse, and 13 is held while the button is touched.
	 */
	private int[] selectorButtonAnim;
	/**
	 * Phase 0..15 of the moving dots between a button and its pawn.
	 */
	private int[] selectorPathAnim;
	/**
	 * Squared distance from each listed pawn (first index) to each selector corner (second index).
	 */
	private int[][] selectorPawnList;
	
	/**
	 * showComercialCount is raised at each human GAME_TURN; when it reaches 4 and showComercial is
	 * true, paintGameStrings shows one commercial, sets the count to 0 and clears the flag, and
	 * GAME_NEXT sets the flag again. Starting at 3 makes the first human turn trigger it.
	 */
	public boolean showComercial = true;
	public int showComercialCount = 3;

	/**
	 * Game view constructor.
	 *
	 * @param context the context - should be main activity
	 * @see Context
	 */
	public GameViewHD(Context context) {
		super(context);

		// The cast needs the context to be a MainActivity, or a ClassCastException is thrown;
		// sound, vibration, commercials and screen switches all go through this reference.
		mainActivity = (MainActivity)context;

	}

	/**
	 * onSizeChanged - to compute x and y correction.
	 *
	 * @param w new width
	 * @param h new height
	 * @param oldw old width
	 * @param oldh old height
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Kept so the touch handlers can map view points back into the 1280x752 layout.
		gameScreenWidth = w;
		gameScreenHeight = h;
		
		// Only an exact 1280x752 view is drawn and touched unscaled; any other size turns on
		// canvas scaling in onDraw and point scaling in the touch tests.
		if(gameScreenWidth == SCREEN_WIDTH && gameScreenHeight == SCREEN_HEIGHT ){
			gameScreenScaled = false;		
		}else{
			gameScreenScaled = true;
		}

		/* correction of background */
		GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;
		GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;

		/* correction of background and the rest */
		GFX_MAIN_OFFSET_CORRECTION_X = -232;
		GFX_MAIN_OFFSET_CORRECTION_Y = -230;
		GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;

		// With the values above, boardPosCorrX = -232 + 464 + 0 = 232 and boardPosCorrY = -230 +
		// 168 + 0 = -62; these are added to every table position before drawing or hit testing.
		boardPosCorrX = GFX_MAIN_OFFSET_CORRECTION_X + 464
														+ GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
		
		boardPosCorrY = GFX_MAIN_OFFSET_CORRECTION_Y + 168
														+ GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;

	}

	/**
	 * Must run before initGame, loadData, saveData, gameLogic or any draw, since it allocates
	 * every array those write into or read from.
	 */
	@Override
	protected void initGameView() {
		
		TEXT_CONST_GTRN = getResources().getString(R.string.game_gtrn_text);
		TEXT_CONST_GTDC = getResources().getString(R.string.game_gtdc_text);
		TEXT_CONST_GT3D = getResources().getString(R.string.game_gt3d_text);
		TEXT_CONST_GCDA = getResources().getString(R.string.game_gcda_text);
		TEXT_CONST_GPNT = getResources().getString(R.string.game_gpnt_text);
		TEXT_CONST_GUTM = getResources().getString(R.string.game_gutm_text);
		TEXT_CONST_GFNS = getResources().getString(R.string.game_gfns_text);
		TEXT_CONST_GRNK = getResources().getString(R.string.game_grnk_text);
		TEXT_CONST_RPLR = getResources().getString(R.string.game_rplr_text);
		TEXT_CONST_RPTS = getResources().getString(R.string.game_rpts_text);
		TEXT_CONST_RTME = getResources().getString(R.string.game_rtme_text);
		TEXT_CONST_RMVS = getResources().getString(R.string.game_rmvs_text);
		TEXT_CONST_RSIX = getResources().getString(R.string.game_rsix_text);
		TEXT_CONST_GDS = getResources().getString(R.string.game_gds_text);
		
		// One generator for the whole view, used for dice, AI choices, delays and the first
		// player.
		gameViewRandom = new Random();

		/* bitmap paint */
		gameBitmapPaint = new Paint();
		
		/* bitmap transformations */
		gameBitmapMatrix = new Matrix();
		
		/* text paint */
		gameTextPaint = new Paint();
		
		gameHasStarted = false;
		
		/* load random buffer */
		random = getResources().getIntArray(R.array.random);
		randomIndex = new Random().nextInt(100);
		
		
		// Default table of ten names in descending point order; addScore relies on that order to
		// find where a new score goes.
		gameHigscoreNames = new String[10];
		gameHigscoreNames[0] = "Oskar";
		gameHigscoreNames[1] = "Bruno";
		gameHigscoreNames[2] = "Carl";
		gameHigscoreNames[3] = "Dora";
		gameHigscoreNames[4] = "Emil";
		gameHigscoreNames[5] = "Frida";
		gameHigscoreNames[6] = "Hugo";
		gameHigscoreNames[7] = "Ida";
		gameHigscoreNames[8] = "Jonas";
		gameHigscoreNames[9] = "Klara";
		
		gameHigscorePoints = new int[10];
		gameHigscorePoints[0] = 1500;
		gameHigscorePoints[1] = 1400;
		gameHigscorePoints[2] = 1300;
		gameHigscorePoints[3] = 1200;
		gameHigscorePoints[4] = 1100;
		gameHigscorePoints[5] = 1000;
		gameHigscorePoints[6] = 500;
		gameHigscorePoints[7] = 250;
		gameHigscorePoints[8] = 100;
		gameHigscorePoints[9] = 50;
		
		// Marks entries added by the most recent endGame; addScore moves the flag along with its
		// entry.
		gameHigscoreLast = new boolean[10];
		for(int i=0; i<10; i++)
			gameHigscoreLast[i] = false;
		
		
		//options defaults
		optionsVibration = true;
		optionsBoardRotation = true;
		optionsAutoDice = false;
		optionsAutoMessages = false;
		optionsSkipRivalMoves = true;
		
		// Rule switches as the code reads them: 0 gives three throws when no pawn can move, 1
		// stops home pawns from jumping over their own pawns, 2 punishes a missed kick, 3 starts
		// each seat with one pawn on its start field, 4 lets own pawns stack into a pair that
		// blocks every other pawn.
		optionsAdditionalRules = new boolean[5];
		optionsAdditionalRules[0] = true;
		optionsAdditionalRules[1] = false;
		optionsAdditionalRules[2] = true;
		optionsAdditionalRules[3] = false;
		optionsAdditionalRules[4] = false;
		
		// Seat types: 0 is an empty seat, 1 a touch-controlled seat (humanPlayer 1) and 2 a
		// computer seat (humanPlayer 0).
		settingsPlayerType = new int[4];
		settingsPlayerType[0] = 1;
		settingsPlayerType[1] = 2;
		settingsPlayerType[2] = 0;
		settingsPlayerType[3] = 0;

		settingsPlayerName = new String[4];
		settingsPlayerName[0] = "Klara";
		settingsPlayerName[1] = "Carl";
		settingsPlayerName[2] = "Hugo";
		settingsPlayerName[3] = "Frida";
		
		/* Player parameter filled before game start */
		gameAdditionalRules = new boolean[5];
		// Copies used during play; initGame overwrites them from the options and settings so
		// changes in the menu apply only to a new match.
		gameAdditionalRules[0] = true;
		gameAdditionalRules[1] = false;
		gameAdditionalRules[2] = true;
		gameAdditionalRules[3] = false;
		gameAdditionalRules[4] = false;
		
		gamePlayerType = new int[4];
		gamePlayerType[0] = 1;
		gamePlayerType[1] = 2;
		gamePlayerType[2] = 0;
		gamePlayerType[3] = 0;
		
		gamePlayerName = new String[4];
		gamePlayerName[0] = "Klara";
		gamePlayerName[1] = "Carl";
		gamePlayerName[2] = "Hugo";
		gamePlayerName[3] = "Frida";
				
		
		/* Game logic variables */
		gameState = GAME_START;
		// gameCheatDiceCounter is reset here; -1 would mean no forced value.
		gameCheatCounter = 0;
		gameCheatDiceOn = false;
		gameCheatDiceCounter = 0;
		boardRotation = 0;
		boardRotationCounter = 0;
		// 1 for a seat still racing; checkWinner sets 0 when a seat finishes and nextPlayer skips
		// such seats.
		playersStillPlaying = new int[4];
		for(int i=0; i<4; i++)
			playersStillPlaying[i] = 0;
		numOfFinishedPlayers = 0;
		actualPlayer = 0;
		forcedMove = 0;
		forcedKick = 0;
		forcedPawn = 0;
		humanPlayer = 0;
		makeAction = MAKE_NO_ACTION;
		actualScorePlayer = 0;
		
		/* gameBoard */
		gameBoard = new int[20*2][6];
		// Filled with 0 here; initGame refills board and home with -1, the empty marker, before a
		// match.
		for(int i=0; i<40; i++)
			for(int j=0; j<6; j++)
				gameBoard[i][j] = 0;
		gameBase = new int[4];
		for(int i=0; i<4; i++)
			gameBase[i] = 0;
		// Four players, four home slots, three states per slot (see HOME_PAWN and HOME_MOVE).
		gameHome = new int[4][4][3];
		for(int i=0; i<4; i++)
			for(int j=0; j<4; j++)
				for(int k=0; k<3; k++)
					gameHome[i][j][k] = 0;
		
		/* board coordiantes */
		boardOffsetX = 0;
		boardOffsetY = 0;
		boardPosCorrX = 0;
		boardPosCorrY = 0;
		dicingOffsetCounter = 0;
		restorePawnState = 0;
		selectedPawn = 0;
		// Up to four pawn numbers that may move with the current dice, or -1; filled by
		// preparePawnsList.
		playerPawnsOnBoard = new int[4];
		for(int i=0; i<4; i++)
			playerPawnsOnBoard[i] = 0;
		pawnIndex = 0;
		movingPawn = 0;
		numberOfMoves = 0;
		pawnAnimPhase = 0;
		pawnAnimPosX = 0;
		pawnAnimPosY = 0;
		pawnAnimFactorX = 0;
		pawnAnimFactorY = 0;
		pawnAnimOffsetX = 0;
		pawnAnimOffsetY = 0;
		pawnAnimPlayer = 0;
		pawnAnimType = 0;
		
		boardPawnSelectExtraSizeCounter = 0;
		
		/* pawn selector */
		selectorActive = new int[4];
		selecorBlink = new int[4];
		for(int i=0; i<4; i++){
			// -1 marks a selector button with no pawn assigned.
			selectorActive[i] = -1;
			selecorBlink[i] = 0;
		}
		selectorPawnList = new int[4][4];
		for(int i=0; i<4; i++)
			for(int j=0; j<4; j++)
				selectorPawnList[i][j] = -1;
		selectorPathAnim = new int[4];
		selectorButtonAnim = new int[4];
		for(int i=0; i<4; i++)
			selectorPathAnim[i] = 0;
		for(int i=0; i<4; i++)
			selectorButtonAnim[i] = 0;
		
		/* dicing variables */
		numberOfDices = 0;
		trippleThrow = 0;
		dice = 0;
		diceThrowen = 0;
		realDicingStarted = false;
		showDiceMessage = 0;
		dicingDelayTimer = 0;
		diceAnimIndex = 0;
		diceAnimTargetAngle = 0.0f;
		diceAnimCurrentAngle = 0.0f;
		diceAnimPosX = 0.0f;
		diceAnimPosY = 0.0f;
		diceAnimSpeedX = 0.0f;
		diceAnimSpeedY = 0.0f;
		dicingBrokenAccelTrigger = 0.0f;
		dicingBrokenCounter = 0;
		dicingShakeCounter = 0;
		diceAccelX = 0.0f;
		diceAccelY = 0.0f;
		aX = 0.0f;
		aY = 0.0f;
			
		/* players variables */
		playersScoreOrder = new int[4];
		playersPoints = new int[4];
		playersTime = new int[4];
		playersMove = new int[4];
		playersSix = new int[4];
		
		for(int i=0; i<4; i++){
			playersScoreOrder[i] = 0;
			playersPoints[i] = 0;
			playersTime[i] = 0;
			playersMove[i] = 0;
			playersSix[i] = 0;
		}
		
		/* message window timer */
		messageTime = 0;
		// Starting at the maximum means no message burst is drawn until prepareMessageAnimation
		// sets it to 0.
		messageAnimCounter = GFX_MESSAGE_ANIM_MAX;
		messageAnimTempWidth = 0.0f;
		messageAnimWidth = 0.0f;
		
		/* hud buttons position */
		hudOffsetX = 0;
		hudOffsetY = 0;
		
		/* AI variables */
		AIDelay = 0;
		AIFastMode = 0;
		temporaryFastMode = 0;
		automaticFastMode = 0;
		AIChoosingDelay = 0;
		
		/* menu blinking pointers */
		pointerBlinkMessage = 0;
		pointerBlinkButton = 0;
		pointerBlinkResults = 0;
	
		
	}


	@Override
	protected void initGameGraphics0() {
		//initializing game bitmaps
		gameBackgroundBitmaps = new Bitmap[6];
		// Board images for the four rotations and the two rotation frames, picked by
		// paintGameBackground.
		gameBackgroundBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk0);
		gameBackgroundBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk1);
		gameBackgroundBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk2);
		gameBackgroundBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk3);
		gameBackgroundBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk4);
		gameBackgroundBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk5);
		
				// Decoded at its own size; paintGameDicingBackground scales it to the full layout
				// before drawing.
				gameDicingBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gdbk);

		
		gamePawnBitmaps = new Bitmap[4];
		gamePawnBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw0);
		gamePawnBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw1);
		gamePawnBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw2);
		gamePawnBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw3);
		
		gamePawnHudBitmaps = new Bitmap[8];
		gamePawnHudBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh00);
		gamePawnHudBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh01);
		gamePawnHudBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh02);
		gamePawnHudBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh03);
		gamePawnHudBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh04);
		gamePawnHudBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh05);
		gamePawnHudBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh06);
		gamePawnHudBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh07);
		
		// Four owners times four directions times two frames, indexed as described at the field.
		gamePawnFallBitmaps = new Bitmap[32];
		gamePawnFallBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gf00);
		gamePawnFallBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gf01);
		gamePawnFallBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gf02);
		gamePawnFallBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gf03);
		gamePawnFallBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gf04);
		gamePawnFallBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gf05);
		gamePawnFallBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.gf06);
		gamePawnFallBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.gf07);
		
		gamePawnFallBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.gf08);
		gamePawnFallBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.gf09);
		gamePawnFallBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.drawable.gf10);
		gamePawnFallBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.drawable.gf11);
		gamePawnFallBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.drawable.gf12);
		gamePawnFallBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.drawable.gf13);
		gamePawnFallBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.gf14);
		gamePawnFallBitmaps[15] = BitmapFactory.decodeResource(getResources(), R.drawable.gf15);
		
		gamePawnFallBitmaps[16] = BitmapFactory.decodeResource(getResources(), R.drawable.gf16);
		gamePawnFallBitmaps[17] = BitmapFactory.decodeResource(getResources(), R.drawable.gf17);
		gamePawnFallBitmaps[18] = BitmapFactory.decodeResource(getResources(), R.drawable.gf18);
		gamePawnFallBitmaps[19] = BitmapFactory.decodeResource(getResources(), R.drawable.gf19);
		gamePawnFallBitmaps[20] = BitmapFactory.decodeResource(getResources(), R.drawable.gf20);
		gamePawnFallBitmaps[21] = BitmapFactory.decodeResource(getResources(), R.drawable.gf21);
		gamePawnFallBitmaps[22] = BitmapFactory.decodeResource(getResources(), R.drawable.gf22);
		gamePawnFallBitmaps[23] = BitmapFactory.decodeResource(getResources(), R.drawable.gf23);
		
		gamePawnFallBitmaps[24] = BitmapFactory.decodeResource(getResources(), R.drawable.gf24);
		gamePawnFallBitmaps[25] = BitmapFactory.decodeResource(getResources(), R.drawable.gf25);
		gamePawnFallBitmaps[26] = BitmapFactory.decodeResource(getResources(), R.drawable.gf26);
		gamePawnFallBitmaps[27] = BitmapFactory.decodeResource(getResources(), R.drawable.gf27);
		gamePawnFallBitmaps[28] = BitmapFactory.decodeResource(getResources(), R.drawable.gf28);
		gamePawnFallBitmaps[29] = BitmapFactory.decodeResource(getResources(), R.drawable.gf29);
		gamePawnFallBitmaps[30] = BitmapFactory.decodeResource(getResources(), R.drawable.gf30);
		gamePawnFallBitmaps[31] = BitmapFactory.decodeResource(getResources(), R.drawable.gf31);
		
		// Marker drawn over the pawn that must go back to its base after a missed kick.
		gamePawnPenaltyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.e1);
		gamePawnSelectorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gpse);
		gamePawnSelectorBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.e0);
		
		gameSelectorBitmaps = new Bitmap[3];
		// Button images 0 and 1 and the path dot 2 for the touch selectors.
		gameSelectorBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gse0);
		gameSelectorBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gse1);
		gameSelectorBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gse2);
		
	}

	// -----------------------------------------------------------------------------

	protected void initGameGraphics1() {
		// Faces 0..5 and rolling frames 6..26; diceAnimIndex and dice-1 index into this array.
		gameDiceBitmaps = new Bitmap[27];
		gameDiceBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gd00);
		gameDiceBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gd01);
		gameDiceBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gd02);
		gameDiceBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gd03);
		gameDiceBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gd04);
		gameDiceBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gd05);
		gameDiceBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.gd06);
		gameDiceBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.gd07);
		gameDiceBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.gd08);
		gameDiceBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.gd09);
		gameDiceBitmaps[10] = BitmapFactory.decodeResource(getResources(), R.drawable.gd10);
		gameDiceBitmaps[11] = BitmapFactory.decodeResource(getResources(), R.drawable.gd11);
		gameDiceBitmaps[12] = BitmapFactory.decodeResource(getResources(), R.drawable.gd12);
		gameDiceBitmaps[13] = BitmapFactory.decodeResource(getResources(), R.drawable.gd13);
		gameDiceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.gd14);
		gameDiceBitmaps[15] = BitmapFactory.decodeResource(getResources(), R.drawable.gd15);
		gameDiceBitmaps[16] = BitmapFactory.decodeResource(getResources(), R.drawable.gd16);
		gameDiceBitmaps[17] = BitmapFactory.decodeResource(getResources(), R.drawable.gd17);
		gameDiceBitmaps[18] = BitmapFactory.decodeResource(getResources(), R.drawable.gd18);
		gameDiceBitmaps[19] = BitmapFactory.decodeResource(getResources(), R.drawable.gd19);
		gameDiceBitmaps[20] = BitmapFactory.decodeResource(getResources(), R.drawable.gd20);
		gameDiceBitmaps[21] = BitmapFactory.decodeResource(getResources(), R.drawable.gd21);
		gameDiceBitmaps[22] = BitmapFactory.decodeResource(getResources(), R.drawable.gd22);
		gameDiceBitmaps[23] = BitmapFactory.decodeResource(getResources(), R.drawable.gd23);
		gameDiceBitmaps[24] = BitmapFactory.decodeResource(getResources(), R.drawable.gd24);
		gameDiceBitmaps[25] = BitmapFactory.decodeResource(getResources(), R.drawable.gd25);
		gameDiceBitmaps[26] = BitmapFactory.decodeResource(getResources(), R.drawable.gd26);
		gameDiceShadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gdsh);

		gameDiceIndicatorBitmaps = new Bitmap[3];
		gameDiceIndicatorBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gdi0);
		gameDiceIndicatorBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gdi1);
		gameDiceIndicatorBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gdi2);

		gameDiceBrokenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gdbr);

		//----------------------------

		gameRankingBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grba);
		gameRankingPhoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.grph);
		gameResultBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.greb);

		//----------------------------

		gameMessageBitmaps = new Bitmap[2];
		gameMessageBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gms0);
		gameMessageBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gms1);

		//----------------------------

		gameMenuButtonBitmaps = new Bitmap[2];
		gameMenuButtonBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.mbg0);
		gameMenuButtonBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.mbg1);
	}

	/**
	 * Recycles the loaded bitmaps and clears the fields, so initGameGraphics0 and
	 * initGameGraphics1 must run again before the next draw.
	 */
	protected void releaseGameGraphics() {
		if(gameBackgroundBitmaps!=null) {
			for(int idx=0; idx<6; idx++) {
				// recycle frees the pixel memory at once instead of waiting for the collector; the
				// null afterwards drops the reference.
				if(gameBackgroundBitmaps[idx]!=null) gameBackgroundBitmaps[idx].recycle();
				gameBackgroundBitmaps[idx] = null;
			}
		}
		gameBackgroundBitmaps = null;

		if(gameDicingBackgroundBitmap!=null) gameDicingBackgroundBitmap.recycle();
		gameDicingBackgroundBitmap = null;

		if(gamePawnBitmaps!=null) {
			for(int idx=0; idx<4; idx++) {
				if(gamePawnBitmaps[idx]!=null) gamePawnBitmaps[idx].recycle();
				gamePawnBitmaps[idx] = null;
			}
		}
		gamePawnBitmaps = null;

		if(gamePawnHudBitmaps!=null) {
			for(int idx=0; idx<4; idx++) {
				if(gamePawnHudBitmaps[idx]!=null) gamePawnHudBitmaps[idx].recycle();
				gamePawnHudBitmaps[idx] = null;
			}
		}
		gamePawnHudBitmaps = null;

		if(gamePawnFallBitmaps!=null) {
			for(int idx=0; idx<32; idx++) {
				if(gamePawnFallBitmaps[idx]!=null) gamePawnFallBitmaps[idx].recycle();
				gamePawnFallBitmaps[idx] = null;
			}
		}
		gamePawnFallBitmaps = null;

		if(gamePawnPenaltyBitmap!=null) gamePawnPenaltyBitmap.recycle();
		gamePawnPenaltyBitmap = null;

		if(gamePawnSelectorBitmap!=null) gamePawnSelectorBitmap.recycle();
		gamePawnSelectorBitmap = null;

		if(gamePawnSelectorBitmap2!=null) gamePawnSelectorBitmap2.recycle();
		gamePawnSelectorBitmap2 = null;

		if(gameSelectorBitmaps!=null) {
			for(int idx=0; idx<3; idx++) {
				if(gameSelectorBitmaps[idx]!=null) gameSelectorBitmaps[idx].recycle();
				gameSelectorBitmaps[idx] = null;
			}
		}
		gameSelectorBitmaps = null;

		if(gameDiceBitmaps!=null) {
			for(int idx=0; idx<27; idx++) {
				if(gameDiceBitmaps[idx]!=null) gameDiceBitmaps[idx].recycle();
				gameDiceBitmaps[idx] = null;
			}
		}
		gameDiceBitmaps = null;

		if(gameDiceShadowBitmap!=null) gameDiceShadowBitmap.recycle();
		gameDiceShadowBitmap = null;

		if(gameDiceIndicatorBitmaps!=null) {
			for(int idx=0; idx<3; idx++) {
				if(gameDiceIndicatorBitmaps[idx]!=null) gameDiceIndicatorBitmaps[idx].recycle();
				gameDiceIndicatorBitmaps[idx] = null;
			}
		}
		gameDiceIndicatorBitmaps = null;

		if(gameDiceBrokenBitmap!=null) gameDiceBrokenBitmap.recycle();
		gameDiceBrokenBitmap = null;

		if(gameRankingBarBitmap!=null) gameRankingBarBitmap.recycle();
		gameRankingBarBitmap = null;

		if(gameRankingPhoneBitmap!=null) gameRankingPhoneBitmap.recycle();
		gameRankingPhoneBitmap = null;

		if(gameResultBarBitmap!=null) gameResultBarBitmap.recycle();
		gameResultBarBitmap = null;

		if(gameMessageBitmaps!=null) {
			for(int idx=0; idx<2; idx++) {
				if(gameMessageBitmaps[idx]!=null) gameMessageBitmaps[idx].recycle();
				gameMessageBitmaps[idx] = null;
			}
		}
		gameMessageBitmaps = null;

		if(gameMenuButtonBitmaps!=null) {
			for(int idx=0; idx<2; idx++) {
				if(gameMenuButtonBitmaps[idx]!=null) gameMenuButtonBitmaps[idx].recycle();
				gameMenuButtonBitmaps[idx] = null;
			}
		}
		gameMenuButtonBitmaps = null;

		// Asks for a collection right after the bitmaps were dropped.
		doGC();
	}

	/**
	 * After this every array and paint is null, so initGameView must run again before any tick,
	 * draw, loadData or saveData.
	 */
	protected void releaseGameResources() {
		TEXT_CONST_GTRN = null;
		TEXT_CONST_GTDC = null;
		TEXT_CONST_GT3D = null;
		TEXT_CONST_GCDA = null;
		TEXT_CONST_GPNT = null;
		TEXT_CONST_GUTM = null;
		TEXT_CONST_GFNS = null;
		TEXT_CONST_GRNK = null;
		TEXT_CONST_RPLR = null;	
		TEXT_CONST_RPTS = null;
		TEXT_CONST_RTME = null;
		TEXT_CONST_RMVS = null;
		TEXT_CONST_RSIX = null;
		TEXT_CONST_GDS = null;
		gameViewRandom = null;

		if(gameHigscoreNames!=null) {
			for(int idx=0; idx<4; idx++) {
				// Clears name references before the array itself is dropped.
				if(gameHigscoreNames[idx]!=null) gameHigscoreNames[idx] = null;
			}
		}
		gameHigscoreNames = null;
		gameHigscorePoints = null;
		gameHigscoreLast = null;
		optionsAdditionalRules = null;
		settingsPlayerType = null;

		if(settingsPlayerName!=null) {
			for(int idx=0; idx<4; idx++) {
				if(settingsPlayerName[idx]!=null) settingsPlayerName[idx] = null;
			}
		}
		settingsPlayerName = null;

		gameAdditionalRules = null;
		gamePlayerType = null;

		if(gamePlayerName!=null) {
			for(int idx=0; idx<4; idx++) {
				if(gamePlayerName[idx]!=null) gamePlayerName[idx] = null;
			}
		}
		gamePlayerName = null;

		playersStillPlaying = null;
		gameBoard = null;
		gameBase = null;
		gameHome = null;
		playerPawnsOnBoard = null;
		selectorActive = null;
		selecorBlink = null;
		selectorPawnList = null;
		selectorPathAnim = null;
		selectorButtonAnim = null;
		playersScoreOrder = null;
		playersPoints = null;
		playersTime = null;
		playersMove = null;
		playersSix = null;

		gameTextPaint = null;
		gameBitmapPaint = null;
		gameBitmapMatrix = null;

		doGC();
	}

	// -----------------------------------------------------------------------------

	protected void initGame() {
		// A match uses copies of the options and seat settings, so later menu changes do not
		// affect a running match.
		for(int i=0; i<5; i++) gameAdditionalRules[i] = optionsAdditionalRules[i];
		for(int i=0; i<4; i++) {
			gamePlayerType[i] = settingsPlayerType[i];
			gamePlayerName[i] = settingsPlayerName[i];
		}
		// Marks a match as running; endGame clears it and saveData stores it.
		super.gameHasStarted = true;
		// Resetting the state to GAME_START and actualPlayer to -1 before the loops means a previous
		// game leaves nothing behind in these fields.
		gameState = GAME_START;
		boardRotation = 0;
		gameCheatCounter = 0;
		gameCheatDiceOn = false;
		gameCheatDiceCounter = 0;
		actualPlayer = -1;
		numberOfDices = 0;
		trippleThrow = 0;
		dice = -1;
		diceThrowen = 0;
		selectedPawn = -1;
		pawnIndex = 0;
		forcedMove = 0;
		forcedKick = 0;
		forcedPawn = -1;
		humanPlayer = 1;
		hudOffsetX = 0;
		hudOffsetY = 0;
		AIDelay = 0;
		automaticFastMode = 0;
		AIFastMode = 0;
		AIChoosingDelay = 0;
		numOfFinishedPlayers = 0;
		dicingOffsetCounter = 0;
		dicingBrokenAccelTrigger=0.0f;
		dicingBrokenCounter=0;
		boardOffsetX = 0;
		boardOffsetY = 0;
		messageAnimCounter = GFX_MESSAGE_ANIM_MAX;

		// Bases start empty and are filled by the rule-3 loop below.
		for(int i=0; i<4; i++) gameBase[i] = 0;
		// -1 everywhere means no pawn on any field or home slot.
		for(int i=0; i<40; i++) for(int j=0; j<6; j++) gameBoard[i][j] = -1;
		for(int i=0; i<4; i++) for(int j=0; j<4; j++) for(int k=0; k<3; k++) gameHome[i][j][k] = -1;

		// With rule 3 each active seat starts with one pawn on its start field (seat * 10: 0, 10,
		// 20 or 30) and three in the base; otherwise all four start in the base.
		for(int i=0; i<4; i++) {
			if(gamePlayerType[i]!=0) {
				if(gameAdditionalRules[3]) {
					gameBase[i] = 3;
					gameBoard[i*10][1] = i;
				} else gameBase[i] = 4;
			}
		}

		// Provisional current player; GAME_START in gameLogic picks the real first player at
		// random.
		for(int i=0; i<4; i++) {
			if(gamePlayerType[i]!=0) {
				actualPlayer = i;
				break;
			}
		}

		for(int i=0; i<4; i++) playersStillPlaying[i] = (gamePlayerType[i]!=0) ? 1 : 0;
		for(int i=0; i<4; i++) {
			// Empty seats get a value far below any real score; checkScoreOrder ranks them with -1
			// anyway.
			if(gamePlayerType[i]==0) playersPoints[i] = Integer.MIN_VALUE+1;
			else playersPoints[i] = 0;
			playersTime[i] = 0;
			playersSix[i] = 0;
			playersMove[i] = 0;
			// Identity order until checkScoreOrder sorts it.
			playersScoreOrder[i] = i;
		}
		for(int i=0; i<4; i++) {
			selectorActive[i] = -1;
			selecorBlink[i] = 0;
			for(int j=0; j<4; j++) selectorPawnList[i][j] = -1;
		}

		// Sorts once so the results and ranking have a valid order before any points are scored.
		checkScoreOrder();
	}

	/**
	 * Offers each type-1 seat's points to the high score table in seat order and returns to the
	 * menu, or to the high score screen when at least one score got in. With equal points a later
	 * seat lands above an earlier one, because addScore inserts at the first entry it equals or
	 * beats.
	 */
	private void endGame() {
		boolean gotScore = false;
	    
		for(int i=0; i<4; i++) {
			if(gamePlayerType[i]==1) {
				if(addScore(gamePlayerName[i],playersPoints[i],true)==true) gotScore = true;
			}
		}
		// Cleared before the switch so the saved data no longer marks a running match.
		super.gameHasStarted=false;

		if(gotScore) switchToHighscoreView(true);
		else switchToMenuView();
	}

	/**
	 * Starts the menu music, then asks the activity to switch to screen state 4.
	 */
	protected void switchToMenuView() {
		mainActivity.startMenuMusic();
		mainActivity.setState(4);
	}

	/**
	 * The flag passed as highscoresIsNextButton tells the activity that this screen was reached
	 * from a finished match.
	 */
	private void switchToHighscoreView(boolean t) {
		mainActivity.startHighscoreMusic();
		mainActivity.highscoresIsNextButton = t;
		mainActivity.setState(7);
	}

	/**
	 * Requests a collection and sleeps 10 ms; an interruption ends the sleep early and is ignored.
	 */
	private void doGC() {
		System.gc();
		try { Thread.sleep(10); }
		catch(InterruptedException e) {}
	}

	/**
	 * Returning true for every event keeps the view receiving the MOVE and UP events of a gesture;
	 * actions other than DOWN, MOVE and UP are ignored.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
	    
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				gamePointerPressed(x, y);
			break;
			case MotionEvent.ACTION_MOVE:
				gamePointerMoved(x, y);
			break;
			case MotionEvent.ACTION_UP:
				gamePointerReleased(x, y);
			break;
		}
		return true;
	}

	/**
	 * Press only sets highlight flags; the action itself happens on release in
	 * gamePointerReleased.
	 */
	private void gamePointerPressed(float x, float y) {
		// Both tests map the point into the 1280x752 layout themselves.
		int ret = pointerCheckRegion(x, y);
		int pawn = pointerCheckSelectedPawn(x, y);

		// All highlights are cleared first, so only the element under the finger stays lit.
		pointerBlinkButton = 0;
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
	  
		// Region 0 is the menu button and 1 the dice strip; other results light nothing.
		if(ret==0) pointerBlinkButton = 1;
		else if(ret==1) pointerBlinkMessage = 1;
		// A pawn is highlighted only in GAME_PAWN_MOVE and only while humanPlayer is 1. The pawn index
		// must be 0..3 because it indexes the four-entry selecorBlink.
		if((pawn!=-1)&&(gameState==GAME_PAWN_MOVE)&&(humanPlayer==1)) selecorBlink[pawn] = 1;

		// The results box is tested on a scaled copy of the point, in layout coordinates.
		if(gameState==GAME_SHOW_WINNER) {
			if(gameScreenScaled) {
				x = SCREEN_WIDTH * x / gameScreenWidth;
				y = SCREEN_HEIGHT * y / gameScreenHeight;
			}
			if((x>=160.0f)&&(x<=1120.0f)&&(y>=94.0f)&&(y<=658.0f)) pointerBlinkResults = 1;
		}
	}

	/**
	 * Repeats the press checks on every move so the highlight follows the finger.
	 */
	private void gamePointerMoved(float x, float y) {
		int ret = pointerCheckRegion(x, y);
		int pawn = pointerCheckSelectedPawn(x, y);

		pointerBlinkButton = 0;
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
	  
		if(ret==0) pointerBlinkButton = 1;
		else if(ret==1) pointerBlinkMessage = 1;
		if((pawn!=-1)&&(gameState==GAME_PAWN_MOVE)&&(humanPlayer==1)) selecorBlink[pawn] = 1;

		if(gameState==GAME_SHOW_WINNER) {
			if(gameScreenScaled) {
				x = SCREEN_WIDTH * x / gameScreenWidth;
				y = SCREEN_HEIGHT * y / gameScreenHeight;
			}
			if((x>=160.0f)&&(x<=1120.0f)&&(y>=94.0f)&&(y<=658.0f)) pointerBlinkResults = 1;
		}
	}

	/**
	 * All touch actions fire here, in order: menu button, dice strip, dice screen tap, pawn
	 * selection, the two quick-cheat areas and the results box. A single tap can trigger several
	 * of them, except in GAME_WINNER_TURN, which returns after the dice-strip check.
	 */
	private void gamePointerReleased(float x, float y) {
		// button selection
		final int selectedButton = pointerCheckRegion(x, y);
		// pawn selection
		final int selectedSlot = pointerCheckSelectedPawnOnBoard(x, y);
		// clean blinking counters
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
		
		// The menu button is handled first; it switches to the menu but the checks below still run
		// for the same tap.
		if (selectedButton == 0) {
			pointerBlinkButton = 0;
			mainActivity.startClickSound();
			switchToMenuView();
		} else if (selectedButton == 1) {
			
			// A dice-strip tap gives makeAction to the waiting and animation states listed. The
			// animation states read it at their phase checks and jump straight to their end, so a
			// tap skips the animation.
			if (humanPlayer == 1 && (gameState == GAME_TURN || gameState == GAME_THROWING || gameState == GAME_PAWN_INSERT_ANIM || gameState == GAME_PAWN_MOVE_ANIM ||
										gameState == GAME_NEXT || gameState == GAME_KICK_ANIM || gameState == GAME_KICK_RENDER_DOWN ||
										gameState == GAME_NO_POSSIBLE_MOVES || gameState == GAME_PAWN_FALL_ANIM)) {
				makeAction = MAKE_ACTION;
				mainActivity.startClickSound();
			}
			// In GAME_WINNER_TURN a dice-strip tap only confirms. Returning here skips the pawn, panel and
			// central-area checks for this touch.
			if (gameState == GAME_WINNER_TURN) {
				makeAction = MAKE_ACTION;
				mainActivity.startClickSound();
				return;
			}
		}
		
		// On the dice screen any tap except the menu button throws the die, but only once the
		// screen is fully in and before the roll has started.
		if (gameState == GAME_THROW_DICE) {
			if (selectedButton != 0 && dicingOffsetCounter == BOARD_OFFSET_COUNTER_MAX && !realDicingStarted) {
				touchDicing = true;
				makeAction = MAKE_ACTION;
				
				// Random signs give the throw a random direction: ±15 for the low-pass values and
				// ±5 for the high-pass values that set the starting speed.
				diceAccelX = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 15.0f : -15.0f;
				diceAccelY = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 15.0f : -15.0f;
				
				aX = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 5.0f : -5.0f;
				aY = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 5.0f : -5.0f;
			}
		}
		
		// pawn selection
		if (selectedSlot != -1 && gameState == GAME_PAWN_MOVE && humanPlayer == 1) {
			// The pawn to move comes from the selector-to-pawn map built by prepareSelectorList,
			// not from the tapped slot number.
			this.selectedPawn = selectorActive[selectedSlot];
			preparePawnMove(this.selectedPawn);
			// Going straight to GAME_PAWN_MOVE_ANIM skips the AI choosing branch in gameLogic.
			gameState = GAME_PAWN_MOVE_ANIM;
			mainActivity.startClickSound();
		}

		// quick-cheat - dice panel x = [0..100] y = [30..110]
		if (x <= 100 && y >= 30 && y <= 110) {
			// The quick-cheat area is compared with the raw event coordinates. gameCheatCounter
			// counts earlier taps in a row, so this branch fires on the tenth tap.
			if (gameState == GAME_THROWING && humanPlayer == 1) {
				if (gameCheatCounter >= 9) {
					mainActivity.vibrate();
					gameCheatDiceOn = true;
					// -1 keeps throwDice on its normal path until the second area below sets a
					// value.
					gameCheatDiceCounter = -1;
					gameCheatCounter = 0;
				} else {
					gameCheatCounter++;
				}
			} else if (gameState == GAME_TURN && humanPlayer == 1) {
				if (gameCheatCounter >= 9) {
					mainActivity.vibrate();
					// clean board
					for (int i = 0; i < 40; i++) {
						// Clears every field slot, including the stacked and falling slots.
						for (int j = 0; j < 6; j++) {
							gameBoard[i][j] = -1;
						}
					}
					// clean homes
					for (int i = 0; i < 4; i++) {
						for (int j = 0; j < 4; j++) {
							for (int k = 0; k < 3; k++) {
								gameHome[i][j][k] = -1;
							}
						}
					}
					// clean bases
					for (int i = 0; i < 4; i++) {
						gameBase[i] = 0;
					}
					// leave only 1 pawn for player
					for (int i = 0; i < 4; i++) {
						// Each active seat gets three pawns in home slots 1..3 and one on the
						// track.
						if (gamePlayerType[i] != 0) {
							for (int j = 1; j < 4; j++) {
								gameHome[i][j][1] = i;
							}
							// (34 + seat*10) % 40 is six fields before each seat's home entry:
							// seat 0 gets field 34 and seat 1 field 4.
							gameBoard[(34 + i * 10) % 40][1] = i;
						}
					}
					// No penalty, no triple throws and one throw left, so the rearranged board
					// starts cleanly within the current turn.
					forcedPawn = 0;
					forcedKick = 0;
					trippleThrow = 0;
					numberOfDices = 1;
					selectedPawn = -1;
					gameCheatCounter = 0;
					mainActivity.startClickSound();
				} else {
					gameCheatCounter++;
				}
			}
		} else {
			// Any tap outside the area breaks the streak.
			gameCheatCounter = 0;
		}
		// quick-cheat - cycle the cheat dice value, dice panel x = [0..100] y = [220+]
		if (x <= 100 && y >= 220) {
			// Values can be picked only after the ten-tap unlock and only while the touch player
			// is about to throw.
			if (gameCheatDiceOn) {
				if (gameState == GAME_THROWING && humanPlayer == 1) {
					mainActivity.vibrate();
					// Cycles the forced value: -1 becomes 0 (dice 1), and 5 (dice 6) wraps back to
					// 0 (dice 1).
					gameCheatDiceCounter = (gameCheatDiceCounter + 1) % 6;
				}
			}
		}
		
		// click inside the central area
		if (gameState == GAME_SHOW_WINNER) {
			// The local point is scaled into layout coordinates before the inclusive results-box
			// test.
			if (gameScreenScaled) {
				x = SCREEN_WIDTH * x / gameScreenWidth;
				y = SCREEN_HEIGHT * y / gameScreenHeight;
			}
			
			// Inclusive bounds, checked in the 1280x752 layout. Only GAME_SHOW_WINNER reacts to this area.
			if (x >= 160 && x <= 1120 && y >= 94 && y <= 658) {
				makeAction = MAKE_ACTION;
				mainActivity.startClickSound();
			}
		}
		
	}
	
	/**
	 * Returns 0 for the menu button, 1 for the dice strip and -1 otherwise, testing the menu first
	 * where the two overlap.
	 */
	private int pointerCheckRegion(float x, float y) {

		// Example: on a 1920x1128 view a touch at (960, 564) maps to (640, 376).
		if (gameScreenScaled) {
			x = SCREEN_WIDTH * x / gameScreenWidth;
			y = SCREEN_HEIGHT * y / gameScreenHeight;
		}

		// conver x,y coordinates to menu positions
		final int area[] = { 20, 315, 115, 135 };

		// Exclusive bounds, so x must be in 21..134 and y in 316..449 for integer points; the
		// button itself is drawn at (20, 318).
		if (x > area[0] && x < (area[0] + area[2]) && y > area[1] && y < (area[1] + area[3])) {
			return 0;
		}
		
		// pointer pressed on dices area
		if (dicingOffsetCounter == 0 && y > 326 && y < 426 && gameState != GAME_PAWN_MOVE && dicingOffsetCounter == 0) {
			// Any point with y strictly between 326 and 426 counts as the dice strip while the
			// dice screen is hidden, except while a pawn is being chosen.
			return 1;
		}
		
		return -1;
	}

	/**
	 * Hit-tests the pawns behind active selector buttons on the board and returns the selector
	 * slot, or -1.
	 */
	private int pointerCheckSelectedPawnOnBoard(float x, float y) {

		if (gameScreenScaled) {
			x = SCREEN_WIDTH * x / gameScreenWidth;
			y = SCREEN_HEIGHT * y / gameScreenHeight;
		}

		// Pawns can be hit only while the dice screen is fully hidden.
		if (dicingOffsetCounter == 0) {
			for (int i = 0; i < 4; i++) {
				if (selectorActive[i] == -1) {
					continue;
				}
				// convert x,y coordinates to board
				int fieldIndex = (selectorActive[i] + 40 - 10 * boardRotation) % 40;
				
				// Home pawns are numbered 40 and up; the modulo drops that, so 40 is added back to
				// reach the home part of the table.
				if (selectorActive[i] > 39) {
					fieldIndex += 40;
				}
				
				// Converts the table point into the same coordinates as the scaled touch by adding
				// boardPosCorr.
				int posX = tablePosX[fieldIndex] + boardPosCorrX;
				int posY = tablePosY[fieldIndex] + boardPosCorrY;
				
				// A 92x92 box starting 17 px left and 10 px above the field point. For example,
				// screen field 0 sits at (609, 641), so the box covers x 592..684 and y 631..723.
				if (x >= ((posX) - 17) && x <= ((posX) - 17 + 92) && y >= ((posY) - 10) && y <= ((posY) - 10 + 92)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Same test as pointerCheckSelectedPawnOnBoard, but it uses the fixed selector positions and a
	 * 92x92 box centred on each one.
	 */
	private int pointerCheckSelectedPawn(float x, float y) {

		// Used only by press and move for highlighting; a release selects through
		// pointerCheckSelectedPawnOnBoard instead.
		if (gameScreenScaled) {
			x = SCREEN_WIDTH * x / gameScreenWidth;
			y = SCREEN_HEIGHT * y / gameScreenHeight;
		}

		if (dicingOffsetCounter == 0) {
			for (int i = 0; i < 4; i++) {
				if (selectorActive[i] == -1) {
					continue;
				}

				int posX = selectorPosX[i] + boardPosCorrX;
				int posY = selectorPosY[i] + boardPosCorrY;
				
				if (x >= (posX - 46) && x <= (posX - 46 + 92) && y >= (posY - 46) && y <= (posY - 46 + 92)) {
					return i;
				}

			}
		}
		return -1;
	}

	/**
	 * Runs only while the dice screen is active, so tilt at other times leaves the dice values
	 * untouched.
	 */
	@Override
	protected void accelerometer(float x, float y, float z) {
		// calculate accelerometer changes
		if (gameState == GAME_THROW_DICE) {
			// Low-pass of the negated axes. Example: previous value 0 and x = -1 give dAX = 0.8 *
			// 1 + 0.2 * 0 = 0.8.
			final float dAX = kFilteringFactor * (-x) + (1.0f - kFilteringFactor) * diceAccelX;
			final float dAY = kFilteringFactor * (-y) + (1.0f - kFilteringFactor) * diceAccelY;
			// The remainder after the low-pass is the quick change; in the example aX = 1 - 0.8 =
			// 0.2.
			aX = -x - dAX;
			aY = -y - dAY;
			diceAccelX = dAX;
			diceAccelY = dAY;
		}
	}

	/**
	 * Reads the fields in exactly the order saveData writes them. Any field added to one method
	 * must be added at the same point in the other, or every later value is read from the wrong
	 * bytes; the arrays must already be allocated by initGameView.
	 */
	@Override
	protected void loadData(DataInputStream dis) throws Throwable {
		gameHasStarted = dis.readBoolean();

		// Ten high score entries, matching the fixed table size.
		for (int i = 0; i < 10; i++) {
			gameHigscoreNames[i] = dis.readUTF();
			gameHigscorePoints[i] = dis.readInt();
			gameHigscoreLast[i] = dis.readBoolean();
		}

		optionsVibration = dis.readBoolean();
		optionsBoardRotation = dis.readBoolean();
		optionsAutoDice = dis.readBoolean();
		optionsAutoMessages = dis.readBoolean();
		optionsSkipRivalMoves = dis.readBoolean();
		for (int i = 0; i < 5; i++) {
			optionsAdditionalRules[i] = dis.readBoolean();
		}
		for (int i = 0; i < 4; i++) {
			settingsPlayerType[i] = dis.readInt();
			settingsPlayerName[i] = dis.readUTF();
		}
		for (int i = 0; i < 5; i++) {
			gameAdditionalRules[i] = dis.readBoolean();
		}
		for (int i = 0; i < 4; i++) {
			gamePlayerType[i] = dis.readInt();
			gamePlayerName[i] = dis.readUTF();
		}
		// The state comes back as a raw int, so it must match the instance GAME_* numbering.
		gameState = dis.readInt();
		gameCheatCounter = dis.readInt();
		gameCheatDiceOn = dis.readBoolean();
		gameCheatDiceCounter = dis.readInt();
		boardRotation = dis.readInt();
		boardRotationCounter = dis.readInt();

		for (int i = 0; i < 4; i++) {
			playersStillPlaying[i] = dis.readInt();
		}
		numOfFinishedPlayers = dis.readInt();
		actualPlayer = dis.readInt();
		forcedMove = dis.readInt();
		forcedKick = dis.readInt();
		forcedPawn = dis.readInt();
		humanPlayer = dis.readInt();
		makeAction = dis.readInt();
		actualScorePlayer = dis.readInt();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 6; j++) {
				gameBoard[i][j] = dis.readInt();
			}
		}
		for (int i = 0; i < 4; i++) {
			gameBase[i] = dis.readInt();
		}
		for (int i = 0; i < 4; i++) {
			// players
			for (int j = 0; j < 4; j++) {
				// pawns
				for (int k = 0; k < 3; k++) {
					gameHome[i][j][k] = dis.readInt();
				}
			}
		}

		boardOffsetX = dis.readInt();
		boardOffsetY = dis.readInt();

		// The saved values replace those from onSizeChanged; both equal the same constants here.
		boardPosCorrX = dis.readInt();
		boardPosCorrY = dis.readInt();

		dicingOffsetCounter = dis.readInt();

		restorePawnState = dis.readInt();
		selectedPawn = dis.readInt();
		for (int i = 0; i < 4; i++) {
			playerPawnsOnBoard[i] = dis.readInt();
		}
		pawnIndex = dis.readInt();
		movingPawn = dis.readInt();
		numberOfMoves = dis.readInt();
		pawnAnimPhase = dis.readInt();
		pawnAnimPosX = dis.readInt();
		pawnAnimPosY = dis.readInt();
		pawnAnimFactorX = dis.readInt();
		pawnAnimFactorY = dis.readInt();
		pawnAnimOffsetX = dis.readInt();
		pawnAnimOffsetY = dis.readInt();
		pawnAnimPlayer = dis.readInt();
		pawnAnimType = dis.readInt();
		boardPawnSelectExtraSizeCounter = dis.readInt();
		for (int i = 0; i < 4; i++) {
			selectorActive[i] = dis.readInt();
			selecorBlink[i] = dis.readInt();
		}
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 4; k++) {
				selectorPawnList[i][k] = dis.readInt();
			}
		}
		for (int i = 0; i < 4; i++) {
			selectorPathAnim[i] = dis.readInt();
			selectorButtonAnim[i] = dis.readInt();
		}

		numberOfDices = dis.readInt();
		trippleThrow = dis.readInt();
		dice = dis.readInt();
		diceThrowen = dis.readInt();
		realDicingStarted = dis.readBoolean();
		showDiceMessage = dis.readInt();
		dicingDelayTimer = dis.readInt();
		diceAnimIndex = dis.readInt();
		diceAnimTargetAngle = dis.readFloat();
		diceAnimCurrentAngle = dis.readFloat();
		diceAnimPosX = dis.readFloat();
		diceAnimPosY = dis.readFloat();
		diceAnimSpeedX = dis.readFloat();
		diceAnimSpeedY = dis.readFloat();
		dicingBrokenAccelTrigger = dis.readFloat();
		dicingBrokenCounter = dis.readInt();
		dicingShakeCounter = dis.readInt();
		diceAccelX = dis.readFloat();
		diceAccelY = dis.readFloat();
		aX = dis.readFloat();
		aY = dis.readFloat();

		for (int i = 0; i < 4; i++) {
			playersScoreOrder[i] = dis.readInt();
			playersPoints[i] = dis.readInt();
			playersTime[i] = dis.readInt();
			playersMove[i] = dis.readInt();
			playersSix[i] = dis.readInt();
		}

		messageTime = dis.readInt();
		messageAnimCounter = dis.readInt();
		messageAnimTempWidth = dis.readFloat();
		messageAnimWidth = dis.readFloat();

		hudOffsetX = dis.readInt();
		hudOffsetY = dis.readInt();

		AIDelay = dis.readInt();
		AIFastMode = dis.readInt();
		temporaryFastMode = dis.readInt();
		automaticFastMode = dis.readInt();
		AIChoosingDelay = dis.readInt();

		pointerBlinkMessage = dis.readInt();
		pointerBlinkButton = dis.readInt();
		pointerBlinkResults = dis.readInt();

		
	}

	/**
	 * Writes the full match and settings state. The field order is the file format that loadData
	 * reads back, so both methods must change together.
	 */
	@Override
	protected void saveData(DataOutputStream dos) throws Throwable {
		dos.writeBoolean(gameHasStarted);

		for (int i = 0; i < 10; i++) {
			// writeUTF is called for each name, so every name entry must be non-null when saving.
			dos.writeUTF(gameHigscoreNames[i]);
			dos.writeInt(gameHigscorePoints[i]);
			dos.writeBoolean(gameHigscoreLast[i]);
		}

		dos.writeBoolean(optionsVibration);
		dos.writeBoolean(optionsBoardRotation);
		dos.writeBoolean(optionsAutoDice);
		dos.writeBoolean(optionsAutoMessages);
		dos.writeBoolean(optionsSkipRivalMoves);
		for (int i = 0; i < 5; i++) {
			dos.writeBoolean(optionsAdditionalRules[i]);
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(settingsPlayerType[i]);
			dos.writeUTF(settingsPlayerName[i]);
		}
		for (int i = 0; i < 5; i++) {
			dos.writeBoolean(gameAdditionalRules[i]);
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(gamePlayerType[i]);
			dos.writeUTF(gamePlayerName[i]);
		}
		dos.writeInt(gameState);
		dos.writeInt(gameCheatCounter);
		dos.writeBoolean(gameCheatDiceOn);
		dos.writeInt(gameCheatDiceCounter);
		dos.writeInt(boardRotation);
		dos.writeInt(boardRotationCounter);

		for (int i = 0; i < 4; i++) {
			dos.writeInt(playersStillPlaying[i]);
		}
		dos.writeInt(numOfFinishedPlayers);
		dos.writeInt(actualPlayer);
		dos.writeInt(forcedMove);
		dos.writeInt(forcedKick);
		dos.writeInt(forcedPawn);
		dos.writeInt(humanPlayer);
		dos.writeInt(makeAction);
		dos.writeInt(actualScorePlayer);
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 6; j++) {
				dos.writeInt(gameBoard[i][j]);
			}
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(gameBase[i]);
		}
		for (int i = 0; i < 4; i++) {
			// players
			for (int j = 0; j < 4; j++) {
				// pawns
				for (int k = 0; k < 3; k++) {
					dos.writeInt(gameHome[i][j][k]);
				}
			}
		}

		dos.writeInt(boardOffsetX);
		dos.writeInt(boardOffsetY);

		dos.writeInt(boardPosCorrX);
		dos.writeInt(boardPosCorrY);

		dos.writeInt(dicingOffsetCounter);

		dos.writeInt(restorePawnState);
		dos.writeInt(selectedPawn);
		for (int i = 0; i < 4; i++) {
			dos.writeInt(playerPawnsOnBoard[i]);
		}
		dos.writeInt(pawnIndex);
		dos.writeInt(movingPawn);
		dos.writeInt(numberOfMoves);
		dos.writeInt(pawnAnimPhase);
		dos.writeInt(pawnAnimPosX);
		dos.writeInt(pawnAnimPosY);
		dos.writeInt(pawnAnimFactorX);
		dos.writeInt(pawnAnimFactorY);
		dos.writeInt(pawnAnimOffsetX);
		dos.writeInt(pawnAnimOffsetY);
		dos.writeInt(pawnAnimPlayer);
		dos.writeInt(pawnAnimType);
		dos.writeInt(boardPawnSelectExtraSizeCounter);
		for (int i = 0; i < 4; i++) {
			dos.writeInt(selectorActive[i]);
			dos.writeInt(selecorBlink[i]);
		}
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 4; k++) {
				dos.writeInt(selectorPawnList[i][k]);
			}
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(selectorPathAnim[i]);
			dos.writeInt(selectorButtonAnim[i]);
		}

		dos.writeInt(numberOfDices);
		dos.writeInt(trippleThrow);
		dos.writeInt(dice);
		dos.writeInt(diceThrowen);
		dos.writeBoolean(realDicingStarted);
		dos.writeInt(showDiceMessage);
		dos.writeInt(dicingDelayTimer);
		dos.writeInt(diceAnimIndex);
		dos.writeFloat(diceAnimTargetAngle);
		dos.writeFloat(diceAnimCurrentAngle);
		dos.writeFloat(diceAnimPosX);
		dos.writeFloat(diceAnimPosY);
		dos.writeFloat(diceAnimSpeedX);
		dos.writeFloat(diceAnimSpeedY);
		dos.writeFloat(dicingBrokenAccelTrigger);
		dos.writeInt(dicingBrokenCounter);
		dos.writeInt(dicingShakeCounter);
		dos.writeFloat(diceAccelX);
		dos.writeFloat(diceAccelY);
		dos.writeFloat(aX);
		dos.writeFloat(aY);

		for (int i = 0; i < 4; i++) {
			dos.writeInt(playersScoreOrder[i]);
			dos.writeInt(playersPoints[i]);
			dos.writeInt(playersTime[i]);
			dos.writeInt(playersMove[i]);
			dos.writeInt(playersSix[i]);
		}

		dos.writeInt(messageTime);
		dos.writeInt(messageAnimCounter);
		dos.writeFloat(messageAnimTempWidth);
		dos.writeFloat(messageAnimWidth);

		dos.writeInt(hudOffsetX);
		dos.writeInt(hudOffsetY);

		dos.writeInt(AIDelay);
		dos.writeInt(AIFastMode);
		dos.writeInt(temporaryFastMode);
		dos.writeInt(automaticFastMode);
		dos.writeInt(AIChoosingDelay);

		dos.writeInt(pointerBlinkMessage);
		dos.writeInt(pointerBlinkButton);
		dos.writeInt(pointerBlinkResults);

	}

	/** the possible actions on the game */
	private final int MAKE_NO_ACTION = 0;
	/**
	 * makeAction is a one-shot flag: touch sets MAKE_ACTION and gameLogic sets it back to
	 * MAKE_NO_ACTION once a state has used it.
	 */
	private final int MAKE_ACTION = 1;
	
	/** the in-game status */
	private final int GAME_START = 0;
	/**
	 * gameState values. They are saved as raw ints, so renumbering breaks saved games; 11..13 are
	 * declared out of numeric order.
	 */
	private final int GAME_TURN = 1;
	private final int GAME_THROWING = 2;
	private final int GAME_THROW_DICE = 3;
	private final int GAME_PAWN_INSERT = 4;
	private final int GAME_PAWN_INSERT_ANIM = 5;
	private final int GAME_PAWN_INSERT_RENDER_DOWN = 6;
	private final int GAME_PAWN_MOVE = 7;
	private final int GAME_PAWN_MOVE_ANIM = 8;
	private final int GAME_PAWN_MOVE_RENDER_DOWN = 9;
	private final int GAME_NEXT = 10;
	private final int GAME_NO_POSSIBLE_MOVES = 13;
	private final int GAME_KICK_ANIM = 11;
	private final int GAME_KICK_RENDER_DOWN = 12;
	private final int GAME_WINNER_TURN = 14;
	private final int GAME_SHOW_WINNER = 15;
	private final int GAME_CHANGE_PLAYER = 16;
	private final int GAME_PAWN_FALL_ANIM = 17;

	/**
	 * One tick. Exactly one state branch runs, then the shared updates at the end advance the AI
	 * delay, the dice screen slide, the message timer, the pulse counter and the play time.
	 */
	@Override
	protected void gameLogic() {
		
		/** if first turn*/
		if (gameState == GAME_START) {
			/** do nothing */
			makeAction = MAKE_NO_ACTION;
			
			/** computing first player */
			int i;
			// playerFirst is 3..6, and the loop keeps the last active seat among i % 4 for i <
			// playerFirst. With seats 0 and 1 active, 3 gives seat 1 (i = 0, 1, 2) and 5 gives
			// seat 0 (i = 0..4).
			int playerFirst = Math.abs(gameViewRandom.nextInt()) % 4 + 3;
			for (i=0;i<playerFirst;i++) {
				if (gamePlayerType[i%4] != 0)
					actualPlayer = i%4;
			}
			
			// A computer seat starts in fast mode when rival moves are skipped.
			if (gamePlayerType[actualPlayer] == 1) {
				humanPlayer = 1;
			} else {
				humanPlayer = 0;
				if (optionsSkipRivalMoves)
					AIFastMode = 1;
			}
			
			
			/** start with the first player, otherwise rotate the board to the chosen one */
			if (actualPlayer == 0) {
				// Seat 0 needs no turn of the board, since boardRotation is already 0.
				gameState = GAME_TURN;
			}
			else {
				// rotateBoard sets the next state: GAME_CHANGE_PLAYER when the board turns,
				// otherwise GAME_TURN.
				rotateBoard();
			}
			/** set delay message*/
			setAIMoveDelay();
			setMessageDelay();
		}
		else
			
			/** show player, till user presses Dice button or random die throw */
			if (gameState == GAME_TURN) {
				/** if human throw dice, or previous state is computer state, go to next state */
				if ( (makeAction == MAKE_ACTION) || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0) )
				{
					/* count the turns for showing commercials */
					if (humanPlayer == 1)
						showComercialCount++;
					
					// Starts the fading burst over the message bar that was just shown.
					prepareMessageAnimation();
					
					/** fill number of dices, according to game type */
					if (gameAdditionalRules[0]) {
						// With rule 0 the player gets three throws when every pawn outside the
						// base is packed at the far end of the home column. For example, two pawns
						// in the base and home slots 3 and 2 filled give three throws, while base
						// 0 always gives one.
						if ( (gameBase[actualPlayer] != 4) && 
								( (gameBase[actualPlayer] != 3) || (gameHome[actualPlayer][3][1] == -1) ) && 
								( (gameBase[actualPlayer] != 2) || (gameHome[actualPlayer][3][1] == -1) || (gameHome[actualPlayer][2][1] == -1) ) && 
								( (gameBase[actualPlayer] != 1) || (gameHome[actualPlayer][3][1] == -1) || (gameHome[actualPlayer][2][1] == -1) || (gameHome[actualPlayer][1][1] == -1) ) ) {
							numberOfDices = 1;
							trippleThrow = 0;
						}
						else {
							numberOfDices = 3;
							trippleThrow = 1;
						}
					}
					else {
						numberOfDices = 1;
					}
					
					// numberOfDices counts the throws left in this turn; GAME_NO_POSSIBLE_MOVES
					// reads it to decide between another throw and the next player.
					gameState = GAME_THROWING;
					makeAction = MAKE_NO_ACTION;
					
					/** set delay */
					setAIMoveDelay();
					// Refreshes the timers so the next state waits its own full delay.
					setMessageDelay();
					
					/** count one move for statistics */
					playersMove[actualPlayer]++;
				}
			}
			else
				/** manage the dice throw */
				if (gameState == GAME_THROWING) {
					/** human made an action or the AI delay is over */
					if (  ( (humanPlayer == 1 && (makeAction == MAKE_ACTION || 
							diceThrowen == 1 || (trippleThrow == 0 && diceThrowen == 1) ) ) ) || 
							(humanPlayer == 0 && AIDelay == 0) ) {
						
						// The first pass starts a throw; the second pass, once dice holds a value
						// and diceThrowen is 1, decides what that value allows.
						if (diceThrowen == 0) {
							if (humanPlayer == 1) {
								prepareMessageAnimation();
							}
							
							// forcedMove is set again only by a six, so each throw starts without
							// a bonus throw.
							forcedMove = 0;
							diceThrowen = 1;
							numberOfDices--;
							
							
							// A touch player without auto dice throws physically on the dice
							// screen; everyone else gets a value at once.
							if (humanPlayer == 1 && !optionsAutoDice) {
								gameState = GAME_THROW_DICE;
								realDicingStarted = false;
								showDiceMessage = 30;
								dicingDelayTimer = 0;
								// Random starting face 0..5; the real value is set when the die
								// settles.
								diceAnimIndex = Math.abs(gameViewRandom.nextInt()) % 6;
								diceAnimTargetAngle = 0;
								diceAnimCurrentAngle = 0;
								// The die starts at the centre of the layout.
								diceAnimPosX = GFX_DICE_POS_START_X;
								diceAnimPosY = GFX_DICE_POS_START_Y;
								dicingBrokenAccelTrigger = 0;
								dicingBrokenCounter = 0;
								dicingShakeCounter = 0;
								diceAccelX = 0; diceAccelY = 0;
								aX = 0; aY = 0;
							}
							else {
								diceAnimTargetAngle = 0;
								diceAnimCurrentAngle = 0;
								// Instant value, used by computer seats and by auto dice.
								dice = throwDice();
							}
						}
						else {
							// The forced value lasts one throw; it must be picked again for the
							// next one.
							gameCheatDiceCounter = -1;

							if (dice == 6) {
								// A six scores and grants another throw through forcedMove.
								addPoints(actualPlayer, POINTS_SIX);
								
								forcedMove = 1;
								/** check if player is finished, if not input a pawn if possible, otherwise move pawn */
								if ( ((gameBase[actualPlayer] != 0) && (checkInsertPawn(actualPlayer) == 1)) ) {
									// A six with pawns in the base and a start field not blocked
									// by an own pawn must insert a pawn.
									gameState = GAME_PAWN_INSERT;
									/** clean the trippleThrow if the player get a six to input the pawn */
									trippleThrow = 0;
								}
								else /** if player can move a pawn go to pawn_move, shows the list of pawns, otherwise show no possible moves */
									if (preparePawnsList() == 1) {
										// Touch players get selector buttons assigned, with their
										// pop-in restarted from 0.
										if (humanPlayer == 1) {
											prepareSelectorList();
											/* Очищаем список анимированных кнопок выбора */
											for (int i=0;i<4;i++)
												selectorButtonAnim[i] = 0;
										}
										gameState = GAME_PAWN_MOVE;
										// Sets how long a computer seat waits before picking a
										// pawn.
										setAIChoosingDelay();
									}
									else {
										// No movable pawn; preparePawnsList has already cleared
										// forcedMove, so a six without moves grants no bonus
										// throw.
										gameState = GAME_NO_POSSIBLE_MOVES;
									}
								// Counted for every six, whatever it led to.
								playersSix[actualPlayer]++;
							}
							else /** if all pawns are in the base there is no possible move */
								if (gameBase[actualPlayer] == 4) {
									// Without a six a full base cannot move anything.
									gameState = GAME_NO_POSSIBLE_MOVES;
									setAIMoveDelay();
								}
								else /** if player can move a pawn go to pawn_move, shows the list of pawns, otherwise show no possible moves */
									if (preparePawnsList() == 1) {
										if (humanPlayer == 1) {
											prepareSelectorList();
											/* Очищаем список анимированных кнопок выбора */
											for (int i=0;i<4;i++)
												selectorButtonAnim[i] = 0;
										}
										gameState = GAME_PAWN_MOVE;
										setAIChoosingDelay();
									}
									else {
										gameState = GAME_NO_POSSIBLE_MOVES;
									}
							
							// Back to 0 so the next visit to GAME_THROWING starts a new throw.
							diceThrowen = 0;
						}

						// Consumes the tap that triggered this pass.
						makeAction = MAKE_NO_ACTION;
						
						/** set delay */
						setAIMoveDelay();
						setMessageDelay();
					}
				}
				else
					if (gameState == GAME_THROW_DICE) {
						
						// Physics runs only once the dice screen is fully in; before that the die
						// stays where it is.
						if (dicingOffsetCounter == BOARD_OFFSET_COUNTER_MAX) {
							
							// Get absolute values of the axis and the dice acceleration values
							float daxisAbsX = 0;
							// Absolute values of the high-pass and low-pass readings, used by the
							// thresholds below.
							if (aX > 0)
								daxisAbsX = aX;
							else
								daxisAbsX = -aX;
							
							float daxisAbsY = 0;
							if (aY > 0)
								daxisAbsY = aY;
							else
								daxisAbsY = -aY;
							
							float diceAccelAbsX = 0;
							if (diceAccelX > 0)
								diceAccelAbsX = diceAccelX;
							else
								diceAccelAbsX = -diceAccelX;
							
							float diceAccelAbsY = 0;
							if (diceAccelY > 0)
								diceAccelAbsY = diceAccelY;
							else
								diceAccelAbsY = -diceAccelY;
							
							
							if (realDicingStarted) {
								// When the die has stopped, dicingDelayTimer counts; after 11
								// stopped ticks the state returns to GAME_THROWING, where
								// diceThrowen is 1 and the value is applied.
								if (diceAnimSpeedX == 0 && diceAnimSpeedY == 0) {
									if (dicingDelayTimer > 10)
										gameState = GAME_THROWING;
									dicingDelayTimer++;
								}
								// Shaking keeps pushing the die while the broken limit is not
								// reached and the die has not yet stopped.
								if (dicingBrokenAccelTrigger < DICING_BROKEN_ACCEL_TRIGGER && dicingDelayTimer == 0) {
									// The dominant axis pushes at full strength and the other at
									// half. Below 0.3 an axis pushes by its signed value; above
									// it, it adds its size in the current direction of travel,
									// which always speeds the die up.
									if (daxisAbsY > daxisAbsX) {
										if (daxisAbsY < 0.3) {
											diceAnimSpeedX -= aY * 30;
										}
										else
											if (diceAnimSpeedX > 0)
												diceAnimSpeedX += 30 * daxisAbsY;
											else
												diceAnimSpeedX -= 30 * daxisAbsY;
										
										if (daxisAbsX < 0.3) {
											diceAnimSpeedY -= aX * 60 / 2;
										}
										else
											if (diceAnimSpeedY > 0)
												diceAnimSpeedY += 60 * daxisAbsX / 2;
											else
												diceAnimSpeedY -= 60 * daxisAbsX / 2;
									}
									else {
										if (daxisAbsY < 0.3) {
											diceAnimSpeedX -= aY * 30 / 2;
										}
										else
											if (diceAnimSpeedX > 0)
												diceAnimSpeedX += 30 * daxisAbsY / 2;
											else
												diceAnimSpeedX -= 30 * daxisAbsY / 2;
										
										if (daxisAbsX < 0.3) {
											diceAnimSpeedY -= aX * 60;
										}
										else
											if (diceAnimSpeedY > 0)
												diceAnimSpeedY += 60 * daxisAbsX;
											else
												diceAnimSpeedY -= 60 * daxisAbsX;
									}
									
									// Turns the die toward the target angle by at most 10 degrees
									// per tick without overshooting.
									if (diceAnimCurrentAngle < diceAnimTargetAngle) {
										diceAnimCurrentAngle += DICE_ANGLE_SPEED;
										if (diceAnimCurrentAngle > diceAnimTargetAngle)
											diceAnimCurrentAngle = diceAnimTargetAngle;
									}
									else
										if (diceAnimCurrentAngle > diceAnimTargetAngle) {
											diceAnimCurrentAngle -= DICE_ANGLE_SPEED;
											if (diceAnimCurrentAngle < diceAnimTargetAngle)
												diceAnimCurrentAngle = diceAnimTargetAngle;
										}
								}
								
								// Above 16 px per tick on either axis the rolling frames run,
								// forward or backward by the sign of the y speed.
								if (diceAnimSpeedX > 16 || 
										diceAnimSpeedX < -16 ||  
										diceAnimSpeedY > 16 ||
										diceAnimSpeedY < -16) {
									// animate the rolling sequence
									if (diceAnimSpeedY > 0)
										diceAnimIndex++;
									else
										diceAnimIndex--;
									
									// Keeps the index in the rolling range 6..26, wrapping at both
									// ends.
									if (diceAnimIndex > 26)
										diceAnimIndex = 6;
									else
										if (diceAnimIndex < 6)
											diceAnimIndex = 26;
								}
								else {
									// show the final face of the dice
									if (diceAnimIndex > 5) {
										// The die slowed below 16 while showing a rolling frame:
										// the final value is drawn now and the still face dice-1
										// is shown. This happens once, since the face index stays
										// below 6.
										dice = throwDice();
										diceAnimIndex = dice - 1;
									}
								}
								
								// Adds the largest tenth that either axis exceeds. Example: |aX| =
								// 0.55 adds 0.5; readings of 0.1 or less add nothing.
								for (int i=9;i>0;i--) {
									if (daxisAbsX > 0.1 * i || daxisAbsY > 0.1 * i) {
										dicingBrokenAccelTrigger += 0.1 * i;
										break;
									}
								}
								
								// Starts the broken overlay once, when the summed shake first
								// passes the limit while the die is still moving.
								if (dicingBrokenCounter == 0 && dicingBrokenAccelTrigger > DICING_BROKEN_ACCEL_TRIGGER && dicingDelayTimer == 0) {
									mainActivity.startBrokenSound();
									dicingBrokenCounter = DICING_BROKEN_TIME;
								}
							}
							else {
								// A strong enough shake or a tap throws the die.
								if (daxisAbsX > DICING_START_SHAKE_FACTOR || daxisAbsY > DICING_START_SHAKE_FACTOR || makeAction == MAKE_ACTION) {
									// Если игрок нажал на кнопку Roll, то проставляем произвольные векторы сил
									if (touchDicing) {
										// A tap carries no real tilt, so random values give the
										// throw its direction.
										diceAccelX = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 15 : -15;
										diceAccelY = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 15 : -15;
										aX = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 5 : -5;
										aY = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 5 : -5;
										touchDicing = false;
									}
									
									// Starting speed from the quick tilt change; x takes the y
									// axis and y the x axis, with y weighted twice.
									diceAnimSpeedX = -aY * 30;
									diceAnimSpeedY = -aX * 60;
									mainActivity.startThrowSound();
									realDicingStarted = true;
									showDiceMessage = 0;
									// A value is drawn at the start as well; it is replaced when
									// the die settles on a still face.
									dice = throwDice();
								}
								else {
									// Before the throw a steady tilt slides the die, and the first
									// slide starts the countdown of the hint.
									if (diceAccelAbsY > 0.1) {
										if (showDiceMessage == 30)
											showDiceMessage = 29;
										diceAnimSpeedX = -diceAccelY * 22;
									}
									if (diceAccelAbsX > 0.1) {
										if (showDiceMessage == 30)
											showDiceMessage = 29;
										diceAnimSpeedY = -diceAccelX * 22;
									}
									// Once started (below 30) the hint counts down each tick.
									if (showDiceMessage < 30)
										showDiceMessage--;
								}
							}
							
							// Friction: each axis loses 3 px per tick toward 0 and stops at 0
							// instead of reversing.
							if (diceAnimSpeedX > 0) {
								diceAnimSpeedX -= 3;
								if (diceAnimSpeedX < 0)
									diceAnimSpeedX = 0;
							}
							else
								if (diceAnimSpeedX < 0) {
									diceAnimSpeedX += 3;
									if (diceAnimSpeedX > 0)
										diceAnimSpeedX = 0;
								}
							
							if (diceAnimSpeedY > 0) {
								diceAnimSpeedY -= 3;
								if (diceAnimSpeedY < 0)
									diceAnimSpeedY = 0;
							}
							else
								if (diceAnimSpeedY < 0) {
									diceAnimSpeedY += 3;
									if (diceAnimSpeedY > 0)
										diceAnimSpeedY = 0;
								}
							
							// Speed is capped at 160 px per tick horizontally and 240 vertically.
							if (diceAnimSpeedX > 160)
								diceAnimSpeedX = 160;
							else
								if (diceAnimSpeedX < -160)
									diceAnimSpeedX = -160;
							
							if (diceAnimSpeedY > 240)
								diceAnimSpeedY = 240;
							else
								if (diceAnimSpeedY < -240)
									diceAnimSpeedY = -240;
							
							// The die bounces inside x 126..1154. Example: at x 1100 moving +100,
							// friction makes it 97, x becomes 1197, so it is set back to 1154 and
							// the speed becomes -48. A hit faster than 140 vibrates, and the
							// bounce changes the target angle by up to 59 degrees.
							diceAnimPosX += diceAnimSpeedX;
							if (diceAnimPosX < 126) {
								if (diceAnimSpeedX < -140)
									mainActivity.vibrate();
								diceAnimPosX = 126;
								diceAnimSpeedX = -diceAnimSpeedX/2;
								if (diceAnimSpeedY > 0)
									diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt()) % 60;
								else
									if (diceAnimSpeedY < 0)
										diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt()) % 60;
							}
							else
								if (diceAnimPosX > 1154) {
									if (diceAnimSpeedX > 140)
										mainActivity.vibrate();
									diceAnimPosX = 1154;
									diceAnimSpeedX = -diceAnimSpeedX/2;
									if (diceAnimSpeedY > 0)
										diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt()) % 60;
									else
										if (diceAnimSpeedY < 0)
											diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt()) % 60;
								}
							
							// Same bounce inside y 126..626, with a vibration threshold of 200 for
							// the faster vertical axis.
							diceAnimPosY += diceAnimSpeedY;
							if (diceAnimPosY < 126) {
								if (diceAnimSpeedY < -200)
									mainActivity.vibrate();
								diceAnimPosY = 126;
								diceAnimSpeedY = -diceAnimSpeedY/2;
								if (diceAnimSpeedX > 0)
									diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt()) % 60;
								else
									if (diceAnimSpeedX < 0)
										diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt()) % 60;
							}
							else
								if (diceAnimPosY > 626) {
									if (diceAnimSpeedY > 200)
										mainActivity.vibrate();
									diceAnimPosY = 626;
									diceAnimSpeedY = -diceAnimSpeedY/2;
									if (diceAnimSpeedX > 0)
										diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt()) % 60;
									else
										if (diceAnimSpeedX < 0)
											diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt()) % 60;
								}
						}
					}
					else
						/** render down pawn insertion */
						if (gameState == GAME_PAWN_INSERT) {
							/** once the dice panel is hidden, start the animation */
							if (dicingOffsetCounter == 0) {
								// The insert animation waits until the dice screen has slid fully
								// away.
								makeAction = MAKE_NO_ACTION;
								pawnAnimPhase = 0;
								gameState = GAME_PAWN_INSERT_ANIM;
							}
						}
						else
							/** do pawn animation to insert inside the board */
							if (gameState == GAME_PAWN_INSERT_ANIM) {
								
								if (pawnAnimPhase == 0) {
									// The base is lowered first so the lookup below finds the slot
									// that has just become empty.
									gameBase[actualPlayer]--;

									// Start of this player's four base slots on screen. Example:
									// player 1 at rotation 0 starts at 4, at rotation 1 at 0.
									int pawnToBase = (actualPlayer * 4 + 16 - boardRotation * 4) % 16;
									
									/** find the base slot of the pawn */
									for (int i=0;i<4;i++)
										if (baseOrder[pawnToBase + i] == gameBase[actualPlayer]) {
											pawnToBase+= i;
											break;
										}
									
									// The flight starts from the base slot whose order value
									// equals the new base count, the pawn drawBoard no longer
									// draws.
									pawnAnimPosX = basePosX[pawnToBase] + boardPosCorrX;
									pawnAnimPosY = basePosY[pawnToBase] + boardPosCorrY;
									// Screen index of the player's start field after rotation.
									int pawnToBoard = (actualPlayer * 10 + 40 - boardRotation * 10) % 40;
									// Quarter steps, so drawInsertPawn reaches three quarters of
									// the way by phase 3 before the pawn snaps onto the field.
									pawnAnimFactorX = (tablePosX[pawnToBoard] - basePosX[pawnToBase]) / 4;
									pawnAnimFactorY = (tablePosY[pawnToBoard] - basePosY[pawnToBase]) / 4;
									pawnAnimPhase = 1;
								}
								
								// Ends at phase 3, or at once on a tap or for a fast computer
								// seat.
								if (pawnAnimPhase == 3 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
									/** little sound */
									makeAction = MAKE_NO_ACTION;
									mainActivity.startInsertSound();
									/** actualizing structure of the table, a pawn already on the start field is kept in slot 3 */
									if (gameBoard[actualPlayer * 10][1] != -1)
										gameBoard[actualPlayer * 10][3] = gameBoard[actualPlayer * 10][1];
									// The inserting pawn always takes the standing slot of its
									// start field.
									gameBoard[actualPlayer * 10][1] = actualPlayer;
									// The render-down state settles a possible kick before play
									// goes on.
									gameState = GAME_PAWN_INSERT_RENDER_DOWN;
								}
								else {
									pawnAnimPhase++;
								}
							}
							else
								/** render down insertion and checks new states */
								if (gameState == GAME_PAWN_INSERT_RENDER_DOWN) {
									
									// A kicked pawn in slot 3 starts the fall animation, which
									// then returns here to check for more.
									if (checkFallingAnim() == 1) {
										restorePawnState = GAME_PAWN_INSERT_RENDER_DOWN;
										pawnAnimPhase = 0;
										gameState = GAME_PAWN_FALL_ANIM;
									}
									else
										if (forcedMove == 1)
											gameState = GAME_THROWING;
										else
											gameState = GAME_NEXT;
									// Refreshes the timers for whichever state comes next.
									setAIMoveDelay();
									setMessageDelay();
								}
								else
									/** pawn_animation choice, show the selector */
									if (gameState == GAME_PAWN_MOVE) {
										
										// Touch players leave this state from gamePointerReleased;
										// this branch is for computer seats once their move delay
										// has run out.
										if (humanPlayer == 0 && AIDelay == 0) {
											// AILogic runs once, on the tick where the choosing
											// delay still holds its starting value; the decrement
											// keeps it from running again.
											if ( ( (AIFastMode == 1) && (AIChoosingDelay == AI_FAST_CHOOSING_DELAY) ) || ( (AIFastMode == 0) && (AIChoosingDelay == AI_SLOW_CHOOSING_DELAY) ) ) {
												
												/** call AI logic, to make choice for computer player */
												AILogic();
												AIChoosingDelay--;
											} else {
												
												// Counts the delay down and then starts the move. In
												// slow mode that is 4 when AILogic runs, then 3, 2,
												// 1, 0, and the move starts on the fifth tick after
												// it.
												if (AIChoosingDelay <= 0) {
													preparePawnMove(selectedPawn);
													gameState = GAME_PAWN_MOVE_ANIM;
													setAIMoveDelay();
												} else
													AIChoosingDelay--;
											}
										}
									}
									else
										/** pawn move animation */
										if (gameState == GAME_PAWN_MOVE_ANIM) {
											
											// Phase 0 lifts the pawn out of its standing slot into
											// the moving slot and sets its drawn position.
											if (pawnAnimPhase == 0) {
												
												if (movingPawn <= 39) {
													/** set the proper settings for extra rule override */
													if (gameAdditionalRules[4] && gameBoard[movingPawn][0] != -1) {
														// Leaving a stacked pair: the pair marker goes, one
														// pawn stays standing and the other becomes the
														// moving pawn.
														gameBoard[movingPawn][0] = -1;
														gameBoard[movingPawn][1] = actualPlayer;
														gameBoard[movingPawn][2] = actualPlayer;
													}
													else {
														// Single pawn: the field empties and the pawn
														// becomes the moving pawn.
														gameBoard[movingPawn][1] = -1;
														gameBoard[movingPawn][2] = actualPlayer;
													}
												}
												else {
													// Home pawns move within their own column;
													// movingPawn % 10 is the home slot.
													gameHome[actualPlayer][movingPawn % 10][1] = -1;
													gameHome[actualPlayer][movingPawn % 10][2] = actualPlayer;
												}
												// Converts to the screen index; home pawns need the
												// +40 again after the modulo.
												int pawnToBoard = (movingPawn + 40 - boardRotation * 10) % 40;
												if (movingPawn > 39)
													pawnToBoard += 40;
												pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
												pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
												// Phase 2 next, which sets up the first hop.
												pawnAnimPhase = 2;
											}
											else
												/** finish animation */
												if (pawnAnimPhase == 3 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
													// Finish: a tap, fast mode or the last hop sends the
													// pawn straight to its target with the moves still
													// left.
													makeAction = MAKE_NO_ACTION;
													
													// After all hops numberOfMoves is 0, so this only
													// places the pawn; after a skip it jumps the
													// remaining fields at once.
													movePawnToTargetPos(movingPawn, numberOfMoves);
													
													gameState = GAME_PAWN_MOVE_RENDER_DOWN;
												}
												else
													if (pawnAnimPhase == 1) {
														/** move the pawn */
														movePawn(movingPawn);
														/** decrease number of moves */
														numberOfMoves--;
														// Phase 1 has moved the pawn one field; its drawn
														// position is reset onto the new field.
														int pawnToBoard = (movingPawn + 40 - boardRotation * 10) % 40;
														if (movingPawn > 39)
															pawnToBoard += 40;
														pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
														pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
														/** if is finished, otherwise check it is the same position*/
														if (numberOfMoves == 0)
															pawnAnimPhase = 3;
														else {
															// On a field that already has a standing pawn the
															// moving pawn is drawn 40 px higher so the two do
															// not overlap.
															if (movingPawn <= 39) {
																if (gameBoard[movingPawn % 40][1] != -1)
																	pawnAnimPosY -= 40;
															}
															else
																if (gameHome[actualPlayer][movingPawn % 10][1] != -1)
																	pawnAnimPosY -= 40;
															pawnAnimPhase = 2;
														}
														
														// One step sound per field.
														mainActivity.startMoveSound();
													}
													else
														if (pawnAnimPhase == 2) {
															// Phase 2 places the pawn halfway toward the next
															// field and raised, giving a hop between two fields.
															int pawnToBoard = (movingPawn + 40 - boardRotation * 10) % 40;
															if (movingPawn > 39)
																pawnToBoard += 40;
															pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
															pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
															/** correction to center the animation using a look up table */
															int stepMove;
															/** if pawn to achieve the home turn */
															if (((movingPawn == 39 && actualPlayer == 0) || (movingPawn == 9 && actualPlayer == 1) || (movingPawn == 19 && actualPlayer == 2) || (movingPawn == 29 && actualPlayer == 3))) {
																// The field before each home entry turns into the
																// home column. The direction comes from
																// tableHomeMove at the player's screen seat; for
																// example player 2 at rotation 1 uses index 1.
																int actualPlayerCorrected = (actualPlayer + 4 - boardRotation) % 4;
																stepMove = tableHomeMove[actualPlayerCorrected];
															}
															else {
																// Elsewhere tableMove gives the direction of the
																// next step at this screen index.
																stepMove = tableMove[pawnToBoard];
															}
															/** place the pawn halfway to the next field while it hops */
															if (stepMove == 0) {
																// Directions 0 and 1 move half of the x distance to
																// the next table entry and rise 10 px.
																pawnAnimPosX += (tablePosX[pawnToBoard + 1] - tablePosX[pawnToBoard]) / 2;
																pawnAnimPosX += 0;
																pawnAnimPosY -= 10;
															}
															else
																if (stepMove == 1) {
																	pawnAnimPosX += (tablePosX[pawnToBoard + 1] - tablePosX[pawnToBoard]) / 2;
																	pawnAnimPosX += 0;
																	pawnAnimPosY -= 10;
																}
																else
																	if (stepMove == 2) {
																		// Directions 2 and 3 move half of the y distance and
																		// rise 16 or 20 px.
																		pawnAnimPosY -= (tablePosY[pawnToBoard] - tablePosY[pawnToBoard + 1]) / 2;
																		pawnAnimPosX += 0;
																		pawnAnimPosY -= 16;
																	}
																	else
																		if (stepMove == 3) {
																			pawnAnimPosY -= (tablePosY[pawnToBoard] - tablePosY[pawnToBoard + 1]) / 2;
																			pawnAnimPosX += 0;
																			pawnAnimPosY -= 20;
																		}
															
															// Back to phase 1 to take the next step.
															pawnAnimPhase = 1;
														}
											
											// Refreshed every animation tick, so a computer seat
											// waits a full delay after the move ends.
											setAIMoveDelay();
										}
										else
									/** render the pawn just moved and check kick evenience and turn to AI */
											if (gameState == GAME_PAWN_MOVE_RENDER_DOWN) {
												
												// Falls are played first; the fall returns here and
												// the remaining checks run afterwards.
												if (checkFallingAnim() == 1) {
													restorePawnState = GAME_PAWN_MOVE_RENDER_DOWN;
													pawnAnimPhase = 0;
													gameState = GAME_PAWN_FALL_ANIM;
												}
												else 
													/** check winner */
													if (checkWinner() == 1) {
														// checkWinner returns 1 only when a single seat is
														// left racing, which ends the match.
														gameState = GAME_WINNER_TURN;	
														mainActivity.startOverSound();
													}
													else
														if (gameAdditionalRules[2] && (forcedKick == 1))
															gameState = GAME_KICK_ANIM;
														else 
															if (forcedMove == 1 && playersStillPlaying[actualPlayer] == 1)
																gameState = GAME_THROWING;
															else
																gameState = GAME_NEXT;
												
												// Only the message timer is reset; the AI timer was
												// set during the move.
												setMessageDelay();
											}
											else 
									/** go to the next player */
												if (gameState == GAME_NEXT) {
													
													// Allows the next commercial check in
													// paintGameStrings.
													showComercial = true;
													makeAction = MAKE_NO_ACTION;
													nextPlayer();
													// rotateBoard also sets the next state:
													// GAME_CHANGE_PLAYER or GAME_TURN.
													rotateBoard();
												
													setAIMoveDelay();
												}
												else
													/** kicked animation initializing */
													if (gameState == GAME_KICK_ANIM) {
														// Advances on a tap, when the computer delay has run
														// out, or when auto messages time out for a touch
														// player.
														if (makeAction == MAKE_ACTION || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0)) {
															if (humanPlayer == 1) {
																prepareMessageAnimation();
															}
															
															makeAction = MAKE_NO_ACTION;
															pawnAnimPhase = 0;
															// Starts the penalty animation from phase 0.
															gameState = GAME_KICK_RENDER_DOWN;
															
															setMessageDelay();
														}
													}
													else
														/** kick pawn animation */
														if (gameState == GAME_KICK_RENDER_DOWN) {
															
															
															// Phase 0 removes the penalty pawn from its field: a
															// pair loses one pawn, a single pawn leaves the
															// field.
															if (pawnAnimPhase == 0) {
																/** animation phase, compute pawn to annichilate */
																if (gameBoard[forcedPawn][0] != -1) {
																	gameBoard[forcedPawn][1] = gameBoard[forcedPawn][0];
																	gameBoard[forcedPawn][0] = -1;
																}
																else /** animation phase, compute pawn to annichilate */
																	gameBoard[forcedPawn][1] = -1;
																
																/** actual position of the pawn */
																int pawnToBoard = (forcedPawn + 40 - boardRotation * 10) % 40;
																// forcedPawn is always a track field, so no home
																// offset is needed.
																pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
																pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
																/** pawn to base */
																int pawnToBase = (actualPlayer * 4 + 16 - boardRotation * 4) % 16;
																/** find the free base slot */
																for (int i = 0; i < 4; i++)
																	if (baseOrder[pawnToBase + i] == gameBase[actualPlayer]) {
																		pawnToBase += i;
																		break;
																	}
																
																// Fifth steps, so drawPenaltyPawn reaches the base
																// slot over phases 1..5.
																pawnAnimFactorX = (basePosX[pawnToBase] - tablePosX[pawnToBoard]) / 5;
																pawnAnimFactorY = (basePosY[pawnToBase] - tablePosY[pawnToBoard]) / 5;
																pawnAnimPhase = 1;
															}
															// Ends at phase 5, or at once on a tap or for a fast
															// computer seat.
															if (pawnAnimPhase == 5 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
																makeAction = MAKE_NO_ACTION;
																forcedKick = 0;
																// The penalty pawn returns to the player's own base;
																// forcedKick is cleared so the penalty happens only
																// once.
																gameBase[actualPlayer]++;
																if (forcedMove == 1)
																	gameState = GAME_THROWING;
																else
																	gameState = GAME_NEXT;
																
																setAIMoveDelay();
																setMessageDelay();
															}
															else
																pawnAnimPhase++;
														}
														else
															/** final redering phase for not possible moves */
															if (gameState == GAME_NO_POSSIBLE_MOVES) {
																// Advances on a tap, when the computer delay has run
																// out, or when auto messages time out.
																if (makeAction == MAKE_ACTION || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0)) {
																	if (humanPlayer == 1) {
																		prepareMessageAnimation();
																	}
																	
																	// With throws left (triple throw) the player throws
																	// again; otherwise the turn ends.
																	if (numberOfDices <= 0) {
																		trippleThrow = 0;
																		gameState = GAME_NEXT;
																	}
																	else
																		gameState = GAME_THROWING;
																	makeAction = MAKE_NO_ACTION;
																	setAIMoveDelay();
																	setMessageDelay();
																}
															}
															else
																/** render winner */
																if (gameState == GAME_WINNER_TURN) {
																	// Only a tap leaves the winner message; computer
																	// seats do not advance it.
																	if (makeAction == MAKE_ACTION) {
																		makeAction = MAKE_NO_ACTION;
																		
																		if (humanPlayer == 1) {
																			prepareMessageAnimation();
																		}
																		
																		// The results start with the top of the sorted
																		// order.
																		actualScorePlayer = 0;
																		gameState = GAME_SHOW_WINNER;
																	}
																}
																else
																	/** render winner turn action */
																	if (gameState == GAME_SHOW_WINNER) {
																		if (makeAction == MAKE_ACTION) {
																			makeAction = MAKE_NO_ACTION;
																			// Each tap shows the next seat in score order,
																			// skipping empty seats; past the fourth entry the
																			// match ends.
																			do {
																				actualScorePlayer++;
																				if (actualScorePlayer >= 4) {
																					endGame();
																					break;
																				}
																			}
																			while (gamePlayerType[playersScoreOrder[actualScorePlayer]] == 0);
																		}
																	}
																	else
																		if (gameState == GAME_CHANGE_PLAYER) {
																			// The board turn lasts two ticks (counter 1, then 2)
																			// before the new turn starts.
																			if (boardRotationCounter == 2) {
																				boardRotationCounter = 0;
																				gameState = GAME_TURN;
																				setAIMoveDelay();
																				setMessageDelay();
																			}
																			else
																				boardRotationCounter++;
																		}
																		else
																			if (gameState == GAME_PAWN_FALL_ANIM) {
																				
																				// The fall ends at phase 16, or at once on a tap or
																				// for a fast computer seat.
																				if (pawnAnimPhase == 16 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
																					
																					makeAction = MAKE_NO_ACTION;
																					
																					// A skip before the end clears the first falling or
																					// lying pawn found and takes its owner; after phase
																					// 11 both slots are already clear and pawnAnimPlayer
																					// is set.
																					if (pawnAnimPhase != 16)
																						for (int i=0;i<40;i++) {
																							if (gameBoard[i][4] != -1) {
																								pawnAnimPlayer = gameBoard[i][4];
																								gameBoard[i][4] = -1;
																								break;
																							}
																							else
																								if (gameBoard[i][5] != -1) {
																									pawnAnimPlayer = gameBoard[i][5];
																									gameBoard[i][5] = -1;
																									break;
																								}
																						}
																					
																					/** make player plus one pawn */
																					gameBase[pawnAnimPlayer]++;
																					
																					// Returns to the state that started the fall, which
																					// checks for further kicked pawns.
																					gameState = restorePawnState;
																					
																					setAIMoveDelay();
																				}
																				else {
																					// At phase 9 the falling pawn becomes a pawn lying
																					// beside the field.
																					if (pawnAnimPhase == 9) {
																						for (int i=0;i<40;i++) {
																							if (gameBoard[i][4] != -1) {
																								pawnAnimPlayer = gameBoard[i][4];
																								gameBoard[i][5] = gameBoard[i][4];
																								gameBoard[i][4] = -1;
																								break;
																							}
																						}
																					}
																					else
																						if (pawnAnimPhase == 11) {
																							
																							// At phase 11 the lying pawn leaves the field and
																							// its flight home is set up.
																							int pawnToBoard = 0;
																							for (int i=0;i<40;i++) {
																								if (gameBoard[i][5] != -1) {
																									gameBoard[i][5] = -1;
																									pawnToBoard = (i + 40 - boardRotation * 10) % 40;
																									pawnAnimType = tableFall[pawnToBoard];
																									break;
																								}
																							}
																							
																							// These offsets equal the ones drawPawn uses for a
																							// pawn lying beside the field (for direction 0: 8 +
																							// 2 + 8 = 18 and -32 - 8 = -40), so the flight
																							// starts exactly where that pawn was drawn.
																							if (pawnAnimType == 0) {
																								pawnAnimOffsetX = 18;
																								pawnAnimOffsetY = -40;
																							}
																							else
																								if (pawnAnimType == 1) {
																									pawnAnimOffsetX = -32;
																									pawnAnimOffsetY = -40;
																								}
																								else
																									if (pawnAnimType == 2) {
																										pawnAnimOffsetX = 20;
																										pawnAnimOffsetY = -10;
																									}
																									else
																										if (pawnAnimType == 3) {
																											pawnAnimOffsetX = -36;
																											pawnAnimOffsetY = -10;
																										}
																							
																							// Flight origin is the field point; the offsets are
																							// added when drawing.
																							pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
																							pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;

																							
																							/** pawn to base */
																							int pawnToBase = (pawnAnimPlayer * 4 + 16 - boardRotation * 4) % 16;
																							/** find the free base slot */
																							for (int i = 0; i < 4; i++)
																								if (baseOrder[pawnToBase + i] == gameBase[pawnAnimPlayer]) {
																									pawnToBase += i;
																									break;
																								}
																							
																							// The target subtracts 8 and 22, the same offsets
																							// drawBoard uses, so after five steps the pawn meets
																							// its base sprite, within the rounding of integer
																							// division.
																							pawnAnimFactorX = (basePosX[pawnToBase] - 8 - (tablePosX[pawnToBoard] + pawnAnimOffsetX)) / 5;
																							pawnAnimFactorY = (basePosY[pawnToBase] - 22 - (tablePosY[pawnToBoard] + pawnAnimOffsetY)) / 5;
																						}
																				}
																				// Every tick that does not end the fall advances it
																				// by one phase.
																				pawnAnimPhase++;
																			}
		
		/** update the AI move delay */
		checkAIMoveDelay();
		
		/** set the board offset y */
		if (gameState == GAME_THROW_DICE) {
			// The dice screen slides in one step per tick while dicing and out otherwise, clamped
			// to 0..10.
			if (dicingOffsetCounter < BOARD_OFFSET_COUNTER_MAX)
				dicingOffsetCounter++;
			else
				dicingOffsetCounter = BOARD_OFFSET_COUNTER_MAX;
		}
		else {
			if (dicingOffsetCounter > 0)
				dicingOffsetCounter--;
			else
				dicingOffsetCounter = 0;
		}
		// Example: counter 4 moves the board up by 150 px and the HUD left by 58 px.
		boardOffsetY = boardOffsetYController[dicingOffsetCounter];
		hudOffsetX = hudOffsetXController[dicingOffsetCounter];
		
		/** count down the message time */
		if (optionsAutoMessages && messageTime > 0)
			messageTime--;
		// Cycles 0..9 and indexes the 10-entry pulse tables used for pawns and markers.
		boardPawnSelectExtraSizeCounter++;
		if (boardPawnSelectExtraSizeCounter >= 10)
			boardPawnSelectExtraSizeCounter = 0;
		
		// Play time counts ticks for the current seat, except on turn screens, board turns and the
		// results.
		if (gameState != GAME_START && gameState != GAME_TURN && gameState != GAME_NEXT && gameState != GAME_WINNER_TURN && gameState != GAME_SHOW_WINNER && gameState != GAME_CHANGE_PLAYER)
			playersTime[actualPlayer]++;
	}

	/**
	 * Points never go below 0; for example 30 - 50 gives 0. The order is sorted again after every
	 * change.
	 */
	private void addPoints(int player, int points) {
		this.playersPoints[player] += points;
		if(this.playersPoints[player] < 0) this.playersPoints[player] = 0;
		this.checkScoreOrder();
	}

	/**
	 * Returns 1 only when the current player has just filled all four home slots and exactly one
	 * seat is left racing, after paying the finish points; otherwise returns 0 and play goes on.
	 */
	private int checkWinner() {
		int number = 0;
		int idx;

		// Counts the current player's standing pawns in the home column.
		for(idx = 0; idx < 4; idx++) if(this.gameHome[this.actualPlayer][idx][1] != -1) number++;
		if(number == 4) {
			// Places are paid by how many seats finished before; numOfFinishedPlayers is raised
			// afterwards.
			if(this.numOfFinishedPlayers == 0) this.addPoints(this.actualPlayer, POINTS_FIRST);
			else if(this.numOfFinishedPlayers == 1) this.addPoints(this.actualPlayer, POINTS_SECOND);
			else if(this.numOfFinishedPlayers == 2) this.addPoints(this.actualPlayer, POINTS_THIRD);
			this.numOfFinishedPlayers++;
			this.playersStillPlaying[this.actualPlayer] = 0;

			number = 0;
			// Fast mode becomes automatic unless a type-1 seat is still racing.
			this.automaticFastMode = 1;

			for(idx = 0; idx < 4; idx++) {
				if((this.playersStillPlaying[idx] == 1) && (this.gamePlayerType[idx] != 0)) number++;
				if((this.playersStillPlaying[idx] == 1) && (this.gamePlayerType[idx] == 1)) this.automaticFastMode = 0;
			}

			// With one seat left it gets the next place: second if one seat finished, third if
			// two, fourth otherwise.
			if(number == 1) {
				for(idx = 0; idx < 4; idx++) {
					if(this.playersStillPlaying[idx] == 1) {
						if(this.numOfFinishedPlayers == 1) {
							this.addPoints(idx, POINTS_SECOND);
							return 1;
						}
						else if(this.numOfFinishedPlayers == 2) {
							this.addPoints(idx, POINTS_THIRD);
							return 1;
						}
						else {
							this.addPoints(idx, POINTS_FOURTH);
							return 1;
						}
					}
				}
				return 1;
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Needs at least one active seat still racing; otherwise the loop does not end.
	 */
	private void nextPlayer() {
		// Steps through seats modulo 4, skipping empty and finished seats.
		do {
			this.humanPlayer = 1;
			this.actualPlayer++;
			this.actualPlayer %= 4;
		} while((this.gamePlayerType[this.actualPlayer] == 0) || (this.playersStillPlaying[this.actualPlayer] != 1));

		if(this.gamePlayerType[this.actualPlayer] == 2) this.humanPlayer = 0;

		// Skipping rival moves makes every seat fast; this also speeds up animations for touch
		// seats.
		if(optionsSkipRivalMoves) this.AIFastMode = 1;
		else {
			if(this.automaticFastMode == 1) this.AIFastMode = 1;
			else {
				if(this.temporaryFastMode == 1) {
					this.AIFastMode = 0;
					this.temporaryFastMode = 0;
				}
				else this.AIFastMode = 0;
			}
		}
	}
	
	/**
	 * Ten ticks before auto messages advance.
	 */
	private void setMessageDelay() {
		this.messageTime = 10;
	}

	/**
	 * Sets the next state itself: GAME_CHANGE_PLAYER when the board turns to face the current
	 * player, otherwise GAME_TURN with the board at rotation 0.
	 */
	private void rotateBoard() {
		int i;
		// Loop ends with i < 4 only when a type-1 seat is still racing.
		for(i = 0; i < 4; i++) if((this.playersStillPlaying[i] == 1) && (this.gamePlayerType[i] == 1)) break;

		// The board turns only with the option on and a touch seat left; the view then faces the
		// current player.
		if((optionsBoardRotation == true) && (i < 4)) {
			this.boardRotationCounter = 1;
			this.boardRotation =  this.actualPlayer;
			this.gameState = GAME_CHANGE_PLAYER;
		}
		else {
			this.boardRotation = 0;
			this.gameState = GAME_TURN;
			this.setAIMoveDelay();
		}
	}

	/**
	 * Moves the first kicked pawn from slot 3 to slot 4 and returns 1, handling one field per
	 * call; the render-down states call it again after each fall.
	 */
	private int checkFallingAnim() {
		int i;
		for(i = 0; i < 40; i++) {
			if(this.gameBoard[i][3] != -1) {
				this.gameBoard[i][4] = this.gameBoard[i][3];
				this.gameBoard[i][3] = -1;
				this.mainActivity.startKickedSound();
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Steps are taken from the current dice value; selectedPawn is cleared so no pawn stays marked
	 * during the move.
	 */
	private void preparePawnMove(int pawnNumber) {
		this.numberOfMoves = this.dice;
		this.movingPawn = pawnNumber;
		this.selectedPawn = -1;
		this.pawnAnimPhase = 0;
	}

	/**
	 * Puts the moving pawn down after numOfPoles more fields, handling home entry, kicking and
	 * stacking.
	 */
	private void movePawnToTargetPos(int pawnNumber, int numOfPoles) {
		int newPos;

		if(pawnNumber <= 39) {
			this.gameBoard[pawnNumber][2] = -1;
			newPos = pawnNumber + numOfPoles;

			// Home entry: passing the player's start field, or passing field 39 for player 0.
			// Example: player 2 at 17 with 5 gives 22 ≥ 20 and home slot 2.
			if(((pawnNumber < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) {
				this.addPoints(this.actualPlayer, POINTS_HOME);
				int homePos = (newPos - this.actualPlayer * 10) % 40;
				this.gameHome[this.actualPlayer][homePos][1] = this.actualPlayer;
			}
			else {
				newPos %= 40;
				// A standing pawn of another seat is kicked: the kicker gains 10, the owner loses
				// 50, and the owner goes to slot 3 for the fall while this pawn takes slot 1.
				if((this.gameBoard[newPos][1] != -1) && (this.gameBoard[newPos][1] != this.actualPlayer)) {
					this.addPoints(this.actualPlayer, POINTS_KICKING);
					this.addPoints(this.gameBoard[newPos][1], POINTS_OUT);
					this.gameBoard[newPos][3] = this.gameBoard[newPos][1];
					// A kick clears any pending penalty for a missed kick.
					this.forcedKick = 0;
				}
				// Under rule 4 landing on an own pawn makes a pair: slot 0 holds the owner and
				// slot 1 is freed.
				if(this.gameAdditionalRules[4] && (this.gameBoard[newPos][1] == this.actualPlayer)) {
					this.gameBoard[newPos][1] = -1;
					this.gameBoard[newPos][0] = this.actualPlayer;
				}
				else this.gameBoard[newPos][1] = this.actualPlayer;
			}
		}
		else {
			// In the home column the pawn simply moves up by numOfPoles slots.
			this.gameHome[this.actualPlayer][pawnNumber % 10][2] = -1;
			this.gameHome[this.actualPlayer][(pawnNumber % 10) + numOfPoles][1] = this.actualPlayer;
		}
	}

	/**
	 * Moves the animated pawn one field and updates movingPawn to its new number; it switches to
	 * the home numbering when it crosses into the column.
	 */
	private void movePawn(int pawnNumber) {
		int newPos, homePos;

		if(pawnNumber <= 39) {
			this.gameBoard[pawnNumber][2] = -1;
			newPos = pawnNumber + 1;

			// Same home-entry test as movePawnToTargetPos, for a single step.
			if(((pawnNumber < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) {
				homePos = (newPos - this.actualPlayer * 10) % 40;

				this.gameHome[this.actualPlayer][homePos][2] = this.actualPlayer;
				// Example: player 1 stepping from 9 to 10 enters home slot 0, so movingPawn
				// becomes 10 + 40 + 0 = 50.
				this.movingPawn = this.actualPlayer * 10 + 40 + homePos;
			}
			else {
				this.gameBoard[newPos % 40][2] = this.actualPlayer;
				this.movingPawn = newPos % 40;
			}
		}
		else {
			// Home pawns move up one slot.
			this.gameHome[this.actualPlayer][pawnNumber % 10][2] = -1;
			this.gameHome[this.actualPlayer][(pawnNumber % 10) + 1][2] = this.actualPlayer;
			this.movingPawn = pawnNumber + 1;
		}
	}

	/**
	 * Returns 0 when the start field holds the player's own standing pawn, or under rule 4 any
	 * pair; otherwise 1, and an opponent there is kicked by the insertion.
	 */
	private int checkInsertPawn(int player) {
		return ((this.gameBoard[player * 10][1] == player) || (this.gameAdditionalRules[4] && (this.gameBoard[player * 10][0] !=-1 ))) ? 0 : 1;
	}

	/**
	 * Returns 1 when the pawn can move numOfPoles fields. A home pawn must stay within slot 3;
	 * under rule 4 any pair on the way, including the landing field, blocks; a landing on an own
	 * pawn is refused unless rule 4 allows stacking.
	 */
	private int checkMovePawn(int player, int pawnNumber, int numOfPoles) {
		int newPos, homePos, step, position;

		if(pawnNumber <= 39) {
			newPos = pawnNumber + numOfPoles;
			if(this.gameAdditionalRules[4]) {
				// Steps stop being checked once they reach the home column, so only track fields
				// are tested for pairs.
				for(step = 1; step <= numOfPoles; step++) {
					position = pawnNumber + step;
					if(((pawnNumber < player * 10) && (position >= player * 10)) || ((player == 0) && (position > 39))) break;
					if(this.gameBoard[position % 40][0] != -1) return 0;
				}
			}

			// Example: player 0 at 38 with 4 gives 42 > 39 and home slot 2; player 1 at 8 with 5
			// gives 13 and slot 3.
			if(((pawnNumber < player * 10) && (newPos >= player * 10)) || ((player == 0) && (newPos > 39))) {
				homePos = (newPos - player * 10) % 40;
				if(homePos <= 3) {
					if(this.gameAdditionalRules[1]) {
						// Rule 1: no own pawn may stand in any home slot up to the target; without
						// it only the target slot must be free.
						for(step = 0; step <= homePos; step++) if(this.gameHome[player][step][1] == player) return 0;
					}
					else {
						if(this.gameHome[player][homePos][1] == player) return 0;
					}
					return 1;
				}
			}
			else {
				newPos = (pawnNumber + numOfPoles) % 40;
				// On the track an own pawn blocks the landing only without rule 4.
				if((this.gameBoard[newPos][1] != player) || this.gameAdditionalRules[4]) return 1;
			}
		}
		else if(((pawnNumber % 10) + numOfPoles) <= 3) {
			// Rule 1 checks every slot passed in the column; otherwise only the target slot.
			if(this.gameAdditionalRules[1]) {
				for(step = 1; step <= numOfPoles; step++) if(this.gameHome[player][(pawnNumber % 10) + step][1] == player) return 0;
			}
			else {
				if(this.gameHome[player][(pawnNumber % 10) + numOfPoles][1] == player) return 0;
			}
			return 1;
		}
		// Reached for a home entry beyond slot 3 and for a home pawn that would leave the column.
		return 0;
	}

	/**
	 * Returns 1 when the pawn would land on another seat's standing pawn without entering the home
	 * column; home pawns return 0.
	 */
	private int checkPawnKickingAbility(int pawnNumber) {
		int newPos;

		if(pawnNumber <= 39) {
			newPos = pawnNumber + this.dice;
			if((((pawnNumber < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) == false) {
				if((this.gameBoard[newPos % 40][1] != -1) && (this.gameBoard[newPos % 40][1] != this.actualPlayer)) return 1;
			}
		}
		return 0;
	}

	/**
	 * Fills playerPawnsOnBoard with the pawns that may move, picks a default selectedPawn and,
	 * under rule 2, marks the pawn that must kick. Returns 0 when nothing can move.
	 */
	private int preparePawnsList() {
		int idx, tempPos;

		for(idx = 0; idx < 4; idx++) this.playerPawnsOnBoard[idx] = -1;
		this.pawnIndex = -1;

		// While pawns wait in the base, an own pawn on the start field that can move is the only
		// choice, so the start field gets cleared.
		if((this.gameBoard[this.actualPlayer * 10][1] == this.actualPlayer) && (this.checkMovePawn(this.actualPlayer, this.actualPlayer * 10, this.dice) == 1) && (this.gameBase[this.actualPlayer] != 0)) {
			this.playerPawnsOnBoard[0] = this.actualPlayer * 10;
			this.selectedPawn = this.playerPawnsOnBoard[0];
			this.pawnIndex = 0;
			return 1;
		}

		// Track pawns count once per field, including pairs in slot 0.
		for(idx = 0; idx < 40; idx++) {
			if(((this.gameBoard[idx][1] == this.actualPlayer) || (this.gameBoard[idx][0] == this.actualPlayer)) && (this.checkMovePawn(this.actualPlayer, idx, this.dice) == 1)) {
				this.pawnIndex++;
				this.playerPawnsOnBoard[this.pawnIndex] = idx;
			}
		}

		// Then home pawns, numbered player*10 + 40 + slot.
		for(idx = 0; idx < 4; idx++) {
			if((this.gameHome[this.actualPlayer][idx][1] == this.actualPlayer) && (this.checkMovePawn(this.actualPlayer, ((this.actualPlayer * 10) + 40) + idx, this.dice) == 1)) {
				this.pawnIndex++;
				this.playerPawnsOnBoard[this.pawnIndex] = ((this.actualPlayer * 10) + 40) + idx;
			}
		}

		if(this.pawnIndex == -1) {
			// No move clears the six bonus.
			this.forcedMove = 0;
			return 0;
		}
		else {
			this.pawnIndex = 0;
			this.selectedPawn = this.playerPawnsOnBoard[0];
			for(idx = 1; idx < 4; idx++) {
				// The default pick is the pawn furthest along from the player's start. Example for
				// player 1: a pawn at 12 scores 2 and one at 3 scores 33, so 3 is picked.
				if((this.playerPawnsOnBoard[idx] != -1) && (((this.playerPawnsOnBoard[idx] - (this.actualPlayer * 10) + 40) % 40) > ((this.selectedPawn - (this.actualPlayer * 10) + 40) % 40))) {
					this.selectedPawn = this.playerPawnsOnBoard[idx];
					this.pawnIndex = idx;
				}
			}

			// Rule 2: among pawns that could kick, the one furthest along becomes forcedPawn and
			// forcedKick is set; a move that kicks clears it again.
			if(this.gameAdditionalRules[2]) {
				this.forcedKick = 0;
				tempPos = -1;
				this.forcedPawn = -1;

				for(idx = 0; idx < 4; idx++) {
					if((this.playerPawnsOnBoard[idx] != -1) && (this.checkPawnKickingAbility(this.playerPawnsOnBoard[idx]) == 1)) {
						if(((this.playerPawnsOnBoard[idx] - (this.actualPlayer * 10) + 40) % 40) > tempPos) {
							this.forcedKick = 1;
							this.forcedPawn = this.playerPawnsOnBoard[idx];
							tempPos = (this.playerPawnsOnBoard[idx] - (this.actualPlayer * 10) + 40) % 40;
						}
					}
				}
			}
		}
		return 1;
	}

	/**
	 * Gives each movable pawn one of the four selector buttons, nearest first: it computes all
	 * pawn-to-corner distances and then greedily assigns the smallest pair still free until pawns
	 * or buttons run out.
	 */
	private void prepareSelectorList() {
		boolean[] pawnChecked = new boolean[4];
		int i, j, dx, dy, fieldIndex, distance, distanceChoosenIndex, pawnChoosenIndex, selectorChoosenIndex;

		for(i = 0; i < 4; i++) {
			this.selectorActive[i] = -1;
			pawnChecked[i] = false;
		}

		for(i = 0; i < 4; i++) {
			if(this.playerPawnsOnBoard[i] != -1) {
				pawnChecked[i] = true;

				// Screen index of the pawn, with +40 for home pawns.
				fieldIndex = (40 + this.playerPawnsOnBoard[i] - this.boardRotation * 10) % 40;
				if(this.playerPawnsOnBoard[i] > 39) fieldIndex += 40;

				for(j = 0; j < 4; j++) {
					// Each button is measured from its outer corner, 46 px out: button 0 up-left,
					// 1 up-right, 2 down-left, 3 down-right.
					if(j == 0) {
						dx = tablePosX[fieldIndex] - (selectorPosX[j] - SELECTOR_DISTANCE_ABS_OFFSET);
						dy = tablePosY[fieldIndex] - (selectorPosY[j] - SELECTOR_DISTANCE_ABS_OFFSET);
					}
					else if(j == 1) {
						dx = tablePosX[fieldIndex] - (selectorPosX[j] + SELECTOR_DISTANCE_ABS_OFFSET);
						dy = tablePosY[fieldIndex] - (selectorPosY[j] - SELECTOR_DISTANCE_ABS_OFFSET);
					}
					else if(j == 2) {
						dx = tablePosX[fieldIndex] - (selectorPosX[j] - SELECTOR_DISTANCE_ABS_OFFSET);
						dy = tablePosY[fieldIndex] - (selectorPosY[j] + SELECTOR_DISTANCE_ABS_OFFSET);
					}
					else {
						dx = tablePosX[fieldIndex] - (selectorPosX[j] + SELECTOR_DISTANCE_ABS_OFFSET);
						dy = tablePosY[fieldIndex] - (selectorPosY[j] + SELECTOR_DISTANCE_ABS_OFFSET);
					}
					// Squared distance is enough for comparing. Example: screen field 0 at (377,
					// 703) to button 3's corner (326, 348) gives 51² + 355² = 128626, the smallest
					// of the four.
					this.selectorPawnList[i][j] = (dx * dx) + (dy * dy);
				}
			}
		}

		// Each round takes the smallest distance over unassigned pawns and free buttons; on ties
		// the lower pawn, then the lower button wins.
		while(true) {
			distanceChoosenIndex = -1;
			pawnChoosenIndex = -1;
			selectorChoosenIndex = -1;

			for(i = 0; i < 4; i++) {
				if(pawnChecked[i] == true) {
					for(j = 0; j < 4; j++) {
						if(this.selectorActive[j] == -1) {
							distance = this.selectorPawnList[i][j];
							if(distanceChoosenIndex == -1) {
								distanceChoosenIndex = distance;
								pawnChoosenIndex = i;
								selectorChoosenIndex = j;
							}
							else {
								if(distance < distanceChoosenIndex) {
									distanceChoosenIndex = distance;
									pawnChoosenIndex = i;
									selectorChoosenIndex = j;
								}
							}
						}
					}
				}
			}

			// No pawn or no free button is left.
			if((distanceChoosenIndex == -1) && (pawnChoosenIndex == -1) && (selectorChoosenIndex == -1)) return;
			else {
				pawnChecked[pawnChoosenIndex] = false;
				this.selectorActive[selectorChoosenIndex] = this.playerPawnsOnBoard[pawnChoosenIndex];
			}
		}
	}

	/**
	 * Returns 1..6. A forced value applies for touch seats; a seat with all pawns in the base gets
	 * a six 3 times in 10 plus a fair roll otherwise; everyone else reads the next buffer entry.
	 */
	private int throwDice() {
		if((gameCheatDiceOn == true) && (this.humanPlayer == 1) && (gameCheatDiceCounter != -1)) return (gameCheatDiceCounter + 1);
		else if(this.gameBase[this.actualPlayer] == 4) {
			// Values 0..6 of 10 give a fair 1..6, 7..9 give 6.
			return (Math.abs(this.gameViewRandom.nextInt()) % 10 <= 6) ? (Math.abs(this.gameViewRandom.nextInt()) % 6) + 1 : 6;
		}
		else {
			// Advances 1..6 entries and wraps by subtracting the length once.
			this.randomIndex += Math.abs(this.gameViewRandom.nextInt()) % 6 + 1;
			if(this.randomIndex >= this.random.length) this.randomIndex -= this.random.length;
			return this.random[this.randomIndex];
		}
	}
	
	/**
	 * Bubble sort of seats by points, highest first; empty seats rank as -1 and sort to the end.
	 * Example: points 100, empty, 300, 100 give the order 2, 0, 3, 1, with ties keeping seat
	 * order.
	 */
	private void checkScoreOrder() {
		int i, times, bubblePoint, bubblePos;
		boolean over;
		int[] tempPoints = new int[4];

		times = 0;
		for(i = 0; i < 4; i++) {
			tempPoints[i] = -1;
			if(this.gamePlayerType[i] != 0) tempPoints[i] = this.playersPoints[i];
			this.playersScoreOrder[i] = i;
		}
		do {
			over = true;
			for(i = 1; i < (4 - times); i++) {
				if(tempPoints[i] > tempPoints[i - 1]) {
					bubblePoint = tempPoints[i];
					tempPoints[i] = tempPoints[i - 1];
					tempPoints[i - 1] = bubblePoint;

					bubblePos = this.playersScoreOrder[i];
					this.playersScoreOrder[i] = this.playersScoreOrder[i - 1];
					this.playersScoreOrder[i - 1] = bubblePos;

					over = false;
				}		
			}
			times++;
		} while(over != true);
	}

	/**
	 * Fast mode, or no touch seat left, removes the delay; otherwise 8..10 ticks.
	 */
	private void setAIMoveDelay() {
		int i;
		for(i = 0; i < 4; i++) if((this.playersStillPlaying[i] == 1) && (this.gamePlayerType[i] == 1)) break;

		if((this.AIFastMode == 1) || (i >= 4)) this.AIDelay = AI_FAST_DELAY;
		else this.AIDelay = (Math.abs(this.gameViewRandom.nextInt()) % AI_SLOW_DELAY_VARIATION) + AI_SLOW_DELAY;
	}
	
	/**
	 * Fast mode or no touch seat gives 0; otherwise 4 ticks.
	 */
	private void setAIChoosingDelay() {
		int i;
		for(i = 0; i < 4; i++) if((this.playersStillPlaying[i] == 1) && (this.gamePlayerType[i] == 1)) break;

		if((this.AIFastMode == 1) || (i >= 4)) this.AIChoosingDelay = AI_FAST_CHOOSING_DELAY;
		else this.AIChoosingDelay = AI_SLOW_CHOOSING_DELAY;
	}

	private void checkAIMoveDelay() {
		if(this.AIDelay > 0) this.AIDelay--;
	}

	/**
	 * Scores each listed pawn and picks the highest; ties keep the earlier entry, and empty
	 * entries score -1 so they never win.
	 */
	private void AILogic() {
		int i, k, newPos, enemyPos, newEnemyPos, emptySpace;
		int[] AIPawnsPriority;
		int max;

		AIPawnsPriority = new int[4];

		for(i = 0; i < 4; i++) AIPawnsPriority[i] = 0;

		for(i = 0; i < 4; i++) {
			AIPawnsPriority[i] = -1;

			if(this.playerPawnsOnBoard[i] != -1) {
				AIPawnsPriority[i] = 0;

				if(this.playerPawnsOnBoard[i] <= 39) {
					// Board pawns that stay on the track after the move are scored for their
					// landing.
					newPos = this.playerPawnsOnBoard[i] + this.dice;
					if((((this.playerPawnsOnBoard[i] < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) == false) {
						// An empty landing field scores 1 when no other seat's pawn stands on the
						// fields passed.
						if(this.gameBoard[newPos % 40][1] == -1) {
							emptySpace = 1;
							for(k = 1; k < this.dice; k++) {
								if((this.gameBoard[(this.playerPawnsOnBoard[i] + k) % 40][1] != -1) && (this.gameBoard[(this.playerPawnsOnBoard[i] + k) % 40][1] != this.actualPlayer)) {
									emptySpace = 0;
									break;
								}
							}
							if(emptySpace == 1) AIPawnsPriority[i]++;
						}
						else if((Math.abs(this.gameViewRandom.nextInt()) % 8) != 5) AIPawnsPriority[i] += 10;
					}

					// Scans the seven fields behind the pawn; one pawn of another seat there
					// scores 1, with two extra tests on that seat's start field (owner*10) and,
					// for seat 0, fields 34 and up.
					enemyPos = (40 + this.playerPawnsOnBoard[i] - 7) % 40;
					for(k = 0; k < 7; k++) {
						newEnemyPos = (enemyPos + k) % 40;
						if((this.gameBoard[newEnemyPos][1] != -1) && (this.gameBoard[newEnemyPos][1] != this.actualPlayer) && ((newEnemyPos >= (this.gameBoard[newEnemyPos][1] * 10)) || (this.playerPawnsOnBoard[i] <= (this.gameBoard[newEnemyPos][1] * 10))) && ((this.gameBoard[newEnemyPos][1] != 0) || (this.playerPawnsOnBoard[i] <= 0) || (newEnemyPos < 34))) {
							AIPawnsPriority[i]++;
							break;
						}
					}

					// Entering the home column scores 2.
					if(((this.playerPawnsOnBoard[i] < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) AIPawnsPriority[i] += 2;

					// A pawn on another seat's start field scores 1 while that seat still has
					// pawns in its base.
					for(k = 0; k < 4; k++) if((this.playerPawnsOnBoard[i] == k * 10) && (this.playerPawnsOnBoard[i] != this.actualPlayer * 10) && (this.gameBase[k] != 0)) AIPawnsPriority[i]++;
				}
				else if(this.gameAdditionalRules[1] == true) AIPawnsPriority[i] += 3;
			}
		}

		// The first entry is always filled when a list exists, so it is a valid starting pick.
		max = AIPawnsPriority[0];
		this.selectedPawn = this.playerPawnsOnBoard[0];
		for(i = 0; i < 4; i++) {
			if(AIPawnsPriority[i] > max) {
				max = AIPawnsPriority[i];
				this.selectedPawn = this.playerPawnsOnBoard[i];
			}
		}
	}

	/**
	 * Starts the burst at the width of the bar drawn last.
	 */
	private void prepareMessageAnimation() {
		this.messageAnimWidth = this.messageAnimTempWidth;
		this.messageAnimCounter = 0;
	}

	/**
	 * Divides the tick count by 10 and formats it as hh:mm:ss with leading zeros; for example
	 * 37230 gives 3723, which becomes 01:02:03.
	 */
	private String convertTimeToStringTime(int iTime) {
		int h, m, s;

		iTime /= 10;

		h = iTime / 3600;
		m = (iTime / 60) % 60;
		s = iTime % 60;

		StringBuilder sb = new StringBuilder();
		if(h < 10) sb.append('0');
		sb.append(h); sb.append(':');
		if(m < 10) sb.append('0');
		sb.append(m); sb.append(':');
		if(s < 10) sb.append('0');
		sb.append(s);

		return sb.toString();
	}

	/**
	 * Inserts at the first entry the score equals or beats, shifting the rest down and dropping
	 * the last. Example with the default table: 1200 goes to index 3 and the old 1200 moves to 4.
	 * Returns false when the score is below all ten.
	 */
	private boolean addScore(String name, int points, boolean lastScore) {
		int i, k;

		for(i = 0; i < 10; i++) {
			if(points >= this.gameHigscorePoints[i]) {
				for(k = 9; k > i; k--) {
					this.gameHigscoreNames[k] = this.gameHigscoreNames[k - 1];
					this.gameHigscorePoints[k] = this.gameHigscorePoints[k - 1];
					this.gameHigscoreLast[k] = this.gameHigscoreLast[k - 1];
				}
				this.gameHigscoreNames[i] = name;
				this.gameHigscorePoints[i] = points;
				this.gameHigscoreLast[i] = lastScore;
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// On other view sizes the whole frame is drawn in layout coordinates on a scaled canvas;
		// save and restore keep the scale from leaking into later drawing.
		if(this.gameScreenScaled) {
			canvas.save();
			canvas.scale((float)this.gameScreenWidth / SCREEN_WIDTH, ((float)this.gameScreenHeight / SCREEN_HEIGHT));
			gameDraw(canvas);
			canvas.restore();
		}
		else gameDraw(canvas);
	}

	// private functions for multi ui graphic operations
	
	private void drawBitmap(Canvas c, Bitmap bitmap, float x, float y) {
		// Draws at natural size with no paint, so no alpha or filtering applies.
		c.drawBitmap(bitmap, x, y, null);
	}
	
	/**
	 * Skips drawing at alpha 0 or less and clamps alpha above 1.
	 */
	private void drawBitmap(Canvas c, Bitmap bitmap, float x, float y, float width, float height, float alpha, float angle) {
		if (alpha <= 0.0f) return;
		else if (alpha > 1.0f) alpha = 1.0f;
		// Rotation is about the bitmap centre in its own pixels, then it is scaled to width x
		// height and moved to (x, y), so the rotated image stays inside its box.
		gameBitmapMatrix.setRotate(angle, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
		gameBitmapMatrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		gameBitmapMatrix.postTranslate(x, y);
		gameBitmapPaint.setAlpha((int) ((255.0f * alpha)));
		gameBitmapPaint.setAntiAlias(true);
		gameBitmapPaint.setFilterBitmap(true);
		c.drawBitmap(bitmap, gameBitmapMatrix, gameBitmapPaint);
	}
	
	private float getTextWidth(String text, float size) {
		gameTextPaint.setTextSize(size);
		return gameTextPaint.measureText(text);
	}
	
	/**
	 * x is the left edge, or the centre when horizontalCentered; y is the top (baseline at y +
	 * size), or the centre (baseline at y + 0.4 * size) when verticalCentered.
	 */
	private void drawText(Canvas c, String text, float size, int color, float x, float y, boolean horizontalCentered, boolean verticalCentered) {
		gameTextPaint.setColor(color);
		gameTextPaint.setTextSize(size);
		gameTextPaint.setAntiAlias(true);
		c.drawText(text, ((horizontalCentered) ? (x - (getTextWidth(text, size) / 2.0f)) : x), ((verticalCentered) ? (y + (0.4f * size)) : y + size), gameTextPaint);
	}
	// private functions for game board drawing / animation operations
	
	private void gameDraw(Canvas c){
		// Later calls paint over earlier ones: dice background, board, game elements, then texts.
		paintGameDicingBackground(c);
		paintGameBackground(c);
		paintGameElements(c);
		paintGameStrings(c);
	}
	
	private void paintGameBackground(Canvas c)
	{ // background
		// During the board turn the frame picked by the counter replaces the board.
		if ((gameState == GAME_CHANGE_PLAYER) && (boardRotationCounter != 3)) { // rotation background while the player changes
			drawBitmap(c, gameBackgroundBitmaps[boardRotationCounter + 3], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X + ((SCREEN_WIDTH - gameBackgroundBitmaps[boardRotationCounter + 3].getWidth()) >> 1), ((SCREEN_HEIGHT - gameBackgroundBitmaps[boardRotationCounter + 3].getHeight()) >> 1) + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y);
		} else if (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) { // board background unless the dicing screen is fully shown
			// The board is centred in the layout and moved up by boardOffsetY as the dice screen
			// slides in.
			drawBitmap(c, gameBackgroundBitmaps[boardRotation], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X + ((SCREEN_WIDTH - gameBackgroundBitmaps[boardRotation].getWidth()) >> 1) + boardOffsetX, GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y + ((SCREEN_HEIGHT - gameBackgroundBitmaps[boardRotation].getHeight()) >> 1) + boardOffsetY);
		}
	}
	
	private void paintGameDicingBackground(Canvas c){
		if (!((gameState == GAME_CHANGE_PLAYER) && (boardRotationCounter != 3)))  // skipped while the rotation background is shown
		{ // dicing background
			// Drawn whenever the dice screen is partly or fully in, under the sliding board.
			if (dicingOffsetCounter != 0) { // only while the dicing screen is shown
				// Scaled to the full layout size each draw before being drawn at the origin.
				gameDicingBackgroundBitmap = Bitmap.createScaledBitmap(gameDicingBackgroundBitmap, SCREEN_WIDTH, SCREEN_HEIGHT, false);
				drawBitmap(c, gameDicingBackgroundBitmap, 0.0f, 0.0f);
			}
		}
	}

	private void paintGameElements(Canvas c){
		// Board items are hidden during the board turn and once the dice screen covers everything.
		if ((gameState != GAME_CHANGE_PLAYER) && (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX)) { // don't show game board while dicing or while the player changes
			drawBoard(c, boardOffsetX, boardOffsetY); // draw the pawns in the bases
			drawSelector(c, boardOffsetX, boardOffsetY); // draw the pawn selectors
			drawPenalty(c); // draw the penalty marker
			drawPawns(c, boardOffsetX, boardOffsetY); // draw the pawns on the fields and in the homes
			drawInsertPawn(c); // draw the pawn being inserted
			drawPenaltyPawn(c); // draw the penalty pawn
			drawFallingPawn(c); // draw the falling pawn
			drawMessage(c); // draw the board message
		}
		// The burst is drawn even when the board is hidden.
		drawMessageAnimation(c); // draw the animated message
		if (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) // show hud elements unless the dicing screen is fully shown
		{    
			// The HUD is hidden only when the dice screen fully covers everything.
			drawRanking(c, hudOffsetX, hudOffsetY); // draw the ranking
			drawSelectedPlayer(c, hudOffsetX, hudOffsetY); // draw the selected player

		}
		// The dice animation shows whenever the dice screen is partly or fully in.
		if (dicingOffsetCounter != 0) drawRealPlayerDicing(c); // draw the dicing player
		drawDiceInfo(c); // draw the dice info
		// The results square is drawn before the broken overlay and the menu button.
		if (gameState == GAME_SHOW_WINNER) drawResults(c); // show the game results
		drawDicingBrokenScreen(c); // show the broken screen animation
		drawMenuButton(c, 20, 318); // draw the menu button
	}
	
	private void paintGameStrings(Canvas c){
		// game text
		if (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) { // player names
			// Names sit in 70 px rows, 40 px down from the HUD origin, centred vertically.
			for (int i = 0; i < 4; i++) {
				if (gamePlayerType[i] != 0) {
					drawText(c, gamePlayerName[i], 26.0f, 0xFFFFFFFF, hudOffsetX + 50, hudOffsetY + 40 + (i * 70), false, true);
					// The commercial check sits in the name loop but fires at most once, because
					// it clears showComercial.
					if ((showComercialCount == 4) && showComercial && (humanPlayer == 1)) {
						showComercialCount = 0;
						mainActivity.showComercial();
						showComercial = false;
					}
				}
			}
		}
		// The throw hint shows only while the dice screen is in and the hint counter is above 0.
		if ((dicingOffsetCounter != 0) && (gameState == GAME_THROW_DICE) && (showDiceMessage > 0)) {
			drawText(c, TEXT_CONST_GDS, 32.0f, 0xFFFFFFFF, DICING_SHAKE_TXT_POS_CENTER_X, DICING_SHAKE_TXT_POS_CENTER_Y, true, true);
		}
		// Game text
		if (dicingOffsetCounter == 0) {
			// Turn messages show only with the dice screen hidden, most of them only for touch
			// seats.
			if ((gameState == GAME_TURN) && (humanPlayer == 1)) {
				drawText(c, gamePlayerName[actualPlayer] + TEXT_CONST_GTRN);
			} else if ((gameState == GAME_THROWING) && (humanPlayer == 1)) {
				if ((forcedMove == 0) && (diceThrowen == 0)) {
					if (gameAdditionalRules[0] && (trippleThrow == 1)) {
						drawText(c, TEXT_CONST_GT3D + numberOfDices);
					} else {
						drawText(c, TEXT_CONST_GTDC);
					}
				} else if (diceThrowen == 0) drawText(c, TEXT_CONST_GCDA);
			} else if ((gameState == GAME_KICK_ANIM) && (humanPlayer == 1)) {
				drawText(c, TEXT_CONST_GPNT);
			} else if ((gameState == GAME_NO_POSSIBLE_MOVES) && (humanPlayer == 1)) {
				drawText(c, TEXT_CONST_GUTM);
			} else if (gameState == GAME_WINNER_TURN) {
				drawText(c, TEXT_CONST_GFNS);
			}
		}
		// Results text
		if ((gameState == GAME_SHOW_WINNER) && (actualScorePlayer < 4) && (gamePlayerType[playersScoreOrder[actualScorePlayer]] != 0)) {
			// The results lines are spaced 34 px apart, centred at x 640, inside the square that
			// drawResults builds.
			drawText(c, TEXT_CONST_RPLR + ": " + gamePlayerName[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 308.0f, true, true);
			drawText(c, TEXT_CONST_RPTS + ": " + playersPoints[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 342.0f, true, true);
			drawText(c, TEXT_CONST_RTME + ": " + convertTimeToStringTime(playersTime[playersScoreOrder[actualScorePlayer]]), 32.0f, 0xFFFFFFFF, 640.0f, 376.0f, true, true);
			drawText(c, TEXT_CONST_RMVS + ": " + playersMove[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 410.0f, true, true);
			drawText(c, TEXT_CONST_RSIX + ": " + playersSix[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 444.0f, true, true);
		}
	}

	/**
	 * Draws base pawns: each base slot is drawn while the owner's base count is above that slot's
	 * order value, so slots empty in baseOrder order.
	 */
	private void drawBoard(Canvas c, int boardOffsetX, int boardOffsetY) {
		for (int player = 0; player < 4; player++) {
			for (int pawn = 0; pawn < 4; pawn++) {
				//draw the game base
				int baseIndex = (((player * 4) + pawn + 16) - (boardRotation * 4)) % 16;
				// The base slot index is rotated in steps of 4 in the same way track fields are
				// rotated in steps of 10.
				int basePosXCorr = basePosX[baseIndex] + boardPosCorrX;
				int basePosYCorr = basePosY[baseIndex] + boardPosCorrY;
				int base = baseOrder[baseIndex];
				// Example: with a base count of 2 only the two slots whose order values are 0 and
				// 1 are drawn.
				if  (gameBase[player] > base) drawBitmap(c, gamePawnBitmaps[player], boardOffsetX + basePosXCorr - 8, boardOffsetY + basePosYCorr - 22);
			}
		}
	}
	
	/**
	 * Draws the pulsing penalty marker over forcedPawn while the penalty message is shown.
	 */
	private void drawPenalty(Canvas c){
		//draw pawns penalty animation
		if (gameState == GAME_KICK_ANIM) {
			// Raised 20 px above the field point so it sits over the pawn.
			int tablePosXCorr = tablePosX[(forcedPawn + 40 - (boardRotation * 10)) % 40] + boardPosCorrX;
			int tablePosYCorr = tablePosY[(forcedPawn + 40 - (boardRotation * 10)) % 40] + boardPosCorrY - 20;
			drawBitmap(c, gamePawnPenaltyBitmap, tablePosXCorr - 17 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], tablePosYCorr - 10 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 60 + (boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 98 + (boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
		}
	}

	/**
	 * Draws everything at one pawn number: a pair, a standing pawn, the moving pawn, or a fall
	 * frame, with home numbers taking the home branch.
	 */
	private void drawPawn(Canvas c, int iPawn, int boardOffsetX, int boardOffsetY){
		int boardOffsetXCorr = boardOffsetX, boardOffsetYCorr = boardOffsetY;
		// Screen index of this number; for home pawns the home part is reached by adding 40 below.
		int position = (iPawn + 40 - (boardRotation * 10)) % 40;
		if (iPawn <= 39) { //Out of base and home
			boardOffsetXCorr += tablePosX[position] + boardPosCorrX;
			boardOffsetYCorr += tablePosY[position] + boardPosCorrY;
			// A pair is drawn as two pawns 16 px apart, in the direction given by tableDouble.
			if (gameBoard[iPawn][0] != -1) { //Two pawns
				int fallingPosX1 = 0, fallingPosY1 = 0, fallingPosX2 = 0, fallingPosY2 = 0;
				// 0 side by side, 1 one above the other, 2 and 3 the two diagonals.
				if (tableDouble[position] == 0) {
					fallingPosX1 = boardOffsetXCorr - 8 - 8;
					fallingPosY1 = boardOffsetYCorr - 22;
					fallingPosX2 = boardOffsetXCorr - 8 + 8;
					fallingPosY2 = boardOffsetYCorr - 22;
				} else if (tableDouble[position] == 1) {
					fallingPosX1 = boardOffsetXCorr - 8;
					fallingPosY1 = boardOffsetYCorr - 22 - 8;
					fallingPosX2 = boardOffsetXCorr - 8;
					fallingPosY2 = boardOffsetYCorr - 22 + 8;
				} else if (tableDouble[position] == 2) {
					fallingPosX1 = boardOffsetXCorr - 8 - 8;
					fallingPosY1 = boardOffsetYCorr - 22 - 8;
					fallingPosX2 = boardOffsetXCorr - 8 + 8;
					fallingPosY2 = boardOffsetYCorr - 22 + 8;
				} else if (tableDouble[position] == 3) {
					fallingPosX1 = boardOffsetXCorr - 8 + 8;
					fallingPosY1 = boardOffsetYCorr - 22 - 8;
					fallingPosX2 = boardOffsetXCorr - 8 - 8;
					fallingPosY2 = boardOffsetYCorr - 22 + 8;
				}
				// Pawns that may move pulse while a pawn is chosen.
				if ((gameState == GAME_PAWN_MOVE) && ((playerPawnsOnBoard[0] == iPawn) || (playerPawnsOnBoard[1] == iPawn) || (playerPawnsOnBoard[2] == iPawn) || (playerPawnsOnBoard[3] == iPawn))) {
					// The sprite grows by twice the pulse in both sizes but moves up by twice the
					// pulse, so its bottom edge stays fixed while it grows upward and sideways.
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX1 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], fallingPosY1 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX2 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], fallingPosY2 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX1, fallingPosY1);
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX2, fallingPosY2);
				}
			} else {
				// A standing pawn is drawn only when no pair is on the field.
				if (gameBoard[iPawn][1] != -1) { //One pawn
					if ((gameState == GAME_PAWN_MOVE) && ((playerPawnsOnBoard[0] == iPawn) || (playerPawnsOnBoard[1] == iPawn) || (playerPawnsOnBoard[2] == iPawn) || (playerPawnsOnBoard[3] == iPawn))) {
						drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][1]], boardOffsetXCorr - 8 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], boardOffsetYCorr - 22 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
					} else {
						drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][1]], boardOffsetXCorr - 8, boardOffsetYCorr - 22);
					}
				}
				// The moving pawn is drawn at the animated position, not at this field.
				if (gameBoard[iPawn][2] != -1) { //Moving pawn
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][2]], pawnAnimPosX - 8, pawnAnimPosY - 22);
				}
			}
			// First fall frame: the frame index is direction*2 + owner*8, placed to the side given
			// by tableFall.
			if (gameBoard[iPawn][3] != -1) { //Falling pawn
				int fallingPosX = 0, fallingPosY = 0;
				if (tableFall[position] == 0) {
					fallingPosX = boardOffsetXCorr + 8 + 2;
					fallingPosY = boardOffsetYCorr - 32 - 8;
				} else if (tableFall[position] == 1) {
					fallingPosX = boardOffsetXCorr - 32 - 8;
					fallingPosY = boardOffsetYCorr - 32 - 8;
				} else if (tableFall[position] == 2) {
					fallingPosX = boardOffsetXCorr + 8 + 4;
					fallingPosY = boardOffsetYCorr + 22 - 32;
				} else if (tableFall[position] == 3) {
					fallingPosX = boardOffsetXCorr - 32 - 12;
					fallingPosY = boardOffsetYCorr + 22 - 32;
				}
				// Example: owner 1 falling in direction 2 uses frame 4 + 8 = 12.
				int position2 = (tableFall[position] * 2) + (gameBoard[iPawn][3] * 8);
				drawBitmap(c, gamePawnFallBitmaps[position2], fallingPosX, fallingPosY);
			} else if (gameBoard[iPawn][4] != -1) { //Falling pawn, alternate frame
				int fallingPosX = 0, fallingPosY = 0;
				if (tableFall[position] == 0) {
					fallingPosX = boardOffsetXCorr + 8 + 2;
					fallingPosY = boardOffsetYCorr - 32 - 8;
				} else if (tableFall[position] == 1) {
					fallingPosX = boardOffsetXCorr - 32 - 8;
					fallingPosY = boardOffsetYCorr - 32 - 8;
				} else if (tableFall[position] == 2) {
					fallingPosX = boardOffsetXCorr + 8 + 4;
					fallingPosY = boardOffsetYCorr + 22 - 32;
				} else if (tableFall[position] == 3) {
					fallingPosX = boardOffsetXCorr - 32 - 12;
					fallingPosY = boardOffsetYCorr + 22 - 32;
				}
				// Second fall frame, one index after the first.
				int position2 = (tableFall[position] * 2) + 1 + (gameBoard[iPawn][4] * 8);
				drawBitmap(c, gamePawnFallBitmaps[position2], fallingPosX, fallingPosY);
			} else if (gameBoard[iPawn][5] != -1) { // Pawn beside the field
				// Pawn lying beside the field: the first-frame spot moved 8 px further right.
				int fallingPosX = 0, fallingPosY = 0;
				if (tableFall[position] == 0) {
					fallingPosX = boardOffsetXCorr + 8 + 2 + 8;
					fallingPosY = boardOffsetYCorr - 32 - 8 + 0;
				} else if (tableFall[position] == 1) {
					fallingPosX = boardOffsetXCorr - 32 - 8 + 8;
					fallingPosY = boardOffsetYCorr - 32 - 8 + 0;
				} else if (tableFall[position] == 2) {
					fallingPosX = boardOffsetXCorr + 8 + 4 + 8;
					fallingPosY = boardOffsetYCorr + 22 - 32 + 0;
				} else if (tableFall[position] == 3) {
					fallingPosX = boardOffsetXCorr - 32 - 12 + 8;
					fallingPosY = boardOffsetYCorr + 22 - 32 + 0;
				}
				drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][5]], fallingPosX, fallingPosY);
			}
		} else { // Home pawn
			// Home pawns use the second half of the position tables.
			boardOffsetXCorr += tablePosX[position + 40] + boardPosCorrX;
			boardOffsetYCorr += tablePosY[position + 40] + boardPosCorrY;
			// (iPawn / 10) - 4 is the owner: 52 belongs to player 1 and 63 to player 2.
			if (gameHome[(iPawn / 10) - 4][iPawn % 10][1] != -1) { // One pawn
				if ((gameState == GAME_PAWN_MOVE) && ((playerPawnsOnBoard[0] == iPawn) || (playerPawnsOnBoard[1] == iPawn) || (playerPawnsOnBoard[2] == iPawn) || (playerPawnsOnBoard[3] == iPawn))) {
					drawBitmap(c, gamePawnBitmaps[(iPawn / 10) - 4], boardOffsetXCorr - 8 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], boardOffsetYCorr - 22 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[(iPawn / 10) - 4], boardOffsetXCorr - 8, boardOffsetYCorr - 22);
				}
			}
			if (gameHome[(iPawn / 10) - 4][iPawn % 10][2] != -1) { // Moving pawn
				drawBitmap(c, gamePawnBitmaps[(iPawn / 10) - 4], pawnAnimPosX - 8, pawnAnimPosY - 22);
			}
		}
	}
	
	/**
	 * Draws all 56 places in tableOrder's screen order, so pawns listed later paint over earlier
	 * ones whatever the rotation.
	 */
	private void drawPawns(Canvas c, int boardOffsetX, int boardOffsetY){
		//draw pawns
		for (int i = 0; i < 56; i++) {
			int pawnPos = 0;
			// Turns the screen index back into a pawn number by adding boardRotation*10. Example
			// at rotation 1: 53 becomes 63, and drawPawn maps 63 back to 53.
			if (tableOrder[i] <= 39) {
				pawnPos = ((tableOrder[i] + (boardRotation * 10)) % 40);
			} else {
				pawnPos = ((tableOrder[i] + (boardRotation * 10)) % 40) + 40;
			}
			drawPawn (c, pawnPos, boardOffsetX, boardOffsetY);
		}
	}
		
	/**
	 * Draws the inserting pawn during phases 1..3.
	 */
	private void drawInsertPawn(Canvas c){
		// draw the insert pawn
		if ((gameState == GAME_PAWN_INSERT_ANIM) && (pawnAnimPhase > 0) && (pawnAnimPhase < 4)) {
			// The hop height is -16, -32 and -16 px for phases 1, 2 and 3.
			drawBitmap(c, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * pawnAnimPhase - 8, pawnAnimPosY + pawnAnimFactorY * pawnAnimPhase + (-16 * ((pawnAnimPhase - 1) % 2 + 1)) - 22);
		}
	}

	/**
	 * Draws the penalty pawn flying home during phases 1..5.
	 */
	private void drawPenaltyPawn(Canvas canvas) {
		if(gameState == GAME_KICK_RENDER_DOWN && pawnAnimPhase > 0 && pawnAnimPhase < 6) {
			// The arc heights 1, 2, 2, 2, 1 times 16 px lift the pawn over the board.
			drawBitmap(canvas, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * pawnAnimPhase - 8, pawnAnimPosY + pawnAnimFactorY * pawnAnimPhase + penaltyAnimY[pawnAnimPhase-1] * -16 - 22);
		}
	}
	
	/**
	 * Draws the lying pawn's flight home during phases 12..16.
	 */
	private void drawFallingPawn(Canvas canvas) {
		if(gameState == GAME_PAWN_FALL_ANIM && pawnAnimPhase > 11 && pawnAnimPhase < 17) {
			// The arc heights 1, 2, 3, 2, 1 times 16 px; the -8/-22 pawn offsets are already
			// folded into the flight target.
			drawBitmap(canvas, gamePawnBitmaps[pawnAnimPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase - 11) + pawnAnimOffsetX, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase - 11) + fallingAnimY[pawnAnimPhase-12] * -16 + pawnAnimOffsetY);
		}
	}
	
	
	
	/**
	 * Draws a pulsing marker over each pawn that may move, in screen coordinates plus the board
	 * offset.
	 */
	private void drawSelector(Canvas canvas, int screenOffsetX, int screenOffsetY) {
		if(gameState == GAME_PAWN_MOVE) {
			for(int player=0; player<4; player++) {
				if(playerPawnsOnBoard[player] != -1) {
					int realXPos = screenOffsetX; 
					int realYPos = screenOffsetY - 22;
					if(playerPawnsOnBoard[player] <= 39) {
						realXPos += tablePosX[(playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40] + boardPosCorrX;
						realYPos += tablePosY[(playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40] + boardPosCorrY;
					}
					else {
						realXPos += tablePosX[((playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40) + 40] + boardPosCorrX;
						realYPos += tablePosY[((playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40) + 40] + boardPosCorrY;
					}
					// The marker grows by twice the pulse and shifts by the pulse, so it stays
					// centred.
					drawBitmap(canvas, gamePawnSelectorBitmap2, realXPos - 17 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], realYPos - 10 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 60 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 98 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 1.0f, 0.0f);
				}
			}
		}
	}
	
	
	
	
	/**
	 * Draws up to ten shrinking dots from each active button toward its pawn, moving along the
	 * line with selectorPathAnim.
	 */
	private void drawSelectorPath(Canvas canvas) {
		if(gameState == GAME_PAWN_MOVE) {
			if(humanPlayer == 1) {
				for(int player=0; player<4; player++) {
					if(selectorActive[player] != -1) {
						int fieldToReach = (selectorActive[player] + 40 - (boardRotation * 10)) % 40;
						if(selectorActive[player] > 39) fieldToReach += 40;
						int distanceX = tablePosX[fieldToReach] - selectorPosX[player];  
						int distanceY = tablePosY[fieldToReach] - selectorPosY[player];
						// remember there's a 26x26 size (+)
						int numDots = (Math.abs(distanceX) + Math.abs(distanceY)) / 26;
						// One dot per 26 px of city-block distance, at most 10; with 0 dots the
						// drawing loop does not run.
						if(numDots >= 10) numDots = 10;
						
						// ANIM UP/DOWN ==> SPEED OF SELECTOR
						if(selecorBlink[player] == 1) selectorPathAnim[player] = selectorPathAnim[player] % 16;
						else selectorPathAnim[player] = (selectorPathAnim[player] + 1) % 16;
						
						// Step between dots; each dot is 1 px smaller than the last and moves by a
						// sixteenth of a step per phase.
						float dotOffsetX = (float)distanceX / numDots;
						float dotOffsetY = (float)distanceY / numDots;
						for(int dotCount=0; dotCount<numDots; dotCount++) {
							// The dots fade in over the first six pop-in steps of their button.
							float realAlpha = selectorButtonAnim[player] >= 6 ? 1.0f : selectorButtonAnim[player] / 6.0f;
							drawBitmap(canvas, gameSelectorBitmaps[2], boardPosCorrX + selectorPosX[player] + (dotOffsetX * dotCount) - 13.0f + dotCount + ((dotOffsetX * selectorPathAnim[player]) / 16.0f), boardPosCorrY + selectorPosY[player] + (dotOffsetY * dotCount) - 13.0f + dotCount + ((dotOffsetY * selectorPathAnim[player]) / 16.0f), 26 - dotCount, 26 - dotCount, realAlpha, 0.0f);
						}
					}
				}
			}	
		}
	}
	
	
	
	
	/**
	 * Draws each active selector button scaled by selectorAnimFactor and advances its animation.
	 */
	private void drawSelectorButton(Canvas canvas) {
		if(gameState == GAME_PAWN_MOVE) {
			if(humanPlayer == 1) {
				for(int player=0; player<4; player++) {
					if(selectorActive[player] != -1) {
						// Scaled about the button centre: the offset is -46 px times the factor in
						// percent. Example: a factor of 120 gives a 110.4 px button shifted 55.2
						// px.
						float offset = boardPosCorrX + selectorPosX[player] + ((selectorAnimFactor[selectorButtonAnim[player]] * -46) / 100.0f);
						float offsetY = boardPosCorrY + selectorPosY[player] + ((selectorAnimFactor[selectorButtonAnim[player]] * -46) / 100.0f);
						float sizeX = (92.0f * selectorAnimFactor[selectorButtonAnim[player]]) / 100.0f;
						float sizeY = (92.0f * selectorAnimFactor[selectorButtonAnim[player]]) / 100.0f;
						drawBitmap(canvas, gameSelectorBitmaps[selecorBlink[player]], offset, offsetY, sizeX, sizeY, 1.0f, 0.0f);
					}
					// Unused buttons are set to 9 in the pulse range.
					if(selectorActive[player] == -1) selectorButtonAnim[player] = 9;
					else {
						// In the pulse range a touched button holds at 13; otherwise it runs 6..19
						// and wraps to 6.
						if(selectorButtonAnim[player] >= 5) {
							if(selecorBlink[player] == 1) selectorButtonAnim[player] = 13;
							else {
								selectorButtonAnim[player]++;
								if(selectorButtonAnim[player] > 19) selectorButtonAnim[player] = 6;
							}
						}
						else {
							// The pop-in advances only with the dice screen hidden, and the return
							// after it means later buttons are not drawn or advanced this frame,
							// so buttons pop in one after another.
							if(dicingOffsetCounter == 0) {
								if(selectorButtonAnim[player] < 5) selectorButtonAnim[player]++;
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the shadow and then the die at 126x126, both rotated by the same angle; diceValue
	 * indexes the 27 dice frames.
	 */
	private void drawDice(Canvas canvas, int diceValue, float diceOffsetX, float diceOffsetY, float diceIndicatorAlpha, float angle) {
		drawBitmap(canvas, gameDiceShadowBitmap, -10.0f + diceOffsetX - 36, 10.0f + diceOffsetY - 36, 126, 126, 1.0f, angle);
		drawBitmap(canvas, gameDiceBitmaps[diceValue], diceOffsetX - 31.0f, diceOffsetY - 31.0f, 126, 126, 1.0f, angle);
	}

	/**
	 * Draws the rolling die and, while the hint is shown, the shake indicators in the four
	 * quadrants.
	 */
	private void drawRealPlayerDicing(Canvas canvas) {
		if(gameState == GAME_THROW_DICE) {
			// Moves the die with the sliding screen: offset = boardOffsetY + 768, so 0 when fully
			// in and 93 at counter 9.
			int offset = boardOffsetY - boardOffsetYController[BOARD_OFFSET_COUNTER_MAX]; 
			drawDice(canvas, diceAnimIndex, diceAnimPosX, diceAnimPosY + offset, 0.0f, diceAnimCurrentAngle);
			
			if(showDiceMessage > 0) {
				int index = -1;
				// Counter values 4..7 show frame 0, 8..11 frame 1 and 12..15 frame 2; 0..3 show
				// nothing.
				if(dicingShakeCounter > 11) index = 2;
				else if(dicingShakeCounter > 7) index = 1;
				else if(dicingShakeCounter > 3) index = 0;
				
				// One indicator per quadrant, each rotated so they face the same way around the
				// centre.
				if(dicingShakeCounter > 3) {
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 240, 76,   300, 300, 1.0f, 0);
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 690, 76,   300, 300, 1.0f, 90);
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 240, 396,   300, 300, 1.0f, 270);
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 690, 396,   300, 300, 1.0f, 180);
				}

				// Advanced once per draw, not per tick.
				dicingShakeCounter = (dicingShakeCounter + 1) % 16;
			}
		}
	}
	
	
	/**
	 * Draws the full-screen broken overlay and counts it down once per draw.
	 */
	private void drawDicingBrokenScreen(Canvas canvas) {
		if(dicingBrokenCounter > 0) {
			// Fully opaque while above 15, then fading: 9 gives 0.6.
			float alpha = (dicingBrokenCounter > 15 ? 1.0f : dicingBrokenCounter * 2.0f / 30.0f );
			drawBitmap(canvas, gameDiceBrokenBitmap, 0.0f, 0.0f, SCREEN_WIDTH, SCREEN_HEIGHT, alpha, 0.0f);
			dicingBrokenCounter--;
		}
	}
	
	/**
	 * After a throw, draws the die at its resting spot beside the board and blends it from the
	 * throw position as the dice screen slides out.
	 */
	private void drawDiceInfo(Canvas canvas) {
		// ANIMATIONS INFO
		if((gameState == GAME_THROWING && diceThrowen == 1)
				|| gameState == GAME_PAWN_INSERT
				|| gameState == GAME_PAWN_INSERT_ANIM
				|| gameState == GAME_PAWN_INSERT_RENDER_DOWN
				|| gameState == GAME_PAWN_MOVE
				|| gameState == GAME_PAWN_MOVE_ANIM
				|| gameState == GAME_PAWN_MOVE_RENDER_DOWN
				|| gameState == GAME_KICK_ANIM
				|| gameState == GAME_KICK_RENDER_DOWN
				|| gameState == GAME_NO_POSSIBLE_MOVES
				|| gameState == GAME_PAWN_FALL_ANIM ) {
			// Linear blend by dicingOffsetCounter: at 4 with a throw x of 640, x = (6 * 55 + 4 *
			// 640) / 10 = 289.
			float finalDiceAnimPosX = ((10 - dicingOffsetCounter) * DICE_INFO_POS_X + (diceAnimPosX * dicingOffsetCounter)) / 10.0f;
			float finalDiceAnimPosY = ((10 - dicingOffsetCounter) * DICE_INFO_POS_Y + (diceAnimPosY * dicingOffsetCounter)) / 10.0f;

			// Turns the die back toward 0 by 30 degrees per draw without overshooting.
			if(diceAnimCurrentAngle < 0) {
				diceAnimCurrentAngle += DICEINFO_ANGLE_SPEED;
				if(diceAnimCurrentAngle > 0) diceAnimCurrentAngle = 0;
			}
			else if(diceAnimCurrentAngle > 0) {
				diceAnimCurrentAngle -= DICEINFO_ANGLE_SPEED;
				if(diceAnimCurrentAngle < 0) diceAnimCurrentAngle = 0;
			}
			
			// dice is 1..6 in these states, so dice-1 picks a still face.
			drawDice(canvas, dice-1, finalDiceAnimPosX, finalDiceAnimPosY, 0.0f, diceAnimCurrentAngle);
		}
		
	}
	
	
	private void drawRanking(Canvas canvas, int x, int y) {
		drawBitmap(canvas, gameRankingBarBitmap, x, y);
	}
	
	/**
	 * Draws the current-player marker, then one HUD icon per seat.
	 */
	private void drawSelectedPlayer(Canvas canvas, int x, int y) {
		drawPlayerSelector(canvas, x, y);
		for(int playerCount=0; playerCount<4; playerCount++) {
			drawPlayerPawnPlayer(canvas, playerCount, x, y);
		}
	}
	
	/**
	 * The marker is hidden before the first turn, during the board turn and on the result screens.
	 */
	private void drawPlayerSelector(Canvas canvas, int x, int y) {
		if(gameState != GAME_START && gameState != GAME_CHANGE_PLAYER && gameState != GAME_SHOW_WINNER && gameState != GAME_WINNER_TURN) {
			int finalX, finalY;
			finalX = x + 1;
			// Rows are 70 px apart, so the marker moves with actualPlayer.
			finalY = y + 5 + (actualPlayer * 70);
			drawBitmap(canvas, gamePawnSelectorBitmap, finalX - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], finalY - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 45 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 73 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 1.0f, 0.0f);
		}
	}
	
	/**
	 * Type-1 seats use icons 0..3 and type-2 seats 4..7; empty seats draw nothing.
	 */
	private void drawPlayerPawnPlayer(Canvas canvas, int playerNumber, int x, int y) {
		if(gamePlayerType[playerNumber] != 0) {
			if(gamePlayerType[playerNumber] == 1) {
				drawBitmap(canvas, gamePawnHudBitmaps[playerNumber], x + 8, y + 10 + (playerNumber * 70));
				
			}
			else if(gamePlayerType[playerNumber] == 2) {
				drawBitmap(canvas, gamePawnHudBitmaps[playerNumber + 4], x + 8, y + 10 + (playerNumber * 70));
			}
		}
	}
	

	/**
	 * Four rotated copies of one 150 px quarter build a 300x300 square spanning x 490..790 and y
	 * 226..526, centred on (640, 376).
	 */
	private void drawResults(Canvas canvas) {
		if(actualScorePlayer < 4) { 
			// rotate, scale and translate
			drawBitmap(canvas, gameResultBarBitmap, 490.0f, 226.0f, 150.0f, 150.0f, 1.0f, 0.0f);
			drawBitmap(canvas, gameResultBarBitmap, 640.0f, 226.0f, 150.0f, 150.0f, 1.0f, 90.0f);
			drawBitmap(canvas, gameResultBarBitmap, 640.0f, 376.0f, 150.0f, 150.0f, 1.0f, 180.0f);
			drawBitmap(canvas, gameResultBarBitmap, 490.0f, 376.0f, 150.0f, 150.0f, 1.0f, 270.0f);
		}
	}

	/**
	 * Hidden while the dice screen is active; the frame follows pointerBlinkButton.
	 */
	private void drawMenuButton(Canvas canvas, int x, int y) {
		if(gameState != GAME_THROW_DICE)  {
			drawBitmap(canvas, gameMenuButtonBitmaps[pointerBlinkButton], x, y);
		}
	}

	/**
	 * Draws a turn message centred at (700, 346) in 32 px white.
	 */
	private void drawText(Canvas canvas, String text) {
		int i;
		// i stays 4 only when no player of type 1 is still playing. Then text shows only in states
		// GAME_NEXT and GAME_WINNER_TURN.
		for(i=0; i<4; i++) if(playersStillPlaying[i] == 1 && gamePlayerType[i] == 1) break;
		 
		if(i < 4 || gameState == GAME_NEXT || gameState == GAME_WINNER_TURN) {
			drawText(canvas, text, 32, Color.WHITE, 700, 346,  true, true);
		}
	}
	
	/**
	 * Draws the bar under a message and records its width for the burst.
	 */
	private void drawTextBar(Canvas canvas, String text) {
		float textWidth = getTextWidth(text, 32);
		// 60 + (1280 - width) / 2 centres the text at 700, the same centre drawText uses, so the
		// bar spans 18 px beyond the text on each side.
		float x = 60 + ((SCREEN_WIDTH - textWidth)/2.0f);
		float y = 346 + 16;
		int i;
		for(i=0; i<4; i++) if(playersStillPlaying[i] == 1 && gamePlayerType[i] == 1) break;
		 
		if(i < 4 || gameState == GAME_NEXT || gameState == GAME_WINNER_TURN) {
			// The bar covers y 310..390, around the text centred at 346.
			drawBitmap(canvas, gameMessageBitmaps[pointerBlinkMessage], x - 18, y - 52, textWidth + 36, 80, 1.0f, 0.0f);
			messageAnimTempWidth = textWidth;
		}
	}
	
	
	/**
	 * Picks the same message as paintGameStrings for the same state and conditions, so bar and
	 * text always match.
	 */
	private void drawMessage(Canvas canvas) {
		if(dicingOffsetCounter == 0) {
			// NORMAL MESSAGE STATE
			if(gameState == GAME_TURN && humanPlayer == 1) {
				drawTextBar(canvas, gamePlayerName[actualPlayer]+TEXT_CONST_GTRN);
			}
			else if(gameState == GAME_THROWING && humanPlayer == 1) {
				if(forcedMove == 0 && diceThrowen == 0) {
					if(gameAdditionalRules[0] && trippleThrow == 1) {
						drawTextBar(canvas, TEXT_CONST_GT3D + " " + numberOfDices);
					}
					else {
						drawTextBar(canvas, TEXT_CONST_GTDC);
					}
				}
				else {
					// forced move   
					if(diceThrowen == 0) {
						drawTextBar(canvas, TEXT_CONST_GCDA);
					}
				}
			}
			else if(gameState == GAME_KICK_ANIM && humanPlayer == 1) {
				drawTextBar(canvas, TEXT_CONST_GPNT);
			}
			else if(gameState == GAME_NO_POSSIBLE_MOVES && humanPlayer == 1) {
				drawTextBar(canvas, TEXT_CONST_GUTM);
			}
			else if(gameState == GAME_WINNER_TURN) {
				drawTextBar(canvas, TEXT_CONST_GFNS);
			}
		}
	}
	
	
	/**
	 * Draws the fading burst around the last message bar; it advances once per draw until the
	 * counter reaches 16.
	 */
	private void drawMessageAnimation(Canvas canvas) {
		if(messageAnimCounter < GFX_MESSAGE_ANIM_MAX) {
			// With counter c the box grows by 2c on each side and by c above and below, fading
			// with alpha (16 - c) / 16. At c = 4 it is 8 px wider on each side with alpha 0.75.
			float textWidth = messageAnimWidth + messageAnimCounter * 2;
			float alpha = ( 16 - messageAnimCounter ) / 16.0f;
			float x = 60 + ((SCREEN_WIDTH - textWidth)/2.0f);
			float y = 346 + 16;
			drawBitmap(canvas, gameMessageBitmaps[1], x - 18 - messageAnimCounter, y - messageAnimCounter - 52, 36 + textWidth + (messageAnimCounter * 2), 80 + (messageAnimCounter * 2), alpha, 0.0f);
			messageAnimCounter += GFX_MESSAGE_ANIM_SPEED;
		}
	}
}
