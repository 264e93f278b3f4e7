/*
 * Builds a non-cancellable dialog with the given text, a random four-digit code and a number
 * field. Each button press reports once to the CheckCodeListener, and the result is true only when
 * OK is pressed with the matching code.
 */
package com.telrelix.PaymentSdkV2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.telrelix.PaymentSdkV2.listener.CheckCodeListener;

import java.util.Random;

/** 无网络且有礼包时的领取对话框：用户照着输入校验码才算领取 */
public class Network1Dialog {
	private final AlertDialog dialog;

	public Network1Dialog(Activity act, int type, String text, final CheckCodeListener listener) {
		// 1000 + nextInt(9000) covers 1000–9999, so the code always has four digits; StartupTest
		// reads it as the message's last four characters.
		final String code = String.valueOf(1000 + new Random().nextInt(9000));
		final EditText input = new EditText(act);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog = new AlertDialog.Builder(act).setCancelable(false).setTitle("领取礼包")
				.setMessage(text + "\n请输入校验码：" + code).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// trim() drops surrounding spaces; an empty field never matches.
						listener.onResult(code.equals(input.getText().toString().trim()));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onResult(false);
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}
}
