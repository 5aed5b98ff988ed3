/*
 * Declares the two text views, quantity and title, and the bindable BillItem of a child bill row.
 * Static helpers inflate or bind the bill_item_row_sk_child layout through the library and cast
 * the result to this type. The concrete subclass supplies setData, which is what fills the views.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.print.billViews.model.BillItem;

public abstract class BillItemRowSkChildBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView quantity;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /**
     * Written by the subclass's setData and read back by getData; it may be null.
     */
    @Bindable
    protected BillItem mData;

    /**
     * Only stores the views the subclass has already looked up; the local field count says how
     * many observable fields are watched.
     */
    protected BillItemRowSkChildBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView quantity
        , androidx.appcompat.widget.AppCompatTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.quantity = quantity;
        this.title = title;
    }

    public abstract void setData(@Nullable com.melbetix.storyouspay.print.billViews.model.BillItem data);

    @Nullable
    public BillItem getData() {
        return mData;
    }

    @NonNull
    public static BillItemRowSkChildBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so any custom adapters registered there apply.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type, otherwise behaves as {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     */
    @Deprecated
    @NonNull
    public static BillItemRowSkChildBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the layout id is bill_item_row_sk_child. With attachToRoot false,
        // the parent only supplies layout params and is not changed.
        return ((BillItemRowSkChildBinding)inflateInternal(inflater, R.layout.bill_item_row_sk_child, root, attachToRoot, component));
    }

    @NonNull
    public static BillItemRowSkChildBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type, otherwise behaves as {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
     */
    @Deprecated
    @NonNull
    public static BillItemRowSkChildBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root's layout_* attributes from the XML are not applied.
        return ((BillItemRowSkChildBinding)inflateInternal(inflater, R.layout.bill_item_row_sk_child, null, false, component));
    }

    public static BillItemRowSkChildBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type, otherwise behaves as {@link #bind(View)}.
     */
    @Deprecated
    public static BillItemRowSkChildBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must already be inflated from bill_item_row_sk_child, or the result cannot be
        // cast to this type.
        return (BillItemRowSkChildBinding)bind(component, view, R.layout.bill_item_row_sk_child);
    }
}
