package com.q2.app.core.ui;

import androidx.fragment.app.DialogFragment;

import logging.AppLogger;

/**
 * Base of the app's dialogs. Each subclass names itself through setDialogFragmentTAG, and that
 * name tags the lifecycle log lines written here.
 */
public abstract class Q2DialogFragment extends DialogFragment {

	/**
	 * The tag this dialog logs under, usually its class name.
	 */
	public abstract String setDialogFragmentTAG();

	@Override
	public void onStart() {
		super.onStart();
		// Logged after super.onStart, and onStop logs before super.onStop. This way the two lines
		// bracket the time the dialog is started.
		AppLogger.tag(setDialogFragmentTAG()).log("onStart");
	}

	@Override
	public void onStop() {
		AppLogger.tag(setDialogFragmentTAG()).log("onStop");
		super.onStop();
	}
}
