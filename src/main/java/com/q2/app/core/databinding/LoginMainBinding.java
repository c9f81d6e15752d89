/*
 * Wraps the inflated login screen layout in typed references to its views. Both inflate overloads
 * inflate login_main unattached and hand the root to bind. bind looks up 25 views by id in field
 * order, casts the root to RelativeLayout for loginMainBackground, and only then calls the private
 * constructor. A binding therefore exists only when the layout had every id with a matching view
 * class. The public fields are final and keep the views found at bind time.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.app.core.R;
import com.q2.app.core.ui.FlowLayout;
import com.q2.app.core.views.LoginView;
import com.q2.app.core.views.PinCodeView;
import com.q2.app.core.views.Q2Button;
import com.q2.q2_ui_components.widgets.compliance_notification.ComplianceNotification;
import com.q2.q2_ui_components.widgets.q2quickview.Q2QuickView;

/**
 * Binds login_main, the login screen: background, logo header, the standard, passcode and
 * biometric controls, link containers, footer and the quick view panel. Every field is non-null
 * because bind throws when any view is missing.
 */
public final class LoginMainBinding {
  /**
   * Reached through getRoot; it is the same object as loginMainBackground.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComplianceNotification complianceNotification;

  /**
   * Required like every other field, so each login_main layout variant must contain this id for
   * bind to succeed.
   */
  @NonNull
  public final Button developerSettingsButton;

  /**
   * Typed as plain View, so any view class with this id passes bind. The same holds for
   * loginMainHeaderBorder and statusBarFillerView.
   */
  @NonNull
  public final View keyboardFillerView;

  @NonNull
  public final LinearLayout loginMainAlternateLoginArea;

  /**
   * Filled by casting the root rather than by an id lookup, so it is always the root view itself.
   */
  @NonNull
  public final RelativeLayout loginMainBackground;

  @NonNull
  public final ImageView loginMainBackgroundImageView;

  @NonNull
  public final LinearLayout loginMainBody;

  /**
   * The view with this id must be an instance of Q2Button; another class fails bind with a
   * ClassCastException, not the missing-view message. The same holds for every typed field.
   */
  @NonNull
  public final Q2Button loginMainBtnSignIn;

  @NonNull
  public final FlowLayout loginMainDynamicContentContainer;

  @NonNull
  public final LinearLayout loginMainDynamicLogos;

  @NonNull
  public final TextView loginMainErrorLogin;

  @NonNull
  public final LinearLayout loginMainFooter;

  @NonNull
  public final TextView loginMainFooterText;

  @NonNull
  public final View loginMainHeaderBorder;

  @NonNull
  public final LoginView loginMainLoginStandardControls;

  @NonNull
  public final ImageView loginMainLogo;

  @NonNull
  public final LinearLayout loginMainLogoWrapper;

  @NonNull
  public final PinCodeView loginMainPin;

  @NonNull
  public final LinearLayout loginMainPinButton;

  @NonNull
  public final TextView loginMainPinButtonText;

  @NonNull
  public final Q2QuickView loginMainQvView;

  @NonNull
  public final ScrollView loginMainScrollView;

  @NonNull
  public final FlowLayout loginMainSecondaryContentContainer;

  @NonNull
  public final LinearLayout loginMainTouchIdButton;

  @NonNull
  public final TextView loginMainTouchIdButtonText;

  @NonNull
  public final View statusBarFillerView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; arguments arrive
   * in field order.
   */
  private LoginMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ComplianceNotification complianceNotification,
      @NonNull Button developerSettingsButton, @NonNull View keyboardFillerView,
      @NonNull LinearLayout loginMainAlternateLoginArea,
      @NonNull RelativeLayout loginMainBackground, @NonNull ImageView loginMainBackgroundImageView,
      @NonNull LinearLayout loginMainBody, @NonNull Q2Button loginMainBtnSignIn,
      @NonNull FlowLayout loginMainDynamicContentContainer,
      @NonNull LinearLayout loginMainDynamicLogos, @NonNull TextView loginMainErrorLogin,
      @NonNull LinearLayout loginMainFooter, @NonNull TextView loginMainFooterText,
      @NonNull View loginMainHeaderBorder, @NonNull LoginView loginMainLoginStandardControls,
      @NonNull ImageView loginMainLogo, @NonNull LinearLayout loginMainLogoWrapper,
      @NonNull PinCodeView loginMainPin, @NonNull LinearLayout loginMainPinButton,
      @NonNull TextView loginMainPinButtonText, @NonNull Q2QuickView loginMainQvView,
      @NonNull ScrollView loginMainScrollView,
      @NonNull FlowLayout loginMainSecondaryContentContainer,
      @NonNull LinearLayout loginMainTouchIdButton, @NonNull TextView loginMainTouchIdButtonText,
      @NonNull View statusBarFillerView) {
    // Each field is assigned once here and never refreshed, so views replaced later in the
    // hierarchy are not reflected.
    this.rootView = rootView;
    this.complianceNotification = complianceNotification;
    this.developerSettingsButton = developerSettingsButton;
    this.keyboardFillerView = keyboardFillerView;
    this.loginMainAlternateLoginArea = loginMainAlternateLoginArea;
    this.loginMainBackground = loginMainBackground;
    this.loginMainBackgroundImageView = loginMainBackgroundImageView;
    this.loginMainBody = loginMainBody;
    this.loginMainBtnSignIn = loginMainBtnSignIn;
    this.loginMainDynamicContentContainer = loginMainDynamicContentContainer;
    this.loginMainDynamicLogos = loginMainDynamicLogos;
    this.loginMainErrorLogin = loginMainErrorLogin;
    this.loginMainFooter = loginMainFooter;
    this.loginMainFooterText = loginMainFooterText;
    this.loginMainHeaderBorder = loginMainHeaderBorder;
    this.loginMainLoginStandardControls = loginMainLoginStandardControls;
    this.loginMainLogo = loginMainLogo;
    this.loginMainLogoWrapper = loginMainLogoWrapper;
    this.loginMainPin = loginMainPin;
    this.loginMainPinButton = loginMainPinButton;
    this.loginMainPinButtonText = loginMainPinButtonText;
    this.loginMainQvView = loginMainQvView;
    this.loginMainScrollView = loginMainScrollView;
    this.loginMainSecondaryContentContainer = loginMainSecondaryContentContainer;
    this.loginMainTouchIdButton = loginMainTouchIdButton;
    this.loginMainTouchIdButtonText = loginMainTouchIdButtonText;
    this.statusBarFillerView = statusBarFillerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout as loginMainBackground.
    return rootView;
  }

  @NonNull
  public static LoginMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes get no LayoutParams. The overload that
    // takes a parent does create them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so root is the inflated view and bind can cast
    // it. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.login_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added to parent, so a missing id throws when the view is
    // already attached.
    return bind(root);
  }

  @NonNull
  public static LoginMainBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.compliance_notification;
      // Lookups run in field order. With both login_main_pin and status_bar_filler_view missing,
      // the error names the login_main_pin id, the earlier one.
      ComplianceNotification complianceNotification = ViewBindings.findChildViewById(rootView, id);
      if (complianceNotification == null) {
        break missingId;
      }

      id = R.id.developer_settings_button;
      // A null from any lookup jumps straight past the constructor call to the throw below, so
      // later ids are not checked.
      Button developerSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (developerSettingsButton == null) {
        break missingId;
      }

      id = R.id.keyboard_filler_view;
      View keyboardFillerView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFillerView == null) {
        break missingId;
      }

      id = R.id.login_main_alternate_login_area;
      LinearLayout loginMainAlternateLoginArea = ViewBindings.findChildViewById(rootView, id);
      if (loginMainAlternateLoginArea == null) {
        break missingId;
      }

      // The cast comes after four lookups, so a missing compliance_notification is reported even
      // when the root is not a RelativeLayout. A wrong root with those four views present throws
      // ClassCastException here.
      RelativeLayout loginMainBackground = (RelativeLayout) rootView;

      id = R.id.login_main_background_image_view;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, which is why the root is cast instead.
      ImageView loginMainBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginMainBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.login_main_body;
      // Every lookup starts again from the root, so an id nested anywhere under it binds. If the
      // id appears twice, the first match in child order wins.
      LinearLayout loginMainBody = ViewBindings.findChildViewById(rootView, id);
      if (loginMainBody == null) {
        break missingId;
      }

      id = R.id.login_main_btn_sign_in;
      Q2Button loginMainBtnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (loginMainBtnSignIn == null) {
        break missingId;
      }

      id = R.id.login_main_dynamic_content_container;
      // Both FlowLayout fields must hold FlowLayout instances; a plain layout class under either
      // id fails the cast.
      FlowLayout loginMainDynamicContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginMainDynamicContentContainer == null) {
        break missingId;
      }

      id = R.id.login_main_dynamic_logos;
      LinearLayout loginMainDynamicLogos = ViewBindings.findChildViewById(rootView, id);
      if (loginMainDynamicLogos == null) {
        break missingId;
      }

      id = R.id.login_main_error_login;
      // Only presence and class are checked; text, visibility and enabled state stay as the layout
      // set them.
      TextView loginMainErrorLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginMainErrorLogin == null) {
        break missingId;
      }

      id = R.id.login_main_footer;
      LinearLayout loginMainFooter = ViewBindings.findChildViewById(rootView, id);
      if (loginMainFooter == null) {
        break missingId;
      }

      id = R.id.login_main_footer_text;
      TextView loginMainFooterText = ViewBindings.findChildViewById(rootView, id);
      if (loginMainFooterText == null) {
        break missingId;
      }

      id = R.id.login_main_header_border;
      View loginMainHeaderBorder = ViewBindings.findChildViewById(rootView, id);
      if (loginMainHeaderBorder == null) {
        break missingId;
      }

      id = R.id.login_main_login_standard_controls;
      // LoginView is the declared type here, so a LoginView subclass in the layout also binds.
      LoginView loginMainLoginStandardControls = ViewBindings.findChildViewById(rootView, id);
      if (loginMainLoginStandardControls == null) {
        break missingId;
      }

      id = R.id.login_main_logo;
      ImageView loginMainLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginMainLogo == null) {
        break missingId;
      }

      id = R.id.login_main_logo_wrapper;
      LinearLayout loginMainLogoWrapper = ViewBindings.findChildViewById(rootView, id);
      if (loginMainLogoWrapper == null) {
        break missingId;
      }

      id = R.id.login_main_pin;
      PinCodeView loginMainPin = ViewBindings.findChildViewById(rootView, id);
      if (loginMainPin == null) {
        break missingId;
      }

      id = R.id.login_main_pin_button;
      // loginMainPinButton and loginMainTouchIdButton are typed LinearLayout, not Button, so the
      // layout must use a LinearLayout or a subclass under these ids.
      LinearLayout loginMainPinButton = ViewBindings.findChildViewById(rootView, id);
      if (loginMainPinButton == null) {
        break missingId;
      }

      id = R.id.login_main_pin_button_text;
      TextView loginMainPinButtonText = ViewBindings.findChildViewById(rootView, id);
      if (loginMainPinButtonText == null) {
        break missingId;
      }

      id = R.id.login_main_qv_view;
      Q2QuickView loginMainQvView = ViewBindings.findChildViewById(rootView, id);
      if (loginMainQvView == null) {
        break missingId;
      }

      id = R.id.login_main_scroll_view;
      ScrollView loginMainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loginMainScrollView == null) {
        break missingId;
      }

      id = R.id.login_main_secondary_content_container;
      FlowLayout loginMainSecondaryContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginMainSecondaryContentContainer == null) {
        break missingId;
      }

      id = R.id.login_main_touch_id_button;
      LinearLayout loginMainTouchIdButton = ViewBindings.findChildViewById(rootView, id);
      if (loginMainTouchIdButton == null) {
        break missingId;
      }

      id = R.id.login_main_touch_id_button_text;
      TextView loginMainTouchIdButtonText = ViewBindings.findChildViewById(rootView, id);
      if (loginMainTouchIdButtonText == null) {
        break missingId;
      }

      id = R.id.status_bar_filler_view;
      // The final lookup; passing it means all 25 ids were found.
      View statusBarFillerView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarFillerView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as loginMainBackground, after which every field
      // is set once and never changes.
      return new LoginMainBinding((RelativeLayout) rootView, complianceNotification,
          developerSettingsButton, keyboardFillerView, loginMainAlternateLoginArea,
          loginMainBackground, loginMainBackgroundImageView, loginMainBody, loginMainBtnSignIn,
          loginMainDynamicContentContainer, loginMainDynamicLogos, loginMainErrorLogin,
          loginMainFooter, loginMainFooterText, loginMainHeaderBorder,
          loginMainLoginStandardControls, loginMainLogo, loginMainLogoWrapper, loginMainPin,
          loginMainPinButton, loginMainPinButtonText, loginMainQvView, loginMainScrollView,
          loginMainSecondaryContentContainer, loginMainTouchIdButton, loginMainTouchIdButtonText,
          statusBarFillerView);
    }
    // id still holds the failed lookup. For example, a missing login_main_footer is reported by
    // its full resource name, in package:id/login_main_footer form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only for a missing view; a wrong root or view class surfaces earlier as a
    // ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
