/*
 * Abstract Android view that keeps a game's settings, options, highscores and random-number fields
 * as protected state for a subclass. It declares the hooks that subclass must supply: setting up
 * and releasing the game and its graphics, saving and loading through data streams, accelerometer
 * input and a game logic step. The constructor only passes the context to View and sets no field.
 */
package com.garrolia.madnlight;

import android.content.Context;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class GameView extends View
{
		// game attributes
    protected boolean gameHasStarted;
    protected String[] settingsPlayerName;
    protected int[] settingsPlayerType;
    protected boolean[] optionsAdditionalRules;
    protected boolean optionsVibration;
    protected boolean optionsAutoDice;
    protected boolean optionsAutoMessages;
    protected boolean optionsBoardRotation;
    protected boolean optionsSkipRivalMoves;
    protected String[] gameHigscoreNames;
    protected int[] gameHigscorePoints;
    protected boolean[] gameHigscoreLast;
    
    protected int randomIndex;
    protected int[] random;
    
    public GameView(Context context) 
    { 
    	super(context); 
    }
    
    protected abstract void initGameView();
    protected abstract void releaseGameResources();
    protected abstract void initGame();
    protected abstract void initGameGraphics0();
    protected abstract void initGameGraphics1();
    protected abstract void releaseGameGraphics();
    
    /**
     * Both persistence hooks declare Throwable, so any caller must catch or rethrow every kind of
     * failure, errors included.
     */
    protected abstract void saveData(DataOutputStream out) throws Throwable;
    protected abstract void loadData(DataInputStream in) throws Throwable;
    
    protected abstract void accelerometer(float ax, float ay, float az);
    protected abstract void gameLogic();
    
}
