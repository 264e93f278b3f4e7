// Stand-in for the fxlib logger: writes to android.util.Log.
package com.fxlib.util.android;

import android.util.Log;

public class FALog {
	public static boolean DEBUG = false;
	private static final String TAG = "PaymentSdkV2";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void I(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void D(String msg) {
		Log.d(TAG, msg);
	}
}
