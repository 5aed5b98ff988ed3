/*
 * Binds the payment_item_draggable layout, exposing its root and thirteen child views as fields.
 * Only dragHandler, note and subitems must be present. The other ten are looked up and stored as
 * null when the tree lacks them, so callers must null-check every @Nullable field before use. When
 * the count_indicator child is found, it is wrapped in its own CountIndicatorBinding and exposed
 * as that nested binding rather than as a raw view. inflate creates the tree and delegates to
 * bind, which can also bind a tree made elsewhere.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Fields are final and set once by the private constructor, which only bind calls.
 */
public final class PaymentItemDraggableBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final AppCompatTextView amount;

  @Nullable
  public final View bottomPadding;

  /**
   * Nested binding for the count_indicator child; it is null exactly when that child is absent
   * from the tree.
   */
  @Nullable
  public final CountIndicatorBinding countIndicator;

  @NonNull
  public final View dragHandler;

  @Nullable
  public final AppCompatImageView dragIndicator;

  @Nullable
  public final LinearLayout mainItem;

  @NonNull
  public final AppCompatTextView note;

  @Nullable
  public final Barrier noteBarrier;

  @Nullable
  public final View noteDivider;

  @Nullable
  public final Group noteGroup;

  @NonNull
  public final LinearLayout subitems;

  @Nullable
  public final Barrier subitemsBarrier;

  @Nullable
  public final AppCompatTextView title;

  private PaymentItemDraggableBinding(@NonNull View rootView, @Nullable AppCompatTextView amount,
      @Nullable View bottomPadding, @Nullable CountIndicatorBinding countIndicator,
      @NonNull View dragHandler, @Nullable AppCompatImageView dragIndicator,
      @Nullable LinearLayout mainItem, @NonNull AppCompatTextView note,
      @Nullable Barrier noteBarrier, @Nullable View noteDivider, @Nullable Group noteGroup,
      @NonNull LinearLayout subitems, @Nullable Barrier subitemsBarrier,
      @Nullable AppCompatTextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.bottomPadding = bottomPadding;
    this.countIndicator = countIndicator;
    this.dragHandler = dragHandler;
    this.dragIndicator = dragIndicator;
    this.mainItem = mainItem;
    this.note = note;
    this.noteBarrier = noteBarrier;
    this.noteDivider = noteDivider;
    this.noteGroup = noteGroup;
    this.subitems = subitems;
    this.subitemsBarrier = subitemsBarrier;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemDraggableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentItemDraggableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only shapes the root's layout params; addView attaches it
    // afterwards. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_item_draggable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentItemDraggableBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID.
    int id;
    missingId: {
      // Optional lookups like this one never leave the block early; a missing view just leaves the
      // local null, and that null is stored in the field.
      AppCompatTextView amount = ViewBindings.findChildViewById(rootView, R.id.amount);

      View bottomPadding = ViewBindings.findChildViewById(rootView, R.id.bottom_padding);

      // The raw view is only used to build the nested binding and is not kept. When the view is
      // absent, no nested bind is attempted.
      View countIndicator = ViewBindings.findChildViewById(rootView, R.id.count_indicator);
      CountIndicatorBinding countIndicatorBinding;
      if (countIndicator != null) {
        countIndicatorBinding = CountIndicatorBinding.bind(countIndicator);
      } else {
        countIndicatorBinding = null;
      }

      // The first of three required checks, run in field order, so only the first missing one is
      // reported. If both note and subitems are absent, the message names note.
      View dragHandler = ViewBindings.findChildViewById(rootView, R.id.drag_handler);
      if (dragHandler == null) {
        id = R.id.drag_handler;
        break missingId;
      }

      AppCompatImageView dragIndicator = ViewBindings.findChildViewById(rootView, R.id.drag_indicator);

      LinearLayout mainItem = ViewBindings.findChildViewById(rootView, R.id.main_item);

      AppCompatTextView note = ViewBindings.findChildViewById(rootView, R.id.note);
      if (note == null) {
        id = R.id.note;
        break missingId;
      }

      Barrier noteBarrier = ViewBindings.findChildViewById(rootView, R.id.noteBarrier);

      View noteDivider = ViewBindings.findChildViewById(rootView, R.id.noteDivider);

      Group noteGroup = ViewBindings.findChildViewById(rootView, R.id.noteGroup);

      LinearLayout subitems = ViewBindings.findChildViewById(rootView, R.id.subitems);
      if (subitems == null) {
        id = R.id.subitems;
        break missingId;
      }

      Barrier subitemsBarrier = ViewBindings.findChildViewById(rootView, R.id.subitemsBarrier);

      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      // Passes rootView uncast, matching the View-typed root field.
      return new PaymentItemDraggableBinding(rootView, amount, bottomPadding, countIndicatorBinding,
          dragHandler, dragIndicator, mainItem, note, noteBarrier, noteDivider, noteGroup,
          subitems, subitemsBarrier, title);
    }
    // Converts the ID to a resource name of the form package:id/subitems for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
