/*
 * A shared Robolectric fixture: a fresh plain Activity per test, its TelephonyManager for data
 * checks, and a record callback that appends answers to a thread-safe list, because answers come
 * from timer and network threads. A class-wide SecurityManager turns System.exit into a
 * SecurityException and keeps the status. startGame resets PaymentJoy's static platform and
 * isopennet and removes the active network, so each test starts offline and uninitialised.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A game's activity under Robolectric, its callback's answers as "code msg content", System.exit stopped. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * volatile because checkExit runs on whichever thread calls System.exit.
	 */
	protected static volatile Integer exitStatus;
	protected Activity act;
	protected TelephonyManager phone;
	protected final List<String> answers = new CopyOnWriteArrayList<>();
	protected final PaymentCallback record = new PaymentCallback() {
		@Override
		public void onCallback(int code, String msg, String requestContent) {
			// For example code 101, msg m and null content give "101 m null".
			answers.add(code + " " + msg + " " + requestContent);
		}
	};

	@BeforeClass
	public static void stopExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// Throwing ends the caller's flow, so tests that expect an exit must catch
				// SecurityException.
				throw new SecurityException("exit " + status);
			}
		});
	}

	@AfterClass
	public static void allowExit() {
		System.setSecurityManager(null);
	}

	@Before
	public void startGame() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		phone = act.getSystemService(TelephonyManager.class);
		// These statics outlive the activity, so each test clears them here; the cached config is
		// not reset.
		PaymentJoy.platform = null;
		PaymentJoy.isopennet = false;
		exitStatus = null;
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	protected void online(int type) {
		// A connected network of the given type; TYPE_WIFI, for example, makes getNetworkInfo
		// report "1".
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	protected static AlertDialog shown() {
		// The latest dialog shown anywhere, so it must be read right after the action that opens
		// one.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void idle() {
		// Runs the tasks now queued on the main looper, including those posted from other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Timers and the SDK's threads run for real: wait up to 10 s, idling the UI thread. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms make 10 s. The condition is checked again after the loop, so a
		// timeout fails the test instead of passing silently.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
