/*
 * Runs a menu-driven board game as a numbered state machine whose screens are swapped by state.
 * setState marks a change in progress and posts a message to activityHandler, whose handler builds
 * the target screen on the UI thread and only then stores the new activityState. A background
 * loop, activityThread, ticks about every 60 ms and calls the logic method of the current state.
 * Intro and brand run the start-up phases and chain onward by themselves, and the game state
 * advances and redraws gameView. Clicks, the back key and lifecycle callbacks all lead back into
 * setState. Settings persist in a private file, sounds use MediaPlayer fields, and publisher
 * requests run on PublisherRequest threads.
 */
package com.garrolia.madnlight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, TextView.OnEditorActionListener, SensorEventListener {
	
	// Activity states (activityState)
	protected static final int ACTIVITY_STATE_NONE = -1;			
	/**
	 * setState writes this value into activityState while its message waits in the queue. onClick
	 * drops clicks during it, onKeyDown consumes Back during it, and onPause and
	 * onWindowFocusChanged loop until it clears. The thread's if-chain has no branch for 0, so no
	 * state logic runs during a change.
	 */
	protected static final int ACTIVITY_STATE_CHANGE_STATE = 0;
	/**
	 * Each value from here to 14 is also the Message.what that setState sends and the handler
	 * switches on, so the values must stay distinct. A value outside 1 to 14 passed to setState
	 * leaves msg.what at 0, and the handler then stores 0 (CHANGE_STATE) as the current state and
	 * builds no screen.
	 */
	protected static final int ACTIVITY_STATE_INTRO = 1;
	protected static final int ACTIVITY_STATE_BRAND = 2;
	protected static final int ACTIVITY_STATE_SOUNDQUESTION = 3;	
	protected static final int ACTIVITY_STATE_MENU = 4;	
	protected static final int ACTIVITY_STATE_NEWGAME = 5;
	protected static final int ACTIVITY_STATE_HELP = 6;
	protected static final int ACTIVITY_STATE_HIGHSCORE = 7;
	protected static final int ACTIVITY_STATE_OPTIONS = 8;
	protected static final int ACTIVITY_STATE_SOUND = 9;
	protected static final int ACTIVITY_STATE_RULES = 10;
	protected static final int ACTIVITY_STATE_MOREGAMES = 11;	
	protected static final int ACTIVITY_STATE_GAME = 12;
	protected static final int ACTIVITY_STATE_BUY_FULL_VERSION = 13;
	protected static final int ACTIVITY_STATE_PROMOTION = 14;
	
	// Activity thread timing
	protected static final long ACTIVITY_THREAD_TIME = 60;			// frame time in milliseconds
	/**
	 * This is the lower bound on the loop's sleep, so a slow frame still yields at least 10 ms. It
	 * is also the poll interval used by onPause, onWindowFocusChanged and onDestroy while they
	 * wait on the state machine or the thread.
	 */
	protected static final long ACTIVITY_THREAD_TIME_SLEEP_MIN = 10;
	
	// Current game version
	private static String GAME_VERSION = null;

	// Game specific constants
	private static String GAME_CFG_FILE = "madn.cfg";
	
	// Intro state events and states 
	private static int INTRO_SHOW_TIME = 2000;
	
	// Brand state events and states
	private static int BRAND_SHOW_TIME = 2000;
		
	// Activity variables
	private volatile boolean activityThreadRunning = true;
	/**
	 * The UI thread writes this and the activity thread reads it, hence volatile. The handler sets
	 * it only after a state's init method has built its views, so a state's logic never runs
	 * against a half-built screen.
	 */
	private volatile int activityState = ACTIVITY_STATE_NONE;
	/**
	 * Holds the target of the latest setState call. handleQueuedState uses it as the Message.what
	 * to look up and pull from the handler queue, so it must match the code that setState actually
	 * sent.
	 */
	private volatile int changingToState = ACTIVITY_STATE_NONE;
	/**
	 * Holds two meanings in turn within one loop pass: first the timestamp at which the frame
	 * starts, then the milliseconds left to sleep.
	 */
	private long threadTime = 0;
	
	// Handler
	Handler activityHandler = new Handler() {
        // The Handler is built with no Looper argument while the activity is constructed, so it is
        // bound to the main looper and this method runs on the UI thread. That matters because
        // every init method calls setContentView and findViewById.
        public void handleMessage (Message msg) {            
        	// Each test is separate, but since the codes are distinct at most one matches. Codes 0
        	// and -1 match none, so no screen is built for them.
        	if (msg.what == ACTIVITY_STATE_INTRO)    initIntroState();
       		if (msg.what == ACTIVITY_STATE_BRAND) 
       		{
       			initBrandState();
       		}
       		if (msg.what == ACTIVITY_STATE_SOUNDQUESTION) initSoundQuestionState();
       		if (msg.what == ACTIVITY_STATE_MENU)  initMenuState();       		
       		if (msg.what == ACTIVITY_STATE_NEWGAME) initNewGameState();
            if (msg.what == ACTIVITY_STATE_HELP) initHelpState();
            if (msg.what == ACTIVITY_STATE_HIGHSCORE) initHighScoreState();
            if (msg.what == ACTIVITY_STATE_OPTIONS) initOptionsState();
            if (msg.what == ACTIVITY_STATE_SOUND) initSoundState();
            if (msg.what == ACTIVITY_STATE_RULES) initRulesState();
            if (msg.what == ACTIVITY_STATE_MOREGAMES) initMoreGamesState();
            if (msg.what == ACTIVITY_STATE_GAME) initGameState();
            if (msg.what == ACTIVITY_STATE_BUY_FULL_VERSION) initBuyFullVersion();
            if (msg.what == ACTIVITY_STATE_PROMOTION) initPromotion();
            
            // Storing the new state comes after init on purpose. Example: setState(MENU) sets the
            // state to 0, the handler runs initMenuState, and only then does activityState become
            // 4.
            synchronized (activityHandler) {
            	activityState = msg.what;
            }
                        
            // The base Handler.handleMessage does nothing, so this call only keeps the usual
            // override shape.
            super.handleMessage(msg);            
        }
    };
	
	// Activity thread
    private final Thread activityThread =
        new Thread(new Runnable() {            
            // Runs until activityThreadRunning turns false or the thread is interrupted. Each pass
            // runs one state's logic and then sleeps out the rest of the frame.
            public void run() {
                try {
                    while (activityThreadRunning) {
                    	// Stamps the frame start, so that the time spent in the logic call is
                    	// subtracted from the sleep that follows.
                    	threadTime = System.currentTimeMillis();
                    	synchronized(activityThread) {
                    		// At most one branch runs per pass. In intro and brand the logic call
                    		// blocks for about 2 s within a single pass and ends with setState, so
                    		// the next pass sees CHANGE_STATE and does not run the start-up work
                    		// again.
                    		if (activityState == ACTIVITY_STATE_INTRO)    introStateLogic();                
                    		else if (activityState == ACTIVITY_STATE_BRAND)    brandStateLogic();
                    		else if (activityState == ACTIVITY_STATE_SOUNDQUESTION)     soundQuestionStateLogic();
                    		else if (activityState == ACTIVITY_STATE_MENU)     menuStateLogic();
                    		else if (activityState == ACTIVITY_STATE_NEWGAME)  newGameStateLogic();
                    		else if (activityState == ACTIVITY_STATE_HELP)     helpStateLogic();
                    		else if (activityState == ACTIVITY_STATE_HIGHSCORE)     highScoreStateLogic();
                    		else if (activityState == ACTIVITY_STATE_OPTIONS)     optionsStateLogic();
                    		else if (activityState == ACTIVITY_STATE_SOUND)     soundStateLogic();
                    		else if (activityState == ACTIVITY_STATE_RULES)     rulesStateLogic();
                    		else if (activityState == ACTIVITY_STATE_MOREGAMES)     moreGamesStateLogic();
                    		else if (activityState == ACTIVITY_STATE_GAME) gameStateLogic();
                    		else if (activityState == ACTIVITY_STATE_BUY_FULL_VERSION) buyFullVersionStateLogic();
                    		else if (activityState == ACTIVITY_STATE_PROMOTION) promotionStateLogic();
                    	}
                    	// Gives the rest of the 60 ms frame. Examples: logic took 15 ms, so it
                    	// sleeps 45. Logic took 55 ms, so 5 is raised to 10. An intro pass took
                    	// 2000 ms, so the result is negative and it sleeps 10.
                    	threadTime = ACTIVITY_THREAD_TIME - (System.currentTimeMillis() - threadTime);
                        Thread.sleep(threadTime > ACTIVITY_THREAD_TIME_SLEEP_MIN ? 
                        		     threadTime : 
                        		     ACTIVITY_THREAD_TIME_SLEEP_MIN);
                    }
                } catch (InterruptedException e) {

                }
            }
        });
    
    /* *************************************************************************************************** */
    /* ** */
    /* ** PROMOTION, STORE and INITIALIZATION */                         
    /* ** */
    /* *************************************************************************************************** */
    
    boolean adViewLoaded = false;
   
    /**
     * Filled and given a listener only when the promotion answer holds the ad marker. Tapping it
     * sends a further request whose answer opens as a store link.
     */
    ImageButton promotionImage = null;
	/**
	 * Present only on the promotion layout. It moves the start-up sequence on to the sound
	 * question.
	 */
	Button forwardButton = null;
	/**
	 * The buy button on the buy-full-version screen. onClick compares against this field to send
	 * the store-link request.
	 */
	private Button fullVersion = null;
   
	/**
	 * Entered from brandStateLogic. It fetches the promotion answer off the UI thread and shows
	 * the promotion screen only when the answer contains "<ad>". Each other outcome shown here
	 * goes straight on to the sound question: no network, an exception while starting, a null
	 * answer, or an answer without the marker.
	 */
	private void initPromotion () {
		try {
			if (isNetworkAvailable()) {
				// This request overrides answered(), so its answer is tested for the marker and is
				// not opened as a link the way the default does.
				new PublisherRequest() {
					String ask() {
						return postDataPromo();
					}
					void answered(String promo) {
						// A null promo means the request failed. indexOf returning more than -1
						// means the marker occurs anywhere in the trimmed answer text.
						if (promo != null && promo.indexOf("<ad>") > -1) {
							// answered() is delivered through runOnUiThread, which is why swapping
							// the layout is allowed here.
							setContentView(R.layout.promotion);	
							
							forwardButton = (Button) findViewById(R.id.ForwardButton);
							forwardButton.setOnClickListener(new View.OnClickListener() {						
								@Override
								public void onClick(View v) {
									// Leaving the promotion goes through setState, so the sound
									// question screen gets built and the state advances the usual
									// way.
									setState(ACTIVITY_STATE_SOUNDQUESTION);
								}
							});
							promotionImage = (ImageButton) findViewById(R.id.PromotionImage);
							promotionImage.setOnClickListener(new View.OnClickListener() {						
								@Override
								public void onClick(View v) {
									// This anonymous request keeps the default answered(), so the
									// returned text is parsed as a URI and opened with
									// ACTION_VIEW. A failure shows the no-connection toast
									// instead.
									new PublisherRequest() {
										String ask() {
											return postDataPromo("and-publisher");
										}
									}.start();
								}
							});
						}
						else {
							// An answer without the marker counts as no promotion, so the start-up
							// sequence simply goes on.
							setState(ACTIVITY_STATE_SOUNDQUESTION);
						}
					}
				}.start();
			}
			else {
				// Without an active network no request is made at all.
				setState(ACTIVITY_STATE_SOUNDQUESTION);
			}
		}
		catch (Exception e) {
			// Catches anything thrown while checking the network or starting the thread, so
			// start-up is not left stuck in the PROMOTION state.
			setState(ACTIVITY_STATE_SOUNDQUESTION);
		}
	}
	
	/**
	 * Empty: the promotion screen waits for a tap, and only the forward button moves the state on.
	 */
	private void promotionStateLogic () {
		
	}
	
	/**
	 * Reached from buyFullVersion for the locked player-slot buttons. The only button here is
	 * handled by the fullVersion branch of onClick.
	 */
	private void initBuyFullVersion () {
		setContentView(R.layout.buy_full_version);
		fullVersion = (Button) findViewById(R.id.BuyFullVersionButton);
		fullVersion.setOnClickListener(this);
	}
	
	/**
	 * Empty: nothing changes until the user taps the button or presses Back, which returns to the
	 * menu.
	 */
	private void buyFullVersionStateLogic () {
		
	}
	
	/**
	 * Sets no layout of its own, so the menu stays on screen with its listeners still active while
	 * activityState is MOREGAMES. In this state onKeyDown finishes the activity on Back instead of
	 * returning to the menu.
	 */
	private void initMoreGamesState () {
		if (isNetworkAvailable()) {
			new PublisherRequest() {
				String ask() {
					return postData("and-publisher");
				}
			}.start();
		}
		else {
			// The toast is shown on the UI thread because the handler calls this init.
			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Empty: the request thread opens the store link by itself.
	 */
	private void moreGamesStateLogic () {
		
	}
		
	/**
	 * Called on the activity thread from introStateLogic. It fixes the version string used by the
	 * config check and the User-Agent, picks the view class from the screen size, and then loads
	 * the saved settings into that view. gameView must exist before loadData, since loadData
	 * writes into it.
	 */
	private void initPhase0 () { 
		PackageManager m = getPackageManager();
        try {
	        // The package name is fixed in the string. If no installed package has that name, the
	        // catch sets the version to "N/A".
	        PackageInfo pi = m.getPackageInfo("com.garrolia.madnlight", 0);
	        // The "v" prefix makes the stored string differ from the bare versionName. loadData
	        // compares the saved string against this exact value.
	        GAME_VERSION = "v" + pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        GAME_VERSION = "N/A";
	    }
		
		// Extra large screens get the HD view
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {			
			gameView = new GameViewHD (this);	
		} else {
			gameView = new GameViewSD (this);
		}        
		
		// Sets the defaults first, so that fields left unread by loadData, for example after a
		// version mismatch, still hold valid values.
		gameView.initGameView();
		// Must come after GAME_VERSION is set, because loadData reads the stored data only when
		// the stored version equals it.
		loadData();
	}
	
	/**
	 * The first graphics stage runs while the intro screen is visible, and its time counts toward
	 * the 2 s intro wait.
	 */
	private void initPhase1 () {		
		gameView.initGameGraphics0();
	}

	/**
	 * The second graphics stage and the device capability checks run while the brand screen is
	 * visible, and their time counts toward the 2 s brand wait.
	 */
	private void initPhase2 () {		
		gameView.initGameGraphics1();
		
		// With no vibrator service, vibrationsEnabled is also cleared, so vibrate() returns early
		// and saveData persists it as off.
		if (getSystemService (Context.VIBRATOR_SERVICE) != null) vibrationsAvailable = true;
		else {
			vibrationsAvailable = false;
			vibrationsEnabled = false;
		}
		
		// The listener is registered here with this activity. The only unregister call is in
		// releaseActivityResources, reached from onDestroy, so readings keep flowing while paused.
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// Both the manager and a default accelerometer must exist. Either one missing takes the
		// else branch.
		if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			accelerometerAvailable = true;		
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);			
		} else {
			accelerometerAvailable = false;
			// With no sensor to shake, automatic dice is forced on. initOptionsState also disables
			// its button, and optionsSetButtonsText labels it on.
			gameView.optionsAutoDice = true;
		}		
	}
	
	/**
	 * Runs from onDestroy after the activity thread has stopped. Each player is stopped, released
	 * and set to null, so a later start call or a second release finds nothing to free twice.
	 */
	private void releaseActivityResources() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
		sensorManager = null;
		
		if (musicMediaPlayer != null) {
			musicMediaPlayer.stop();
			musicMediaPlayer.release();
			musicMediaPlayer = null;
		}
		
		if (brokenMediaPlayer != null) {
			brokenMediaPlayer.stop();
			brokenMediaPlayer.release();
			brokenMediaPlayer = null;
		}
		
		if (clickMediaPlayer != null) {
			clickMediaPlayer.stop();
			clickMediaPlayer.release();
			clickMediaPlayer = null;
		}
		
		if (diceMediaPlayer != null) {
			diceMediaPlayer.stop();
			diceMediaPlayer.release();
			diceMediaPlayer = null;
		}
				
		if (insertMediaPlayer != null) {
			insertMediaPlayer.stop();
			insertMediaPlayer.release();
			insertMediaPlayer = null;
		}
		
		if (kickedMediaPlayer != null) {
			kickedMediaPlayer.stop();
			kickedMediaPlayer.release();
			kickedMediaPlayer = null;
		}
		
		if (moveMediaPlayer != null) {
			moveMediaPlayer.stop();
			moveMediaPlayer.release();
			moveMediaPlayer = null;
		}
		
		if (overMediaPlayer != null) {
			overMediaPlayer.stop();
			overMediaPlayer.release();
			overMediaPlayer = null;
		}
		
		if (throwMediaPlayer != null) {
			throwMediaPlayer.stop();
			throwMediaPlayer.release();
			throwMediaPlayer = null;
		}

		// onSensorChanged checks for null, so sensor events that arrive after this point are
		// ignored.
		gameView = null;
	}
	
	// Sets state
    protected void setState (int newState) {
    	// Callable from either thread. Marking the change before posting means that, until the
    	// handler runs, clicks are dropped and the logic loop idles. Example: setState(HELP) makes
    	// activityState 0 and changingToState 6, then posts message 6.
    	synchronized (this) {
    		activityState = ACTIVITY_STATE_CHANGE_STATE;    	
    		changingToState = newState;
    	}
    	// A fresh Message whose what is 0 unless one of the tests below matches. Each test copies
    	// newState only when it is one of the known codes 1 to 14.
    	Message msg = new Message();
		if (newState == ACTIVITY_STATE_INTRO)    msg.what = ACTIVITY_STATE_INTRO;
		if (newState == ACTIVITY_STATE_BRAND) msg.what = ACTIVITY_STATE_BRAND; 	
		if (newState == ACTIVITY_STATE_SOUNDQUESTION) msg.what = ACTIVITY_STATE_SOUNDQUESTION;
		if (newState == ACTIVITY_STATE_MENU)  msg.what = ACTIVITY_STATE_MENU;		
		if (newState == ACTIVITY_STATE_NEWGAME) msg.what = ACTIVITY_STATE_NEWGAME;
		if (newState == ACTIVITY_STATE_HELP) msg.what = ACTIVITY_STATE_HELP;
		if (newState == ACTIVITY_STATE_HIGHSCORE) msg.what = ACTIVITY_STATE_HIGHSCORE;
		if (newState == ACTIVITY_STATE_OPTIONS) msg.what = ACTIVITY_STATE_OPTIONS;
		if (newState == ACTIVITY_STATE_SOUND) msg.what = ACTIVITY_STATE_SOUND;
		if (newState == ACTIVITY_STATE_RULES) msg.what = ACTIVITY_STATE_RULES;
		if (newState == ACTIVITY_STATE_MOREGAMES) msg.what = ACTIVITY_STATE_MOREGAMES;
		if (newState == ACTIVITY_STATE_GAME) msg.what = ACTIVITY_STATE_GAME;
		if (newState == ACTIVITY_STATE_BUY_FULL_VERSION) msg.what = ACTIVITY_STATE_BUY_FULL_VERSION;
		if (newState == ACTIVITY_STATE_PROMOTION) msg.what = ACTIVITY_STATE_PROMOTION;
    	// sendMessage only queues. When setState is called on the UI thread, the init does not run
    	// until the current callback returns, which is why onPause and onWindowFocusChanged use
    	// handleQueuedState.
    	activityHandler.sendMessage(msg);
    } 
	
	/**
	 * Only human slots 1 to 3 and telephone slots 0, 2 and 3 lead to the buy screen. Human slot 0,
	 * telephone slot 1 and every X button pass through without any effect.
	 */
	public void buyFullVersion (View view) {
		if (view == newGameHumanButton[1] ||
		    view == newGameHumanButton[2] ||
		    view == newGameHumanButton[3] ||
		    view == newGameTelephoneButton[0] ||
		    view == newGameTelephoneButton[2] ||
		    view == newGameTelephoneButton[3]) {
			
			setState(ACTIVITY_STATE_BUY_FULL_VERSION);
		}
	}
	
	/* *************************************************************************************************** */
    /* ** */
    /* ** onClick implementation */  
    /* ** */
    /* *************************************************************************************************** */
    
    @Override
	public void onClick(View v) {       
    	// Ignores input before the first screen exists and while a change is pending, so a second
    	// tap cannot start a second transition before the first has been built.
    	synchronized (this) {
    		if (activityState == ACTIVITY_STATE_NONE ||
    		    activityState == ACTIVITY_STATE_CHANGE_STATE) return;        	
    	}
    	
    	// Plays using the sound setting as it is before this click's branch runs. Toggling sound
    	// off therefore still clicks, and toggling it on stays silent here until the branch plays
    	// its own click.
    	startClickSound();
    	
    	// Sound question buttons
    	if (v == soundQuestionSoundButton) {
    		// Flips the answer and repaints the button from the new value. Nothing is applied
    		// until the next button is pressed.
    		soundAvailable = !soundAvailable ? true : false;
    		if (soundAvailable) {    			
    			soundQuestionSoundButton.setBackgroundResource(R.drawable.sound_button_on);
    		} else {
    			soundQuestionSoundButton.setBackgroundResource(R.drawable.sound_button_off);
    		}
    	} else
    	if (v == soundQuestionNextButton) {
    		// One answer sets both music and effects. musicEnabled must be set before
    		// startMenuMusic, which plays nothing while the flag is false.
    		if (soundAvailable) {
    			musicEnabled = true;
    			soundEnabled = true;    		    					
    			startMenuMusic();    		
        	} else {
        		musicEnabled = false;
        		soundEnabled = false;        		
        	}
    		setState(ACTIVITY_STATE_MENU);
    	}
    	// Menu buttons
    	else if (v == menuResumeGameButton) {   
    		// This branch can only run after initMenuState made the button active, which requires
    		// gameView.gameHasStarted.
    		startGameMusic();
    		setState(ACTIVITY_STATE_GAME);
    	} else if (v == menuNewGameButton) {
    		setState(ACTIVITY_STATE_NEWGAME);
    	} else if (v == menuHelpButton) {
    		setState(ACTIVITY_STATE_HELP);
    	} else if (v == menuHigsScoreButton) {
    		setState(ACTIVITY_STATE_HIGHSCORE);
    	} else if (v == menuOptionsButton) {
    		setState(ACTIVITY_STATE_OPTIONS);
    	} else if (v == menuMoreGamesButton) {
    		setState(ACTIVITY_STATE_MOREGAMES);
    	} else if (v == kniffelButton) {
    		// Sends the "and-kniffel" request on a PublisherRequest thread. The default answered()
    		// opens the returned text as a link, or toasts when the answer is null.
    		if (isNetworkAvailable()) {
    			new PublisherRequest() {
    				String ask() {
    					return postData("and-kniffel");
    				}
    			}.start();
    		}
    		else {
    			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
    		}
    	} else if (v == fullVersionButton) {
    		// Runs the same store-link request as the buy screen's button, but from the menu.
    		if (isNetworkAvailable()) {
    			new PublisherRequest() {
    				String ask() {
    					return postData("and-mensch");
    				}
    			}.start();
    		}
    		else {
    			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
    		}
    	}
    	// New game buttons    	    	
    	else if (v == newGameHumanButton[0] ||
    			 v == newGameHumanButton[1] ||
    		     v == newGameHumanButton[2] ||
    			 v == newGameHumanButton[3] ||
    			 v == newGameTelephoneButton[0] ||
    			 v == newGameTelephoneButton[1] ||
    			 v == newGameTelephoneButton[2] ||
    			 v == newGameTelephoneButton[3] ||
    			 v == newGameXButton[0] ||
    			 v == newGameXButton[1] ||
    			 v == newGameXButton[2] ||
    			 v == newGameXButton[3]) 
    	{ 
			// buyFullVersion itself decides which of these slot buttons lead anywhere.
			buyFullVersion(v);
    	} 
    	else if (v == newGameBackButton) {
    		setState(ACTIVITY_STATE_MENU);    			
    	} else if (v == newGameNextButton) {
    		// Music starts and initGame runs on the UI thread while the state is still NEWGAME,
    		// whose logic is empty. The first gameLogic tick therefore comes after initGame has
    		// returned.
    		startGameMusic();
    		gameView.initGame();
    		setState(ACTIVITY_STATE_GAME);
    	}    			
    	// Help button
    	else if (v == helpBackButton) {
    		setState(ACTIVITY_STATE_MENU);    		    
    	}
    	// Highscore buttons
    	else if (v == highscoresNextButton) {
    		// Clears all ten "last entry" marks, which initHighScoreState draws in light gray, so
    		// a later visit shows every row in white. The next button then returns to the menu
    		// with its music.
    		for (int i = 0; i < 10; i++) gameView.gameHigscoreLast[i] = false;
    		startMenuMusic();
    		setState(ACTIVITY_STATE_MENU);    		    
    	}
    	else if (v == highscoresBackButton) {
    		// Clears the same marks without changing the music.
    		for (int i = 0; i < 10; i++) gameView.gameHigscoreLast[i] = false;
    		setState(ACTIVITY_STATE_MENU);    		    
    	}
    	else if (v == fullVersion) {
    		if (isNetworkAvailable()) {
    			new PublisherRequest() {
    				String ask() {
    					return postData("and-mensch");
    				}
    			}.start();
    		}
    		else {
    			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
    		}
    	}
    	// Options buttons
    	else if (v == optionsSoundButton) {
    		setState(ACTIVITY_STATE_SOUND);    		    
    	} 
    	else if (v == optionsRulesButton) {
    		setState(ACTIVITY_STATE_RULES);    		    
    	}
    	else if (v == optionsVibrationButton) {
    		// Each option button flips one gameView flag and then rewrites every option label, so
    		// the text always matches the flags.
    		gameView.optionsVibration = !gameView.optionsVibration ? true : false;
    		optionsSetButtonsText();
    	}
    	else if (v == optionsBoardRotationButton) {
    		gameView.optionsBoardRotation = !gameView.optionsBoardRotation ? true : false;
    		optionsSetButtonsText();
    	}
    	else if (v == optionsAutoDiceButton) {
    		gameView.optionsAutoDice = !gameView.optionsAutoDice ? true : false;
    		optionsSetButtonsText();
    	}
    	else if (v == optionsAutoMessagesButton) {
    		gameView.optionsAutoMessages = !gameView.optionsAutoMessages ? true : false;
    		optionsSetButtonsText();
    	}    	
    	else if (v == optionsSkipRivalMovesButton) {
    		gameView.optionsSkipRivalMoves = !gameView.optionsSkipRivalMoves ? true : false;
    		optionsSetButtonsText();
    	}    	
    	else if (v == optionsBackButton) {
    		setState(ACTIVITY_STATE_MENU);    		    
    	}
    	// Sound buttons
    	else if (v == soundMusicButton) {
    		// Turning music off stops the current track. Turning it on starts the menu track, even
    		// when the button is pressed outside the menu.
    		if (musicEnabled) {
    			musicEnabled = false;
    			stopAllSounds();
    		}
    		else {
    			musicEnabled = true;
    			startMenuMusic();
    		}
    		soundSetButtonsText();
    	}
    	else if (v == soundSoundButton) {
    		// When sound is switched on, the branch plays a click at once to confirm, because the
    		// click at the top of onClick was skipped while sound was off.
    		if (soundEnabled) {
    			soundEnabled = false;    			
    		}
    		else {
    			soundEnabled = true;
    			startClickSound();
    		}
    		soundSetButtonsText();
    	}
    	else if (v == soundBackButton) {
    		setState(ACTIVITY_STATE_OPTIONS);    		    
    	}
    	// Rules buttons
    	else if (v == rulesPawnOutsideButton) {
    		// Button to index mapping for optionsAdditionalRules: pawn outside 3, three dice 0,
    		// jumping 1, forced kick 2, blockade 4. rulesSetButtonsText uses the same indices.
    		gameView.optionsAdditionalRules[3] = !gameView.optionsAdditionalRules[3] ? true : false;
    		rulesSetButtonsText();
    	}
    	else if (v == rulesThreeDiceButton) {
    		gameView.optionsAdditionalRules[0] = !gameView.optionsAdditionalRules[0] ? true : false;
    		rulesSetButtonsText();
    	}
    	else if (v == rulesJumpingButton) {
    		gameView.optionsAdditionalRules[1] = !gameView.optionsAdditionalRules[1] ? true : false;
    		rulesSetButtonsText();
    	}
    	else if (v == rulesForcedKickButton) {
    		gameView.optionsAdditionalRules[2] = !gameView.optionsAdditionalRules[2] ? true : false;
    		rulesSetButtonsText();
    	}
    	else if (v == rulesBlockadeButton) {
    		gameView.optionsAdditionalRules[4] = !gameView.optionsAdditionalRules[4] ? true : false;
    		rulesSetButtonsText();
    	}
    	else if (v == rulesBackButton) {
    		setState(ACTIVITY_STATE_OPTIONS);    		    
    	}
    }
    
    /* *************************************************************************************************** */
    /* ** */
    /* ** onKeyDown implementation */  
    /* ** */
    /* *************************************************************************************************** */
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The method returns true whenever Back was handled here. Any other key goes to the default
       // handling.
       boolean processKey = false;               
       
       // Only Back is handled. The state decides between moving one screen back and finishing the
       // activity.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
    	   synchronized (this) {
    		   // The click plays even when Back then finishes the activity.
    		   startClickSound();
    		   switch (activityState) {
    		   // Back from the game goes to the menu and switches the track to menu music. onPause
    		   // saves data on the way out.
    		   case ACTIVITY_STATE_GAME:
    			   startMenuMusic();    			   
    			   setState(ACTIVITY_STATE_MENU); 
    			   processKey = true;
    		   	   break;
    		   // Back on the menu, and on every start-up screen below (intro, brand, sound
    		   // question, promotion) as well as more games, finishes the activity.
    		   case ACTIVITY_STATE_MENU:
    			   finish();
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_NEWGAME:
    			   setState(ACTIVITY_STATE_MENU);
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_HELP:
    			   setState(ACTIVITY_STATE_MENU);
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_HIGHSCORE:
    			   setState(ACTIVITY_STATE_MENU);
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_OPTIONS:    			   
    			   setState(ACTIVITY_STATE_MENU);    			   
    			   processKey = true;    			   
    			   break;
    		   case ACTIVITY_STATE_SOUND:    	
    			   setState(ACTIVITY_STATE_OPTIONS);    			   
    			   processKey = true;    			   
    			   break;
    		   case ACTIVITY_STATE_RULES:    	
    			   setState(ACTIVITY_STATE_OPTIONS);    			   
    			   processKey = true;    			   
    			   break;
    		   // During brand, finish() can arrive while brandStateLogic is still inside its 2 s
    		   // wait. onDestroy then waits for that logic call to return before it releases
    		   // resources.
    		   case ACTIVITY_STATE_BRAND:
    			   finish();
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_BUY_FULL_VERSION:
    			   setState(ACTIVITY_STATE_MENU);
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_SOUNDQUESTION:
    			   finish();
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_PROMOTION:
    			   finish();
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_MOREGAMES:
    			   finish();
    			   processKey = true;
    			   break;
    		   case ACTIVITY_STATE_INTRO:
    			   finish();
    			   processKey = true;
    			   break;
    		   // Covers NONE and CHANGE_STATE. Back is consumed so that it neither finishes the
    		   // activity nor queues a second transition mid-change.
    		   default:
    			   // Back key is consumed while the state is changing
    			   processKey = true;
    			   break;
    		   }
    	   }
       }                 
       
       // Unhandled keys go to the default Activity handling.
       if (processKey) return processKey;
       else return super.onKeyDown(keyCode, event);
    }   
	
    /* *************************************************************************************************** */
    /* ** */
    /* ** Activity life cycle */  
    /* ** */
    /* *************************************************************************************************** */
    
	/** Called when the activity is first created. */  
    @Override
    protected void onCreate(Bundle savedInstanceState) {       
        // Creates the banner and starts loading it before any screen is shown, then begins the
        // start-up chain with INTRO.
        super.onCreate(savedInstanceState);
        
        // The single banner view is created once here. getAdLayout detaches and reuses it for
        // every commercial dialog.
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        adView.setAdListener(new AdListener() {
        	@Override
        	public void onReceiveAd(Ad ad) {
        		Log.i("MAIN_ACTIVITY", "onReceiveAd()");
        		// Once an ad has arrived, getAdLayout stops asking for another load.
        		adViewLoaded = true;
        	}
        	@Override
        	public void onPresentScreen(Ad ad) {
        		
        	}
        	@Override
        	public void onLeaveApplication(Ad ad) {
        		
        	}
        	@Override
        	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode e) {
        		// A failed load only logs. adViewLoaded stays false, so the next getAdLayout call
        		// retries.
        		Log.i("MAIN_ACTIVITY", "onFailedToReceiveAd()");
        	}
        	@Override
        	public void onDismissScreen(Ad ad) {
        		
        	}
        });
        // The request is kept in a field so that getAdLayout can reuse it for retries.
        request = new AdRequest();
        adView.loadAd(request);
        
        // Only queues the intro message. The logic thread starts in onResume, so the intro logic
        // runs once both the screen and the thread are up.
        setState(ACTIVITY_STATE_INTRO);
    }
    
    @Override
    protected void onStart() {    	
    	super.onStart();    	
    }
    
    @Override
    protected void onRestart() {    	
    	super.onRestart();
    }
    
    @Override
    protected void onResume() {  	    	
    	// onResume runs after every pause, and calling start() on a Thread that has already been
    	// started throws IllegalThreadStateException, so the thread is started only when not
    	// alive.
    	if (!activityThread.isAlive())
    		activityThread.start();    	
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	// Only the music is stopped. Effect players finish on their own.
    	stopAllSounds();
    	
    	// A half-finished change cannot be saved. Blocking here on the UI thread would keep the
    	// queued message from ever running, so each pass handles that message inline and then
    	// rechecks.
    	while (true) {
    	   synchronized(this)  {
    		   if (activityState != ACTIVITY_STATE_CHANGE_STATE) {
    			   // Save state    			    
    			   if (activityState != ACTIVITY_STATE_NONE &&
    				   activityState != ACTIVITY_STATE_INTRO)
    				   saveData();
    			   // Leaving mid-game drops back to the menu, so the user returns to the menu.
    			   // This queues a new transition that runs after onPause.
    			   if (activityState == ACTIVITY_STATE_GAME)
    				   setState(ACTIVITY_STATE_MENU);
    			   break;
    		   }    		   
    	   }    	
    	   // Handles the pending transition now, because this thread is the one that would
    	   // otherwise run it.
    	   handleQueuedState();
    	   try {    		
	          Thread.sleep(ACTIVITY_THREAD_TIME_SLEEP_MIN);
    	   } catch (InterruptedException e) {}
    	}     	
    	super.onPause();
    }
    
    /**
     * The state message that setState sent waits in this (the UI) thread's queue, so onPause and
     * onWindowFocusChanged cannot wait for it: it is taken out of the queue and handled now.
     */
    private void handleQueuedState() {
    	// Example: state 0 with changingToState 4 and message 4 queued. The message is removed and
    	// handled at once, activityState becomes 4, and the caller's loop exits on its next pass.
    	// If no such message is queued, nothing happens and the caller keeps polling.
    	if (activityHandler.hasMessages(changingToState)) {
    		activityHandler.removeMessages(changingToState);
    		activityHandler.handleMessage(activityHandler.obtainMessage(changingToState));
    	}
    }
    
    @Override
    protected void onStop() {       	
    	super.onStop();
    }       
    
    @Override
	protected void onDestroy() {		
    	// Clears the loop flag and then polls until the thread ends. The wait lasts at most the
    	// current logic call plus one sleep, which can be up to about 2 s inside intro or brand.
    	activityThreadRunning = false;
    	// Waiting for the thread to end comes first, so no gameLogic tick can run against a view
    	// or players that are being released.
    	while (activityThread.isAlive()) {
    		try {
    			Thread.sleep(ACTIVITY_THREAD_TIME_SLEEP_MIN);
    		} catch (InterruptedException e) {}
    	}    	
    	
    	// gameView is still null if the activity is destroyed before introStateLogic has run
    	// initPhase0.
    	if (gameView != null) {
    		gameView.releaseGameGraphics();
    		gameView.releaseGameResources();
    	}    	
    	// Runs after the graphics release, and sets gameView to null last.
    	releaseActivityResources();    	
    	// Only asks the runtime to collect now, after the bitmaps and players have been dropped.
    	System.gc();
    	super.onDestroy();
	}  
    
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
    	// Only gaining focus matters. The loop waits out any pending change the same way onPause
    	// does, then decides about music.
    	if (hasFocus) {    		    			
    		while (true) {
    	    	synchronized(this)  {
    	    		if (activityState != ACTIVITY_STATE_CHANGE_STATE) {
    	    			if (activityState != ACTIVITY_STATE_NONE &&
    	    				activityState != ACTIVITY_STATE_INTRO &&         	    			
    	    				activityState != ACTIVITY_STATE_BRAND &&
    	    				activityState != ACTIVITY_STATE_SOUNDQUESTION) {
    	    				// Music restarts in every state past the sound question. In GAME it
    	    				// restarts only while dialog is null. showComercial sets dialog and
    	    				// nothing shown resets it, so after the first commercial, regaining
    	    				// focus in GAME leaves the music as it is.
    	    				if (dialog == null || activityState != ACTIVITY_STATE_GAME)
    	    					startMenuMusic();
    	    			}
        	    		break;
    	    		}
    	    	}
    	    	handleQueuedState();
    	    	try {    		
    		    	Thread.sleep(ACTIVITY_THREAD_TIME_SLEEP_MIN);
    	    	} catch (InterruptedException e) {}
    		}     		    	
    	}
        // Passes the event on after any music change.
        super.onWindowFocusChanged(hasFocus);
    }         
    
    /* *************************************************************************************************** */
    /* ** */
    /* ** Sounds */
    /* ** */
    /* *************************************************************************************************** */
    		
    private boolean soundAvailable = true;
    
    /**
     * Set by the sound question answer and by the music button. It is not saved to the config
     * file.
     */
    private boolean musicEnabled = false;
    private MediaPlayer musicMediaPlayer = null;
    /**
     * stopMusic runs first, so at most one looping track plays. With music disabled the call only
     * silences the current track.
     */
    protected void startGameMusic () {
    	stopMusic();
		if (musicEnabled) {
			musicMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.music_game);		    	
	    	musicMediaPlayer.setLooping(true);
	    	musicMediaPlayer.start();
		}
    }
    /**
     * The same pattern as game music, with the high-score track.
     */
    protected void startHighscoreMusic () {
    	stopMusic();
		if (musicEnabled) {
			musicMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.music_highscore);
	    	musicMediaPlayer.setLooping(true);
	    	musicMediaPlayer.start();
		}
    }
    /**
     * Used on return to the menu and when music is switched on. Nothing plays while musicEnabled
     * is false.
     */
    protected void startMenuMusic () {
    	stopMusic();
    	if (musicEnabled) {
    		musicMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.music_menu);
    		musicMediaPlayer.setLooping(true);
    		musicMediaPlayer.start();
    	}
    }
    /**
     * Releasing and setting to null lets the next start create a fresh player, and makes a
     * repeated stop harmless.
     */
    protected void stopMusic () {
    	if (musicMediaPlayer != null) {
    		musicMediaPlayer.stop();
    		musicMediaPlayer.release();
    		musicMediaPlayer = null;
    	}
    }
    
    /**
     * Effects play only while this is set. The sound question's next button and the sound screen's
     * button change it.
     */
    private boolean soundEnabled = false;
    /**
     * One player per effect. Each start call releases that effect's previous player, so replaying
     * an effect restarts it, while different effects can overlap.
     */
    private MediaPlayer brokenMediaPlayer = null;
    private MediaPlayer clickMediaPlayer = null;
    private MediaPlayer diceMediaPlayer = null;
    private MediaPlayer insertMediaPlayer = null;
    private MediaPlayer kickedMediaPlayer = null;
    private MediaPlayer moveMediaPlayer = null;
    private MediaPlayer overMediaPlayer = null;
    private MediaPlayer throwMediaPlayer = null;
    /**
     * Creates a new player on every call, even when the same effect is still playing.
     */
    protected void startBrokenSound () {
    	if (soundEnabled) {
		    if (brokenMediaPlayer != null) {
		    	brokenMediaPlayer.stop();
		    	brokenMediaPlayer.release();
		    	brokenMediaPlayer = null;
		    }
			brokenMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_broken);
			brokenMediaPlayer.start();
    	}
    }
    /**
     * Called for each accepted click and Back press. Rapid clicks cut short the previous click
     * sound.
     */
    protected void startClickSound () {
    	if (soundEnabled) {
		    if (clickMediaPlayer != null) {
		    	clickMediaPlayer.stop();
		    	clickMediaPlayer.release();
		    	clickMediaPlayer = null;
		    }
			clickMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_click);
			clickMediaPlayer.start();
    	}
    }
    protected void startDiceSound () {
    	if (soundEnabled) {
		    if (diceMediaPlayer != null) {
		    	diceMediaPlayer.stop();
		    	diceMediaPlayer.release();
		    	diceMediaPlayer = null;
		    }
			diceMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_dice);
			diceMediaPlayer.start();
    	}
    }
    protected void startInsertSound () {
    	if (soundEnabled) {
		    if (insertMediaPlayer != null) {
		    	insertMediaPlayer.stop();
		    	insertMediaPlayer.release();
		    	insertMediaPlayer = null;
		    }
			insertMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_insert);
			insertMediaPlayer.start();
    	}
    }
    protected void startKickedSound () {
    	if (soundEnabled) {
		    if (kickedMediaPlayer != null) {
	    		kickedMediaPlayer.stop();
	    		kickedMediaPlayer.release();
	    		kickedMediaPlayer = null;
	    	}
			kickedMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_kicked);
			kickedMediaPlayer.start();
    	}
    }
    protected void startMoveSound () {
    	if (soundEnabled) {
		    if (moveMediaPlayer != null) {
		    	moveMediaPlayer.stop();
		    	moveMediaPlayer.release();
		    	moveMediaPlayer = null;
		    }
			moveMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_move);
			moveMediaPlayer.start();
    	}
    }
    protected void startOverSound () {
    	if (soundEnabled) {
		    if (overMediaPlayer != null) {
		    	overMediaPlayer.stop();
		    	overMediaPlayer.release();
		    	overMediaPlayer = null;
		    }
			overMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_over);
			overMediaPlayer.start();
    	}
    }
    protected void startThrowSound () {
    	if (soundEnabled) {
		    if (throwMediaPlayer != null) {
		    	throwMediaPlayer.stop();
		    	throwMediaPlayer.release();
		    	throwMediaPlayer = null;
		    }
			throwMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound_throw);
			throwMediaPlayer.start();
    	}
    }
       
    /**
     * Only the music is stopped. Effect players keep playing until they end or until
     * releaseActivityResources runs.
     */
    protected void stopAllSounds () {
    	stopMusic();
    }
    
    /* *************************************************************************************************** */
    /* ** */
    /* ** Vibrations */
    /* ** */
    /* *************************************************************************************************** */
    
    private boolean vibrationsAvailable = false;
    /**
     * Saved and loaded with the config. initPhase2 clears it when there is no vibrator service.
     * The options screen toggles gameView.optionsVibration, not this field.
     */
    private boolean vibrationsEnabled = true;
    
    /**
     * All three flags must hold: a device vibrator, the stored flag, and the in-game option. The
     * buzz lasts 300 ms.
     */
    protected void vibrate () {
    	if (vibrationsAvailable && vibrationsEnabled && gameView.optionsVibration) {
    		((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
    	}
    }
    
    /* *************************************************************************************************** */
    /* ** */
    /* ** Accelerometer */
    /* ** */
    /* *************************************************************************************************** */
    
	private SensorManager sensorManager = null;
	/**
	 * Fixed by initPhase2. It decides whether the auto-dice button can be toggled and how its
	 * label reads.
	 */
	private boolean accelerometerAvailable = false;
		
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	/**
	 * Forwards the raw x, y and z values to the view on each sensor event.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Both references are cleared on teardown. The checks ignore events delivered around
		// releaseActivityResources and before initPhase0 has created the view.
		if (sensorManager != null) {
			if (gameView != null) {
				gameView.accelerometer (event.values[0], event.values[1], event.values[2]);				
			}
		}		
	}

		
	/* *************************************************************************************************** */
	/* ** */
	/* ** Loading game */
	/* ** */
	/* *************************************************************************************************** */	
	
	private void loadData () {
		// File layout, matching saveData: a UTF version string, soundAvailable, vibrationsEnabled,
		// then gameView's own data. A missing file raises FileNotFoundException, which the catch
		// turns into a defaults reset.
		try {
			FileInputStream fis = openFileInput(GAME_CFG_FILE);
			DataInputStream dis = new DataInputStream (fis);
			
			// The version string is read first, so a file from another version is never read past
			// it.
			String version = dis.readUTF();
			// On a mismatch the rest of the file is skipped and the defaults from initPhase0 stay.
			if (version.equals(GAME_VERSION)) {
				soundAvailable = dis.readBoolean();
				vibrationsEnabled = dis.readBoolean();
				// Must read exactly what gameView.saveData wrote, in the same order.
				gameView.loadData(dis);
			}
			
			dis.close();
			dis = null;
			fis.close();
			fis = null;
		}
		catch (Throwable e) {
			// Any failure, including one partway through the reads, resets the view to defaults,
			// so partly loaded values do not mix with defaults.
			gameView.initGameView();
		}
	}
	
	/**
	 * Called from onPause. The whole file is rewritten in the order loadData expects, and any
	 * failure is silently dropped.
	 */
	private void saveData () {
		try {
			// MODE_PRIVATE replaces any existing file, so nothing from the previous save remains.
			FileOutputStream fos = openFileOutput(GAME_CFG_FILE, MODE_PRIVATE);
		    DataOutputStream dos = new DataOutputStream (fos);
		    
		    // Writes the current version first, so the next start loads the rest only if the
		    // version is unchanged.
		    dos.writeUTF(GAME_VERSION);		    
		    dos.writeBoolean(soundAvailable);
			dos.writeBoolean(vibrationsEnabled);
			gameView.saveData(dos);		
			
		    dos.close();
		    dos = null;
		    fos.close();
		    fos = null;
		} catch (Throwable e) {}	
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** INTRO states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private void initIntroState () {		        
		// The intro screen is shown by the handler, and introStateLogic then runs on the activity
		// thread.
		setContentView(R.layout.intro);		
	}
	
	// Logic
	private void introStateLogic () {		
		// Runs once, in one pass of the activity thread. The 2 s count starts before the init
		// work, so the screen stays up for the longer of the init time and 2000 ms. Example: init
		// takes 1500 ms, so the wait adds 500 ms. Init takes 2500 ms, so there is no wait.
		long startTime = System.currentTimeMillis();		
		
		initPhase0();
		initPhase1();
		
		// Polls every 50 ms instead of sleeping the exact remainder.
		while (System.currentTimeMillis() - startTime < INTRO_SHOW_TIME) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
		}		
		
		// setState puts the state at CHANGE_STATE at once, so the next loop pass does not run
		// initPhase0 again before the brand screen exists.
		setState(ACTIVITY_STATE_BRAND);					
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** BRAND states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private void initBrandState () {	
		// Shown by the handler. brandStateLogic then runs the second init phase behind it.
		setContentView(R.layout.brand);		
	}
	
	/**
	 * Mirrors introStateLogic: the timer starts before initPhase2, so the brand screen lasts at
	 * least 2000 ms, or longer if the init work takes longer.
	 */
	private void brandStateLogic () {		
		long introStartTime = System.currentTimeMillis();			
		
		// Registers the sensor listener and checks the vibrator while the brand screen is visible.
		initPhase2();
		
		while (System.currentTimeMillis() - introStartTime < BRAND_SHOW_TIME) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
		}			
		
		// Hands over to the promotion check, which decides whether the promotion screen appears
		// before the sound question.
		setState(ACTIVITY_STATE_PROMOTION);
	}		
	/* *************************************************************************************************** */
	/* ** */
	/* ** SOUND QUESTION states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private Button soundQuestionSoundButton = null;	
	/**
	 * Next applies the soundAvailable answer to both music and effects, then opens the menu.
	 */
	private Button soundQuestionNextButton = null;
	
	/**
	 * The toggle starts from soundAvailable, which is either the default true or the value
	 * loadData read from the config.
	 */
	private void initSoundQuestionState () {		    			
		setContentView(R.layout.sound_question);
		// Find buttons
		soundQuestionSoundButton = (Button)findViewById(R.id.SoundQuestionSoundButton);
		soundQuestionSoundButton.setOnClickListener(this);
		// The background image is the only sign of the current answer.
		if (soundAvailable)
			soundQuestionSoundButton.setBackgroundResource(R.drawable.sound_button_on);
		else
			soundQuestionSoundButton.setBackgroundResource(R.drawable.sound_button_off);
		soundQuestionNextButton = (Button)findViewById(R.id.SoundQuestionNextButton);
		soundQuestionNextButton.setOnClickListener(this);		
	}
	
	// Logic
	private void soundQuestionStateLogic () {		
		   		    			
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** MENU states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private Button menuResumeGameButton = null;
	/**
	 * Menu buttons are looked up again and rewired on each menu visit, because setContentView
	 * builds new views.
	 */
	private Button menuNewGameButton = null;
	private Button menuHelpButton = null;
	private Button menuHigsScoreButton = null;
	private Button menuOptionsButton = null;
	private Button menuMoreGamesButton = null;
	/**
	 * onClick sends this button's request with the "and-kniffel" path part.
	 */
	private Button kniffelButton = null;
	private Button fullVersionButton = null;
	
	/**
	 * The skip and buy buttons belong to the commercial dialog and get their own anonymous
	 * listeners, not this activity's onClick.
	 */
	Button dialogSkipButton = null;
	Button dialogBuyButton = null;
	/**
	 * Stays set after the first commercial, because the skip button only cancels the dialog.
	 * onWindowFocusChanged reads it to decide about music in GAME.
	 */
	Dialog dialog = null; 
	FrameLayout frame = null;
	
	/**
	 * Created in onCreate and reused. getAdLayout moves it into each new dialog.
	 */
	AdView adView = null;
	AdRequest request = null;
	
	/**
	 * Retries the load until one ad has been received. A view can have only one parent, and
	 * addView on a view that already has one throws IllegalStateException, so the banner is
	 * detached from the previous dialog first.
	 */
	public AdView getAdLayout() {
		if (!adViewLoaded)
			adView.loadAd(request);
		
		// After the first dialog the banner's parent is that dialog's frame, so it is removed from
		// there before being reused.
		if (adView.getParent() != null)
			((ViewGroup)adView.getParent()).removeView(adView);
		adView.refreshDrawableState();
		
		return adView;
	}
	
	/**
	 * Does nothing without a network. Otherwise it builds a new title-less dialog each time,
	 * places the shared banner in it, and wires skip to cancel and buy to the store-link request.
	 */
	public void showComercial() {
		if (isNetworkAvailable()) {
			dialog = new Dialog (MainActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.comercial);
			// Back cannot dismiss it, so the skip button is the only way out.
			dialog.setCancelable(false);
			frame = (FrameLayout) dialog.findViewById(R.id.FrameLayout);
			// getAdLayout has already detached the banner, so adding it here is allowed.
			frame.addView(getAdLayout());
			dialogSkipButton = (Button) dialog.findViewById(R.id.DialogSkipButton);
			dialogSkipButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialogBuyButton = (Button) dialog.findViewById(R.id.DialogBuyButton);
			dialogBuyButton.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// The buy request goes through the default answered(), which opens the
					// returned link or toasts on failure.
					new PublisherRequest() {
						String ask() {
							return postDataComercial("and-mensch");
						}
					}.start();
				}
			});
			
			dialog.show();
		}
	}		
	
	/**
	 * Buttons are looked up again on each visit. Resume depends on whether a game has been
	 * started.
	 */
	private void initMenuState () {		
		setContentView(R.layout.menu);		
		// Find buttons
		menuResumeGameButton = (Button)findViewById(R.id.MenuResumeGameButton);
		// Without a started game the button is hidden and gets no listener, so onClick's resume
		// branch cannot run.
		if (gameView.gameHasStarted)
			menuResumeGameButton.setOnClickListener(this);
		else menuResumeGameButton.setVisibility(Button.INVISIBLE);
		menuNewGameButton = (Button)findViewById(R.id.MenuNewGameButton);
		menuNewGameButton.setOnClickListener(this);
		menuHelpButton = (Button)findViewById(R.id.MenuHelpButton);
		menuHelpButton.setOnClickListener(this);
		menuHigsScoreButton = (Button)findViewById(R.id.MenuHighScoreButton);
		menuHigsScoreButton.setOnClickListener(this);
		menuOptionsButton = (Button)findViewById(R.id.MenuOptionsButton);
		menuOptionsButton.setOnClickListener(this);
		menuMoreGamesButton = (Button)findViewById(R.id.MenuMoreGamesButton);
		menuMoreGamesButton.setOnClickListener(this);
		kniffelButton = (Button)findViewById(R.id.KniffelButton);
		kniffelButton.setOnClickListener(this);
		fullVersionButton = (Button)findViewById(R.id.FullVersionButton);
		fullVersionButton.setOnClickListener(this);		
	}
	
	// Logic
	private void menuStateLogic () {
		
	}				
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** NEW GAME states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private EditText[] newGameEditText = new EditText[4];
	/**
	 * Each array has one entry per player slot, 0 to 3. initNewGameState fills all four before the
	 * enable and disable helpers loop over them.
	 */
	private Button[] newGameHumanButton = new Button[4];
	private Button[] newGameTelephoneButton = new Button[4];
	/**
	 * The X buttons carry no rule in onClick: they reach buyFullVersion, which ignores them.
	 */
	private Button[] newGameXButton = new Button[4];
	private Button newGameBackButton = null;
	private Button newGameNextButton = null;
	
	/**
	 * Touching an enabled name field locks every other control until the editor action comes.
	 * Returning false lets the EditText still take the touch and focus.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.isEnabled() && v instanceof EditText) {
			newGameDisablAllExceptEditText((EditText) v);
		}
		// false: the touch is only watched, not consumed.
		return false;
	}
	
	/**
	 * Any field's IME action commits all four fields. An edited name is stored in
	 * settingsPlayerName, the keyboard is hidden, and everything is unlocked. Returning false
	 * keeps the default IME handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		for (int i = 0; i < 4; i++) {
			// An empty field gets the stored name back
			if (newGameEditText[i].getText().toString().equals("")) {
				newGameEditText[i].setText(gameView.settingsPlayerName[i]);
			}
			else gameView.settingsPlayerName[i] = newGameEditText[i].getText().toString();
			// The keyboard is hidden once for each field's window token. All four share one
			// window, so the first call is the one that closes it.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(newGameEditText[i].getWindowToken(), 0);
		}
		// Recolors the names by player type, then undoes the lock set in onTouch.
		newGameCheckTextFields ();
		newGameEnableAllItems();
		return false;
	}
	
	/**
	 * Each field is filled from the stored names and gets both listeners, since onTouch locks the
	 * screen and onEditorAction unlocks it. Every button routes to onClick.
	 */
	private void initNewGameState () {						
		setContentView(R.layout.new_game);
		// Find EditTexts
		newGameEditText[0] = (EditText)findViewById(R.id.NewGameEditText0);	
		newGameEditText[0].setText(gameView.settingsPlayerName[0]);
		newGameEditText[0].setOnEditorActionListener(this);		
		newGameEditText[0].setOnTouchListener(this);
		newGameEditText[1] = (EditText)findViewById(R.id.NewGameEditText1);
		newGameEditText[1].setText(gameView.settingsPlayerName[1]);
		newGameEditText[1].setOnEditorActionListener(this);
		newGameEditText[1].setOnTouchListener(this);
		newGameEditText[2] = (EditText)findViewById(R.id.NewGameEditText2);
		newGameEditText[2].setText(gameView.settingsPlayerName[2]);
		newGameEditText[2].setOnEditorActionListener(this);
		newGameEditText[2].setOnTouchListener(this);
		newGameEditText[3] = (EditText)findViewById(R.id.NewGameEditText3);
		newGameEditText[3].setText(gameView.settingsPlayerName[3]);
		newGameEditText[3].setOnEditorActionListener(this);
		newGameEditText[3].setOnTouchListener(this);
		// Find buttons
		newGameHumanButton[0] = (Button)findViewById(R.id.NewGameHumanButton0);
		newGameHumanButton[0].setOnClickListener(this);		
		newGameHumanButton[1] = (Button)findViewById(R.id.NewGameHumanButton1);
		newGameHumanButton[1].setOnClickListener(this);		
		newGameHumanButton[2] = (Button)findViewById(R.id.NewGameHumanButton2);
		newGameHumanButton[2].setOnClickListener(this);
		newGameHumanButton[3] = (Button)findViewById(R.id.NewGameHumanButton3);
		newGameHumanButton[3].setOnClickListener(this);		
		
		newGameTelephoneButton[0] = (Button)findViewById(R.id.NewGameTelephoneButton0);
		newGameTelephoneButton[0].setOnClickListener(this);
		newGameTelephoneButton[1] = (Button)findViewById(R.id.NewGameTelephoneButton1);
		newGameTelephoneButton[1].setOnClickListener(this);
		newGameTelephoneButton[2] = (Button)findViewById(R.id.NewGameTelephoneButton2);
		newGameTelephoneButton[2].setOnClickListener(this);
		newGameTelephoneButton[3] = (Button)findViewById(R.id.NewGameTelephoneButton3);
		newGameTelephoneButton[3].setOnClickListener(this);
		
		newGameXButton[0] = (Button)findViewById(R.id.NewGameXButton0);
		newGameXButton[0].setOnClickListener(this);
		newGameXButton[1] = (Button)findViewById(R.id.NewGameXButton1);
		newGameXButton[1].setOnClickListener(this);
		newGameXButton[2] = (Button)findViewById(R.id.NewGameXButton2);
		newGameXButton[2].setOnClickListener(this);
		newGameXButton[3] = (Button)findViewById(R.id.NewGameXButton3);
		newGameXButton[3].setOnClickListener(this);		
		
		newGameBackButton = (Button)findViewById(R.id.NewGameBackButton);
		newGameBackButton.setOnClickListener(this);
		newGameNextButton = (Button)findViewById(R.id.NewGameNextButton);
		newGameNextButton.setOnClickListener(this);
		
		// Sets the name colors from the current player types and starts with every control
		// enabled.
		newGameCheckTextFields ();
		newGameEnableAllItems();
	}
	
	// Logic
	private void newGameStateLogic () {
						
	}
	
	/**
	 * Undoes newGameDisablAllExceptEditText across all four slots and both navigation buttons.
	 */
	private void newGameEnableAllItems () {
		for (int i = 0; i < 4; i++) {
			newGameEditText[i].setEnabled(true);
			newGameHumanButton[i].setEnabled(true);
			newGameTelephoneButton[i].setEnabled(true);
			newGameXButton[i].setEnabled(true);
		}
		newGameBackButton.setEnabled(true);
		newGameNextButton.setEnabled(true);		
	}
	
	/**
	 * Leaves only the field being edited enabled, so no button can change state until the edit
	 * ends through onEditorAction.
	 */
	private void newGameDisablAllExceptEditText (EditText editText) {		
		for (int i = 0; i < 4; i++) {
			if (newGameEditText[i] == editText) {
				newGameEditText[i].setEnabled(true);
			}
			else newGameEditText[i].setEnabled(false);
			newGameHumanButton[i].setEnabled(false);
			newGameTelephoneButton[i].setEnabled(false);
			newGameXButton[i].setEnabled(false);
		}
		newGameBackButton.setEnabled(false);
		newGameNextButton.setEnabled(false);		
	}
	
	// Player types: 0 = none, 1 = human, 2 = telephone
	private void newGameCheckTextFields () {
		// A type other than 0, 1 or 2 leaves that field's color unchanged.
		for (int i = 0; i < 4; i++) {
			if (gameView.settingsPlayerType[i] == 0) {
				newGameEditText[i].setTextColor(Color.LTGRAY);
			}
			else if (gameView.settingsPlayerType[i] == 1) {
				newGameEditText[i].setTextColor(Color.BLACK);
			}
			else if (gameView.settingsPlayerType[i] == 2) {
				newGameEditText[i].setTextColor(Color.DKGRAY);
			}
		}
	}
	
	/**
	 * Type 1 lights the human button and type 2 the telephone button. Any other value lights the X
	 * button, so each slot shows exactly one lit button.
	 */
	private void newGameCheckButtons () {
		for (int i = 0; i < 4; i++) {
			if (gameView.settingsPlayerType[i] == 1) {				
				newGameHumanButton[i].setBackgroundResource(R.drawable.new_game_human_button_on);
				newGameTelephoneButton[i].setBackgroundResource(R.drawable.new_game_telephone_button_off);
				newGameXButton[i].setBackgroundResource(R.drawable.new_game_x_button_off);
			} else if (gameView.settingsPlayerType[i] == 2) {
				newGameHumanButton[i].setBackgroundResource(R.drawable.new_game_human_button_off);
				newGameTelephoneButton[i].setBackgroundResource(R.drawable.new_game_telephone_button_on);
				newGameXButton[i].setBackgroundResource(R.drawable.new_game_x_button_off);
			} else {
				newGameHumanButton[i].setBackgroundResource(R.drawable.new_game_human_button_off);
				newGameTelephoneButton[i].setBackgroundResource(R.drawable.new_game_telephone_button_off);
				newGameXButton[i].setBackgroundResource(R.drawable.new_game_x_button_on);
			}
		}
	}
		
	/**
	 * Counts are taken before the change. Each allowed change keeps at least one human and at
	 * least two occupied slots, provided that held before. Example: types [1,1,2,0] give 2 humans
	 * and 1 telephone, so X on slot 0 is allowed and gives [0,1,2,0]. Then X on slot 1 is refused,
	 * since 1 human is fewer than 3 and fewer than 2.
	 */
	private void newGameChangePlayerType (View sender) {
		startClickSound();
		
		// Humans are type 1 and telephones type 2. Empty slots (0) are not counted.
		int realCount = 0;
		int mobileCount = 0;
		
		for (int k = 0; k < 4; k++) {
			if (gameView.settingsPlayerType[k] == 1) realCount++;
			else if (gameView.settingsPlayerType[k] == 2) mobileCount++;
		}
		
		// The sender matches at most one button, so at most one slot changes per call.
		for (int i = 0; i < 4; i++) {
			if (newGameHumanButton[i] == sender) {
				gameView.settingsPlayerType[i] = 1;
			} else  
			if (newGameTelephoneButton[i] == sender) {
				// A telephone may fill an empty slot at any time. Replacing a human or re-setting
				// a telephone needs at least 2 humans. Example: [0,1,2,0] with telephone on slot 1
				// gives 1 human, so it is skipped.
				if (realCount < 2 &&
					gameView.settingsPlayerType[i] != 0) {
					continue;
				}
				gameView.settingsPlayerType[i] = 2;
			} else
			if (newGameXButton[i] == sender) {
				// A human is removed only if at least 2 players remain, one of them human: either
				// 3 or more humans, or 2 humans plus a telephone.
				if (gameView.settingsPlayerType[i] == 1) {
					if (realCount >= 3 || (realCount >= 2 && mobileCount >= 1)) {
						gameView.settingsPlayerType[i] = 0;
					}					
				} else
				if (gameView.settingsPlayerType[i] == 2) {
					// A telephone is removed only if at least 2 humans exist, or 1 human with at
					// least 2 telephones, so a human and a second player remain.
					if (realCount >= 2 || (realCount >= 1 && mobileCount >= 2)) {
						gameView.settingsPlayerType[i] = 0;
					}					
				} 				
			}			
		}	
		
		newGameCheckTextFields ();		
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** HELP states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private Button helpBackButton = null;
	/**
	 * Shows GAME_VERSION, which is "N/A" when the package lookup failed.
	 */
	private TextView helpVersionTextView = null;
	
	/**
	 * Shows the help layout, wires Back to the menu, and prints the version string.
	 */
	private  void initHelpState () {
		setContentView(R.layout.help);
		helpBackButton = (Button)findViewById(R.id.HelpBackButton);		
		helpBackButton.setOnClickListener(this);
		helpVersionTextView = (TextView)findViewById(R.id.HelpVersionTextView);
		helpVersionTextView.setText(GAME_VERSION);
	}	
	
	// Logic
	private void helpStateLogic () {
		
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** HIGH SCORES states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private TextView highscoresNameTextView0 = null;
	/**
	 * Twenty separate views, one name and one points view per rank 1 to 10, looked up again on
	 * each visit.
	 */
	private TextView highscoresNameTextView1 = null;
	private TextView highscoresNameTextView2 = null;
	private TextView highscoresNameTextView3 = null;
	private TextView highscoresNameTextView4 = null;
	private TextView highscoresNameTextView5 = null;
	private TextView highscoresNameTextView6 = null;
	private TextView highscoresNameTextView7 = null;
	private TextView highscoresNameTextView8 = null;
	private TextView highscoresNameTextView9 = null;
	private TextView highscoresPointsTextView0 = null;
	private TextView highscoresPointsTextView1 = null;
	private TextView highscoresPointsTextView2 = null;
	private TextView highscoresPointsTextView3 = null;
	private TextView highscoresPointsTextView4 = null;
	private TextView highscoresPointsTextView5 = null;
	private TextView highscoresPointsTextView6 = null;
	private TextView highscoresPointsTextView7 = null;
	private TextView highscoresPointsTextView8 = null;
	private TextView highscoresPointsTextView9 = null;
	private Button highscoresBackButton = null;
	private Button highscoresNextButton = null;
	
	/**
	 * Read and then cleared by initHighScoreState, so it affects only the next visit. While set,
	 * the screen shows next instead of back.
	 */
	protected boolean highscoresIsNextButton = false;
	
	/**
	 * Rank labels start at "1. " for index 0. The row views and arrays cover indices 0 to 9,
	 * matching the ten-entry loops in onClick.
	 */
	private void initHighScoreState () {				
		setContentView(R.layout.high_scores);
		// Find names text views		
		highscoresNameTextView0 = (TextView)findViewById(R.id.HighScoresNameTextView0);	    		
	    highscoresNameTextView0.setText("1. " + gameView.gameHigscoreNames[0]);
	    // A row flagged in gameHigscoreLast is drawn light gray, the others white. The same flag
	    // colors the matching points view.
	    highscoresNameTextView0.setTextColor(gameView.gameHigscoreLast[0] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView1 = (TextView)findViewById(R.id.HighScoresNameTextView1);	    	  	    
	    highscoresNameTextView1.setText("2. " + gameView.gameHigscoreNames[1]);
	    highscoresNameTextView1.setTextColor(gameView.gameHigscoreLast[1] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView2 = (TextView)findViewById(R.id.HighScoresNameTextView2);	    
	    highscoresNameTextView2.setText("3. " + gameView.gameHigscoreNames[2]);
	    highscoresNameTextView2.setTextColor(gameView.gameHigscoreLast[2] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView3 = (TextView)findViewById(R.id.HighScoresNameTextView3);	    
	    highscoresNameTextView3.setText("4. " + gameView.gameHigscoreNames[3]);
	    highscoresNameTextView3.setTextColor(gameView.gameHigscoreLast[3] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView4 = (TextView)findViewById(R.id.HighScoresNameTextView4);	    	    
	    highscoresNameTextView4.setText("5. " + gameView.gameHigscoreNames[4]);
	    highscoresNameTextView4.setTextColor(gameView.gameHigscoreLast[4] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView5 = (TextView)findViewById(R.id.HighScoresNameTextView5);	    	    
	    highscoresNameTextView5.setText("6. " + gameView.gameHigscoreNames[5]);
	    highscoresNameTextView5.setTextColor(gameView.gameHigscoreLast[5] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView6 = (TextView)findViewById(R.id.HighScoresNameTextView6);	    	    
	    highscoresNameTextView6.setText("7. " + gameView.gameHigscoreNames[6]);
	    highscoresNameTextView6.setTextColor(gameView.gameHigscoreLast[6] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView7 = (TextView)findViewById(R.id.HighScoresNameTextView7);	   	    
	    highscoresNameTextView7.setText("8. " + gameView.gameHigscoreNames[7]);
	    highscoresNameTextView7.setTextColor(gameView.gameHigscoreLast[7] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView8 = (TextView)findViewById(R.id.HighScoresNameTextView8);	    
	    highscoresNameTextView8.setText("9. " + gameView.gameHigscoreNames[8]);
	    highscoresNameTextView8.setTextColor(gameView.gameHigscoreLast[8] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresNameTextView9 = (TextView)findViewById(R.id.HighScoresNameTextView9);	    
	    highscoresNameTextView9.setText("10. " + gameView.gameHigscoreNames[9]);
	    highscoresNameTextView9.setTextColor(gameView.gameHigscoreLast[9] ? Color.LTGRAY : Color.WHITE);
	    
	    // Find points text views
	    highscoresPointsTextView0 = (TextView)findViewById(R.id.HighScoresPointsTextView0);	    	    
	    highscoresPointsTextView0.setText(Integer.toString(gameView.gameHigscorePoints[0]));
	    highscoresPointsTextView0.setTextColor(gameView.gameHigscoreLast[0] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView1 = (TextView)findViewById(R.id.HighScoresPointsTextView1);	    	    
	    highscoresPointsTextView1.setText(Integer.toString(gameView.gameHigscorePoints[1]));
	    highscoresPointsTextView1.setTextColor(gameView.gameHigscoreLast[1] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView2 = (TextView)findViewById(R.id.HighScoresPointsTextView2);	    	    
	    highscoresPointsTextView2.setText(Integer.toString(gameView.gameHigscorePoints[2]));
	    highscoresPointsTextView2.setTextColor(gameView.gameHigscoreLast[2] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView3 = (TextView)findViewById(R.id.HighScoresPointsTextView3);	    
	    highscoresPointsTextView3.setText(Integer.toString(gameView.gameHigscorePoints[3]));
	    highscoresPointsTextView3.setTextColor(gameView.gameHigscoreLast[3] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView4 = (TextView)findViewById(R.id.HighScoresPointsTextView4);	    	    
	    highscoresPointsTextView4.setText(Integer.toString(gameView.gameHigscorePoints[4]));
	    highscoresPointsTextView4.setTextColor(gameView.gameHigscoreLast[4] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView5 = (TextView)findViewById(R.id.HighScoresPointsTextView5);	    	    
	    highscoresPointsTextView5.setText(Integer.toString(gameView.gameHigscorePoints[5]));
	    highscoresPointsTextView5.setTextColor(gameView.gameHigscoreLast[5] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView6 = (TextView)findViewById(R.id.HighScoresPointsTextView6);	    	    
	    highscoresPointsTextView6.setText(Integer.toString(gameView.gameHigscorePoints[6]));
	    highscoresPointsTextView6.setTextColor(gameView.gameHigscoreLast[6] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView7 = (TextView)findViewById(R.id.HighScoresPointsTextView7);	    	    
	    highscoresPointsTextView7.setText(Integer.toString(gameView.gameHigscorePoints[7]));
	    highscoresPointsTextView7.setTextColor(gameView.gameHigscoreLast[7] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView8 = (TextView)findViewById(R.id.HighScoresPointsTextView8);	    	    
	    highscoresPointsTextView8.setText(Integer.toString(gameView.gameHigscorePoints[8]));
	    highscoresPointsTextView8.setTextColor(gameView.gameHigscoreLast[8] ? Color.LTGRAY : Color.WHITE);
	    
	    highscoresPointsTextView9 = (TextView)findViewById(R.id.HighScoresPointsTextView9);	    	    
	    highscoresPointsTextView9.setText(Integer.toString(gameView.gameHigscorePoints[9]));
	    highscoresPointsTextView9.setTextColor(gameView.gameHigscoreLast[9] ? Color.LTGRAY : Color.WHITE);
	    
	    // Find buttons
	    highscoresBackButton = (Button)findViewById(R.id.HighScoresBackButton);
	    highscoresNextButton = (Button)findViewById(R.id.HighScoresNextButton);
	    // Exactly one of the two buttons is visible and wired, so only the matching onClick branch
	    // can run.
	    if (highscoresIsNextButton) {
	    	highscoresBackButton.setVisibility(Button.INVISIBLE);
	    	highscoresNextButton.setOnClickListener(this);	    		
	    }
	    else {
	    	highscoresNextButton.setVisibility(Button.INVISIBLE);
	    	highscoresBackButton.setOnClickListener(this);
	    }
	    
	    // Resetting here makes a later visit from the menu show back unless the flag is set again.
	    highscoresIsNextButton = false;
	}
	
	// Logic
	private void highScoreStateLogic () {
		
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** OPTIONS states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private Button optionsSoundButton = null;
	/**
	 * The option buttons toggle gameView flags in onClick. After each toggle,
	 * optionsSetButtonsText rewrites every label.
	 */
	private Button optionsRulesButton = null;
	private Button optionsVibrationButton = null;
	private Button optionsBoardRotationButton = null;
	private Button optionsAutoDiceButton = null;
	private Button optionsAutoMessagesButton = null;
	private Button optionsSkipRivalMovesButton = null;
	private Button optionsBackButton = null;
	
	/**
	 * Wires every option button. Without an accelerometer the auto-dice button is disabled and
	 * grayed, so its value stays forced on.
	 */
	private void initOptionsState () {		
		setContentView(R.layout.options);
		// Find buttons
		optionsSoundButton = (Button)findViewById(R.id.OptionsSoundButton);
		optionsSoundButton.setOnClickListener(this);
		optionsRulesButton = (Button)findViewById(R.id.OptionsRulesButton);
		optionsRulesButton.setOnClickListener(this);
		optionsVibrationButton = (Button)findViewById(R.id.OptionsVibrationButton);
		optionsVibrationButton.setOnClickListener(this);
		optionsBoardRotationButton = (Button)findViewById(R.id.OptionsBoardRotationButton);
		optionsBoardRotationButton.setOnClickListener(this);
		optionsAutoDiceButton = (Button)findViewById(R.id.OptionsAutoDiceButton);
		// accelerometerAvailable comes from initPhase2, which always runs before any menu can be
		// reached.
		if (accelerometerAvailable) {
			optionsAutoDiceButton.setOnClickListener(this);
		} else {
			optionsAutoDiceButton.setEnabled(false);
			optionsAutoDiceButton.setTextColor(Color.LTGRAY);
		}
		optionsAutoMessagesButton = (Button)findViewById(R.id.OptionsAutoMessagesButton);	
		optionsAutoMessagesButton.setOnClickListener(this);
		optionsSkipRivalMovesButton = (Button)findViewById(R.id.OptionsSkipRivalMovesButton);	
		optionsSkipRivalMovesButton.setOnClickListener(this);
		optionsBackButton = (Button)findViewById(R.id.OptionsBackButton);
		optionsBackButton.setOnClickListener(this);
		// Labels are set from the flags as soon as the screen is built.
		optionsSetButtonsText();
	}
	
	// Logic
	private void optionsStateLogic () {
		
	}
	
	/**
	 * Each label is the option text, a space, then the localized on or off word, picked from the
	 * matching gameView flag.
	 */
	private void optionsSetButtonsText () {
		if (gameView.optionsVibration) {
			optionsVibrationButton.setText(getResources().getString(R.string.options_vibration_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			optionsVibrationButton.setText(getResources().getString(R.string.options_vibration_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsBoardRotation) {
			optionsBoardRotationButton.setText(getResources().getString(R.string.options_board_rotation_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			optionsBoardRotationButton.setText(getResources().getString(R.string.options_board_rotation_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		// Without an accelerometer the label reads on whatever the flag holds, matching the forced
		// value from initPhase2.
		if (gameView.optionsAutoDice || !accelerometerAvailable) {
			optionsAutoDiceButton.setText(getResources().getString(R.string.options_auto_dice_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			optionsAutoDiceButton.setText(getResources().getString(R.string.options_auto_dice_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsAutoMessages) {
			optionsAutoMessagesButton.setText(getResources().getString(R.string.options_auto_messages_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			optionsAutoMessagesButton.setText(getResources().getString(R.string.options_auto_messages_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsSkipRivalMoves) {
			optionsSkipRivalMovesButton.setText(getResources().getString(R.string.options_skip_rival_moves_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			optionsSkipRivalMovesButton.setText(getResources().getString(R.string.options_skip_rival_moves_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** SOUND states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private Button soundMusicButton = null;
	/**
	 * The music and effect toggles, plus Back to the options screen.
	 */
	private Button soundSoundButton = null;
	private Button soundBackButton = null;
	
	/**
	 * Wires the three buttons and labels the two toggles from musicEnabled and soundEnabled.
	 */
	private void initSoundState () {		
		setContentView(R.layout.sound);
		// Find buttons
		soundMusicButton = (Button)findViewById(R.id.SoundMusicButton);
		soundMusicButton.setOnClickListener(this);
		soundSoundButton = (Button)findViewById(R.id.SoundSoundButton);
		soundSoundButton.setOnClickListener(this);
		soundBackButton = (Button)findViewById(R.id.SoundBackButton);
		soundBackButton.setOnClickListener(this);
		soundSetButtonsText();
	}
	
	// Logic
	private void soundStateLogic () {
		
	}
	
	/**
	 * Each label is the toggle's text, a space, then on or off, taken from the activity's own
	 * flags, not from gameView.
	 */
	private void soundSetButtonsText () {
		if (musicEnabled) {
			soundMusicButton.setText(getResources().getString(R.string.sound_music_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			soundMusicButton.setText(getResources().getString(R.string.sound_music_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (soundEnabled) {
			soundSoundButton.setText(getResources().getString(R.string.sound_sound_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			soundSoundButton.setText(getResources().getString(R.string.sound_sound_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
	}
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** RULES states */                         
	/* ** */
	/* *************************************************************************************************** */
	
	private Button rulesPawnOutsideButton = null;
	/**
	 * One button per additional rule. The index each one flips is listed at the rules branch of
	 * onClick.
	 */
	private Button rulesThreeDiceButton = null;
	private Button rulesJumpingButton = null;
	private Button rulesForcedKickButton = null;
	private Button rulesBlockadeButton = null;
	private Button rulesBackButton = null;
	
	/**
	 * Wires all rule buttons and labels them from optionsAdditionalRules.
	 */
	private void initRulesState () {		
		setContentView(R.layout.rules);
		// Find buttons
		rulesPawnOutsideButton = (Button)findViewById(R.id.RulesPawnOutsideButton);
		rulesPawnOutsideButton.setOnClickListener(this);
		rulesThreeDiceButton = (Button)findViewById(R.id.RulesThreeDiceButton);
		rulesThreeDiceButton.setOnClickListener(this);
		rulesJumpingButton = (Button)findViewById(R.id.RulesJumpingButton);
		rulesJumpingButton.setOnClickListener(this);
		rulesForcedKickButton = (Button)findViewById(R.id.RulesForcedKickButton);
		rulesForcedKickButton.setOnClickListener(this);
		rulesBlockadeButton = (Button)findViewById(R.id.RulesBlockadeButton);
		rulesBlockadeButton.setOnClickListener(this);
		rulesBackButton = (Button)findViewById(R.id.RulesBackButton);
		rulesBackButton.setOnClickListener(this);
		rulesSetButtonsText();
	}
	
	// Logic
	private void rulesStateLogic () {
		
	}
	
	/**
	 * Uses the same index mapping as onClick, so that each label reflects the rule its button
	 * toggles.
	 */
	private void rulesSetButtonsText () {
		if (gameView.optionsAdditionalRules[3]) {
			rulesPawnOutsideButton.setText(getResources().getString(R.string.rules_pawn_outside_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			rulesPawnOutsideButton.setText(getResources().getString(R.string.rules_pawn_outside_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsAdditionalRules[0]) {
			rulesThreeDiceButton.setText(getResources().getString(R.string.rules_three_dice_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			rulesThreeDiceButton.setText(getResources().getString(R.string.rules_three_dice_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsAdditionalRules[1]) {
			rulesJumpingButton.setText(getResources().getString(R.string.rules_jumping_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			rulesJumpingButton.setText(getResources().getString(R.string.rules_jumping_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsAdditionalRules[2]) {
			rulesForcedKickButton.setText(getResources().getString(R.string.rules_forced_kick_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			rulesForcedKickButton.setText(getResources().getString(R.string.rules_forced_kick_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
		
		if (gameView.optionsAdditionalRules[4]) {
			rulesBlockadeButton.setText(getResources().getString(R.string.rules_blockade_text) + ' ' +
					getResources().getString(R.string.menu_on_text));
		} else {
			rulesBlockadeButton.setText(getResources().getString(R.string.rules_blockade_text) + ' ' +
					getResources().getString(R.string.menu_off_text));
		}
	}
		
	/* *************************************************************************************************** */
	/* ** */
	/* ** GAME state */                          
	/* ** */
	/* *************************************************************************************************** */
	
	private GameView gameView = null;
	
	/**
	 * The game view itself becomes the content view, so resuming reuses the same instance and its
	 * game state.
	 */
	private void initGameState () {		
		setContentView (gameView);
	}
	
	// Logic
	private void gameStateLogic () {		
		// Runs on the activity thread once per pass: it advances the game and then asks for a
		// redraw. postInvalidate is the invalidate variant that may be called from a non-UI
		// thread.
		gameView.gameLogic();
		// Only requests a redraw; the drawing happens later on the UI thread.
		gameView.postInvalidate();
	}	
	
	/* *************************************************************************************************** */
	/* ** */
	/* ** HTTP requests */
	/* ** */
	/* *************************************************************************************************** */
	HttpClient httpclient = new DefaultHttpClient();
	/**
	 * Shared by every post method and reassigned on each request. Holding the httpclient lock in
	 * PublisherRequest keeps two requests from using it at once.
	 */
	BufferedReader in = null; 
	
	/**
	 * A request to the publisher's server. The UI thread may not wait on the network, so ask()
	 * runs on a thread of its own, one request at a time, and answered() gets the answer (null
	 * when the request failed) on the UI thread. By default it opens the store link the server
	 * answered, or says that there is no connection.
	 */
	private abstract class PublisherRequest extends Thread {
		/**
		 * Runs on the request thread under the httpclient lock. It returns the server text, or
		 * null on failure.
		 */
		abstract String ask();
		
		/**
		 * Default handling: a null answer gives the no-connection toast, and any other text is
		 * parsed as a URI and opened with ACTION_VIEW.
		 */
		void answered(String url) {
			if (url == null) {
				Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	startActivity(goToMarket);
		}
		
		@Override
		public void run() {
			// final so that the Runnable below can capture the value.
			final String answer;
			// The lock also covers the shared reader field that each post method sets.
			synchronized (httpclient) {
				answer = ask();
			}
			// Hands the answer to the UI thread, because answered() may touch views, show toasts
			// or start activities.
			runOnUiThread(new Runnable() {
				public void run() {
					answered(answer);
				}
			});
		}
	}
	
	/**
	 * Posts one form field whose name and value are both urlPart, to a path built from urlPart.
	 * The response lines are joined without separators and trimmed. Any client or I/O failure
	 * returns null, which answered() shows as a toast.
	 */
	public String postData(String urlPart) {
		StringBuffer sb = new StringBuffer("");
		HttpPost httppost = new HttpPost("http://goto.publisher.example/" + urlPart + "/Mensch_Lite");
		try {
			// The display name of the default locale's language, such as "English", is sent in the
			// User-Agent.
			String language = Locale.getDefault().getDisplayLanguage();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        // Only one pair is added, even though the list is sized for three.
	        nameValuePairs.add(new BasicNameValuePair(urlPart, urlPart));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
	        // The User-Agent carries the manufacturer, device, model, API level, language and
	        // GAME_VERSION.
	        httppost.setHeader("User-Agent", "(" + Build.MANUFACTURER + "/" + Build.DEVICE + "/" + Build.MODEL + ")API " + Build.VERSION.SDK_INT + ". Language " + language + ". Application version " + GAME_VERSION);
	        HttpResponse response = httpclient.execute(httppost);
	        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        try {
	        	while (true) {
	        		// readLine strips line breaks, so a multi-line answer becomes one string.
	        		String line = in.readLine();
	                if (line == null) 
	                	break;
	                sb.append(line);
	        	}
	        } catch (IOException e) {
	        	// A read error drops any partly read answer.
	        	return null;
	        } finally {
	        	// If close itself throws, the outer catch turns that into a null result as well.
	        	if (in != null)
	        	in.close();
	        }
	      } catch (ClientProtocolException e) {
	    	  return null;
	      } catch (IOException e) {
	    	  return null;
	      }
	      // Trimming removes surrounding whitespace, so the caller parses a bare URL.
	      return sb.toString().trim();
	}
	
	/**
	 * The same request as postData with a different path suffix. Only the promotion image tap uses
	 * it, and its answer is opened as a link.
	 */
	public String postDataPromo(String urlPart) {
		StringBuffer sb = new StringBuffer("");
		HttpPost httppost = new HttpPost("http://goto.publisher.example/" + urlPart + "/Mensch_Lite_Promo");
		try {
			String language = Locale.getDefault().getDisplayLanguage();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        nameValuePairs.add(new BasicNameValuePair(urlPart, urlPart));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
	        httppost.setHeader("User-Agent", "(" + Build.MANUFACTURER + "/" + Build.DEVICE + "/" + Build.MODEL + ")API " + Build.VERSION.SDK_INT + ". Language " + language + ". Application version " + GAME_VERSION);
	        HttpResponse response = httpclient.execute(httppost);
	        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        try {
	        	while (true) {
	        		String line = in.readLine();
	                if (line == null) 
	                	break;
	                sb.append(line);
	        	}
	        } catch (IOException e) {
	        	return null;
	        } finally {
	        	if (in != null)
	        	in.close();
	        }
	      } catch (ClientProtocolException e) {
	    	  return null;
	      } catch (IOException e) {
	    	  return null;
	      }
	      return sb.toString().trim();
	}
	
	/**
	 * The same request as postData with a different path suffix. The commercial dialog's buy
	 * button uses it.
	 */
	public String postDataComercial(String urlPart) {
		StringBuffer sb = new StringBuffer("");
		HttpPost httppost = new HttpPost("http://goto.publisher.example/" + urlPart + "/Mensch_Lite_Comercial");
		try {
			String language = Locale.getDefault().getDisplayLanguage();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        nameValuePairs.add(new BasicNameValuePair(urlPart, urlPart));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
	        httppost.setHeader("User-Agent", "(" + Build.MANUFACTURER + "/" + Build.DEVICE + "/" + Build.MODEL + ")API " + Build.VERSION.SDK_INT + ". Language " + language + ". Application version " + GAME_VERSION);
	        HttpResponse response = httpclient.execute(httppost);
	        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        try {
	        	while (true) {
	        		String line = in.readLine();
	                if (line == null) 
	                	break;
	                sb.append(line);
	        	}
	        } catch (IOException e) {
	        	return null;
	        } finally {
	        	if (in != null)
	        	in.close();
	        }
	      } catch (ClientProtocolException e) {
	    	  return null;
	      } catch (IOException e) {
	    	  return null;
	      }
	      return sb.toString().trim();
	}
	
	/**
	 * Posts to a different host with fixed program and device fields. initPromotion only checks
	 * whether the answer contains "<ad>", and uses the rest of the text nowhere.
	 */
	public String postDataPromo() {
		StringBuffer sb = new StringBuffer("");
		HttpPost httppost = new HttpPost("http://adverts.publisher.example/adverts/index.php");
		try {
			String language = Locale.getDefault().getDisplayLanguage();
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
	        // Unlike the other post methods, the field names and values here are fixed and do not
	        // depend on a caller argument.
	        nameValuePairs.add(new BasicNameValuePair("program", "madn-lite"));
	        nameValuePairs.add(new BasicNameValuePair("device", "android"));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
	        httppost.setHeader("User-Agent", "(" + Build.MANUFACTURER + "/" + Build.DEVICE + "/" + Build.MODEL + ")API " + Build.VERSION.SDK_INT + ". Language " + language + ". Application version " + GAME_VERSION);
	        HttpResponse response = httpclient.execute(httppost);
	        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        try {
	        	while (true) {
	        		String line = in.readLine();
	                if (line == null) 
	                	break;
	                sb.append(line);
	        	}
	        } catch (IOException e) {
	        	return null;
	        } finally {
	        	if (in != null)
	        	in.close();
	        }
	      } catch (ClientProtocolException e) {
	    	  return null;
	      } catch (IOException e) {
	    	  return null;
	      }
	      return sb.toString().trim();
	}
	
	/**
	 * True only when an active network exists that is both available and connected. A request can
	 * still fail afterwards, which the post methods report as null.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so the null check
		// comes first.
		if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
} // End of activity
