package com.garrolia.madnlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * A game on a normal screen (GameViewSD) as a user plays it: MainActivity's worker thread runs
 * gameLogic every frame while the test touches the view, shakes the phone and presses keys. Each
 * look at the game holds the worker's lock, so a frame never runs in the middle of one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class GameSDTest {
	AppDriver app;
	GameView g;
	Object lock;

	void startGame(int... optionButtons) {
		app = new AppDriver().toMenu();
		if (optionButtons.length > 0) {
			app.click(R.id.MenuOptionsButton);
			app.waitFor(MainActivity.ACTIVITY_STATE_OPTIONS);
			for (int id : optionButtons) app.click(id);
			back();
			app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		}
		app.click(R.id.MenuNewGameButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_NEWGAME);
		app.click(R.id.NewGameNextButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_GAME);
		g = app.gameView();
		assertTrue(g instanceof GameViewSD);
		lock = AppDriver.field(app.activity, "activityThread");
	}

	@Test
	public void playsAGameToTheHighScores() {
		startGame(R.id.OptionsAutoDiceButton, R.id.OptionsAutoMessagesButton);
		int[] firstTurn = {6, 6, 5}; // a pawn comes out, moves 6, then 5 and the turn passes
		int throwsDone = 0;
		boolean endgame = false, phoneSeen = false, midgame = false, results = false;
		long end = System.currentTimeMillis() + 60000;
		while (app.state() != MainActivity.ACTIVITY_STATE_HIGHSCORE) {
			assertTrue("game state " + get("gameState"), System.currentTimeMillis() < end);
			app.pause(20);
			synchronized (lock) {
				int s = get("gameState");
				boolean human = get("humanPlayer") == 1;
				if (get("actualPlayer") == 1 && s > 0 && s < 10) { // the phone plays fast, the board turned to it
					phoneSeen = true;
					assertEquals(1, get("boardRotation"));
					assertEquals(1, get("AIFastMode"));
				}
				if (human && s == 1 && throwsDone == 3 && !endgame) {
					// the game's own cheat in the turn message: three pawns home and one 6 fields before
					for (int i = 0; i < 10; i++) touch(50, 70);
					assertArrayEquals(new int[] {0, 0, 0, 0}, arr("gameBase"));
					endgame = true;
				} else if (human && s == 2 && get("diceThrowen") == 0 && get("makeAction") == 0) {
					throwWithCheat(throwsDone < 3 ? firstTurn[throwsDone] : 6);
					throwsDone++;
				} else {
					if (s == 7 && human && throwsDone == 3 && !midgame) midgame = show("game-sd-midgame");
					if (s == 15 && !results) results = show("game-sd-results");
					look();
				}
			}
		}
		assertTrue(phoneSeen && midgame && results);
		assertEquals(0, arr("playersStillPlaying")[0]); // the human won
		assertEquals(1, get("numOfFinishedPlayers"));
		assertTrue(arr("playersPoints")[0] >= 1500);
		assertTrue(arr("playersPoints")[1] >= 650);
		assertEquals("Karla", g.gameHigscoreNames[0]);
		assertEquals(arr("playersPoints")[0], g.gameHigscorePoints[0]);
		assertTrue(g.gameHigscoreLast[0]);
		app.screenshot("game-sd-highscores");
		assertTrue(app.activity.findViewById(R.id.HighScoresNextButton).isShown());
		assertEquals("1. Karla", ((TextView) app.activity.findViewById(R.id.HighScoresNameTextView0)).getText().toString());
		assertEquals(300, shadowOf((Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		for (String sound : new String[] {"insertMediaPlayer", "moveMediaPlayer", "overMediaPlayer", "clickMediaPlayer"})
			assertNotNull(sound, AppDriver.field(app.activity, sound));
		app.click(R.id.HighScoresNextButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		assertFalse(app.activity.findViewById(R.id.MenuResumeGameButton).isShown());
	}

	@Test
	public void menuButtonAndBackLeaveResumeReturnsToTheSameGame() {
		startGame();
		app.pause(600);
		String before;
		synchronized (lock) {
			before = snapshot();
			touch(20, 20); // the menu button
		}
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		resumeSameGame(before);
		synchronized (lock) {
			before = snapshot();
			back();
		}
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		resumeSameGame(before);
		long end = System.currentTimeMillis() + 20000;
		while (snapshot().equals(before)) { // and it goes on
			assertTrue(System.currentTimeMillis() < end);
			app.pause(20);
			synchronized (lock) {
				look();
			}
		}
	}

	void resumeSameGame(String before) {
		assertTrue(app.activity.findViewById(R.id.MenuResumeGameButton).isShown());
		synchronized (lock) {
			app.click(R.id.MenuResumeGameButton);
			assertEquals(MainActivity.ACTIVITY_STATE_GAME, app.state());
			assertSame(g, app.gameView());
			assertSame(g, ((ViewGroup) app.activity.findViewById(android.R.id.content)).getChildAt(0));
			assertEquals(before, snapshot());
		}
	}

	@Test
	public void shakingAndTouchingThrowTheDie() {
		startGame();
		int thrown = 0;
		boolean rolling = false, shaken = false;
		long end = System.currentTimeMillis() + 60000;
		while (thrown < 2) {
			assertTrue("game state " + get("gameState"), System.currentTimeMillis() < end);
			app.pause(20);
			synchronized (lock) {
				int s = get("gameState");
				boolean started = (Boolean) AppDriver.field(g, "realDicingStarted");
				if (s == 3 && !started && get("dicingOffsetCounter") == 7) { // the dice screen is in
					if (thrown == 0 && !shaken) { // one jerk; the same values again would be a steady tilt
						shaken = show("game-sd-dice");
						shake(8f, -6f, 9.8f);
					} else if (thrown == 1) touch(240, 160);
				} else if (s == 3 && started) {
					rolling = true;
					shake(0f, 0f, 9.8f); // the phone lies still
				} else if (rolling) {
					rolling = false;
					thrown++;
					int dice = get("dice");
					assertTrue("dice " + dice, dice >= 1 && dice <= 6);
					assertNotNull(AppDriver.field(app.activity, "throwMediaPlayer"));
				} else if (s == 2 && get("humanPlayer") == 1 && get("diceThrowen") == 0) {
					touch(240, 160);
				} else look();
			}
		}
	}

	/** Sets the die with the game's hidden cheat on the dice panel, then touches the message to throw. */
	void throwWithCheat(int value) {
		if (!(Boolean) AppDriver.field(g, "gameCheatDiceOn")) {
			for (int i = 0; i < 10; i++) touch(50, 70);
			assertTrue((Boolean) AppDriver.field(g, "gameCheatDiceOn"));
		}
		for (int i = 0; i < value; i++) touch(50, 260);
		touch(240, 160);
	}

	/** Draws the game view for some frames, as the device does between two game frames, then writes target/NAME.png. */
	boolean show(String name) {
		Bitmap bitmap = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 8; i++) g.draw(new Canvas(bitmap));
		app.screenshot(name);
		return true;
	}

	/** As a user: touches the messages (unless they pass by themselves) and results, and the selector button of the first pawn the human may move. */
	void look() {
		int s = get("gameState");
		boolean human = get("humanPlayer") == 1;
		if (s == 14 || s == 15 || human && !g.optionsAutoMessages && (s == 1 || s == 10 || s == 11 || s == 13)) touch(240, 160);
		else if (human && s == 7) {
			int[] active = arr("selectorActive"), x = arr("selectorPosX"), y = arr("selectorPosY");
			for (int k = 0; k < 4; k++)
				if (active[k] != -1) {
					touch(x[k] + get("boardPosCorrX"), y[k] + get("boardPosCorrY"));
					return;
				}
		}
	}

	String snapshot() {
		return get("gameState") + " " + get("actualPlayer") + " " + Arrays.deepToString((int[][]) AppDriver.field(g, "gameBoard"))
				+ Arrays.toString(arr("gameBase")) + Arrays.toString(arr("playersMove")) + Arrays.toString(arr("playersTime"));
	}

	/** Touches the view at a point of the game's 480x320 layout. */
	void touch(float x, float y) {
		float sx = x * g.getWidth() / 480f, sy = y * g.getHeight() / 320f;
		long t = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	void shake(float x, float y, float z) {
		app.activity.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z}).build());
	}

	void back() {
		app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.idle();
	}

	int get(String name) {
		return (Integer) AppDriver.field(g, name);
	}

	int[] arr(String name) {
		return (int[]) AppDriver.field(g, name);
	}
}

