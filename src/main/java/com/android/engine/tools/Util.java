/*
 * Helpers for the app's assets and for plain values: loading PNG images and UTF-16 text from
 * assets through _Project.mContext, random ints, a point-in-rectangle test, cutting text between
 * two markers, and wrapping text to a pixel width. Both asset readers turn an IOException into a
 * RuntimeException that names the asset, so a missing file stops the caller at once.
 */
package com.android.engine.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.android.project._Project;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

public class Util {
	private static final Random random = new Random();

	/** The PNG assets/<name>.png. */
	public static Bitmap loadImage(String name) {
		try {
			InputStream in = _Project.mContext.getAssets().open(name + ".png");
			// BitmapFactory.decodeStream returns null instead of throwing when the bytes are not
			// an image, so a caller can get null here.
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			return image;
		} catch (IOException e) {
			throw new RuntimeException("image " + name, e);
		}
	}

	/** A random int from 0 to n - 1. */
	public static int getRandomInt(int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException for 0 or less.
		return random.nextInt(n);
	}

	public static boolean isPointInclusionRect(int px, int py, int x, int y, int w, int h) {
		// Left and top edges are inside and right and bottom edges are outside: with x 10 and w 5,
		// px 10 to 14 hit and 15 misses.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/** The text of an asset file stored as UTF-16. */
	public static String readTextFileUnicode(String path) {
		try {
			InputStream in = _Project.mContext.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// With a non-empty buffer, read returns at least 1 until the end of the stream, where
			// it returns -1 and the loop stops.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Java's UTF-16 charset follows a byte-order mark when one is present and reads
			// big-endian otherwise.
			return new String(out.toByteArray(), StandardCharsets.UTF_16);
		} catch (IOException e) {
			throw new RuntimeException("text " + path, e);
		}
	}

	/** The text between begin and the next end, searching from `from`. */
	public static String readTextFormString(String text, String begin, String end, int from) {
		// When begin is absent, indexOf returns -1, so start becomes begin.length() - 1.
		int start = text.indexOf(begin, from) + begin.length();
		int stop = text.indexOf(end, start);
		// With no end after start, the result runs to the end of the text.
		return text.substring(start, stop < 0 ? text.length() : stop);
	}

	/** The text broken into lines no wider than width as the Paint measures them. */
	public static String[] getStringSub(Paint paint, String text, int width) {
		ArrayList<String> lines = new ArrayList<String>();
		// split drops trailing empty strings, and an empty part adds no line, so blank lines
		// vanish: "a\n\nb" gives two lines.
		for (String part : text.split("\n")) {
			int start = 0;
			while (start < part.length()) {
				// Taking at least one char keeps the loop moving when a single character is wider
				// than width.
				int count = Math.max(1, paint.breakText(part, start, part.length(), true, width, null));
				lines.add(part.substring(start, start + count));
				start += count;
			}
		}
		return lines.toArray(new String[lines.size()]);
	}
}
