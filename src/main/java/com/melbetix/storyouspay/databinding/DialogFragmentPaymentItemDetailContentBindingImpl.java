/*
 * Binds the payment item detail dialog's views to a PaymentItemDetailDialogModel in both
 * directions. executeBindings pushes model values into the views, while three inverse listeners
 * and two callbacks push user edits and events back into the model. Pending work is kept as bits
 * in mDirtyFlags: 0x1 to 0x10 come from the five observed flows and LiveData through
 * onFieldChange, 0x20 from setViewmodel and 0x40 from invalidateAll. Each pass takes and clears
 * those bits under the object lock, reruns only the reads whose masks match, and writes the
 * results to views. Higher bits are set on a local copy during a pass to decide which dependent
 * model reads run.
 */
package com.melbetix.storyouspay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.model.Vat;
import com.melbetix.storyouspay.model.menu.PredefinedNote;
import com.melbetix.storyouspay.utils.databinding.BindingsKt;
import com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel;
import com.melbetix.storyouspay.views.ItemCountView;

import java.math.BigDecimal;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Implements both callback Listener interfaces so the listener objects built in the constructor
 * can route events back here by source id.
 */
public class DialogFragmentPaymentItemDetailContentBindingImpl extends DialogFragmentPaymentItemDetailContentBinding implements com.melbetix.storyouspay.generated.callback.OnTriangleClickedListener.Listener, com.melbetix.storyouspay.generated.callback.ItemSelectedListener.Listener {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have ids but no binding expression, so mapBindings still places them in the
     * bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 16 and 17 follow the bound views in slots 0 to 15 and are passed to the superclass
        // constructor along with them.
        sViewsWithIds.put(R.id.note_label, 16);
        sViewsWithIds.put(R.id.quantity_label, 17);
    }
    /**
     * Created once in the constructor with source id 2; triangle clicks on the item count view
     * reach _internalCallbackOnTriangleClicked through it.
     */
    @Nullable
    private final ItemCountView.OnTriangleClickedListener mCallback2;
    /**
     * Created once in the constructor with source id 1; VAT spinner selections reach
     * _internalCallbackOnItemSelected through it.
     */
    @Nullable
    private final SpinnerExtensions.ItemSelectedListener mCallback1;
    // listeners
    private InverseBindingListener itemCountViewcountAttrChanged = new InverseBindingListener() {
        // Runs when the item count view reports a new count, reads it back as a BigDecimal and
        // stores it in newQuantity, and does nothing if there is no viewmodel or no flow.
        @Override
        public void onChange() {
            // Inverse of viewmodel.newQuantity: writes the view's quantity back into the flow
            BigDecimal newQuantityObj = BindingsKt.getQuantity(itemCountView);
            // localize variables for thread safety
            PaymentItemDetailDialogModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                MutableStateFlow<BigDecimal> viewmodelNewQuantity = viewmodel.getNewQuantity();
                if (viewmodelNewQuantity != null) {
                    // newQuantity is observed under local field id 3, so a changed value comes
                    // back into this binding as dirty bit 0x8 and is written to the view again by
                    // setQuantity.
                    viewmodelNewQuantity.setValue(newQuantityObj);
                }
            }
        }
    };
    /**
     * setNewNote is a plain setter that this binding does not observe, so typing sets no dirty bit
     * here and causes no rebind.
     */
    private InverseBindingListener noteEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.newNote
            //         is viewmodel.setNewNote(TextViewBindingAdapter.getTextString(noteEditText))
            java.lang.String newNoteObj = TextViewBindingAdapter.getTextString(noteEditText);
            // localize variables for thread safety
            PaymentItemDetailDialogModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                viewmodel.setNewNote(newNoteObj);
            }
        }
    };
    /**
     * onTheHouse is read only when bit 0x20 or 0x40 is set, so this write alone does not redraw
     * the checkbox.
     */
    private InverseBindingListener onTheHouseCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.onTheHouse
            //         is viewmodel.setOnTheHouse((newValue))
            boolean newValue = onTheHouseCheckbox.isChecked();
            // localize variables for thread safety
            PaymentItemDetailDialogModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                viewmodel.setOnTheHouse(newValue);
            }
        }
    };

    /**
     * mapBindings fills an 18-slot array: the 16 views bound by expression plus the two id-only
     * labels from sViewsWithIds.
     */
    public DialogFragmentPaymentItemDetailContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DialogFragmentPaymentItemDetailContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed local fields, which matches ids 0 to 4 handled in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.melbetix.storyouspay.views.DiscountSpinner) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (com.melbetix.storyouspay.views.ItemCountView) bindings[13]
            , (com.melbetix.storyouspay.views.InstantAutoCompleteTextView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.CheckBox) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (com.melbetix.storyouspay.widgets.DeviceDependentSpinner) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        // mapBindings finds bound views by their layout tags; each tag is cleared once the view is
        // stored in its field.
        this.additionsLabel.setTag(null);
        this.container.setTag(null);
        this.discountLabel.setTag(null);
        this.discountSpinner.setTag(null);
        this.eanLabel.setTag(null);
        this.itemCountView.setTag(null);
        this.noteEditText.setTag(null);
        this.noteGroup.setTag(null);
        this.onTheHouseCheckbox.setTag(null);
        this.optionsGroup1.setTag(null);
        this.optionsGroup2.setTag(null);
        this.vatLabel.setTag(null);
        this.vatSpinner.setTag(null);
        this.viewOptionsArrow.setTag(null);
        this.viewOptionsButton.setTag(null);
        this.viewOptionsClickableOverlay.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.melbetix.storyouspay.generated.callback.OnTriangleClickedListener(this, 2);
        mCallback1 = new com.melbetix.storyouspay.generated.callback.ItemSelectedListener(this, 1);
        // The first executeBindings is a full pass that also installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced, not ORed, because 0x40 alone is matched by every read
                // mask (0x61, 0x60, 0x62, 0x64, 0x68, 0x70) and by the listener setup block.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still pending; the same lock guards setting and clearing
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 7, the viewmodel, belongs to this layout; any other id returns false so the
        // caller knows it was not applied.
        boolean variableSet = true;
        // 7 is the id of the "viewmodel" variable
        if (7 == variableId) {
            setViewmodel((com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.melbetix.storyouspay.viewModel.newModel.dialogs.PaymentItemDetailDialogModel Viewmodel) {
        // The field is assigned before the bit is set, so a pass that sees 0x20 reads the new
        // model. Bit 0x20 reruns every model read but not the listener setup, which keeps working
        // because the listeners read mViewmodel when they fire.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Lets observers of this binding know that the viewmodel variable changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to the registration calls in executeBindings: 0
        // selectedVatFlow, 1 eanLive, 2 showAdditionsLive, 3 newQuantity, 4 moreOptionsVisible.
        // Any other id returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelSelectedVatFlow((kotlinx.coroutines.flow.MutableStateFlow<com.melbetix.storyouspay.model.Vat>) object, fieldId);
            case 1 :
                return onChangeViewmodelEanLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelShowAdditionsLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewmodelNewQuantity((kotlinx.coroutines.flow.MutableStateFlow<java.math.BigDecimal>) object, fieldId);
            case 4 :
                return onChangeViewmodelMoreOptionsVisible((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelSelectedVatFlow(kotlinx.coroutines.flow.MutableStateFlow<com.melbetix.storyouspay.model.Vat> ViewmodelSelectedVatFlow, int fieldId) {
        // fieldId 0 means the whole observed value changed; other ids are ignored and return
        // false. The four methods below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is matched only by the 0x61 mask, so a VAT flow change reruns just the
                    // VAT spinner selection.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelEanLive(androidx.lifecycle.LiveData<java.lang.String> ViewmodelEanLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 is matched by 0x62, so only the EAN label's text and visibility are
                    // redone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelShowAdditionsLive(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelShowAdditionsLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x4 is matched by 0x64 and refreshes only the additions label.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelNewQuantity(kotlinx.coroutines.flow.MutableStateFlow<java.math.BigDecimal> ViewmodelNewQuantity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x8 is matched by 0x68 and refreshes only the item count view's quantity.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMoreOptionsVisible(kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> ViewmodelMoreOptionsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x10 is matched by 0x70: option group and checkbox visibility, options
                    // button text and arrow rotation.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a change that arrives during this
            // pass sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PaymentItemDetailDialogModel viewmodel = mViewmodel;
        // Locals start as false, null or 0 and keep those values when the viewmodel is null.
        Vat viewmodelSelectedVatFlowValue = null;
        boolean viewmodelOnTheHouse = false;
        boolean viewmodelHasVats = false;
        boolean viewmodelShouldSeeNotes = false;
        java.lang.String viewmodelGetNewNote = null;
        List<PredefinedNote> viewmodelPredefinedNotes = null;
        boolean viewmodelChangeVatEnabled = false;
        List<Vat> viewmodelVats = null;
        boolean viewmodelIsNewItem = false;
        boolean viewmodelGetDiscountEnabled = false;
        int viewmodelShouldSeeNotesViewGONEViewVISIBLE = 0;
        int viewmodelGetDiscountEnabledViewVISIBLEViewGONE = 0;
        java.lang.String viewmodelEanLiveValue = null;
        boolean viewmodelEanLiveValueJavaLangObjectNull = false;
        java.lang.String eanLabelText = null;
        boolean viewmodelShowAdditionsLiveValue = false;
        BigDecimal viewmodelNewQuantityValue = null;
        boolean viewmodelMoreOptionsVisibleValue = false;
        java.lang.String viewOptionsButtonText = null;
        int viewmodelMoreOptionsVisible180 = 0;
        boolean viewmodelGetDiscountEnabledNot = false;
        boolean optionsGroup1Visible = false;
        boolean optionsGroup2Visible = false;
        int optionsGroup1Visibility = 0;
        int optionsGroup2Visibility = 0;
        boolean viewmodelCanOrderInvitations = false;
        boolean onTheHouseCheckboxVisible = false;
        int onTheHouseCheckboxVisibility = 0;

        // 0x7f covers bits 0x1 to 0x40; each nested block then tests its own mask.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                // read viewmodel.selectedVatFlow
                MutableStateFlow<Vat> viewmodelSelectedVatFlow = viewmodel != null ? viewmodel.getSelectedVatFlow() : null;
                // Registering under slot 0 replaces any earlier flow in that slot, so setting a
                // new viewmodel moves the subscription to the new flow.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewmodelSelectedVatFlow);

                if (viewmodelSelectedVatFlow != null) {
                    viewmodelSelectedVatFlowValue = viewmodelSelectedVatFlow.getValue();
                }
            }
            // These getters are plain reads with no observer, so they refresh only when the
            // viewmodel is set or everything is invalidated.
            if ((dirtyFlags & 0x60L) != 0) {

                if (viewmodel != null) {
                    viewmodelOnTheHouse = viewmodel.getOnTheHouse();
                    viewmodelHasVats = viewmodel.hasVats();
                    viewmodelShouldSeeNotes = viewmodel.getShouldSeeNotes();
                    viewmodelGetNewNote = viewmodel.getNewNote();
                    viewmodelPredefinedNotes = viewmodel.getPredefinedNotes();
                    viewmodelChangeVatEnabled = viewmodel.getChangeVatEnabled();
                    viewmodelVats = viewmodel.getVats();
                    viewmodelIsNewItem = viewmodel.isNewItem();
                    viewmodelGetDiscountEnabled = viewmodel.getDiscountEnabled();
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    if (viewmodelShouldSeeNotes) {
                            // Bits set on dirtyFlags from here on exist only in this local copy
                            // and only steer later blocks of the same pass.
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    if (viewmodelGetDiscountEnabled) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read viewmodel.shouldSeeNotes ? View.GONE : View.VISIBLE
                viewmodelShouldSeeNotesViewGONEViewVISIBLE = ((viewmodelShouldSeeNotes) ? (View.GONE) : (View.VISIBLE));
                // read viewmodel.discountEnabled ? View.VISIBLE : View.GONE
                viewmodelGetDiscountEnabledViewVISIBLEViewGONE = ((viewmodelGetDiscountEnabled) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // read viewmodel.eanLive
                LiveData<java.lang.String> viewmodelEanLive = viewmodel != null ? viewmodel.getEanLive() : null;
                // Slot 1 keeps this binding observing the current eanLive, so a new EAN triggers
                // onChangeViewmodelEanLive.
                updateLiveDataRegistration(1, viewmodelEanLive);

                if (viewmodelEanLive != null) {
                    viewmodelEanLiveValue = viewmodelEanLive.getValue();
                }

                // read viewmodel.eanLive.value != null
                viewmodelEanLiveValueJavaLangObjectNull = (viewmodelEanLiveValue) != (null);
                // The text is formatted even when the value is null; whether the label shows is
                // set by the null check just above.
                eanLabelText = eanLabel.getResources().getString(R.string.ean, viewmodelEanLiveValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // read viewmodel.showAdditionsLive
                LiveData<java.lang.Boolean> viewmodelShowAdditionsLive = viewmodel != null ? viewmodel.getShowAdditionsLive() : null;
                updateLiveDataRegistration(2, viewmodelShowAdditionsLive);

                // safeUnbox turns a missing LiveData or a null value into false.
                viewmodelShowAdditionsLiveValue = ViewDataBinding.safeUnbox(viewmodelShowAdditionsLive != null ? viewmodelShowAdditionsLive.getValue() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                // read viewmodel.newQuantity
                MutableStateFlow<BigDecimal> viewmodelNewQuantity = viewmodel != null ? viewmodel.getNewQuantity() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewmodelNewQuantity);

                if (viewmodelNewQuantity != null) {
                    viewmodelNewQuantityValue = viewmodelNewQuantity.getValue();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                // read viewmodel.moreOptionsVisible
                MutableStateFlow<java.lang.Boolean> viewmodelMoreOptionsVisible = viewmodel != null ? viewmodel.getMoreOptionsVisible() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewmodelMoreOptionsVisible);

                // A missing flow or a null value counts as collapsed (false).
                viewmodelMoreOptionsVisibleValue = ViewDataBinding.safeUnbox(viewmodelMoreOptionsVisible != null ? viewmodelMoreOptionsVisible.getValue() : null);
                if ((dirtyFlags & 0x70L) != 0) {
                    if (viewmodelMoreOptionsVisibleValue) {
                            // 0x5014000 includes 0x1000000 and 0x280a000 includes 0x2000; these
                            // two bits tell the block below which value derived from
                            // discountEnabled to compute.
                            dirtyFlags |= 0x5014000L;
                    }
                    else {
                            dirtyFlags |= 0x280a000L;
                    }
                }

                // The button shows the hide text while the options are expanded and the show text
                // while they are collapsed.
                viewOptionsButtonText = ((viewmodelMoreOptionsVisibleValue) ? (viewOptionsButton.getResources().getString(R.string.payment_item_options_hide)) : (viewOptionsButton.getResources().getString(R.string.payment_item_options_show)));
                // read viewmodel.moreOptionsVisible ? 180 : 0
                viewmodelMoreOptionsVisible180 = ((viewmodelMoreOptionsVisibleValue) ? (180) : (0));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1002000L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.discountEnabled
                    viewmodelGetDiscountEnabled = viewmodel.getDiscountEnabled();
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    if (viewmodelGetDiscountEnabled) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // The negation is needed only in the collapsed case, bit 0x2000, where group 1
                // depends on it.
                if ((dirtyFlags & 0x2000L) != 0) {
                    viewmodelGetDiscountEnabledNot = !viewmodelGetDiscountEnabled;
                }
        }
        // Example: with discountEnabled true, collapsed gives group1 = !true = false and group2 =
        // false, so both are GONE; expanded makes both VISIBLE. With discountEnabled false, group
        // 1 is VISIBLE either way and group 2 stays GONE.
        if ((dirtyFlags & 0x70L) != 0) {

                // read viewmodel.moreOptionsVisible ? true : !viewmodel.discountEnabled
                optionsGroup1Visible = ((viewmodelMoreOptionsVisibleValue) ? (true) : (viewmodelGetDiscountEnabledNot));
                // read viewmodel.moreOptionsVisible ? viewmodel.discountEnabled : false
                optionsGroup2Visible = ((viewmodelMoreOptionsVisibleValue) ? (viewmodelGetDiscountEnabled) : (false));
                if ((dirtyFlags & 0x70L) != 0) {
                    if (optionsGroup1Visible) {
                            // 0x41000 includes 0x1000, so canOrderInvitations is read below only
                            // when group 1 is visible.
                            dirtyFlags |= 0x41000L;
                    }
                    else {
                            dirtyFlags |= 0x20800L;
                    }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    if (optionsGroup2Visible) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                optionsGroup1Visibility = ((optionsGroup1Visible) ? (View.VISIBLE) : (View.GONE));
                optionsGroup2Visibility = ((optionsGroup2Visible) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x1000L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.canOrderInvitations
                    viewmodelCanOrderInvitations = viewmodel.getCanOrderInvitations();
                }
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // the checkbox is only shown together with options group 1
                onTheHouseCheckboxVisible = ((optionsGroup1Visible) ? (viewmodelCanOrderInvitations) : (false));
                if ((dirtyFlags & 0x70L) != 0) {
                    if (onTheHouseCheckboxVisible) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                onTheHouseCheckboxVisibility = ((onTheHouseCheckboxVisible) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x64L) != 0) {

            com.melbetix.storyouspay.utils.databinding.BindingsKt.isVisible(this.additionsLabel, viewmodelShowAdditionsLiveValue);
        }
        // The discount views and the options toggle (button, arrow, overlay) share one visibility,
        // and isNewItem controls whether the discount, note and checkbox can be edited.
        if ((dirtyFlags & 0x60L) != 0) {

            this.discountLabel.setVisibility(viewmodelGetDiscountEnabledViewVISIBLEViewGONE);
            this.discountSpinner.setEnabled(viewmodelIsNewItem);
            this.discountSpinner.setVisibility(viewmodelGetDiscountEnabledViewVISIBLEViewGONE);
            this.noteEditText.setEnabled(viewmodelIsNewItem);
            this.noteEditText.setFocusable(viewmodelIsNewItem);
            // On the first pass the text watcher is installed later in this method, so setting the
            // initial note does not write it back to the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteEditText, viewmodelGetNewNote);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setEntries(this.noteEditText, viewmodelPredefinedNotes);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setOpenOnFocus(this.noteEditText, viewmodelIsNewItem);
            this.noteGroup.setVisibility(viewmodelShouldSeeNotesViewGONEViewVISIBLE);
            // On the first pass the change listener is attached later in this method, so setting
            // the initial state does not call setOnTheHouse.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.onTheHouseCheckbox, viewmodelOnTheHouse);
            this.onTheHouseCheckbox.setEnabled(viewmodelIsNewItem);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.isVisible(this.vatLabel, viewmodelHasVats);
            this.vatSpinner.setEnabled(viewmodelChangeVatEnabled);
            // The VAT entries are set here, before the selection is applied at the end of the same
            // pass.
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setEntries(this.vatSpinner, viewmodelVats);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.isVisible(this.vatSpinner, viewmodelHasVats);
            this.viewOptionsArrow.setVisibility(viewmodelGetDiscountEnabledViewVISIBLEViewGONE);
            this.viewOptionsButton.setVisibility(viewmodelGetDiscountEnabledViewVISIBLEViewGONE);
            this.viewOptionsClickableOverlay.setVisibility(viewmodelGetDiscountEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.melbetix.storyouspay.utils.databinding.BindingsKt.isVisible(this.eanLabel, viewmodelEanLiveValueJavaLangObjectNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eanLabel, eanLabelText);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.melbetix.storyouspay.utils.databinding.BindingsKt.setQuantity(this.itemCountView, viewmodelNewQuantityValue);
        }
        // Listeners are attached only on a full invalidation, bit 0x40; each one reads mViewmodel
        // when it fires, so changing the viewmodel does not require attaching them again.
        if ((dirtyFlags & 0x40L) != 0) {

            com.melbetix.storyouspay.utils.databinding.BindingsKt.setQuantityListener(this.itemCountView, itemCountViewcountAttrChanged);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setOnTriangleClick(this.itemCountView, mCallback2);
            // The before, on and after callbacks are null; only the inverse listener is connected.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.noteEditText, null, null, null, noteEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.onTheHouseCheckbox, null, onTheHouseCheckboxandroidCheckedAttrChanged);
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setItemSelectedListener(this.vatSpinner, mCallback1);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.onTheHouseCheckbox.setVisibility(onTheHouseCheckboxVisibility);
            this.optionsGroup1.setVisibility(optionsGroup1Visibility);
            this.optionsGroup2.setVisibility(optionsGroup2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewOptionsButton, viewOptionsButtonText);
            // setRotation exists only from API level 11, so the call is guarded by the build SDK
            // level.
            if (getBuildSdkInt() >= 11) {

                this.viewOptionsArrow.setRotation(viewmodelMoreOptionsVisible180);
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Applied last, after setEntries, so on a full pass the spinner already has its
            // entries when the selection is set.
            com.melbetix.storyouspay.utils.databinding.BindingsKt.setNewValue(this.vatSpinner, viewmodelSelectedVatFlowValue);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnTriangleClicked(int sourceId , double callbackArg_0) {
        // localize variables for thread safety
        PaymentItemDetailDialogModel viewmodel = mViewmodel;
        // sourceId and the double argument are ignored; a click only asks the model to open its
        // calculator dialog, and nothing happens without a viewmodel.
        if (viewmodel != null) {
            viewmodel.createCalculatorDialog();
        }
    }
    /**
     * Receives VAT spinner selections through mCallback1. The argument must be a Vat because it is
     * cast before setSelectedVat, and nothing happens without a viewmodel.
     */
    public final void _internalCallbackOnItemSelected(int sourceId , Object callbackArg_0) {
        // localize variables for thread safety
        PaymentItemDetailDialogModel viewmodel = mViewmodel;
        if (viewmodel != null) {
            viewmodel.setSelectedVat(((com.melbetix.storyouspay.model.Vat) callbackArg_0));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
