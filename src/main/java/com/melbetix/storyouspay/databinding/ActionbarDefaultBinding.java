/*
 * Binds the actionbar_default layout, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. That parent then serves as the binding root, and
 * bind finds the icon button and message container beneath it. The caller must supply a parent,
 * and the binding keeps it as its root.
 */
package com.melbetix.storyouspay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melbetix.storyouspay.R;

/**
 * Class that implements ViewBinding for actionbar_default.xml file.
 */
public final class ActionbarDefaultBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent the caller supplied, not a root taken from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton actionBarIcon;

  @NonNull
  public final FrameLayout messageContainer;

  private ActionbarDefaultBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton actionBarIcon, @NonNull FrameLayout messageContainer) {
    this.rootView = rootView;
    this.actionBarIcon = actionBarIcon;
    this.messageContainer = messageContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // an explicit message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's children to parent, so bind receives the parent
    // itself, and the binding root is the caller's ViewGroup.
    inflater.inflate(R.layout.actionbar_default, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionbarDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, id still holds the ID being searched, so the error below names that
    // view.
    missingId: {
      id = R.id.actionBarIcon;
      AppCompatImageButton actionBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionBarIcon == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      FrameLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      // No cast is needed because the root stays a plain View.
      return new ActionbarDefaultBinding(rootView, actionBarIcon, messageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
