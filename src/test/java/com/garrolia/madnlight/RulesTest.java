package com.garrolia.madnlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the game rests on, played through the game view's own gameLogic: a game is started
 * from the menu (New game, Next), the activity goes back to the menu so that its worker thread
 * no longer runs frames, and the test sets up the board and steps gameLogic itself. The human's
 * die is set with the game's hidden dice cheat, the phone's by the die value it evaluates. Uses
 * only names that GameViewSD and GameViewHD share, so RulesHDTest runs the same on HD.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RulesTest {
	static final int TURN = 1, THROW = 2, INSERT = 4, CHOOSE = 7, NO_MOVE = 13, PENALTY = 11, NEXT = 10;
	AppDriver app;
	GameView g;

	/** Starts a new game from the menu (human against phone, auto dice) and returns to the menu. */
	void newGame(int... rules) {
		if (app == null) app = new AppDriver().toMenu();
		g = app.gameView();
		g.optionsAutoDice = true;
		for (int i = 0; i < 5; i++) g.optionsAdditionalRules[i] = false;
		for (int r : rules) g.optionsAdditionalRules[r] = true;
		app.click(R.id.MenuNewGameButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_NEWGAME);
		synchronized (AppDriver.field(app.activity, "activityThread")) { // no frame runs in between
			app.click(R.id.NewGameNextButton);
			app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			app.idle();
		}
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
	}

	/** Empties board and homes; puts the given pawns (player*100 + field, home slot = field 40+slot) out of the bases. */
	void board(int... pawns) {
		int[][] b = (int[][]) get("gameBoard");
		int[][][] h = (int[][][]) get("gameHome");
		for (int[] f : b) Arrays.fill(f, -1);
		for (int[][] p : h) for (int[] s : p) Arrays.fill(s, -1);
		int[] base = arr("gameBase");
		base[0] = 4;
		base[1] = 4;
		for (int p : pawns) {
			int player = p / 100, f = p % 100;
			if (f < 40) b[f][1] = player;
			else h[player][f - 40][1] = player;
			base[player]--;
		}
	}

	/** Gives the turn to the player (0 human, 1 phone) at the start of its turn. */
	void turn(int player) {
		for (String f : new String[] {"diceThrowen", "makeAction", "forcedMove", "forcedKick", "numberOfDices",
				"trippleThrow", "AIDelay", "AIChoosingDelay", "boardRotation", "dicingOffsetCounter"})
			set(f, 0);
		set("actualPlayer", player);
		set("humanPlayer", player == 0 ? 1 : 0);
		set("AIFastMode", 1);
		set("gameState", TURN);
	}

	/** Runs frames, tapping the human's messages, until the game is in one of the states. */
	int until(int... states) {
		for (int i = 0; i < 300; i++) {
			int s = state();
			for (int st : states) if (s == st) return s;
			if ((Integer) get("humanPlayer") == 1 && (s == TURN || s == NO_MOVE || s == PENALTY || s == 14)) set("makeAction", 1);
			g.gameLogic();
		}
		throw new AssertionError("stuck in state " + state());
	}

	/** The human throws the die (value set with the hidden dice cheat); returns the state the throw leads to. */
	int throwDie(int value) {
		assertEquals(THROW, until(THROW));
		set("gameCheatDiceOn", true);
		set("gameCheatDiceCounter", value - 1);
		set("makeAction", 1);
		g.gameLogic();
		g.gameLogic();
		assertEquals(value, get("dice"));
		return state();
	}

	/** The phone evaluates a throw of the given value; returns the state it leads to. */
	int phoneThrows(int value) {
		until(THROW);
		set("dice", value);
		set("diceThrowen", 1);
		g.gameLogic();
		return state();
	}

	/** The human picks the pawn on the field, as its selector button does; runs until the next throw or turn. */
	int choose(int field) {
		assertEquals(CHOOSE, state());
		int[] movable = arr("playerPawnsOnBoard");
		assertEquals(Arrays.toString(movable), true, Arrays.stream(movable).anyMatch(p -> p == field));
		call("preparePawnMove", field);
		set("gameState", 8);
		return until(THROW, NEXT, PENALTY);
	}

	@Test
	public void sixBringsPawnOutOtherwiseNoMove() {
		newGame();
		board();
		turn(0);
		assertEquals(NO_MOVE, throwDie(5));
		assertEquals(4, arr("gameBase")[0]);
		until(16, TURN);
		assertEquals(1, get("actualPlayer"));

		turn(0);
		assertEquals(INSERT, throwDie(6));
		assertEquals(THROW, until(THROW)); // a six throws again
		assertEquals(0, at(0)[1]);
		assertEquals(3, arr("gameBase")[0]);
		// with its own pawn on the start field, a six moves that pawn away instead
		assertEquals(CHOOSE, throwDie(6));
		assertArrayEquals(new int[] {0, -1, -1, -1}, arr("playerPawnsOnBoard"));
		choose(0);
		assertEquals(0, at(6)[1]);
		assertEquals(-1, at(0)[1]);
		assertEquals(3, arr("gameBase")[0]);
		assertEquals(20, arr("playersPoints")[0]);
		assertEquals(2, arr("playersSix")[0]);
	}

	@Test
	public void kickSendsPawnBackToItsBase() {
		newGame();
		board(5, 108);
		turn(0);
		assertEquals(CHOOSE, throwDie(3));
		assertEquals(NEXT, choose(5));
		assertEquals(0, at(8)[1]);
		assertEquals(4, arr("gameBase")[1]);
		assertEquals(10, arr("playersPoints")[0]);
		assertEquals(0, arr("playersPoints")[1]);
		// a pawn brought out onto its start field kicks the rival standing there too
		board(100);
		turn(0);
		assertEquals(INSERT, throwDie(6));
		until(THROW);
		assertEquals(0, at(0)[1]);
		assertEquals(4, arr("gameBase")[1]);
		for (int f = 0; f < 40; f++) assertNotEquals(1, at(f)[1]);
	}

	@Test
	public void homeOnlyWithExactThrowAndJumpingRule() {
		newGame();
		board(39, 41); // one pawn before home, one in home slot 1
		turn(0);
		assertEquals(NO_MOVE, throwDie(5)); // slot 4 is past the home
		turn(0);
		assertEquals(CHOOSE, throwDie(3));
		assertArrayEquals(new int[] {39, -1, -1, -1}, arr("playerPawnsOnBoard"));
		choose(39);
		assertEquals(0, ((int[][][]) get("gameHome"))[0][2][1]);
		// with the jumping rule a pawn may not jump over its own pawns in the home
		newGame(1);
		board(39, 41);
		turn(0);
		assertEquals(NO_MOVE, throwDie(3));
		turn(0);
		assertEquals(CHOOSE, throwDie(1));
		choose(39);
		assertEquals(0, ((int[][][]) get("gameHome"))[0][0][1]);
	}

	@Test
	public void threeDiceRuleGivesThreeTriesWhileNoPawnCanMove() {
		newGame(0);
		board();
		turn(0);
		for (int i = 3; i > 0; i--) {
			assertEquals(THROW, until(THROW));
			assertEquals(i, get("numberOfDices"));
			assertEquals(NO_MOVE, throwDie(i));
		}
		until(16, TURN);
		assertEquals(1, get("actualPlayer"));
		// pawns packed at the end of the home count as in the base; a pawn on the board does not
		board(43);
		turn(0);
		until(THROW);
		assertEquals(3, get("numberOfDices"));
		board(20);
		turn(0);
		until(THROW);
		assertEquals(1, get("numberOfDices"));
		// without the rule one try only
		newGame();
		board();
		turn(0);
		assertEquals(NO_MOVE, throwDie(2));
		until(16, TURN);
		assertEquals(1, get("actualPlayer"));
	}

	@Test
	public void forcedKickRulePunishesAMissedKick() {
		newGame(2);
		board(5, 20, 108);
		turn(0);
		assertEquals(CHOOSE, throwDie(3));
		assertEquals(5, get("forcedPawn"));
		assertEquals(PENALTY, choose(20));
		until(NEXT);
		assertEquals(-1, at(5)[1]);
		assertEquals(3, arr("gameBase")[0]);
		assertEquals(1, at(8)[1]);
		// kicking needs no penalty
		board(5, 20, 108);
		turn(0);
		throwDie(3);
		assertEquals(NEXT, choose(5));
		assertEquals(0, at(8)[1]);
		// without the rule no penalty
		newGame();
		board(5, 20, 108);
		turn(0);
		throwDie(3);
		assertEquals(NEXT, choose(20));
		assertEquals(0, at(5)[1]);
	}

	@Test
	public void pawnOutsideRuleStartsWithAPawnOnTheStartField() {
		app = new AppDriver().toMenu();
		app.click(R.id.MenuOptionsButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_OPTIONS);
		app.click(R.id.OptionsRulesButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_RULES);
		app.click(R.id.RulesPawnOutsideButton);
		g = app.gameView();
		boolean[] rules = g.optionsAdditionalRules.clone();
		assertTrue(rules[3]);
		app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.waitFor(MainActivity.ACTIVITY_STATE_OPTIONS);
		app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.waitFor(MainActivity.ACTIVITY_STATE_MENU);
		newGame(indexes(rules));
		assertArrayEquals(new int[] {3, 3, 0, 0}, arr("gameBase"));
		assertEquals(0, at(0)[1]);
		assertEquals(1, at(10)[1]);
		newGame();
		assertArrayEquals(new int[] {4, 4, 0, 0}, arr("gameBase"));
		assertEquals(-1, at(0)[1]);
	}

	@Test
	public void blockadeRuleMakesADoubleNobodyPasses() {
		newGame(4);
		board(5, 8, 106);
		turn(0);
		assertEquals(CHOOSE, throwDie(3));
		choose(5);
		assertEquals(0, at(8)[0]);
		assertEquals(-1, at(8)[1]);
		turn(1);
		assertEquals(NO_MOVE, phoneThrows(4)); // 6 -> 10 would pass the double on 8
		turn(1);
		assertEquals(CHOOSE, phoneThrows(1));
		// without the rule a pawn may not land on its own pawn
		newGame();
		board(5, 8);
		turn(0);
		assertEquals(CHOOSE, throwDie(3));
		assertArrayEquals(new int[] {8, -1, -1, -1}, arr("playerPawnsOnBoard"));
	}

	static int[] indexes(boolean[] rules) {
		return java.util.stream.IntStream.range(0, 5).filter(i -> rules[i]).toArray();
	}

	int state() {
		return (Integer) get("gameState");
	}

	int[] arr(String name) {
		return (int[]) get(name);
	}

	int[] at(int field) {
		return ((int[][]) get("gameBoard"))[field];
	}

	Object get(String name) {
		return AppDriver.field(g, name);
	}

	void set(String name, Object value) {
		AppDriver.set(g, name, value);
	}

	Object call(String name, Object... args) {
		try {
			for (Method m : g.getClass().getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(g, args);
				}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no method " + name);
	}
}
