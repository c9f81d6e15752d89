package com.q2.app.core.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.AppLogger;

/**
 * Base of the app's screens. Each subclass names itself through setFragmentTAG, and that name
 * tags the lifecycle log lines written here. Screens that follow the server theme redraw their
 * colours in setThemeOnView.
 */
public abstract class Q2Fragment extends Fragment {

	/**
	 * The tag this screen logs under, usually its class name.
	 */
	public abstract String setFragmentTAG();

	/**
	 * Applies the current theme colours to this screen's views. Screens without themed views keep
	 * this empty default.
	 */
	public void setThemeOnView() {
	}

	/**
	 * Themes the screen once its views exist, as Q2BaseModal does for dialogs.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super, so the views exist. It runs again each time the view is recreated, for
		// example on return from the back stack.
		setThemeOnView();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.tag(setFragmentTAG()).log("onResume");
	}

	@Override
	public void onPause() {
		// Logged before super.onPause, mirroring onResume, so the two lines bracket the resumed
		// time.
		AppLogger.tag(setFragmentTAG()).log("onPause");
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hide and show transactions do not trigger onPause or onResume, so only this log records
		// them.
		AppLogger.tag(setFragmentTAG()).log(hidden ? "hidden" : "shown");
	}
}
