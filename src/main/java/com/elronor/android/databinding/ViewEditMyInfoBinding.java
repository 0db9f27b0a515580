/*
 * Binds the edit-my-info layout. bind looks up one RelativeLayout and three EditText fields below
 * a ScrollView root, and stores that root both as rootView and as checkoutMainView. The first
 * missing id is reported as a NullPointerException naming the resource. inflate builds the layout
 * and then defers to bind.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ViewEditMyInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout changePasswordButton;

  /**
   * Always the same ScrollView as rootView, since bind fills it by casting the root.
   */
  @NonNull
  public final ScrollView checkoutMainView;

  @NonNull
  public final EditText editEmailAddress;

  @NonNull
  public final EditText editFirstName;

  @NonNull
  public final EditText editLastName;

  private ViewEditMyInfoBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout changePasswordButton, @NonNull ScrollView checkoutMainView,
      @NonNull EditText editEmailAddress, @NonNull EditText editFirstName,
      @NonNull EditText editLastName) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.checkoutMainView = checkoutMainView;
    this.editEmailAddress = editEmailAddress;
    this.editFirstName = editFirstName;
    this.editLastName = editLastName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching to it is done separately below.
    View root = inflater.inflate(R.layout.view_edit_my_info, parent, false);
    // When this flag is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditMyInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    missingId: {
      // The field is typed as RelativeLayout, so the layout must put this id on a RelativeLayout
      // or a subclass, or the assignment throws ClassCastException.
      id = R.id.changePasswordButton;
      RelativeLayout changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a ScrollView therefore throws
      // ClassCastException before the three edit fields are checked, and it does so outside the
      // missing-id report.
      ScrollView checkoutMainView = (ScrollView) rootView;

      id = R.id.edit_email_address;
      EditText editEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (editEmailAddress == null) {
        break missingId;
      }

      id = R.id.edit_first_name;
      EditText editFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.edit_last_name;
      EditText editLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLastName == null) {
        break missingId;
      }

      // Reached only after all three EditText lookups have succeeded.
      return new ViewEditMyInfoBinding((ScrollView) rootView, changePasswordButton,
          checkoutMainView, editEmailAddress, editFirstName, editLastName);
    }
    // id holds the lookup that broke the block. For example, if edit_first_name is absent,
    // edit_last_name is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
