/*
 * Wraps the payment_item_divider layout so callers get its root ConstraintLayout and five child
 * views as typed fields instead of repeated lookups. Both inflate overloads build the view tree
 * and pass it to bind. bind can also be called on a tree inflated elsewhere, and it looks up each
 * child by ID. Every child is required, so a tree lacking any of them produces an exception rather
 * than a half-filled binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Instances never change after construction: the private constructor sets every field once, and
 * bind is the only caller of that constructor.
 */
public final class PaymentItemDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dragHandler;

  @NonNull
  public final AppCompatImageView dragIndicator;

  @NonNull
  public final View leftLine;

  @NonNull
  public final View rightLine;

  @NonNull
  public final AppCompatTextView title;

  private PaymentItemDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dragHandler, @NonNull AppCompatImageView dragIndicator,
      @NonNull View leftLine, @NonNull View rightLine, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.dragHandler = dragHandler;
    this.dragIndicator = dragIndicator;
    this.leftLine = leftLine;
    this.rightLine = rightLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params for the root while the explicit addView below does the attaching. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.payment_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentItemDividerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      // Required children are checked in field order, so only the first missing one is reported.
      // If both left_line and title are absent, the message names left_line.
      View dragHandler = ViewBindings.findChildViewById(rootView, R.id.drag_handler);
      if (dragHandler == null) {
        id = R.id.drag_handler;
        break missingId;
      }

      AppCompatImageView dragIndicator = ViewBindings.findChildViewById(rootView, R.id.drag_indicator);
      if (dragIndicator == null) {
        id = R.id.drag_indicator;
        break missingId;
      }

      View leftLine = ViewBindings.findChildViewById(rootView, R.id.left_line);
      if (leftLine == null) {
        id = R.id.left_line;
        break missingId;
      }

      View rightLine = ViewBindings.findChildViewById(rootView, R.id.right_line);
      if (rightLine == null) {
        id = R.id.right_line;
        break missingId;
      }

      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type fails
      // here with ClassCastException.
      return new PaymentItemDividerBinding((ConstraintLayout) rootView, dragHandler, dragIndicator,
          leftLine, rightLine, title);
    }
    // Turns the numeric ID into its resource name, in the form package:id/left_line, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
