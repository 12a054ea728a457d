package com.garrolia.madnlight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import java.util.Random;

public class GameViewHD extends GameView {

	private Bitmap[] gameBackgroundBitmaps;
	private Bitmap gameDicingBackgroundBitmap;
	private Bitmap gameResultBarBitmap;
	private Bitmap gameRankingPhoneBitmap;
	private Bitmap gameRankingBarBitmap;
	private Bitmap[] gameDiceBitmaps;
	private Bitmap gameDiceShadowBitmap;
	private Bitmap[] gameDiceIndicatorBitmaps;
	private Bitmap gameDiceBrokenBitmap;
	private float dicingBrokenAccelTrigger;
	private int dicingBrokenCounter;
	private int dicingOffsetCounter;
	private Bitmap[] gameMessageBitmaps;
	private int messageAnimCounter;
	private Bitmap gamePawnSelectorBitmap;
	private Bitmap gamePawnSelectorBitmap2;
	private Bitmap[] gamePawnBitmaps;
	private Bitmap gamePawnPenaltyBitmap;
	private Bitmap[] gamePawnHudBitmaps;
	private Bitmap[] gamePawnFallBitmaps;
	private Bitmap[] gameMenuButtonBitmaps;
	private Bitmap[] gameSelectorBitmaps;
	private int hudOffsetX;
	private int hudOffsetY;
	private boolean gameScreenScaled = false;
	private int gameScreenWidth = 0;
	private int gameScreenHeight = 0;
	/**
	 * mainActivity is null until assigned, and both view switches dereference it.
	 */
	private MainActivity mainActivity = null;

	private boolean gameAdditionalRules[];
	private int gamePlayerType[];
	private String gamePlayerName[];
	private int gameState;
	private int actualPlayer;
	private int numberOfDices;
	private int trippleThrow;
	private int forcedMove;
	private int forcedKick;
	private int diceThrowen;
	private int selectedPawn;
	private int pawnIndex;
	private int humanPlayer;
	private int numOfFinishedPlayers;
	private int gameCheatCounter;
	private boolean gameCheatDiceOn;
	private int gameCheatDiceCounter;

	private int playersStillPlaying[];
	private int gameBoard[][];
	private int gameBase[];
	private int gameHome[][][];
	private int playerPawnsOnBoard[];
	private int selectorActive[];
	private int selecorBlink[];
	private int selectorPawnList[][];
	private int selectorPathAnim[];
	private int selectorButtonAnim[];
	private int boardOffsetX;
	private int boardOffsetY;
	private int boardRotation;
	private int forcedPawn;
	private int playersScoreOrder[];
	private int playersPoints[];
	private int playersTime[];
	private int playersMove[];
	private int playersSix[];
	private int dice;
	private int AIDelay;

	private int pointerBlinkButton;
	private int pointerBlinkMessage;
	private int pointerBlinkResults;

	private int automaticFastMode;
	private int AIFastMode;
	private int AIChoosingDelay;

	// -----------------------------------------------------------------------------

	private static Paint gameTextPaint;
	private static Paint gameBitmapPaint;
	private static Matrix gameBitmapMatrix;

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
	
	private Random gameViewRandom;

	// -----------------------------------------------------------------------------

	protected void initGameGraphics1() {
		// 27 dice frames are loaded here, and releaseGameGraphics walks exactly 27 entries.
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
	 * Each field is null-checked and then set to null. A second call, or a call before anything
	 * was loaded, therefore recycles nothing twice.
	 */
	protected void releaseGameGraphics() {
		if(gameBackgroundBitmaps!=null) {
			// The loop bounds (6, 4, 4, 32, 3, 27, 3, 2, 2) must match the array lengths. A
			// shorter array would throw ArrayIndexOutOfBoundsException.
			for(int idx=0; idx<6; idx++) {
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

		doGC();
	}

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

		// These three fields are static, so clearing them affects every GameViewHD instance, not
		// just this one.
		gameTextPaint = null;
		gameBitmapPaint = null;
		gameBitmapMatrix = null;

		doGC();
	}

	// -----------------------------------------------------------------------------

	protected void initGame() {
		// The options are copied, so later changes to the settings arrays don't alter a running
		// game. All game arrays must already be allocated: 5 rules, 4 seats, a 40x6 board and a
		// 4x4x3 home. After releaseGameResources has nulled them, this method throws
		// NullPointerException.
		for(int i=0; i<5; i++) gameAdditionalRules[i] = optionsAdditionalRules[i];
		for(int i=0; i<4; i++) {
			gamePlayerType[i] = settingsPlayerType[i];
			gamePlayerName[i] = settingsPlayerName[i];
		}
		super.gameHasStarted = true;
		// Resetting the state to 0x00 and actualPlayer to -1 before the loops means a previous
		// game leaves nothing behind in these fields.
		gameState = 0x00;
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
		// The counter starts at 16.
		messageAnimCounter = 19-3;

		for(int i=0; i<4; i++) gameBase[i] = 0;
		// -1 marks a board slot or home slot that holds no player's pawn.
		for(int i=0; i<40; i++) for(int j=0; j<6; j++) gameBoard[i][j] = -1;
		for(int i=0; i<4; i++) for(int j=0; j<4; j++) for(int k=0; k<3; k++) gameHome[i][j][k] = -1;

		// With additional rule 3, each seat whose type is not 0 starts with one pawn on field i*10
		// (0, 10, 20 or 30), slot 1, and keeps 3 pawns in its base. Otherwise all 4 pawns stay in
		// the base.
		for(int i=0; i<4; i++) {
			if(gamePlayerType[i]!=0) {
				if(gameAdditionalRules[3]) {
					gameBase[i] = 3;
					gameBoard[i*10][1] = i;
				} else gameBase[i] = 4;
			}
		}

		// The first seat whose type is not 0 moves first. If every seat has type 0, actualPlayer
		// stays -1.
		for(int i=0; i<4; i++) {
			if(gamePlayerType[i]!=0) {
				actualPlayer = i;
				break;
			}
		}

		for(int i=0; i<4; i++) if(gamePlayerType[i]!=-1) playersStillPlaying[i] = 1;
		for(int i=0; i<4; i++) {
			// Seats of type 0 get a score just above Integer.MIN_VALUE, far below the 0 that every
			// other seat starts from.
			if(gamePlayerType[i]==0) playersPoints[i] = Integer.MIN_VALUE+1;
			else playersPoints[i] = 0;
			playersTime[i] = 0;
			playersSix[i] = 0;
			playersMove[i] = 0;
			// The order starts as the identity 0..3 and is rearranged by checkScoreOrder once all
			// points are set.
			playersScoreOrder[i] = i;
		}
		for(int i=0; i<4; i++) {
			selectorActive[i] = -1;
			selecorBlink[i] = 0;
			for(int j=0; j<4; j++) selectorPawnList[i][j] = -1;
		}

		checkScoreOrder();
	}

	/**
	 * Only seats of type 1 submit scores. addScore is called for every such seat even after one
	 * has succeeded, so every score gets offered.
	 */
	private void endGame() {
		boolean gotScore = false;
	    
		for(int i=0; i<4; i++) {
			if(gamePlayerType[i]==1) {
				if(addScore(gamePlayerName[i],playersPoints[i],true)==true) gotScore = true;
			}
		}
		// gameHasStarted is cleared before switching views, whichever view comes next.
		super.gameHasStarted=false;

		if(gotScore) switchToHighscoreView(true);
		else switchToMenuView();
	}

	protected void switchToMenuView() {
		mainActivity.startMenuMusic();
		mainActivity.setState(4);
	}

	private void switchToHighscoreView(boolean t) {
		mainActivity.startHighscoreMusic();
		mainActivity.highscoresIsNextButton = t;
		mainActivity.setState(7);
	}

	/**
	 * System.gc only requests a collection. The 10 ms sleep gives it a moment to run, and an
	 * interrupt just ends the pause early.
	 */
	private void doGC() {
		System.gc();
		try { Thread.sleep(10); }
		catch(InterruptedException e) {}
	}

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
		// True is returned for every event so the view keeps receiving the MOVE and UP events of
		// the gesture. Actions other than the three handled above are consumed without effect.
		return true;
	}

	private void gamePointerPressed(float x, float y) {
		// Both helpers get the raw screen coordinates. Only the results-rectangle test below works
		// in the scaled space.
		int ret = pointerCheckRegion(x, y);
		int pawn = pointerCheckSelectedPawn(x, y);

		// Every highlight flag is cleared on each press or move, so only what is under the pointer
		// now blinks. Without this, a highlight would stay lit after the finger slides away.
		pointerBlinkButton = 0;
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
	  
		// Region 0 lights the button and region 1 lights the message. Any other value lights
		// neither.
		if(ret==0) pointerBlinkButton = 1;
		else if(ret==1) pointerBlinkMessage = 1;
		// A pawn is highlighted only in state 0x07 and only while humanPlayer is 1. The pawn index
		// must be 0..3 because it indexes the four-entry selecorBlink.
		if((pawn!=-1)&&(gameState==0x07)&&(humanPlayer==1)) selecorBlink[pawn] = 1;

		if(gameState==0x0f) {
			if(gameScreenScaled) {
				// When the screen is scaled, the touch point is mapped into a 1280x752 reference
				// space before the hit test. For example, on a 640x376 screen a touch at (320,188)
				// becomes (640,376), which lies inside the results rectangle. gameScreenWidth and
				// gameScreenHeight must be nonzero here.
				x = ((float)(1280))*x/((float)gameScreenWidth);
				y = ((float)(752))*y/((float)gameScreenHeight);
			}
			if((x>=160.0f)&&(x<=1120.0f)&&(y>=94.0f)&&(y<=658.0f)) pointerBlinkResults = 1;
		}
	}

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
		if((pawn!=-1)&&(gameState==0x07)&&(humanPlayer==1)) selecorBlink[pawn] = 1;

		if(gameState==0x0f) {
			if(gameScreenScaled) {
				x = ((float)(1280))*x/((float)gameScreenWidth);
				y = ((float)(752))*y/((float)gameScreenHeight);
			}
			if((x>=160.0f)&&(x<=1120.0f)&&(y>=94.0f)&&(y<=658.0f)) pointerBlinkResults = 1;
		}
	}

}
