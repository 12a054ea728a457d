package com.garrolia.madnlight;

import java.util.Random;

public class GameViewHD extends GameView {

	/** the possible actions on the game */
	private final int MAKE_NO_ACTION = 0;
	private final int MAKE_ACTION = 1;
	
	/** the in-game status */
	private final int GAME_START = 0;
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
	
	private Random gameViewRandom;
	
	/** the in-game current player number (0..3) */
	private int actualPlayer;
	/** the in-game status */
	private int gameState;
	/** the game board */
	private int gameBoard[][];
	/** the players bases */
	private int gameBase[];
	/** the player's in-game type */
	private int gamePlayerType[];
	/** the player's home positions */
	private int [][][]gameHome;
	/** the status of additional rules: 0 -> three throws, 2 -> forced kick, 4 -> stacked pawns */
	private boolean[] gameAdditionalRules;
	
	
	/** the number of the pawn collided */
	private int forcedPawn;
	
	/** the dice value */
	private int dice;
	/** the number of moves for the current user for the current throw */
	private int numberOfMoves;
	/** the number of dice throws left for the current player */
	private int numberOfDices;
	/** 1 if now a dice throw has already been thrown for current player, 0 otherwise */
	private int diceThrowen;
	/** 1 if the player has got three throws, 0 otherwise */
	private int trippleThrow;
	/** the current phase of the pawn animation */
	private int pawnAnimPhase;
	/** the x position of the animated pawn */ 
	private int pawnAnimPosX;
	/** the y position of the animated pawn */ 
	private int pawnAnimPosY;
	
	
	/** the rotation index of the board (0..3) */
	private int boardRotation;
	/** the counter to rotate board */
	private int boardRotationCounter;
	/** the corrector x parameter to move board to center of screen*/
	private int boardPosCorrX;
	/** the corrector y parameter to move board to center of screen*/
	private int boardPosCorrY;
	
	/** 1 if the user requested an action, 0 otherwise */
	private int makeAction;
	
	/** the x step of the pawn animation */
	private int pawnAnimFactorX;
	/** the y step of the pawn animation */
	private int pawnAnimFactorY;
	/** the number of the pawn to be moved */
	private int movingPawn;
	/** the number of six done by players for statistics */
	private int playersSix[];
	/** the number of times the player has moved for statistics */
	private int playersMove[];
	/** the time the player has got the die for statistics */
	private int playersTime[];
	/** the vertical offset of the board while dicing */
	private int boardOffsetY;
	/** the horizontal offset of the hud while dicing */
	private int hudOffsetX;
	/** extra size to zoom for selection phase**/
	private int boardPawnSelectExtraSizeCounter;
	/** the selected value of the pawn for the proper of the array */ 
	private int selectedPawn;
	/** 1 if the player may throw again after a six */
	private int forcedMove;
	/** 1 if a pawn has to be kicked back to its base */
	private int forcedKick;
	
	private int AIDelay;
	private int AIChoosingDelay;
	/** 1 if you want skip the rival moves*/
	private int AIFastMode;
	
	/**
	 * 1 when the current player's type is 1, 0 otherwise.
	 */
	private int humanPlayer;
	
	/** the array of the order of of the players' score in the game */
	private int[] playersScoreOrder;
	/** the counter to print score of every player */
	private int actualScorePlayer;
	/** the status of the players: in the game or not */
	private int[] playersStillPlaying;
	
	/** the additional value for render the dice throw */
	private float diceAnimPosX;
	/** the additional value for render the dice throw */
	private float diceAnimPosY;
	/** the additional value for render the dice throw */
	private float diceAnimSpeedY;
	/** the additional value for render the dice throw */
	private float diceAnimSpeedX;
	/** the additional value for render the dice throw */
	private int diceAnimIndex;
	
	/** the fall direction of the pawns per board field */
	private static final int []tableFall;
	
	
	private int pawnAnimPlayer;
	private int pawnAnimType;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	/** the state to return to after the falling animation */
	private int restorePawnState;
	
	/** the values of the position of the pawn in the board values */
	private static final int []tablePosX;

	private static final int []tablePosY;
	
	/** the offsets of the board and the hud while dicing */
	private static final int []boardOffsetYController;
	private static final int []hudOffsetXController;
	
	/** the values of the position of the home pawn in the board values */
	private static final int []basePosX;

	private static final int []basePosY;
	
	
	private static final int []baseOrder;
	
	private static final int []tableMove;
	
	/** the values to move the pawn inside the home pole */
	private static final int []tableHomeMove;
	
	/** the random values to do a dice throwing for human player */
	private int dicingDelayTimer;
	private boolean realDicingStarted;
	private int dicingShakeCounter;
	private int dicingBrokenCounter;
	private float dicingBrokenAccelTrigger;
	private boolean touchDicing = false;
	private int dicingOffsetCounter;
	private float aX, aY, diceAccelX, diceAccelY;
	private int showDiceMessage;
	private int[] selectorButtonAnim;
	
	private float diceAnimCurrentAngle, diceAnimTargetAngle;
	
	private int messageTime;
	
	/** cheat move obtained counter
	 * -1 = don't force dice 
	 * */
	private int gameCheatDiceCounter;
	public boolean showComercial = true;
	public int showComercialCount = 3;
	private MainActivity mainActivity = null;
	 
	
	
	
	@Override
	protected void gameLogic() {
		
		/** if first turn*/
		if (gameState == GAME_START) {
			/** do nothing */
			makeAction = MAKE_NO_ACTION;
			
			/** computing first player */
			int i;
			// Runs 3..6 iterations, and the last active seat reached wins, e.g. playerFirst 5
			// visits seats 0,1,2,3,0. With all seats active the result is 0. If no seat is active,
			// actualPlayer keeps its old value.
			int playerFirst = Math.abs(gameViewRandom.nextInt()) % 4 + 3;
			for (i=0;i<playerFirst;i++) {
				if (gamePlayerType[i%4] != 0)
					actualPlayer = i%4;
			}
			
			if (gamePlayerType[actualPlayer] == 1) {
				humanPlayer = 1;
			} else {
				humanPlayer = 0;
				if (optionsSkipRivalMoves)
					AIFastMode = 1;
			}
			
			
			/** start with the first player, otherwise rotate the board to the chosen one */
			if (actualPlayer == 0) {
				gameState = GAME_TURN;
			}
			else {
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
					
					prepareMessageAnimation();
					
					/** fill number of dices, according to game type */
					if (gameAdditionalRules[0]) {
						// The player gets three throws only when no pawn outside the base can
						// move: all four are in the base, or the pawns outside it fill the top
						// home slots (3 with one out, 3 and 2 with two out, 3, 2 and 1 with three
						// out). Slot index 1 is the occupant, and -1 means empty.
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
					
					gameState = GAME_THROWING;
					makeAction = MAKE_NO_ACTION;
					
					/** set delay */
					setAIMoveDelay();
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
						
						// diceThrowen makes this state run in two passes: the first pass throws,
						// and the next pass evaluates the value. The manual dice screen returns
						// here with diceThrowen still 1, so the result is evaluated on the
						// following pass.
						if (diceThrowen == 0) {
							if (humanPlayer == 1) {
								prepareMessageAnimation();
							}
							
							forcedMove = 0;
							diceThrowen = 1;
							numberOfDices--;
							
							
							if (humanPlayer == 1 && !optionsAutoDice) {
								gameState = GAME_THROW_DICE;
								realDicingStarted = false;
								showDiceMessage = 30;
								dicingDelayTimer = 0;
								diceAnimIndex = Math.abs(gameViewRandom.nextInt()) % 6;
								diceAnimTargetAngle = 0;
								diceAnimCurrentAngle = 0;
								diceAnimPosX = 640;
								diceAnimPosY = 376;
								dicingBrokenAccelTrigger = 0;
								dicingBrokenCounter = 0;
								dicingShakeCounter = 0;
								diceAccelX = 0; diceAccelY = 0;
								aX = 0; aY = 0;
							}
							else {
								diceAnimTargetAngle = 0;
								diceAnimCurrentAngle = 0;
								dice = throwDice();
							}
						}
						else {
							// Every evaluated throw turns off dice forcing (-1).
							gameCheatDiceCounter = -1;

							if (dice == 6) {
								addPoints(actualPlayer, 10);
								
								forcedMove = 1;
								/** check if player is finished, if not input a pawn if possible, otherwise move pawn */
								if ( ((gameBase[actualPlayer] != 0) && (checkInsertPawn(actualPlayer) == 1)) ) {
									gameState = GAME_PAWN_INSERT;
									/** clean the trippleThrow if the player get a six to input the pawn */
									trippleThrow = 0;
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
								// Sixes are counted even when no move follows.
								playersSix[actualPlayer]++;
							}
							else /** if all pawns are in the base there is no possible move */
								if (gameBase[actualPlayer] == 4) {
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
							
							// Reset so the next visit to GAME_THROWING starts a new throw rather
							// than re-evaluating this one.
							diceThrowen = 0;
						}

						makeAction = MAKE_NO_ACTION;
						
						/** set delay */
						setAIMoveDelay();
						setMessageDelay();
					}
				}
				else
					if (gameState == GAME_THROW_DICE) {
						
						// Dice physics run only once the dice panel is fully shown (counter at
						// 10).
						if (dicingOffsetCounter == 10) {
							
							// Get absolute values of the axis and the dice acceleration values
							float daxisAbsX = 0;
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
								// After the dice stop, the state waits while the timer counts
								// 0..10, so it returns to GAME_THROWING on the 12th still frame.
								if (diceAnimSpeedX == 0 && diceAnimSpeedY == 0) {
									if (dicingDelayTimer > 10)
										gameState = GAME_THROWING;
									dicingDelayTimer++;
								}
								// Tilt keeps steering the dice only until the shake trigger passes
								// 80 and while the dice are still moving.
								if (dicingBrokenAccelTrigger < 80 && dicingDelayTimer == 0) {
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
									
									// The drawn angle moves at most 10 degrees per frame toward
									// the target.
									if (diceAnimCurrentAngle < diceAnimTargetAngle) {
										diceAnimCurrentAngle += 10;
										if (diceAnimCurrentAngle > diceAnimTargetAngle)
											diceAnimCurrentAngle = diceAnimTargetAngle;
									}
									else
										if (diceAnimCurrentAngle > diceAnimTargetAngle) {
											diceAnimCurrentAngle -= 10;
											if (diceAnimCurrentAngle < diceAnimTargetAngle)
												diceAnimCurrentAngle = diceAnimTargetAngle;
										}
								}
								
								// Above speed 16 on either axis, the rolling frames cycle 6..26.
								// Below it, indices 0..5 are final faces. An index above 5 means a
								// face has not been chosen yet.
								if (diceAnimSpeedX > 16 || 
										diceAnimSpeedX < -16 ||  
										diceAnimSpeedY > 16 ||
										diceAnimSpeedY < -16) {
									// animate the rolling sequence
									if (diceAnimSpeedY > 0)
										diceAnimIndex++;
									else
										diceAnimIndex--;
									
									if (diceAnimIndex > 26)
										diceAnimIndex = 6;
									else
										if (diceAnimIndex < 6)
											diceAnimIndex = 26;
								}
								else {
									// show the final face of the dice
									if (diceAnimIndex > 5) {
										// This call sets the value actually used. The earlier
										// throw at launch is overwritten here.
										dice = throwDice();
										diceAnimIndex = dice - 1;
									}
								}
								
								// Adds 0.1*i for the largest i (1..9) the stronger axis exceeds,
								// e.g. a tilt of 0.55 adds 0.5. Tilt of 0.1 or less adds nothing.
								for (int i=9;i>0;i--) {
									if (daxisAbsX > 0.1 * i || daxisAbsY > 0.1 * i) {
										dicingBrokenAccelTrigger += 0.1 * i;
										break;
									}
								}
								
								// A nonzero dicingBrokenCounter keeps the sound from restarting
								// each frame.
								if (dicingBrokenCounter == 0 && dicingBrokenAccelTrigger > 80 && dicingDelayTimer == 0) {
									mainActivity.startBrokenSound();
									dicingBrokenCounter = 30;
								}
							}
							else {
								// The throw starts on a tilt above 0.6 or on a button press. X
								// speed is taken from aY and Y speed from aX.
								if (daxisAbsX > 0.6F || daxisAbsY > 0.6F || makeAction == MAKE_ACTION) {
									// Если игрок нажал на кнопку Roll, то проставляем произвольные векторы сил
									if (touchDicing) {
										diceAccelX = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 15 : -15;
										diceAccelY = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 15 : -15;
										aX = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 5 : -5;
										aY = Math.abs(gameViewRandom.nextInt()) % 2 == 0 ? 5 : -5;
										touchDicing = false;
									}
									
									diceAnimSpeedX = -aY * 30;
									diceAnimSpeedY = -aX * 60;
									mainActivity.startThrowSound();
									realDicingStarted = true;
									showDiceMessage = 0;
									dice = throwDice();
								}
								else {
									// Before the throw, tilt only nudges the dice. The first nudge
									// starts the hint countdown from 29.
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
									if (showDiceMessage < 30)
										showDiceMessage--;
								}
							}
							
							// Friction of 3 per frame toward zero, never crossing it. The caps of
							// ±160 and ±240 are applied after it.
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
							
							// The dice bounce inside 126..1154 by 126..626 and lose half their
							// speed on each hit. Only hard hits vibrate. Each hit adds a random
							// spin of 0..59 degrees, signed by the direction of travel.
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
								makeAction = MAKE_NO_ACTION;
								pawnAnimPhase = 0;
								gameState = GAME_PAWN_INSERT_ANIM;
							}
						}
						else
							/** do pawn animation to insert inside the board */
							if (gameState == GAME_PAWN_INSERT_ANIM) {
								
								if (pawnAnimPhase == 0) {
									// The decrement must come before the slot search, so the
									// matched slot is the one the leaving pawn occupied.
									gameBase[actualPlayer]--;

									// Picks the block of four base slots for this seat as seen
									// after rotation, e.g. player 1 with boardRotation 3 gives
									// (4+16-12)%16 = 8. baseOrder then finds the slot matching the
									// base count.
									int pawnToBase = (actualPlayer * 4 + 16 - boardRotation * 4) % 16;
									
									/** find the base slot of the pawn */
									for (int i=0;i<4;i++)
										if (baseOrder[pawnToBase + i] == gameBase[actualPlayer]) {
											pawnToBase+= i;
											break;
										}
									
									pawnAnimPosX = basePosX[pawnToBase] + boardPosCorrX;
									pawnAnimPosY = basePosY[pawnToBase] + boardPosCorrY;
									// The start field is player*10, shifted by the rotation, e.g.
									// player 2 with rotation 1 gives (20+40-10)%40 = 30.
									int pawnToBoard = (actualPlayer * 10 + 40 - boardRotation * 10) % 40;
									pawnAnimFactorX = (tablePosX[pawnToBoard] - basePosX[pawnToBase]) / 4;
									pawnAnimFactorY = (tablePosY[pawnToBoard] - basePosY[pawnToBase]) / 4;
									pawnAnimPhase = 1;
								}
								
								// A tap or the AI fast mode skips the rest of the animation.
								if (pawnAnimPhase == 3 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
									/** little sound */
									makeAction = MAKE_NO_ACTION;
									mainActivity.startInsertSound();
									/** actualizing structure of the table, a pawn already on the start field is kept in slot 3 */
									if (gameBoard[actualPlayer * 10][1] != -1)
										gameBoard[actualPlayer * 10][3] = gameBoard[actualPlayer * 10][1];
									gameBoard[actualPlayer * 10][1] = actualPlayer;
									gameState = GAME_PAWN_INSERT_RENDER_DOWN;
								}
								else {
									pawnAnimPhase++;
								}
							}
							else
								/** render down insertion and checks new states */
								if (gameState == GAME_PAWN_INSERT_RENDER_DOWN) {
									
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
									setAIMoveDelay();
									setMessageDelay();
								}
								else
									/** pawn_animation choice, show the selector */
									if (gameState == GAME_PAWN_MOVE) {
										
										// AILogic runs once, when the choosing delay reaches the
										// trigger (0 in fast mode, 4 otherwise). The delay then
										// counts down, and the move starts once it is at or below
										// 0.
										if (humanPlayer == 0 && AIDelay == 0) {
											if ( ( (AIFastMode == 1) && (AIChoosingDelay == 0) ) || ( (AIFastMode == 0) && (AIChoosingDelay == 4) ) ) {
												
												/** call AI logic, to make choice for computer player */
												AILogic();
												AIChoosingDelay--;
											} else {
												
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
											
											if (pawnAnimPhase == 0) {
												
												// Values 0..39 are board fields, and values above 39
												// are home fields whose slot is movingPawn % 10 (42
												// is home slot 2). Those fields use the table
												// entries from 40 on.
												if (movingPawn <= 39) {
													/** set the proper settings for extra rule override */
													if (gameAdditionalRules[4] && gameBoard[movingPawn][0] != -1) {
														gameBoard[movingPawn][0] = -1;
														gameBoard[movingPawn][1] = actualPlayer;
														gameBoard[movingPawn][2] = actualPlayer;
													}
													else {
														gameBoard[movingPawn][1] = -1;
														gameBoard[movingPawn][2] = actualPlayer;
													}
												}
												else {
													gameHome[actualPlayer][movingPawn % 10][1] = -1;
													gameHome[actualPlayer][movingPawn % 10][2] = actualPlayer;
												}
												int pawnToBoard = (movingPawn + 40 - boardRotation * 10) % 40;
												if (movingPawn > 39)
													pawnToBoard += 40;
												pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
												pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
												pawnAnimPhase = 2;
											}
											else
												/** finish animation */
												if (pawnAnimPhase == 3 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
													makeAction = MAKE_NO_ACTION;
													
													movePawnToTargetPos(movingPawn, numberOfMoves);
													
													gameState = GAME_PAWN_MOVE_RENDER_DOWN;
												}
												else
													if (pawnAnimPhase == 1) {
														/** move the pawn */
														movePawn(movingPawn);
														/** decrease number of moves */
														numberOfMoves--;
														int pawnToBoard = (movingPawn + 40 - boardRotation * 10) % 40;
														if (movingPawn > 39)
															pawnToBoard += 40;
														pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
														pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
														/** if is finished, otherwise check it is the same position*/
														if (numberOfMoves == 0)
															pawnAnimPhase = 3;
														else {
															if (movingPawn <= 39) {
																// A pawn passing over an occupied field is drawn 40
																// higher so it shows above the occupant.
																if (gameBoard[movingPawn % 40][1] != -1)
																	pawnAnimPosY -= 40;
															}
															else
																if (gameHome[actualPlayer][movingPawn % 10][1] != -1)
																	pawnAnimPosY -= 40;
															pawnAnimPhase = 2;
														}
														
														mainActivity.startMoveSound();
													}
													else
														if (pawnAnimPhase == 2) {
															int pawnToBoard = (movingPawn + 40 - boardRotation * 10) % 40;
															if (movingPawn > 39)
																pawnToBoard += 40;
															pawnAnimPosX = tablePosX[pawnToBoard] + boardPosCorrX;
															pawnAnimPosY = tablePosY[pawnToBoard] + boardPosCorrY;
															/** correction to center the animation using a look up table */
															int stepMove;
															/** if pawn to achieve the home turn */
															if (((movingPawn == 39 && actualPlayer == 0) || (movingPawn == 9 && actualPlayer == 1) || (movingPawn == 19 && actualPlayer == 2) || (movingPawn == 29 && actualPlayer == 3))) {
																int actualPlayerCorrected = (actualPlayer + 4 - boardRotation) % 4;
																stepMove = tableHomeMove[actualPlayerCorrected];
															}
															else {
																stepMove = tableMove[pawnToBoard];
															}
															/** place the pawn halfway to the next field while it hops */
															if (stepMove == 0) {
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
															
															pawnAnimPhase = 1;
														}
											
											setAIMoveDelay();
										}
										else
									/** render the pawn just moved and check kick evenience and turn to AI */
											if (gameState == GAME_PAWN_MOVE_RENDER_DOWN) {
												
												// Order matters: pending falls run first, and the
												// fall returns to this state. Then the winner check,
												// then the forced kick, then the extra throw after a
												// six.
												if (checkFallingAnim() == 1) {
													restorePawnState = GAME_PAWN_MOVE_RENDER_DOWN;
													pawnAnimPhase = 0;
													gameState = GAME_PAWN_FALL_ANIM;
												}
												else 
													/** check winner */
													if (checkWinner() == 1) {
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
												
												setMessageDelay();
											}
											else 
									/** go to the next player */
												if (gameState == GAME_NEXT) {
													
													showComercial = true;
													makeAction = MAKE_NO_ACTION;
													nextPlayer();
													rotateBoard();
												
													setAIMoveDelay();
												}
												else
													/** kicked animation initializing */
													if (gameState == GAME_KICK_ANIM) {
														if (makeAction == MAKE_ACTION || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0)) {
															if (humanPlayer == 1) {
																prepareMessageAnimation();
															}
															
															makeAction = MAKE_NO_ACTION;
															pawnAnimPhase = 0;
															gameState = GAME_KICK_RENDER_DOWN;
															
															setMessageDelay();
														}
													}
													else
														/** kick pawn animation */
														if (gameState == GAME_KICK_RENDER_DOWN) {
															
															
															// A stacked pawn in slot 0 drops into slot 1 as the
															// kicked one leaves. Without a stack, the field
															// becomes empty.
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
																
																// Split into five steps for phases 1..5. The base
																// counted is actualPlayer's, as in the increment
																// below.
																pawnAnimFactorX = (basePosX[pawnToBase] - tablePosX[pawnToBoard]) / 5;
																pawnAnimFactorY = (basePosY[pawnToBase] - tablePosY[pawnToBoard]) / 5;
																pawnAnimPhase = 1;
															}
															if (pawnAnimPhase == 5 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
																makeAction = MAKE_NO_ACTION;
																forcedKick = 0;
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
																if (makeAction == MAKE_ACTION || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0)) {
																	if (humanPlayer == 1) {
																		prepareMessageAnimation();
																	}
																	
																	// Throws left under the three-throw rule send the
																	// player back to throwing. Otherwise the turn
																	// passes.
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
																	if (makeAction == MAKE_ACTION) {
																		makeAction = MAKE_NO_ACTION;
																		
																		if (humanPlayer == 1) {
																			prepareMessageAnimation();
																		}
																		
																		actualScorePlayer = 0;
																		gameState = GAME_SHOW_WINNER;
																	}
																}
																else
																	/** render winner turn action */
																	if (gameState == GAME_SHOW_WINNER) {
																		if (makeAction == MAKE_ACTION) {
																			makeAction = MAKE_NO_ACTION;
																			// Seats with type 0 are skipped. Moving past the
																			// fourth place ends the game.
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
																			// Holds this state for three frames before the turn
																			// starts.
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
																				
																				// A skip before phase 16 clears whichever marker
																				// (slot 4 or 5) is still set, so no field keeps a
																				// stale fall marker. After phase 11 both are already
																				// clear, and pawnAnimPlayer keeps its phase 9 value.
																				// Only the first marked field is handled per fall.
																				if (pawnAnimPhase == 16 || (makeAction == MAKE_ACTION) || (AIFastMode == 1 && humanPlayer == 0)) {
																					
																					makeAction = MAKE_NO_ACTION;
																					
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
																					
																					gameState = restorePawnState;
																					
																					setAIMoveDelay();
																				}
																				else {
																					// Phase 9 moves the fall marker from slot 4 to slot
																					// 5.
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
																							
																							// Phase 11 clears the marker and sets the flight
																							// from the field to the owner's base.
																							int pawnToBoard = 0;
																							for (int i=0;i<40;i++) {
																								if (gameBoard[i][5] != -1) {
																									gameBoard[i][5] = -1;
																									pawnToBoard = (i + 40 - boardRotation * 10) % 40;
																									pawnAnimType = tableFall[pawnToBoard];
																									break;
																								}
																							}
																							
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
																							
																							// The path is split into five steps for phases
																							// 11..15. The -8 and -22 end offsets apply only to
																							// this fall path.
																							pawnAnimFactorX = (basePosX[pawnToBase] - 8 - (tablePosX[pawnToBoard] + pawnAnimOffsetX)) / 5;
																							pawnAnimFactorY = (basePosY[pawnToBase] - 22 - (tablePosY[pawnToBoard] + pawnAnimOffsetY)) / 5;
																						}
																				}
																				pawnAnimPhase++;
																			}
		
		/** update the AI move delay */
		checkAIMoveDelay();
		
		/** set the board offset y */
		if (gameState == GAME_THROW_DICE) {
			// The counter stays within 0..10 and indexes both offset tables, so each needs eleven
			// entries.
			if (dicingOffsetCounter < 10)
				dicingOffsetCounter++;
			else
				dicingOffsetCounter = 10;
		}
		else {
			if (dicingOffsetCounter > 0)
				dicingOffsetCounter--;
			else
				dicingOffsetCounter = 0;
		}
		boardOffsetY = boardOffsetYController[dicingOffsetCounter];
		hudOffsetX = hudOffsetXController[dicingOffsetCounter];
		
		/** count down the message time */
		if (optionsAutoMessages && messageTime > 0)
			messageTime--;
		// Selection pulse cycles 0..9.
		boardPawnSelectExtraSizeCounter++;
		if (boardPawnSelectExtraSizeCounter >= 10)
			boardPawnSelectExtraSizeCounter = 0;
		
		// Time is counted only in states where the player is acting or animating.
		if (gameState != GAME_START && gameState != GAME_TURN && gameState != GAME_NEXT && gameState != GAME_WINNER_TURN && gameState != GAME_SHOW_WINNER && gameState != GAME_CHANGE_PLAYER)
			playersTime[actualPlayer]++;
	}

}
