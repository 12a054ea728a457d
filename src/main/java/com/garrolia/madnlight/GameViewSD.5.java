package com.garrolia.madnlight;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

/**
 * Game screen: handles touch and accelerometer input for dicing and pawn selection, and saves or
 * restores the whole game state as a fixed sequence of primitive values.
 */
public class GameViewSD extends GameView
{
	// pawn selector positions
	private static final int[] selectorPosX;
	private static final int[] selectorPosY;

	// game
	private boolean[] gameAdditionalRules;
	private int[] gamePlayerType;
	private String[] gamePlayerName;

	private int gameState;
	private int gameCheatCounter;
	private boolean gameCheatDiceOn;
	private int gameCheatDiceCounter;
	
	private int[] playersStillPlaying;
	private int numOfFinishedPlayers;
	private int actualPlayer;
	private int forcedMove;
	private int forcedKick;
	private int forcedPawn;
	private int humanPlayer;
	private int makeAction;
	private int actualScorePlayer;
	private int[][] gameBoard;
	private int[] gameBase;
	private int[][][] gameHome;
	private int boardOffsetX;
	private int boardOffsetY;
	private int boardPosCorrX;
	private int boardPosCorrY;
	private int boardRotation;
	private int boardRotationCounter;
	private int dicingOffsetCounter;
	private int restorePawnState;
	private int selectedPawn;
	private int[] playerPawnsOnBoard;
	private int pawnIndex;
	private int movingPawn;
	private int numberOfMoves;
	private int pawnAnimPhase;
	private int pawnAnimPosX;
	private int pawnAnimPosY;
	private int pawnAnimFactorX;
	private int pawnAnimFactorY;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	private int pawnAnimPlayer;
	private int pawnAnimType;
	private int boardPawnSelectExtraSizeCounter;
	private int[] selectorActive;
	private int[] selecorBlink;
	private int[][] selectorPawnList;
	private int[] selectorPathAnim;
	private int[] selectorButtonAnim;
	
	// dice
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
	private float diceAnimPosX;
	private float diceAnimPosY;
	private float diceAnimSpeedX;
	private float diceAnimSpeedY;
	
	private float dicingBrokenAccelTrigger;
	private int dicingBrokenCounter;
	private int dicingShakeCounter;

	private float diceAccelX;
	private float diceAccelY;
	private float aX;
	private float aY;
	
	// score
	private int[] playersScoreOrder;
	private int[] playersPoints;
	private int[] playersTime;
	private int[] playersMove;
	private int[] playersSix;
	
	// messages
	private int messageTime;
	
	private int messageAnimCounter;
	private float messageAnimTempWidth;
	private float messageAnimWidth;

	// gui
	private int hudOffsetX;
	private int hudOffsetY;
	
	// ai player
	private int AIDelay;
	private int AIFastMode;
	private int temporaryFastMode;
	private int automaticFastMode;
	private int AIChoosingDelay;
	
	// pointer blink animations
	private int pointerBlinkMessage;
	private int pointerBlinkButton;
	private int pointerBlinkResults;

	private Random gameViewRandom;
	
	private boolean gameScreenScaled = false;
	private int gameScreenWidth = 0;
	private int gameScreenHeight = 0;
	
	private MainActivity mainActivity = null;
	
	/**
	 * Handles a finished touch. Several checks can apply to one release, so their order matters;
	 * only the state-14 button tap returns early and skips the rest.
	 */
	private void gamePointerReleased(float pointerX, float pointerY)
	{
		int pointerRegion = pointerCheckRegion(pointerX,pointerY);
		int pawnSelected = pointerCheckSelectedPawn(pointerX,pointerY);

		// Any touch ends all pointer hint blinks, even one that hits nothing.
		pointerBlinkButton = 0;
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
		
		if(pointerRegion==0)
		{
			mainActivity.startClickSound();
			switchToMenuView();
		}		
		else if(pointerRegion==1)
		{
			if(humanPlayer==1 && (gameState == 1 || gameState == 2 || gameState == 5 
					|| gameState == 8 || gameState == 10 || gameState == 11
					|| gameState == 12 || gameState == 13 || gameState == 17))
			{
				makeAction = 1;
				mainActivity.startClickSound();
			}
			
			// State 14 takes the button tap whoever is playing, and nothing later in this method
			// runs for that touch.
			if(gameState == 14)
			{
				makeAction = 1;
				mainActivity.startClickSound();
				return;	
			}
		}
		
		// A tap can start the throw without shaking: each force gets a random sign, at 15 for the
		// filtered part and 5 for the remainder. Shaking replaces these values through
		// accelerometer().
		if(gameState == 3 && pointerRegion != 0 && dicingOffsetCounter == 7 && !realDicingStarted)
		{
			makeAction = 1;
			
			diceAccelX = Math.abs(gameViewRandom.nextInt())%2==0?15:-15;
			diceAccelY = Math.abs(gameViewRandom.nextInt())%2==0?15:-15;
			aX = Math.abs(gameViewRandom.nextInt())%2==0?5:-5;
			aY = Math.abs(gameViewRandom.nextInt())%2==0?5:-5;
		}	
	
		if(pawnSelected != -1 && gameState == 7 && humanPlayer==1)
		{
			// Maps the tapped selector slot to the pawn it stands for.
			selectedPawn = selectorActive[pawnSelected];
			preparePawnMove(selectedPawn);
			gameState = 8;
			mainActivity.startClickSound();
		}
	
		// Hidden cheat zone on the left edge. The tenth tap in a row triggers the cheat, and any
		// touch outside the zone sets the count back to 0.
		if(pointerX <= 100 && pointerY >= 30 && pointerY <= 110)
		{
			if(gameState == 2 && humanPlayer==1)
			{
				if(gameCheatCounter >= 9)
				{
					// cheat dice
					mainActivity.vibrate();
					
					gameCheatDiceOn = true;

					// The first tap in the lower zone then moves this to 0, so the values cycle
					// through 0 to 5.
					gameCheatDiceCounter = -1;
					gameCheatCounter = 0;
				}
				else
				{
					gameCheatCounter++;
				}
			}	
			else if(gameState == 1 && humanPlayer==1)
			{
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
						
							// Each player's start is 10 squares further on, so this gives 34, 4,
							// 14 and 24 for players 0 to 3.
							int homePos = (i*10+34)%40;
							gameBoard[homePos][1] = i;
						}
					}
				
					// Resets the pending throw and move state, so play goes on from a plain single
					// throw on the rigged board.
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
			gameCheatCounter = 0;
		}
		// Runs after the zone check above, so a tap here also sets the cheat tap count back to 0.
		if(pointerX <= 100 && pointerY >= 220 && gameCheatDiceOn && gameState == 2 && humanPlayer==1)
		{
			mainActivity.vibrate();
			gameCheatDiceCounter = (gameCheatDiceCounter + 1)%6;
		}
		if(gameState == 15)
		{
			if(gameScreenScaled)
			{
				pointerX = (pointerX*480)/gameScreenWidth;
				pointerY = (pointerY*320)/gameScreenHeight;
			}
			
			if(pointerX >= 60 && pointerX <=420 && pointerY >= 40 && pointerY <= 280)
			{
				makeAction = 1;
				mainActivity.startClickSound();
			}
		}
	}
	
	/**
	 * Returns 0 for the menu corner, 1 for the middle band, and -1 otherwise. Coordinates are
	 * first scaled to 480x320, e.g. a tap at (600,400) on a 960x640 screen checks as (300,200).
	 * The middle band counts only while the dice panel is at rest and no pawn is being selected.
	 */
	private int pointerCheckRegion(float pointerX, float pointerY)
	{
		if(gameScreenScaled)
		{
			pointerX = (pointerX*480)/gameScreenWidth;
			pointerY = (pointerY*320)/gameScreenHeight;
		}
		
		if(pointerX <= 50 && pointerY <= 50)
			return 0;
		else if(dicingOffsetCounter == 0 && pointerY > 110 && pointerY < 210 && gameState != 7 && dicingOffsetCounter==0)
			return 1;
		else
			return -1;
	}
	
	/**
	 * Returns the first active selector slot, from 0 to 3, whose 92x92 box (plus or minus 46
	 * around its corrected position) holds the point. Returns -1 while the dice panel is moving or
	 * when nothing is hit.
	 */
	private int pointerCheckSelectedPawn(float pointerX, float pointerY)
	{
		if(gameScreenScaled)
		{
			pointerX = (pointerX*480)/gameScreenWidth;
			pointerY = (pointerY*320)/gameScreenHeight;
		}

		if(dicingOffsetCounter == 0)
		{
			for(int i = 0; i < 4; ++i)
			{
				if(selectorActive[i] != -1 && pointerX >= selectorPosX[i]+boardPosCorrX-46 && pointerX <= selectorPosX[i]+boardPosCorrX+46 &&
						pointerY >= selectorPosY[i]+boardPosCorrY-46 && pointerY <= selectorPosY[i]+boardPosCorrY+46)
					return i;
			}
		}
		
		return -1;
	}
	
	@Override
	protected void accelerometer(float x, float y, float z)
	{
		if(gameState == 3)
		{
			// 0.8 weights the new sample. From rest, with x = -2, diceAccelX becomes 1.6 and aX
			// 0.4. Under steady tilt, aX falls toward 0, so only shaking gives force.
			final float ACCEL_FILTER = 0.8f;
			
			// low-pass filtered acceleration, the remainder is the dice force
			diceAccelX = (-x)*ACCEL_FILTER + diceAccelX*(1.0f-ACCEL_FILTER);
			diceAccelY = (-y)*ACCEL_FILTER + diceAccelY*(1.0f-ACCEL_FILTER);

			aX = (-x) - diceAccelX;
			aY = (-y) - diceAccelY;
		}
	}
	
	/**
	 * Reads the values in exactly the order saveData writes them. The format has no tags or
	 * lengths, so any field added, removed or retyped must change at the same place in both
	 * methods. Every array must already be allocated at the sizes looped over here (board 40x6,
	 * home 4x4x3). A short stream ends in EOFException, and the fields read up to that point stay
	 * overwritten.
	 */
	@Override
	protected void loadData(DataInputStream dis) throws Throwable
	{
		// The 10 highscore entries and the options come first, followed by the settings and the
		// running game.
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
	 * Writes the same sequence that loadData reads. writeUTF throws NullPointerException on a null
	 * string, so every name must be set before saving.
	 */
	@Override
	protected void saveData(DataOutputStream dos) throws Throwable
	{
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
}
