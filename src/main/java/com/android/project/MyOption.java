/*
 * Holds the game's audio and saved state: one MediaPlayer for the music track, a SoundPool for
 * numbered effects, and two SharedPreferences files, slot1 and slot2, which read and write MyView,
 * Gun and Game fields directly. Music must be made by voiceCreate before voiceStart can play it,
 * and effects loaded by voiceCreateSound before voiceStartSound can sound them; each create call
 * first releases what it replaces. saveData and loadData handle slot 1 in one branch and any other
 * slot number in the other, using the same keys, so the two stay in step.
 */
package com.android.project;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

/**
 * Music (channel 1), sound effects (channel 2), the save slots and the web link. Slot 1 is the
 * player's progress, which a new game wipes; slot 2 the records and what was paid for.
 */
public class MyOption {
	public boolean isMusicOn;
	public boolean isSoundOn;
	public MediaPlayer playerMusic;
	private SoundPool soundPool;
	/** Effect number to raw resource; Gun fires with 9. */
	private static final int[][] SOUNDS = { { 1, R.raw.sound1 }, { 2, R.raw.sound2 },
			{ 3, R.raw.sound3 }, { 4, R.raw.sound4 }, { 5, R.raw.sound5 }, { 6, R.raw.sound6 },
			{ 7, R.raw.sound7 }, { 8, R.raw.sound8 }, { 9, R.raw.sound9 }, { 14, R.raw.sound14 },
			{ 15, R.raw.sound15 }, { 16, R.raw.sound16 }, { 17, R.raw.sound17 },
			{ 19, R.raw.sound19 }, { 20, R.raw.sound20 }, { 21, R.raw.sound21 },
			{ 22, R.raw.sound22 } };
	/**
	 * Indexed by effect number, so effects run from 0 to 22, and numbers missing from SOUNDS keep
	 * id 0.
	 */
	private final int[] soundIds = new int[23];

	public void voiceCreate(byte channel, byte type, int id, boolean loop) {
		// Releasing first means the old player's resources are freed before the new one is made.
		voiceRelease(channel);
		playerMusic = MediaPlayer.create(_Project.mContext, id);
		// MediaPlayer.create returns null when the resource cannot be prepared, so looping is set
		// only on a real player.
		if (playerMusic != null) {
			playerMusic.setLooping(loop);
		}
	}

	public void voiceStart(byte channel) {
		// Does nothing while music is off or no player exists.
		if (isMusicOn && playerMusic != null) {
			playerMusic.start();
		}
	}

	public void voiceRelease(byte channel) {
		// Channel 1 means the music player; any other channel frees the whole sound pool and every
		// loaded effect. Setting the field to null lets later calls see that there is nothing to
		// play.
		if (channel == 1) {
			if (playerMusic != null) {
				playerMusic.release();
			}
			playerMusic = null;
		} else if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public void voiceCreateSound() {
		voiceRelease((byte) 2);
		// At most four effects sound at once.
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int[] sound : SOUNDS) {
			// load returns an id at once while decoding goes on in the background, so an effect
			// played before it is ready may stay silent.
			soundIds[sound[0]] = soundPool.load(_Project.mContext, sound[1], 1);
		}
	}

	public void voiceStartSound(int n) {
		if (isSoundOn && soundPool != null) {
			soundPool.play(soundIds[n], 1, 1, 1, 0, 1);
		}
	}

	private SharedPreferences slot(byte slot) {
		// Each slot is its own preferences file, "slot1" or "slot2", so clearing one leaves the
		// other untouched.
		return _Project.mContext.getSharedPreferences("slot" + slot, Context.MODE_PRIVATE);
	}

	public void saveData(byte slot, Game game) {
		SharedPreferences.Editor e = slot(slot).edit();
		if (slot == 1) {
			e.putInt("gold", MyView.gold).putInt("life", MyView.HeroLife)
					.putInt("lifeindex", MyView.lifeindex).putInt("guanqia", MyView.guanqia)
					.putInt("score", MyView.score);
			// Only guns 0 to 4 live in slot 1; gun 5 is stored in slot 2 with the payment flags,
			// so wiping slot 1 keeps it.
			for (int i = 0; i < 5; i++) {
				e.putBoolean("gun" + i, MyView.isBuythegun[i]);
			}
			for (int i = 0; i < Gun.danjiazidan.length; i++) {
				e.putInt("ammo" + i, Gun.danjiazidan[i]);
			}
		} else {
			for (int i = 0; i < MyView.intkill.length; i++) {
				e.putInt("kill" + i, MyView.intkill[i]);
			}
			for (int i = 0; i < MyView.intscore.length; i++) {
				e.putInt("record" + i, MyView.intscore[i]);
			}
			for (int i = 0; i < game.isPayOn.length; i++) {
				e.putBoolean("payon" + i, game.isPayOn[i]);
			}
			e.putBoolean("pay", MyView.isPay).putBoolean("gun5", MyView.isBuythegun[5]);
		}
		// commit writes synchronously, so a loadData straight after, or a restart, reads these
		// values.
		e.commit();
	}

	/** Reads the slot back, with the starting values where nothing is saved. */
	public void loadData(byte slot, Game game) {
		SharedPreferences p = slot(slot);
		if (slot == 1) {
			MyView.gold = p.getInt("gold", 0);
			// Herolifemax[0], the life of level 0
			MyView.HeroLife = p.getInt("life", 1500);
			MyView.lifeindex = p.getInt("lifeindex", 0);
			MyView.guanqia = p.getInt("guanqia", 0);
			MyView.score = p.getInt("score", 0);
			for (int i = 0; i < 5; i++) {
				// With nothing saved, guns 0 and 1 are owned and the rest are not.
				MyView.isBuythegun[i] = p.getBoolean("gun" + i, i < 2);
			}
			for (int i = 0; i < Gun.danjiazidan.length; i++) {
				// Spare ammo falls back to danjiazidanStart, so gun 1 starts with 90.
				Gun.danjiazidan[i] = p.getInt("ammo" + i, Gun.danjiazidanStart[i]);
			}
		} else {
			for (int i = 0; i < MyView.intkill.length; i++) {
				MyView.intkill[i] = p.getInt("kill" + i, 0);
			}
			for (int i = 0; i < MyView.intscore.length; i++) {
				MyView.intscore[i] = p.getInt("record" + i, 0);
			}
			for (int i = 0; i < game.isPayOn.length; i++) {
				game.isPayOn[i] = p.getBoolean("payon" + i, false);
			}
			MyView.isPay = p.getBoolean("pay", false);
			MyView.isBuythegun[5] = p.getBoolean("gun5", false);
		}
	}

	public void clearData(byte slot, Game game) {
		// Once cleared, loadData returns the default for every key in this slot.
		slot(slot).edit().clear().commit();
	}

	public void openWap(String url) {
		_Project.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
