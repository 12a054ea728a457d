package com.garrolia.madnlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A game on an extra-large screen (GameViewHD), played through touches, shakes and clicks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class GameHDTest {
	static final int TURN = 1, THROWING = 2, DICE_SCREEN = 3, CHOOSE = 7, WINNER = 14, RESULTS = 15;
	static final float STRIP_X = 640, STRIP_Y = 376; // the dice strip across the middle of the layout

	static int num(Object o, String name) {
		return (Integer) AppDriver.field(o, name);
	}

	/** A finger down and up at (x, y) of the view's 1280x752 layout, as the screen delivers it. */
	static void tap(View v, float x, float y) {
		x = x * v.getWidth() / 1280f;
		y = y * v.getHeight() / 752f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The view draws n frames by itself, as the device has it draw while the game runs. */
	static void frames(View v, int n) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) v.draw(canvas);
	}

	/** Taps the middle of pawn p (board field 0..39, home 40 + player * 10 + slot) as drawn. */
	static void tapPawn(GameView v, int p) {
		int[] tx = (int[]) AppDriver.field(v, "tablePosX"), ty = (int[]) AppDriver.field(v, "tablePosY");
		int i = (p + 40 - 10 * num(v, "boardRotation")) % 40 + (p > 39 ? 40 : 0);
		tap(v, tx[i] + num(v, "boardPosCorrX") + 25, ty[i] + num(v, "boardPosCorrY") + 32);
	}

	/** The accelerometer reading (x, y, z) as the device delivers it to the activity. */
	static void sensor(AppDriver app, float x, float y, float z) {
		app.activity.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, z})
				.build());
	}

	/** The human throws d: the game's hidden dice cheat is set to d, then the dice strip tapped. */
	static void throwDie(GameView v, int d) {
		AppDriver.set(v, "gameCheatDiceOn", true);
		AppDriver.set(v, "gameCheatDiceCounter", d - 1);
		tap(v, STRIP_X, STRIP_Y);
	}

	/** From the start through New game and Next into a game on GameViewHD. */
	static AppDriver newGame(boolean autoDice) {
		AppDriver app = new AppDriver().toMenu();
		if (autoDice) {
			app.click(R.id.MenuOptionsButton);
			app.waitFor(MainActivity.ACTIVITY_STATE_OPTIONS);
			app.click(R.id.OptionsAutoDiceButton);
			app.click(R.id.OptionsBackButton);
			app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		}
		app.click(R.id.MenuNewGameButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_NEWGAME);
		app.click(R.id.NewGameNextButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_GAME);
		assertTrue(app.gameView() instanceof GameViewHD);
		return app;
	}

	/** Lets the game run, tapping the dice strip on the human's turn, until its state is reached. */
	static void playTo(AppDriver app, int gameState) {
		GameView v = app.gameView();
		long end = System.currentTimeMillis() + 20000;
		while (num(v, "gameState") != gameState || num(v, "humanPlayer") != 1 || num(v, "dicingOffsetCounter") != 0) {
			assertTrue("game state " + num(v, "gameState"), System.currentTimeMillis() < end);
			if (num(v, "humanPlayer") == 1 && num(v, "gameState") == TURN) tap(v, STRIP_X, STRIP_Y);
			app.pause(20);
		}
	}

	/** The die the human (seat 0) wants and the pawn to move with it: home first, then out, then on. */
	static int[] plan(GameView v) {
		int[][] board = (int[][]) AppDriver.field(v, "gameBoard");
		int[][][] home = (int[][][]) AppDriver.field(v, "gameHome");
		int slot = 3, far = -1;
		while (slot > 0 && home[0][slot][1] == 0) slot--;
		for (int p = 0; p < 44; p++) {
			if (!(p < 40 ? board[p][1] == 0 || board[p][0] == 0 : home[0][p - 40][1] == 0)) continue;
			if (p < 40 + slot && 40 + slot - p <= 6) return new int[] {40 + slot - p, p};
			if (p < 40 + slot) far = p;
		}
		return new int[] {6, ((int[]) AppDriver.field(v, "gameBase"))[0] > 0 ? -1 : far};
	}

	@Test
	public void wholeGameEndsWithWinnerPointsAndHighScore() {
		AppDriver app = newGame(true);
		GameView v = app.gameView();
		int[] plan = {6, -1};
		boolean shot = false;
		long end = System.currentTimeMillis() + 120000;
		while (app.state() != MainActivity.ACTIVITY_STATE_HIGHSCORE) {
			assertTrue("no end of game", System.currentTimeMillis() < end);
			app.pause(20);
			if (app.state() != MainActivity.ACTIVITY_STATE_GAME) continue;
			int state = num(v, "gameState");
			if (state == RESULTS) tap(v, 640, 376);
			if (state == WINNER) tap(v, STRIP_X, STRIP_Y);
			if (num(v, "humanPlayer") != 1 || num(v, "dicingOffsetCounter") != 0) continue;
			if (state == THROWING && num(v, "diceThrowen") == 0) {
				// The game's hidden dice cheat gives the human the planned throw.
				plan = plan(v);
				throwDie(v, plan[0]);
			} else if (state == CHOOSE) {
				int[] pawns = (int[]) AppDriver.field(v, "playerPawnsOnBoard");
				int pick = pawns[0];
				for (int p : pawns) if (p != -1 && (p == plan[1] || pick < p && pick != plan[1])) pick = p;
				if (num(v, "forcedKick") == 1) pick = num(v, "forcedPawn");
				if (!shot && pawns[1] != -1) { // a choice of pawns: picture it, until the phone has one out too
					frames(v, 4);
					app.screenshot("game-hd-midgame");
					shot = ((int[]) AppDriver.field(v, "gameBase"))[1] < 4;
				}
				tapPawn(v, pick);
			} else if (state == TURN || state == 11 || state == 13 || state == 8 && num(v, "numberOfMoves") > 2)
				tap(v, STRIP_X, STRIP_Y); // a tap on the strip also cuts a pawn's walk short
		}
		int[] points = (int[]) AppDriver.field(v, "playersPoints");
		assertEquals(1, num(v, "numOfFinishedPlayers"));
		assertEquals(0, ((int[]) AppDriver.field(v, "playersStillPlaying"))[0]);
		assertTrue(points[0] >= 1500 && points[1] >= 650);
		for (int[] slot : ((int[][][]) AppDriver.field(v, "gameHome"))[0]) assertEquals(0, slot[1]);
		assertTrue(((int[]) AppDriver.field(v, "playersMove"))[1] > 0);
		assertEquals("Klara", v.gameHigscoreNames[0]);
		assertEquals(points[0], v.gameHigscorePoints[0]);
		assertTrue(v.gameHigscoreLast[0]);
		assertFalse(v.gameHasStarted);
		app.idle();
		assertTrue(app.activity.findViewById(R.id.HighScoresNextButton).isShown());
		app.click(R.id.HighScoresNextButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		assertFalse(v.gameHigscoreLast[0]);
		assertFalse(app.activity.findViewById(R.id.MenuResumeGameButton).isShown());
	}

	@Test
	public void pawnPickedByTouchMovesThenMenuButtonResumeAndBack() {
		AppDriver app = newGame(true);
		GameView v = app.gameView();
		int[][] board = (int[][]) AppDriver.field(v, "gameBoard");
		playTo(app, THROWING);
		throwDie(v, 6);
		app.until(() -> board[0][1] == 0 && num(v, "gameState") == THROWING, "pawn out on a six");
		throwDie(v, 3);
		app.until(() -> num(v, "gameState") == CHOOSE && num(v, "dicingOffsetCounter") == 0, "choice");
		tapPawn(v, 25); // an empty field: nothing happens
		app.pause(200);
		assertEquals(CHOOSE, num(v, "gameState"));
		tapPawn(v, 0);
		app.until(() -> board[3][1] == 0 && board[0][1] == -1, "pawn moved by 3");
		// The menu button leaves to the menu, Resume game comes back to the same game, Back leaves again.
		tap(v, 77, 382);
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		app.click(R.id.MenuResumeGameButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_GAME);
		assertTrue(v.isShown() && v.gameHasStarted);
		assertEquals(0, board[3][1]);
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
	}

	@Test
	public void dieThrownByTouchAndByShaking() {
		AppDriver app = newGame(false);
		GameView v = app.gameView();
		playTo(app, THROWING);
		throwDie(v, 2); // all pawns in the base: three throws
		app.until(() -> num(v, "gameState") == DICE_SCREEN && num(v, "dicingOffsetCounter") == 10, "dice screen");
		tap(v, 300, 200);
		app.until(() -> (Boolean) AppDriver.field(v, "realDicingStarted"), "throw by touch");
		app.until(() -> {
			sensor(app, 0, 0, 9.81f); // the device lies still while the die rolls out
			return num(v, "gameState") != DICE_SCREEN;
		}, "die at rest");
		app.until(() -> num(v, "gameState") == 13 && num(v, "dicingOffsetCounter") == 0, "no move with a 2");
		assertEquals(2, num(v, "dice"));
		tap(v, STRIP_X, STRIP_Y);
		app.until(() -> num(v, "gameState") == THROWING, "second throw");
		tap(v, STRIP_X, STRIP_Y);
		app.until(() -> num(v, "gameState") == DICE_SCREEN && num(v, "dicingOffsetCounter") == 10, "dice screen");
		app.pause(200);
		assertFalse((Boolean) AppDriver.field(v, "realDicingStarted"));
		sensor(app, 12, 0, 9.81f); // a shake
		app.until(() -> (Boolean) AppDriver.field(v, "realDicingStarted"), "throw by shaking");
		app.until(() -> {
			sensor(app, 0, 0, 9.81f);
			return num(v, "gameState") != DICE_SCREEN;
		}, "die at rest");
		app.until(() -> num(v, "gameState") != THROWING, "throw evaluated");
		assertTrue(num(v, "dice") >= 1 && num(v, "dice") <= 6);
	}
}
