package com.garrolia.madnlight;
import android.graphics.Canvas;
import java.util.Random;

/**
 * Game logic for a 40-field board with four seats. Each seat starts at field player*10 and has a
 * base and four home slots.
 */
public class GameViewSD extends GameView{
    //variables

    private static final int tablePosX[];
    private static final int tablePosY[];
    private static final int selectorPosX[];
    private static final int selectorPosY[];

    private boolean gameScreenScaled=false;
    private int gameScreenWidth=0;
    private int gameScreenHeight=0;
    private MainActivity mainActivity=null;
    private int gameState;
    private int dice;
    private int actualPlayer;
    /**
     * Positions 0..39 are board fields. A value above 39 is a home slot, encoded as
     * player*10+40+slot, so the slot is value%10: player 2, slot 3 is 63. -1 marks an unused
     * entry.
     */
    private int [] playerPawnsOnBoard; // calculated position on board
    private int pawnIndex; // playerPawnOnBoard index
    private int [][] selectorPawnList; // distances to choose 
    private int [] selectorActive; // whick choose pawn should be show on selector
    private int movingPawn; // index on board which should be animated
    private int numberOfMoves;
    private int selectedPawn;
    private int pawnAnimPhase;
    private int humanPlayer;
    private float messageAnimWidth;
    private float messageAnimTempWidth;
    private int messageAnimCounter;
    private int messageTime;
    private int [] gamePlayerType; // 0 - inactive, 1 - human player, 2 - AI player
    private int [] gameBase; // number of pawns on base
    private int gameCheatDiceCounter;
    private boolean gameCheatDiceOn;
    private int AIFastMode;
    private int automaticFastMode;
    private int temporaryFastMode;
    private int boardRotation;
    private int boardRotationCounter;
    private int []playersStillPlaying; // 1 - player still playing, 0 - player ends playing
    private int numOfFinishedPlayers; // number of players finished playing
    private int [] playersScoreOrder; // players ordered by their score - set by checkScoreOrder, index 0 is the best
    private int [] playersPoints; // scores
    private int [][][] gameHome; // [player] [home_position] [1 - occupying player, 2 - pawn animation]
    /**
     * In every column, -1 means empty.
     */
    private int [][] gameBoard; // [board_field] [0 - doubled pawns owner, 1 - occupying player, 2 - pawn animation, 3 - kicked player, 4 - kicked pawn animation]
    private int forcedKick; // 1 - some pawn can kick an enemy pawn
    private int forcedPawn; // which pawn should be moved
    private int forcedMove; // check if can choose from any pawn and dont kick a player
    private int AIDelay; // delay beetwen pawn move
    private int AIChoosingDelay; // delay beetwen pawn selection and its move
    private Random gameViewRandom;

    // game rules
    private boolean [] gameAdditionalRules; /*1 - pawns at home cannot jump over own pawns
                                              2 - kicking an enemy pawn is forced
                                              4 - two own pawns on one field block it*/


    private int checkWinner(){
        int number=0;
        for(int i=0;i<4;i++){
            if(gameHome[actualPlayer][i][1]!=-1){
                number++;
            };
        };
        // Only the current player is checked. The first three finishers get 1500, 650 and 350
        // points.
        if(number==4){
            if(numOfFinishedPlayers==0){
                addPoints(actualPlayer, 1500);
            }else if(numOfFinishedPlayers==1){
                addPoints(actualPlayer, 650);
            }else if(numOfFinishedPlayers==2){
                addPoints(actualPlayer, 350);
            };
            numOfFinishedPlayers++;
			playersStillPlaying[actualPlayer]=0; // vtedy player skoncil hru
            // check if only one player is still in the game
            number=0; // number of players still in the game
            // Fast mode turns on when no human is still playing. The loop below clears it if one
            // is.
            automaticFastMode=1;
			for(int i=0;i<4;i++){
				if(playersStillPlaying[i]==1 && gamePlayerType[i]!=0){
					number++;
				};
                if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                    automaticFastMode=0;
                };
			};
			// the last remaining player gets the points of its place
			if(number==1){
                for(int i=0;i<4;i++){
                    if(playersStillPlaying[i]==1){
                        if(numOfFinishedPlayers==1){
                            addPoints(i, 650);
                        }else if(numOfFinishedPlayers==2){
                            addPoints(i, 350);
                        }else{
                            addPoints(i, 150);
                        };
                        break; // musi brat prveho co nasiel
                    };
                };
				// This returns 1 only when the whole game is over, not when a single player
				// finishes.
				return 1;
			};
        };
        return 0;
	}

    private void nextPlayer(){
		// Precondition: at least one active player is still playing, or this loop never ends.
		do{ // repate do player that still play is not founded
            humanPlayer=1;
			actualPlayer++;
			actualPlayer=actualPlayer%4;			
		}while(gamePlayerType[actualPlayer]==0 || playersStillPlaying[actualPlayer]!=1);
        if(gamePlayerType[actualPlayer]==2){
            humanPlayer=0;
        };
        if(optionsSkipRivalMoves){
            AIFastMode=1;
        }else{
            if(automaticFastMode==1){
                AIFastMode=1;
            }else{
                if(temporaryFastMode==1){
                    AIFastMode=0;
                    temporaryFastMode=0;
                }else{
                    AIFastMode=0;
                };
            };
        };
	}

    private void setMessageDelay(){
        messageTime=10;
    }

    private void rotateBoard(){
        int i;
        for(i=0;i<4;i++){
            if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                break; // is there player which can rotate board
            };
        };
        if(optionsBoardRotation){
            if(i<4){ // yes there is
                boardRotationCounter = 1;
				boardRotation=actualPlayer;
                gameState=16;
            }else{ // no there isnt
                boardRotation=0;
                gameState=1;
                setAIMoveDelay();
            };
        }else{
            boardRotation=0; // if no rotation - 0 - standard position
            gameState=1;
            setAIMoveDelay();		
        };
        
    }

    private int checkFallingAnim(){
		// This handles one kicked pawn per call. The victim moves from column 3 to column 4, and 1
		// is returned so it can be animated before the next one.
		for(int i=0;i<40;i++){
			if(gameBoard[i][3]!=-1){
				gameBoard[i][4]=gameBoard[i][3]; // set which player will fall		
                gameBoard[i][3]=-1;
                mainActivity.startKickedSound();
				return 1;				
			};
		};
        return 0;
	}

    private void preparePawnMove(int pawn){
        // The dice value becomes the number of single steps, and any selection is cleared.
        numberOfMoves=dice;
		movingPawn=pawn;
		selectedPawn=-1;
		pawnAnimPhase=0;
	}
	    
	/**
	 * This is the final placement. It clears the animation marker in column 2 and writes the pawn
	 * to its target, on the board or at home.
	 */
	private void movePawnToTargetPos(int position,int speed){
		if(position<=39){			
				gameBoard[position][2]=-1;
				// A pawn enters home when it passes its own start field player*10, or for player 0
				// when it passes field 39. The slot is the overshoot: player 1 on field 8 with a 4
				// lands in slot (12-10)%40=2, and player 0 on field 38 with a 3 lands in slot
				// 41%40=1.
				if((position<actualPlayer*10 && (position+speed)>=actualPlayer*10) || (actualPlayer==0 && ((position+speed)>39))){
					// goes to the home
					addPoints(actualPlayer,10);
					int pos=(position+speed-actualPlayer*10)%40;
					gameHome[actualPlayer][pos][1]=actualPlayer;
				}else{
					// add player to the targetPos on board
					int targetPos=(position+speed)%40;
					// On a kick the mover gains 10 and the victim loses 50, floored at zero by
					// addPoints. The victim goes into column 3 so checkFallingAnim can play its
					// fall.
					if(gameBoard[targetPos][1]!=-1 && gameBoard[targetPos][1]!=actualPlayer){
						addPoints(actualPlayer,10);
						addPoints(gameBoard[targetPos][1],-50);
						gameBoard[targetPos][3]=gameBoard[targetPos][1];
                        forcedKick=0;
                    };
                    // Under rule 4, landing on an own pawn makes a doubled block. The owner moves
                    // to column 0 and column 1 becomes empty, so later scans see the field through
                    // column 0.
                    if(gameAdditionalRules[4] && gameBoard[targetPos][1]==actualPlayer){
                        gameBoard[targetPos][1]=-1;
                        gameBoard[targetPos][0]=actualPlayer;
                    }else{
                        gameBoard[targetPos][1]=actualPlayer;
                    };
				};
		}else{
			// move pawn from one place at home to another
			gameHome[actualPlayer][position%10][2]=-1;
			gameHome[actualPlayer][position%10+speed][1]=actualPlayer;
		};
	}

	/**
	 * The pawn advances exactly one field per call, and movingPawn is updated to its new encoded
	 * position.
	 */
	private void movePawn(int position){
		if(position<=39){
			gameBoard[position][2]=-1;
			if((position<actualPlayer*10 && (position+1)>=actualPlayer*10) || (actualPlayer==0 && ((position+1)>39))){
				// gone to the home
				int pos=(position+1-actualPlayer*10)%40;
				gameHome[actualPlayer][pos][2]=actualPlayer;
				movingPawn=actualPlayer*10+40+pos;
			}else{
				gameBoard[(position+1)%40][2]=actualPlayer;
				movingPawn=((position+1)%40);
			};
		}else{
			// move pawn from one place at home to another
			gameHome[actualPlayer][position%10][2]=-1;
			gameHome[actualPlayer][position%10+1][2]=actualPlayer;
			movingPawn=position+1;
		};
	}
	    
    private int checkInsertPawn(int player){
        // The start field is player*10. A base pawn cannot enter if an own pawn stands there or,
        // under rule 4, any doubled block does.
        if(gameBoard[player*10][1]==player){return 0;};
        if(gameAdditionalRules[4] && gameBoard[player*10][0]!=-1){return 0;};
        return 1;
    }

    private int checkMovePawn(int player,int pawn,int number){
        if(pawn<=39){
            if(gameAdditionalRules[4]){
                for(int i=1;i<=number;i++){
                    if((pawn)<player*10 && (pawn+i)>=player*10){
                        break;
                    };
                    if(player==0 && ((pawn+i)>39)){break;};
                    // Under rule 4, any doubled block on the path, including the target field,
                    // stops the move. The scan ends at the home entry because home slots are not
                    // board fields.
                    if(gameBoard[(pawn+i)%40][0]!=-1){ return 0; }; // there is pawn on move way, cant move
                };
            };
            if((pawn)<player*10 && (pawn+number)>=player*10){ // con ide do domu
                int homePos=(pawn+number-player*10)%40;
                // A slot above 3 overshoots the home, so the move is refused.
                if(homePos<=3){ // null position at home is first
                    // Under rule 1, every slot from 0 up to the target must be free of own pawns.
                    // Otherwise only the target slot is checked.
                    if(gameAdditionalRules[1]){
                        for(int i=0;i<=homePos;i++){ // if there is some pawn on the way to home - cant move it
                            if(gameHome[player][i][1]==player){return 0;};
                        };
                        return 1;
                    }else{
                        if(gameHome[player][homePos][1]==player){return 0;};
                        return 1;
                    }      
                };
                return 0;
            }else{ // ide normalne - ale nie do dome
                if(player==0 && ((pawn+number)>39)){ // ide do domu
                    int homePos=(pawn+number-player*10)%40;
                    if(homePos<=3){ // null position at home is first
                        if(gameAdditionalRules[1]){
                            for(int i=0;i<=homePos;i++){ // if there is some pawn on the way to home - cant move it
                                if(gameHome[player][i][1]==player){return 0;};
                            };
                            return 1;
                        }else{
                            if(gameHome[player][homePos][1]==player){return 0;};
                            return 1;
                        }      
                    };
                    return 0;
                };
                
                int targetPos=(pawn+number)%40;
                // Landing on an own pawn is allowed only under rule 4, where it forms a doubled
                // block.
                if(gameBoard[targetPos][1]!=player || gameAdditionalRules[4]){ // move to empty place or place with other player
                    return 1;
                }else{
                    return 0;
                }
            }
        };
        // A home pawn moves only within slots 0..3. Slot 1 with a 3 would reach slot 4, so it is
        // refused.
        if(pawn%10+number>3){return 0;};
        if(gameAdditionalRules[1]){
            for(int i=1;i<=number;i++){
                if(gameHome[player][pawn%10+i][1]==player){return 0;};
            };
            return 1;
        }else{
            if(gameHome[player][pawn%10+number][1]==player){return 0;};
            return 1;
        }        
	}

    private int checkPawnKickingAbility(int pawn){
        if(pawn<=39){
			// pawn is on board
			int targetPos=pawn+dice;
			// Only moves that stay on the board can kick. The target is checked in column 1, so a
			// doubled block in column 0 does not count.
			if(   (pawn>=actualPlayer*10 || targetPos<actualPlayer*10) &&
				  (actualPlayer!=0 || targetPos<=39) ){
				if((gameBoard[targetPos%40][1]!=-1 && gameBoard[targetPos%40][1]!=actualPlayer)){
					return 1;
				};
			};
        };
        return 0;
    }

    private int preparePawnsList(){ // 1 - can do something, 0 - can not do anything
        for(int i=0;i<4;i++){ // set all pawns to -1
            playerPawnsOnBoard[i]=-1;
        };
        pawnIndex=-1;
        // While base pawns remain, an own pawn on the start field that can move is the only choice
        // offered, so the start field gets cleared first.
        if(gameBoard[actualPlayer*10][1]==actualPlayer && checkMovePawn(actualPlayer, actualPlayer*10, dice)==1 && gameBase[actualPlayer]!=0){ // pawn on the start field has to make room for the base
            playerPawnsOnBoard[0]=actualPlayer*10;
            selectedPawn=playerPawnsOnBoard[0];
            pawnIndex=0;
            return 1;
        }else{
            for(int i=0;i<40;i++){
                if(gameBoard[i][1]==actualPlayer || gameBoard[i][0]==actualPlayer){ // search for player pawns on board
                    if(checkMovePawn(actualPlayer, i, dice)==1){ // can pawn move?
                        pawnIndex++;
                        playerPawnsOnBoard[pawnIndex]=i;
                    };
                };
            };
            for(int i=0;i<4;i++){
                if(gameHome[actualPlayer][i][1]==actualPlayer){ // search for player pawns on our position home
                    if(checkMovePawn(actualPlayer, actualPlayer*10+40+i, dice)==1){ // can pawn move?
                        pawnIndex++;
                        playerPawnsOnBoard[pawnIndex]=actualPlayer*10+40+i;
                    };
                };
            };
            // forcedMove is cleared whenever no pawn can move.
            if(pawnIndex==-1){ // cannot moce pawns
                forcedMove=0; // no pawns to kill or run away
                return 0;
            }; // can move pawns
            pawnIndex=0;
            selectedPawn=playerPawnsOnBoard[0]; // select the pawn that is furthest along
            for(int i=1;i<4;i++){
                if(playerPawnsOnBoard[i]!=-1){
                    // Distance from the own start field is (field-player*10+40)%40. Player 2 on
                    // field 5 is 25 fields along.
                    if(((playerPawnsOnBoard[i]-actualPlayer*10+40)%40)>((selectedPawn-actualPlayer*10+40)%40)){
                        selectedPawn=playerPawnsOnBoard[i];
                        pawnIndex=i;
                    };  
                };
            };
			if(gameAdditionalRules[2]){ // if there is forced kicking rule
                forcedKick=0; // false, no forced kicking
                forcedPawn=-1; // no worst pawn to move
                int tempPos=-1;
				for(int i=0;i<4;i++){
					if(playerPawnsOnBoard[i]!=-1){
						if(checkPawnKickingAbility(playerPawnsOnBoard[i])==1){
							// Among pawns that can kick, the one furthest along is forced. tempPos
							// starts at -1, so a pawn on its own start field (distance 0) also
							// qualifies.
							if(((playerPawnsOnBoard[i]-actualPlayer*10+40)%40)>tempPos){ // higher than actual
								forcedKick=1; // yes, we can kick someone
								forcedPawn=playerPawnsOnBoard[i]; // worst pawn to kick
                                tempPos=((playerPawnsOnBoard[i]-actualPlayer*10+40)%40); // new actual higher than old
							};
						};
					};
				};
			};
            return 1;
        }
    }

    private void prepareSelectorList(){
        int tempX,tempY;
        int minimalLiniar=-1;
        int selectedIndex=-1;
        int selectedPlayer=-1;
        boolean[] usedInList= {false,false,false,false};
        for(int i=0;i<4;i++){
            selectorActive[i]=-1;
            usedInList[i]=false;
        };

        for(int i=0;i<4;i++){
            if(playerPawnsOnBoard[i]!=-1){
                usedInList[i]=true;
                // The board fields shift by boardRotation*10 on screen, and home slots keep their
                // +40 offset, so table entries 40..79 are the homes. Player 1, slot 2 (52) with
                // rotation 1 reads entry 42.
                int realposition=(playerPawnsOnBoard[i]+40-boardRotation*10)%40;
                if(playerPawnsOnBoard[i]>39){
                    realposition+=40;
                };
                for(int j=0;j<4;j++){
                    if(j==0){
                        tempX=tablePosX[realposition]-(selectorPosX[j]-46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]-46);
                    }else if(j==1){
                        tempX=tablePosX[realposition]-(selectorPosX[j]+46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]-46);
                    }else if(j==2){
                        tempX=tablePosX[realposition]-(selectorPosX[j]-46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]+46);
                    }else{
                        tempX=tablePosX[realposition]-(selectorPosX[j]+46);
                        tempY=tablePosY[realposition]-(selectorPosY[j]+46);
                    };
                    // This is the squared distance from the pawn to a selector position offset by
                    // 46 pixels. Squaring keeps the ordering without a square root.
                    selectorPawnList[i][j]=tempX*tempX+tempY*tempY;
                };
            };
        };

        // Greedy matching: repeatedly take the closest remaining pawn/selector pair, using each
        // pawn and each selector once, until no movable pawn is left.
        while(true){
            minimalLiniar=-1;
            selectedIndex=-1;
            selectedPlayer=-1;
            for(int i=0;i<4;i++){
                if(usedInList[i]){
                    for(int j=0;j<4;j++){
                        if(selectorActive[j]==-1){
                            if(minimalLiniar==-1){
                                minimalLiniar=selectorPawnList[i][j];
                                selectedIndex=j;
                                selectedPlayer=i;
                            }else{
                                if( selectorPawnList[i][j]<minimalLiniar ){
                                    minimalLiniar=selectorPawnList[i][j];
                                    selectedIndex=j;
                                    selectedPlayer=i;
                                };
                            };
                        };
                    };
                };
            };
            // Squared distances are never negative, so all three stay -1 only when no pair was
            // found.
            if(minimalLiniar!=-1 || selectedIndex!=-1 || selectedPlayer!=-1){
                usedInList[selectedPlayer]=false;
                selectorActive[selectedIndex]=playerPawnsOnBoard[selectedPlayer];
            }else{
                return;
            };
        }

    }

    private int throwDice(){
        int returnDice=6;
        if(gameCheatDiceOn && humanPlayer==1 && gameCheatDiceCounter!=-1){ // if diceCheat is one and human can be cheated
            // The cheat counter holds the dice value minus one. -1 turns it off.
            returnDice=gameCheatDiceCounter+1;
        }else{
            // With all four pawns on base, 7 in 10 throws are uniform 1..6 and 3 in 10 are a
            // forced six. A six then comes up about 0.7/6+0.3, roughly 42% of the time.
            if(gameBase[actualPlayer]==4){ // If all players pawns are on base there is a big chance to throw six
                int next=Math.abs(gameViewRandom.nextInt())%10;
                if(next<=6){
                    next=Math.abs(gameViewRandom.nextInt())%6+1;
                    returnDice=next;
                }else{
                    returnDice=6;
                };
            }else{
                // Step 1..6 entries forward through random, wrapping once past its end.
                randomIndex+=Math.abs(gameViewRandom.nextInt())%6+1;
                if(randomIndex>=random.length){
                    randomIndex-=random.length;
                };
                returnDice=random[randomIndex];
            };
        };
        return returnDice;
    }

    private void addPoints(int player,int points){
        playersPoints[player]+=points;
        // Scores never drop below zero, and the ranking is refreshed after every change.
        if(playersPoints[player]<0){
            playersPoints[player]=0;
        };

        checkScoreOrder();
    }

    private void checkScoreOrder(){ // sorts players by score, [0] is the player with the highest score
        boolean ordered=false;
        int offset=0;
        int temp=0;
        int temp2=0;
        int[] score=new int [4];
        for(int i=0;i<4;i++){
            // Inactive players score -1 so they sort last. Only a strictly higher score swaps, so
            // ties keep player index order.
            if(gamePlayerType[i]==0){
                score[i]=-1;
            }else{
                score[i]=playersPoints[i];
            };
            playersScoreOrder[i]=i;
        };
        while(ordered==false){ // bubble sort of the score together with playersScoreOrder
            ordered=true;
            for(int i=1;i<4-offset;i++){
                if(score[i]>score[i-1]){
                    temp=score[i];
                    score[i]=score[i-1];
                    score[i-1]=temp;
                    temp2=playersScoreOrder[i];;
                    playersScoreOrder[i]=playersScoreOrder[i-1];
                    playersScoreOrder[i-1]=temp2;
                    ordered=false;
                };
            };
            offset++; // last items are already in place
        };
    }

    private void setAIMoveDelay(){
        int i;
        for(i=0;i<4;i++){ // is there a human player still playing
            if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                break;
            };
        };
        if(AIFastMode==1 || i>3){ // fast mode or no human player still playing
            AIDelay=0;
        }else{
            // The AI waits 8 to 10 ticks while a human is still playing.
            AIDelay=8+Math.abs(gameViewRandom.nextInt())%3;
        };
    }

    private void setAIChoosingDelay(){
        int i;
        for(i=0;i<4;i++){ // is there a human player still playing
            if(playersStillPlaying[i]==1 && gamePlayerType[i]==1){
                break;    
            };     
        };
        if(AIFastMode==1 || i>3){ // fast mode or no human player still playing
            AIChoosingDelay=0;    
        }else{
            AIChoosingDelay=4;
        };
    }

    private void checkAIMoveDelay(){
        if(AIDelay>0){
            AIDelay--;
        };
    }

    private void AILogic(){
        int[] pawn=new int[4]; // pawn priority
        for(int i=0;i<4;i++){
            pawn[i]=0;
        };

        for(int i=0;i<4;i++){ // priority of each pawn
            pawn[i]=-1;
            if(playerPawnsOnBoard[i]!=-1){ // the pawn can move
                pawn[i]=0;
                if(playerPawnsOnBoard[i]>39){ // pawn at home
                    // Home pawns get 3 only under rule 1, where an own pawn in the home stops the
                    // pawns behind it.
                    if(gameAdditionalRules[1]==true){
                        pawn[i]+=3;    
                    };
                }else{ // pawn on board
                    int pos_to_check=(playerPawnsOnBoard[i]+dice)%40;
                    if(((playerPawnsOnBoard[i]<actualPlayer*10 && (playerPawnsOnBoard[i]+dice)>=actualPlayer*10) || (actualPlayer==0 && ((playerPawnsOnBoard[i]+dice)>39)))==false){
                        if(gameBoard[pos_to_check][1]==-1){ // target field is free
                            boolean emptySpace=true;
                            for(int j=1;j<dice;j++){ // is the way to the target free of enemy pawns
                                if(gameBoard[(playerPawnsOnBoard[i]+j)%40][1]!=-1){
                                    if(gameBoard[(playerPawnsOnBoard[i]+j)%40][1]!=actualPlayer){
                                        emptySpace=false;
                                        break;
                                    };
                                };
                            };
                            if(emptySpace){
                                pawn[i]+=1;
                            };
                        }else if(Math.abs(gameViewRandom.nextInt())%8!=5){ // target field is occupied, usually kick
                            pawn[i]+=10;
                        };
                    };
                    // enemy pawn up to 7 fields behind can kick this pawn
                    for(int j=0;j<7;j++){
                        // This scans the 7 fields behind the pawn. A pawn on field 3 checks fields
                        // 36..39 and 0..2.
                        pos_to_check=(playerPawnsOnBoard[i]-7+40+j)%40;
                        if(gameBoard[pos_to_check][1]!=-1 && gameBoard[pos_to_check][1]!=actualPlayer){
                            if(pos_to_check>=gameBoard[pos_to_check][1]*10 || playerPawnsOnBoard[i]<=gameBoard[pos_to_check][1]*10){ // the enemy does not go to its home first
                                if(gameBoard[pos_to_check][1]!=0 || playerPawnsOnBoard[i]<=0 || pos_to_check<34){
                                    pawn[i]++;
                                    break;
                                };
                            };
                        };
                    };
                    if((playerPawnsOnBoard[i]<actualPlayer*10 && (playerPawnsOnBoard[i]+dice)>=actualPlayer*10) || (actualPlayer==0 && ((playerPawnsOnBoard[i]+dice)>39))){
                        pawn[i]+=2; // pawn can go to the home
                    };
                    for(int j=0;j<4;j++){
                        if(playerPawnsOnBoard[i]==j*10){
                            if(playerPawnsOnBoard[i]!=actualPlayer*10 && gameBase[j]!=0){ // pawn stands on a start field of other player with pawns on base
                                pawn[i]++;
                            };
                        };
                    };
                };
            };
        };

        // Pawns that cannot move have priority -1. Only a strictly higher value replaces the
        // choice, so ties keep the lowest index.
        int max=pawn[0]; // choose the pawn with the highest priority
        selectedPawn=playerPawnsOnBoard[0];
        for(int i=0;i<4;i++){
            if(pawn[i]>max){
                max=pawn[i];
                selectedPawn=playerPawnsOnBoard[i];
            };
        };
    };

    private void prepareMessageAnimation(){
        messageAnimWidth=messageAnimTempWidth;
        messageAnimCounter=0;
    }

    /**
     * iTime is in tenths of a second: 37215 gives "01:02:01". Hours do not wrap at 24.
     */
    private String convertTimeToStringTime(int iTime){
        int HH=iTime/10;
        int MM=HH/60;
        int SS=HH%60;
        HH=MM/60;
        MM=MM%60;

        StringBuilder sb=new StringBuilder();
        if(HH<10){
            sb.append('0');
        };
        sb.append(HH).append(':');
        if(MM<10){
            sb.append('0');
        };
        sb.append(MM).append(':');
        if(SS<10){
            sb.append('0');
        };
        sb.append(SS);
        return sb.toString();
    }

    private boolean addScore(String name, int points, boolean platnum){
        boolean higscore=false;
        for(int i=0;i<10;i++){
            // The ten entries are sorted descending. >= puts a new score ahead of an equal one,
            // and the last entry falls off. The result is false when the score is below all ten.
            if(points>=gameHigscorePoints[i]){
                for(int j=9;j>i;j--){
                    gameHigscoreNames[j]=gameHigscoreNames[j-1];
                    gameHigscorePoints[j]=gameHigscorePoints[j-1];
                    gameHigscoreLast[j]=gameHigscoreLast[j-1];
                };
                gameHigscoreNames[i]=name;
                gameHigscorePoints[i]=points;
                gameHigscoreLast[i]=platnum;
                higscore=true;
                break;
            };
        };
        return higscore;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(gameScreenScaled){
            // Drawing uses a 480x320 layout scaled to the screen. A 960x640 view scales by 2.
            canvas.scale(gameScreenWidth/480f, gameScreenHeight/320f);
            gameDraw(canvas);
            canvas.restore();
        }else{
            gameDraw(canvas);
        };
    }



}
