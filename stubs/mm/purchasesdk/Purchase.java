// Stand-in for the MM billing SDK (mm.purchasesdk.Purchase), not served by any registry.
// It bills nothing and always answers unpaid: init answers INIT_DONE, every order answers NOT_PAID with no extra info.
// It logs (tag "Purchase") what it gets.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

public class Purchase {
	private static final String TAG = "Purchase";
	static final int INIT_DONE = 100;
	static final int NOT_PAID = 401;
	private static final Purchase INSTANCE = new Purchase();
	private String appId;

	private Purchase() {
	}

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		Log.i(TAG, "setAppInfo " + appId);
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.i(TAG, "init for app " + appId);
		listener.onInitFinish(INIT_DONE);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode + ": " + getReason(NOT_PAID));
		// The answer comes synchronously, before order returns, whereas the real SDK answers
		// later, after its payment dialog.
		listener.onBillingFinish(NOT_PAID, null);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_DONE:
			return code + " init done";
		case 101:
			return code + " already bought";
		case 102:
		case 104:
			return code + " paid";
		case NOT_PAID:
			return code + " not paid (billing stand-in)";
		default:
			return code + " unknown code";
		}
	}
}
