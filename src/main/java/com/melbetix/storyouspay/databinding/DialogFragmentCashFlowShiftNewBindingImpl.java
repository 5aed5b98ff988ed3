/*
 * Connects the cash-flow shift dialog's views to a CashFlowShiftViewModel in both directions.
 * LiveData values from the view model fill the spinners, the amount and note fields, the loading
 * overlay and the shift button. Text edits go back through two inverse listeners, and spinner
 * selections and the button click go back through numbered callbacks. One dirty-flag word is
 * shared between the change handlers and the binding pass: setViewmodel and the five LiveData
 * handlers set bits and request a rebind. executeBindings then takes and clears the word under the
 * lock and refreshes only the views whose bits are set.
 */
package com.melbetix.storyouspay.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.chetdeva.spinnerbindings.extensions.SpinnerExtensions;
import com.melbetix.commonutils.widgets.LoadingOverlayElement;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.cashflow.CashFlowShiftViewModel;
import com.melbetix.storyouspay.cashflow.CategoryViewItem;
import com.melbetix.storyouspay.extensions.Result;
import com.melbetix.storyouspay.generated.callback.ItemSelectedListener;
import com.melbetix.storyouspay.generated.callback.OnClickListener;
import com.melbetix.storyouspay.managers.PayOptions;
import com.melbetix.storyouspay.model.NewCurrency;
import com.melbetix.storyouspay.utils.databinding.BindingsKt;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

import java.util.List;

import kotlin.Unit;

public class DialogFragmentCashFlowShiftNewBindingImpl extends DialogFragmentCashFlowShiftNewBinding implements ItemSelectedListener.Listener, OnClickListener.Listener {

    /**
     * Always null, because this layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expressions to their slots in the bindings array, so
     * mapBindings can still find them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created with source id 2 and attached to the category spinner, so a selection reaches the
     * view model as a CategoryViewItem.
     */
    @Nullable
    private final SpinnerExtensions.ItemSelectedListener mCallback4;
    /**
     * Created with source id 3 and attached to the shift button; a click ends in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * Created with source id 1 and attached to the shift-type spinner, so a selection reaches the
     * view model as a String.
     */
    @Nullable
    private final SpinnerExtensions.ItemSelectedListener mCallback3;
    /**
     * Two-way binding for the note field: each text change copies the current text into the view
     * model, and nothing happens while no view model is set.
     */
    private InverseBindingListener noteandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getShiftNote() is viewmodel.setShiftNote(String)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(note);
            CashFlowShiftViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                viewmodel.setShiftNote(callbackArg_0);
            }
        }
    };
    /**
     * Two-way binding for the amount field. Setting the LiveData fires
     * onChangeViewmodelShiftAmount, which sets bit 0x4 and rebinds the same text into price.
     * TextViewBindingAdapter.setText skips text that has not changed, so this echo does not loop.
     */
    private InverseBindingListener priceandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getShiftAmount().getValue() is viewmodel.getShiftAmount().setValue(String)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(price);
            CashFlowShiftViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                MutableLiveData<String> viewmodelShiftAmount = viewmodel.getShiftAmount();
                if (viewmodelShiftAmount != null) {
                    viewmodelShiftAmount.setValue(callbackArg_0);
                }
            }
        }
    };
    // bits 0-4: viewmodel live data fields, bit 5: viewmodel, bit 6: initial binding
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 8 to 14 follow the eight bound views at slots 0 to 7, which is why mapBindings
        // below allocates 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 8);
        sViewsWithIds.put(R.id.content_scroll, 9);
        sViewsWithIds.put(R.id.shift_type_title, 10);
        sViewsWithIds.put(R.id.amountHeader, 11);
        sViewsWithIds.put(R.id.price_background, 12);
        sViewsWithIds.put(R.id.cash_flow_category_title, 13);
        sViewsWithIds.put(R.id.noteTitle, 14);
    }

    public DialogFragmentCashFlowShiftNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 15-slot array, which the private
        // constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private DialogFragmentCashFlowShiftNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed LiveData fields, matching local field ids 0 to 4 in
        // onFieldChange. The array indexes must line up with the base constructor's view
        // parameters.
        super(bindingComponent, root, 5
            , (TextView) bindings[11]
            , (DeviceDependentSpinner) bindings[4]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (LoadingOverlayElement) bindings[6]
            , (NestedScrollView) bindings[9]
            , (DialogHeader) bindings[8]
            , (AppCompatEditText) bindings[5]
            , (TextView) bindings[14]
            , (AppCompatEditText) bindings[2]
            , (AppCompatImageView) bindings[12]
            , (TextView) bindings[3]
            , (LoadingButton) bindings[7]
            , (DeviceDependentSpinner) bindings[1]
            , (TextView) bindings[10]
            );
        // Clearing the tags removes the layout markers mapBindings used to find the bound views,
        // so they no longer hold binding data.
        this.cashFlowCategorySpinner.setTag(null);
        this.container.setTag(null);
        this.contentOverlay.setTag(null);
        this.note.setTag(null);
        this.price.setTag(null);
        this.priceCurrency.setTag(null);
        this.shiftButton.setTag(null);
        this.shiftType.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ItemSelectedListener(this, 2);
        mCallback5 = new OnClickListener(this, 3);
        mCallback3 = new ItemSelectedListener(this, 1);
        // Sets bit 0x40 and schedules the first binding pass, so the views are filled even before
        // a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The word is overwritten, not OR-ed. Every mask in executeBindings includes 0x40,
                // so this single bit refreshes every view and also re-runs the one-time listener
                // setup.
                mDirtyFlags = 0x40L;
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
        // 7 is the variable id for viewmodel. Any other id returns false so the caller knows this
        // layout has no such variable.
        if (7 == variableId) {
            setViewmodel((CashFlowShiftViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable CashFlowShiftViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x20 is part of every value mask (0x60 to 0x70), so a new view model causes all
            // of its values to be re-read. Listener setup is not repeated, because that depends on
            // 0x40 only.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 categories, 1 progress,
        // 2 shift amount, 3 form valid, 4 loading categories.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelCategories((LiveData<List<CategoryViewItem>>) object, fieldId);
            case 1 :
                return onChangeViewmodelProgress((MutableLiveData<Result<Unit>>) object, fieldId);
            case 2 :
                return onChangeViewmodelShiftAmount((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewmodelFormValid((MediatorLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewmodelLoadingCategories((MutableLiveData<Result<List<CategoryViewItem>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelCategories(LiveData<List<CategoryViewItem>> viewmodelCategories, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Returning true makes the base class
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelProgress(MutableLiveData<Result<Unit>> viewmodelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelShiftAmount(MutableLiveData<String> viewmodelShiftAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelFormValid(MediatorLiveData<Boolean> viewmodelFormValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelLoadingCategories(MutableLiveData<Result<List<CategoryViewItem>>> viewmodelLoadingCategories, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CashFlowShiftViewModel viewmodel = mViewmodel;
        NewCurrency payOptionsGetDefaultCurrency = null;
        String payOptionsGetDefaultCurrencyGetSymbol = null;
        LiveData<List<CategoryViewItem>> viewmodelCategories = null;
        List<CategoryViewItem> viewmodelCategoriesGetValue = null;
        LiveData<Result<Unit>> viewmodelProgress = null;
        Result<Unit> viewmodelProgressGetValue = null;
        boolean viewmodelProgressGetValueIsLoading = false;
        MutableLiveData<String> viewmodelShiftAmount = null;
        String viewmodelShiftAmountGetValue = null;
        TextWatcher viewmodelReplaceAmount = null;
        List<String> viewmodelShiftTypes = null;
        String viewmodelShiftNote = null;
        LiveData<Boolean> viewmodelFormValid = null;
        Boolean viewmodelFormValidGetValue = null;
        boolean javaLangBooleanUnbox = false;
        LiveData<Result<List<CategoryViewItem>>> viewmodelLoadingCategories = null;
        Result<List<CategoryViewItem>> viewmodelLoadingCategoriesGetValue = null;
        boolean viewmodelLoadingCategoriesGetValueIsLoading = false;

        // The currency symbol is read only when 0x40 is set. A null default currency leaves the
        // symbol null.
        if ((dirtyFlags & 0x40L) != 0) {
            payOptionsGetDefaultCurrency = PayOptions.getDefaultCurrency();
            if (payOptionsGetDefaultCurrency != null) {
                payOptionsGetDefaultCurrencyGetSymbol = payOptionsGetDefaultCurrency.getSymbol();
            }
        }

        // 0x7f covers all seven bits. For example, if the categories LiveData alone emits, the
        // flags are 0x1: only the 0x61 branch matches, so only the category spinner entries are
        // reset.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewmodel != null) {
                    viewmodelCategories = viewmodel.getCategories();
                }
                // This moves this binding's observer from the previously registered LiveData to
                // the current one. A null view model passes null and leaves the slot unobserved.
                updateLiveDataRegistration(0, viewmodelCategories);

                if (viewmodelCategories != null) {
                    viewmodelCategoriesGetValue = viewmodelCategories.getValue();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewmodel != null) {
                    viewmodelProgress = viewmodel.getProgress();
                }
                updateLiveDataRegistration(1, viewmodelProgress);

                if (viewmodelProgress != null) {
                    viewmodelProgressGetValue = viewmodelProgress.getValue();
                }

                // A missing Result counts as not loading.
                if (viewmodelProgressGetValue != null) {
                    viewmodelProgressGetValueIsLoading = viewmodelProgressGetValue.isLoading();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewmodel != null) {
                    viewmodelShiftAmount = viewmodel.getShiftAmount();
                }
                updateLiveDataRegistration(2, viewmodelShiftAmount);

                if (viewmodelShiftAmount != null) {
                    viewmodelShiftAmountGetValue = viewmodelShiftAmount.getValue();
                }
            }

            // These three values are not LiveData and are not observed. They are re-read only when
            // the view model is replaced or everything is invalidated.
            if (((dirtyFlags & 0x60L) != 0) && (viewmodel != null)) {
                    viewmodelReplaceAmount = viewmodel.replaceAmount();
                    viewmodelShiftTypes = viewmodel.getShiftTypes();
                    viewmodelShiftNote = viewmodel.getShiftNote();
            }

            if ((dirtyFlags & 0x68L) != 0) {
                if (viewmodel != null) {
                    viewmodelFormValid = viewmodel.getFormValid();
                }
                updateLiveDataRegistration(3, viewmodelFormValid);

                if (viewmodelFormValid != null) {
                    viewmodelFormValidGetValue = viewmodelFormValid.getValue();
                }
                // safeUnbox turns a null value into false, so the shift button stays disabled
                // until formValid holds true.
                javaLangBooleanUnbox = ViewDataBinding.safeUnbox(viewmodelFormValidGetValue);
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (viewmodel != null) {
                    viewmodelLoadingCategories = viewmodel.getLoadingCategories();
                }
                updateLiveDataRegistration(4, viewmodelLoadingCategories);

                if (viewmodelLoadingCategories != null) {
                    viewmodelLoadingCategoriesGetValue = viewmodelLoadingCategories.getValue();
                }

                // A null Result hides the overlay.
                if (viewmodelLoadingCategoriesGetValue != null) {
                    viewmodelLoadingCategoriesGetValueIsLoading = viewmodelLoadingCategoriesGetValue.isLoading();
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The category entries are set whenever the list changes, including when it is null
            // before any data has arrived.
            BindingsKt.setEntries(this.cashFlowCategorySpinner, viewmodelCategoriesGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Everything in this block runs only when bit 0x40 is set, so the listeners and the
            // currency symbol are not reattached on every data change.
            BindingsKt.setItemSelectedListener(this.cashFlowCategorySpinner, mCallback4);
            // Only the textAttrChanged slot is filled, so every edit calls the inverse listeners
            // defined above.
            TextViewBindingAdapter.setTextWatcher(this.note, null, null, null, noteandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.price, null, null, null, priceandroidTextAttrChanged);
            TextViewBindingAdapter.setText(this.priceCurrency, payOptionsGetDefaultCurrencyGetSymbol);
            this.shiftButton.setOnClickListener(mCallback5);
            BindingsKt.setItemSelectedListener(this.shiftType, mCallback3);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The whole content is covered while the categories are loading.
            this.contentOverlay.showOverlay(viewmodelLoadingCategoriesGetValueIsLoading);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.note, viewmodelShiftNote);
            // The watcher comes from the view model's replaceAmount and is added again whenever
            // bit 0x20 or 0x40 is set.
            BindingsKt.addTextWatcher(this.price, viewmodelReplaceAmount);
            BindingsKt.setEntries(this.shiftType, viewmodelShiftTypes);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.price, viewmodelShiftAmountGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The button is enabled only when the form is reported valid.
            this.shiftButton.setEnabled(javaLangBooleanUnbox);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The button shows its own overlay while the add-shift operation is in progress.
            this.shiftButton.showOverlay(viewmodelProgressGetValueIsLoading);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnItemSelected(int sourceId , Object callbackArg) {
        // sourceId matches the ids given to the callbacks in the constructor. Any other id is
        // ignored.
        switch(sourceId) {
            case 1: {
                CashFlowShiftViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    // The cast assumes the shift-type spinner holds Strings, as supplied by
                    // getShiftTypes.
                    viewmodel.setShiftType((String) callbackArg);
                }
                break;
            }
            case 2: {
                CashFlowShiftViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.setSelectedCategory((CategoryViewItem) callbackArg);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg) {
        // Only one click callback exists (id 3), so sourceId is not checked. A click with no view
        // model does nothing.
        CashFlowShiftViewModel viewmodel = mViewmodel;
        if (viewmodel != null) {
            viewmodel.addShift();
        }
    }
}
