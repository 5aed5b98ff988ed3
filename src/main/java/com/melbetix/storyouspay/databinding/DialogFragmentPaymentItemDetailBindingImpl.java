/*
 * Implements the payment item detail dialog binding by keeping views in sync with a
 * PaymentItemDetailDialogModel through a bit set of dirty flags. Setting the model, a change in
 * one of three observed LiveData values, or invalidateAll each sets a bit and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, re-reads only the values those
 * bits cover, re-registers the LiveData observers and pushes the results to the views. Confirm
 * clicks reach the model through a single click callback, and selection changes in the recycler
 * flow back into the model through an inverse listener.
 */
package com.melbetix.storyouspay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.melbetix.storyouspay.R;

public class DialogFragmentPaymentItemDetailBindingImpl extends DialogFragmentPaymentItemDetailBinding implements com.melbetix.storyouspay.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Only the header is located by its id, at bindings slot 5. The other five views, slots 0 to
     * 4, are found through their binding tags, and no layouts are included.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 5);
    }
    // listeners
    private final View.OnClickListener mCallback6;

    public DialogFragmentPaymentItemDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array with the layout's views before the private
        // constructor casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogFragmentPaymentItemDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots this class observes, matching the registration indices
        // 0 to 2 in executeBindings and the cases of onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.melbetix.storyouspay.views.DialogHeader) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.melbetix.commonutils.recyclerView.SpanRecyclerView) bindings[3]
            );
        // Clearing the tags used to locate views keeps them from being mapped again. header is
        // skipped because it was found by id, not by tag.
        this.buttonConfirm.setTag(null);
        this.container.setTag(null);
        this.paymentItemName.setTag(null);
        this.paymentItemPrice.setTag(null);
        this.recyclerContent.setTag(null);
        // setRootTag links the root view to this binding so the view can be mapped back to it.
        setRootTag(root);
        // listeners
        mCallback6 = new com.melbetix.storyouspay.generated.callback.OnClickListener(this, 1);
        // Sets only the 0x10 bit, which overwrites the all-ones start value of mDirtyFlags.
        // Because every mask in executeBindings includes 0x10, the first pass binds every value
        // and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending bits, which loses nothing because
                // 0x10 alone already selects every update.
                mDirtyFlags = 0x10L;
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
        // Returns false for any id other than 7, so callers can tell the variable does not belong
        // to this layout.
        boolean variableSet = true;
        // 7 is the id of the viewmodel variable
        if (7 == variableId) {
            setViewmodel((com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x8 falls in every value mask but not in 0x10, so a new model refreshes all bound
            // values while the click and selection listeners stay as they are.
            mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged lets anything observing this binding's viewmodel property learn of
        // the change.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 for the addition
        // categories, 1 for the confirm flag, 2 for the final price. Returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelAdditionCategoriesLive((androidx.lifecycle.MutableLiveData<java.util.List<com.melbetix.menuapi.db.AdditionCategoryWithAdditions>>) object, fieldId);
            case 1 :
                return onChangeViewmodelIsConfirmEnabledLive((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodelFinalPrice((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelAdditionCategoriesLive(androidx.lifecycle.MutableLiveData<java.util.List<com.melbetix.menuapi.db.AdditionCategoryWithAdditions>> ViewmodelAdditionCategoriesLive, int fieldId) {
        // fieldId 0 is what a LiveData value change reports. Only then is bit 0x1 set, so the next
        // pass reloads the recycler items.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelIsConfirmEnabledLive(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewmodelIsConfirmEnabledLive, int fieldId) {
        // A confirm-flag change sets bit 0x2, which selects the block that re-reads the flag and
        // the one that enables the button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelFinalPrice(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewmodelFinalPrice, int fieldId) {
        // Bit 0x4 marks the price, so the next pass re-reads it and resets only the price text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.util.List<com.melbetix.menuapi.db.AdditionCategoryWithAdditions>> viewmodelAdditionCategoriesLive = null;
        java.util.List<com.melbetix.menuapi.db.AdditionCategoryWithAdditions> viewmodelAdditionCategoriesLiveGetValue = null;
        com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel viewmodel = mViewmodel;
        java.util.Map<java.lang.String,java.lang.Double> viewmodelSelectedAdditions = null;
        boolean viewmodelIsConfirmEnabledLiveGetValue = false;
        boolean viewmodelIsNewItem = false;
        androidx.lifecycle.MediatorLiveData<java.lang.String> viewmodelFinalPrice = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewmodelIsConfirmEnabledLive = null;
        java.lang.String viewmodelFinalPriceGetValue = null;
        com.melbetix.storyouspay.model.Item viewmodelOriginItem = null;
        java.lang.String viewmodelOriginItemTitle = null;

        // Mask 0x18 means the model itself changed or a full refresh was requested. These values
        // come from plain getters, not observed ones, so they change on screen only when a new
        // model is set or invalidateAll runs.
        if ((dirtyFlags & 0x18L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.selectedAdditions
                    viewmodelSelectedAdditions = viewmodel.getSelectedAdditions();
                    // read viewmodel.isNewItem()
                    viewmodelIsNewItem = viewmodel.isNewItem();
                    // read viewmodel.originItem
                    viewmodelOriginItem = viewmodel.getOriginItem();
                }


                // read viewmodel.originItem.title
                viewmodelOriginItemTitle = null;
                // With no origin item the title stays null, and the item name text is cleared.
                if (viewmodelOriginItem != null) {
                    // read viewmodel.originItem.title
                    viewmodelOriginItemTitle = viewmodelOriginItem.getTitle();
                }
        }
        // Each LiveData block covers its own bit plus 0x18. For example, a categories change alone
        // gives flags 0x1, which passes 0x19 but fails 0x1a and 0x1c, so only the recycler items
        // are rebound.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.additionCategoriesLive
                    viewmodelAdditionCategoriesLive = viewmodel.getAdditionCategoriesLive();
                }
            // Re-registering on every pass moves the observer to the current LiveData, or removes
            // it when the model or its LiveData is null.
            updateLiveDataRegistration(0, viewmodelAdditionCategoriesLive);


                if (viewmodelAdditionCategoriesLive != null) {
                    // read viewmodel.additionCategoriesLive.getValue()
                    viewmodelAdditionCategoriesLiveGetValue = viewmodelAdditionCategoriesLive.getValue();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.isConfirmEnabledLive
                    viewmodelIsConfirmEnabledLive = viewmodel.isConfirmEnabledLive();
                }
            // safeUnbox below turns a missing model, LiveData or value into false, so the confirm
            // button stays disabled until the flag is true.
            updateLiveDataRegistration(1, viewmodelIsConfirmEnabledLive);


                // read safeUnbox(viewmodel.isConfirmEnabledLive.getValue())
                viewmodelIsConfirmEnabledLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsConfirmEnabledLive != null ? viewmodelIsConfirmEnabledLive.getValue() : null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.finalPrice
                    viewmodelFinalPrice = viewmodel.getFinalPrice();
                }
            // A missing model or price value leaves the text null, which clears the price view.
            updateLiveDataRegistration(2, viewmodelFinalPrice);


                // read viewmodel.finalPrice.getValue()
                viewmodelFinalPriceGetValue = viewmodelFinalPrice != null ? viewmodelFinalPrice.getValue() : null;
        }
        // The button's enabled state uses the same 0x1a mask as the read above, so it is written
        // only when the flag was re-read.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.buttonConfirm.setEnabled(viewmodelIsConfirmEnabledLiveGetValue);
        }
        // Only a full refresh installs the click callback and the selection listener; setting a
        // new model does not reinstall them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.buttonConfirm.setOnClickListener(mCallback6);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setSelectedItemsListener(this.recyclerContent, recyclerContentselectedItemsAttrChanged);
        }
        // The recycler's enabled state and selected additions come from isNewItem and
        // selectedAdditions, read in the 0x18 block. Without a model they become false and null.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paymentItemName, viewmodelOriginItemTitle);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setItemsEnabled(this.recyclerContent, viewmodelIsNewItem);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setSelectedItems(this.recyclerContent, viewmodelSelectedAdditions);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.paymentItemPrice, viewmodelFinalPriceGetValue);
        }
        // A null list, from a missing model or an unset LiveData value, is passed to setItems as
        // is.
        if ((dirtyFlags & 0x19L) != 0) {

            com.melbetix.storyouspay.utils.databinding.BindingsKt.setItems(this.recyclerContent, viewmodelAdditionCategoriesLiveGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because mCallback6, created with id 1, is the only callback
        // routed here.
        com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // With no model set, a click on the confirm button does nothing.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {



            viewmodel.confirm();
        }
    }
    /**
     * This listener only writes to the model and sets no dirty bit. The recycler's selection is
     * therefore pushed back from the model only on a 0x8 or 0x10 pass.
     */
    private InverseBindingListener recyclerContentselectedItemsAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.selectedAdditions
            //         is viewmodel.setSelectedAdditions((java.util.Map<java.lang.String,java.lang.Double>) callbackArg_0)
            java.util.Map<java.lang.String,java.lang.Double> callbackArg0 = com.melbetix.storyouspay.utils.databinding.BindingsKt.getSelectedItems(recyclerContent);
            com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull_1 = false;



            // If no model is set, the selection read from the recycler is discarded.
            viewmodelJavaLangObjectNull_1 = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull_1) {




                viewmodel.setSelectedAdditions(callbackArg0);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.additionCategoriesLive
        flag 1 (0x2L): viewmodel.isConfirmEnabledLive
        flag 2 (0x4L): viewmodel.finalPrice
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): null
    flag mapping end*/
}
