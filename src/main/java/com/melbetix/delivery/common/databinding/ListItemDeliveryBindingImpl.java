/*
 * Binds a delivery list row: the constructor locates ten views by id, including name, address,
 * price, time and type texts plus a guideline and a barrier, and passes them to the superclass
 * with the types the layout must use. The row declares no expressions and observes no fields, so
 * binding data into these views happens outside this class. invalidateAll sets one dirty bit and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 */
package com.melbetix.delivery.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.delivery.common.R;

public class ListItemDeliveryBindingImpl extends ListItemDeliveryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 through 10 in the order put here; text_item_delivery_price, for
        // example, is slot 7 and becomes the seventh view argument to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.autodecline_countdown, 1);
        sViewsWithIds.put(R.id.guideline_name, 2);
        sViewsWithIds.put(R.id.info, 3);
        sViewsWithIds.put(R.id.price_barrier, 4);
        sViewsWithIds.put(R.id.text_item_delivery_address, 5);
        sViewsWithIds.put(R.id.text_item_delivery_customer, 6);
        sViewsWithIds.put(R.id.text_item_delivery_price, 7);
        sViewsWithIds.put(R.id.text_item_delivery_time_from, 8);
        sViewsWithIds.put(R.id.text_item_delivery_time_to, 9);
        sViewsWithIds.put(R.id.text_item_delivery_type, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemDeliveryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at 0 plus ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListItemDeliveryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 must be a Guideline and slot 4 a Barrier; all other views are cast to TextView,
        // and any mismatch with the layout throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // The root is taken from slot 0 and kept only so its mapping tag can be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with the single dirty bit and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Nothing here is bound to data, so the requested rebind only clears the flag.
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
            // No view is touched because the row declares no expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
