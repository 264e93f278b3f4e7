/*
 * Closes the exit confirmation dialog and leaves the game running.
 */
package com.telrelix.PaymentSdkV2;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
