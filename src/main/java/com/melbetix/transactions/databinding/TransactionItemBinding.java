/*
 * Binds the transaction_item layout, a ConstraintLayout row whose five required children are
 * exposed as public final fields. Three of them are text views, one is an image and one is a
 * Barrier. bind finds the five by id in declaration order and throws, naming the id, at the first
 * one absent. Only when all are present does it construct the binding, so no field is ever null.
 */
package com.melbetix.transactions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.transactions.R;

public final class TransactionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper rather than a visible view, yet bind requires it
   * like the others: a layout without it fails to bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView deskCode;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final AppCompatImageView status;

  @NonNull
  public final AppCompatTextView time;

  /**
   * Private; bind is the only caller and has checked each argument for null first.
   */
  private TransactionItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatTextView deskCode, @NonNull AppCompatTextView price,
      @NonNull AppCompatImageView status, @NonNull AppCompatTextView time) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.deskCode = deskCode;
    this.price = price;
    this.status = status;
    this.time = time;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only on request; attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.transaction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup that returns null stores its id and breaks out to the shared throw, so the order
    // below fixes which id is reported. For example, barrier is checked before anything else.
    missingId: {
      // A view under this id that is not a Barrier makes the cast throw ClassCastException.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        id = R.id.barrier;
        break missingId;
      }

      AppCompatTextView deskCode = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.deskCode);
      if (deskCode == null) {
        id = R.id.deskCode;
        break missingId;
      }

      AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.price);
      if (price == null) {
        id = R.id.price;
        break missingId;
      }

      AppCompatImageView status = (AppCompatImageView) ViewBindings.findChildViewById(rootView,
          R.id.status);
      if (status == null) {
        id = R.id.status;
        break missingId;
      }

      AppCompatTextView time = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }

      // The root cast throws if the layout root is not a ConstraintLayout.
      return new TransactionItemBinding((ConstraintLayout) rootView, barrier, deskCode, price,
          status, time);
    }
    // The numeric id is resolved to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
