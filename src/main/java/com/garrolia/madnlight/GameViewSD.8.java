package com.garrolia.madnlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class GameViewSD extends GameView {
	//game element position tables
	private static final int[] tablePosX;
	private static final int[] tablePosY;
	private static final int[] basePosX;
	private static final int[] basePosY;
	private static final int[] tableFall;
	private static final int[] tableDouble;
	private static final int[] baseOrder;
	private static final int[] boardOffsetYController;
	private static final int[] boardPawnSelectExtraSize;
	private static final int[] boardSelectorSelectExtraSize;
	//members
    private Bitmap[] gameBackgroundBitmaps;
    private Bitmap[] gamePawnBitmaps;
    private Bitmap[] gamePawnFallBitmaps;
    private Bitmap gamePawnPenaltyBitmap;
    private Bitmap gameDicingBackgroundBitmap;
    private int actualPlayer;
    private int actualScorePlayer;
    private int boardOffsetX;
    private int boardOffsetY;
    private int boardPawnSelectExtraSizeCounter;
    private int boardPosCorrX;
    private int boardPosCorrY;
    private int boardRotation;
    private int boardRotationCounter;
    private int diceThrowen;
    private int dicingOffsetCounter;
    private int forcedMove;
    private int forcedPawn;
    private boolean[] gameAdditionalRules;
    private int[] gameBase;
    private int[][] gameBoard;
    private int[][][] gameHome;
    private String[] gamePlayerName;
    private int[] gamePlayerType;
    private int gameState;
    private int hudOffsetX;
    private int hudOffsetY;
    private int humanPlayer;
    private int numberOfDices;
    private int pawnAnimPosX;
    private int pawnAnimPosY;
    private int[] playerPawnsOnBoard;
    private int[] playersMove;
    private int[] playersPoints;
    private int[] playersScoreOrder;
    private int[] playersSix;
    private int[] playersTime;
    private int showDiceMessage;
    private int trippleThrow;
    //text constants
    private String TEXT_CONST_GTRN, TEXT_CONST_GCDA, TEXT_CONST_GUTM, TEXT_CONST_GDS, TEXT_CONST_GTDC, TEXT_CONST_GFNS;
    private String TEXT_CONST_GPNT, TEXT_CONST_GRNK, TEXT_CONST_GT3D;
    private String TEXT_CONST_RPLR, TEXT_CONST_RPTS, TEXT_CONST_RSIX, TEXT_CONST_RMVS, TEXT_CONST_RTME;
    //drawing methods
    private int GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X, GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y;
    private int GFX_MAIN_OFFSET_CORRECTION_X;
    private static Matrix gameBitmapMatrix;
    /**
     * These are shared by every instance. Each drawBitmap and drawText call resets the paint
     * fields it relies on before drawing.
     */
    private static Paint gameBitmapPaint, gameTextPaint;
    //screen size global information
    private boolean gameScreenScaled = false;
    private int gameScreenWidth = 0, gameScreenHeight = 0;
    public boolean showComercial = true;
    public int showComercialCount = 3;
    private MainActivity mainActivity = null;
    
	/**
	 * drawing primitives 
	 */
	private void drawBitmap(Canvas c, Bitmap b, float _x, float _y) {
		c.drawBitmap(b, _x, _y, null);
	}
	
	private void drawBitmap(Canvas c, Bitmap b, float _x, float _y, float _width, float _height, float _alpha, float _rotationDegrees) {
		// Fully transparent draws are skipped entirely, and alpha above 1 is clamped so the 0..255
		// paint alpha cannot overflow.
		if (_alpha <= 0) { return; }
		if (_alpha > 1) { _alpha = 1; }
		// The order matters here. The bitmap is rotated about its own centre in source pixels,
		// then scaled to the target size, then moved into place. Scaling before rotating would
		// shift the pivot.
		gameBitmapMatrix.setRotate(_rotationDegrees, b.getWidth()/2.0f, b.getHeight()/2.0f);
		gameBitmapMatrix.postScale(_width/b.getWidth(), _height/b.getHeight());
		gameBitmapMatrix.postTranslate(_x, _y);
		gameBitmapPaint.setAlpha((int)(_alpha*255));
		gameBitmapPaint.setAntiAlias(true);
		gameBitmapPaint.setFilterBitmap(true);
		c.drawBitmap(b, gameBitmapMatrix, gameBitmapPaint);
	}
	
	private float getTextWidth(String _str, float _size) {
        // This changes the shared paint's text size as a side effect. drawText sets the size again
        // anyway.
        gameTextPaint.setTextSize(_size);
        return gameTextPaint.measureText(_str);
	}
	
	private  void drawText(Canvas c, String _str, float _size, int _color, float _x, float _y, boolean _leftAlign, boolean _topAlign) {
        gameTextPaint.setColor(_color);
        gameTextPaint.setTextSize(_size);
        gameTextPaint.setAntiAlias(true);
        // When _leftAlign is true, the text is centred on _x; otherwise it starts at _x. The
        // baseline is _y plus 0.4 times the size with _topAlign, or a full size without it.
        c.drawText(_str, _leftAlign?_x-getTextWidth(_str, _size)/2:_x, _topAlign?_y+_size*0.4f:_y+_size, gameTextPaint);
	}
	
	
	/* drawing methods */
    private void gameDraw(Canvas c){
    	paintGameBackground(c);
    	paintGameDicingBackground(c);
    	paintGameElements(c);
    	paintGameStrings(c);
    }
    private void paintGameBackground(Canvas c) {
    	//draw game background
        if ((gameState == 16 && boardRotationCounter != 3)) {
        	// During state 16, until boardRotationCounter reaches 3, the rotation frames at index
        	// 3 onward are shown centred and ignore the board offset. Indices 0..3 hold the
        	// resting board for each rotation.
        	drawBitmap(c, gameBackgroundBitmaps[(3+boardRotationCounter)], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X+((gameScreenWidth-gameBackgroundBitmaps[(3+boardRotationCounter)].getWidth())>>1), GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y+((gameScreenHeight-gameBackgroundBitmaps[(3+boardRotationCounter)].getHeight())>>1));
		} else if (dicingOffsetCounter != 7) {
			drawBitmap(c, gameBackgroundBitmaps[boardRotation], GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_X+((gameScreenWidth-gameBackgroundBitmaps[boardRotation].getWidth())>>1)+boardOffsetX, GFX_MAIN_OFFSET_BACKGROUND_CORRECTION_Y+((gameScreenHeight-gameBackgroundBitmaps[boardRotation].getHeight())>>1)+boardOffsetY);
		}
    }
    
    private void paintGameDicingBackground(Canvas c) {
        if ((gameState != 16 || boardRotationCounter == 3) && dicingOffsetCounter != 0) {
            // This is centred in a 480x320 area placed 320 pixels below the board. It moves with
            // the same offsets as the board.
            drawBitmap(c, gameDicingBackgroundBitmap, ((480-gameDicingBackgroundBitmap.getWidth())>>1)+boardOffsetX, ((320-gameDicingBackgroundBitmap.getHeight())>>1)+320+boardOffsetY);
        }
    }
    
    private void paintGameElements(Canvas c) {
        if (gameState != 16 && dicingOffsetCounter != 7) {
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
        if (dicingOffsetCounter != 7) {
        	drawRanking(c, hudOffsetX, hudOffsetY);
        	drawSelectedPlayer(c, hudOffsetX, hudOffsetY);
        }
        if (dicingOffsetCounter != 0) {
        	drawRealPlayerDicing(c);
        }
        drawDiceInfo(c);
        if (gameState == 15) {
        	drawResults(c);
        }
        drawDicingBrokenScreen(c);
        drawMenuButton(c, 0, 0);
    }
    
    private void paintGameStrings(Canvas c) {
        //draw common text, scores
        if (dicingOffsetCounter != 7) {
        	//draw scoreboard result list
    		drawText(c, TEXT_CONST_GRNK, 15, -1, hudOffsetX+55, hudOffsetY+13+22, true, true);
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
    				// Clearing showComercial makes this fire at most once, even though it sits
    				// inside the per-player loop. The counter is reset to 0 at the same time.
    				if (showComercialCount == 4 && showComercial && humanPlayer == 1) {
    					showComercialCount = 0;
    					mainActivity.showComercial();
    					showComercial = false;
    				}
    			}
    		}
        }
    
        //draw string messages text, instructions
        if (dicingOffsetCounter != 0 && gameState == 3 && showDiceMessage > 0) {
        	// Unscaled screens centre the text on the real screen width. For example, a width of
        	// 800 gives 160+240 = 400. Scaled screens use 240.
        	drawText(c, TEXT_CONST_GDS, 28, -1, ((gameScreenScaled ? 0 : (gameScreenWidth-480)>>1))+480/2, boardOffsetY+160-boardOffsetYController[7], true, true);
        }
        if (dicingOffsetCounter == 0) {
            if (gameState == 1 && humanPlayer == 1) {
                drawText(c, gamePlayerName[actualPlayer]+TEXT_CONST_GTRN);
            } else if (gameState == 2 && humanPlayer == 1) {
                if (forcedMove == 0 && diceThrowen == 0) {
                    if (gameAdditionalRules[0] && trippleThrow == 1) {
                        drawText(c, TEXT_CONST_GT3D+numberOfDices);
                    } else {
                        drawText(c, TEXT_CONST_GTDC);
                    }
                } else if (diceThrowen == 0){
                    drawText(c, TEXT_CONST_GCDA);
                }
            } else if (gameState == 11 && humanPlayer == 1) {
                drawText(c, TEXT_CONST_GPNT);
            } else if (gameState == 13 && humanPlayer == 1) {
                drawText(c, TEXT_CONST_GUTM);
            } else if (gameState == 14) {
                drawText(c, TEXT_CONST_GFNS);
            }
        }
        //results text
        if (gameState == 15 && actualScorePlayer < 4 && gamePlayerType[playersScoreOrder[actualScorePlayer]] != 0) {
            drawText(c, TEXT_CONST_RPLR+": "+gamePlayerName[playersScoreOrder[actualScorePlayer]], 24, -1, (int)GFX_MAIN_OFFSET_CORRECTION_X+(480>>1), 64+32, true, true);
            drawText(c, TEXT_CONST_RPTS+": "+playersPoints[playersScoreOrder[actualScorePlayer]], 24, -1, (int)GFX_MAIN_OFFSET_CORRECTION_X+(480>>1), 64+32+32, true, true);
            drawText(c, TEXT_CONST_RTME+": "+convertTimeToStringTime(playersTime[playersScoreOrder[actualScorePlayer]]), 24, -1, (int)GFX_MAIN_OFFSET_CORRECTION_X+(480>>1), 64+64+32, true, true);
            drawText(c, TEXT_CONST_RMVS+": "+playersMove[playersScoreOrder[actualScorePlayer]], 24, -1, (int)GFX_MAIN_OFFSET_CORRECTION_X+(480>>1), 64+64+32+32, true, true);
            drawText(c, TEXT_CONST_RSIX+": "+playersSix[playersScoreOrder[actualScorePlayer]], 24, -1, (int)GFX_MAIN_OFFSET_CORRECTION_X+(480>>1), 64+64+32+32+32, true, true);
        }
    }
    
    private void drawBoard(Canvas c, int _gameBoardOffsetX, int _gameBoardOffsetY) {
        for (int i=0; i<4; i++) {
        	for (int j=0; j<4; j++) {
        		//base slot index, rotated with the board
        		int k = (((i*4)+j+16)-(boardRotation*4))%16;
        		int x = basePosX[k]+boardPosCorrX;
        		int y = basePosY[k]+boardPosCorrY;
        		int order = baseOrder[k];
        		if (gameBase[i] > order) {
        			// A slot is filled only while the player's base count exceeds its order. For
        			// example, gameBase[i]=2 shows the slots with order 0 and 1. The offset works
        			// out to -8 and -22, the same pawn anchor that drawPawn uses.
        			drawBitmap(c, gamePawnBitmaps[i], _gameBoardOffsetX+x-(16>>1), _gameBoardOffsetY+y-(32>>1)-6);
        		}
        	}
        }
    }
    
    private void drawPenalty(Canvas c) {
        if (gameState == 11) {
            int x = tablePosX[(40-(boardRotation*10)+forcedPawn)%40]+boardPosCorrX;
            int y = tablePosY[(40-(boardRotation*10)+forcedPawn)%40]+boardPosCorrY;
            // The 40x28 penalty marker is centred on the field. It grows by the selector extra
            // size toward the upper left.
            drawBitmap(c, gamePawnPenaltyBitmap, x-(40/2)+2-(boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]), y-(28/2)-(boardSelectorSelectExtraSize[boardPawnSelectExtraSizeCounter]));
        }
    }
    
    private void drawPawn(Canvas c, int _positionNumber, int _positionReminderX, int _positionReminderY) {
        int x = _positionReminderX;
        int y = _positionReminderY;
        //field index, rotated with the board
        int tableOffset = (40-(boardRotation*10)+_positionNumber)%40;
		if (_positionNumber <= 39) {
	        x += tablePosX[(tableOffset)]+boardPosCorrX;
	        y += tablePosY[(tableOffset)]+boardPosCorrY;
			// A non-empty layer 0 means two pawns of one player share the field. They are drawn 8
			// pixels either side of the anchor. tableDouble 0 places them horizontally, 1
			// vertically, and 2 and 3 along the two diagonals. Any other value leaves both pawns
			// at 0,0.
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
				if (gameState == 7 && (playerPawnsOnBoard[0] == _positionNumber || playerPawnsOnBoard[1] == _positionNumber || playerPawnsOnBoard[2] == _positionNumber || playerPawnsOnBoard[3] == _positionNumber)) {
					// The highlighted pawn grows by e on each side and by 2e upward, so its bottom
					// edge stays put. For example, e=2 draws it 20x32 at x-2, y-4, and it still
					// ends at y+28.
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX1-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), _drawY1-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+16, (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+28, 1f, 0f);
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX2-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), _drawY2-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+16, (boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2)+28, 1f, 0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX1, _drawY1);
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][0]], _drawX2, _drawY2);
				}
			} else {
				if (gameBoard[_positionNumber][1] != -1) {
					//print pawn in case we should higlight it (selection)
					if (gameState == 7 && (playerPawnsOnBoard[0] == _positionNumber || playerPawnsOnBoard[1] == _positionNumber || playerPawnsOnBoard[2] == _positionNumber || playerPawnsOnBoard[3] == _positionNumber)) {
						drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][1]], x-8-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), y-22-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+16, boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+28, 1f, 0f);
					} else {
						drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][1]], x-8, y-22);
					}
				}
				// The moving pawn is drawn at the animation position, not at this field's
				// coordinates.
				if (gameBoard[_positionNumber][2] != -1) {
					//in case we have animated pawn, just draw it, don't draw on board
					drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][2]], pawnAnimPosX-8, pawnAnimPosY-22);
				}
			}
			// Layers 3, 4 and 5 are exclusive when drawn. Layer 3 wins over 4, and 4 wins over 5.
			if (gameBoard[_positionNumber][3] != -1) {
				int _drawX=0, _drawY=0;
				// A tableFall value outside 0..3 leaves the fall sprite at 0,0.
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
				// Each frame uses 8 fall bitmaps: 4 directions times 2 variants. Layer 3 uses the
				// even one and layer 4 the odd one. For example, tableFall 3 at frame 1 gives
				// 3*2+1*8 = 14 here, and 15 for layer 4.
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
				drawBitmap(c, gamePawnBitmaps[gameBoard[_positionNumber][5]], _drawX, _drawY);
			}
		} else {
	        // Home fields read entries 40..79 of the position tables. For example, position 42 at
	        // rotation 1 gives tableOffset 32, so entry 72 is used. The gameHome index
	        // position/10-4 selects the player (40..49 gives 0, up to 70..79 gives 3), and
	        // position%10 selects the slot.
	        x += tablePosX[(tableOffset+40)]+boardPosCorrX;
	        y += tablePosY[(tableOffset+40)]+boardPosCorrY;
			if (gameHome[(int)_positionNumber/10-4][_positionNumber%10][1] != -1) {
				//print pawn in case we should higlight it (selection)
				if (gameState == 7 && (playerPawnsOnBoard[0] == _positionNumber || playerPawnsOnBoard[1] == _positionNumber || playerPawnsOnBoard[2] == _positionNumber || playerPawnsOnBoard[3] == _positionNumber)) {
					drawBitmap(c, gamePawnBitmaps[(int)_positionNumber/10-4], x-8-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]), y-22-(boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2), boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+16, boardPawnSelectExtraSize[boardPawnSelectExtraSizeCounter]*2+28, 1f, 0f);
				} else {
					drawBitmap(c, gamePawnBitmaps[(int)_positionNumber/10-4], x-8, y-22);
				}
			}
			if (gameHome[(int)_positionNumber/10-4][_positionNumber%10][2] != -1) {
				//in case we have animated pawn, just draw it, don't draw on board
				drawBitmap(c, gamePawnBitmaps[(int)_positionNumber/10-4], pawnAnimPosX-8, pawnAnimPosY-22);
			}
		}
    }
}
