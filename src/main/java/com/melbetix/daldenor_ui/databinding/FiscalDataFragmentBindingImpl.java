/*
 * Keeps the fiscal data form's views in step with a FiscalFormState and a DateFormat, and writes
 * checkbox toggles back into the state. Setting either variable, or an emission from one of the
 * state's three LiveData fields, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose inputs changed. The state's
 * LiveData fields are observed under local slots 0 to 2, and that registration happens inside
 * executeBindings rather than in setState, so a new or null state swaps observers on the next
 * pass. Each checkbox's inverse listener writes into the same LiveData it is bound from, closing a
 * two-way loop.
 */
package com.melbetix.daldenor_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.daldenor_ui.BR;
import com.melbetix.daldenor_ui.FiscalFormState;
import com.melbetix.daldenor_ui.R;

/**
 * Bound views come from the bindings array built by mapBindings: slots 0 to 6 hold views found
 * through their layout tags, and slots 7 to 10 hold the id-only views listed in sViewsWithIds.
 */
public class FiscalDataFragmentBindingImpl extends FiscalDataFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have an id but no binding expression; each number is the view's slot in the
        // bindings array, so 10 is the highest index and the array needs 11 slots, matching the
        // count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paragonNumber, 7);
        sViewsWithIds.put(R.id.setParagonDate, 8);
        sViewsWithIds.put(R.id.paragonBarrier, 9);
        sViewsWithIds.put(R.id.email, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView6;
    // listeners
    private androidx.databinding.InverseBindingListener digitalCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when digitalCheckBox changes; the listener is installed by executeBindings on a
            // full refresh, and it reads the value straight from the view.
            boolean checked = digitalCheckBox.isChecked();
            // FiscalFormState
            FiscalFormState state = mState;
            // With no state bound, or a null LiveData, the user's toggle is dropped and nothing is
            // written.
            if (state != null) {
                // state.getDigitalRequired()
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateDigitalRequired = state.getDigitalRequired();
                if (stateDigitalRequired != null) {
                    // The write makes the LiveData emit, which comes back through onFieldChange as
                    // dirty bit 0x4 and re-applies the same value to the checkbox and mboundView6.
                    stateDigitalRequired.setValue(checked);
                }
            }
        }
    };
    /**
     * Same steps as the listener above, but for paragonCheckBox writing into getParagonRequired();
     * the echo returns as dirty bit 0x2.
     */
    private androidx.databinding.InverseBindingListener paragonCheckBoxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = paragonCheckBox.isChecked();
            // FiscalFormState
            FiscalFormState state = mState;
            if (state != null) {
                // state.getParagonRequired()
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateParagonRequired = state.getParagonRequired();
                if (stateParagonRequired != null) {
                    stateParagonRequired.setValue(checked);
                }
            }
        }
    };

    public FiscalDataFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slot indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FiscalDataFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, the state's three LiveData members at slots 0,
        // 1 and 2 in onFieldChange. Each cast relies on the slot holding the view type the layout
        // declares, and a mismatch throws ClassCastException here.
        super(bindingComponent, root, 3
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[5]
            , (com.melbetix.design.TextInputLabelLayout) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[1]
            , (com.melbetix.design.LabelLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (com.melbetix.design.TextInputLabelLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.digitalCheckBox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.paragonCheckBox.setTag(null);
        this.paragonDate.setTag(null);
        this.paragonDateValue.setTag(null);
        // Stores this binding on the root so a later bind on the same view can find it.
        setRootTag(root);
        // Sets dirty bit 0x20 so the first executeBindings runs every branch, including the
        // one-time listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces instead of ORing, because 0x20 is part of every mask in executeBindings
                // (0x39, 0x2a, 0x2c, 0x3f), so this one bit forces every view update and
                // re-installs the checkbox listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x20 full-refresh bit, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than state and dateFormat, so the caller learns this
        // layout does not declare that variable.
        boolean variableSet = true;
        if (BR.state == variableId) {
            setState((com.melbetix.daldenor_ui.FiscalFormState) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(@Nullable com.melbetix.daldenor_ui.FiscalFormState State) {
        // Only stores the state and marks bit 0x8; the observers on its LiveData fields are
        // swapped later in executeBindings, since each field mask there includes 0x8.
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.state);
        // Schedules executeBindings rather than running it, so several setter calls in a row
        // collapse into one pass.
        super.requestRebind();
    }
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        // Bit 0x10 appears only in mask 0x39, so a new format re-formats the date text and touches
        // no other view.
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 is
        // the date, 1 the paragon flag and 2 the digital flag. Returning true asks the base class
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStateParagonDateLive((androidx.lifecycle.MutableLiveData<java.util.Date>) object, fieldId);
            case 1 :
                return onChangeStateParagonRequired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeStateDigitalRequired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateParagonDateLive(androidx.lifecycle.MutableLiveData<java.util.Date> ParagonDateLive, int fieldId) {
        // LiveData changes arrive with BR._all; any other field id leaves the flags alone and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateParagonRequired(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ParagonRequired, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateDigitalRequired(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DigitalRequired, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field com.melbetix.daldenor_ui.FiscalFormState mState
        com.melbetix.daldenor_ui.FiscalFormState state = mState;
        // field java.text.DateFormat mDateFormat
        java.text.DateFormat dateFormat = mDateFormat;
        // read safeUnbox(state.getDigitalRequired().getValue()) ? View.VISIBLE : View.GONE
        int stateDigitalRequiredValueBooleanViewVISIBLEViewGONE = 0;
        // read state.getParagonRequired().getValue()
        java.lang.Boolean stateParagonRequiredValue = null;
        // read dateFormat.format(state.getParagonDateLive().getValue())
        java.lang.String dateFormatFormatStateParagonDateLiveValue = null;
        // read state.getParagonDateLive().getValue() == null ? "" : dateFormat.format(state.getParagonDateLive().getValue())
        java.lang.String stateParagonDateLiveValueText = null;
        // read state.getParagonDateLive().getValue()
        java.util.Date stateParagonDateLiveValue = null;
        // read safeUnbox(state.getParagonRequired().getValue()) ? View.VISIBLE : View.GONE
        int stateParagonRequiredValueBooleanViewVISIBLEViewGONE = 0;
        // read safeUnbox(state.getParagonRequired().getValue())
        boolean stateParagonRequiredValueBoolean = false;
        // read state.getDigitalRequired()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateDigitalRequired = null;
        // read state != null
        boolean stateJavaLangObjectNull = false;
        // read state.getParagonDateLive().getValue() == null
        boolean stateParagonDateLiveValueJavaLangObjectNull = false;
        // read safeUnbox(state.getDigitalRequired().getValue())
        boolean stateDigitalRequiredValueBoolean = false;
        // read state.getDigitalRequired().getValue()
        java.lang.Boolean stateDigitalRequiredValue = null;
        // read state.getParagonRequired()
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> stateParagonRequired = null;
        // read state.getParagonDateLive()
        androidx.lifecycle.LiveData<java.util.Date> stateParagonDateLive = null;

        // 0x3f covers the six input bits. Each block below reads its LiveData only when its own
        // bit, the state bit 0x8 or the full bit 0x20 is set.
        if ((dirtyFlags & 0x3fL) != 0) {



                // read state != null
                stateJavaLangObjectNull = (state) != (null);
            // 0x39 combines paragonDateLive (0x1), state (0x8), dateFormat (0x10) and full refresh
            // (0x20).
            if ((dirtyFlags & 0x39L) != 0) {
                if (stateJavaLangObjectNull) {
                    // read state.getParagonDateLive()
                    stateParagonDateLive = state.getParagonDateLive();
                }
                // Registering under slot 0 observes the current LiveData and drops the previous
                // one; when state is null this receives null and only unregisters.
                updateLiveDataRegistration(0, stateParagonDateLive);


                if (stateParagonDateLive != null) {
                    // read state.getParagonDateLive().getValue()
                    stateParagonDateLiveValue = stateParagonDateLive.getValue();
                }


                // read state.getParagonDateLive().getValue() == null
                stateParagonDateLiveValueJavaLangObjectNull = (stateParagonDateLiveValue) == (null);
                // Records which side of the null check was taken: 0x200 means there is no date,
                // and 0x100 means there is a date that must be formatted further down.
                if((dirtyFlags & 0x39L) != 0) {
                    if(stateParagonDateLiveValueJavaLangObjectNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0x2a combines paragonRequired (0x2), state (0x8) and full refresh (0x20).
            if ((dirtyFlags & 0x2aL) != 0) {
                if (stateJavaLangObjectNull) {
                    // read state.getParagonRequired()
                    stateParagonRequired = state.getParagonRequired();
                }
                updateLiveDataRegistration(1, stateParagonRequired);


                if (stateParagonRequired != null) {
                    // read state.getParagonRequired().getValue()
                    stateParagonRequiredValue = stateParagonRequired.getValue();
                }


                // read safeUnbox(state.getParagonRequired().getValue())
                stateParagonRequiredValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(stateParagonRequiredValue);
                // safeUnbox turns a null Boolean into false, so a missing state or an unset value
                // unchecks the box and hides the paragon views.
                if((dirtyFlags & 0x2aL) != 0) {
                    if(stateParagonRequiredValueBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read safeUnbox(state.getParagonRequired().getValue()) ? View.VISIBLE : View.GONE
                stateParagonRequiredValueBooleanViewVISIBLEViewGONE = ((stateParagonRequiredValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x2c combines digitalRequired (0x4), state and full refresh; it takes the same steps
            // as the paragon block, against slot 2.
            if ((dirtyFlags & 0x2cL) != 0) {
                if (stateJavaLangObjectNull) {
                    // read state.getDigitalRequired()
                    stateDigitalRequired = state.getDigitalRequired();
                }
                updateLiveDataRegistration(2, stateDigitalRequired);


                if (stateDigitalRequired != null) {
                    // read state.getDigitalRequired().getValue()
                    stateDigitalRequiredValue = stateDigitalRequired.getValue();
                }


                // read safeUnbox(state.getDigitalRequired().getValue())
                stateDigitalRequiredValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(stateDigitalRequiredValue);
                if((dirtyFlags & 0x2cL) != 0) {
                    if(stateDigitalRequiredValueBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                // read safeUnbox(state.getDigitalRequired().getValue()) ? View.VISIBLE : View.GONE
                stateDigitalRequiredValueBooleanViewVISIBLEViewGONE = ((stateDigitalRequiredValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Formats only when the date is non-null. With a date but no DateFormat, the text stays
        // null.
        if ((dirtyFlags & 0x100L) != 0) {
                if (dateFormat != null) {
                    // read dateFormat.format(state.getParagonDateLive().getValue())
                    dateFormatFormatStateParagonDateLiveValue = dateFormat.format(stateParagonDateLiveValue);
                }
        }

        // Example: a null date gives ""; a date with a DateFormat gives the formatted text; a date
        // with a null dateFormat gives null.
        if ((dirtyFlags & 0x39L) != 0) {
                // read state.getParagonDateLive().getValue() == null ? "" : dateFormat.format(state.getParagonDateLive().getValue())
                stateParagonDateLiveValueText = ((stateParagonDateLiveValueJavaLangObjectNull) ? ("") : (dateFormatFormatStateParagonDateLiveValue));
        }
        // batch finished
        if ((dirtyFlags & 0x2cL) != 0) {
            // The adapter's setChecked only touches the view when the value differs, so the echo
            // from the inverse listener stops here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.digitalCheckBox, stateDigitalRequiredValueBoolean);
            this.mboundView6.setVisibility(stateDigitalRequiredValueBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are set only on a full refresh, normally once from the constructor. The
            // plain listener is null, so only the inverse listener reacts to toggles.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.digitalCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, digitalCheckBoxandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.paragonCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, paragonCheckBoxandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // mboundView2 and paragonDate share the paragon visibility. GONE rather than INVISIBLE
            // means they take no layout space while hidden.
            this.mboundView2.setVisibility(stateParagonRequiredValueBooleanViewVISIBLEViewGONE);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.paragonCheckBox, stateParagonRequiredValueBoolean);
            this.paragonDate.setVisibility(stateParagonRequiredValueBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // A null text from the missing-DateFormat case is passed to the adapter as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paragonDateValue, stateParagonDateLiveValueText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.paragonDateLive
        flag 1 (0x2L): state.paragonRequired
        flag 2 (0x4L): state.digitalRequired
        flag 3 (0x8L): state
        flag 4 (0x10L): dateFormat
        flag 5 (0x20L): null
        flag 6 (0x40L): safeUnbox(state.paragonRequired.value) is false
        flag 7 (0x80L): safeUnbox(state.paragonRequired.value) is true
        flag 8 (0x100L): state.paragonDateLive.value != null
        flag 9 (0x200L): state.paragonDateLive.value == null
        flag 10 (0x400L): safeUnbox(state.digitalRequired.value) is false
        flag 11 (0x800L): safeUnbox(state.digitalRequired.value) is true
    flag mapping end*/
}
