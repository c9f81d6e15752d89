/*
 * Holds typed references to the views of the fragment_mrdc_error layout, so callers need no
 * lookups of their own. The two inflate methods inflate that layout and pass its root to bind, and
 * bind can also be called directly on a tree that is already inflated. bind finds each required
 * child by ID in a fixed order, stops at the first one that is absent and throws, and otherwise
 * hands every view to the private constructor, which stores them in public final fields. getRoot
 * returns the top ScrollView for the caller to attach or return as its view.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.ybq.android.spinkit.SpinKitView;
import com.q2.app.core.R;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2TextView;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once from bind, so a binding stays tied to the single view tree it
 * was built from; a new tree needs a new binding from inflate or bind.
 */
public final class FragmentMrdcErrorBinding {
  /**
   * Private and exposed only through getRoot; it is the same ScrollView object as layout_2,
   * because bind casts the one root view for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Q2TextView accountText;

  @NonNull
  public final Q2TextView amountText;

  @NonNull
  public final Q2Button backButton;

  @NonNull
  public final Q2TextView depositProcessing;

  /**
   * errorArea, warningArea and successArea are separate LinearLayouts; bind requires all three, so
   * each is always present on a built binding.
   */
  @NonNull
  public final LinearLayout errorArea;

  @NonNull
  public final Q2Button errorCloseButton;

  @NonNull
  public final Q2Button errorCloseMrdcButton;

  @NonNull
  public final Q2Button errorReturnToAccountsButton;

  /**
   * errorText1, errorText2 and errorText3 each pair with the bullet TextView and the LinearLayout
   * container of the same number, and bind requires all nine of these views.
   */
  @NonNull
  public final Q2TextView errorText1;

  @NonNull
  public final TextView errorText1Bullet;

  @NonNull
  public final Q2TextView errorText2;

  @NonNull
  public final TextView errorText2Bullet;

  @NonNull
  public final Q2TextView errorText3;

  @NonNull
  public final TextView errorText3Bullet;

  @NonNull
  public final LinearLayout errorTextContainer1;

  @NonNull
  public final LinearLayout errorTextContainer2;

  @NonNull
  public final LinearLayout errorTextContainer3;

  @NonNull
  public final Q2TextView errorTextFromFi;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageViewErrorIcon;

  @NonNull
  public final ImageView imageViewWarnIcon;

  /**
   * Not found by ID like the others: bind assigns the root view itself here, so this field and
   * getRoot return the same object.
   */
  @NonNull
  public final ScrollView layout_2;

  @NonNull
  public final Q2Button makeAnotherButton;

  @NonNull
  public final Q2Button proceedButton;

  @NonNull
  public final SpinKitView proceedSpinner;

  @NonNull
  public final Q2TextView q2TextView;

  @NonNull
  public final Q2TextView rdcErrorTitle;

  @NonNull
  public final Q2Button returnAccountsButton;

  @NonNull
  public final LinearLayout successArea;

  @NonNull
  public final Q2TextView successTextFromFi;

  /**
   * warnText1 to warnText3 follow the same text, bullet and container pattern as the errorText
   * fields.
   */
  @NonNull
  public final Q2TextView warnText1;

  @NonNull
  public final TextView warnText1Bullet;

  @NonNull
  public final Q2TextView warnText2;

  @NonNull
  public final TextView warnText2Bullet;

  @NonNull
  public final Q2TextView warnText3;

  @NonNull
  public final TextView warnText3Bullet;

  @NonNull
  public final LinearLayout warnTextContainer1;

  @NonNull
  public final LinearLayout warnTextContainer2;

  @NonNull
  public final LinearLayout warnTextContainer3;

  @NonNull
  public final LinearLayout warningArea;

  @NonNull
  public final Q2TextView warningTextFromFi;

  /**
   * Private, so bind is the only way to build an instance. Arguments are positional: adding or
   * removing a view means changing the field, this parameter list and the call in bind at the same
   * position, or views land in the wrong fields.
   */
  private FragmentMrdcErrorBinding(@NonNull ScrollView rootView,
      @NonNull Q2TextView accountText, @NonNull Q2TextView amountText, @NonNull Q2Button backButton,
      @NonNull Q2TextView depositProcessing, @NonNull LinearLayout errorArea,
      @NonNull Q2Button errorCloseButton, @NonNull Q2Button errorCloseMrdcButton,
      @NonNull Q2Button errorReturnToAccountsButton, @NonNull Q2TextView errorText1,
      @NonNull TextView errorText1Bullet, @NonNull Q2TextView errorText2,
      @NonNull TextView errorText2Bullet, @NonNull Q2TextView errorText3,
      @NonNull TextView errorText3Bullet, @NonNull LinearLayout errorTextContainer1,
      @NonNull LinearLayout errorTextContainer2, @NonNull LinearLayout errorTextContainer3,
      @NonNull Q2TextView errorTextFromFi, @NonNull ImageView imageView3,
      @NonNull ImageView imageViewErrorIcon, @NonNull ImageView imageViewWarnIcon,
      @NonNull ScrollView layout_2, @NonNull Q2Button makeAnotherButton,
      @NonNull Q2Button proceedButton, @NonNull SpinKitView proceedSpinner,
      @NonNull Q2TextView q2TextView, @NonNull Q2TextView rdcErrorTitle,
      @NonNull Q2Button returnAccountsButton, @NonNull LinearLayout successArea,
      @NonNull Q2TextView successTextFromFi, @NonNull Q2TextView warnText1,
      @NonNull TextView warnText1Bullet, @NonNull Q2TextView warnText2,
      @NonNull TextView warnText2Bullet, @NonNull Q2TextView warnText3,
      @NonNull TextView warnText3Bullet, @NonNull LinearLayout warnTextContainer1,
      @NonNull LinearLayout warnTextContainer2, @NonNull LinearLayout warnTextContainer3,
      @NonNull LinearLayout warningArea, @NonNull Q2TextView warningTextFromFi) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.amountText = amountText;
    this.backButton = backButton;
    this.depositProcessing = depositProcessing;
    this.errorArea = errorArea;
    this.errorCloseButton = errorCloseButton;
    this.errorCloseMrdcButton = errorCloseMrdcButton;
    this.errorReturnToAccountsButton = errorReturnToAccountsButton;
    this.errorText1 = errorText1;
    this.errorText1Bullet = errorText1Bullet;
    this.errorText2 = errorText2;
    this.errorText2Bullet = errorText2Bullet;
    this.errorText3 = errorText3;
    this.errorText3Bullet = errorText3Bullet;
    this.errorTextContainer1 = errorTextContainer1;
    this.errorTextContainer2 = errorTextContainer2;
    this.errorTextContainer3 = errorTextContainer3;
    this.errorTextFromFi = errorTextFromFi;
    this.imageView3 = imageView3;
    this.imageViewErrorIcon = imageViewErrorIcon;
    this.imageViewWarnIcon = imageViewWarnIcon;
    this.layout_2 = layout_2;
    this.makeAnotherButton = makeAnotherButton;
    this.proceedButton = proceedButton;
    this.proceedSpinner = proceedSpinner;
    this.q2TextView = q2TextView;
    this.rdcErrorTitle = rdcErrorTitle;
    this.returnAccountsButton = returnAccountsButton;
    this.successArea = successArea;
    this.successTextFromFi = successTextFromFi;
    this.warnText1 = warnText1;
    this.warnText1Bullet = warnText1Bullet;
    this.warnText2 = warnText2;
    this.warnText2Bullet = warnText2Bullet;
    this.warnText3 = warnText3;
    this.warnText3Bullet = warnText3Bullet;
    this.warnTextContainer1 = warnTextContainer1;
    this.warnTextContainer2 = warnTextContainer2;
    this.warnTextContainer3 = warnTextContainer3;
    this.warningArea = warningArea;
    this.warningTextFromFi = warningTextFromFi;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has nothing to build LayoutParams from, so the root's
   * layout_ attributes from the XML are dropped; use the three-argument form when they matter.
   */
  @NonNull
  public static FragmentMrdcErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMrdcErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater create LayoutParams from the
    // parent without attaching. The attach is then done by hand so that root is the inflated
    // ScrollView; inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_mrdc_error, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception comes after the tree
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMrdcErrorBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup, so after a break it holds the ID of the view that was
    // not found, and the error message can name it.
    int id;
    // Labeled block: any break skips the return and falls to the error path below, so the method
    // either returns a binding with every required view set or throws.
    missingId: {
      id = R.id.accountText;
      // findChildViewById returns null when no view below rootView has this ID. Its result is
      // generic, so the assignment casts it, and a view of another type carrying this ID throws
      // ClassCastException here rather than returning null.
      Q2TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.amountText;
      Q2TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.backButton;
      Q2Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.depositProcessing;
      Q2TextView depositProcessing = ViewBindings.findChildViewById(rootView, id);
      if (depositProcessing == null) {
        break missingId;
      }

      id = R.id.errorArea;
      LinearLayout errorArea = ViewBindings.findChildViewById(rootView, id);
      if (errorArea == null) {
        break missingId;
      }

      id = R.id.errorCloseButton;
      Q2Button errorCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (errorCloseButton == null) {
        break missingId;
      }

      id = R.id.errorCloseMrdcButton;
      Q2Button errorCloseMrdcButton = ViewBindings.findChildViewById(rootView, id);
      if (errorCloseMrdcButton == null) {
        break missingId;
      }

      id = R.id.errorReturnToAccountsButton;
      Q2Button errorReturnToAccountsButton = ViewBindings.findChildViewById(rootView, id);
      if (errorReturnToAccountsButton == null) {
        break missingId;
      }

      id = R.id.errorText1;
      Q2TextView errorText1 = ViewBindings.findChildViewById(rootView, id);
      if (errorText1 == null) {
        break missingId;
      }

      id = R.id.errorText1Bullet;
      TextView errorText1Bullet = ViewBindings.findChildViewById(rootView, id);
      if (errorText1Bullet == null) {
        break missingId;
      }

      id = R.id.errorText2;
      Q2TextView errorText2 = ViewBindings.findChildViewById(rootView, id);
      if (errorText2 == null) {
        break missingId;
      }

      id = R.id.errorText2Bullet;
      TextView errorText2Bullet = ViewBindings.findChildViewById(rootView, id);
      if (errorText2Bullet == null) {
        break missingId;
      }

      id = R.id.errorText3;
      Q2TextView errorText3 = ViewBindings.findChildViewById(rootView, id);
      if (errorText3 == null) {
        break missingId;
      }

      id = R.id.errorText3Bullet;
      TextView errorText3Bullet = ViewBindings.findChildViewById(rootView, id);
      if (errorText3Bullet == null) {
        break missingId;
      }

      id = R.id.errorTextContainer1;
      LinearLayout errorTextContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (errorTextContainer1 == null) {
        break missingId;
      }

      id = R.id.errorTextContainer2;
      LinearLayout errorTextContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (errorTextContainer2 == null) {
        break missingId;
      }

      id = R.id.errorTextContainer3;
      LinearLayout errorTextContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (errorTextContainer3 == null) {
        break missingId;
      }

      id = R.id.errorTextFromFi;
      Q2TextView errorTextFromFi = ViewBindings.findChildViewById(rootView, id);
      if (errorTextFromFi == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageViewErrorIcon;
      ImageView imageViewErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewErrorIcon == null) {
        break missingId;
      }

      id = R.id.imageViewWarnIcon;
      ImageView imageViewWarnIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWarnIcon == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is cast. A root that is not a ScrollView
      // throws ClassCastException here. id is not updated, which is harmless because the next
      // lookup reassigns it before any break.
      ScrollView layout_2 = (ScrollView) rootView;

      id = R.id.makeAnotherButton;
      Q2Button makeAnotherButton = ViewBindings.findChildViewById(rootView, id);
      if (makeAnotherButton == null) {
        break missingId;
      }

      id = R.id.proceedButton;
      Q2Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.proceedSpinner;
      SpinKitView proceedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (proceedSpinner == null) {
        break missingId;
      }

      id = R.id.q2TextView;
      Q2TextView q2TextView = ViewBindings.findChildViewById(rootView, id);
      if (q2TextView == null) {
        break missingId;
      }

      id = R.id.rdcErrorTitle;
      Q2TextView rdcErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (rdcErrorTitle == null) {
        break missingId;
      }

      id = R.id.returnAccountsButton;
      Q2Button returnAccountsButton = ViewBindings.findChildViewById(rootView, id);
      if (returnAccountsButton == null) {
        break missingId;
      }

      id = R.id.successArea;
      LinearLayout successArea = ViewBindings.findChildViewById(rootView, id);
      if (successArea == null) {
        break missingId;
      }

      id = R.id.successTextFromFi;
      Q2TextView successTextFromFi = ViewBindings.findChildViewById(rootView, id);
      if (successTextFromFi == null) {
        break missingId;
      }

      id = R.id.warnText1;
      Q2TextView warnText1 = ViewBindings.findChildViewById(rootView, id);
      if (warnText1 == null) {
        break missingId;
      }

      id = R.id.warnText1Bullet;
      TextView warnText1Bullet = ViewBindings.findChildViewById(rootView, id);
      if (warnText1Bullet == null) {
        break missingId;
      }

      id = R.id.warnText2;
      Q2TextView warnText2 = ViewBindings.findChildViewById(rootView, id);
      if (warnText2 == null) {
        break missingId;
      }

      id = R.id.warnText2Bullet;
      TextView warnText2Bullet = ViewBindings.findChildViewById(rootView, id);
      if (warnText2Bullet == null) {
        break missingId;
      }

      id = R.id.warnText3;
      Q2TextView warnText3 = ViewBindings.findChildViewById(rootView, id);
      if (warnText3 == null) {
        break missingId;
      }

      id = R.id.warnText3Bullet;
      TextView warnText3Bullet = ViewBindings.findChildViewById(rootView, id);
      if (warnText3Bullet == null) {
        break missingId;
      }

      id = R.id.warnTextContainer1;
      LinearLayout warnTextContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (warnTextContainer1 == null) {
        break missingId;
      }

      id = R.id.warnTextContainer2;
      LinearLayout warnTextContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (warnTextContainer2 == null) {
        break missingId;
      }

      id = R.id.warnTextContainer3;
      LinearLayout warnTextContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (warnTextContainer3 == null) {
        break missingId;
      }

      id = R.id.warningArea;
      LinearLayout warningArea = ViewBindings.findChildViewById(rootView, id);
      if (warningArea == null) {
        break missingId;
      }

      id = R.id.warningTextFromFi;
      Q2TextView warningTextFromFi = ViewBindings.findChildViewById(rootView, id);
      if (warningTextFromFi == null) {
        break missingId;
      }

      // Reached only after every check above passed, so every argument is non-null; rootView is
      // cast to ScrollView once more for the private field.
      return new FragmentMrdcErrorBinding((ScrollView) rootView, accountText, amountText, backButton,
          depositProcessing, errorArea, errorCloseButton, errorCloseMrdcButton,
          errorReturnToAccountsButton, errorText1, errorText1Bullet, errorText2, errorText2Bullet,
          errorText3, errorText3Bullet, errorTextContainer1, errorTextContainer2,
          errorTextContainer3, errorTextFromFi, imageView3, imageViewErrorIcon, imageViewWarnIcon,
          layout_2, makeAnotherButton, proceedButton, proceedSpinner, q2TextView, rdcErrorTitle,
          returnAccountsButton, successArea, successTextFromFi, warnText1, warnText1Bullet,
          warnText2, warnText2Bullet, warnText3, warnText3Bullet, warnTextContainer1,
          warnTextContainer2, warnTextContainer3, warningArea, warningTextFromFi);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if errorText2
    // is absent, id still equals R.id.errorText2 and the message ends with id/errorText2.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never gets a binding with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
