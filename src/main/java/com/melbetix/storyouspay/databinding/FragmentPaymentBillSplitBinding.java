/*
 * Binds the fragment_payment_bill_split layout to typed fields: a LinearLayout root holding a
 * DiscountSpinner, an included person-count view, a LinearLayout and a NonScrollListView. inflate
 * creates the tree and passes its root to bind. bind resolves the four ids in order, wraps the
 * included view with CheckoutPersonCountBinding.bind, and throws on the first missing id.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DiscountSpinner;
import com.melbetix.storyouspay.views.NonScrollListView;

public final class FragmentPaymentBillSplitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscountSpinner checkoutDiscount;

  /**
   * Nested binding for the included view, giving typed access to that layout's children.
   */
  @NonNull
  public final CheckoutPersonCountBinding checkoutPersonCount;

  @NonNull
  public final LinearLayout checkoutPersonCountLayout;

  @NonNull
  public final NonScrollListView listSplitBillPayType;

  private FragmentPaymentBillSplitBinding(@NonNull LinearLayout rootView,
      @NonNull DiscountSpinner checkoutDiscount, @NonNull CheckoutPersonCountBinding checkoutPersonCount,
      @NonNull LinearLayout checkoutPersonCountLayout,
      @NonNull NonScrollListView listSplitBillPayType) {
    this.rootView = rootView;
    this.checkoutDiscount = checkoutDiscount;
    this.checkoutPersonCount = checkoutPersonCount;
    this.checkoutPersonCountLayout = checkoutPersonCountLayout;
    this.listSplitBillPayType = listSplitBillPayType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBillSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBillSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here. The root is added to parent below only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_bill_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBillSplitBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.checkoutDiscount;
      DiscountSpinner checkoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscount == null) {
        break missingId;
      }

      id = R.id.checkoutPersonCount;
      View checkoutPersonCount = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPersonCount == null) {
        break missingId;
      }
      // Built right after the lookup, so checkoutPersonCountLayout and listSplitBillPayType are
      // checked only once the nested binding exists.
      CheckoutPersonCountBinding binding_checkoutPersonCount = CheckoutPersonCountBinding.bind(checkoutPersonCount);

      id = R.id.checkoutPersonCountLayout;
      LinearLayout checkoutPersonCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPersonCountLayout == null) {
        break missingId;
      }

      id = R.id.listSplitBillPayType;
      NonScrollListView listSplitBillPayType = ViewBindings.findChildViewById(rootView, id);
      if (listSplitBillPayType == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all four lookups succeed. A root of another
      // type therefore throws ClassCastException instead of the missing-view error.
      return new FragmentPaymentBillSplitBinding((LinearLayout) rootView, checkoutDiscount,
          binding_checkoutPersonCount, checkoutPersonCountLayout, listSplitBillPayType);
    }
    // id still names the lookup that failed; for example it is checkoutPersonCountLayout when the
    // first two lookups succeeded and that one did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
