/*
 * Declares the data-binding contract for the cash-flow shift dialog: fifteen child views plus a
 * bindable CashFlowShiftViewModel slot. Inflation and binding go through ViewDataBinding rather
 * than through id lookups in this class. The static methods here only supply the layout id and a
 * component, which defaults to DataBindingUtil's default component. The view model is stored in
 * mViewmodel, set through the abstract setViewmodel that a subclass implements, and read back by
 * getViewmodel.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melbetix.commonutils.widgets.LoadingOverlayElement;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.cashflow.CashFlowShiftViewModel;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;
import com.melbetix.commonutils.widgets.LoadingButton;

/**
 * A data binding class for the layout/dialog_fragment_cash_flow_shift_new.xml layout file.
 */
public abstract class DialogFragmentCashFlowShiftNewBinding extends ViewDataBinding {

    @Bindable
    protected CashFlowShiftViewModel mViewmodel;

    /**
     * Unlike the plain view bindings, these view fields are filled from constructor arguments, not
     * from id lookups in this class.
     */
    @NonNull
    public final TextView amountHeader;

    @NonNull
    public final DeviceDependentSpinner cashFlowCategorySpinner;

    @NonNull
    public final TextView cashFlowCategoryTitle;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final LoadingOverlayElement contentOverlay;

    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final DialogHeader headerView;

    @NonNull
    public final AppCompatEditText note;

    @NonNull
    public final TextView noteTitle;

    @NonNull
    public final AppCompatEditText price;

    @NonNull
    public final AppCompatImageView priceBackground;

    @NonNull
    public final TextView priceCurrency;

    @NonNull
    public final LoadingButton shiftButton;

    @NonNull
    public final DeviceDependentSpinner shiftType;

    @NonNull
    public final TextView shiftTypeTitle;

    protected DialogFragmentCashFlowShiftNewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView amountHeader,
            DeviceDependentSpinner cashFlowCategorySpinner, TextView cashFlowCategoryTitle,
            ConstraintLayout container, LoadingOverlayElement contentOverlay,
            NestedScrollView contentScroll, DialogHeader headerView, AppCompatEditText note,
            TextView noteTitle, AppCompatEditText price, AppCompatImageView priceBackground,
            TextView priceCurrency, LoadingButton shiftButton, DeviceDependentSpinner shiftType,
            TextView shiftTypeTitle) {
        // The superclass receives the component, root view and local field count; the remaining
        // arguments are stored unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.amountHeader = amountHeader;
        this.cashFlowCategorySpinner = cashFlowCategorySpinner;
        this.cashFlowCategoryTitle = cashFlowCategoryTitle;
        this.container = container;
        this.contentOverlay = contentOverlay;
        this.contentScroll = contentScroll;
        this.headerView = headerView;
        this.note = note;
        this.noteTitle = noteTitle;
        this.price = price;
        this.priceBackground = priceBackground;
        this.priceCurrency = priceCurrency;
        this.shiftButton = shiftButton;
        this.shiftType = shiftType;
        this.shiftTypeTitle = shiftTypeTitle;
    }

    /**
     * The concrete binding class decides how the model is stored; the annotation allows null.
     */
    public abstract void setViewmodel(@Nullable CashFlowShiftViewModel viewmodel);

    @Nullable
    public CashFlowShiftViewModel getViewmodel() {
        // Returns the view model last stored in mViewmodel, or null if none has been set.
        return mViewmodel;
    }

    @NonNull
    public static DialogFragmentCashFlowShiftNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so callers of this overload avoid the deprecated component
        // parameter.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFragmentCashFlowShiftNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root, attaching it when attachToRoot is true,
        // and returns the binding typed as this class.
        return ViewDataBinding.<DialogFragmentCashFlowShiftNewBinding>inflateInternal(inflater, R.layout.dialog_fragment_cash_flow_shift_new, root, attachToRoot, component);
    }

    @NonNull
    public static DialogFragmentCashFlowShiftNewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; delegates to the component overload with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFragmentCashFlowShiftNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogFragmentCashFlowShiftNewBinding>inflateInternal(inflater, R.layout.dialog_fragment_cash_flow_shift_new, null, false, component);
    }

    @NonNull
    public static DialogFragmentCashFlowShiftNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogFragmentCashFlowShiftNewBinding bind(@NonNull View view,
            @Nullable Object component) {
        // ViewDataBinding.bind returns a general binding for this layout id, which is cast to this
        // type here.
        return (DialogFragmentCashFlowShiftNewBinding) ViewDataBinding.bind(component, view, R.layout.dialog_fragment_cash_flow_shift_new);
    }
}
