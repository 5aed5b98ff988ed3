/*
 * Binds the views of the fragment_menu layout to typed fields, so callers reach its buttons,
 * search widgets, GridView, SpanRecyclerView and ScannerWidget without repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves each required
 * child id in turn. It either builds the binding or throws on the first id it cannot find. A
 * binding keeps the same references from construction onward.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.recyclerView.SpanRecyclerView;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.scanner.ScannerWidget;
import com.melbetix.storyouspay.views.DialogHeader;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Every public field is final and assigned once, so a binding always refers to one fixed view
 * tree.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. It is typed as ConstraintLayout because bind casts the root
   * view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button contextualAddDividerButton;

  @NonNull
  public final LinearLayout contextualButtons;

  @NonNull
  public final Button contextualMenuAssignDeskButton;

  @NonNull
  public final Button contextualMenuBackButton;

  @NonNull
  public final Button contextualMenuOkButton;

  @NonNull
  public final Button contextualPaymentMethod;

  @NonNull
  public final Button contextualServeButton;

  /**
   * Not a separate child: bind assigns the cast root view here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout fragmentMenu;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final GridView menuCategoryListView;

  @NonNull
  public final SpanRecyclerView menuItemExpandableListView;

  /**
   * A ConstraintLayout helper rather than a drawn widget; setting its visibility applies to the
   * views it references in the layout.
   */
  @NonNull
  public final Group scannerGroup;

  @NonNull
  public final ScannerWidget scannerWidget;

  @NonNull
  public final AppCompatImageView searchClear;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView searchHeader;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final AppCompatImageView searchLoupe;

  /**
   * Performs no checks of its own, because bind has already confirmed every looked-up argument is
   * non-null before calling it.
   */
  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button contextualAddDividerButton, @NonNull LinearLayout contextualButtons,
      @NonNull Button contextualMenuAssignDeskButton, @NonNull Button contextualMenuBackButton,
      @NonNull Button contextualMenuOkButton, @NonNull Button contextualPaymentMethod,
      @NonNull Button contextualServeButton, @NonNull ConstraintLayout fragmentMenu,
      @NonNull DialogHeader header, @NonNull GridView menuCategoryListView,
      @NonNull SpanRecyclerView menuItemExpandableListView, @NonNull Group scannerGroup,
      @NonNull ScannerWidget scannerWidget, @NonNull AppCompatImageView searchClear,
      @NonNull EditText searchEditText, @NonNull TextView searchHeader,
      @NonNull LinearLayout searchLayout, @NonNull AppCompatImageView searchLoupe) {
    this.rootView = rootView;
    this.contextualAddDividerButton = contextualAddDividerButton;
    this.contextualButtons = contextualButtons;
    this.contextualMenuAssignDeskButton = contextualMenuAssignDeskButton;
    this.contextualMenuBackButton = contextualMenuBackButton;
    this.contextualMenuOkButton = contextualMenuOkButton;
    this.contextualPaymentMethod = contextualPaymentMethod;
    this.contextualServeButton = contextualServeButton;
    this.fragmentMenu = fragmentMenu;
    this.header = header;
    this.menuCategoryListView = menuCategoryListView;
    this.menuItemExpandableListView = menuItemExpandableListView;
    this.scannerGroup = scannerGroup;
    this.scannerWidget = scannerWidget;
    this.searchClear = searchClear;
    this.searchEditText = searchEditText;
    this.searchHeader = searchHeader;
    this.searchLayout = searchLayout;
    this.searchLoupe = searchLoupe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, so the root element's
   * layout_ attributes are not applied. Use the three-argument overload when a container is known.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from the parent without
    // attaching. The layout root, not the parent, comes back and can be bound; attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  /**
   * Resolves each required id under rootView in a fixed order and returns a binding only when
   * every lookup succeeds. For example, if all contextual views are present but header is absent,
   * the lookups for the grid, list, scanner and search views never run, and the exception names
   * header's id.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.contextual_add_divider_button;
      Button contextualAddDividerButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualAddDividerButton == null) {
        break missingId;
      }

      id = R.id.contextual_buttons;
      LinearLayout contextualButtons = ViewBindings.findChildViewById(rootView, id);
      if (contextualButtons == null) {
        break missingId;
      }

      id = R.id.contextual_menu_assign_desk_button;
      Button contextualMenuAssignDeskButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualMenuAssignDeskButton == null) {
        break missingId;
      }

      id = R.id.contextual_menu_back_button;
      Button contextualMenuBackButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualMenuBackButton == null) {
        break missingId;
      }

      id = R.id.contextual_menu_ok_button;
      Button contextualMenuOkButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualMenuOkButton == null) {
        break missingId;
      }

      id = R.id.contextual_payment_method;
      Button contextualPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (contextualPaymentMethod == null) {
        break missingId;
      }

      id = R.id.contextual_serve_button;
      Button contextualServeButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualServeButton == null) {
        break missingId;
      }

      // The root itself is reused rather than looked up. A root that is not a ConstraintLayout
      // throws ClassCastException here, after the seven contextual lookups but before header is
      // checked.
      ConstraintLayout fragmentMenu = (ConstraintLayout) rootView;

      id = R.id.header;
      DialogHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.menu_category_list_view;
      GridView menuCategoryListView = ViewBindings.findChildViewById(rootView, id);
      if (menuCategoryListView == null) {
        break missingId;
      }

      id = R.id.menu_item_expandable_list_view;
      SpanRecyclerView menuItemExpandableListView = ViewBindings.findChildViewById(rootView, id);
      if (menuItemExpandableListView == null) {
        break missingId;
      }

      id = R.id.scanner_group;
      Group scannerGroup = ViewBindings.findChildViewById(rootView, id);
      if (scannerGroup == null) {
        break missingId;
      }

      id = R.id.scanner_widget;
      ScannerWidget scannerWidget = ViewBindings.findChildViewById(rootView, id);
      if (scannerWidget == null) {
        break missingId;
      }

      id = R.id.search_clear;
      AppCompatImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_header;
      TextView searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_loupe;
      AppCompatImageView searchLoupe = ViewBindings.findChildViewById(rootView, id);
      if (searchLoupe == null) {
        break missingId;
      }

      // The same cast root fills both the private rootView and the public fragmentMenu field.
      return new FragmentMenuBinding((ConstraintLayout) rootView, contextualAddDividerButton,
          contextualButtons, contextualMenuAssignDeskButton, contextualMenuBackButton,
          contextualMenuOkButton, contextualPaymentMethod, contextualServeButton, fragmentMenu,
          header, menuCategoryListView, menuItemExpandableListView, scannerGroup, scannerWidget,
          searchClear, searchEditText, searchHeader, searchLayout, searchLoupe);
    }
    // id still holds the value from the failed lookup. getResourceName expands it to its
    // package:type/entry name, which ends in id/search_loupe when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource or state exception, for any absent
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
