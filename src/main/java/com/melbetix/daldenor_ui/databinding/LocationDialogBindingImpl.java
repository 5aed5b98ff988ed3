/*
 * Binds the location dialog layout to its views and keeps the save button's enabled state in step
 * with one observed LiveData of Boolean. The constructor maps the inflated views into a 16-slot
 * array, hands them to the parent binding and schedules a first full rebind. setSaveEnabled or
 * setVariable swap the LiveData and mark it dirty, and LiveData changes arrive through
 * onFieldChange. executeBindings later reads and applies the dirty bits. mDirtyFlags is shared by
 * all these paths and is only touched inside synchronized blocks.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melbetix.daldenor_ui.BR;
import com.melbetix.daldenor_ui.R;

public class LocationDialogBindingImpl extends LocationDialogBinding  {

    /**
     * No included layouts, so mapBindings receives null for that table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 and 1 (root layout and save
     * button) are absent because they are located by binding tag rather than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.layouts, 3);
        sViewsWithIds.put(R.id.tabs, 4);
        sViewsWithIds.put(R.id.city, 5);
        sViewsWithIds.put(R.id.street, 6);
        sViewsWithIds.put(R.id.registerNumber, 7);
        sViewsWithIds.put(R.id.orientationNumber, 8);
        sViewsWithIds.put(R.id.zipCode, 9);
        sViewsWithIds.put(R.id.gps, 10);
        sViewsWithIds.put(R.id.freeText, 11);
        sViewsWithIds.put(R.id.addressGroup, 12);
        sViewsWithIds.put(R.id.gpsGroup, 13);
        sViewsWithIds.put(R.id.freeTextGroup, 14);
        sViewsWithIds.put(R.id.cancel, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Walks the inflated tree once, filling 16 slots: 0 is the root, 1 the save button, 2 to 15
     * come from sViewsWithIds.
     */
    public LocationDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the number of observed fields, matching the single LiveData slot 0
     * used by setSaveEnabled and onFieldChange.
     */
    private LocationDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (com.melbetix.design.TextInputLabelLayout) bindings[5]
            , (com.melbetix.design.TextInputLabelLayout) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (com.melbetix.design.DialogHeader) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.melbetix.design.TextInputLabelLayout) bindings[8]
            , (com.melbetix.design.TextInputLabelLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (com.melbetix.design.TextInputLabelLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (com.melbetix.design.TextInputLabelLayout) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The binding tags on the root and save views were only needed so mapBindings could find
        // them, so they are cleared before setRootTag ties the root view to this binding.
        this.mboundView0.setTag(null);
        this.save.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings applies saveEnabled even if
        // setSaveEnabled is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones start value with only bit 0x2;
                // executeBindings tests mask 0x3, so either bit triggers the same work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any dirty bit is set, including right after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.saveEnabled == variableId) {
            setSaveEnabled((LiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSaveEnabled(@Nullable LiveData<java.lang.Boolean> SaveEnabled) {
        // Moves the slot 0 observer onto the new LiveData before storing it, so its later changes
        // reach onFieldChange with localFieldId 0; passing null leaves slot 0 unobserved.
        updateLiveDataRegistration(0, SaveEnabled);
        this.mSaveEnabled = SaveEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the new variable first, then a rebind is scheduled; the button itself
        // is not updated synchronously here.
        notifyPropertyChanged(BR.saveEnabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSaveEnabled((LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSaveEnabled(LiveData<java.lang.Boolean> SaveEnabled, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1; a change reported for any other field
        // id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change arriving while bindings run
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> saveEnabled = mSaveEnabled;
        // Default false: with no LiveData set, the button ends up disabled.
        java.lang.Boolean saveEnabledGetValue = false;

        // Mask 0x3 covers both the saveEnabled bit and the full-rebind bit; after construction the
        // flags are 0x2, and 0x2 & 0x3 is non-zero, so the value is read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (saveEnabled != null) {
                    // read saveEnabled.getValue()
                    saveEnabledGetValue = saveEnabled.getValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // safeUnbox turns a null Boolean into false, so a LiveData holding null also disables
            // the button.
            this.save.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(saveEnabledGetValue));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): saveEnabled
        flag 1 (0x2L): null
    flag mapping end*/
}
