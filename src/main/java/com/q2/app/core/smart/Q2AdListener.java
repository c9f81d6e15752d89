package com.q2.app.core.smart;

import com.q2.q2_ui_components.widgets.q2ad.Q2AdModel;

import java.util.ArrayList;

/**
 * Receives the ad campaigns parsed from a smart-ad response. The list may be empty, and the call
 * can come from a background thread, so implementations switch to the UI thread themselves.
 */
public interface Q2AdListener {
	void onQ2AdReceived(ArrayList<Q2AdModel> q2AdModels);
}
