/*
 * Binds the move-payment-item dialog layout: two arrow buttons, a footer row and a list view under
 * a LinearLayout root. inflate inflates the layout without attaching it, optionally adds it to the
 * parent, then hands the root to bind. bind resolves each child by id and fails on the first one
 * absent. The instance keeps only these view references and returns the root through getRoot.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.SquareWithArrow;

public final class DialogFragmentMovePaymentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SquareWithArrow moveAllDestButton;

  @NonNull
  public final SquareWithArrow moveAllSourceButton;

  @NonNull
  public final LinearLayout movePaymentItemFooter;

  @NonNull
  public final ListView paymentItemListView;

  private DialogFragmentMovePaymentItemBinding(@NonNull LinearLayout rootView,
      @NonNull SquareWithArrow moveAllDestButton, @NonNull SquareWithArrow moveAllSourceButton,
      @NonNull LinearLayout movePaymentItemFooter, @NonNull ListView paymentItemListView) {
    this.rootView = rootView;
    this.moveAllDestButton = moveAllDestButton;
    this.moveAllSourceButton = moveAllSourceButton;
    this.movePaymentItemFooter = movePaymentItemFooter;
    this.paymentItemListView = paymentItemListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMovePaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMovePaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects. The
    // parent supplies only layout params unless attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.dialog_fragment_move_payment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMovePaymentItemBinding bind(@NonNull View rootView) {
    // Lookups go in field order, and id is updated before each one so that on a break it still
    // holds the failing id. For instance, it holds move_payment_item_footer when the footer is
    // missing even though both buttons were found.
    int id;
    missingId: {
      id = R.id.move_all_dest_button;
      SquareWithArrow moveAllDestButton = ViewBindings.findChildViewById(rootView, id);
      if (moveAllDestButton == null) {
        break missingId;
      }

      id = R.id.move_all_source_button;
      SquareWithArrow moveAllSourceButton = ViewBindings.findChildViewById(rootView, id);
      if (moveAllSourceButton == null) {
        break missingId;
      }

      id = R.id.move_payment_item_footer;
      LinearLayout movePaymentItemFooter = ViewBindings.findChildViewById(rootView, id);
      if (movePaymentItemFooter == null) {
        break missingId;
      }

      id = R.id.payment_item_list_view;
      ListView paymentItemListView = ViewBindings.findChildViewById(rootView, id);
      if (paymentItemListView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new DialogFragmentMovePaymentItemBinding((LinearLayout) rootView, moveAllDestButton,
          moveAllSourceButton, movePaymentItemFooter, paymentItemListView);
    }
    // Failure is reported as a NullPointerException carrying the resource name of the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
