package cn.emagsoftware.gamebilling.api;

import android.app.Activity;

/**
 * Stand-in for the operator billing SDK, which can't be had here: it bills nothing. Billing
 * answers unpaid unless a test's own call to setPaying(true) has set it to pay; exit confirms at
 * once.
 */
public class GameInterface {
	private static boolean paying;

	public interface BillingCallback {
		void onBillingSuccess(String index);

		void onBillingFail(String index);

		void onUserOperCancel(String index);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	public static void initializeApp(Activity activity, String appId) {
	}

	/** The platform's sound setting: on. */
	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Activity activity, boolean confirm, boolean repeat, String index,
			BillingCallback callback) {
		if (paying) {
			callback.onBillingSuccess(index);
		} else {
			callback.onBillingFail(index);
		}
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}
}
