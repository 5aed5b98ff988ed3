/*
 * Holds the views of the table map layout, rooted in a RelativeLayout: four contextual buttons,
 * the LinearLayout registered under contextual_buttons, the MapOfDesks view and a section
 * ListView. Callers use inflate or bind. bind resolves all seven ids in order and either returns a
 * fully filled object or throws a NullPointerException naming the first missing id. The map field
 * is typed with the app's own MapOfDesks class, so the view with id map must be of that class.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.map.MapOfDesks;

public final class FragmentMapOfTablesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button contextualButtonMenu;

  @NonNull
  public final Button contextualButtonNewBill;

  @NonNull
  public final Button contextualButtonPayAll;

  @NonNull
  public final Button contextualButtonPaySeparately;

  /**
   * Bound independently of the four buttons; bind does not check where those buttons sit in the
   * tree.
   */
  @NonNull
  public final LinearLayout contextualButtons;

  /**
   * The assignment from findChildViewById casts to MapOfDesks, so any other view class under id
   * map throws ClassCastException.
   */
  @NonNull
  public final MapOfDesks map;

  @NonNull
  public final ListView tableMapSectionListView;

  private FragmentMapOfTablesBinding(@NonNull RelativeLayout rootView,
      @NonNull Button contextualButtonMenu, @NonNull Button contextualButtonNewBill,
      @NonNull Button contextualButtonPayAll, @NonNull Button contextualButtonPaySeparately,
      @NonNull LinearLayout contextualButtons, @NonNull MapOfDesks map,
      @NonNull ListView tableMapSectionListView) {
    this.rootView = rootView;
    this.contextualButtonMenu = contextualButtonMenu;
    this.contextualButtonNewBill = contextualButtonNewBill;
    this.contextualButtonPayAll = contextualButtonPayAll;
    this.contextualButtonPaySeparately = contextualButtonPaySeparately;
    this.contextualButtons = contextualButtons;
    this.map = map;
    this.tableMapSectionListView = tableMapSectionListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapOfTablesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapOfTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the RelativeLayout root itself. With
    // attachToParent true, that root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_map_of_tables, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapOfTablesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and the first null breaks out, so later ids are never
    // checked after a failure.
    missingId: {
      id = R.id.contextual_button_menu;
      Button contextualButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (contextualButtonMenu == null) {
        break missingId;
      }

      id = R.id.contextual_button_new_bill;
      Button contextualButtonNewBill = ViewBindings.findChildViewById(rootView, id);
      if (contextualButtonNewBill == null) {
        break missingId;
      }

      id = R.id.contextual_button_pay_all;
      Button contextualButtonPayAll = ViewBindings.findChildViewById(rootView, id);
      if (contextualButtonPayAll == null) {
        break missingId;
      }

      id = R.id.contextual_button_pay_separately;
      Button contextualButtonPaySeparately = ViewBindings.findChildViewById(rootView, id);
      if (contextualButtonPaySeparately == null) {
        break missingId;
      }

      id = R.id.contextual_buttons;
      LinearLayout contextualButtons = ViewBindings.findChildViewById(rootView, id);
      if (contextualButtons == null) {
        break missingId;
      }

      id = R.id.map;
      MapOfDesks map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.table_map_section_list_view;
      ListView tableMapSectionListView = ViewBindings.findChildViewById(rootView, id);
      if (tableMapSectionListView == null) {
        break missingId;
      }

      // Only reached with all seven views found; the root cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentMapOfTablesBinding((RelativeLayout) rootView, contextualButtonMenu,
          contextualButtonNewBill, contextualButtonPayAll, contextualButtonPaySeparately,
          contextualButtons, map, tableMapSectionListView);
    }
    // id holds the failed lookup's id, turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
