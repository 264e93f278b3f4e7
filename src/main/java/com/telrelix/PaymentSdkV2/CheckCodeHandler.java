/*
 * Handles the result of the reward code check. On success it turns on mobile networking, stores
 * the gift as claimed, either sends the reward to a Unity object or shows the already-claimed tip,
 * and schedules RewardDelayTask three seconds later. On failure it goes straight on to operator
 * setup.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fxlib.util.android.FALog;
import com.telrelix.PaymentSdkV2.listener.CheckCodeListener;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;

class CheckCodeHandler implements CheckCodeListener {
	private final Activity act;
	private final SharedPreferences preferences;
	/**
	 * Chooses the success branch: 0 sends the reward to Unity, and any other value only shows the
	 * already-claimed tip.
	 */
	private final int onces;
	
	CheckCodeHandler(Activity act, SharedPreferences preferences, int onces){
		this.act = act;
		this.preferences = preferences;
		this.onces = onces;
	}
	
	@Override
	public void onResult(boolean result) {
		if (result) {
			PaymentJoy.setMobileNet(act, true);
			// 记录礼包已领取
			preferences.edit().putInt("onces", 1).commit();
				
			if (0 == onces) {
				try {
					// This lookup throws when the Unity player class is absent, so the send is
					// skipped and only logged.
					Class.forName("com.unity3d.player.UnityPlayerActivity");
					String rewardJson = "{\"status\":1,\"data\":" + PaymentJoy.Reward + "}";
					FALog.i("ObjectName" + PaymentJoy.ObjectName);
					FALog.i("HandName" + PaymentJoy.HandName);
					FALog.i("rewardJson" + rewardJson);
					UnityPlayer.UnitySendMessage(PaymentJoy.ObjectName, PaymentJoy.HandName, rewardJson);
				} catch (Exception e) {
					e.printStackTrace();
					FALog.i(">> 非unity包");
				}
			} else {
				act.runOnUiThread(new RewardTipRunnable(act));
			}
			
			Timer timer = new Timer();
			timer.schedule(new RewardDelayTask(act, timer), 3000);
		} else {
			PaymentJoy.initOperator(act);
		}
	}
}
