/*
 * Wires the abstract FragmentDeliveryBinding the same way FragmentDeliveryBindingImpl does, with
 * an identical id-to-slot table and the same constructor argument order. The constructor maps five
 * views, wraps slot 3 in a ViewStubProxy and schedules a first bind. executeBindings clears the
 * dirty flag and then runs the stub's binding when one exists.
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

public class FragmentDeliveryBindingSw480dpImpl extends FragmentDeliveryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The slots are settings 1, list 2, button stub 3 and detail 4, and slot 0 is the root
    // ConstraintLayout. Any change here must match the casts in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_delivery_settings, 1);
    sViewsWithIds.put(R.id.fragment_delivery_list, 2);
    sViewsWithIds.put(R.id.fragment_delivery_button, 3);
    sViewsWithIds.put(R.id.fragment_delivery_detail, 4);
  }

  /**
   * -1L sets all bits, so hasPendingBindings is true from construction onward; invalidateAll then
   * sets the value to 0x1, and executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1L;

  public FragmentDeliveryBindingSw480dpImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentDeliveryBindingSw480dpImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , new ViewStubProxy((ViewStub) bindings[3])
        , (FragmentContainerView) bindings[4]
        , (FragmentContainerView) bindings[2]
        , (FragmentContainerView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
    // This is set in the constructor, before any caller can inflate the stub through the proxy.
    this.fragmentDeliveryButton.setContainingBinding(this);
    this.root.setTag(null);
    setRootTag(root);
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
        // Running the stub's binding here keeps it updated in the same pass as this binding.
        executeBindingsOn(fragmentDeliveryButton.getBinding());
    }
  }
}
