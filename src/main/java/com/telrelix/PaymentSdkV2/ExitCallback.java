/*
 * Acts on the platform's exit result. Code 100 sends the online log through SdkAPI when that class
 * is present, switches mobile data back off if PaymentJoy had turned it on, runs the optional
 * runnable, finishes the activity and ends the process. Code 103 asks the user to confirm in a
 * dialog that cannot be cancelled. All other codes are ignored.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;

import com.fxlib.util.android.FALog;
import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;

class ExitCallback extends PaymentCallback {

	private final Activity act;
	private final Runnable runnable;
	
	ExitCallback(Activity act, Runnable runnable) {
		this.act = act;
		this.runnable = runnable;
	}
	
	@Override
	public void onCallback(int code, String msg, String requestContent) {
		FALog.I(code + "|" + msg);
		switch (code) {
		case 100:
			try {
				Class.forName("com.telrelix.gamecenter.sdk.offline.api.SdkAPI");
				SdkAPI.addOnlineLog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 如果当前打开了移动网络，则关闭移动网络
			if (PaymentJoy.isopennet) {
				PaymentJoy.setMobileData(false);
				PaymentJoy.isopennet = false;
			}
			if(runnable != null) runnable.run();
			act.finish();
			System.exit(0);
			break;
			
		case 103:
			AlertDialog exitDialog =
			new AlertDialog.Builder(act).setCancelable(false).setTitle("退出").setMessage("是否确定退出？").setPositiveButton("确定", new ExitConfirmListener(runnable, act)).setNegativeButton("返回", new ExitCancelListener()).create();
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();
			break;
		default:
			break;
		}
	}

}
