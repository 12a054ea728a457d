/*
 * Drives MainActivity from its first screen through the menu, its sub-screens, the new-game setup,
 * options, sound, rules, high scores and the Back key, asserting on views, GameView fields and the
 * music player after each click. Most tests reach the menu through AppDriver.toMenu, then move
 * between screens with go, which clicks a button and then waits for the activity state that screen
 * should reach. The persistence tests pause, stop and destroy one activity and then start a second
 * driver, so they depend on what the first run wrote while closing. withoutHang guards steps that
 * might block the UI thread on a state message still queued.
 */
package com.garrolia.madnlight;

import static com.garrolia.madnlight.MainActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The menu screens, saving and the Back key, each driven from the start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	/**
	 * A click can leave the state change queued (backKeyInEveryState reads
	 * ACTIVITY_STATE_CHANGE_STATE right after one), so callers wait for the target state before
	 * asserting on its screen.
	 */
	static void go(AppDriver app, int id, int state) {
		app.click(id);
		app.waitFor(state);
	}

	/**
	 * Sends a Back key-down straight to onKeyDown rather than through the window, then lets queued
	 * work run; returns whether the activity consumed the key, which backKeyInEveryState checks in
	 * several states.
	 */
	static boolean back(AppDriver app) {
		boolean r = app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.idle();
		return r;
	}

	static View view(AppDriver app, int id) {
		return app.activity.findViewById(id);
	}

	static String text(AppDriver app, int id) {
		return ((TextView) view(app, id)).getText().toString();
	}

	/**
	 * Tells drawables apart by the resource id Robolectric's shadow recorded when each was
	 * created; this is how the on and off sound buttons are distinguished.
	 */
	static int background(AppDriver app, int id) {
		return shadowOf(view(app, id).getBackground()).getCreatedFromResId();
	}

	/** The resource the music player plays, or 0 when there is no music. */
	static int music(AppDriver app) {
		// The player is read from the activity's musicMediaPlayer field by name; a player that
		// exists but is not playing counts as no music, so turning music off reads 0.
		MediaPlayer m = (MediaPlayer) AppDriver.field(app.activity, "musicMediaPlayer");
		return m != null && m.isPlaying() ? shadowOf(m).getSourceResId() : 0;
	}

	/**
	 * Index 0 to 3 picks one of the four name fields; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static EditText field(AppDriver app, int i) {
		return (EditText) view(app, new int[] {R.id.NewGameEditText0, R.id.NewGameEditText1,
				R.id.NewGameEditText2, R.id.NewGameEditText3}[i]);
	}

	/**
	 * Setting the text alone does not reach the game; the Done editor action is what makes the
	 * screen store the name and unlock the other controls.
	 */
	static void edit(AppDriver app, int i, String name) {
		field(app, i).setText(name);
		field(app, i).onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.idle();
	}

	/**
	 * The button starts on; each click flips its drawable, and two clicks bring it back on before
	 * Next, so menu music playing afterwards shows that sound was left enabled.
	 */
	@Test
	public void soundQuestionTogglesAndNextStartsMenuMusic() {
		AppDriver app = new AppDriver();
		app.waitFor(ACTIVITY_STATE_SOUNDQUESTION);
		assertEquals(R.drawable.sound_button_on, background(app, R.id.SoundQuestionSoundButton));
		app.screenshot("screen-sound-question-on");
		app.click(R.id.SoundQuestionSoundButton);
		assertEquals(R.drawable.sound_button_off, background(app, R.id.SoundQuestionSoundButton));
		app.screenshot("screen-sound-question-off");
		app.click(R.id.SoundQuestionSoundButton);
		assertEquals(R.drawable.sound_button_on, background(app, R.id.SoundQuestionSoundButton));
		go(app, R.id.SoundQuestionNextButton, ACTIVITY_STATE_MENU);
		assertEquals(R.raw.music_menu, music(app));
	}

	@Test
	public void menuOpensItsScreensShowsResumeOnlyAfterAStartAndBackEnds() {
		AppDriver app = new AppDriver().toMenu();
		app.screenshot("screen-menu");
		// Resume stays invisible until a game has been started in this run.
		assertEquals(View.INVISIBLE, view(app, R.id.MenuResumeGameButton).getVisibility());
		// Each row holds the menu button, the state it leads to and a button that proves the
		// screen is shown; for New Game that button is Next, which would start a game, so the loop
		// leaves that screen through its Back button instead.
		int[][] screens = {{R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME, R.id.NewGameNextButton},
				{R.id.MenuHelpButton, ACTIVITY_STATE_HELP, R.id.HelpBackButton},
				{R.id.MenuHighScoreButton, ACTIVITY_STATE_HIGHSCORE, R.id.HighScoresBackButton},
				{R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS, R.id.OptionsBackButton}};
		for (int[] s : screens) {
			go(app, s[0], s[1]);
			assertTrue(view(app, s[2]).isShown());
			go(app, s[2] == R.id.NewGameNextButton ? R.id.NewGameBackButton : s[2], ACTIVITY_STATE_MENU);
		}
		go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		go(app, R.id.NewGameNextButton, ACTIVITY_STATE_GAME);
		// Back during a game returns to the menu without finishing, and Resume then appears.
		back(app);
		app.waitFor(ACTIVITY_STATE_MENU);
		assertTrue(view(app, R.id.MenuResumeGameButton).isShown());
		app.screenshot("screen-menu-resume");
		go(app, R.id.MenuResumeGameButton, ACTIVITY_STATE_GAME);
		// Resuming puts the same GameView instance back as the content's first child rather than a
		// new one.
		assertSame(app.gameView(), ((ViewGroup) view(app, android.R.id.content)).getChildAt(0));
		assertEquals(R.raw.music_game, music(app));
		back(app);
		app.waitFor(ACTIVITY_STATE_MENU);
		assertFalse(app.activity.isFinishing());
		// Back on the menu finishes the activity, unlike Back in the game just before.
		back(app);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void newGameShowsAndStoresNamesLocksFullVersionTypesAndStarts() {
		AppDriver app = new AppDriver().toMenu();
		GameView g = app.gameView();
		go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		app.screenshot("screen-new-game");
		// A copy, because the Done action below changes the live array.
		String[] stored = g.settingsPlayerName.clone();
		for (int i = 0; i < 4; i++) assertEquals(stored[i], field(app, i).getText().toString());
		// Touching a field locks the rest of the screen until the editor action.
		field(app, 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(view(app, R.id.NewGameNextButton).isEnabled());
		assertFalse(field(app, 0).isEnabled());
		edit(app, 1, "Zed");
		assertEquals("Zed", g.settingsPlayerName[1]);
		assertTrue(view(app, R.id.NewGameNextButton).isEnabled());
		// An empty name is rejected: both the field and the stored name go back to their previous
		// value.
		edit(app, 2, "");
		assertEquals(stored[2], field(app, 2).getText().toString());
		assertEquals(stored[2], g.settingsPlayerName[2]);
		int[] types = g.settingsPlayerType.clone();
		// These six clicks each keep the screen on ACTIVITY_STATE_NEWGAME and, taken together,
		// leave settingsPlayerType as it was.
		for (int id : new int[] {R.id.NewGameHumanButton0, R.id.NewGameTelephoneButton1, R.id.NewGameXButton0,
				R.id.NewGameXButton1, R.id.NewGameXButton2, R.id.NewGameXButton3}) {
			app.click(id);
			assertEquals(ACTIVITY_STATE_NEWGAME, app.state());
		}
		assertArrayEquals(types, g.settingsPlayerType);
		// Each of these types opens the full-version screen instead of changing the type; Back
		// from there goes to the menu, not to New Game, so each round re-enters New Game.
		for (int id : new int[] {R.id.NewGameHumanButton1, R.id.NewGameHumanButton2, R.id.NewGameHumanButton3,
				R.id.NewGameTelephoneButton0, R.id.NewGameTelephoneButton2, R.id.NewGameTelephoneButton3}) {
			go(app, id, ACTIVITY_STATE_BUY_FULL_VERSION);
			assertTrue(view(app, R.id.BuyFullVersionButton).isShown());
			if (id == R.id.NewGameHumanButton1) app.screenshot("screen-buy-full-version");
			back(app);
			app.waitFor(ACTIVITY_STATE_MENU);
			go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		}
		assertArrayEquals(types, g.settingsPlayerType);
		// The name typed earlier survives the trips to the full-version screen and the menu.
		assertEquals("Zed", field(app, 1).getText().toString());
		go(app, R.id.NewGameBackButton, ACTIVITY_STATE_MENU);
		go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		go(app, R.id.NewGameNextButton, ACTIVITY_STATE_GAME);
		assertTrue(g.gameHasStarted);
		// Starting copies the settings names into the game's own gamePlayerName array, with slot 1
		// as edited and slot 2 unchanged by the rejected empty name.
		assertArrayEquals(new String[] {stored[0], "Zed", stored[2], stored[3]}, (String[]) AppDriver.field(g, "gamePlayerName"));
	}

	@Test
	public void helpShowsTextAndVersion() throws Exception {
		AppDriver app = new AppDriver().toMenu();
		go(app, R.id.MenuHelpButton, ACTIVITY_STATE_HELP);
		app.screenshot("screen-help");
		assertEquals(app.activity.getString(R.string.help_text), text(app, R.id.HelpTextView));
		// The label must be "v" followed by the installed package's versionName.
		String name = app.activity.getPackageManager().getPackageInfo(app.activity.getPackageName(), 0).versionName;
		assertEquals("v" + name, text(app, R.id.HelpVersionTextView));
		go(app, R.id.HelpBackButton, ACTIVITY_STATE_MENU);
	}

	@Test
	public void highScoresListTenAndMarkTheNewestAfterAGame() {
		AppDriver app = new AppDriver().toMenu();
		GameView g = app.gameView();
		go(app, R.id.MenuHighScoreButton, ACTIVITY_STATE_HIGHSCORE);
		app.screenshot("screen-high-scores");
		// Rows are numbered from 1 in the text, so index 9 shows as "10. " followed by the name.
		assertEquals("10. " + g.gameHigscoreNames[9], text(app, R.id.HighScoresNameTextView9));
		assertEquals(Integer.toString(g.gameHigscorePoints[9]), text(app, R.id.HighScoresPointsTextView9));
		// Next only appears when a new score is being shown.
		assertEquals(View.INVISIBLE, view(app, R.id.HighScoresNextButton).getVisibility());
		go(app, R.id.HighScoresBackButton, ACTIVITY_STATE_MENU);
		// As the game does on a new score: mark the entry, ask for the Next button.
		g.gameHigscoreLast[3] = true;
		app.activity.highscoresIsNextButton = true;
		go(app, R.id.MenuHighScoreButton, ACTIVITY_STATE_HIGHSCORE);
		app.screenshot("screen-high-scores-next");
		TextView newest = (TextView) view(app, R.id.HighScoresNameTextView3);
		assertEquals("4. " + g.gameHigscoreNames[3], newest.getText().toString());
		// The newest entry's name color differs from the row above, and row 3's points color
		// differs from row 4's.
		assertNotEquals(((TextView) view(app, R.id.HighScoresNameTextView2)).getCurrentTextColor(), newest.getCurrentTextColor());
		assertNotEquals(((TextView) view(app, R.id.HighScoresPointsTextView4)).getCurrentTextColor(),
				((TextView) view(app, R.id.HighScoresPointsTextView3)).getCurrentTextColor());
		// While Next is offered Back is hidden, so leaving goes through Next, which clears the
		// marker and brings back menu music.
		assertEquals(View.INVISIBLE, view(app, R.id.HighScoresBackButton).getVisibility());
		go(app, R.id.HighScoresNextButton, ACTIVITY_STATE_MENU);
		assertFalse(g.gameHigscoreLast[3]);
		assertEquals(R.raw.music_menu, music(app));
		// Without the marker, the next visit shows Back again.
		go(app, R.id.MenuHighScoreButton, ACTIVITY_STATE_HIGHSCORE);
		assertTrue(view(app, R.id.HighScoresBackButton).isShown());
	}

	@Test
	public void optionsToggleAndOpenSoundAndRules() {
		AppDriver app = new AppDriver().toMenu();
		go(app, R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS);
		app.screenshot("screen-options");
		int[] ids = {R.id.OptionsVibrationButton, R.id.OptionsBoardRotationButton, R.id.OptionsAutoDiceButton,
				R.id.OptionsAutoMessagesButton, R.id.OptionsSkipRivalMovesButton};
		String[] names = {"optionsVibration", "optionsBoardRotation", "optionsAutoDice", "optionsAutoMessages",
				"optionsSkipRivalMoves"};
		// Each option is read from its GameView field before and after a click; the button text
		// must end in " on" or " off" to match, and a second click restores the stored value.
		for (int i = 0; i < ids.length; i++) {
			boolean was = (Boolean) AppDriver.field(app.gameView(), names[i]);
			assertTrue(text(app, ids[i]).endsWith(was ? " on" : " off"));
			app.click(ids[i]);
			assertEquals(!was, AppDriver.field(app.gameView(), names[i]));
			assertTrue(text(app, ids[i]).endsWith(was ? " off" : " on"));
			app.click(ids[i]);
			assertTrue(text(app, ids[i]).endsWith(was ? " on" : " off"));
		}
		go(app, R.id.OptionsSoundButton, ACTIVITY_STATE_SOUND);
		go(app, R.id.SoundBackButton, ACTIVITY_STATE_OPTIONS);
		go(app, R.id.OptionsRulesButton, ACTIVITY_STATE_RULES);
		go(app, R.id.RulesBackButton, ACTIVITY_STATE_OPTIONS);
		go(app, R.id.OptionsBackButton, ACTIVITY_STATE_MENU);
	}

	@Test
	public void withoutAccelerometerAutoDiceIsOnAndLocked() {
		// Built with both flags false; the Options screen then shows Auto dice on and disabled,
		// and GameView's field agrees.
		AppDriver app = new AppDriver(false, false).toMenu();
		go(app, R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS);
		assertFalse(view(app, R.id.OptionsAutoDiceButton).isEnabled());
		assertEquals(app.activity.getString(R.string.options_auto_dice_text) + " on", text(app, R.id.OptionsAutoDiceButton));
		assertEquals(true, AppDriver.field(app.gameView(), "optionsAutoDice"));
		app.screenshot("screen-options-no-accelerometer");
	}

	@Test
	public void soundTurnsMusicAndSoundOnAndOff() {
		AppDriver app = new AppDriver().toMenu();
		go(app, R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS);
		go(app, R.id.OptionsSoundButton, ACTIVITY_STATE_SOUND);
		app.screenshot("screen-sound");
		// Labels are compared in full, so these assertions depend on the exact button strings.
		assertEquals("Music on", text(app, R.id.SoundMusicButton));
		app.click(R.id.SoundMusicButton);
		assertEquals("Music off", text(app, R.id.SoundMusicButton));
		// Music off leaves no playing player, which music reads as 0; turning it on again restarts
		// the menu track.
		assertEquals(0, music(app));
		app.click(R.id.SoundMusicButton);
		assertEquals("Music on", text(app, R.id.SoundMusicButton));
		assertEquals(R.raw.music_menu, music(app));
		assertEquals("Sound on", text(app, R.id.SoundSoundButton));
		app.click(R.id.SoundSoundButton);
		assertEquals("Sound off", text(app, R.id.SoundSoundButton));
		// Sound is checked only through the activity's soundEnabled field, since nothing is played
		// here.
		assertEquals(false, AppDriver.field(app.activity, "soundEnabled"));
		app.click(R.id.SoundSoundButton);
		assertEquals("Sound on", text(app, R.id.SoundSoundButton));
		go(app, R.id.SoundBackButton, ACTIVITY_STATE_OPTIONS);
	}

	@Test
	public void rulesToggleTheFiveAdditionalRules() {
		AppDriver app = new AppDriver().toMenu();
		go(app, R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS);
		go(app, R.id.OptionsRulesButton, ACTIVITY_STATE_RULES);
		app.screenshot("screen-rules");
		// The live array, not a copy, so each click shows directly in rules[i]; index 4 is the
		// Blockade rule in the order of ids.
		boolean[] rules = app.gameView().optionsAdditionalRules;
		int[] ids = {R.id.RulesThreeDiceButton, R.id.RulesJumpingButton, R.id.RulesForcedKickButton,
				R.id.RulesPawnOutsideButton, R.id.RulesBlockadeButton};
		for (int i = 0; i < 5; i++) {
			boolean was = rules[i];
			app.click(ids[i]);
			assertEquals(!was, rules[i]);
			assertTrue(text(app, ids[i]).endsWith(was ? " off" : " on"));
			app.click(ids[i]);
			assertTrue(text(app, ids[i]).endsWith(was ? " on" : " off"));
		}
		go(app, R.id.RulesBackButton, ACTIVITY_STATE_OPTIONS);
	}

	@Test
	public void leavingSavesSettingsNamesScoresAndGameForTheNextStart() {
		AppDriver app = new AppDriver();
		app.waitFor(ACTIVITY_STATE_SOUNDQUESTION);
		// One click turns sound off, which is why the menu plays no music.
		app.click(R.id.SoundQuestionSoundButton);
		go(app, R.id.SoundQuestionNextButton, ACTIVITY_STATE_MENU);
		assertEquals(0, music(app));
		go(app, R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS);
		app.click(R.id.OptionsVibrationButton);
		app.click(R.id.OptionsAutoMessagesButton);
		go(app, R.id.OptionsRulesButton, ACTIVITY_STATE_RULES);
		app.click(R.id.RulesBlockadeButton);
		go(app, R.id.RulesBackButton, ACTIVITY_STATE_OPTIONS);
		go(app, R.id.OptionsBackButton, ACTIVITY_STATE_MENU);
		go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		edit(app, 0, "Ann");
		go(app, R.id.NewGameNextButton, ACTIVITY_STATE_GAME);
		GameView g = app.gameView();
		g.gameHigscoreNames[0] = "Top";  // as the game's addScore would
		boolean vibration = g.optionsVibration, messages = g.optionsAutoMessages;
		// The activity is paused and the queue drained before stop and destroy; the second driver
		// below must find every change made above.
		app.pause(300);
		app.controller.pause();
		app.idle();
		app.controller.stop().destroy();

		// A new driver starts again from the sound question and must restore sound off, the
		// flipped options, Blockade, the typed name, the high-score name and the running game's
		// player names.
		AppDriver next = new AppDriver();
		next.waitFor(ACTIVITY_STATE_SOUNDQUESTION);
		assertEquals(R.drawable.sound_button_off, background(next, R.id.SoundQuestionSoundButton));
		g = next.gameView();
		assertEquals(vibration, g.optionsVibration);
		assertEquals(messages, g.optionsAutoMessages);
		assertTrue(g.optionsAdditionalRules[4]);
		assertEquals("Ann", g.settingsPlayerName[0]);
		assertEquals("Top", g.gameHigscoreNames[0]);
		assertEquals("Ann", ((String[]) AppDriver.field(g, "gamePlayerName"))[0]);
		go(next, R.id.SoundQuestionNextButton, ACTIVITY_STATE_MENU);
		// The saved game is offered for resume in the new run.
		assertTrue(view(next, R.id.MenuResumeGameButton).isShown());
	}

	/**
	 * Runs the step on the UI thread. Should it still wait for its own queue after 20 s, a
	 * watchdog sets the state that it waits for, so that the test fails instead of hanging.
	 */
	static void withoutHang(AppDriver app, int state, Runnable step) {
		// A one-element array so the lambda can set the flag; both threads touch it only while
		// holding the activity's monitor.
		boolean[] stuck = {false};
		// If step.run blocks waiting for the state, the forced state lets it return, and the
		// assertion below then reports the hang.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				// Interrupted means the step finished in time, so the watchdog leaves without
				// touching anything.
				return;
			}
			synchronized (app.activity) {
				stuck[0] = true;
				AppDriver.set(app.activity, "activityState", state);
			}
		});
		// Daemon, so a watchdog still sleeping never keeps the JVM alive.
		watchdog.setDaemon(true);
		watchdog.start();
		step.run();
		// If the watchdog fired before this interrupt, stuck is already true and the assertion
		// fails.
		watchdog.interrupt();
		synchronized (app.activity) {
			assertFalse("the UI thread waited for a message in its own queue", stuck[0]);
		}
	}

	/** The UI thread gains focus, or is left, while the state message it must handle is still queued. */
	@Test
	public void focusAndLeavingWhileAStateChangeIsQueued() {
		AppDriver app = new AppDriver().toMenu();
		view(app, R.id.MenuOptionsButton).performClick();  // no idle: the message stays queued
		// Gaining focus while the Options change is queued must still let that change through,
		// ending on ACTIVITY_STATE_OPTIONS.
		withoutHang(app, ACTIVITY_STATE_OPTIONS, () -> app.controller.windowFocusChanged(true));
		assertEquals(ACTIVITY_STATE_OPTIONS, app.state());
		// Again not idled: the toggle and the change back to the menu are pending when the
		// activity pauses, and the value read afterwards must be the one the next start restores.
		view(app, R.id.OptionsVibrationButton).performClick();
		view(app, R.id.OptionsBackButton).performClick();
		withoutHang(app, ACTIVITY_STATE_MENU, () -> app.controller.pause());
		assertEquals(ACTIVITY_STATE_MENU, app.state());
		boolean vibration = app.gameView().optionsVibration;
		app.controller.stop().destroy();
		AppDriver next = new AppDriver();
		next.waitFor(ACTIVITY_STATE_SOUNDQUESTION);
		assertEquals(vibration, next.gameView().optionsVibration);
	}

	@Test
	public void storedDataOfAnotherVersionIsIgnored() throws Exception {
		// Writes a config whose version string won't match, followed by sound off; the button
		// still starting on shows the file was ignored.
		try (DataOutputStream out = new DataOutputStream(
				RuntimeEnvironment.getApplication().openFileOutput("madn.cfg", 0))) {
			out.writeUTF("v0.0-other");
			out.writeBoolean(false);  // sound off
			out.writeBoolean(false);
		}
		AppDriver app = new AppDriver();
		app.waitFor(ACTIVITY_STATE_SOUNDQUESTION);
		assertEquals(R.drawable.sound_button_on, background(app, R.id.SoundQuestionSoundButton));
	}

	@Test
	public void backKeyInEveryState() {
		AppDriver app = new AppDriver();
		// In these three start states Back is consumed and finishes the activity; resetIsFinishing
		// clears the flag so the next state can be checked.
		int[] ending = {ACTIVITY_STATE_INTRO, ACTIVITY_STATE_BRAND, ACTIVITY_STATE_SOUNDQUESTION};
		for (int s : ending) {
			app.waitFor(s);
			assertTrue(back(app));
			assertTrue(app.activity.isFinishing());
			shadowOf(app.activity).resetIsFinishing();
		}
		go(app, R.id.SoundQuestionNextButton, ACTIVITY_STATE_MENU);
		// While the state changes the key is taken and nothing else happens.
		view(app, R.id.MenuHelpButton).performClick();
		// Without idle, the state still reads CHANGE_STATE right after the click.
		assertEquals(ACTIVITY_STATE_CHANGE_STATE, app.state());
		// The queued change still lands on Help after the consumed key; the second Back then
		// leaves Help for the menu.
		assertTrue(back(app));
		assertEquals(ACTIVITY_STATE_HELP, app.state());
		assertTrue(back(app));
		app.waitFor(ACTIVITY_STATE_MENU);
		int[][] toMenu = {{R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME}, {R.id.MenuHighScoreButton, ACTIVITY_STATE_HIGHSCORE},
				{R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS}};
		for (int[] s : toMenu) {
			go(app, s[0], s[1]);
			assertTrue(back(app));
			app.waitFor(ACTIVITY_STATE_MENU);
		}
		go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		// Human for slot 1 opens the full-version screen; Back from there goes to the menu, not to
		// New Game.
		go(app, R.id.NewGameHumanButton1, ACTIVITY_STATE_BUY_FULL_VERSION);
		back(app);
		app.waitFor(ACTIVITY_STATE_MENU);
		go(app, R.id.MenuOptionsButton, ACTIVITY_STATE_OPTIONS);
		// Back from Sound and Rules returns one level up to Options, not to the menu.
		for (int[] s : new int[][] {{R.id.OptionsSoundButton, ACTIVITY_STATE_SOUND}, {R.id.OptionsRulesButton, ACTIVITY_STATE_RULES}}) {
			go(app, s[0], s[1]);
			back(app);
			app.waitFor(ACTIVITY_STATE_OPTIONS);
		}
		back(app);
		app.waitFor(ACTIVITY_STATE_MENU);
		go(app, R.id.MenuNewGameButton, ACTIVITY_STATE_NEWGAME);
		go(app, R.id.NewGameNextButton, ACTIVITY_STATE_GAME);
		assertEquals(R.raw.music_game, music(app));
		back(app);
		app.waitFor(ACTIVITY_STATE_MENU);
		assertEquals(R.raw.music_menu, music(app));
		assertFalse(app.activity.isFinishing());
		// Back from More games finishes the activity at once, without another state to wait for.
		go(app, R.id.MenuMoreGamesButton, ACTIVITY_STATE_MOREGAMES);
		back(app);
		assertTrue(app.activity.isFinishing());
	}
}
