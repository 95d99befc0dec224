package com.android.engine.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Drawing in the game's 480x320 space. Anchors are sums of 1 horizontal centre, 2 vertical
 * centre, 4 left, 8 right, 16 top and 32 bottom; 0 is top-left.
 */
public class Render {
	private static final Paint fill = new Paint();
	private static final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		text.setTextSize(16);
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & 1) != 0) {
			return x - w / 2;
		}
		return (anchor & 8) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & 2) != 0) {
			return y - h / 2;
		}
		return (anchor & 32) != 0 ? y - h : y;
	}

	public static void drawImage(Canvas g, Bitmap img, int x, int y, int anchor) {
		g.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), null);
	}

	/** Draws the clip rectangle of img, placed by the clip's size. */
	public static void drawImageClip(Canvas g, Bitmap img, int x, int y, int clipX, int clipY,
			int clipW, int clipH, int anchor) {
		if (clipW <= 0 || clipH <= 0) {
			return;
		}
		int left = anchorX(x, clipW, anchor);
		int top = anchorY(y, clipH, anchor);
		g.drawBitmap(img, new Rect(clipX, clipY, clipX + clipW, clipY + clipH),
				new Rect(left, top, left + clipW, top + clipH), null);
	}

	/** alpha from 0 (clear) to 255 (opaque). */
	public static void drawAlphaImage(int alpha, Canvas g, Bitmap img, int x, int y, int anchor) {
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		g.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), paint);
	}

	/**
	 * MIDP transforms: 0 none, 1 mirror and rotate 180, 2 mirror, 3 rotate 180, 4 mirror and
	 * rotate 270, 5 rotate 90, 6 rotate 270, 7 mirror and rotate 90 (rotations clockwise).
	 */
	public static void drawImageTransform(Canvas g, Bitmap img, int x, int y, int transform, int anchor) {
		int[] degrees = { 0, 180, 0, 180, 270, 90, 270, 90 };
		Matrix m = new Matrix();
		if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
			m.postScale(-1, 1);
		}
		m.postRotate(degrees[transform]);
		RectF bounds = new RectF(0, 0, img.getWidth(), img.getHeight());
		m.mapRect(bounds);
		int w = Math.round(bounds.width());
		int h = Math.round(bounds.height());
		m.postTranslate(anchorX(x, w, anchor) - bounds.left, anchorY(y, h, anchor) - bounds.top);
		g.drawBitmap(img, m, null);
	}

	/**
	 * The decimal digits of number cut from a strip of glyphs (digit d at d * glyphW), gap pixels
	 * apart, with the strip's glyph 10 first when sign is true; the anchor places the whole run.
	 */
	public static void drawImageNumber(Canvas g, Bitmap img, int number, int x, int y, int glyphW,
			int glyphH, int gap, boolean sign, int anchor) {
		String digits = String.valueOf(number);
		int count = digits.length() + (sign ? 1 : 0);
		int left = anchorX(x, count * glyphW + (count - 1) * gap, anchor);
		int top = anchorY(y, glyphH, anchor);
		for (int i = 0; i < count; i++) {
			int glyph = sign ? (i == 0 ? 10 : digits.charAt(i - 1) - '0') : digits.charAt(i) - '0';
			drawImageClip(g, img, left + i * (glyphW + gap), top, glyph * glyphW, 0, glyphW, glyphH, 0);
		}
	}

	public static void drawFill(Canvas g, int x, int y, int w, int h, int argb) {
		fill.setStyle(Paint.Style.FILL);
		fill.setColor(argb);
		g.drawRect(x, y, x + w, y + h, fill);
	}

	/** An outline. */
	public static void drawRect(Canvas g, int x, int y, int w, int h, int argb) {
		fill.setStyle(Paint.Style.STROKE);
		fill.setColor(argb);
		g.drawRect(x, y, x + w, y + h, fill);
	}

	public static void drawLine(Canvas g, int x1, int y1, int x2, int y2, int argb) {
		fill.setColor(argb);
		g.drawLine(x1, y1, x2, y2, fill);
	}

	/** Fills the whole screen. */
	public static void drawArgbFill(Canvas g, int a, int r, int gr, int b) {
		drawFill(g, 0, 0, 480, 320, (a << 24) | (r << 16) | (gr << 8) | b);
	}

	public static void drawString(Canvas g, String str, int x, int y, int argb, int anchor) {
		text.setStyle(Paint.Style.FILL);
		text.setColor(argb);
		drawText(g, str, x, y, anchor);
	}

	/** Text in fill colour with an outline in stroke colour. */
	public static void drawStringEffectStroke(Canvas g, String str, int x, int y, int fillColor,
			int strokeColor, int anchor) {
		text.setStyle(Paint.Style.STROKE);
		text.setStrokeWidth(2);
		text.setColor(strokeColor);
		drawText(g, str, x, y, anchor);
		drawString(g, str, x, y, fillColor, anchor);
	}

	private static void drawText(Canvas g, String str, int x, int y, int anchor) {
		Paint.FontMetricsInt fm = text.getFontMetricsInt();
		int left = anchorX(x, (int) text.measureText(str), anchor);
		int top = anchorY(y, fm.descent - fm.ascent, anchor);
		g.drawText(str, left, top - fm.ascent, text);
	}

	/** At ease with null and with a bitmap already recycled. */
	public static void recycle(Bitmap img) {
		if (img != null && !img.isRecycled()) {
			img.recycle();
		}
	}
}
