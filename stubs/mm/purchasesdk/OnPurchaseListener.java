// Stand-in for the MM billing SDK's listener interface (mm.purchasesdk.OnPurchaseListener), not served by any registry.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap extraInfo);

	void onQueryFinish(int code, HashMap extraInfo);

	void onUnsubscribeFinish(int code);
}
