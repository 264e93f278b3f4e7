/*
 * Builds a one-screen game in code: a pay button above a text view that collects every SDK answer.
 * The SDK is started last, after the views exist. Each call gets its own callback from show(), so
 * answers are labelled init or pay. Back hands exiting to the SDK instead of finishing the
 * activity.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.PaymentJoy;

/** An example game: starts the SDK, pays charge point 1 from a button and exits through the SDK on back. */
public class GameActivity extends Activity {
	/**
	 * Package-visible so ExampleHost can click it.
	 */
	Button payButton;
	private TextView answers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		payButton = new Button(this);
		payButton.setText("购买 100金币");
		payButton.setOnClickListener(view -> PaymentJoy.pay("1", show("pay")));
		answers = new TextView(this);
		layout.addView(payButton);
		layout.addView(answers);
		setContentView(layout);
		PaymentJoy.initSdk(this, show("init"));
	}

	@Override
	public void onBackPressed() {
		PaymentJoy.exitGame(this, null);
	}

	private PaymentCallback show(final String call) {
		return new PaymentCallback() {
			@Override
			public void onCallback(int code, String msg, String requestContent) {
				// For example code 101, msg m and null content give "pay: 101 m".
				String line = call + ": " + code + " " + msg + (requestContent == null ? "" : " " + requestContent);
				Log.i("Game", line);
				// Goes through runOnUiThread so the view is only touched on the UI thread,
				// whatever thread the answer comes from.
				runOnUiThread(() -> answers.append(line + "\n"));
			}
		};
	}
}
