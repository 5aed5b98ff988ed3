/*
 * Binds the checkout_payment_methods layout inside a parent it is inflated into: three
 * AppCompatButtons method1 to method3, a methodsEmpty button and an EditingSpinner named
 * methodOthers. inflate requires a parent, adds the layout's views to it and binds the parent
 * itself, so the parent is the root and all five views are looked up beneath it. Every view is
 * required, and any one not found stops binding with a NullPointerException.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.widgets.EditingSpinner;

public final class CheckoutPaymentMethodsBinding implements ViewBinding {
  /**
   * The parent given to inflate, or whatever view bind was called with; this class does not create
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton method1;

  @NonNull
  public final AppCompatButton method2;

  @NonNull
  public final AppCompatButton method3;

  @NonNull
  public final EditingSpinner methodOthers;

  @NonNull
  public final AppCompatButton methodsEmpty;

  private CheckoutPaymentMethodsBinding(@NonNull View rootView, @NonNull AppCompatButton method1,
      @NonNull AppCompatButton method2, @NonNull AppCompatButton method3,
      @NonNull EditingSpinner methodOthers, @NonNull AppCompatButton methodsEmpty) {
    this.rootView = rootView;
    this.method1 = method1;
    this.method2 = method2;
    this.method3 = method3;
    this.methodOthers = methodOthers;
    this.methodsEmpty = methodsEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the views to parent, which is why
    // parent is then passed to bind.
    inflater.inflate(R.layout.checkout_payment_methods, parent);
    return bind(parent);
  }

  @NonNull
  public static CheckoutPaymentMethodsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.method1;
      AppCompatButton method1 = ViewBindings.findChildViewById(rootView, id);
      if (method1 == null) {
        break missingId;
      }

      id = R.id.method2;
      AppCompatButton method2 = ViewBindings.findChildViewById(rootView, id);
      if (method2 == null) {
        break missingId;
      }

      id = R.id.method3;
      AppCompatButton method3 = ViewBindings.findChildViewById(rootView, id);
      if (method3 == null) {
        break missingId;
      }

      id = R.id.methodOthers;
      // The lookup's result is cast to EditingSpinner on assignment, so a view of another type
      // with this ID would throw ClassCastException.
      EditingSpinner methodOthers = ViewBindings.findChildViewById(rootView, id);
      if (methodOthers == null) {
        break missingId;
      }

      id = R.id.methodsEmpty;
      AppCompatButton methodsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (methodsEmpty == null) {
        break missingId;
      }

      return new CheckoutPaymentMethodsBinding(rootView, method1, method2, method3, methodOthers,
          methodsEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
