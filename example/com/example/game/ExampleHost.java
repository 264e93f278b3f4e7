/*
 * Runs the example game once as a JUnit test: it builds GameActivity, clicks pay, presses back,
 * and lets real time pass between steps so timers, server replies and posted callbacks can run;
 * the exit status caught by the base class is printed last.
 */
package com.example.game;

import android.net.ConnectivityManager;

import com.telrelix.PaymentSdkV2.SdkTestBase;
import com.telrelix.servers.MakerServers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: the Android host for the example game under Robolectric. It starts the stand-in servers (which
 * point the proxy setting at them), switches Wi-Fi on, prints the log, then pays once and presses back.
 */
public class ExampleHost extends SdkTestBase {

	/**
	 * Sleeps in 20 ms steps and drains the main looper after each, so 2000 gives 100 rounds and
	 * anything under 20 does nothing.
	 */
	private static void run(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 20; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		MakerServers servers = new MakerServers().start();
		online(ConnectivityManager.TYPE_WIFI);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.payButton.performClick();
		run(2000);
		game.onBackPressed();
		run(500);
		// Prints "System.exit(null)" when nothing tried to exit.
		System.out.println("System.exit(" + exitStatus + ")");
		servers.stop();
	}
}
