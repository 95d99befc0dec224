/*
 * Builds one projectile of six kinds. The index picks its damage and area-effect flag from
 * parallel arrays, and also its sprite and its starting offset. For example, index 2 gives damage
 * 70, area effect, and a sprite placed 40 above y. The other kinds start 10 above y.
 */
package com.android.project;

import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Util;

public class zidan {
	public int Attack;
	private int[] Attackall={6,4,70,8,10,5};
	private boolean[] isAOEall={false,false,true,false,true,true,};
	public boolean isAOE;
	public SpriteX spriteX;
	public int index;
	public zidan(int index,int x,int y) {
		// index must be from 0 to 5, or these lookups throw.
		Attack=Attackall[index];
		isAOE=isAOEall[index];
		this.index=index;
		if(index==2){
			spriteX = new SpriteX(new SpriteData("sprite/zidan3.sprite", Util
					.loadImage("sprite/zidan3")));
			spriteX.setPosition(x, y-40);
		}else if(index==4){
			spriteX = new SpriteX(new SpriteData("sprite/zidan5.sprite", Util
					.loadImage("sprite/zidan5")));
			spriteX.setPosition(x, y-10);
		}else if(index==5){
			spriteX = new SpriteX(new SpriteData("sprite/zidan6.sprite", Util
					.loadImage("sprite/zidan6")));
			spriteX.setPosition(x, y-10);
		}else{
			spriteX = new SpriteX(new SpriteData("sprite/zidan.sprite", Util
					.loadImage("sprite/zidan")));
			spriteX.setPosition(x, y-10);
		}
		
	}
	
}
