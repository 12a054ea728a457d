/*
 * Runs a four-seat race board game on one Android view, where each seat brings pawns from a base
 * onto a 40-field loop and then into four home slots. initGameView sets defaults,
 * initGameGraphics0 and initGameGraphics1 load bitmaps, and initGame prepares a match; gameLogic
 * then advances a state machine once per frame. Touch handlers mostly set the one-shot makeAction
 * flag, and accelerometer feeds tilt and shake values; both are read by the state machine. onDraw
 * paints everything from the same fields, scaled from a 480x320 reference space. saveData and
 * loadData must write and read the identical field sequence, so a field added to one needs the
 * same position in the other.
 */
package com.garrolia.madnlight;

import android.content.Context;
import android.content.res.Resources;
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
 * Game view that keeps all board, dice, animation and result state in its own fields. initGameView
 * sets that state and initGameGraphics0 loads the bitmaps.
 * <p>
 * Game screen: handles touch and accelerometer input for dicing and pawn selection, and saves or
 * restores the whole game state as a fixed sequence of primitive values.
 * <p>
 * Game-state machine of GameViewSD that runs each frame: turn setup, dice throwing (including
 * the dice physics), pawn movement and falling animations, AI choices, and end-of-game handling.
 * <p>
 * Game logic for a 40-field board with four seats. Each seat starts at field player*10 and has a
 * base and four home slots.
 * <p>
 * Draws the game screen in a 480x320 layout; GFX_MAIN_OFFSET_CORRECTION_X shifts centred elements
 * horizontally.
 * <p>
 * A GameView that places the board, pawns, dice and HUD by fixed pixel coordinates. The
 * coordinates are in the 480x320 space given by SCREEN_WIDTH and SCREEN_HEIGHT.
 */
public class GameViewSD extends GameView
{	
	
	/**
	 * Reference space of all coordinates. onSizeChanged compares the real view size with it,
	 * onDraw scales by width/480 and height/320 when gameScreenScaled is set, and the touch
	 * handlers map pointer positions back into this space.
	 */
	static private final int SCREEN_WIDTH					= 480;
	static private final int SCREEN_HEIGHT					= 320;	
	static private final int SELECTOR_OFFSET_X 				= -46;
	static private final int SELECTOR_OFFSET_Y 				= -46;
	static private final int SELECTOR_DISTANCE_ABS_OFFSET 	= 46;
	/**
	 * Centre of the reference space; a human's manual throw always starts the dice here before
	 * tilt or shake moves it.
	 */
	static private final int GFX_DICE_POS_START_X 			= 240;
	static private final int GFX_DICE_POS_START_Y 			= 160;
	static private final int GFX_DICE_SHADOW_OFFSET_X 		= -10;
	static private final int GFX_DICE_SHADOW_OFFSET_Y 		= 10;
	/**
	 * Centre point of the shake prompt on the dice screen; paintGameStrings adds the slide offset
	 * so the text rides in with the dice background.
	 */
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
	/**
	 * messageAnimCounter at this value means no message animation runs; prepareMessageAnimation
	 * sets it to 0 and drawMessageAnimation adds GFX_MESSAGE_ANIM_SPEED each frame, so the effect
	 * lasts 4 frames (0, 4, 8, 12).
	 */
	static private final int GFX_MESSAGE_ANIM_MAX = 16;
	/**
	 * Upper end of dicingOffsetCounter, which runs 0..7 and indexes the eight-entry BOARD_OFFSET_Y
	 * and HUD_OFFSET_X tables; at 7 the board has slid fully away and only the dice screen is
	 * drawn and touchable.
	 */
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
	
	// offsets for main gfx path
	static private final int GFX_MAIN_OFFSETX 		= 352;
	static private final int GFX_MAIN_OFFSETY 		= 416;
	static private final int GFX_PAWN_WIDTH 		= 16;
	static private final int GFX_PAWN_HEIGHT 		= 28;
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
	static private final int GFX_SELECTOR_OFFSET_X  = -18;
	static private final int GFX_SELECTOR_OFFSET_Y  = -14;
	static private final int GFX_SELECTOR_HEIGHT    = 29;
	static private final int GFX_SELECTOR_WIDTH     = 37;
	static private final int GFX_JUMP_Y				= -40;	
	static private final int GFX_INSERT_OFFSETY		= -16;
	
	static private final int GFX_RANKING_POSX1		= 7;
	static private final int GFX_RANKING_POSY		= 35;
	static private final int GFX_RANKING_POSY1		= 52;
	static private final int GFX_RANKING_POSY2		= 68;
	static private final int GFX_RANKING_POSY3		= 84;
	static private final int GFX_RANKING_POSY4		= 100;
	static private final int GFX_RANKING_WIDTH		= 110;
	
	/**
	 * Added to the background bitmap position so that centring by the real screen size lands in
	 * the reference space after the canvas is scaled; set by onSizeChanged.
	 */
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;	
	/**
	 * Horizontal shift of centred messages and results, set by onSizeChanged as half the width
	 * surplus over 480 plus 60 plus the background correction.
	 */
	private int GFX_MAIN_OFFSET_CORRECTION_X = 0;
	private int GFX_MAIN_OFFSET_CORRECTION_Y = 0;

	/**
	 * True when onDraw scales the canvas; the pointer helpers then divide touch coordinates by the
	 * same factors before hit testing.
	 */
	private boolean gameScreenScaled = false;
	/**
	 * Real view size from onSizeChanged, used for scale factors and for centring bitmaps.
	 */
	private int gameScreenWidth = 0;
	private int gameScreenHeight = 0;
	
	
	/**
	 * Screen X of every drawable position in board-screen order, 74 entries paired by index with
	 * GFX_TABLE_POSY. Indices 0..39 are board fields as seen after rotation, 40..73 hold home
	 * slots in four blocks of ten where only the last four of each block are real and -1 marks a
	 * gap; home code p*10+40+slot is drawn at ((p*10+slot - rotation*10) mod 40)+40, so seat 1
	 * slot 2 at rotation 0 uses index 52.
	 */
	static private final int GFX_TABLE_POSX[]
	         =  { 141, 142, 143, 144, 145, 117, 90, 62, 36, 38, 40, 65, 92, 117, 145, 
	        	  146, 146, 147, 148, 174, 201, 201, 201, 202, 203, 229, 256, 283, 309, 311, 313, 286, 258, 230, 204, 
	        	  204, 204, 205, 206, 174, 174, 174, 174, 174, 
	        	  -1, -1, -1, -1, -1, -1, 63, 90, 117, 144, 
	        	  -1, -1, -1, -1, -1, -1, 174, 174, 174, 174, 
	        	  -1, -1, -1, -1, -1, -1, 285, 258, 230, 205 };
	
	/**
	 * Screen Y matching GFX_TABLE_POSX index for index; any new position needs an entry in both
	 * tables and in GAME_TABLE_MOVE.
	 */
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
		//Array con la posicion del cuadro de la esquina superior izqueirda
		//0 = B3D  1 = B3DA  2 = B3I   3 = B3IA
		//4 = B1D  5 = B1DA  6 = B1I   7 = B1IA
	static private final int GFX_BASE_POSX[] = { 32, 61, 29, 60, 45, 70, 43, 69, 
											   	 278, 304, 280, 307, 291, 321, 292, 323 };
	/**
	 * Index k is group*4+slot, and drawing uses group = (seat - boardRotation) mod 4, so base
	 * slots turn with the board; BASE_ORDER at the same k says which pawn count still shows that
	 * slot.
	 */
	static private final int GFX_BASE_POSY[] = { 293, 293, 319, 319, 89, 89, 111, 111, 
				                                 89, 89, 111, 111, 294, 294, 320, 320 };
	
	static private final int GFX_PAWN_ANIM0_X = 0;
	static private final int GFX_PAWN_ANIM0_Y = -10;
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
    
    /**
     * Position of the pawn chosen to move: a board field 0..39 or a home code, -1 when none.
     * preparePawnsList preselects the furthest pawn, AILogic or a selector tap then chooses, and
     * preparePawnMove clears it again.
     */
    private int selectedPawn;
    // distances to choose
    private int[][] selectorPawnList;
    // playerPawnOnBoard index
    private int pawnIndex;    
    /**
     * State that PAWN_FALLING_ANIM returns to, either ADD_PAWN_3 or MOVE_PAWN_2; both run
     * checkFallingAnim again, so several kicked pawns fall one after another before play
     * continues.
     */
    private int restorePawnState;
    
    /**
     * Seat shown at the bottom, 0..3. Board field indices shift by boardRotation*10, base slots by
     * boardRotation*4, and the resting background bitmap is gameBackgroundBitmaps[boardRotation].
     */
    private int boardRotation;
    /**
     * Frame counter of ROTATE_BOARD: rotateBoard sets 1, gameLogic raises it to 2, then resets to
     * 0 and moves to NEW_TURN; the background shows bitmap 3+counter meanwhile, so frames 4 and 5.
     */
    private int boardRotationCounter;
  
	// ID of player that moves pawn
	private int actualPlayer;
	/**
	 * Index into playersScoreOrder during the results screens; SCORE_VIEW sets 0, each tap in
	 * SCORE_SHOW_NEXT advances it past empty seats, and reaching 4 ends the game.
	 */
	private int actualScorePlayer;
	// set flag to player is human or not
	private int humanPlayer;	
    // State of the game
    // current state of game logic
    private int gameState;
    // value of throwed dice
    private int dice;
    /**
     * One-shot input flag: touch releases set it to 1, and each state that reacts to it resets it
     * to 0. In animated states it also skips the rest of the animation.
     */
    private int makeAction;
    // index on board which should be animated
    private int movingPawn;
    
    // set when player throws six, he may throw again
    // check if can choose from any pawn and dont kick a player
    private int forcedMove;
    // 1 - some pawn can kick an enemy pawn
    private int forcedKick;
    // board position of the pawn to kick out
    // which pawn should be moved
    private int forcedPawn;

    /**
     * Counts the shake prompt: 30 when a manual throw begins, 29 on the first tilt, then one less
     * per frame; prompt and arrows are drawn while it is above 0, and the launch of the dice sets
     * it to 0.
     */
    private int showDiceMessage;
    /**
     * Reset to 0 at the start of every game.
     */
    // Auxiliary variable used for tripple throw check
    private int trippleThrow;
    /**
     * Steps still to go for movingPawn: preparePawnMove copies dice into it and each hop in
     * MOVE_PAWN_1 takes one; a skipped animation hands the rest to movePawnToTargetPos.
     */
    private int numberOfMoves;
    // number of players finished playing
    private int numOfFinishedPlayers;
    
    // set once the dice has been thrown
    private int diceThrowen;
    
    /**
     * Forced dice value index: -1 means none, 0..5 makes throwDice return 1..6 while
     * gameCheatDiceOn is set. Resolving any throw puts it back to -1, so each forced value serves
     * one throw.
     */
    private int gameCheatDiceCounter;		// licznik do szachowania kostki
    /**
     * Counts consecutive releases in the zone x <= 100, 30 <= y <= 110 during a human's NEW_TURN
     * or START_ROLL_DICE; the tenth one triggers the hidden action there, and any release outside
     * the zone resets it to 0.
     */
    private int gameCheatCounter;			// rownie¿ licznik szachowania
    /**
     * Once enabled by the hidden tap sequence it stays on for the rest of the match; initGame
     * clears it.
     */
    private boolean gameCheatDiceOn;       // flaga zalaczonego szachowania 
    
    /**
     * Slide position of the dice screen, 0..7: it rises by one per frame in ROLL_DICE and falls by
     * one otherwise, so sliding in or out takes 7 frames; several states and hit tests wait for 0
     * or 7.
     */
    private int dicingOffsetCounter;
    /**
     * Frames counted once the rolled dice has stopped; while it is above 0 steering stops, and
     * when it exceeds DICE_ANIM_DELAY the state returns to START_ROLL_DICE.
     */
    private int dicingDelayTimer;

    // how many dices can throw this player (1 or 3)
    private int numberOfDices;
    /**
     * Starts at 4, or 3 when additional rule 3 puts one pawn on the start field; stays 0 for type
     * 0 players.
     */
    // Number of pawns waiting in the base of each player
    // counter of free pawns in base for each player
    // number of pawns on base
    private int[] gameBase;
    /**
     * Indexed by player, home slot and three values, with every value -1 at game start.
     */
    // State of the Home for pawns of each player, -1 - Empty
    // 4 homes * home positions (for four wings)
    // [player] [home_position] [1 - occupying player, 2 - pawn animation]
    private int[][][] gameHome;
    
    /**
     * 40 board fields with 6 slots each, all -1 at game start; player i enters the board at field
     * i * 10.
     */
    // State of the board, number represents player ID or -1 - Empty, 0 - Player 1, 1 - Player 2, 2 - Player 3, 3 - Player 4
    // board pos * info (player, pawn)
    /**
     * In every column, -1 means empty.
     */
    // [board_field] [0 - doubled pawns owner, 1 - occupying player, 2 - pawn animation, 3 - kicked player, 4 - kicked pawn animation]
    private int[][] gameBoard;
    
    // whick choose pawn should be show on selector
    private int[] selectorActive;
    /**
     * 1 for the selector button under the finger during a human's CHOOSE_PAWN_1; it picks the
     * pressed bitmap, freezes that path animation and holds the button at frame 13.
     */
    private int[] selecorBlink;
    /**
     * Phase 0..15 of the dots flowing from each selector button to its pawn; each phase moves the
     * dots by a sixteenth of the spacing.
     */
    private int[] selectorPathAnim;
    
    /**
     * Frame of each selector button in SELECTOR_ANIM_FACTOR: 0..5 grow in, 6..19 loop as a pulse,
     * 13 while pressed, and 9 when the slot has no pawn.
     */
    private int[] selectorButtonAnim;
    /**
     * 1 while the finger is over the menu button; picks gameMenuButtonBitmaps[1]. The other two
     * flags do the same for the message bar and the results panel.
     */
    private int pointerBlinkButton;
    private int pointerBlinkMessage;
    private int pointerBlinkResults;
    
    /**
     * Seat whose kicked pawn is in the falling animation; found by scanning board columns 4 and 5,
     * and credited with a base pawn at the end.
     */
    private int pawnAnimPlayer;
    /**
     * Frame counter of the pawn animation, read differently per state: ADD_PAWN_2 uses 1..3,
     * MOVE_PAWN_1 cycles 0..3 as sub-steps, PAWN_KICK_OUT_MOVE uses 1..5 and PAWN_FALLING_ANIM
     * runs 0..16.
     */
    private int pawnAnimPhase;
    /**
     * Fall direction 0..3 taken from GAME_TABLE_FALL for the field a pawn was kicked from; it
     * chooses the offset where the fallen pawn starts its jump to the base.
     */
    private int pawnAnimType;
    /**
     * Screen position where the current pawn animation starts, or where a moving pawn is drawn
     * now; includes boardPosCorrX/Y.
     */
    private int pawnAnimPosX;
    private int pawnAnimPosY;
    /**
     * Extra offset of the falling pawn's jump start relative to its field, set per fall direction.
     */
    private int pawnAnimOffsetX;
    private int pawnAnimOffsetY;
    /**
     * Per-phase step of straight animations: the pawn is drawn at start + factor*phase, and the
     * factor is the whole distance divided by the number of phases (4 or 5).
     */
    private int pawnAnimFactorX;
    private int pawnAnimFactorY;
    
    /**
     * Frame of the growing and fading copy of the message bar; values below GFX_MESSAGE_ANIM_MAX
     * draw it.
     */
    private int messageAnimCounter;
	// messages
    private int messageTime;
    /**
     * Allows one ad per turn change: NEXT_PLAYER sets it true, and paintGameStrings clears it
     * after calling mainActivity.showComercial.
     */
    public boolean showComercial = true;
    /**
     * Raised each time a human's NEW_TURN is confirmed; paintGameStrings calls the activity when
     * it equals 4 with a human to move, then restarts it at 0.
     */
    public int showComercialCount = 3;
    
    /**
     * Width of the message bar captured when the animation starts, so the growing copy matches the
     * bar that was just shown.
     */
    private float messageAnimWidth;
    /**
     * Width of the last drawn message bar, refreshed by drawTextBar each frame it draws a bar.
     */
    private float messageAnimTempWidth;
    
    /**
     * Frame of gameDiceBitmaps: 0..5 are the faces for values 1..6, 6..26 are rolling frames that
     * cycle while the dice is fast.
     */
    private int diceAnimIndex;
    /**
     * Dice centre in the 480x320 space, kept within DICE_BOUNCE_OFFSET of every edge.
     */
    private float diceAnimPosX;
    private float diceAnimPosY;
    /**
     * Dice velocity in pixels per frame, reduced by friction, clamped by DICE_MAX_SPEED and halved
     * and reversed at each wall.
     */
    private float diceAnimSpeedX;
    private float diceAnimSpeedY;
    /**
     * Drawn rotation of the dice in degrees; it follows diceAnimTargetAngle by DICE_ANGLE_SPEED
     * per frame while rolling and returns to 0 at DICEINFO_ANGLE_SPEED per frame in drawDiceInfo.
     */
    private float diceAnimCurrentAngle;
    /**
     * Rotation the dice turns toward; each wall hit adds or subtracts a random 0..59 degrees
     * depending on the direction of travel.
     */
    private float diceAnimTargetAngle;
    
    /**
     * Read and cleared only in nextPlayer, where AIFastMode ends at 0 either way.
     */
    private int temporaryFastMode;
    /**
     * 1 once checkWinner finds no human still playing; nextPlayer then always selects fast AI
     * mode.
     */
    private int automaticFastMode;
    
    /**
     * Positions 0..39 are board fields. A value above 39 is a home slot, encoded as
     * player*10+40+slot, so the slot is value%10: player 2, slot 3 is 63. -1 marks an unused
     * entry.
     */
    // calculated position on board
    private int[] playerPawnsOnBoard;
    // Table holding time of game for ranking of active players
    // how many time has any players used for all game
    private int[] playersTime;
    // Table holding counter of moves for ranking of active players
    // how many moves has any players made
    private int[] playersMove;
    // Table holding information if player still play the game (1) or not (0)
    // 1 - player still playing, 0 - player ends playing
    private int[] playersStillPlaying;
    // Table holding order of players after ranking
    // players ordered by their score - set by checkScoreOrder, index 0 is the best
    private int[] playersScoreOrder;
    // Table holding number of points for each player
    // scores
    private int[] playersPoints;
    // Table holding counter of "sixes" thrown for ranking of active players
    private int[] playersSix;

    /**
     * Localised texts loaded from string resources in initGameView and released to null in
     * releaseGameResources.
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
     * Scoring used by the game: +10 for reaching home, for each six and for a kick, -50 for being
     * kicked (addPoints clamps totals at 0), and 1500, 650, 350 or 150 by finishing place.
     */
    final static private int POINTS_HOME 		= 10;
    final static private int POINTS_THIRD  	    = 350;
    final static private int POINTS_SECOND 	    = 650;
    final static private int POINTS_FOURTH		= 150;
    final static private int POINTS_FIRST   	= 1500;
    final static private int POINTS_SIX 		= 10;
    final static private int POINTS_KICKING 	= 10;
    final static private int POINTS_OUT		    = -50;	

	
	// This array contains set of bolean variables indicating presence of additional rules
    // game rules
	/*1 - pawns at home cannot jump over own pawns
                                              2 - kicking an enemy pawn is forced
                                              4 - two own pawns on one field block it*/
	private boolean[] gameAdditionalRules;
	
	// Name of each player
	private String[] gamePlayerName;
	// Type of each player, 1 - Human
	// 0 - inactive, 1 - human player, 2 - AI player
	private int[] gamePlayerType;

	private Bitmap gameDicingBackgroundBitmap;
	private Bitmap gameResultBarBitmap;
	private Bitmap gameRankingBarBitmap;
	private Bitmap gameRankingPhoneBitmap;
	
	// Bitmap of game pawn penalty
	private Bitmap gamePawnPenaltyBitmap;	
	// Bitmap of game pawn selector
	private Bitmap gamePawnSelectorBitmap;
	
	/**
	 * Full-screen overlay shown after very hard shaking; drawDicingBrokenScreen fades it over
	 * DICING_BROKEN_TIME frames.
	 */
	private Bitmap gameDiceBrokenBitmap;
	// Bitmap of dice shadow
	private Bitmap gameDiceShadowBitmap;
	
	// Bitmap of game pawns
	private Bitmap[] gamePawnBitmaps;
	// Bitmap of game falling pawns
	private Bitmap[] gamePawnFallBitmaps;
	/**
	 * Three bitmaps: index 0 and 1 are the selector button unpressed and pressed, chosen by
	 * selecorBlink, and index 2 is the dot of the path to the pawn.
	 */
	private Bitmap[] gameSelectorBitmaps;
	// Bitmap of 2 buttons of game menu
	// For blinking purposes
	private Bitmap gameMenuButtonBitmaps[];	
	// Bitmap of game background
	private Bitmap[] gameBackgroundBitmaps;
	// Bitmap of game messages
	// For blinking purposes
	private Bitmap gameMessageBitmaps[];
	/**
	 * 27 dice frames: 0..5 show faces 1..6 and 6..26 are rolling frames.
	 */
	private Bitmap gameDiceBitmaps[];
	// Bitmap of dice indicator
	private Bitmap gameDiceIndicatorBitmaps[];
	
	/**
	 * Static drawing objects shared by every drawing helper; initGameView creates them and
	 * releaseGameResources sets them to null, so drawing needs initGameView first.
	 */
	private static Paint gameTextPaint = null;
	private static Paint gameBitmapPaint = null;
	private static Matrix gameBitmapMatrix = null;
	
	/**
	 * Source for the start seat, tap-throw impulses, angle changes, AI delays, AI kick choice and
	 * throws when the base is full.
	 */
	private Random gameViewRandom;
	/**
	 * The hosting activity, cast from the constructor's context; used for sounds, vibration, ads
	 * and switching screens.
	 */
	private MainActivity mainActivity = null;
	
	/**
	 * False while the dice only slides under tilt before the throw, true once a shake or tap
	 * launched it; a tap only launches while it is false.
	 */
	private boolean realDicingStarted;
	/**
	 * Shake energy collected during the roll; above DICING_BROKEN_ACCEL_TRIGGER steering stops and
	 * the broken-screen effect starts once.
	 */
	private float dicingBrokenAccelTrigger;
	/**
	 * Remaining frames of the broken-screen overlay; a new effect starts only when it is back at
	 * 0.
	 */
	private int dicingBrokenCounter;
	/**
	 * Cycles 0..15 while the shake prompt shows; values 4..7, 8..11 and 12..15 pick one of three
	 * arrow bitmaps, 0..3 draw none.
	 */
	private int dicingShakeCounter;
	

    /**
     * 1 makes AI turns skip their pawn animations and removes AI delays; chosen per turn in
     * nextPlayer and at game start.
     */
    private int AIFastMode;
    // delay beetwen pawn move
    private int AIDelay;
    // delay beetwen pawn selection and its move
    private int AIChoosingDelay;
    /**
     * Slow AI waits 8 + random 0..2 frames, so 8..10, before each step; fast mode waits 0.
     */
    private static final int AI_SLOW_DELAY	= 8; 
    private static final int AI_SLOW_DELAY_VARIATION = 3;
    private static final int AI_FAST_DELAY	= 0;  
    /**
     * Slow AI spends 4 frames choosing: AILogic runs when the counter is 4, and the move starts
     * when it has counted down to 0.
     */
    private static final int AI_SLOW_CHOOSING_DELAY	= 4;	
    private static final int AI_FAST_CHOOSING_DELAY	= 0;

    /**
     * Friction: each frame the dice speed on each axis moves 3 toward 0 without crossing it.
     */
    private static final int DICE_ACCEL_SLOWDOWN_X		= 3;	
    private static final int DICE_ACCEL_SLOWDOWN_Y		= 3;
    /**
     * Speed caps per axis, applied after friction; a tap launch of -5*60 = 300 on Y is cut to 240.
     */
    private static final int DICE_MAX_SPEED_X 	= 160; 
    private static final int DICE_MAX_SPEED_Y 	= 240;
    
    /**
     * Before launch the dice slides with speed -tilt*22 on each axis whose filtered tilt exceeds
     * 0.1.
     */
    private static final int DICE_SLIDE_FACTOR_X = 22;
    private static final int DICE_SLIDE_FACTOR_Y = 22;
    
    /**
     * Walls of the dice area: the centre stays within 40..440 horizontally and 40..280 vertically.
     */
    private static final int DICE_BOUNCE_OFFSET_X = 40;
    private static final int DICE_BOUNCE_OFFSET_Y = 40;
    
    /**
     * Launch speed: X speed is -aY*30 and Y speed is -aX*60, taken from the shake value that
     * started the throw.
     */
    private static final int DICE_START_SPEED_FACTOR_X = 30;
    private static final int DICE_START_SPEED_FACTOR_Y = 60;
    
    /**
     * Steering gain during the roll; the weaker shake axis gets half of it.
     */
    private static final int DICE_SPEED_FACTOR_X = 30;
    private static final int DICE_SPEED_FACTOR_Y = 60;
    
    /**
     * Vibrate at a wall only if the impact speed exceeds 140 on X or 200 on Y.
     */
    private static final int DICE_SPEED_VIBRATION_TRIGGER_X = 140;
    private static final int DICE_SPEED_VIBRATION_TRIGGER_Y = 200;

    /**
     * Degrees per frame the dice turns toward its target angle while rolling; DICEINFO_ANGLE_SPEED
     * is the faster return to 0 in the small dice display.
     */
    private static final int DICE_ANGLE_SPEED = 10;
    private static final int DICEINFO_ANGLE_SPEED = 30;
    /**
     * Wall hits change the target angle by Math.abs(nextInt()) % 60 degrees.
     */
    private static final int DICE_ANGLE_RANDOM_CHANGE = 60;
    /**
     * Frames the stopped dice stays on screen before the throw is resolved.
     */
    private static final int DICE_ANIM_DELAY = 10;
    /**
     * Above 16 on either axis the rolling frames cycle; at or below it the dice shows the result
     * face.
     */
    private static final int DICE_ANIM_TRIGGER_SPEED = 16;
    
    private static final int RESULT_WIDTH = 360;
    private static final int RESULT_HEIGHT = 240;
    
    
    static private final float kFilteringFactor = 0.8F;
    /**
     * Shake: the raw reading minus the low-pass tilt in diceAccelX/Y, updated by accelerometer
     * during ROLL_DICE.
     */
    private float aX;
    private float aY;
    /**
     * Low-pass filtered tilt used to slide the dice before launch.
     */
    private float diceAccelX = 0;
    private float diceAccelY = 0;
    
    /**
     * Board slide offsets; boardOffsetY follows BOARD_OFFSET_Y[dicingOffsetCounter] each frame.
     */
    private int boardOffsetX = 0;
    private int boardOffsetY = 0;
	//Offset correction, set in onSizeChanged
    private int boardPosCorrX = 0;
    /**
     * Shift from table coordinates to drawing coordinates, computed at the end of onSizeChanged
     * and also restored by loadData.
     */
    private int boardPosCorrY = 0;
	// gui
    private int hudOffsetX;
    /**
     * HUD slide offsets; hudOffsetX follows HUD_OFFSET_X[dicingOffsetCounter] so the ranking panel
     * moves out with the board.
     */
    private int hudOffsetY;
    
    /**
     * Resting spot of the small dice display; drawDiceInfo slides the dice from its roll position
     * to here as the dice screen leaves.
     */
    static private final int DICE_INFO_POS_X = 55;
    static private final int DICE_INFO_POS_Y = 280;
    
    /**
     * Cycles 0..9, one step per frame, indexing the pulse tables for selected pawns and selectors.
     */
    private int boardPawnSelectExtraSizeCounter;



    /**
     * Shake energy limit that stops steering and starts the broken-screen effect.
     */
    static private final int DICING_BROKEN_ACCEL_TRIGGER = 80;
    static private final int DICING_BROKEN_TIME = 30;
    /**
     * A shake above 0.6 on either axis launches a pending dice.
     */
    static private final float DICING_START_SHAKE_FACTOR = 0.6f;

	/**
	 * Requires a MainActivity as context; the cast throws ClassCastException otherwise.
	 */
	public GameViewSD(Context context) {
		super(context);
		
		this.mainActivity = (MainActivity) context;
	}
		
	/**
	 * Board Y offset per dicingOffsetCounter step, easing to -320, a full reference height; the
	 * dice background is drawn 320 lower, so at step 7 it sits exactly on screen.
	 */
	private static final int[] BOARD_OFFSET_Y = {0, -17, -44, -80, -124, -177, -240, -320};
	
	//Order of tables movement when fall to 0
		private static final int[] GAME_TABLE_ORDER = {
			19,18,20,60,17,21,61,16,22,62,15,23,63,14,24,13,25,12,26,11,27,10,28,53,73,52,72,51,71,50,70,9,29,8,30,7,31,6,32,5,33,4,34,43,3,42,35,2,41,36,1,40,37,0,39,38
		};
		//Table fall target
		private static final int[] GAME_TABLE_FALL = new int[40];
		static {
			// Fall direction 0..3 per board field in screen order; entries not set stay 0.
			// drawPawn uses it for the kicked pawn's offset and picks fall bitmap direction*2 +
			// frame + seat*8.
			GAME_TABLE_FALL[0] = 3;
			GAME_TABLE_FALL[1] = 3;
			GAME_TABLE_FALL[2] = 3;
			GAME_TABLE_FALL[3] = 3;
			GAME_TABLE_FALL[4] = 3;
			GAME_TABLE_FALL[5] = 3;
			GAME_TABLE_FALL[6] = 3;
			GAME_TABLE_FALL[7] = 3;
			GAME_TABLE_FALL[8] = 3;
			GAME_TABLE_FALL[9] = 3;
			GAME_TABLE_FALL[10] = 3;
			GAME_TABLE_FALL[11] = 1;
			GAME_TABLE_FALL[12] = 1;
			GAME_TABLE_FALL[13] = 1;
			GAME_TABLE_FALL[14] = 1;
			GAME_TABLE_FALL[15] = 1;
			GAME_TABLE_FALL[16] = 1;
			GAME_TABLE_FALL[17] = 1;
			GAME_TABLE_FALL[18] = 1;
			GAME_TABLE_FALL[19] = 1;
			GAME_TABLE_FALL[31] = 2;
			GAME_TABLE_FALL[32] = 2;
			GAME_TABLE_FALL[33] = 2;
			GAME_TABLE_FALL[34] = 2;
			GAME_TABLE_FALL[35] = 2;
			GAME_TABLE_FALL[36] = 2;
			GAME_TABLE_FALL[37] = 2;
			GAME_TABLE_FALL[38] = 2;
			GAME_TABLE_FALL[39] = 3;
		}
		
		//Doble cuadro donde cae al imprimir doble numero
		private static final int[] GAME_TABLE_DOUBLE = new int[40];
		static {
			// Layout of two pawns sharing a field under rule 4 in screen order: 0 side by side, 1
			// above each other, 2 and 3 the two diagonals; entries not set stay 0.
			GAME_TABLE_DOUBLE[0] = 3;
			GAME_TABLE_DOUBLE[4] = 3;
			GAME_TABLE_DOUBLE[5] = 1;
			GAME_TABLE_DOUBLE[6] = 1;
			GAME_TABLE_DOUBLE[7] = 1;
			GAME_TABLE_DOUBLE[8] = 3;
			GAME_TABLE_DOUBLE[10] = 2;
			GAME_TABLE_DOUBLE[11] = 1;
			GAME_TABLE_DOUBLE[12] = 1;
			GAME_TABLE_DOUBLE[13] = 1;
			GAME_TABLE_DOUBLE[14] = 2;
			GAME_TABLE_DOUBLE[18] = 2;
			GAME_TABLE_DOUBLE[19] = 1;
			GAME_TABLE_DOUBLE[20] = 3;
			GAME_TABLE_DOUBLE[24] = 3;
			GAME_TABLE_DOUBLE[25] = 1;
			GAME_TABLE_DOUBLE[26] = 1;
			GAME_TABLE_DOUBLE[27] = 1;
			GAME_TABLE_DOUBLE[28] = 3;
			GAME_TABLE_DOUBLE[30] = 2;
			GAME_TABLE_DOUBLE[31] = 1;
			GAME_TABLE_DOUBLE[32] = 1;
			GAME_TABLE_DOUBLE[33] = 1;
			GAME_TABLE_DOUBLE[34] = 2;
			GAME_TABLE_DOUBLE[38] = 2;
			GAME_TABLE_DOUBLE[39] = 1;
		}
		
		//Sort table movement and destination
		private static final int[] GAME_TABLE_MOVE = new int[74];
		static {
			// Hop arc per screen position, 74 entries: 0 and 1 take half of the X distance to the
			// next position and rise 10, 2 and 3 take half of the Y distance and rise 16 or 20,
			// and -1 adds no arc.
			GAME_TABLE_MOVE[0] = 2;
			GAME_TABLE_MOVE[1] = 2;
			GAME_TABLE_MOVE[2] = 2;
			GAME_TABLE_MOVE[3] = 2;
			GAME_TABLE_MOVE[8] = 2;
			GAME_TABLE_MOVE[9] = 2;
			GAME_TABLE_MOVE[10] = 1;
			GAME_TABLE_MOVE[11] = 1;
			GAME_TABLE_MOVE[12] = 1;
			GAME_TABLE_MOVE[13] = 1;
			GAME_TABLE_MOVE[14] = 2;
			GAME_TABLE_MOVE[15] = 2;
			GAME_TABLE_MOVE[16] = 2;
			GAME_TABLE_MOVE[17] = 2;
			GAME_TABLE_MOVE[18] = 1;
			GAME_TABLE_MOVE[19] = 1;
			GAME_TABLE_MOVE[20] = 3;
			GAME_TABLE_MOVE[21] = 3;
			GAME_TABLE_MOVE[22] = 3;
			GAME_TABLE_MOVE[23] = 3;
			GAME_TABLE_MOVE[24] = 1;
			GAME_TABLE_MOVE[25] = 1;
			GAME_TABLE_MOVE[26] = 1;
			GAME_TABLE_MOVE[27] = 1;
			GAME_TABLE_MOVE[28] = 3;
			GAME_TABLE_MOVE[29] = 3;
			GAME_TABLE_MOVE[34] = 3;
			GAME_TABLE_MOVE[35] = 3;
			GAME_TABLE_MOVE[36] = 3;
			GAME_TABLE_MOVE[37] = 3;
			GAME_TABLE_MOVE[40] = 2;
			GAME_TABLE_MOVE[41] = 2;
			GAME_TABLE_MOVE[42] = 2;
			GAME_TABLE_MOVE[43] = 2;
			GAME_TABLE_MOVE[44] = -1;
			GAME_TABLE_MOVE[45] = -1;
			GAME_TABLE_MOVE[46] = -1;
			GAME_TABLE_MOVE[47] = -1;
			GAME_TABLE_MOVE[48] = -1;
			GAME_TABLE_MOVE[49] = -1;
			GAME_TABLE_MOVE[50] = 1;
			GAME_TABLE_MOVE[51] = 1;
			GAME_TABLE_MOVE[52] = 1;
			GAME_TABLE_MOVE[53] = 1;
			GAME_TABLE_MOVE[54] = -1;
			GAME_TABLE_MOVE[55] = -1;
			GAME_TABLE_MOVE[56] = -1;
			GAME_TABLE_MOVE[57] = -1;
			GAME_TABLE_MOVE[58] = -1;
			GAME_TABLE_MOVE[59] = -1;
			GAME_TABLE_MOVE[60] = 3;
			GAME_TABLE_MOVE[61] = 3;
			GAME_TABLE_MOVE[62] = 3;
			GAME_TABLE_MOVE[63] = 3;
			GAME_TABLE_MOVE[64] = -1;
			GAME_TABLE_MOVE[65] = -1;
			GAME_TABLE_MOVE[66] = -1;
			GAME_TABLE_MOVE[67] = -1;
			GAME_TABLE_MOVE[68] = -1;
			GAME_TABLE_MOVE[69] = -1;
		}
		
		//Movimiento de fichas al entrar para llegar a casa
		private static final int[] TABLE_HOME_MOVE = {
				2,1,3,0
			};
		
		//Order of bases movement when fall [Position on base] 0=No fall 1=Top 2=Center 3=Bottom
		private static final int[] BASE_ORDER = {
			0,1,2,3, 2,0,3,1, 3,2,1,0, 1,3,0,2
		};
		
		//Intensidad de rebote al caer al suelo. Ajusta el offset del eje Y
		private static final int[] PENALTY_ANIM_Y = {
			1,2,2,2,1
		};
		
		/**
		 * Five jump heights for falling phases 12..16, each multiplied by -16 pixels, so the peak
		 * is 48 pixels up at phase 14.
		 */
		private static final int[] FALLING_ANIM_Y = {
			1,2,3,2,1
		};
		
		//Extra size on board pawns on touch
		private static final int[] BOARD_PAWN_EXTRA_SIZE = {0,1,2,3,4,5,4,3,2,1};
		/**
		 * Ten-frame pulse 0..5..1 in pixels; selectors and the penalty marker grow by twice the
		 * value.
		 */
		private static final int[] BOARD_SELECTOR_EXTRA_SIZE = {0,1,2,3,4,5,4,3,2,1};
		
	//Selection pawns options PosX PosY offset
		private static final int[] SELECTOR_POS_X = {
			68, 280, 68, 280
		};
		/**
		 * Centres of the four selector buttons at the board corners in table coordinates; index 0
		 * top left, 1 top right, 2 bottom left, 3 bottom right.
		 */
		private static final int[] SELECTOR_POS_Y = {
			100, 100, 302, 302
		};
		//AnimFactor of [1.0] = 100
	/**
	 * This and the other static final tables get their values where they are declared, or in the
	 * static blocks that follow the arrays they read.
	 */
		private static final int[] SELECTOR_ANIM_FACTOR = {
			0,33,66,100,120,100,100,101,102,103,104,105,106,107,106,105,104,103,102,101
		};
		
	//HudPlayer Offset
		private static final int[] HUD_OFFSET_X = {
				0,-8,-20,-37,-58,-83,-112,-150
		};
		
		/**
		 * Short aliases pointing at the same arrays; logic and drawing read these names.
		 */
		private static final int[] tablePosX = GFX_TABLE_POSX;
		private static final int[] tablePosY = GFX_TABLE_POSY;
		private static final int[] basePosX = GFX_BASE_POSX;
		private static final int[] basePosY = GFX_BASE_POSY;
		private static final int[] tableOrder = GAME_TABLE_ORDER;
		private static final int[] tableFall = GAME_TABLE_FALL;
		private static final int[] tableDouble = GAME_TABLE_DOUBLE;
		private static final int[] tableMove = GAME_TABLE_MOVE;
		private static final int[] tableHomeMove = TABLE_HOME_MOVE;
		private static final int[] baseOrder = BASE_ORDER;
		// Delta added to Y pos based on pawnAnimPhase
		private static final int[] penaltyAnimY = PENALTY_ANIM_Y;
		// Delta added to Y pos based on pawnAnimPhase
		private static final int[] fallingAnimY = FALLING_ANIM_Y;
		/**
		 * Slide tables indexed by dicingOffsetCounter 0..7.
		 */
		private static final int[] boardOffsetYController = BOARD_OFFSET_Y;
		private static final int[] hudOffsetXController = HUD_OFFSET_X;
		private static final int[] boardPawnSelectExtraSize = BOARD_PAWN_EXTRA_SIZE;
		private static final int[] boardSelectorSelectExtraSize = BOARD_SELECTOR_EXTRA_SIZE;
	// pawn selector positions
		private static final int[] selectorPosX = SELECTOR_POS_X;
		private static final int[] selectorPosY = SELECTOR_POS_Y;
		private static final int[] selectorAnimFactor = SELECTOR_ANIM_FACTOR;
	
    /**
     * Keeps the layout in the 480x320 reference space. In all three branches boardPosCorrX ends as
     * GFX_MAIN_OFFSET_CORRECTION_X+64; a 480x320 view gives 124 and -48, and an 800x480 view also
     * gives 124 and -48 because its background correction (-160, -80) cancels the centring
     * surplus.
     */
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		gameScreenWidth = w;
		gameScreenHeight = h;
		
		// A view smaller than the reference on either side: fixed background shift of 16; for
		// 400x240 the correction is -40+60+16 = 36, so boardPosCorrX is 100.
		if ( (w < SCREEN_WIDTH ) || ( h < SCREEN_HEIGHT ) ){ //Screen smaller than the 480x320 reference
			
			gameScreenScaled = true;
			
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 16;
			GFX_MAIN_OFFSET_CORRECTION_X = ( (gameScreenWidth - SCREEN_WIDTH) >> 1 ) + 60 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
			
			GFX_MAIN_OFFSET_CORRECTION_Y = 0;
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;
			
		}else if (w > SCREEN_WIDTH ){
			
			gameScreenScaled = true;
			
			// Wider view: the background correction undoes centring by the real width, because the
			// scaled canvas already stretches the reference space over the whole view.
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = (SCREEN_WIDTH - gameScreenWidth) / 2;
			GFX_MAIN_OFFSET_CORRECTION_X = ( (gameScreenWidth - SCREEN_WIDTH) >> 1 ) + 60 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
			
			GFX_MAIN_OFFSET_CORRECTION_Y = (gameScreenHeight - SCREEN_HEIGHT) / 2;
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = (SCREEN_HEIGHT - gameScreenHeight) / 2;
		}else{
			
			gameScreenScaled = false;
			
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X = 0;
			GFX_MAIN_OFFSET_CORRECTION_X = ( (gameScreenWidth - SCREEN_WIDTH) >> 1 ) + 60 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
			
			GFX_MAIN_OFFSET_CORRECTION_Y = 0;
			GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y = 0;
			
		}

		// The board table coordinates are shifted by these two values everywhere they are drawn or
		// hit tested.
		boardPosCorrX = GFX_MAIN_OFFSET_CORRECTION_X + 64; //Offset correction
		boardPosCorrY = GFX_MAIN_OFFSET_CORRECTION_Y - 48 + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
	}

	/**
	 * Sets every field to its first value: texts, paints, default high scores, options and
	 * players, and empty game arrays. Board, base and home arrays are allocated here and filled
	 * with 0; initGame later refills them with -1, and loadData reads into them, so this must run
	 * before both.
	 */
	@Override
	protected void initGameView(){

		//Language constants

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

		//Paints and Matrixes

		gameViewRandom = new Random();

		gameBitmapPaint = new Paint();
		gameBitmapMatrix = new Matrix();

		gameTextPaint = new Paint();

		//Variables

		gameHasStarted = false;

		//Random Numbers
		Resources res = this.getResources();
		// Integer sequence from resources that throwDice steps through when the base is not full;
		// randomIndex starts at a random offset 0..99.
		random = res.getIntArray(R.array.random);

		Random rand = new Random();
		randomIndex = rand.nextInt(100);

		//Higscore list Names and Points
		gameHigscoreNames = new String[10];
		// Default high score table of ten entries in descending points; addScore inserts into it
		// and saveData persists it.
		gameHigscoreNames[0] = "Bruno";
		gameHigscoreNames[1] = "Carla";
		gameHigscoreNames[2] = "Dario";
		gameHigscoreNames[3] = "Elena";
		gameHigscoreNames[4] = "Fabio";
		gameHigscoreNames[5] = "Greta";
		gameHigscoreNames[6] = "Hugo";
		gameHigscoreNames[7] = "Ines";
		gameHigscoreNames[8] = "Jonas";
		gameHigscoreNames[9] = "Karla";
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

		gameHigscoreLast = new boolean[10];
		for (int i=0;i<10;i++) gameHigscoreLast[i] = false;

		//Default Options
		optionsVibration = true;
		// Default menu options; optionsAdditionalRules is copied into gameAdditionalRules by
		// initGame, with index 0 triple throw, 1 no jumping in home, 2 forced kick, 3 start with a
		// pawn out, 4 doubled pawns block.
		optionsBoardRotation = true;
		optionsAutoDice = false;
		optionsAutoMessages = false;
		optionsSkipRivalMoves = true;
		optionsAdditionalRules = new boolean[5];
		optionsAdditionalRules[0] = true;
		optionsAdditionalRules[1] = false;
		optionsAdditionalRules[2] = true;
		optionsAdditionalRules[3] = false;
		optionsAdditionalRules[4] = false;

		//Default player settings
		settingsPlayerType = new int[4];
		// Menu seat setup: type 0 empty, 1 human, 2 AI; initGame copies types and names into the
		// game arrays.
		settingsPlayerType[0] = 1;
		settingsPlayerType[1] = 2;
		settingsPlayerType[2] = 0;
		settingsPlayerType[3] = 0;
		settingsPlayerName = new String[4];
		settingsPlayerName[0] = "Karla";
		settingsPlayerName[1] = "Dario";
		settingsPlayerName[2] = "Hugo";
		settingsPlayerName[3] = "Greta";

		//Game parameters
		gameAdditionalRules = new boolean[5];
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
		gamePlayerName[0] = "Karla";
		gamePlayerName[1] = "Dario";
		gamePlayerName[2] = "Hugo";
		gamePlayerName[3] = "Greta";

		//State, player, board
		gameState = GAME_STATE_START;
		// Hidden tap state, board rotation and turn values start cleared.
		gameCheatCounter = 0;
		gameCheatDiceOn = false;
		gameCheatDiceCounter = 0;
		boardRotation = 0;
		boardRotationCounter = 0;

		playersStillPlaying = new int[4];
		for (int i=0;i<4;i++) playersStillPlaying[i] = 0;
		numOfFinishedPlayers = 0;
		actualPlayer = 0;
		forcedMove = 0;
		forcedKick = 0;
		forcedPawn = 0;
		humanPlayer = 0;
		makeAction = 0;
		actualScorePlayer = 0;

		// Allocated once per view and reused by every match.
		gameBoard = new int[40][6];
		for (int i=0;i<40;i++)
			for (int j=0;j<6;j++) gameBoard[i][j] = 0;

		gameBase = new int[4];
		for (int i=0;i<4;i++) gameBase[i] = 0;

		gameHome = new int[4][4][3];
		for (int i=0;i<4;i++)
			for (int j=0;j<4;j++)
				for (int k=0;k<3;k++) gameHome[i][j][k] = 0;

		//Board graphics
		boardOffsetX = 0;
		boardOffsetY = 0;
		boardPosCorrX = 0;
		boardPosCorrY = 0;
		dicingOffsetCounter = 0;

		//Move pawns
		restorePawnState = GAME_STATE_START;
		selectedPawn = 0;
		playerPawnsOnBoard = new int[4];
		for (int i=0;i<4;i++) playerPawnsOnBoard[i] = 0;

		pawnIndex = 0;
		movingPawn = 0;
		numberOfMoves = 0;

		//pawnAnimations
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

		//Pawn selectors
		selectorActive = new int[4];
		// -1 marks a selector corner with no pawn.
		selecorBlink = new int[4];
		for (int i=0;i<4;i++) {
			selectorActive[i] = -1;
			selecorBlink[i] = 0;
		}
		selectorPawnList = new int[4][4];
		for (int i=0;i<4;i++)
			for (int j=0;j<4;j++) selectorPawnList[i][j] = -1;

		selectorPathAnim = new int[4];
		selectorButtonAnim = new int[4];
		for (int i=0;i<4;i++) {
			selectorPathAnim[i] = 0;
			selectorButtonAnim[i] = 0;
		}

		//Throw dice
		numberOfDices = 0;
		trippleThrow = 0;
		dice = 0;
		diceThrowen = 0;

		//Dice animations
		realDicingStarted = false;
		showDiceMessage = 0;
		dicingDelayTimer = 0;

		diceAnimIndex = 0;
		diceAnimTargetAngle = 0;
		diceAnimCurrentAngle = 0;
		diceAnimPosX = 0;
		diceAnimPosY = 0;
		diceAnimSpeedX = 0;
		diceAnimSpeedY = 0;

		dicingBrokenAccelTrigger = 0.0f;
		dicingBrokenCounter = 0;
		dicingShakeCounter = 0;
		diceAccelX = 0.0f;
		diceAccelY = 0.0f;
		aX = 0.0f;
		aY = 0.0f;

		//Game result
		playersScoreOrder = new int[4];
		playersPoints = new int[4];
		playersTime = new int[4];
		playersMove = new int[4];
		playersSix = new int[4];
		for (int i=0;i<4;i++) {
			playersScoreOrder[i] = 0;
			playersPoints[i] = 0;
			playersTime[i] = 0;
			playersMove[i] = 0;
			playersSix[i] = 0;
		}

		//Show message
		messageTime = 0;

		//messageAnimation
		messageAnimCounter = GFX_MESSAGE_ANIM_MAX;
		// Starts at the maximum, so no message animation is drawn until prepareMessageAnimation.
		messageAnimTempWidth = 0.0f;
		messageAnimWidth = 0.0f;

		hudOffsetX = 0;
		hudOffsetY = 0;

		//AI
		AIDelay = 0;
		// AI timers and fast mode start off.
		AIFastMode = 0;
		temporaryFastMode = 0;
		automaticFastMode = 0;
		AIChoosingDelay = 0;

		pointerBlinkMessage = 0;
		pointerBlinkButton = 0;
		pointerBlinkResults = 0;

	}

	/**
	 * First half of the bitmap loading; releaseGameGraphics frees these together with the second
	 * half.
	 */
	@Override
	protected void initGameGraphics0(){

		// Indices 0..3 are the resting board per rotation, 4 and 5 are shown during ROTATE_BOARD.
		gameBackgroundBitmaps = new Bitmap[6];
		gameBackgroundBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk0);
		gameBackgroundBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk1);
		gameBackgroundBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk2);
		gameBackgroundBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk3);
		gameBackgroundBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk4);
		gameBackgroundBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk5);

		// Background of the dice screen, drawn one screen below the board and slid up with it.
		gameDicingBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gdbk);

		// One pawn bitmap per seat; seat index selects the colour everywhere pawns are drawn.
		gamePawnBitmaps = new Bitmap[4];
		gamePawnBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw0);
		gamePawnBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw1);
		gamePawnBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw2);
		gamePawnBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw3);

		// Falling pawn frames: seat*8 + direction*2 + frame, where frame 0 shows the kicked pawn
		// and frame 1 the pawn going down.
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

		// Penalty marker over forcedPawn and the pulsing ring around movable pawns and the active
		// HUD seat.
		gamePawnPenaltyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gppe);
		gamePawnSelectorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gpse);

		// Selector button unpressed, pressed, and the path dot.
		gameSelectorBitmaps = new Bitmap[3];
		gameSelectorBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gse0);
		gameSelectorBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gse1);
		gameSelectorBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gse2);

	}

    /**
     * Second half of the bitmap loading.
     */
    @Override
    protected void initGameGraphics1() {
        // Faces 1..6 at indices 0..5, rolling frames 6..26.
        gameDiceBitmaps = new Bitmap[27];
        gameDiceBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd00);
        gameDiceBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd01);
        gameDiceBitmaps[2] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd02);
        gameDiceBitmaps[3] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd03);
        gameDiceBitmaps[4] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd04);
        gameDiceBitmaps[5] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd05);
        gameDiceBitmaps[6] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd06);
        gameDiceBitmaps[7] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd07);
        gameDiceBitmaps[8] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd08);
        gameDiceBitmaps[9] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd09);
        gameDiceBitmaps[10] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd10);
        gameDiceBitmaps[11] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd11);
        gameDiceBitmaps[12] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd12);
        gameDiceBitmaps[13] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd13);
        gameDiceBitmaps[14] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd14);
        gameDiceBitmaps[15] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd15);
        gameDiceBitmaps[16] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd16);
        gameDiceBitmaps[17] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd17);
        gameDiceBitmaps[18] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd18);
        gameDiceBitmaps[19] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd19);
        gameDiceBitmaps[20] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd20);
        gameDiceBitmaps[21] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd21);
        gameDiceBitmaps[22] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd22);
        gameDiceBitmaps[23] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd23);
        gameDiceBitmaps[24] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd24);
        gameDiceBitmaps[25] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd25);
        gameDiceBitmaps[26] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd26);

        gameDiceShadowBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdsh);

        // Three shake arrow sizes, picked from dicingShakeCounter.
        gameDiceIndicatorBitmaps = new Bitmap[3];
        gameDiceIndicatorBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdi0);
        gameDiceIndicatorBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdi1);
        gameDiceIndicatorBitmaps[2] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdi2);

        gameDiceBrokenBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdbr);

        gameRankingBarBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.grba);
        gameRankingPhoneBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.grph);
        gameResultBarBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.greb);

        // Message bar unpressed and pressed; index 1 also serves the growing animation.
        gameMessageBitmaps = new Bitmap[2];
        gameMessageBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gms0);
        gameMessageBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gms1);

        // Menu button unpressed and pressed, chosen by pointerBlinkButton.
        gameMenuButtonBitmaps = new Bitmap[2];
        gameMenuButtonBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gmb0);
        gameMenuButtonBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gmb1);
    }

    /**
     * Recycles every loaded bitmap and drops references; each group is null checked, so it can run
     * twice or before loading. Drawing after this needs both load methods again.
     */
    @Override
    protected void releaseGameGraphics() {
        int i;

        if (gameBackgroundBitmaps != null) {
            for (i = 0; i < 6; i++) {
                if (gameBackgroundBitmaps[i] != null) {
                    gameBackgroundBitmaps[i].recycle();
                }
                gameBackgroundBitmaps[i] = null;
            }
        }
        gameBackgroundBitmaps = null;

        if (gameDicingBackgroundBitmap != null) {
            gameDicingBackgroundBitmap.recycle();
        }
        gameDicingBackgroundBitmap = null;

        if (gamePawnBitmaps != null) {
            for (i = 0; i < 4; i++) {
                if (gamePawnBitmaps[i] != null) {
                    gamePawnBitmaps[i].recycle();
                }
                gamePawnBitmaps[i] = null;
            }
        }
        gamePawnBitmaps = null;

        if (gamePawnFallBitmaps != null) {
            for (i = 0; i < 32; i++) {
                if (gamePawnFallBitmaps[i] != null) {
                    gamePawnFallBitmaps[i].recycle();
                }
                gamePawnFallBitmaps[i] = null;
            }
        }
        gamePawnFallBitmaps = null;

        if (gamePawnPenaltyBitmap != null) {
            gamePawnPenaltyBitmap.recycle();
        }
        gamePawnPenaltyBitmap = null;

        if (gamePawnSelectorBitmap != null) {
            gamePawnSelectorBitmap.recycle();
        }
        gamePawnSelectorBitmap = null;

        if (gameSelectorBitmaps != null) {
            for (i = 0; i < 3; i++) {
                if (gameSelectorBitmaps[i] != null) {
                    gameSelectorBitmaps[i].recycle();
                }
                gameSelectorBitmaps[i] = null;
            }
        }
        gameSelectorBitmaps = null;

        if (gameDiceBitmaps != null) {
            for (i = 0; i < 27; i++) {
                if (gameDiceBitmaps[i] != null) {
                    gameDiceBitmaps[i].recycle();
                }
                gameDiceBitmaps[i] = null;
            }
        }
        gameDiceBitmaps = null;

        if (gameDiceShadowBitmap != null) {
            gameDiceShadowBitmap.recycle();
        }
        gameDiceShadowBitmap = null;

        if (gameDiceIndicatorBitmaps != null) {
            for (i = 0; i < 3; i++) {
                if (gameDiceIndicatorBitmaps[i] != null) {
                    gameDiceIndicatorBitmaps[i].recycle();
                }
                gameDiceIndicatorBitmaps[i] = null;
            }
        }
        gameDiceIndicatorBitmaps = null;

        if (gameDiceBrokenBitmap != null) {
            gameDiceBrokenBitmap.recycle();
        }
        gameDiceBrokenBitmap = null;

        if (gameRankingBarBitmap != null) {
            gameRankingBarBitmap.recycle();
        }
        gameRankingBarBitmap = null;

        if (gameRankingPhoneBitmap != null) {
            gameRankingPhoneBitmap.recycle();
        }
        gameRankingPhoneBitmap = null;

        if (gameResultBarBitmap != null) {
            gameResultBarBitmap.recycle();
        }
        gameResultBarBitmap = null;

        if (gameMessageBitmaps != null) {
            for (i = 0; i < 2; i++) {
                if (gameMessageBitmaps[i] != null) {
                    gameMessageBitmaps[i].recycle();
                }
                gameMessageBitmaps[i] = null;
            }
        }
        gameMessageBitmaps = null;

        if (gameMenuButtonBitmaps != null) {
            for (i = 0; i < 2; i++) {
                if (gameMenuButtonBitmaps[i] != null) {
                    gameMenuButtonBitmaps[i].recycle();
                }
                gameMenuButtonBitmaps[i] = null;
            }
        }
        gameMenuButtonBitmaps = null;

        // Asks for collection after the bitmaps are released.
        doGC();
    }

    // ========================================================================================
    // RESOURCES
    // ----------------------------------------------------------------------------------------
    @Override
    protected void releaseGameResources() {
        // Drops texts, tables and paints; initGameView must run again before the view is used.
        int i;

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

        // Every array the game logic and drawing read becomes null from here on.
        gameViewRandom = null;

        if (gameHigscoreNames != null) {
            for (i = 0; i < 4; i++) {
                if (gameHigscoreNames[i] != null) {
                    gameHigscoreNames[i] = null;
                }
            }
        }
        gameHigscoreNames = null;
        gameHigscorePoints = null;
        gameHigscoreLast = null;

        optionsAdditionalRules = null;

        settingsPlayerType = null;

        if (settingsPlayerName != null) {
            for (i = 0; i < 4; i++) {
                if (settingsPlayerName[i] != null) {
                    settingsPlayerName[i] = null;
                }
            }
        }
        settingsPlayerName = null;

        gameAdditionalRules = null;

        gamePlayerType = null;

        if (gamePlayerName != null) {
            for (i = 0; i < 4; i++) {
                if (gamePlayerName[i] != null) {
                    gamePlayerName[i] = null;
                }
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

        gameBitmapPaint = null;
        gameBitmapMatrix = null;
        gameTextPaint = null;

        // Asks for collection after the references are released.
        doGC();
    }

    // ========================================================================================
    // GAME LOGIC
    // ----------------------------------------------------------------------------------------
    @Override
    protected void initGame() {
        // Starts a match from the menu settings: copies rules and players, clears board, base and
        // home to -1, fills bases, and marks seated players as still playing. gameLogic then
        // starts in GAME_STATE_START, which picks the real first player.
        int i;
        int j;

        // Set additional rules
        for (i = 0; i < 5; i++) {
            // Rules are copied so changing options in the menu does not affect a running match.
            gameAdditionalRules[i] = optionsAdditionalRules[i];
        }

        // Set players
        for (i = 0; i < 4; i++) {
            gamePlayerType[i] = settingsPlayerType[i];
            gamePlayerName[i] = settingsPlayerName[i];
        }

        // Marks a match in progress; endGame clears it again.
        gameHasStarted = true;

        gameState = GAME_STATE_START;
        boardRotation = 0;
        gameCheatCounter = 0;
        gameCheatDiceOn = false;
        gameCheatDiceCounter = 0;

        // -1 until the loop below finds the first seated player.
        actualPlayer = -1;
        numberOfDices = 0;
        trippleThrow = 0;
        // -1 means no dice value yet; drawDiceInfo only shows the dice in states reached after a
        // throw.
        dice = -1;
        diceThrowen = 0;
        selectedPawn = -1;
        pawnIndex = 0;
        forcedMove = 0;
        forcedKick = 0;
        // -1 means no pawn is held for a forced kick.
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
        dicingBrokenAccelTrigger = 0.0f;
        dicingBrokenCounter = 0;

        boardOffsetX = 0;
        boardOffsetY = 0;

        messageAnimCounter = GFX_MESSAGE_ANIM_MAX;

        // Every board column, base count and home value starts empty (-1 or 0) before pawns are
        // placed.
        for (i = 0; i < 4; i++) {
            gameBase[i] = 0;
        }
        for (i = 0; i < 40; i++) {
            for (j = 0; j < 6; j++) {
                gameBoard[i][j] = -1;
            }
        }
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
                gameHome[i][j][0] = -1;
                gameHome[i][j][1] = -1;
                gameHome[i][j][2] = -1;
            }
        }

        // Initialize players pawns
        for (i = 0; i < 4; i++) {
            if (gamePlayerType[i] != 0) {
                // Rule 3: one pawn starts on the seat's entry field i*10 and three wait in the
                // base.
                if (gameAdditionalRules[3]) {
                    gameBase[i] = 3;
                    gameBoard[i * 10][1] = i; // Pawn 4 on start
                } else {
                    gameBase[i] = 4;
                }
            }
        }

        // Set first player
        for (i = 0; i < 4; i++) {
            // Lowest seated seat, a placeholder until GAME_STATE_START chooses.
            if (gamePlayerType[i] != 0) {
                actualPlayer = i;
                break;
            }
        }

        // Set players statistics
        for (i = 0; i < 4; i++) {
            // Marks the seated players (type not 0) as still playing, and the empty seats not.
            playersStillPlaying[i] = (gamePlayerType[i] != 0) ? 1 : 0;
        }
        // Points, time, moves and sixes reset; empty seats get -2147483647, and the score order
        // starts as seats 0..3.
        for (i = 0; i < 4; i++) {
            if (gamePlayerType[i] == 0) {
                playersPoints[i] = -2147483647;
            } else {
                playersPoints[i] = 0;
            }
            playersTime[i] = 0;
            playersSix[i] = 0;
            playersMove[i] = 0;
            playersScoreOrder[i] = i;
        }

        // Set selector table
        for (i = 0; i < 4; i++) {
            // No selector corners are active and all path distances are cleared.
            selectorActive[i] = -1;
            selecorBlink[i] = 0;
            for (j = 0; j < 4; j++) {
                selectorPawnList[i][j] = -1;
            }
        }

        // Sorts the score order once so the HUD shows ranks before any points are made.
        checkScoreOrder();
    }

    // ========================================================================================
    // END GAME
    // ----------------------------------------------------------------------------------------
    private void endGame() {
        // Offers each human's points to the shared high score table in seat order, then shows the
        // high score screen if any entry was made, otherwise the menu.
        boolean gotScore = false;

        for (int i = 0; i < 4; i++) {
            if (gamePlayerType[i] == 1) {
                if (addScore(gamePlayerName[i], playersPoints[i], true)) gotScore = true;
            }
        }

        // The match is over, so a later loadData or menu resume sees no running game.
        gameHasStarted = false;
        if (gotScore) {
            switchToHighscoreView(true);
        } else {
            switchToMenuView();
        }
    }

    /**
     * Restarts the menu music and asks the activity to switch screens.
     */
    protected void switchToMenuView() {
        mainActivity.startMenuMusic();
        mainActivity.setState(4);
    }

    /**
     * Restarts the high score music, tells the high score screen whether to show its next button,
     * and switches screens.
     */
    private void switchToHighscoreView(boolean isNextButton) {
        mainActivity.startHighscoreMusic();
        mainActivity.highscoresIsNextButton = isNextButton;
        mainActivity.setState(7);
    }

    // ========================================================================================
    // OTHERS
    // ----------------------------------------------------------------------------------------
    private void doGC() {
        // Requests a collection and pauses 10 ms; an interrupt ends the pause early and is
        // swallowed.
        System.gc();
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }

    // ========================================================================================
    // GAME EVENTS
    // ----------------------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw view coordinates; each handler maps them to the reference space when the view is
        // scaled.
        float eventX = event.getX();
        float eventY = event.getY();

        // Press and move only change highlights; release performs actions. Other actions such as
        // cancel are ignored.
        switch (event.getAction()) {

            // Touchscreen not touched - mause button not pressed
            case MotionEvent.ACTION_UP:
                gamePointerReleased(eventX, eventY);
                break;

            // Touch screen (mause button) touched first time on current position
            case MotionEvent.ACTION_DOWN:
                gamePointerPressed(eventX, eventY);
                break;

            // User moved the pointer's position while its pressed
            case MotionEvent.ACTION_MOVE:
                gamePointerMoved(eventX, eventY);
                break;
        }

        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }

    /**
     * Highlights what the finger is on without changing game state: menu button, message bar,
     * results panel, or a selector button during the human's pawn choice.
     */
    private void gamePointerPressed(float x, float y) {

        int pointerRegion = pointerCheckRegion(x, y);
        int pawn = pointerCheckSelectedPawn(x, y);

        // Highlights are cleared first so only the current region stays lit.
        pointerBlinkButton = 0;
        pointerBlinkMessage = 0;
        pointerBlinkResults = 0;

        selecorBlink[0] = 0;
        selecorBlink[1] = 0;
        selecorBlink[2] = 0;
        selecorBlink[3] = 0;

        if (pointerRegion == 0) {
            pointerBlinkButton = 1;
        } else if (pointerRegion == 1) {
            pointerBlinkMessage = 1;
        }

        // Pawns are highlighted only in CHOOSE_PAWN_1 and when humanPlayer is 1. pawn indexes the
        // four-entry blink array, so it must be -1 or 0 to 3.
        if (pawn != -1 && gameState == GAME_STATE_CHOOSE_PAWN_1 && humanPlayer == 1) {
            selecorBlink[pawn] = 1;
        }

        // The results panel covers 60..420 by 40..280 in reference space, matching the tap area in
        // gamePointerReleased.
        if (gameState == GAME_STATE_SCORE_SHOW_NEXT) {
            // Check for scaled screen
            if (gameScreenScaled) {
                // Scales to reference space: on a 960x640 view a touch at (480, 320) becomes (240,
                // 160).
                x = (SCREEN_WIDTH * x / gameScreenWidth);
                y = (SCREEN_HEIGHT * y / gameScreenHeight);
            }

            if (x >= 60 && x <= 420 && y >= 40 && y <= 280) {
                pointerBlinkResults = 1;
            }
        }
    }

    /**
     * Same highlighting as a press, recomputed as the finger moves.
     */
    private void gamePointerMoved(float x, float y) {

        int pointerRegion = pointerCheckRegion(x, y);
        int pawn = pointerCheckSelectedPawn(x, y);

        pointerBlinkButton = 0;
        pointerBlinkMessage = 0;
        pointerBlinkResults = 0;

        selecorBlink[0] = 0;
        selecorBlink[1] = 0;
        selecorBlink[2] = 0;
        selecorBlink[3] = 0;

        if (pointerRegion == 0) {
            pointerBlinkButton = 1;
        } else if (pointerRegion == 1) {
            pointerBlinkMessage = 1;
        }

        if (pawn != -1 && gameState == GAME_STATE_CHOOSE_PAWN_1 && humanPlayer == 1) {
            selecorBlink[pawn] = 1;
        }

        if (gameState == GAME_STATE_SCORE_SHOW_NEXT) {
            // Check for scaled screen
            if (gameScreenScaled) {
                x = (SCREEN_WIDTH * x / gameScreenWidth);
                y = (SCREEN_HEIGHT * y / gameScreenHeight);
            }

            if (x >= 60 && x <= 420 && y >= 40 && y <= 280) {
                pointerBlinkResults = 1;
            }
        }
    }
	
	/**
	 * Handles a finished touch. Several checks can apply to one release, so their order matters;
	 * only the SCORE_VIEW button tap returns early and skips the rest.
	 */
	private void gamePointerReleased(float pointerX, float pointerY)
	{
		// Region and selector corner are computed before highlights are cleared; both use the
		// mapped coordinates.
		int pointerRegion = pointerCheckRegion(pointerX,pointerY);
		int pawnSelected = pointerCheckSelectedPawn(pointerX,pointerY);

		pointerBlinkButton = 0;
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
		
		// The menu corner leaves the game screen at any state; the match stays as it is, and the
		// checks below still run for this touch.
		if(pointerRegion==0)
		{
			mainActivity.startClickSound();
			switchToMenuView();
		}		
		else if(pointerRegion==1)
		{
			// Tapping the message band confirms the human's current message or skips an animation
			// in the listed states by setting makeAction.
			if(humanPlayer==1 && (gameState == GAME_STATE_NEW_TURN || gameState == GAME_STATE_START_ROLL_DICE || gameState == GAME_STATE_ADD_PAWN_2 
					|| gameState == GAME_STATE_MOVE_PAWN_1 || gameState == GAME_STATE_NEXT_PLAYER || gameState == GAME_STATE_PAWN_KICK_OUT
					|| gameState == GAME_STATE_PAWN_KICK_OUT_MOVE || gameState == GAME_STATE_END_MOVE || gameState == GAME_STATE_PAWN_FALLING_ANIM))
			{
				makeAction = 1;
				mainActivity.startClickSound();
			}
			
			// SCORE_VIEW takes the button tap whoever is playing, and nothing later in this method
			// runs for that touch.
			if(gameState == GAME_STATE_SCORE_VIEW)
			{
				makeAction = 1;
				mainActivity.startClickSound();
				return;	
			}
		}
		
		// A tap on the shown dice screen launches the throw: random ±15 tilt and ±5 shake, so the
		// next frame sees |aX| = 5 above 0.6 and starts the dice at speeds ±150 and ±300 (Y later
		// capped at 240).
		if(gameState == GAME_STATE_ROLL_DICE && pointerRegion != 0 && dicingOffsetCounter == BOARD_OFFSET_COUNTER_MAX && !realDicingStarted)
		{
			makeAction = 1;
			
			// Math.abs of nextInt can be Integer.MIN_VALUE, which is still even, so the choice
			// stays two-valued.
			diceAccelX = Math.abs(gameViewRandom.nextInt())%2==0?15:-15;
			diceAccelY = Math.abs(gameViewRandom.nextInt())%2==0?15:-15;
			aX = Math.abs(gameViewRandom.nextInt())%2==0?5:-5;
			aY = Math.abs(gameViewRandom.nextInt())%2==0?5:-5;
		}	
	
		// pawnSelected is a corner index; selectorActive maps it to the pawn's board or home
		// position before the move starts.
		if(pawnSelected != -1 && gameState == GAME_STATE_CHOOSE_PAWN_1 && humanPlayer==1)
		{
			selectedPawn = selectorActive[pawnSelected];
			preparePawnMove(selectedPawn);
			gameState = GAME_STATE_MOVE_PAWN_1;
			mainActivity.startClickSound();
		}
	
		// Hidden corner zone: the tenth consecutive release here during the human's throw prompt
		// enables forced dice values, and during the human's turn message it rearranges the board.
		if(pointerX <= 100 && pointerY >= 30 && pointerY <= 110)
		{
			if(gameState == GAME_STATE_START_ROLL_DICE && humanPlayer==1)
			{
				if(gameCheatCounter >= 9)
				{
					// cheat dice
					mainActivity.vibrate();
					
					gameCheatDiceOn = true;

					// -1 until a lower-left tap picks a value, so the first such tap selects 0, a
					// forced 1.
					gameCheatDiceCounter = -1;
					gameCheatCounter = 0;
				}
				else
				{
					gameCheatCounter++;
				}
			}	
			else if(gameState == GAME_STATE_NEW_TURN && humanPlayer==1)
			{
				// Rearranges every seated player's pawns: home slots 1..3 filled, slot 0 empty,
				// and the fourth pawn six fields before the entry field.
				if(gameCheatCounter >= 9)
				{
					mainActivity.vibrate();
					
					// cheat: three pawns in home and one right before it
					for(int i = 0; i < 40; ++i)
					{
						for(int j = 0; j < 6; ++j)
						{
							gameBoard[i][j] = -1;
						}
					}
	
					for(int i = 0; i < 4; ++i)
					{
						for(int j = 0; j < 4; ++j)
						{
							for(int k = 0; k < 3; ++k)
							{
								gameHome[i][j][k] = -1;
							}
						}
					}
					
					for(int i = 0; i < 4; ++i)
					{
						gameBase[i] = 0;
					}
			
					for(int i = 0; i < 4; ++i)
					{
						if(gamePlayerType[i] != 0)
						{
							for(int j = 1; j < 4; ++j)
							{
								gameHome[i][j][1] = i;
							}
						
							// Six fields before seat i's entry field: seat 1 gets field 4, and a 6
							// from there crosses field 10 and reaches home slot 0.
							int homePos = (i*10+34)%40;
							gameBoard[homePos][1] = i;
						}
					}
				
					// Turn values are reset to a single fresh throw after the board changes.
					forcedPawn = 0;
					forcedKick = 0;
					trippleThrow = 0;
					numberOfDices = 1;
					selectedPawn = -1;
	
					gameCheatCounter = 0;
					
					mainActivity.startClickSound();
				}
				else
				{
					gameCheatCounter++;
				}
			}
		}
		else
		{
			// Any release outside the zone breaks the sequence.
			gameCheatCounter = 0;
		}
		// With forced dice on, each lower-left release during the human's throw prompt steps the
		// forced value: 0..5 meaning 1..6, wrapping after 6.
		if(pointerX <= 100 && pointerY >= 220 && gameCheatDiceOn && gameState == GAME_STATE_START_ROLL_DICE && humanPlayer==1)
		{
			mainActivity.vibrate();
			gameCheatDiceCounter = (gameCheatDiceCounter + 1)%6;
		}
		// A tap inside the results panel shows the next player's results.
		if(gameState == GAME_STATE_SCORE_SHOW_NEXT)
		{
			if(gameScreenScaled)
			{
				// Mapped here because the region helpers map their own copies, not these
				// parameters.
				pointerX = (pointerX*SCREEN_WIDTH)/gameScreenWidth;
				pointerY = (pointerY*SCREEN_HEIGHT)/gameScreenHeight;
			}
			
			if(pointerX >= 60 && pointerX <=420 && pointerY >= 40 && pointerY <= 280)
			{
				makeAction = 1;
				mainActivity.startClickSound();
			}
		}
	}
	
	/**
	 * Returns 0 for the menu corner (50x50 at the top left), 1 for the message band y 110..210
	 * when the board is fully shown and no pawn choice is pending, and -1 otherwise.
	 */
	private int pointerCheckRegion(float pointerX, float pointerY)
	{
		if(gameScreenScaled)
		{
			pointerX = (pointerX*SCREEN_WIDTH)/gameScreenWidth;
			pointerY = (pointerY*SCREEN_HEIGHT)/gameScreenHeight;
		}
		
		// The menu corner is tested first, so it wins wherever the two regions could meet.
		if(pointerX <= 50 && pointerY <= 50)
			return 0;
		else if(dicingOffsetCounter == 0 && pointerY > 110 && pointerY < 210 && gameState != GAME_STATE_CHOOSE_PAWN_1 && dicingOffsetCounter==0)
			return 1;
		else
			return -1;
	}
	
	/**
	 * Returns the selector corner whose 92x92 box around its button contains the pointer, or -1;
	 * only while the board is fully shown, and the lowest corner wins when boxes overlap.
	 */
	private int pointerCheckSelectedPawn(float pointerX, float pointerY)
	{
		if(gameScreenScaled)
		{
			pointerX = (pointerX*SCREEN_WIDTH)/gameScreenWidth;
			pointerY = (pointerY*SCREEN_HEIGHT)/gameScreenHeight;
		}

		if(dicingOffsetCounter == 0)
		{
			for(int i = 0; i < 4; ++i)
			{
				// Only corners that hold a pawn are hit tested.
				if(selectorActive[i] != -1 && pointerX >= selectorPosX[i]+boardPosCorrX-46 && pointerX <= selectorPosX[i]+boardPosCorrX+46 &&
						pointerY >= selectorPosY[i]+boardPosCorrY-46 && pointerY <= selectorPosY[i]+boardPosCorrY+46)
					return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Splits each reading into tilt and shake, only while the dice screen is active, so readings
	 * in other states leave the dice values unchanged.
	 */
	@Override
	protected void accelerometer(float x, float y, float z)
	{
		if(gameState == GAME_STATE_ROLL_DICE)
		{
			// Low-pass weight 0.8: with a steady -x of 5 from 0, diceAccelX goes 4, 4.8, 4.96 and
			// aX goes 1, 0.2, 0.04, so aX only stays large while the device is shaken.
			final float ACCEL_FILTER = 0.8f;
			
			// low-pass filtered acceleration, the remainder is the dice force
			diceAccelX = (-x)*ACCEL_FILTER + diceAccelX*(1.0f-ACCEL_FILTER);
			diceAccelY = (-y)*ACCEL_FILTER + diceAccelY*(1.0f-ACCEL_FILTER);

			aX = (-x) - diceAccelX;
			aY = (-y) - diceAccelY;
		}
	}
	
	/**
	 * Restores the view from the stream in exactly the order saveData writes; any change to one
	 * method must be mirrored in the other. Arrays must already exist from initGameView, and a
	 * shorter stream throws before all fields are set.
	 */
	@Override
	protected void loadData(DataInputStream dis) throws Throwable
	{
		// High score table first, then options, menu players, game rules and players, then the
		// running match state.
		gameHasStarted = dis.readBoolean();
		for(int i = 0; i < 10; ++i)
		{
			gameHigscoreNames[i] = dis.readUTF();
			gameHigscorePoints[i] = dis.readInt();
			gameHigscoreLast[i] = dis.readBoolean();
		}
		
		optionsVibration = dis.readBoolean();
		optionsBoardRotation = dis.readBoolean();
		optionsAutoDice = dis.readBoolean();
		optionsAutoMessages = dis.readBoolean();
		optionsSkipRivalMoves = dis.readBoolean();
		for(int i = 0; i < 5; ++i)
			optionsAdditionalRules[i] = dis.readBoolean();		// initial
		for(int i = 0; i < 4; ++i)
		{
			settingsPlayerType[i] = dis.readInt();
			settingsPlayerName[i] = dis.readUTF();
		}
		for(int i = 0; i < 5; ++i)
			gameAdditionalRules[i] = dis.readBoolean();		// in game
		for(int i = 0; i < 4; ++i)
		{
			gamePlayerType[i] = dis.readInt();
			gamePlayerName[i] = dis.readUTF();
		}	
		
		// Match state follows; values are taken as stored, including gameState and animation
		// phases, so play resumes mid-animation.
		gameState = dis.readInt();
		gameCheatCounter = dis.readInt();
		gameCheatDiceOn = dis.readBoolean();
		gameCheatDiceCounter = dis.readInt();
	
		boardRotation = dis.readInt();
		boardRotationCounter = dis.readInt();

		for(int i = 0; i < 4; ++i)
			playersStillPlaying[i] = dis.readInt();
		
		numOfFinishedPlayers = dis.readInt();
		actualPlayer = dis.readInt();
		forcedMove = dis.readInt();
		forcedKick = dis.readInt();
		forcedPawn = dis.readInt();
		humanPlayer = dis.readInt();
		makeAction = dis.readInt();
		actualScorePlayer = dis.readInt();
		
		// Board columns in field order, six values per field.
		for(int i = 0; i < 40; ++i)
		{
			for(int j = 0; j < 6; ++j)
			{
				gameBoard[i][j] = dis.readInt();
			}
		}

		for(int i = 0; i < 4; ++i)
		{
			gameBase[i] = dis.readInt();
		}
		
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
			{
				for(int k = 0; k < 3; ++k)
				{
					gameHome[i][j][k] = dis.readInt();
				}
			}
		}

		boardOffsetX = dis.readInt();
		boardOffsetY = dis.readInt();

		// Overwrites the correction computed by onSizeChanged with the saved one.
		boardPosCorrX = dis.readInt();
		boardPosCorrY = dis.readInt();
		
		dicingOffsetCounter = dis.readInt();
		restorePawnState = dis.readInt();
		selectedPawn = dis.readInt();
		
		for(int i = 0; i < 4; ++i)
			playerPawnsOnBoard[i] = dis.readInt();
		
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
		
		for(int i = 0; i < 4; ++i)
		{
			selectorActive[i] = dis.readInt();
			selecorBlink[i] = dis.readInt();
		}
		
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
				selectorPawnList[i][j] = dis.readInt();
		}
		
		for(int i = 0; i < 4; ++i)
		{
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
		
		for(int i = 0; i < 4; ++i)
		{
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
	 * Writes the whole view state as primitives in the order loadData reads it back. Names are
	 * written with writeUTF, so every name slot must be set.
	 */
	@Override
	protected void saveData(DataOutputStream dos) throws Throwable
	{
		// Same grouping as loadData: high scores, options, players, then the match.
		dos.writeBoolean(gameHasStarted);
		
		for(int i = 0; i < 10; ++i)
		{
			dos.writeUTF(gameHigscoreNames[i]);
			dos.writeInt(gameHigscorePoints[i]);
			dos.writeBoolean(gameHigscoreLast[i]);
		}
		
		dos.writeBoolean(optionsVibration);
		dos.writeBoolean(optionsBoardRotation);
		dos.writeBoolean(optionsAutoDice);
		dos.writeBoolean(optionsAutoMessages);
		dos.writeBoolean(optionsSkipRivalMoves);
		for(int i = 0; i < 5; ++i)
			dos.writeBoolean(optionsAdditionalRules[i]);
		
		for(int i = 0; i < 4; ++i)
		{
			dos.writeInt(settingsPlayerType[i]);
			dos.writeUTF(settingsPlayerName[i]);
		}
		
		for(int i = 0; i < 5; ++i)
			dos.writeBoolean(gameAdditionalRules[i]);

		for(int i = 0; i < 4; ++i)
		{
			dos.writeInt(gamePlayerType[i]);
			dos.writeUTF(gamePlayerName[i]);
		}

		// Match state; gameBoard, gameBase and gameHome follow in nested index order.
		dos.writeInt(gameState);
		dos.writeInt(gameCheatCounter);
		dos.writeBoolean(gameCheatDiceOn);
		dos.writeInt(gameCheatDiceCounter);
	
		dos.writeInt(boardRotation);
		dos.writeInt(boardRotationCounter);
		
		for(int i = 0; i < 4; ++i)
			dos.writeInt(playersStillPlaying[i]);
		
		dos.writeInt(numOfFinishedPlayers);
		dos.writeInt(actualPlayer);
		dos.writeInt(forcedMove);
		dos.writeInt(forcedKick);
		dos.writeInt(forcedPawn);
		dos.writeInt(humanPlayer);
		dos.writeInt(makeAction);
		dos.writeInt(actualScorePlayer);
		
		for(int i = 0; i < 40; ++i)
		{
			for(int j = 0; j < 6; ++j)
			{
				dos.writeInt(gameBoard[i][j]);
			}
		}

		for(int i = 0; i < 4; ++i)
		{
			dos.writeInt(gameBase[i]);
		}
		
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
			{
				for(int k = 0; k < 3; ++k)
				{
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
		
		for(int i = 0; i < 4; ++i)
			dos.writeInt(playerPawnsOnBoard[i]);
		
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
		
		for(int i = 0; i < 4; ++i)
		{
			dos.writeInt(selectorActive[i]);
			dos.writeInt(selecorBlink[i]);
		}
		
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
				dos.writeInt(selectorPawnList[i][j]);
		}
		
		for(int i = 0; i < 4; ++i)
		{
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
		
		for(int i = 0; i < 4; ++i)
		{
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

	/**
	 * Player type value meaning a human; 0 is an empty seat and 2 is AI.
	 */
	private static final int PLAYER_TYPE_HUMAN = 1;

	/**
	 * Turn cycle: NEW_TURN, START_ROLL_DICE (and ROLL_DICE for a manual throw), then ADD_PAWN_1..3
	 * or CHOOSE_PAWN_1 and MOVE_PAWN_1..2, optionally PAWN_KICK_OUT and PAWN_FALLING_ANIM, or
	 * END_MOVE, then NEXT_PLAYER and ROTATE_BOARD.
	 */
	private static final int GAME_STATE_START                 =  0;
	private static final int GAME_STATE_NEW_TURN              =  1;
	private static final int GAME_STATE_START_ROLL_DICE       =  2;
	private static final int GAME_STATE_ROLL_DICE             =  3;
	/**
	 * Bringing a pawn out: wait for the board, animate from base to entry field, then handle a
	 * kicked pawn.
	 */
	private static final int GAME_STATE_ADD_PAWN_1            =  4;
	private static final int GAME_STATE_ADD_PAWN_2            =  5;
	private static final int GAME_STATE_ADD_PAWN_3            =  6;
	/**
	 * Choosing and moving a pawn: choice, hop-by-hop animation, then the result checks.
	 */
	private static final int GAME_STATE_CHOOSE_PAWN_1         =  7;
	private static final int GAME_STATE_MOVE_PAWN_1           =  8;
	private static final int GAME_STATE_MOVE_PAWN_2           =  9;
	private static final int GAME_STATE_NEXT_PLAYER           = 10;
	private static final int GAME_STATE_PAWN_KICK_OUT         = 11;
	private static final int GAME_STATE_PAWN_KICK_OUT_MOVE    = 12;
	private static final int GAME_STATE_END_MOVE              = 13;
	/**
	 * End of match: finishing message, then one results page per ranked player.
	 */
	private static final int GAME_STATE_SCORE_VIEW            = 14;
	private static final int GAME_STATE_SCORE_SHOW_NEXT       = 15;
	private static final int GAME_STATE_ROTATE_BOARD          = 16;
	/**
	 * Falling of a kicked pawn, resuming at restorePawnState.
	 */
	private static final int GAME_STATE_PAWN_FALLING_ANIM     = 17;
	
	
	
	
	/**
	 * Advances the match by one frame: exactly one state branch runs, then the shared timers,
	 * slide offsets, pulse counter and play time update. Drawing reads the values left here, and
	 * touch input reaches it mainly through makeAction.
	 */
	@Override
	protected void gameLogic() 
	{
		// Start: chooses the first player, sets AI fast mode for an AI start, then shows the board
		// or rotates it to that player.
		if (gameState == GAME_STATE_START)
		{
			makeAction = 0;
			
			// randStarter is 3..6, and the loop keeps the last seated seat among i%4 for i below
			// it; with seats 0 and 1 seated, 5 gives seat 0 and 3, 4 or 6 give seat 1.
			int randStarter = Math.abs(gameViewRandom.nextInt())%4 + 3;
			for ( int i = 0; i < randStarter; ++i )
			{
				if ( gamePlayerType[i%4] != 0 )
					actualPlayer = i%4;
			}

			if ( gamePlayerType[actualPlayer] == PLAYER_TYPE_HUMAN )
				humanPlayer = 1;
			else
			{
				humanPlayer = 0;
				if ( optionsSkipRivalMoves )
					AIFastMode = 1;
			}

			// Seat 0 is already at the bottom, so no rotation is needed.
			if ( actualPlayer == 0 )
				gameState = GAME_STATE_NEW_TURN;
			else
				rotateBoard();

			// Delays are set for the first message and AI step.
			setAIMoveDelay();
			setMessageDelay();
		}
		else if ( gameState == GAME_STATE_NEW_TURN )
		{
			// Turn message: continues on a tap, when an AI's delay has run out, or with auto
			// messages once messageTime is 0.
			if ( makeAction == 1 || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0) )	// check human player action
			{
				// Counts human turns toward the next ad.
				if ( humanPlayer == 1 )
				{
					showComercialCount++;
				}

				prepareMessageAnimation();

				// Rule 0 gives three throws when no pawn can move: all four in base, or every pawn
				// outside the base packed in the innermost home slots; base 2 with slots 3 and 2
				// filled gives three throws, base 2 with slot 3 empty gives one.
				if ( gameAdditionalRules[0] == true )	// throwing tripple with 3 rest pawns in base
				{
					if ( gameBase[actualPlayer] != 4 && ( gameBase[actualPlayer] !=3 || gameHome[actualPlayer][3][1] == -1 ) &&
						 ( gameBase[actualPlayer] != 2 || gameHome[actualPlayer][3][1] == -1 || gameHome[actualPlayer][2][1] == -1 ) &&
						 ( gameBase[actualPlayer] != 1 || gameHome[actualPlayer][3][1] == -1 || gameHome[actualPlayer][2][1] == -1 || gameHome[actualPlayer][1][1] == -1 )
					   )
					{
						numberOfDices = 1;
						trippleThrow = 0;
					}
					else
					{
						numberOfDices = 3;
						trippleThrow = 1;
					}
				}
				else
					numberOfDices = 1;

				gameState = GAME_STATE_START_ROLL_DICE;		// change state and add to planned actions
				makeAction = 0;
				setAIMoveDelay();
				setMessageDelay();

				// playersMove counts turns, shown on the results page.
				playersMove[actualPlayer]++;
			}
		}
		else if ( gameState == GAME_STATE_START_ROLL_DICE )
		{
			// Two passes: the first launches the throw, the second resolves it. A human resolves
			// as soon as diceThrowen is 1, without another tap.
			if ( (humanPlayer == 1 && (
				makeAction == 1 ||
				diceThrowen == 1 ||
				((trippleThrow == 0) && (diceThrowen == 1))
				)) 
				|| (humanPlayer == 0 && AIDelay == 0) )
			{
				// diceThrowen is 0 only before this turn's throw, so launching happens once per
				// throw.
				if ( diceThrowen == 0 )								// this condition only once
				{
					if ( humanPlayer == 1 )
						prepareMessageAnimation();

					// A six sets forcedMove again below; clearing it here means the extra throw
					// lasts one throw.
					forcedMove = 0;
					diceThrowen = 1;
					// One throw used; END_MOVE passes the turn when none are left.
					numberOfDices--;

					// Humans without auto dice throw on the dice screen; ROLL_DICE returns here
					// once the dice has rested.
					if ( humanPlayer == 1 && optionsAutoDice == false )
					{
						gameState = GAME_STATE_ROLL_DICE;

						realDicingStarted = false;
						// Prompt shows until the dice moves; the dice starts centred on a random
						// face.
						showDiceMessage = 30;
						dicingDelayTimer = 0;
						diceAnimIndex = Math.abs(gameViewRandom.nextInt())%6;
						diceAnimCurrentAngle = diceAnimTargetAngle = 0.0f;
						diceAnimPosX = GFX_DICE_POS_START_X;
						diceAnimPosY = GFX_DICE_POS_START_Y;
						dicingBrokenAccelTrigger = 0.0f;
						dicingBrokenCounter = 0;
						dicingShakeCounter = 0;

						diceAccelX = diceAccelY = 0.0f;
						aX = aY = 0.0f;
					}
					else
					{
						// throw dice in instant
						diceAnimCurrentAngle = diceAnimTargetAngle = 0.0f;
						// AI or auto dice throws at once; the next pass resolves it.
						dice = throwDice();
					}
				}
				else
				{
					// The forced value served this throw.
					gameCheatDiceCounter = -1;
					// A six gives 10 points and another throw; a pawn comes out if the base has
					// one and the entry field allows, and the triple throw rule stops once a pawn
					// comes out.
					if ( dice == 6 )
					{
						addPoints( actualPlayer, 10 );

						forcedMove = 1;
						// checkInsertPawn refuses when the entry field holds an own pawn or, with
						// rule 4, a doubled pawn.
						if ( gameBase[actualPlayer] != 0 && checkInsertPawn( actualPlayer ) == 1 )
						{
							gameState = GAME_STATE_ADD_PAWN_1;
							trippleThrow = 0;
						}
						else
						{
							// Otherwise a movable pawn is needed; preparePawnsList also preselects
							// one and sets the forced kick.
							if ( preparePawnsList( ) == 1 )
							{
								if ( humanPlayer == 1 )
								{
									prepareSelectorList();
									for( int i = 0; i < 4; ++i )
										selectorButtonAnim[i] = 0;
								}

								gameState = GAME_STATE_CHOOSE_PAWN_1;
								setAIChoosingDelay();
							}
							else
							{
								gameState = GAME_STATE_END_MOVE;
							}
						}
						// Counts sixes for the results page.
						playersSix[actualPlayer]++;
					}
					else if (  gameBase[actualPlayer] == 4 )
					{
						gameState = GAME_STATE_END_MOVE;
						setAIMoveDelay();
					}
					else
					{
						// Any other value: choose a pawn if one can move, else show the
						// cannot-move message.
						if ( preparePawnsList( ) == 1 )
						{
							if ( humanPlayer == 1 )
							{
								prepareSelectorList();
								for( int i = 0; i < 4; ++i )
									selectorButtonAnim[i] = 0;
							}

							gameState = GAME_STATE_CHOOSE_PAWN_1;
							setAIChoosingDelay();
						}
						else
						{
							gameState = GAME_STATE_END_MOVE;
						}
					}

					// Ready for the next throw of this turn.
					diceThrowen = 0;
				}
				

				// Any tap made during these passes is consumed.
				makeAction = 0;
				setAIMoveDelay();
				setMessageDelay();
			}
		}
		else if ( gameState == GAME_STATE_ROLL_DICE )
		{
			// Dice physics start only after the board has fully slid away.
			if ( dicingOffsetCounter == BOARD_OFFSET_COUNTER_MAX )			// wait dicing animation offScreen and after onScreen
			{
				// Absolute shake and tilt, used for thresholds below.
				float aXAbs, aYAbs, diceAccelXAbs, diceAccelYAbs;
				aXAbs = ( aX > 0.0f)?(aX):(-aX);
				aYAbs = ( aY > 0.0f)?(aY):(-aY);
				diceAccelXAbs = ( diceAccelX > 0.0f)?(diceAccelX):(-diceAccelX);
				diceAccelYAbs = ( diceAccelY > 0.0f)?(diceAccelY):(-diceAccelY);

				// Rolling: steer by shake, spin, update frames, collect shake energy, and end
				// after the dice rests.
				if ( realDicingStarted == true )
				{
					// After both speeds reach 0, DICE_ANIM_DELAY+1 frames pass before the state
					// returns, so the result stays visible briefly.
					if ( (diceAnimSpeedX == 0.0) && (diceAnimSpeedY == 0.0) )
					{
						if ( dicingDelayTimer > DICE_ANIM_DELAY )
							gameState = GAME_STATE_START_ROLL_DICE;
						dicingDelayTimer++;
					}

					// Steering only before the energy limit and before the dice stops; a shake
					// below 0.3 adds its signed value, a larger one speeds the dice up in its
					// current direction.
					if ( dicingBrokenAccelTrigger < DICING_BROKEN_ACCEL_TRIGGER && dicingDelayTimer == 0 )
					{
						// The stronger shake axis uses the full factor, the weaker one half, as
						// the else branch does with the axes swapped.
						if ( aYAbs > aXAbs )
						{
							if ( aYAbs < 0.3 )
								diceAnimSpeedX -= (aY*DICE_SPEED_FACTOR_X);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedX > 0.0f )
									diceAnimSpeedX += (DICE_SPEED_FACTOR_X*aYAbs);
								else
									diceAnimSpeedX -= (DICE_SPEED_FACTOR_X*aYAbs);
							}
								
							if ( aXAbs < 0.3 )
								diceAnimSpeedY -= ((aX*DICE_SPEED_FACTOR_Y)/2.0f);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedY > 0.0f )
									diceAnimSpeedY += ((DICE_SPEED_FACTOR_Y*aXAbs)/2.0f);
								else
									diceAnimSpeedY -= ((DICE_SPEED_FACTOR_Y*aXAbs)/2.0f);
							}
						}
						else
						{
							if ( aYAbs < 0.3 )
								diceAnimSpeedX -= ((aY*DICE_SPEED_FACTOR_X)/2.0f);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedX > 0.0f )
									diceAnimSpeedX += ((DICE_SPEED_FACTOR_X*aYAbs)/2.0f);
								else
									diceAnimSpeedX -= ((DICE_SPEED_FACTOR_X*aYAbs)/2.0f);
							}

							if ( aXAbs < 0.3 )
								diceAnimSpeedY -= (aX*DICE_SPEED_FACTOR_Y);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedY > 0.0f )
									diceAnimSpeedY += (DICE_SPEED_FACTOR_Y*aXAbs);
								else
									diceAnimSpeedY -= (DICE_SPEED_FACTOR_Y*aXAbs);
							}
						}
						
						// Spin toward the target angle by 10 degrees a frame without overshooting.
						if ( diceAnimCurrentAngle < diceAnimTargetAngle )
						{
							diceAnimCurrentAngle += DICE_ANGLE_SPEED;
							if ( diceAnimCurrentAngle > diceAnimTargetAngle )
								diceAnimCurrentAngle = diceAnimTargetAngle;
						}
						else if ( diceAnimCurrentAngle > diceAnimTargetAngle )
						{
							diceAnimCurrentAngle -= DICE_ANGLE_SPEED;
							if ( diceAnimCurrentAngle < diceAnimTargetAngle )
								diceAnimCurrentAngle = diceAnimTargetAngle;
						}
					}

					// Fast dice cycle frames 6..26, forward when moving down and backward when
					// moving up, wrapping at both ends.
					if (	diceAnimSpeedX >  DICE_ANIM_TRIGGER_SPEED ||
							diceAnimSpeedX < -DICE_ANIM_TRIGGER_SPEED ||
							diceAnimSpeedY >  DICE_ANIM_TRIGGER_SPEED ||
							diceAnimSpeedY < -DICE_ANIM_TRIGGER_SPEED
						)
					{
						if ( diceAnimSpeedY > 0.0f )
							diceAnimIndex++;
						else
							diceAnimIndex--;
						if ( diceAnimIndex > 26 )
							diceAnimIndex = 6;
						else if ( diceAnimIndex < 6 )
							diceAnimIndex = 26;
					}
					else
					{
						// The first slow frame throws again and shows that face, so the value
						// drawn at launch is replaced by this one.
						if ( diceAnimIndex > 5 )
						{
							dice = throwDice();
							diceAnimIndex = dice - 1;
						}
					}

					// Shake energy: the largest step type 1..9 with either shake above 0.1*type
					// adds 0.1*type; a shake of 0.55 adds 0.5, anything above 0.9 adds 0.9.
					for( int type = 9; type > 0; --type )
					{
						if ( aXAbs > 0.1*type || aYAbs > 0.1*type )
						{
							dicingBrokenAccelTrigger += (0.1*type);
							break;
						}
					}
					

					// The broken-screen effect plays once per roll, after the energy limit and
					// before the dice stops.
					if ( dicingBrokenCounter == 0 && dicingBrokenAccelTrigger > DICING_BROKEN_ACCEL_TRIGGER && dicingDelayTimer == 0 )
					{
						mainActivity.startBrokenSound();
						dicingBrokenCounter = DICING_BROKEN_TIME;
					}
				}
				else
				{
					// Waiting for launch: a shake above 0.6 or a tap launches the dice in the
					// direction of the shake.
					if ( aXAbs > DICING_START_SHAKE_FACTOR || aYAbs > DICING_START_SHAKE_FACTOR || makeAction == 1 )
					{
						diceAnimSpeedX = -aY*DICE_START_SPEED_FACTOR_X;				// move dice in direction device point out axles
						diceAnimSpeedY = -aX*DICE_START_SPEED_FACTOR_Y;

						mainActivity.startThrowSound();
			
						realDicingStarted = true;
						showDiceMessage = 0;

						// A value is drawn at launch so dice is never stale while rolling.
						dice = throwDice();
					}
					else
					{
						// Tilt slides the waiting dice; the first tilt starts the prompt
						// countdown.
						if ( diceAccelYAbs > 0.1 )
						{
							if ( showDiceMessage == 30 )
								showDiceMessage = 29;

							diceAnimSpeedX = -diceAccelY*DICE_SLIDE_FACTOR_X;
						}
						
						if ( diceAccelXAbs > 0.1 )
						{
							if ( showDiceMessage == 30 )
								showDiceMessage = 29;

							diceAnimSpeedY = -diceAccelX*DICE_SLIDE_FACTOR_Y;
						}

						// Once the countdown has started, the prompt fades one frame at a time.
						if ( showDiceMessage < 30 )
							showDiceMessage--;
					}
				}
				
				// dice friction on table
				if ( diceAnimSpeedX > 0.0 )
				{
					// Friction toward 0, applied in both the waiting and the rolling phase.
					diceAnimSpeedX -= DICE_ACCEL_SLOWDOWN_X;
					if ( diceAnimSpeedX < 0.0 )
						diceAnimSpeedX = 0.0f;
				}
				else if ( diceAnimSpeedX < 0.0 )
				{
					diceAnimSpeedX += DICE_ACCEL_SLOWDOWN_X;
					if ( diceAnimSpeedX > 0.0 )
						diceAnimSpeedX = 0.0f;
				}
					
				if ( diceAnimSpeedY > 0.0 )
				{
					diceAnimSpeedY -= DICE_ACCEL_SLOWDOWN_Y;
					if ( diceAnimSpeedY < 0.0 )
						diceAnimSpeedY = 0.0f;
				}
				else if ( diceAnimSpeedY < 0.0 )
				{
					diceAnimSpeedY += DICE_ACCEL_SLOWDOWN_Y;
					if ( diceAnimSpeedY > 0.0 )
						diceAnimSpeedY = 0.0f;
				}

				// Speed caps after friction.
				if ( diceAnimSpeedX > DICE_MAX_SPEED_X )
					diceAnimSpeedX = DICE_MAX_SPEED_X;
				else if ( diceAnimSpeedX < -DICE_MAX_SPEED_X )
					diceAnimSpeedX = -DICE_MAX_SPEED_X;
				if ( diceAnimSpeedY > DICE_MAX_SPEED_Y )
					diceAnimSpeedY = DICE_MAX_SPEED_Y;
				else if ( diceAnimSpeedY < -DICE_MAX_SPEED_Y )
					diceAnimSpeedY = -DICE_MAX_SPEED_Y;
				
				// move dice on place
				diceAnimPosX += diceAnimSpeedX;
				// Left wall; the right and the two Y walls follow the same pattern.
				if ( diceAnimPosX < DICE_BOUNCE_OFFSET_X )						// bouncer
				{
					if ( diceAnimSpeedX < -DICE_SPEED_VIBRATION_TRIGGER_X )
						mainActivity.vibrate();

					diceAnimPosX = DICE_BOUNCE_OFFSET_X;
					diceAnimSpeedX = -diceAnimSpeedX/2.0f;

					if ( diceAnimSpeedY > 0.0f )					// spinner
						diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
					else if ( diceAnimSpeedY < 0.0f )
						diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
				}
				else if ( diceAnimPosX > SCREEN_WIDTH - DICE_BOUNCE_OFFSET_X )
				{
					if ( diceAnimSpeedX > DICE_SPEED_VIBRATION_TRIGGER_X )
						mainActivity.vibrate();

					diceAnimPosX = SCREEN_WIDTH - DICE_BOUNCE_OFFSET_X;
					diceAnimSpeedX = -diceAnimSpeedX/2.0f;

					if ( diceAnimSpeedY > 0.0f )
						diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
					else if ( diceAnimSpeedY < 0.0f )
						diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
				}
				
				diceAnimPosY += diceAnimSpeedY;
				if ( diceAnimPosY < DICE_BOUNCE_OFFSET_Y )
				{
					if ( diceAnimSpeedY < -DICE_SPEED_VIBRATION_TRIGGER_Y )
						mainActivity.vibrate();

					diceAnimPosY = DICE_BOUNCE_OFFSET_Y;
					diceAnimSpeedY = -diceAnimSpeedY/2.0f;

					if ( diceAnimSpeedX > 0.0f )
						diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
					else if ( diceAnimSpeedX < 0.0f )
						diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
				}
				else if ( diceAnimPosY > SCREEN_HEIGHT - DICE_BOUNCE_OFFSET_Y )
				{
					if ( diceAnimSpeedY > DICE_SPEED_VIBRATION_TRIGGER_Y )
						mainActivity.vibrate();

					diceAnimPosY = SCREEN_HEIGHT - DICE_BOUNCE_OFFSET_Y;
					diceAnimSpeedY = -diceAnimSpeedY/2.0f;

					if ( diceAnimSpeedX > 0.0f )
						diceAnimTargetAngle += Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
					else if ( diceAnimSpeedX < 0.0f )
						diceAnimTargetAngle -= Math.abs(gameViewRandom.nextInt())%DICE_ANGLE_RANDOM_CHANGE;
				}
			}
		}
		else if ( gameState == GAME_STATE_ADD_PAWN_1 )
		{
			// The pawn only comes out once the board is fully back on screen.
			if ( dicingOffsetCounter == 0 )		// wait for board/hud offset
			{
				makeAction = 0;
				pawnAnimPhase = 0;
				gameState = GAME_STATE_ADD_PAWN_2;
			}
		}
		else if ( gameState == GAME_STATE_ADD_PAWN_2 )
		{
			// Takes a pawn from the base and flies it to the entry field in phases 1..3, then
			// places it.
			int baseOrderPos, tableCellPos;

			if ( pawnAnimPhase == 0 )
			{
				// Base count drops first, so the slot search below finds the slot that just
				// stopped being drawn.
				gameBase[actualPlayer]--;								// take free pawn from base

				// Start of the seat's slot group after rotation: seat 1 at rotation 3 gives
				// (4+16-12)%16 = 8.
				baseOrderPos = (actualPlayer*4+16-boardRotation*4)%16;
				// The slot whose BASE_ORDER equals the new count is the one drawBoard no longer
				// shows; going from 4 to 3 it is the slot with order 3.
				for( int p = 0; p < 4; ++p )
				{
					if ( baseOrder[baseOrderPos+p] == gameBase[actualPlayer] )
					{
						baseOrderPos += p;
						break;
					}
				}

				pawnAnimPosX = basePosX[baseOrderPos] + boardPosCorrX;
				pawnAnimPosY = basePosY[baseOrderPos] + boardPosCorrY;

				// The seat's entry field in screen order, e.g. seat 2 at rotation 1 is field 10.
				tableCellPos = (actualPlayer*10+40-boardRotation*10)%40;

				// A quarter of the distance per phase; phases 1..3 are drawn and the pawn lands
				// afterwards.
				pawnAnimFactorX = (tablePosX[tableCellPos]-basePosX[baseOrderPos])/4;
				pawnAnimFactorY = (tablePosY[tableCellPos]-basePosY[baseOrderPos])/4;

				pawnAnimPhase = 1;
			}
			
				// Phase 3, a tap, or fast AI places the pawn; otherwise the phase advances each
				// frame.
				if ( pawnAnimPhase == 3 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
				{
					makeAction = 0;

					mainActivity.startInsertSound();

					// An opponent on the entry field moves to column 3, which ADD_PAWN_3 turns
					// into a falling animation.
					if ( gameBoard[actualPlayer*10][1] != -1 ) 			// move kicked out pawn on second (invisible) level
					{
						gameBoard[actualPlayer*10][3] = gameBoard[actualPlayer*10][1];
					}
					// The new pawn stands on the seat's entry field.
					gameBoard[actualPlayer*10][1] = actualPlayer;		// set player on base level of start position

					gameState = GAME_STATE_ADD_PAWN_3;
				}
				else
					++pawnAnimPhase;
		}
		else if ( gameState == GAME_STATE_ADD_PAWN_3 )
		{
			// A kicked pawn falls first and this state runs again afterwards; then a six gives
			// another throw, otherwise the turn ends.
			if ( checkFallingAnim() == 1 )
			{
				restorePawnState = GAME_STATE_ADD_PAWN_3;
				pawnAnimPhase = 0;
				gameState = GAME_STATE_PAWN_FALLING_ANIM;
			}
			else
			{
				if ( forcedMove == 1 )		// delay for another dicing rolling
					gameState = GAME_STATE_START_ROLL_DICE;
				else
					gameState = GAME_STATE_NEXT_PLAYER;
			}
			setAIMoveDelay();
			setMessageDelay();
		}
		else if ( gameState == GAME_STATE_CHOOSE_PAWN_1 )
		{
			// Human choices come from gamePointerReleased; an AI waits for AIDelay, then AILogic
			// picks a pawn and the countdown starts the move.
			if ( humanPlayer == 0 && AIDelay == 0 )
			{
				// Slow mode runs AILogic at 4 and moves at 0; fast mode runs it at 0 and moves on
				// the next frame at -1.
				if ( (AIFastMode == 1 && AIChoosingDelay == 0) || (AIFastMode == 0 && AIChoosingDelay == 4) )
				{
					AILogic();
					AIChoosingDelay--;
				}
				else if ( AIChoosingDelay <= 0 )
				{
					// selectedPawn was set by AILogic.
					preparePawnMove( selectedPawn );

					gameState = GAME_STATE_MOVE_PAWN_1;
					setAIMoveDelay();
				}
				else
					AIChoosingDelay--;
			}
		}
		else if ( gameState == GAME_STATE_MOVE_PAWN_1 )
		{
			// Moves movingPawn one field per hop, alternating phase 2 (mid-air point) and phase 1
			// (land on next field), and phase 3 commits the move.
			int fieldPos;

			// Phase 0 lifts the pawn into the animation column, so drawPawn draws it at
			// pawnAnimPos instead of the field.
			if ( pawnAnimPhase == 0 )
			{
				if ( movingPawn <= 39 )
				{
					// With rule 4 and a doubled pawn, one pawn stays: the double clears and one
					// pawn remains in column 1.
					if ( gameAdditionalRules[4] == true && gameBoard[movingPawn][0] != -1 )				// REMOVE FIRST PAWN ON POS
					{
						gameBoard[movingPawn][0] = -1;
						gameBoard[movingPawn][1] = actualPlayer;
						gameBoard[movingPawn][2] = actualPlayer;			
					}
					else
					{
						gameBoard[movingPawn][1] = -1;
						gameBoard[movingPawn][2] = actualPlayer;
					}
				}
				else
				{
					// Home pawns lift into the home animation column in the same way.
					gameHome[actualPlayer][movingPawn%10][1] = -1;
					gameHome[actualPlayer][movingPawn%10][2] = actualPlayer;
				}

					// Screen index of the field; home codes use the second block of the tables.
					fieldPos = (movingPawn+40-boardRotation*10)%40;
				if ( movingPawn > 39 )
					fieldPos += 40;

				pawnAnimPosX = tablePosX[fieldPos] + boardPosCorrX;
				pawnAnimPosY = tablePosY[fieldPos] + boardPosCorrY;

				// Next frame computes the first mid-air point.
				pawnAnimPhase = 2;
			}
			else if ( pawnAnimPhase == 3 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
			{
				makeAction = 0;

				// Commits the remaining steps from the current position at once; after a full
				// animation numberOfMoves is 0, so this only places the pawn.
				movePawnToTargetPos( movingPawn, numberOfMoves );

				gameState = GAME_STATE_MOVE_PAWN_2;
			}
			else
			{
				// Lands on the next field; if more hops follow and that field is occupied, the
				// pawn is drawn 40 pixels higher so it passes over.
				if ( pawnAnimPhase == 1 )							// move animation delay
				{
					movePawn( movingPawn );
					numberOfMoves--;

						fieldPos = (movingPawn+40-boardRotation*10)%40;
					if ( movingPawn > 39 )
						fieldPos += 40;

					pawnAnimPosX = tablePosX[fieldPos] + boardPosCorrX;
					pawnAnimPosY = tablePosY[fieldPos] + boardPosCorrY;

					if ( numberOfMoves == 0 )
					{
						pawnAnimPhase = 3;
					}
					else
					{
						if ( movingPawn <= 39 )
						{
							if ( gameBoard[movingPawn%40][1] != -1 )
							{
								pawnAnimPosY -= 40;
							}
						}
						else
						{
							if ( gameHome[actualPlayer][movingPawn%10][1] != -1 )
							{
								pawnAnimPosY -= 40;
							}
						}
						
						pawnAnimPhase = 2;
					}

					mainActivity.startMoveSound();
				}
				else if ( pawnAnimPhase == 2 )						// jump animation
				{
						// Mid-air point between the current and the next position, with a rise
						// chosen by the arc type.
						fieldPos = (movingPawn+40-boardRotation*10)%40;
					if ( movingPawn > 39)
						fieldPos += 40;

					pawnAnimPosX = tablePosX[fieldPos] + boardPosCorrX;
					pawnAnimPosY = tablePosY[fieldPos] + boardPosCorrY;

					int tableMoveType;
					// The last board field before each seat's home; the hop into home uses
					// TABLE_HOME_MOVE for the seat's screen side instead of GAME_TABLE_MOVE.
					if ( ( movingPawn == 39 && actualPlayer == 0 ) ||
						 ( movingPawn == 9  && actualPlayer == 1 ) ||
						 ( movingPawn == 19 && actualPlayer == 2 ) ||
						 ( movingPawn == 29 && actualPlayer == 3 ))
					{
						int pIndex = (actualPlayer+4-boardRotation)%4;
						tableMoveType = tableHomeMove[pIndex];
					}
					else
					{
						tableMoveType = tableMove[fieldPos];
					}

					// Types 0 and 1 take half the X distance and rise 10; types 2 and 3 take half
					// the Y distance and rise 16 or 20; -1 adds no arc.
					if ( tableMoveType == 0 )
					{
						pawnAnimPosX += (tablePosX[fieldPos+1]-tablePosX[fieldPos])/2;
						pawnAnimPosX += 0;
						pawnAnimPosY -= 10;
					}
					else if ( tableMoveType == 1 )
					{
						pawnAnimPosX += (tablePosX[fieldPos+1]-tablePosX[fieldPos])/2;
						pawnAnimPosX += 0;
						pawnAnimPosY -= 10;
					}
					else if ( tableMoveType == 2 )
					{
						pawnAnimPosY -= (tablePosY[fieldPos]-tablePosY[fieldPos+1])/2;
						pawnAnimPosX += 0;
						pawnAnimPosY -= 16;
					}
					else if ( tableMoveType == 3 )
					{
						pawnAnimPosY -= (tablePosY[fieldPos]-tablePosY[fieldPos+1])/2;
						pawnAnimPosX += 0;
						pawnAnimPosY -= 20;
					}

					// Land on the next frame.
					pawnAnimPhase = 1;									// move now
				}
			}

			// Keeps the AI delay topped up while the move animates.
			setAIMoveDelay();													// delayer for AI View
		}
		else if ( gameState == GAME_STATE_MOVE_PAWN_2 )
		{
			// After a move: kicked pawns fall first, then the match may end, a rule 2 penalty
			// applies, a six throws again, or the turn passes.
			if ( checkFallingAnim() == 1 )
			{
				restorePawnState = GAME_STATE_MOVE_PAWN_2;
				pawnAnimPhase = 0;
				gameState = GAME_STATE_PAWN_FALLING_ANIM;
			}
			else
			{
				// checkWinner returns 1 only when a single player is left, which ends the match.
				if ( checkWinner() == 1 )
				{
					gameState = GAME_STATE_SCORE_VIEW;
					mainActivity.startOverSound();
				}
				else if ( gameAdditionalRules[2] == true && forcedKick == 1 )
				{
					// forcedKick is still 1 only when a kick was possible and no kick happened,
					// since a kick clears it in movePawnToTargetPos.
					gameState = GAME_STATE_PAWN_KICK_OUT;
				}
				else if ( forcedMove == 1 && playersStillPlaying[actualPlayer] == 1 )
				{
					// A player who has just finished does not use the extra throw.
					gameState = GAME_STATE_START_ROLL_DICE;
				}
				else
				{
					gameState = GAME_STATE_NEXT_PLAYER;
				}
			}

			setMessageDelay( );
		}
		else if ( gameState == GAME_STATE_NEXT_PLAYER )
		{
			// Allows one ad at the next human turn, picks the next player and rotates the board.
			showComercial = true;
			makeAction = 0;
			nextPlayer( );
			rotateBoard( );

			setAIMoveDelay();
		}
		else if ( gameState == GAME_STATE_PAWN_KICK_OUT )
		{
			// Penalty message; it continues like the turn message, then animates the pawn that
			// should have kicked back to its base.
			if ( makeAction == 1 || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0) )
			{
				if ( humanPlayer == 1 )
					prepareMessageAnimation();

				makeAction = 0;
				pawnAnimPhase = 0;

				gameState = GAME_STATE_PAWN_KICK_OUT_MOVE;
				setMessageDelay();
			}
		}
		else if ( gameState == GAME_STATE_PAWN_KICK_OUT_MOVE )
		{
			// Removes forcedPawn from its field and flies it to the player's base in five phases.
			int baseOrderPos, tableCellPos;

			if ( pawnAnimPhase == 0 )
			{
				// With a doubled pawn only one leaves, and the other stays in column 1.
				if ( gameBoard[forcedPawn][0] != -1 )				// hide pawn in board
				{
					gameBoard[forcedPawn][1] = gameBoard[forcedPawn][0];
					gameBoard[forcedPawn][0] = -1;
				}
				else
				{
					gameBoard[forcedPawn][1] = -1;
				}
				
				tableCellPos = (forcedPawn+40-boardRotation*10)%40;
				pawnAnimPosX = tablePosX[tableCellPos] + boardPosCorrX;
				pawnAnimPosY = tablePosY[tableCellPos] + boardPosCorrY;

				// Same slot search as bringing a pawn out, using the count before the pawn
				// returns.
				baseOrderPos = (actualPlayer*4+16-boardRotation*4)%16;
				for( int p = 0; p < 4; ++p )
				{
					if ( baseOrder[baseOrderPos+p] == gameBase[actualPlayer] )
					{
						baseOrderPos += p;
						break;
					}
				}
				
				// A fifth of the distance per phase, drawn at phases 1..5.
				pawnAnimFactorX = (basePosX[baseOrderPos]-tablePosX[tableCellPos])/5;
				pawnAnimFactorY = (basePosY[baseOrderPos]-tablePosY[tableCellPos])/5;


				pawnAnimPhase = 1;
			}
			
				if ( pawnAnimPhase == 5 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
				{
					makeAction = 0;

					// The penalty is done; the pawn now counts in the base.
					forcedKick = 0;
					gameBase[actualPlayer]++;	// add free pawn to base
					if ( forcedMove == 1 )		// delay for another dicing rolling
						gameState = GAME_STATE_START_ROLL_DICE;
					else
						gameState = GAME_STATE_NEXT_PLAYER;

					setAIMoveDelay();
					setMessageDelay();
				}
				else
					++pawnAnimPhase;
		}
		else if ( gameState == GAME_STATE_END_MOVE )
		{
			// Cannot-move message: after confirmation, throw again if throws remain, else the turn
			// passes.
			if ( makeAction == 1 || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0) )
			{
				if ( humanPlayer == 1 )
					prepareMessageAnimation();

				if ( numberOfDices <= 0 )															// PLAYER THROW ALL DICES
				{
					trippleThrow = 0;
					gameState = GAME_STATE_NEXT_PLAYER;
				}
				else																		// PLAYER HAS DICES LEFT TO THROW
				{
					gameState = GAME_STATE_START_ROLL_DICE;
				}

				makeAction = 0;
				setAIMoveDelay();
				setMessageDelay();
			}
		}
		else if ( gameState == GAME_STATE_SCORE_VIEW )
		{
			// Finishing message; a tap opens the first results page.
			if ( makeAction == 1 )
			{
				makeAction = 0;

				if ( humanPlayer == 1 )
					prepareMessageAnimation();

				actualScorePlayer = 0;
				gameState = GAME_STATE_SCORE_SHOW_NEXT;
			}
		}
		else if ( gameState == GAME_STATE_SCORE_SHOW_NEXT )
		{
			// Each tap moves to the next ranked seat, skipping empty seats; after the last the
			// match ends.
			if ( makeAction == 1 )
			{
				makeAction = 0;

				do
				{
					actualScorePlayer++;

					if ( actualScorePlayer >= 4 )		// END OF GAME
					{
						endGame();
						break;
					}
				}
				while( gamePlayerType[playersScoreOrder[actualScorePlayer]] == 0 );
			}
		}
		else if ( gameState == GAME_STATE_ROTATE_BOARD )
		{
			// Two frames of rotation graphics, then the new player's turn message.
			if ( boardRotationCounter == 2 )
			{
				boardRotationCounter = 0;
				gameState = GAME_STATE_NEW_TURN;

				setAIMoveDelay();
				setMessageDelay();
			}
			else
				++boardRotationCounter;
		}
		else if ( gameState == GAME_STATE_PAWN_FALLING_ANIM )
		{
			// Kicked pawn: phases 0..8 show it falling at the field (column 4), 9..10 standing
			// beside it (column 5), and 12..16 jumping to its base; at 16 or on skip it joins the
			// base.
			if ( pawnAnimPhase == 16 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
			{
				makeAction = 0;

				// A skipped animation still has to clear column 4 or 5 and learn whose pawn fell.
				if ( pawnAnimPhase != 16 )
				{
					for( int i = 0; i < 40; ++i )
					{
						if ( gameBoard[i][4] != -1 )
						{
							pawnAnimPlayer = gameBoard[i][4];
							gameBoard[i][4] = -1;
							break;
						}
						else if ( gameBoard[i][5] != -1 )
						{
							pawnAnimPlayer = gameBoard[i][5];
							gameBoard[i][5] = -1;
							break;
						}
					}
				}
				// The fallen pawn is back in its owner's base before drawing shows it there.
				gameBase[pawnAnimPlayer]++;
				
				gameState = restorePawnState;
				setAIMoveDelay();
			}
			else
			{
				// Phase 9: the falling frame becomes a standing pawn beside the field.
				if ( pawnAnimPhase == 9 )							// falling animation player (going down)
				{
					for( int i = 0; i < 40; ++i )
					{
						if ( gameBoard[i][4] != -1 )
						{
							pawnAnimPlayer = gameBoard[i][4];
							gameBoard[i][5] = gameBoard[i][4];
							gameBoard[i][4] = -1;
							break;
						}
					}
				}
				else if ( pawnAnimPhase == 11 )					// falling animation board and target to base
				{
					// Phase 11: clears the standing pawn and prepares the jump from beside the
					// field to the base slot that will show it.
					int baseOrderPos, tableCellPos = 0;
					for( int i = 0; i < 40; ++i )
					{
						if ( gameBoard[i][5] != -1 )
						{
							gameBoard[i][5] = -1;
							// tableCellPos stays 0 if no column 5 is found, as with pawnAnimType.
							tableCellPos = (i+40-boardRotation*10)%40;
							pawnAnimType = tableFall[tableCellPos];
							break;
						}
					}
					
					if ( pawnAnimType == 0 )
					{
						pawnAnimOffsetX = 18;
						pawnAnimOffsetY = -40;
					}
					else if ( pawnAnimType == 1 )
					{
						pawnAnimOffsetX = -32;
						pawnAnimOffsetY = -40;
					}
					else if ( pawnAnimType == 2 )
					{
						pawnAnimOffsetX = 20;
						pawnAnimOffsetY = -10;
					}
					else if ( pawnAnimType == 3 )
					{
						pawnAnimOffsetX = -36;
						pawnAnimOffsetY = -10;
					}
					
					pawnAnimPosX = tablePosX[tableCellPos] + boardPosCorrX;
					pawnAnimPosY = tablePosY[tableCellPos] + boardPosCorrY;
					
					// Slot search as in the other base animations, for the fallen pawn's owner.
					baseOrderPos = (pawnAnimPlayer*4+16-boardRotation*4)%16;
					for( int p = 0; p < 4; ++p )
					{
						if ( baseOrder[baseOrderPos+p] == gameBase[pawnAnimPlayer] )
						{
							baseOrderPos += p;
							break;
						}
					}
					
					// Aims at the slot minus the pawn drawing offset (-8, -22) over five phases,
					// since the falling pawn is drawn without that offset.
					pawnAnimFactorX = (basePosX[baseOrderPos]-8-(tablePosX[tableCellPos]+pawnAnimOffsetX))/5;
					pawnAnimFactorY = (basePosY[baseOrderPos]-22-(tablePosY[tableCellPos]+pawnAnimOffsetY))/5;
				}
			}

			// Phase advances every frame of this state.
			++pawnAnimPhase;
		}

		// Shared per-frame updates, whatever state ran.
		checkAIMoveDelay();			// update delay before next AI action

		// Dice screen slides in during ROLL_DICE and out in any other state, one of 7 steps per
		// frame.
		if ( gameState == GAME_STATE_ROLL_DICE )
		{
			if ( dicingOffsetCounter < BOARD_OFFSET_COUNTER_MAX )
				dicingOffsetCounter++;
			else
				dicingOffsetCounter = BOARD_OFFSET_COUNTER_MAX;
		}
		else
		{
			if ( dicingOffsetCounter > 0 )
				dicingOffsetCounter--;
			else
				dicingOffsetCounter = 0;
		}

		// Board and HUD slide by table, so the motion eases rather than moving linearly.
		boardOffsetY = boardOffsetYController[dicingOffsetCounter];
		hudOffsetX = hudOffsetXController[dicingOffsetCounter];

		// Auto messages continue once messageTime reaches 0.
		if ( optionsAutoMessages == true && messageTime > 0 )
			messageTime--;

		// Pulse counter for selected pawns and selectors, 0..9.
		boardPawnSelectExtraSizeCounter++;
		if ( boardPawnSelectExtraSizeCounter >= 10 )
			boardPawnSelectExtraSizeCounter = 0;
		
		// Play time counts frames of active turn states only; convertTimeToStringTime divides by
		// 10 to get seconds.
		if ( gameState != GAME_STATE_START &&
			gameState != GAME_STATE_NEW_TURN &&
			gameState != GAME_STATE_NEXT_PLAYER &&
			gameState != GAME_STATE_SCORE_VIEW &&
			gameState != GAME_STATE_SCORE_SHOW_NEXT &&
			gameState != GAME_STATE_ROTATE_BOARD
			)
		playersTime[actualPlayer]++;
	}


    /**
     * Returns 1 when the match is over. A player with all four home slots filled gets 1500, 650 or
     * 350 by order and stops playing; when only one seated player remains, that player gets the
     * next place's points and 1 is returned.
     */
    private int checkWinner(){
        int number=0;
        for(int i=0;i<4;i++){
            if(gameHome[actualPlayer][i][1]!=-1){
                number++;
            };
        };
        // Only a full home finishes a player.
        if(number==4){
            if(numOfFinishedPlayers==0){
                addPoints(actualPlayer, 1500);
            }else if(numOfFinishedPlayers==1){
                addPoints(actualPlayer, 650);
            }else if(numOfFinishedPlayers==2){
                addPoints(actualPlayer, 350);
            };
            numOfFinishedPlayers++;
			playersStillPlaying[actualPlayer]=0; // vtedy player skoncil hru
            // check if only one player is still in the game
            number=0; // number of players still in the game
            // Fast AI mode unless some human still plays.
            automaticFastMode=1;
			for(int i=0;i<4;i++){
				if(playersStillPlaying[i]==1 && gamePlayerType[i]!=0){
					number++;
				};
                if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                    automaticFastMode=0;
                };
			};
			// the last remaining player gets the points of its place
			if(number==1){
                for(int i=0;i<4;i++){
                    if(playersStillPlaying[i]==1){
                        if(numOfFinishedPlayers==1){
                            addPoints(i, 650);
                        }else if(numOfFinishedPlayers==2){
                            addPoints(i, 350);
                        }else{
                            addPoints(i, 150);
                        };
                        break; // musi brat prveho co nasiel
                    };
                };
				return 1;
			};
        };
        return 0;
	}

    /**
     * Steps through seats in order, skipping empty and finished ones, and sets humanPlayer and
     * AIFastMode for the new player.
     */
    private void nextPlayer(){
		do{ // repate do player that still play is not founded
            humanPlayer=1;
			actualPlayer++;
			actualPlayer=actualPlayer%4;			
		}while(gamePlayerType[actualPlayer]==0 || playersStillPlaying[actualPlayer]!=1);
        // humanPlayer is reset to 1 on each step and only AI type 2 clears it.
        if(gamePlayerType[actualPlayer]==2){
            humanPlayer=0;
        };
        // Skipping rival moves sets fast mode for every player; AIFastMode only matters where
        // humanPlayer is 0.
        if(optionsSkipRivalMoves){
            AIFastMode=1;
        }else{
            if(automaticFastMode==1){
                AIFastMode=1;
            }else{
                if(temporaryFastMode==1){
                    AIFastMode=0;
                    temporaryFastMode=0;
                }else{
                    AIFastMode=0;
                };
            };
        };
	}

    /**
     * Ten frames before auto messages continue.
     */
    private void setMessageDelay(){
        messageTime=10;
    }

    /**
     * Turns the board toward the player to move only while some human is still playing; otherwise
     * the standard view at rotation 0 goes straight to the turn message.
     */
    private void rotateBoard(){
        int i;
        for(i=0;i<4;i++){
            if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                break; // is there player which can rotate board
            };
        };
        if(optionsBoardRotation){
            if(i<4){ // yes there is
                boardRotationCounter = 1;
				boardRotation=actualPlayer;
                gameState=GAME_STATE_ROTATE_BOARD;
            }else{ // no there isnt
                boardRotation=0;
                gameState=GAME_STATE_NEW_TURN;
                setAIMoveDelay();
            };
        }else{
            boardRotation=0; // if no rotation - 0 - standard position
            gameState=GAME_STATE_NEW_TURN;
            setAIMoveDelay();		
        };
        
    }

    /**
     * Moves the first kicked pawn from column 3 to column 4, plays the sound and returns 1; one
     * pawn per call, so callers loop through the falling state.
     */
    private int checkFallingAnim(){
		for(int i=0;i<40;i++){
			if(gameBoard[i][3]!=-1){
				gameBoard[i][4]=gameBoard[i][3]; // set which player will fall		
                gameBoard[i][3]=-1;
                mainActivity.startKickedSound();
				return 1;				
			};
		};
        return 0;
	}

    /**
     * Starts a move of dice steps from pawn; pawnAnimPhase 0 makes MOVE_PAWN_1 lift the pawn next
     * frame.
     */
    private void preparePawnMove(int pawn){
        numberOfMoves=dice;
		movingPawn=pawn;
		selectedPawn=-1;
		pawnAnimPhase=0;
	}
	    
	/**
	 * Places a pawn speed steps ahead of position. A board pawn enters home when it reaches or
	 * passes its seat's entry field p*10 (seat 0 when passing 39); seat 2 from 17 with speed 5
	 * reaches 22 and lands in home slot 2. Otherwise it lands on the field, kicking an opponent or
	 * doubling with an own pawn under rule 4.
	 */
	private void movePawnToTargetPos(int position,int speed){
		if(position<=39){			
				gameBoard[position][2]=-1;
				if((position<actualPlayer*10 && (position+speed)>=actualPlayer*10) || (actualPlayer==0 && ((position+speed)>39))){
					// goes to the home
					addPoints(actualPlayer,10);
					int pos=(position+speed-actualPlayer*10)%40;
					gameHome[actualPlayer][pos][1]=actualPlayer;
				}else{
					// add player to the targetPos on board
					int targetPos=(position+speed)%40;
					// A kick: +10 for the mover, -50 for the owner, and the victim waits in column
					// 3 for the falling animation.
					if(gameBoard[targetPos][1]!=-1 && gameBoard[targetPos][1]!=actualPlayer){
						addPoints(actualPlayer,10);
						addPoints(gameBoard[targetPos][1],-50);
						gameBoard[targetPos][3]=gameBoard[targetPos][1];
                        forcedKick=0;
                    };
                    // Rule 4: landing on an own pawn turns the field into a doubled pawn in column
                    // 0.
                    if(gameAdditionalRules[4] && gameBoard[targetPos][1]==actualPlayer){
                        gameBoard[targetPos][1]=-1;
                        gameBoard[targetPos][0]=actualPlayer;
                    }else{
                        gameBoard[targetPos][1]=actualPlayer;
                    };
				};
		}else{
			// move pawn from one place at home to another
			gameHome[actualPlayer][position%10][2]=-1;
			// Home moves only go forward within slots 0..3; checkMovePawn already checked the
			// range.
			gameHome[actualPlayer][position%10+speed][1]=actualPlayer;
		};
	}

	/**
	 * Advances the animated pawn by one field or slot and updates movingPawn, switching to a home
	 * code when it crosses into home; seat 1 stepping from field 9 becomes code 50.
	 */
	private void movePawn(int position){
		if(position<=39){
			gameBoard[position][2]=-1;
			if((position<actualPlayer*10 && (position+1)>=actualPlayer*10) || (actualPlayer==0 && ((position+1)>39))){
				// gone to the home
				int pos=(position+1-actualPlayer*10)%40;
				gameHome[actualPlayer][pos][2]=actualPlayer;
				movingPawn=actualPlayer*10+40+pos;
			}else{
				gameBoard[(position+1)%40][2]=actualPlayer;
				movingPawn=((position+1)%40);
			};
		}else{
			// move pawn from one place at home to another
			gameHome[actualPlayer][position%10][2]=-1;
			gameHome[actualPlayer][position%10+1][2]=actualPlayer;
			movingPawn=position+1;
		};
	}
	    
    /**
     * 1 if a pawn may enter: the entry field must not hold an own pawn, nor a doubled pawn under
     * rule 4.
     */
    private int checkInsertPawn(int player){
        if(gameBoard[player*10][1]==player){return 0;};
        if(gameAdditionalRules[4] && gameBoard[player*10][0]!=-1){return 0;};
        return 1;
    }

    /**
     * 1 if pawn may move number steps. Rule 4 doubled pawns block the path up to the home turn; a
     * home slot beyond 3 is refused; rule 1 forbids passing own home pawns; landing on an own pawn
     * is allowed only under rule 4. Seat 1 from field 7 with 5 reaches home slot 2.
     */
    private int checkMovePawn(int player,int pawn,int number){
        if(pawn<=39){
            if(gameAdditionalRules[4]){
                for(int i=1;i<=number;i++){
                    if((pawn)<player*10 && (pawn+i)>=player*10){
                        break;
                    };
                    if(player==0 && ((pawn+i)>39)){break;};
                    // The path check uses only doubled pawns, and only for steps before the pawn
                    // turns into home.
                    if(gameBoard[(pawn+i)%40][0]!=-1){ return 0; }; // there is pawn on move way, cant move
                };
            };
            if((pawn)<player*10 && (pawn+number)>=player*10){ // con ide do domu
                int homePos=(pawn+number-player*10)%40;
                // Slot 0 is the first home slot, so slots above 3 overshoot.
                if(homePos<=3){ // null position at home is first
                    // Rule 1 checks slots 0 up to the target; without it only the target must be
                    // free.
                    if(gameAdditionalRules[1]){
                        for(int i=0;i<=homePos;i++){ // if there is some pawn on the way to home - cant move it
                            if(gameHome[player][i][1]==player){return 0;};
                        };
                        return 1;
                    }else{
                        if(gameHome[player][homePos][1]==player){return 0;};
                        return 1;
                    }      
                };
                return 0;
            }else{ // ide normalne - ale nie do dome
                // Seat 0 reaches home when passing field 39, since its entry field 0 is never
                // passed from below.
                if(player==0 && ((pawn+number)>39)){ // ide do domu
                    int homePos=(pawn+number-player*10)%40;
                    if(homePos<=3){ // null position at home is first
                        if(gameAdditionalRules[1]){
                            for(int i=0;i<=homePos;i++){ // if there is some pawn on the way to home - cant move it
                                if(gameHome[player][i][1]==player){return 0;};
                            };
                            return 1;
                        }else{
                            if(gameHome[player][homePos][1]==player){return 0;};
                            return 1;
                        }      
                    };
                    return 0;
                };
                
                int targetPos=(pawn+number)%40;
                if(gameBoard[targetPos][1]!=player || gameAdditionalRules[4]){ // move to empty place or place with other player
                    return 1;
                }else{
                    return 0;
                }
            }
        };
        // Home pawns: slot plus steps must stay within 3.
        if(pawn%10+number>3){return 0;};
        if(gameAdditionalRules[1]){
            for(int i=1;i<=number;i++){
                if(gameHome[player][pawn%10+i][1]==player){return 0;};
            };
            return 1;
        }else{
            if(gameHome[player][pawn%10+number][1]==player){return 0;};
            return 1;
        }        
	}

    /**
     * 1 if a board pawn landing dice fields ahead on the board, not turning into home, would hit
     * an opponent; home pawns never kick.
     */
    private int checkPawnKickingAbility(int pawn){
        if(pawn<=39){
			// pawn is on board
			int targetPos=pawn+dice;
			if(   (pawn>=actualPlayer*10 || targetPos<actualPlayer*10) &&
				  (actualPlayer!=0 || targetPos<=39) ){
				if((gameBoard[targetPos%40][1]!=-1 && gameBoard[targetPos%40][1]!=actualPlayer)){
					return 1;
				};
			};
        };
        return 0;
    }

    /**
     * Lists up to four movable pawns in playerPawnsOnBoard, preselects one in selectedPawn, and
     * with rule 2 records the forced kick. An own pawn on the entry field with pawns in base must
     * move and is the only choice; returns 0 and clears forcedMove when nothing can move.
     */
    private int preparePawnsList(){ // 1 - can do something, 0 - can not do anything
        for(int i=0;i<4;i++){ // set all pawns to -1
            playerPawnsOnBoard[i]=-1;
        };
        pawnIndex=-1;
        if(gameBoard[actualPlayer*10][1]==actualPlayer && checkMovePawn(actualPlayer, actualPlayer*10, dice)==1 && gameBase[actualPlayer]!=0){ // pawn on the start field has to make room for the base
            playerPawnsOnBoard[0]=actualPlayer*10;
            selectedPawn=playerPawnsOnBoard[0];
            pawnIndex=0;
            return 1;
        }else{
            // Board pawns first, then home pawns; a doubled field counts once.
            for(int i=0;i<40;i++){
                if(gameBoard[i][1]==actualPlayer || gameBoard[i][0]==actualPlayer){ // search for player pawns on board
                    if(checkMovePawn(actualPlayer, i, dice)==1){ // can pawn move?
                        pawnIndex++;
                        playerPawnsOnBoard[pawnIndex]=i;
                    };
                };
            };
            for(int i=0;i<4;i++){
                if(gameHome[actualPlayer][i][1]==actualPlayer){ // search for player pawns on our position home
                    if(checkMovePawn(actualPlayer, actualPlayer*10+40+i, dice)==1){ // can pawn move?
                        pawnIndex++;
                        playerPawnsOnBoard[pawnIndex]=actualPlayer*10+40+i;
                    };
                };
            };
            if(pawnIndex==-1){ // cannot moce pawns
                forcedMove=0; // no pawns to kill or run away
                return 0;
            }; // can move pawns
            // Preselects the pawn furthest from its entry field: seat 1 at field 35 scores 25;
            // home codes score their slot 0..3, so board pawns rank above home pawns.
            pawnIndex=0;
            selectedPawn=playerPawnsOnBoard[0]; // select the pawn that is furthest along
            for(int i=1;i<4;i++){
                if(playerPawnsOnBoard[i]!=-1){
                    if(((playerPawnsOnBoard[i]-actualPlayer*10+40)%40)>((selectedPawn-actualPlayer*10+40)%40)){
                        selectedPawn=playerPawnsOnBoard[i];
                        pawnIndex=i;
                    };  
                };
            };
			// Rule 2: forcedPawn is the furthest pawn able to kick; forcedKick stays 1 if the
			// player then moves without kicking.
			if(gameAdditionalRules[2]){ // if there is forced kicking rule
                forcedKick=0; // false, no forced kicking
                forcedPawn=-1; // no worst pawn to move
                int tempPos=-1;
				for(int i=0;i<4;i++){
					if(playerPawnsOnBoard[i]!=-1){
						if(checkPawnKickingAbility(playerPawnsOnBoard[i])==1){
							if(((playerPawnsOnBoard[i]-actualPlayer*10+40)%40)>tempPos){ // higher than actual
								forcedKick=1; // yes, we can kick someone
								forcedPawn=playerPawnsOnBoard[i]; // worst pawn to kick
                                tempPos=((playerPawnsOnBoard[i]-actualPlayer*10+40)%40); // new actual higher than old
							};
						};
					};
				};
			};
            return 1;
        }
    }

    /**
     * Assigns each movable pawn a selector corner. It computes squared distances from each pawn's
     * screen point to each corner's inner edge, then repeatedly takes the closest unused pawn and
     * free corner pair, so nearest pairs win first.
     */
    private void prepareSelectorList(){
        int tempX,tempY;
        int minimalLiniar=-1;
        int selectedIndex=-1;
        int selectedPlayer=-1;
        boolean[] usedInList= {false,false,false,false};
        for(int i=0;i<4;i++){
            selectorActive[i]=-1;
            usedInList[i]=false;
        };

        for(int i=0;i<4;i++){
            if(playerPawnsOnBoard[i]!=-1){
                usedInList[i]=true;
                // Screen index of the pawn after rotation, home codes in the second block.
                int realposition=(playerPawnsOnBoard[i]+40-boardRotation*10)%40;
                if(playerPawnsOnBoard[i]>39){
                    realposition+=40;
                };
                // Distance is taken to the button's inner corner, 46 pixels from its centre toward
                // the board.
                for(int j=0;j<4;j++){
                    if(j==0){
                        tempX=tablePosX[realposition]-(selectorPosX[j]-46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]-46);
                    }else if(j==1){
                        tempX=tablePosX[realposition]-(selectorPosX[j]+46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]-46);
                    }else if(j==2){
                        tempX=tablePosX[realposition]-(selectorPosX[j]-46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]+46);
                    }else{
                        tempX=tablePosX[realposition]-(selectorPosX[j]+46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]+46);
                    };
                    selectorPawnList[i][j]=tempX*tempX+tempY*tempY;
                };
            };
        };

        // Ends when no unused pawn remains; with at most four pawns for four corners every pawn
        // gets a corner.
        while(true){
            minimalLiniar=-1;
            selectedIndex=-1;
            selectedPlayer=-1;
            for(int i=0;i<4;i++){
                if(usedInList[i]){
                    for(int j=0;j<4;j++){
                        if(selectorActive[j]==-1){
                            if(minimalLiniar==-1){
                                minimalLiniar=selectorPawnList[i][j];
                                selectedIndex=j;
                                selectedPlayer=i;
                            }else{
                                if( selectorPawnList[i][j]<minimalLiniar ){
                                    minimalLiniar=selectorPawnList[i][j];
                                    selectedIndex=j;
                                    selectedPlayer=i;
                                };
                            };
                        };
                    };
                };
            };
            if(minimalLiniar!=-1 || selectedIndex!=-1 || selectedPlayer!=-1){
                usedInList[selectedPlayer]=false;
                selectorActive[selectedIndex]=playerPawnsOnBoard[selectedPlayer];
            }else{
                return;
            };
        }

    }

    /**
     * Returns 1..6. A forced value wins for a human; with all four pawns in base a six comes 3
     * times in 10 directly, else uniform 1..6; otherwise it steps 1..6 entries through the
     * resource sequence and wraps.
     */
    private int throwDice(){
        int returnDice=6;
        if(gameCheatDiceOn && humanPlayer==1 && gameCheatDiceCounter!=-1){ // if diceCheat is one and human can be cheated
            returnDice=gameCheatDiceCounter+1;
        }else{
            if(gameBase[actualPlayer]==4){ // If all players pawns are on base there is a big chance to throw six
                int next=Math.abs(gameViewRandom.nextInt())%10;
                if(next<=6){
                    returnDice=Math.abs(gameViewRandom.nextInt())%6+1;
                }else{
                    returnDice=6;
                };
            }else{
                // randomIndex wraps by subtracting the length, so it stays in range while the
                // sequence is at least 6 long.
                randomIndex+=Math.abs(gameViewRandom.nextInt())%6+1;
                if(randomIndex>=random.length){
                    randomIndex-=random.length;
                };
                returnDice=random[randomIndex];
            };
        };
        return returnDice;
    }

    /**
     * Adds points, clamps the total at 0, and re-sorts the ranking.
     */
    private void addPoints(int player,int points){
        playersPoints[player]+=points;
        if(playersPoints[player]<0){
            playersPoints[player]=0;
        };

        checkScoreOrder();
    }

    /**
     * Orders seats by points into playersScoreOrder, best first; empty seats count -1 so they
     * follow every player, and ties keep seat order because only a strict greater swaps.
     */
    private void checkScoreOrder(){ // sorts players by score, [0] is the player with the highest score
        boolean ordered=false;
        int offset=0;
        int temp=0;
        int temp2=0;
        int[] score=new int [4];
        for(int i=0;i<4;i++){
            if(gamePlayerType[i]==0){
                score[i]=-1;
            }else{
                score[i]=playersPoints[i];
            };
            playersScoreOrder[i]=i;
        };
        // Each pass moves the smallest remaining score to the end, so the last offset places are
        // final.
        while(ordered==false){ // bubble sort of the score together with playersScoreOrder
            ordered=true;
            for(int i=1;i<4-offset;i++){
                if(score[i]>score[i-1]){
                    temp=score[i];
                    score[i]=score[i-1];
                    score[i-1]=temp;
                    temp2=playersScoreOrder[i];;
                    playersScoreOrder[i]=playersScoreOrder[i-1];
                    playersScoreOrder[i-1]=temp2;
                    ordered=false;
                };
            };
            offset++; // last items are already in place
        };
    }

    /**
     * AI delay is 0 in fast mode or when no human still plays, else 8..10 frames.
     */
    private void setAIMoveDelay(){
        int i;
        for(i=0;i<4;i++){ // is there a human player still playing
            if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                break;
            };
        };
        if(AIFastMode==1 || i>3){ // fast mode or no human player still playing
            AIDelay=AI_FAST_DELAY;
        }else{
            AIDelay=AI_SLOW_DELAY+Math.abs(gameViewRandom.nextInt())%AI_SLOW_DELAY_VARIATION;
        };
    }

    /**
     * Choosing delay is 0 or 4 under the same test as the move delay.
     */
    private void setAIChoosingDelay(){
        int i;
        for(i=0;i<4;i++){ // is there a human player still playing
            if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                break;    
            };     
        };
        if(AIFastMode==1 || i>3){ // fast mode or no human player still playing
            AIChoosingDelay=AI_FAST_CHOOSING_DELAY;    
        }else{
            AIChoosingDelay=AI_SLOW_CHOOSING_DELAY;
        };
    }

    /**
     * Counts the AI delay down to 0 once per frame.
     */
    private void checkAIMoveDelay(){
        if(AIDelay>0){
            AIDelay--;
        };
    }

    /**
     * Scores each movable pawn and picks the highest, keeping the earliest on ties. A home pawn
     * gets +3 under rule 1; a board pawn gets +1 for a free landing with no enemy on the way,
     * usually +10 for landing on an enemy, +1 if an enemy up to 7 fields behind threatens it, +2
     * for entering home, and +1 for standing on another seat's entry field while that seat has
     * pawns in base.
     */
    private void AILogic(){
        int[] pawn=new int[4]; // pawn priority
        for(int i=0;i<4;i++){
            pawn[i]=0;
        };

        for(int i=0;i<4;i++){ // priority of each pawn
            pawn[i]=-1;
            if(playerPawnsOnBoard[i]!=-1){ // the pawn can move
                pawn[i]=0;
                if(playerPawnsOnBoard[i]>39){ // pawn at home
                    if(gameAdditionalRules[1]==true){
                        pawn[i]+=3;    
                    };
                }else{ // pawn on board
                    // Target field when the move stays on the board.
                    int pos_to_check=(playerPawnsOnBoard[i]+dice)%40;
                    if(((playerPawnsOnBoard[i]<actualPlayer*10 && (playerPawnsOnBoard[i]+dice)>=actualPlayer*10) || (actualPlayer==0 && ((playerPawnsOnBoard[i]+dice)>39)))==false){
                        if(gameBoard[pos_to_check][1]==-1){ // target field is free
                            boolean emptySpace=true;
                            for(int j=1;j<dice;j++){ // is the way to the target free of enemy pawns
                                if(gameBoard[(playerPawnsOnBoard[i]+j)%40][1]!=-1){
                                    if(gameBoard[(playerPawnsOnBoard[i]+j)%40][1]!=actualPlayer){
                                        emptySpace=false;
                                        break;
                                    };
                                };
                            };
                            if(emptySpace){
                                pawn[i]+=1;
                            };
                        }else if(Math.abs(gameViewRandom.nextInt())%8!=5){ // target field is occupied, usually kick
                            pawn[i]+=10;
                        };
                    };
                    // enemy pawn up to 7 fields behind can kick this pawn
                    for(int j=0;j<7;j++){
                        // Scans the seven fields behind the pawn for enemies that could reach it.
                        pos_to_check=(playerPawnsOnBoard[i]-7+40+j)%40;
                        if(gameBoard[pos_to_check][1]!=-1 && gameBoard[pos_to_check][1]!=actualPlayer){
                            // An enemy is ignored if it would turn into its own home before
                            // reaching the pawn; the next line treats seat 0 near field 39 the
                            // same way.
                            if(pos_to_check>=gameBoard[pos_to_check][1]*10 || playerPawnsOnBoard[i]<=gameBoard[pos_to_check][1]*10){ // the enemy does not go to its home first
                                if(gameBoard[pos_to_check][1]!=0 || playerPawnsOnBoard[i]<=0 || pos_to_check<34){
                                    pawn[i]++;
                                    break;
                                };
                            };
                        };
                    };
                    if((playerPawnsOnBoard[i]<actualPlayer*10 && (playerPawnsOnBoard[i]+dice)>=actualPlayer*10) || (actualPlayer==0 && ((playerPawnsOnBoard[i]+dice)>39))){
                        pawn[i]+=2; // pawn can go to the home
                    };
                    for(int j=0;j<4;j++){
                        if(playerPawnsOnBoard[i]==j*10){
                            if(playerPawnsOnBoard[i]!=actualPlayer*10 && gameBase[j]!=0){ // pawn stands on a start field of other player with pawns on base
                                pawn[i]++;
                            };
                        };
                    };
                };
            };
        };

        // The first entry starts the maximum, so -1 slots never win while a movable pawn exists.
        int max=pawn[0]; // choose the pawn with the highest priority
        selectedPawn=playerPawnsOnBoard[0];
        for(int i=0;i<4;i++){
            if(pawn[i]>max){
                max=pawn[i];
                selectedPawn=playerPawnsOnBoard[i];
            };
        };
    };

    /**
     * Starts the growing copy of the bar at the width of the bar just drawn.
     */
    private void prepareMessageAnimation(){
        messageAnimWidth=messageAnimTempWidth;
        messageAnimCounter=0;
    }

    /**
     * Turns a tenth-second count into HH:MM:SS; 37230 becomes 3723 seconds, 1 h 2 min 3 s,
     * "01:02:03".
     */
    private String convertTimeToStringTime(int iTime){
        int HH=iTime/10;
        int MM=HH/60;
        int SS=HH%60;
        HH=MM/60;
        MM=MM%60;

        StringBuilder sb=new StringBuilder();
        if(HH<10){
            sb.append('0');
        };
        sb.append(HH).append(':');
        if(MM<10){
            sb.append('0');
        };
        sb.append(MM).append(':');
        if(SS<10){
            sb.append('0');
        };
        sb.append(SS);
        return sb.toString();
    }

    /**
     * Inserts at the first entry with points less than or equal to the new score, shifting the
     * rest down and dropping the tenth; returns false when the score is below all ten.
     */
    private boolean addScore(String name, int points, boolean lastScore){
        boolean higscore=false;
        for(int i=0;i<10;i++){
            if(points>=gameHigscorePoints[i]){
                for(int j=9;j>i;j--){
                    gameHigscoreNames[j]=gameHigscoreNames[j-1];
                    gameHigscorePoints[j]=gameHigscorePoints[j-1];
                    gameHigscoreLast[j]=gameHigscoreLast[j-1];
                };
                gameHigscoreNames[i]=name;
                gameHigscorePoints[i]=points;
                gameHigscoreLast[i]=lastScore;
                higscore=true;
                break;
            };
        };
        return higscore;
    }

    /**
     * Scales the canvas so all drawing stays in 480x320 coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(gameScreenScaled){
            canvas.save();
            canvas.scale(gameScreenWidth/480f, gameScreenHeight/320f);
            gameDraw(canvas);
            canvas.restore();
        }else{
            gameDraw(canvas);
        };
    }
    
	/**
	 * drawing primitives 
	 */
	private void drawBitmap(Canvas c, Bitmap b, float _x, float _y) {
		// Draws at native size with no paint.
		c.drawBitmap(b, _x, _y, null);
	}
	
	/**
	 * Draws b fitted to width and height at (_x, _y), rotated about its own centre first; alpha 0
	 * or less draws nothing and above 1 is clamped. Uses the shared matrix and paint, so calls
	 * must stay on the drawing thread.
	 */
	private void drawBitmap(Canvas c, Bitmap b, float _x, float _y, float _width, float _height, float _alpha, float _rotationDegrees) {
		if (_alpha <= 0) { return; }
		if (_alpha > 1) { _alpha = 1; }
		// Rotation before scaling keeps the pivot at the bitmap's centre in its own pixels.
		gameBitmapMatrix.setRotate(_rotationDegrees, b.getWidth()/2.0f, b.getHeight()/2.0f);
		gameBitmapMatrix.postScale(_width/b.getWidth(), _height/b.getHeight());
		gameBitmapMatrix.postTranslate(_x, _y);
		gameBitmapPaint.setAlpha((int)(_alpha*255));
		gameBitmapPaint.setAntiAlias(true);
		gameBitmapPaint.setFilterBitmap(true);
		c.drawBitmap(b, gameBitmapMatrix, gameBitmapPaint);
	}
	
	/**
	 * Changes the shared text paint's size as a side effect.
	 */
	private float getTextWidth(String _str, float _size) {
        gameTextPaint.setTextSize(_size);
        return gameTextPaint.measureText(_str);
	}
	
	private  void drawText(Canvas c, String _str, float _size, int _color, float _x, float _y, boolean _horizontalCentered, boolean _verticalCentered) {
        gameTextPaint.setColor(_color);
        gameTextPaint.setTextSize(_size);
        gameTextPaint.setAntiAlias(true);
        // When _horizontalCentered is true, the text is centred on _x; otherwise it starts at _x. The
        // baseline is _y plus 0.4 times the size with _verticalCentered, or a full size without it.
        c.drawText(_str, _horizontalCentered?_x-getTextWidth(_str, _size)/2:_x, _verticalCentered?_y+_size*0.4f:_y+_size, gameTextPaint);
	}
	
	
	/* drawing methods */
    private void gameDraw(Canvas c){
    	// Back to front: board background, dice background, pieces and HUD, then text on top.
    	paintGameBackground(c);
    	paintGameDicingBackground(c);
    	paintGameElements(c);
    	paintGameStrings(c);
    }
    private void paintGameBackground(Canvas c) {
    	//draw game background
        if ((gameState == GAME_STATE_ROTATE_BOARD && boardRotationCounter != 3)) {
        	// During ROTATE_BOARD, until boardRotationCounter reaches 3, the rotation frames at index
        	// 3 onward are shown centred and ignore the board offset. Indices 0..3 hold the
        	// resting board for each rotation.
        	drawBitmap(c, gameBackgroundBitmaps[(3+boardRotationCounter)], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X+((gameScreenWidth-gameBackgroundBitmaps[(3+boardRotationCounter)].getWidth())>>1), GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y+((gameScreenHeight-gameBackgroundBitmaps[(3+boardRotationCounter)].getHeight())>>1));
		} else if (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) {
			// Hidden once the dice screen fully covers the view.
			drawBitmap(c, gameBackgroundBitmaps[boardRotation], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X+((gameScreenWidth-gameBackgroundBitmaps[boardRotation].getWidth())>>1)+boardOffsetX, GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y+((gameScreenHeight-gameBackgroundBitmaps[boardRotation].getHeight())>>1)+boardOffsetY);
		}
    }
    
    /**
     * Drawn from the first slide step on; it sits 320 below the board and moves with boardOffsetY.
     */
    private void paintGameDicingBackground(Canvas c) {
        if ((gameState != GAME_STATE_ROTATE_BOARD || boardRotationCounter == 3) && dicingOffsetCounter != 0) {
            drawBitmap(c, gameDicingBackgroundBitmap, ((SCREEN_WIDTH-gameDicingBackgroundBitmap.getWidth())>>1)+boardOffsetX, ((SCREEN_HEIGHT-gameDicingBackgroundBitmap.getHeight())>>1)+SCREEN_HEIGHT+boardOffsetY);
        }
    }
    
    /**
     * Board layers only while the board is visible and not rotating; HUD, dice display, results,
     * broken overlay and menu button follow.
     */
    private void paintGameElements(Canvas c) {
        if (gameState != GAME_STATE_ROTATE_BOARD && dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) {
        	//draw board page
        	drawBoard(c, boardOffsetX, boardOffsetY);
        	drawSelector(c, boardOffsetX, boardOffsetY);
        	drawPenalty(c);
        	drawSelectorPath(c);
        	drawPawns(c, boardOffsetX, boardOffsetY);
        	drawInsertPawn(c);
        	drawPenaltyPawn(c);
        	drawFallingPawn(c);
        	drawSelectorButton(c);
        	drawMessage(c);
        }
        drawMessageAnimation(c);
        // The HUD hides with the board at the end of the slide.
        if (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) {
        	drawRanking(c, hudOffsetX, hudOffsetY);
        	drawSelectedPlayer(c, hudOffsetX, hudOffsetY);
        }
        if (dicingOffsetCounter != 0) {
        	drawRealPlayerDicing(c);
        }
        drawDiceInfo(c);
        if (gameState == GAME_STATE_SCORE_SHOW_NEXT) {
        	drawResults(c);
        }
        // The overlay and the menu button are drawn over everything else.
        drawDicingBrokenScreen(c);
        drawMenuButton(c, 0, 0);
    }
    
    /**
     * Draws the ranking names, seat names, dice prompt, state message texts and results page text.
     */
    private void paintGameStrings(Canvas c) {
        //draw common text, scores
        if (dicingOffsetCounter != BOARD_OFFSET_COUNTER_MAX) {
        	//draw scoreboard result list
    		drawText(c, TEXT_CONST_GRNK, 15, -1, hudOffsetX+55, hudOffsetY+13+22, true, true);
    		// Ranking lines are 16 pixels apart below the title; ranks 3 and 4 only for seated
    		// players.
    		drawText(c, "1. " + gamePlayerName[playersScoreOrder[0]], 15, -1, hudOffsetX+7, hudOffsetY+13+22+17, false, true);
    		drawText(c, "2. " + gamePlayerName[playersScoreOrder[1]], 15, -1, hudOffsetX+7, hudOffsetY+13+22+33, false, true);
    		if (gamePlayerType[playersScoreOrder[2]] != 0) {
    			drawText(c, "3. " + gamePlayerName[playersScoreOrder[2]], 15, -1, hudOffsetX+7, hudOffsetY+13+22+49, false, true);
    		}
    		if (gamePlayerType[playersScoreOrder[3]] != 0) {
    			drawText(c, "4. " + gamePlayerName[playersScoreOrder[3]], 15, -1, hudOffsetX+7, hudOffsetY+13+22+65, false, true);
    		}
        	//draw player's names
    		for (int i = 0; i < 4; i++) {
    			if (gamePlayerType[i] != 0) {
    				drawText(c, gamePlayerName[i], 15, -1, hudOffsetX+33, hudOffsetY+97+35+(i*32), false, true);
    				// The ad is requested while drawing, once the counter reaches 4 on a human's
    				// turn.
    				if (showComercialCount == 4 && showComercial && humanPlayer == 1) {
    					showComercialCount = 0;
    					mainActivity.showComercial();
    					showComercial = false;
    				}
    			}
    		}
        }
    
        //draw string messages text, instructions
        if (dicingOffsetCounter != 0 && gameState == GAME_STATE_ROLL_DICE && showDiceMessage > 0) {
        	// Offset by the slide so the prompt rides with the dice screen and sits at the centre
        	// at step 7.
        	drawText(c, TEXT_CONST_GDS, 28, -1, ((gameScreenScaled ? 0 : (gameScreenWidth-SCREEN_WIDTH)>>1))+DICING_SHAKE_TXT_POS_CENTER_X, boardOffsetY+DICING_SHAKE_TXT_POS_CENTER_Y-boardOffsetYController[BOARD_OFFSET_COUNTER_MAX], true, true);
        }
        // Message texts over the bars that drawMessage drew earlier in the frame.
        if (dicingOffsetCounter == 0) {
            if (gameState == GAME_STATE_NEW_TURN && humanPlayer == 1) {
                drawText(c, gamePlayerName[actualPlayer]+TEXT_CONST_GTRN);
            } else if (gameState == GAME_STATE_START_ROLL_DICE && humanPlayer == 1) {
                if (forcedMove == 0 && diceThrowen == 0) {
                    if (gameAdditionalRules[0] && trippleThrow == 1) {
                        drawText(c, TEXT_CONST_GT3D+numberOfDices);
                    } else {
                        drawText(c, TEXT_CONST_GTDC);
                    }
                } else if (diceThrowen == 0){
                    drawText(c, TEXT_CONST_GCDA);
                }
            } else if (gameState == GAME_STATE_PAWN_KICK_OUT && humanPlayer == 1) {
                drawText(c, TEXT_CONST_GPNT);
            } else if (gameState == GAME_STATE_END_MOVE && humanPlayer == 1) {
                drawText(c, TEXT_CONST_GUTM);
            } else if (gameState == GAME_STATE_SCORE_VIEW) {
                drawText(c, TEXT_CONST_GFNS);
            }
        }
        //results text
        if (gameState == GAME_STATE_SCORE_SHOW_NEXT && actualScorePlayer < 4 && gamePlayerType[playersScoreOrder[actualScorePlayer]] != 0) {
            drawText(c, TEXT_CONST_RPLR+": "+gamePlayerName[playersScoreOrder[actualScorePlayer]], 24, -1, GFX_MAIN_OFFSET_CORRECTION_X+(SCREEN_WIDTH>>1), 64+32, true, true);
            drawText(c, TEXT_CONST_RPTS+": "+playersPoints[playersScoreOrder[actualScorePlayer]], 24, -1, GFX_MAIN_OFFSET_CORRECTION_X+(SCREEN_WIDTH>>1), 64+32+32, true, true);
            drawText(c, TEXT_CONST_RTME+": "+convertTimeToStringTime(playersTime[playersScoreOrder[actualScorePlayer]]), 24, -1, GFX_MAIN_OFFSET_CORRECTION_X+(SCREEN_WIDTH>>1), 64+64+32, true, true);
            drawText(c, TEXT_CONST_RMVS+": "+playersMove[playersScoreOrder[actualScorePlayer]], 24, -1, GFX_MAIN_OFFSET_CORRECTION_X+(SCREEN_WIDTH>>1), 64+64+32+32, true, true);
            drawText(c, TEXT_CONST_RSIX+": "+playersSix[playersScoreOrder[actualScorePlayer]], 24, -1, GFX_MAIN_OFFSET_CORRECTION_X+(SCREEN_WIDTH>>1), 64+64+32+32+32, true, true);
        }
    }
    
    /**
     * Draws the pawns waiting in each base: slot k shows a pawn while the seat's base count
     * exceeds BASE_ORDER[k], so a count of 2 shows the slots with order 0 and 1.
     */
    private void drawBoard(Canvas c, int _gameBoardOffsetX, int _gameBoardOffsetY) {
        for (int i=0; i<4; i++) {
        	for (int j=0; j<4; j++) {
        		//base slot index, rotated with the board
        		int k = (((i*4)+j+16)-(boardRotation*4))%16;
        		int x = basePosX[k]+boardPosCorrX;
        		int y = basePosY[k]+boardPosCorrY;
        		int order = baseOrder[k];
        		// Pawn bitmap drawn with its centre-bottom on the slot point.
        		if (gameBase[i] > order) {
        			drawBitmap(c, gamePawnBitmaps[i], _gameBoardOffsetX+x-(16>>1), _gameBoardOffsetY+y-(32>>1)-6);
        		}
        	}
        }
    }
    
    /**
     * Pulsing marker over the pawn that will be sent back for not kicking.
     */
    private void drawPenalty(Canvas c) {
        if (gameState == GAME_STATE_PAWN_KICK_OUT) {
            int x = tablePosX[(40-(boardRotation*10)+forcedPawn)%40]+boardPosCorrX;
            int y = tablePosY[(40-(boardRotation*10)+forcedPawn)%40]+boardPosCorrY;
            drawBitmap(c, gamePawnPenaltyBitmap, x-(40/2)+2-(boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]), y-(28/2)-(boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]));
        }
    }
    
    /**
     * Draws what stands on one logical position: a doubled pair, a single pawn, the animated pawn,
     * and the kick or fall frames, all shifted by the given offsets.
     */
    private void drawPawn(Canvas c, int _positionNumber, int _positionReminderX, int _positionReminderY) {
        int x = _positionReminderX;
        int y = _positionReminderY;
        //field index, rotated with the board
        int tableOffset = (40-(boardRotation*10)+_positionNumber)%40;
		// Board fields use screen index tableOffset; home codes use the second table block.
		if (_positionNumber <= 39) {
	        x += tablePosX[(tableOffset)]+boardPosCorrX;
	        y += tablePosY[(tableOffset)]+boardPosCorrY;
			// Doubled pawns are drawn twice in the layout from GAME_TABLE_DOUBLE.
			if (gameBoard[_positionNumber][0] != -1) {
				//in case of graphics positon of double has 2 pawns on it. Draw both of them on positon
				int _drawX1=0, _drawY1=0, _drawX2=0, _drawY2=0;
				if (tableDouble[tableOffset] == 0) {
					_drawX1 = x-8-8;
					_drawY1 = y-22;
					_drawX2 = x-8+8;
					_drawY2 = y-22;
				} else if (tableDouble[tableOffset] == 1) {
					_drawX1 = x-8;
					_drawY1 = y-22-8;
					_drawX2 = x-8;
					_drawY2 = y-22+8;
				} else if (tableDouble[tableOffset] == 2) {
					_drawX1 = x-8-8;
					_drawY1 = y-22-8;
					_drawX2 = x-8+8;
					_drawY2 = y-22+8;
				} else if (tableDouble[tableOffset] == 3) {
					_drawX1 = x-8+8;
					_drawY1 = y-22-8;
					_drawX2 = x-8-8;
					_drawY2 = y-22+8;
				}
				// Pawns that may move pulse in size during the choice; the bitmap grows by twice
				// the pulse and shifts to stay centred at the bottom.
				if (gameState == GAME_STATE_CHOOSE_PAWN_1 && (playerPawnsOnBoard[0] == _positionNumber || playerPawnsOnBoard[1] == _positionNumber || playerPawnsOnBoard[2] == _positionNumber || playerPawnsOnBoard[3] == _positionNumber)) {
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX1-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), _drawY1-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+16, (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+28, 1f, 0f);
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX2-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), _drawY2-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+16, (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+28, 1f, 0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX1, _drawY1);
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX2, _drawY2);
				}
			} else {
				// Column 1 is the standing pawn, column 2 the pawn in motion drawn at pawnAnimPos.
				if (gameBoard[_positionNumber][1] != -1) {
					//print pawn in case we should higlight it (selection)
					if (gameState == GAME_STATE_CHOOSE_PAWN_1 && (playerPawnsOnBoard[0] == _positionNumber || playerPawnsOnBoard[1] == _positionNumber || playerPawnsOnBoard[2] == _positionNumber || playerPawnsOnBoard[3] == _positionNumber)) {
						drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][1]], x-8-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), y-22-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+16, boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+28, 1f, 0f);
					} else {
						drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][1]], x-8, y-22);
					}
				}
				if (gameBoard[_positionNumber][2] != -1) {
					//in case we have animated pawn, just draw it, don't draw on board
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][2]], pawnAnimPosX-8, pawnAnimPosY-22);
				}
			}
			// Columns 3, 4 and 5 are the kicked pawn, its fall and the standing pawn beside the
			// field; only the first non-empty one is drawn.
			if (gameBoard[_positionNumber][3] != -1) {
				int _drawX=0, _drawY=0;
				if (tableFall[tableOffset] == 0) {
					_drawX = x+10;
					_drawY = y-40;
				} else if (tableFall[tableOffset] == 1) {
					_drawX = x-40;
					_drawY = y-40;
				} else if (tableFall[tableOffset] == 2) {
					_drawX = x+12;
					_drawY = y-10;
				} else if (tableFall[tableOffset] == 3) {
					_drawX = x-44;
					_drawY = y-10;
				}
				// Fall bitmap direction*2 + seat*8: seat 2 falling in direction 3 uses 22, and
				// column 4 uses 23.
				int _drawTableOffset = tableFall[tableOffset]*2+gameBoard[_positionNumber][3]*8;
				drawBitmap(c, gamePawnFallBitmaps[_drawTableOffset], _drawX, _drawY);
			} else if (gameBoard[_positionNumber][4] != -1) {
				int _drawX=0, _drawY=0;
				if (tableFall[tableOffset] == 0) {
					_drawX = x+10;
					_drawY = y-40;
				} else if (tableFall[tableOffset] == 1) {
					_drawX = x-40;
					_drawY = y-40;
				} else if (tableFall[tableOffset] == 2) {
					_drawX = x+12;
					_drawY = y-10;
				} else if (tableFall[tableOffset] == 3) {
					_drawX = x-44;
					_drawY = y-10;
				}
				int _drawTableOffset = tableFall[tableOffset]*2+1+gameBoard[_positionNumber][4]*8;
				drawBitmap(c, gamePawnFallBitmaps[_drawTableOffset], _drawX, _drawY);
			} else if (gameBoard[_positionNumber][5] != -1) {
				int _drawX=0, _drawY=0;
				if (tableFall[tableOffset] == 0) {
					_drawX = x+10+8;
					_drawY = y-40+0;
				} else if (tableFall[tableOffset] == 1) {
					_drawX = x-40+8;
					_drawY = y-40+0;
				} else if (tableFall[tableOffset] == 2) {
					_drawX = x+12+8;
					_drawY = y-10+0;
				} else if (tableFall[tableOffset] == 3) {
					_drawX = x-44+8;
					_drawY = y-10+0;
				}
				// Standing beside the field at the fall offset plus 8.
				drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][5]], _drawX, _drawY);
			}
		} else {
	        // Home slot drawing, with the seat taken from the code, e.g. 63 is seat 2 slot 3.
	        x += tablePosX[(tableOffset+40)]+boardPosCorrX;
	        y += tablePosY[(tableOffset+40)]+boardPosCorrY;
			if (gameHome[_positionNumber/10-4][_positionNumber%10][1] != -1) {
				//print pawn in case we should higlight it (selection)
				if (gameState == GAME_STATE_CHOOSE_PAWN_1 && (playerPawnsOnBoard[0] == _positionNumber || playerPawnsOnBoard[1] == _positionNumber || playerPawnsOnBoard[2] == _positionNumber || playerPawnsOnBoard[3] == _positionNumber)) {
					drawBitmap(c, gamePawnBitmaps[_positionNumber/10-4], x-8-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), y-22-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+16, boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+28, 1f, 0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[_positionNumber/10-4], x-8, y-22);
				}
			}
			if (gameHome[_positionNumber/10-4][_positionNumber%10][2] != -1) {
				//in case we have animated pawn, just draw it, don't draw on board
				drawBitmap(c, gamePawnBitmaps[_positionNumber/10-4], pawnAnimPosX-8, pawnAnimPosY-22);
			}
		}
    }

	/**
	 * Draws 56 screen positions in the painter's order of GAME_TABLE_ORDER, converting each back
	 * to a logical position; at rotation 1 screen index 60 becomes code 70, seat 3's home, which
	 * drawPawn maps back to screen 60.
	 */
	private void drawPawns(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		for (int i=0; i < 56; i++) {
			int field;
			// Screen indices up to 39 are board fields, higher ones home slots.
			if (tableOrder[i] <= 39) /* Standard board */
				field = (tableOrder[i]+boardRotation*10) % 40;
			else /* Last 16 fields */
				field = ((tableOrder[i]+boardRotation*10) % 40) + 40;
			drawPawn(c, field, GFX_OFFSETX, GFX_OFFSETY);
		}
	}

	private void drawInsertPawn(Canvas c) {
		// Phases 1..3 on a hop of 16, 32 and 16 pixels above the straight line.
		if (gameState == GAME_STATE_ADD_PAWN_2 && pawnAnimPhase > 0 && pawnAnimPhase < 4) { // Max Phase: 3
			// pawnAnimPhase defines the actual position in the animation
			drawBitmap(c, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase) - 8, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase) + ((pawnAnimPhase -1) % 2 + 1)*(-16) - 22);
		}
	}
	private void drawPenaltyPawn(Canvas c) {
		// Phases 1..5 on the arc from PENALTY_ANIM_Y.
		if (gameState == GAME_STATE_PAWN_KICK_OUT_MOVE && pawnAnimPhase > 0 && pawnAnimPhase < 6) {
			// pawnAnimPhase defines the actual position in the animation
			// 0 not present yet
			// 1..5 anim phase
			drawBitmap(c, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase) - 8, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase) + penaltyAnimY[pawnAnimPhase-1] * (-16) - 22);
		}
	}
	private void drawFallingPawn(Canvas c) {
		// Phases 12..16 from the jump start at pawnAnimPos plus the fall offset.
		if (gameState == GAME_STATE_PAWN_FALLING_ANIM && pawnAnimPhase > 11 && pawnAnimPhase < 17) {
			// pawnAnimPhase defines the actual position in the animation
			// Phases 12..16 are the "jump down" motion
			drawBitmap(c, gamePawnBitmaps[pawnAnimPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase - 11) + pawnAnimOffsetX, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase - 11) + fallingAnimY[pawnAnimPhase - 12] * (-16) + pawnAnimOffsetY);
		}
	}
	/**
	 * Pulsing ring around each movable pawn during the choice, also for an AI.
	 */
	private void drawSelector(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		int i;
		if (gameState == GAME_STATE_CHOOSE_PAWN_1) {
			for (i=0; i<4; i++) {
				if (playerPawnsOnBoard[i] != -1) { // If there is a pawn on the board
					int posX = GFX_OFFSETX, posY = GFX_OFFSETY;
					if (playerPawnsOnBoard[i] <= 39) { // Standard board
						posX += tablePosX [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40] + boardPosCorrX;
						posY += tablePosY [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40] + boardPosCorrY;
					} else { // last 16
						posX += tablePosX [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40 + 40] + boardPosCorrX;
						posY += tablePosY [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40 + 40] + boardPosCorrY;
					}
					drawBitmap(c, gamePawnSelectorBitmap,   posX - 18 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], posY - 14 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 37 +  boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 29 +  boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 1.0f, 0.0f);
				}
			}
		}
	}
	/**
	 * For a human's choice, draws up to 10 shrinking dots from each selector button to its pawn,
	 * flowing toward the pawn.
	 */
	private void drawSelectorPath(Canvas c) {
		int i,j;
		if (gameState == GAME_STATE_CHOOSE_PAWN_1) {
			// No paths for an AI.
			if (humanPlayer != 1) return;
			for (i=0; i<4; i++) {
				if (selectorActive[i] != -1) {
					int posIndexToUse = selectorActive[i];
					posIndexToUse = (posIndexToUse + 40 - boardRotation*10) % 40;
					if (selectorActive[i] > 39)
						posIndexToUse += 40;
					int diffX = tablePosX[posIndexToUse] - selectorPosX[i];
					int diffY = tablePosY[posIndexToUse] - selectorPosY[i];
					// We get the number of line to be drawn based on the distance to travel
					int numberOfLines = (Math.abs(diffX) + Math.abs(diffY))/26;
					// One dot per 26 pixels of Manhattan distance, at most 10; a pawn closer than
					// 26 gets none.
					if (numberOfLines >= 10) {
						numberOfLines =10;
					}
					// A pressed button freezes its path; otherwise the flow advances a sixteenth
					// of a step each frame.
					if (selecorBlink[i] == 1) {
						selectorPathAnim[i] = selectorPathAnim[i]%16;
					} else {
						selectorPathAnim[i] = (selectorPathAnim[i] + 1)%16;
					}
					// Float division, so the path ends on the pawn, e.g. 100/3 gives 33.33.
					float partialDiffX = (float)diffX/numberOfLines;
					float partialDiffY = (float)diffY/numberOfLines;
					for (j=0; j < numberOfLines; j++) {
						float alpha;
						// Dots fade in with the button's grow-in frames 0..5.
						if (selectorButtonAnim[i] >=6) {
							alpha = 1.0f;
						} else {
							alpha = selectorButtonAnim[i]/6.0f;
						}
						// Dot j is 26-j pixels and offset by j, so the path narrows toward the
						// pawn.
						drawBitmap(c, gameSelectorBitmaps[2], boardPosCorrX + (selectorPosX[i]+(j*partialDiffX)-13) + j + (selectorPathAnim[i]*partialDiffX)/16.0f, boardPosCorrY + (selectorPosY[i]+(j*partialDiffY)-13) + j + (selectorPathAnim[i]*partialDiffY)/16.0f, 26-j, 26-j, alpha, 0.0f);
					}
				}
			}
		}
	}
	/**
	 * Draws each active selector button and advances its animation while drawing: grow in, then
	 * pulse, held at frame 13 while pressed.
	 */
	private void drawSelectorButton(Canvas c) {
		int i;
		if (gameState == GAME_STATE_CHOOSE_PAWN_1) {
			if (humanPlayer != 1) return; /* If it's not a human playing, don't draw */
			for (i=0; i<4; i++) {
				if (selectorActive[i] != -1) {
					// Factor 100 gives size 92 centred on the corner; the grow-in scales from 0
					// outward about the centre.
					float posX = boardPosCorrX + selectorPosX[i] + (selectorAnimFactor[selectorButtonAnim[i]] * -46) / 100.0f;
					float posY = boardPosCorrY + selectorPosY[i] + (selectorAnimFactor[selectorButtonAnim[i]] * -46) / 100.0f;
					float sizeX = 92.0f * (selectorAnimFactor[selectorButtonAnim[i]] / 100.0f);
					float sizeY = 92.0f * (selectorAnimFactor[selectorButtonAnim[i]] / 100.0f);
					drawBitmap(c, gameSelectorBitmaps[selecorBlink[i]], posX,
							posY,
							sizeX,
							sizeY,
							1.0f, 0.0f);
				}
				// Empty corners are parked at frame 9.
				if (selectorActive[i] == -1) { // Inactive selector
					selectorButtonAnim[i] = 9;
				} else if (selectorButtonAnim[i] >= 5) { // The animation is running
					if (selecorBlink[i] == 1) {
						selectorButtonAnim[i] = 13;
					} else {
						selectorButtonAnim[i]++;
						if (selectorButtonAnim[i] > 19)
							selectorButtonAnim[i] = 6; // Loop the animation
					}
				} else { // The animation must be started
					// Grow-in waits for the board to be back; returning here starts at most one
					// button per frame, so the buttons appear one after another.
					if (dicingOffsetCounter == 0) { // Only if dice animations are not taking place
						if (selectorButtonAnim[i] < 5) {
							selectorButtonAnim[i]++;
							// Start one selector per frame
							return;
						}
					}
				}
			}
		}
	}
	/**
	 * Draws the dice centred at (posX, posY), 62x62 with a 72x72 shadow offset (-10, +10), both
	 * rotated by a.
	 */
	private void drawDice(Canvas c, int id, float posX, float posY, float rot, float a) {
		drawBitmap(c, gameDiceShadowBitmap, -10 + posX  - 36, 10 + posY  - 36, 72, 72, 1.0f, a);
		drawBitmap(c, gameDiceBitmaps[id], posX  - 31, posY  - 31, 62, 62, 1.0f, a);
	}
	private void drawRealPlayerDicing(Canvas c) {
		if (gameState == GAME_STATE_ROLL_DICE) {
			// Y follows the slide, so the dice enters with the dice background.
			drawDice(c, diceAnimIndex, diceAnimPosX, diceAnimPosY + boardOffsetY - boardOffsetYController[BOARD_OFFSET_COUNTER_MAX], 0, diceAnimCurrentAngle);
			if (showDiceMessage > 0) {
				/**
				 * Show dice indicators around the board
				 */
				int diceIndicatorImgId = -1;
				// Arrows grow with dicingShakeCounter; 0..3 shows none.
				if (dicingShakeCounter > 11) {
					diceIndicatorImgId = 2;
				} else if (dicingShakeCounter > 7) {
					diceIndicatorImgId = 1;
				} else if (dicingShakeCounter > 3) {
					diceIndicatorImgId = 0;
				}
				if (dicingShakeCounter > 3) {
					int MARGIN_FOR_RECTANGULAR_ARROWS = 0;
					// Arrows align with the reference area centred in an unscaled wider view.
					if (!gameScreenScaled) {
						MARGIN_FOR_RECTANGULAR_ARROWS = (gameScreenWidth - SCREEN_WIDTH)>>1;
					}
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 78, 	38 + boardOffsetY - boardOffsetYController[BOARD_OFFSET_COUNTER_MAX], 	113, 101, 1.0f, 0.0f);
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 289, 	38 + boardOffsetY - boardOffsetYController[BOARD_OFFSET_COUNTER_MAX], 	113, 101, 1.0f, 90.0f);
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 78, 	181 + boardOffsetY - boardOffsetYController[BOARD_OFFSET_COUNTER_MAX],	113, 101, 1.0f, 270.0f);
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 289, 	181 + boardOffsetY - boardOffsetYController[BOARD_OFFSET_COUNTER_MAX],	113, 101, 1.0f, 180.0f);
				}
				// The counter advances while drawing, 0..15.
				dicingShakeCounter = (dicingShakeCounter + 1)%16;
			}
		}
	}
	/**
	 * Full strength for 15 frames, then fades: at 10 frames left alpha is 20/30.
	 */
	private void drawDicingBrokenScreen(Canvas c) {
		if (dicingBrokenCounter > 0) {
			float alpha = dicingBrokenCounter > 15 ? 1.0f : (dicingBrokenCounter*2) / 30.0f;
			drawBitmap(c, gameDiceBrokenBitmap, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, alpha, 0.0f);
			dicingBrokenCounter--;
		}
	}
	/**
	 * Shows the thrown value in states after the throw, sliding from the roll position to (55,
	 * 280) as the dice screen leaves; at slide step 3 it is 4/7 of the way to the rest position.
	 */
	private void drawDiceInfo(Canvas c) {
		boolean showDiceConditionMet = false;
		// Once true, the flag stays true. The chain amounts to START_ROLL_DICE with the dice thrown,
		// or states ADD_PAWN_1..MOVE_PAWN_2, PAWN_KICK_OUT..END_MOVE or PAWN_FALLING_ANIM.
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_START_ROLL_DICE && diceThrowen == 1 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_ADD_PAWN_1 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_ADD_PAWN_2 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_ADD_PAWN_3 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_CHOOSE_PAWN_1 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_MOVE_PAWN_1 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_MOVE_PAWN_2 : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_PAWN_KICK_OUT : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_PAWN_KICK_OUT_MOVE : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_END_MOVE : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == GAME_STATE_PAWN_FALLING_ANIM : showDiceConditionMet;
		if (showDiceConditionMet) {
			/**
			 * Show the actual dice rolled, moving it to its resting position
			 */
			float posX = (DICE_INFO_POS_X*(7-dicingOffsetCounter) + diceAnimPosX*dicingOffsetCounter)/7.0f;
			float posY = (DICE_INFO_POS_Y*(7-dicingOffsetCounter) + diceAnimPosY*dicingOffsetCounter)/7.0f;
			// The angle straightens by 30 degrees a frame here, whatever the roll left.
			if (diceAnimCurrentAngle < 0.0f) {
				diceAnimCurrentAngle += DICEINFO_ANGLE_SPEED;
				if (diceAnimCurrentAngle > 0.0f) diceAnimCurrentAngle = 0.0f;
			} else if (diceAnimCurrentAngle > 0.0f) {
				diceAnimCurrentAngle -= DICEINFO_ANGLE_SPEED;
				if (diceAnimCurrentAngle < 0.0f) diceAnimCurrentAngle = 0.0f;
			}
			// dice must be 1..6 here to index a face.
			drawDice(c, (dice-1),
					posX,
					posY,
					0.0f,
					diceAnimCurrentAngle
					);
		}
	}
	/**
	 * Ranking panel at the HUD offset.
	 */
	private void drawRanking(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		drawBitmap(c, gameRankingBarBitmap, GFX_OFFSETX, GFX_OFFSETY);
	}
	/**
	 * HUD pawns for each seat, with a marker on the player to move.
	 */
	private void drawSelectedPlayer(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		drawPlayerSelector(c, GFX_OFFSETX, GFX_OFFSETY);
		for (int i=0; i < 4; i++) {
			drawPlayerPawnPlayer(c, i, GFX_OFFSETX, GFX_OFFSETY);
		}
	}
	private void drawPlayerSelector(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		// The marker is hidden at start, during rotation and on the results screens.
		if (gameState != GAME_STATE_START && gameState != GAME_STATE_ROTATE_BOARD && gameState != GAME_STATE_SCORE_SHOW_NEXT && gameState != GAME_STATE_SCORE_VIEW) {
			drawBitmap(c, gamePawnSelectorBitmap, (GFX_OFFSETX + 1 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]), (GFX_OFFSETY + 132 + actualPlayer*32 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]), 37 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 29 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 1.0f, 0.0f);
		}
	}
	/**
	 * Seat pawn in the HUD; AI seats also get the AI icon.
	 */
	private void drawPlayerPawnPlayer(Canvas c, int player, int GFX_OFFSETX, int GFX_OFFSETY) {
		if (gamePlayerType[player] != 0) {
			drawBitmap(c, gamePawnBitmaps[player], GFX_OFFSETX + 12 , GFX_OFFSETY + 122 + player*32);
		}
		if (gamePlayerType[player] == 2) {
			drawBitmap(c, gameRankingPhoneBitmap, GFX_OFFSETX + 18 , GFX_OFFSETY + 134 + player*32);
		}
	}
	/**
	 * Four rotated quarters of the results frame around the centre, 224x224 in all.
	 */
	private void drawResults(Canvas c) {
		if (actualScorePlayer < 4) {
			// Dimensions: 224 x 224
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240-112, 48, 112, 112, 1.0f, 0.0f);
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240, 48, 112, 112, 1.0f, 90.0f);
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240, 160, 112, 112, 1.0f, 180.0f);
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240-112, 160, 112, 112, 1.0f, 270.0f);
		}
	}
	/**
	 * Pressed or normal menu button.
	 */
	private void drawMenuButton(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		drawBitmap(c, gameMenuButtonBitmaps[pointerBlinkButton], GFX_OFFSETX, GFX_OFFSETY);
	}
	/**
	 * Draws a centred message in white, shown when a human still plays or in NEXT_PLAYER and
	 * SCORE_VIEW.
	 */
	private void drawText(Canvas c, String str) {
		int firstHumanPlaying = 0;
		// firstHumanPlaying ends below 4 only if some player still playing (1) has type 1.
		// Otherwise text appears only in NEXT_PLAYER and SCORE_VIEW.
		while ( (firstHumanPlaying < 4) && (playersStillPlaying[firstHumanPlaying] != 1 || gamePlayerType[firstHumanPlaying] != 1) )
			firstHumanPlaying++;
		if (firstHumanPlaying < 4 || gameState == GAME_STATE_NEXT_PLAYER || gameState == GAME_STATE_SCORE_VIEW) { // Print text if there is human players playing
			drawText(c, str, 26.0f, Color.WHITE, GFX_MAIN_OFFSET_CORRECTION_X + 240, 160, true, true);
		}
	}
	/**
	 * Draws the message bar fitted to the text plus 18 pixels each side and records its width for
	 * the message animation.
	 */
	private void drawTextBar(Canvas c, String str) {
		float width = getTextWidth(str, 26.0f);
		float posX = (SCREEN_WIDTH - width) / 2.0f + GFX_MAIN_OFFSET_CORRECTION_X;
		float posY = 146;
		int firstHumanPlaying = 0;
		while ( (firstHumanPlaying < 4) && (playersStillPlaying[firstHumanPlaying] != 1 || gamePlayerType[firstHumanPlaying] != 1) )
			firstHumanPlaying++;
		if (firstHumanPlaying < 4 || gameState == GAME_STATE_NEXT_PLAYER || gameState == GAME_STATE_SCORE_VIEW) { // Print text if there is human players playing
			drawBitmap(c, gameMessageBitmaps[pointerBlinkMessage], posX - 18, posY - 19, width + 36, 66, 1.0f, 0.0f);
			// Only recorded when the bar is drawn, so the animation copies the last visible bar.
			messageAnimTempWidth = width;
		}
	}
	/**
	 * Chooses the bar for the current state; the same choices in paintGameStrings draw the text on
	 * top.
	 */
	private void drawMessage(Canvas c) {
		/**
		 * Show the player that has to move and which are the next steps
		 */
		if (dicingOffsetCounter == 0) {
			// The turn message appears only on a human's turn.
			if (gameState == GAME_STATE_NEW_TURN && humanPlayer == 1) {
				drawTextBar(c, gamePlayerName[actualPlayer] + TEXT_CONST_GTRN);
			} else if (gameState == GAME_STATE_START_ROLL_DICE && humanPlayer == 1) {
				if (forcedMove == 0 && diceThrowen == 0) {
					if (gameAdditionalRules[0] == true && trippleThrow == 1) /* Tripple throw? */ {
						drawTextBar(c, TEXT_CONST_GT3D + " " + numberOfDices);
					} else /* default option */ {
						drawTextBar(c, TEXT_CONST_GTDC);
					}
				} else if (diceThrowen == 0) { // forcedMove != 0
					drawTextBar(c, TEXT_CONST_GCDA);
				}
			} else if (gameState == GAME_STATE_PAWN_KICK_OUT && humanPlayer == 1) {
				drawTextBar(c, TEXT_CONST_GPNT);
			} else if (gameState == GAME_STATE_END_MOVE && humanPlayer == 1) {
				drawTextBar(c, TEXT_CONST_GUTM);
			} else if (gameState == GAME_STATE_SCORE_VIEW) {
				drawTextBar(c, TEXT_CONST_GFNS);
			}
		}
	}
	private void drawMessageAnimation(Canvas c) {
		/**
		 * Growing and fading message bar animation
		 */
		if (messageAnimCounter < GFX_MESSAGE_ANIM_MAX) {
			// Counter 0, 4, 8, 12 widens the bar by 0, 8, 16, 24 pixels and fades alpha 1, 0.75,
			// 0.5, 0.25.
			float width = messageAnimWidth + messageAnimCounter * 2;
			float alpha = (16 - messageAnimCounter) / 16.0f;
			float posX = (SCREEN_WIDTH - width) / 2.0f + GFX_MAIN_OFFSET_CORRECTION_X;
			float posY = 146;
			drawBitmap(c, gameMessageBitmaps[1], posX - 18 - messageAnimCounter , posY - messageAnimCounter - 19 , width + 36 + messageAnimCounter*2, 66 + messageAnimCounter*2, alpha, 0.0f);
			// Advances while drawing; at 16 the animation stops.
			messageAnimCounter += GFX_MESSAGE_ANIM_SPEED;
		}
	}

}
