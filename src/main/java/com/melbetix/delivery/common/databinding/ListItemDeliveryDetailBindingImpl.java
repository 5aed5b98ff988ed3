/*
 * Concrete binding for the delivery detail list item. It maps four view ids and two includes of
 * typed_value_layout into a seven-slot array, passes them to the base constructor and ties the two
 * nested bindings to this one. Dirty bits 0x1 and 0x2 mark changes in countSquare and priceSquare,
 * and 0x4 marks a full invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding first and then on both nested ones, so a rebind here
 * also brings both children up to date.
 */
package com.melbetix.delivery.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.delivery.common.BR;
import com.melbetix.delivery.common.R;

public class ListItemDeliveryDetailBindingImpl extends ListItemDeliveryDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root at 0, the two includes at 1 and 2, and the four ids at 3 to 6;
        // setIncludes(0, ...) declares both includes as children of the view in slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"typed_value_layout", "typed_value_layout"},
            new int[] {1, 2},
            new int[] {R.layout.typed_value_layout, R.layout.typed_value_layout});
        // Slot numbers continue after the includes, so item_title takes 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_title, 3);
        sViewsWithIds.put(R.id.item_note, 4);
        sViewsWithIds.put(R.id.subitems_barrier, 5);
        sViewsWithIds.put(R.id.subitems, 6);
    }
    /**
     * Root ConstraintLayout, kept here because the base class has no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemDeliveryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemDeliveryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 2: the nested bindings are observed as fields 0 and 1, which
        // onFieldChange uses to choose a handler.
        super(bindingComponent, root, 2
            , (com.melbetix.delivery.common.databinding.TypedValueLayoutBinding) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.melbetix.delivery.common.databinding.TypedValueLayoutBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[5]
            );
        // Registers the nested binding as contained in this one, so its rebind requests are routed
        // through this binding instead of running on their own.
        setContainedBinding(this.countSquare);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout marker tag left on the root after mapping.
        this.mboundView0.setTag(null);
        setContainedBinding(this.priceSquare);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit above the two child flags, so it marks the whole item dirty
                // without claiming either child changed; both children are then invalidated in
                // their own right.
                mDirtyFlags = 0x4L;
        }
        countSquare.invalidateAll();
        priceSquare.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding also counts, since executeBindings here is what
        // drives theirs.
        if (countSquare.hasPendingBindings()) {
            return true;
        }
        if (priceSquare.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        countSquare.setLifecycleOwner(lifecycleOwner);
        priceSquare.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is countSquare and 1 is priceSquare, matching the flag mapping below; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCountSquare((com.melbetix.delivery.common.databinding.TypedValueLayoutBinding) object, fieldId);
            case 1 :
                return onChangePriceSquare((com.melbetix.delivery.common.databinding.TypedValueLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCountSquare(com.melbetix.delivery.common.databinding.TypedValueLayoutBinding CountSquare, int fieldId) {
        // Only BR._all, meaning the nested binding changed as a whole, sets bit 0x1 and returns
        // true so a rebind is requested; a change to any single field id is ignored.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePriceSquare(com.melbetix.delivery.common.databinding.TypedValueLayoutBinding PriceSquare, int fieldId) {
        // Same rule for priceSquare, using bit 0x2.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the children run, so a change raised while they bind sets a
        // fresh bit rather than being wiped.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings within this pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(countSquare);
        androidx.databinding.ViewDataBinding.executeBindingsOn(priceSquare);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): countSquare
    flag 1 (0x2L): priceSquare
    flag mapping end*/
}
