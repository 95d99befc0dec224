package com.android.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.lang.reflect.Field;

import cn.emagsoftware.gamebilling.api.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop: guns and ammo, life, and starting a level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ShopTest {
	private static final int[] LEFT = { 80, 35 }, RIGHT = { 400, 35 }, BUY = { 30, 125 }, AMMO = { 30, 250 };

	@After
	public void tearDown() {
		GameInterface.setPaying(false);
	}

	/** Saves the progress that progress sets, restarts the game from that save and opens the shop. */
	static GameHost shop(Runnable progress) {
		GameHost host = new GameHost().launch();
		progress.run();
		Game.mo.saveData((byte) 1, host.activity.canvas.game);
		Game.mo.saveData((byte) 2, host.activity.canvas.game);
		host.restart();
		return host.frames(2).tap(125, 160).frames(30);
	}

	/** A private field, read for an assertion. */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static SharedPreferences slot(GameHost host, int n) {
		return host.activity.getSharedPreferences("slot" + n, 0);
	}

	private static void press(GameHost host, int[] button) {
		host.tap(button[0], button[1]).frames(5);
	}

	@Test
	public void gunsAreBrowsedBoughtAndStocked() {
		GameHost host = shop(() -> {
			MyView.gold = 4300;
			Gun.danjiazidan[1] = 900;
		});
		// Left from gun 1 wraps to gun 6, which is paid for, not bought with gold.
		press(host, LEFT);
		assertEquals(5, field(host.view(), "shopindex"));
		press(host, BUY);
		assertEquals(2, host.activity.canvas.game.payType);
		assertFalse(MyView.isBuythegun[5]);
		press(host, RIGHT);
		assertEquals(0, field(host.view(), "shopindex"));
		// Gun 2's ammo: 90 a time for 150 gold, up to 999.
		press(host, RIGHT);
		press(host, AMMO);
		assertEquals(990, Gun.danjiazidan[1]);
		press(host, AMMO);
		assertEquals(999, Gun.danjiazidan[1]);
		assertEquals(4000, MyView.gold);
		press(host, RIGHT);
		press(host, BUY);
		assertTrue(MyView.isBuythegun[2]);
		assertEquals(0, MyView.gold);
		assertTrue(slot(host, 1).getBoolean("gun2", false));
		assertEquals(0, slot(host, 1).getInt("gold", -1));
		// Gun 4 costs 20000.
		press(host, RIGHT);
		host.tap(BUY[0], BUY[1]).frames(1);
		assertFalse(MyView.isBuythegun[3]);
		assertTrue((Integer) field(host.view(), "cannotpay") > 0);
	}

	@Test
	public void lifeIsRefilledToTheMaximumAndUpgradedToLevelTen() {
		GameHost host = shop(() -> {
			MyView.gold = 265000;
			MyView.HeroLife = 299;
		});
		// 299 is under 20 % of level 0's 1500.
		assertTrue((Boolean) field(host.view(), "isNeedlife"));
		press(host, new int[] { 240, 300 });
		assertFalse((Boolean) field(host.view(), "isNeedlife"));
		press(host, new int[] { 400, 190 });
		// A refill gives 3000 up to the maximum for 500 gold, and none when full.
		press(host, AMMO);
		assertEquals(1500, MyView.HeroLife);
		press(host, AMMO);
		assertEquals(264500, MyView.gold);
		press(host, BUY);
		assertEquals(1, MyView.lifeindex);
		assertEquals(3000, MyView.HeroLife);
		assertEquals(264000, MyView.gold);
		for (int i = 0; i < 10; i++) {
			press(host, BUY);
		}
		assertEquals(10, MyView.lifeindex);
		assertEquals(100000, MyView.HeroLife);
		assertEquals(0, MyView.gold);
	}

	@Test
	public void levelThreeStartsOnlyOncePaid() {
		GameHost host = shop(() -> MyView.guanqia = 2);
		host.tap(400, 120).frames(25);
		assertEquals(Game.STATE_COVER, Game.state);
		assertFalse(MyView.isPay);
		host.tap(125, 160).frames(30);
		GameInterface.setPaying(true);
		// The gate closes and shows the level number and a tip, then the level opens.
		host.tap(400, 120).frames(12);
		assertEquals(4, host.view().sprzhamen.getAction());
		host.frames(70);
		assertEquals(Game.STATE_STANDARD, Game.state);
		assertTrue(slot(host, 2).getBoolean("pay", false));
	}
}
