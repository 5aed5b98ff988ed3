/*
 * Concrete binding for the delivery_detail_buttons layout, with no variables or observed fields.
 * Construction locates the four buttons, and each bind pass only clears the dirty flag. The
 * constructor takes an array of root views and hands the first one to the base class.
 */
package com.melbetix.delivery.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DeliveryDetailButtonsBindingImpl extends DeliveryDetailButtonsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Both tables are null, so mapBindings finds all four buttons by binding tags alone, not by
    // id.
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set, so the binding reports pending work until the first executeBindings
   * runs; invalidateAll narrows the value to the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public DeliveryDetailButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
  }

  private DeliveryDetailButtonsBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // Array slot 1 becomes buttonAccept and slot 0 becomes buttonCancel, so the slot order is not
    // the field order.
    super(bindingComponent, roots[0], 0
        , (com.melbetix.commonutils.widgets.LoadingButton) bindings[1]
        , (com.melbetix.commonutils.widgets.LoadingButton) bindings[0]
        , (com.melbetix.commonutils.widgets.LoadingButton) bindings[2]
        , (com.melbetix.commonutils.widgets.LoadingButton) bindings[3]
        );
    this.buttonAccept.setTag(null);
    this.buttonCancel.setTag(null);
    this.buttonDispatch.setTag(null);
    this.buttonPrintBill.setTag(null);
    setRootTag(roots);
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
  }
}
