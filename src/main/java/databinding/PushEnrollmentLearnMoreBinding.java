/*
 * Holds typed references to the eight required children of the inflated push_enrollment_learn_more
 * layout: a toolbar, the content container, five text views and the close button. inflate creates
 * the layout and hands it to bind, which looks each child up by id in a fixed order and builds the
 * binding only when every one is found; otherwise it throws a NullPointerException naming the
 * first id that was missing. The root itself must be a LinearLayout, because bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.q2.push.R;

/**
 * Binds push_enrollment_learn_more, the screen that explains push enrollment.
 */
public final class PushEnrollmentLearnMoreBinding {
  /**
   * Kept private and reached through getRoot(), which callers pass to setContentView or attach to
   * a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitle1;

  @NonNull
  public final TextView step1;

  @NonNull
  public final TextView step2;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final Button closeButton;

  private PushEnrollmentLearnMoreBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout contentContainer, @NonNull TextView titleText,
      @NonNull TextView subtitle1, @NonNull TextView step1, @NonNull TextView step2,
      @NonNull TextView subtitle2, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.contentContainer = contentContainer;
    this.titleText = titleText;
    this.subtitle1 = subtitle1;
    this.step1 = step1;
    this.step2 = step2;
    this.subtitle2 = subtitle2;
    this.closeButton = closeButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushEnrollmentLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false leaves the view unattached, so the root's
    // layout_ attributes from the XML are not applied until the caller attaches getRoot() itself.
    return bind(inflater.inflate(R.layout.push_enrollment_learn_more, null, false));
  }

  @NonNull
  public static PushEnrollmentLearnMoreBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Assigning id before each lookup means that after a break it still holds the id of the view
      // that failed, which is then read below.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle1;
      TextView subtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1 == null) {
        break missingId;
      }

      id = R.id.step1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.subtitle2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new PushEnrollmentLearnMoreBinding((LinearLayout) rootView, toolbar, contentContainer,
          titleText, subtitle1, step1, step2, subtitle2, closeButton);
    }
    // Turns the numeric id into its resource name, so the message names the missing view rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
