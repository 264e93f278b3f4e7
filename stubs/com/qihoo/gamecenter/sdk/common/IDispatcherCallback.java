// Plain stand-in for 360's SDK: the answer of one of its screens.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	void onFinished(String data);
}
