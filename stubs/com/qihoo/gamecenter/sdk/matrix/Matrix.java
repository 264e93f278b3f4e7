// Plain stand-in for 360's sign-in and billing: starts the screen it is given and answers by its
// function_code on the UI thread: login (257) signed in with a fresh token, pay (1025) unpaid, exit (2050).
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

public class Matrix {
	public static String payAnswer = "{\"error_code\":1}";
	public static String exitAnswer = "{\"which\":1}";

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(final Context context, final Intent intent, final IDispatcherCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.startActivity(intent);
				int code = intent.getIntExtra("function_code", 0);
				// This stub replies at once with a fixed answer chosen by function_code, whereas
				// 360's SDK replies only after the user acts on its screen.
				callback.onFinished(code == 257 ? "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}"
						: code == 1025 ? payAnswer : exitAnswer);
			}
		});
	}

	public static void destroy(Context context) {
		Log.i("Matrix", "destroy");
	}
}
