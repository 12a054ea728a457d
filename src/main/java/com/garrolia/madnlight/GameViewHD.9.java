package com.garrolia.madnlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class GameViewHD extends GameView {

	private static final int[] tablePosX;
	private static final int[] tablePosY;
	private static final int[] penaltyAnimY;
	private static final int[] fallingAnimY;
	private static final int[] boardSelectorSelectExtraSize;
	private static final int[] selectorPosX;
	private static final int[] selectorPosY;
	private static final int[] selectorAnimFactor;
	
	private String TEXT_CONST_GTRN;
	private String TEXT_CONST_GT3D;
	private String TEXT_CONST_GTDC;
	private String TEXT_CONST_GCDA;
	private String TEXT_CONST_GPNT;
	private String TEXT_CONST_GUTM;
	private String TEXT_CONST_GFNS;
	
	private int dicingBrokenCounter;
	
	private Bitmap[] gameDiceBitmaps;
	private Bitmap[] gamePawnBitmaps;
	private Bitmap[] gamePawnHudBitmaps;
	private Bitmap[] gameDiceIndicatorBitmaps;
	private Bitmap[] gameSelectorBitmaps;
	private Bitmap[] gameMenuButtonBitmaps;
	private Bitmap[] gameMessageBitmaps;
	private Bitmap gameDiceShadowBitmap;
	private Bitmap gameDiceBrokenBitmap;
	private Bitmap gameRankingBarBitmap;
	private Bitmap gameResultBarBitmap;
	private Bitmap gamePawnSelectorBitmap;
	private Bitmap gamePawnSelectorBitmap2;
	
	// GAME STATUS VARIABLES
	private int actualPlayer;
	private int actualScorePlayer;
	private int dice;
	private int numberOfDices;
	private int trippleThrow;
	private int forcedMove;
	private int diceThrowen;
	private int humanPlayer;
	private boolean[] gameAdditionalRules;
	private String[] gamePlayerName;
	private int[] gamePlayerType;
	private int[] playersStillPlaying;
	private int[] playerPawnsOnBoard;
	private int boardRotation;
	private int boardPosCorrX;
	private int boardPosCorrY;
	private int boardPawnSelectExtraSizeCounter;
	
	// ANIMATIONS VARIABLES
	private int gameState;
	
	private int dicingShakeCounter;
	private int showDiceMessage;
	private float diceAnimPosX;
	private float diceAnimPosY;
	private float diceAnimCurrentAngle;
	private int diceAnimIndex;
	private int pawnAnimPlayer;
	private int pawnAnimPhase;
	private int pawnAnimPosX;
	private int pawnAnimPosY;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	private int pawnAnimFactorX;
	private int pawnAnimFactorY;
	
	private int[] selectorActive;
	private int[] selecorBlink;
	private int[] selectorButtonAnim;
	private int[] selectorPathAnim;
	
	private int messageAnimCounter;
	private float messageAnimWidth;
	private float messageAnimTempWidth;
	
	
	private void drawPenaltyPawn(Canvas canvas) {
		if(gameState == 12 && pawnAnimPhase > 0 && pawnAnimPhase < 6) {
			// Phases 1..5 index penaltyAnimY from 0, so the table needs at least 5 entries. Its
			// values lift the pawn 16 px per unit.
			drawBitmap(canvas, gamePawnBitmaps[actualPlayer], pawnAnimPosX + pawnAnimFactorX * pawnAnimPhase - 8, pawnAnimPosY + pawnAnimFactorY * pawnAnimPhase + penaltyAnimY[pawnAnimPhase-1] * -16 - 22);
		}
	}
	
	private void drawFallingPawn(Canvas canvas) {
		if(gameState == 17 && pawnAnimPhase > 11 && pawnAnimPhase < 17) {
			// Phases 12..16 map to fallingAnimY indices 0..4 and to movement steps 1..5.
			drawBitmap(canvas, gamePawnBitmaps[pawnAnimPlayer], pawnAnimPosX + pawnAnimFactorX * (pawnAnimPhase - 11) + pawnAnimOffsetX, pawnAnimPosY + pawnAnimFactorY * (pawnAnimPhase - 11) + fallingAnimY[pawnAnimPhase-12] * -16 + pawnAnimOffsetY);
		}
	}
	
	
	
	private void drawSelector(Canvas canvas, int screenOffsetX, int screenOffsetY) {
		if(gameState == 7) {
			for(int player=0; player<4; player++) {
				if(playerPawnsOnBoard[player] != -1) {
					int realXPos = screenOffsetX; 
					int realYPos = screenOffsetY - 22;
					if(playerPawnsOnBoard[player] <= 39) {
						// Rotates the board by quarter turns of 10 fields, e.g. field 5 with
						// rotation 1 gives (5+40-10)%40 = 35. The +40 keeps the sum non-negative
						// for rotations 0 to 4.
						realXPos += tablePosX[(playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40] + boardPosCorrX;
						realYPos += tablePosY[(playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40] + boardPosCorrY;
					}
					else {
						// Positions above 39 wrap into 0..39 and then index the second half of the
						// tables, e.g. 42 with rotation 1 gives 32+40 = 72.
						realXPos += tablePosX[((playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40) + 40] + boardPosCorrX;
						realYPos += tablePosY[((playerPawnsOnBoard[player] + 40 - (boardRotation * 10)) % 40) + 40] + boardPosCorrY;
					}
					// The pulse grows the 60x98 selector by the same amount on every side, so it
					// stays in place.
					drawBitmap(canvas, gamePawnSelectorBitmap2, realXPos - 17 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], realYPos - 10 - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 60 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 98 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 1.0f, 0.0f);
				}
			}
		}
	}
	
	
	
	
	private void drawSelectorPath(Canvas canvas) {
		if(gameState == 7) {
			if(humanPlayer == 1) {
				for(int player=0; player<4; player++) {
					if(selectorActive[player] != -1) {
						// Uses the same rotation as the pawn positions, so the path ends on the
						// pawn as drawn.
						int fieldToReach = (selectorActive[player] + 40 - (boardRotation * 10)) % 40;
						if(selectorActive[player] > 39) fieldToReach += 40;
						int distanceX = tablePosX[fieldToReach] - selectorPosX[player];  
						int distanceY = tablePosY[fieldToReach] - selectorPosY[player];
						// remember there's a 26x26 size (+)
						int numDots = (Math.abs(distanceX) + Math.abs(distanceY)) / 26;
						if(numDots >= 10) numDots = 10;
						
						// ANIM UP/DOWN ==> SPEED OF SELECTOR
						if(selecorBlink[player] == 1) selectorPathAnim[player] = selectorPathAnim[player] % 16;
						else selectorPathAnim[player] = (selectorPathAnim[player] + 1) % 16;
						
						float dotOffsetX = distanceX / numDots;
						float dotOffsetY = distanceY / numDots;
						for(int dotCount=0; dotCount<numDots; dotCount++) {
							// The path fades in over the first 6 button animation steps, e.g. step
							// 3 gives alpha 0.5.
							float realAlpha = selectorButtonAnim[player] >= 6 ? 1.0f : (float)selectorButtonAnim[player] / 6.0f;
							// Each dot is one pixel smaller than the one before it.
							drawBitmap(canvas, gameSelectorBitmaps[2], boardPosCorrX + selectorPosX[player] + (dotOffsetX * dotCount) - 13.0f + dotCount + ((dotOffsetX * selectorPathAnim[player]) / 16.0f), boardPosCorrY + selectorPosY[player] + (dotOffsetY * dotCount) - 13.0f + dotCount + ((dotOffsetY * selectorPathAnim[player]) / 16.0f), 26 - dotCount, 26 - dotCount, realAlpha, 0.0f);
						}
					}
				}
			}	
		}
	}
	
	
	
	
	private void drawSelectorButton(Canvas canvas) {
		if(gameState == 7) {
			if(humanPlayer == 1) {
				for(int player=0; player<4; player++) {
					if(selectorActive[player] != -1) {
						// The factor is a percentage scale of the 92 px button, and the -46%
						// offset keeps it centred, e.g. factor 50 gives size 46 drawn 23 px up and
						// left.
						float offset = boardPosCorrX + selectorPosX[player] + ((selectorAnimFactor[selectorButtonAnim[player]] * -46) / 100.0f);
						float offsetY = boardPosCorrY + selectorPosY[player] + ((selectorAnimFactor[selectorButtonAnim[player]] * -46) / 100.0f);
						float sizeX = (92.0f * selectorAnimFactor[selectorButtonAnim[player]]) / 100.0f;
						float sizeY = (92.0f * selectorAnimFactor[selectorButtonAnim[player]]) / 100.0f;
						drawBitmap(canvas, gameSelectorBitmaps[selecorBlink[player]], offset, offsetY, sizeX, sizeY, 1.0f, 0.0f);
					}
					// Inactive buttons reset to 9. From 5 upward the step loops 6..19, or is held
					// at 13 while blinking. Below 5 it only advances while dicingOffsetCounter is
					// 0.
					if(selectorActive[player] == -1) selectorButtonAnim[player] = 9;
					else {
						if(selectorButtonAnim[player] >= 5) {
							if(selecorBlink[player] == 1) selectorButtonAnim[player] = 13;
							else {
								selectorButtonAnim[player]++;
								if(selectorButtonAnim[player] > 19) selectorButtonAnim[player] = 6;
							}
						}
						else {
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
	
	
	
	private int dicingOffsetCounter;
	private void drawDice(Canvas canvas, int diceValue, float diceOffsetX, float diceOffsetY, float diceIndicatorAlpha, float angle) {
		// The shadow is drawn first so the dice covers it, offset 10 px left and down.
		drawBitmap(canvas, gameDiceShadowBitmap, -10.0f + diceOffsetX - 36, 10.0f + diceOffsetY - 36, 126, 126, 1.0f, angle);
		drawBitmap(canvas, gameDiceBitmaps[diceValue], diceOffsetX - 31.0f, diceOffsetY - 31.0f, 126, 126, 1.0f, angle);
	}
	
	
	private static final int[] boardOffsetYController;
	private int boardOffsetY;
	private void drawRealPlayerDicing(Canvas canvas) {
		if(gameState == 3) {
			// Keeps the dice moving with the board relative to the controller's step 10.
			int offset = boardOffsetY - boardOffsetYController[10]; 
			drawDice(canvas, diceAnimIndex, diceAnimPosX, diceAnimPosY + offset, 0.0f, diceAnimCurrentAngle);
			
			if(showDiceMessage > 0) {
				int index = -1;
				// Counter 4..7 selects indicator 0, 8..11 selects 1, and 12..15 selects 2. At 0..3
				// nothing is drawn, so index -1 is never used.
				if(dicingShakeCounter > 11) index = 2;
				else if(dicingShakeCounter > 7) index = 1;
				else if(dicingShakeCounter > 3) index = 0;
				
				if(dicingShakeCounter > 3) {
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 240, 76,   300, 300, 1.0f, 0);
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 690, 76,   300, 300, 1.0f, 90);
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 240, 396,   300, 300, 1.0f, 270);
					drawBitmap(canvas, gameDiceIndicatorBitmaps[index], 690, 396,   300, 300, 1.0f, 180);
				}

				// Wraps at 16, so the indicator cycle repeats every 16 frames.
				dicingShakeCounter = (dicingShakeCounter + 1) % 16;
			}
		}
	}
	
	
	private void drawDicingBrokenScreen(Canvas canvas) {
		if(dicingBrokenCounter > 0) {
			// Fully opaque above 15, then fades linearly, e.g. 15 gives 1.0 and 3 gives 0.2.
			float alpha = (dicingBrokenCounter > 15 ? 1.0f : (float)dicingBrokenCounter * 2.0f / 30.0f );
			drawBitmap(canvas, gameDiceBrokenBitmap, 0.0f, 0.0f, 1280, 752, alpha, 0.0f);
			dicingBrokenCounter--;
		}
	}
	
	private void drawDiceInfo(Canvas canvas) {
		// ANIMATIONS INFO
		if((gameState == 2 && diceThrowen == 1)
				|| gameState == 4
				|| gameState == 5
				|| gameState == 6
				|| gameState == 7
				|| gameState == 8
				|| gameState == 9
				|| gameState == 11
				|| gameState == 12
				|| gameState == 13
				|| gameState == 17 ) {
			// Interpolates between the rest spot (55, 626) and the animation position. Counter 10
			// gives the animation position, 0 gives the rest spot, and 5 gives the midpoint.
			float finalDiceAnimPosX = ((10 - dicingOffsetCounter) * 55 + (diceAnimPosX * dicingOffsetCounter)) / 10.0f;
			float finalDiceAnimPosY = ((10 - dicingOffsetCounter) * 626 + (diceAnimPosY * dicingOffsetCounter)) / 10.0f;

			// The angle eases toward 0 by 30 degrees per frame and is clamped so it never
			// overshoots.
			if(diceAnimCurrentAngle < 0) {
				diceAnimCurrentAngle += 30;
				if(diceAnimCurrentAngle > 0) diceAnimCurrentAngle = 0;
			}
			else if(diceAnimCurrentAngle > 0) {
				diceAnimCurrentAngle -= 30;
				if(diceAnimCurrentAngle < 0) diceAnimCurrentAngle = 0;
			}
			
			// dice is 1-based while the bitmap array is 0-based.
			drawDice(canvas, dice-1, finalDiceAnimPosX, finalDiceAnimPosY, 0.0f, diceAnimCurrentAngle);
		}
		
	}
	
	
	private void drawRanking(Canvas canvas, int x, int y) {
		drawBitmap(canvas, gameRankingBarBitmap, x, y);
	}
	
	private void drawSelectedPlayer(Canvas canvas, int x, int y) {
		drawPlayerSelector(canvas, x, y);
		for(int playerCount=0; playerCount<4; playerCount++) {
			drawPlayerPawnPlayer(canvas, playerCount, x, y);
		}
	}
	
	private void drawPlayerSelector(Canvas canvas, int x, int y) {
		if(gameState != 0 && gameState != 16 && gameState != 15 && gameState != 14) {
			int finalX, finalY;
			finalX = x + 1;
			// The HUD rows are 70 px apart, one per player.
			finalY = y + 5 + (actualPlayer * 70);
			drawBitmap(canvas, gamePawnSelectorBitmap, finalX - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], finalY - boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter], 45 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 73 + boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter] * 2, 1.0f, 0.0f);
		}
	}
	
	private void drawPlayerPawnPlayer(Canvas canvas, int playerNumber, int x, int y) {
		if(gamePlayerType[playerNumber] != 0) {
			if(gamePlayerType[playerNumber] == 1) {
				drawBitmap(canvas, gamePawnHudBitmaps[playerNumber], x + 8, y + 10 + (playerNumber * 70));
				
			}
			else if(gamePlayerType[playerNumber] == 2) {
				// Type 2 uses the second group of four HUD bitmaps. Type 0 draws nothing.
				drawBitmap(canvas, gamePawnHudBitmaps[playerNumber + 4], x + 8, y + 10 + (playerNumber * 70));
			}
		}
	}
	

	private void drawResults(Canvas canvas) {
		if(actualScorePlayer < 4) { 
			// rotate, scale and translate
			drawBitmap(canvas, gameResultBarBitmap, 490.0f, 226.0f, 150.0f, 150.0f, 1.0f, 0.0f);
			drawBitmap(canvas, gameResultBarBitmap, 640.0f, 226.0f, 150.0f, 150.0f, 1.0f, 90.0f);
			drawBitmap(canvas, gameResultBarBitmap, 640.0f, 376.0f, 150.0f, 150.0f, 1.0f, 180.0f);
			drawBitmap(canvas, gameResultBarBitmap, 490.0f, 376.0f, 150.0f, 150.0f, 1.0f, 270.0f);
		}
	}
	
	
	private int pointerBlinkButton;
	private void drawMenuButton(Canvas canvas, int x, int y) {
		if(gameState != 3)  {
			drawBitmap(canvas, gameMenuButtonBitmaps[pointerBlinkButton], x, y);
		}
	}
	
	
	private int pointerBlinkMessage;
	private void drawText(Canvas canvas, String text) {
		int i;
		// i stays 4 only when no player of type 1 is still playing. Then text shows only in states
		// 10 and 14.
		for(i=0; i<4; i++) if(playersStillPlaying[i] == 1 && gamePlayerType[i] == 1) break;
		 
		if(i < 4 || gameState == 10 || gameState == 14) {
			drawText(canvas, text, 32, Color.WHITE, 700, 346,  true, true);
		}
	}
	
	private void drawTextBar(Canvas canvas, String text) {
		float textWidth = getTextWidth(text, 32);
		// Centred on the 1280 px width, then shifted 60 px right. The bar is padded 18 px on each
		// side.
		float x = 60 + ((1280 - textWidth)/2.0f);
		float y = 346 + 16;
		int i;
		for(i=0; i<4; i++) if(playersStillPlaying[i] == 1 && gamePlayerType[i] == 1) break;
		 
		if(i < 4 || gameState == 10 || gameState == 14) {
			drawBitmap(canvas, gameMessageBitmaps[pointerBlinkMessage], x - 18, y - 52, textWidth + 36, 80, 1.0f, 0.0f);
			// Keeps the last drawn width for the message animation.
			messageAnimTempWidth = textWidth;
		}
	}
	
	
	private void drawMessage(Canvas canvas) {
		// No message is shown while the dice is still moving to or from its rest spot.
		if(dicingOffsetCounter == 0) {
			// NORMAL MESSAGE STATE
			if(gameState == 1 && humanPlayer == 1) {
				drawTextBar(canvas, gamePlayerName[actualPlayer]+TEXT_CONST_GTRN);
			}
			else if(gameState == 2 && humanPlayer == 1) {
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
			else if(gameState == 11 && humanPlayer == 1) {
				drawTextBar(canvas, TEXT_CONST_GPNT);
			}
			else if(gameState == 13 && humanPlayer == 1) {
				drawTextBar(canvas, TEXT_CONST_GUTM);
			}
			else if(gameState == 14) {
				drawTextBar(canvas, TEXT_CONST_GFNS);
			}
		}
	}
	
	
	private void drawMessageAnimation(Canvas canvas) {
		if(messageAnimCounter < 16) {
			// The counter steps by 4, so the animation lasts four frames (0, 4, 8, 12). Each frame
			// the bar grows and its alpha falls to 1, 0.75, 0.5 and 0.25.
			float textWidth = messageAnimWidth + messageAnimCounter * 2;
			float alpha = ( 16 - messageAnimCounter ) / 16.0f;
			float x = 60 + ((1280 - textWidth)/2.0f);
			float y = 346 + 16;
			drawBitmap(canvas, gameMessageBitmaps[1], x - 18 - messageAnimCounter, y - messageAnimCounter - 52, 36 + textWidth + (messageAnimCounter * 2), 80 + (messageAnimCounter * 2), alpha, 0.0f);
			messageAnimCounter += 4;
		}
	}
	
	
	
}
