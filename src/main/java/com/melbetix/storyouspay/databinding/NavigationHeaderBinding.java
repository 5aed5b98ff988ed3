/*
 * Binds a navigation header rooted at a ConstraintLayout with a person image, a person name
 * TextView and an optional settings icon. bind resolves icon_setting without a null check, so
 * iconSetting stays null whenever the bound layout lacks that view. A missing image or name throws
 * instead. Callers must null-check iconSetting before using it, while navPersonImg and
 * navPersonName are always set on a returned binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class NavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the inflated layout has no icon_setting view; bind never fails because of it.
   */
  @Nullable
  public final AppCompatImageView iconSetting;

  @NonNull
  public final AppCompatImageView navPersonImg;

  @NonNull
  public final TextView navPersonName;

  private NavigationHeaderBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView iconSetting, @NonNull AppCompatImageView navPersonImg,
      @NonNull TextView navPersonName) {
    this.rootView = rootView;
    this.iconSetting = iconSetting;
    this.navPersonImg = navPersonImg;
    this.navPersonName = navPersonName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the header root itself, which bind needs; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view, may be absent from some layout variants
      id = R.id.icon_setting;
      // No break follows this lookup, and id is overwritten before any later break. So
      // icon_setting can never be the id named in the exception.
      AppCompatImageView iconSetting = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nav_person_img;
      // First required lookup; if it is null, the error message names nav_person_img.
      AppCompatImageView navPersonImg = ViewBindings.findChildViewById(rootView, id);
      if (navPersonImg == null) {
        break missingId;
      }

      id = R.id.nav_person_name;
      TextView navPersonName = ViewBindings.findChildViewById(rootView, id);
      if (navPersonName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; iconSetting may be passed as
      // null here.
      return new NavigationHeaderBinding((ConstraintLayout) rootView, iconSetting, navPersonImg,
          navPersonName);
    }
    // Reached only after a break, with id left at nav_person_img or nav_person_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
