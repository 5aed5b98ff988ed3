/*
 * Wraps an inflated bill row separator layout in an object with direct references to its children:
 * a LinearLayout holding a drag handle image, left and right line views and a title text.
 * Inflation never attaches directly; both paths go through bind. bind checks the four children in
 * a fixed order and throws for the first one missing, so a returned binding holds no null view.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class BillRowSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView dragHandler;

  @NonNull
  public final View leftLine;

  @NonNull
  public final View rightLine;

  @NonNull
  public final TextView title;

  private BillRowSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView dragHandler, @NonNull View leftLine, @NonNull View rightLine,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dragHandler = dragHandler;
    this.leftLine = leftLine;
    this.rightLine = rightLine;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillRowSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillRowSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with false lets it supply layout params without attaching. The later
    // addView attaches only on request, and a request with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.bill_row_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillRowSeparatorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Children are checked in the order drag handle, left line, right line, title. If several are
    // missing, only the earliest is named; with both lines absent, the message names left_line.
    missingId: {
      id = R.id.drag_handler;
      AppCompatImageView dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException.
      return new BillRowSeparatorBinding((LinearLayout) rootView, dragHandler, leftLine, rightLine,
          title);
    }
    // The resource name turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
