/*
 * Wraps the PS selection dialog layout, a LinearLayout root with one ListView, and finds the list
 * by its id when it binds. inflate always ends in bind, which throws a NullPointerException naming
 * the id if the list cannot be found.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class DialogFragmentPsSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView psSelection;

  private DialogFragmentPsSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ListView psSelection) {
    this.rootView = rootView;
    this.psSelection = psSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPsSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, because the root is added by hand
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.dialog_fragment_ps_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPsSelectBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the constructor and goes to the exception below. The
    // root must be a LinearLayout for the cast to succeed.
    missingId: {
      id = R.id.psSelection;
      ListView psSelection = ViewBindings.findChildViewById(rootView, id);
      if (psSelection == null) {
        break missingId;
      }

      return new DialogFragmentPsSelectBinding((LinearLayout) rootView, psSelection);
    }
    // The message uses the id's resource name instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
