/*
 * A TimerTask that, when it fires, cancels its own Timer and then starts the operator platform
 * through PaymentJoy.initOperator.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

class RewardDelayTask extends TimerTask {
	private final Activity act;
	private final Timer timer;

	RewardDelayTask(Activity act, Timer timer) {
		this.act = act;
		this.timer = timer;
	}

	@Override
	public void run() {
		timer.cancel();
		PaymentJoy.initOperator(act);
	}
}
