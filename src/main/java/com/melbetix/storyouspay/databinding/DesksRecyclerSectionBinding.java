/*
 * Binds desks_recycler_section, a layout that is just one TextView used as both root and
 * tableSectionName. There are no child ids, so bind can fail only on a null view or on a root of
 * another type.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class DesksRecyclerSectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tableSectionName;

  private DesksRecyclerSectionBinding(@NonNull TextView rootView,
      @NonNull TextView tableSectionName) {
    this.rootView = rootView;
    this.tableSectionName = tableSectionName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DesksRecyclerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DesksRecyclerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.desks_recycler_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesksRecyclerSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView; the cast throws ClassCastException if the layout root
    // is changed to a non-TextView.
    TextView tableSectionName = (TextView) rootView;

    return new DesksRecyclerSectionBinding((TextView) rootView, tableSectionName);
  }
}
