/*
 * Binds dialog_calculator, a LinearLayout root holding a scale-measure LoadingImageButton, a value
 * TextView, a Calculator view, an EAN label, layout and text view, and a DeviceDependentSpinner
 * for units. inflate hands the root to bind. bind resolves the seven children by id one after
 * another and stops at the first missing one with a NullPointerException naming it. The root is
 * also published as container, so getRoot and container return the same LinearLayout.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.commonutils.widgets.LoadingImageButton;
import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.Calculator;
import com.melbetix.storyouspay.widgets.DeviceDependentSpinner;

public final class DialogCalculatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingImageButton buttonScaleMeasure;

  @NonNull
  public final TextView calcValue;

  @NonNull
  public final Calculator calculator;

  /**
   * Same object as the root, because bind casts the root rather than finding a child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView eanLabel;

  @NonNull
  public final LinearLayout eanLayout;

  @NonNull
  public final TextView eanTextView;

  @NonNull
  public final DeviceDependentSpinner unitSpinner;

  private DialogCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingImageButton buttonScaleMeasure, @NonNull TextView calcValue,
      @NonNull Calculator calculator, @NonNull LinearLayout container,
      @NonNull TextView eanLabel, @NonNull LinearLayout eanLayout, @NonNull TextView eanTextView,
      @NonNull DeviceDependentSpinner unitSpinner) {
    this.rootView = rootView;
    this.buttonScaleMeasure = buttonScaleMeasure;
    this.calcValue = calcValue;
    this.calculator = calculator;
    this.container = container;
    this.eanLabel = eanLabel;
    this.eanLayout = eanLayout;
    this.eanTextView = eanTextView;
    this.unitSpinner = unitSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent, if given, only supplies layout params, and addView below
    // needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalculatorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that a break leaves it on the failing view. For example, if
    // ean_layout is absent, the first four lookups pass, id equals R.id.ean_layout, and the
    // message names that entry.
    missingId: {
      id = R.id.button_scale_measure;
      LoadingImageButton buttonScaleMeasure = ViewBindings.findChildViewById(rootView, id);
      if (buttonScaleMeasure == null) {
        break missingId;
      }

      id = R.id.calc_value;
      TextView calcValue = ViewBindings.findChildViewById(rootView, id);
      if (calcValue == null) {
        break missingId;
      }

      id = R.id.calculator;
      Calculator calculator = ViewBindings.findChildViewById(rootView, id);
      if (calculator == null) {
        break missingId;
      }

      // The root cast cannot break out, so id is left unchanged here; a root that is not a
      // LinearLayout throws ClassCastException instead.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.ean_label;
      TextView eanLabel = ViewBindings.findChildViewById(rootView, id);
      if (eanLabel == null) {
        break missingId;
      }

      id = R.id.ean_layout;
      LinearLayout eanLayout = ViewBindings.findChildViewById(rootView, id);
      if (eanLayout == null) {
        break missingId;
      }

      id = R.id.ean_text_view;
      TextView eanTextView = ViewBindings.findChildViewById(rootView, id);
      if (eanTextView == null) {
        break missingId;
      }

      id = R.id.unit_spinner;
      DeviceDependentSpinner unitSpinner = ViewBindings.findChildViewById(rootView, id);
      if (unitSpinner == null) {
        break missingId;
      }

      // Only reached after all seven lookups found their views.
      return new DialogCalculatorBinding((LinearLayout) rootView, buttonScaleMeasure, calcValue,
          calculator, container, eanLabel, eanLayout, eanTextView, unitSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
