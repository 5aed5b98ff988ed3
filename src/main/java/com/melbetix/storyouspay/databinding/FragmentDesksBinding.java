/*
 * Holds the views of the desks screen layout: a header, a RecyclerView, a barrier, two contextual
 * buttons and two fast order buttons, plus the ConstraintLayout root. bind looks up the seven
 * child views by id, stops at the first missing one and reports it through a NullPointerException.
 * It then fills the remaining field from the root itself. inflate only creates the tree and
 * delegates, so both paths produce the same checked object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class FragmentDesksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier contextualBarrier;

  @NonNull
  public final Button contextualMenuButton;

  @NonNull
  public final Button contextualPaymentMethod;

  @NonNull
  public final TextView desksHeader;

  @NonNull
  public final RecyclerView desksRecycler;

  /**
   * Typed as AppCompatButton while fastOrderButtonBottom is a plain Button. The layout element's
   * class must match these types, or the typed assignment from findChildViewById fails with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatButton fastOrderButton;

  @NonNull
  public final Button fastOrderButtonBottom;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentDesks;

  private FragmentDesksBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier contextualBarrier, @NonNull Button contextualMenuButton,
      @NonNull Button contextualPaymentMethod, @NonNull TextView desksHeader,
      @NonNull RecyclerView desksRecycler, @NonNull AppCompatButton fastOrderButton,
      @NonNull Button fastOrderButtonBottom, @NonNull ConstraintLayout fragmentDesks) {
    this.rootView = rootView;
    this.contextualBarrier = contextualBarrier;
    this.contextualMenuButton = contextualMenuButton;
    this.contextualPaymentMethod = contextualPaymentMethod;
    this.desksHeader = desksHeader;
    this.desksRecycler = desksRecycler;
    this.fastOrderButton = fastOrderButton;
    this.fastOrderButtonBottom = fastOrderButtonBottom;
    this.fragmentDesks = fragmentDesks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDesksBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false guarantees the returned view is the layout's root, which
    // bind needs. Attaching to parent happens separately and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_desks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDesksBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block, skipping the cast of the root and the
    // constructor call.
    missingId: {
      id = R.id.contextualBarrier;
      Barrier contextualBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contextualBarrier == null) {
        break missingId;
      }

      id = R.id.contextual_menu_button;
      Button contextualMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (contextualMenuButton == null) {
        break missingId;
      }

      id = R.id.contextual_payment_method;
      Button contextualPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (contextualPaymentMethod == null) {
        break missingId;
      }

      id = R.id.desks_header;
      TextView desksHeader = ViewBindings.findChildViewById(rootView, id);
      if (desksHeader == null) {
        break missingId;
      }

      id = R.id.desks_recycler;
      RecyclerView desksRecycler = ViewBindings.findChildViewById(rootView, id);
      if (desksRecycler == null) {
        break missingId;
      }

      id = R.id.fast_order_button;
      AppCompatButton fastOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (fastOrderButton == null) {
        break missingId;
      }

      id = R.id.fast_order_button_bottom;
      Button fastOrderButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (fastOrderButtonBottom == null) {
        break missingId;
      }

      // Filled from rootView rather than by id, which is why this is the one field with no null
      // check.
      ConstraintLayout fragmentDesks = (ConstraintLayout) rootView;

      return new FragmentDesksBinding((ConstraintLayout) rootView, contextualBarrier,
          contextualMenuButton, contextualPaymentMethod, desksHeader, desksRecycler,
          fastOrderButton, fastOrderButtonBottom, fragmentDesks);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
