/*
 * Keeps the paid-invoice dialog in step with a PaidInvoiceState in both directions. Each of the
 * state's five LiveData objects owns a local field slot 0–4 and a matching dirty bit 0x1–0x10. Bit
 * 0x20 marks a newly set state and bit 0x40 marks a full invalidation. setState and the LiveData
 * callbacks routed through onFieldChange only set bits and request a rebind. executeBindings later
 * takes and clears the bits under the lock, re-reads and re-observes only the flagged LiveData,
 * then writes confirm's enabled flag and the two edit texts' text and error. Text typed by the
 * user travels back through two inverse listeners, hooked up as text watchers during a full
 * invalidation, into the state's amount and number LiveData.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.daldenor_ui.BR;
import com.melbetix.daldenor_ui.R;

public class DaldenorPaidInvoiceDialogBindingImpl extends DaldenorPaidInvoiceDialogBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id sit at indexes 4–8 of the bindings array. Indexes 0–3 (root, the two
        // edit texts, confirm) carry binding expressions and are located by their binding tags,
        // which the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.invoiceAmount, 5);
        sViewsWithIds.put(R.id.invoiceNumber, 6);
        sViewsWithIds.put(R.id.fiscal_data_fragment, 7);
        sViewsWithIds.put(R.id.payment_method_spinner, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Amount field: text from invoiceAmountLive, error from invoiceAmountError.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView1;
    /**
     * Number field: text from invoiceNumberLive, error from invoiceNumberError.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;

    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of mboundView1 once executeBindings has installed the watcher.
        // It reads mState at call time, so a state swapped in later is used without reinstalling
        // anything. With a null state or null LiveData the typed text is dropped.
        // LiveData.setValue requires the main thread.
        @Override
        public void onChange() {
            // Inverse of state.getInvoiceAmountLive()
            //         is state.getInvoiceAmountLive().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // state.getInvoiceAmountLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> stateInvoiceAmountLive = null;
            // state
            com.melbetix.daldenor_ui.dialogs.PaidInvoiceState state = mState;
            // state != null
            boolean stateJavaLangObjectNull = false;



            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateInvoiceAmountLive = state.getInvoiceAmountLive();

                if (stateInvoiceAmountLive != null) {
                    stateInvoiceAmountLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the amount listener, but for mboundView2 and invoiceNumberLive.
        @Override
        public void onChange() {
            // Inverse of state.getInvoiceNumberLive()
            //         is state.getInvoiceNumberLive().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView2);
            // state.getInvoiceNumberLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> stateInvoiceNumberLive = null;
            // state
            com.melbetix.daldenor_ui.dialogs.PaidInvoiceState state = mState;
            // state != null
            boolean stateJavaLangObjectNull = false;



            stateJavaLangObjectNull = (state) != (null);
            if (stateJavaLangObjectNull) {


                stateInvoiceNumberLive = state.getInvoiceNumberLive();

                if (stateInvoiceNumberLive != null) {
                    stateInvoiceNumberLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // General
    private long mDirtyFlags = -1L;

    public DaldenorPaidInvoiceDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, indexes 0–8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DaldenorPaidInvoiceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 matches the five LiveData slots handled in onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.fragment.app.FragmentContainerView) bindings[7]
            , (com.melbetix.design.DialogHeader) bindings[4]
            , (com.melbetix.design.TextInputLabelLayout) bindings[5]
            , (com.melbetix.design.TextInputLabelLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[8]
            );
        // Removes the binding tag mapBindings used to find this view, so its tag is null after
        // binding.
        this.confirm.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so a later bind(root) returns it instead of
        // building a new one.
        setRootTag(root);
        // Makes the first rebind read every value and install the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every read and write mask in executeBindings (0x61,
                // 0x62, 0x64, 0x68, 0x70) contains 0x40, so this single bit refreshes everything,
                // and it is the only bit that reinstalls the watchers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not consumed it yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.state belongs to this layout. Returning false tells the caller the variable was
        // not applied.
        if (BR.state == variableId) {
            setState((com.melbetix.daldenor_ui.dialogs.PaidInvoiceState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.melbetix.daldenor_ui.dialogs.PaidInvoiceState State) {
        this.mState = State;
        synchronized(this) {
            // All five LiveData masks include 0x20, so a new state re-reads and re-registers every
            // LiveData. The watcher block (0x40) is skipped because the listeners read mState
            // themselves.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n matches the first argument of updateLiveDataRegistration and sets bit 1<<n. For
        // example, slot 3 (invoiceNumberError) sets 0x8, which only the 0x68 blocks test.
        switch (localFieldId) {
            case 0 :
                return onChangeStateIsValidLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeStateInvoiceAmountLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeStateInvoiceNumberLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeStateInvoiceNumberError((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeStateInvoiceAmountError((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes are reported with BR._all. Returning true makes the base class request a
     * rebind, and only this slot's bit is set, so only confirm's enabled state is refreshed.
     */
    private boolean onChangeStateIsValidLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> StateIsValidLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateInvoiceAmountLive(androidx.lifecycle.MutableLiveData<java.lang.String> StateInvoiceAmountLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateInvoiceNumberLive(androidx.lifecycle.MutableLiveData<java.lang.String> StateInvoiceNumberLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateInvoiceNumberError(androidx.lifecycle.MutableLiveData<java.lang.String> StateInvoiceNumberError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateInvoiceAmountError(androidx.lifecycle.MutableLiveData<java.lang.String> StateInvoiceAmountError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits under one lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> stateInvoiceAmountError = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateIsValidLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateInvoiceAmountLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateInvoiceNumberError = null;
        java.lang.String stateInvoiceAmountLiveGetValue = null;
        com.melbetix.daldenor_ui.dialogs.PaidInvoiceState state = mState;
        java.lang.String stateInvoiceAmountErrorGetValue = null;
        java.lang.String stateInvoiceNumberErrorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> stateInvoiceNumberLive = null;
        java.lang.String stateInvoiceNumberLiveGetValue = null;
        boolean stateIsValidLiveGetValue = false;

        if ((dirtyFlags & 0x7fL) != 0) {


            // For example, when only isValidLive changes (0x1), just this block and
            // confirm.setEnabled run. Every other local keeps its null default and its view is
            // left untouched.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (state != null) {
                        // read state.isValidLive()
                        stateIsValidLive = state.isValidLive();
                    }
                    // Passing null detaches the observer held in slot 0, and passing a different
                    // LiveData moves the observer to it. This is how a state swap stops updates
                    // from the old state.
                    updateLiveDataRegistration(0, stateIsValidLive);


                    if (stateIsValidLive != null) {
                        // read state.isValidLive().getValue()
                        stateIsValidLiveGetValue = ViewDataBinding.safeUnbox(stateIsValidLive.getValue());
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (state != null) {
                        // read state.getInvoiceAmountLive()
                        stateInvoiceAmountLive = state.getInvoiceAmountLive();
                    }
                    updateLiveDataRegistration(1, stateInvoiceAmountLive);


                    if (stateInvoiceAmountLive != null) {
                        // read state.getInvoiceAmountLive().getValue()
                        stateInvoiceAmountLiveGetValue = stateInvoiceAmountLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (state != null) {
                        // read state.getInvoiceNumberLive()
                        stateInvoiceNumberLive = state.getInvoiceNumberLive();
                    }
                    updateLiveDataRegistration(2, stateInvoiceNumberLive);


                    if (stateInvoiceNumberLive != null) {
                        // read state.getInvoiceNumberLive().getValue()
                        stateInvoiceNumberLiveGetValue = stateInvoiceNumberLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (state != null) {
                        // read state.getInvoiceNumberError()
                        stateInvoiceNumberError = state.getInvoiceNumberError();
                    }
                    updateLiveDataRegistration(3, stateInvoiceNumberError);


                    if (stateInvoiceNumberError != null) {
                        // read state.getInvoiceNumberError().getValue()
                        stateInvoiceNumberErrorGetValue = stateInvoiceNumberError.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (state != null) {
                        // read state.getInvoiceAmountError()
                        stateInvoiceAmountError = state.getInvoiceAmountError();
                    }
                    updateLiveDataRegistration(4, stateInvoiceAmountError);


                    if (stateInvoiceAmountError != null) {
                        // read state.getInvoiceAmountError().getValue()
                        stateInvoiceAmountErrorGetValue = stateInvoiceAmountError.getValue();
                    }
            }
        }
        // Writes use the same masks as the reads, so a view is written only when its value was
        // read in this pass. Otherwise a default null or false would overwrite it.
        if ((dirtyFlags & 0x61L) != 0) {

            this.confirm.setEnabled(stateIsValidLiveGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // A null error removes the error indicator from the field.
            this.mboundView1.setError(stateInvoiceAmountErrorGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // TextViewBindingAdapter.setText skips text equal to what is shown. That stops the
            // round trip of listener, LiveData, rebind and setText from rewriting what the user
            // just typed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stateInvoiceAmountLiveGetValue);
        }
        // Runs only on a full invalidation. setTextWatcher replaces the watcher it installed
        // earlier on the same view rather than stacking another.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.mboundView2.setError(stateInvoiceNumberErrorGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stateInvoiceNumberLiveGetValue);
        }
    }
}
