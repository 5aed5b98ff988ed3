/*
 * Binds a row layout rooted at a ConstraintLayout whose children are a LinearLayout named
 * additions, two SquareWithArrow views for the source and destination counts, and two TextViews
 * for the note and title. inflate creates the view tree and hands its root to bind. bind looks up
 * each of the five children in a fixed order and throws on the first one it cannot find. The
 * binding keeps the root and all five child references, so callers fill the row through these
 * fields and attach it elsewhere through getRoot.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.SquareWithArrow;

public final class MovingPaymentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout additions;

  /**
   * SquareWithArrow is an app view class; bind finds it only by id and relies on nothing else
   * about it.
   */
  @NonNull
  public final SquareWithArrow destCountTextView;

  @NonNull
  public final TextView note;

  @NonNull
  public final SquareWithArrow sourceCountTextView;

  @NonNull
  public final TextView title;

  private MovingPaymentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout additions, @NonNull SquareWithArrow destCountTextView,
      @NonNull TextView note, @NonNull SquareWithArrow sourceCountTextView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.additions = additions;
    this.destCountTextView = destCountTextView;
    this.note = note;
    this.sourceCountTextView = sourceCountTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovingPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovingPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the row's own root instead of the parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.moving_payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovingPaymentItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the failure message can name it. Lookups run in the order
    // additions, dest_count_text_view, note, source_count_text_view, title. If both additions and
    // title were missing, the error names additions because the first failing lookup breaks out.
    int id;
    missingId: {
      id = R.id.additions;
      LinearLayout additions = ViewBindings.findChildViewById(rootView, id);
      if (additions == null) {
        break missingId;
      }

      id = R.id.dest_count_text_view;
      SquareWithArrow destCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (destCountTextView == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.source_count_text_view;
      SquareWithArrow sourceCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceCountTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's root must be of that type or a
      // ClassCastException follows.
      return new MovingPaymentItemBinding((ConstraintLayout) rootView, additions,
          destCountTextView, note, sourceCountTextView, title);
    }
    // Only reached by a break from the block above, with id still set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
