/*
 * Concrete binding for the delivery detail meta data layout. A static table maps nineteen view ids
 * to slots, mapBindings walks the inflated tree into a 20-slot array, and the constructor casts
 * those slots into the base class fields. With no variables and no observed fields, invalidateAll
 * sets a single bit and requests a rebind, and executeBindings only clears the bits.
 * hasPendingBindings therefore reports whether that clear has happened yet.
 */
package com.melbetix.delivery.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.delivery.common.R;

public class LayoutDeliveryDetailMetaDataBindingImpl extends LayoutDeliveryDetailMetaDataBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.customer_detail_header, 1);
        sViewsWithIds.put(R.id.customer_detail_name, 2);
        sViewsWithIds.put(R.id.customer_detail_phone, 3);
        sViewsWithIds.put(R.id.customer_detail_address, 4);
        sViewsWithIds.put(R.id.delivery_payment_type_header, 5);
        sViewsWithIds.put(R.id.delivery_payment_type, 6);
        sViewsWithIds.put(R.id.delivery_payment_type_barrier, 7);
        sViewsWithIds.put(R.id.delivery_tips_header, 8);
        sViewsWithIds.put(R.id.delivery_tips, 9);
        sViewsWithIds.put(R.id.delivery_tips_barrier, 10);
        sViewsWithIds.put(R.id.delivery_tips_group, 11);
        sViewsWithIds.put(R.id.delivery_discount_header, 12);
        sViewsWithIds.put(R.id.delivery_discount, 13);
        sViewsWithIds.put(R.id.delivery_discount_barrier, 14);
        sViewsWithIds.put(R.id.delivery_discount_group, 15);
        sViewsWithIds.put(R.id.delivery_dates, 16);
        sViewsWithIds.put(R.id.order_note_header, 17);
        sViewsWithIds.put(R.id.order_note, 18);
        sViewsWithIds.put(R.id.order_number, 19);
    }

    public LayoutDeliveryDetailMetaDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root at 0 plus the 19 id slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LayoutDeliveryDetailMetaDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are picked from slots by id, not in slot order: customer_detail_address maps
        // to 4, so bindings[4] becomes the first view argument, customerDetailAddress, while
        // bindings[0] is the root ConstraintLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the root's tag, which carried the layout marker used while mapping views.
        this.deliveryDetailMetaData.setTag(null);
        // Stores this binding on the root view so later bind or DataBindingUtil lookups on that
        // view find it.
        setRootTag(root);
        // Schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags starts with every bit set; here it is narrowed to 0x1, the only
                // flag, which stands for a full invalidation. Flag access is synchronized so
                // writes from other threads are seen by executeBindings.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
