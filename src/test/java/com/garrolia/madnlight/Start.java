package com.garrolia.madnlight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainActivity from its beginning under Robolectric through intro, brand and the
 * promotion check to the sound question, writing a screenshot of each screen into target/.
 * Run it with: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() {
		AppDriver app = new AppDriver();
		int shown = -1;
		String[] names = { "", "intro", "brand", "sound_question" };
		long end = System.currentTimeMillis() + 30000;
		while (shown != MainActivity.ACTIVITY_STATE_SOUNDQUESTION && System.currentTimeMillis() < end) {
			app.pause(20);
			int state = app.state();
			if (state != shown && state > 0) {
				shown = state;
				app.screenshot(state < names.length ? "start-" + names[state] : "start-state-" + state);
			}
		}
		app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
	}
}
