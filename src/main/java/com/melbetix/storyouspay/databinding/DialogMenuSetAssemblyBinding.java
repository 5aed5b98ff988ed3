/*
 * Binds the dialog_menu_set_assembly layout, exposing its header, close image, item display views,
 * body area and pager as typed fields on a ConstraintLayout root. Inflation always ends in bind,
 * which checks seven child views in a fixed order and reports the first absent one. The root is
 * exposed twice, through getRoot and through baseLayout, and both refer to the same object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.ItemCountView;

public final class DialogMenuSetAssemblyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final View dialogBody;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView imageButtonClose;

  @NonNull
  public final ItemCountView menuSetItemCountView;

  @NonNull
  public final AppCompatImageView menuSetItemIcon;

  @NonNull
  public final AppCompatTextView menuSetItemTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes the root and baseLayout as separate arguments, although bind passes the same
   * ConstraintLayout for both.
   */
  private DialogMenuSetAssemblyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseLayout, @NonNull View dialogBody, @NonNull TextView header,
      @NonNull AppCompatImageView imageButtonClose, @NonNull ItemCountView menuSetItemCountView,
      @NonNull AppCompatImageView menuSetItemIcon, @NonNull AppCompatTextView menuSetItemTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.dialogBody = dialogBody;
    this.header = header;
    this.imageButtonClose = imageButtonClose;
    this.menuSetItemCountView = menuSetItemCountView;
    this.menuSetItemIcon = menuSetItemIcon;
    this.menuSetItemTitle = menuSetItemTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuSetAssemblyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuSetAssemblyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters. If attachToParent is true while parent is null,
    // the call reaches addView and fails.
    View root = inflater.inflate(R.layout.dialog_menu_set_assembly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuSetAssemblyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // baseLayout comes from the root by cast rather than by lookup, so it can never be reported
      // missing. Because this cast runs before any lookup, a root of another type fails with
      // ClassCastException before any ID is checked.
      ConstraintLayout baseLayout = (ConstraintLayout) rootView;

      // The lookups run in the order body, header, close image, count view, icon, title, pager,
      // and id is updated before each one. So if both the icon and the pager were absent, the
      // message would name only menu_set_item_icon.
      id = R.id.dialog_body;
      View dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      AppCompatImageView imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      id = R.id.menu_set_item_count_view;
      // ItemCountView is a project view class, found the same way as the platform widgets. A view
      // with this ID but of another class would fail the assignment with a ClassCastException.
      ItemCountView menuSetItemCountView = ViewBindings.findChildViewById(rootView, id);
      if (menuSetItemCountView == null) {
        break missingId;
      }

      id = R.id.menu_set_item_icon;
      AppCompatImageView menuSetItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuSetItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_set_item_title;
      AppCompatTextView menuSetItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSetItemTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogMenuSetAssemblyBinding((ConstraintLayout) rootView, baseLayout, dialogBody,
          header, imageButtonClose, menuSetItemCountView, menuSetItemIcon, menuSetItemTitle,
          viewPager);
    }
    // getResourceName turns the integer still held in id into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
