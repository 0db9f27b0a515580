/*
 * Binds the change password page to typed fields: a save button plus an included sub-layout that
 * is wrapped in its own ViewEditPasswordBinding. inflate builds the tree from
 * R.layout.page_change_password and passes the root to bind. bind checks the button first, then
 * the include, and throws a NullPointerException naming the first id missing.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;

public final class PageChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton changePasswordSaveButton;

  /**
   * Nested binding for the view_edit_password sub-tree; its fields are reached through this
   * object.
   */
  @NonNull
  public final ViewEditPasswordBinding viewEditPassword;

  private PageChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton changePasswordSaveButton,
      @NonNull ViewEditPasswordBinding viewEditPassword) {
    this.rootView = rootView;
    this.changePasswordSaveButton = changePasswordSaveButton;
    this.viewEditPassword = viewEditPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; addView below attaches
    // it and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageChangePasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.changePasswordSaveButton;
      CustomFontButton changePasswordSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordSaveButton == null) {
        break missingId;
      }

      id = R.id.view_edit_password;
      // Checked as a plain View before delegating, so a missing include is reported under
      // view_edit_password rather than failing inside the nested bind.
      View viewEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewEditPassword == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind leaves this method before the page binding is
      // constructed.
      ViewEditPasswordBinding binding_viewEditPassword = ViewEditPasswordBinding.bind(viewEditPassword);

      return new PageChangePasswordBinding((LinearLayout) rootView, changePasswordSaveButton,
          binding_viewEditPassword);
    }
    // Resolves the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
