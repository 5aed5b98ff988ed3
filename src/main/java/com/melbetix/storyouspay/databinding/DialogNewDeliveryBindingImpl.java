/*
 * Binds the new-delivery dialog's views to a NewDeliveryDialogViewModel in both directions. Model
 * values flow into the five text inputs, the delivery-type spinner and the delivery-time label
 * during executeBindings. Text watchers and a spinner item listener push user edits back through
 * the view model's setters. A bit mask in mDirtyFlags, guarded by synchronized(this), records what
 * changed: 0x1 for the observed delivery-time LiveData, 0x2 for the view model itself and 0x4 for
 * a full invalidation. Each rebind reads and clears the mask, then updates only the views that
 * depend on the set bits.
 */
package com.melbetix.storyouspay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.delivery.NewDeliveryDialogViewModel;
import com.melbetix.storyouspay.generated.callback.ItemSelectedListener;
import com.melbetix.storyouspay.utils.databinding.BindingsKt;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.storyouspay.views.EditTextWithError;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.util.List;

/**
 * Implements ItemSelectedListener.Listener so the spinner callback built in the constructor can
 * call back into _internalCallbackOnItemSelected on this instance.
 */
public class DialogNewDeliveryBindingImpl extends DialogNewDeliveryBinding implements ItemSelectedListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views have ids but no binding expressions. They still get slots 8 to 12 in the
        // bindings array, after the tagged views in slots 0 to 7, which is why mapBindings is
        // asked for 13 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 8);
        sViewsWithIds.put(R.id.content_scroll, 9);
        sViewsWithIds.put(R.id.incoming_calls, 10);
        sViewsWithIds.put(R.id.btn_cancel, 11);
        sViewsWithIds.put(R.id.btn_make_delivery, 12);
    }

    /**
     * Created once in the constructor with source id 1 and attached to the spinner only on a full
     * rebind (bit 0x4). Its events end in _internalCallbackOnItemSelected.
     */
    private final SpinnerExtensions.ItemSelectedListener mCallback7;

    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private InverseBindingListener editTextAddressandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after each change to the address text and hands the current text to setStreet.
            // The listeners below repeat this for city, name, note and phone.
            final String viewmodelStreetJavaLangStringTrimEditTextAddressGetTextString = TextViewBindingAdapter.getTextString(editTextAddress);
            // viewmodel != null
            final NewDeliveryDialogViewModel mViewmodel = DialogNewDeliveryBindingImpl.this.mViewmodel;
            // The view model is read when the change fires, so an edit made while none is set is
            // not stored anywhere.
            if (mViewmodel != null) {
                mViewmodel.setStreet(viewmodelStreetJavaLangStringTrimEditTextAddressGetTextString);
            }
        }
    };
    /**
     * City counterpart of the address listener; the text goes to setCity.
     */
    private InverseBindingListener editTextCityandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String viewmodelCityJavaLangStringTrimEditTextCityGetTextString = TextViewBindingAdapter.getTextString(editTextCity);
            // viewmodel != null
            final NewDeliveryDialogViewModel mViewmodel = DialogNewDeliveryBindingImpl.this.mViewmodel;
            if (mViewmodel != null) {
                mViewmodel.setCity(viewmodelCityJavaLangStringTrimEditTextCityGetTextString);
            }
        }
    };
    /**
     * Name counterpart; the text goes to setNameSurname.
     */
    private InverseBindingListener editTextNameSurnameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String viewmodelNameSurnameJavaLangStringTrimEditTextNameSurnameGetTextString = TextViewBindingAdapter.getTextString(editTextNameSurname);
            // viewmodel != null
            final NewDeliveryDialogViewModel mViewmodel = DialogNewDeliveryBindingImpl.this.mViewmodel;
            if (mViewmodel != null) {
                mViewmodel.setNameSurname(viewmodelNameSurnameJavaLangStringTrimEditTextNameSurnameGetTextString);
            }
        }
    };
    /**
     * Note counterpart; the text goes to setNote.
     */
    private InverseBindingListener editTextNoteandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String viewmodelNoteJavaLangStringTrimEditTextNoteGetTextString = TextViewBindingAdapter.getTextString(editTextNote);
            // viewmodel != null
            final NewDeliveryDialogViewModel mViewmodel = DialogNewDeliveryBindingImpl.this.mViewmodel;
            if (mViewmodel != null) {
                mViewmodel.setNote(viewmodelNoteJavaLangStringTrimEditTextNoteGetTextString);
            }
        }
    };
    /**
     * Phone counterpart; the text goes to setPhoneNo.
     */
    private InverseBindingListener editTextPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String viewmodelPhoneNoJavaLangStringTrimEditTextPhoneGetTextString = TextViewBindingAdapter.getTextString(editTextPhone);
            // viewmodel != null
            final NewDeliveryDialogViewModel mViewmodel = DialogNewDeliveryBindingImpl.this.mViewmodel;
            if (mViewmodel != null) {
                mViewmodel.setPhoneNo(viewmodelPhoneNoJavaLangStringTrimEditTextPhoneGetTextString);
            }
        }
    };

    public DialogNewDeliveryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 13-slot array, using layout tags and
        // the id table above. The private constructor then casts those slots into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DialogNewDeliveryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields, matching the single LiveData slot 0 used
        // in executeBindings and onFieldChange. Each cast assumes the view in that slot has that
        // type.
        super(bindingComponent, root, 1
                , (LoadingButton) bindings[11]
                , (LoadingButton) bindings[12]
                , (ConstraintLayout) bindings[0]
                , (NestedScrollView) bindings[9]
                , (EditTextWithError) bindings[4]
                , (EditTextWithError) bindings[5]
                , (EditTextWithError) bindings[1]
                , (EditTextWithError) bindings[7]
                , (EditTextWithError) bindings[2]
                , (DialogHeader) bindings[8]
                , (AppCompatImageButton) bindings[10]
                , (DeviceDependentSpinner) bindings[3]
                , (EditTextWithError) bindings[6]
        );
        // Resets the tags that identified these views during mapBindings. The root instead gets a
        // tag linking it to this binding through setRootTag.
        this.container.setTag(null);
        this.editTextAddress.setTag(null);
        this.editTextCity.setTag(null);
        this.editTextNameSurname.setTag(null);
        this.editTextNote.setTag(null);
        this.editTextPhone.setTag(null);
        this.spinnerDeliveryType.setTag(null);
        this.textDeliveryTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ItemSelectedListener(this, 1);
        // Sets bit 0x4 and schedules the first bind, which also installs the text watchers and the
        // spinner listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x4 alone already lies inside both the 0x6 and 0x7 masks,
            // so executeBindings takes every branch.
            mDirtyFlags = 4L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending work, including a lone 0x1 from the LiveData.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the variable id this binding uses for the view model. Any other id returns false,
        // so the caller can tell the value was not applied.
        if (7 == variableId) {
            setViewmodel((NewDeliveryDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable NewDeliveryDialogViewModel Viewmodel) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding about the changed variable, then schedules the rebind
        // that reads from the new view model.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the displayedDeliveryTime LiveData registered in executeBindings. No other
            // slot is used, so other ids return false and cause no rebind.
            case 0:
                return onChangeViewmodelDisplayedDeliveryTime((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelDisplayedDeliveryTime(MutableLiveData<String> ViewmodelDisplayedDeliveryTime, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the delivery-time bit. Returning true tells the base class a
            // rebind is needed.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the mask under the lock. A change that arrives while views are
            // being updated then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final NewDeliveryDialogViewModel mViewmodel = this.mViewmodel;

        String viewmodelNameSurname = null;
        LiveData<String> viewmodelDisplayedDeliveryTime = null;
        String viewmodelCity = null;
        List<String> viewmodelDeliveryTypes = null;
        String viewmodelPhoneNo = null;
        String viewmodelNote = null;
        String viewmodelStreet = null;
        String viewmodelDisplayedDeliveryTimeGetValue = null;

        // Example: a LiveData emission leaves only 0x1. This block then skips the six property
        // reads, because 0x6 is clear, re-reads the LiveData value, and later updates only
        // textDeliveryTime.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    // With no view model, all six values stay null and are still written below, so
                    // the inputs and the spinner are set from null.
                    if (mViewmodel != null) {
                        // read viewmodel.nameSurname
                        viewmodelNameSurname = mViewmodel.getNameSurname();
                        // read viewmodel.city
                        viewmodelCity = mViewmodel.getCity();
                        // read viewmodel.deliveryTypes
                        viewmodelDeliveryTypes = mViewmodel.getDeliveryTypes();
                        // read viewmodel.phoneNo
                        viewmodelPhoneNo = mViewmodel.getPhoneNo();
                        // read viewmodel.note
                        viewmodelNote = mViewmodel.getNote();
                        // read viewmodel.street
                        viewmodelStreet = mViewmodel.getStreet();
                    }
            }
                // The LiveData instance is fetched on every pass through this block, because
                // updateLiveDataRegistration needs the current one.
                if (mViewmodel != null) {
                    // read viewmodel.displayedDeliveryTime
                    viewmodelDisplayedDeliveryTime = mViewmodel.getDisplayedDeliveryTime();
                }
                // Moves observation slot 0 to this LiveData, so a new view model's LiveData
                // replaces the old one. Passing null when no view model is set drops the previous
                // observer.
                updateLiveDataRegistration(0, viewmodelDisplayedDeliveryTime);


                if (viewmodelDisplayedDeliveryTime != null) {
                    // read viewmodel.displayedDeliveryTime.getValue()
                    viewmodelDisplayedDeliveryTimeGetValue = viewmodelDisplayedDeliveryTime.getValue();
                }
        }
        // Runs on a new view model (0x2) or a full invalidation (0x4). Example: setViewmodel after
        // the first bind gives 0x2, which refreshes these six views but skips the listener setup
        // below.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.editTextAddress, viewmodelStreet);
            TextViewBindingAdapter.setText(this.editTextCity, viewmodelCity);
            TextViewBindingAdapter.setText(this.editTextNameSurname, viewmodelNameSurname);
            TextViewBindingAdapter.setText(this.editTextNote, viewmodelNote);
            TextViewBindingAdapter.setText(this.editTextPhone, viewmodelPhoneNo);
            BindingsKt.setEntries(this.spinnerDeliveryType, viewmodelDeliveryTypes);
        }
        // Listeners are attached only on a full invalidation, so they are installed once. They
        // keep working across view model swaps because each one reads mViewmodel when it fires.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.editTextAddress, null, null, null, editTextAddressandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editTextCity, null, null, null, editTextCityandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editTextNameSurname, null, null, null, editTextNameSurnameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editTextNote, null, null, null, editTextNoteandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.editTextPhone, null, null, null, editTextPhoneandroidTextAttrChanged);
            BindingsKt.setItemSelectedListener(this.spinnerDeliveryType, mCallback7);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any bit, so the delivery time is refreshed with every update. A null
            // LiveData or a null value sets the label from null.
            TextViewBindingAdapter.setText(this.textDeliveryTime, viewmodelDisplayedDeliveryTimeGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnItemSelected(int sourceId, Object callbackArg_0) {
        // sourceId is ignored because only callback 1 exists. The selected item is cast to String,
        // so a non-String item would throw ClassCastException here.
        final NewDeliveryDialogViewModel mViewmodel = this.mViewmodel;
        // viewmodel != null
        if (mViewmodel != null) {
            mViewmodel.setSelectedDeliveryType((String) callbackArg_0);
        }
    }
}
