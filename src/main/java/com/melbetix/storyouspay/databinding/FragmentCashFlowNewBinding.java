/*
 * Collects the views of the cash flow layout into one object with final fields: a ConstraintLayout
 * root, a barrier, three buttons, a RecyclerView and three included layouts held as their own
 * bindings. inflate creates the view tree and hands its root to bind. bind resolves every child by
 * id and either builds the object through the private constructor or throws a NullPointerException
 * naming the first id it could not resolve. Nothing is looked up again later, so the fields stay
 * tied to the tree that was bound.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.databinding.OverlayLoadingBinding;
import com.melbetix.storyouspay.R;

public final class FragmentCashFlowNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper with no drawn content; it is still a required view, so
   * a layout without it fails bind.
   */
  @NonNull
  public final Barrier bottomButtons;

  @NonNull
  public final Button closureClose;

  @NonNull
  public final Button closureNewBalance;

  @NonNull
  public final Button closureShift;

  /**
   * Shares the error_layout id and CannotLoadContentLayoutBinding type with the bill overview
   * binding, so both screens hold the same kind of nested binding.
   */
  @NonNull
  public final CannotLoadContentLayoutBinding errorLayout;

  @NonNull
  public final OverlayLoadingBinding loadingLayout;

  @NonNull
  public final RecyclerView timelineView;

  @NonNull
  public final OverlayFragmentWhiteBinding whiteOverlay;

  private FragmentCashFlowNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomButtons, @NonNull Button closureClose,
      @NonNull Button closureNewBalance, @NonNull Button closureShift,
      @NonNull CannotLoadContentLayoutBinding errorLayout,
      @NonNull OverlayLoadingBinding loadingLayout, @NonNull RecyclerView timelineView,
      @NonNull OverlayFragmentWhiteBinding whiteOverlay) {
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.closureClose = closureClose;
    this.closureNewBalance = closureNewBalance;
    this.closureShift = closureShift;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
    this.timelineView = timelineView;
    this.whiteOverlay = whiteOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCashFlowNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params from a container are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashFlowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cash_flow_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashFlowNewBinding bind(@NonNull View rootView) {
    // Written before every lookup; on failure it holds the id that the error message reports.
    int id;
    missingId: {
      id = R.id.bottomButtons;
      Barrier bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.closureClose;
      Button closureClose = ViewBindings.findChildViewById(rootView, id);
      if (closureClose == null) {
        break missingId;
      }

      id = R.id.closureNewBalance;
      Button closureNewBalance = ViewBindings.findChildViewById(rootView, id);
      if (closureNewBalance == null) {
        break missingId;
      }

      id = R.id.closureShift;
      Button closureShift = ViewBindings.findChildViewById(rootView, id);
      if (closureShift == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The included view is only wrapped after its own null check, so the nested bind never
      // receives null.
      CannotLoadContentLayoutBinding binding_errorLayout = CannotLoadContentLayoutBinding.bind(errorLayout);

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      OverlayLoadingBinding binding_loadingLayout = OverlayLoadingBinding.bind(loadingLayout);

      id = R.id.timelineView;
      RecyclerView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = R.id.white_overlay;
      View whiteOverlay = ViewBindings.findChildViewById(rootView, id);
      if (whiteOverlay == null) {
        break missingId;
      }
      OverlayFragmentWhiteBinding binding_whiteOverlay = OverlayFragmentWhiteBinding.bind(whiteOverlay);

      // The root is cast to ConstraintLayout only here, after all eight lookups passed; another
      // root type throws ClassCastException.
      return new FragmentCashFlowNewBinding((ConstraintLayout) rootView, bottomButtons,
          closureClose, closureNewBalance, closureShift, binding_errorLayout, binding_loadingLayout,
          timelineView, binding_whiteOverlay);
    }
    // Converts the failing id to its resource name, which the NullPointerException then carries as
    // the message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
