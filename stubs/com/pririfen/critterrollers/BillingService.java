// Stand-in for the in-app billing client's service (stubs/): the app store's billing service
// cannot be had here, so it answers unpaid. It cannot connect, and it keeps each request it is
// given without sending it, so no purchase or restore ever comes back by itself. A test delivers
// responses to the registered observer through ResponseHandler.
package com.pririfen.critterrollers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
	/** The requests made of the store, in order; none is ever sent. */
	public final List<Object> requests = new ArrayList<Object>();

	public static class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
	}

	/** The store cannot be reached. */
	public boolean checkBillingSupported() {
		return false;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		requests.add(new RequestPurchase(productId, developerPayload));
		return false;
	}

	public boolean restoreTransactions() {
		requests.add(new RestoreTransactions());
		return false;
	}
}
