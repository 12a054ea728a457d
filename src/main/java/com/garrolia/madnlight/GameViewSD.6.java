package com.garrolia.madnlight;

import java.util.Random;

// Game-state machine of GameViewSD that runs each frame: turn setup, dice throwing (including
// the dice physics), pawn movement and falling animations, AI choices, and end-of-game handling.
// It uses these members declared elsewhere in the class:
//   private void endGame()
//   private int checkWinner()
//   private void nextPlayer()
//   private void setMessageDelay()
//   private void rotateBoard()
//   private int checkFallingAnim()
//   private void preparePawnMove(int pawnNumber)
//   private void movePawnToTargetPos(int pawnNumber, int numOfPoles)
//   private void movePawn(int pawnNumber)
//   private int checkInsertPawn(int player)
//   private int preparePawnsList()
//   private void prepareSelectorList()
//   private int throwDice()
//   private void addPoints(int player, int points)
//   private void setAIMoveDelay()
//   private void setAIChoosingDelay()
//   private void checkAIMoveDelay()
//   private void AILogic()
//   private void prepareMessageAnimation()
public class GameViewSD extends GameView
{
	public boolean showComercial = true;
	public int showComercialCount = 3;
	
	private static final int[] tablePosX;
	
	private static final int[] tablePosY;
	
	private static final int basePosX[];
	
	private static final int basePosY[];

	private static final int[] tableFall;
	private static final int[] tableMove;
	private static final int[] tableHomeMove;
	private static final int baseOrder[];
	private static final int[] boardOffsetYController;
	private static final int[] hudOffsetXController;
	
	private Random gameViewRandom;

	private static final int PLAYER_TYPE_HUMAN = 1;

	private static final int GAME_STATE_START                 =  0;
	private static final int GAME_STATE_NEW_TURN              =  1;
	private static final int GAME_STATE_START_ROLL_DICE       =  2;
	private static final int GAME_STATE_ROLL_DICE             =  3;
	private static final int GAME_STATE_ADD_PAWN_1            =  4;
	private static final int GAME_STATE_ADD_PAWN_2            =  5;
	private static final int GAME_STATE_ADD_PAWN_3            =  6;
	private static final int GAME_STATE_CHOOSE_PAWN_1         =  7;
	private static final int GAME_STATE_MOVE_PAWN_1           =  8;
	private static final int GAME_STATE_MOVE_PAWN_2           =  9;
	private static final int GAME_STATE_NEXT_PLAYER           = 10;
	private static final int GAME_STATE_PAWN_KICK_OUT         = 11;
	private static final int GAME_STATE_PAWN_KICK_OUT_MOVE    = 12;
	private static final int GAME_STATE_END_MOVE              = 13;
	private static final int GAME_STATE_SCORE_VIEW            = 14;
	private static final int GAME_STATE_SCORE_SHOW_NEXT       = 15;
	private static final int GAME_STATE_ROTATE_BOARD          = 16;
	private static final int GAME_STATE_PAWN_FALLING_ANIM     = 17;

	// Dicing animation
	private float diceAccelX;
	private float diceAccelY;
	private float aX;
	private float aY;
	private float diceAnimCurrentAngle;
	private float diceAnimTargetAngle;
	private float diceAnimPosX;
	private float diceAnimPosY;
	private float diceAnimSpeedX;
	private float diceAnimSpeedY;
	private float dicingBrokenAccelTrigger;
	private int   diceAnimIndex;
	private int   dicingBrokenCounter;
	private int   dicingShakeCounter;
	private int   dicingOffsetCounter;
	private int   dicingDelayTimer;
	private int   showDiceMessage;
	private boolean realDicingStarted;

	private int gameCheatDiceCounter;

	// Pawn Animations
	private int pawnAnimType;
	private int pawnAnimPosX;
	private int pawnAnimPosY;
	private int pawnAnimFactorX;
	private int pawnAnimFactorY;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	private int pawnAnimPhase;
	private int pawnAnimPlayer;

	private int AIDelay;
	private int AIChoosingDelay;
	private int AIFastMode;
	private int gameState;                            // current state of game logic
	private int actualPlayer;								  // ID of player that moves pawn

	private int   boardOffsetY;
	private int   hudOffsetX;

	private int  numberOfDices;							  // how many dices can throw this player (1 or 3)
	private int  dice;										  // value of throwed dice
	private int  diceThrowen;								  // set once the dice has been thrown
	private int  playersSix[];
	private int  humanPlayer;								  // set flag to player is human or not
	private int  forcedMove;								  // set when player throws six, he may throw again
	private int  forcedKick;
	private int  forcedPawn;								  // board position of the pawn to kick out
	private int  boardPosCorrX;
	private int  boardPosCorrY;
	private int  boardRotation;
	private int  boardRotationCounter;
	private int  movingPawn; 
	private int  numberOfMoves;
	private int  makeAction;
	private int  restorePawnState;
	private int  playersTime[];                       // how many time has any players used for all game
	private int  playersMove[];                       // how many moves has any players made
	private int  playersScoreOrder[];
	private int  actualScorePlayer;
	private int  playersStillPlaying[];

	private boolean gameAdditionalRules[];
	private int gamePlayerType[];
	private int selectedPawn;
	private int boardPawnSelectExtraSizeCounter;
	private int messageTime;

	private int trippleThrow;

	// All Game Data
	private int gameBoard[][];								  // board pos * info (player, pawn)
	private int gameHome[][][];							  // 4 homes * home positions (for four wings)
	private int gameBase[];									  // counter of free pawns in base for each player
	private int[] selectorButtonAnim;

		private MainActivity mainActivity = null;
	
	
	
	
	@Override
	protected void gameLogic() 
	{
		if (gameState == GAME_STATE_START)
		{
			makeAction = 0;
			
			// Gives 3 to 6 steps round the table. The last active seat met becomes the starter.
			// For example, 5 steps visit 0,1,2,3,0, so player 0 starts if active, else the last
			// active of 3,2,1. If no seat is active, actualPlayer is left unchanged.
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

			// Only player 0 goes straight to NEW_TURN. For any other starter, gameState is left to
			// rotateBoard().
			if ( actualPlayer == 0 )
				gameState = GAME_STATE_NEW_TURN;
			else
				rotateBoard();

			setAIMoveDelay();
			setMessageDelay();
		}
		else if ( gameState == GAME_STATE_NEW_TURN )
		{
			if ( makeAction == 1 || (humanPlayer == 0 && AIDelay == 0) || (optionsAutoMessages && humanPlayer == 1 && messageTime <= 0) )	// check human player action
			{
				if ( humanPlayer == 1 )
				{
					showComercialCount++;
				}

				prepareMessageAnimation();

				if ( gameAdditionalRules[0] == true )	// throwing tripple with 3 rest pawns in base
				{
					// Three throws are allowed only when every pawn outside the base sits packed
					// at the far end of home with no gap, so no pawn can move. For example, with 2
					// pawns in base, home slots 3 and 2 must both be filled; with 4 in base it is
					// always three.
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

				playersMove[actualPlayer]++;
			}
		}
		else if ( gameState == GAME_STATE_START_ROLL_DICE )
		{
			if ( (humanPlayer == 1 && (
				makeAction == 1 ||
				diceThrowen == 1 ||
				((trippleThrow == 0) && (diceThrowen == 1))
				)) 
				|| (humanPlayer == 0 && AIDelay == 0) )
			{
				// This state is entered twice per throw. The first pass throws the dice or starts
				// the dice animation and sets diceThrowen. The second pass evaluates the result
				// and clears diceThrowen again.
				if ( diceThrowen == 0 )								// this condition only once
				{
					if ( humanPlayer == 1 )
						prepareMessageAnimation();

					forcedMove = 0;
					diceThrowen = 1;
					numberOfDices--;

					if ( humanPlayer == 1 && optionsAutoDice == false )
					{
						// The manual dice runs in ROLL_DICE. That state later returns here with
						// diceThrowen still 1, so the result branch below runs next.
						gameState = GAME_STATE_ROLL_DICE;

						realDicingStarted = false;
						showDiceMessage = 30;
						dicingDelayTimer = 0;
						// Indices 0..5 show a resting face before the throw.
						diceAnimIndex = Math.abs(gameViewRandom.nextInt())%6;
						diceAnimCurrentAngle = diceAnimTargetAngle = 0.0f;
						// Starts at the centre of the bounce box.
						diceAnimPosX = 240;
						diceAnimPosY = 160;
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
						dice = throwDice();
					}
				}
				else
				{
					gameCheatDiceCounter = -1;
					// A six gives 10 points and another throw. Entering a pawn ends the
					// triple-throw mode.
					if ( dice == 6 )
					{
						addPoints( actualPlayer, 10 );

						forcedMove = 1;
						if ( gameBase[actualPlayer] != 0 && checkInsertPawn( actualPlayer ) == 1 )
						{
							gameState = GAME_STATE_ADD_PAWN_1;
							trippleThrow = 0;
						}
						else
						{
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
						playersSix[actualPlayer]++;
					}
					else if (  gameBase[actualPlayer] == 4 )
					{
						gameState = GAME_STATE_END_MOVE;
						setAIMoveDelay();
					}
					else
					{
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

					diceThrowen = 0;
				}
				

				makeAction = 0;
				setAIMoveDelay();
				setMessageDelay();
			}
		}
		else if ( gameState == GAME_STATE_ROLL_DICE )
		{
			// dicingOffsetCounter reaches 7 only after the board and HUD have slid away (see the
			// counter update at the end of this method), so the dice physics waits for that.
			if ( dicingOffsetCounter == 7 )			// wait dicing animation offScreen and after onScreen
			{
				float aXAbs, aYAbs, diceAccelXAbs, diceAccelYAbs;
				aXAbs = ( aX > 0.0f)?(aX):(-aX);
				aYAbs = ( aY > 0.0f)?(aY):(-aY);
				diceAccelXAbs = ( diceAccelX > 0.0f)?(diceAccelX):(-diceAccelX);
				diceAccelYAbs = ( diceAccelY > 0.0f)?(diceAccelY):(-diceAccelY);

				if ( realDicingStarted == true )
				{
					// Once the dice rests on both axes, about 12 still frames pass before
					// returning to evaluate the throw. Tilt only pushes the dice while this timer
					// is 0.
					if ( (diceAnimSpeedX == 0.0) && (diceAnimSpeedY == 0.0) )
					{
						if ( dicingDelayTimer > 10 )
							gameState = GAME_STATE_START_ROLL_DICE;
						dicingDelayTimer++;
					}

					// Accumulated shaking beyond 80 stops the tilt from driving the dice.
					if ( dicingBrokenAccelTrigger < (80) && dicingDelayTimer == 0 )
					{
						// The dominant tilt axis gets the full gain and the other axis half. X
						// speed comes from aY with gain 30, Y speed from aX with gain 60. Below
						// 0.3 the tilt pushes against its own sign; above 0.3 it only adds to the
						// current direction. For example, a dominant aY of 0.2 gives speedX -= 6.
						if ( aYAbs > aXAbs )
						{
							if ( aYAbs < 0.3 )
								diceAnimSpeedX -= (aY*30.0f);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedX > 0.0f )
									diceAnimSpeedX += (30.0f*aYAbs);
								else
									diceAnimSpeedX -= (30.0f*aYAbs);
							}
								
							if ( aXAbs < 0.3 )
								diceAnimSpeedY -= ((aX*60.0f)/2.0f);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedY > 0.0f )
									diceAnimSpeedY += ((60.0f*aXAbs)/2.0f);
								else
									diceAnimSpeedY -= ((60.0f*aXAbs)/2.0f);
							}
						}
						else
						{
							if ( aYAbs < 0.3 )
								diceAnimSpeedX -= ((aY*30.0f)/2.0f);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedX > 0.0f )
									diceAnimSpeedX += ((30.0f*aYAbs)/2.0f);
								else
									diceAnimSpeedX -= ((30.0f*aYAbs)/2.0f);
							}

							if ( aXAbs < 0.3 )
								diceAnimSpeedY -= (aX*60.0f);	// move dice in opposite to device point out axle
							else
							{
								if ( diceAnimSpeedY > 0.0f )
									diceAnimSpeedY += (60.0f*aXAbs);
								else
									diceAnimSpeedY -= (60.0f*aXAbs);
							}
						}
						
						// Eases the drawn angle 10 degrees per frame toward the target, clamped so
						// it never overshoots.
						if ( diceAnimCurrentAngle < diceAnimTargetAngle )
						{
							diceAnimCurrentAngle += 10.0f;
							if ( diceAnimCurrentAngle > diceAnimTargetAngle )
								diceAnimCurrentAngle = diceAnimTargetAngle;
						}
						else if ( diceAnimCurrentAngle > diceAnimTargetAngle )
						{
							diceAnimCurrentAngle -= 10.0f;
							if ( diceAnimCurrentAngle < diceAnimTargetAngle )
								diceAnimCurrentAngle = diceAnimTargetAngle;
						}
					}

					// Indices 6..26 are rolling frames that wrap around, with direction taken from
					// the Y speed sign. Indices 0..5 are faces.
					if (	diceAnimSpeedX >  16.0f ||
							diceAnimSpeedX < -16.0f ||
							diceAnimSpeedY >  16.0f ||
							diceAnimSpeedY < -16.0f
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
						// On the first slow frame the dice is thrown again and its face shown as
						// dice-1. Later frames skip this because the index is then 5 or less.
						if ( diceAnimIndex > 5 )
						{
							dice = throwDice();
							diceAnimIndex = dice - 1;
						}
					}

					// Adds 0.1*type for the highest threshold passed. For example, aX = 0.55 adds
					// 0.5, so about 160 such frames reach 80.
					for( int type = 9; type > 0; --type )
					{
						if ( aXAbs > 0.1*type || aYAbs > 0.1*type )
						{
							dicingBrokenAccelTrigger += (0.1*type);
							break;
						}
					}
					

					// The broken sound starts only while dicingBrokenCounter is 0; setting it to
					// 30 holds off repeats.
					if ( dicingBrokenCounter == 0 && dicingBrokenAccelTrigger > 80 && dicingDelayTimer == 0 )
					{
						mainActivity.startBrokenSound();
						dicingBrokenCounter = 30;
					}
				}
				else
				{
					// A shake over 0.6 on either axis, or a tap, launches the dice.
					if ( aXAbs > 0.6f || aYAbs > 0.6f || makeAction == 1 )
					{
						diceAnimSpeedX = -aY*30.0f;				// move dice in direction device point out axles
						diceAnimSpeedY = -aX*60.0f;

						mainActivity.startThrowSound();
			
						realDicingStarted = true;
						showDiceMessage = 0;

						dice = throwDice();
					}
					else
					{
						// Before launch, tilt only slides the dice with gain 22. The first tilt
						// moves showDiceMessage off 30, and from then on it counts down every
						// frame.
						if ( diceAccelYAbs > 0.1 )
						{
							if ( showDiceMessage == 30 )
								showDiceMessage = 29;

							diceAnimSpeedX = -diceAccelY*22.0f;
						}
						
						if ( diceAccelXAbs > 0.1 )
						{
							if ( showDiceMessage == 30 )
								showDiceMessage = 29;

							diceAnimSpeedY = -diceAccelX*22.0f;
						}

						if ( showDiceMessage < 30 )
							showDiceMessage--;
					}
				}
				
				// dice friction on table
				if ( diceAnimSpeedX > 0.0 )
				{
					diceAnimSpeedX -= 3.0f;
					if ( diceAnimSpeedX < 0.0 )
						diceAnimSpeedX = 0.0f;
				}
				else if ( diceAnimSpeedX < 0.0 )
				{
					diceAnimSpeedX += 3.0f;
					if ( diceAnimSpeedX > 0.0 )
						diceAnimSpeedX = 0.0f;
				}
					
				if ( diceAnimSpeedY > 0.0 )
				{
					diceAnimSpeedY -= 3.0f;
					if ( diceAnimSpeedY < 0.0 )
						diceAnimSpeedY = 0.0f;
				}
				else if ( diceAnimSpeedY < 0.0 )
				{
					diceAnimSpeedY += 3.0f;
					if ( diceAnimSpeedY > 0.0 )
						diceAnimSpeedY = 0.0f;
				}

				// Speeds are capped so a single frame cannot jump far past a wall.
				if ( diceAnimSpeedX > 160.0f )
					diceAnimSpeedX = 160.0f;
				else if ( diceAnimSpeedX < -160.0f )
					diceAnimSpeedX = -160.0f;
				if ( diceAnimSpeedY > 240.0f )
					diceAnimSpeedY = 240.0f;
				else if ( diceAnimSpeedY < -240.0f )
					diceAnimSpeedY = -240.0f;
				
				// move dice on place
				diceAnimPosX += diceAnimSpeedX;
				// Walls keep the dice inside 40..440 by 40..280. A hit reflects half the speed,
				// and only hard hits vibrate. For example, speedX -150 at x 30 leaves x 40, speedX
				// 75, with a vibration. Each bounce also adds a random spin of 0..59 degrees.
				if ( diceAnimPosX < 40.0f )						// bouncer
				{
					if ( diceAnimSpeedX < -140.0f )
						mainActivity.vibrate();

					diceAnimPosX = 40.0f;
					diceAnimSpeedX = -diceAnimSpeedX/2.0f;

					if ( diceAnimSpeedY > 0.0f )					// spinner
						diceAnimTargetAngle += (float)(Math.abs(gameViewRandom.nextInt())%60);
					else if ( diceAnimSpeedY < 0.0f )
						diceAnimTargetAngle -= (float)(Math.abs(gameViewRandom.nextInt())%60);
				}
				else if ( diceAnimPosX > 440.0f )
				{
					if ( diceAnimSpeedX > 140.0f )
						mainActivity.vibrate();

					diceAnimPosX = 440.0f;
					diceAnimSpeedX = -diceAnimSpeedX/2.0f;

					if ( diceAnimSpeedY > 0.0f )
						diceAnimTargetAngle -= (float)(Math.abs(gameViewRandom.nextInt())%60);
					else if ( diceAnimSpeedY < 0.0f )
						diceAnimTargetAngle += (float)(Math.abs(gameViewRandom.nextInt())%60);
				}
				
				diceAnimPosY += diceAnimSpeedY;
				if ( diceAnimPosY < 40.0f )
				{
					if ( diceAnimSpeedY < -200.0f )
						mainActivity.vibrate();

					diceAnimPosY = 40.0f;
					diceAnimSpeedY = -diceAnimSpeedY/2.0f;

					if ( diceAnimSpeedX > 0.0f )
						diceAnimTargetAngle -= (float)(Math.abs(gameViewRandom.nextInt())%60);
					else if ( diceAnimSpeedX < 0.0f )
						diceAnimTargetAngle += (float)(Math.abs(gameViewRandom.nextInt())%60);
				}
				else if ( diceAnimPosY > 280.0f )
				{
					if ( diceAnimSpeedY > 200.0f )
						mainActivity.vibrate();

					diceAnimPosY = 280.0f;
					diceAnimSpeedY = -diceAnimSpeedY/2.0f;

					if ( diceAnimSpeedX > 0.0f )
						diceAnimTargetAngle += (float)(Math.abs(gameViewRandom.nextInt())%60);
					else if ( diceAnimSpeedX < 0.0f )
						diceAnimTargetAngle -= (float)(Math.abs(gameViewRandom.nextInt())%60);
				}
			}
		}
		else if ( gameState == GAME_STATE_ADD_PAWN_1 )
		{
			if ( dicingOffsetCounter == 0 )		// wait for board/hud offset
			{
				makeAction = 0;
				pawnAnimPhase = 0;
				gameState = GAME_STATE_ADD_PAWN_2;
			}
		}
		else if ( gameState == GAME_STATE_ADD_PAWN_2 )
		{
			int baseOrderPos, tableCellPos;

			if ( pawnAnimPhase == 0 )
			{
				// The base count is lowered before the slot lookup, so the slot found matches the
				// pawns left.
				gameBase[actualPlayer]--;								// take free pawn from base

				// Picks the player's group of 4 base slots in screen order. For example, player 1
				// with rotation 2 gives (4+16-8)%16 = 12, so slots 12..15. If no slot matches, the
				// group start is used.
				baseOrderPos = (actualPlayer*4+16-boardRotation*4)%16;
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

				// The player's start cell is player*10, turned to screen order. For example,
				// player 2 with rotation 1 gives (20+40-10)%40 = 30.
				tableCellPos = (actualPlayer*10+40-boardRotation*10)%40;

				// A quarter of the distance per phase; the insert ends at phase 3.
				pawnAnimFactorX = (tablePosX[tableCellPos]-basePosX[baseOrderPos])/4;
				pawnAnimFactorY = (tablePosY[tableCellPos]-basePosY[baseOrderPos])/4;

				pawnAnimPhase = 1;
			}
			
				// This check also runs in the same frame as the setup above. A tap or AI fast mode
				// skips the rest of the animation.
				if ( pawnAnimPhase == 3 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
				{
					makeAction = 0;

					mainActivity.startInsertSound();

					// A pawn already on the start cell is kept on level 3 so that the falling
					// animation can remove it.
					if ( gameBoard[actualPlayer*10][1] != -1 ) 			// move kicked out pawn on second (invisible) level
					{
						gameBoard[actualPlayer*10][3] = gameBoard[actualPlayer*10][1];
					}
					gameBoard[actualPlayer*10][1] = actualPlayer;		// set player on base level of start position

					gameState = GAME_STATE_ADD_PAWN_3;
				}
				else
					++pawnAnimPhase;
		}
		else if ( gameState == GAME_STATE_ADD_PAWN_3 )
		{
			// The falling animation returns here through restorePawnState, so this check repeats
			// until checkFallingAnim() reports no more falling pawns.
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
			if ( humanPlayer == 0 && AIDelay == 0 )
			{
				// AILogic() runs once, when the delay is exactly 4 in normal mode or 0 in fast
				// mode. Its decrement makes the move start on a later frame, once the delay is 0
				// or below.
				if ( (AIFastMode == 1 && AIChoosingDelay == 0) || (AIFastMode == 0 && AIChoosingDelay == 4) )
				{
					AILogic();
					AIChoosingDelay--;
				}
				else if ( AIChoosingDelay <= 0 )
				{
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
			int fieldPos;

			if ( pawnAnimPhase == 0 )
			{
				// Positions 0..39 are board cells and higher ones are home, with slot
				// movingPawn%10.
				if ( movingPawn <= 39 )
				{
					// Under rule 4, with a pawn on level 0, the mover is taken from level 0 and
					// level 1 is set to the player.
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
					gameHome[actualPlayer][movingPawn%10][1] = -1;
					gameHome[actualPlayer][movingPawn%10][2] = actualPlayer;
				}

					// Turns the board cell into screen order; home cells use the second half of
					// the table. For example, cell 5 with rotation 1 gives 35.
					fieldPos = (movingPawn+40-boardRotation*10)%40;
				if ( movingPawn > 39 )
					fieldPos += 40;

				pawnAnimPosX = tablePosX[fieldPos] + boardPosCorrX;
				pawnAnimPosY = tablePosY[fieldPos] + boardPosCorrY;

				// Phases run 2 (jump), 1 (step), 2, and so on until no moves remain, then 3
				// completes the move.
				pawnAnimPhase = 2;
			}
			else if ( pawnAnimPhase == 3 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
			{
				makeAction = 0;

				movePawnToTargetPos( movingPawn, numberOfMoves );

				gameState = GAME_STATE_MOVE_PAWN_2;
			}
			else
			{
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
								// An occupied cell passed on the way is drawn 40 pixels higher so
								// the mover hops over it.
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
						fieldPos = (movingPawn+40-boardRotation*10)%40;
					if ( movingPawn > 39)
						fieldPos += 40;

					pawnAnimPosX = tablePosX[fieldPos] + boardPosCorrX;
					pawnAnimPosY = tablePosY[fieldPos] + boardPosCorrY;

					int tableMoveType;
					// The last board field before each player's home uses the home-entry arc,
					// looked up by screen seat.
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

					// The arc goes halfway to the next cell: horizontally with a lift of 10 for
					// types 0 and 1, vertically with a lift of 16 or 20 for types 2 and 3. The
					// tables need an entry after fieldPos.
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

					pawnAnimPhase = 1;									// move now
				}
			}

			setAIMoveDelay();													// delayer for AI View
		}
		else if ( gameState == GAME_STATE_MOVE_PAWN_2 )
		{
			// Falling pawns are handled before the winner check. The state re-enters here after
			// each fall.
			if ( checkFallingAnim() == 1 )
			{
				restorePawnState = GAME_STATE_MOVE_PAWN_2;
				pawnAnimPhase = 0;
				gameState = GAME_STATE_PAWN_FALLING_ANIM;
			}
			else
			{
				if ( checkWinner() == 1 )
				{
					gameState = GAME_STATE_SCORE_VIEW;
					mainActivity.startOverSound();
				}
				else if ( gameAdditionalRules[2] == true && forcedKick == 1 )
				{
					gameState = GAME_STATE_PAWN_KICK_OUT;
				}
				else if ( forcedMove == 1 && playersStillPlaying[actualPlayer] == 1 )
				{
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
			showComercial = true;
			makeAction = 0;
			nextPlayer( );
			rotateBoard( );

			setAIMoveDelay();
		}
		else if ( gameState == GAME_STATE_PAWN_KICK_OUT )
		{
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
			int baseOrderPos, tableCellPos;

			if ( pawnAnimPhase == 0 )
			{
				// A pawn on level 0 drops to level 1; otherwise level 1 is emptied.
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

				// The base slot is matched to the count before the increment below, and the path
				// takes 5 steps.
				baseOrderPos = (actualPlayer*4+16-boardRotation*4)%16;
				for( int p = 0; p < 4; ++p )
				{
					if ( baseOrder[baseOrderPos+p] == gameBase[actualPlayer] )
					{
						baseOrderPos += p;
						break;
					}
				}
				
				pawnAnimFactorX = (basePosX[baseOrderPos]-tablePosX[tableCellPos])/5;
				pawnAnimFactorY = (basePosY[baseOrderPos]-tablePosY[tableCellPos])/5;


				pawnAnimPhase = 1;
			}
			
				if ( pawnAnimPhase == 5 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
				{
					makeAction = 0;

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
			if ( makeAction == 1 )
			{
				makeAction = 0;

				do
				{
					actualScorePlayer++;

					// Seats with no player are skipped. The break ends the game before index 4 is
					// used in the loop test.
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
			// The board rotation lasts 3 frames (counter 0, 1, 2), then the next turn starts.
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
			// The falling animation takes 16 phases. Skipping clears the first level 4 or 5 mark
			// and takes its owner. If phase 11 already cleared them, the owner set at phase 9 is
			// used.
			if ( pawnAnimPhase == 16 || makeAction == 1 || (AIFastMode == 1 && humanPlayer == 0) )
			{
				makeAction = 0;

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
				gameBase[pawnAnimPlayer]++;
				
				gameState = restorePawnState;
				setAIMoveDelay();
			}
			else
			{
				// Phase 9 moves the falling pawn from level 4 to level 5 and records its owner.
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
					// Phase 11 clears level 5, takes the fall direction from the screen cell, and
					// aims the pawn at the owner's next free base slot in 5 steps.
					int baseOrderPos, tableCellPos = 0;
					for( int i = 0; i < 40; ++i )
					{
						if ( gameBoard[i][5] != -1 )
						{
							gameBoard[i][5] = -1;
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
					
					baseOrderPos = (pawnAnimPlayer*4+16-boardRotation*4)%16;
					for( int p = 0; p < 4; ++p )
					{
						if ( baseOrder[baseOrderPos+p] == gameBase[pawnAnimPlayer] )
						{
							baseOrderPos += p;
							break;
						}
					}
					
					pawnAnimFactorX = (basePosX[baseOrderPos]-8-(tablePosX[tableCellPos]+pawnAnimOffsetX))/5;
					pawnAnimFactorY = (basePosY[baseOrderPos]-22-(tablePosY[tableCellPos]+pawnAnimOffsetY))/5;
				}
			}

			++pawnAnimPhase;
		}

		checkAIMoveDelay();			// update delay before next AI action

		// Counts 0..7 up while dicing and down otherwise. The offset tables need 8 entries each.
		if ( gameState == GAME_STATE_ROLL_DICE )
		{
			if ( dicingOffsetCounter < 7 )
				dicingOffsetCounter++;
			else
				dicingOffsetCounter = 7;
		}
		else
		{
			if ( dicingOffsetCounter > 0 )
				dicingOffsetCounter--;
			else
				dicingOffsetCounter = 0;
		}

		boardOffsetY = boardOffsetYController[dicingOffsetCounter];
		hudOffsetX = hudOffsetXController[dicingOffsetCounter];

		if ( optionsAutoMessages == true && messageTime > 0 )
			messageTime--;

		// The selection pulse cycles through 0..9.
		boardPawnSelectExtraSizeCounter++;
		if ( boardPawnSelectExtraSizeCounter >= 10 )
			boardPawnSelectExtraSizeCounter = 0;
		
		// Play time counts frames only while a player is acting, not during turn changes, rotation
		// or scores.
		if ( gameState != GAME_STATE_START &&
			gameState != GAME_STATE_NEW_TURN &&
			gameState != GAME_STATE_NEXT_PLAYER &&
			gameState != GAME_STATE_SCORE_VIEW &&
			gameState != GAME_STATE_SCORE_SHOW_NEXT &&
			gameState != GAME_STATE_ROTATE_BOARD
			)
		playersTime[actualPlayer]++;
	}
}
