/*
 * Drives MainActivity through the store buttons, the promotion screen and the dialog shown during
 * a game, and checks which ACTION_VIEW link each one opens for the answers a PublisherServer
 * gives, or that a toast appears when no answer comes. Each test starts an AppDriver with the
 * network on. started() adds an interceptor to the activity's HTTP client that records every
 * request made on the main looper. stopServer() stops the server and then fails the test if any
 * such request was recorded. toMenuThroughPromotion creates the server only once and reuses it for
 * later calls in the same test.
 */
package com.garrolia.madnlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import com.garrolia.madnlight.stub.PublisherServer;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Store links, the promotion screen and the commercial dialog, against the publisher stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LinksTest {
	/**
	 * Stays null when a test checks behaviour with nothing listening, and is set back to null
	 * after a manual stop so that stopServer does not stop it twice.
	 */
	private PublisherServer server;
	/** Requests that ran on the UI thread, which may not wait on the network. */
	private final List<String> onUiThread = new ArrayList<>();

	@After
	public void stopServer() {
		// Stopping comes before the assertion, so the server is released even when the assertion
		// fails.
		if (server != null) server.stop();
		assertEquals("requests on the UI thread", "[]", onUiThread.toString());
	}

	/** Starts the app with the network on, noting each request made on the UI thread. */
	private AppDriver started() {
		// Network on, so the app sends its requests at start and asks the server whether to show
		// the promotion.
		AppDriver app = new AppDriver(true);
		((DefaultHttpClient) app.activity.httpclient).addRequestInterceptor((request, context) -> {
			// Requests made on the worker thread pass without a record; only main-looper requests
			// are listed.
			if (Looper.getMainLooper().isCurrentThread()) onUiThread.add(request.getRequestLine().getUri());
		});
		return app;
	}

	/** Waits for the activity that the answer of a request opens. */
	private String opened(AppDriver app) {
		Intent[] intent = {null};
		// The intent is stored in a one-element array because a lambda can only capture
		// effectively final locals. getNextStartedActivity removes the intent it returns, so each
		// call of opened sees the next activity started.
		app.until(() -> (intent[0] = shadowOf(app.activity).getNextStartedActivity()) != null, "activity started");
		assertEquals(Intent.ACTION_VIEW, intent[0].getAction());
		return intent[0].getDataString();
	}

	/** From the start through the promotion (Forward) to the menu. */
	private AppDriver toMenuThroughPromotion() throws Exception {
		// Created only if no earlier call in this test made one, so the second
		// toMenuThroughPromotion below reuses the same server.
		if (server == null) server = new PublisherServer(80, "madn-lite");
		AppDriver app = started();
		app.waitFor(MainActivity.ACTIVITY_STATE_PROMOTION);
		app.click(R.id.ForwardButton);
		return app.toMenu();
	}

	@Test
	public void storeButtonsOpenTheLinkTheServerAnswered() throws Exception {
		AppDriver app = toMenuThroughPromotion();
		app.click(R.id.KniffelButton);
		assertEquals("market://store/and-kniffel/Mensch_Lite?and-kniffel=and-kniffel", opened(app));
		app.click(R.id.FullVersionButton);
		assertEquals("market://store/and-mensch/Mensch_Lite?and-mensch=and-mensch", opened(app));
		app.click(R.id.MenuMoreGamesButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_MOREGAMES);
		assertEquals("market://store/and-publisher/Mensch_Lite?and-publisher=and-publisher", opened(app));

		// A second, fresh app on the same server, because the More games screen left the first app
		// away from the menu.
		app = toMenuThroughPromotion();
		app.click(R.id.MenuNewGameButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_NEWGAME);
		// In this build the phone-player button leads to the buy screen instead of into a game.
		app.click(R.id.NewGameTelephoneButton0);
		app.waitFor(MainActivity.ACTIVITY_STATE_BUY_FULL_VERSION);
		app.click(R.id.BuyFullVersionButton);
		assertEquals("market://store/and-mensch/Mensch_Lite?and-mensch=and-mensch", opened(app));
	}

	@Test
	public void withoutNetworkOrServerTheStoreButtonsToast() throws Exception {
		// The network is on but no server answers: the failed request opens nothing.
		AppDriver app = started().toMenu();
		for (int id : new int[] { R.id.KniffelButton, R.id.FullVersionButton, R.id.MenuMoreGamesButton }) {
			ShadowToast.reset();
			app.click(id);
			// The request fails on the worker thread, so the toast arrives later and the test
			// waits for it.
			app.until(() -> ShadowToast.getTextOfLatestToast() != null, "toast");
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(app.activity).getNextStartedActivity());

		app = new AppDriver().toMenu();
		// With no active network no request is made, so the toast is already there right after the
		// click.
		shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.KniffelButton, R.id.FullVersionButton, R.id.MenuMoreGamesButton }) {
			ShadowToast.reset();
			app.click(id);
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}

	@Test
	public void promotionShowsWhenTheServerHasAnAd() throws Exception {
		server = new PublisherServer(80, "madn-lite");
		AppDriver app = started();
		app.waitFor(MainActivity.ACTIVITY_STATE_PROMOTION);
		app.click(R.id.PromotionImage);
		assertEquals("market://store/and-publisher/Mensch_Lite_Promo?and-publisher=and-publisher", opened(app));
		app.click(R.id.ForwardButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
	}

	@Test
	public void promotionIsSkippedWithNoAdOrNoServer() throws Exception {
		// The server answers for a different game key, so there is no ad for this app.
		server = new PublisherServer(80, "another-game");
		AppDriver app = started();
		app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
		assertNull(app.activity.findViewById(R.id.PromotionImage));
		server.stop();
		server = null;
		app = started();
		app.waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
		assertNull(app.activity.findViewById(R.id.PromotionImage));
	}

	@Test
	public void commercialDialogOpensDuringAGameWithSkipAndBuy() throws Exception {
		AppDriver app = toMenuThroughPromotion();
		app.click(R.id.MenuNewGameButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_NEWGAME);
		app.click(R.id.NewGameNextButton);
		app.waitFor(MainActivity.ACTIVITY_STATE_GAME);
		View game = app.gameView();
		Bitmap frame = Bitmap.createBitmap(Math.max(1, game.getWidth()), Math.max(1, game.getHeight()), Bitmap.Config.ARGB_8888);
		long end = System.currentTimeMillis() + 60000;
		// Keeps the game moving by tapping and drawing until the dialog appears or 60 s pass.
		while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
			tap(game);
			app.pause(60);
			game.draw(new Canvas(frame));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no commercial dialog", dialog);
		assertTrue(dialog.isShowing());
		FrameLayout frameLayout = dialog.findViewById(R.id.FrameLayout);
		assertTrue(frameLayout.getChildAt(0) instanceof AdView);
		dialog.findViewById(R.id.DialogBuyButton).performClick();
		assertEquals("market://store/and-mensch/Mensch_Lite_Comercial?and-mensch=and-mensch", opened(app));
		dialog.findViewById(R.id.DialogSkipButton).performClick();
		// Runs the queued main-thread work before the dialog's state is checked.
		app.idle();
		assertFalse(dialog.isShowing());
	}

	private static void tap(View v) {
		// Down and up at the centre of the view, 50 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
