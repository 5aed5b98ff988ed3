/*
 * Binds the delivery detail fragment layout, which includes the buttons layout and the meta data
 * layout as child bindings next to its own views. The two children are watched as local fields 0
 * and 1. A change reported for all their fields sets bit 0x1 or 0x2 in mDirtyFlags, and
 * invalidateAll sets 0x4. Invalidating, checking for pending work, setting the lifecycle owner and
 * executing bindings are each passed on to both children, so driving this binding also drives
 * them.
 */
package com.melbetix.delivery.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbetix.delivery.common.BR;
import com.melbetix.delivery.common.R;

public class FragmentDeliveryDetailBindingImpl extends FragmentDeliveryDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 16 slots. Only the root, slot 0, has includes.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        // Both included layouts sit in the root and take slots 3 and 9, which is why those numbers
        // are missing from sViewsWithIds below.
        sIncludes.setIncludes(0, 
            new String[] {"delivery_detail_buttons", "layout_delivery_detail_meta_data"},
            new int[] {3, 9},
            new int[] {R.layout.delivery_detail_buttons, R.layout.layout_delivery_detail_meta_data});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.autodecline_countdown, 1);
        sViewsWithIds.put(R.id.buttonBarrier, 2);
        sViewsWithIds.put(R.id.centerGuideline, 4);
        sViewsWithIds.put(R.id.deliver_items_header, 5);
        sViewsWithIds.put(R.id.detail, 6);
        sViewsWithIds.put(R.id.info, 7);
        sViewsWithIds.put(R.id.itemListGuideline, 8);
        sViewsWithIds.put(R.id.noDetail, 10);
        sViewsWithIds.put(R.id.not_open, 11);
        sViewsWithIds.put(R.id.order_detail_container, 12);
        sViewsWithIds.put(R.id.order_items, 13);
        sViewsWithIds.put(R.id.order_note_group, 14);
        sViewsWithIds.put(R.id.warning, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentDeliveryDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root, the 13 views with ids and the two included bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentDeliveryDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local fields to observe, here the two child bindings. onFieldChange
        // receives them as ids 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (com.melbetix.delivery.common.databinding.DeliveryDetailButtonsBinding) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.melbetix.delivery.common.databinding.LayoutDeliveryDetailMetaDataBinding) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        // Links each child binding to this one as its container.
        setContainedBinding(this.buttons);
        setContainedBinding(this.meta);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is this binding's own full-refresh bit, above the child bits 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full refresh also rebinds both included layouts.
        buttons.invalidateAll();
        meta.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in either child counts as pending here, even when this binding's own flags
        // are clear.
        if (buttons.hasPendingBindings()) {
            return true;
        }
        if (meta.hasPendingBindings()) {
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
        // Both children get the same owner, so they follow the same lifecycle as this binding.
        buttons.setLifecycleOwner(lifecycleOwner);
        meta.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the buttons binding and id 1 is the meta binding. Any other id changes nothing
        // and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeButtons((com.melbetix.delivery.common.databinding.DeliveryDetailButtonsBinding) object, fieldId);
            case 1 :
                return onChangeMeta((com.melbetix.delivery.common.databinding.LayoutDeliveryDetailMetaDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeButtons(com.melbetix.delivery.common.databinding.DeliveryDetailButtonsBinding Buttons, int fieldId) {
        // Only a change of all fields of the child marks it dirty. A change of a single field
        // returns false and is not recorded.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMeta(com.melbetix.delivery.common.databinding.LayoutDeliveryDetailMetaDataBinding Meta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children execute, so a change arriving meanwhile sets
            // its bit again and is not lost.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings as part of this pass, buttons first, then meta.
        androidx.databinding.ViewDataBinding.executeBindingsOn(buttons);
        androidx.databinding.ViewDataBinding.executeBindingsOn(meta);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
