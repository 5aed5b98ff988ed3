/*
 * Binds the printer settings dialog: a confirm button, a dialog header widget, and two sub-layouts
 * that get their own nested bindings. bind walks the required ids in a fixed order. For each
 * sub-layout it first finds the container view by id, then passes that view to the sub-binding's
 * bind, so nested fields are resolved against that subtree and not the whole dialog. The walk
 * stops at the first missing id and reports it by resource name.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DialogHeader;
import com.melbetix.commonutils.widgets.LoadingButton;

public final class DialogPrinterSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LoadingButton confirmButton;

    /**
     * Nested binding built from the view with id header. It is separate from headerView, which is
     * the DialogHeader widget itself.
     */
    @NonNull
    public final PrinterSettingsHeaderBinding header;

    @NonNull
    public final DialogHeader headerView;

    @NonNull
    public final PrinterSettingsVatsBinding vats;

    private DialogPrinterSettingsBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LoadingButton confirmButton, @NonNull PrinterSettingsHeaderBinding header,
            @NonNull DialogHeader headerView, @NonNull PrinterSettingsVatsBinding vats) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.header = header;
        this.headerView = headerView;
        this.vats = vats;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPrinterSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, but the tree is attached only by the addView below when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_printer_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPrinterSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.confirmButton;
            LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.header;
            // Looked up as a plain View, because its concrete type is left to
            // PrinterSettingsHeaderBinding.bind; this null check only proves the id exists.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Runs before headerView is looked up, so any exception from the nested bind comes out
            // of this method first, and the later ids are never checked.
            PrinterSettingsHeaderBinding binding_header = PrinterSettingsHeaderBinding.bind(header);

            id = R.id.headerView;
            DialogHeader headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.vats;
            View vats = ViewBindings.findChildViewById(rootView, id);
            if (vats == null) {
                break missingId;
            }
            // Same delegation for the VAT section. It is reached only after confirmButton, header
            // and headerView have all been found.
            PrinterSettingsVatsBinding binding_vats = PrinterSettingsVatsBinding.bind(vats);

            return new DialogPrinterSettingsBinding((LinearLayoutCompat) rootView, confirmButton,
                    binding_header, headerView, binding_vats);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
