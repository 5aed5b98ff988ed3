/*
 * Gives a bill overview screen typed, final references to every view it needs from its layout.
 * Callers either inflate the layout through one of the inflate methods, which end in bind, or pass
 * an already inflated root straight to bind. bind resolves each child by id in a fixed order. If
 * any child is absent, it throws a NullPointerException naming the first missing id instead of
 * returning a partly filled object. The three included layouts are exposed as their own binding
 * objects, while the remaining fields are the views themselves.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.databinding.OverlayLoadingBinding;
import com.melbetix.storyouspay.R;

public final class FragmentBillOverviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a raw view: bind wraps the child found under app_context_overlay with
   * OverlayLoadingBinding.bind and stores the result.
   */
  @NonNull
  public final OverlayLoadingBinding appContextOverlay;

  @NonNull
  public final ViewSwitcher billDetailSwitcher;

  @NonNull
  public final AppCompatButton billIdSearchButton;

  @NonNull
  public final EditText billIdSearchText;

  @NonNull
  public final ViewSwitcher billsListSwitcher;

  @NonNull
  public final ListView billsListView;

  @NonNull
  public final AppCompatButton buttonPayInvoice;

  @NonNull
  public final CannotLoadContentLayoutBinding errorLayout;

  @NonNull
  public final OverlayFragmentWhiteBinding overlay;

  @NonNull
  public final View separator;

  private FragmentBillOverviewBinding(@NonNull FrameLayout rootView,
      @NonNull OverlayLoadingBinding appContextOverlay, @NonNull ViewSwitcher billDetailSwitcher,
      @NonNull AppCompatButton billIdSearchButton, @NonNull EditText billIdSearchText,
      @NonNull ViewSwitcher billsListSwitcher, @NonNull ListView billsListView,
      @NonNull AppCompatButton buttonPayInvoice, @NonNull CannotLoadContentLayoutBinding errorLayout,
      @NonNull OverlayFragmentWhiteBinding overlay, @NonNull View separator) {
    this.rootView = rootView;
    this.appContextOverlay = appContextOverlay;
    this.billDetailSwitcher = billDetailSwitcher;
    this.billIdSearchButton = billIdSearchButton;
    this.billIdSearchText = billIdSearchText;
    this.billsListSwitcher = billsListSwitcher;
    this.billsListView = billsListView;
    this.buttonPayInvoice = buttonPayInvoice;
    this.errorLayout = errorLayout;
    this.overlay = overlay;
    this.separator = separator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root has no parent to take layout params from and
   * is attached nowhere.
   */
  @NonNull
  public static FragmentBillOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so layout params come from it while the call
    // still returns the layout's own root. Attaching is done by hand afterwards, and parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bill_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillOverviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Breaking out of this labeled block skips the constructor and lands on the error path;
    // because lookups stop at the first failure, only that id is reported.
    missingId: {
      id = R.id.app_context_overlay;
      View appContextOverlay = ViewBindings.findChildViewById(rootView, id);
      if (appContextOverlay == null) {
        break missingId;
      }
      OverlayLoadingBinding binding_appContextOverlay = OverlayLoadingBinding.bind(appContextOverlay);

      id = R.id.bill_detail_switcher;
      ViewSwitcher billDetailSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (billDetailSwitcher == null) {
        break missingId;
      }

      id = R.id.bill_id_search_button;
      AppCompatButton billIdSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (billIdSearchButton == null) {
        break missingId;
      }

      id = R.id.bill_id_search_text;
      EditText billIdSearchText = ViewBindings.findChildViewById(rootView, id);
      if (billIdSearchText == null) {
        break missingId;
      }

      id = R.id.bills_list_switcher;
      ViewSwitcher billsListSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (billsListSwitcher == null) {
        break missingId;
      }

      id = R.id.bills_list_view;
      ListView billsListView = ViewBindings.findChildViewById(rootView, id);
      if (billsListView == null) {
        break missingId;
      }

      id = R.id.button_pay_invoice;
      AppCompatButton buttonPayInvoice = ViewBindings.findChildViewById(rootView, id);
      if (buttonPayInvoice == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      CannotLoadContentLayoutBinding binding_errorLayout = CannotLoadContentLayoutBinding.bind(errorLayout);

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      OverlayFragmentWhiteBinding binding_overlay = OverlayFragmentWhiteBinding.bind(overlay);

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new FragmentBillOverviewBinding((FrameLayout) rootView, binding_appContextOverlay,
          billDetailSwitcher, billIdSearchButton, billIdSearchText, billsListSwitcher,
          billsListView, buttonPayInvoice, binding_errorLayout, binding_overlay, separator);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
