package com.garrolia.madnlight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import java.util.Random;

public class GameViewSD extends GameView {

    //===============================================================================
    // GLOBAL VARIABLES
    //-------------------------------------------------------------------------------

    private static Matrix gameBitmapMatrix;
    /**
     * Shared by all instances because the fields are static.
     */
    private static Paint gameBitmapPaint;
    private static Paint gameTextPaint;

    // Game variables

    private int gameState;                          // State of the game

    /**
     * Starts at 4, or 3 when additional rule 3 puts one pawn on the start field; stays 0 for type
     * 0 players.
     */
    private int[] gameBase;                         // Number of pawns waiting in the base of each player
    /**
     * 40 board fields with 6 slots each, all -1 at game start; player i enters the board at field
     * i * 10.
     */
    private int[][] gameBoard;                      // State of the board, number represents player ID or -1 - Empty, 0 - Player 1, 1 - Player 2, 2 - Player 3, 3 - Player 4
    /**
     * Indexed by player, home slot and three values, with every value -1 at game start.
     */
    private int[][][] gameHome;                     // State of the Home for pawns of each player, -1 - Empty


    private int[] playersStillPlaying;              // Table holding information if player still play the game (1) or not (0)
    private int[] playersMove;                      // Table holding counter of moves for ranking of active players
    private int[] playersTime;                      // Table holding time of game for ranking of active players
    private int[] playersSix;                       // Table holding counter of "sixes" thrown for ranking of active players
    private int[] playersPoints;					// Table holding number of points for each player
    private int[] playersScoreOrder;				// Table holding order of players after ranking

    private int[] gamePlayerType;                  	// Type of each player, 1 - Human
    private String[] gamePlayerName;               	// Name of each player

    private boolean[] gameAdditionalRules;          // This array contains set of bolean variables indicating presence of additional rules
    /**
     * Reset to 0 at the start of every game.
     */
    private int trippleThrow;                       // Auxiliary variable used for tripple throw check

    private int hudOffsetX;
    private int hudOffsetY;

    private int AIChoosingDelay;
    private int AIDelay;
    private int AIFastMode;
    private int actualPlayer;
    private int automaticFastMode;
    private int boardOffsetX;
    private int boardOffsetY;
    private int boardRotation;
    private int dice;
    private int diceThrowen;
    private float dicingBrokenAccelTrigger;
    private int dicingBrokenCounter;
    private int dicingOffsetCounter;
    private int forcedKick;
    private int forcedMove;
    private int forcedPawn;
    private int gameCheatCounter;
    private int gameCheatDiceCounter;
    private boolean gameCheatDiceOn;
    private Random gameViewRandom;
    private int humanPlayer;
    private int messageAnimCounter;
    private int numOfFinishedPlayers;
    private int numberOfDices;
    private int pawnIndex;
    private int[] playerPawnsOnBoard;
    private int pointerBlinkButton;
    private int pointerBlinkMessage;
    private int pointerBlinkResults;
    private int[] selecorBlink;
    private int selectedPawn;
    private int[] selectorActive;
    private int[] selectorButtonAnim;
    private int[] selectorPathAnim;
    private int[][] selectorPawnList;

    // Text constants

    private String TEXT_CONST_GCDA;
    private String TEXT_CONST_GDS;
    private String TEXT_CONST_GFNS;
    private String TEXT_CONST_GPNT;
    private String TEXT_CONST_GRNK;
    private String TEXT_CONST_GT3D;
    private String TEXT_CONST_GTDC;
    private String TEXT_CONST_GTRN;
    private String TEXT_CONST_GUTM;
    private String TEXT_CONST_RMVS;
    private String TEXT_CONST_RPLR;
    private String TEXT_CONST_RPTS;
    private String TEXT_CONST_RSIX;
    private String TEXT_CONST_RTME;

    // Image bitmaps needed in the game

    private Bitmap[] gameBackgroundBitmaps;         // Bitmap of game background
    private Bitmap gameDicingBackgroundBitmap;
    private Bitmap[] gamePawnBitmaps;               // Bitmap of game pawns
    private Bitmap[] gamePawnFallBitmaps;           // Bitmap of game falling pawns
    private Bitmap gamePawnPenaltyBitmap;           // Bitmap of game pawn penalty
    private Bitmap gamePawnSelectorBitmap;          // Bitmap of game pawn selector
    private Bitmap[] gameSelectorBitmaps;
    private Bitmap[] gameDiceBitmaps;
    private Bitmap gameDiceShadowBitmap;            // Bitmap of dice shadow
    private Bitmap[] gameDiceIndicatorBitmaps;      // Bitmap of dice indicator
    private Bitmap gameDiceBrokenBitmap;
    private Bitmap gameRankingBarBitmap;
    private Bitmap gameRankingPhoneBitmap;
    private Bitmap gameResultBarBitmap;
    private Bitmap[] gameMessageBitmaps;            // Bitmap of game messages
    private Bitmap[] gameMenuButtonBitmaps;         // Bitmap of 2 buttons of game menu

    // Screen

    private boolean gameScreenScaled = false;
    private int gameScreenWidth = 0;
    private int gameScreenHeight = 0;
    private MainActivity mainActivity = null;

    /**
     * Loads the 27 dice frames gd00 to gd26 in index order, plus the shadow, indicator, ranking,
     * result, message and menu button images. The array sizes here must match the loop bounds in
     * releaseGameGraphics.
     */
    @Override
    protected void initGameGraphics1() {
        gameDiceBitmaps = new Bitmap[27];
        gameDiceBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd00);
        gameDiceBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd01);
        gameDiceBitmaps[2] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd02);
        gameDiceBitmaps[3] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd03);
        gameDiceBitmaps[4] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd04);
        gameDiceBitmaps[5] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd05);
        gameDiceBitmaps[6] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd06);
        gameDiceBitmaps[7] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd07);
        gameDiceBitmaps[8] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd08);
        gameDiceBitmaps[9] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd09);
        gameDiceBitmaps[10] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd10);
        gameDiceBitmaps[11] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd11);
        gameDiceBitmaps[12] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd12);
        gameDiceBitmaps[13] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd13);
        gameDiceBitmaps[14] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd14);
        gameDiceBitmaps[15] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd15);
        gameDiceBitmaps[16] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd16);
        gameDiceBitmaps[17] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd17);
        gameDiceBitmaps[18] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd18);
        gameDiceBitmaps[19] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd19);
        gameDiceBitmaps[20] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd20);
        gameDiceBitmaps[21] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd21);
        gameDiceBitmaps[22] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd22);
        gameDiceBitmaps[23] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd23);
        gameDiceBitmaps[24] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd24);
        gameDiceBitmaps[25] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd25);
        gameDiceBitmaps[26] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gd26);

        gameDiceShadowBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdsh);

        gameDiceIndicatorBitmaps = new Bitmap[3];
        gameDiceIndicatorBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdi0);
        gameDiceIndicatorBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdi1);
        gameDiceIndicatorBitmaps[2] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdi2);

        gameDiceBrokenBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.gdbr);

        gameRankingBarBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.grba);
        gameRankingPhoneBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.grph);
        gameResultBarBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.greb);

        gameMessageBitmaps = new Bitmap[2];
        gameMessageBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gms0);
        gameMessageBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gms1);

        gameMenuButtonBitmaps = new Bitmap[2];
        gameMenuButtonBitmaps[0] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gmb0);
        gameMenuButtonBitmaps[1] = BitmapFactory
                .decodeResource(getResources(), R.drawable.gmb1);
    }

    /**
     * Recycles every bitmap and nulls its field, so a second call finds only nulls. Recycled
     * bitmaps must not be drawn afterwards. The loop bounds (6, 4, 32, 3, 27, 3, 2, 2) must match
     * the sizes the arrays are created with; a larger bound throws, and a smaller one leaves
     * bitmaps unrecycled.
     */
    @Override
    protected void releaseGameGraphics() {
        int i;

        if (gameBackgroundBitmaps != null) {
            for (i = 0; i < 6; i++) {
                if (gameBackgroundBitmaps[i] != null) {
                    gameBackgroundBitmaps[i].recycle();
                }
                gameBackgroundBitmaps[i] = null;
            }
        }
        gameBackgroundBitmaps = null;

        if (gameDicingBackgroundBitmap != null) {
            gameDicingBackgroundBitmap.recycle();
        }
        gameDicingBackgroundBitmap = null;

        if (gamePawnBitmaps != null) {
            for (i = 0; i < 4; i++) {
                if (gamePawnBitmaps[i] != null) {
                    gamePawnBitmaps[i].recycle();
                }
                gamePawnBitmaps[i] = null;
            }
        }
        gamePawnBitmaps = null;

        if (gamePawnFallBitmaps != null) {
            for (i = 0; i < 32; i++) {
                if (gamePawnFallBitmaps[i] != null) {
                    gamePawnFallBitmaps[i].recycle();
                }
                gamePawnFallBitmaps[i] = null;
            }
        }
        gamePawnFallBitmaps = null;

        if (gamePawnPenaltyBitmap != null) {
            gamePawnPenaltyBitmap.recycle();
        }
        gamePawnPenaltyBitmap = null;

        if (gamePawnSelectorBitmap != null) {
            gamePawnSelectorBitmap.recycle();
        }
        gamePawnSelectorBitmap = null;

        if (gameSelectorBitmaps != null) {
            for (i = 0; i < 3; i++) {
                if (gameSelectorBitmaps[i] != null) {
                    gameSelectorBitmaps[i].recycle();
                }
                gameSelectorBitmaps[i] = null;
            }
        }
        gameSelectorBitmaps = null;

        if (gameDiceBitmaps != null) {
            for (i = 0; i < 27; i++) {
                if (gameDiceBitmaps[i] != null) {
                    gameDiceBitmaps[i].recycle();
                }
                gameDiceBitmaps[i] = null;
            }
        }
        gameDiceBitmaps = null;

        if (gameDiceShadowBitmap != null) {
            gameDiceShadowBitmap.recycle();
        }
        gameDiceShadowBitmap = null;

        if (gameDiceIndicatorBitmaps != null) {
            for (i = 0; i < 3; i++) {
                if (gameDiceIndicatorBitmaps[i] != null) {
                    gameDiceIndicatorBitmaps[i].recycle();
                }
                gameDiceIndicatorBitmaps[i] = null;
            }
        }
        gameDiceIndicatorBitmaps = null;

        if (gameDiceBrokenBitmap != null) {
            gameDiceBrokenBitmap.recycle();
        }
        gameDiceBrokenBitmap = null;

        if (gameRankingBarBitmap != null) {
            gameRankingBarBitmap.recycle();
        }
        gameRankingBarBitmap = null;

        if (gameRankingPhoneBitmap != null) {
            gameRankingPhoneBitmap.recycle();
        }
        gameRankingPhoneBitmap = null;

        if (gameResultBarBitmap != null) {
            gameResultBarBitmap.recycle();
        }
        gameResultBarBitmap = null;

        if (gameMessageBitmaps != null) {
            for (i = 0; i < 2; i++) {
                if (gameMessageBitmaps[i] != null) {
                    gameMessageBitmaps[i].recycle();
                }
                gameMessageBitmaps[i] = null;
            }
        }
        gameMessageBitmaps = null;

        if (gameMenuButtonBitmaps != null) {
            for (i = 0; i < 2; i++) {
                if (gameMenuButtonBitmaps[i] != null) {
                    gameMenuButtonBitmaps[i].recycle();
                }
                gameMenuButtonBitmaps[i] = null;
            }
        }
        gameMenuButtonBitmaps = null;

        doGC();
    }

    // ========================================================================================
    // RESOURCES
    // ----------------------------------------------------------------------------------------
    @Override
    protected void releaseGameResources() {
        // Drops the texts, the random source, the settings, the highscore data and the per-game
        // arrays. initGame writes into these arrays without creating them, so they must be
        // recreated before the next game starts.
        int i;

        TEXT_CONST_GTRN = null;
        TEXT_CONST_GTDC = null;
        TEXT_CONST_GT3D = null;
        TEXT_CONST_GCDA = null;
        TEXT_CONST_GPNT = null;
        TEXT_CONST_GUTM = null;
        TEXT_CONST_GFNS = null;
        TEXT_CONST_GRNK = null;
        TEXT_CONST_RPLR = null;
        TEXT_CONST_RPTS = null;
        TEXT_CONST_RTME = null;
        TEXT_CONST_RMVS = null;
        TEXT_CONST_RSIX = null;
        TEXT_CONST_GDS = null;

        gameViewRandom = null;

        if (gameHigscoreNames != null) {
            for (i = 0; i < 4; i++) {
                if (gameHigscoreNames[i] != null) {
                    gameHigscoreNames[i] = null;
                }
            }
        }
        gameHigscoreNames = null;
        gameHigscorePoints = null;
        gameHigscoreLast = null;

        optionsAdditionalRules = null;

        settingsPlayerType = null;

        if (settingsPlayerName != null) {
            for (i = 0; i < 4; i++) {
                if (settingsPlayerName[i] != null) {
                    settingsPlayerName[i] = null;
                }
            }
        }
        settingsPlayerName = null;

        gameAdditionalRules = null;

        gamePlayerType = null;

        if (gamePlayerName != null) {
            for (i = 0; i < 4; i++) {
                if (gamePlayerName[i] != null) {
                    gamePlayerName[i] = null;
                }
            }
        }
        gamePlayerName = null;

        playersStillPlaying = null;
        gameBoard = null;
        gameBase = null;
        gameHome = null;
        playerPawnsOnBoard = null;
        selectorActive = null;
        selecorBlink = null;
        selectorPawnList = null;
        selectorPathAnim = null;
        selectorButtonAnim = null;
        playersScoreOrder = null;
        playersPoints = null;
        playersTime = null;
        playersMove = null;
        playersSix = null;

        // These three fields are static, so nulling them affects every instance of this class, not
        // just this one.
        gameBitmapPaint = null;
        gameBitmapMatrix = null;
        gameTextPaint = null;

        doGC();
    }

    // ========================================================================================
    // GAME LOGIC
    // ----------------------------------------------------------------------------------------
    @Override
    protected void initGame() {
        int i;
        int j;

        // Set additional rules
        for (i = 0; i < 5; i++) {
            gameAdditionalRules[i] = optionsAdditionalRules[i];
        }

        // Set players
        for (i = 0; i < 4; i++) {
            gamePlayerType[i] = settingsPlayerType[i];
            gamePlayerName[i] = settingsPlayerName[i];
        }

        gameHasStarted = true;

        gameState = 0;
        boardRotation = 0;
        gameCheatCounter = 0;
        gameCheatDiceOn = false;
        gameCheatDiceCounter = 0;

        actualPlayer = -1;
        numberOfDices = 0;
        trippleThrow = 0;
        dice = -1;
        diceThrowen = 0;
        selectedPawn = -1;
        pawnIndex = 0;
        forcedMove = 0;
        forcedKick = 0;
        forcedPawn = -1;

        humanPlayer = 1;
        hudOffsetX = 0;
        hudOffsetY = 0;
        AIDelay = 0;
        automaticFastMode = 0;
        AIFastMode = 0;
        AIChoosingDelay = 0;
        numOfFinishedPlayers = 0;

        dicingOffsetCounter = 0;
        dicingBrokenAccelTrigger = 0.0f;
        dicingBrokenCounter = 0;

        boardOffsetX = 0;
        boardOffsetY = 0;

        // The message animation counter starts at 16 for each new game.
        messageAnimCounter = 16;

        for (i = 0; i < 4; i++) {
            gameBase[i] = 0;
        }
        for (i = 0; i < 40; i++) {
            for (j = 0; j < 6; j++) {
                gameBoard[i][j] = -1;
            }
        }
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
                gameHome[i][j][0] = -1;
                gameHome[i][j][1] = -1;
                gameHome[i][j][2] = -1;
            }
        }

        // Initialize players pawns
        for (i = 0; i < 4; i++) {
            if (gamePlayerType[i] != 0) {
                if (gameAdditionalRules[3]) {
                    gameBase[i] = 3;
                    // With additional rule 3, one pawn starts on the board instead of in the base.
                    // Player i's start field is index i * 10 (player 2 uses field 20), and the
                    // pawn goes into slot 1 of that field, leaving 3 in the base.
                    gameBoard[i * 10][1] = i; // Pawn 4 on start
                } else {
                    gameBase[i] = 4;
                }
            }
        }

        // Set first player
        for (i = 0; i < 4; i++) {
            // The first player is the lowest index with a nonzero type; if every type is 0,
            // actualPlayer keeps the -1 set above.
            if (gamePlayerType[i] != 0) {
                actualPlayer = i;
                break;
            }
        }

        // Set players statistics
        for (i = 0; i < 4; i++) {
            // Marks players whose type is not -1 as still playing.
            if (gamePlayerType[i] != -1) {
                playersStillPlaying[i] = 1;
            }
        }
        for (i = 0; i < 4; i++) {
            if (gamePlayerType[i] == 0) {
                // Players of type 0 start at -2147483647, one above Integer.MIN_VALUE, so the
                // starting 0 of every active player is higher; checkScoreOrder at the end of
                // initGame works on these values.
                playersPoints[i] = -2147483647;
            } else {
                playersPoints[i] = 0;
            }
            playersTime[i] = 0;
            playersSix[i] = 0;
            playersMove[i] = 0;
            playersScoreOrder[i] = i;
        }

        // Set selector table
        for (i = 0; i < 4; i++) {
            selectorActive[i] = -1;
            selecorBlink[i] = 0;
            for (j = 0; j < 4; j++) {
                selectorPawnList[i][j] = -1;
            }
        }

        // Must run after the statistics loop, because that loop sets the playersPoints and
        // playersScoreOrder values it is given.
        checkScoreOrder();
    }

    // ========================================================================================
    // END GAME
    // ----------------------------------------------------------------------------------------
    private void endGame() {
        // Only human players (type 1) submit scores. If any score is accepted, the highscore view
        // opens with its next button; otherwise the menu returns. gameHasStarted is cleared before
        // either switch.
        boolean gotScore = false;

        for (int i = 0; i < 4; i++) {
            if (gamePlayerType[i] == 1) {
                if (addScore(gamePlayerName[i], playersPoints[i], true)) gotScore = true;
            }
        }

        gameHasStarted = false;
        if (gotScore) {
            switchToHighscoreView(true);
        } else {
            switchToMenuView();
        }
    }

    protected void switchToMenuView() {
        // mainActivity must be non-null here, but the field starts as null.
        mainActivity.startMenuMusic();
        mainActivity.setState(4);
    }

    private void switchToHighscoreView(boolean isNextButton) {
        mainActivity.startHighscoreMusic();
        mainActivity.highscoresIsNextButton = isNextButton;
        mainActivity.setState(7);
    }

    // ========================================================================================
    // OTHERS
    // ----------------------------------------------------------------------------------------
    private void doGC() {
        // Requests a collection, then sleeps 10 ms on the calling thread. An interrupt only ends
        // the sleep early, and the interrupt status is not restored.
        System.gc();
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }

    // ========================================================================================
    // GAME EVENTS
    // ----------------------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float eventX = event.getX();
        float eventY = event.getY();

        // Only these three actions are handled; any other action, such as a cancel, leaves the
        // highlight flags as they were.
        switch (event.getAction()) {

            // Touchscreen not touched - mause button not pressed
            case MotionEvent.ACTION_UP:
                gamePointerReleased(eventX, eventY);
                break;

            // Touch screen (mause button) touched first time on current position
            case MotionEvent.ACTION_DOWN:
                gamePointerPressed(eventX, eventY);
                break;

            // User moved the pointer's position while its pressed
            case MotionEvent.ACTION_MOVE:
                gamePointerMoved(eventX, eventY);
                break;
        }

        // Returning true for every action consumes the gesture, which keeps the MOVE and UP events
        // arriving after the DOWN.
        return true;
    }

    private void gamePointerPressed(float x, float y) {

        // These two checks receive the raw touch coordinates; only the results panel test below is
        // rescaled.
        int pointerRegion = pointerCheckRegion(x, y);
        int pawn = pointerCheckSelectedPawn(x, y);

        // All highlight flags are cleared first so that only what lies under the current touch
        // point stays lit.
        pointerBlinkButton = 0;
        pointerBlinkMessage = 0;
        pointerBlinkResults = 0;

        selecorBlink[0] = 0;
        selecorBlink[1] = 0;
        selecorBlink[2] = 0;
        selecorBlink[3] = 0;

        if (pointerRegion == 0) {
            pointerBlinkButton = 1;
        } else if (pointerRegion == 1) {
            pointerBlinkMessage = 1;
        }

        // Pawns are highlighted only in gameState 7 and when humanPlayer is 1. pawn indexes the
        // four-entry blink array, so it must be -1 or 0 to 3.
        if (pawn != -1 && gameState == 7 && humanPlayer == 1) {
            selecorBlink[pawn] = 1;
        }

        if (gameState == 15) {
            // Check for scaled screen
            if (gameScreenScaled) {
                // The results panel is hit-tested in a fixed 480 by 320 space, so on scaled
                // screens the raw touch is converted first. On a 960 by 640 screen, a touch at
                // (120, 80) becomes (60, 40), the panel's top-left corner, which still counts
                // because the bounds are inclusive.
                x = (480.0F * x / gameScreenWidth);
                y = (320.0F * y / gameScreenHeight);
            }

            if (x >= 60 && x <= 420 && y >= 40 && y <= 280) {
                pointerBlinkResults = 1;
            }
        }
    }

    /**
     * Runs the same hit tests as gamePointerPressed on every move so the highlight follows the
     * finger; a change to one method should be mirrored in the other.
     */
    private void gamePointerMoved(float x, float y) {

        int pointerRegion = pointerCheckRegion(x, y);
        int pawn = pointerCheckSelectedPawn(x, y);

        pointerBlinkButton = 0;
        pointerBlinkMessage = 0;
        pointerBlinkResults = 0;

        selecorBlink[0] = 0;
        selecorBlink[1] = 0;
        selecorBlink[2] = 0;
        selecorBlink[3] = 0;

        if (pointerRegion == 0) {
            pointerBlinkButton = 1;
        } else if (pointerRegion == 1) {
            pointerBlinkMessage = 1;
        }

        if (pawn != -1 && gameState == 7 && humanPlayer == 1) {
            selecorBlink[pawn] = 1;
        }

        if (gameState == 15) {
            // Check for scaled screen
            if (gameScreenScaled) {
                x = (480.0F * x / gameScreenWidth);
                y = (320.0F * y / gameScreenHeight);
            }

            if (x >= 60 && x <= 420 && y >= 40 && y <= 280) {
                pointerBlinkResults = 1;
            }
        }
    }
}
