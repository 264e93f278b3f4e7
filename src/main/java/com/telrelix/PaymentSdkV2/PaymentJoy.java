/*
 * A static entry point whose fields hold the SDK's whole state, shared by every call. initSdk
 * stores the activity and init callback, reads reward settings from the asset config and runs a
 * NetworkCheckTask on the UI thread. initOperator then creates the Platform360 adapter, fills its
 * payment map and starts it with the stored init callback. pay needs that adapter to exist.
 * exitGame falls back to its own confirmation while the adapter is missing. getcid and getgameid
 * read the config through mActivity, so initSdk must come first.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fxlib.util.android.FALog;
import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.model.Platform360;
import com.telrelix.PaymentSdkV2.model.PlatformAdapter;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONObject;

/** SDK入口：initSdk、pay、exitGame */
public class PaymentJoy {
	public static Activity mActivity;
	static boolean isopennet = false;
	static String isReward = "false";
	static String Reward;
	static String RewardText;
	static String ObjectName;
	static String HandName;
	static PlatformAdapter platform;
	private static PaymentCallback initCallback;
	private static JSONObject config;

	public static void initSdk(Activity act, PaymentCallback callback) {
		mActivity = act;
		initCallback = callback;
		JSONObject c = getConfig(act);
		isReward = c.optString("isReward", "false");
		// String.valueOf turns a number or object into text; a missing key gives the text "null".
		Reward = String.valueOf(c.opt("Reward"));
		RewardText = c.optString("RewardText");
		ObjectName = c.optString("ObjectName");
		HandName = c.optString("HandName");
		SharedPreferences preferences = act.getSharedPreferences("PaymentSdkV2", Context.MODE_PRIVATE);
		// The saved "onces" count (0 when absent) goes to the task together with the preferences.
		// runOnUiThread runs it at once when already on the UI thread, otherwise it posts it.
		act.runOnUiThread(new NetworkCheckTask(act, preferences, preferences.getInt("onces", 0)));
	}

	public static void pay(String chargePoint, PaymentCallback callback) {
		// The map belongs to the adapter and lives across calls, so each pay overwrites the
		// previous charge point.
		platform.getPaymentMap().put("CHARGE_POINT", chargePoint);
		platform.startPay(callback);
	}

	public static void exitGame(Activity act, Runnable runnable) {
		ExitCallback callback = new ExitCallback(act, runnable);
		if (platform == null) {
			// 平台尚未启动，由SDK自己的对话框确认
			callback.onCallback(103, "退出", null);
		} else {
			platform.exitGame(callback);
		}
	}

	/** 配置只从assets/payment.json读一次 */
	public static JSONObject getConfig(Context context) {
		// A failed read leaves config null and returns a fresh empty object, so the next call
		// tries the file again.
		if (config == null) {
			try {
				InputStream in = context.getAssets().open("payment.json");
				config = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
				in.close();
			} catch (Exception e) {
				FALog.e("payment.json: " + e);
				return new JSONObject();
			}
		}
		return config;
	}

	public static String getcid() {
		// Reads through mActivity, so this is only valid after initSdk.
		return getConfig(mActivity).optString("cid");
	}

	public static String getgameid() {
		return getConfig(mActivity).optString("gameid");
	}

	static void initOperator(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlatformAdapter adapter = new Platform360();
				adapter.getPaymentMap().put("GAME_NAME", getConfig(act).optString("GAME_NAME"));
				adapter.getPaymentMap().put("CHANNEL_ID", getcid());
				// platform is set before onCreate runs, so pay and exitGame already see the
				// adapter while onCreate is still in progress.
				platform = adapter;
				adapter.onCreate(initCallback);
			}
		});
	}

	/** "1"：Wi-Fi */
	static String getNetworkInfo(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, or any other network type, gives "0".
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
	}

	static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in enumeration order, or null when there
			// is none or the lookup throws.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets mobile data whatever its state and leaves isopennet untouched, unlike setMobileNet.
	 */
	static void setMobileData(boolean enabled) {
		((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
	}

	/** 移动数据关着时打开，并记下，退出时再关 */
	static void setMobileNet(Activity act, boolean enabled) {
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a real change is recorded: isopennet becomes true when this call turned data on and
		// false when it turned it off, and stays as it was otherwise.
		if (tm.isDataEnabled() != enabled) {
			tm.setDataEnabled(enabled);
			isopennet = enabled;
		}
	}
}
