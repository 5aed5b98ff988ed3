/*
 * Concrete FragmentDeliveryBinding. The constructor maps the layout's views into a five-slot
 * array, wires them into the base fields and requests a first bind. With no variables or observed
 * fields, each bind pass only clears the dirty flag and then passes control to the button stub's
 * binding if the stub has been inflated.
 */
package com.melbetix.delivery.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.fragment.app.FragmentContainerView;

import com.melbetix.delivery.common.R;

public class FragmentDeliveryBindingImpl extends FragmentDeliveryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to bindings-array slots, leaving slot 0 for the root, which is found by tag.
    // For example, fragment_delivery_list goes to slot 2, which the constructor passes as the
    // fragmentDeliveryList argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_delivery_settings, 1);
    sViewsWithIds.put(R.id.fragment_delivery_list, 2);
    sViewsWithIds.put(R.id.fragment_delivery_button, 3);
    sViewsWithIds.put(R.id.fragment_delivery_detail, 4);
  }

  private long mDirtyFlags = -1L;

  public FragmentDeliveryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 5 must cover the highest slot in sViewsWithIds, which is 4, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentDeliveryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , new ViewStubProxy((ViewStub) bindings[3])
        , (FragmentContainerView) bindings[4]
        , (FragmentContainerView) bindings[2]
        , (FragmentContainerView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
    // Gives the proxy a reference to this binding in the constructor, before any caller can
    // inflate the stub through it.
    this.fragmentDeliveryButton.setContainingBinding(this);
    this.root.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // the stub's binding only exists once the stub has been inflated
    if (fragmentDeliveryButton.getBinding() != null) {
        executeBindingsOn(fragmentDeliveryButton.getBinding());
    }
  }
}
