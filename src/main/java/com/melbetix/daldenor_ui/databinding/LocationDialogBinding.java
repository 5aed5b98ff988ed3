/*
 * Declares the typed handle for the location_dialog layout: fifteen view references from the
 * inflated hierarchy and one LiveData variable, saveEnabled. Instances come from inflate or bind,
 * which pass the layout id to the data binding runtime. Setting saveEnabled is left to an
 * implementing class.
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

import com.melbetix.daldenor_ui.R;

public abstract class LocationDialogBinding extends ViewDataBinding {

    /**
     * Assigned by the subclass setter and read back through getSaveEnabled.
     */
    protected LiveData<Boolean> mSaveEnabled;

    /**
     * _localFieldCount is the number of observable slots the subclass registers. The view
     * arguments are copied into the public final fields of the same names.
     */
    protected LocationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Group addressGroup, androidx.appcompat.widget.AppCompatButton cancel
        , com.melbetix.design.TextInputLabelLayout city, com.melbetix.design.TextInputLabelLayout freeText
        , androidx.constraintlayout.widget.Group freeTextGroup, androidx.appcompat.widget.AppCompatTextView gps
        , androidx.constraintlayout.widget.Group gpsGroup, com.melbetix.design.DialogHeader header
        , androidx.constraintlayout.widget.ConstraintLayout layouts
        , com.melbetix.design.TextInputLabelLayout orientationNumber
        , com.melbetix.design.TextInputLabelLayout registerNumber, androidx.appcompat.widget.AppCompatButton save
        , com.melbetix.design.TextInputLabelLayout street, com.google.android.material.tabs.TabLayout tabs
        , com.melbetix.design.TextInputLabelLayout zipCode
    ) {
        // The base constructor must run first; each final field below is set exactly once, here.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressGroup = addressGroup;
        this.cancel = cancel;
        this.city = city;
        this.freeText = freeText;
        this.freeTextGroup = freeTextGroup;
        this.gps = gps;
        this.gpsGroup = gpsGroup;
        this.header = header;
        // layouts is a ConstraintLayout, while addressGroup, freeTextGroup and gpsGroup are
        // ConstraintLayout Group helpers that show or hide their referenced views together.
        this.layouts = layouts;
        this.orientationNumber = orientationNumber;
        this.registerNumber = registerNumber;
        this.save = save;
        this.street = street;
        this.tabs = tabs;
        this.zipCode = zipCode;
    }
    /**
     * Abstract, so the implementing binding decides how the LiveData is observed and when views
     * refresh.
     */
    public abstract void setSaveEnabled(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> SaveEnabled);
    @Nullable
    public androidx.lifecycle.LiveData<java.lang.Boolean> getSaveEnabled() {
        return mSaveEnabled;
    }
    @NonNull
    public final androidx.constraintlayout.widget.Group addressGroup;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton cancel;
    @NonNull
    public final com.melbetix.design.TextInputLabelLayout city;
    @NonNull
    public final com.melbetix.design.TextInputLabelLayout freeText;
    @NonNull
    public final androidx.constraintlayout.widget.Group freeTextGroup;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView gps;
    @NonNull
    public final androidx.constraintlayout.widget.Group gpsGroup;
    @NonNull
    public final com.melbetix.design.DialogHeader header;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layouts;
    @NonNull
    public final com.melbetix.design.TextInputLabelLayout orientationNumber;
    @NonNull
    public final com.melbetix.design.TextInputLabelLayout registerNumber;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton save;
    @NonNull
    public final com.melbetix.design.TextInputLabelLayout street;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;
    @NonNull
    public final com.melbetix.design.TextInputLabelLayout zipCode;

    @NonNull
    public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component registered through DataBindingUtil, which may be
        // null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.location_dialog. With attachToRoot true the view is added to root;
        // with false, root only supplies layout params.
        return ViewDataBinding.<LocationDialogBinding>inflateInternal(inflater, R.layout.location_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LocationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view gets no parent-derived layout params and is not attached.
        return ViewDataBinding.<LocationDialogBinding>inflateInternal(inflater, R.layout.location_dialog, null, false, component);
    }
    @NonNull
    public static LocationDialogBinding bind(@NonNull View view) {
        // Binds an existing view hierarchy using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LocationDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from location_dialog.
        return (LocationDialogBinding)bind(component, view, R.layout.location_dialog);
    }
}
