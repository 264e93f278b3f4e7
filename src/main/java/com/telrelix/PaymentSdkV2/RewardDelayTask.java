package com.telrelix.PaymentSdkV2;

import android.app.Activity;

import java.util.TimerTask;

class RewardDelayTask extends TimerTask {
	private final Activity act;

	RewardDelayTask(CheckCodeHandler outer, Activity act) {
		this.act = act;
	}

	@Override
	public void run() {
		PaymentJoy.initOperator(act);
	}
}
