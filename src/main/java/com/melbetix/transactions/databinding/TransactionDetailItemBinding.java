/*
 * Binds the transaction_detail_item layout, a CardView whose eleven required children are exposed
 * as public final fields. inflate creates the views and passes the root to bind. bind looks each
 * child up by id in a fixed order and stops at the first one not found, throwing with its resource
 * name. Otherwise all eleven are handed to the private constructor together, so every field of a
 * constructed binding is non-null.
 */
package com.melbetix.transactions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.design.TextViewLabelLayout;
import com.melbetix.transactions.R;

public final class TransactionDetailItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextViewLabelLayout authCode;

  @NonNull
  public final TextViewLabelLayout cardNumber;

  @NonNull
  public final TextViewLabelLayout cardType;

  @NonNull
  public final AppCompatTextView date;

  /**
   * Declared as plain View, so bind applies no cast and accepts any view type carrying this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextViewLabelLayout paymentBillId;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final TextViewLabelLayout sequenceCode;

  @NonNull
  public final AppCompatTextView state;

  /**
   * An image view, separate from the state text view above it.
   */
  @NonNull
  public final AppCompatImageView status;

  @NonNull
  public final AppCompatTextView waiterName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private TransactionDetailItemBinding(@NonNull CardView rootView,
      @NonNull TextViewLabelLayout authCode, @NonNull TextViewLabelLayout cardNumber,
      @NonNull TextViewLabelLayout cardType, @NonNull AppCompatTextView date, @NonNull View divider,
      @NonNull TextViewLabelLayout paymentBillId, @NonNull AppCompatTextView price,
      @NonNull TextViewLabelLayout sequenceCode, @NonNull AppCompatTextView state,
      @NonNull AppCompatImageView status, @NonNull AppCompatTextView waiterName) {
    this.rootView = rootView;
    this.authCode = authCode;
    this.cardNumber = cardNumber;
    this.cardType = cardType;
    this.date = date;
    this.divider = divider;
    this.paymentBillId = paymentBillId;
    this.price = price;
    this.sequenceCode = sequenceCode;
    this.state = state;
    this.status = status;
    this.waiterName = waiterName;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true; a true flag with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.transaction_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDetailItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup stores its id and breaks to the shared throw below, so only the first
    // missing view in this order is reported. For example, if both date and price are absent, the
    // error names date.
    missingId: {
      // A view found under this id but of another class makes the cast throw ClassCastException
      // rather than the missing-id NullPointerException.
      TextViewLabelLayout authCode = (TextViewLabelLayout) ViewBindings.findChildViewById(rootView,
          R.id.authCode);
      if (authCode == null) {
        id = R.id.authCode;
        break missingId;
      }

      TextViewLabelLayout cardNumber = (TextViewLabelLayout) ViewBindings.findChildViewById(rootView,
          R.id.cardNumber);
      if (cardNumber == null) {
        id = R.id.cardNumber;
        break missingId;
      }

      TextViewLabelLayout cardType = (TextViewLabelLayout) ViewBindings.findChildViewById(rootView,
          R.id.cardType);
      if (cardType == null) {
        id = R.id.cardType;
        break missingId;
      }

      AppCompatTextView date = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }

      // No cast here, matching the field's plain View type.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      TextViewLabelLayout paymentBillId = (TextViewLabelLayout) ViewBindings.findChildViewById(
          rootView, R.id.paymentBillId);
      if (paymentBillId == null) {
        id = R.id.paymentBillId;
        break missingId;
      }

      AppCompatTextView price = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.price);
      if (price == null) {
        id = R.id.price;
        break missingId;
      }

      TextViewLabelLayout sequenceCode = (TextViewLabelLayout) ViewBindings.findChildViewById(
          rootView, R.id.sequenceCode);
      if (sequenceCode == null) {
        id = R.id.sequenceCode;
        break missingId;
      }

      AppCompatTextView state = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.state);
      if (state == null) {
        id = R.id.state;
        break missingId;
      }

      AppCompatImageView status = (AppCompatImageView) ViewBindings.findChildViewById(rootView,
          R.id.status);
      if (status == null) {
        id = R.id.status;
        break missingId;
      }

      AppCompatTextView waiterName = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
          R.id.waiterName);
      if (waiterName == null) {
        id = R.id.waiterName;
        break missingId;
      }

      // The root is cast to CardView here; a layout with a different root type fails at this
      // point, after all children were found.
      return new TransactionDetailItemBinding((CardView) rootView, authCode, cardNumber, cardType,
          date, divider, paymentBillId, price, sequenceCode, state, status, waiterName);
    }
    // Builds the error text from the resource name of the first missing id recorded in the block
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
