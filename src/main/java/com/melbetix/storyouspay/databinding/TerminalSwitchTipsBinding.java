/*
 * Provides a typed handle to the terminal_switch_tips layout, whose root view is itself the
 * switch. inflate builds the view without attaching it, optionally adds it to the parent, and then
 * calls bind. bind only casts the root, so getRoot and terminalSwitchTips refer to the same
 * SwitchCompat instance.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.melbetix.storyouspay.R;

public final class TerminalSwitchTipsBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat terminalSwitchTips;

  private TerminalSwitchTipsBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat terminalSwitchTips) {
    this.rootView = rootView;
    this.terminalSwitchTips = terminalSwitchTips;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalSwitchTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerminalSwitchTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the switch itself rather than the parent; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.terminal_switch_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalSwitchTipsBinding bind(
      @NonNull View rootView) {
    // bind performs no child lookup, so this explicit null check is the only validation of its
    // input.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no separate child to find: the root is the switch. A root of another type
    // throws ClassCastException here.
    SwitchCompat switchCompat = (SwitchCompat) rootView;

    return new TerminalSwitchTipsBinding((SwitchCompat) rootView, switchCompat);
  }
}
