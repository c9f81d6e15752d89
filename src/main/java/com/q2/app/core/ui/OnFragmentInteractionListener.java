package com.q2.app.core.ui;

import android.net.Uri;

/**
 * Implemented by the activity that hosts the app's fragments, so a fragment can hand an
 * interaction, named by a Uri, back to its activity.
 */
public interface OnFragmentInteractionListener {
	void onFragmentInteraction(Uri uri);
}
