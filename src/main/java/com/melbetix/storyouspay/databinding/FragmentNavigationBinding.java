/*
 * Binds the views of the fragment_navigation layout to typed fields: a column of
 * DefaultClickableView entries plus buttons, a TextView, a LinearLayout and a divider. The inflate
 * overloads create the tree and hand its root to bind. bind looks up each required id in order and
 * throws on the first that is absent. The nav_img_holder child is wrapped by
 * NavigationHeaderBinding.bind, so its field exposes that nested binding instead of a raw view.
 * All fields are final and set once by the private constructor.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DefaultClickableView;

/**
 * Only bind creates instances. The root must be a ConstraintLayout, because both the type getRoot
 * returns and the cast in bind depend on it.
 */
public final class FragmentNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cleanWaiterSimButton;

  @NonNull
  public final DefaultClickableView deleteOfflineQueue;

  @NonNull
  public final TextView navAppEndpoint;

  @NonNull
  public final DefaultClickableView navBillOverview;

  @NonNull
  public final DefaultClickableView navCashflowNew;

  @NonNull
  public final DefaultClickableView navDeliveries;

  @NonNull
  public final DefaultClickableView navDevices;

  @NonNull
  public final Button navHelpCenter;

  /**
   * Holds a nested binding built from the nav_img_holder view, so that view's children are reached
   * through this object rather than through fields of this class.
   */
  @NonNull
  public final NavigationHeaderBinding navImgHolder;

  @NonNull
  public final LinearLayout navItems;

  @NonNull
  public final DefaultClickableView navLogin;

  @NonNull
  public final DefaultClickableView navLogout;

  @NonNull
  public final DefaultClickableView navRetailSale;

  @NonNull
  public final DefaultClickableView navSale;

  @NonNull
  public final DefaultClickableView navSettings;

  @NonNull
  public final DefaultClickableView navStatistic;

  @NonNull
  public final DefaultClickableView navTransactionOverview;

  @NonNull
  public final AppCompatButton runWaiterSimButton;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View topDivider;

  /**
   * Trusts its arguments: bind passes only views whose lookups returned non-null, plus the nested
   * binding built from one of them.
   */
  private FragmentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cleanWaiterSimButton,
      @NonNull DefaultClickableView deleteOfflineQueue, @NonNull TextView navAppEndpoint,
      @NonNull DefaultClickableView navBillOverview, @NonNull DefaultClickableView navCashflowNew,
      @NonNull DefaultClickableView navDeliveries, @NonNull DefaultClickableView navDevices,
      @NonNull Button navHelpCenter, @NonNull NavigationHeaderBinding navImgHolder,
      @NonNull LinearLayout navItems, @NonNull DefaultClickableView navLogin,
      @NonNull DefaultClickableView navLogout, @NonNull DefaultClickableView navRetailSale,
      @NonNull DefaultClickableView navSale, @NonNull DefaultClickableView navSettings,
      @NonNull DefaultClickableView navStatistic,
      @NonNull DefaultClickableView navTransactionOverview,
      @NonNull AppCompatButton runWaiterSimButton, @NonNull View topDivider) {
    this.rootView = rootView;
    this.cleanWaiterSimButton = cleanWaiterSimButton;
    this.deleteOfflineQueue = deleteOfflineQueue;
    this.navAppEndpoint = navAppEndpoint;
    this.navBillOverview = navBillOverview;
    this.navCashflowNew = navCashflowNew;
    this.navDeliveries = navDeliveries;
    this.navDevices = navDevices;
    this.navHelpCenter = navHelpCenter;
    this.navImgHolder = navImgHolder;
    this.navItems = navItems;
    this.navLogin = navLogin;
    this.navLogout = navLogout;
    this.navRetailSale = navRetailSale;
    this.navSale = navSale;
    this.navSettings = navSettings;
    this.navStatistic = navStatistic;
    this.navTransactionOverview = navTransactionOverview;
    this.runWaiterSimButton = runWaiterSimButton;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no parent-derived layout params apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root while still using parent for layout
    // params. The attach, if wanted, is done separately below.
    View root = inflater.inflate(R.layout.fragment_navigation, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in alphabetical field order, and the first absent one ends the walk.
   * For example, with nav_sale missing, nav_settings, nav_statistic and the later ids are never
   * examined, and the error names nav_sale.
   */
  @NonNull
  public static FragmentNavigationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // findChildViewById searches the children of rootView, so each required view must sit inside
      // the layout rather than be the root itself.
      id = R.id.cleanWaiterSimButton;
      AppCompatButton cleanWaiterSimButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanWaiterSimButton == null) {
        break missingId;
      }

      id = R.id.delete_offline_queue;
      DefaultClickableView deleteOfflineQueue = ViewBindings.findChildViewById(rootView, id);
      if (deleteOfflineQueue == null) {
        break missingId;
      }

      id = R.id.nav_app_endpoint;
      TextView navAppEndpoint = ViewBindings.findChildViewById(rootView, id);
      if (navAppEndpoint == null) {
        break missingId;
      }

      id = R.id.nav_bill_overview;
      DefaultClickableView navBillOverview = ViewBindings.findChildViewById(rootView, id);
      if (navBillOverview == null) {
        break missingId;
      }

      id = R.id.nav_cashflow_new;
      DefaultClickableView navCashflowNew = ViewBindings.findChildViewById(rootView, id);
      if (navCashflowNew == null) {
        break missingId;
      }

      id = R.id.nav_deliveries;
      DefaultClickableView navDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (navDeliveries == null) {
        break missingId;
      }

      id = R.id.nav_devices;
      DefaultClickableView navDevices = ViewBindings.findChildViewById(rootView, id);
      if (navDevices == null) {
        break missingId;
      }

      id = R.id.nav_help_center;
      Button navHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (navHelpCenter == null) {
        break missingId;
      }

      id = R.id.nav_img_holder;
      // Looked up as a plain View because it is used only as the root handed to
      // NavigationHeaderBinding.bind.
      View navImgHolder = ViewBindings.findChildViewById(rootView, id);
      if (navImgHolder == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind surfaces ahead of
      // the checks for navItems and the later ids.
      NavigationHeaderBinding binding_navImgHolder = NavigationHeaderBinding.bind(navImgHolder);

      id = R.id.navItems;
      LinearLayout navItems = ViewBindings.findChildViewById(rootView, id);
      if (navItems == null) {
        break missingId;
      }

      id = R.id.nav_login;
      DefaultClickableView navLogin = ViewBindings.findChildViewById(rootView, id);
      if (navLogin == null) {
        break missingId;
      }

      id = R.id.nav_logout;
      DefaultClickableView navLogout = ViewBindings.findChildViewById(rootView, id);
      if (navLogout == null) {
        break missingId;
      }

      id = R.id.nav_retail_sale;
      DefaultClickableView navRetailSale = ViewBindings.findChildViewById(rootView, id);
      if (navRetailSale == null) {
        break missingId;
      }

      id = R.id.nav_sale;
      DefaultClickableView navSale = ViewBindings.findChildViewById(rootView, id);
      if (navSale == null) {
        break missingId;
      }

      id = R.id.nav_settings;
      DefaultClickableView navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.nav_statistic;
      DefaultClickableView navStatistic = ViewBindings.findChildViewById(rootView, id);
      if (navStatistic == null) {
        break missingId;
      }

      id = R.id.nav_transaction_overview;
      DefaultClickableView navTransactionOverview = ViewBindings.findChildViewById(rootView, id);
      if (navTransactionOverview == null) {
        break missingId;
      }

      id = R.id.runWaiterSimButton;
      AppCompatButton runWaiterSimButton = ViewBindings.findChildViewById(rootView, id);
      if (runWaiterSimButton == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The nested binding, not the raw nav_img_holder view, goes in the navImgHolder position.
      // Argument order must match the alphabetical constructor parameters; many share
      // DefaultClickableView, so a swap would still compile.
      return new FragmentNavigationBinding((ConstraintLayout) rootView, cleanWaiterSimButton,
          deleteOfflineQueue, navAppEndpoint, navBillOverview, navCashflowNew, navDeliveries,
          navDevices, navHelpCenter, binding_navImgHolder, navItems, navLogin, navLogout,
          navRetailSale, navSale, navSettings, navStatistic, navTransactionOverview,
          runWaiterSimButton, topDivider);
    }
    // getResourceName resolves the failing id through the root's resources into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so callers never receive a partly filled instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
