/*
 * Binds the addition_item layout, a ConstraintLayout with a title, a price and a quantity picker.
 * Both inflate overloads pass the inflated root to bind. bind finds the three children by ID and
 * builds the binding only when all three exist. Otherwise it throws, naming the first one it could
 * not find.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.ItemCountView;

/**
 * Class that implements ViewBinding for addition_item.xml file.
 */
public final class AdditionItemBinding implements ViewBinding {
  /**
   * The root that getRoot returns; bind casts the bound view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView price;

  /**
   * Typed as the custom ItemCountView, so the view with this ID must be declared as that class or
   * a subclass.
   */
  @NonNull
  public final ItemCountView quantityPicker;

  @NonNull
  public final AppCompatTextView title;

  private AdditionItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView price,
      @NonNull ItemCountView quantityPicker, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.price = price;
    this.quantityPicker = quantityPicker;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated with no parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the addView below does that and needs a non-null parent.
    View root = inflater.inflate(R.layout.addition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order price, quantityPicker, title. For example, if quantityPicker
    // and title are both absent, id holds R.id.quantityPicker when the break fires, and only that
    // view is reported.
    missingId: {
      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantityPicker;
      ItemCountView quantityPicker = ViewBindings.findChildViewById(rootView, id);
      if (quantityPicker == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three children were found. The cast throws ClassCastException for a
      // root of another type.
      return new AdditionItemBinding((ConstraintLayout) rootView, price, quantityPicker, title);
    }
    // The numeric ID is turned into its resource name so the NullPointerException message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
