package com.android.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The game's View: makes Game and MyView and joins them, runs the frame loop on the main thread,
 * and hands keys on to the view.
 */
public class MyCanvas extends View {
	/** The text paint that Util.getStringSub measures with. */
	public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final int FRAME_MS = 80;
	public Game game;
	public MyView view;
	public float scaleWidth = 1;
	public float scaleHeight = 1;
	private final Bitmap screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
	private final Canvas screenCanvas = new Canvas(screen);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			view.inputUpdate();
			view.stateUpdate();
			view.paintUpdate(screenCanvas);
			invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public MyCanvas(Context context) {
		super(context);
		// A new view holds no resources of an earlier one, so none are released on its first state.
		Game.state = Game.STATE_NULL;
		game = new Game();
		view = new MyView();
		game.init(view);
		view.init(game);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.postDelayed(frame, FRAME_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scaleWidth = w / 480f;
		scaleHeight = h / 320f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(screen, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	public void keyPressed(int code) {
		view.keyPressed(code);
	}

	public void keyReleased(int code) {
		view.keyReleased(code);
	}

	/** The activity left the foreground: the game and its music pause. */
	public void hideNotify() {
		view.isPause = true;
		if (Game.mo.playerMusic != null && Game.mo.playerMusic.isPlaying()) {
			Game.mo.playerMusic.pause();
		}
	}
}
