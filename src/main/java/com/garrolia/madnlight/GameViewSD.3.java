package com.garrolia.madnlight;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import java.util.Random;

/**
 * Game view that keeps all board, dice, animation and result state in its own fields. initGameView
 * sets that state and initGameGraphics0 loads the bitmaps.
 */
public class GameViewSD extends GameView {

	private int hudOffsetX;
	private int hudOffsetY;

	private int AIDelay;
	private int AIFastMode;
	private int temporaryFastMode;
	private int automaticFastMode;
	private int AIChoosingDelay;

	private int pointerBlinkMessage;
	private int pointerBlinkButton;
	private int pointerBlinkResults;

	private Random gameViewRandom;

	/**
	 * These three are static, so every instance shares one Paint and one Matrix, and each call to
	 * initGameView replaces them for all instances.
	 */
	private static Paint gameBitmapPaint;
	private static Matrix gameBitmapMatrix;
	private static Paint gameTextPaint;

	private boolean[] gameAdditionalRules;
	private int[] gamePlayerType;
	private String[] gamePlayerName;

	private int gameState;
	private int gameCheatCounter;
	private boolean gameCheatDiceOn;
	private int gameCheatDiceCounter;

	private int boardRotation;
	private int boardRotationCounter;

	private int[] playersStillPlaying;
	private int numOfFinishedPlayers;
	private int actualPlayer;
	private int actualScorePlayer;
	private int forcedMove;
	private int forcedKick;
	private int forcedPawn;
	private int humanPlayer;
	private int makeAction;

	private int[][] gameBoard;
	private int[] gameBase;
	private int[][][] gameHome;

	private int boardPosCorrX;
	private int boardPosCorrY;
	private int boardOffsetX;
	private int boardOffsetY;

	private int dicingOffsetCounter;

	private int movingPawn;
	private int numberOfMoves;

	private int restorePawnState;
	private int selectedPawn;
	private int[] playerPawnsOnBoard;

	private int pawnAnimPhase;
	private int pawnAnimPosX;
	private int pawnAnimPosY;
	private int pawnAnimFactorX;
	private int pawnAnimFactorY;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	private int pawnAnimPlayer;
	private int pawnAnimType;

	private int pawnIndex;
	private int boardPawnSelectExtraSizeCounter;

	private int[] selectorActive;
	private int[] selecorBlink;

	private int[][] selectorPawnList;
	private int[] selectorPathAnim;
	private int[] selectorButtonAnim;

	private int numberOfDices;
	private int trippleThrow;
	private int dice;
	private int diceThrowen;

	private int showDiceMessage;
	private int dicingDelayTimer;

	private int diceAnimIndex;
	private float diceAnimTargetAngle;
	private float diceAnimCurrentAngle;
	private float diceAnimPosX;
	private float diceAnimPosY;
	private float diceAnimSpeedX;
	private float diceAnimSpeedY;
	private float dicingBrokenAccelTrigger;
	private int dicingBrokenCounter;
	private int dicingShakeCounter;
	private boolean realDicingStarted;

	private float diceAccelX;
	private float diceAccelY;
	private float aX;
	private float aY;

	private int[] playersScoreOrder;
	private int[] playersPoints;
	private int[] playersTime;
	private int[] playersMove;
	private int[] playersSix;

	private String TEXT_CONST_GTRN;
	private String TEXT_CONST_GTDC;
	private String TEXT_CONST_GT3D;
	private String TEXT_CONST_GCDA;
	private String TEXT_CONST_GPNT;
	private String TEXT_CONST_GUTM;
	private String TEXT_CONST_GFNS;
	private String TEXT_CONST_GRNK;

	private String TEXT_CONST_RPLR;
	private String TEXT_CONST_RPTS;
	private String TEXT_CONST_RTME;
	private String TEXT_CONST_RMVS;
	private String TEXT_CONST_RSIX;

	private String TEXT_CONST_GDS;

	private int messageTime;
	private int messageAnimCounter;
	private float messageAnimTempWidth;
	private float messageAnimWidth;

	private Bitmap gameDicingBackgroundBitmap;
	private Bitmap[] gameBackgroundBitmaps;
	private Bitmap[] gamePawnBitmaps;
	private Bitmap[] gamePawnFallBitmaps;
	private Bitmap gamePawnPenaltyBitmap;

	private Bitmap gamePawnSelectorBitmap;
	private Bitmap[] gameSelectorBitmaps;

	/**
	 * Sets every field to its starting value and reads the localized strings once. Because the
	 * strings are cached in fields, they keep the language that was active at this call.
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
		// The length of this array is fixed by the resource, not by this code.
		random = res.getIntArray(R.array.random);

		// A separate Random from gameViewRandom, used only for this one draw.
		Random rand = new Random();
		// nextInt(100) returns a value from 0 to 99 inclusive.
		randomIndex = rand.nextInt(100);

		//Higscore list Names and Points
		gameHigscoreNames = new String[10];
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
		// Points run from high to low and pair by index with gameHigscoreNames, so slot 0 holds
		// the top entry. This array, the names and gameHigscoreLast must all stay at length 10.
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
		// Java already fills new boolean and int arrays with false or 0, so this loop and the
		// similar loops below only make the starting state explicit.
		for (int i=0;i<10;i++) gameHigscoreLast[i] = false;

		//Default Options
		optionsVibration = true;
		optionsBoardRotation = true;
		optionsAutoDice = false;
		optionsAutoMessages = false;
		optionsSkipRivalMoves = true;
		// optionsAdditionalRules and gameAdditionalRules are separate arrays that start with the
		// same five values. When a rule is added, keep its index the same in both arrays.
		optionsAdditionalRules = new boolean[5];
		optionsAdditionalRules[0] = true;
		optionsAdditionalRules[1] = false;
		optionsAdditionalRules[2] = true;
		optionsAdditionalRules[3] = false;
		optionsAdditionalRules[4] = false;

		//Default player settings
		settingsPlayerType = new int[4];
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
		gameState = 0;
		gameCheatCounter = 0;
		gameCheatDiceOn = false;
		gameCheatDiceCounter = 0;
		boardRotation = 0;
		boardRotationCounter = 0;

		// These per-player arrays are indexed by player slot 0 to 3, matching gamePlayerType.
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

		// 40 board positions, each holding six int values, all starting at 0.
		gameBoard = new int[40][6];
		for (int i=0;i<40;i++)
			for (int j=0;j<6;j++) gameBoard[i][j] = 0;

		gameBase = new int[4];
		for (int i=0;i<4;i++) gameBase[i] = 0;

		// For each of the four players, four entries of three ints each.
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
		restorePawnState = 0;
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
		selecorBlink = new int[4];
		for (int i=0;i<4;i++) {
			// Selector entries start at -1 rather than Java's zero default, so an unset entry
			// cannot be confused with index 0. selecorBlink still starts at 0.
			selectorActive[i] = -1;
			selecorBlink[i] = 0;
		}
		// Every pawn-list entry also starts at -1, not 0.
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
		messageAnimCounter = 16;
		messageAnimTempWidth = 0.0f;
		messageAnimWidth = 0.0f;

		hudOffsetX = 0;
		hudOffsetY = 0;

		//AI
		AIDelay = 0;
		AIFastMode = 0;
		temporaryFastMode = 0;
		automaticFastMode = 0;
		AIChoosingDelay = 0;

		pointerBlinkMessage = 0;
		pointerBlinkButton = 0;
		pointerBlinkResults = 0;

	}

	/**
	 * Decodes every bitmap the game view draws. BitmapFactory.decodeResource returns null when a
	 * resource cannot be decoded.
	 */
	@Override
	protected void initGameGraphics0(){

		// Each array is sized to exactly the number of resources decoded into it: 6 backgrounds, 4
		// pawns, 32 fall frames and 3 selectors. Adding a resource means growing the array as
		// well.
		gameBackgroundBitmaps = new Bitmap[6];
		gameBackgroundBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk0);
		gameBackgroundBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk1);
		gameBackgroundBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk2);
		gameBackgroundBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk3);
		gameBackgroundBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk4);
		gameBackgroundBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk5);

		gameDicingBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gdbk);

		gamePawnBitmaps = new Bitmap[4];
		gamePawnBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw0);
		gamePawnBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw1);
		gamePawnBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw2);
		gamePawnBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw3);

		// Element i holds the resource whose two-digit suffix equals i, so index 7 is gf07 and
		// index 31 is gf31.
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

		gamePawnPenaltyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gppe);
		gamePawnSelectorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gpse);

		gameSelectorBitmaps = new Bitmap[3];
		gameSelectorBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gse0);
		gameSelectorBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gse1);
		gameSelectorBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gse2);

	}

}
