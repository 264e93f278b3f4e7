/*
 * A TimerTask that cancels its own Timer and then dismisses the given dialog when it fires.
 */
package com.telrelix.PaymentSdkV2;

import android.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

class TipDismissTask extends TimerTask {
	private final AlertDialog dialog;
	private final Timer timer;

	TipDismissTask(AlertDialog dialog, Timer timer) {
		this.dialog = dialog;
		this.timer = timer;
	}

	@Override
	public void run() {
		timer.cancel();
		dialog.dismiss();
	}
}
