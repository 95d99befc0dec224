package com.android.project;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The host's part of running the game under Robolectric: launches _Project on a 480x320 screen
 * with an accelerometer and known media, and hands it frames, touches, keys and tilts.
 */
public class GameHost {
	public ActivityController<_Project> controller;
	public _Project activity;
	private Sensor accelerometer;
	private long downTime;

	public GameHost launch() {
		// An hour long: at a short medium's end Robolectric's looping player posts without end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		if (accelerometer == null) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sm).addSensor(accelerometer);
		}
		controller = Robolectric.buildActivity(_Project.class).setup();
		activity = controller.get();
		return this;
	}

	/** n frames of the game's clock (MyCanvas runs one every 80 ms). */
	public GameHost frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80L * n));
		return this;
	}

	public MyView view() {
		return activity.canvas.view;
	}

	public void touch(int action, int... xy) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1f, 1f, 0,
				0, InputDevice.SOURCE_TOUCHSCREEN, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger goes down, one frame passes, it lifts. */
	public GameHost tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	/** A second finger goes down at (x1, y1) while the first holds (x0, y0). */
	public GameHost down2(int x0, int y0, int x1, int y1) {
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
		return this;
	}

	public GameHost key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		return this;
	}

	/** An accelerometer reading whose x reaches _Project's listener as x. */
	public GameHost tilt(float x) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The legacy listener layer negates x at rotation 0.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -x, 0, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		return this;
	}

	/** The activity is destroyed and launched again. */
	public GameHost restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(_Project.class).setup();
		activity = controller.get();
		return this;
	}

	public void shot(String file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
