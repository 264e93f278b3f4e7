/*
 * Posts the device's address JSON to the access server on its own thread, then continues setup
 * through PaymentJoy.initOperator with the shared PaymentJoy.mActivity. This happens whether the
 * reply status is "0" or anything else, and also when the request or JSON parsing throws.
 */
package com.telrelix.PaymentSdkV2;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FALog;

import java.util.HashMap;

import org.json.JSONObject;

class AccessWanThread extends Thread {

	AccessWanThread(String jsonip){
		this.jsonip = jsonip;
	}
	
	@Override
	public void run() {
		try {
			// 把手机的局域网IP发送到流量服务器端
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("requestapp", jsonip);
			String req = FJHttp.request(
					"http://wan.example:8888/rw/service/accesswan.html",
					map, "post");
			FALog.i("requestapp: " + req);

			// A reply that is not JSON throws here and goes to the catch below.
			JSONObject result = new JSONObject(req);
			String status = result.optString("status");
			if (status.equals("0")) {
				PaymentJoy.initOperator(PaymentJoy.mActivity);
			} else {
				PaymentJoy.initOperator(PaymentJoy.mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			PaymentJoy.initOperator(PaymentJoy.mActivity);
		}
	}

	private final String jsonip;
}
