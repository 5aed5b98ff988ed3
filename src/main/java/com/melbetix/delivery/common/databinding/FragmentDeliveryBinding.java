/*
 * Declares the view references of the fragment_delivery layout: three FragmentContainerViews, the
 * root ConstraintLayout, and a ViewStubProxy for a stub that may not have been inflated yet. All
 * static inflate and bind overloads resolve to R.layout.fragment_delivery, and the ones without a
 * component fill in DataBindingUtil.getDefaultComponent(). FragmentDeliveryBindingImpl and
 * FragmentDeliveryBindingSw480dpImpl both extend this class and supply its fields.
 */
package com.melbetix.delivery.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.fragment.app.FragmentContainerView;

import com.melbetix.delivery.common.R;

public abstract class FragmentDeliveryBinding extends ViewDataBinding {

  /**
   * This is a proxy rather than a view, because a ViewStub leaves the hierarchy when it is
   * inflated. The subclasses run the proxy's inner binding during executeBindings.
   */
  @NonNull
  public final ViewStubProxy fragmentDeliveryButton;

  @NonNull
  public final FragmentContainerView fragmentDeliveryDetail;

  @NonNull
  public final FragmentContainerView fragmentDeliveryList;

  @NonNull
  public final FragmentContainerView fragmentDeliverySettings;

  @NonNull
  public final ConstraintLayout root;

  /**
   * _localFieldCount is the number of observed fields, and both subclasses pass 0.
   */
  protected FragmentDeliveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy fragmentDeliveryButton, FragmentContainerView fragmentDeliveryDetail,
      FragmentContainerView fragmentDeliveryList, FragmentContainerView fragmentDeliverySettings,
      ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentDeliveryButton = fragmentDeliveryButton;
    this.fragmentDeliveryDetail = fragmentDeliveryDetail;
    this.fragmentDeliveryList = fragmentDeliveryList;
    this.fragmentDeliverySettings = fragmentDeliverySettings;
    this.root = root;
  }

  @NonNull
  public static FragmentDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeliveryBinding>inflateInternal(inflater, R.layout.fragment_delivery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the root is detached and takes no layout params from a container.
    return ViewDataBinding.<FragmentDeliveryBinding>inflateInternal(inflater, R.layout.fragment_delivery, null, false, component);
  }

  public static FragmentDeliveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeliveryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view under fragment_delivery to this type.
    return (FragmentDeliveryBinding)bind(component, view, R.layout.fragment_delivery);
  }
}
