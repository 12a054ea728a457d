package com.garrolia.madnlight;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Draws the game screen in a 480x320 layout; GFX_MAIN_OFFSET_CORRECTION_X shifts centred elements
 * horizontally.
 */
public class GameViewSD extends GameView {

	// Final tables
	private final static int []	tablePosX;
	private final static int []	tablePosY;
	private final static int []	tableOrder;
	private final static int	[]	penaltyAnimY; // Delta added to Y pos based on pawnAnimPhase
	private final static int	[]	fallingAnimY; // Delta added to Y pos based on pawnAnimPhase
	private final static int	[]	boardOffsetYController;
	private final static int	[]	boardSelectorSelectExtraSize;
	private final static int	[]	selectorPosX;
	private final static int	[]	selectorPosY;
	private final static int	[]	selectorAnimFactor;

	// Texts
	private String				TEXT_CONST_GCDA;
	private String				TEXT_CONST_GFNS;
	private String				TEXT_CONST_GPNT;
	private String				TEXT_CONST_GT3D;
	private String				TEXT_CONST_GTDC;
	private String				TEXT_CONST_GTRN;
	private String				TEXT_CONST_GUTM;

	// Bitmaps
	private boolean				gameScreenScaled				= false;
	private int					gameScreenWidth					= 0;
	private Bitmap[]			gameSelectorBitmaps;
	private Bitmap[]			gameDiceBitmaps;
	private Bitmap				gameDiceBrokenBitmap;
	private Bitmap				gameDiceShadowBitmap;
	private Bitmap[]			gameMessageBitmaps; // For blinking purposes
	private Bitmap[]			gameDiceIndicatorBitmaps;
	private Bitmap[]			gamePawnBitmaps;
	private Bitmap[]			gameMenuButtonBitmaps; // For blinking purposes
	private Bitmap				gamePawnSelectorBitmap;
	private Bitmap				gameRankingBarBitmap;
	private Bitmap				gameRankingPhoneBitmap;
	private Bitmap				gameResultBarBitmap;

	// Variables
	private	int					gameState;
	private	int					pointerBlinkButton;
	private	int					pointerBlinkMessage;
	private	int					actualPlayer;
	private	int					actualScorePlayer;
	private int					boardRotation;
	private int					diceThrowen;
	private int					forcedMove;
	private int					numberOfDices;
	private int					dice;
	private int					showDiceMessage;
	private int					messageAnimCounter;
	private int					trippleThrow;
	private int					boardOffsetY;
	private int					diceAnimIndex;
	private int					dicingShakeCounter;
	private int					dicingBrokenCounter;
	private int					dicingOffsetCounter;
	private int[]				gamePlayerType;
	private String[]			gamePlayerName;
	private int					humanPlayer;
	private boolean[]			gameAdditionalRules;
	private int[]				selecorBlink;
	private int[]				selectorActive;
	private int[]				selectorButtonAnim;
	private int[]				selectorPathAnim;
	private int[]				playerPawnsOnBoard;
	private int					pawnAnimPosX;
	private int					pawnAnimPosY;
	private int					pawnAnimFactorX;
	private int					pawnAnimFactorY;
	private int					pawnAnimPhase;
	private int					pawnAnimPlayer;
	private int					pawnAnimOffsetX;
	private int					pawnAnimOffsetY;
	private int					boardPosCorrX;
	private int					boardPosCorrY;
	private int					boardPawnSelectExtraSizeCounter;
	private int[]				playersStillPlaying;
	private int					GFX_MAIN_OFFSET_CORRECTION_X;
	private float				messageAnimWidth;
	private float				messageAnimTempWidth;
	private float				diceAnimPosX;
	private float				diceAnimPosY;
	private float				diceAnimCurrentAngle;

	private void drawPawns(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		for (int i=0; i < 56; i++) {
			int field;
			// Entries up to 39 are ring fields rotated by 10 per quarter turn; higher entries keep
			// an offset of 40 after rotation. Example: entry 55, rotation 3 gives (55+30)%40+40 =
			// 45. The 56 entries cover the 40 ring fields plus 16 more.
			if (tableOrder[i] <= 39) /* Standard board */
				field = (tableOrder[i]+boardRotation*10) % 40;
			else /* Last 16 fields */
				field = ((tableOrder[i]+boardRotation*10) % 40) + 40;
			drawPawn(c, field, GFX_OFFSETX, GFX_OFFSETY);
		}
	}

	private void drawInsertPawn(Canvas c) {
		// Phases 1..3 lift the pawn by 16, 32, then 16 px, giving an arc.
		if (gameState == 5 && pawnAnimPhase > 0 && pawnAnimPhase < 4) { // Max Phase: 3
			// pawnAnimPhase defines the actual position in the animation
			drawBitmap(c, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase) - 8, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase) + ((pawnAnimPhase -1) % 2 + 1)*(-16) - 22);
		}
	}
	private void drawPenaltyPawn(Canvas c) {
		// Phases 1..5 index penaltyAnimY[0..4].
		if (gameState == 12 && pawnAnimPhase > 0 && pawnAnimPhase < 6) {
			// pawnAnimPhase defines the actual position in the animation
			// 0 not present yet
			// 1..5 anim phase
			drawBitmap(c, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase) - 8, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase) + penaltyAnimY[pawnAnimPhase-1] * (-16) - 22);
		}
	}
	private void drawFallingPawn(Canvas c) {
		// Phases 12..16 index fallingAnimY[0..4] and move 1..5 horizontal steps.
		if (gameState == 17 && pawnAnimPhase > 11 && pawnAnimPhase < 17) {
			// pawnAnimPhase defines the actual position in the animation
			// Phases 12..16 are the "jump down" motion
			drawBitmap(c, gamePawnBitmaps[pawnAnimPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase - 11) + pawnAnimOffsetX, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase - 11) + fallingAnimY[pawnAnimPhase - 12] * (-16) + pawnAnimOffsetY);
		}
	}
	private void drawSelector(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		int i;
		if (gameState == 7) {
			for (i=0; i<4; i++) {
				if (playerPawnsOnBoard[i] != -1) { // If there is a pawn on the board
					int posX = GFX_OFFSETX, posY = GFX_OFFSETY;
					if (playerPawnsOnBoard[i] <= 39) { // Standard board
						// Adding 40 before subtracting the rotation keeps the dividend
						// non-negative, since Java's % keeps the sign of the dividend. Example:
						// field 5, rotation 3 gives (5+40-30)%40 = 15. This is the inverse of the
						// mapping in drawPawns.
						posX += tablePosX [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40] + boardPosCorrX;
						posY += tablePosY [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40] + boardPosCorrY;
					} else { // last 16
						posX += tablePosX [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40 + 40] + boardPosCorrX;
						posY += tablePosY [(playerPawnsOnBoard[i] + 40 - boardRotation*10) % 40 + 40] + boardPosCorrY;
					}
					// The 37x29 box grows by the extra size on every side; -18,-14 roughly centres
					// it on the pawn.
					drawBitmap(c, gamePawnSelectorBitmap,   posX - 18 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], posY - 14 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 37 +  boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 29 +  boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 1.0f, 0.0f);
				}
			}
		}
	}
	private void drawSelectorPath(Canvas c) {
		int i,j;
		if (gameState == 7) {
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
					if (numberOfLines >= 10) {
						numberOfLines =10;
					}
					// While blinking, the path phase is frozen; otherwise it cycles 0..15, sliding
					// every segment up to one step toward the button.
					if (selecorBlink[i] == 1) {
						selectorPathAnim[i] = selectorPathAnim[i]%16;
					} else {
						selectorPathAnim[i] = (selectorPathAnim[i] + 1)%16;
					}
					// Integer division: the step is truncated before it becomes a float, e.g.
					// 100/3 gives 33.
					float partialDiffX = diffX/numberOfLines;
					float partialDiffY = diffY/numberOfLines;
					for (j=0; j < numberOfLines; j++) {
						float alpha;
						// The path fades in with the first six button animation steps, e.g. step 3
						// gives alpha 0.5.
						if (selectorButtonAnim[i] >=6) {
							alpha = 1.0f;
						} else {
							alpha = (float)selectorButtonAnim[i]/6.0f;
						}
						// Each further segment is 1 px smaller than the previous one.
						drawBitmap(c, gameSelectorBitmaps[2], boardPosCorrX + (selectorPosX[i]+(j*partialDiffX)-13) + j + (float)(selectorPathAnim[i]*partialDiffX)/16.0f, boardPosCorrY + (selectorPosY[i]+(j*partialDiffY)-13) + j + (float)(selectorPathAnim[i]*partialDiffY)/16.0f, 26-j, 26-j, alpha, 0.0f);
					}
				}
			}
		}
	}
	private void drawSelectorButton(Canvas c) {
		int i;
		if (gameState == 7) {
			if (humanPlayer != 1) return; /* If it's not a human playing, don't draw */
			for (i=0; i<4; i++) {
				if (selectorActive[i] != -1) {
					// selectorAnimFactor is a percentage of the 92 px button. Shifting by -46
					// times that factor keeps the button centred, e.g. 50 gives 46 px drawn 23 px
					// up-left.
					float posX = boardPosCorrX + selectorPosX[i] + (float) (selectorAnimFactor[selectorButtonAnim[i]] * -46) / 100.0f;
					float posY = boardPosCorrY + selectorPosY[i] + (float) (selectorAnimFactor[selectorButtonAnim[i]] * -46) / 100.0f;
					float sizeX = 92.0f * (float) ((float) (selectorAnimFactor[selectorButtonAnim[i]]) / 100.0f);
					float sizeY = 92.0f * (float) ((float) (selectorAnimFactor[selectorButtonAnim[i]]) / 100.0f);
					drawBitmap(c, gameSelectorBitmaps[selecorBlink[i]], posX,
							posY,
							sizeX,
							sizeY,
							1.0f, 0.0f);
				}
				// selectorButtonAnim states: inactive selectors park at 9. Values 0..4 are
				// start-up steps, advanced only while the dice is at rest. From 5 on it loops
				// 6..19, or stays at 13 while blinking. selectorAnimFactor must therefore hold at
				// least 20 entries.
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
	 * Shadow (72 px, shifted -10,+10) and die (62 px) are both centred on posX,posY. a is the
	 * rotation in degrees applied to both.
	 */
	private void drawDice(Canvas c, int id, float posX, float posY, float rot, float a) {
		drawBitmap(c, gameDiceShadowBitmap, -10 + posX  - 36, 10 + posY  - 36, 72, 72, 1.0f, a);
		drawBitmap(c, gameDiceBitmaps[id], posX  - 31, posY  - 31, 62, 62, 1.0f, a);
	}
	private void drawRealPlayerDicing(Canvas c) {
		if (gameState == 3) {
			drawDice(c, diceAnimIndex, diceAnimPosX, diceAnimPosY + boardOffsetY - boardOffsetYController[7], 0, diceAnimCurrentAngle);
			if (showDiceMessage > 0) {
				/**
				 * Show dice indicators around the board
				 */
				int diceIndicatorImgId = -1;
				// dicingShakeCounter cycles 0..15. At 0..3 no indicator is shown, then images 0, 1
				// and 2 follow for each block of four. The guard below keeps index -1 from being
				// used.
				if (dicingShakeCounter > 11) {
					diceIndicatorImgId = 2;
				} else if (dicingShakeCounter > 7) {
					diceIndicatorImgId = 1;
				} else if (dicingShakeCounter > 3) {
					diceIndicatorImgId = 0;
				}
				if (dicingShakeCounter > 3) {
					int MARGIN_FOR_RECTANGULAR_ARROWS = 0;
					if (!gameScreenScaled) {
						// Centres the 480-wide layout on an unscaled wider screen, e.g. width 800
						// gives a margin of 160.
						MARGIN_FOR_RECTANGULAR_ARROWS = (gameScreenWidth - 480)>>1;
					}
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 78, 	38 + boardOffsetY - boardOffsetYController[7], 	113, 101, 1.0f, 0.0f);
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 289, 	38 + boardOffsetY - boardOffsetYController[7], 	113, 101, 1.0f, 90.0f);
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 78, 	181 + boardOffsetY - boardOffsetYController[7],	113, 101, 1.0f, 270.0f);
					drawBitmap(c, gameDiceIndicatorBitmaps[diceIndicatorImgId], MARGIN_FOR_RECTANGULAR_ARROWS + 289, 	181 + boardOffsetY - boardOffsetYController[7],	113, 101, 1.0f, 180.0f);
				}
				dicingShakeCounter = (dicingShakeCounter + 1)%16;
			}
		}
	}
	private void drawDicingBrokenScreen(Canvas c) {
		if (dicingBrokenCounter > 0) {
			// Countdown, fully opaque above 15, then fading linearly, e.g. 6 gives alpha 0.4.
			float alpha = dicingBrokenCounter > 15 ? 1.0f : (float) ( (float) (dicingBrokenCounter*2) / 30.0f);
			drawBitmap(c, gameDiceBrokenBitmap, 0, 0, 480, 320, alpha, 0.0f);
			dicingBrokenCounter--;
		}
	}
	private void drawDiceInfo(Canvas c) {
		boolean showDiceConditionMet = false;
		// Once true, the flag stays true. The chain amounts to state 2 with the dice thrown, or
		// state 4..9, 11..13 or 17.
		showDiceConditionMet = !showDiceConditionMet ? gameState == 2 && diceThrowen == 1 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == 4 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == 5 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == 6 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == 7 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == 8 : showDiceConditionMet;
		showDiceConditionMet = !showDiceConditionMet ? gameState == 9 : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == 11 : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == 12 : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == 13 : showDiceConditionMet;
		if (!showDiceConditionMet) showDiceConditionMet = !showDiceConditionMet ? gameState == 17 : showDiceConditionMet;
		if (showDiceConditionMet) {
			/**
			 * Show the actual dice rolled, moving it to its resting position
			 */
			float posX = (float)(55*(7-dicingOffsetCounter) + diceAnimPosX*dicingOffsetCounter)/7.0f;
			float posY = (float)(280*(7-dicingOffsetCounter) + diceAnimPosY*dicingOffsetCounter)/7.0f;
			// Eases the angle toward 0 by 30 degrees per frame without overshooting: -75, -45,
			// -15, 0.
			if (diceAnimCurrentAngle < 0.0f) {
				diceAnimCurrentAngle += 30.0f;
				if (diceAnimCurrentAngle > 0.0f) diceAnimCurrentAngle = 0.0f;
			} else if (diceAnimCurrentAngle > 0.0f) {
				diceAnimCurrentAngle -= 30.0f;
				if (diceAnimCurrentAngle < 0.0f) diceAnimCurrentAngle = 0.0f;
			}
			// dice is 1-based, the bitmap array 0-based.
			drawDice(c, (dice-1),
					posX,
					posY,
					0.0f,
					diceAnimCurrentAngle
					);
		}
	}
	private void drawRanking(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		drawBitmap(c, gameRankingBarBitmap, GFX_OFFSETX, GFX_OFFSETY);
	}
	private void drawSelectedPlayer(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		drawPlayerSelector(c, GFX_OFFSETX, GFX_OFFSETY);
		for (int i=0; i < 4; i++) {
			drawPlayerPawnPlayer(c, i, GFX_OFFSETX, GFX_OFFSETY);
		}
	}
	private void drawPlayerSelector(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		if (gameState != 0 && gameState != 16 && gameState != 15 && gameState != 14) {
			// Player rows are 32 px apart, starting 132 px below the offset.
			drawBitmap(c, gamePawnSelectorBitmap, (GFX_OFFSETX + 1 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]), (GFX_OFFSETY + 132 + actualPlayer*32 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]), 37 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 29 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]*2, 1.0f, 0.0f);
		}
	}
	private void drawPlayerPawnPlayer(Canvas c, int player, int GFX_OFFSETX, int GFX_OFFSETY) {
		// Type 0 draws nothing for the row; type 2 also gets the phone bitmap on top of the pawn.
		if (gamePlayerType[player] != 0) {
			drawBitmap(c, gamePawnBitmaps[player], GFX_OFFSETX + 12 , GFX_OFFSETY + 122 + player*32);
		}
		if (gamePlayerType[player] == 2) {
			drawBitmap(c, gameRankingPhoneBitmap, GFX_OFFSETX + 18 , GFX_OFFSETY + 134 + player*32);
		}
	}
	private void drawResults(Canvas c) {
		if (actualScorePlayer < 4) {
			// Dimensions: 224 x 224
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240-112, 48, 112, 112, 1.0f, 0.0f);
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240, 48, 112, 112, 1.0f, 90.0f);
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240, 160, 112, 112, 1.0f, 180.0f);
			drawBitmap(c, gameResultBarBitmap, GFX_MAIN_OFFSET_CORRECTION_X + 240-112, 160, 112, 112, 1.0f, 270.0f);
		}
	}
	private void drawMenuButton(Canvas c, int GFX_OFFSETX, int GFX_OFFSETY) {
		drawBitmap(c, gameMenuButtonBitmaps[pointerBlinkButton], GFX_OFFSETX, GFX_OFFSETY);
	}
	private void drawText(Canvas c, String str) {
		int odd = 0;
		// odd ends below 4 only if some player still playing (1) has type 1. Otherwise text
		// appears only in states 10 and 14.
		while ( (odd < 4) && (playersStillPlaying[odd] != 1 || gamePlayerType[odd] != 1) )
			odd++;
		if (odd < 4 || gameState == 10 || gameState == 14) { // Print text if there is human players playing
			drawText(c, str, 26.0f, Color.WHITE, GFX_MAIN_OFFSET_CORRECTION_X + 240, 160, true, true);
		}
	}
	private void drawTextBar(Canvas c, String str) {
		float width = getTextWidth(str, 26.0f);
		float posX = (480.0f - width) / 2.0f + GFX_MAIN_OFFSET_CORRECTION_X;
		float posY = 146;
		int odd = 0;
		while ( (odd < 4) && (playersStillPlaying[odd] != 1 || gamePlayerType[odd] != 1) )
			odd++;
		if (odd < 4 || gameState == 10 || gameState == 14) { // Print text if there is human players playing
			// The bar is padded 18 px on each side; the drawn text width is recorded in
			// messageAnimTempWidth.
			drawBitmap(c, gameMessageBitmaps[pointerBlinkMessage], posX - 18, posY - 19, width + 36, 66, 1.0f, 0.0f);
			messageAnimTempWidth = width;
		}
	}
	private void drawMessage(Canvas c) {
		/**
		 * Show the player that has to move and which are the next steps
		 */
		if (dicingOffsetCounter == 0) {
			if (gameState == 1 && humanPlayer == 1) {
				drawTextBar(c, gamePlayerName[actualPlayer] + TEXT_CONST_GTRN);
			} else if (gameState == 2 && humanPlayer == 1) {
				if (forcedMove == 0 && diceThrowen == 0) {
					if (gameAdditionalRules[0] == true && trippleThrow == 1) /* Tripple throw? */ {
						drawTextBar(c, TEXT_CONST_GT3D + " " + numberOfDices);
					} else /* default option */ {
						drawTextBar(c, TEXT_CONST_GTDC);
					}
				} else if (diceThrowen == 0) { // forcedMove != 0
					drawTextBar(c, TEXT_CONST_GCDA);
				}
			} else if (gameState == 11 && humanPlayer == 1) {
				drawTextBar(c, TEXT_CONST_GPNT);
			} else if (gameState == 13 && humanPlayer == 1) {
				drawTextBar(c, TEXT_CONST_GUTM);
			} else if (gameState == 14) {
				drawTextBar(c, TEXT_CONST_GFNS);
			}
		}
	}
	private void drawMessageAnimation(Canvas c) {
		/**
		 * Growing and fading message bar animation
		 */
		if (messageAnimCounter < 16) {
			float width = messageAnimWidth + messageAnimCounter * 2;
			float alpha = (16 - messageAnimCounter) / 16.0f;
			float posX = (480.0f - width) / 2.0f + GFX_MAIN_OFFSET_CORRECTION_X;
			float posY = 146;
			drawBitmap(c, gameMessageBitmaps[1], posX - 18 - messageAnimCounter , posY - messageAnimCounter - 19 , width + 36 + messageAnimCounter*2, 66 + messageAnimCounter*2, alpha, 0.0f);
			messageAnimCounter += 4;
		}
	}
}
