/*
 * Binds calculator_keyboard_person_count, a ConstraintLayout holding ten buttons, calc00 to
 * calc09, and a calcBack button. inflate builds the tree and passes its root to bind. bind finds
 * every button by ID and throws on the first one missing; otherwise it builds the binding. Callers
 * reach the buttons through the public final fields, and getRoot returns the layout to place on
 * screen.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Created only through bind, because the constructor is private. All eleven button fields are
 * required and non-null once construction succeeds.
 */
public final class CalculatorKeyboardPersonCountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button calc00;

    @NonNull
    public final Button calc01;

    @NonNull
    public final Button calc02;

    @NonNull
    public final Button calc03;

    @NonNull
    public final Button calc04;

    @NonNull
    public final Button calc05;

    @NonNull
    public final Button calc06;

    @NonNull
    public final Button calc07;

    @NonNull
    public final Button calc08;

    @NonNull
    public final Button calc09;

    @NonNull
    public final Button calcBack;

    /**
     * Only stores references; bind has already verified each one.
     */
    private CalculatorKeyboardPersonCountBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button calc00, @NonNull Button calc01, @NonNull Button calc02,
            @NonNull Button calc03, @NonNull Button calc04, @NonNull Button calc05,
            @NonNull Button calc06, @NonNull Button calc07, @NonNull Button calc08,
            @NonNull Button calc09, @NonNull Button calcBack) {
        this.rootView = rootView;
        this.calc00 = calc00;
        this.calc01 = calc01;
        this.calc02 = calc02;
        this.calc03 = calc03;
        this.calc04 = calc04;
        this.calc05 = calc05;
        this.calc06 = calc06;
        this.calc07 = calc07;
        this.calc08 = calc08;
        this.calc09 = calc09;
        this.calcBack = calcBack;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no parent layout params and the caller must attach it.
     */
    @NonNull
    public static CalculatorKeyboardPersonCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * root.
     */
    @NonNull
    public static CalculatorKeyboardPersonCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own ConstraintLayout, which bind casts.
        // Passing parent still lets the inflater derive layout params.
        View root = inflater.inflate(R.layout.calculator_keyboard_person_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the eleven buttons under rootView in the order written, stopping at the first that
     * is absent.
     */
    @NonNull
    public static CalculatorKeyboardPersonCountBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the message after the block can name the view
        // that failed.
        int id;
        // Any null lookup breaks out of this block and skips the return. Example: if calc05 is
        // missing, calc00 to calc04 are found, id is R.id.calc05 at the break, and the exception
        // names calc05's resource.
        missingId: {
        id = R.id.calc00;
        Button calc00 = ViewBindings.findChildViewById(rootView, id);
        if (calc00 == null) {
            break missingId;
        }

        id = R.id.calc01;
        Button calc01 = ViewBindings.findChildViewById(rootView, id);
        if (calc01 == null) {
            break missingId;
        }

        id = R.id.calc02;
        Button calc02 = ViewBindings.findChildViewById(rootView, id);
        if (calc02 == null) {
            break missingId;
        }

        id = R.id.calc03;
        Button calc03 = ViewBindings.findChildViewById(rootView, id);
        if (calc03 == null) {
            break missingId;
        }

        id = R.id.calc04;
        Button calc04 = ViewBindings.findChildViewById(rootView, id);
        if (calc04 == null) {
            break missingId;
        }

        id = R.id.calc05;
        Button calc05 = ViewBindings.findChildViewById(rootView, id);
        if (calc05 == null) {
            break missingId;
        }

        id = R.id.calc06;
        Button calc06 = ViewBindings.findChildViewById(rootView, id);
        if (calc06 == null) {
            break missingId;
        }

        id = R.id.calc07;
        Button calc07 = ViewBindings.findChildViewById(rootView, id);
        if (calc07 == null) {
            break missingId;
        }

        id = R.id.calc08;
        Button calc08 = ViewBindings.findChildViewById(rootView, id);
        if (calc08 == null) {
            break missingId;
        }

        id = R.id.calc09;
        Button calc09 = ViewBindings.findChildViewById(rootView, id);
        if (calc09 == null) {
            break missingId;
        }

        id = R.id.calcBack;
        Button calcBack = ViewBindings.findChildViewById(rootView, id);
        if (calcBack == null) {
            break missingId;
        }

        // Reached only when all eleven lookups succeeded. A root that is not a ConstraintLayout
        // throws ClassCastException here.
        return new CalculatorKeyboardPersonCountBinding((ConstraintLayout) rootView, calc00, calc01,
                calc02, calc03, calc04, calc05, calc06, calc07, calc08, calc09, calcBack);
        }
        // Runs only after a break. Turns the numeric ID into its full package:type/entry resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The binding is not created; the caller receives this exception instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
