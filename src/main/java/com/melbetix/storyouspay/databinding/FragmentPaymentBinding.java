/*
 * Gives typed access to the views of the payment screen layout, so callers do not look each one up
 * by id. Both inflate overloads build the view tree and pass it to bind. bind finds each required
 * child in a fixed order and wraps the two included sub-layouts in their own binding types. It
 * then returns one object whose final fields all point into the tree that getRoot returns. If a
 * required id cannot be found, bind throws a NullPointerException that names the first such id
 * instead of returning a partly filled binding.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Holds final references into one inflated tree. The constructor is private, so instances come
 * only from bind, after every view has been found.
 */
public final class FragmentPaymentBinding implements ViewBinding {
  /**
   * The root of the tree, returned by getRoot. bind casts the same root object for
   * fragmentPayment, so the two fields always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView acceptedItems;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button contextualBackButton;

  @NonNull
  public final Button contextualHandOverButton;

  @NonNull
  public final Button contextualPayAllButton;

  @NonNull
  public final Button contextualPayButton;

  @NonNull
  public final Button contextualPaymentMethod;

  /**
   * The root itself, not a child: bind fills it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout fragmentPayment;

  @NonNull
  public final LinearLayout layoutFragmentPaymentSplitItems;

  /**
   * This is a binding, not a view. It wraps the included layout found under
   * layout_fragment_payment_split_value, and the views inside that include are reached through it.
   */
  @NonNull
  public final FragmentPaymentBillSplitBinding layoutFragmentPaymentSplitValue;

  @NonNull
  public final TextView noItemsTextView;

  @NonNull
  public final RecyclerView orderingItems;

  @NonNull
  public final RecyclerView paidItems;

  @NonNull
  public final TextView paymentAcceptedItemsHeader;

  @NonNull
  public final LinearLayout paymentContent;

  @NonNull
  public final TextView paymentContentEmpty;

  @NonNull
  public final TextView paymentPaidItemsHeader;

  /**
   * Also a nested binding, built from the view found under the personProfile id.
   */
  @NonNull
  public final PersonProfileHeaderOrderingBinding personProfile;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Stores each argument as given, with no checks, because bind has already made sure that each
   * one was found.
   */
  private FragmentPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView acceptedItems, @NonNull LinearLayout buttons,
      @NonNull Button contextualBackButton, @NonNull Button contextualHandOverButton,
      @NonNull Button contextualPayAllButton, @NonNull Button contextualPayButton,
      @NonNull Button contextualPaymentMethod, @NonNull RelativeLayout fragmentPayment,
      @NonNull LinearLayout layoutFragmentPaymentSplitItems,
      @NonNull FragmentPaymentBillSplitBinding layoutFragmentPaymentSplitValue,
      @NonNull TextView noItemsTextView, @NonNull RecyclerView orderingItems,
      @NonNull RecyclerView paidItems, @NonNull TextView paymentAcceptedItemsHeader,
      @NonNull LinearLayout paymentContent, @NonNull TextView paymentContentEmpty,
      @NonNull TextView paymentPaidItemsHeader,
      @NonNull PersonProfileHeaderOrderingBinding personProfile,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.acceptedItems = acceptedItems;
    this.buttons = buttons;
    this.contextualBackButton = contextualBackButton;
    this.contextualHandOverButton = contextualHandOverButton;
    this.contextualPayAllButton = contextualPayAllButton;
    this.contextualPayButton = contextualPayButton;
    this.contextualPaymentMethod = contextualPaymentMethod;
    this.fragmentPayment = fragmentPayment;
    this.layoutFragmentPaymentSplitItems = layoutFragmentPaymentSplitItems;
    this.layoutFragmentPaymentSplitValue = layoutFragmentPaymentSplitValue;
    this.noItemsTextView = noItemsTextView;
    this.orderingItems = orderingItems;
    this.paidItems = paidItems;
    this.paymentAcceptedItemsHeader = paymentAcceptedItemsHeader;
    this.paymentContent = paymentContent;
    this.paymentContentEmpty = paymentContentEmpty;
    this.paymentPaidItemsHeader = paymentPaidItemsHeader;
    this.personProfile = personProfile;
    this.scrollView = scrollView;
  }

  /**
   * Returns the root narrowed to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the inflater can apply the parent's layout params to the root,
    // but attachToRoot is always false. Attaching is done by hand below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, the lookups run on the same root.
    return bind(root);
  }

  /**
   * Before each lookup, bind stores the id it is about to look up in id. A null result breaks out
   * of the labeled block with that id still set, and the code after the block turns it into the
   * error message. Reaching the return inside the block means every lookup succeeded.
   */
  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are absent: the
      // earliest one in this sequence wins.
      id = R.id.accepted_items;
      RecyclerView acceptedItems = ViewBindings.findChildViewById(rootView, id);
      if (acceptedItems == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.contextual_back_button;
      Button contextualBackButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualBackButton == null) {
        break missingId;
      }

      id = R.id.contextual_hand_over_button;
      Button contextualHandOverButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualHandOverButton == null) {
        break missingId;
      }

      id = R.id.contextual_pay_all_button;
      Button contextualPayAllButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualPayAllButton == null) {
        break missingId;
      }

      id = R.id.contextual_pay_button;
      Button contextualPayButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualPayButton == null) {
        break missingId;
      }

      id = R.id.contextual_payment_method;
      Button contextualPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (contextualPaymentMethod == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById searches only the root's
      // children and the views below them, never the root itself. A root that is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout fragmentPayment = (RelativeLayout) rootView;

      id = R.id.layout_fragment_payment_split_items;
      LinearLayout layoutFragmentPaymentSplitItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentPaymentSplitItems == null) {
        break missingId;
      }

      id = R.id.layout_fragment_payment_split_value;
      View layoutFragmentPaymentSplitValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutFragmentPaymentSplitValue == null) {
        break missingId;
      }
      // The include's own root view is handed to the nested binding's bind, and the result is kept
      // in place of the raw view. This runs before the lookups that follow, so it is done before
      // no_items_text_view is checked.
      FragmentPaymentBillSplitBinding binding_layoutFragmentPaymentSplitValue = FragmentPaymentBillSplitBinding.bind(layoutFragmentPaymentSplitValue);

      id = R.id.no_items_text_view;
      TextView noItemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noItemsTextView == null) {
        break missingId;
      }

      id = R.id.ordering_items;
      RecyclerView orderingItems = ViewBindings.findChildViewById(rootView, id);
      if (orderingItems == null) {
        break missingId;
      }

      id = R.id.paid_items;
      RecyclerView paidItems = ViewBindings.findChildViewById(rootView, id);
      if (paidItems == null) {
        break missingId;
      }

      id = R.id.payment_accepted_items_header;
      TextView paymentAcceptedItemsHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentAcceptedItemsHeader == null) {
        break missingId;
      }

      id = R.id.payment_content;
      LinearLayout paymentContent = ViewBindings.findChildViewById(rootView, id);
      if (paymentContent == null) {
        break missingId;
      }

      id = R.id.payment_content_empty;
      TextView paymentContentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (paymentContentEmpty == null) {
        break missingId;
      }

      id = R.id.payment_paid_items_header;
      TextView paymentPaidItemsHeader = ViewBindings.findChildViewById(rootView, id);
      if (paymentPaidItemsHeader == null) {
        break missingId;
      }

      id = R.id.personProfile;
      View personProfile = ViewBindings.findChildViewById(rootView, id);
      if (personProfile == null) {
        break missingId;
      }
      // Same pattern as the bill split include: the raw view found under personProfile is wrapped
      // in its nested binding.
      PersonProfileHeaderOrderingBinding binding_personProfile = PersonProfileHeaderOrderingBinding.bind(personProfile);

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView and fragmentPayment both receive the same root object.
      return new FragmentPaymentBinding((RelativeLayout) rootView, acceptedItems, buttons,
          contextualBackButton, contextualHandOverButton, contextualPayAllButton,
          contextualPayButton, contextualPaymentMethod, fragmentPayment,
          layoutFragmentPaymentSplitItems, binding_layoutFragmentPaymentSplitValue, noItemsTextView,
          orderingItems, paidItems, paymentAcceptedItemsHeader, paymentContent, paymentContentEmpty,
          paymentPaidItemsHeader, binding_personProfile, scrollView);
    }
    // Example: if contextual_pay_button is absent, id still holds R.id.contextual_pay_button.
    // getResourceName gives its full name in package:type/entry form, so the message ends with
    // com.melbetix.storyouspay:id/contextual_pay_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
