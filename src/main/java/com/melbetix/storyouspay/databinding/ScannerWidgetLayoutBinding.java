/*
 * Binds scanner_widget_layout, whose views are inflated straight into a caller-supplied parent
 * rather than under a root of their own. inflate attaches the layout content to parent and then
 * binds parent itself. As a result getRoot returns that parent, and all seven child lookups search
 * within it. bind can also be called on a view that already holds these children; it throws
 * NullPointerException naming the first missing id, so a built binding has no null field.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.melbetix.storyouspay.R;

public final class ScannerWidgetLayoutBinding implements ViewBinding {
  /**
   * Typed only as View because the root is whatever view the caller passed in, not one created
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group configure;

  @NonNull
  public final AppCompatButton givePermission;

  @NonNull
  public final MaterialTextView instructions;

  @NonNull
  public final Group noPermissions;

  @NonNull
  public final View noPermissionsBackground;

  @NonNull
  public final MaterialTextView noPermissionsCameraMessage;

  @NonNull
  public final DecoratedBarcodeView scanner;

  private ScannerWidgetLayoutBinding(@NonNull View rootView, @NonNull Group configure,
      @NonNull AppCompatButton givePermission, @NonNull MaterialTextView instructions,
      @NonNull Group noPermissions, @NonNull View noPermissionsBackground,
      @NonNull MaterialTextView noPermissionsCameraMessage,
      @NonNull DecoratedBarcodeView scanner) {
    this.rootView = rootView;
    this.configure = configure;
    this.givePermission = givePermission;
    this.instructions = instructions;
    this.noPermissions = noPermissions;
    this.noPermissionsBackground = noPermissionsBackground;
    this.noPermissionsCameraMessage = noPermissionsCameraMessage;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", because this overload always attaches into parent and
    // then binds it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. Its return value is
    // ignored because the binding is built on parent.
    inflater.inflate(R.layout.scanner_widget_layout, parent);
    // Binding parent rather than a separate inflated root means the lookups cover everything
    // parent contains, including views it already held before this call.
    return bind(parent);
  }

  @NonNull
  public static ScannerWidgetLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven ids are checked in declaration order; the id last assigned before a break is the
    // one reported as missing.
    missingId: {
      id = R.id.configure;
      Group configure = ViewBindings.findChildViewById(rootView, id);
      if (configure == null) {
        break missingId;
      }

      id = R.id.givePermission;
      AppCompatButton givePermission = ViewBindings.findChildViewById(rootView, id);
      if (givePermission == null) {
        break missingId;
      }

      id = R.id.instructions;
      MaterialTextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.noPermissions;
      Group noPermissions = ViewBindings.findChildViewById(rootView, id);
      if (noPermissions == null) {
        break missingId;
      }

      id = R.id.noPermissionsBackground;
      View noPermissionsBackground = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsBackground == null) {
        break missingId;
      }

      id = R.id.noPermissionsCameraMessage;
      MaterialTextView noPermissionsCameraMessage = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsCameraMessage == null) {
        break missingId;
      }

      id = R.id.scanner;
      DecoratedBarcodeView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as long as all seven ids
      // resolve beneath it.
      return new ScannerWidgetLayoutBinding(rootView, configure, givePermission, instructions,
          noPermissions, noPermissionsBackground, noPermissionsCameraMessage, scanner);
    }
    // Converts the missing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
