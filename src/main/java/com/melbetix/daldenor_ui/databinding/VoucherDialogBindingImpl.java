/*
 * Connects a voucher dialog layout to a VoucherState. It reads five LiveData fields of the state
 * and pushes them into two edit texts, their error messages and the enabled flag of the confirm
 * button. It also writes text typed into either edit text back into the state's amount or number
 * LiveData. Each change is tracked as a bit in mDirtyFlags: a LiveData change, a new state or a
 * full invalidation sets a bit and requests a rebind. executeBindings later clears the bits and
 * refreshes only the views whose bits were set. The constructor must end with invalidateAll, so
 * that the first pass refreshes every view and installs the text watchers.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melbetix.daldenor_ui.BR;
import com.melbetix.daldenor_ui.R;

public class VoucherDialogBindingImpl extends VoucherDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression, mapped to their slots in the bindings
        // array; slots 4 to 6 become the header and the two input label layouts passed to the
        // superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.invoiceAmount, 5);
        sViewsWithIds.put(R.id.invoiceNumber, 6);
    }

    /**
     * Runs when the text of the amount edit text (mboundView1) changes and copies that text into
     * state.voucherAmountLive. If the state or its LiveData is null, the typed text stays only in
     * the view.
     */
    private InverseBindingListener mboundView1androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of TextViewBindingAdapter.setText(TextView, CharSequence)
            //         is mboundView1.getText()
            String textStr = TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // state
            com.melbetix.daldenor_ui.dialogs.VoucherState state = mState;
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.voucherAmountLive
            androidx.lifecycle.MutableLiveData<String> stateVoucherAmountLive = null;
            // state.voucherAmountLive != null
            boolean stateVoucherAmountLiveJavaLangObjectNull = false;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                stateVoucherAmountLive = state.getVoucherAmountLive();

                stateVoucherAmountLiveJavaLangObjectNull = (stateVoucherAmountLive) != (null);
                if (stateVoucherAmountLiveJavaLangObjectNull) {

                    stateVoucherAmountLive.setValue(((String) (textStr)));
                }
            }
        }
    };
    /**
     * Same as the amount listener, but it copies the text of the number edit text (mboundView2)
     * into state.voucherNumberLive.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of TextViewBindingAdapter.setText(TextView, CharSequence)
            //         is mboundView2.getText()
            String textStr = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // state
            com.melbetix.daldenor_ui.dialogs.VoucherState state = mState;
            // state != null
            boolean stateJavaLangObjectNull = false;
            // state.voucherNumberLive
            androidx.lifecycle.MutableLiveData<java.lang.String> stateVoucherNumberLive = null;
            // state.voucherNumberLive != null
            boolean stateVoucherNumberLiveJavaLangObjectNull = false;

            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {

                stateVoucherNumberLive = state.getVoucherNumberLive();

                stateVoucherNumberLiveJavaLangObjectNull = (stateVoucherNumberLive) != (null);
                if (stateVoucherNumberLiveJavaLangObjectNull) {

                    stateVoucherNumberLive.setValue(((String) (textStr)));
                }
            }
        }
    };

    /**
     * One bit per tracked source, as listed in the flag mapping at the end. It starts with all
     * bits set, and the constructor's invalidateAll narrows it to 0x40. Every mask in
     * executeBindings includes 0x40, so the first pass still refreshes everything. After
     * construction it is read and written only under synchronized (this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;

    /**
     * Builds the seven-slot bindings array from the inflated root; the private constructor casts
     * slots 0 to 3 as the root, the two edit texts and the confirm button.
     */
    public VoucherDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private VoucherDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots this binding can observe, matching local field ids
        // 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
                , (androidx.appcompat.widget.AppCompatButton) bindings[3]
                , (com.melbetix.design.DialogHeader) bindings[4]
                , (com.melbetix.design.TextInputLabelLayout) bindings[5]
                , (com.melbetix.design.TextInputLabelLayout) bindings[6]
        );
        // Clears each bound view's tag now that a field holds a reference to the view.
        this.confirm.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings with every view marked dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 0x40 alone selects every block in executeBindings, so
            // any other pending bits are already covered.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a change is waiting for executeBindings, which resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the state variable is known; any other id returns false and leaves the binding
        // unchanged.
        if (BR.state == variableId) {
            setState((com.melbetix.daldenor_ui.dialogs.VoucherState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable com.melbetix.daldenor_ui.dialogs.VoucherState State) {
        // The field is written before the flag is set, so the rebind reads the new state. Bit 0x20
        // is in every mask except the watcher block's, so all values are read again and the
        // LiveData registrations move to the new state's fields.
        mState = State;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings;
        // returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeStateVoucherNumberLive((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeStateIsValidLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeStateVoucherAmountLive((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeStateVoucherNumberError((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeStateVoucherAmountError((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * This handler and the four after it follow one pattern: a whole-value change (BR._all) sets
     * that slot's bit, and any other field id is ignored and returns false.
     */
    private boolean onChangeStateVoucherNumberLive(androidx.lifecycle.MutableLiveData<String> StateVoucherNumberLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateIsValidLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StateIsValidLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateVoucherAmountLive(androidx.lifecycle.MutableLiveData<String> StateVoucherAmountLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateVoucherNumberError(androidx.lifecycle.MutableLiveData<String> StateVoucherNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateVoucherAmountError(androidx.lifecycle.MutableLiveData<String> StateVoucherAmountError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits in one locked step. A change that arrives while the
        // views are being updated then sets fresh bits and schedules another pass, instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field references
        com.melbetix.daldenor_ui.dialogs.VoucherState state = mState;

        // Stays false when the isValid block is skipped; it is only read at the confirm button,
        // which tests the same mask 0x62.
        boolean stateIsValidLiveGetValue = false;

        // evaluate property if state is not null
        java.lang.String stateVoucherNumberLiveGetValue = null;
        java.lang.Boolean stateIsValidLiveValue = null;
        java.lang.String stateVoucherAmountLiveGetValue = null;
        java.lang.String stateVoucherNumberErrorGetValue = null;
        java.lang.String stateVoucherAmountErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateVoucherNumberLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateIsValidLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateVoucherAmountLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateVoucherAmountError = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateVoucherNumberError = null;
        // 0x7f is the union of all seven bits.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: voucherNumberLive changes, so onChangeStateVoucherNumberLive sets 0x1.
            // Since 0x1 & 0x61 is nonzero, only this read and the final setText on mboundView2
            // run. A new state (0x20) or a full invalidation (0x40) also lands here.
            if ((dirtyFlags & 0x61L) != 0) {
                // read state.voucherNumberLive
                stateVoucherNumberLive = (state != null) ? state.getVoucherNumberLive() : null;
                // Re-registers slot 0 on the LiveData the state returns now; with a null state the
                // slot observes nothing.
                updateLiveDataRegistration(0, stateVoucherNumberLive);


                if (stateVoucherNumberLive != null) {
                    // read state.voucherNumberLive.getValue()
                    stateVoucherNumberLiveGetValue = stateVoucherNumberLive.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // read state.isValidLive
                stateIsValidLive = (state != null) ? state.isValidLive() : null;
                updateLiveDataRegistration(1, stateIsValidLive);


                if (stateIsValidLive != null) {
                    // read state.isValidLive.getValue()
                    stateIsValidLiveValue = stateIsValidLive.getValue();
                }

                // A null state, a null LiveData or an unset value all unbox to false, which
                // disables the confirm button.
                stateIsValidLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(stateIsValidLiveValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // read state.voucherAmountLive
                stateVoucherAmountLive = (state != null) ? state.getVoucherAmountLive() : null;
                updateLiveDataRegistration(2, stateVoucherAmountLive);


                if (stateVoucherAmountLive != null) {
                    // read state.voucherAmountLive.getValue()
                    stateVoucherAmountLiveGetValue = stateVoucherAmountLive.getValue();
                }
            }
            // Observed in slot 4, the slot that sets bit 0x10 in onFieldChange.
            if ((dirtyFlags & 0x70L) != 0) {
                // read state.voucherAmountError
                stateVoucherAmountError = (state != null) ? state.getVoucherAmountError() : null;
                updateLiveDataRegistration(4, stateVoucherAmountError);


                if (stateVoucherAmountError != null) {
                    // read state.voucherAmountError.getValue()
                    stateVoucherAmountErrorGetValue = stateVoucherAmountError.getValue();
                }
            }
            // Observed in slot 3, the slot that sets bit 0x8 in onFieldChange.
            if ((dirtyFlags & 0x68L) != 0) {
                // read state.voucherNumberError
                stateVoucherNumberError = (state != null) ? state.getVoucherNumberError() : null;
                updateLiveDataRegistration(3, stateVoucherNumberError);


                if (stateVoucherNumberError != null) {
                    // read state.voucherNumberError.getValue()
                    stateVoucherNumberErrorGetValue = stateVoucherNumberError.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.confirm.setEnabled(stateIsValidLiveGetValue);
        }
        // The amount field shows the amount error; a null value clears the error.
        if ((dirtyFlags & 0x70L) != 0) {

            this.mboundView1.setError(stateVoucherAmountErrorGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stateVoucherAmountLiveGetValue);
        }
        // Runs only on full invalidation. It attaches the inverse listeners so that typing in
        // either edit text flows back into the state. A new state alone does not attach them
        // again, because the listeners read mState on each change.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, mboundView2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.mboundView2.setError(stateVoucherNumberErrorGetValue);
        }
        // The number field (mboundView2) shows voucherNumberLive's value.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stateVoucherNumberLiveGetValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): state.voucherNumberLive
        flag 1 (0x2L): state.isValidLive
        flag 2 (0x4L): state.voucherAmountLive
        flag 3 (0x8L): state.voucherNumberError
        flag 4 (0x10L): state.voucherAmountError
        flag 5 (0x20L): state
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
