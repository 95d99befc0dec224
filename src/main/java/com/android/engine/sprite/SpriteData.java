package com.android.engine.sprite;

import android.graphics.Bitmap;

import com.android.project._Project;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Frames and actions of one sprite sheet, read from a sprite data file under assets. The file is
 * plain text, one item a line; blank lines and lines starting with '#' are skipped:
 * <pre>
 * f X Y W H DX DY [BX BY BW BH]...  a frame: the sheet's rectangle (X, Y, W, H), drawn with its
 *                                   top-left corner at the sprite's position plus (DX, DY),
 *                                   then its collision boxes, relative to the sprite's position
 * a F F F...                        an action: its frame numbers in play order (frames count from
 *                                   0 in file order); F*N stands for frame F N times over
 * </pre>
 * Actions count from 0 in file order. Several SpriteX may share one SpriteData.
 */
public class SpriteData {
	public final Bitmap image;
	/** Per frame: x, y, w, h, dx, dy, then four numbers per collision box. */
	final int[][] frames;
	final int[][] actions;

	public SpriteData(String path, Bitmap image) {
		this.image = image;
		ArrayList<int[]> frameList = new ArrayList<int[]>();
		ArrayList<int[]> actionList = new ArrayList<int[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					_Project.mContext.getAssets().open(path), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] part = line.trim().split("\\s+");
				if (part[0].equals("f")) {
					int[] frame = new int[part.length - 1];
					for (int i = 1; i < part.length; i++) {
						frame[i - 1] = Integer.parseInt(part[i]);
					}
					frameList.add(frame);
				} else if (part[0].equals("a")) {
					ArrayList<Integer> seq = new ArrayList<Integer>();
					for (int i = 1; i < part.length; i++) {
						String[] rep = part[i].split("\\*");
						int times = rep.length > 1 ? Integer.parseInt(rep[1]) : 1;
						for (int t = 0; t < times; t++) {
							seq.add(Integer.parseInt(rep[0]));
						}
					}
					int[] action = new int[seq.size()];
					for (int i = 0; i < action.length; i++) {
						action[i] = seq.get(i);
					}
					actionList.add(action);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("sprite data " + path, e);
		}
		frames = frameList.toArray(new int[frameList.size()][]);
		actions = actionList.toArray(new int[actionList.size()][]);
	}
}
