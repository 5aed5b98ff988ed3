/*
 * Wraps the failed-printer row layout so callers get typed references to its view switcher, close
 * control, retry button, icon and three text views instead of repeated lookups. Both inflate
 * overloads end in bind, and bind also accepts a view tree that is already inflated. bind resolves
 * each required child once and stops with the resource name of the first absent ID. Only after
 * every child is found is an instance built, so each public field is non-null on any instance.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class FailedPrinterItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewSwitcher againSwitcher;

  /**
   * This is held as a nested binding rather than a View, so the close control's own children are
   * reached through this object's fields.
   */
  @NonNull
  public final ButtonCloseBinding cancelPrintButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final AppCompatImageView printAgainButton;

  @NonNull
  public final AppCompatImageView printerIcon;

  @NonNull
  public final TextView printerName;

  @NonNull
  public final TextView printerReason;

  @NonNull
  public final TextView printerStatus;

  /**
   * The constructor is private, so instances come only from bind, which has already found every
   * argument.
   */
  private FailedPrinterItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewSwitcher againSwitcher, @NonNull ButtonCloseBinding cancelPrintButton,
      @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView printAgainButton,
      @NonNull AppCompatImageView printerIcon, @NonNull TextView printerName,
      @NonNull TextView printerReason, @NonNull TextView printerStatus) {
    this.rootView = rootView;
    this.againSwitcher = againSwitcher;
    this.cancelPrintButton = cancelPrintButton;
    this.frameLayout = frameLayout;
    this.printAgainButton = printAgainButton;
    this.printerIcon = printerIcon;
    this.printerName = printerName;
    this.printerReason = printerReason;
    this.printerStatus = printerStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FailedPrinterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FailedPrinterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while bind still receives
    // the layout's own root. Passing attachToParent true requires a non-null parent, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.failed_printer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FailedPrinterItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported.
    int id;
    // Each step stores the ID before its lookup, so breaking out of this labeled block leaves id
    // naming the absent view. For example, if printer_name and printer_status are both absent,
    // printer_name is reported because it is checked first.
    missingId: {
      id = R.id.again_switcher;
      ViewSwitcher againSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (againSwitcher == null) {
        break missingId;
      }

      id = R.id.cancel_print_button;
      View cancelPrintButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPrintButton == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates directly and bypasses the missing-ID
      // message below.
      ButtonCloseBinding binding_cancelPrintButton = ButtonCloseBinding.bind(cancelPrintButton);

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.print_again_button;
      AppCompatImageView printAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (printAgainButton == null) {
        break missingId;
      }

      id = R.id.printer_icon;
      AppCompatImageView printerIcon = ViewBindings.findChildViewById(rootView, id);
      if (printerIcon == null) {
        break missingId;
      }

      id = R.id.printer_name;
      TextView printerName = ViewBindings.findChildViewById(rootView, id);
      if (printerName == null) {
        break missingId;
      }

      id = R.id.printer_reason;
      TextView printerReason = ViewBindings.findChildViewById(rootView, id);
      if (printerReason == null) {
        break missingId;
      }

      id = R.id.printer_status;
      TextView printerStatus = ViewBindings.findChildViewById(rootView, id);
      if (printerStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new FailedPrinterItemBinding((RelativeLayout) rootView, againSwitcher,
          binding_cancelPrintButton, frameLayout, printAgainButton, printerIcon, printerName,
          printerReason, printerStatus);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
