/*
 * Implements the offline overview dialog binding, keeping the date-from and date-to texts and the
 * confirm button's enabled state current from a state object and a DateFormat. The state exposes
 * three LiveData values (start date, end date, filter data), which are observed in local slots 0
 * to 2. Setting state or dateFormat marks a bit, and LiveData changes arrive through
 * onFieldChange. executeBindings then reads all bits at once, re-registers the LiveData and
 * updates only the views whose inputs changed. mDirtyFlags holds six input bits, and each pass
 * adds four derived bits saying whether each date is null.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.daldenor_ui.BR;
import com.melbetix.daldenor_ui.R;
import com.melbetix.daldenor_ui.dialogs.OfflineOverviewState;

public class OfflineOverviewDialogBindingImpl extends OfflineOverviewDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The root (slot 0) and slots 1 to 3 (date-from field, date-to field, confirm) are located by
     * binding tag, so only the views in slots 4 to 11 are listed by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.dateFrom, 5);
        sViewsWithIds.put(R.id.setDateFrom, 6);
        sViewsWithIds.put(R.id.dateTo, 7);
        sViewsWithIds.put(R.id.setDateTo, 8);
        sViewsWithIds.put(R.id.receiptNumberFrom, 9);
        sViewsWithIds.put(R.id.receiptNumberTo, 10);
        sViewsWithIds.put(R.id.progress, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Twelve slots: the root, three tagged views and eight views found by id.
     */
    public OfflineOverviewDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Three observed slots, one per LiveData of the state; they are registered in executeBindings,
     * not in setState.
     */
    private OfflineOverviewDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (com.melbetix.design.LabelLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (com.melbetix.design.LabelLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (com.melbetix.design.DialogHeader) bindings[4]
            , (android.widget.ProgressBar) bindings[11]
            , (com.melbetix.design.TextInputLabelLayout) bindings[9]
            , (com.melbetix.design.TextInputLabelLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            );
        // Clears the binding tags from the four tag-bound views once they have been mapped.
        this.confirm.setTag(null);
        this.dateFromValue.setTag(null);
        this.dateToValue.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass sets only the full-rebind bit 0x20, which every mask in executeBindings
        // contains.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, replacing the all-ones initial value; 0x20 alone
                // suffices because 0x39, 0x3a and 0x2c all include it.
                mDirtyFlags = 0x20L;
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
        if (BR.state == variableId) {
            setState((com.melbetix.daldenor_ui.dialogs.OfflineOverviewState) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable OfflineOverviewState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStateDateFromLive((androidx.lifecycle.MutableLiveData<java.util.Date>) object, fieldId);
            case 1 :
                return onChangeStateDateToLive((androidx.lifecycle.MutableLiveData<java.util.Date>) object, fieldId);
            case 2 :
                return onChangeStateFilterDataLive((androidx.lifecycle.MutableLiveData<com.melbetix.daldenor.model.offlineOverview.FilterData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateDateFromLive(androidx.lifecycle.MutableLiveData<java.util.Date> StateDateFromLive, int fieldId) {
        // Only whole-value changes (BR._all) are acted on; anything else returns false and sets no
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateDateToLive(androidx.lifecycle.MutableLiveData<java.util.Date> StateDateToLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateFilterDataLive(androidx.lifecycle.MutableLiveData<com.melbetix.daldenor.model.offlineOverview.FilterData> StateFilterDataLive, int fieldId) {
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
        // Takes and clears the flags under the lock, then works on a local copy; the derived
        // null/non-null bits are added to that copy only, never to mDirtyFlags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melbetix.daldenor_ui.dialogs.OfflineOverviewState state = mState;
        java.text.DateFormat dateFormat = mDateFormat;
        androidx.lifecycle.LiveData<java.util.Date> stateDateFromLive = null;
        androidx.lifecycle.LiveData<java.util.Date> stateDateToLive = null;
        boolean stateDateFromLiveIsNull = false;
        java.lang.String stateDateFromLiveGetValueDateFormatFormatStateDateFromLiveGetValue = null;
        androidx.lifecycle.LiveData<com.melbetix.daldenor.model.offlineOverview.FilterData> stateFilterDataLive = null;
        java.util.Date stateDateToLiveGetValue = null;
        boolean stateDateToLiveIsNull = false;
        java.lang.String stateDateToLiveGetValueDateFormatFormatStateDateToLiveGetValue = null;
        com.melbetix.daldenor.model.offlineOverview.FilterData stateFilterDataLiveGetValue = null;
        java.lang.String stateDateFromLiveGetValueDateFormatFormatStateDateFromLiveGetValue1 = null;
        boolean stateFilterDataLiveGetValueIsValid = false;
        java.lang.String stateDateToLiveGetValueDateFormatFormatStateDateToLiveGetValue1 = null;
        java.util.Date stateDateFromLiveGetValue = null;

        // 0x3f is the union of the six input bits; when none is set, nothing is recomputed.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x39 combines the start-date LiveData (0x1), state (0x8), dateFormat (0x10) and full
            // rebind (0x20), the inputs of the date-from text. For example, a new dateFormat gives
            // flags 0x10, which passes this test and 0x3a but not 0x2c, so both date texts are
            // redrawn and confirm is left alone.
            if ((dirtyFlags & 0x39L) != 0) {

                    if (state != null) {
                        // read state.getDateFromLive()
                        stateDateFromLive = state.getDateFromLive();
                    }
                    // Moves the slot 0 observer to the current start-date LiveData; with a null
                    // state it receives null and slot 0 stops observing.
                    updateLiveDataRegistration(0, stateDateFromLive);


                    if (stateDateFromLive != null) {
                        // read state.getDateFromLive().getValue()
                        stateDateFromLiveGetValue = stateDateFromLive.getValue();
                    }


                    // read state.getDateFromLive().getValue() == null
                    stateDateFromLiveIsNull = (stateDateFromLiveGetValue) == (null);
                // Picks exactly one derived bit for this pass: 0x200 when the start date is null,
                // 0x100 when it is set; formatting below runs only under 0x100.
                if((dirtyFlags & 0x39L) != 0) {
                    if(stateDateFromLiveIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0x3a has the same inputs with the end-date bit 0x2 instead of 0x1; an end-date
            // change alone (0x2) passes here but fails 0x39 and 0x2c, so only the date-to text
            // updates.
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (state != null) {
                        // read state.getDateToLive()
                        stateDateToLive = state.getDateToLive();
                    }
                    updateLiveDataRegistration(1, stateDateToLive);


                    if (stateDateToLive != null) {
                        // read state.getDateToLive().getValue()
                        stateDateToLiveGetValue = stateDateToLive.getValue();
                    }


                    // read state.getDateToLive().getValue() == null
                    stateDateToLiveIsNull = (stateDateToLiveGetValue) == (null);
                // 0x80 marks a null end date and 0x40 one that is set.
                if((dirtyFlags & 0x3aL) != 0) {
                    if(stateDateToLiveIsNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // 0x2c combines the filter LiveData (0x4), state (0x8) and full rebind (0x20);
            // dateFormat is not an input because only isValid() of the filter data is used.
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (state != null) {
                        // read state.getFilterDataLive()
                        stateFilterDataLive = state.getFilterDataLive();
                    }
                    updateLiveDataRegistration(2, stateFilterDataLive);


                    if (stateFilterDataLive != null) {
                        // read state.getFilterDataLive().getValue()
                        stateFilterDataLiveGetValue = stateFilterDataLive.getValue();
                    }



                        // read state.getFilterDataLive().getValue().isValid()
                        stateFilterDataLiveGetValueIsValid = ((stateFilterDataLiveGetValue) != (null)) ? stateFilterDataLiveGetValue.isValid() : false;
            }
        }
        // Formats only a non-null date and only when a DateFormat is set; with no format, a set
        // date leaves this string null.
        if (((dirtyFlags & 0x100L) != 0) && (dateFormat != null)) {

            stateDateFromLiveGetValueDateFormatFormatStateDateFromLiveGetValue = dateFormat.format(stateDateFromLiveGetValue);
        }
        if (((dirtyFlags & 0x40L) != 0) && (dateFormat != null)) {

            stateDateToLiveGetValueDateFormatFormatStateDateToLiveGetValue = dateFormat.format(stateDateToLiveGetValue);
        }
        if (((dirtyFlags & 0x39L) != 0)) {

            // A null start date is shown as an empty string; a set date shows the formatted
            // string, which is null when dateFormat is null.
            stateDateFromLiveGetValueDateFormatFormatStateDateFromLiveGetValue1 = (stateDateFromLiveIsNull) ? "" : stateDateFromLiveGetValueDateFormatFormatStateDateFromLiveGetValue;
        }
        if (((dirtyFlags & 0x3aL) != 0)) {

            stateDateToLiveGetValueDateFormatFormatStateDateToLiveGetValue1 = (stateDateToLiveIsNull) ? "" : stateDateToLiveGetValueDateFormatFormatStateDateToLiveGetValue;
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // Uses the same 0x2c mask as the computation, so the button is only touched when one
            // of its inputs changed.
            this.confirm.setEnabled(stateFilterDataLiveGetValueIsValid);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            // Text is pushed only under the same mask that computed it, so an unrelated change
            // such as a filter update leaves the field untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateFromValue, stateDateFromLiveGetValueDateFormatFormatStateDateFromLiveGetValue1);
        }
        if ((dirtyFlags & 0x3aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateToValue, stateDateToLiveGetValueDateFormatFormatStateDateToLiveGetValue1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.dateFromLive
        flag 1 (0x2L): state.dateToLive
        flag 2 (0x4L): state.filterDataLive
        flag 3 (0x8L): state
        flag 4 (0x10L): dateFormat
        flag 5 (0x20L): null
        flag 6 (0x40L): state.getDateToLive().getValue() != null
        flag 7 (0x80L): state.getDateToLive().getValue() == null
        flag 8 (0x100L): state.getDateFromLive().getValue() != null
        flag 9 (0x200L): state.getDateFromLive().getValue() == null
    flag mapping end*/
}
