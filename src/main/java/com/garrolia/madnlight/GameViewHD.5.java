package com.garrolia.madnlight;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class GameViewHD extends GameView {

	private static final int tablePosX[];
	private static final int tablePosY[];

	private static final int selectorPosX[];
	private static final int selectorPosY[];

	private Random gameViewRandom;

	private boolean touchDicing = false;
	
	// optional screen scaling values, used to fit the game to the device screen
	private boolean gameScreenScaled = false;
	private int gameScreenWidth = 0, gameScreenHeight = 0;

	private MainActivity mainActivity = null;
	
	private int AIChoosingDelay;
	private int AIDelay;
	private int AIFastMode;

	private float aX, aY;

	private int actualPlayer;
	private int actualScorePlayer;
	private int automaticFastMode;
	private int boardOffsetX;
	private int boardOffsetY;
	private int boardPawnSelectExtraSizeCounter;
	private int boardPosCorrX;
	private int boardPosCorrY;
	private int boardRotation;
	private int boardRotationCounter;
	private int dice;
	private float diceAccelX;
	private float diceAccelY;
	private float diceAnimCurrentAngle;
	private int diceAnimIndex;
	private float diceAnimPosX;
	private float diceAnimPosY;
	private float diceAnimSpeedX;
	private float diceAnimSpeedY;
	private float diceAnimTargetAngle;
	private int diceThrowen;
	private float dicingBrokenAccelTrigger;
	private int dicingBrokenCounter;
	private int dicingDelayTimer;
	private int dicingOffsetCounter;
	private int dicingShakeCounter;
	private int forcedKick;
	private int forcedMove;
	private int forcedPawn;
	private boolean gameAdditionalRules[];
	private int gameBase[];

	private int gameBoard[][];
	private int gameCheatCounter;
	private int gameCheatDiceCounter;
	private boolean gameCheatDiceOn;
	private int gameHome[][][];
	private String gamePlayerName[];
	private int gamePlayerType[];
	private int gameState;
	private int hudOffsetX;
	private int hudOffsetY;
	private int humanPlayer;
	private int makeAction;
	private int messageAnimCounter;
	private float messageAnimTempWidth;
	private float messageAnimWidth;
	private int messageTime;
	private int movingPawn;
	private int numOfFinishedPlayers;
	private int numberOfDices;
	private int numberOfMoves;

	private int pawnAnimFactorX;
	private int pawnAnimFactorY;
	private int pawnAnimOffsetX;
	private int pawnAnimOffsetY;
	private int pawnAnimPhase;
	private int pawnAnimPlayer;
	private int pawnAnimPosX;
	private int pawnAnimPosY;
	private int pawnAnimType;

	private int pawnIndex;

	private int playerPawnsOnBoard[];
	private int playersMove[];
	private int playersPoints[];
	private int playersScoreOrder[];
	private int playersSix[];
	private int playersStillPlaying[];
	private int playersTime[];

	private int pointerBlinkButton;
	private int pointerBlinkMessage;
	private int pointerBlinkResults;
	private boolean realDicingStarted;
	private int restorePawnState;
	private int selectedPawn; // selected pawn on board (to move with it)

	private int selecorBlink[];
	private int selectorActive[]; // whether slot is active or not
	private int selectorButtonAnim[];
	private int selectorPathAnim[];
	private int selectorPawnList[][];
	private int showDiceMessage;

	private int temporaryFastMode;
	private int trippleThrow;

	/**
	 * Handles a touch release in game coordinates. It resets the blink hints, then acts on the
	 * menu button, the dice strip, pawn slots, the hidden panel taps and the central area, in that
	 * order.
	 */
	private void gamePointerReleased(float x, float y) {
		// button selection
		final int selectedButton = pointerCheckRegion(x, y);
		// pawn selection
		final int selectedSlot = pointerCheckSelectedPawn2(x, y);
		// clean blinking counters
		pointerBlinkMessage = 0;
		pointerBlinkResults = 0;
		selecorBlink[0] = 0;
		selecorBlink[1] = 0;
		selecorBlink[2] = 0;
		selecorBlink[3] = 0;
		
		if (selectedButton == 0) {
			pointerBlinkButton = 0;
			mainActivity.startClickSound();
			switchToMenuView();
		} else if (selectedButton == 1) {
			
			if (humanPlayer == 1 && (gameState == 1 || gameState == 2 || gameState == 5 || gameState == 8 ||
										gameState == 10 || gameState == 11 || gameState == 12 ||
										gameState == 13 || gameState == 17)) {
				makeAction = 1;
				mainActivity.startClickSound();
			}
			// In state 14 a dice-strip tap only confirms. Returning here skips the pawn, panel and
			// central-area checks for this touch.
			if (gameState == 14) {
				makeAction = 1;
				mainActivity.startClickSound();
				return;
			}
		}
		
		if (gameState == 3) {
			// Any touch other than the menu button starts the throw once the dice have fully slid
			// in (offset 10). Each axis gets a random sign so the dice fly off in one of four
			// diagonal directions.
			if (selectedButton != 0 && dicingOffsetCounter == 10 && !realDicingStarted) {
				touchDicing = true;
				makeAction = 1;
				
				diceAccelX = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 15.0f : -15.0f;
				diceAccelY = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 15.0f : -15.0f;
				
				aX = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 5.0f : -5.0f;
				aY = (Math.abs(gameViewRandom.nextInt()) % 2 == 0) ? 5.0f : -5.0f;
			}
		}
		
		// pawn selection
		if (selectedSlot != -1 && gameState == 7 && humanPlayer == 1) {
			// selectedSlot is a slot number from 0 to 3. The board field stored for that slot is
			// what becomes the selected pawn.
			this.selectedPawn = selectorActive[selectedSlot];
			preparePawnMove(this.selectedPawn);
			gameState = 8;
			mainActivity.startClickSound();
		}

		// quick-cheat - dice panel x = [0..100] y = [30..110]
		if (x <= 100 && y >= 30 && y <= 110) {
			if (gameState == 2 && humanPlayer == 1) {
				// The counter is only checked on a tap, so it fires on the tenth tap in a row. Any
				// tap outside the panel resets it to 0.
				if (gameCheatCounter >= 9) {
					mainActivity.vibrate();
					gameCheatDiceOn = true;
					// Starts at -1 so the first cycling tap gives 0. Later taps cycle through 0 to
					// 5.
					gameCheatDiceCounter = -1;
					gameCheatCounter = 0;
				} else {
					gameCheatCounter++;
				}
			} else if (gameState == 1 && humanPlayer == 1) {
				if (gameCheatCounter >= 9) {
					mainActivity.vibrate();
					// clean board
					for (int i = 0; i < 40; i++) {
						for (int j = 0; j < 6; j++) {
							gameBoard[i][j] = -1;
						}
					}
					// clean homes
					for (int i = 0; i < 4; i++) {
						for (int j = 0; j < 4; j++) {
							for (int k = 0; k < 3; k++) {
								gameHome[i][j][k] = -1;
							}
						}
					}
					// clean bases
					for (int i = 0; i < 4; i++) {
						gameBase[i] = 0;
					}
					// leave only 1 pawn for player
					for (int i = 0; i < 4; i++) {
						if (gamePlayerType[i] != 0) {
							for (int j = 1; j < 4; j++) {
								gameHome[i][j][1] = i;
							}
							// The one remaining pawn goes six fields behind each player's start
							// field. For example, player 0 gets field 34 and player 1 gets field
							// (34 + 10) % 40 = 4.
							gameBoard[(34 + i * 10) % 40][1] = i;
						}
					}
					// Clears the turn state left from before the reset so the next throw starts
					// from a single dice with nothing forced.
					forcedPawn = 0;
					forcedKick = 0;
					trippleThrow = 0;
					numberOfDices = 1;
					selectedPawn = -1;
					gameCheatCounter = 0;
					mainActivity.startClickSound();
				} else {
					gameCheatCounter++;
				}
			}
		} else {
			gameCheatCounter = 0;
		}
		// quick-cheat - cycle the cheat dice value, dice panel x = [0..100] y = [220+]
		if (x <= 100 && y >= 220) {
			if (gameCheatDiceOn) {
				if (gameState == 2 && humanPlayer == 1) {
					mainActivity.vibrate();
					gameCheatDiceCounter = (gameCheatDiceCounter + 1) % 6;
				}
			}
		}
		
		// click inside the central area
		if (gameState == 15) {
			if (gameScreenScaled) {
				// Maps device pixels onto the 1280x752 layout that all hit areas use. For example,
				// x = 320 on a 640-wide screen becomes 640. The size must be nonzero while scaling
				// is on.
				x = 1280.0f * x / gameScreenWidth;
				y = 752.0f * y / gameScreenHeight;
			}
			
			// Inclusive bounds, checked in the 1280x752 layout. Only state 15 reacts to this area.
			if (x >= 160 && x <= 1120 && y >= 94 && y <= 658) {
				makeAction = 1;
				mainActivity.startClickSound();
			}
		}
		
	}
	
	private int pointerCheckRegion(float x, float y) {

		if (gameScreenScaled) {
			x = 1280.0f * x / gameScreenWidth;
			y = 752.0f * y / gameScreenHeight;
		}

		// conver x,y coordinates to menu positions
		final int area[] = { 20, 315, 115, 135 };

		// Checked before the dice strip. A touch where the two overlap counts as the menu button.
		if (x > area[0] && x < (area[0] + area[2]) && y > area[1] && y < (area[1] + area[3])) {
			return 0;
		}
		
		// pointer pressed on dices area
		if (dicingOffsetCounter == 0 && y > 326 && y < 426 && gameState != 7 && dicingOffsetCounter == 0) {
			return 1;
		}
		
		return -1;
	}

	private int pointerCheckSelectedPawn2(float x, float y) {

		if (gameScreenScaled) {
			x = 1280.0f * x / gameScreenWidth;
			y = 752.0f * y / gameScreenHeight;
		}

		if (dicingOffsetCounter == 0) {
			for (int i = 0; i < 4; i++) {
				if (selectorActive[i] == -1) {
					continue;
				}
				// convert x,y coordinates to board
				int fieldIndex = (selectorActive[i] + 40 - 10 * boardRotation) % 40;
				
				// Values above 39 are moved into the second half of the table (indexes 40 to 79),
				// so for these tablePosX and tablePosY need at least 80 entries.
				if (selectorActive[i] > 39) {
					fieldIndex += 40;
				}
				
				int posX = tablePosX[fieldIndex] + boardPosCorrX;
				int posY = tablePosY[fieldIndex] + boardPosCorrY;
				
				// The hit box is 92x92 and starts 17 to the left of and 10 above the table point,
				// so it is not centred on it.
				if (x >= ((posX) - 17) && x <= ((posX) - 17 + 92) && y >= ((posY) - 10) && y <= ((posY) - 10 + 92)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Same test as pointerCheckSelectedPawn2, but it uses the fixed selector positions and a 92x92
	 * box centred on each one.
	 */
	private int pointerCheckSelectedPawn(float x, float y) {

		if (gameScreenScaled) {
			x = 1280.0f * x / gameScreenWidth;
			y = 752.0f * y / gameScreenHeight;
		}

		if (dicingOffsetCounter == 0) {
			for (int i = 0; i < 4; i++) {
				if (selectorActive[i] == -1) {
					continue;
				}

				int posX = selectorPosX[i] + boardPosCorrX;
				int posY = selectorPosY[i] + boardPosCorrY;
				
				if (x >= (posX - 46) && x <= (posX - 46 + 92) && y >= (posY - 46) && y <= (posY - 46 + 92)) {
					return i;
				}

			}
		}
		return -1;
	}

	@Override
	protected void accelerometer(float x, float y, float z) {
		// calculate accelerometer changes
		if (gameState == 3) {
			// dAX keeps 80% of the new reading and 20% of the previous one, and aX is what remains
			// after that. For a steady tilt, x = -10 with diceAccelX = 10 gives dAX = 10 and aX =
			// 0, so only changes in the reading move the dice.
			final float dAX = 0.8f * (-x) + 0.19999999f * diceAccelX;
			final float dAY = 0.8f * (-y) + 0.19999999f * diceAccelY;
			aX = -x - dAX;
			aY = -y - dAY;
			diceAccelX = dAX;
			diceAccelY = dAY;
		}
	}

	@Override
	protected void loadData(DataInputStream dis) throws Throwable {
		gameHasStarted = dis.readBoolean();

		for (int i = 0; i < 10; i++) {
			gameHigscoreNames[i] = dis.readUTF();
			gameHigscorePoints[i] = dis.readInt();
			gameHigscoreLast[i] = dis.readBoolean();
		}

		optionsVibration = dis.readBoolean();
		optionsBoardRotation = dis.readBoolean();
		optionsAutoDice = dis.readBoolean();
		optionsAutoMessages = dis.readBoolean();
		optionsSkipRivalMoves = dis.readBoolean();
		for (int i = 0; i < 5; i++) {
			optionsAdditionalRules[i] = dis.readBoolean();
		}
		for (int i = 0; i < 4; i++) {
			settingsPlayerType[i] = dis.readInt();
			settingsPlayerName[i] = dis.readUTF();
		}
		for (int i = 0; i < 5; i++) {
			gameAdditionalRules[i] = dis.readBoolean();
		}
		for (int i = 0; i < 4; i++) {
			gamePlayerType[i] = dis.readInt();
			gamePlayerName[i] = dis.readUTF();
		}
		gameState = dis.readInt();
		gameCheatCounter = dis.readInt();
		gameCheatDiceOn = dis.readBoolean();
		gameCheatDiceCounter = dis.readInt();
		boardRotation = dis.readInt();
		boardRotationCounter = dis.readInt();

		for (int i = 0; i < 4; i++) {
			playersStillPlaying[i] = dis.readInt();
		}
		numOfFinishedPlayers = dis.readInt();
		actualPlayer = dis.readInt();
		forcedMove = dis.readInt();
		forcedKick = dis.readInt();
		forcedPawn = dis.readInt();
		humanPlayer = dis.readInt();
		makeAction = dis.readInt();
		actualScorePlayer = dis.readInt();
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 6; j++) {
				gameBoard[i][j] = dis.readInt();
			}
		}
		for (int i = 0; i < 4; i++) {
			gameBase[i] = dis.readInt();
		}
		for (int i = 0; i < 4; i++) {
			// players
			for (int j = 0; j < 4; j++) {
				// pawns
				for (int k = 0; k < 3; k++) {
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
		for (int i = 0; i < 4; i++) {
			playerPawnsOnBoard[i] = dis.readInt();
		}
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
		for (int i = 0; i < 4; i++) {
			selectorActive[i] = dis.readInt();
			selecorBlink[i] = dis.readInt();
		}
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 4; k++) {
				selectorPawnList[i][k] = dis.readInt();
			}
		}
		for (int i = 0; i < 4; i++) {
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

		for (int i = 0; i < 4; i++) {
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

	@Override
	protected void saveData(DataOutputStream dos) throws Throwable {
		dos.writeBoolean(gameHasStarted);

		for (int i = 0; i < 10; i++) {
			dos.writeUTF(gameHigscoreNames[i]);
			dos.writeInt(gameHigscorePoints[i]);
			dos.writeBoolean(gameHigscoreLast[i]);
		}

		dos.writeBoolean(optionsVibration);
		dos.writeBoolean(optionsBoardRotation);
		dos.writeBoolean(optionsAutoDice);
		dos.writeBoolean(optionsAutoMessages);
		dos.writeBoolean(optionsSkipRivalMoves);
		for (int i = 0; i < 5; i++) {
			dos.writeBoolean(optionsAdditionalRules[i]);
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(settingsPlayerType[i]);
			dos.writeUTF(settingsPlayerName[i]);
		}
		for (int i = 0; i < 5; i++) {
			dos.writeBoolean(gameAdditionalRules[i]);
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(gamePlayerType[i]);
			dos.writeUTF(gamePlayerName[i]);
		}
		dos.writeInt(gameState);
		dos.writeInt(gameCheatCounter);
		dos.writeBoolean(gameCheatDiceOn);
		dos.writeInt(gameCheatDiceCounter);
		dos.writeInt(boardRotation);
		dos.writeInt(boardRotationCounter);

		for (int i = 0; i < 4; i++) {
			dos.writeInt(playersStillPlaying[i]);
		}
		dos.writeInt(numOfFinishedPlayers);
		dos.writeInt(actualPlayer);
		dos.writeInt(forcedMove);
		dos.writeInt(forcedKick);
		dos.writeInt(forcedPawn);
		dos.writeInt(humanPlayer);
		dos.writeInt(makeAction);
		dos.writeInt(actualScorePlayer);
		for (int i = 0; i < 40; i++) {
			for (int j = 0; j < 6; j++) {
				dos.writeInt(gameBoard[i][j]);
			}
		}
		for (int i = 0; i < 4; i++) {
			dos.writeInt(gameBase[i]);
		}
		for (int i = 0; i < 4; i++) {
			// players
			for (int j = 0; j < 4; j++) {
				// pawns
				for (int k = 0; k < 3; k++) {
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
		for (int i = 0; i < 4; i++) {
			dos.writeInt(playerPawnsOnBoard[i]);
		}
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
		for (int i = 0; i < 4; i++) {
			dos.writeInt(selectorActive[i]);
			dos.writeInt(selecorBlink[i]);
		}
		for (int i = 0; i < 4; i++) {
			for (int k = 0; k < 4; k++) {
				dos.writeInt(selectorPawnList[i][k]);
			}
		}
		for (int i = 0; i < 4; i++) {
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

		for (int i = 0; i < 4; i++) {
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
