package com.garrolia.madnlight;

import com.garrolia.madnlight.stub.PublisherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: with the publisher's stand-in server on this machine, runs MainActivity from its
 * beginning under Robolectric through intro, brand and the promotion check (Forward on the
 * promotion screen) to the sound question, writing a screenshot of each screen into target/.
 * Run it with: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {
	@Test
	public void run() throws Exception {
		PublisherServer server = new PublisherServer(80, "madn-lite");
		try {
			AppDriver app = new AppDriver(true);
			app.screenshot("start-intro");
			int shown = MainActivity.ACTIVITY_STATE_INTRO;
			long end = System.currentTimeMillis() + 30000;
			while (shown != MainActivity.ACTIVITY_STATE_SOUNDQUESTION && System.currentTimeMillis() < end) {
				app.pause(20);
				int state = app.state();
				if (state == shown || state <= 0) continue;
				shown = state;
				if (state == MainActivity.ACTIVITY_STATE_BRAND) app.screenshot("start-brand");
				if (state == MainActivity.ACTIVITY_STATE_PROMOTION) {
					app.view(R.id.ForwardButton);
					app.screenshot("start-promotion");
					app.click(R.id.ForwardButton);
				}
				if (state == MainActivity.ACTIVITY_STATE_SOUNDQUESTION) app.screenshot("start-sound-question");
			}
			app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
		} finally {
			server.stop();
		}
	}
}
