/*
 * Tests initSdk by network state, the saved "onces" count and the channel id. With no network a
 * gift dialog appears; answerGift reads the code off the end of its message and types it or a
 * wrong one. Online with channel 0002534, the device IP goes to MakerServers before init answers,
 * while other channels answer at once. PaymentJoy's config is cached statically, so the channel
 * test edits it in place and restores cid in finally.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.telrelix.servers.MakerServers;

import java.net.InetAddress;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

public class StartupTest extends SdkTestBase {
	private static final String INIT = "100 初始化成功 null";

	/** Types the check code shown in the gift dialog (or a wrong one) and presses a button. */
	private static void answerGift(boolean rightCode, int button) {
		AlertDialog gift = shown();
		String message = shadowOf(gift).getMessage().toString();
		assertTrue(message.startsWith("断网礼包：100金币"));
		EditText input = (EditText) shadowOf(gift).getView();
		// The code is the message's last four characters, given Network1Dialog's 1000–9999 range;
		// "0" can never match.
		input.setText(rightCode ? message.substring(message.length() - 4) : "0");
		gift.getButton(button).performClick();
		idle();
	}

	private int onces() {
		return act.getSharedPreferences("PaymentSdkV2", 0).getInt("onces", 0);
	}

	@Test
	public void offlineGiftIsRewardedOnceThenOnlyTipped() throws Exception {
		// Data is off before init; accepting the gift is expected to turn it on and set isopennet.
		phone.setDataEnabled(false);
		PaymentJoy.initSdk(act, record);
		answerGift(true, DialogInterface.BUTTON_POSITIVE);
		assertTrue(PaymentJoy.isopennet);
		assertTrue(phone.isDataEnabled());
		// The claim is counted in preferences, which makes the next init show only a tip.
		assertEquals(1, onces());
		assertEquals("GameManager.OnReward({\"status\":1,\"data\":{\"gold\":100}})",
				ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
		// The init answer does not come from the click itself but arrives later, so it is absent
		// at first and then awaited.
		assertTrue(answers.isEmpty());
		waitFor(() -> !answers.isEmpty());
		assertEquals(Arrays.asList(INIT), answers);

		answers.clear();
		// Second init with onces at 1: the right code now brings the "already claimed" tip instead
		// of a reward.
		PaymentJoy.initSdk(act, record);
		answerGift(true, DialogInterface.BUTTON_POSITIVE);
		AlertDialog tip = shown();
		assertEquals("已经领取过礼包", shadowOf(tip).getMessage().toString());
		assertTrue(tip.isShowing());
		// The tip closes by itself, then init answers, and the reward message is still logged only
		// once.
		waitFor(() -> !tip.isShowing());
		assertTrue(answers.isEmpty());
		waitFor(() -> !answers.isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").size());
	}

	@Test
	public void wrongOrCancelledCodeGivesNoRewardAndInitsAtOnce() {
		// A wrong code confirmed with OK and a cancel must both skip the reward and answer init
		// before answerGift returns.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			answers.clear();
			PaymentJoy.initSdk(act, record);
			answerGift(false, button);
			assertEquals(Arrays.asList(INIT), answers);
		}
		assertFalse(PaymentJoy.isopennet);
		assertEquals(0, onces());
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
	}

	@Test
	public void channel0002534ReportsTheDeviceIpThenInitsEvenIfTheServerFails() throws Exception {
		MakerServers servers = new MakerServers().start();
		JSONObject config = PaymentJoy.getConfig(act);
		// Every later read sees this cid until finally restores it, because the cached object is
		// shared.
		config.put("cid", "0002534");
		try {
			WifiInfo wifi = ShadowWifiInfo.newInstance();
			shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.5"));
			shadowOf(act.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
			online(ConnectivityManager.TYPE_WIFI);
			PaymentJoy.initSdk(act, record);
			waitFor(() -> answers.size() == 1);
			assertEquals("requestapp={\"ip\":\"192.168.1.5\",\"pass\":\"1\"}", servers.received.get(0));

			// On mobile the expected ip comes from the interfaces instead, hence
			// getLocalIpAddress.
			online(ConnectivityManager.TYPE_MOBILE);
			PaymentJoy.initSdk(act, record);
			waitFor(() -> answers.size() == 2);
			assertEquals("requestapp={\"ip\":\"" + PaymentJoy.getLocalIpAddress() + "\",\"pass\":\"1\"}",
					servers.received.get(1));
			assertEquals(Arrays.asList(INIT, INIT), answers);

			// The proxy now points at a stopped server; init must still answer.
			new MakerServers().start().stop();
			PaymentJoy.initSdk(act, record);
			waitFor(() -> answers.size() == 3);
		} finally {
			config.put("cid", "0001");
			servers.stop();
		}
	}

	@Test
	public void otherChannelOnlineInitsWithoutServer() {
		// Online with the default channel: init answers at once, with no dialog.
		online(ConnectivityManager.TYPE_MOBILE);
		PaymentJoy.initSdk(act, record);
		assertEquals(Arrays.asList(INIT), answers);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
