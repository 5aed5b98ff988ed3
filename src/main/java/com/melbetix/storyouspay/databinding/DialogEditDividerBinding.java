/*
 * Binds the divider-editing dialog. inflate builds R.layout.dialog_edit_divider, and bind resolves
 * the body frame, the title field, the header and the close image and stores them next to the
 * root. The root is reachable both through getRoot and as baseLayout, which is the same object.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;
import com.melbetix.storyouspay.views.InstantAutoCompleteTextView;

@SuppressWarnings("unused")
public final class DialogEditDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseLayout;

  /**
   * A FrameLayout here, while the checkout dialog binds the same R.id.dialog_body as a ScrollView;
   * the type follows this layout file.
   */
  @NonNull
  public final FrameLayout dialogBody;

  /**
   * Typed as InstantAutoCompleteTextView, so a view of a class that is not this type under this id
   * would fail the cast in bind.
   */
  @NonNull
  public final InstantAutoCompleteTextView dividerTitleEditText;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatImageView imageButtonClose;

  private DialogEditDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseLayout, @NonNull FrameLayout dialogBody,
      @NonNull InstantAutoCompleteTextView dividerTitleEditText, @NonNull TextView header,
      @NonNull AppCompatImageView imageButtonClose) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.dialogBody = dialogBody;
    this.dividerTitleEditText = dividerTitleEditText;
    this.header = header;
    this.imageButtonClose = imageButtonClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the root; attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.dialog_edit_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditDividerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout baseLayout = (ConstraintLayout) rootView;
      id = R.id.dialog_body;
      FrameLayout dialogBody = ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      // If this is the first missing view, for example the body is present but the title field is
      // not, id stays at R.id.divider_title_edit_text and the message names that entry.
      id = R.id.divider_title_edit_text;
      InstantAutoCompleteTextView dividerTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitleEditText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image_button_close;
      AppCompatImageView imageButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonClose == null) {
        break missingId;
      }

      // Receives the same root twice, as rootView and as baseLayout.
      return new DialogEditDividerBinding((ConstraintLayout) rootView, baseLayout, dialogBody,
          dividerTitleEditText, header, imageButtonClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
