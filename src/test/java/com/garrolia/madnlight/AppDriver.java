package com.garrolia.madnlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Starts MainActivity as a user would and lets its worker thread and Handler run. */
final class AppDriver {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;

	/**
	 * Starts the app on a phone with an accelerometer and no network: no server is asked, the
	 * sound question follows the brand.
	 */
	AppDriver() {
		this(false);
	}

	AppDriver(boolean network) {
		this(network, true);
	}

	AppDriver(boolean network, boolean accelerometer) {
		// MediaPlayer.create answers null under Robolectric unless the host knows the media. Ten
		// minutes long: no run reaches the end, so looping music posts no stream of playback events.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		if (!network)
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		if (accelerometer)
			shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
					.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Shown before onResume starts the worker thread: the first draw of a run is slow and
		// would otherwise eat into the 2 s that the intro and the brand each stay on screen.
		controller.start().visible().resume();
		idle();
		controller.windowFocusChanged(true);
	}

	/** From the start, through the sound question (sound left on) to the menu. */
	AppDriver toMenu() {
		waitFor(MainActivity.ACTIVITY_STATE_SOUNDQUESTION);
		click(R.id.SoundQuestionNextButton);
		waitFor(MainActivity.ACTIVITY_STATE_MENU);
		return this;
	}

	/** Runs what waits in the main queue, including what the worker thread posted. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int state() {
		return (Integer) field(activity, "activityState");
	}

	/** Lets the worker thread run until the activity is in the state, or fails after 20 s. */
	void waitFor(int state) {
		long end = System.currentTimeMillis() + 20000;
		while (state() != state) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("state " + state() + " instead of " + state);
			pause(20);
		}
	}

	/** Lets the worker thread and the main queue run for the given time. */
	void pause(long ms) {
		idle();
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	GameView gameView() {
		return (GameView) field(activity, "gameView");
	}

	/** Lets the worker thread and the main queue run until done, or fails after 20 s. */
	void until(BooleanSupplier done, String what) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no " + what);
			pause(20);
		}
	}

	/** Waits for the view: a screen may wait for a server's answer. */
	View view(int id) {
		until(() -> activity.findViewById(id) != null, "view " + id);
		return activity.findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		idle();
	}

	/** Draws the window into target/NAME.png. */
	void screenshot(String name) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static Object field(Object o, String name) {
		try {
			return declared(o, name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			declared(o, name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object o, String name) throws NoSuchFieldException {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}
}
