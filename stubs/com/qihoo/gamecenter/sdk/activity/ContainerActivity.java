// Plain stand-in for 360's SDK: the activity that shows its login, pay and exit screens.
package com.qihoo.gamecenter.sdk.activity;

public class ContainerActivity extends android.app.Activity {
}
