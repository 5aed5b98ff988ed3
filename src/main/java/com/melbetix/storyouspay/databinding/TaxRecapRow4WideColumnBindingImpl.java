/*
 * Shows a TaxRecap in the four text views of a wide tax recap row and refreshes them on change.
 * setData saves the recap, marks dirty bit 0x1 and requests a rebind; invalidateAll marks bit 0x2.
 * When the framework later calls executeBindings, it snapshots and clears the bits under the
 * object's lock. It then writes the recap's name, withoutTax, tax and sum strings into the views.
 * Every access to the dirty bits is synchronized because they are the state shared between the
 * setters and executeBindings.
 */
package com.melbetix.storyouspay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TaxRecapRow4WideColumnBindingImpl extends TaxRecapRow4WideColumnBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TableRow mboundView0;

    public TaxRecapRow4WideColumnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views: index 0 is the TableRow root and indexes 1 to 4 are the
        // name, withoutTax, tax and sum text views, matching the order passed to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TaxRecapRow4WideColumnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, so edits inside an existing recap reach the views only
        // through setData or invalidateAll.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.TableRow) bindings[0];
        // The views are now held in fields, so the tags used to locate them are cleared.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.withoutTax.setTag(null);
        this.tax.setTag(null);
        this.sum.setTag(null);
        setRootTag(root);
        // Ensures the views are written once even without setData; with no recap each gets null
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 bit; executeBindings treats both bits alike, so
                // nothing is lost.
                mDirtyFlags = 0x2L;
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
        // Only the data variable applies here; other ids return false with no effect.
        if (com.melbetix.storyouspay.BR.data == variableId) {
            // A variable of any type other than TaxRecap throws ClassCastException here.
            setData((com.melbetix.storyouspay.print.billViews.model.TaxRecap) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.melbetix.storyouspay.print.billViews.model.TaxRecap Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets listeners on this binding see the new data before the views are rebound.
        notifyPropertyChanged(com.melbetix.storyouspay.BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen atomically, so a setData racing with this rebind keeps its
            // bit and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melbetix.storyouspay.print.billViews.model.TaxRecap data = mData;
        java.lang.String dataName = null;
        java.lang.String dataWithoutTax = null;
        java.lang.String dataTax = null;
        java.lang.String dataSum = null;

        // Either bit triggers a refresh: after setData alone the flags are 0x1, and 0x1 & 0x3 =
        // 0x1, so the views are written.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null recap leaves all four strings null, so the row is cleared rather than
                // showing stale values.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.withoutTax
                    dataWithoutTax = data.getWithoutTax();
                    // read data.tax
                    dataTax = data.getTax();
                    // read data.sum
                    dataSum = data.getSum();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.withoutTax, dataWithoutTax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tax, dataTax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sum, dataSum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
