/*
 * A dialog fragment that shows a title and a message on the "unavailable" layout. newInstance
 * stores both values in the argument bundle, and onCreateView reads them back and fills only the
 * views whose values are present. Pressing back while the dialog is shown ends the whole process.
 */
package com.q2.app.core.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.q2.app.core.R;

public class DialogMessage extends Q2DialogFragment {

  private static final String TAG = "DialogMessage";

  public static DialogMessage newInstance(final String title, final String message) {

    final DialogMessage frag = new DialogMessage();
    // Kept in the arguments bundle, so the values come back when the system recreates the fragment
    // through its no-argument constructor.
    final Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Back ends the process with exit code 0 instead of closing the dialog. For every other
          // key the listener returns false, leaving normal handling in place.
          System.exit(0);
        }
        return false;
      }
    });
    return dialog;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.unavailable, container, false);

    String title = null;
    String message = null;
    if (getArguments() != null) {
      title = getArguments().getString("title");
      message = getArguments().getString("message");
    }

    // A null title or message leaves that view's text as the layout defines it.
    if (title != null) {
      TextView titleView = ((TextView) v.findViewById(R.id.errorTitle));
      titleView.setText(title);
    }
    if (message != null) {
      TextView messageView = ((TextView) v.findViewById(R.id.errorMessage));
      messageView.setText(message);
    }
    return v;
  }

  @Override
  public String setDialogFragmentTAG() {
    return TAG;
  }
}
