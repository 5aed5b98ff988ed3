/*
 * Binds the main activity layout, which has eleven required child views, among them the toolbar,
 * navigation frame, sliding pane and user controls. Both inflate overloads delegate to bind, and
 * that method is the only place a binding is built. Each view is found by ID in a fixed order, and
 * the first one absent stops the search with an exception. Because of this, holding an instance
 * guarantees that every field refers to a real view from this layout.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.actionBarNotifications.ActionCustomView;
import com.melbetix.storyouspay.views.ActionBarSlidingPaneLayout;

/**
 * Class that implements ViewBinding for activity_main.xml file.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns; bind casts the bound view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ActionCustomView customActionView;

  @NonNull
  public final FrameLayout navigation;

  @NonNull
  public final View navigationDivider;

  /**
   * Uses a custom sliding pane class, so the view with ID sp must be declared as that class or a
   * subclass.
   */
  @NonNull
  public final ActionBarSlidingPaneLayout sp;

  @NonNull
  public final AppCompatImageButton stability;

  @NonNull
  public final TextView stabilityBadge;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatButton user;

  @NonNull
  public final View userDivider;

  /**
   * A ConstraintLayout Group is still a View with an ID, so it is found the same way as the other
   * children.
   */
  @NonNull
  public final Group userGroup;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ActionCustomView customActionView, @NonNull FrameLayout navigation,
      @NonNull View navigationDivider, @NonNull ActionBarSlidingPaneLayout sp,
      @NonNull AppCompatImageButton stability, @NonNull TextView stabilityBadge,
      @NonNull MaterialToolbar toolbar, @NonNull AppCompatButton user, @NonNull View userDivider,
      @NonNull Group userGroup) {
    this.rootView = rootView;
    this.container = container;
    this.customActionView = customActionView;
    this.navigation = navigation;
    this.navigationDivider = navigationDivider;
    this.sp = sp;
    this.stability = stability;
    this.stabilityBadge = stabilityBadge;
    this.toolbar = toolbar;
    this.user = user;
    this.userDivider = userDivider;
    this.userGroup = userGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent still supplies layout params.
    // attachToParent is honoured by the addView below, so passing true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All eleven lookups share id and run in the order of the fields. For example, if both toolbar
    // and user are absent, the break fires while id holds R.id.toolbar, so the message names only
    // toolbar. Lookups after the first failure never run.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.customActionView;
      ActionCustomView customActionView = ViewBindings.findChildViewById(rootView, id);
      if (customActionView == null) {
        break missingId;
      }

      id = R.id.navigation;
      FrameLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.navigationDivider;
      View navigationDivider = ViewBindings.findChildViewById(rootView, id);
      if (navigationDivider == null) {
        break missingId;
      }

      // The assignment casts the result to the custom pane type, so a view with this ID but of
      // another type throws ClassCastException instead of being skipped.
      id = R.id.sp;
      ActionBarSlidingPaneLayout sp = ViewBindings.findChildViewById(rootView, id);
      if (sp == null) {
        break missingId;
      }

      id = R.id.stability;
      AppCompatImageButton stability = ViewBindings.findChildViewById(rootView, id);
      if (stability == null) {
        break missingId;
      }

      id = R.id.stabilityBadge;
      TextView stabilityBadge = ViewBindings.findChildViewById(rootView, id);
      if (stabilityBadge == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user;
      AppCompatButton user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.userDivider;
      View userDivider = ViewBindings.findChildViewById(rootView, id);
      if (userDivider == null) {
        break missingId;
      }

      id = R.id.userGroup;
      Group userGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGroup == null) {
        break missingId;
      }

      // Reached only after all eleven views were found. The root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, container, customActionView,
          navigation, navigationDivider, sp, stability, stabilityBadge, toolbar, user, userDivider,
          userGroup);
    }
    // Turns the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
