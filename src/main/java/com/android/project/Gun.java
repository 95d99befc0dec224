package com.android.project;

import android.graphics.Canvas;

import java.util.Vector;

import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Util;

/**
 * The player's six guns, 0 to 5; gun i fires zidan i. SprGun is the crosshair: action 0 idle, 1
 * firing, 2 reloading.
 */
public class Gun {
	/** Rounds in each gun's magazine. */
	public static int[] zidan = new int[6];
	/** Each gun's spare ammo, which reloads draw on; gun 0 reloads for free. */
	public static int[] danjiazidan = new int[6];
	/**
	 * Starting spare ammo and magazine sizes, chosen from the shop's figures: gun 1, owned from
	 * the start, has one purchase of ammo (zidanadd[1] = 90), and a magazine holds at most one
	 * purchase (zidanadd 90, 10, 100, 50, 60).
	 */
	public static final int[] danjiazidanStart = { 0, 90, 0, 0, 0, 0 };
	public int[] danjia = { 12, 30, 4, 40, 10, 60 };
	/** Rounds per magazine icon in the HUD. */
	public int[] danjiaxishu = { 1, 1, 1, 2, 1, 2 };
	/** Guns that keep firing while the fire button is held. */
	public boolean[] isHit = { false, true, false, true, false, true };
	public int index;
	public SpriteX SprGun;
	public Vector veczidan = new Vector();

	public Gun(int index) {
		this.index = index;
		SprGun = new SpriteX(new SpriteData("sprite/gun.sprite", Util.loadImage("sprite/gun")));
		SprGun.setPosition(240, 160);
	}

	/** A new level: no shots, and each owned gun's magazine full. */
	public void newgame() {
		veczidan.removeAllElements();
		for (int i = 0; i < zidan.length; i++) {
			if (MyView.isBuythegun[i]) {
				zidan[i] = danjia[i];
			}
		}
	}

	public void change(int i) {
		index = i;
		SprGun.setAction(0);
	}

	public void logic() {
		if (SprGun.getAction() == 2) {
			if (SprGun.getActionPlayOver()) {
				int need = danjia[index] - zidan[index];
				if (index != 0) {
					need = Math.min(need, danjiazidan[index]);
					danjiazidan[index] -= need;
				}
				zidan[index] += need;
				SprGun.setAction(0);
			}
		} else if (MyView.isFire && zidan[index] > 0) {
			zidan[index]--;
			veczidan.addElement(new zidan(index, SprGun.getX(), SprGun.getY()));
			SprGun.setAction(1);
			Game.mo.voiceStartSound(9);
		} else if (SprGun.getAction() == 1 && SprGun.getActionPlayOver()) {
			SprGun.setAction(0);
		}
		MyView.isFire = false;
		for (int i = 0; i < veczidan.size(); i++) {
			if (((zidan) veczidan.elementAt(i)).spriteX.getActionPlayOver()) {
				veczidan.removeElementAt(i);
				i--;
			}
		}
	}

	/** Shots and enemies move with the map; the crosshair stays under the finger. */
	public void MapMove(int dx) {
		for (int i = 0; i < veczidan.size(); i++) {
			((zidan) veczidan.elementAt(i)).spriteX.move(dx, 0);
		}
	}

	public void paint(Canvas g) {
		for (int i = 0; i < veczidan.size(); i++) {
			((zidan) veczidan.elementAt(i)).spriteX.paint(g);
		}
		SprGun.paint(g);
	}
}
