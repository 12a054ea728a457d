package com.garrolia.madnlight;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Draws the game screen on a 1280x752 layout: board, pawns, HUD and texts. The state fields are
 * read here to pick what to draw.
 */
public class GameViewHD extends GameView { // auxiliar variables for game management
	public boolean showComercial = true;
	public int showComercialCount = 3;
	private int gameState;
	private int actualPlayer;
	private int humanPlayer;
	private int diceThrowen;
	private int numberOfDices;
	private int boardRotation;
	private int boardRotationCounter;
	private int trippleThrow;
	private int forcedPawn;
	private int forcedMove;
	private int pawnAnimPhase, pawnAnimPosX, pawnAnimPosY, pawnAnimFactorX, pawnAnimFactorY;
	private int boardPosCorrX; 
	private int boardPosCorrY;
	private int dicingOffsetCounter;
	private int showDiceMessage;
	private int actualScorePlayer;
	private int boardOffsetX;
	private int boardOffsetY;
	private int hudOffsetX;
	private int hudOffsetY;
	private int boardPawnSelectExtraSizeCounter;
	private boolean[] gameAdditionalRules;
	private int[] gameBase;
	private int[][] gameBoard;
	private int[][][] gameHome;
	private String[] gamePlayerName;
	private int[] gamePlayerType;
	private int[] playerPawnsOnBoard;
	private int[] playersMove;
	private int[] playersPoints;
	private int[] playersScoreOrder;
	private int[] playersSix;
	private int[] playersTime;
	
	// bitmap resources graphic / numeric
	private Bitmap[] gamePawnBitmaps;
	private Bitmap gamePawnPenaltyBitmap;
	private Bitmap[] gamePawnFallBitmaps;
	private Bitmap[] gameBackgroundBitmaps;
	
	private Bitmap gameDicingBackgroundBitmap;
	
	private static Matrix gameBitmapMatrix;
	private static Paint gameBitmapPaint;
	
	//text management
	private static Paint gameTextPaint;
	private String TEXT_CONST_GDS;
	private String TEXT_CONST_GTDC;
	private String TEXT_CONST_GTRN;
	private String TEXT_CONST_GFNS;
	private String TEXT_CONST_GPNT;
	private String TEXT_CONST_GCDA;
	private String TEXT_CONST_GT3D;
	private String TEXT_CONST_GUTM;
	private String TEXT_CONST_RPLR;
	private String TEXT_CONST_RTME;
	private String TEXT_CONST_RPTS;
	private String TEXT_CONST_RMVS;
	private String TEXT_CONST_RSIX;

	//Bitmap coordinates
	private final static int[] tablePosX;
	private final static int[] tablePosY;
	private final static int[] basePosX;
	private final static int[] basePosY;
	private final static int[] tableOrder;
	private final static int[] tableFall;
	private final static int[] tableDouble;
	private final static int[] baseOrder;
	private final static int[] boardPawnSelectExtraSize;
	private final static int[] boardSelectorSelectExtraSize;
	
	private MainActivity mainActivity = null;
	
	// constants or preprocessed constants
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
	private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X;
		
	// private functions for multi ui graphic operations
	
	private void drawBitmap(Canvas c, Bitmap bitmap, float x, float y) {
		c.drawBitmap(bitmap, x, y, null);
	}
	
	private void drawBitmap(Canvas c, Bitmap bitmap, float x, float y, float width, float height, float alpha, float angle) {
		// Alpha at or below 0 skips the draw entirely. Alpha above 1 is clamped so setAlpha gets
		// at most 255.
		if (alpha <= 0.0f) return;
		else if (alpha > 1.0f) alpha = 1.0f;
		// setRotate replaces the shared matrix, so nothing carries over from an earlier call. The
		// rotation pivots on the bitmap centre before scaling, and the result is then moved so x,y
		// is the top-left corner of the width x height box.
		gameBitmapMatrix.setRotate(angle, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
		gameBitmapMatrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		gameBitmapMatrix.postTranslate(x, y);
		gameBitmapPaint.setAlpha((int) ((255.0f * alpha)));
		gameBitmapPaint.setAntiAlias(true);
		gameBitmapPaint.setFilterBitmap(true);
		c.drawBitmap(bitmap, gameBitmapMatrix, gameBitmapPaint);
	}
	
	private float getTextWidth(String text, float size) {
		float rValue = 0.0f;
		gameTextPaint.setTextSize(size);
		rValue = gameTextPaint.measureText(text);
		return rValue;
	}
	
	private void drawText(Canvas c, String text, float size, int color, float x, float y, boolean horizontalCentered, boolean verticalCentered) {
		gameTextPaint.setColor(color);
		gameTextPaint.setTextSize(size);
		gameTextPaint.setAntiAlias(true);
		// drawText takes a baseline. Adding 0.4*size roughly centres the text on y; for size 32
		// the baseline sits 12.8 px below y. Otherwise y + size puts the text's top near y.
		c.drawText(text, ((horizontalCentered) ? (x - (getTextWidth(text, size) / 2.0f)) : x), ((verticalCentered) ? (y + (0.4f * size)) : y + size), gameTextPaint);
	}
	// private functions for game board drawing / animation operations
	
	private void gameDraw(Canvas c){
		// Later calls paint over earlier ones. The dicing background must come first so the board
		// and HUD cover it while the dicing screen slides in.
		paintGameDicingBackground(c);
		paintGameBackground(c);
		paintGameElements(c);
		paintGameStrings(c);
	}
	
	private void paintGameBackground(Canvas c)
	{ // background
		if ((gameState == 16) && (boardRotationCounter != 3)) { // rotation background while in state 16
			// Centres the bitmap in the 1280x752 layout. A bitmap 1000 px wide starts at
			// (1280-1000)>>1 = 140 plus the correction.
			drawBitmap(c, gameBackgroundBitmaps[boardRotationCounter + 3], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X + ((1280 - gameBackgroundBitmaps[boardRotationCounter + 3].getWidth()) >> 1), ((752 - gameBackgroundBitmaps[boardRotationCounter + 3].getHeight()) >> 1) + GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y);
		} else if (dicingOffsetCounter != 10) { // board background unless the dicing screen is fully shown
			drawBitmap(c, gameBackgroundBitmaps[boardRotation], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X + ((1280 - gameBackgroundBitmaps[boardRotation].getWidth()) >> 1) + boardOffsetX, GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y + ((752 - gameBackgroundBitmaps[boardRotation].getHeight()) >> 1) + boardOffsetY);
		}
	}
	
	private void paintGameDicingBackground(Canvas c){
		if (!((gameState == 16) && (boardRotationCounter != 3)))  // skipped while the rotation background is shown
		{ // dicing background
			if (dicingOffsetCounter != 0) { // only while the dicing screen is shown
				// Runs on every frame while dicingOffsetCounter is non-zero, and the result
				// replaces the field.
				gameDicingBackgroundBitmap = Bitmap.createScaledBitmap(gameDicingBackgroundBitmap, 1280, 752, false);
				drawBitmap(c, gameDicingBackgroundBitmap, 0.0f, 0.0f);
			}
		}
	}

	private void paintGameElements(Canvas c){
		if ((gameState != 16) && (dicingOffsetCounter != 10)) { // don't show game board while dicing or in state 16
			drawBoard(c, boardOffsetX, boardOffsetY); // draw the pawns in the bases
			drawSelector(c, boardOffsetX, boardOffsetY); // draw the pawn selectors
			drawPenalty(c); // draw the penalty marker
			drawPawns(c, boardOffsetX, boardOffsetY); // draw the pawns on the fields and in the homes
			drawInsertPawn(c); // draw the pawn being inserted
			drawPenaltyPawn(c); // draw the penalty pawn
			drawFallingPawn(c); // draw the falling pawn
			drawMessage(c); // draw the board message
		}
		drawMessageAnimation(c); // draw the animated message
		if (dicingOffsetCounter != 10) // show hud elements unless the dicing screen is fully shown
		{    
			drawRanking(c, hudOffsetX, hudOffsetY); // draw the ranking
			drawSelectedPlayer(c, hudOffsetX, hudOffsetY); // draw the selected player

		}
		if (dicingOffsetCounter != 0) drawRealPlayerDicing(c); // draw the dicing player
		drawDiceInfo(c); // draw the dice info
		if (gameState == 15) drawResults(c); // show the game results
		drawDicingBrokenScreen(c); // show the broken screen animation
		drawMenuButton(c, 20, 318); // draw the menu button
	}
	
	private void paintGameStrings(Canvas c){
		// game text
		if (dicingOffsetCounter != 10) { // player names
			for (int i = 0; i < 4; i++) {
				if (gamePlayerType[i] != 0) {
					drawText(c, gamePlayerName[i], 26.0f, 0xFFFFFFFF, hudOffsetX + 50, hudOffsetY + 40 + (i * 70), false, true);
					// The call is made once: the counter resets to 0 and the flag goes false, and
					// both must be set again before it repeats.
					if ((showComercialCount == 4) && showComercial && (humanPlayer == 1)) {
						showComercialCount = 0;
						mainActivity.showComercial();
						showComercial = false;
					}
				}
			}
		}
		if ((dicingOffsetCounter != 0) && (gameState == 3) && (showDiceMessage > 0)) {
			drawText(c, TEXT_CONST_GDS, 32.0f, 0xFFFFFFFF, 680.0f, 401.0f, true, true);
		}
		// Game text
		if (dicingOffsetCounter == 0) {
			if ((gameState == 1) && (humanPlayer == 1)) {
				drawText(c, gamePlayerName[actualPlayer] + TEXT_CONST_GTRN);
			} else if ((gameState == 2) && (humanPlayer == 1)) {
				if ((forcedMove == 0) && (diceThrowen == 0)) {
					if (gameAdditionalRules[0] && (trippleThrow == 1)) {
						drawText(c, TEXT_CONST_GT3D + numberOfDices);
					} else {
						drawText(c, TEXT_CONST_GTDC);
					}
				} else if (diceThrowen == 0) drawText(c, TEXT_CONST_GCDA);
			} else if ((gameState == 11) && (humanPlayer == 1)) {
				drawText(c, TEXT_CONST_GPNT);
			} else if ((gameState == 13) && (humanPlayer == 1)) {
				drawText(c, TEXT_CONST_GUTM);
			} else if (gameState == 14) {
				drawText(c, TEXT_CONST_GFNS);
			}
		}
		// Results text
		if ((gameState == 15) && (actualScorePlayer < 4) && (gamePlayerType[playersScoreOrder[actualScorePlayer]] != 0)) {
			drawText(c, TEXT_CONST_RPLR + ": " + gamePlayerName[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 308.0f, true, true);
			drawText(c, TEXT_CONST_RPTS + ": " + playersPoints[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 342.0f, true, true);
			drawText(c, TEXT_CONST_RTME + ": " + convertTimeToStringTime(playersTime[playersScoreOrder[actualScorePlayer]]), 32.0f, 0xFFFFFFFF, 640.0f, 376.0f, true, true);
			drawText(c, TEXT_CONST_RMVS + ": " + playersMove[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 410.0f, true, true);
			drawText(c, TEXT_CONST_RSIX + ": " + playersSix[playersScoreOrder[actualScorePlayer]], 32.0f, 0xFFFFFFFF, 640.0f, 444.0f, true, true);
		}
	}

	private void drawBoard(Canvas c, int boardOffsetX, int boardOffsetY) {
		for (int player = 0; player < 4; player++) {
			for (int pawn = 0; pawn < 4; pawn++) {
				//draw the game base
				int baseIndex = (((player * 4) + pawn + 16) - (boardRotation * 4)) % 16;
				int basePosXCorr = basePosX[baseIndex] + boardPosCorrX;
				int basePosYCorr = basePosY[baseIndex] + boardPosCorrY;
				int base = baseOrder[baseIndex];
				// Only slots whose baseOrder entry is below gameBase[player] are drawn.
				if  (gameBase[player] > base) drawBitmap(c, gamePawnBitmaps[player], boardOffsetX + basePosXCorr - 8, boardOffsetY + basePosYCorr - 22);
			}
		}
	}
	
	private void drawPenalty(Canvas c){
		//draw pawns penalty animation
		if (gameState == 11) {
			// Same rotation as in drawPawn: forcedPawn 5 with rotation 1 gives table index 35.
			int tablePosXCorr = tablePosX[(forcedPawn + 40 - (boardRotation * 10)) % 40] + boardPosCorrX;
			int tablePosYCorr = tablePosY[(forcedPawn + 40 - (boardRotation * 10)) % 40] + boardPosCorrY - 20;
			// The marker grows by 2e in width and height and shifts by e, so it stays centred
			// where e is the current extra-size entry.
			drawBitmap(c, gamePawnPenaltyBitmap, tablePosXCorr - 17 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], tablePosYCorr - 10 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 60 + (boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 98 + (boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
		}
	}

	private void drawPawn(Canvas c, int iPawn, int boardOffsetX, int boardOffsetY){
		int boardOffsetXCorr = boardOffsetX, boardOffsetYCorr = boardOffsetY;
		// This undoes the rotation drawPawns added. Home pawn 52 with rotation 1 gives
		// (52+40-10)%40 = 2, which reads table entry 42.
		int position = (iPawn + 40 - (boardRotation * 10)) % 40;
		if (iPawn <= 39) { //Out of base and home
			boardOffsetXCorr += tablePosX[position] + boardPosCorrX;
			boardOffsetYCorr += tablePosY[position] + boardPosCorrY;
			// Slot 0 means two pawns of the same colour share the field. While it is set, slots 1
			// and 2 are not drawn. -1 marks an empty slot.
			if (gameBoard[iPawn][0] != -1) { //Two pawns
				int fallingPosX1 = 0, fallingPosY1 = 0, fallingPosX2 = 0, fallingPosY2 = 0;
				// The tableDouble value chooses how the two copies split 16 px apart:
				// horizontally, vertically, or along one of the two diagonals.
				if (tableDouble[position] == 0) {
					// The -8 and -22 shift from the field point to the bitmap's top-left corner.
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
				if ((gameState == 7) && ((playerPawnsOnBoard[0] == iPawn) || (playerPawnsOnBoard[1] == iPawn) || (playerPawnsOnBoard[2] == iPawn) || (playerPawnsOnBoard[3] == iPawn))) {
					// A selected pawn grows 2e in each size and shifts left by e and up by 2e.
					// With e = 3 it is drawn 73x115, its bottom edge stays fixed and it stays
					// centred horizontally.
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX1 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], fallingPosY1 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX2 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], fallingPosY2 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX1, fallingPosY1);
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][0]], fallingPosX2, fallingPosY2);
				}
			} else {
				if (gameBoard[iPawn][1] != -1) { //One pawn
					if ((gameState == 7) && ((playerPawnsOnBoard[0] == iPawn) || (playerPawnsOnBoard[1] == iPawn) || (playerPawnsOnBoard[2] == iPawn) || (playerPawnsOnBoard[3] == iPawn))) {
						drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][1]], boardOffsetXCorr - 8 - boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter], boardOffsetYCorr - 22 - (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 67 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 109 + (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2), 1.0f, 0.0f);
					} else {
						drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][1]], boardOffsetXCorr - 8, boardOffsetYCorr - 22);
					}
				}
				if (gameBoard[iPawn][2] != -1) { //Moving pawn
					// A moving pawn is drawn at the animation position, not at this field.
					drawBitmap(c, gamePawnBitmaps[gameBoard[iPawn][2]], pawnAnimPosX - 8, pawnAnimPosY - 22);
				}
			}
			// Slots 3, 4 and 5 are exclusive here: only the first one not equal to -1 is drawn.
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
				// There are 8 fall bitmaps per slot value, 2 per tableFall direction. Slot 3 uses
				// the even one and slot 4 the odd one (+1). Direction 2 with value 1 gives 4+8 =
				// 12, or 13 for slot 4.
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
				int position2 = (tableFall[position] * 2) + 1 + (gameBoard[iPawn][4] * 8);
				drawBitmap(c, gamePawnFallBitmaps[position2], fallingPosX, fallingPosY);
			} else if (gameBoard[iPawn][5] != -1) { // Pawn beside the field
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
			boardOffsetXCorr += tablePosX[position + 40] + boardPosCorrX;
			boardOffsetYCorr += tablePosY[position + 40] + boardPosCorrY;
			// Home pawns are numbered 40 + player*10 + slot, so 52 is player 1, slot 2. The colour
			// comes from the index, not from the stored value.
			if (gameHome[(iPawn / 10) - 4][iPawn % 10][1] != -1) { // One pawn
				if ((gameState == 7) && ((playerPawnsOnBoard[0] == iPawn) || (playerPawnsOnBoard[1] == iPawn) || (playerPawnsOnBoard[2] == iPawn) || (playerPawnsOnBoard[3] == iPawn))) {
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
	
	private void drawPawns(Canvas c, int boardOffsetX, int boardOffsetY){
		//draw pawns
		for (int i = 0; i < 56; i++) {
			int pawnPos = 0;
			if (tableOrder[i] <= 39) {
				// Adds the rotation to get the logical index. tableOrder 35 with rotation 3 gives
				// (35+30)%40 = 25. Home entries keep their +40 offset, so the rotation shifts them
				// by whole player blocks.
				pawnPos = ((tableOrder[i] + (boardRotation * 10)) % 40);
			} else {
				pawnPos = ((tableOrder[i] + (boardRotation * 10)) % 40) + 40;
			}
			drawPawn (c, pawnPos, boardOffsetX, boardOffsetY);
		}
	}
		
	private void drawInsertPawn(Canvas c){
		// draw the insert pawn
		if ((gameState == 5) && (pawnAnimPhase > 0) && (pawnAnimPhase < 4)) {
			// Phases 1 to 3 step along the factors while lifting the pawn by 16, 32 and then 16
			// px, which makes a hop.
			drawBitmap(c, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * pawnAnimPhase - 8, pawnAnimPosY + pawnAnimFactorY * pawnAnimPhase + (-16 * ((pawnAnimPhase - 1) % 2 + 1)) - 22);
		}
	}
	
}
