// Stand-in for the in-app billing client's response handler (stubs/): the app store's billing
// service cannot be had here, so nothing calls these but a test. Each hands one response to the
// registered observer.
package com.pririfen.critterrollers;

public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static void checkBillingSupportedResponse(boolean supported) {
		sPurchaseObserver.onBillingSupported(supported);
	}

	public static void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		sPurchaseObserver.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
	}

	public static void responseCodeReceived(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
	}
}
