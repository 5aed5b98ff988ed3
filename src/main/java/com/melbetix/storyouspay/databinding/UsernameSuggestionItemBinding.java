/*
 * Provides a typed handle to the username_suggestion_item layout, a single TextView with no
 * children. inflate builds the view unattached, optionally adds it to the parent, and calls bind.
 * bind casts that root, so getRoot and text1 return the same TextView object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class UsernameSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private UsernameSuggestionItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernameSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsernameSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the TextView itself, which bind casts.
    View root = inflater.inflate(R.layout.username_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsernameSuggestionItemBinding bind(@NonNull View rootView) {
    // This null check is the only validation bind performs, since no child lookup is needed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a TextView; any other root type fails this cast.
    TextView textView = (TextView) rootView;

    return new UsernameSuggestionItemBinding((TextView) rootView, textView);
  }
}
