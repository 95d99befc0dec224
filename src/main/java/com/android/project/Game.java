/*
 * Holds the global game state and the billing and score bookkeeping. setState records the previous
 * state and resets menu, fade and counter fields for the new one. createText and releaseText build
 * and clear the wrapped text pages shown for help, about and payment info. The payment methods
 * apply or undo a purchase chosen by payType. doScore keeps a five-entry high score table. init
 * must run first, because setState needs view and the static mo is used elsewhere, including for
 * enemy sounds.
 */
package com.android.project;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.android.engine.tools.Util;

public class Game {
	public static byte stateNext, stateLast;
	public static byte state = Game.STATE_NULL;
	public static boolean isLogicOn = false;

	public static final byte STATE_NULL = -1;

	public static final byte STATE_LOGO = 0;
	public static final byte STATE_CG = 1;
	public static final byte STATE_COVER = 2;
	public static final byte STATE_STANDARD = 3;
	/**
	 * Same value as STATE_NULL.
	 */
	public static final byte STATE_COPYRIGHT = -1;

	public static final byte STATE_MENU = 8;// 菜单
	public static final byte STATE_OPTIONS = 9;
	public static final byte STATE_HELP = 10;
	public static final byte STATE_ABOUT = 11;
 public static final byte STATE_LOADING = 12;
	public static final byte STATE_PAY_MENU = 13;
	public static final byte STATE_PAY_INFO = 14;
	public static final byte STATE_SCORE = 15;
 public static final byte STATE_SHOP = 16;//商店
	/**
	 * Reset by setState to a per-state count: 7 for cover, 1 for options, 4 for standard, 0
	 * otherwise.
	 */
	public byte menuItemNumber;
	public byte menuIndex;
	public byte index;
	public static MyOption mo;
	public MyView view;
	public int count;
	public int[] scoreArray = new int[5];
	// 选择菜单内容
	public String[] strCover = { "开始游戏", "游戏设置", "游戏帮助", "游戏关于", "更多精彩",
			"退出游戏" };
	public String[] strMenu = { "继续游戏", "游戏设置", "游戏帮助", "回主菜单" };
	public String[] strOptions = { "音乐", "音效" };
	public boolean[] isPayOn = new boolean[3];

	// 帮助，关于，购买说明等文字信息播放位置
	public int textDrawX;
	public int textDrawY;
	public int textDrawAreaX;
	public int textDrawAreaY;
	public int textDrawAreaW;
	public int textDrawAreaH;
	public int textPageIndex;
	public byte textPageNumber;
	public byte textLineNumber;
	public String[][] strText;
	public final static byte TEXT_TYPE_HELP = 1;
	public final static byte TEXT_TYPE_ABOUT = 2;
	public final static byte TEXT_TYPE_PAYINFO = 3;
	// 支付相关
	public static final byte PAY_ACTIVATION = 0;
	public static final byte PAY_GAME_1 = 1;
	public static final byte PAY_GAME_2 = 2;
	public byte payIndex;
	public byte payTypeNumber;// 支付类型个数
	public byte payType;// 当前支付类型
	public byte[] paySandCount;// 每种支付发送的计数
	public byte[] paySendNum;// 需要发送短信的个数
	public byte paySendPrice;// 目前支付的金额
	public byte indexPayPort;// 支付通道
	public byte payMenuBeforeState;// 出现支付菜单前的游戏状态
	public byte payInfoBeforeState;// 出现支付菜单说明前的游戏状态
	public byte[] payTypePrice;// 支付金额说明
	public String[] payActionType;// 支付分区码
	public String[] strPayType;
	public String strPayAlways;
	public String[] strPayCards;// 支持的卡类型

	/**
	 * Billing codes, one per paid item, as the trailing comments list.
	 */
	public static String DoDest =  "PAY_CODE_PLACEHOLDER_1";//开启所有关卡
	public static String DoDest2 = "PAY_CODE_PLACEHOLDER_2";//立即获得5万金币
	public static String DoDest3 = "PAY_CODE_PLACEHOLDER_3";//触发原子弹全屏杀
	public static String DoDest4 = "PAY_CODE_PLACEHOLDER_4";//立即获得武器”毁灭者”

	// 各计费项的提示文字
	private String payInfoStr = "开启全部关卡,点击确定将会发送一条4元短信,不含信息费.";
	private String payInfoStr2 = "立即获得5万金币,点击确定将会发送一条2元短信,不含信息费.";
	private String payInfoStr3 = "触发原子弹全屏杀,点击确定将会发送一条2元短信,不含信息费.";
	private String payInfoStr4 = "立即获得武器”毁灭者”,点击确定将会发送一条2元短信,不含信息费.";
		
	
	public void init(MyView view) {
		this.view = view;
		// payInit runs before mo is created; the loadData calls then read save slots 1 and 2 into
		// this object.
		payInit();
		mo = new MyOption();
		// Both music and sound start from the single platform music setting.
		mo.isMusicOn = mo.isSoundOn = GameInterface.isMusicEnabled();
		mo.loadData((byte) 1, this);
		mo.loadData((byte) 2, this);
	}

	public void setState(byte stateNow) {
		stateLast = state;
		stateNext = STATE_NULL;
		// menuItemNumber:记录不同状态下菜单选项的个数
		menuItemNumber = 0;
		switch (stateNow) {
		case STATE_COVER:
			menuItemNumber = 7;
			break;
		case STATE_OPTIONS:
			menuItemNumber = 1;
			break;
		case STATE_STANDARD:
			menuItemNumber = 4;
			break;
		}
		// Called on every state change, so fade offsets and the index and count fields always
		// restart from zero.
		view.xExcursion = 0;// 渐变偏移量清零
		view.yExcursion = 0;// 渐变偏移量清零
		index = 0;
		count = 0;
		state = stateNow;
		isLogicOn = false;
	}

	// 文本创建与销毁
	public void createText(byte textType) {
		// All three text types use the same 118-pixel-wide area and a single page;
		// Util.getStringSub wraps the string into lines with MyCanvas.paint.
		switch (textType) {
		case TEXT_TYPE_HELP:
			textDrawX = 60;
			textDrawY = 122;
			textDrawAreaX = 60;
			textDrawAreaY = 122;
			textDrawAreaW = 118;
			textDrawAreaH = 95;
			textPageNumber = 1;// 一般来说帮助文本比较短，所以只用1页
			// Only the help file is trimmed, keeping the text between the "[Control]" and "!!"
			// markers.
			String bufferHelp = Util.readTextFileUnicode("info/info_help.bmt");

			strText = new String[textPageNumber][];
			// 取"[Control]"与"!!"之间的文字
			strText[0] = Util.getStringSub(MyCanvas.paint,
					Util.readTextFormString(bufferHelp, "[Control]", "!!", 0),
					textDrawAreaW);

			break;
		case TEXT_TYPE_ABOUT:
			textDrawX = 60;
			textDrawY = 122;
			textDrawAreaX = 60;
			textDrawAreaY = 122;
			textDrawAreaW = 118;
			textDrawAreaH = 95;
			textPageNumber = 1;// 一般来说帮助文本比较短，所以只用1页
			strText = new String[textPageNumber][];
			strText[0] = Util.getStringSub(MyCanvas.paint, Util
					.readTextFileUnicode("info/info_about.bmt"), textDrawAreaW);
			break;
		case TEXT_TYPE_PAYINFO: 
			textDrawX = 60;
			textDrawY = 122;
			textDrawAreaX = 60;
			textDrawAreaY = 122;
			textDrawAreaW = 118;
			textDrawAreaH = 95;
			textPageNumber = 1;// 一般来说帮助文本比较短，所以只用1页
			strText = new String[textPageNumber][];
			// For payType 0, this states a total of 4 yuan and one message at 4 yuan each, built
			// from payTypePrice and paySendNum.
			strPayAlways = "（总计" + payTypePrice[payType] + "元,"
					+ "您还需支付：" + payTypePrice[payType] + "元，"
					+ "发送" + paySendNum[payType] + "条短信，" + payTypePrice[payType]
					+ "元/条（不含通信费）。";
			strText[0] = Util.getStringSub(MyCanvas.paint, strPayType[payType]
					+ strPayAlways, textDrawAreaW);

			break;
		}
	}

	/**
	 * Nulls each line and then the page array, so createText must run again before any text is
	 * drawn.
	 */
	public void releaseText() {
		textDrawX = 0;
		textDrawY = 0;
		textDrawAreaW = 0;
		textDrawAreaH = 0;
		textPageNumber = 0;
		textPageIndex = 0;
		textLineNumber = 0;
		if (strText != null) {
			for (int i = 0; i < strText.length; i++) {
				if (strText[i] != null) {
					for (int j = 0; j < strText[i].length; j++)
						strText[i][j] = null;
				}
			}
			strText = null;
		}
	}

	public void payInit() {
		// All per-type arrays are sized by this count, but only types 0 to 2 get a price, a
		// message count and a name here.
		payTypeNumber = 4;// 支付类型个数
		payTypePrice = new byte[payTypeNumber];
		paySendNum = new byte[payTypeNumber];
		strPayType = new String[payTypeNumber];
		strPayCards = new String[4];
		payType = 0;
		payIndex = 0;
		payTypePrice[0] = 4;
		payTypePrice[1] = 2;
		payTypePrice[2] = 2;
		paySendNum[0] = 1;
		paySendNum[1] = 1;
		paySendNum[2] = 1;
		strPayType[0] = "开启所有关卡";
		strPayType[1] = "永久开启钉板道具";
		strPayType[2] = "永久开启狼牙棒道具";
		strPayAlways = "条（不含通信费）。" + "客服电话：000-00000000";
		payActionType = new String[payTypeNumber];
		// 分区码
		payActionType[0] = "17";
		payActionType[1] = "01";
		payActionType[2] = "10";
		payActionType[3] = "14";

		paySandCount = new byte[payTypeNumber];
		for (int i = 0; i < paySandCount.length; i++)
			paySandCount[i] = 0;
	}

	public void payFinish() {
		// Only a result of 1 counts as success; types 0 and 1 set their flag, and the flags are
		// saved to slot 1.
		if (MsgPay.result == 1) {// 成功支付
			// 开启付费功能完毕后执行
			switch (payType) {
			case 0:
				isPayOn[0] = true;
				break;
			case 1:
				isPayOn[1] = true;
				break;
			}
			mo.saveData((byte) 1, this);
		}
	}

	public void payNext() {
		// Applies the bought item by payType and saves where needed; every path clears doPay.
		switch (payType) {
		case 0:
			MyView.isPay = true;
			mo.saveData((byte) 2, this);
			mo.saveData((byte) 1, this);
			if (view.sprzhamen.getAction() != 1) {
				view.sprzhamen.setAction(1);//敲开城门动画
			}
			break;
		case 1:
			MyView.isPayBao=true;
			break;
			
		case 2:
			MyView.isBuythegun[5] = true;
			mo.saveData((byte) 2, this);
			mo.saveData((byte) 1, this);
			break;
		
		}
		_Project.instance.doPay = false;
	}

	public void payLast() {
		switch (payType) {
		case 0:
			// Backing out of the type 0 payment fades to state 2, the cover.
			view.setStateAndFadeOn((byte) 2);
			break;
		default:
			break;
		}
		_Project.instance.doPay = false;
	}

	/**
	 * The table is kept in descending order; point replaces the last entry and then bubbles up.
	 * For example, [50,40,30,20,10] with 35 becomes [50,40,30,20,35], then [50,40,30,35,20], then
	 * [50,40,35,30,20]. A point no higher than the lowest entry returns without saving.
	 */
	public void doScore(int point) {
		for (int i = 0; i < scoreArray.length; i++) {
			if (i == 0) {
				if (point > scoreArray[scoreArray.length - 1 - i])
					scoreArray[scoreArray.length - 1 - i] = point;
				else
					return;
			} else {
				if (point > scoreArray[scoreArray.length - 1 - i]) {
					int tempScore = scoreArray[scoreArray.length - 1 - i];
					scoreArray[scoreArray.length - 1 - i] = point;
					scoreArray[scoreArray.length - i] = tempScore;
				}
			}
		}
		mo.saveData((byte) 1, this);
	}
}
