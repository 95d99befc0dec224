/*
 * Runs every screen of a 480x320 touch game through three public entry points. keyPressed,
 * keyReleased and pointerPressed only latch input into fields. inputUpdate then dispatches that
 * input by Game.state to the key* and pointer* handlers, stateUpdate runs the matching logic*
 * method and advances the screen fade, and paintUpdate draws the matching draw* method onto the
 * given Canvas. setStateAndUpdateRes swaps states by freeing the old state's bitmaps and sprites
 * before loading the new ones, while setStateAndFadeOn only records Game.stateNext and lets the
 * fade perform the swap at its midpoint. Progress lives in static fields such as gold, HeroLife,
 * lifeindex, guanqia, isBuythegun, intkill and intscore, which the shop, the level and the cover
 * all read and which are stored through Game.mo.saveData. Touches during a level skip
 * pointerStandard and arrive whole through StandardEvent, which handles one or two pointers.
 */
package com.android.project;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.android.engine.sprite.SpriteData;
import com.android.engine.sprite.SpriteX;
import com.android.engine.tools.Render;
import com.android.engine.tools.Util;

public class MyView {
	/**
	 * Set once by init and used for text pages, menu strings, counters, payment calls and
	 * setState, so init must run before any other method.
	 */
	private Game game;
	/**
	 * Latched input: keyPressed, keyReleased and pointerPressed only store values here, and
	 * inputUpdate dispatches them on its next call and resets them to 0, so 0 means nothing is
	 * pending.
	 */
	private int keyCodePressed;
	private int keyCodeReleased;
	/**
	 * A point is dispatched only when both coordinates are non-zero, so a touch exactly on column
	 * 0 or row 0 counts as no touch. pointerReleased zeroes both, so a press and release that both
	 * arrive between two inputUpdate calls are never seen.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Canvas of the frame being drawn, stored by paintUpdate before any drawing; every draw
	 * helper, drawRectkuang included, paints onto this field.
	 */
	private Canvas gGame;

	// 渐变
	public byte fadeType;
	/**
	 * While true, inputUpdate discards all unpaused input and stateUpdate skips the per-state
	 * logic, so nothing changes state in the middle of a fade.
	 */
	private boolean isFadeOn;
	/**
	 * False for the covering half that ends in a state switch, true for the uncovering half that
	 * ends in fadeClose.
	 */
	private boolean isFadeIn;
	/**
	 * Last count of a fade half: stateFade lets countFade run to fadeFrameNumber + 1 before it
	 * finishes the half, so a 7-frame type takes 8 increments per half.
	 */
	private int fadeFrameNumber;
	/**
	 * Band widths or heights and their per-frame growth for the strip effects; fadeOpen sets them
	 * per type and fadeClose zeroes them.
	 */
	private int fadeUnitW;
	private int fadeUnitH;
	private int fadeStepW;
	private int fadeStepH;
	private int fadeColor;
	/**
	 * Frames elapsed in the current fade half, reset to 0 by fadeOpen whenever a half starts.
	 */
	private int countFade;
	/**
	 * Fade styles drawn by paintFade; setStateAndFadeOn only ever picks types 1 to 3.
	 */
	public static final byte FADE_TYPE_1 = 1;
	public static final byte FADE_TYPE_2 = 2;
	public static final byte FADE_TYPE_5 = 5;
	public static final byte FADE_TYPE_4 = 4;
	public static final byte FADE_TYPE_3 = 3;
	public static final byte FADE_TYPE_6 = 6;
	public static final byte FADE_TYPE_NULL = -1;

	private boolean isdaoju;

	private Bitmap imgcopyright;
	private Bitmap imgyes;
	// 暂停
	private Bitmap imgPause;
	private Bitmap imgtip;
	private Bitmap imgmap;
	private Bitmap imgmapnow;

	// 菜单
	private SpriteX[] sprmenu;
	// logo
	private Bitmap imgLogo;
	private Bitmap imgLogoS;
	private Bitmap imgCoverBackground;

	private Bitmap[] imgnameb;
	private Bitmap[] imgnamen;
	private Bitmap[] imgnamew;

	// 游戏菜单
	public SpriteX sprgou;
	public SpriteX sprcha;

	public int xExcursion;
	public int yExcursion;
	private int intervalTime;

	public SpriteX sprkeyback;
	// 成员变量
	private boolean isBuylife;
	private boolean isOption;
	private boolean isHelp;
	private boolean isAbout;
	private boolean isScore;

	public SpriteX sprmusic;
	public SpriteX sprsound;
	public SpriteX sprscore;
	private Bitmap imgscore;
	private Bitmap imgscorenumber1;
	private Bitmap imgscorenumber2;
	private Bitmap imgabout;
	private Bitmap imgteach;
	private Bitmap imgteachs[];

	private int[] guoguanscore = { 100, 200, 300, 400, 500, 600, 700, 800, 900 };

	// 商店
	private int teachindex;
	private int teachcount;
	public SpriteX sprzhamen;
	public SpriteX sprleft;
	public SpriteX sprgo;
	public SpriteX sprright;
	public SpriteX sprteach;
	private SpriteX[] sprshopbutton;
	private Bitmap imgshopnumber;
	private Bitmap imgshopnumber2;
	private Bitmap imgshopnumber3;
	private Bitmap imglifegold;
	private Bitmap imglifelv;
	private Bitmap imgrmb;
	private Bitmap imgdanyao;
	private Bitmap imgdanyaoshu;
	private Bitmap imgsuo;
	private Bitmap imgisback;
	private Bitmap imgisbuy;
	private Bitmap imggold;
	private Bitmap imgnumbergold;
	private Bitmap imgguanqianumber;
	private Bitmap imgcannotbuy;
	private Bitmap imgneedlife;
	private Bitmap imglv;
	private Bitmap imglvnumber;
	private Bitmap imglvmax;
	private Bitmap[] imgshopword;
	private Bitmap imgclear;

	/**
	 * Health upgrade level, used as the index into Herolifemax and Heroupneedgold. logicShop
	 * raises it only while it is below Herolifemax.length - 2, so it tops out at 10, where
	 * Herolifemax[10] is 100000.
	 */
	public static int lifeindex;

	/**
	 * Gun shown in the shop carousel, 0 to 5; pointerShop wraps it around in both directions.
	 */
	private int shopindex;
	/**
	 * Countdown in logic frames. Holding the fire area with an empty magazine sets it to 10, so
	 * the empty sound plays once every 10 frames instead of on every move event.
	 */
	private int ka;
	private int waveend1;
	private int waveend2;
	private int waveend3;
	private int waveend4;
	/**
	 * Total spawns for the level: 20 plus 7 per guanqia plus a random part drawn with bound
	 * guanqia * 2 + 2. The spawner sets isOver once enemycount has reached it.
	 */
	private int enemymax;
	/**
	 * Enemies spawned so far in this level, not enemies alive.
	 */
	private int enemycount;
	/**
	 * Spawn delay before makewait adds its own random part; recomputed on each spawn.
	 */
	private int delayTime;

	public SpriteX spruizhadan;

	/**
	 * Bomb animation sprite, static so it sits beside isPayBao, which is set from outside this
	 * class.
	 */
	public static SpriteX sprzhadan;
	/**
	 * When set, the next unpaused logicStandard frame starts the bomb sequence and clears this
	 * flag.
	 */
	public static boolean isPayBao;
	/**
	 * True from the bomb trigger until the blast animation ends. While true, drawStandard dims the
	 * level under sprbao and sprzhadan, and map scrolling is blocked.
	 */
	public static boolean isBao;

	/**
	 * Set by touches on the fire area in StandardEvent; nothing in this class clears it.
	 */
	public static boolean isFire;

	private Bitmap[] imggunn;
	private Bitmap[] imggunw;
	private Bitmap[] imggunb;

	public SpriteX sprfireEffort;

	/**
	 * Running total raised on each level win; intscore[0] keeps its highest value.
	 */
	public static int score;
	/**
	 * Current health. The cover treats guanqia 0, gold 0 and HeroLife 1500 together as a fresh
	 * save, and logicStandard fails the level once this reaches 0 or below.
	 */
	public static int HeroLife = 8000;

	/**
	 * Selects the confirm page of the payment screen; set by the menu key there and reset once a
	 * result is dismissed.
	 */
	public static boolean isPay = false;

	// 子弹游戏ui
	private Bitmap imguifire;
	private Bitmap imguilast;
	private Bitmap imguinext;

	private Bitmap imguixuecao;
	private Bitmap imguixuetiao;
	private Bitmap imguijindutiao;
	private Bitmap imguijinduche;
	private Bitmap imguimenu;
	private Bitmap imguizidan1;
	private Bitmap imguizidan2;
	private Bitmap imguizidannumber;

	private SpriteX[] sprstop;
	private int HeroLifelast;

	private boolean isEnd;
	private boolean isBack;
	public SpriteX sprlast;
	public SpriteX sprnext;
	public SpriteX sproverwin;
	public SpriteX sproverfail;
	public boolean isRight;
	public boolean isLeft;
	public boolean isFailAsk;

	/**
	 * Current guanqia, counted from 0. It picks the wave layout, the enemy mix and the win bonus
	 * guanqia * 100 + 400, and drawShop shows it plus one.
	 */
	public static int guanqia = 0;
	/**
	 * Rounds added by one ammo purchase for each gun index, and also the starting stock when a gun
	 * is bought; index 0 adds none.
	 */
	private int[] zidanadd = { 0, 90, 10, 100, 50, 60 };

	/**
	 * Frames left to show the cannot-buy image; each refused purchase adds 10, and drawShop
	 * subtracts one per paint.
	 */
	private int cannotpay;
	/**
	 * Gold price of one ammo purchase for each gun index.
	 */
	private int[] zidanneedgold = { 0, 150, 1000, 2000, 3000, 5000 };
	private Bitmap imgqueding;
	private Bitmap[] imgcg;
	private boolean isClear = false;
	private Bitmap imgword12;
	private Bitmap imgword11;
	private Bitmap imgword14;
	private Bitmap imgword0;
	private Bitmap imgword1;
	private Bitmap imgword2;
	private Bitmap imgword3;
	private Bitmap imgword4;
	private Bitmap imgword5;
	private Bitmap imgword6;
	private Bitmap imgword7;
	private Bitmap imgback;
	private Bitmap imgback2;
	private Bitmap imgbeida;
	private Bitmap imgfeiye;
	private Bitmap imgdaoju;
	private Bitmap imgdaoju2;
	private Bitmap imgdaojukuang;

	public SpriteData sprbaozhadata;
	public SpriteData sprzidandata;
	public SpriteData[] sprdata;
	public int chance;

	private int isZhen;

	/**
	 * Logo frames elapsed; drawLogo picks its phase from this value and logicLogo moves to the
	 * cover at 75.
	 */
	private int blacktime;
	/**
	 * Top of the ending image. It starts at 320 and logicStandard lowers it one pixel per frame,
	 * so the image scrolls up over 320 frames.
	 */
	private int EndY = 320;
	private Bitmap imgxuanguanzhizhen;
	private Bitmap imgloading;
	private Bitmap imgend;
	private Bitmap imgrenwutouxiang;
	private Bitmap imgrenwutouxiang2;
	private Bitmap imgloadingword;
	private Bitmap imgloadingback;
	/**
	 * Nine unlock flags read by drawLoading, one for each portrait cell of its 3x3 grid.
	 */
	public static boolean[] isOpen;
	/**
	 * Gold at level start. A fail restores gold to this value and the win bonus raises both, so
	 * the score term gold - goldlast counts only gold gained during play.
	 */
	private int goldlast;

	private boolean isWin;
	private boolean isFail;
	private boolean isOver;

	private Bitmap imgover;
	private Bitmap imgover2;
	private Bitmap imgzhedang;

	private SpriteData sprDatabeida;
	private SpriteX sprbeida;

	private int Speedchange;
	private int Speed;

	private Bitmap imgnumber;

	private SpriteData sprDataguangxiao;
	private SpriteX sprguangxiao;

	private Bitmap imgguangxiao;
	/**
	 * Frames the spawner waits before the next enemy, compared against waitcount.
	 */
	private int makewait;
	/**
	 * Recomputed each frame. It is false while enemies remain and enemycount sits exactly on a
	 * wave end, which holds waitcount still until the field is cleared.
	 */
	private boolean ismake;
	private int Time3;
	private int Life3;
	private int Time2;
	private int Life2;
	private int Attack;
	private int WaitTime;
	private boolean isWait;
	private int WaitHitTime;
	/**
	 * Horizontal offset of the level background. It starts at -480, or at 0 in the teach run, and
	 * logicStandard undoes any scroll step that would reach 0 or -480.
	 */
	public int MapX;
	private int Time;
	private boolean isStopMove;

	private int Life;
	private int Wincount;

	// 最后一项为 0，用于满级时的索引
	private int[] Herolifemax = { 1500, 3000, 5000, 8000, 12000, 18000, 25000, 35000, 50000, 70000, 100000, 0 };
	/**
	 * Gold needed to go from level lifeindex to lifeindex + 1; for example, 500 at lifeindex 0
	 * lifts maximum health from 1500 to 3000.
	 */
	private int[] Heroupneedgold = { 500, 2000, 5000, 8000, 10000, 15000, 24000, 40000, 60000, 100000, 0 };
	/**
	 * Gun ownership by index. Entries 0 and 1 start owned, the shown code only ever sets entries
	 * to true, and gun switching in StandardEvent skips unowned indices.
	 */
	public static boolean[] isBuythegun = { true, true, false, false, false, false, false };
	/**
	 * Gold price of each gun. Index 5 is never bought with gold: logicShop skips it and
	 * pointerShop sends it to payment instead.
	 */
	private int[] gunneedgold = { 0, 0, 4000, 20000, 50000, 0 };

	public static SpriteX sprhurt;
	private int cgindex;
	public static Bitmap imghpbar_num;
	public static Bitmap imgmoneynum;
	private Bitmap imgreloadBackboard;
	private Bitmap imgreloadBar;

	/**
	 * Gold on hand: spent in logicShop, raised by the win bonus, and reset to goldlast on a fail.
	 */
	public static int gold;
	/**
	 * Per-enemy-type counters shown on the score page, one row per type, with their sum at the
	 * top.
	 */
	public static int[] intkill = new int[7];
	/**
	 * Stats shown on the score page. This class fills them as follows: [0] best score, [1] gold
	 * from win bonuses, [2] gold spent in the shop, [3] highest post-win guanqia plus one, [4]
	 * failed levels left from the result panel, [5] bombs set off.
	 */
	public static int[] intscore = new int[6];

	public static boolean[] isOpendaoju;

	private boolean Failindex;
	private int Length;
	private Gun gun;
	private Bitmap imgcaidan;
	private Bitmap imgdashou;
	private Bitmap imgfail;
	private Bitmap imggongjutexiao;
	private Bitmap imgjiantou;
	private Bitmap imgred;
	private Bitmap imgwin;
	private Bitmap imgwin0;
	private Bitmap imgwin1;
	private Bitmap imgwin2;
	private Bitmap imgwin3;
	private boolean isGod;
	private boolean isHit;
	private boolean isMenu;
	private boolean isNeedlife;
	public boolean isPause;
	private int isRed;
	private boolean isTeach;
	public boolean isxuanguan;
	/**
	 * Enemy indices sorted by sprite y, rebuilt by layerCheck on every drawStandard.
	 * logicStandard's hit test walks it from the back, so the hit test follows the order of the
	 * most recent paint.
	 */
	private int[] layerOrder;
	private int[] layerY;
	private SpriteData sprDatadashou;
	private SpriteData sprDatagongjutexiao;
	public SpriteX sprbao;
	private SpriteX sprdashou;
	private SpriteX sprgongjutexiao;
	private String[] strwordend;
	private int teachgunindex;
	private int teachx;
	private int tishicount;
	/**
	 * Enemies currently in the level; created with the level's resources and nulled when they are
	 * released.
	 */
	public Vector vecEnemy;
	private int wordcount;
	int x0;
	int x1;
	int y0;
	int y1;
	private final int Lifeall = 9000;
	private final int Timeall = 7300;
	int offX = 0;
	int offY = 0;

	/**
	 * Stores the game, then enters the cover through setStateAndUpdateRes, which first releases
	 * whatever Game.state currently owns.
	 */
	public void init(Game g) {
		game = g;
		setStateAndUpdateRes(Game.STATE_COVER);
	}

	public void clearRes() {
		Game.mo.voiceRelease((byte) 1);
	}

	/**
	 * Defers a state switch: it stores nextState in Game.stateNext and starts a covering fade of
	 * type getRandomInt(3) + 1. stateFade performs the switch when that fade completes and then
	 * plays the uncovering half.
	 */
	public void setStateAndFadeOn(byte nextState) {
		Game.stateNext = nextState;
		int type = Util.getRandomInt(3) + 1;
		fadeOpen(type, false);
	}

	/**
	 * Switches state in two phases, releasing the outgoing state's resources and then creating the
	 * incoming state's, before calling game.setState. Game.state must still hold the old state
	 * during both phases, which is why setState comes last.
	 */
	public void setStateAndUpdateRes(byte s) {
		boolean isRelease = true;
		boolean isCreate = true;
		switch (Game.state) {
		case Game.STATE_STANDARD:
			// Leaving the level for options, help or pay info keeps its resources so it can resume;
			// the create side below skips reloading on the way back.
			if (s == Game.STATE_OPTIONS || s == Game.STATE_HELP || s == Game.STATE_PAY_INFO) {
				isRelease = false;
			}
			break;
		case Game.STATE_HELP:
			game.releaseText();
			break;
		case Game.STATE_ABOUT:
			game.releaseText();
			break;
		case Game.STATE_PAY_INFO:
			game.releaseText();
			break;
		default:
			break;
		}
		if (isRelease) {
			releaseStateRes(Game.state);
		}
		switch (s) {
		case Game.STATE_STANDARD:
			if (Game.state == Game.STATE_OPTIONS || Game.state == Game.STATE_HELP || Game.state == Game.STATE_PAY_INFO) {
				// Mirror of the rule above: coming back to the level from those overlays keeps its
				// live objects, because createStateRes would rebuild the gun, enemies and waves
				// from scratch.
				isCreate = false;
			}
			break;
		case Game.STATE_HELP:
			// Text sets 1, 2 and 3 feed the help, about and payment screens; the first switch
			// frees the text again when those states are left.
			game.createText((byte) 1);
			break;
		case Game.STATE_ABOUT:
			game.createText((byte) 2);
			break;
		case Game.STATE_PAY_INFO:
			game.createText((byte) 3);
			break;
		default:
			break;
		}
		if (isCreate) {
			createStateRes(s);
		}
		game.setState(s);
	}

	/**
	 * Loads every bitmap and sprite one state needs, after a System.gc call. Each case assigns the
	 * fields that the state's draw, pointer and logic methods read, so those methods assume this
	 * has run for the current state. Assigning does not free what the fields held before, so
	 * releaseStateRes is meant to run first.
	 */
	public void createStateRes(byte b) {
		System.gc();
		switch (b) {
		case Game.STATE_COPYRIGHT:
			imgcopyright = Util.loadImage("image/copyright");
			break;
		case Game.STATE_LOGO:
			imgLogo = Util.loadImage("logo/logo");
			imgLogoS = Util.loadImage("logo/logo_s");
			break;
		case Game.STATE_COVER: {
			imgPause = Util.loadImage("image/pause");
			isTeach = false;
			// Fifteen intro images are loaded; drawCover's cgindex timeline uses indices 0 to 12
			// of them.
			imgcg = new Bitmap[15];
			for (int i = 0; i < imgcg.length; i++) {
				imgcg[i] = Util.loadImage("cg/cg" + i);
			}
			isClear = false;
			cgindex = 0;
			teachx = 0;
			Game.mo.voiceCreate((byte) 1, (byte) 1, R.raw.cover, true);
			Game.mo.voiceStart((byte) 1);
			Game.mo.voiceCreateSound();
			// Seven menu buttons, each with its own SpriteData. The odd actions i * 2 + 1 are
			// their idle looks, and pointerCover switches a button to the even action just below
			// to play its press.
			sprmenu = new SpriteX[7];
			for (int i = 0; i < sprmenu.length; i++) {
				sprmenu[i] = new SpriteX(new SpriteData("sprite/menu.sprite", Util.loadImage("sprite/menu")));
			}
			for (int i = 0; i < sprmenu.length; i++) {
				sprmenu[i].setAction(i * 2 + 1);
			}
			// On a fresh save the first button gets action 14. pointerCover only accepts that
			// button in action 1, so it cannot be pressed until the save has progress.
			if (guanqia == 0 && gold == 0 && HeroLife == 1500) {
				sprmenu[0].setAction(14);
			}
			sprmenu[0].setPosition(125, 158);
			sprmenu[1].setPosition(105, 210);
			sprmenu[2].setPosition(125, 260);
			sprmenu[3].setPosition(435, 160);
			sprmenu[4].setPosition(435, 210);
			sprmenu[5].setPosition(435, 260);
			sprmenu[6].setPosition(435, 110);
			// sprleft, sprteach and sprright share one arrow sheet: sprteach marks page stops in
			// the intro's teach pages, and the other two page through the help screen.
			sprleft = new SpriteX(new SpriteData("sprite/teachjiantou.sprite",
					Util.loadImage("sprite/teachjiantou")));
			sprleft.setPosition(34, 160);
			sprleft.setAction(1);
			sprteach = new SpriteX(new SpriteData("sprite/teachjiantou.sprite",
					Util.loadImage("sprite/teachjiantou")));
			sprteach.setPosition(446, 160);
			sprteach.setAction(0);
			sprright = new SpriteX(new SpriteData("sprite/teachjiantou.sprite",
					Util.loadImage("sprite/teachjiantou")));
			sprright.setPosition(446, 160);
			sprright.setAction(0);
			sprkeyback = new SpriteX(new SpriteData("sprite/keyback.sprite", Util.loadImage("sprite/keyback")));
			sprkeyback.setPosition(440, 300);
			sprkeyback.setAction(2);
			imgCoverBackground = Util.loadImage("image/cover_background");
			sprmusic = new SpriteX(new SpriteData("sprite/yinxiaokongzhi.sprite",
					Util.loadImage("sprite/yinxiaokongzhi")));
			sprmusic.setPosition(240, 145);
			// The music and sound toggles start in the look that matches the stored flags: actions
			// 0 and 1 for music, 2 and 3 for sound.
			if (Game.mo.isMusicOn) {
				sprmusic.setAction(0);
			} else {
				sprmusic.setAction(1);
			}
			sprsound = new SpriteX(new SpriteData("sprite/yinxiaokongzhi.sprite",
					Util.loadImage("sprite/yinxiaokongzhi")));
			sprsound.setPosition(240, 190);
			if (Game.mo.isSoundOn) {
				sprsound.setAction(2);
			} else {
				sprsound.setAction(3);
			}
			sprgou = new SpriteX(new SpriteData("sprite/goucha.sprite", Util.loadImage("sprite/goucha")));
			sprgou.setPosition(170, 188);
			sprgou.setAction(1);
			sprcha = new SpriteX(new SpriteData("sprite/goucha.sprite", Util.loadImage("sprite/goucha")));
			sprcha.setPosition(310, 188);
			sprcha.setAction(3);
			sprscore = new SpriteX(new SpriteData("sprite/menu.sprite", Util.loadImage("sprite/menu")));
			sprscore.setAction(18);
			sprscore.setPosition(335, 260);
			imgclear = Util.loadImage("image/isclear");
			teachx = 0;
			imgteach = Util.loadImage("image/teach");
			imgscore = Util.loadImage("image/score");
			imgabout = Util.loadImage("image/about");
			imgscorenumber1 = Util.loadImage("image/scorenumber1");
			imgscorenumber2 = Util.loadImage("image/scorenumber2");
			break;
		}
		case Game.STATE_STANDARD: {
			// isTeach is set on the cover for a fresh save. It starts the level at MapX 0 with the
			// seven teach images, while a normal level starts at MapX -480.
			if (isTeach) {
				teachindex = 0;
				imgteachs = new Bitmap[7];
				teachcount = 0;
				for (int i = 0; i < imgteachs.length; i++) {
					imgteachs[i] = Util.loadImage("image/teach" + (i + 1));
				}
				MapX = 0;
				sprgo = new SpriteX(new SpriteData("sprite/go.sprite", Util.loadImage("sprite/go")));
				sprgo.setVisible(false);
			} else {
				MapX = -480;
			}
			Game.mo.voiceRelease((byte) 2);
			Game.mo.voiceCreateSound();
			gun = new Gun(0);
			gun.newgame();
			waitcount = 0;
			isMenu = false;
			// goldlast is the baseline that a fail restores and that the score term subtracts.
			goldlast = gold;
			HeroLifelast = HeroLife;
			if (Game.mo.isMusicOn) {
				Game.mo.voiceCreate((byte) 1, (byte) 1, R.raw.game, true);
				Game.mo.voiceStart((byte) 1);
			}
			isWin = false;
			isFail = false;
			EndY = 320;
			isBack = false;
			isEnd = false;
			sprzhamen = new SpriteX(new SpriteData("sprite/zhamen.sprite", Util.loadImage("sprite/zhamen")));
			sprzhamen.setAction(3);
			sprzhamen.setPosition(240, 160);
			sprlast = new SpriteX(new SpriteData("sprite/finalwave.sprite", Util.loadImage("sprite/finalwave")));
			sprlast.setAction(0);
			sprlast.setPosition(240, 160);
			sprnext = new SpriteX(new SpriteData("sprite/nextwave.sprite", Util.loadImage("sprite/nextwave")));
			sprnext.setAction(0);
			sprnext.setPosition(240, 160);
			sproverwin = new SpriteX(new SpriteData("sprite/win.sprite", Util.loadImage("sprite/win")));
			sproverwin.setAction(1);
			sproverwin.setPosition(240, 160);
			sproverfail = new SpriteX(new SpriteData("sprite/fail.sprite", Util.loadImage("sprite/fail")));
			sproverfail.setAction(1);
			sproverfail.setPosition(240, 160);
			spruizhadan = new SpriteX(new SpriteData("sprite/uizhadan.sprite",
					Util.loadImage("sprite/uizhadan")));
			spruizhadan.setAction(0);
			spruizhadan.setPosition(295, 20);
			sprhurt = new SpriteX(new SpriteData("sprite/hurt.sprite", Util.loadImage("sprite/hurt")));
			sprhurt.setAction(1);
			sprbao = new SpriteX(new SpriteData("sprite/bao.sprite", Util.loadImage("sprite/bao")));
			sprbao.setAction(0);
			sprbao.setPosition(240, 220);
			sprzhadan = new SpriteX(new SpriteData("sprite/zhadan.sprite", Util.loadImage("sprite/zhadan")));
			sprzhadan.setAction(0);
			sprzhadan.setPosition(240, 160);
			sprfireEffort = new SpriteX(new SpriteData("sprite/fireeffort.sprite",
					Util.loadImage("sprite/fireeffort")));
			sprfireEffort.setAction(1);
			sprfireEffort.setPosition(240, 160);
			// Three pause-menu items stacked 40 px apart from y 120, with odd actions for idle and
			// even actions for pressed.
			sprstop = new SpriteX[3];
			for (int i = 0; i < sprstop.length; i++) {
				sprstop[i] = new SpriteX(new SpriteData("sprite/zantingcaidan.sprite",
						Util.loadImage("sprite/zantingcaidan")));
				sprstop[i].setAction(i * 2 + 1);
				sprstop[i].setPosition(240, i * 40 + 120);
			}
			imgmoneynum = Util.loadImage("image/money_num");
			imghpbar_num = Util.loadImage("image/hpbar_num");
			imgreloadBackboard = Util.loadImage("image/reloadbackboard");
			imgreloadBar = Util.loadImage("image/reloadbar");
			imgend = Util.loadImage("image/end");
			isOver = false;
			sprmusic = new SpriteX(new SpriteData("sprite/yinxiaokongzhi.sprite",
					Util.loadImage("sprite/yinxiaokongzhi")));
			sprmusic.setPosition(240, 145);
			sprmusic.setAction(0);
			sprsound = new SpriteX(new SpriteData("sprite/yinxiaokongzhi.sprite",
					Util.loadImage("sprite/yinxiaokongzhi")));
			sprsound.setPosition(240, 190);
			sprsound.setAction(2);
			sprgou = new SpriteX(new SpriteData("sprite/goucha.sprite", Util.loadImage("sprite/goucha")));
			sprgou.setPosition(170, 188);
			sprgou.setAction(1);
			sprcha = new SpriteX(new SpriteData("sprite/goucha.sprite", Util.loadImage("sprite/goucha")));
			sprcha.setPosition(310, 188);
			sprcha.setAction(3);
			imgisbuy = Util.loadImage("image/isbuy");
			imgisback = Util.loadImage("image/isback");
			imgguanqianumber = Util.loadImage("image/guanqianumber");
			imggold = Util.loadImage("image/gold");
			imgnumbergold = Util.loadImage("image/goldnumber");
			imgmap = Util.loadImage("image/map");
			imgmapnow = Util.loadImage("image/mapnow");
			// At guanqia 0 this is 20 plus a random part drawn with bound 2; each later guanqia
			// adds 7 more and widens the bound by 2, so guanqia 10 gives 90 plus a part drawn with
			// bound 22.
			enemymax = Util.getRandomInt(guanqia * 2 + 2) + 20 + guanqia * 7;
			// 按关卡把敌人总数分成若干波
			if (guanqia < 5) {
				// The waveend fields are cumulative spawn counts at which a wave ends, not wave
				// sizes. Example: enemymax 45 and a random part of 10 give 45 * 60 / 100 = 27, so
				// the first wave ends after the 27th spawn. Drawing, spawning and the banners use
				// the same guanqia bands (5, 15, 35) and must stay in step with these.
				waveend1 = enemymax * (Util.getRandomInt(30) + 50) / 100;
			} else if (guanqia < 15) {
				// Two wave ends inside enemymax. For example, enemymax 60 with random parts 5 and
				// 5 gives waveend1 = 60 * 35 / 100 = 21 and waveend2 = 21 + 21 = 42, which leaves
				// 18 spawns for the last wave.
				waveend1 = enemymax * (Util.getRandomInt(10) + 30) / 100;
				waveend2 = enemymax * (Util.getRandomInt(10) + 30) / 100 + waveend1;
			} else if (guanqia < 35) {
				// Three breaks, each 20 percent of enemymax plus a random share; guanqia 35 and up
				// use four breaks that start from 10 percent.
				waveend1 = enemymax * (Util.getRandomInt(10) + 20) / 100;
				waveend2 = enemymax * (Util.getRandomInt(10) + 20) / 100 + waveend1;
				waveend3 = enemymax * (Util.getRandomInt(10) + 20) / 100 + waveend2;
			} else {
				waveend1 = enemymax * (Util.getRandomInt(10) + 10) / 100;
				waveend2 = enemymax * (Util.getRandomInt(10) + 10) / 100 + waveend1;
				waveend3 = enemymax * (Util.getRandomInt(10) + 10) / 100 + waveend2;
				waveend4 = enemymax * (Util.getRandomInt(10) + 10) / 100 + waveend3;
			}
			enemycount = 0;
			imgover = Util.loadImage("image/over");
			imgover2 = Util.loadImage("image/over2");
			sprkeyback = new SpriteX(new SpriteData("sprite/keyback.sprite", Util.loadImage("sprite/keyback")));
			sprkeyback.setPosition(440, 300);
			sprkeyback.setAction(0);
			imgback = Util.loadImage("image/back");
			imguifire = Util.loadImage("image/ui-fire");
			imguilast = Util.loadImage("image/ui-last");
			imguinext = Util.loadImage("image/ui-next");
			imggunn = new Bitmap[6];
			for (int i = 0; i < imggunn.length; i++) {
				imggunn[i] = Util.loadImage("image/gun" + (i + 1) + "n");
			}
			imguijindutiao = Util.loadImage("image/ui-jindutiao");
			imguijinduche = Util.loadImage("image/ui-jinduche");
			imguixuecao = Util.loadImage("image/ui-xuecao");
			imguixuetiao = Util.loadImage("image/ui-xuetiao");
			imguimenu = Util.loadImage("image/ui-menu");
			imguizidan1 = Util.loadImage("image/ui-zidan1");
			imguizidan2 = Util.loadImage("image/ui-zidan2");
			imguizidannumber = Util.loadImage("image/ui-zidannumber");
			// One sprite sheet per enemy type, 0 to 6. logicStandard passes sprdata[index] to each
			// new Enemy together with the shared explosion and bullet sheets.
			sprdata = new SpriteData[7];
			for (int i = 0; i < sprdata.length; i++) {
				sprdata[i] = new SpriteData("sprite/enemy" + i + ".sprite", Util.loadImage("sprite/enemy" + i));
			}
			sprbaozhadata = new SpriteData("sprite/baozha.sprite", Util.loadImage("sprite/baozha"));
			sprzidandata = new SpriteData("sprite/zidan5.sprite", Util.loadImage("sprite/zidan5"));
			vecEnemy = new Vector();
			break;
		}
		case Game.STATE_OPTIONS:
		case Game.STATE_HELP:
		case Game.STATE_ABOUT:
		case Game.STATE_SCORE:
			imgback2 = Util.loadImage("image/uijiemian");
			break;
		case Game.STATE_PAY_INFO:
			game.releaseText();
			game.createText((byte) 3);
			break;
		// Shop entry reloads data sets 1 and 2, then sets isNeedlife when health is under a fifth
		// of the current maximum; for example, lifeindex 3 gives a threshold of 8000 * 20 / 100 =
		// 1600.
		case Game.STATE_SHOP: {
			imgcannotbuy = Util.loadImage("image/cannotbuy");
			shopindex = 0;
			isBuylife = false;
			Game.mo.loadData((byte) 1, game);
			Game.mo.loadData((byte) 2, game);
			if (HeroLife < Herolifemax[lifeindex] * 20 / 100) {
				isNeedlife = true;
			}
			imgneedlife = Util.loadImage("image/needlife");
			// One tip image is picked at random per visit; drawShop shows it while the gate sprite
			// is in action 4.
			imgtip = Util.loadImage("image/tip" + Util.getRandomInt(5));
			if (Game.mo.isMusicOn) {
				Game.mo.voiceCreate((byte) 1, (byte) 1, R.raw.shop, true);
				Game.mo.voiceStart((byte) 1);
			}
			gun = new Gun(0);
			imgback = Util.loadImage("image/shop_background");
			imglv = Util.loadImage("image/lv");
			imglvnumber = Util.loadImage("image/lvnumber");
			imglvmax = Util.loadImage("image/lvmax");
			imgshopword = new Bitmap[6];
			for (int i = 0; i < imgshopword.length; i++) {
				imgshopword[i] = Util.loadImage("image/gunword" + (i + 1));
			}
			imglifegold = Util.loadImage("image/lifegold");
			imglifelv = Util.loadImage("image/lifelv");
			imgdanyao = Util.loadImage("image/danyao");
			imgdanyaoshu = Util.loadImage("image/danyaoshu");
			imgshopnumber = Util.loadImage("image/shop_number");
			imgshopnumber2 = Util.loadImage("image/shop_number2");
			imgshopnumber3 = Util.loadImage("image/shop_number3");
			imgguanqianumber = Util.loadImage("image/guanqianumber");
			imgrmb = Util.loadImage("image/rmb");
			imgsuo = Util.loadImage("image/suo");
			imggunn = new Bitmap[6];
			imggunw = new Bitmap[6];
			imggunb = new Bitmap[6];
			imgnameb = new Bitmap[6];
			imgnamen = new Bitmap[6];
			imgnamew = new Bitmap[6];
			for (int i = 0; i < imggunn.length; i++) {
				imggunn[i] = Util.loadImage("image/gun" + (i + 1) + "n");
			}
			for (int i = 0; i < imggunw.length; i++) {
				imggunw[i] = Util.loadImage("image/gun" + (i + 1) + "w");
			}
			for (int i = 0; i < imggunb.length; i++) {
				imggunb[i] = Util.loadImage("image/gun" + (i + 1) + "b");
			}
			for (int i = 0; i < imgnameb.length; i++) {
				imgnameb[i] = Util.loadImage("image/n" + (i + 1) + "b");
			}
			for (int i = 0; i < imgnamen.length; i++) {
				imgnamen[i] = Util.loadImage("image/n" + (i + 1) + "n");
			}
			for (int i = 0; i < imgnamew.length; i++) {
				imgnamew[i] = Util.loadImage("image/n" + (i + 1) + "w");
			}
			sprzhamen = new SpriteX(new SpriteData("sprite/zhamen.sprite", Util.loadImage("sprite/zhamen")));
			sprzhamen.setPosition(240, 160);
			sprzhamen.setAction(3);
			sprleft = new SpriteX(new SpriteData("sprite/left.sprite", Util.loadImage("sprite/left")));
			sprleft.setPosition(22, 70);
			sprleft.setAction(0);
			sprright = new SpriteX(new SpriteData("sprite/left.sprite", Util.loadImage("sprite/left")));
			sprright.setPosition(456, 70);
			sprright.setAction(1);
			// Four buttons share one SpriteData. Buttons 2 and 3 idle at action 6 and press at 7,
			// button 0 idles at 0 and presses at 1, and button 1 uses 2 and 3 on the gun panel and
			// 10 and 11 on the health panel.
			sprshopbutton = new SpriteX[4];
			SpriteData sprbutton = new SpriteData("sprite/button.sprite", Util.loadImage("sprite/button"));
			for (int i = 0; i < sprshopbutton.length; i++) {
				sprshopbutton[i] = new SpriteX(sprbutton);
				sprshopbutton[i].setAction(i * 2);
				if (i == 2) {
					sprshopbutton[i].setAction(6);
				}
				switch (i) {
				case 0:
					sprshopbutton[i].setPosition(410, 125);
					break;
				case 1:
					sprshopbutton[i].setPosition(410, 190);
					break;
				case 2:
					sprshopbutton[i].setPosition(40, 125);
					break;
				case 3:
					sprshopbutton[i].setPosition(40, 245);
					break;
				default:
					break;
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Frees what createStateRes loaded for state b, recycling bitmaps through Render.recycle and
	 * dropping sprite references, then calls System.gc. The STANDARD case walks sprstop, imggunn
	 * and sprdata, so it must only run after that state's resources were created.
	 */
	public void releaseStateRes(byte b) {
		switch (b) {
		case Game.STATE_COPYRIGHT:
			imgcopyright = null;
			break;
		case Game.STATE_LOGO:
			Render.recycle(imgLogo);
			Render.recycle(imgLogoS);
			break;
		case Game.STATE_COVER:
			sprkeyback = null;
			sprmenu = null;
			sprleft = null;
			sprright = null;
			sprteach = null;
			Game.mo.voiceRelease((byte) 1);
			Render.recycle(imgCoverBackground);
			sprmusic = null;
			sprsound = null;
			Render.recycle(imgscore);
			Render.recycle(imgabout);
			Render.recycle(imgscorenumber1);
			Render.recycle(imgscorenumber2);
			Render.recycle(imgclear);
			Render.recycle(imgteach);
			Render.recycle(imgscorenumber1);
			Render.recycle(imgscorenumber2);
			break;
		case Game.STATE_STANDARD: {
			for (int i = 0; i < sprstop.length; i++) {
				sprstop[i] = null;
			}
			Render.recycle(imgguanqianumber);
			sprmenu = null;
			sprzhamen = null;
			sprlast = null;
			sprnext = null;
			sproverwin = null;
			sproverfail = null;
			sprzidandata = null;
			sprbao = null;
			sprzhadan = null;
			sprgou = null;
			sprcha = null;
			sprgo = null;
			Render.recycle(imgover);
			Render.recycle(imgover2);
			Render.recycle(imgback);
			Render.recycle(imguifire);
			Render.recycle(imguilast);
			Render.recycle(imguinext);
			Render.recycle(imgmoneynum);
			Render.recycle(imghpbar_num);
			Render.recycle(imgreloadBackboard);
			Render.recycle(imgreloadBar);
			Render.recycle(imgend);
			Render.recycle(imggold);
			Render.recycle(imgnumbergold);
			Render.recycle(imgmap);
			Render.recycle(imgmapnow);
			for (int i = 0; i < imggunn.length; i++) {
				Render.recycle(imggunn[i]);
			}
			sprmusic = null;
			sprsound = null;
			sprgou = null;
			sprcha = null;
			Render.recycle(imgisbuy);
			Render.recycle(imgisback);
			imggunn = null;
			spruizhadan = null;
			sprhurt = null;
			Render.recycle(imguijindutiao);
			Render.recycle(imguijinduche);
			Render.recycle(imguixuecao);
			Render.recycle(imguixuetiao);
			Render.recycle(imguimenu);
			Render.recycle(imguizidan1);
			Render.recycle(imguizidan2);
			Render.recycle(imguizidannumber);
			sprkeyback = null;
			for (int i = 0; i < sprdata.length; i++) {
				sprdata[i] = null;
			}
			sprdata = null;
			sprbaozhadata = null;
			vecEnemy = null;
			// clearRes calls voiceRelease((byte) 1), pairing with the voiceCreate((byte) 1, ...)
			// made when the level loaded.
			clearRes();
			break;
		}
		case Game.STATE_OPTIONS:
		case Game.STATE_HELP:
		case Game.STATE_ABOUT:
		case Game.STATE_SCORE:
			imgback2 = null;
			break;
		case Game.STATE_LOADING:
			imgsuo = null;
			imgxuanguanzhizhen = null;
			imgrenwutouxiang = null;
			imgrenwutouxiang2 = null;
			imgloadingback = null;
			imgloadingword = null;
			break;
		case Game.STATE_PAY_INFO:
			game.releaseText();
			break;
		// The shop release frees all seven six-entry image arrays in one loop bounded by
		// imggunw.length, so the arrays must keep the same length.
		case Game.STATE_SHOP: {
			Game.mo.voiceRelease((byte) 1);
			Render.recycle(imgcannotbuy);
			Render.recycle(imgback);
			Render.recycle(imgdanyao);
			Render.recycle(imgdanyaoshu);
			Render.recycle(imgshopnumber);
			Render.recycle(imgshopnumber2);
			Render.recycle(imgshopnumber3);
			Render.recycle(imgguanqianumber);
			Render.recycle(imgsuo);
			Render.recycle(imglifegold);
			Render.recycle(imglifelv);
			Render.recycle(imgrmb);
			Render.recycle(imgneedlife);
			Render.recycle(imgtip);
			Render.recycle(imglv);
			Render.recycle(imglvnumber);
			Render.recycle(imglvmax);
			imglv = null;
			for (int i = 0; i < imggunw.length; i++) {
				Render.recycle(imgshopword[i]);
				Render.recycle(imggunw[i]);
				Render.recycle(imggunn[i]);
				Render.recycle(imggunb[i]);
				Render.recycle(imgnameb[i]);
				Render.recycle(imgnamen[i]);
				Render.recycle(imgnamew[i]);
			}
			sprzhamen = null;
			sprleft = null;
			sprright = null;
			for (int i = 0; i < sprshopbutton.length; i++) {
				sprshopbutton[i] = null;
			}
			sprshopbutton = null;
			break;
		}
		default:
			break;
		}
		System.gc();
	}

	/**
	 * Dialog hooks that only request a garbage collection.
	 */
	public void createDialogRes() {
		System.gc();
	}

	public void releaseDialogRes() {
		System.gc();
	}

	private void clearScreen() {
		// Every frame starts from opaque black.
		Render.drawFill(gGame, 0, 0, 480, 320, 0xff000000);
	}

	/**
	 * Draws soft-key labels in the bottom corners by clipping halves of one image. The logo uses
	 * the left and right halves of imgyes; the other states put the lower half of imgqueding at
	 * the right and, on the payment screen, its upper half at the left.
	 */
	private void paintSoftKeyText() {
		switch (Game.state) {
		case Game.STATE_LOGO:
			if (imgyes != null) {
				Render.drawImageClip(gGame, imgyes, 2, 320 - imgyes.getHeight(), 0, 0,
						imgyes.getWidth() >> 1, imgyes.getHeight(), 0);
				Render.drawImageClip(gGame, imgyes, 478, 320 - imgyes.getHeight(),
						imgyes.getWidth() >> 1, 0, imgyes.getWidth() >> 1, imgyes.getHeight(), 24);
			}
			break;
		case Game.STATE_MENU:
			Render.drawImageClip(gGame, imgqueding, 478,
					320 - imgqueding.getHeight() / 2, 0,
					imgqueding.getHeight() >> 1, imgqueding.getWidth(),
					imgqueding.getHeight() >> 1, 24);
			break;
		case Game.STATE_OPTIONS:
			Render.drawImageClip(gGame, imgqueding, 478,
					320 - imgqueding.getHeight() / 2, 0,
					imgqueding.getHeight() >> 1, imgqueding.getWidth(),
					imgqueding.getHeight() >> 1, 24);
			break;
		case Game.STATE_HELP:
		case Game.STATE_ABOUT:
			Render.drawImageClip(gGame, imgqueding, 478,
					320 - imgqueding.getHeight() / 2, 0,
					imgqueding.getHeight() >> 1, imgqueding.getWidth(),
					imgqueding.getHeight() >> 1, 24);
			break;
		case Game.STATE_PAY_INFO:
			Render.drawImageClip(gGame, imgqueding, 2,
					320 - imgqueding.getHeight() / 2, 0, 0,
					imgqueding.getWidth(), imgqueding.getHeight() >> 1, 0);
			Render.drawImageClip(gGame, imgqueding, 478,
					320 - imgqueding.getHeight() / 2, 0,
					imgqueding.getHeight() >> 1, imgqueding.getWidth(),
					imgqueding.getHeight() >> 1, 24);
			break;
		default:
			break;
		}
	}

	private void paintText(int type) {
		if (game.strText != null) {
			for (int i = 0; i < game.strText[game.textPageIndex].length; i++) {
				int yTemp = game.textDrawY + i * 18 - yExcursion;
				// 只绘制文本区域内的行
				if (yTemp >= game.textDrawAreaY
						&& yTemp <= game.textDrawAreaY + game.textDrawAreaH - 18) {
					Render.drawString(gGame,
							game.strText[game.textPageIndex][i],
							game.textDrawX, yTemp, 0xffffffff, 0);
				}
			}
		}
	}

	/**
	 * Draws a framed panel: four nested fills shrink by one to three pixels per side, then dark
	 * lines two pixels in and lighter lines three pixels in give the edge a bevel.
	 */
	private void paintTable(int x, int y, int w, int h) {
		Render.drawFill(gGame, x, y, w, h, 0xffffffff);
		Render.drawFill(gGame, x + 1, y, w - 2, h, 0xffb35630);
		Render.drawFill(gGame, x + 1, y + 1, w - 2, h - 2, 0xfffdd463);
		Render.drawFill(gGame, x + 3, y + 2, w - 6, h - 4, 0xffd3e8aa);
		Render.drawLine(gGame, x + 3, y + 2, x + w - 4, y + 2, 0xff833828);
		Render.drawLine(gGame, x + 3, y + h - 3, x + w - 4, y + h - 3, 0xff833828);
		Render.drawLine(gGame, x + 2, y + 3, x + 2, y + h - 4, 0xff833828);
		Render.drawLine(gGame, x + w - 3, y + 3, x + w - 3, y + h - 4, 0xff833828);
		Render.drawLine(gGame, x + 3, y + 3, x + 3, y + h - 4, 0xff459347);
		Render.drawLine(gGame, x + w - 4, y + 3, x + w - 4, y + h - 4, 0xff459347);
		Render.drawLine(gGame, x + 3, y + 3, x + w - 4, y + 3, 0xffd1b9fe);
		Render.drawLine(gGame, x + 3, y + h - 4, x + w - 4, y + h - 4, 0xff459347);
	}

	/**
	 * Draws the active fade; paintUpdate calls this after the state's own drawing so the bands
	 * cover everything.
	 */
	private void paintFade() {
		if (isFadeOn) {
			switch (fadeType) {
			case FADE_TYPE_1:
				drawEffectFade1(gGame, fadeUnitH, fadeStepH, fadeColor,
						countFade, isFadeIn);
				break;
			case FADE_TYPE_2:
				drawEffectFade2(gGame, fadeUnitW, fadeStepW, fadeColor,
						countFade, isFadeIn);
				break;
			case FADE_TYPE_3:
				drawEffectFade3(gGame, fadeUnitW, fadeStepW, fadeUnitH,
						fadeStepH, fadeColor, countFade, isFadeIn);
				break;
			case FADE_TYPE_4:
				drawEffectFade4(gGame, fadeUnitW, fadeStepW, fadeColor,
						countFade, isFadeIn);
				break;
			case FADE_TYPE_5:
				drawEffectFade5(gGame, fadeUnitH, fadeStepH, fadeColor,
						countFade, isFadeIn);
				break;
			case FADE_TYPE_6:
				drawEffectFade6(gGame, fadeColor, countFade, isFadeIn);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A paused frame shows only a translucent black layer and the pause image; state drawing and
	 * the fade are skipped.
	 */
	private void drawPause() {
		Render.drawFill(gGame, 0, 0, 480, 320, 0x88000000);
		Render.drawImage(gGame, imgPause, 240, 160, 3);
	}

	private void drawCopyright() {
		Render.drawImage(gGame, imgcopyright, 0, 0, 0);
	}

	/**
	 * Three phases on blacktime: up to 25 the small logo on white, from 26 to 49 the full logo,
	 * then a fade of 10 alpha per frame. For example, blacktime 60 gives 250 - 10 * 10 = 150; by
	 * 74 alpha is down to 10, and at 75 logicLogo leaves the state.
	 */
	private void drawLogo() {
		Render.drawFill(gGame, 0, 0, 480, 320, 0xff000000);
		if (blacktime <= 25) {
			Render.drawFill(gGame, 0, 0, 480, 320, 0xffffffff);
			Render.drawAlphaImage(250, gGame, imgLogoS, 240, 160, 3);
		} else if (blacktime >= 26 & blacktime < 50) {
			Render.drawAlphaImage(250, gGame, imgLogo, 240, 160, 3);
		} else {
			Render.drawAlphaImage(250 - (blacktime - 50) * 10, gGame, imgLogo, 240, 160, 3);
		}
	}

	/**
	 * Shows a countdown of 3 - game.count / 10 while logicCg counts from 0 to 30; for example,
	 * count 17 shows 2.
	 */
	private void drawCg() {
		Render.drawFill(gGame, 0, 0, 480, 320, 0xffffffff);
		Render.drawStringEffectStroke(gGame, "动画中，按键跳过", 240, 151, 0xfff1f33a,
				0xff833828, 17);
		Render.drawStringEffectStroke(gGame,
				String.valueOf(3 - (game.count / 10)), 240, 302, 0xfff1f33a,
				0xff833828, 17);
	}

	/**
	 * Draws the cover by precedence: first the teach intro and pages, then the about image, the
	 * score page, the help pages, and finally the clear-save prompt, the options overlay or the
	 * menu buttons.
	 */
	private void drawCover() {
		Render.drawImage(gGame, imgCoverBackground, 0, 0, 0);

		if (isTeach) {
			Render.drawFill(gGame, 0, 0, 480, 320, 0xff000000);
			// Intro timeline of 465 frames, advanced here in paint rather than in logic. cgindex
			// drives a wipe, a fade-out and a run of images that each fade in, and the screen
			// darkens from frame 441.
			if (cgindex < 465) {

				cgindex++;

				// Wipe reveal: the clip grows 24 px every 6 frames, so cgindex 30 shows 30 / 6 *
				// 24 = 120 px, and frames 60 to 69 hold the full 216 px.
				if (cgindex < 60) {
					Render.drawImageClip(gGame, imgcg[0], 240, 160, 0, 0,
							cgindex / 6 * 24, imgcg[0].getHeight(), 3);
				} else if (cgindex < 70) {
					Render.drawImageClip(gGame, imgcg[0], 240, 160, 0, 0, 216,
							imgcg[0].getHeight(), 3);
				} else if ((cgindex - 70) * 10 < 255) {
					// The first image fades out while (cgindex - 70) * 10 stays under 255, which
					// lasts up to cgindex 95; from 96 on the chain falls through to the next
					// image.
					Render.drawAlphaImage(255 - (cgindex - 70) * 10, gGame,
							imgcg[0], 240, 160, 3);
				} else if (cgindex > 90) {
					// Each later image starts at alpha (cgindex - start) * 10 and locks at 255
					// once that value would reach 255, about 26 frames after its start; for
					// example, cgindex 100 draws imgcg[1] at (100 - 90) * 10 = 100.
					if ((cgindex - 90) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 90) * 10, gGame,
								imgcg[1], 10, 10, 20);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[1], 10, 10, 20);
					}
				}

				if (cgindex > 120) {
					if ((cgindex - 120) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 120) * 10, gGame,
								imgcg[2], 10, 80, 20);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[2], 10, 80, 20);
					}
				}
				if (cgindex > 155) {
					if ((cgindex - 155) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 155) * 10, gGame,
								imgcg[3], 470, 10, 24);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[3], 470, 10, 24);
					}
				}
				if (cgindex > 225) {
					if ((cgindex - 225) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 225) * 10, gGame,
								imgcg[7], 10, 310, 36);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[7], 10, 310, 36);
					}
				}

				if (cgindex > 270) {
					if ((cgindex - 270) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 270) * 10, gGame,
								imgcg[8], 170, 240, 36);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[8], 170, 240, 36);
					}
				}
				if (cgindex > 320) {
					if ((cgindex - 320) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 320) * 10, gGame,
								imgcg[9], 470, 310, 40);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[9], 470, 310,
								40);
					}
				}

				if (cgindex > 370) {
					if ((cgindex - 370) * 10 < 255) {
						Render.drawAlphaImage((cgindex - 370) * 10, gGame,
								imgcg[11], 470, 310, 40);
					} else {
						Render.drawAlphaImage(255, gGame, imgcg[11], 470, 310,
								40);
					}
				}
				// The sound starts on exactly this frame, so it plays once per intro.
				if (cgindex == 400) {
					Game.mo.voiceStartSound(22);
				}
				if (cgindex > 400) {
					Render.drawAlphaImage(255, gGame, imgcg[12], 345, 310, 33);
				}
				if (cgindex > 270) {
					Render.drawAlphaImage(255, gGame, imgcg[10], 470, 310, 40);
				}
				if (cgindex > 190) {
					Render.drawImage(gGame, imgcg[4], 460, 30, 24);
				}
				if (cgindex > 195) {
					Render.drawImage(gGame, imgcg[5], 450, 60, 24);
				}
				if (cgindex > 200) {
					Render.drawImage(gGame, imgcg[6], 455, 90, 24);
				}
				// Darkens the whole screen by 10 alpha per frame over the last frames; for
				// example, cgindex 460 gives 200.
				if (cgindex > 440) {
					Render.drawArgbFill(gGame, (cgindex - 440) * 10, 0, 0, 0);
				}
			} else {

				// After the intro the teach sheet is drawn at teachx. The arrow appears only at
				// the three page stops, not while logicCover slides between them.
				Render.drawImage(gGame, imgteach, teachx, 0, 0);
				if (teachx == 0 || teachx == -480 || teachx == -960) {
					sprteach.paint(gGame);
				}
			}

		} else {

			if (isAbout) {
				Render.drawImage(gGame, imgabout, 240, 160, 3);
			} else {

				// Score page: kill counts for the seven types at 27 px spacing from y 89, with
				// their sum at the top left. The best score intscore[0] sits at the top right,
				// intscore[1] to intscore[5] fill the rows from the second down, and the current
				// score takes the first row.
				if (isScore) {
					Render.drawImage(gGame, imgscore, 240, 160, 3);
					for (int i = 0; i < intkill.length; i++) {
						Render.drawImageNumber(gGame, imgscorenumber2,
								intkill[i], 155, 89 + 27 * i,
								imgscorenumber2.getWidth() / 10,
								imgscorenumber2.getHeight(), 0, false, 3);
					}
					Render.drawImageNumber(gGame, imgscorenumber1, intkill[0]
							+ intkill[1] + intkill[2] + intkill[3] + intkill[4]
							+ intkill[5] + intkill[6], 175, 64, imgscorenumber1
							.getWidth() / 10, imgscorenumber1.getHeight(), 0,
							false, 3);
					Render.drawImageNumber(gGame, imgscorenumber1, intscore[0],
							370, 64, imgscorenumber1.getWidth() / 10,
							imgscorenumber1.getHeight(), 0, false, 3);
					for (int i = 1; i < intscore.length; i++) {
						Render.drawImageNumber(gGame, imgscorenumber2,
								intscore[i], 350, 89 + 27 * i,
								imgscorenumber2.getWidth() / 10,
								imgscorenumber2.getHeight(), 0, false, 3);
					}
					Render.drawImageNumber(gGame, imgscorenumber2, score, 350,
							89, imgscorenumber2.getWidth() / 10,
							imgscorenumber2.getHeight(), 0, false, 3);
					sprscore.paint(gGame);
				} else {

					if (isHelp) {
						// Help pages are 480 px wide slices of imgteach; the left arrow is hidden
						// on the first page (teachx 0) and the right arrow on the last (teachx
						// -960).
						Render.drawImage(gGame, imgteach, teachx, 0, 0);
						if (teachx != 0) {
							sprleft.paint(gGame);
						}
						if (teachx != -960) {
							sprright.paint(gGame);
						}

					} else {
						if (!isClear) {
							if (isOption) {
								drawOptions();
							} else {
								for (int i = 0; i < sprmenu.length; i++) {
									sprmenu[i].paint(gGame);
								}
							}
						} else {
							Render.drawImage(gGame, imgclear, 240, 160, 3);
							sprgou.paint(gGame);
							sprcha.paint(gGame);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the shop in one of two panels chosen by isBuylife. Both show the gun carousel,
	 * followed by the shared footer of health, maximum and gold, the arrows, the gate sprite and
	 * any overlay.
	 */
	private void drawShop() {
		Render.drawImage(gGame, imgback, 0, 0, 0);

		// Gun panel: the chosen gun sits in front with its neighbours left and right, wrapping so
		// that index 0's left neighbour is 5 and index 5's right neighbour is 0; unowned guns get
		// the lock image.
		if (!isBuylife) {
			Render.drawImage(gGame, imggunb[shopindex], 306, 112, 24);
			Render.drawImage(gGame, imgdanyao, 100, 230, 3);
			Render.drawImage(gGame, imgdanyaoshu, 265, 85, 3);
			// Number images are cut into 11 equal glyphs; the glyph at sx = width / 11 * 10 is
			// also clipped out alone and placed after each gold price.
			Render.drawImageNumber(gGame, imgshopnumber,
					Gun.danjiazidan[shopindex], 245, 90, imgshopnumber.getWidth() / 11,
					imgshopnumber.getHeight(), 0, false, 3);
			Render.drawImageNumber(gGame, imgshopnumber, zidanadd[shopindex],
					115, 230, imgshopnumber.getWidth() / 11, imgshopnumber.getHeight(), 0, true, 6);
			if (shopindex == 5)
				Render.drawImage(gGame, imgrmb, 278, 195, 10);
			else {
				// Gun 5 shows imgrmb in place of a gold price, matching pointerShop, which sends
				// that gun to payment.
				Render.drawImageNumber(gGame, imgshopnumber2, gunneedgold[shopindex], 258, 195, imgshopnumber2.getWidth() / 11,
						imgshopnumber2.getHeight(), 0, false, 10);
				Render.drawImageClip(gGame, imgshopnumber2, 278, 195, imgshopnumber2.getWidth() / 11 * 10, 0, imgshopnumber2.getWidth() / 11,
						imgshopnumber2.getHeight(), 10);
			}
			Render.drawImageNumber(gGame, imgshopnumber2, zidanneedgold[shopindex], 258, 230,
					imgshopnumber2.getWidth() / 11, imgshopnumber2.getHeight(), 0, false, 10);
			Render.drawImageClip(gGame, imgshopnumber2, 278, 230, imgshopnumber2.getWidth() / 11 * 10, 0, imgshopnumber2.getWidth() / 11,
					imgshopnumber2.getHeight(), 10);
			Render.drawImage(gGame, imggunn[shopindex], 240, 42, 3);
			Render.drawImage(gGame, imgnameb[shopindex], 90, 140, 3);
			Render.drawImage(gGame, imgnamen[shopindex], 190, 55, 6);
			if (!isBuythegun[shopindex])
				Render.drawImage(gGame, imgsuo, 185, 60, 3);
			if (shopindex - 1 >= 0) {
				Render.drawImage(gGame, imggunw[shopindex - 1], 100, 42, 3);
				Render.drawImage(gGame, imgnamew[shopindex - 1], 50, 55, 6);
				if (!isBuythegun[shopindex - 1])
					Render.drawImage(gGame, imgsuo, 45, 60, 3);
			} else {
				Render.drawImage(gGame, imggunw[5], 100, 42, 3);
				Render.drawImage(gGame, imgnamew[5], 50, 55, 6);
				if (!isBuythegun[5])
					Render.drawImage(gGame, imgsuo, 45, 60, 3);
			}
			if (shopindex + 1 < 6) {
				Render.drawImage(gGame, imggunw[shopindex + 1], 375, 42, 3);
				Render.drawImage(gGame, imgnamew[shopindex + 1], 327, 55, 6);
				if (!isBuythegun[shopindex + 1])
					Render.drawImage(gGame, imgsuo, 325, 60, 3);
			} else {
				Render.drawImage(gGame, imggunw[0], 375, 42, 3);
				Render.drawImage(gGame, imgnamew[0], 327, 55, 6);
				if (!isBuythegun[0])
					Render.drawImage(gGame, imgsuo, 325, 60, 3);
			}

			// Button visibility: button 2 shows only while the gun is unowned, and button 3 only
			// while it is owned and shopindex is not 0. So gun 0 shows just buttons 0 and 1, an
			// owned gun 3 shows 0, 1 and 3, and an unowned gun 3 shows 0, 1 and 2.
			for (int i = 0; i < sprshopbutton.length; i++) {
				if ((isBuythegun[shopindex] || i != 3)
						&& (shopindex != 0 || i != 3)
						&& (!isBuythegun[shopindex] || i != 2))
					sprshopbutton[i].paint(gGame);

			}
			Render.drawImage(gGame, imgshopword[shopindex], 105, 180, 3);
		} else {

			// Health panel: the current level lifeindex and the next level lifeindex + 1, or
			// imglvmax once lifeindex reaches Herolifemax.length - 2, together with the upgrade
			// price Heroupneedgold[lifeindex].
			Render.drawImage(gGame, imgnamen[shopindex], 190, 55, 6);
			Render.drawImage(gGame, imggunn[shopindex], 240, 42, 3);
			if (!isBuythegun[shopindex]) {
				Render.drawImage(gGame, imgsuo, 185, 60, 3);
			}

			if (shopindex - 1 >= 0) {
				Render.drawImage(gGame, imggunw[shopindex - 1], 100, 42, 3);
				Render.drawImage(gGame, imgnamew[shopindex - 1], 50, 55, 6);
				if (!isBuythegun[shopindex - 1])
					Render.drawImage(gGame, imgsuo, 45, 60, 3);

			} else {
				Render.drawImage(gGame, imggunw[5], 100, 42, 3);
				Render.drawImage(gGame, imgnamew[5], 50, 55, 6);
				if (!isBuythegun[5])
					Render.drawImage(gGame, imgsuo, 45, 60, 3);
			}
			if (shopindex + 1 < 6) {
				Render.drawImage(gGame, imggunw[shopindex + 1], 375, 42, 3);
				Render.drawImage(gGame, imgnamew[shopindex + 1], 327, 55, 6);
				if (!isBuythegun[shopindex + 1])
					Render.drawImage(gGame, imgsuo, 325, 60, 3);
			} else {
				Render.drawImage(gGame, imggunw[0], 375, 42, 3);
				Render.drawImage(gGame, imgnamew[0], 327, 55, 6);
				if (!isBuythegun[0])
					Render.drawImage(gGame, imgsuo, 325, 60, 3);
			}
			Render.drawImage(gGame, imglifelv, 170, 156, 3);
			Render.drawImage(gGame, imglifegold, 175, 230, 3);
			Render.drawImage(gGame, imglv, 108, 165, 10);
			Render.drawImage(gGame, imglv, 207, 165, 10);
			Render.drawImageNumber(gGame, imglvnumber, lifeindex, 108, 165,
					imglvnumber.getWidth() / 10, imglvnumber.getHeight(), 0, false, 6);
			if (lifeindex < Herolifemax.length - 2)
				Render.drawImageNumber(gGame, imglvnumber, lifeindex + 1, 207, 165,
						imglvnumber.getWidth() / 10, imglvnumber.getHeight(), 0, false, 6);
			else
				Render.drawImage(gGame, imglvmax, 207, 165, 10);
			Render.drawImageNumber(gGame, imgshopnumber2, Heroupneedgold[lifeindex],
					263 - imgshopnumber2.getWidth() / 11, 190, imgshopnumber2.getWidth() / 11, imgshopnumber2.getHeight(), 0, false, 10);
			Render.drawImageClip(gGame, imgshopnumber2, 263, 190,
					imgshopnumber2.getWidth() / 11 * 10, 0,
					imgshopnumber2.getWidth() / 11,
					imgshopnumber2.getHeight(), 10);
			// At the top level, upgrade button 2 is hidden, matching logicShop, which no longer
			// upgrades there.
			for (int i = 0; i < sprshopbutton.length; i++) {
				if (lifeindex != Herolifemax.length - 2 || i != 2)
					sprshopbutton[i].paint(gGame);
			}
		}
		Render.drawImageNumber(gGame, imgshopnumber3,
				HeroLife,
				120, 292, imgshopnumber3.getWidth() / 11, imgshopnumber3.getHeight(), 0, false, 10);
		Render.drawImageNumber(gGame, imgshopnumber3,
				Herolifemax[lifeindex], 120, 292, imgshopnumber3.getWidth() / 11, imgshopnumber3.getHeight(), 0, true, 6);
		Render.drawImageNumber(gGame, imgshopnumber3,
				gold, 430, 292, imgshopnumber3.getWidth() / 11, imgshopnumber3.getHeight(), 0, false, 10);
		sprleft.paint(gGame);
		sprright.paint(gGame);
		sprzhamen.paint(gGame);
		// Each paint uses up one frame of the refusal message, so the 10 that logicShop adds shows
		// it for 10 frames.
		if (cannotpay > 0) {
			cannotpay--;
			Render.drawImage(gGame, imgcannotbuy, 240, 160, 3);
		}
		if (isNeedlife) {
			Render.drawImage(gGame, imgneedlife, 240, 160, 3);
		}

		// Gate action 4 covers the stretch between pressing start and entering the level; during
		// it the shop shows guanqia + 1 and the tip.
		if (sprzhamen.getAction() == 4) {
			Render.drawImageNumber(gGame, imgguanqianumber, guanqia + 1, 230,
					170, imgguanqianumber.getWidth() / 10, imgguanqianumber.getHeight(), 0, false, 3);
			Render.drawImage(gGame, imgtip, 240, 275, 3);
		}
	}

	/**
	 * Draws the level: background and hurt flash, enemies in y order, controls and gun icon,
	 * health bar, progress bar with wave marks, reload and magazine gauges, the gun, the mini map,
	 * the menu and bomb overlays, wave banners, result sprites, teach steps, and the gate with its
	 * result panel. Once isEnd is set, only the ending image is drawn.
	 */
	private void drawStandard() {
		if (!isEnd) {
			Render.drawImage(gGame, imgback, MapX, 0, 0);
			sprhurt.paint(gGame, MapX, 271);

			// Ascending y order makes enemies lower on the screen paint over those behind them;
			// logicStandard reuses layerOrder for its hit tests.
			layerCheck(vecEnemy);

			for (int i = 0; i < layerOrder.length; i++) {
				((Enemy) vecEnemy.elementAt(layerOrder[i])).Paint(gGame);
			}

			Render.drawImage(gGame, imguifire, 5, 240, 0);
			Render.drawImage(gGame, imguilast, 10, 190, 0);
			Render.drawImage(gGame, imguinext, 80, 265, 0);

			Render.drawImage(gGame, imggunn[gun.index], 380, 20, 3);
			spruizhadan.paint(gGame);
			Render.drawImage(gGame, imguimenu, 15, 20, 6);
			// The health bar clip width scales with HeroLife over the current maximum; for
			// example, a 100 px bar at 4000 of 8000 shows 50 px.
			Render.drawImageClip(gGame, imguixuetiao, 55, 20, 0, 0, imguixuetiao
					.getWidth()
					* HeroLife / Herolifemax[lifeindex], imguixuetiao.getHeight(), 6);
			Render.drawImage(gGame, imguixuecao, 55, 20, 6);

			Render.drawImage(gGame, imguijindutiao, 355, 300, 6);
			// 进度条上的波次分隔标记
			if (guanqia < 5) {
				// Marks a wave break where the progress car will be when enemycount equals that
				// break. Example: enemymax 45, waveend1 27 and a 120 px bar give 18 * 100 / 45 +
				// 355 = 395.
				Render.drawFill(gGame, (enemymax - waveend1)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
			} else if (guanqia < 15) {
				Render.drawFill(gGame, (enemymax - waveend1)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
				Render.drawFill(gGame, (enemymax - waveend2)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
			} else if (guanqia < 35) {
				Render.drawFill(gGame, (enemymax - waveend1)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
				Render.drawFill(gGame, (enemymax - waveend2)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
				Render.drawFill(gGame, (enemymax - waveend3)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
			} else {
				Render.drawFill(gGame, (enemymax - waveend1)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
				Render.drawFill(gGame, (enemymax - waveend2)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
				Render.drawFill(gGame, (enemymax - waveend3)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
				Render.drawFill(gGame, (enemymax - waveend4)
						* (imguijindutiao.getWidth() - 20) / enemymax + 355, 296,
						2, 7, 0xffff0000);
			}
			// SprGun action 2 is the reload started by the reload touch. The bar shrinks as the
			// sequence advances, (frames - sequence) * width / frames, so 10 frames, sequence 3
			// and width 80 give 56 px.
			if (gun.SprGun.getAction() == 2) {
				Render.drawImage(gGame, imgreloadBackboard, 170, 160, 36);
				Render.drawImageClip(
						gGame,
						imgreloadBar,
						171,
						160, 0, 0,
						(gun.SprGun.getSequenceFrameNumber() - gun.SprGun
								.getSequence())
								* imgreloadBar.getWidth()
								/ gun.SprGun.getSequenceFrameNumber(),
						imgreloadBar.getHeight(), 36);
			}
			// The progress car starts at the right end, 355 + bar width - 20, when enemycount is
			// 0, and reaches 355 when enemycount equals enemymax.
			Render.drawImage(gGame, imguijinduche, (enemymax - enemycount)
					* (imguijindutiao.getWidth() - 20) / enemymax + 355, 300, 6);
			Render.drawImageNumber(gGame, imghpbar_num,
					HeroLife, 150, 21, imghpbar_num.getWidth() / 11, imghpbar_num.getHeight(), 0, false, 10);
			Render.drawImageNumber(gGame, imghpbar_num,
					Herolifemax[lifeindex], 150, 21, imghpbar_num.getWidth() / 11, imghpbar_num.getHeight(), 0, true, 6);

			Render.drawImage(gGame, imggold, 440, 280, 36);
			Render.drawImageNumber(gGame, imgnumbergold, gold, 440, 275, imgnumbergold.getWidth() / 10, imgnumbergold.getHeight(), 0, false, 40);

			Render.drawImageNumber(gGame, imguizidannumber,
					Gun.danjiazidan[gun.index], 450, 20, imguizidannumber.getWidth() / 10, imguizidannumber.getHeight(), 0, false, 3);

			// 弹夹显示，超过 30 发时换到第二列
			for (int i = 0; i < gun.danjia[gun.index] / gun.danjiaxishu[gun.index]; i++) {
				// One icon per danjiaxishu rounds of magazine capacity, filled while Gun.zidan /
				// danjiaxishu is above i. For example, capacity 40 with factor 1 and 25 rounds
				// loaded draws 25 filled and 15 empty icons, and the ten from i = 30 go into a
				// second column to the left.
				if (i < 30) {
					if (Gun.zidan[gun.index] / gun.danjiaxishu[gun.index] > i)
						Render.drawImage(gGame, imguizidan1, 455,
								(imguizidan2.getHeight() + 1) * i + 40, 6);
					else {
						Render.drawImage(gGame, imguizidan2, 455,
								(imguizidan2.getHeight() + 1) * i + 40, 6);
					}
				} else {
					if (Gun.zidan[gun.index] / gun.danjiaxishu[gun.index] > i)
						Render.drawImage(gGame,
								imguizidan1,
								455 - imguizidan1.getWidth() - 3,
								(i - 30) * (imguizidan2.getHeight() + 1) + 40,
								6);
					else {
						Render.drawImage(gGame,
								imguizidan2,
								455 - imguizidan2.getWidth() - 3,
								(i - 30) * (imguizidan2.getHeight() + 1) + 40,
								6);
					}
				}
			}

			sprfireEffort.paint(gGame);
			gun.paint(gGame);

			Render.drawImage(gGame, imgmap, 195, 295, 20);
			// The marker crosses the map image as MapX goes from 0 to -480: it is at 195 when MapX
			// is 0 and at 195 + map width - marker width when MapX is -480.
			Render.drawImage(gGame, imgmapnow, -MapX * (
					imgmap.getWidth() - imgmapnow.getWidth()) / 480 + 195, 297, 20);

			if (isMenu) {
				if (isBack) {
					Render.drawFill(gGame, 0, 0, 480, 320, 0x88000000);
					Render.drawImage(gGame, imgisback, 240, 160, 3);
					sprgou.paint(gGame);
					sprcha.paint(gGame);
				} else if (!isOption) {
					Render.drawFill(gGame, 0, 0, 480, 320, 0x88000000);
					for (int i = 0; i < sprstop.length; i++) {
						sprstop[i].paint(gGame);
					}
				} else {
					drawOptions();
				}
			}
			if (isBao) {
				Render.drawFill(gGame, 0, 0, 480, 320, 0x88000000);
				sprbao.paint(gGame);
				sprzhadan.paint(gGame);
			}

			// Banners appear only when the field is empty and at most 20 frames remain before the
			// next spawn. The enemycount checks match the wave ends, so sprnext marks an ordinary
			// wave break and sprlast marks the break before the final wave.
			if (vecEnemy.size() == 0 && makewait - waitcount <= 20) {
				if (guanqia < 5) {
					if (enemycount == waveend1)
						sprlast.paint(gGame);
				} else if (guanqia < 15) {
					if (enemycount == waveend1) {
						sprnext.paint(gGame);
					} else if (enemycount == waveend2) {
						sprlast.paint(gGame);
					}
				} else if (guanqia < 35) {
					if (enemycount == waveend1 || enemycount == waveend2) {
						sprnext.paint(gGame);
					} else if (enemycount == waveend3) {
						sprlast.paint(gGame);
					}
				} else {
					if (enemycount == waveend1 || enemycount == waveend2
							|| enemycount == waveend3) {
						sprnext.paint(gGame);
					} else if (enemycount == waveend4) {
						sprlast.paint(gGame);
					}
				}
			}

			sproverwin.paint(gGame);
			sproverfail.paint(gGame);
			// Teach steps, advanced in paint. Steps 0, 1 and 3 each last 100 frames; step 2 waits
			// until the map has scrolled to MapX -460 or less; step 4 waits until the gun differs
			// from the one recorded at the end of step 3; step 5 spawns one type-5 enemy after 100
			// frames; step 6 keeps health full until that enemy is gone and the go sprite has
			// played.
			if (isTeach) {
				switch (teachindex) {
				case 0:
					Render.drawImage(gGame, imgteachs[teachindex], 240, 160, 3);
					teachcount++;
					if (teachcount > 100) {
						teachcount = 0;
						teachindex++;
					}

					break;

				case 1:
					Render.drawImage(gGame, imgteachs[teachindex], 240, 160, 3);
					teachcount++;
					if (teachcount > 100) {
						teachcount = 0;
						teachindex++;
					}
					// The highlight frame is skipped on every fifth count, which makes it blink.
					if (teachcount % 5 != 0)
						drawRectkuang(gGame, 175, 285, 140, 35, 0xffff0000, 2);
					break;

				case 2:
					Render.drawImage(gGame, imgteachs[teachindex], 240, 160, 3);
					if (MapX <= -460) {
						teachindex++;
					}

					break;

				case 3:
					Render.drawImage(gGame, imgteachs[teachindex], 240, 160, 3);
					teachcount++;
					if (teachcount > 100) {
						teachcount = 0;
						teachindex++;
						teachgunindex = gun.index;
					}
					if (teachcount % 5 != 0)
						drawRectkuang(gGame, 0, 190, 60, 50, 0xffff0000, 2);
					break;
				case 4:
					Render.drawImage(gGame, imgteachs[teachindex], 240, 160, 3);
					teachcount++;
					if (teachcount % 5 != 0)
						drawRectkuang(gGame, 0, 190, 60, 50, 0xffff0000, 2);
					if (gun.index != teachgunindex) {
						teachindex++;
					}

					break;
				case 5:
					Render.drawImage(gGame, imgteachs[teachindex], 240, 160, 3);
					teachcount++;
					if (teachcount > 100) {
						teachindex++;
						vecEnemy.addElement(new Enemy(sprdata[5], sprbaozhadata,
								sprzidandata, 5, MapX));
						enemycount++;
					}
					if (teachcount % 5 != 0)
						drawRectkuang(gGame, 5, 235, 85, 85, 0xffff0000, 3);
					break;
				case 6:
					HeroLife = Herolifemax[0];
					if (vecEnemy.size() != 0) {
						Render.drawImage(gGame, imgteachs[teachindex], 240,
								160, 3);
					} else {
						// The go sprite is started once the field empties; when its action ends
						// the teach run ends, and logicStandard resumes counting toward spawns.
						if (!sprgo.getVisible()) {
							sprgo.setVisible(true);
							sprgo.setAction(0);
							sprgo.setPosition(240, 160);
						} else if (sprgo.getActionPlayOver()) {
							isTeach = false;
							sprgo.setVisible(false);
						}
						sprgo.paint(gGame);
					}
					break;

				default:
					break;
				}

			}

			sprzhamen.paint(gGame);

			// Gate action 2 shows the result panel. On a win it lists HeroLife, the bonus guanqia
			// * 100 + 400 and the score gain (gold - goldlast) * 3 + HeroLife / 10; guanqia has
			// already been raised by the win, so winning at guanqia 2 shows a bonus of 700.
			if (sprzhamen.getAction() == 2) {
				if (isWin) {
					Render.drawImage(gGame, imgover, 240, 160, 3);
					Render.drawImageNumber(gGame, imgguanqianumber, HeroLife, 300, 107,
							imgguanqianumber.getWidth() / 10, imgguanqianumber.getHeight(), 0, false, 3);
					Render.drawImageNumber(gGame, imgguanqianumber, guanqia * 100 + 400, 300, 154,
							imgguanqianumber.getWidth() / 10, imgguanqianumber.getHeight(), 0, false, 3);
					Render.drawImageNumber(gGame, imgguanqianumber, (gold - goldlast) * 3 + HeroLife / 10, 300, 203,
							imgguanqianumber.getWidth() / 10, imgguanqianumber.getHeight(), 0, false, 3);
				} else {
					Render.drawImage(gGame, imgover2, 240, 160, 3);
				}
				sprkeyback.paint(gGame);
			}

		} else {
			// Ending: only imgend is drawn, scrolling up as logicStandard lowers EndY.
			Render.drawImage(gGame, imgend, 0, EndY, 0);
		}
	}

	private void drawMenu() {
		paintTable(0, 0, 480, 320);
		Render.drawStringEffectStroke(gGame, "游戏菜单", 240, 5, 0xfff1f33a,
				0xff833828, 17);

		// Centres the menu with h = items * 23 and y = ((320 - h) >> 1) + 5, since - binds tighter
		// than >>; four items give y = 119. The selected row is drawn in white with a black
		// outline.
		int h = game.strMenu.length * 23;
		int x = 240;
		int y = (320 - h >> 1) + 5;
		for (int i = 0; i < game.strMenu.length; i++) {
			int c1, c2;
			if (game.index == i) {
				c1 = 0xffffffff;
				c2 = 0xff000000;
			} else {
				c1 = 0xfff1f33a;
				c2 = 0xff833828;
			}
			Render.drawStringEffectStroke(gGame, game.strMenu[i], x, i
					* 23 + y, c1, c2, 17);
		}
	}

	/**
	 * Score table: game.scoreArray in rows 20 px apart under two headers.
	 */
	private void drawScore() {
		Render.drawImage(gGame, imgback2, 0, 0, 0);
		Render.drawFill(gGame, 50, 80, 380, 160, 0x88000000);
		Render.drawRect(gGame, 52, 82, 376, 156, 0xffffffff);

		Render.drawImage(gGame, imgword4, 240, 40, 3);

		Render.drawStringEffectStroke(gGame, "排名", 75, 100, 0xfff1f33a,
				0xff833828, 0);
		Render.drawStringEffectStroke(gGame, "分数", 120, 100,
				0xfff1f33a, 0xff833828, 0);
		for (int i = 0; i < game.scoreArray.length; i++) {
			Render.drawStringEffectStroke(gGame, "" + (i + 1), 75, i * 20
					+ 120, 0xfff1f33a, 0xff833828, 0);
			Render.drawStringEffectStroke(gGame, "" + game.scoreArray[i], 120,
					i * 20 + 120, 0xfff1f33a, 0xff833828, 0);
		}

		Render.drawImageClip(gGame, imgqueding, 478,
				320 - imgqueding.getHeight() / 2, 0,
				imgqueding.getHeight() >> 1, imgqueding.getWidth(),
				imgqueding.getHeight() >> 1, 24);
	}

	/**
	 * Options overlay shared by the cover and the level: a dim layer with the music and sound
	 * toggles.
	 */
	private void drawOptions() {
		Render.drawFill(gGame, 0, 0, 480, 320, 0x88000000);

		sprmusic.paint(gGame);
		sprsound.paint(gGame);

	}

	/**
	 * Help text page. The up arrow shows while the text is scrolled down, the down arrow while
	 * yExcursion < lines * 18 - textDrawAreaH, and both bob 2 px on every fifth game.count.
	 */
	private void drawHelp() {
		Render.drawImage(gGame, imgback2, 0, 0, 0);
		Render.drawFill(gGame, 50, 80, 380, 160, 0x88000000);
		Render.drawRect(gGame, 52, 82, 376, 156, 0xffffffff);
		Render.drawImage(gGame, imgword2, 240, 100, 3);
		int offX = 0;
		if (game.count % 5 == 0) {
			offX = 2;
		}
		if (yExcursion != 0) {
			Render.drawImageTransform(gGame, imgjiantou, 210, 275 - offX, 5, 24);

		}
		if ((game.strText != null)
				&& (yExcursion < game.strText[game.textPageIndex].length
						* 18 - game.textDrawAreaH)) {
			Render.drawImageTransform(gGame, imgjiantou, 280, offX + 275, 7, 24);

		}

		paintText(1);
		paintSoftKeyText();
	}

	/**
	 * Same layout as drawHelp, with the about title.
	 */
	private void drawAbout() {
		Render.drawImage(gGame, imgback2, 0, 0, 0);
		Render.drawFill(gGame, 50, 80, 380, 160, 0x88000000);
		Render.drawRect(gGame, 52, 82, 376, 156, 0xffffffff);
		Render.drawImage(gGame, imgword3, 240, 100, 3);
		int offX = 0;
		if (game.count % 5 == 0) {
			offX = 2;
		}
		if (yExcursion != 0) {
			Render.drawImageTransform(gGame, imgjiantou, 210, 275 - offX, 5, 24);
		}
		if ((game.strText != null)
				&& (yExcursion < game.strText[game.textPageIndex].length
						* 18 - game.textDrawAreaH)) {
			Render.drawImageTransform(gGame, imgjiantou, 280, offX + 275, 7, 24);
		}

		paintText(1);
		paintSoftKeyText();
	}

	/**
	 * Level picker with nine portraits clipped from one sheet into a 3x3 grid at x 25, 95, 165 and
	 * y 80, 150, 220. Cells whose isOpen flag is false are redrawn from imgrenwutouxiang2 with a
	 * lock, and the pointer follows guanqia 0 to 8 in row order. With isxuanguan set, the screen
	 * instead shows progress as count * 5 percent, which reaches 100 at the 20 frames logicLoading
	 * waits.
	 */
	private void drawLoading() {

		if (!isxuanguan) {
			Render.drawImage(gGame, imgloadingback, 0, 0, 0);
			Render.drawImage(gGame, imgloadingword, 240, 20, 3);
			Render.drawImageClip(gGame, imgrenwutouxiang, 25, 80, 8, 5, 50,
					50, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 95, 80, 67, 0, 35,
					50, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 165, 80, 104, 0,
					50, 50, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 25, 150, 0, 55, 54,
					50, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 95, 150, 55, 55,
					41, 50, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 165, 150, 100, 60,
					48, 51, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 25, 220, 0, 107, 50,
					53, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 95, 220, 57, 110,
					40, 50, 0);
			Render.drawImageClip(gGame, imgrenwutouxiang, 165, 220, 103, 120,
					50, 44, 0);
			if (!isOpen[0]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 25, 80, 8, 5,
						50, 50, 0);
				Render.drawImage(gGame, imgsuo, 47, 105, 0);
			}
			if (!isOpen[1]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 95, 80, 67, 0,
						35, 50, 0);
				Render.drawImage(gGame, imgsuo, 117, 105, 0);
			}
			if (!isOpen[2]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 165, 80, 104,
						0, 50, 50, 0);
				Render.drawImage(gGame, imgsuo, 187, 105, 0);
			}
			if (!isOpen[3]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 25, 150, 0, 55,
						54, 50, 0);
				Render.drawImage(gGame, imgsuo, 47, 175, 0);
			}
			if (!isOpen[4]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 95, 150, 55,
						55, 41, 50, 0);
				Render.drawImage(gGame, imgsuo, 117, 175, 0);
			}
			if (!isOpen[5]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 165, 150, 100,
						60, 48, 51, 0);
				Render.drawImage(gGame, imgsuo, 187, 175, 0);
			}
			if (!isOpen[6]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 25, 220, 0, 107,
						50, 53, 0);
				Render.drawImage(gGame, imgsuo, 47, 245, 0);
			}
			if (!isOpen[7]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 95, 220, 57,
						110, 40, 50, 0);
				Render.drawImage(gGame, imgsuo, 117, 245, 0);
			}
			if (!isOpen[8]) {
				Render.drawImageClip(gGame, imgrenwutouxiang2, 165, 220, 103,
						120, 50, 44, 0);
				Render.drawImage(gGame, imgsuo, 187, 245, 0);
			}

			switch (guanqia) {
			case 0:
				Render.drawImage(gGame, imgxuanguanzhizhen, 35, 110, 0);
				break;
			case 1:
				Render.drawImage(gGame, imgxuanguanzhizhen, 105, 110, 0);
				break;
			case 2:
				Render.drawImage(gGame, imgxuanguanzhizhen, 175, 110, 0);
				break;
			case 3:
				Render.drawImage(gGame, imgxuanguanzhizhen, 35, 180, 0);
				break;
			case 4:
				Render.drawImage(gGame, imgxuanguanzhizhen, 105, 180, 0);
				break;
			case 5:
				Render.drawImage(gGame, imgxuanguanzhizhen, 175, 180, 0);
				break;
			case 6:
				Render.drawImage(gGame, imgxuanguanzhizhen, 35, 250, 0);
				break;
			case 7:
				Render.drawImage(gGame, imgxuanguanzhizhen, 105, 250, 0);
				break;
			case 8:
				Render.drawImage(gGame, imgxuanguanzhizhen, 175, 250, 0);
				break;
			default:
				break;
			}

			Render.drawImageClip(gGame, imgqueding, 2,
					320 - imgqueding.getHeight() / 2, 0, 0,
					imgqueding.getWidth(), imgqueding.getHeight() >> 1, 0);
			Render.drawImageClip(gGame, imgqueding, 478,
					320 - imgqueding.getHeight() / 2, 0,
					imgqueding.getHeight() >> 1, imgqueding.getWidth(),
					imgqueding.getHeight() >> 1, 24);
		} else {
			Render.drawImage(gGame, imgloading, 240, 125, 3);
			Render.drawString(gGame, "载入中..." + game.count * 5 + "%", 240,
					292, 0xffffffff, 17);
		}
	}

	/**
	 * Payment screen. On the confirm page MsgPay.result picks what is drawn: 0 the question with
	 * yes and no labels, 4 a waiting message, 2 or 3 a failure, and 1 a success; soft keys are
	 * drawn except for 0 and 4. Without isPay the info text is shown.
	 */
	private void drawPayinfo() {
		if (isPay == true) {
			if (MsgPay.result == 0) {
				Render.drawFill(gGame, 0, 0, 480, 320, 0xff000000);
				Render.drawString(gGame, "是否确认购买？", 240, 160, -1, 33);
				Render.drawString(gGame, "是", 2, 318, -1, 36);
				Render.drawString(gGame, "否", 478, 318, -1, 40);
			} else if (MsgPay.result == 4) {
				Render.drawString(gGame, "请稍等,发送中...", 240, 160, -1, 33);
			} else if (MsgPay.result == 2 || MsgPay.result == 3) {
				Render.drawString(gGame, "购买失败!", 240, 160, -1, 33);
			} else if (MsgPay.result == 1) {
				Render.drawString(gGame, "购买成功!", 240, 160, -1, 33);
			}
			if (MsgPay.result != 4 && MsgPay.result != 0)
				paintSoftKeyText();
		} else {
			Render.drawFill(gGame, 0, 0, 480, 320, 0xff000000);
			Render.drawString(gGame, "道具商城", 100, 100, -1, 0);
			paintText(3);
			if (MsgPay.result != 4)
				paintSoftKeyText();
		}
	}

	/**
	 * Starts one fade half: it stores the type and direction, zeroes countFade and sets unit and
	 * step sizes. Types 1 to 3 use unit = step * 8, and 8 is the count stateFade reaches when it
	 * ends a half, so the covering half ends fully covered and the uncovering half ends clear.
	 */
	private void fadeOpen(int type, boolean isIn) {
		fadeType = (byte) type;
		isFadeIn = isIn;
		isFadeOn = true;
		countFade = 0;
		switch (type) {
		case FADE_TYPE_1:
			fadeFrameNumber = 7;
			fadeUnitH = 16;
			fadeStepH = 2;
			fadeColor = 0xff000000;
			break;
		case FADE_TYPE_2:
			fadeFrameNumber = 7;
			fadeUnitW = 16;
			fadeStepW = 2;
			fadeColor = 0xff000000;
			break;
		case FADE_TYPE_3:
			fadeFrameNumber = 7;
			fadeUnitW = 24;
			fadeStepW = 3;
			fadeUnitH = 32;
			fadeStepH = 4;
			fadeColor = 0xff000000;
			break;
		case FADE_TYPE_4:
			fadeFrameNumber = 7;
			fadeUnitW = 30;
			fadeStepW = 6;
			fadeColor = 0xff000000;
			break;
		case FADE_TYPE_5:
			fadeFrameNumber = 7;
			fadeUnitH = 32;
			fadeStepH = 8;
			fadeColor = 0xff000000;
			break;
		case FADE_TYPE_6:
			fadeFrameNumber = 15;
			fadeColor = 0xff000000;
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the fade and zeroes its parameters.
	 */
	private void fadeClose() {
		isFadeOn = false;
		countFade = 0;
		fadeFrameNumber = 0;
		fadeUnitW = 0;
		fadeUnitH = 0;
		fadeStepW = 0;
		fadeStepH = 0;
		fadeColor = 0;
	}

	/**
	 * Horizontal bands, 320 / unit of them. Covering grows each band by step per frame and
	 * uncovering shrinks it; with unit 16, step 2 and count 8 the bands are a full 16 px.
	 */
	private void drawEffectFade1(Canvas c, int fadeUnitH, int fadeStepH,
			int color, int count, boolean isIn) {
		int rectNumber = 320 / fadeUnitH;
		int h;
		if (isIn) {
			h = fadeUnitH - count * fadeStepH;
		} else {
			h = count * fadeStepH;
		}
		for (int i = 0; i < rectNumber; i++) {
			Render.drawFill(c, 0, i * fadeUnitH, 480, h, color);
		}
	}

	/**
	 * Vertical counterpart: 480 / 16 = 30 columns.
	 */
	private void drawEffectFade2(Canvas c, int fadeUnitW, int fadeStepW,
			int color, int count, boolean isIn) {
		int rectNumber = 480 / fadeUnitW;
		int w;
		if (isIn) {
			w = fadeUnitW - count * fadeStepW;
		} else {
			w = count * fadeStepW;
		}
		for (int i = 0; i < rectNumber; i++) {
			Render.drawFill(c, i * fadeUnitW, 0, w, 320, color);
		}
	}

	/**
	 * Rows staggered by index: band i changes only once count passes i, so the effect sweeps one
	 * row per frame. Covering starts from the bottom row, centred at 320 - unit / 2; uncovering
	 * starts from the top.
	 */
	private void drawEffectFade5(Canvas c, int fadeUnitH, int fadeStepH,
			int color, int count, boolean isIn) {
		int rectNumber = 320 / fadeUnitH;
		int y;
		int h;
		if (isIn) {
			y = fadeUnitH / 2;
			for (int i = 0; i < rectNumber; i++) {
				h = fadeUnitH - (count - i) * fadeStepH;
				Render.drawFill(c, 0, i * fadeUnitH + y - h / 2,
						480, h, color);
			}
		} else {
			y = 320 - fadeUnitH / 2;
			for (int i = 0; i < rectNumber; i++) {
				h = (count - i) * fadeStepH;
				Render.drawFill(c, 0, y - i * fadeUnitH - h / 2,
						480, h, color);
			}
		}
	}

	/**
	 * Column counterpart of drawEffectFade5, with the covering half sweeping in from the right
	 * edge.
	 */
	private void drawEffectFade4(Canvas c, int fadeUnitW, int fadeStepW,
			int color, int count, boolean isIn) {
		int rectNumber = 480 / fadeUnitW;
		int x;
		int w;
		if (isIn) {
			x = fadeUnitW / 2;
			for (int i = 0; i < rectNumber; i++) {
				w = fadeUnitW - (count - i) * fadeStepW;
				Render.drawFill(c, i * fadeUnitW + x - w / 2, 0, w,
						320, color);
			}
		} else {
			x = 480 - fadeUnitW / 2;
			for (int i = 0; i < rectNumber; i++) {
				w = (count - i) * fadeStepW;
				Render.drawFill(c, x - i * fadeUnitW - w / 2, 0, w,
						320, color);
			}
		}
	}

	/**
	 * Grid: 480 / 24 + 1 = 21 columns and 320 / 32 + 1 = 11 rows of strips, centred one pixel
	 * before each unit line. They widen together, so every cell closes from its edges.
	 */
	private void drawEffectFade3(Canvas c, int unitW, int stepW, int unitH,
			int stepH, int color, int count, boolean isIn) {
		int rectW = 480 / unitW;
		int rectH = 320 / unitH;
		int x = -1;
		int y = -1;
		int w;
		int h;
		if (isIn) {
			w = unitW - count * stepW;
			h = unitH - count * stepH;
		} else {
			w = count * stepW;
			h = count * stepH;
		}
		for (int i = 0; i < rectW + 1; i++) {
			Render.drawFill(c, i * unitW + x - w / 2, 0, w,
					320, color);
		}
		for (int i = 0; i < rectH + 1; i++) {
			Render.drawFill(c, 0, i * unitH + y - h / 2,
					480, h, color);
		}
	}

	private void drawEffectFade6(Canvas c, int color, int count, boolean isIn) {
		int alpha;
		if (isIn) {
			alpha = (fadeFrameNumber - count)
					* (0xffff / fadeFrameNumber);
		} else {
			alpha = count * (0xffff / fadeFrameNumber);
		}
		if (alpha < 0) {
			alpha = 0;
		}
	}

	/**
	 * Stores the canvas and clears to black, then draws either the pause layer or the current
	 * state followed by the fade.
	 */
	public final void paintUpdate(Canvas canvas) {
		gGame = canvas;
		clearScreen();
		if (isPause) {
			drawPause();
		} else {
			switch (Game.state) {
			case Game.STATE_COPYRIGHT:
				drawCopyright();
				break;
			case Game.STATE_LOGO:
				drawLogo();
				break;
			case Game.STATE_CG:
				drawCg();
				break;
			case Game.STATE_COVER:
				drawCover();
				break;
			case Game.STATE_STANDARD:
				drawStandard();
				break;
			case Game.STATE_MENU:
				drawMenu();
				break;
			case Game.STATE_OPTIONS:
				drawOptions();
				break;
			case Game.STATE_HELP:
				drawHelp();
				break;
			case Game.STATE_ABOUT:
				drawAbout();
				break;
			case Game.STATE_LOADING:
				drawLoading();
				break;
			case Game.STATE_PAY_INFO:
				drawPayinfo();
				break;
			case Game.STATE_SCORE:
				drawScore();
				break;
			case Game.STATE_SHOP:
				drawShop();
				break;
			default:
				break;
			}

			paintFade();
		}

	}

	/**
	 * Text screen keys. Back returns to Game.stateLast and restores the menu index. Up and down
	 * scroll by textDrawAreaH - 18 px; a 120 px area with 15 lines stops at 0, 102 and 204,
	 * because down needs yExcursion < 15 * 18 - 120 = 150. Left and right change page and reset
	 * the scroll.
	 */
	private void inputText() {
		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_BACK:
			setStateAndUpdateRes(Game.stateLast);
			game.index = game.menuIndex;
			break;

		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_DPAD_UP:
			if (yExcursion > 0) {
				yExcursion -= game.textDrawAreaH - 18;
			}
			break;

		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (game.textPageIndex > 0) {
				game.textPageIndex--;
				yExcursion = 0;
			}
			break;

		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (game.textPageIndex < game.textPageNumber - 1) {
				game.textPageIndex++;
				yExcursion = 0;
			}
			break;

		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (yExcursion < game.strText[game.textPageIndex].length
					* 18 - game.textDrawAreaH) {
				yExcursion += game.textDrawAreaH - 18;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any of the three keys unpauses; voice 1 is started again only when music is on and
	 * Game.mo.playerMusic is present.
	 */
	private void keyPause() {
		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_MENU:
			isPause = false;
			if (Game.mo.isMusicOn)
			{
				if (Game.mo.playerMusic != null)
				{
					Game.mo.voiceStart((byte) 1);
				}
			}
			break;
		default:
			break;
		}
	}

	private void keyCopyright() {
		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_BACK:
			_Project.instance.gameExit();
			break;

		case KeyEvent.KEYCODE_MENU:
			setStateAndUpdateRes(Game.STATE_LOGO);
			break;
		default:
			break;
		}
	}

	private void keyLogo() {
	}

	/**
	 * Any key skips the intro animation and fades to the cover.
	 */
	private void keyCg() {
		setStateAndFadeOn(Game.STATE_COVER);
	}

	private void keyShop() {
		switch (keyCodePressed) {

		case KeyEvent.KEYCODE_BACK:
			setStateAndFadeOn(Game.STATE_COVER);
			break;
		default:
			break;
		}

	}

	/**
	 * Back unwinds one layer at a time: about, then help (also returning to the first page),
	 * score, options and the clear-save prompt. The key is ignored during the teach run, and only
	 * from the bare menu does it open the GameInterface.exit dialog, whose confirm callback exits
	 * and whose cancel does nothing.
	 */
	private void keyCover() {

		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_BACK:
			if (!isTeach) {
				if (isAbout) {
					isAbout = false;
				} else {
					if (isHelp) {
						isHelp = false;
						teachx = 0;
					} else if (isScore) {
						isScore = false;
					} else if (!isClear) {

						if (isOption) {
							isOption = false;
						} else {
							GameInterface.exit(_Project.instance, new GameInterface.GameExitCallback() {

								@Override
								public void onConfirmExit() {
									_Project.instance.gameExit();
								}

								@Override
								public void onCancelExit() {
								}
							});
						}
					} else {
						isClear = false;
					}
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Back closes the options overlay first; otherwise it toggles the pause menu, unless every
	 * enemy has already spawned (isOver).
	 */
	private void keyStandard() {
		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_BACK:
			if (isOption) {
				isOption = false;
			} else {
				if (!isOver) {
					isMenu = !isMenu;
				}

			}
			break;
		default:
			break;
		}
	}

	private void keyMenu() {
	}

	/**
	 * Back returns to the state that opened the score screen.
	 */
	private void keyScore() {
		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_BACK:
			setStateAndUpdateRes(Game.stateLast);
			game.index = game.menuIndex;
			break;
		default:
			break;
		}
	}

	private void keyOptions() {
		switch (keyCodePressed) {
		case KeyEvent.KEYCODE_BACK:
			setStateAndUpdateRes(Game.stateLast);
			game.index = game.menuIndex;
			break;
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Music restarts only when returning to the cover or the level. Turning it off releases
			// the player.
			Game.mo.isMusicOn = !Game.mo.isMusicOn;
			if (Game.mo.isMusicOn)
			{
				if (Game.stateLast == Game.STATE_COVER)
				{
					Game.mo.voiceStart((byte) 1);
				}
				if (Game.stateLast == Game.STATE_STANDARD)
				{
					Game.mo.voiceStart((byte) 1);
				}
			} else
			{
				Game.mo.voiceRelease((byte) 1);
			}
			break;
		default:
			break;
		}
	}

	private void keyHelp() {
		inputText();
	}

	private void keyAbout() {
		inputText();
	}

	private void keyLoading() {
	}

	/**
	 * The raw codes are Android key values: 4 back, 82 menu, 9 and 19 key 2 and up, 15 and 20 key
	 * 8 and down, 12 key 5, 23 centre. While MsgPay.result is 4, every key is ignored. On the
	 * confirm page with result 0, back calls payLast and menu calls payNext; once a result is
	 * shown, any of the four close keys leaves through payNext on success or payLast otherwise,
	 * and resets result and isPay.
	 */
	private void keyPayinfo() {
		if (isPay == true) {
			if (MsgPay.result != 4) {

				if (MsgPay.result == 0) {
					switch (keyCodePressed) {
					case 4:
						game.payLast();
						break;

					case 9:
					case 19:
						if (yExcursion > 0) {
							yExcursion -= game.textDrawAreaH - 18;
						}
						break;
					case 15:
					case 20:
						if (yExcursion < game.strText[game.textPageIndex].length
								* 18 - game.textDrawAreaH) {
							yExcursion += game.textDrawAreaH - 18;
						}
						break;

					case 82:
						game.payNext();
						break;
					default:
						break;
					}
				} else {
					switch (keyCodePressed) {
					case 4:
					case 12:
					case 23:
					case 82:
						if (MsgPay.result == 1) {
							game.payNext();
						} else {
							game.payLast();
						}
						MsgPay.result = 0;
						isPay = false;
						break;
					default:
						break;
					}
				}
			}
		} else {
			// Info page: back cancels and menu moves to the confirm page.
			if (MsgPay.result != 4) {
				if (MsgPay.result == 0) {
					switch (keyCodePressed) {
					case 4:
						game.payLast();
						break;

					case 82:
						isPay = true;
						break;
					default:
						break;
					}
				}
			}
		}

	}

	/**
	 * A tap anywhere unpauses, restarting voice 1 under the same conditions as keyPause.
	 */
	public void pointerPause() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 480, 320)) {
			isPause = false;
			if (Game.mo.isMusicOn)
			{
				if (Game.mo.playerMusic != null)
				{
					Game.mo.voiceStart((byte) 1);
				}
			}
		}
	}

	/**
	 * Pointer handlers for key-driven screens turn taps on soft-key areas into key codes.
	 * inputUpdate dispatches pointers before keys, so a code set here is handled in the same call.
	 */
	private void pointerCopyright() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 0, 320 - 50, 50, 50)) {
			keyCodePressed = KeyEvent.KEYCODE_MENU;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 430, 320 - 50,
				50, 50)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;
		}
	}

	/**
	 * Logo taps map to key codes, but keyLogo ignores them; the logo ends on its own timer.
	 */
	private void pointerLogo() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 0, 295, 40, 35)) {
			keyCodePressed = KeyEvent.KEYCODE_MENU;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40,
				35)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;
		}
	}

	private void pointerCg() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 480, 320)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_CENTER;
		}
	}

	/**
	 * Cover taps. In the teach run, once the intro is over, each tap starts a -48 px slide that
	 * logicCover carries to the next page stop, 480 / 48 = 10 frames per page, and a tap on the
	 * last page fades into the level. Otherwise a tap on a menu button only starts its press
	 * animation, and logicCover acts when that animation ends.
	 */
	private void pointerCover() {
		if (isTeach) {
			if (cgindex >= 465) {
				if (teachx > -960) {
					teachx -= 48;
				} else {
					setStateAndFadeOn(Game.STATE_STANDARD);
				}
			}
		} else {

			if (isAbout) {
				isAbout = false;

			} else {
				if (isScore) {
					if (Util.isPointInclusionRect(pointerX, pointerY, 260, 240,
							150, 50)) {
						sprscore.setAction(17);
					}
				} else {
					if (isHelp) {
						if (Util.isPointInclusionRect(pointerX, pointerY, 0, 0,
								240, 320)) {
							if (teachx < 0) {
								teachx += 480;
							}

						} else if (Util.isPointInclusionRect(pointerX,
								pointerY, 240, 0, 240, 320)) {
							if (teachx > -960) {
								teachx -= 480;
							}
						}

					} else if (!isClear) {
						// Button map: 0 shop, 1 clear-save prompt or teach run, 2 exit, 3 score, 4
						// options, 5 help, 6 about. Each button responds only in its idle action,
						// so a press already playing is not restarted.
						if (!isOption) {
							if (Util.isPointInclusionRect(pointerX, pointerY,
									50, 140, 150, 40)) {
								if (sprmenu[0].getAction() == 1) {
									Game.mo.voiceStartSound(1);
									sprmenu[0].setAction(0);
								}

							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 30, 195, 150, 40)) {
								if (sprmenu[1].getAction() == 3) {
									sprmenu[1].setAction(2);
									Game.mo.voiceStartSound(1);
								}

							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 415, 195, 45, 45)) {
								if (sprmenu[4].getAction() == 9) {
									sprmenu[4].setAction(8);
									Game.mo.voiceStartSound(1);
								}

							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 415, 245, 45, 45)) {
								if (sprmenu[5].getAction() == 11) {
									sprmenu[5].setAction(10);
									Game.mo.voiceStartSound(1);
								}

							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 415, 90, 45, 45)) {
								if (sprmenu[6].getAction() == 13) {
									sprmenu[6].setAction(12);
									Game.mo.voiceStartSound(1);
								}

							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 415, 140, 45, 45)) {
								if (sprmenu[3].getAction() == 7) {
									sprmenu[3].setAction(6);
									Game.mo.voiceStartSound(1);
								}

							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 50, 245, 150, 40)) {
								if (sprmenu[2].getAction() == 5) {
									sprmenu[2].setAction(4);
									Game.mo.voiceStartSound(1);
									// The exit button opens the dialog right away, while its press
									// animation is still playing.
									GameInterface.exit(_Project.instance, new GameInterface.GameExitCallback() {

										@Override
										public void onConfirmExit() {
											_Project.instance.gameExit();
										}

										@Override
										public void onCancelExit() {
										}
									});
								}
							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 210, 280, 60, 40)) {
								// Opens a web page through Game.mo.openWap.
								Game.mo.openWap("http://wapgame.189.cn");
							}
						} else {
							// Cover options: turning music on recreates voice 1 from R.raw.cover,
							// and turning it off releases voice 1. The back area sets sprkeyback
							// to action 3, and logicCover closes the overlay when that action
							// ends.
							if (Util.isPointInclusionRect(pointerX, pointerY,
									125, 125, 210, 40)) {
								Game.mo.isMusicOn = !Game.mo.isMusicOn;
								Game.mo.voiceStartSound(1);
								if (Game.mo.isMusicOn) {
									Game.mo.voiceCreate((byte) 1,
											(byte) 1, R.raw.cover, true);
									Game.mo.voiceStart((byte) 1);
								} else {
									Game.mo.voiceRelease((byte) 1);
								}

								if (Game.mo.isMusicOn) {
									sprmusic.setAction(0);
								} else {
									sprmusic.setAction(1);
								}
							} else if (Util.isPointInclusionRect(pointerX,
									pointerY, 125, 170, 210, 40)) {
								Game.mo.isSoundOn = !Game.mo.isSoundOn;
								if (Game.mo.isSoundOn) {
									sprsound.setAction(2);
								} else {
									sprsound.setAction(3);
								}
								Game.mo.voiceStartSound(1);
							} else if (Util.isPointInclusionRect(pointerX, pointerY,
									420, 280, 60, 40)) {
								Game.mo.voiceStartSound(1);
								if (sprkeyback.getAction() != 3)
									sprkeyback.setAction(3);
							}
						}
					} else {
						// Clear-save prompt: the left button clears data set 1, reloads sets 1 and
						// 2 and starts the teach run; the right button only closes the prompt.
						if (Util.isPointInclusionRect(pointerX, pointerY, 128,
								170, 50, 50)) {
							Game.mo.voiceStartSound(1);
							isClear = false;
							Game.mo.clearData((byte) 1, game);
							Game.mo.loadData((byte) 1, game);
							Game.mo.loadData((byte) 2, game);
							isTeach = true;
						} else if (Util.isPointInclusionRect(pointerX, pointerY,
								310, 170, 50, 50)) {
							Game.mo.voiceStartSound(1);
							isClear = false;
						}

					}

				}

			}
		}
	}

	/**
	 * Shop taps work only while the gate sprite is in action 0; while the low-health notice is up,
	 * any tap just dismisses it.
	 */
	private void pointerShop() {
		if (sprzhamen.getAction() == 0) {
			if (isNeedlife) {
				if (Util.isPointInclusionRect(pointerX, pointerY, 0, 0,
						480, 320)) {
					isNeedlife = false;
				}
			} else {
				// The arrows first close the health panel if it is open. Otherwise they move the
				// carousel with wrap-around and return button 2 to idle action 6 for an unowned
				// gun.
				if (Util.isPointInclusionRect(pointerX, pointerY, 0, 0, 160, 70)) {
					if (sprleft.getAction() == 0) {
						sprleft.setAction(2);
						if (isBuylife)
							isBuylife = false;
						else {
							shopindex--;
							if (shopindex < 0) {
								shopindex = 5;
							}
							if (!isBuythegun[shopindex]
									&& sprshopbutton[2].getAction() != 6) {
								sprshopbutton[2].setAction(6);
							}
						}
					}
					Game.mo.voiceStartSound(1);

				} else if (Util.isPointInclusionRect(pointerX, pointerY, 320, 0,
						160, 70)) {
					if (sprright.getAction() == 1) {
						sprright.setAction(3);
						if (isBuylife)
							isBuylife = false;
						else {
							shopindex++;
							if (shopindex > 5) {
								shopindex = 0;
							}
							if (!isBuythegun[shopindex]
									&& sprshopbutton[2].getAction() != 6) {
								sprshopbutton[2].setAction(6);
							}
						}
					}
					Game.mo.voiceStartSound(1);

				}

				else if (Util.isPointInclusionRect(pointerX, pointerY, 350,
						100, 130, 60)) {
					// With isPay false and guanqia 2, the start button requests payment type 0
					// instead of playing its press.
					if (!isPay && guanqia == 2) {
						game.payType = 0;
						_Project.instance.doPay = true;
					} else {
						Game.mo.voiceStartSound(1);
						if (sprshopbutton[0].getAction() != 1)
							sprshopbutton[0].setAction(1);
					}
				} else if (Util.isPointInclusionRect(pointerX, pointerY, 350,
						160, 130, 60)) {
					Game.mo.voiceStartSound(1);
					// Button 1 toggles the panel: action 3 plays on the gun panel and action 11 on
					// the health panel, and logicShop flips isBuylife when the animation ends.
					if (sprshopbutton[1].getAction() != 3
							&& sprshopbutton[1].getAction() != 11) {
						if (isBuylife) {
							sprshopbutton[1].setAction(11);
						} else {
							sprshopbutton[1].setAction(3);
						}
					}
				}

				else if (Util.isPointInclusionRect(pointerX, pointerY, 0, 100,
						60, 50)) {
					// Gun 5 is bought through payment type 2, and its rounds are set before the
					// request is made.
					if (shopindex == 5 && !isBuythegun[shopindex]) {
						Gun.danjiazidan[shopindex] = zidanadd[shopindex];
						game.payType = 2;
						_Project.instance.doPay = true;
					}
					Game.mo.voiceStartSound(1);
					if (sprshopbutton[2].getAction() == 6) {
						sprshopbutton[2].setAction(7);
					}
				} else if (Util.isPointInclusionRect(pointerX, pointerY, 0, 225,
						60, 50)) {
					Game.mo.voiceStartSound(1);
					if (sprshopbutton[3].getAction() != 7)
						sprshopbutton[3].setAction(7);

				}
			}
		}

	}

	private void pointerStandard() {
	}

	/**
	 * Touch input in the level. With two pointers it handles moves, where the finger inside the
	 * fire area fires and the other finger aims, and a finger going down. With one pointer it
	 * handles press and move. Areas are tested on raw event coordinates: menu (0,0,50,50), fire
	 * (0,240,80,80), payment type 1 (270,0,40,40), gun switch (0,190,60,50) and reload
	 * (80,260,60,60). Any other touch right of 140 * scaleWidth or above 190 * scaleHeight aims.
	 */
	public void StandardEvent(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			if (!isPause && !isMenu && !isWin && !isFail) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getAction() != MotionEvent.ACTION_POINTER_DOWN
							&& Util.isPointInclusionRect(
									(int) event.getX(0),
									(int) event.getY(0), 0, 240, 80, 80)) {
						if (gun.isHit[gun.index]) {
							isFire = true;
							if (Gun.zidan[gun.index] == 0 && ka == 0) {
								ka = 10;
								Game.mo.voiceStartSound(16);
							}
						}
						if ((event.getAction() != MotionEvent.ACTION_POINTER_2_DOWN && (int) event.getX(1) > 140
								* _Project.instance.canvas.scaleWidth)
								|| (event.getAction() != MotionEvent.ACTION_POINTER_2_DOWN && (int) event
										.getY(1) < 190 * _Project.instance.canvas.scaleHeight)) {
							// Aiming divides device pixels by the canvas scale and places the gun
							// sprite 100 device pixels above the finger.
							gun.SprGun.setPosition((int) ((int) event.getX(1) / _Project.instance.canvas.scaleWidth),
									(int) (((int) event.getY(1) - 100) / _Project.instance.canvas.scaleHeight));
						}

					} else {
						if (event.getAction() != MotionEvent.ACTION_POINTER_2_DOWN
								&& Util.isPointInclusionRect((int) event.getX(1),
										(int) event.getY(1), 0, 240, 80, 80)
								&& gun.isHit[gun.index]) {
							isFire = true;
							if (Gun.zidan[gun.index] == 0 && ka == 0) {
								ka = 10;
								Game.mo.voiceStartSound(16);
							}
						}
						if ((event.getAction() != MotionEvent.ACTION_POINTER_DOWN && (int) event.getX(0) > 140
								* _Project.instance.canvas.scaleWidth)
								|| (event.getAction() != MotionEvent.ACTION_POINTER_DOWN && (int) event
										.getY(0) < 190 * _Project.instance.canvas.scaleHeight)) {
							gun.SprGun.setPosition((int) ((int) event.getX(0) / _Project.instance.canvas.scaleWidth),
									(int) (((int) event.getY(0) - 100) / _Project.instance.canvas.scaleHeight));
						}
					}

					x0 = (int) event.getX(0);
					y0 = (int) event.getY(0);
					x1 = (int) event.getX(1);
					y1 = (int) event.getY(1);
				}

				// 第二个手指按下
				if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
					if (Util.isPointInclusionRect((int) event.getX(1),
							(int) event.getY(1), 0, 0, 50, 50)) {
						isMenu = true;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(1),
							(int) event.getY(1), 0, 240,
							80, 80)) {
						isFire = true;

						if (Gun.zidan[gun.index] == 0) {
							Game.mo.voiceStartSound(16);
						}
					} else if (Util.isPointInclusionRect(
							(int) event.getX(1),
							(int) event.getY(1), 270, 0, 40,
							40)) {
						game.payType = 1;
						_Project.instance.doPay = true;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(1),
							(int) event.getY(1), 0, 190, 60,
							50)) {

						// Gun switch: step to the next index, wrapping from 5 to 0, then keep
						// stepping past unowned guns. For example, at gun 1 with 2 to 5 unowned it
						// tries 2, 3, 4 and 5 and settles on 0; the loop runs at most
						// isBuythegun.length times.
						if (gun.index + 1 > 5) {
							gun.index = 0;
						} else {
							gun.index++;
						}
						for (int i = 0; i < isBuythegun.length; i++) {
							if (!isBuythegun[gun.index]) {
								if (gun.index + 1 > 5) {
									gun.index = 0;
								} else {
									gun.index++;
								}
							} else
								break;
						}
						gun.change(gun.index);
					} else if (Util.isPointInclusionRect(
							(int) event.getX(1),
							(int) event.getY(1), 80, 260, 60,
							60)) {
						// Reload starts only when the magazine is below capacity and no reload is
						// already playing.
						if (Gun.zidan[gun.index] < gun.danjia[gun.index]) {
							if (gun.SprGun.getAction() != 2) {
								gun.SprGun.setAction(2);
							}
						}
					} else if (((int) event.getX(1) > 140 * _Project.instance.canvas.scaleWidth || (int) event
							.getY(1) < 190 * _Project.instance.canvas.scaleHeight)) {

						gun.SprGun.setPosition((int) ((int) event.getX(1) / _Project.instance.canvas.scaleWidth),
								(int) (((int) event.getY(1) - 100) / _Project.instance.canvas.scaleHeight));
					}
				}

				if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
					if (Util.isPointInclusionRect(
							(int) event.getX(0),
							(int) event.getY(0), 0, 0, 50, 50)) {
						isMenu = true;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(0),
							(int) event.getY(0), 0, 240,
							80, 80)) {
						isFire = true;

						if (Gun.zidan[gun.index] == 0) {
							Game.mo.voiceStartSound(16);
						}
					} else if (Util.isPointInclusionRect(
							(int) event.getX(0),
							(int) event.getY(0), 270, 0,
							40, 40)) {
						game.payType = 1;
						_Project.instance.doPay = true;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(0),
							(int) event.getY(0), 0, 190,
							60, 50)) {
						if (gun.index + 1 > 5) {
							gun.index = 0;
						} else {
							gun.index++;
						}
						for (int i = 0; i < isBuythegun.length; i++) {
							if (!isBuythegun[gun.index]) {
								if (gun.index + 1 > 5) {
									gun.index = 0;
								} else {
									gun.index++;
								}
							} else
								break;
						}
						gun.change(gun.index);
						return;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(0),
							(int) event.getY(0), 80, 260,
							60, 60)) {
						if (Gun.zidan[gun.index] < gun.danjia[gun.index]) {
							if (gun.SprGun.getAction() != 2) {
								gun.SprGun.setAction(2);
							}
						}
					} else if (((int) event.getX(0) > 140 * _Project.instance.canvas.scaleWidth || (int) event
							.getY(0) < 190 * _Project.instance.canvas.scaleHeight)) {

						gun.SprGun.setPosition((int) ((int) event.getX(0) / _Project.instance.canvas.scaleWidth),
								(int) (((int) event.getY(0) - 100) / _Project.instance.canvas.scaleHeight));
					}
				}
			}

		} else {
			// Single-finger press. A paused game resumes straight into the pause menu. In the
			// menu, taps press the confirm buttons, the pause items or the options toggles; in
			// play they hit the control areas; after a win or fail only the continue area of the
			// result panel responds.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isPause) {
					isPause = false;
					if (Game.mo.isMusicOn)
					{
						if (Game.mo.playerMusic != null)
						{
							Game.mo.voiceStart((byte) 1);
						}
					}
					if (!isMenu)
					{
						isMenu = true;
					}
				} else if (isMenu) {
					if (isBack) {
						if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 150, 160, 50,
								50)) {
							sprgou.setAction(0);
						} else if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 300, 160, 50,
								50)) {

							sprcha.setAction(2);
						}
					} else if (!isOption) {
						if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 150, 110, 165,
								40)) {
							sprstop[0].setAction(0);
						} else if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 150, 150, 165,
								40)) {
							sprstop[1].setAction(2);

						} else if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 150, 200, 165,
								40)) {
							sprstop[2].setAction(4);
						}
					} else {

						if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 125, 125, 210,
								40)) {
							// Level options recreate voice 1 from R.raw.game, where the cover uses
							// R.raw.cover.
							Game.mo.isMusicOn = !Game.mo.isMusicOn;
							Game.mo.voiceStartSound(1);
							if (Game.mo.isMusicOn) {
								Game.mo.voiceCreate((byte) 1,
										(byte) 1, R.raw.game, true);
								Game.mo.voiceStart((byte) 1);
							} else {
								Game.mo.voiceRelease((byte) 1);
							}

							if (Game.mo.isMusicOn) {
								sprmusic.setAction(0);
							} else {
								sprmusic.setAction(1);
							}
						} else if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 125, 170, 210,
								40)) {
							Game.mo.isSoundOn = !Game.mo.isSoundOn;
							if (Game.mo.isSoundOn) {
								sprsound.setAction(2);
							} else {
								sprsound.setAction(3);
							}
							Game.mo.voiceStartSound(1);
						}
					}
				}

				else if (!isWin && !isFail) {

					if (Util.isPointInclusionRect(
							(int) event.getX(),
							(int) event.getY(), 0, 0, 50, 50)) {
						isMenu = true;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(),
							(int) event.getY(), 0, 240, 80, 80)) {
						isFire = true;

						if (Gun.zidan[gun.index] == 0) {
							Game.mo.voiceStartSound(16);
						}
					} else if (Util.isPointInclusionRect(
							(int) event.getX(),
							(int) event.getY(), 270, 0, 40, 40)) {
						game.payType = 1;
						_Project.instance.doPay = true;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(),
							(int) event.getY(), 0, 190, 60, 50)) {

						if (gun.index + 1 > 5) {
							gun.index = 0;
						} else {
							gun.index++;
						}
						for (int i = 0; i < isBuythegun.length; i++) {
							if (!isBuythegun[gun.index]) {
								if (gun.index + 1 > 5) {
									gun.index = 0;
								} else {
									gun.index++;
								}
							} else
								break;
						}
						gun.change(gun.index);
						return;
					} else if (Util.isPointInclusionRect(
							(int) event.getX(),
							(int) event.getY(), 80, 260, 60,
							60)) {
						if (Gun.zidan[gun.index] < gun.danjia[gun.index]) {
							if (gun.SprGun.getAction() != 2) {
								gun.SprGun.setAction(2);
							}
						}
					} else if (((int) event.getX() > 140 * _Project.instance.canvas.scaleWidth || (int) event
							.getY() < 190 * _Project.instance.canvas.scaleHeight)) {

						gun.SprGun.setPosition((int) ((int) event.getX() / _Project.instance.canvas.scaleWidth),
								(int) (((int) event.getY() - 100) / _Project.instance.canvas.scaleHeight));
					}
				} else {
					if (sprzhamen.getAction() == 2) {
						if (Util.isPointInclusionRect(
								(int) event.getX(),
								(int) event.getY(), 480 - 60, 320 - 40,
								60, 40)) {
							if (sprkeyback.getAction() != 1)
								sprkeyback.setAction(1);
						}
					}
				}

			}
			// Dragging one finger keeps aiming and, inside the fire area with a gun whose isHit
			// entry is set, keeps firing.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if ((int) event.getX() > 140 * _Project.instance.canvas.scaleWidth
						|| (int) event.getY() < 190 * _Project.instance.canvas.scaleHeight) {
					gun.SprGun.setPosition((int) ((int) event.getX() / _Project.instance.canvas.scaleWidth),
							(int) (((int) event.getY() - 100) / _Project.instance.canvas.scaleHeight));
				}
				if (Util.isPointInclusionRect((int) event
						.getX(), (int) event
						.getY(), 0, 240, 80, 80)) {
					if (gun.isHit[gun.index]) {
						isFire = true;
						if (Gun.zidan[gun.index] == 0 && ka == 0) {
							ka = 10;
							Game.mo.voiceStartSound(16);
						}
					}
				}

			}
		}
	}

	private void pointerMenu() {
	}

	/**
	 * Options taps map to left or right, which keyOptions treats alike as a music toggle, and to
	 * back.
	 */
	private void pointerOptions() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 65, 190, 30, 30)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 155, 190, 30,
				30)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40, 35)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;
		}
	}

	/**
	 * Taps map to scroll up, scroll down and back for inputText.
	 */
	private void pointerHelp() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 60, 260, 40, 40)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_UP;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 130, 260, 40,
				40)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_DOWN;
		}
		if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40, 35)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;
		}
	}

	private void pointerAbout() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 60, 260, 40, 40)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_UP;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 130, 260, 40,
				40)) {
			keyCodePressed = KeyEvent.KEYCODE_DPAD_DOWN;
		}
		if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40, 35)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;
		}
	}

	private void pointerScore() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40, 35)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;
		}
	}

	/**
	 * Besides the soft keys, a tap on a portrait cell sets guanqia to row * 3 + column, the same
	 * order drawLoading uses for its pointer.
	 */
	private void pointerLoading() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 0, 295, 40, 35)) {
			keyCodePressed = KeyEvent.KEYCODE_MENU;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40,
				35)) {
			keyCodePressed = KeyEvent.KEYCODE_BACK;

		}
		if (Util.isPointInclusionRect(pointerX, pointerY, 25, 80, 50, 50)) {
			guanqia = 0;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 95, 80, 50, 50)) {
			guanqia = 1;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 165, 80, 50,
				50)) {
			guanqia = 2;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 25, 150, 50,
				50)) {
			guanqia = 3;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 95, 150, 50,
				50)) {
			guanqia = 4;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 165, 150, 50,
				50)) {
			guanqia = 5;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 25, 220, 50,
				50)) {
			guanqia = 6;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 95, 220, 50,
				50)) {
			guanqia = 7;
		} else if (Util.isPointInclusionRect(pointerX, pointerY, 165, 220, 50,
				50)) {
			guanqia = 8;
		}
	}

	/**
	 * 4 and 82 are the Android back and menu values that keyPayinfo switches on.
	 */
	public void pointerPayinfo() {
		if (Util.isPointInclusionRect(pointerX, pointerY, 200, 295, 40, 35)) {
			keyCodePressed = 4;
		} else if (Util
				.isPointInclusionRect(pointerX, pointerY, 0, 295, 40, 35)) {
			keyCodePressed = 82;
		}
	}

	/**
	 * Keeps only the latest code, so several presses before one inputUpdate collapse into the last
	 * one.
	 */
	public void keyPressed(int code) {
		keyCodePressed = code;
	}

	public void keyReleased(int code) {
		keyCodeReleased = code;
	}

	public void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
	}

	/**
	 * Releasing clears the pending point, so inputUpdate must see a touch before its release
	 * arrives.
	 */
	public void pointerReleased(int x, int y) {
		pointerX = 0;
		pointerY = 0;
	}

	/**
	 * Drains latched input once per call. During an unpaused fade everything is dropped, and when
	 * paused only the pause handlers run. Otherwise the pointer handler for Game.state runs first,
	 * since several of them write keyCodePressed, then the key handler, then the release handler,
	 * each clearing its field afterwards.
	 */
	public final void inputUpdate() {

		if (isFadeOn && !isPause) {
			keyCodePressed = 0;
			keyCodeReleased = 0;
			pointerX = 0;
			pointerY = 0;
		} else if (isPause) {
			if (pointerX != 0 && pointerY != 0) {
				pointerPause();
				pointerX = 0;
				pointerY = 0;
			}
			if (keyCodePressed != 0) {
				keyPause();
				keyCodePressed = 0;
			}
		} else {
			if (pointerX != 0 && pointerY != 0) {
				switch (Game.state) {

				case Game.STATE_COPYRIGHT:
					pointerCopyright();
					break;

				case Game.STATE_LOGO:
					pointerLogo();
					break;

				case Game.STATE_CG:
					pointerCg();
					break;

				case Game.STATE_COVER:
					pointerCover();
					break;

				case Game.STATE_STANDARD:
					pointerStandard();
					break;

				case Game.STATE_MENU:
					pointerMenu();
					break;

				case Game.STATE_OPTIONS:
					pointerOptions();
					break;

				case Game.STATE_HELP:
					pointerHelp();
					break;

				case Game.STATE_ABOUT:
					pointerAbout();
					break;

				case Game.STATE_LOADING:
					pointerLoading();
					break;

				case Game.STATE_PAY_INFO:
					pointerPayinfo();
					break;

				case Game.STATE_SCORE:
					pointerScore();
					break;

				case Game.STATE_SHOP:
					pointerShop();
					break;
				default:
					break;
				}
				pointerX = 0;
				pointerY = 0;
			}
			if (keyCodePressed != 0) {
				switch (Game.state) {
				case Game.STATE_COPYRIGHT:
					keyCopyright();
					break;

				case Game.STATE_LOGO:
					keyLogo();
					break;

				case Game.STATE_CG:
					keyCg();
					break;

				case Game.STATE_COVER:
					keyCover();
					break;

				case Game.STATE_STANDARD:
					keyStandard();
					break;

				case Game.STATE_MENU:
					keyMenu();
					break;

				case Game.STATE_OPTIONS:
					keyOptions();
					break;

				case Game.STATE_HELP:
					keyHelp();
					break;

				case Game.STATE_ABOUT:
					keyAbout();
					break;

				case Game.STATE_LOADING:
					keyLoading();
					break;

				case Game.STATE_PAY_INFO:
					keyPayinfo();
					break;

				case Game.STATE_SCORE:
					keyScore();
					break;

				case Game.STATE_SHOP:
					keyShop();
					break;
				default:
					break;
				}

				keyCodePressed = 0;
			}
			if (keyCodeReleased != 0) {
				switch (Game.state) {
				case Game.STATE_STANDARD:
					keyStandard();
					break;
				default:
					break;
				}
				keyCodeReleased = 0;
			}
		}

	}

	/**
	 * Advances the fade: countFade runs to fadeFrameNumber + 1. An uncovering half then closes the
	 * fade, while a covering half performs the pending switch and starts the uncovering half of
	 * the same type.
	 */
	private void stateFade() {
		if (isFadeOn) {
			if (countFade <= fadeFrameNumber) {
				countFade++;
			} else {
				if (isFadeIn) {
					fadeClose();
				} else {
					// With no pending state, only the fade in plays.
					if (Game.stateNext != Game.STATE_NULL) {
						setStateAndUpdateRes(Game.stateNext);
					}
					fadeOpen(fadeType, true);
				}
			}
		}
	}

	private void logicPause() {
	}

	/**
	 * Shows the logo for 75 frames, then switches straight to the cover without a fade.
	 */
	private void logicLogo() {
		blacktime++;
		if (blacktime >= 75) {
			setStateAndUpdateRes(Game.STATE_COVER);
		}

	}

	/**
	 * Uses game.count as a 30-frame timer, which drawCg shows as a countdown.
	 */
	private void logicCg() {
		if (game.count < 30) {
			game.count++;
		} else {
			setStateAndFadeOn(Game.STATE_COVER);
		}
	}

	/**
	 * Cover logic. In the teach run it continues page slides, moving teachx 48 px per frame until
	 * it lands on 0, -480 or -960. Otherwise each pressed button waits for its press animation to
	 * finish, returns to its idle action and opens its screen.
	 */
	private void logicCover() {

		if (isTeach) {
			if (teachx != 0 && teachx != -480 && teachx != -960) {
				teachx -= 48;
			}
		} else {
			if (sprmenu[0].getAction() == 0) {
				if (sprmenu[0].getActionPlayOver()) {
					sprmenu[0].setAction(1);
					setStateAndFadeOn(Game.STATE_SHOP);
				}
			}
			// On a fresh save the new-game button goes straight to the teach run; with progress it
			// opens the clear-save prompt first.
			if (sprmenu[1].getAction() == 2) {
				if (sprmenu[1].getActionPlayOver()) {
					if (guanqia == 0 && gold == 0 && HeroLife == 1500)
					{
						isTeach = true;
					} else
					{
						isClear = true;
					}
					sprmenu[1].setAction(3);
				}
			}
			if (sprmenu[2].getAction() == 4) {
				if (sprmenu[2].getActionPlayOver()) {
					sprmenu[2].setAction(5);
				}
			}
			if (sprmenu[3].getAction() == 6) {
				if (sprmenu[3].getActionPlayOver()) {
					sprmenu[3].setAction(7);
					isScore = true;
				}
			}
			if (sprscore.getAction() == 17) {
				if (sprscore.getActionPlayOver()) {
					sprscore.setAction(18);
					isScore = false;
				}
			}
			if (sprmenu[4].getAction() == 8) {
				if (sprmenu[4].getActionPlayOver()) {
					sprmenu[4].setAction(9);
					isOption = true;
				}
			}
			if (sprmenu[5].getAction() == 10) {
				if (sprmenu[5].getActionPlayOver()) {
					sprmenu[5].setAction(11);
					isHelp = true;
				}
			}
			if (sprmenu[6].getAction() == 12) {
				if (sprmenu[6].getActionPlayOver()) {
					sprmenu[6].setAction(13);
					isAbout = true;
				}
			}
			if (sprkeyback.getAction() == 3) {
				if (sprkeyback.getActionPlayOver()) {
					sprkeyback.setAction(2);
					isOption = false;
				}
			}
		}
	}

	/**
	 * Shop logic: applies payment results, settles the arrow and gate animations, and carries out
	 * a button's action when its press animation ends, saving both data sets after each purchase
	 * attempt.
	 */
	private void logicShop() {
		if (MsgPay.result == 1) {
			game.payNext();
			MsgPay.result = 0;
		} else if (MsgPay.result == 2) {
			game.payLast();
			MsgPay.result = 0;
		}

		if (sprleft.getAction() == 2) {
			if (sprleft.getActionPlayOver())
				sprleft.setAction(0);
		}
		if (sprright.getAction() == 3) {
			if (sprright.getActionPlayOver())
				sprright.setAction(1);
		}
		// Gate actions run 3 then 0 on entry, and 1 then 4 then 2 after start is pressed; reaching
		// 2 fades into the level.
		if (sprzhamen.getAction() == 3) {
			if (sprzhamen.getActionPlayOver())
				sprzhamen.setAction(0);
		}
		if (sprzhamen.getAction() == 1) {
			if (sprzhamen.getActionPlayOver()) {
				sprzhamen.setAction(4);
			}
		}
		if (sprzhamen.getAction() == 4) {
			if (sprzhamen.getActionPlayOver()) {
				sprzhamen.setAction(2);
				setStateAndFadeOn(Game.STATE_STANDARD);
			}
		}
		for (int i = 0; i < sprshopbutton.length; i++) {
			if (sprshopbutton[0].getAction() == 1) {
				if (sprshopbutton[0].getActionPlayOver()) {
					sprshopbutton[0].setAction(0);
					if (sprzhamen.getAction() != 1)
						sprzhamen.setAction(1);
				}
			}
			if (sprshopbutton[1].getAction() == 3) {
				if (sprshopbutton[1].getActionPlayOver()) {
					sprshopbutton[1].setAction(10);
					isBuylife = true;
					sprshopbutton[2].setAction(6);
				}
			}
			if (sprshopbutton[1].getAction() == 11) {
				if (sprshopbutton[1].getActionPlayOver()) {
					sprshopbutton[1].setAction(2);
					isBuylife = false;
					if (!isBuythegun[shopindex]
							&& sprshopbutton[2].getAction() != 6) {
						sprshopbutton[2].setAction(6);
					}
				}
			}
			if (sprshopbutton[2].getAction() == 7) {
				if (sprshopbutton[2].getActionPlayOver()) {
					sprshopbutton[2].setAction(6);
					// Upgrade: lifeindex 0 with 800 gold pays 500, leaving 300, moves to level 1
					// and refills health to the new maximum of 3000.
					if (isBuylife) {
						if (gold < Heroupneedgold[lifeindex])
							cannotpay += 10;
						if (lifeindex < Herolifemax.length - 2
								&& gold >= Heroupneedgold[lifeindex]) {
							gold -= Heroupneedgold[lifeindex];
							intscore[2] += Heroupneedgold[lifeindex];
							lifeindex++;
							HeroLife = Herolifemax[lifeindex];

						}
					} else {
						// Buying gun 2 with at least 4000 gold marks it owned and loads
						// zidanadd[2] = 10 rounds.
						if (gold < gunneedgold[shopindex])
							cannotpay += 10;
						// 最后一把枪需要付费购买，不能用金币
						if (shopindex != 5) {
							if (!isBuythegun[shopindex]) {

								if (gold >= gunneedgold[shopindex]) {
									isBuythegun[shopindex] = true;
									gold -= gunneedgold[shopindex];
									intscore[2] += gunneedgold[shopindex];
									Gun.danjiazidan[shopindex] = zidanadd[shopindex];
								}
							}
						}
					}
					Game.mo.saveData((byte) 2, game);
					Game.mo.saveData((byte) 1, game);
				}
			}
			if (sprshopbutton[3].getAction() == 7) {
				if (sprshopbutton[3].getActionPlayOver()) {
					sprshopbutton[3].setAction(6);
					// Healing costs 500 gold for 3000 health, clipped to the maximum; at a 5000
					// maximum, 3500 health becomes 5000.
					if (isBuylife) {
						if (gold < 500)
							cannotpay += 10;
						if (gold >= 500 && HeroLife < Herolifemax[lifeindex]) {
							gold -= 500;
							intscore[2] += 500;
							HeroLife += 3000;
							if (HeroLife > Herolifemax[lifeindex]) {
								HeroLife = Herolifemax[lifeindex];
							}

						}
					} else {
						// Ammo: an owned gun below 999 rounds gets zidanadd more rounds for
						// zidanneedgold gold, capped at 999; gun 1 gets 90 rounds for 150 gold.
						if (isBuythegun[shopindex] && gold >= zidanneedgold[shopindex]) {
							if (Gun.danjiazidan[shopindex] < 999)
							{
								gold -= zidanneedgold[shopindex];
								intscore[2] += zidanneedgold[shopindex];
								Gun.danjiazidan[shopindex] += zidanadd[shopindex];
								if (Gun.danjiazidan[shopindex] >= 999) {
									Gun.danjiazidan[shopindex] = 999;
								}
							}
						}
					}
					Game.mo.saveData((byte) 1, game);
					Game.mo.saveData((byte) 2, game);
				}
			}

		}
	}

	/**
	 * Frames since the last spawn; the next one comes once it passes makewait.
	 */
	private int waitcount;

	/**
	 * Level logic, frozen while _Project.instance.doPay is set. In play it runs in a fixed order:
	 * bomb sequence, effect and gate animations, result handling, fail and win checks, map
	 * scrolling, enemy logic, spawning, bullet hits, removal of dead enemies, splash damage and
	 * gun logic. With the pause menu open it only runs the menu animations and pauses the enemy
	 * sprites.
	 */
	private void logicStandard() {
		if (!_Project.instance.doPay) {

			if (ka > 0)
			{
				ka--;
			}
			if (!isEnd)
			{
				if (!isMenu) {
					// Bomb sequence: the trigger counts intscore[5] and plays sprzhadan; its end
					// starts sprbao, and when sprbao ends every enemy takes Behit(1000).
					if (isPayBao) {
						isPayBao = false;
						isBao = true;
						if (sprzhadan.getAction() == 0) {
							intscore[5]++;
							sprzhadan.setAction(1);
						}
						Game.mo.saveData((byte) 2, game);
						Game.mo.saveData((byte) 1, game);
					}
					if (sprzhadan.getAction() == 1) {
						if (sprzhadan.getActionPlayOver()) {
							sprzhadan.setAction(0);
							Game.mo.voiceStartSound(21);
							sprbao.setAction(1);
						}
					}
					if (sprhurt.getAction() == 0) {
						if (sprhurt.getActionPlayOver()) {
							sprhurt.setAction(1);
						}
					}
					if (sprbao.getAction() == 1) {
						if (sprbao.getActionPlayOver()) {
							sprbao.setAction(0);
							for (int i = 0; i < vecEnemy.size(); i++) {
								((Enemy) vecEnemy.elementAt(i))
										.Behit(1000);
							}
							isBao = false;
						}
					}
					// The normal frame runs only when neither bomb animation is playing; otherwise
					// the else branch pauses the enemy sprites.
					if (sprbao.getAction() != 1 && sprzhadan.getAction() != 1) {
						for (int i = 0; i < vecEnemy.size(); i++) {
							if (((Enemy) vecEnemy.elementAt(i)).SprEnemy
									.getActionPlayPause())
								((Enemy) vecEnemy
										.elementAt(i)).SprEnemy
										.setActionPlayPause(false);
						}

						// Gun 5's bullets are held 10 px above the gun sprite.
						if (gun.index == 5) {
							for (int i = 0; i < gun.veczidan.size(); i++)
								((zidan) gun.veczidan.elementAt(i)).spriteX
										.setPosition(gun.SprGun.getX(), gun.SprGun.getY() - 10);
						}
						if (sprfireEffort.getAction() == 0) {
							if (sprfireEffort.getActionPlayOver()) {
								sprfireEffort.setAction(1);
							}
						}
						if (sprfireEffort.getAction() == 2) {
							if (sprfireEffort.getActionPlayOver()) {
								sprfireEffort.setAction(1);
							}

						}
						if (sprzhamen.getAction() == 3) {
							if (sprzhamen.getActionPlayOver()) {
								sprzhamen.setAction(0);
							}
						}
						if (sprzhamen.getAction() == 1) {
							if (sprzhamen.getActionPlayOver()) {
								sprzhamen.setAction(2);
							}
						}
						// Result panel: the continue tap plays sprkeyback action 1. When it ends,
						// a fail returns to the shop and counts intscore[4]; a win pays the bonus,
						// adds to score and best score, and goes to the shop or, at guanqia 50, to
						// the ending.
						if (sprzhamen.getAction() == 2) {
							if (sprkeyback.getAction() == 1)
							{
								if (sprkeyback.getActionPlayOver()) {
									if (!isWin) {
										sprkeyback.setAction(0);
										setStateAndFadeOn(Game.STATE_SHOP);
										intscore[4]++;
										Game.mo.saveData((byte) 2, game);
									} else {
										sprkeyback.setAction(0);
										// Raising goldlast by the bonus as well keeps the score
										// term to gold gained during play. For example, goldlast
										// 1000 and gold 1300 at guanqia 3 become 1700 and 2000, so
										// score gains 300 * 3 + HeroLife / 10.
										goldlast += guanqia * 100 + 400;
										gold += guanqia * 100 + 400;
										intscore[1] += guanqia * 100 + 400;
										score = score + (gold - goldlast) * 3
												+ HeroLife / 10;
										if (score > intscore[0]) {
											intscore[0] = score;
										}
										Game.mo.saveData((byte) 1, game);
										Game.mo.saveData((byte) 2, game);
										if (guanqia == 50)
										{
											isEnd = true;
										} else
										{
											setStateAndFadeOn(Game.STATE_SHOP);
										}
									}
								}
							}
						}
						if (sproverfail.getAction() == 0) {
							if (sproverfail.getActionPlayOver()) {
								sproverfail.setAction(1);
								sprzhamen.setAction(1);
							}
						}
						if (sproverwin.getAction() == 0) {
							if (sproverwin.getActionPlayOver()) {
								sproverwin.setAction(1);
								sprzhamen.setAction(1);
							}
						}
						if (sprzhamen.getAction() == 0) {
							// A fail gives back any gold earned during the level by restoring
							// goldlast.
							if (HeroLife <= 0) {
								if (sproverfail.getAction() == 1) {
									isFail = true;
									gold = goldlast;
									sproverfail.setAction(0);
									Game.mo.voiceStartSound(20);
								}
							}
							// A win needs every enemy spawned (isOver) and none left. guanqia
							// moves on at once, so the panel and the bonus use the new value.
							if (isOver && vecEnemy.size() <= 0) {
								if (sproverwin.getAction() == 1) {
									isWin = true;
									guanqia++;
									if (guanqia + 1 > intscore[3]) {
										intscore[3] = guanqia + 1;
									}
									sproverwin.setAction(0);
									Game.mo.voiceStartSound(19);
								}
							}
							// Scrolling moves the map, every enemy and the gun by 10 px and undoes
							// any step that would reach MapX 0 or -480. From -480 the map can
							// therefore scroll left as far as -10 and back right as far as -470.
							if (isLeft) {

								if (!isBao) {
									MapX += 10;
									for (int i = 0; i < vecEnemy.size(); i++) {
										((Enemy) vecEnemy.elementAt(i)).MapMove(10);
									}
									gun.MapMove(10);
									if (MapX >= 0) {
										for (int i = 0; i < vecEnemy.size(); i++) {
											((Enemy) vecEnemy.elementAt(i))
													.MapMove(-10);
										}
										gun.MapMove(-10);
										MapX -= 10;
									}
								}
							} else if (isRight) {
								if (!isBao) {
									MapX -= 10;
									for (int i = 0; i < vecEnemy.size(); i++) {
										((Enemy) vecEnemy.elementAt(i)).MapMove(-10);
									}
									gun.MapMove(-10);
									if (MapX <= -480) {
										for (int i = 0; i < vecEnemy.size(); i++) {
											((Enemy) vecEnemy.elementAt(i)).MapMove(10);
										}
										gun.MapMove(10);
										MapX += 10;
									}
								}
							}
							for (int i = 0; i < vecEnemy.size(); i++) {
								((Enemy) vecEnemy.elementAt(i)).logic();
							}
							// 一波结束且场上仍有敌人时暂停出怪
							ismake = true;
							if (vecEnemy.size() > 0) {
								if (guanqia < 5)
								{
									if (enemycount == waveend1)
										ismake = false;
								} else if (guanqia < 15)
								{
									if (enemycount == waveend1)
										ismake = false;
									if (enemycount == waveend2)
										ismake = false;
								} else if (guanqia < 35)
								{
									if (enemycount == waveend1)
										ismake = false;
									if (enemycount == waveend2)
										ismake = false;
									if (enemycount == waveend3)
										ismake = false;
								} else
								{
									if (enemycount == waveend1)
										ismake = false;
									if (enemycount == waveend2)
										ismake = false;
									if (enemycount == waveend3)
										ismake = false;
									if (enemycount == waveend4)
										ismake = false;
								}
							}
							// waitcount counts only outside the teach run, whose steps spawn their
							// own enemy.
							if (ismake && !isTeach)
								waitcount++;
							// One spawn per expiry. The enemy type comes from the guanqia band,
							// with more types mixed in at higher bands, and type 0 when no branch
							// picks another.
							if (waitcount > makewait) {
								waitcount = 0;
								if (enemycount < enemymax) {
									int index = 0;
									if (guanqia < 4) {
										if (Util.getRandomInt(20) > guanqia * 2) {
											index = 0;
										} else {
											if (Util.getRandomInt(5) > 0) {
												index = 1;
											} else {
												index = 5;
											}
										}
									} else if (guanqia < 9) {
										if (Util.getRandomInt(3) > 0) {
											index = 0;
										} else if (Util.getRandomInt(4) > 0) {
											index = 1;
										} else if (Util.getRandomInt(3) > 0) {
											index = 6;
										} else if (Util.getRandomInt(4) > 0) {
											index = 5;
										} else {
											index = 2;
										}

									} else if (guanqia < 14) {
										if (Util.getRandomInt(2) > 0) {
											index = 0;
										} else if (Util.getRandomInt(2) > 0) {
											index = 1;
										} else if (Util.getRandomInt(3) > 0) {
											index = 6;
										} else if (Util.getRandomInt(3) > 0) {
											index = 5;
										} else if (Util.getRandomInt(3) > 0) {
											index = 2;
										} else {
											index = 3;
										}
									} else if (guanqia < 19) {
										if (Util.getRandomInt(2) > 0) {
											index = 1;
										} else if (Util.getRandomInt(3) > 0) {
											index = 6;
										} else if (Util.getRandomInt(3) > 0) {
											index = 5;
										} else if (Util.getRandomInt(2) > 0) {
											index = 0;
										} else if (Util.getRandomInt(5) > 0) {
											index = 2;
										} else if (Util.getRandomInt(3) > 0) {
											index = 4;
										} else {
											index = 3;
										}
									} else if (guanqia < 24) {
										if (Util.getRandomInt(2) > 0) {
											index = 1;
										} else if (Util.getRandomInt(3) > 0) {
											index = 6;
										} else if (Util.getRandomInt(3) > 0) {
											index = 5;
										} else if (Util.getRandomInt(2) > 0) {
											index = 2;
										} else if (Util.getRandomInt(2) > 0) {
											index = 4;
										} else {
											index = 3;
										}
									} else if (guanqia < 29) {
										if (Util.getRandomInt(3) > 1) {
											index = 1;
										} else if (Util.getRandomInt(3) > 0) {
											index = 6;
										} else if (Util.getRandomInt(2) > 0) {
											index = 2;
										} else if (Util.getRandomInt(2) > 0) {
											index = 5;
										} else if (Util.getRandomInt(2) > 0) {
											index = 4;
										} else {
											index = 3;
										}
									} else if (guanqia < 39) {
										if (Util.getRandomInt(3) > 1) {
											index = 1;
										} else if (Util.getRandomInt(3) > 1) {
											index = 6;
										} else if (Util.getRandomInt(3) > 1) {
											index = 2;
										} else if (Util.getRandomInt(3) > 1) {
											index = 5;
										} else if (Util.getRandomInt(3) > 1) {
											index = 4;
										} else if (Util.getRandomInt(3) > 1) {
											index = 3;
										} else {
											index = 0;
										}
									} else if (guanqia < 49) {
										if (Util.getRandomInt(3) > 1) {
											index = 6;
										} else if (Util.getRandomInt(3) > 0) {
											index = 2;
										} else if (Util.getRandomInt(3) > 1) {
											index = 5;
										} else if (Util.getRandomInt(3) > 1) {
											index = 4;
										} else if (Util.getRandomInt(3) > 0) {
											index = 3;
										} else if (Util.getRandomInt(3) > 1) {
											index = 1;
										} else {
											index = 0;
										}
									}
									vecEnemy.addElement(
											new Enemy(
													sprdata[index],
													sprbaozhadata,
													sprzidandata, index, MapX));

									enemycount++;

									// Spawns speed up as the level goes on: the random part of
									// delayTime is reduced by enemycount and floored at 0, so a
									// roll of 30 at enemycount 25 gives 5. A spawn that ends a
									// wave adds intervalTime on top.
									delayTime = Util.getRandomInt(40) - enemycount;
									if (delayTime < 0) {
										delayTime = 0;
									}
									// These wave-end checks use the same guanqia bands as the
									// waveend setup in createStateRes.
									if (guanqia < 5) {
										if (enemycount == waveend1) {
											intervalTime = Util.getRandomInt(30) + 50;
											delayTime = delayTime + intervalTime;
										}
									} else if (guanqia < 15) {
										if (enemycount == waveend1
												|| enemycount == waveend2) {
											intervalTime = Util.getRandomInt(30) + 50;
											delayTime = delayTime + intervalTime;
										}
									} else if (guanqia < 35) {
										if (enemycount == waveend1
												|| enemycount == waveend2
												|| enemycount == waveend3) {
											intervalTime = Util.getRandomInt(30) + 50;
											delayTime = delayTime + intervalTime;
										}
									} else {
										if (enemycount == waveend1
												|| enemycount == waveend2
												|| enemycount == waveend3
												|| enemycount == waveend4) {
											intervalTime = Util.getRandomInt(30) + 50;
											delayTime = delayTime + intervalTime;
										}
									}
									makewait = Util.getRandomInt(20) + delayTime;
								} else {
									isOver = true;
								}
							}
							// Bullet hits: enemies are visited from the back of the y order. An
							// enemy not in action 2 that overlaps a bullet's collision frame takes
							// that bullet's Attack and shows a hit effect chosen by enemy type.
							// The bullet is removed unless it is an AOE bullet hitting a type-0
							// enemy or its index is 2 or 5, which pass through; s-- keeps the loop
							// on the next bullet.
							for (int i = layerOrder.length - 1; i >= 0; i--) {
								for (int s = 0; s < gun.veczidan.size(); s++) {
									if (((Enemy) vecEnemy
											.elementAt(layerOrder[i])).SprEnemy
											.getAction() != 2
											&& ((zidan) gun.veczidan.elementAt(s)).spriteX
													.getFrameCollidesNumber() > 0
											&& ((Enemy) vecEnemy
													.elementAt(layerOrder[i])).SprEnemy
													.isFrameCollidesWith(
															((zidan) gun.veczidan.elementAt(s)).spriteX,
															0, 0, true)) {
										if (((Enemy) vecEnemy
												.elementAt(layerOrder[i])).index > 0)
										{
											sprfireEffort.setAction(0);
											sprfireEffort.setPosition(
													((zidan) gun.veczidan.elementAt(s)).spriteX
															.getX(),
													((zidan) gun.veczidan.elementAt(s)).spriteX
															.getY());
										} else if (((Enemy) vecEnemy
												.elementAt(layerOrder[i])).index == 0)
										{
											sprfireEffort.setAction(2);
											sprfireEffort.setPosition(
													((zidan) gun.veczidan.elementAt(s)).spriteX
															.getX(),
													((zidan) gun.veczidan.elementAt(s)).spriteX
															.getY());
										}
										((Enemy) vecEnemy
												.elementAt(layerOrder[i])).Behit(((zidan) gun.veczidan
												.elementAt(s)).Attack);
										if (!((((zidan) gun.veczidan.elementAt(s)).isAOE) && ((Enemy) vecEnemy
												.elementAt(layerOrder[i])).index == 0))
											if ((((zidan) gun.veczidan.elementAt(s)).index != 2) && (((zidan) gun.veczidan.elementAt(s)).index != 5))
											{
												gun.veczidan.removeElementAt(s);
												s--;
											}
									}

								}

							}
							// Dead enemies are removed with i-- so that the element shifted into
							// slot i is checked as well.
							for (int i = 0; i < vecEnemy.size(); i++) {
								if (((Enemy) vecEnemy
										.elementAt(i)).isDead) {
									vecEnemy.removeElementAt(i);
									i--;
								}
							}
							// 攻击中的敌人会波及普通小怪
							for (int i = 0; i < vecEnemy.size(); i++) {
								for (int j = 0; j < vecEnemy.size(); j++) {
									// An enemy of type above 0 in action 2 damages each
									// overlapping type-0 enemy that is not itself in action 2 by 2
									// per frame.
									if (((Enemy) vecEnemy.elementAt(i)).SprEnemy.getAction() == 2 && ((Enemy) vecEnemy.elementAt(i)).index > 0 && ((Enemy) vecEnemy.elementAt(j)).index == 0)
									{
										if (((Enemy) vecEnemy.elementAt(i)).SprEnemy.getFrameCollidesNumber() > 0 && ((Enemy) vecEnemy.elementAt(j)).SprEnemy.getAction() != 2)
										{
											if (((Enemy) vecEnemy.elementAt(i)).SprEnemy
													.isFrameCollidesWith(
															((Enemy) vecEnemy.elementAt(j)).SprEnemy,
															0, 0, true)) {
												((Enemy) vecEnemy.elementAt(j)).Behit(2);
												System.out.println(((Enemy) vecEnemy.elementAt(i)).SprEnemy.getFrame() + "9999");
											}
										}
									}
								}
							}

							gun.logic();

						}
					} else {
						for (int i = 0; i < vecEnemy.size(); i++) {
							((Enemy) vecEnemy
									.elementAt(i)).SprEnemy
									.setActionPlayPause(true);
						}
					}
				}
				else
				{
					// Back-to-cover prompt: when their animations end, the tick fades to the cover
					// and the cross closes the prompt.
					if (isBack) {
						if (sprgou.getAction() == 0) {
							if (sprgou.getActionPlayOver()) {
								sprgou.setAction(1);
								setStateAndFadeOn(Game.STATE_COVER);
							}
						}
						if (sprcha.getAction() == 2) {
							if (sprcha.getActionPlayOver()) {
								sprcha.setAction(3);
								isBack = false;
							}
						}

					} else
					{
						// Pause items: 0 resumes, 1 opens options with sprkeyback at action 2, and
						// 2 opens the back-to-cover prompt; sprkeyback action 3 closes options.
						if (sprstop[0].getAction() == 0) {
							if (sprstop[0].getActionPlayOver())
							{
								sprstop[0].setAction(1);
								isMenu = false;
							}
						}
						if (sprstop[1].getAction() == 2) {
							if (sprstop[1].getActionPlayOver())
							{
								sprstop[1].setAction(3);
								isOption = true;
								sprkeyback.setAction(2);
							}
						}

						if (sprstop[2].getAction() == 4) {
							if (sprstop[2].getActionPlayOver())
							{
								isBack = true;
								sprstop[2].setAction(5);
							}
						}
						if (sprkeyback.getAction() == 3) {
							if (sprkeyback.getActionPlayOver())
							{
								sprkeyback.setAction(0);
								isOption = false;
							}

						}
					}
					for (int i = 0; i < vecEnemy.size(); i++) {
						((Enemy) vecEnemy.elementAt(i)).SprEnemy.setActionPlayPause(true);
					}
				}

			} else {
				// Ending scroll; once it finishes, data set 1 is cleared and both sets are
				// reloaded before the fade to the cover.
				if (EndY > 0)
				{
					EndY--;
				} else
				{
					Game.mo.clearData((byte) 1, game);
					Game.mo.loadData((byte) 1, game);
					Game.mo.loadData((byte) 2, game);
					setStateAndFadeOn(Game.STATE_COVER);
				}
			}

		}
	}

	private void logicMenu() {
	}

	/**
	 * game.count drives the arrow bob on text screens.
	 */
	private void logicOptions() {
		game.count++;
	}

	private void logicHelp() {
		game.count++;
	}

	private void logicAbout() {
	}

	/**
	 * Waits 20 frames once a level is chosen, then fades into the level, starting the fade only
	 * once.
	 */
	private void logicLoading() {
		if (isxuanguan) {
			if (game.count < 20) {
				game.count++;

			} else if (!isFadeOn) {
				setStateAndFadeOn(Game.STATE_STANDARD);

			}
		}
	}

	/**
	 * While the confirm page is up, game.payFinish runs every frame.
	 */
	private void logicPayinfo() {
		if (isPay == true) {
			game.payFinish();
		}
	}

	/**
	 * Splits str into pieces that fit paintwidth, measured with MyCanvas.paint.
	 */
	private String[] strcut(String str, int paintwidth) {
		return Util.getStringSub(MyCanvas.paint, str, paintwidth);
	}

	/**
	 * Frame logic. A call made while Game.isLogicOn is false only sets it again, skipping one
	 * frame. Otherwise pause stops everything, a running fade suppresses state logic, and the fade
	 * itself advances after the state logic.
	 */
	public final void stateUpdate() {
		if (Game.isLogicOn) {
			if (isPause) {
				logicPause();
			} else {
				if (!isFadeOn) {
					switch (Game.state) {
					case Game.STATE_LOGO:
						logicLogo();
						break;

					case Game.STATE_CG:
						logicCg();
						break;

					case Game.STATE_COVER:
						logicCover();
						break;

					case Game.STATE_STANDARD:
						logicStandard();
						break;

					case Game.STATE_MENU:
						logicMenu();
						break;

					case Game.STATE_OPTIONS:
						logicOptions();
						break;

					case Game.STATE_HELP:
						logicHelp();
						break;

					case Game.STATE_ABOUT:
						logicAbout();
						break;

					case Game.STATE_LOADING:
						logicLoading();
						break;

					case Game.STATE_PAY_INFO:
						logicPayinfo();
						break;

					case Game.STATE_SHOP:
						logicShop();
						break;
					default:
						break;
					}
				}
				stateFade();
			}
		} else {
			Game.isLogicOn = true;
		}

	}

	/**
	 * Does nothing; init must be called before any other method.
	 */
	public MyView() {
	}

	/**
	 * Builds layerOrder sorted by enemy y, ascending, by comparing each slot with every later one
	 * and swapping indices along with the y values; y values 200, 120, 160 give the order 1, 2, 0.
	 */
	private void layerCheck(Vector enemies) {
		layerOrder = new int[enemies.size()];
		layerY = new int[enemies.size()];
		for (int i = 0; i < enemies.size(); i++) {
			layerOrder[i] = i;
		}
		if (enemies.size() > 0) {
			for (int i = 0; i < enemies.size(); i++) {
				layerY[i] = ((Enemy) enemies.elementAt(i)).SprEnemy.getY();
			}
		}
		// 按 y 坐标排序，决定绘制先后
		for (int i = 0; i < layerY.length; i++) {
			for (int k = i; k < layerY.length - 1; k++) {
				if (layerY[i] > layerY[k + 1]) {
					int temp = layerY[i];
					layerY[i] = layerY[k + 1];
					layerY[k + 1] = temp;
					temp = layerOrder[i];
					layerOrder[i] = layerOrder[k + 1];
					layerOrder[k + 1] = temp;
				}
			}
		}
	}

	/**
	 * Returns a shuffled order of 0 to count - 1 by swapping each slot with a randomly chosen one.
	 */
	private int[] makeButtonPos(int count) { // 生成随机排列的按钮位置
		int[] shengyu = new int[count];
		for (int i = 0; i < shengyu.length; i++) {
			shengyu[i] = i;
		}
		for (int i = 0; i < shengyu.length; i++) {
			int temp;
			int t = Util.getRandomInt(count);
			if (i != t) {
				temp = shengyu[i];
				shengyu[i] = shengyu[t];
				shengyu[t] = temp;
			}
		}
		return shengyu;

	}

	/**
	 * Draws a hollow frame deep px thick from four fills; a 140 by 35 frame with depth 2 gives 140
	 * by 2 strips at top and bottom and 2 by 31 strips at the sides.
	 */
	private void drawRectkuang(Canvas canvas, int x, int y, int w, int h, int colour, int deep) {

		Render.drawFill(gGame, x, y, w, deep, colour);
		Render.drawFill(gGame, x, y + deep, deep, h - (deep * 2), colour);
		Render.drawFill(gGame, x + w - deep, y + deep, deep, h - (deep * 2), colour);
		Render.drawFill(gGame, x, y + h - deep, w, deep, colour);
	}

}
