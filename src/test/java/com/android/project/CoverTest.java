/*
 * Robolectric tests that drive the whole game from its cover screen through GameHost the way a
 * player would: taps at screen points, key codes 4 (back) and 82 (menu), tilts, and counts of 80
 * ms frames in which the game loop reacts. Assertions read static state in Game, MyView and
 * MyOption, the saved preferences, and private MyView flags through reflection. Saved slots
 * outlast a restart, so tests that need progress write both slots and then relaunch.
 */
package com.android.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.engine.sprite.SpriteX;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cover: its menu items, overlays, new game, continue, pause, exit, link and saves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class CoverTest {
	private GameHost host;

	@Before
	public void launch() {
		// The game loop runs three times before any test acts.
		host = new GameHost().launch().frames(3);
	}

	/** A private field of the view. */
	private Object field(String name) throws Exception {
		Field f = MyView.class.getDeclaredField(name);
		f.setAccessible(true);
		// The value comes back boxed, so assertEquals(-960, field(...)) compares Integer objects,
		// and flags need a Boolean cast.
		return f.get(host.view());
	}

	/** Saves level 1 with 500 gold and 12 kills of kind 0, and starts the game again from it. */
	private void progress() {
		MyView.gold = 500;
		MyView.guanqia = 1;
		// Kill counts are stored in slot 2, so they outlast a wipe of slot 1, which
		// newGameWithProgressAsksBeforeWipingSlot1 checks.
		MyView.intkill[0] = 12;
		Game.mo.saveData((byte) 1, host.activity.canvas.game);
		Game.mo.saveData((byte) 2, host.activity.canvas.game);
		// After relaunch, the cover starts from what the slots hold.
		host.restart().frames(3);
	}

	@Test
	public void launchOpensCoverWithSevenItemsAndMusic() throws Exception {
		assertEquals(Game.STATE_COVER, Game.state);
		// sprmenu holds one sprite for each cover item.
		assertEquals(7, ((SpriteX[]) field("sprmenu")).length);
		assertTrue(Game.mo.isMusicOn);
		assertTrue(Game.mo.playerMusic.isPlaying());
	}

	@Test
	public void optionsToggleMusicAndSoundAndClose() throws Exception {
		host.tap(437, 217).frames(8);
		assertTrue((Boolean) field("isOption"));
		// The same point toggles music: turning it off releases the player, leaving null, and
		// turning it on makes a new player that plays.
		host.tap(240, 145).frames(2);
		assertFalse(Game.mo.isMusicOn);
		assertNull(Game.mo.playerMusic);
		host.tap(240, 145).frames(2);
		assertTrue(Game.mo.isMusicOn);
		assertTrue(Game.mo.playerMusic.isPlaying());
		host.tap(240, 190).frames(2);
		assertFalse(Game.mo.isSoundOn);
		// (450, 300) closes options; back key 4 closes them as well without finishing the
		// activity.
		host.tap(450, 300).frames(3);
		assertFalse((Boolean) field("isOption"));

		host.tap(437, 217).frames(8);
		host.key(4).frames(2);
		assertFalse((Boolean) field("isOption"));
		assertFalse(host.activity.isFinishing());
	}

	@Test
	public void helpTurnsThreePagesAndBackCloses() throws Exception {
		host.tap(437, 267).frames(8);
		assertTrue((Boolean) field("isHelp"));
		for (int i = 0; i < 3; i++) {
			// Three taps on the right leave teachx at -960, two page widths of 480, and one tap on
			// the left moves it back one page to -480.
			host.tap(400, 160).frames(2);
		}
		assertEquals(-960, field("teachx"));
		host.tap(100, 160).frames(2);
		assertEquals(-480, field("teachx"));
		host.key(4).frames(2);
		assertFalse((Boolean) field("isHelp"));
		// Closing help resets teachx, so help opens again at its first page.
		assertEquals(0, field("teachx"));
	}

	@Test
	public void aboutClosesOnTap() throws Exception {
		host.tap(437, 112).frames(8);
		assertTrue((Boolean) field("isAbout"));
		host.tap(240, 160).frames(2);
		assertFalse((Boolean) field("isAbout"));
	}

	@Test
	public void recordsCloseWithBackButton() throws Exception {
		host.tap(437, 162).frames(8);
		assertTrue((Boolean) field("isScore"));
		host.tap(240, 160).frames(8); // not the back button
		assertTrue((Boolean) field("isScore"));
		// Only the back button at (335, 265) closes the records.
		host.tap(335, 265).frames(8);
		assertFalse((Boolean) field("isScore"));
	}

	@Test
	public void newGameOnFreshSaveRunsIntroAndTutorialIntoLevel() throws Exception {
		host.tap(105, 215).frames(8);
		assertTrue((Boolean) field("isTeach"));
		// A tap during the 465-frame intro is ignored; after it, three taps turn two pages and start.
		host.tap(240, 160).frames(460);
		assertEquals(0, field("teachx"));
		host.frames(5);
		for (int i = 0; i < 3; i++) {
			host.tap(240, 160).frames(11);
		}
		// After the third tap and 14 more frames, the level runs with the map at its start, MapX
		// 0.
		host.frames(14);
		assertEquals(Game.STATE_STANDARD, Game.state);
		assertEquals(0, host.view().MapX);
	}

	@Test
	public void newGameWithProgressAsksBeforeWipingSlot1() throws Exception {
		progress();
		host.tap(105, 215).frames(8);
		assertTrue((Boolean) field("isClear"));
		// In the clear dialog, (335, 195) declines and keeps slot 1, while (153, 195) confirms.
		host.tap(335, 195).frames(2);
		assertFalse((Boolean) field("isClear"));
		assertFalse((Boolean) field("isTeach"));
		assertEquals(500, MyView.gold);

		host.tap(105, 215).frames(8);
		host.tap(153, 195).frames(2);
		assertTrue((Boolean) field("isTeach"));
		// Confirming resets gold and level and removes the keys from slot1, while slot 2's kill
		// count of 12 stays.
		assertEquals(0, MyView.gold);
		assertEquals(0, MyView.guanqia);
		assertFalse(host.activity.getSharedPreferences("slot1", Context.MODE_PRIVATE).contains("gold"));
		assertEquals(12, MyView.intkill[0]);
	}

	@Test
	public void continueGoesToShopOnlyWithProgress() throws Exception {
		// Without saved progress, continue leaves the game on the cover even 25 frames later.
		host.tap(125, 160).frames(25);
		assertEquals(Game.STATE_COVER, Game.state);
		progress();
		host.tap(125, 160).frames(25);
		assertEquals(Game.STATE_SHOP, Game.state);
	}

	@Test
	public void backgroundPausesPlayUntilTouchOrMenuKey() throws Exception {
		progress();
		// Continue, then the shop's start button; the gate plays before the level.
		host.tap(125, 160).frames(35);
		host.tap(410, 130).frames(90);
		assertEquals(Game.STATE_STANDARD, Game.state);
		// Tilted left, the field scrolls every frame that logic runs.
		host.tilt(-5).frames(2);
		// The activity leaves the foreground; from here MapX must not move while paused, even with
		// tilts after resume.
		host.controller.pause();
		int mapX = host.view().MapX;
		host.frames(5);
		host.controller.resume();
		host.tilt(-5).frames(5);
		assertTrue(host.view().isPause);
		assertEquals(mapX, host.view().MapX);
		assertFalse(Game.mo.playerMusic.isPlaying());

		// A touch ends the pause, so scrolling resumes and the music plays again.
		host.tap(240, 160).frames(3);
		assertFalse(host.view().isPause);
		assertTrue(host.view().MapX > mapX);
		assertTrue(Game.mo.playerMusic.isPlaying());

		host.controller.pause();
		host.controller.resume();
		// After a second trip to the background, menu key 82 also ends the pause.
		host.frames(2).key(82).frames(2);
		assertFalse(host.view().isPause);
	}

	@Test
	public void exitItemOrBackOnBareCoverFinishes() {
		// The exit item finishes the activity; on a restarted cover with no overlay open, back key
		// 4 does too.
		host.tap(125, 265).frames(2);
		assertTrue(host.activity.isFinishing());
		host.restart().frames(3);
		assertFalse(host.activity.isFinishing());
		host.key(4).frames(2);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void moreGamesOpensSite() {
		// The item at (240, 300) must start an ACTION_VIEW intent for the site.
		host.tap(240, 300).frames(2);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wapgame.189.cn", intent.getDataString());
	}

	@Test
	public void restartKeepsProgressAndRecords() throws Exception {
		MyView.gold = 500;
		MyView.guanqia = 3;
		MyView.intscore[0] = 345;
		Game.mo.saveData((byte) 1, host.activity.canvas.game);
		Game.mo.saveData((byte) 2, host.activity.canvas.game);
		// Zeroing the values in memory first shows that the restarted game reads them back from
		// the saved slots.
		MyView.gold = MyView.guanqia = MyView.intscore[0] = 0;
		host.restart().frames(3);
		assertEquals(500, MyView.gold);
		assertEquals(3, MyView.guanqia);
		assertEquals(345, MyView.intscore[0]);
		// With progress saved, the first menu sprite shows action 1 after the restart.
		assertEquals(1, ((SpriteX[]) field("sprmenu"))[0].getAction());
	}
}
