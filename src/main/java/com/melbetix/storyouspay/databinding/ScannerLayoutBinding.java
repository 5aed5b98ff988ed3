/*
 * Inflates scanner_layout and binds its ConstraintLayout root, a DialogHeader and a ScannerWidget.
 * inflate(inflater) delegates with no parent. The three-argument inflate always inflates detached
 * and adds the root to parent itself only when asked. Both end in bind, which throws naming the
 * first id it cannot find.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.features.scanner.ScannerWidget;
import com.melbetix.storyouspay.views.DialogHeader;

public final class ScannerLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final ScannerWidget scannerWidget;

  private ScannerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull DialogHeader header,
      @NonNull ScannerWidget scannerWidget) {
    this.rootView = rootView;
    this.header = header;
    this.scannerWidget = scannerWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false keeps the returned view the layout root that bind needs, while passing parent
    // still lets the root's layout attributes be applied.
    View root = inflater.inflate(R.layout.scanner_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // header is checked before scanner_widget, so if both are absent the exception names header.
    missingId: {
      id = R.id.header;
      DialogHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.scanner_widget;
      ScannerWidget scannerWidget = ViewBindings.findChildViewById(rootView, id);
      if (scannerWidget == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ScannerLayoutBinding((ConstraintLayout) rootView, header, scannerWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
