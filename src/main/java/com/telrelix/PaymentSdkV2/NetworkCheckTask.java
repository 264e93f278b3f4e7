/*
 * Decides how SDK setup continues. If there is no network and PaymentJoy.isReward is "true", it
 * shows a code dialog whose result goes to CheckCodeHandler. If the channel id is "0002534" and a
 * network is available, it reads the device's local address from Wi-Fi or the mobile interface and
 * hands it to AccessWanThread. Every other case calls initOperator directly. An exception ends the
 * task and no further call is made.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fxlib.util.android.FALog;
import com.fxlib.util.android.FAUtil;
import com.telrelix.PaymentSdkV2.dialog.Network1Dialog;

class NetworkCheckTask implements Runnable {
	NetworkCheckTask(Activity act, SharedPreferences preferences, int onces){
		this.act = act;
		this.preferences = preferences;
		this.onces = onces;
	}
	
	@Override
	public void run() {
		try {
			// 无网络且有礼包时,弹出领取code
			if (!FAUtil.isNetworkAvailable(act)
					&& PaymentJoy.isReward.equals("true")) {
				FALog.i(">> PaymentJoy.initSdk()2222");
				Network1Dialog rewardDialog = 
						new Network1Dialog(act, 1, PaymentJoy.RewardText, new CheckCodeHandler(act, preferences, onces));
				rewardDialog.show();
			} else {
				FALog.i(">> PaymentJoy.initSdk()3333");
				String jsonip = null;
				if (PaymentJoy.getcid().equals("0002534") && FAUtil.isNetworkAvailable(PaymentJoy.mActivity)) {
					FALog.i(">> PaymentJoy.initSdk()6666");
					String ip = null;
					// Only "1" from getNetworkInfo selects the Wi-Fi branch; any other value is
					// read as a mobile connection.
					if (PaymentJoy.getNetworkInfo(PaymentJoy.mActivity).equals("1")) {
						// wifi用户获取IP
						WifiManager wifiManager = (WifiManager) PaymentJoy.mActivity
								.getSystemService(Context.WIFI_SERVICE);
						// 判断wifi是否开启
						if (!wifiManager.isWifiEnabled()) {
							wifiManager.setWifiEnabled(true);
						}
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						int ipAddress = wifiInfo.getIpAddress();
						ip = PaymentJoy.intToIp(ipAddress);

					} else {
						// 移动网络用户获取IP
						ip = PaymentJoy.getLocalIpAddress();
					}
					FALog.i("server ip: " + ip);

					jsonip = "{\"ip\":\"" + ip + "\",\"pass\":\"1\"}"; // 拼接JSON字符串
					new AccessWanThread(jsonip).start();

				} else {
					FALog.i(">> PaymentJoy.initSdk()4444");
					PaymentJoy.initOperator(PaymentJoy.mActivity);
				}
			}

		} catch (Exception e) {}
	}
	private final Activity act;
	private final SharedPreferences preferences;
	private final int onces;
}
