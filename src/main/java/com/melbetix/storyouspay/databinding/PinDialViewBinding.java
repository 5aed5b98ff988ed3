/*
 * Binds the pin_dial_view layout: a ScrollView root holding a pin EditText, ten digit buttons and
 * a backspace image button. inflate builds the tree from the layout and passes the root to bind.
 * bind looks up all twelve children in alphabetical order of their ids and stops at the first one
 * that is absent. Callers then use the public final fields, and bind attaches no listeners or
 * filters to any of them.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

public final class PinDialViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageButton backspaceButton;

  @NonNull
  public final Button eightButton;

  @NonNull
  public final Button fiveButton;

  @NonNull
  public final Button fourButton;

  @NonNull
  public final Button nineButton;

  @NonNull
  public final Button oneButton;

  /**
   * The only text field in the layout; bind attaches no listeners or input filters to it.
   */
  @NonNull
  public final EditText pinEditText;

  @NonNull
  public final Button sevenButton;

  @NonNull
  public final Button sixButton;

  @NonNull
  public final Button threeButton;

  @NonNull
  public final Button twoButton;

  @NonNull
  public final Button zeroButton;

  /**
   * Private so that instances come only from bind, which has already checked every field for null
   * before calling it.
   */
  private PinDialViewBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageButton backspaceButton, @NonNull Button eightButton,
      @NonNull Button fiveButton, @NonNull Button fourButton, @NonNull Button nineButton,
      @NonNull Button oneButton, @NonNull EditText pinEditText, @NonNull Button sevenButton,
      @NonNull Button sixButton, @NonNull Button threeButton, @NonNull Button twoButton,
      @NonNull Button zeroButton) {
    this.rootView = rootView;
    this.backspaceButton = backspaceButton;
    this.eightButton = eightButton;
    this.fiveButton = fiveButton;
    this.fourButton = fourButton;
    this.nineButton = nineButton;
    this.oneButton = oneButton;
    this.pinEditText = pinEditText;
    this.sevenButton = sevenButton;
    this.sixButton = sixButton;
    this.threeButton = threeButton;
    this.twoButton = twoButton;
    this.zeroButton = zeroButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinDialViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no LayoutParams from a parent and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinDialViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is held at false here so the addView call below is the only place the view
    // gets attached. This also makes inflate return the layout's root rather than parent.
    View root = inflater.inflate(R.layout.pin_dial_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinDialViewBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each lookup sets id before searching, so a break leaves id at exactly the failing view. For
    // example, if eight_button is absent, backspace_button has passed, id becomes
    // R.id.eight_button, and the ten later lookups never run.
    missingId: {
      id = R.id.backspace_button;
      AppCompatImageButton backspaceButton = ViewBindings.findChildViewById(rootView, id);
      if (backspaceButton == null) {
        break missingId;
      }

      id = R.id.eight_button;
      Button eightButton = ViewBindings.findChildViewById(rootView, id);
      if (eightButton == null) {
        break missingId;
      }

      id = R.id.five_button;
      Button fiveButton = ViewBindings.findChildViewById(rootView, id);
      if (fiveButton == null) {
        break missingId;
      }

      id = R.id.four_button;
      Button fourButton = ViewBindings.findChildViewById(rootView, id);
      if (fourButton == null) {
        break missingId;
      }

      id = R.id.nine_button;
      Button nineButton = ViewBindings.findChildViewById(rootView, id);
      if (nineButton == null) {
        break missingId;
      }

      id = R.id.one_button;
      Button oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      id = R.id.pin_edit_text;
      EditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.seven_button;
      Button sevenButton = ViewBindings.findChildViewById(rootView, id);
      if (sevenButton == null) {
        break missingId;
      }

      id = R.id.six_button;
      Button sixButton = ViewBindings.findChildViewById(rootView, id);
      if (sixButton == null) {
        break missingId;
      }

      id = R.id.three_button;
      Button threeButton = ViewBindings.findChildViewById(rootView, id);
      if (threeButton == null) {
        break missingId;
      }

      id = R.id.two_button;
      Button twoButton = ViewBindings.findChildViewById(rootView, id);
      if (twoButton == null) {
        break missingId;
      }

      id = R.id.zero_button;
      Button zeroButton = ViewBindings.findChildViewById(rootView, id);
      if (zeroButton == null) {
        break missingId;
      }

      // Casting rootView to ScrollView throws ClassCastException if bind is given a view of
      // another type, even when every child id was found.
      return new PinDialViewBinding((ScrollView) rootView, backspaceButton, eightButton, fiveButton,
          fourButton, nineButton, oneButton, pinEditText, sevenButton, sixButton, threeButton,
          twoButton, zeroButton);
    }
    // Turns the int id into its resource name, such as com.melbetix.storyouspay:id/zero_button, so
    // the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
