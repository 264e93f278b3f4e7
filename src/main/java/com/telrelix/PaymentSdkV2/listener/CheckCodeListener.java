/*
 * Receives whether the user typed the gift dialog's code correctly.
 */
package com.telrelix.PaymentSdkV2.listener;

public interface CheckCodeListener {

	void onResult(boolean result);
}
