/*
 * Binds a dialog action area whose root is a ScrollView containing three Buttons, looked up by the
 * platform ids android.R.id.button1, button2 and button3 rather than by app ids. bind checks the
 * three buttons in that order and throws naming the first one missing. buttonPanel is not looked
 * up at all; it is the root itself, so buttonPanel and getRoot return the same ScrollView.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class MtrlAlertDialogActionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  /**
   * Same object as rootView; bind assigns it from the cast root instead of a child lookup.
   */
  @NonNull
  public final ScrollView buttonPanel;

  private MtrlAlertDialogActionsBinding(@NonNull ScrollView rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull ScrollView buttonPanel) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MtrlAlertDialogActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtrlAlertDialogActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the ScrollView root itself for bind; attaching, if requested, happens through
    // addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.mtrl_alert_dialog_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtrlAlertDialogActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These are framework ids, so the layout's buttons must carry the android-namespace ids
      // button1 to button3, not app ids with the same names.
      id = android.R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = android.R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      // The root serves as the button panel, so this step cannot break out; a root that is not a
      // ScrollView throws ClassCastException on this cast.
      ScrollView buttonPanel = (ScrollView) rootView;

      return new MtrlAlertDialogActionsBinding((ScrollView) rootView, button1, button2, button3,
          buttonPanel);
    }
    // For a missing button, getResourceName resolves the framework id, so the message shows a name
    // in the android package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
