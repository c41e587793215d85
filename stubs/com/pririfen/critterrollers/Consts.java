// Stand-in for the in-app billing client's constants (stubs/): the app store's billing service
// cannot be had here.
package com.pririfen.critterrollers;

public class Consts {
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_ERROR
	}
}
