// Plain stand-in for the Unity engine: logs each message the SDK sends to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String object, String method, String message) {
		// Only logs; Unity would deliver the message to the named object's method.
		Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
	}
}
