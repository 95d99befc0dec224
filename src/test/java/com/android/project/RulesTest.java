/*
 * Checks the game's rules by calling engine and game classes directly, with no game loop running.
 * Covered are sprite playback and boxes, collisions, number drawing, enemy hits, gun firing and
 * reloading, and the two save slots. Each paint on the offscreen 480x320 canvas also advances a
 * sprite by one frame, so the tests step animations by painting, and painted() reads the result
 * back. Static game state is shared between tests, so tearDown resets it through the save slots.
 */
package com.android.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules under the game: sprites, collisions, number drawing, enemies, guns, save slots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class RulesTest {
	private Bitmap screen;
	private Canvas g;

	@Before
	public void setUp() {
		_Project.mContext = RuntimeEnvironment.getApplication();
		Game.mo = new MyOption();
		// Starts fully transparent, so painted() sees only what a test draws.
		screen = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		g = new Canvas(screen);
	}

	@After
	public void tearDown() {
		MyView.isFire = false;
		MyOption mo = new MyOption();
		Game game = new Game();
		// Clearing and reloading both slots returns guanqia, gold, HeroLife, owned guns and spare
		// ammo to their starting values. slotsSaveLoadAndClear shows that kills and paid flags
		// survive unless slot 2 is cleared as well.
		for (byte slot = 1; slot <= 2; slot++) {
			mo.clearData(slot, game);
			mo.loadData(slot, game);
		}
	}

	private static SpriteData data(String name) {
		// The .sprite file and its image share a base name under sprite/.
		return new SpriteData("sprite/" + name + ".sprite", Util.loadImage("sprite/" + name));
	}

	/** The bounds of the pixels painted on the screen. */
	private Rect painted() {
		// Grows an empty Rect around every non-zero pixel; if nothing was painted it stays empty.
		Rect r = new Rect();
		for (int y = 0; y < 320; y++) {
			for (int x = 0; x < 480; x++) {
				if (screen.getPixel(x, y) != 0) {
					r.union(x, y, x + 1, y + 1);
				}
			}
		}
		return r;
	}

	@Test
	public void spriteAdvancesWrapsPausesAndEnds() {
		SpriteX s = new SpriteX(data("enemy0"));
		s.setAction(2); // a 4 5 6 7 8
		for (int f = 4; f <= 8; f++) {
			assertEquals(f, s.getFrame());
			assertEquals(f == 8, s.getActionPlayOver());
			s.paint(g);
		}
		// Five paints stepped through 4..8 and wrapped to 4. One more paint reaches 5, and while
		// paused a paint no longer advances.
		assertEquals(4, s.getFrame());
		s.paint(g);
		s.setActionPlayPause(true);
		s.paint(g);
		assertEquals(5, s.getFrame());
		s.setAction(2);
		assertEquals(4, s.getFrame());
		s.setAction(3); // a 9
		// Action 3 has a single frame, so it is over as soon as it is set.
		assertTrue(s.getActionPlayOver());
	}

	@Test
	public void spriteDataReadsFramesBoxesAndActions() {
		// enemy0.sprite: f 30 0 30 45 -15 -45 -15 -45 30 45 (frame 2), dx -19 on frame 3; a 2*7 3
		SpriteX s = new SpriteX(data("enemy0"));
		s.setPosition(50, 60);
		s.setAction(1);
		// The sequence is seven frame 2s and then one frame 3. From position 50,60, frame 2's
		// offset -15,-45 and size 30x45 give the rect 35..65 x 15..60.
		assertEquals(8, s.getSequenceFrameNumber());
		s.paint(g);
		assertEquals(new Rect(35, 15, 65, 60), painted());
		assertEquals(0xffad351f, screen.getPixel(50, 37));
		assertEquals(1, s.getFrameCollidesNumber());
		// The paint at 442 already advanced once, so the loop reads sequence entries 1..7 after
		// the leading "2".
		String frames = "2";
		for (int i = 1; i < 8; i++) {
			frames += s.getFrame();
			screen.eraseColor(0);
			s.paint(g);
		}
		assertEquals("22222223", frames);
		// Frame 3 draws at dx -19 instead of -15, so its bounds sit 4 px further left.
		assertEquals(new Rect(31, 15, 61, 60), painted());
		s.setAction(2);
		assertEquals(0, s.getFrameCollidesNumber());
	}

	@Test
	public void boxesMeetAndMiss() {
		SpriteX enemy = new SpriteX(data("enemy0"));
		SpriteX shot = new SpriteX(data("zidan"));
		enemy.setPosition(100, 200); // box 85..115 x 155..200
		shot.setPosition(100, 170); // a 1 0 1: frame 1 has no box, frame 0 has 92..108 x 172..188
		// The shot starts on frame 1, which has no box. The paint that follows moves it to frame
		// 0, the frame that has one.
		assertEquals(0, shot.getFrameCollidesNumber());
		assertFalse(enemy.isFrameCollidesWith(shot, 0, 0, true));
		shot.paint(g);
		assertTrue(enemy.isFrameCollidesWith(shot, 0, 0, true));
		assertFalse(enemy.isFrameCollidesWith(shot, 1, 0, true));
		// 123 - 8 = 115, so the boxes share one edge, and that edge only counts when the last
		// argument is true.
		shot.setPosition(123, 170); // edges touch at x 115
		assertTrue(enemy.isFrameCollidesWith(shot, 0, 0, true));
		assertFalse(enemy.isFrameCollidesWith(shot, 0, 0, false));
		// 124 - 8 = 116 leaves a one-pixel gap.
		shot.setPosition(124, 170);
		assertFalse(enemy.isFrameCollidesWith(shot, 0, 0, true));
	}

	@Test
	public void numbersPickGlyphsSignAndAnchor() {
		// Eleven glyphs, each 3 px wide, sit side by side in a 33 px strip, each filled with its
		// own glyph() colour.
		Bitmap strip = Bitmap.createBitmap(33, 3, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 33; x++) {
			for (int y = 0; y < 3; y++) {
				strip.setPixel(x, y, glyph(x / 3));
			}
		}
		Render.drawImageNumber(g, strip, 305, 10, 5, 3, 3, 1, true, 0);
		// With the sign flag true, glyph 10 comes before the digits 3, 0 and 5. Glyphs start 4 px
		// apart, 3 wide plus a 1 px gap, which is why x 13 is empty.
		int[] want = { 10, 3, 0, 5 };
		for (int i = 0; i < 4; i++) {
			assertEquals(glyph(want[i]), screen.getPixel(11 + 4 * i, 6));
		}
		assertEquals(0, screen.getPixel(13, 6));
		assertEquals(new Rect(10, 5, 25, 8), painted());
		Render.drawImageNumber(g, strip, 47, 60, 20, 3, 3, 1, false, 3);
		assertEquals(0, screen.getPixel(56, 19));
		// The two glyphs of 47 cover x 57..63 around the point 60,20, with nothing at 56 or 64.
		assertEquals(glyph(4), screen.getPixel(57, 19));
		assertEquals(glyph(7), screen.getPixel(63, 21));
		assertEquals(0, screen.getPixel(64, 21));
		Render.drawImageNumber(g, strip, 9, 99, 39, 3, 3, 1, false, 40);
		assertEquals(glyph(9), screen.getPixel(96, 36));
		assertEquals(0, screen.getPixel(95, 36));
	}

	private static int glyph(int i) {
		// The red rises and the blue falls with the index, so one pixel tells which glyph was
		// drawn.
		return 0xff000000 | (i * 20 + 10) << 16 | (250 - i * 20);
	}

	@Test
	public void enemyPaysOnceAndDies() {
		Enemy e = new Enemy(data("enemy1"), data("baozha"), data("zidan5"), 1, 0);
		int gold = MyView.gold, kills = MyView.intkill[1], record = MyView.intscore[1];
		// The first hit leaves the enemy alive and pays nothing. The second kills it and pays
		// 20..29 gold, which is also added to the record and the kill count. A third hit pays
		// nothing more.
		e.Behit(20); // Life 25 -> 5
		assertEquals(gold, MyView.gold);
		assertEquals(0, e.SprEnemy.getAction());
		e.Behit(20);
		int paid = MyView.gold - gold;
		assertTrue(paid >= 20 && paid < 30);
		assertEquals(record + paid, MyView.intscore[1]);
		assertEquals(kills + 1, MyView.intkill[1]);
		assertEquals(2, e.SprEnemy.getAction());
		e.Behit(20);
		assertEquals(gold + paid, MyView.gold);
		assertEquals(kills + 1, MyView.intkill[1]);
		for (int i = 0; i < 5 && !e.isDead; i++) {
			e.SprEnemy.paint(g);
			e.logic();
		}
		assertTrue(e.isDead);
	}

	/** Plays the reload animation through the gun's logic; the frames it took. */
	private int reload(Gun gun) {
		gun.SprGun.setAction(2);
		int n = 0;
		// The cap of 50 stops a reload that never ends its animation from hanging the test.
		while (gun.SprGun.getAction() == 2 && n < 50) {
			gun.logic();
			gun.SprGun.paint(g);
			n++;
		}
		return n;
	}

	@Test
	public void gunFiresStopsWhenEmptyAndReloads() {
		Gun gun = new Gun(1);
		Gun.zidan[1] = 1;
		Gun.danjiazidan[1] = 50;
		MyView.isFire = true;
		// One round fires one shot and clears isFire. The next call, with the magazine empty,
		// clears isFire without firing.
		gun.logic();
		assertEquals(0, Gun.zidan[1]);
		assertEquals(1, gun.veczidan.size());
		assertFalse(MyView.isFire);
		MyView.isFire = true;
		gun.logic();
		assertEquals(1, gun.veczidan.size());
		assertFalse(MyView.isFire);
		// Reloading takes 12 frames and fills 30 rounds from 50 spare, leaving 20. The next reload
		// has only those 20 to give.
		assertEquals(12, reload(gun));
		assertEquals(30, Gun.zidan[1]);
		assertEquals(20, Gun.danjiazidan[1]);
		Gun.zidan[1] = 0;
		reload(gun);
		assertEquals(20, Gun.zidan[1]);
		assertEquals(0, Gun.danjiazidan[1]);
		gun.change(0);
		Gun.zidan[0] = Gun.danjiazidan[0] = 0;
		reload(gun);
		// Gun 0 refills to 12 even with no spare rounds, and its spare count stays at 0.
		assertEquals(12, Gun.zidan[0]);
		assertEquals(0, Gun.danjiazidan[0]);
	}

	@Test
	public void slotsSaveLoadAndClear() {
		MyOption mo = new MyOption();
		Game game = new Game();
		MyView.guanqia = 7;
		MyView.gold = 1234;
		MyView.HeroLife = 900;
		MyView.isBuythegun[3] = MyView.isBuythegun[5] = true;
		Gun.danjiazidan[2] = 40;
		MyView.intkill[1] = 9;
		game.isPayOn[1] = true;
		mo.saveData((byte) 1, game);
		mo.saveData((byte) 2, game);
		MyView.guanqia = MyView.gold = MyView.HeroLife = Gun.danjiazidan[2] = MyView.intkill[1] = 0;
		MyView.isBuythegun[3] = MyView.isBuythegun[5] = game.isPayOn[1] = false;
		mo.loadData((byte) 1, game);
		mo.loadData((byte) 2, game);
		assertEquals(7, MyView.guanqia);
		assertEquals(1234, MyView.gold);
		assertEquals(900, MyView.HeroLife);
		assertEquals(40, Gun.danjiazidan[2]);
		assertEquals(9, MyView.intkill[1]);
		assertTrue(MyView.isBuythegun[3] && MyView.isBuythegun[5] && game.isPayOn[1]);
		// Clearing slot 1 resets level, gold, life (to 1500), owned guns and spare ammo. Kills and
		// paid flags are loaded from slot 2, which was not cleared.
		mo.clearData((byte) 1, game);
		mo.loadData((byte) 1, game);
		mo.loadData((byte) 2, game);
		assertEquals(0, MyView.guanqia);
		assertEquals(0, MyView.gold);
		assertEquals(1500, MyView.HeroLife);
		assertArrayEquals(new boolean[] { true, true, false, false, false, true, false }, MyView.isBuythegun);
		assertArrayEquals(Gun.danjiazidanStart, Gun.danjiazidan);
		assertEquals(9, MyView.intkill[1]);
		assertTrue(game.isPayOn[1]);
	}
}
