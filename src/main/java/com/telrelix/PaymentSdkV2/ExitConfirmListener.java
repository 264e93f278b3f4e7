/*
 * Confirms exit from the dialog. It runs the optional runnable first, switches off mobile data if
 * PaymentJoy turned it on, then finishes the activity and ends the process; nothing after
 * System.exit runs.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final Runnable runnable;
	private final Activity act;
	
	ExitConfirmListener(Runnable runnable, Activity act){
		this.runnable = runnable;
		this.act = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (runnable != null) {
			runnable.run();
		}
		if (PaymentJoy.isopennet) {
			PaymentJoy.setMobileData(false);
			PaymentJoy.isopennet = false;
		}
		act.finish();
		System.exit(0);
	}
}
