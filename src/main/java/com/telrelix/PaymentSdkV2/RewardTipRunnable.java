/*
 * Runs on the UI thread. It shows an already-claimed tip with no buttons that cannot be cancelled,
 * and after 1500 ms a new Timer runs TipDismissTask, which receives both the dialog and the timer.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Timer;

class RewardTipRunnable implements Runnable {
	private final Activity act;
	
	RewardTipRunnable(Activity act){
		this.act = act;
	}
	
	public void run() {
		AlertDialog tipdialog =
				new AlertDialog.Builder(
						act).
						setCancelable(false).
						setTitle("提示").
						setMessage("已经领取过礼包").
						create();
		tipdialog.show();
		Timer timer = new Timer();
		timer.schedule(
				new TipDismissTask(tipdialog, timer), 1500);
	}
}
