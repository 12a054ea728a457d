/*
 * Starts MainActivity under the default and the extra-large landscape configurations and checks
 * that each reaches the sound question with a visible Next button, the screen size choosing
 * GameViewSD or GameViewHD as the game view.
 */
package com.garrolia.madnlight;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void normalScreenReachesSoundQuestionWithGameViewSD() {
		AppDriver app = new AppDriver();
		app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
		assertTrue(app.gameView() instanceof GameViewSD);
		assertTrue(app.activity.findViewById(R.id.SoundQuestionNextButton).isShown());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void extraLargeScreenReachesSoundQuestionWithGameViewHD() {
		AppDriver app = new AppDriver();
		app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
		assertTrue(app.gameView() instanceof GameViewHD);
		assertTrue(app.activity.findViewById(R.id.SoundQuestionNextButton).isShown());
	}
}
