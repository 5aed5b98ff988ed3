/*
 * Drives the fiscal dialog's views from two LiveData variables: voidReceiptRequired sets the
 * void-receipt checkbox and a text view's visibility, and isValid enables the confirm button. Each
 * setter observes its LiveData right away under local slot 0 or 1 and marks a dirty bit. Later
 * emissions come back through onFieldChange, mark the same bit and request a rebind.
 * executeBindings takes and clears the bits and updates only the views tied to them, while the
 * checkbox's inverse listener writes user toggles back into voidReceiptRequired, closing a two-way
 * loop.
 */
package com.melbetix.daldenor_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.daldenor_ui.BR;
import com.melbetix.daldenor_ui.R;

/**
 * Bound views come from a 7-slot bindings array: slots 0 to 3 are views found through layout tags,
 * and slots 4 to 6 are the id-only views from sViewsWithIds.
 */
public class FiscalDialogBindingImpl extends FiscalDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The header, fragment container and paragonNumber have ids but no expressions; each value
        // is the view's slot in the bindings array.
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.fiscal_data_fragment, 5);
        sViewsWithIds.put(R.id.paragonNumber, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // listeners
    private androidx.databinding.InverseBindingListener voidReceiptCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the checkbox state into voidReceiptRequired. Nothing is written if that variable
        // was never set.
        @Override
        public void onChange() {
            // Inverse of voidReceiptRequired
            boolean voidReceiptCheckBoxandroidChecked = voidReceiptCheckBox.isChecked();
            // voidReceiptRequired
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> voidReceiptRequired = mVoidReceiptRequired;
            if (voidReceiptRequired != null) {
                // The write makes the LiveData emit, which returns through onFieldChange as bit
                // 0x1 and re-applies the value to the checkbox and mboundView2.
                voidReceiptRequired.setValue(voidReceiptCheckBoxandroidChecked);
            }
        }
    };

    public FiscalDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slot indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FiscalDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: voidReceiptRequired at slot 0 and isValid at slot 1.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[5]
            , (com.melbetix.design.DialogHeader) bindings[4]
            , (com.melbetix.design.LabelLayout) bindings[6]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[1]
            );
        // Clears the tags mapBindings used to locate these views.
        this.confirm.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.voidReceiptCheckBox.setTag(null);
        setRootTag(root);
        // Starts with only the full-refresh bit 0x4, which is in both masks 0x5 and 0x6 and also
        // triggers the listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, because bit 0x4 alone reaches every branch of
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Returns false for any id other than the two declared variables, so the caller knows the
        // variable was not taken.
        if (BR.voidReceiptRequired == variableId) {
            setVoidReceiptRequired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) variable);
        }
        else if (BR.isValid == variableId) {
            setIsValid((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVoidReceiptRequired(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> VoidReceiptRequired) {
        // Registering before storing means the new LiveData is observed and the previous one
        // dropped, and null only unregisters. The variable is itself the LiveData, so observation
        // starts here rather than inside executeBindings.
        updateLiveDataRegistration(0, VoidReceiptRequired);
        this.mVoidReceiptRequired = VoidReceiptRequired;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.voidReceiptRequired);
        // Schedules a rebind instead of binding immediately, so back-to-back setter calls share
        // one pass.
        super.requestRebind();
    }
    public void setIsValid(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> IsValid) {
        // Same pattern at slot 1. Bit 0x2 reaches only the confirm button, through mask 0x6.
        updateLiveDataRegistration(1, IsValid);
        this.mIsValid = IsValid;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isValid);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in the setters; returning true
        // asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVoidReceiptRequired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIsValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVoidReceiptRequired(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VoidReceiptRequired, int fieldId) {
        // LiveData emissions come in with BR._all; any other id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsValid(androidx.lifecycle.LiveData<java.lang.Boolean> IsValid, int fieldId) {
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means an emission during binding sets bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        // field com.melbetix.daldenor_ui.databinding.FiscalDialogBinding.mVoidReceiptRequired
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> voidReceiptRequired = mVoidReceiptRequired;
        // field com.melbetix.daldenor_ui.databinding.FiscalDialogBinding.mIsValid
        androidx.lifecycle.LiveData<java.lang.Boolean> isValid = mIsValid;
        // read isValid.getValue()
        java.lang.Boolean isValidValue = null;
        // read safeUnbox(voidReceiptRequired.getValue())
        boolean voidReceiptRequiredValueBoolean = false;
        // read safeUnbox(isValid.getValue())
        boolean isValidValueBoolean = false;
        // read voidReceiptRequired.getValue()
        java.lang.Boolean voidReceiptRequiredValue = null;
        // read safeUnbox(voidReceiptRequired.getValue()) ? View.VISIBLE : View.GONE
        int voidReceiptRequiredValueBooleanViewVISIBLEViewGONE = 0;

        // 0x5 is voidReceiptRequired (0x1) or full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // safeUnbox maps a null LiveData or a null value to false, which unchecks the box
                // and hides mboundView2.
                if (voidReceiptRequired != null) {
                    // read voidReceiptRequired.getValue()
                    voidReceiptRequiredValue = voidReceiptRequired.getValue();
                }


                // read safeUnbox(voidReceiptRequired.getValue())
                voidReceiptRequiredValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(voidReceiptRequiredValue);
            // Records which way the value went: 0x10 for true, 0x8 for false.
            if((dirtyFlags & 0x5L) != 0) {
                if(voidReceiptRequiredValueBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(voidReceiptRequired.getValue()) ? View.VISIBLE : View.GONE
                voidReceiptRequiredValueBooleanViewVISIBLEViewGONE = ((voidReceiptRequiredValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 is isValid (0x2) or full refresh (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
                if (isValid != null) {
                    // read isValid.getValue()
                    isValidValue = isValid.getValue();
                }


                // read safeUnbox(isValid.getValue())
                isValidValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isValidValue);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: isValid unset, or holding null, disables confirm; holding true enables it.
            this.confirm.setEnabled(isValidValueBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // When voidReceiptRequired holds true, the text view is shown and the box checked
            // together; otherwise the view is GONE and takes no space.
            this.mboundView2.setVisibility(voidReceiptRequiredValueBooleanViewVISIBLEViewGONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.voidReceiptCheckBox, voidReceiptRequiredValueBoolean);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Installed only on a full refresh, normally once. The null plain listener leaves the
            // inverse listener as the only reaction to toggles.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.voidReceiptCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, voidReceiptCheckBoxandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voidReceiptRequired
        flag 1 (0x2L): isValid
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(voidReceiptRequired.value) is false
        flag 4 (0x10L): safeUnbox(voidReceiptRequired.value) is true
    flag mapping end*/
}
