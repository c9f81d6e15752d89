/*
 * Inflates the fragment_pin_capture layout and holds typed references to its views, so callers
 * reach them as fields instead of repeated lookups. Both inflate overloads end in bind. bind looks
 * up each required child by id and throws a NullPointerException naming the first id it cannot
 * find. Only after every lookup succeeds does it build the object through the private constructor.
 * getRoot exposes the root as a plain View and getTypedRoot as a RelativeLayout. Every field is
 * final and set once, so a binding reflects the view tree as it was when bound.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.q2.app.core.R;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentPinCaptureBinding {
  /**
   * Holds the same object as rootLayout; it is private and reached only through getRoot or
   * getTypedRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final ImageView closeButtonIcon;

  /**
   * Each of the four code fields is looked up on its own id. Nothing here links them, so any
   * ordering or focus handling between them is up to the code that uses the binding.
   */
  @NonNull
  public final Q2EditText code1;

  @NonNull
  public final Q2EditText code2;

  @NonNull
  public final Q2EditText code3;

  @NonNull
  public final Q2EditText code4;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final Q2TextView errorView;

  @NonNull
  public final LinearLayout firstset;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Q2TextView headerText;

  /**
   * Holds the root RelativeLayout itself, not a child found by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Q2TextView msg;

  @NonNull
  public final LinearLayout overlay;

  @NonNull
  public final Q2TextView title;

  private FragmentPinCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout closeButton, @NonNull ImageView closeButtonIcon,
      @NonNull Q2EditText code1, @NonNull Q2EditText code2, @NonNull Q2EditText code3,
      @NonNull Q2EditText code4, @NonNull LinearLayout content, @NonNull Q2TextView errorView,
      @NonNull LinearLayout firstset, @NonNull RelativeLayout header,
      @NonNull Q2TextView headerText, @NonNull RelativeLayout rootLayout, @NonNull Q2TextView msg,
      @NonNull LinearLayout overlay, @NonNull Q2TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonIcon = closeButtonIcon;
    this.code1 = code1;
    this.code2 = code2;
    this.code3 = code3;
    this.code4 = code4;
    this.content = content;
    this.errorView = errorView;
    this.firstset = firstset;
    this.header = header;
    this.headerText = headerText;
    this.rootLayout = rootLayout;
    this.msg = msg;
    this.overlay = overlay;
    this.title = title;
  }

  /**
   * Delegates to getTypedRoot, so both methods return the same instance.
   */
  @NonNull
  public View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public RelativeLayout getTypedRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent against which to resolve the root's
   * layout parameters from the XML.
   */
  @NonNull
  public static FragmentPinCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for that parent without
    // adding the view. The add happens below only when asked, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinCaptureBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching. When a lookup fails and the block is left,
    // id still names the view that was missing.
    int id;
    missingId: {
      id = R.id.closeButton;
      LinearLayout closeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButtonIcon;
      ImageView closeButtonIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButtonIcon == null) {
        break missingId;
      }

      id = R.id.code1;
      // A view with this id that is not a Q2EditText fails the cast with ClassCastException
      // instead of the missing-view error.
      Q2EditText code1 = (Q2EditText) ViewBindings.findChildViewById(rootView, id);
      if (code1 == null) {
        break missingId;
      }

      id = R.id.code2;
      Q2EditText code2 = (Q2EditText) ViewBindings.findChildViewById(rootView, id);
      if (code2 == null) {
        break missingId;
      }

      id = R.id.code3;
      Q2EditText code3 = (Q2EditText) ViewBindings.findChildViewById(rootView, id);
      if (code3 == null) {
        break missingId;
      }

      id = R.id.code4;
      Q2EditText code4 = (Q2EditText) ViewBindings.findChildViewById(rootView, id);
      if (code4 == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.errorView;
      Q2TextView errorView = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.firstset;
      LinearLayout firstset = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstset == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerText;
      Q2TextView headerText = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The root doubles as rootLayout. This step sets no id and needs no lookup, so a failure on
      // msg below still reports the msg id.
      RelativeLayout layout2 = (RelativeLayout) rootView;

      id = R.id.msg;
      Q2TextView msg = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.title;
      Q2TextView title = (Q2TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The root cast requires the inflated
      // root to be a RelativeLayout.
      return new FragmentPinCaptureBinding((RelativeLayout) rootView, closeButton, closeButtonIcon,
          code1, code2, code3, code4, content, errorView, firstset, header, headerText, layout2,
          msg, overlay, title);
    }
    // For example, if code1 and code2 resolve but code3 does not, id still holds R.id.code3 and
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
