/*
 * Inflates splitbill_switch and binds its LinearLayout root and a Switch inside it. The root is
 * exposed twice, through getRoot and as layoutPaymentSplit, because bind assigns
 * layoutPaymentSplit from the root rather than looking it up. Only payment_split_switch is
 * searched for, and if it is absent bind throws NullPointerException with its resource name.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class SplitbillSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same LinearLayout as rootView; it is not searched for by id.
   */
  @NonNull
  public final LinearLayout layoutPaymentSplit;

  @NonNull
  public final Switch paymentSplitSwitch;

  private SplitbillSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutPaymentSplit, @NonNull Switch paymentSplitSwitch) {
    this.rootView = rootView;
    this.layoutPaymentSplit = layoutPaymentSplit;
    this.paymentSplitSwitch = paymentSplitSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitbillSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitbillSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false returns the LinearLayout root that bind casts, instead of the parent.
    View root = inflater.inflate(R.layout.splitbill_switch, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitbillSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when the switch is present.
      LinearLayout layoutPaymentSplit = (LinearLayout) rootView;
      id = R.id.payment_split_switch;
      // Searches only below the root. The root's own id therefore cannot satisfy this lookup, and
      // a missing switch leaves id set for the message.
      Switch paymentSplitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentSplitSwitch == null) {
        break missingId;
      }

      return new SplitbillSwitchBinding((LinearLayout) rootView, layoutPaymentSplit,
          paymentSplitSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
