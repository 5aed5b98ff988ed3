/*
 * Declares the typed handle for the fiscal_dialog layout: view references taken from the inflated
 * hierarchy, plus two LiveData variables, voidReceiptRequired and isValid, that the layout binds.
 * Callers get an instance through inflate or bind, which hand the layout id to the data binding
 * runtime. Values are then pushed through the abstract setters, which the implementing class pairs
 * with observation and rebinding.
 */
package com.melbetix.daldenor_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melbetix.daldenor_ui.R;

public abstract class FiscalDialogBinding extends ViewDataBinding {

    /**
     * Exposed through the getters, but assigned by the subclass setters, since those also register
     * the LiveData observer.
     */
    protected MutableLiveData<Boolean> mVoidReceiptRequired;
    protected LiveData<Boolean> mIsValid;

    /**
     * _localFieldCount is the number of observable slots the subclass will register;
     * FiscalDialogBindingImpl passes 2.
     */
    protected FiscalDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton confirm, androidx.fragment.app.FragmentContainerView fiscalDataFragment
        , com.melbetix.design.DialogHeader header, com.melbetix.design.LabelLayout paragonNumber
        , com.google.android.material.checkbox.MaterialCheckBox voidReceiptCheckBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirm = confirm;
        this.fiscalDataFragment = fiscalDataFragment;
        this.header = header;
        this.paragonNumber = paragonNumber;
        this.voidReceiptCheckBox = voidReceiptCheckBox;
    }
    /**
     * Abstract so the implementation can combine storing the value with LiveData observation and a
     * dirty bit.
     */
    public abstract void setVoidReceiptRequired(@Nullable androidx.lifecycle.MutableLiveData<java.lang.Boolean> VoidReceiptRequired);
    @Nullable
    public androidx.lifecycle.MutableLiveData<java.lang.Boolean> getVoidReceiptRequired() {
        return mVoidReceiptRequired;
    }
    public abstract void setIsValid(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> IsValid);
    @Nullable
    public androidx.lifecycle.LiveData<java.lang.Boolean> getIsValid() {
        return mIsValid;
    }
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton confirm;
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fiscalDataFragment;
    @NonNull
    public final com.melbetix.design.DialogHeader header;
    @NonNull
    public final com.melbetix.design.LabelLayout paragonNumber;
    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox voidReceiptCheckBox;

    @NonNull
    public static FiscalDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FiscalDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fiscal_dialog and returns the binding the runtime creates for it. With
        // attachToRoot true, the view is also added to root.
        return ViewDataBinding.<FiscalDialogBinding>inflateInternal(inflater, R.layout.fiscal_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static FiscalDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FiscalDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view gets no parent-derived layout params and is not attached.
        return ViewDataBinding.<FiscalDialogBinding>inflateInternal(inflater, R.layout.fiscal_dialog, null, false, component);
    }
    @NonNull
    public static FiscalDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FiscalDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view; the cast assumes that view came from fiscal_dialog.
        return (FiscalDialogBinding)bind(component, view, R.layout.fiscal_dialog);
    }
}
