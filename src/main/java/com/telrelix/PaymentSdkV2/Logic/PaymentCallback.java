/*
 * One SDK answer: a code, a message and optional content.
 */
package com.telrelix.PaymentSdkV2.Logic;

public abstract class PaymentCallback {

	public abstract void onCallback(int code, String msg, String requestContent);
}
