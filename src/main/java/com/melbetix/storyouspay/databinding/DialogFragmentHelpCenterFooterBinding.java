/*
 * Holds typed references to the seven clickable rows of the help center footer layout, whose root
 * is a LinearLayout. A caller either inflates the layout through one of the inflate overloads or
 * passes an already inflated view to bind. Both paths end in bind, which looks up every row by id
 * and builds the instance through the private constructor. The object only stores those view
 * references and exposes the root through getRoot.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.DefaultClickableView;

public final class DialogFragmentHelpCenterFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DefaultClickableView checkUpdates;

  @NonNull
  public final DefaultClickableView clearAppData;

  @NonNull
  public final DefaultClickableView networkInfo;

  @NonNull
  public final DefaultClickableView openSupportChat;

  @NonNull
  public final DefaultClickableView remoteControl;

  @NonNull
  public final DefaultClickableView reportBug;

  @NonNull
  public final DefaultClickableView updateBrowser;

  private DialogFragmentHelpCenterFooterBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultClickableView checkUpdates, @NonNull DefaultClickableView clearAppData,
      @NonNull DefaultClickableView networkInfo, @NonNull DefaultClickableView openSupportChat,
      @NonNull DefaultClickableView remoteControl, @NonNull DefaultClickableView reportBug,
      @NonNull DefaultClickableView updateBrowser) {
    this.rootView = rootView;
    this.checkUpdates = checkUpdates;
    this.clearAppData = clearAppData;
    this.networkInfo = networkInfo;
    this.openSupportChat = openSupportChat;
    this.remoteControl = remoteControl;
    this.reportBug = reportBug;
    this.updateBrowser = updateBrowser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentHelpCenterFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's XML
    // layout attributes are dropped until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentHelpCenterFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attachment is
    // always false here and done separately below, so that bind receives the layout root itself
    // rather than the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.dialog_fragment_help_center_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentHelpCenterFooterBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first missing view.
    // The checks run in field order and stop at the first null; e.g. if clear_app_data is absent,
    // network_info and the later rows are never searched.
    int id;
    missingId: {
      id = R.id.check_updates;
      DefaultClickableView checkUpdates = ViewBindings.findChildViewById(rootView, id);
      if (checkUpdates == null) {
        break missingId;
      }

      id = R.id.clear_app_data;
      DefaultClickableView clearAppData = ViewBindings.findChildViewById(rootView, id);
      if (clearAppData == null) {
        break missingId;
      }

      id = R.id.network_info;
      DefaultClickableView networkInfo = ViewBindings.findChildViewById(rootView, id);
      if (networkInfo == null) {
        break missingId;
      }

      id = R.id.open_support_chat;
      DefaultClickableView openSupportChat = ViewBindings.findChildViewById(rootView, id);
      if (openSupportChat == null) {
        break missingId;
      }

      id = R.id.remote_control;
      DefaultClickableView remoteControl = ViewBindings.findChildViewById(rootView, id);
      if (remoteControl == null) {
        break missingId;
      }

      id = R.id.report_bug;
      DefaultClickableView reportBug = ViewBindings.findChildViewById(rootView, id);
      if (reportBug == null) {
        break missingId;
      }

      id = R.id.update_browser;
      DefaultClickableView updateBrowser = ViewBindings.findChildViewById(rootView, id);
      if (updateBrowser == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast assumes the layout root is a
      // LinearLayout, and any other root type throws ClassCastException here.
      return new DialogFragmentHelpCenterFooterBinding((LinearLayout) rootView, checkUpdates,
          clearAppData, networkInfo, openSupportChat, remoteControl, reportBug, updateBrowser);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
