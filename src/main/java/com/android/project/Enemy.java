/*
 * Represents one enemy of a given type, where index 0–6 selects a column in the per-type tables
 * below. It spawns past the right edge of the map and walks left each logic tick until its random
 * walking distance Long runs out. It then loops an attack animation that drains MyView.HeroLife
 * each time the animation finishes. Behit applies damage and, on the first hit that drops life to
 * zero, pays out gold and starts the death and explosion animations. When the death animation
 * ends, isDead is set so the owner can drop the enemy.
 */
package com.android.project;

import android.graphics.Canvas;

import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

public class Enemy {
	//攻击力
	private int []Attack={1,3,50,80,130,5,50};
	//每种敌人相应的生命值
	private int []Life={2,25,100,150,200,40,50};
	/**
	 * LifeMax keeps each type's starting life so the health bar can scale; like every table here,
	 * Life is a per-instance copy, so writes to Life[index] or Speed[6] touch only this enemy.
	 */
	private int []LifeMax={2,25,100,150,200,40,50};
	//血条偏移量
	private int[]offX={-30,-30,-60,-45,-95,-45,-50};
	/**
	 * offY also sets the height at which the gold number is drawn in Paint.
	 */
	private int offY[]={-47,-47,-65,-88,-73,-70,-50};
	/**
	 * Full health bar width in pixels for each type.
	 */
	private int offW[]={30,60,120,90, 190,90,100};
	//每种敌人相应的移动速度
	private int []Speed={3,4,2,3,1,6,5};
	//每种敌人行走距离的范围
	private int []LongMax={810,790,680,720,380,760,581};
	private int []LongMin={758,730,500,550,300,596,580};
	//滚刀敌人专用
	private int makecount;
	/**
	 * Used only by type 6: makecount counts finished attack animations, and isChong picks the
	 * direction of its back-and-forth charge.
	 */
	private boolean isChong;
	//加载动画
	public SpriteX SprEnemy;
	//爆炸动画
	private SpriteX sprbaozha;
	//子弹
	private SpriteX sprzidan;
	public int Long;
	public int index;
	//敌人的动作:Move行走，Att攻击，Dead死亡
	private final int Move=0,Att=1,Dead=2;
	//敌人是否死亡
	public boolean isDead;
	//图片宽度，用于限定敌人图片出生范围
	private final int tupiankuan=1050;
	private int gold;
	/**
	 * Once true, logic stays in the attack branch, unless type 6 clears it after spawning.
	 */
	private boolean isHit;//停下
	/**
	 * Shared tick counter for both the walking and the attack sound timing.
	 */
	private int movecount;//移动音播放计数
	/**
	 * Frames left to show the gold number; Behit adds ten and Paint counts down once per draw.
	 */
	private int showgoldcount;
	public Enemy(SpriteData sprdata,SpriteData sprbaozhadata,SpriteData sprzidandata,int index,int MapX){
		this.index=index;
		// Walking distance is LongMin for the type plus a random amount drawn from the gap to
		// LongMax.
		Long=Util.getRandomInt(LongMax[index]-LongMin[index])+LongMin[index];
		SprEnemy=new SpriteX(sprdata);
		sprbaozha=new SpriteX(sprbaozhadata);
		sprbaozha.setVisible(false);
		sprzidan=new SpriteX(sprzidandata);
		sprzidan.setVisible(false);
	
        // Type 5 spawns higher up, at y 70 plus getRandomInt(40), while other types start at y 160
        // plus getRandomInt(100).
        if(index==5){
        	SprEnemy.setPosition(Util.getRandomInt(10)+tupiankuan+MapX-20, Util.getRandomInt(40)+70);
        }else
		SprEnemy.setPosition(Util.getRandomInt(10)+tupiankuan+MapX-20, Util.getRandomInt(100)+160);
        if(index==0)
		Game.mo.voiceStartSound(14);
        else if(index==1)
        	Game.mo.voiceStartSound(15);
        else if(index==5)
		Game.mo.voiceStartSound(17);
        else Game.mo.voiceStartSound(15);
		SprEnemy.setAction(Move);
	}

	public void Behit(int GunAttack){
		Life[index]-=GunAttack;
		if(Life[index]<=0){
			// Life keeps falling on hits after death, so this check stops a second payout and kill
			// count.
			if(SprEnemy.getAction()==Dead)return;
			switch (index) {
			case 0:
				gold=5+Util.getRandomInt(5);
				break;
			case 1:
				gold=20+Util.getRandomInt(10);
				break;
			case 2:
				gold=80+Util.getRandomInt(30);
				break;
			case 3:
				gold=200+Util.getRandomInt(60);
				break;
			case 4:
				gold=150+Util.getRandomInt(40);
				break;
			case 5:
				gold=70+Util.getRandomInt(60);
				break;
			case 6:
				gold=60+Util.getRandomInt(30);
				break;
			}
			MyView.intkill[index]++;
			showgoldcount+=10;
			MyView.gold+=gold;
			MyView.intscore[1]+=gold;
			SprEnemy.setAction(Dead);
			//死亡声音
			if(index==0)
			Game.mo.voiceStartSound(3);
			else
			Game.mo.voiceStartSound(2);
			sprbaozha.setVisible(true);
			sprbaozha.setPosition(SprEnemy.getX(),SprEnemy.getY());
			// Type 0 uses explosion action 0, type 4 uses action 2, and every other type uses
			// action 1.
			if(index==0)
			sprbaozha.setAction(0);
			//猪刀
			else if(index==4)
			sprbaozha.setAction(2);
			else
				sprbaozha.setAction(1);
		}
	}
	public void Paint(Canvas g){
		SprEnemy.paint(g);
		sprbaozha.paint(g);
		if(sprzidan!=null)
		sprzidan.paint(g);
		// Bar width multiplies before dividing to keep precision, e.g. type 1 with 10 of 25 life
		// gives 60*10/25 = 24 px; type 0 gets no bar.
		if(Life[index]>0&&index!=0)
		Render.drawFill(g, SprEnemy.getX()+offX[index], SprEnemy.getY()+offY[index],offW[index]*Life[index]/LifeMax[index], 2,0xffff0000);
		if(showgoldcount>0){
			showgoldcount--;
			// As showgoldcount falls from 9 to 0, showgoldcount/2 falls from 4 to 0, so the number
			// rises; each digit cell is one eleventh of the strip image's width.
			Render.drawImageNumber(g, MyView.imgmoneynum, gold, SprEnemy.getX(), SprEnemy.getY()+offY[index]+showgoldcount/2-5,MyView.imgmoneynum.getWidth()/11, MyView.imgmoneynum.getHeight(),0,true,3);	
		}
	}
	public void MapMove(int MoveX){
		// Only the enemy and explosion sprites scroll with the map; the bullet keeps its position.
		SprEnemy.move(MoveX, 0);
		sprbaozha.move(MoveX,0);
	}
	public void logic(){
		//敌人发射出来的子弹
		if(sprzidan!=null)
			if(sprzidan.getActionPlayOver()){
				// The bullet is shown only until its animation has played once.
				sprzidan.setVisible(false);
			}
		if(SprEnemy.getAction()==Move){
			// Replays the walking sound every 51 ticks.
			if(movecount>50){
				movecount=0;
        if(index==0)
        	Game.mo.voiceStartSound(14);
        else if(index==1)
        	Game.mo.voiceStartSound(15);
        else if(index==5)
		Game.mo.voiceStartSound(17);
        else Game.mo.voiceStartSound(15);
			}else movecount++;
	}
		if(!isHit){
			if(Life[index]>0){
			//滚刀移动特色
			if(index==6&&makecount>10){
				if(isChong){
					Speed[6]=20;
					SprEnemy.move(-Speed[index], 0);
					// The charge stops at MapX+150, deals one hit to the hero and turns back; the
					// retreat turns around again at MapX+300.
					if(SprEnemy.getX()<=_Project.instance.canvas.view.MapX+150){
						if(MyView.sprhurt.getAction()!=0)
							MyView.sprhurt.setAction(0);
						SprEnemy.setPosition(_Project.instance.canvas.view.MapX+150, SprEnemy.getY());
						MyView.HeroLife-=Attack[index];
						if(MyView.HeroLife<0)MyView.HeroLife=0;
						isChong=false;
					}
				}
				else{
					Speed[6]=2;
					SprEnemy.move(Speed[index], 0);
					if(SprEnemy.getX()>=_Project.instance.canvas.view.MapX+300){
						SprEnemy.setPosition(_Project.instance.canvas.view.MapX+300, SprEnemy.getY());
						isChong=true;
					}
				}
			}
			else{
			//其他敌人
			SprEnemy.move(-Speed[index], 0);
			// Long only shrinks on this path, so reaching zero switches the enemy to attacking.
			Long-=Speed[index];
			
			if(Long<=0){
				isHit=true;
				SprEnemy.setAction(Att);
			}
			}
		}
		}else if(SprEnemy.getAction()==Att){
				if(movecount>50){
					movecount=0;
					if(index==0)
					Game.mo.voiceStartSound(4);
					else if(index==1)
					Game.mo.voiceStartSound(5);
					else if(index==2)
						Game.mo.voiceStartSound(6);
					else if(index==3)
						Game.mo.voiceStartSound(6);
					else if(index==4)
						Game.mo.voiceStartSound(7);
					else if(index==5)
						Game.mo.voiceStartSound(8);
				}else movecount++;
			//敌人和英雄战斗
			if(SprEnemy.getActionPlayOver()){
				//敌人攻击发出子弹
				if(index==4){
					sprzidan.setVisible(true);
					sprzidan.setAction(0);
					sprzidan.setPosition(_Project.instance.canvas.view.MapX+55, SprEnemy.getY()-160);
				}
				if(index!=6){
					MyView.HeroLife-=Attack[index];
					if(MyView.HeroLife<0)MyView.HeroLife=0;
					if(MyView.sprhurt.getAction()!=0)
					MyView.sprhurt.setAction(0);
				}else{
					// Type 6 does not hit directly: each of its first ten finished attacks spawns
					// a type 0 enemy with a short walk of 240 plus getRandomInt(20).
					makecount++;
					if(makecount<=10){
						Enemy en=new Enemy(_Project.instance.canvas.view.sprdata[0],_Project.instance.canvas.view.sprbaozhadata,_Project.instance.canvas.view.sprzidandata,0,1000);
						// For example, makecount 1 places the new enemy at x offset -3 and y
						// offset -2, before random jitter is added.
						en.SprEnemy.setPosition(SprEnemy.getX()+(makecount-5)*2+5+Util.getRandomInt(10),SprEnemy.getY()+(makecount/5-1)*2+Util.getRandomInt(10)-5);
						en.Long=240+Util.getRandomInt(20);
						_Project.instance.canvas.view.vecEnemy.addElement(en);
					}else if(makecount>=11){
						// Clearing isHit sends type 6 back through the charging code on the next
						// tick; its action stays Att.
						isHit=false;
						isChong=true;
					}
			}}
		}
		if(sprbaozha.getVisible()&&sprbaozha.getActionPlayOver())
			sprbaozha.setVisible(false);
		if(SprEnemy.getAction()==Dead&&SprEnemy.getActionPlayOver()){
			isDead=true;
			// Switching to action 4 stops this check from firing again after isDead is set.
			SprEnemy.setAction(4);
		}
	}
}
