/*
 * Binds the variable price calculator dialog, a ConstraintLayout root with a calculator view,
 * value and currency labels, a name input row, a VAT label and spinner, a close image and a
 * header. bind resolves twelve required children in a fixed order, plus one optional view,
 * focus_catcher, which may be null in the returned binding. The root is also exposed as
 * baseLayout, so those two fields are the same object. The first missing required child stops
 * binding and throws with its resource name, and views after it are not looked up.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.Calculator;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;

public final class DialogVariablePriceCalculatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same instance as rootView, taken from the root and not found by id.
     */
    @NonNull
    public final ConstraintLayout baseLayout;

    @NonNull
    public final TextView calcValue;

    @NonNull
    public final Calculator calculator;

    @NonNull
    public final TextView currency;

    /**
     * Held as a plain View, so any view type under dialog_body is accepted, and callers needing a
     * specific type must cast.
     */
    @NonNull
    public final View dialogBody;

    @NonNull
    public final LinearLayout dialogLayout;

    /**
     * The only nullable field. Callers must check for null before using it, because bind accepts
     * trees that lack this view.
     */
    @Nullable
    public final View focusCatcher;

    @NonNull
    public final TextView header;

    @NonNull
    public final AppCompatImageView imageButtonClose;

    @NonNull
    public final EditText nameEditText;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final TextView vatLabel;

    @NonNull
    public final DeviceDependentSpinner vatSpinner;

    private DialogVariablePriceCalculatorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout baseLayout, @NonNull TextView calcValue,
            @NonNull Calculator calculator, @NonNull TextView currency, @NonNull View dialogBody,
            @NonNull LinearLayout dialogLayout, @Nullable View focusCatcher,
            @NonNull TextView header, @NonNull AppCompatImageView imageButtonClose,
            @NonNull EditText nameEditText, @NonNull TextView nameLabel,
            @NonNull LinearLayout nameLayout, @NonNull TextView vatLabel,
            @NonNull DeviceDependentSpinner vatSpinner) {
        this.rootView = rootView;
        this.baseLayout = baseLayout;
        this.calcValue = calcValue;
        this.calculator = calculator;
        this.currency = currency;
        this.dialogBody = dialogBody;
        this.dialogLayout = dialogLayout;
        this.focusCatcher = focusCatcher;
        this.header = header;
        this.imageButtonClose = imageButtonClose;
        this.nameEditText = nameEditText;
        this.nameLabel = nameLabel;
        this.nameLayout = nameLayout;
        this.vatLabel = vatLabel;
        this.vatSpinner = vatSpinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVariablePriceCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVariablePriceCalculatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent; the tree is attached only through addView when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_variable_price_calculator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVariablePriceCalculatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException before any missing-child check.
            ConstraintLayout baseLayout = (ConstraintLayout) rootView;

            id = R.id.calc_value;
            TextView calcValue = ViewBindings.findChildViewById(rootView, id);
            if (calcValue == null) {
                break missingId;
            }

            id = R.id.calculator;
            // findChildViewById is generic, so the cast to the declared type happens at this
            // assignment. A view of another type under this id throws ClassCastException instead
            // of taking the missing-view path.
            Calculator calculator = ViewBindings.findChildViewById(rootView, id);
            if (calculator == null) {
                break missingId;
            }

            id = R.id.currency;
            TextView currency = ViewBindings.findChildViewById(rootView, id);
            if (currency == null) {
                break missingId;
            }

            id = R.id.dialog_body;
            View dialogBody = ViewBindings.findChildViewById(rootView, id);
            if (dialogBody == null) {
                break missingId;
            }

            id = R.id.dialog_layout;
            LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
            if (dialogLayout == null) {
                break missingId;
            }

            // Optional view; may be absent in some layout variants
            View focusCatcher = ViewBindings.findChildViewById(rootView, R.id.focus_catcher);
            // The focus_catcher lookup above does not assign id, so a missing header is still
            // reported as header, and a missing focus_catcher never reaches the throw.
            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.image_button_close;
            AppCompatImageView imageButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonClose == null) {
                break missingId;
            }

            id = R.id.name_edit_text;
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.name_label;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.name_layout;
            LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.vat_label;
            TextView vatLabel = ViewBindings.findChildViewById(rootView, id);
            if (vatLabel == null) {
                break missingId;
            }

            id = R.id.vat_spinner;
            DeviceDependentSpinner vatSpinner = ViewBindings.findChildViewById(rootView, id);
            if (vatSpinner == null) {
                break missingId;
            }

            // focusCatcher is the only argument that can be null here; every other argument passed
            // a null check above.
            return new DialogVariablePriceCalculatorBinding((ConstraintLayout) rootView, baseLayout,
                    calcValue, calculator, currency, dialogBody, dialogLayout, focusCatcher,
                    header, imageButtonClose, nameEditText, nameLabel, nameLayout, vatLabel,
                    vatSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
