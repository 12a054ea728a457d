package com.garrolia.madnlight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import java.util.Random;

/**
 * Full-feature game view. initGameView sets the default settings, the high score table and all
 * board, dice and animation state, and initGameGraphics0 decodes every bitmap the game draws.
 */
public class GameViewHD extends GameView {
	
	/******************************************************************************
	 * Game Constants
	 ******************************************************************************/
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
	
	/******************************************************************************
	 * Graphics variables
	 ******************************************************************************/
	
	private static Paint gameBitmapPaint;
	private static Matrix gameBitmapMatrix;
	private Bitmap[] gameBackgroundBitmaps;
	private Bitmap gameDicingBackgroundBitmap;
	private Bitmap[] gamePawnBitmaps;
	private Bitmap[] gamePawnHudBitmaps;
	private Bitmap[] gamePawnFallBitmaps;
	private Bitmap gamePawnPenaltyBitmap;
	private Bitmap gamePawnSelectorBitmap;
	private Bitmap gamePawnSelectorBitmap2;
	private Bitmap[] gameSelectorBitmaps;
	private static Paint gameTextPaint;
	
	
	/******************************************************************************
	 * Game Settings Variables 
	 ******************************************************************************/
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
	private int forcedMove, forcedKick, forcedPawn;
	private int humanPlayer;
	private int makeAction;
	private int actualScorePlayer;
	
	/******************************************************************************
	 * Game logic internal variables
	 ******************************************************************************/
	private int[][] gameBoard;
	private int[] gameBase;
	private int[][][] gameHome;
	private int boardOffsetX, boardOffsetY;
	private int boardPosCorrX, boardPosCorrY;
	private int dicingOffsetCounter;
	private int restorePawnState;
	private int selectedPawn;
	private int[] playerPawnsOnBoard;
	private int pawnIndex;
	private int movingPawn;
	private int numberOfMoves;
	private int pawnAnimPhase;
	private int pawnAnimPosX, pawnAnimPosY;
	private int pawnAnimFactorX, pawnAnimFactorY;
	private int pawnAnimOffsetX, pawnAnimOffsetY;
	private int pawnAnimPlayer;
	private int pawnAnimType;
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
	private boolean realDicingStarted;
	private int showDiceMessage;
	private int dicingDelayTimer;
	private int diceAnimIndex;
	private float diceAnimTargetAngle;
	private float diceAnimCurrentAngle;
	private float diceAnimPosX, diceAnimPosY;
	private float diceAnimSpeedX, diceAnimSpeedY;
	private float dicingBrokenAccelTrigger;
	private int dicingBrokenCounter;
	private int dicingShakeCounter;
	private float diceAccelX, diceAccelY;
	private float aX, aY;
	private int[] playersScoreOrder;
	private int[] playersPoints;
	private int[] playersTime;
	private int[] playersMove;
	private int[] playersSix;
	private int messageTime;
	private int messageAnimCounter;
	private float messageAnimTempWidth, messageAnimWidth;
	private int hudOffsetX, hudOffsetY;
	private Random gameViewRandom;
	private int AIDelay;
	private int AIFastMode;
	private int temporaryFastMode;
	private int automaticFastMode;
	private int AIChoosingDelay;
	private int pointerBlinkMessage;
	private int pointerBlinkButton;
	private int pointerBlinkResults;
	
	
	/**
	 * Reads strings and the random buffer through getResources(), so it can only run once the view
	 * has its resources. It also resets every game variable, so calling it again clears a game in
	 * progress.
	 */
	@Override
	protected void initGameView() {
		
		// Text shown in the game is loaded once here. The keys are used as they stand.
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
		// Start offset in the loaded random buffer, 0 to 99 inclusive. It is drawn from its own
		// Random rather than gameViewRandom, and it must come after the buffer load above.
		randomIndex = new Random().nextInt(100);
		
		
		// Ten high score slots. Names, points and the "last" flags are parallel arrays matched by
		// index, so all three must keep ten entries.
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
		// Points fall steadily from slot 0 to slot 9: 1500, 1400, ... 1000, then 500, 250, 100,
		// 50. Slot 0 holds the highest score.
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
		for(int i=0; i<10; i++)
			gameHigscoreLast[i] = false;
		
		
		//options defaults
		optionsVibration = true;
		optionsBoardRotation = true;
		optionsAutoDice = false;
		optionsAutoMessages = false;
		optionsSkipRivalMoves = true;
		
		// Five rule flags. Entries 0 and 2 default to on, the rest to off.
		optionsAdditionalRules = new boolean[5];
		optionsAdditionalRules[0] = true;
		optionsAdditionalRules[1] = false;
		optionsAdditionalRules[2] = true;
		optionsAdditionalRules[3] = false;
		optionsAdditionalRules[4] = false;
		
		// One type per player slot. The first two slots get 1 and 2, and the last two get 0.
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
		gameAdditionalRules[0] = true;
		gameAdditionalRules[1] = false;
		gameAdditionalRules[2] = true;
		gameAdditionalRules[3] = false;
		gameAdditionalRules[4] = false;
		
		// Same values, index for index, as settingsPlayerType above. Four entries, one per player
		// slot.
		gamePlayerType = new int[4];
		gamePlayerType[0] = 1;
		gamePlayerType[1] = 2;
		gamePlayerType[2] = 0;
		gamePlayerType[3] = 0;
		
		// Same four names as settingsPlayerName, so a game started before any settings change uses
		// the default players.
		gamePlayerName = new String[4];
		gamePlayerName[0] = "Klara";
		gamePlayerName[1] = "Carl";
		gamePlayerName[2] = "Hugo";
		gamePlayerName[3] = "Frida";
				
		
		/* Game logic variables */
		gameState = 0;
		gameCheatCounter = 0;
		gameCheatDiceOn = false;
		gameCheatDiceCounter = 0;
		boardRotation = 0;
		boardRotationCounter = 0;
		playersStillPlaying = new int[4];
		for(int i=0; i<4; i++)
			playersStillPlaying[i] = 0;
		numOfFinishedPlayers = 0;
		actualPlayer = 0;
		forcedMove = 0;
		forcedKick = 0;
		forcedPawn = 0;
		humanPlayer = 0;
		makeAction = 0;
		actualScorePlayer = 0;
		
		/* gameBoard */
		gameBoard = new int[20*2][6];
		// Java already zero-fills new int arrays. This loop, and the ones like it below, only make
		// the starting state explicit.
		for(int i=0; i<40; i++)
			for(int j=0; j<6; j++)
				gameBoard[i][j] = 0;
		gameBase = new int[4];
		for(int i=0; i<4; i++)
			gameBase[i] = 0;
		// Four by four by three, with every cell zeroed. Any code walking this array must keep to
		// these bounds.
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
			// Selector slots start at -1 rather than Java's default 0. For a four-entry array, 0
			// is a valid index.
			selectorActive[i] = -1;
			selecorBlink[i] = 0;
		}
		// Every pawn entry for every player starts at -1, matching selectorActive, not at the
		// default 0.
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
		// This counter starts at 16 while the other message values start at 0. The start value
		// needs to stay in step with wherever the counter is read.
		messageAnimCounter = 16;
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


	/**
	 * Decodes each drawable into its own Bitmap. BitmapFactory.decodeResource returns null when a
	 * resource cannot be decoded, so any slot filled here may be null.
	 */
	@Override
	protected void initGameGraphics0() {
		//initializing game bitmaps
		gameBackgroundBitmaps = new Bitmap[6];
		gameBackgroundBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk0);
		gameBackgroundBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk1);
		gameBackgroundBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk2);
		gameBackgroundBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk3);
		gameBackgroundBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk4);
		gameBackgroundBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gbk5);
		
				gameDicingBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gdbk);

		
		// Four pawn images, one per player slot, indexes 0 to 3.
		gamePawnBitmaps = new Bitmap[4];
		gamePawnBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw0);
		gamePawnBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw1);
		gamePawnBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw2);
		gamePawnBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gpw3);
		
		// Eight HUD pawn images, indexes 0 to 7.
		gamePawnHudBitmaps = new Bitmap[8];
		gamePawnHudBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh00);
		gamePawnHudBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh01);
		gamePawnHudBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh02);
		gamePawnHudBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh03);
		gamePawnHudBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh04);
		gamePawnHudBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh05);
		gamePawnHudBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh06);
		gamePawnHudBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.gfh07);
		
		// Thirty-two frames, loaded in four runs of eight. The array index matches the number in
		// each drawable name.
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
		
		gamePawnPenaltyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.e1);
		gamePawnSelectorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gpse);
		gamePawnSelectorBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.e0);
		
		// Three selector images, indexes 0 to 2.
		gameSelectorBitmaps = new Bitmap[3];
		gameSelectorBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.gse0);
		gameSelectorBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.gse1);
		gameSelectorBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.gse2);
		
	}
	
}
