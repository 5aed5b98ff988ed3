/*
 * Binds the cash flow preview layout, whose views are added straight into a caller's parent rather
 * than under a root of their own. The single inflate overload inflates into parent and runs bind
 * on parent, so getRoot returns that parent and the twenty-one child views are found among its
 * descendants. These cover currency headers and lists for cash desk and place, sales by waiters
 * and breakdown lists, discount texts, tips lists with their labels, and a separator. bind checks
 * them in declaration order and throws on the first one absent.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class CashFlowPreviewBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever parent was passed to inflate or whatever view
   * was passed to bind. No cast is applied, so any View is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView atCashDeskCurrencyHeader;

  @NonNull
  public final RecyclerView atCashDeskCurrencyList;

  @NonNull
  public final RecyclerView atCashDeskList;

  @NonNull
  public final TextView atPlaceCurrencyHeader;

  @NonNull
  public final RecyclerView atPlaceCurrencyList;

  @NonNull
  public final RecyclerView atPlaceList;

  @NonNull
  public final TextView byWaitersLabel;

  @NonNull
  public final AppCompatTextView cashFlow;

  @NonNull
  public final AppCompatTextView cashdeskStateLabel;

  @NonNull
  public final TextView discounts;

  @NonNull
  public final TextView discountsLabel;

  @NonNull
  public final RecyclerView listSalesByWaiters;

  @NonNull
  public final TextView overalSalesLabel;

  @NonNull
  public final TextView salesBreakdownLabel;

  @NonNull
  public final RecyclerView salesBreakdownList;

  @NonNull
  public final TextView salesSinceLastCloseLabel;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RecyclerView tipsAtPlaceExternalServices;

  @NonNull
  public final RecyclerView tipsAtPlacePaymentMethod;

  @NonNull
  public final TextView tipsPlaceMethodsLabel;

  @NonNull
  public final TextView tipsPlaceServicesLabel;

  /**
   * Parameter order must match the argument order in bind. Many neighbouring parameters share a
   * type, such as the RecyclerView lists, so a swap would compile while wiring the wrong view.
   */
  private CashFlowPreviewBinding(@NonNull View rootView,
      @NonNull TextView atCashDeskCurrencyHeader,
      @NonNull RecyclerView atCashDeskCurrencyList, @NonNull RecyclerView atCashDeskList,
      @NonNull TextView atPlaceCurrencyHeader, @NonNull RecyclerView atPlaceCurrencyList,
      @NonNull RecyclerView atPlaceList, @NonNull TextView byWaitersLabel,
      @NonNull AppCompatTextView cashFlow, @NonNull AppCompatTextView cashdeskStateLabel,
      @NonNull TextView discounts, @NonNull TextView discountsLabel,
      @NonNull RecyclerView listSalesByWaiters, @NonNull TextView overalSalesLabel,
      @NonNull TextView salesBreakdownLabel, @NonNull RecyclerView salesBreakdownList,
      @NonNull TextView salesSinceLastCloseLabel, @NonNull View separator,
      @NonNull RecyclerView tipsAtPlaceExternalServices,
      @NonNull RecyclerView tipsAtPlacePaymentMethod, @NonNull TextView tipsPlaceMethodsLabel,
      @NonNull TextView tipsPlaceServicesLabel) {
    this.rootView = rootView;
    this.atCashDeskCurrencyHeader = atCashDeskCurrencyHeader;
    this.atCashDeskCurrencyList = atCashDeskCurrencyList;
    this.atCashDeskList = atCashDeskList;
    this.atPlaceCurrencyHeader = atPlaceCurrencyHeader;
    this.atPlaceCurrencyList = atPlaceCurrencyList;
    this.atPlaceList = atPlaceList;
    this.byWaitersLabel = byWaitersLabel;
    this.cashFlow = cashFlow;
    this.cashdeskStateLabel = cashdeskStateLabel;
    this.discounts = discounts;
    this.discountsLabel = discountsLabel;
    this.listSalesByWaiters = listSalesByWaiters;
    this.overalSalesLabel = overalSalesLabel;
    this.salesBreakdownLabel = salesBreakdownLabel;
    this.salesBreakdownList = salesBreakdownList;
    this.salesSinceLastCloseLabel = salesSinceLastCloseLabel;
    this.separator = separator;
    this.tipsAtPlaceExternalServices = tipsAtPlaceExternalServices;
    this.tipsAtPlacePaymentMethod = tipsAtPlacePaymentMethod;
    this.tipsPlaceMethodsLabel = tipsPlaceMethodsLabel;
    this.tipsPlaceServicesLabel = tipsPlaceServicesLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attach flag, so this layout cannot be inflated
   * detached; a caller needs a ViewGroup ready to receive the views.
   */
  @NonNull
  public static CashFlowPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, with the message parent, so a null call never
    // reaches the inflater or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its returned view is ignored
    // because the binding is built from parent.
    inflater.inflate(R.layout.cash_flow_preview, parent);
    // Because parent is bound, the lookups span every descendant of parent, including views it
    // held before this call.
    return bind(parent);
  }

  @NonNull
  public static CashFlowPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up. For example, if cash_flow is the first absent view, the
    // seven lookups before it succeed and the exception names cash_flow.
    missingId: {
      // IDs mix camel case, as here, with snake case, as in at_cash_desk_list, and each lookup
      // needs the exact name.
      id = R.id.atCashDeskCurrencyHeader;
      TextView atCashDeskCurrencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (atCashDeskCurrencyHeader == null) {
        break missingId;
      }

      id = R.id.atCashDeskCurrencyList;
      RecyclerView atCashDeskCurrencyList = ViewBindings.findChildViewById(rootView, id);
      if (atCashDeskCurrencyList == null) {
        break missingId;
      }

      id = R.id.at_cash_desk_list;
      RecyclerView atCashDeskList = ViewBindings.findChildViewById(rootView, id);
      if (atCashDeskList == null) {
        break missingId;
      }

      id = R.id.atPlaceCurrencyHeader;
      TextView atPlaceCurrencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (atPlaceCurrencyHeader == null) {
        break missingId;
      }

      id = R.id.atPlaceCurrencyList;
      RecyclerView atPlaceCurrencyList = ViewBindings.findChildViewById(rootView, id);
      if (atPlaceCurrencyList == null) {
        break missingId;
      }

      id = R.id.at_place_list;
      RecyclerView atPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (atPlaceList == null) {
        break missingId;
      }

      id = R.id.by_waiters_label;
      TextView byWaitersLabel = ViewBindings.findChildViewById(rootView, id);
      if (byWaitersLabel == null) {
        break missingId;
      }

      id = R.id.cash_flow;
      // cashFlow and cashdeskStateLabel are typed AppCompatTextView, unlike the other labels, so
      // the views under these IDs must be that class or a subclass, or the assignment throws
      // ClassCastException.
      AppCompatTextView cashFlow = ViewBindings.findChildViewById(rootView, id);
      if (cashFlow == null) {
        break missingId;
      }

      id = R.id.cashdesk_state_label;
      AppCompatTextView cashdeskStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (cashdeskStateLabel == null) {
        break missingId;
      }

      id = R.id.discounts;
      TextView discounts = ViewBindings.findChildViewById(rootView, id);
      if (discounts == null) {
        break missingId;
      }

      id = R.id.discounts_label;
      TextView discountsLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountsLabel == null) {
        break missingId;
      }

      id = R.id.list_sales_by_waiters;
      RecyclerView listSalesByWaiters = ViewBindings.findChildViewById(rootView, id);
      if (listSalesByWaiters == null) {
        break missingId;
      }

      id = R.id.overal_sales_label;
      TextView overalSalesLabel = ViewBindings.findChildViewById(rootView, id);
      if (overalSalesLabel == null) {
        break missingId;
      }

      id = R.id.sales_breakdown_label;
      TextView salesBreakdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (salesBreakdownLabel == null) {
        break missingId;
      }

      id = R.id.sales_breakdown_list;
      RecyclerView salesBreakdownList = ViewBindings.findChildViewById(rootView, id);
      if (salesBreakdownList == null) {
        break missingId;
      }

      id = R.id.sales_since_last_close_label;
      TextView salesSinceLastCloseLabel = ViewBindings.findChildViewById(rootView, id);
      if (salesSinceLastCloseLabel == null) {
        break missingId;
      }

      // Looked up like the others, but because it is typed View, any view class under this ID
      // passes.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tips_at_place_external_services;
      RecyclerView tipsAtPlaceExternalServices = ViewBindings.findChildViewById(rootView, id);
      if (tipsAtPlaceExternalServices == null) {
        break missingId;
      }

      id = R.id.tips_at_place_payment_method;
      RecyclerView tipsAtPlacePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tipsAtPlacePaymentMethod == null) {
        break missingId;
      }

      id = R.id.tips_place_methods_label;
      TextView tipsPlaceMethodsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipsPlaceMethodsLabel == null) {
        break missingId;
      }

      id = R.id.tips_place_services_label;
      TextView tipsPlaceServicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipsPlaceServicesLabel == null) {
        break missingId;
      }

      // The root is passed uncast, unlike the other bindings, because any View may serve as the
      // container.
      return new CashFlowPreviewBinding(rootView, atCashDeskCurrencyHeader, atCashDeskCurrencyList,
          atCashDeskList, atPlaceCurrencyHeader, atPlaceCurrencyList, atPlaceList, byWaitersLabel,
          cashFlow, cashdeskStateLabel, discounts, discountsLabel, listSalesByWaiters,
          overalSalesLabel, salesBreakdownLabel, salesBreakdownList, salesSinceLastCloseLabel,
          separator, tipsAtPlaceExternalServices, tipsAtPlacePaymentMethod, tipsPlaceMethodsLabel,
          tipsPlaceServicesLabel);
    }
    // Reached only through a break, so id names the missing child; getResourceName turns it into
    // the full package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
