package com.garrolia.madnlight;

import android.graphics.Canvas;
import java.util.Random;

public class GameViewHD extends GameView {
	private Random gameViewRandom;

	private boolean gameScreenScaled = false;
	private int gameScreenWidth = 0;
	private int gameScreenHeight = 0;

	private MainActivity mainActivity = null;

	private boolean[] gameAdditionalRules;

	private int[] gameBase;
	private int[][] gameBoard;
	private int[][][] gameHome;
	private int[] playersScoreOrder;
	private int[] playersPoints;
	private int[] playersStillPlaying;
	private int[] gamePlayerType;
	private int AIFastMode;
	private int automaticFastMode;
	private int boardRotationCounter;
	private int boardRotation;
	private int actualPlayer;
	private int numOfFinishedPlayers;
	private int selectedPawn;
	private int forcedKick;
	private int forcedMove;
	private int forcedPawn;
	private int pawnAnimPhase;
	private int humanPlayer;

	private int messageAnimCounter;
	private float messageAnimWidth;
	private float messageAnimTempWidth;
	private int selectorActive[];

	private int messageTime;

	private int movingPawn;
	private int numberOfMoves;

	private int dice;
	private int temporaryFastMode;

	private int gameState;

	private int[] playerPawnsOnBoard;
	private int pawnIndex;
	private int[][] selectorPawnList;

	private int AIDelay;
	private int AIChoosingDelay;

	private int gameCheatDiceCounter;
	private boolean gameCheatDiceOn;


	private static final int tablePosX[];
	private static final int tablePosY[];

	private void addPoints(int player, int points) {
		this.playersPoints[player] += points;
		// Points never drop below zero, so a kick penalty can take less than 50.
		if(this.playersPoints[player] < 0) this.playersPoints[player] = 0;
		this.checkScoreOrder();
	}

	private int checkWinner() {
		int number = 0;
		int idx;

		// Column 1 of a home slot is -1 when the slot is empty, so a count of four means all of
		// this player's pawns are home.
		for(idx = 0; idx < 4; idx++) if(this.gameHome[this.actualPlayer][idx][1] != -1) number++;
		if(number == 4) {
			if(this.numOfFinishedPlayers == 0) this.addPoints(this.actualPlayer, 1500);
			else if(this.numOfFinishedPlayers == 1) this.addPoints(this.actualPlayer, 650);
			else if(this.numOfFinishedPlayers == 2) this.addPoints(this.actualPlayer, 350);
			this.numOfFinishedPlayers++;
			this.playersStillPlaying[this.actualPlayer] = 0;

			number = 0;
			this.automaticFastMode = 1;

			for(idx = 0; idx < 4; idx++) {
				if((this.playersStillPlaying[idx] == 1) && (this.gamePlayerType[idx] != 0)) number++;
				// Fast mode stays on only while no type-1 player is still playing.
				if((this.playersStillPlaying[idx] == 1) && (this.gamePlayerType[idx] == 1)) this.automaticFastMode = 0;
			}

			// When only one active player is left, that player takes the next place's points and
			// the game ends with a return of 1.
			if(number == 1) {
				for(idx = 0; idx < 4; idx++) {
					if(this.playersStillPlaying[idx] == 1) {
						if(this.numOfFinishedPlayers == 1) {
							this.addPoints(idx, 650);
							return 1;
						}
						else if(this.numOfFinishedPlayers == 2) {
							this.addPoints(idx, 350);
							return 1;
						}
						else {
							this.addPoints(idx, 150);
							return 1;
						}
					}
				}
				return 1;
			}
			return 0;
		}
		return 0;
	}

	private void nextPlayer() {
		// This loop skips type-0 and finished players. It only ends if at least one player is
		// still playing.
		do {
			this.humanPlayer = 1;
			this.actualPlayer++;
			this.actualPlayer %= 4;
		} while((this.gamePlayerType[this.actualPlayer] == 0) || (this.playersStillPlaying[this.actualPlayer] != 1));

		if(this.gamePlayerType[this.actualPlayer] == 2) this.humanPlayer = 0;

		if(optionsSkipRivalMoves) this.AIFastMode = 1;
		else {
			if(this.automaticFastMode == 1) this.AIFastMode = 1;
			else {
				// The temporary fast mode lasts for one turn only and is cleared here.
				if(this.temporaryFastMode == 1) {
					this.AIFastMode = 0;
					this.temporaryFastMode = 0;
				}
				else this.AIFastMode = 0;
			}
		}
	}
	
	private void setMessageDelay() {
		this.messageTime = 10;
	}

	private void rotateBoard() {
		int i;
		for(i = 0; i < 4; i++) if((this.playersStillPlaying[i] == 1) && (this.gamePlayerType[i] == 1)) break;

		// The board turns to the current player only when rotation is enabled and a type-1 player
		// is still playing.
		if((optionsBoardRotation == true) && (i < 4)) {
			this.boardRotationCounter = 1;
			this.boardRotation =  this.actualPlayer;
			this.gameState = 16;
		}
		else {
			this.boardRotation = 0;
			this.gameState = 1;
			this.setAIMoveDelay();
		}
	}

	/**
	 * Starts one pending fall per call and returns 1 while there was one, so the caller can repeat
	 * until 0.
	 */
	private int checkFallingAnim() {
		int i;
		for(i = 0; i < 40; i++) {
			if(this.gameBoard[i][3] != -1) {
				this.gameBoard[i][4] = this.gameBoard[i][3];
				this.gameBoard[i][3] = -1;
				this.mainActivity.startKickedSound();
				return 1;
			}
		}
		return 0;
	}

	private void preparePawnMove(int pawnNumber) {
		this.numberOfMoves = this.dice;
		this.movingPawn = pawnNumber;
		this.selectedPawn = -1;
		this.pawnAnimPhase = 0;
	}

	private void movePawnToTargetPos(int pawnNumber, int numOfPoles) {
		int newPos;

		if(pawnNumber <= 39) {
			this.gameBoard[pawnNumber][2] = -1;
			newPos = pawnNumber + numOfPoles;

			// A pawn reaches home when the move crosses its owner's start field (owner * 10);
			// player 0 starts at field 0, so for it the test is passing field 39. For example,
			// player 2 on field 17 with a 5 gives 22, which is home slot 2.
			if(((pawnNumber < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) {
				this.addPoints(this.actualPlayer, 10);
				int homePos = (newPos - this.actualPlayer * 10) % 40;
				this.gameHome[this.actualPlayer][homePos][1] = this.actualPlayer;
			}
			else {
				newPos %= 40;
				if((this.gameBoard[newPos][1] != -1) && (this.gameBoard[newPos][1] != this.actualPlayer)) {
					this.addPoints(this.actualPlayer, 10);
					this.addPoints(this.gameBoard[newPos][1], -50);
					// The kicked owner is kept in column 3 so checkFallingAnim can play its fall;
					// the kicker gains 10 and the victim loses 50.
					this.gameBoard[newPos][3] = this.gameBoard[newPos][1];
					this.forcedKick = 0;
				}
				// Under rule 4, a pawn landing on its own colour clears column 1 and marks column
				// 0, which later moves treat as a blocking field.
				if(this.gameAdditionalRules[4] && (this.gameBoard[newPos][1] == this.actualPlayer)) {
					this.gameBoard[newPos][1] = -1;
					this.gameBoard[newPos][0] = this.actualPlayer;
				}
				else this.gameBoard[newPos][1] = this.actualPlayer;
			}
		}
		else {
			this.gameHome[this.actualPlayer][pawnNumber % 10][2] = -1;
			this.gameHome[this.actualPlayer][(pawnNumber % 10) + numOfPoles][1] = this.actualPlayer;
		}
	}

	/**
	 * Advances a pawn by one field for the animation. Home pawns are encoded as player * 10 + 40 +
	 * slot, so player 1's slot 2 is 52.
	 */
	private void movePawn(int pawnNumber) {
		int newPos, homePos;

		if(pawnNumber <= 39) {
			this.gameBoard[pawnNumber][2] = -1;
			newPos = pawnNumber + 1;

			if(((pawnNumber < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) {
				homePos = (newPos - this.actualPlayer * 10) % 40;

				this.gameHome[this.actualPlayer][homePos][2] = this.actualPlayer;
				this.movingPawn = this.actualPlayer * 10 + 40 + homePos;
			}
			else {
				this.gameBoard[newPos % 40][2] = this.actualPlayer;
				this.movingPawn = newPos % 40;
			}
		}
		else {
			this.gameHome[this.actualPlayer][pawnNumber % 10][2] = -1;
			this.gameHome[this.actualPlayer][(pawnNumber % 10) + 1][2] = this.actualPlayer;
			this.movingPawn = pawnNumber + 1;
		}
	}

	/**
	 * Returns 1 when the start field holds no own pawn and, under rule 4, no block.
	 */
	private int checkInsertPawn(int player) {
		return ((this.gameBoard[player * 10][1] == player) || (this.gameAdditionalRules[4] && (this.gameBoard[player * 10][0] !=-1 ))) ? 0 : 1;
	}

	private int checkMovePawn(int player, int pawnNumber, int numOfPoles) {
		int newPos, homePos, step, position;

		if(pawnNumber <= 39) {
			newPos = pawnNumber + numOfPoles;
			// Under rule 4, any field with column 0 set blocks passing, up to the home entry.
			// Landing on an own pawn is then allowed, because the two pawns merge into a block.
			if(this.gameAdditionalRules[4]) {
				for(step = 1; step <= numOfPoles; step++) {
					position = pawnNumber + step;
					if(((pawnNumber < player * 10) && (position >= player * 10)) || ((player == 0) && (position > 39))) break;
					if(this.gameBoard[position % 40][0] != -1) return 0;
				}
			}

			// A home slot above 3 overshoots the home, so execution falls through to return 0. For
			// example, player 0 on field 38 with a 6 gives slot 4.
			if(((pawnNumber < player * 10) && (newPos >= player * 10)) || ((player == 0) && (newPos > 39))) {
				homePos = (newPos - player * 10) % 40;
				if(homePos <= 3) {
					if(this.gameAdditionalRules[1]) {
						for(step = 0; step <= homePos; step++) if(this.gameHome[player][step][1] == player) return 0;
					}
					else {
						if(this.gameHome[player][homePos][1] == player) return 0;
					}
					return 1;
				}
			}
			else {
				newPos = (pawnNumber + numOfPoles) % 40;
				if((this.gameBoard[newPos][1] != player) || this.gameAdditionalRules[4]) return 1;
			}
		}
		else if(((pawnNumber % 10) + numOfPoles) <= 3) {
			if(this.gameAdditionalRules[1]) {
				for(step = 1; step <= numOfPoles; step++) if(this.gameHome[player][(pawnNumber % 10) + step][1] == player) return 0;
			}
			else {
				if(this.gameHome[player][(pawnNumber % 10) + numOfPoles][1] == player) return 0;
			}
			return 1;
		}
		return 0;
	}

	private int checkPawnKickingAbility(int pawnNumber) {
		int newPos;

		if(pawnNumber <= 39) {
			newPos = pawnNumber + this.dice;
			if((((pawnNumber < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) == false) {
				if((this.gameBoard[newPos % 40][1] != -1) && (this.gameBoard[newPos % 40][1] != this.actualPlayer)) return 1;
			}
		}
		return 0;
	}

	private int preparePawnsList() {
		int idx, tempPos;

		for(idx = 0; idx < 4; idx++) this.playerPawnsOnBoard[idx] = -1;
		this.pawnIndex = -1;

		// A pawn on its own start field must move first while the base still holds pawns, so it
		// becomes the only choice.
		if((this.gameBoard[this.actualPlayer * 10][1] == this.actualPlayer) && (this.checkMovePawn(this.actualPlayer, this.actualPlayer * 10, this.dice) == 1) && (this.gameBase[this.actualPlayer] != 0)) {
			this.playerPawnsOnBoard[0] = this.actualPlayer * 10;
			this.selectedPawn = this.playerPawnsOnBoard[0];
			this.pawnIndex = 0;
			return 1;
		}

		for(idx = 0; idx < 40; idx++) {
			if(((this.gameBoard[idx][1] == this.actualPlayer) || (this.gameBoard[idx][0] == this.actualPlayer)) && (this.checkMovePawn(this.actualPlayer, idx, this.dice) == 1)) {
				this.pawnIndex++;
				this.playerPawnsOnBoard[this.pawnIndex] = idx;
			}
		}

		for(idx = 0; idx < 4; idx++) {
			if((this.gameHome[this.actualPlayer][idx][1] == this.actualPlayer) && (this.checkMovePawn(this.actualPlayer, ((this.actualPlayer * 10) + 40) + idx, this.dice) == 1)) {
				this.pawnIndex++;
				this.playerPawnsOnBoard[this.pawnIndex] = ((this.actualPlayer * 10) + 40) + idx;
			}
		}

		if(this.pawnIndex == -1) {
			this.forcedMove = 0;
			return 0;
		}
		else {
			this.pawnIndex = 0;
			this.selectedPawn = this.playerPawnsOnBoard[0];
			for(idx = 1; idx < 4; idx++) {
				// Pawns are ranked by distance from the owner's start, (pawn - player * 10 + 40) %
				// 40. Player 1 on field 35 gives 25. Home indexes wrap to 0..3 here, so home pawns
				// rank lowest.
				if((this.playerPawnsOnBoard[idx] != -1) && (((this.playerPawnsOnBoard[idx] - (this.actualPlayer * 10) + 40) % 40) > ((this.selectedPawn - (this.actualPlayer * 10) + 40) % 40))) {
					this.selectedPawn = this.playerPawnsOnBoard[idx];
					this.pawnIndex = idx;
				}
			}

			// Rule 2 forces a kick: of the pawns able to kick, the one farthest along is chosen.
			if(this.gameAdditionalRules[2]) {
				this.forcedKick = 0;
				tempPos = -1;
				this.forcedPawn = -1;

				for(idx = 0; idx < 4; idx++) {
					if((this.playerPawnsOnBoard[idx] != -1) && (this.checkPawnKickingAbility(this.playerPawnsOnBoard[idx]) == 1)) {
						if(((this.playerPawnsOnBoard[idx] - (this.actualPlayer * 10) + 40) % 40) > tempPos) {
							this.forcedKick = 1;
							this.forcedPawn = this.playerPawnsOnBoard[idx];
							tempPos = (this.playerPawnsOnBoard[idx] - (this.actualPlayer * 10) + 40) % 40;
						}
					}
				}
			}
		}
		return 1;
	}

	private void prepareSelectorList() {
		boolean[] pawnChecked = new boolean[4];
		int i, j, dx, dy, fieldIndex, distance, distanceChoosenIndex, pawnChoosenIndex, selectorChoosenIndex;

		for(i = 0; i < 4; i++) {
			this.selectorActive[i] = -1;
			pawnChecked[i] = false;
		}

		for(i = 0; i < 4; i++) {
			if(this.playerPawnsOnBoard[i] != -1) {
				pawnChecked[i] = true;

				// Field indexes are shifted by the board rotation; home pawns are offset by 40
				// into the position table.
				fieldIndex = (40 + this.playerPawnsOnBoard[i] - this.boardRotation * 10) % 40;
				if(this.playerPawnsOnBoard[i] > 39) fieldIndex += 40;

				for(j = 0; j < 4; j++) {
					if(j == 0) {
						dx = tablePosX[fieldIndex];
						dy = tablePosY[fieldIndex];
					}
					else if(j == 1) {
						dx = tablePosX[fieldIndex];
						dy = tablePosY[fieldIndex];
					}
					else if(j == 2) {
						dx = tablePosX[fieldIndex];
						dy = tablePosY[fieldIndex];
					}
					else {
						dx = tablePosX[fieldIndex];
						dy = tablePosY[fieldIndex];
					}
					this.selectorPawnList[i][j] = (dx * dx) + (dy * dy);
				}
			}
		}

		// This greedily pairs the closest free selector with an unassigned pawn until either runs
		// out.
		while(true) {
			distanceChoosenIndex = -1;
			pawnChoosenIndex = -1;
			selectorChoosenIndex = -1;

			for(i = 0; i < 4; i++) {
				if(pawnChecked[i] == true) {
					for(j = 0; j < 4; j++) {
						if(this.selectorActive[j] == -1) {
							distance = this.selectorPawnList[i][j];
							if(distanceChoosenIndex == -1) {
								distanceChoosenIndex = distance;
								pawnChoosenIndex = i;
								selectorChoosenIndex = j;
							}
							else {
								if(distance < distanceChoosenIndex) {
									distanceChoosenIndex = distance;
									pawnChoosenIndex = i;
									selectorChoosenIndex = j;
								}
							}
						}
					}
				}
			}

			if((distanceChoosenIndex == -1) && (pawnChoosenIndex == -1) && (selectorChoosenIndex == -1)) return;
			else {
				pawnChecked[pawnChoosenIndex] = false;
				this.selectorActive[selectorChoosenIndex] = this.playerPawnsOnBoard[pawnChoosenIndex];
			}
		}
	}

	private int throwDice() {
		int math;

		// Returns gameCheatDiceCounter + 1 for the human player while the cheat is on.
		if((gameCheatDiceOn == true) && (this.humanPlayer == 1) && (gameCheatDiceCounter != -1)) return (gameCheatDiceCounter + 1);
		else if(this.gameBase[this.actualPlayer] == 4) {
			math = Math.abs(this.gameViewRandom.nextInt()) % 10;
			return (math <= 6) ? (Math.abs(this.gameViewRandom.nextInt()) % 6) + 1 : 6;
		}
		else {
			// Otherwise the die is read from the random table, advancing 1 to 6 entries and
			// wrapping at its end.
			this.randomIndex += Math.abs(this.gameViewRandom.nextInt()) % 6 + 1;
			if(this.randomIndex >= this.random.length) this.randomIndex -= this.random.length;
			return this.random[this.randomIndex];
		}
	}
	
	private void checkScoreOrder() {
		int i, times, bubblePoint, bubblePos;
		boolean over;
		int[] tempPoints = new int[4];

		times = 0;
		for(i = 0; i < 4; i++) {
			tempPoints[i] = -1;
			if(this.gamePlayerType[i] != 0) tempPoints[i] = this.playersPoints[i];
			this.playersScoreOrder[i] = i;
		}
		do {
			over = true;
			// A descending bubble sort: unused players get -1 and sort last, and ties keep the
			// lower player first.
			for(i = 1; i < (4 - times); i++) {
				if(tempPoints[i] > tempPoints[i - 1]) {
					bubblePoint = tempPoints[i];
					tempPoints[i] = tempPoints[i - 1];
					tempPoints[i - 1] = bubblePoint;

					bubblePos = this.playersScoreOrder[i];
					this.playersScoreOrder[i] = this.playersScoreOrder[i - 1];
					this.playersScoreOrder[i - 1] = bubblePos;

					over = false;
				}		
			}
			times++;
		} while(over != true);
	}

	private void setAIMoveDelay() {
		int i;
		for(i = 0; i < 4; i++) if((this.playersStillPlaying[i] == 1) && (this.gamePlayerType[i] == 1)) break;

		// The delay is 8 to 10 ticks, or 0 in fast mode or when no type-1 player is still playing.
		if((this.AIFastMode == 1) || (i >= 4)) this.AIDelay = 0;
		else this.AIDelay = (Math.abs(this.gameViewRandom.nextInt()) % 3) + 8;
	}
	
	private void setAIChoosingDelay() {
		int i;
		for(i = 0; i < 4; i++) if((this.playersStillPlaying[i] == 1) && (this.gamePlayerType[i] == 1)) break;

		if((this.AIFastMode == 1) || (i >= 4)) this.AIChoosingDelay = 0;
		else this.AIChoosingDelay = 4;
	}

	private void checkAIMoveDelay() {
		if(this.AIDelay > 0) this.AIDelay--;
	}

	private void AILogic() {
		int i, k, newPos, enemyPos, newEnemyPos, emptySpace;
		int[] AIPawnsPriority;
		int max;

		AIPawnsPriority = new int[4];

		for(i = 0; i < 4; i++) AIPawnsPriority[i] = 0;

		for(i = 0; i < 4; i++) {
			// A priority of -1 marks an empty slot, so any movable pawn beats it.
			AIPawnsPriority[i] = -1;

			if(this.playerPawnsOnBoard[i] != -1) {
				AIPawnsPriority[i] = 0;

				if(this.playerPawnsOnBoard[i] <= 39) {
					newPos = this.playerPawnsOnBoard[i] + this.dice;
					if((((this.playerPawnsOnBoard[i] < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) == false) {
						if(this.gameBoard[newPos % 40][1] == -1) {
							emptySpace = 1;
							for(k = 1; k < this.dice; k++) {
								if((this.gameBoard[(this.playerPawnsOnBoard[i] + k) % 40][1] != -1) && (this.gameBoard[(this.playerPawnsOnBoard[i] + k) % 40][1] != this.actualPlayer)) {
									emptySpace = 0;
									break;
								}
							}
							if(emptySpace == 1) AIPawnsPriority[i]++;
						}
						else if((Math.abs(this.gameViewRandom.nextInt()) % 8) != 5) AIPawnsPriority[i] += 10;
					}

					enemyPos = (40 + this.playerPawnsOnBoard[i] - 7) % 40;
					for(k = 0; k < 7; k++) {
						newEnemyPos = (enemyPos + k) % 40;
						if((this.gameBoard[newEnemyPos][1] != -1) && (this.gameBoard[newEnemyPos][1] != this.actualPlayer) && ((newEnemyPos >= (this.gameBoard[newEnemyPos][1] * 10)) || (this.playerPawnsOnBoard[i] <= (this.gameBoard[newEnemyPos][1] * 10))) && ((this.gameBoard[newEnemyPos][1] != 0) || (this.playerPawnsOnBoard[i] <= 0) || (newEnemyPos < 34))) {
							AIPawnsPriority[i]++;
							break;
						}
					}

					if(((this.playerPawnsOnBoard[i] < this.actualPlayer * 10) && (newPos >= this.actualPlayer * 10)) || ((this.actualPlayer == 0) && (newPos > 39))) AIPawnsPriority[i] += 2;

					// A pawn standing on another player's start field adds 1 while that player's
					// base is not empty.
					for(k = 0; k < 4; k++) if((this.playerPawnsOnBoard[i] == k * 10) && (this.playerPawnsOnBoard[i] != this.actualPlayer * 10) && (this.gameBase[k] != 0)) AIPawnsPriority[i]++;
				}
				else if(this.gameAdditionalRules[1] == true) AIPawnsPriority[i] += 3;
			}
		}

		max = AIPawnsPriority[0];
		this.selectedPawn = this.playerPawnsOnBoard[0];
		// A strict comparison means the first pawn with the highest priority wins ties.
		for(i = 0; i < 4; i++) {
			if(AIPawnsPriority[i] > max) {
				max = AIPawnsPriority[i];
				this.selectedPawn = this.playerPawnsOnBoard[i];
			}
		}
	}

	private void prepareMessageAnimation() {
		this.messageAnimWidth = this.messageAnimTempWidth;
		this.messageAnimCounter = 0;
	}

	private String convertTimeToStringTime(int iTime) {
		int h, m, s;

		// Time is in tenths of a second: 37265 gives 3726 s, which is 01:02:06.
		iTime /= 10;

		h = iTime / 3600;
		m = (iTime / 60) % 60;
		s = iTime % 60;

		StringBuilder sb = new StringBuilder();
		if(h < 10) sb.append('0');
		sb.append(h); sb.append(':');
		if(m < 10) sb.append('0');
		sb.append(m); sb.append(':');
		if(s < 10) sb.append('0');
		sb.append(s);

		return sb.toString();
	}

	private boolean addScore(String name, int points, boolean lastScore) {
		int i, k;

		for(i = 0; i < 10; i++) {
			// The ten-entry table is kept descending. A tie is placed above the older entry, the
			// last entry drops off, and false means the score did not qualify.
			if(points >= this.gameHigscorePoints[i]) {
				for(k = 9; k > i; k--) {
					this.gameHigscoreNames[k] = this.gameHigscoreNames[k - 1];
					this.gameHigscorePoints[k] = this.gameHigscorePoints[k - 1];
					this.gameHigscoreLast[k] = this.gameHigscoreLast[k - 1];
				}
				this.gameHigscoreNames[i] = name;
				this.gameHigscorePoints[i] = points;
				this.gameHigscoreLast[i] = lastScore;
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(this.gameScreenScaled) {
			// Drawing uses a 1280x752 layout, scaled to the screen. For example, 1920x1128 gives
			// 1.5 on both axes.
			canvas.scale((float)this.gameScreenWidth / 1280, ((float)this.gameScreenHeight / 752));
			gameDraw(canvas);
			canvas.restore();
		}
		else gameDraw(canvas);
	}
}
