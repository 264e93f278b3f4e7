/*
 * The base for operator platforms. Subclasses implement onCreate, pay and exitGame. This class
 * owns the payment map and reads the activity and config from PaymentJoy's static state. Outside
 * code pays through startPay, because pay is protected.
 */
package com.telrelix.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.PaymentJoy;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class PlatformAdapter {
	/**
	 * One map per adapter, kept for its lifetime; values put by PaymentJoy stay until they are
	 * overwritten.
	 */
	private final HashMap<String, String> paymentMap = new HashMap<String, String>();

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract void exitGame(PaymentCallback callback);

	/** PaymentJoy.pay进入受保护的pay */
	public void startPay(PaymentCallback callback) {
		pay(callback);
	}

	public Activity getActivity() {
		return PaymentJoy.mActivity;
	}

	public String getDefaultConfig(Context context, String key, String defaultValue) {
		return PaymentJoy.getConfig(context).optString(key, defaultValue);
	}

	/** GAME_NAME、CHANNEL_ID，以及当前支付的CHARGE_POINT */
	public HashMap<String, String> getPaymentMap() {
		return paymentMap;
	}

	public JSONObject getPaymentConfig() {
		return PaymentJoy.getConfig(getActivity());
	}
}
