// Plain stand-in for Unity's activity: its presence marks a Unity game.
package com.unity3d.player;

public class UnityPlayerActivity extends android.app.Activity {
}
