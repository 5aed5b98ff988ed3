/*
 * Binds the bill_bon_inc layout: a LinearLayout root with ten required children, eight of them
 * text views and two LinearLayout containers, exposed as public final fields. Both inflate
 * overloads build the view tree and delegate to bind, which resolves every child by id and
 * constructs the binding only when all ten are present. A missing child ends bind with a
 * NullPointerException naming it; a child of the wrong type ends it with a ClassCastException.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * {@link ViewBinding} implementation of {@code bill_bon_inc.xml}
 */
public final class BillBonIncBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bonDate;

    @NonNull
    public final TextView bonIdentification;

    /**
     * bonItems and deliveryItems are typed as LinearLayout, so the views with those ids must be
     * LinearLayouts or bind fails on the cast.
     */
    @NonNull
    public final LinearLayout bonItems;

    @NonNull
    public final TextView bonPsTitle;

    @NonNull
    public final TextView bonStorno;

    @NonNull
    public final TextView bonTable;

    @NonNull
    public final TextView bonTime;

    @NonNull
    public final TextView bonWaiterName;

    @NonNull
    public final LinearLayout deliveryItems;

    /**
     * Declared as AppCompatTextView rather than TextView, so its cast in bind demands that
     * subclass.
     */
    @NonNull
    public final AppCompatTextView personCount;

    /**
     * Private, so instances come only from bind, after every child lookup has returned non-null.
     */
    private BillBonIncBinding(@NonNull LinearLayout rootView, @NonNull TextView bonDate, @NonNull TextView
            bonIdentification, @NonNull LinearLayout bonItems, @NonNull TextView bonPsTitle, @NonNull TextView
            bonStorno, @NonNull TextView bonTable, @NonNull TextView bonTime, @NonNull TextView bonWaiterName,
            @NonNull LinearLayout deliveryItems, @NonNull AppCompatTextView personCount) {
        this.rootView = rootView;
        this.bonDate = bonDate;
        this.bonIdentification = bonIdentification;
        this.bonItems = bonItems;
        this.bonPsTitle = bonPsTitle;
        this.bonStorno = bonStorno;
        this.bonTable = bonTable;
        this.bonTime = bonTime;
        this.bonWaiterName = bonWaiterName;
        this.deliveryItems = deliveryItems;
        this.personCount = personCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BillBonIncBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params and unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BillBonIncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attached during inflation so that inflate returns the layout root, which bind needs,
        // rather than parent.
        View root = inflater.inflate(R.layout.bill_bon_inc, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BillBonIncBinding bind(@NonNull View rootView) {
        // The id of the first missing child view is kept for the error message.
        int id;
        // Each failed lookup leaves id set to the missing view and breaks out of this block, so
        // the code after it runs only on failure.
        missingId: {
            // Lookups run in this fixed order and stop at the first absence; if bonDate and
            // personCount are both missing, only bonDate is reported.
            id = R.id.bonDate;
            TextView bonDate = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonDate == null) {
                break missingId;
            }

            id = R.id.bonIdentification;
            TextView bonIdentification = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonIdentification == null) {
                break missingId;
            }

            id = R.id.bonItems;
            LinearLayout bonItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bonItems == null) {
                break missingId;
            }

            id = R.id.bonPsTitle;
            TextView bonPsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonPsTitle == null) {
                break missingId;
            }

            id = R.id.bonStorno;
            TextView bonStorno = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonStorno == null) {
                break missingId;
            }

            id = R.id.bonTable;
            TextView bonTable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonTable == null) {
                break missingId;
            }

            id = R.id.bonTime;
            TextView bonTime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonTime == null) {
                break missingId;
            }

            id = R.id.bonWaiterName;
            TextView bonWaiterName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bonWaiterName == null) {
                break missingId;
            }

            id = R.id.deliveryItems;
            LinearLayout deliveryItems = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deliveryItems == null) {
                break missingId;
            }

            id = R.id.personCount;
            AppCompatTextView personCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (personCount == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeeded; the root cast requires a LinearLayout.
            return new BillBonIncBinding((LinearLayout) rootView, bonDate, bonIdentification, bonItems, bonPsTitle,
                    bonStorno, bonTable, bonTime, bonWaiterName, deliveryItems, personCount);
        }
        // getResourceName returns the id in package:type/entry form, so a missing deliveryItems
        // yields a message ending in :id/deliveryItems.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
