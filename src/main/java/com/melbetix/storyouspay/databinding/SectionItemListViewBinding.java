/*
 * Inflates section_item_list_view, a LinearLayout holding a section indicator view and a section
 * name TextView, and binds both. The one-argument inflate delegates with no parent. The
 * three-argument one inflates detached, optionally attaches, and calls bind, which throws
 * NullPointerException naming the first id it cannot find.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class SectionItemListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View sectionIndicator;

  @NonNull
  public final TextView sectionName;

  private SectionItemListViewBinding(@NonNull LinearLayout rootView,
      @NonNull View sectionIndicator, @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.sectionIndicator = sectionIndicator;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionItemListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionItemListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false keeps the returned view the LinearLayout root; the parent is used only to apply
    // the root's layout attributes.
    View root = inflater.inflate(R.layout.section_item_list_view, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemListViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // section_indicator is searched first, so when both views are absent the message names
    // section_indicator.
    missingId: {
      id = R.id.section_indicator;
      View sectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sectionIndicator == null) {
        break missingId;
      }

      id = R.id.section_name;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new SectionItemListViewBinding((LinearLayout) rootView, sectionIndicator, sectionName);
    }
    // The message carries the full resource name of whichever id was set last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
