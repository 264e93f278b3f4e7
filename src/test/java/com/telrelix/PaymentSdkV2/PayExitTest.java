/*
 * Tests paying and exiting through the 360 adapter, with Matrix and MakerServers answering.
 * Matrix's answers are static, so unpaid() restores the defaults after each test to keep them from
 * leaking into later tests. screen() consumes the most recently started screen, so a pay that
 * first logs in yields 1025 and then 257. Payments wait on the callback count because server calls
 * and timers run on real threads.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.telrelix.PaymentSdkV2.model.Platform360;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.servers.MakerServers;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayExitTest extends SdkTestBase {

	@After
	public void unpaid() {
		Matrix.payAnswer = "{\"error_code\":1}";
		Matrix.exitAnswer = "{\"which\":1}";
	}

	private void initOnline() {
		online(ConnectivityManager.TYPE_WIFI);
		PaymentJoy.initSdk(act, record);
		// Drops the init answer so that answers index from the first pay.
		answers.clear();
	}

	/** The last 360 screen started and not yet taken, or null. */
	private Intent screen() {
		return shadowOf(act).getNextStartedActivity();
	}

	private void payAndWait(int count) throws InterruptedException {
		PaymentJoy.pay("1", record);
		waitFor(() -> answers.size() == count);
	}

	@Test
	public void payLogsInOnceAndAnswersBy360sCode() throws Exception {
		// Writes Platform360's private static accessToken through reflection before init; because
		// it is static, it would otherwise keep whatever an earlier test left.
		Field token = Platform360.class.getDeclaredField("accessToken");
		token.setAccessible(true);
		token.set(null, "");
		initOnline();
		// Starting a server and stopping it at once leaves the proxy properties pointing at a
		// closed port, so the login's HTTP call fails; 102 and a login screen are expected.
		new MakerServers().start().stop();
		payAndWait(1);
		assertEquals("102 登录验证失败 null", answers.get(0));
		assertEquals(257, screen().getIntExtra("function_code", 0));

		// A live server now answers the account lookup, so the next pay goes through login to
		// 360's pay screen, which Matrix answers as unpaid by default.
		MakerServers servers = new MakerServers().start();
		try {
			payAndWait(2);
			assertEquals("101 支付失败 null", answers.get(1));
			Bundle pay = screen().getExtras();
			assertEquals(1025, pay.getInt("function_code"));
			// The amount is in hundredths: price 0.1 (see the success content below) gives "10",
			// just as "2.5" gives "250" in the next test.
			assertEquals("10", pay.getString("amount"));
			assertEquals("100金币", pay.getString("product_name"));
			assertEquals("id_1", pay.getString("product_id"));
			assertTrue(pay.getString("app_order_id").matches("10086_0001_\\d+"));
			assertEquals(SdkAPI.getUid(), pay.getString("app_user_id"));
			assertTrue(pay.getString("qihoo_user_id").matches("\\d+"));
			// A second login screen came before the pay screen, and it is popped after it because
			// screen() takes the most recent first.
			assertEquals(257, screen().getIntExtra("function_code", 0));

			Matrix.payAnswer = "{\"error_code\":0}";
			payAndWait(3);
			assertEquals("100 支付成功 {\"chargeIndex\":1,\"goodsPrice\":0.1}", answers.get(2));
			// Only the pay screen was started this time, with no login screen before it.
			assertEquals(1025, screen().getIntExtra("function_code", 0));
			assertNull(screen());

			Matrix.payAnswer = "{\"error_code\":-1}";
			payAndWait(4);
			// error_code -1 gives 102, 1 gives 101 and 0 gives 100.
			assertEquals("102 支付取消 null", answers.get(3));
		} finally {
			servers.stop();
		}
	}

	@Test
	public void payqihooPaysWithWhatItIsGiven() throws Exception {
		MakerServers servers = new MakerServers().start();
		try {
			initOnline();
			// Two rounds show that a repeated call with the same arguments starts the same pay
			// screen and gets the same answer.
			for (int i = 1; i <= 2; i++) {
				Platform360.payqihoo(act, "u9", "宝石迷阵", "7", "2.5", "宝石", true, record);
				int count = i;
				waitFor(() -> answers.size() == count);
				assertEquals("101 支付失败 null", answers.get(i - 1));
				Bundle pay = screen().getExtras();
				// Price "2.5" arrives as amount "250", and product id "7" as "id_7".
				assertEquals("250", pay.getString("amount"));
				assertEquals("宝石", pay.getString("product_name"));
				assertEquals("id_7", pay.getString("product_id"));
				assertEquals("宝石迷阵", pay.getString("app_name"));
				assertEquals("u9", pay.getString("app_user_id"));
				// The boolean argument true arrives as screen_orientation.
				assertTrue(pay.getBoolean("screen_orientation"));
			}
		} finally {
			servers.stop();
		}
	}

	@Test
	public void exitAfterInitGoesThrough360() {
		initOnline();
		// which 0 on the exit screen keeps the game running: no finish and no System.exit.
		Matrix.exitAnswer = "{\"which\":0}";
		PaymentJoy.exitGame(act, null);
		idle();
		assertEquals(2050, screen().getIntExtra("function_code", 0));
		assertFalse(act.isFinishing());
		assertNull(exitStatus);

		// which 1 confirms: Matrix.destroy, one SdkAPI online log, finish() and System.exit(0) are
		// expected, with the exit caught by the base class.
		Matrix.exitAnswer = "{\"which\":1}";
		PaymentJoy.exitGame(act, null);
		idle();
		assertEquals("destroy", ShadowLog.getLogsForTag("Matrix").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("SdkAPI").size());
		assertTrue(act.isFinishing());
		assertEquals(0, (int) exitStatus);
	}

	@Test
	public void exitBeforeInitAsksFirst() {
		AtomicInteger gameRan = new AtomicInteger();
		// The test relies on platform still being null after an init with no network (startGame
		// resets it), so exitGame takes the 103 path and shows the SDK's own dialog.
		PaymentJoy.initSdk(act, record);
		PaymentJoy.exitGame(act, gameRan::incrementAndGet);
		AlertDialog ask = shown();
		assertEquals("是否确定退出？", shadowOf(ask).getMessage().toString());
		// Negative button: the runnable doesn't run and the game stays open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertFalse(act.isFinishing());
		assertEquals(0, gameRan.get());

		// Marks mobile data as turned on by the SDK, so confirming is expected to switch it off
		// again and clear isopennet.
		phone.setDataEnabled(true);
		PaymentJoy.isopennet = true;
		PaymentJoy.exitGame(act, gameRan::incrementAndGet);
		shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// System.exit arrives as the base class's SecurityException and can surface from idle();
		// exitStatus still records 0.
		try {
			idle();
		} catch (SecurityException exit) {
		}
		assertEquals(1, gameRan.get());
		assertFalse(phone.isDataEnabled());
		assertFalse(PaymentJoy.isopennet);
		assertTrue(act.isFinishing());
		assertEquals(0, (int) exitStatus);

		try {
			// Calling ExitCallback directly with 100 runs the game's runnable again, yet the
			// SdkAPI log count is expected to stay at 1.
			new ExitCallback(act, gameRan::incrementAndGet).onCallback(100, "", null);
		} catch (SecurityException exit) {
		}
		assertEquals(2, gameRan.get());
		assertEquals(1, ShadowLog.getLogsForTag("SdkAPI").size());
	}
}
