/*
 * Binds a payment row rooted at a ConstraintLayout in which only note and subitems are required.
 * Every other view is nullable, including three included layouts wrapped by CountIndicatorBinding,
 * PriceIndicatorBinding and PaymentTitleBinding. bind walks the ids in a fixed order, stores null
 * for any optional view that is absent and throws only when note or subitems is missing. When an
 * included layout's root is found, its own bind runs right away and the resulting nested binding
 * is stored. Callers must null-check the optional fields, since which ones are set depends on the
 * layout variant that was inflated.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PaymentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final AppCompatTextView amount;

  @Nullable
  public final Barrier barrier;

  /**
   * Nested binding for the included count indicator; null when the layout has no view with that
   * id.
   */
  @Nullable
  public final CountIndicatorBinding countIndicator;

  /**
   * Required; bind throws if the layout lacks it, so this field is never null on a returned
   * binding.
   */
  @NonNull
  public final AppCompatTextView note;

  @Nullable
  public final View noteDivider;

  @Nullable
  public final Group noteGroup;

  @Nullable
  public final View pad;

  @Nullable
  public final View pad2;

  @Nullable
  public final AppCompatTextView price;

  @Nullable
  public final PriceIndicatorBinding priceIndicator;

  /**
   * Required like note; a layout without subitems cannot be bound.
   */
  @NonNull
  public final LinearLayout subitems;

  @Nullable
  public final Barrier subitemsBarrier;

  @Nullable
  public final AppCompatTextView title;

  @Nullable
  public final PaymentTitleBinding titleInclude;

  private PaymentItemBinding(@NonNull ConstraintLayout rootView, @Nullable AppCompatTextView amount,
      @Nullable Barrier barrier, @Nullable CountIndicatorBinding countIndicator,
      @NonNull AppCompatTextView note, @Nullable View noteDivider, @Nullable Group noteGroup,
      @Nullable View pad, @Nullable View pad2, @Nullable AppCompatTextView price,
      @Nullable PriceIndicatorBinding priceIndicator, @NonNull LinearLayout subitems,
      @Nullable Barrier subitemsBarrier, @Nullable AppCompatTextView title,
      @Nullable PaymentTitleBinding titleInclude) {
    this.rootView = rootView;
    this.amount = amount;
    this.barrier = barrier;
    this.countIndicator = countIndicator;
    this.note = note;
    this.noteDivider = noteDivider;
    this.noteGroup = noteGroup;
    this.pad = pad;
    this.pad2 = pad2;
    this.price = price;
    this.priceIndicator = priceIndicator;
    this.subitems = subitems;
    this.subitemsBarrier = subitemsBarrier;
    this.title = title;
    this.titleInclude = titleInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row's own root for bind. Attaching happens separately
    // through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentItemBinding bind(@NonNull View rootView) {
    // Only note and subitems are required; the other views may be absent in some layout variants
    int id;
    missingId: {
      id = R.id.amount;
      // Optional lookups reassign id but are never followed by a break. So the exception can only
      // ever name note or subitems.
      AppCompatTextView amount = ViewBindings.findChildViewById(rootView, id);

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.count_indicator;
      // The include is found as a plain View by its id and then wrapped by the nested binding's
      // bind. The null branch skips that call, so an absent include yields a null field rather
      // than an error.
      View count_indicator = ViewBindings.findChildViewById(rootView, id);
      CountIndicatorBinding countIndicator;
      if (count_indicator != null) {
        countIndicator = CountIndicatorBinding.bind(count_indicator);
      }
      else {
        countIndicator = null;
      }

      id = R.id.note;
      AppCompatTextView note = ViewBindings.findChildViewById(rootView, id);
      // note is checked before subitems, so if both were missing the message names note.
      if (note == null) {
        break missingId;
      }

      id = R.id.noteDivider;
      View noteDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.noteGroup;
      Group noteGroup = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pad;
      View pad = ViewBindings.findChildViewById(rootView, id);

      id = R.id.pad2;
      View pad2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);

      id = R.id.price_indicator;
      // Same pattern as count_indicator: the nested bind runs only when the included root exists.
      View price_indicator = ViewBindings.findChildViewById(rootView, id);
      PriceIndicatorBinding priceIndicator;
      if (price_indicator != null) {
        priceIndicator = PriceIndicatorBinding.bind(price_indicator);
      }
      else {
        priceIndicator = null;
      }

      id = R.id.subitems;
      LinearLayout subitems = ViewBindings.findChildViewById(rootView, id);
      // Second and last required lookup; if it breaks out, id is left at subitems.
      if (subitems == null) {
        break missingId;
      }

      id = R.id.subitemsBarrier;
      Barrier subitemsBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);

      id = R.id.title_include;
      // Same pattern again for the title include; a layout variant may carry a plain title, this
      // include, both or neither.
      View title_include = ViewBindings.findChildViewById(rootView, id);
      PaymentTitleBinding titleInclude;
      if (title_include != null) {
        titleInclude = PaymentTitleBinding.bind(title_include);
      }
      else {
        titleInclude = null;
      }

      // The root must be a ConstraintLayout for this cast; nullable fields are passed through as
      // found.
      return new PaymentItemBinding((ConstraintLayout) rootView, amount, barrier, countIndicator,
          note, noteDivider, noteGroup, pad, pad2, price, priceIndicator, subitems, subitemsBarrier,
          title, titleInclude);
    }
    // Reached only when note or subitems is missing, with id still set to that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
