package com.android.project;

import static com.android.project.ShopTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.android.engine.sprite.SpriteX;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import cn.emagsoftware.gamebilling.api.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/** A level: fighting, guns, scrolling, winning, the ending, losing, the pause menu, the bomb, two fingers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LevelTest {
	@After
	public void tearDown() {
		GameInterface.setPaying(false);
		MyView.isBao = MyView.isPayBao = MyView.isFire = false;
	}

	/** Opens the shop at guanqia with 100 gold, runs start to set the level's start, and starts the level. */
	static GameHost level(int guanqia, Runnable start) {
		GameHost host = ShopTest.shop(() -> {
			MyView.gold = 100;
			MyView.guanqia = guanqia;
		});
		start.run();
		return host.tap(400, 120).frames(80);
	}

	/** With the first gun: reloads an empty magazine, or shoots the leftmost walking enemy in reach, or waits a frame. */
	static void shoot(GameHost host) {
		SpriteX aim = null;
		for (Object o : host.view().vecEnemy) {
			SpriteX s = ((Enemy) o).SprEnemy;
			if (s.getAction() < 2 && s.getX() > 150 && s.getX() < 470 && (aim == null || s.getX() < aim.getX())) {
				aim = s;
			}
		}
		if (Gun.zidan[0] == 0) {
			host.tap(100, 280).frames(13);
		} else if (aim == null) {
			host.frames(1);
		} else {
			// The shot is tested two frames on, when the enemy has walked a few pixels.
			host.touch(MotionEvent.ACTION_DOWN, aim.getX() - 6, aim.getY() + 60);
			host.touch(MotionEvent.ACTION_UP, aim.getX() - 6, aim.getY() + 60);
			host.tap(40, 280).frames(1);
		}
	}

	/** Shoots until the result screen shows. */
	private static void clear(GameHost host) {
		for (int i = 0; i < 20000 && host.view().sprzhamen.getAction() != 2; i++) {
			shoot(host);
		}
		assertTrue((Boolean) field(host.view(), "isWin"));
	}

	private static int kills() {
		return IntStream.of(MyView.intkill).sum();
	}

	@Test
	public void enemiesWalkInWaveByWaveDieToAimedShotsAndHitTheWall() {
		GameHost host = level(0, () -> {});
		MyView view = host.view();
		// The first enemy comes in from off-screen right.
		assertTrue(((Enemy) view.vecEnemy.get(0)).SprEnemy.getX() > 480);
		Gun gun = (Gun) field(view, "gun");
		// The crosshair goes 100 px above the finger.
		host.tap(300, 250);
		assertEquals(300, gun.SprGun.getX());
		assertEquals(150, gun.SprGun.getY());
		for (int i = 0; i < 300 && kills() == 0; i++) {
			shoot(host);
		}
		assertEquals(1, kills());
		assertTrue(MyView.gold > 100);
		host.frames(700);
		assertTrue(MyView.HeroLife < 1500);
		// The first wave has spawned, and the next waits for the field to be cleared.
		assertEquals(field(view, "waveend1"), field(view, "enemycount"));
	}

	@Test
	public void gunsSwitchOverOwnedOnesReloadFromSpareAmmoAndClickWhenEmpty() {
		GameHost host = level(0, () -> {
			MyView.isBuythegun[3] = true;
			Gun.danjiazidan[1] = 5;
		});
		Gun gun = (Gun) field(host.view(), "gun");
		host.tap(30, 215).frames(1);
		assertEquals(1, gun.index);
		// A 30-round magazine, then a reload from the 5 spare rounds.
		for (int i = 0; i < 30; i++) {
			host.tap(40, 280);
		}
		assertEquals(0, Gun.zidan[1]);
		host.tap(100, 280).frames(13);
		assertEquals(5, Gun.zidan[1]);
		assertEquals(0, Gun.danjiazidan[1]);
		for (int i = 0; i < 5; i++) {
			host.tap(40, 280);
		}
		host.frames(3);
		// Empty with no spare ammo: the gun clicks and fires nothing.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(Game.mo, "soundPool"));
		sounds.clearPlayed();
		host.tap(40, 280).frames(1);
		assertTrue(sounds.wasResourcePlayed(R.raw.sound16));
		assertEquals(0, Gun.zidan[1]);
		assertTrue(gun.veczidan.isEmpty());
		// Owned guns are 1, 2 and 4 (indexes 0, 1, 3).
		host.tap(30, 215).frames(1);
		assertEquals(3, gun.index);
		host.tap(30, 215).frames(1);
		assertEquals(0, gun.index);
	}

	@Test
	public void tiltScrollsTheFieldWithinItsBounds() {
		GameHost host = level(0, () -> {});
		host.tilt(-5).frames(60);
		assertEquals(-10, host.view().MapX);
		// A slight tilt is ignored.
		host.tilt(0.5f).frames(5);
		assertEquals(-10, host.view().MapX);
		host.tilt(5).frames(60);
		assertEquals(-470, host.view().MapX);
	}

	@Test
	public void clearingTheLevelPaysTheBonusAndOpensTheShop() {
		GameHost host = level(0, () -> {});
		clear(host);
		assertEquals(field(host.view(), "enemymax"), field(host.view(), "enemycount"));
		int gold = MyView.gold;
		// The bonus at guanqia 1 is 100 * 1 + 400.
		host.tap(440, 300).frames(30);
		assertEquals(Game.STATE_SHOP, Game.state);
		assertEquals(1, MyView.guanqia);
		assertEquals(gold + 500, MyView.gold);
		assertEquals(1, ShopTest.slot(host, 1).getInt("guanqia", 0));
	}

	@Test
	public void winningTheFiftiethLevelPlaysTheEndingAndWipesProgress() {
		GameHost host = level(49, () -> {});
		clear(host);
		host.tap(440, 300).frames(10);
		assertTrue((Boolean) field(host.view(), "isEnd"));
		host.frames(350);
		assertEquals(Game.STATE_COVER, Game.state);
		assertEquals(0, MyView.guanqia);
		assertTrue(ShopTest.slot(host, 1).getAll().isEmpty());
	}

	@Test
	public void losingReturnsToTheShopWithTheStartingGoldAndCountsTheLoss() {
		GameHost host = level(0, () -> MyView.HeroLife = 1);
		for (int i = 0; i < 300 && kills() == 0; i++) {
			shoot(host);
		}
		assertTrue(MyView.gold > 100);
		for (int i = 0; i < 1000 && host.view().sprzhamen.getAction() != 2; i++) {
			host.frames(1);
		}
		assertTrue((Boolean) field(host.view(), "isFail"));
		assertEquals(100, MyView.gold);
		host.tap(440, 300).frames(30);
		assertEquals(Game.STATE_SHOP, Game.state);
		assertEquals(1, MyView.intscore[4]);
	}

	@Test
	public void pauseMenuResumesOpensOptionsAndLeavesOnlyOnTheTick() {
		GameHost host = level(0, () -> {});
		MyView view = host.view();
		// The menu button opens the menu, and the field stands still.
		host.tap(25, 25);
		SpriteX enemy = ((Enemy) view.vecEnemy.get(0)).SprEnemy;
		int x = enemy.getX();
		host.frames(5);
		assertEquals(x, enemy.getX());
		host.tap(240, 130).frames(5);
		assertFalse((Boolean) field(view, "isMenu"));
		host.key(4).frames(1);
		assertTrue((Boolean) field(view, "isMenu"));
		// Options and back each open once their own press has played.
		host.tap(240, 170).frames(1);
		assertFalse((Boolean) field(view, "isOption"));
		host.frames(2);
		assertTrue((Boolean) field(view, "isOption"));
		host.key(4).frames(1);
		assertFalse((Boolean) field(view, "isOption"));
		// Back to the cover: the cross stays, the tick leaves.
		host.tap(240, 220).frames(1);
		assertFalse((Boolean) field(view, "isBack"));
		host.frames(2);
		assertTrue((Boolean) field(view, "isBack"));
		host.tap(320, 185).frames(5);
		assertFalse((Boolean) field(view, "isBack"));
		assertTrue((Boolean) field(view, "isMenu"));
		host.tap(240, 220).frames(3);
		host.tap(170, 185).frames(25);
		assertEquals(Game.STATE_COVER, Game.state);
	}

	@Test
	public void bombAsksForPaymentAndOncePaidHitsEveryEnemy() {
		GameHost host = level(0, () -> {});
		host.frames(40).tap(290, 20).frames(20);
		assertEquals(1, host.activity.canvas.game.payType);
		assertEquals(0, MyView.intscore[5]);
		assertEquals(0, kills());
		List<Enemy> enemies = new ArrayList<>(host.view().vecEnemy);
		assertFalse(enemies.isEmpty());
		GameInterface.setPaying(true);
		host.tap(290, 20).frames(20);
		assertEquals(1, MyView.intscore[5]);
		for (Enemy e : enemies) {
			assertTrue(e.SprEnemy.getAction() >= 2);
		}
		assertEquals(enemies.size(), kills());
	}

	@Test
	public void oneFingerHoldsFireWhileTheOtherAims() {
		GameHost host = level(0, () -> {});
		Gun gun = (Gun) field(host.view(), "gun");
		// Gun 2 keeps firing while the fire button is held.
		host.tap(30, 215).frames(1);
		host.touch(MotionEvent.ACTION_DOWN, 40, 280);
		host.down2(40, 280, 300, 250);
		for (int i = 1; i <= 5; i++) {
			host.touch(MotionEvent.ACTION_MOVE, 40, 280, 300 + 10 * i, 250);
			host.frames(1);
			SpriteX shot = ((zidan) gun.veczidan.lastElement()).spriteX;
			assertEquals(300 + 10 * i, shot.getX());
			assertEquals(140, shot.getY());
		}
		assertEquals(25, Gun.zidan[1]);
	}
}
