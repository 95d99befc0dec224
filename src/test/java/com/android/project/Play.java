package com.android.project;

import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game under Robolectric and plays a script of host events, one a line:
 * wait N, tap X Y, down X Y, move X Y, up X Y, down2 X0 Y0 X1 Y1, move2 X0 Y0 X1 Y1, key CODE,
 * tilt X, pause, resume, restart, shot FILE. Run: mvn -q test -Dtest=Play -Dplay=SCRIPT
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	@Test
	public void play() throws Exception {
		List<String> lines = Files.readAllLines(new File(System.getProperty("play")).toPath());
		GameHost host = new GameHost().launch();
		for (int n = 1; n <= lines.size(); n++) {
			String[] w = lines.get(n - 1).trim().split("\\s+");
			int[] v = new int[w.length - 1];
			String bad = "line " + n + " can't be read: " + lines.get(n - 1);
			try {
				for (int i = 1; i < w.length && !w[0].equals("shot"); i++) {
					v[i - 1] = (int) Float.parseFloat(w[i]);
				}
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException(bad);
			}
			switch (w[0] + "/" + v.length) {
			case "/0":
				break;
			case "wait/1":
				host.frames(v[0]);
				break;
			case "tap/2":
				host.tap(v[0], v[1]);
				break;
			case "down/2":
				host.touch(MotionEvent.ACTION_DOWN, v);
				break;
			case "move/2":
			case "move2/4":
				host.touch(MotionEvent.ACTION_MOVE, v);
				break;
			case "up/2":
				host.touch(MotionEvent.ACTION_UP, v);
				break;
			case "down2/4":
				host.down2(v[0], v[1], v[2], v[3]);
				break;
			case "key/1":
				host.key(v[0]);
				break;
			case "tilt/1":
				host.tilt(Float.parseFloat(w[1]));
				break;
			case "pause/0":
				host.controller.pause();
				break;
			case "resume/0":
				host.controller.resume();
				break;
			case "restart/0":
				host.restart();
				break;
			case "shot/1":
				host.shot(w[1]);
				System.out.println("shot " + new File(w[1]).getAbsolutePath());
				break;
			default:
				throw new IllegalArgumentException(bad);
			}
		}
	}
}
