/*
 * Holds typed references to the named views of the bill_close_inc layout so a caller can fill in a
 * closing bill without repeated view lookups. A caller gets an instance from inflate, which
 * inflates the layout and passes the root to bind, or calls bind directly on a root that is
 * already inflated. bind looks up each required child in a fixed order and calls the private
 * constructor only after every lookup has succeeded, so an instance never exists with a null
 * field. If any child is missing, bind throws a NullPointerException naming the first missing id
 * in that order. getRoot returns the LinearLayout that was bound.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The root must be a
 * LinearLayout, because bind casts it to one.
 */
public final class BillCloseIncBinding implements ViewBinding {
  /**
   * Holds the root that was inflated or passed in. It is private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView BillCustomTitle;

  @NonNull
  public final TextView BillPlace;

  @NonNull
  public final TextView atCashDeskCurrencyHeader;

  /**
   * Fields typed as LinearLayout, like this one, only work if the view with that id in the layout
   * is a LinearLayout. findChildViewById is generic, so a view of another class fails with
   * ClassCastException at the assignment in bind, not with the missing-id message.
   */
  @NonNull
  public final LinearLayout atCashDeskCurrencyList;

  @NonNull
  public final LinearLayout atCashDeskList;

  @NonNull
  public final TextView atPlaceCurrencyHeader;

  @NonNull
  public final LinearLayout atPlaceCurrencyList;

  @NonNull
  public final LinearLayout atPlaceList;

  @NonNull
  public final LinearLayout cashflowDates;

  @NonNull
  public final LinearLayout cashflowList;

  @NonNull
  public final TextView closeAtCashDesk;

  @NonNull
  public final TextView closeAtCashDeskHeader;

  @NonNull
  public final TextView closeAtPlace;

  @NonNull
  public final TextView closeAtPlaceHeader;

  @NonNull
  public final TextView closeDate;

  @NonNull
  public final TextView closeHeaderTipsPayments;

  @NonNull
  public final TextView closeHeaderTipsService;

  @NonNull
  public final TextView closeHeaderWaiters;

  @NonNull
  public final TextView closeOfCashFlow;

  @NonNull
  public final TextView closeProductsHeader;

  @NonNull
  public final LinearLayout closeProductsLayout;

  @NonNull
  public final TextView closeTime;

  @NonNull
  public final LinearLayout closeTipsLayoutPayments;

  @NonNull
  public final LinearLayout closeTipsServiceLayout;

  @NonNull
  public final TextView closeWaiter;

  @NonNull
  public final LinearLayout closeWaitersLayout;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView openDate;

  @NonNull
  public final TextView openOfCashFlow;

  @NonNull
  public final LinearLayout openOfCashFlowData;

  @NonNull
  public final TextView openTime;

  @NonNull
  public final TextView openWaiter;

  @NonNull
  public final TextView salesBreakdownHeader;

  @NonNull
  public final LinearLayout salesBreakdownLayout;

  /**
   * Typed as AppCompatImageView, so the view with this id must be that class or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView melbetixLogo;

  @NonNull
  public final TextView terminalClose;

  /**
   * Private so that bind is the only way to build an instance. It takes the views in field order
   * and checks nothing itself; it relies on bind to pass only non-null views.
   */
  private BillCloseIncBinding(@NonNull LinearLayout rootView, @NonNull TextView BillCustomTitle,
      @NonNull TextView BillPlace, @NonNull TextView atCashDeskCurrencyHeader,
      @NonNull LinearLayout atCashDeskCurrencyList, @NonNull LinearLayout atCashDeskList,
      @NonNull TextView atPlaceCurrencyHeader, @NonNull LinearLayout atPlaceCurrencyList,
      @NonNull LinearLayout atPlaceList, @NonNull LinearLayout cashflowDates,
      @NonNull LinearLayout cashflowList, @NonNull TextView closeAtCashDesk,
      @NonNull TextView closeAtCashDeskHeader, @NonNull TextView closeAtPlace,
      @NonNull TextView closeAtPlaceHeader, @NonNull TextView closeDate,
      @NonNull TextView closeHeaderTipsPayments, @NonNull TextView closeHeaderTipsService,
      @NonNull TextView closeHeaderWaiters, @NonNull TextView closeOfCashFlow,
      @NonNull TextView closeProductsHeader, @NonNull LinearLayout closeProductsLayout,
      @NonNull TextView closeTime, @NonNull LinearLayout closeTipsLayoutPayments,
      @NonNull LinearLayout closeTipsServiceLayout, @NonNull TextView closeWaiter,
      @NonNull LinearLayout closeWaitersLayout, @NonNull TextView note,
      @NonNull TextView openDate, @NonNull TextView openOfCashFlow,
      @NonNull LinearLayout openOfCashFlowData, @NonNull TextView openTime,
      @NonNull TextView openWaiter, @NonNull TextView salesBreakdownHeader,
      @NonNull LinearLayout salesBreakdownLayout, @NonNull AppCompatImageView melbetixLogo,
      @NonNull TextView terminalClose) {
    this.rootView = rootView;
    this.BillCustomTitle = BillCustomTitle;
    this.BillPlace = BillPlace;
    this.atCashDeskCurrencyHeader = atCashDeskCurrencyHeader;
    this.atCashDeskCurrencyList = atCashDeskCurrencyList;
    this.atCashDeskList = atCashDeskList;
    this.atPlaceCurrencyHeader = atPlaceCurrencyHeader;
    this.atPlaceCurrencyList = atPlaceCurrencyList;
    this.atPlaceList = atPlaceList;
    this.cashflowDates = cashflowDates;
    this.cashflowList = cashflowList;
    this.closeAtCashDesk = closeAtCashDesk;
    this.closeAtCashDeskHeader = closeAtCashDeskHeader;
    this.closeAtPlace = closeAtPlace;
    this.closeAtPlaceHeader = closeAtPlaceHeader;
    this.closeDate = closeDate;
    this.closeHeaderTipsPayments = closeHeaderTipsPayments;
    this.closeHeaderTipsService = closeHeaderTipsService;
    this.closeHeaderWaiters = closeHeaderWaiters;
    this.closeOfCashFlow = closeOfCashFlow;
    this.closeProductsHeader = closeProductsHeader;
    this.closeProductsLayout = closeProductsLayout;
    this.closeTime = closeTime;
    this.closeTipsLayoutPayments = closeTipsLayoutPayments;
    this.closeTipsServiceLayout = closeTipsServiceLayout;
    this.closeWaiter = closeWaiter;
    this.closeWaitersLayout = closeWaitersLayout;
    this.note = note;
    this.openDate = openDate;
    this.openOfCashFlow = openOfCashFlow;
    this.openOfCashFlowData = openOfCashFlowData;
    this.openTime = openTime;
    this.openWaiter = openWaiter;
    this.salesBreakdownHeader = salesBreakdownHeader;
    this.salesBreakdownLayout = salesBreakdownLayout;
    this.melbetixLogo = melbetixLogo;
    this.terminalClose = terminalClose;
  }

  /**
   * Returns the same LinearLayout that was passed to bind. This is the view a caller adds to a
   * container or screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   * The caller must add getRoot to a container itself.
   */
  @NonNull
  public static BillCloseIncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. parent only supplies layout params, and it is also the
   * container the root is added to when attachToParent is true.
   */
  @NonNull
  public static BillCloseIncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater returns the parent instead of the
    // inflated view when it attaches. Keeping false makes root the layout's own top view, which
    // bind needs.
    View root = inflater.inflate(R.layout.bill_close_inc, parent, false);
    // Attaches afterwards with an explicit addView. This gives the same view tree as inflating
    // with attachment while still handing the child view to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from inflate or from anywhere else, as long as it is a LinearLayout with every
   * required id in its subtree. Lookups search beneath rootView, not rootView itself.
   */
  @NonNull
  public static BillCloseIncBinding bind(@NonNull View rootView) {
    // id always holds the resource id being searched for, so after a break it still holds the id
    // of the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks past the return to the error code below, so one
    // error path serves every lookup.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this order
      // is reported. For example, if both BillPlace and note are absent, the message names
      // BillPlace.
      id = R.id.BillCustomTitle;
      TextView BillCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (BillCustomTitle == null) {
        break missingId;
      }

      id = R.id.BillPlace;
      TextView BillPlace = ViewBindings.findChildViewById(rootView, id);
      if (BillPlace == null) {
        break missingId;
      }

      id = R.id.atCashDeskCurrencyHeader;
      TextView atCashDeskCurrencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (atCashDeskCurrencyHeader == null) {
        break missingId;
      }

      id = R.id.atCashDeskCurrencyList;
      LinearLayout atCashDeskCurrencyList = ViewBindings.findChildViewById(rootView, id);
      if (atCashDeskCurrencyList == null) {
        break missingId;
      }

      // Here the id name uses underscores while the field uses camelCase. The same is true of the
      // other underscore ids below, so searching the layout for the field name will not find these
      // ids.
      id = R.id.at_cash_desk_list;
      LinearLayout atCashDeskList = ViewBindings.findChildViewById(rootView, id);
      if (atCashDeskList == null) {
        break missingId;
      }

      id = R.id.atPlaceCurrencyHeader;
      TextView atPlaceCurrencyHeader = ViewBindings.findChildViewById(rootView, id);
      if (atPlaceCurrencyHeader == null) {
        break missingId;
      }

      id = R.id.atPlaceCurrencyList;
      LinearLayout atPlaceCurrencyList = ViewBindings.findChildViewById(rootView, id);
      if (atPlaceCurrencyList == null) {
        break missingId;
      }

      id = R.id.at_place_list;
      LinearLayout atPlaceList = ViewBindings.findChildViewById(rootView, id);
      if (atPlaceList == null) {
        break missingId;
      }

      id = R.id.cashflow_dates;
      LinearLayout cashflowDates = ViewBindings.findChildViewById(rootView, id);
      if (cashflowDates == null) {
        break missingId;
      }

      id = R.id.cashflow_list;
      LinearLayout cashflowList = ViewBindings.findChildViewById(rootView, id);
      if (cashflowList == null) {
        break missingId;
      }

      id = R.id.closeAtCashDesk;
      TextView closeAtCashDesk = ViewBindings.findChildViewById(rootView, id);
      if (closeAtCashDesk == null) {
        break missingId;
      }

      id = R.id.closeAtCashDeskHeader;
      TextView closeAtCashDeskHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeAtCashDeskHeader == null) {
        break missingId;
      }

      id = R.id.closeAtPlace;
      TextView closeAtPlace = ViewBindings.findChildViewById(rootView, id);
      if (closeAtPlace == null) {
        break missingId;
      }

      id = R.id.closeAtPlaceHeader;
      TextView closeAtPlaceHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeAtPlaceHeader == null) {
        break missingId;
      }

      id = R.id.closeDate;
      TextView closeDate = ViewBindings.findChildViewById(rootView, id);
      if (closeDate == null) {
        break missingId;
      }

      id = R.id.closeHeaderTipsPayments;
      TextView closeHeaderTipsPayments = ViewBindings.findChildViewById(rootView, id);
      if (closeHeaderTipsPayments == null) {
        break missingId;
      }

      id = R.id.closeHeaderTipsService;
      TextView closeHeaderTipsService = ViewBindings.findChildViewById(rootView, id);
      if (closeHeaderTipsService == null) {
        break missingId;
      }

      id = R.id.closeHeaderWaiters;
      TextView closeHeaderWaiters = ViewBindings.findChildViewById(rootView, id);
      if (closeHeaderWaiters == null) {
        break missingId;
      }

      id = R.id.closeOfCashFlow;
      TextView closeOfCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (closeOfCashFlow == null) {
        break missingId;
      }

      id = R.id.closeProductsHeader;
      TextView closeProductsHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeProductsHeader == null) {
        break missingId;
      }

      id = R.id.closeProductsLayout;
      LinearLayout closeProductsLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeProductsLayout == null) {
        break missingId;
      }

      id = R.id.closeTime;
      TextView closeTime = ViewBindings.findChildViewById(rootView, id);
      if (closeTime == null) {
        break missingId;
      }

      id = R.id.closeTipsLayoutPayments;
      LinearLayout closeTipsLayoutPayments = ViewBindings.findChildViewById(rootView, id);
      if (closeTipsLayoutPayments == null) {
        break missingId;
      }

      id = R.id.closeTipsServiceLayout;
      LinearLayout closeTipsServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeTipsServiceLayout == null) {
        break missingId;
      }

      id = R.id.closeWaiter;
      TextView closeWaiter = ViewBindings.findChildViewById(rootView, id);
      if (closeWaiter == null) {
        break missingId;
      }

      id = R.id.closeWaitersLayout;
      LinearLayout closeWaitersLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeWaitersLayout == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.openDate;
      TextView openDate = ViewBindings.findChildViewById(rootView, id);
      if (openDate == null) {
        break missingId;
      }

      id = R.id.openOfCashFlow;
      TextView openOfCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (openOfCashFlow == null) {
        break missingId;
      }

      id = R.id.openOfCashFlow_data;
      LinearLayout openOfCashFlowData = ViewBindings.findChildViewById(rootView, id);
      if (openOfCashFlowData == null) {
        break missingId;
      }

      id = R.id.openTime;
      TextView openTime = ViewBindings.findChildViewById(rootView, id);
      if (openTime == null) {
        break missingId;
      }

      id = R.id.openWaiter;
      TextView openWaiter = ViewBindings.findChildViewById(rootView, id);
      if (openWaiter == null) {
        break missingId;
      }

      id = R.id.salesBreakdownHeader;
      TextView salesBreakdownHeader = ViewBindings.findChildViewById(rootView, id);
      if (salesBreakdownHeader == null) {
        break missingId;
      }

      id = R.id.salesBreakdownLayout;
      LinearLayout salesBreakdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (salesBreakdownLayout == null) {
        break missingId;
      }

      id = R.id.melbetixLogo;
      AppCompatImageView melbetixLogo = ViewBindings.findChildViewById(rootView, id);
      if (melbetixLogo == null) {
        break missingId;
      }

      // This is the last required lookup. Getting past it means every field has a non-null view.
      id = R.id.terminal_close;
      TextView terminalClose = ViewBindings.findChildViewById(rootView, id);
      if (terminalClose == null) {
        break missingId;
      }

      // rootView is cast only here. A root that is not a LinearLayout therefore fails with
      // ClassCastException after all lookups succeed, not with the missing-id message.
      return new BillCloseIncBinding((LinearLayout) rootView, BillCustomTitle, BillPlace,
          atCashDeskCurrencyHeader, atCashDeskCurrencyList, atCashDeskList, atPlaceCurrencyHeader,
          atPlaceCurrencyList, atPlaceList, cashflowDates, cashflowList, closeAtCashDesk,
          closeAtCashDeskHeader, closeAtPlace, closeAtPlaceHeader, closeDate,
          closeHeaderTipsPayments, closeHeaderTipsService, closeHeaderWaiters, closeOfCashFlow,
          closeProductsHeader, closeProductsLayout, closeTime, closeTipsLayoutPayments,
          closeTipsServiceLayout, closeWaiter, closeWaitersLayout, note, openDate, openOfCashFlow,
          openOfCashFlowData, openTime, openWaiter, salesBreakdownHeader, salesBreakdownLayout,
          melbetixLogo, terminalClose);
    }
    // Reached only through a break. getResourceName turns the numeric id saved before the break
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
