// Plain stand-in for the maker's game centre: a device user id and the online log.
package com.telrelix.gamecenter.sdk.offline.api;

import android.util.Log;

public class SdkAPI {
	private static final String UID = String.valueOf(100000000 + new java.util.Random().nextInt(900000000));

	public static String getUid() {
		return UID;
	}

	public static void addOnlineLog() {
		Log.i("SdkAPI", "online log of " + UID);
	}
}
