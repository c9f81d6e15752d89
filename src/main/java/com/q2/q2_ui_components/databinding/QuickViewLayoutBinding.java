/*
 * Gives typed, non-null access to the quick_view_layout root and nine of its children: the account
 * list container, the close button, three text views, a preview RelativeLayout and three plain
 * views. The inflate methods inflate the layout and pass its root to bind, which can also be
 * called on an already inflated view. bind finds the children by ID in a fixed order and returns a
 * binding only if all nine exist. The first absent ID ends the search and is reported in a
 * NullPointerException.
 */
package com.q2.q2_ui_components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.q2.q2_ui_components.R;

public final class QuickViewLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout quickViewAccountList;

  @NonNull
  public final Button quickViewCloseBtn;

  @NonNull
  public final TextView quickViewErrorMessage;

  @NonNull
  public final TextView quickViewHeader;

  @NonNull
  public final TextView quickViewIndicator;

  @NonNull
  public final RelativeLayout quickViewPreview;

  /**
   * Typed as View, so any view class with this ID satisfies the lookup; the same holds for the
   * touch area and the status bar filler.
   */
  @NonNull
  public final View quickViewShadow;

  @NonNull
  public final View quickViewTouchArea;

  @NonNull
  public final View statusBarFillerView;

  private QuickViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout quickViewAccountList, @NonNull Button quickViewCloseBtn,
      @NonNull TextView quickViewErrorMessage, @NonNull TextView quickViewHeader,
      @NonNull TextView quickViewIndicator, @NonNull RelativeLayout quickViewPreview,
      @NonNull View quickViewShadow, @NonNull View quickViewTouchArea,
      @NonNull View statusBarFillerView) {
    this.rootView = rootView;
    this.quickViewAccountList = quickViewAccountList;
    this.quickViewCloseBtn = quickViewCloseBtn;
    this.quickViewErrorMessage = quickViewErrorMessage;
    this.quickViewHeader = quickViewHeader;
    this.quickViewIndicator = quickViewIndicator;
    this.quickViewPreview = quickViewPreview;
    this.quickViewShadow = quickViewShadow;
    this.quickViewTouchArea = quickViewTouchArea;
    this.statusBarFillerView = statusBarFillerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from the account list to the status bar filler. When several children are
    // missing, only the first one in this order is named, because each break leaves id at the ID
    // that failed.
    missingId: {
      id = R.id.quick_view_account_list;
      LinearLayout quickViewAccountList = ViewBindings.findChildViewById(rootView, id);
      if (quickViewAccountList == null) {
        break missingId;
      }

      id = R.id.quick_view_close_btn;
      Button quickViewCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickViewCloseBtn == null) {
        break missingId;
      }

      id = R.id.quick_view_error_message;
      TextView quickViewErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (quickViewErrorMessage == null) {
        break missingId;
      }

      id = R.id.quick_view_header;
      TextView quickViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (quickViewHeader == null) {
        break missingId;
      }

      id = R.id.quick_view_indicator;
      TextView quickViewIndicator = ViewBindings.findChildViewById(rootView, id);
      if (quickViewIndicator == null) {
        break missingId;
      }

      id = R.id.quick_view_preview;
      RelativeLayout quickViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (quickViewPreview == null) {
        break missingId;
      }

      id = R.id.quick_view_shadow;
      View quickViewShadow = ViewBindings.findChildViewById(rootView, id);
      if (quickViewShadow == null) {
        break missingId;
      }

      id = R.id.quick_view_touch_area;
      View quickViewTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (quickViewTouchArea == null) {
        break missingId;
      }

      id = R.id.status_bar_filler_view;
      View statusBarFillerView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarFillerView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's top element to be
      // a RelativeLayout.
      return new QuickViewLayoutBinding((RelativeLayout) rootView, quickViewAccountList,
          quickViewCloseBtn, quickViewErrorMessage, quickViewHeader, quickViewIndicator,
          quickViewPreview, quickViewShadow, quickViewTouchArea, statusBarFillerView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuickViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to build the root's layout params. Passing false keeps
    // the returned view the layout root, so bind searches the right tree.
    View root = inflater.inflate(R.layout.quick_view_layout, parent, false);
    // A true flag with a null parent throws here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
