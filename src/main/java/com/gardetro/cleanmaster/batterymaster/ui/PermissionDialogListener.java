/*
 * Handles the usage-access dialog buttons for NoSleepAppActivity. A positive click dismisses the
 * dialog, sets the activity's permissionRequested flag for its next onResume, and sends the host a
 * request with permission code 24. A negative click only dismisses the dialog.
 */
package com.gardetro.cleanmaster.batterymaster.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.gardetro.cleanmaster.batterymaster.utils.CommonDialogTwo;
import com.qihoo.appstore.export.host.HostBridge;

class PermissionDialogListener implements CommonDialogTwo.OnButtonClickListener {
	/**
	 * Must be assigned before either button is clicked; onPositiveClick dereferences it.
	 */
	NoSleepAppActivity activity;

	@Override
	public void onPositiveClick(DialogInterface dialog) {
		dialog.dismiss();
		// Set before the request so the flag is already true when the activity resumes afterwards.
		activity.permissionRequested = true;
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_PERMISSION_CODE", 24);
		HostBridge.requestPermission(bundle);
	}

	@Override
	public void onNegativeClick(DialogInterface dialog) {
		dialog.dismiss();
	}
}
