package com.telrelix.PaymentSdkV2;

import android.app.AlertDialog;

import java.util.TimerTask;

class TipDismissTask extends TimerTask {
	private final AlertDialog dialog;

	TipDismissTask(RewardTipRunnable outer, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
