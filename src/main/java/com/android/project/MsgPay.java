package com.android.project;

public class MsgPay {
	/** 0 asks, 4 sending, 1 paid, 2 or 3 failed. */
	public static int result;
}
