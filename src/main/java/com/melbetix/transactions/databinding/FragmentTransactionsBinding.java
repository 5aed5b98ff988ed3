/*
 * Binds the fragment_transactions layout, a ConstraintLayout root holding two RecyclerViews
 * exposed as public final fields. inflate creates the view tree and passes its root to bind. bind
 * looks up each required child by id and builds the binding only when both are found. If one is
 * missing, bind throws with that view's resource name, so a constructed binding never holds a null
 * view.
 */
package com.melbetix.transactions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.transactions.R;

public final class FragmentTransactionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView transactionDetail;

  @NonNull
  public final RecyclerView transactionList;

  private FragmentTransactionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView transactionDetail, @NonNull RecyclerView transactionList) {
    this.rootView = rootView;
    this.transactionDetail = transactionDetail;
    this.transactionList = transactionList;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's own root as the returned view; it is added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets each failed lookup record the missing id and jump to one shared
    // throw. Leaving the block normally is impossible, because its last statement returns the
    // finished binding.
    missingId: {
      RecyclerView transactionDetail = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.transactionDetail);
      // Lookup order decides which id is reported: if both views are missing, transactionDetail is
      // the one named.
      if (transactionDetail == null) {
        id = R.id.transactionDetail;
        break missingId;
      }

      RecyclerView transactionList = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.transactionList);
      if (transactionList == null) {
        id = R.id.transactionList;
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentTransactionsBinding((ConstraintLayout) rootView, transactionDetail,
          transactionList);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
