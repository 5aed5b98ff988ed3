/*
 * Gives typed access to the sale screen layout, whose root is a CustomDrawerLayout that holds a
 * FragmentContainerView and a DrawerViewPager. inflate builds the tree and passes it to bind. bind
 * casts the root, looks up the two children in order and returns a binding. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.CustomDrawerLayout;
import com.melbetix.storyouspay.views.DrawerViewPager;

public final class FragmentSaleBinding implements ViewBinding {
  /**
   * Always the same object as drawerLayout, because bind casts one root for both.
   */
  @NonNull
  private final CustomDrawerLayout rootView;

  @NonNull
  public final CustomDrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView leftDrawer;

  @NonNull
  public final DrawerViewPager pager;

  private FragmentSaleBinding(@NonNull CustomDrawerLayout rootView,
      @NonNull CustomDrawerLayout drawerLayout, @NonNull FragmentContainerView leftDrawer,
      @NonNull DrawerViewPager pager) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.leftDrawer = leftDrawer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CustomDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if left_drawer is present and pager is not, id holds R.id.pager when the block exits.
   * The exception message then ends with that id's full resource name.
   */
  @NonNull
  public static FragmentSaleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast rather than looked up because the child lookups search only below the
      // root. A root of another type fails with a ClassCastException.
      CustomDrawerLayout drawerLayout = (CustomDrawerLayout) rootView;

      id = R.id.left_drawer;
      FragmentContainerView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.pager;
      DrawerViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This return is reached only when both lookups succeeded.
      return new FragmentSaleBinding((CustomDrawerLayout) rootView, drawerLayout, leftDrawer, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
