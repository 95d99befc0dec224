package com.android.engine.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One sprite on a SpriteData: its own position, action, place in the action, visibility and
 * pause. Frames advance one per paint.
 */
public class SpriteX {
	private final SpriteData data;
	private int x;
	private int y;
	private int action;
	private int sequence;
	private boolean visible = true;
	private boolean playPause;

	public SpriteX(SpriteData data) {
		this.data = data;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	/** Starts the action from its first frame. */
	public void setAction(int action) {
		this.action = action;
		sequence = 0;
	}

	public int getAction() {
		return action;
	}

	/** The frame shown now. */
	public int getFrame() {
		return data.actions[action][sequence];
	}

	/** The place in the action, from 0. */
	public int getSequence() {
		return sequence;
	}

	/** The action's length in frames. */
	public int getSequenceFrameNumber() {
		return data.actions[action].length;
	}

	public void setActionPlayPause(boolean pause) {
		playPause = pause;
	}

	public boolean getActionPlayPause() {
		return playPause;
	}

	/** True while the action stands on its last frame; a one-frame action is over at once. */
	public boolean getActionPlayOver() {
		return sequence == data.actions[action].length - 1;
	}

	public void paint(Canvas g) {
		paint(g, x, y);
	}

	/** Draws the current frame at (px, py) when visible, then advances one frame unless paused. */
	public void paint(Canvas g, int px, int py) {
		if (visible) {
			int[] f = data.frames[getFrame()];
			g.drawBitmap(data.image, new Rect(f[0], f[1], f[0] + f[2], f[1] + f[3]),
					new Rect(px + f[4], py + f[5], px + f[4] + f[2], py + f[5] + f[3]), null);
		}
		if (!playPause) {
			sequence = (sequence + 1) % data.actions[action].length;
		}
	}

	/** The current frame's number of collision boxes. */
	public int getFrameCollidesNumber() {
		return (data.frames[getFrame()].length - 6) / 4;
	}

	/**
	 * Whether box `box` of this sprite's current frame overlaps box `otherBox` of the other's
	 * current frame, each placed at its sprite's position. With edgesMeet, boxes that only touch
	 * at an edge count as meeting too.
	 */
	public boolean isFrameCollidesWith(SpriteX other, int box, int otherBox, boolean edgesMeet) {
		if (box >= getFrameCollidesNumber() || otherBox >= other.getFrameCollidesNumber()) {
			return false;
		}
		int[] a = data.frames[getFrame()];
		int[] b = other.data.frames[other.getFrame()];
		int ax = x + a[6 + box * 4], ay = y + a[7 + box * 4];
		int bx = other.x + b[6 + otherBox * 4], by = other.y + b[7 + otherBox * 4];
		int aw = a[8 + box * 4], ah = a[9 + box * 4];
		int bw = b[8 + otherBox * 4], bh = b[9 + otherBox * 4];
		if (edgesMeet) {
			return ax <= bx + bw && bx <= ax + aw && ay <= by + bh && by <= ay + ah;
		}
		return ax < bx + bw && bx < ax + aw && ay < by + bh && by < ay + ah;
	}
}
