// Stand-in for the in-app billing client's observer (stubs/): the app store's billing service
// cannot be had here. ResponseHandler hands it the responses that a test delivers.
package com.pririfen.critterrollers;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {
	public PurchaseObserver(Activity activity, Handler handler) {
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);
}
