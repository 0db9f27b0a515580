/*
 * Wraps the password-editing layout so callers get typed handles to its forgot-password text,
 * current and new password fields, show checkbox and root scroll view. Either inflate overload
 * builds the view tree and then hands it to bind. bind looks up each required child by id, stops
 * at the first one that is absent, and packs the views into an immutable instance. getRoot exposes
 * the tree for placing on screen.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontCheckBox;
import com.dortavan.common.widget.CustomFontEditText;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewEditPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontTextView accountForgotPasswordTextView;

  @NonNull
  public final CustomFontEditText changePasswordCurrentEditText;

  @NonNull
  public final CustomFontEditText changePasswordNewEditText;

  @NonNull
  public final CustomFontCheckBox changePasswordShowCheckbox;

  @NonNull
  public final ScrollView checkoutMainView;

  private ViewEditPasswordBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontTextView accountForgotPasswordTextView,
      @NonNull CustomFontEditText changePasswordCurrentEditText,
      @NonNull CustomFontEditText changePasswordNewEditText,
      @NonNull CustomFontCheckBox changePasswordShowCheckbox,
      @NonNull ScrollView checkoutMainView) {
    this.rootView = rootView;
    this.accountForgotPasswordTextView = accountForgotPasswordTextView;
    this.changePasswordCurrentEditText = changePasswordCurrentEditText;
    this.changePasswordNewEditText = changePasswordNewEditText;
    this.changePasswordShowCheckbox = changePasswordShowCheckbox;
    this.checkoutMainView = checkoutMainView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout parameters.
    // Attaching, when asked for, is done by the addView below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditPasswordBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, so after any break it names the one that
    // was missing.
    int id;
    missingId: {
      id = R.id.accountForgotPasswordTextView;
      CustomFontTextView accountForgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountForgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.changePasswordCurrentEditText;
      CustomFontEditText changePasswordCurrentEditText = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordCurrentEditText == null) {
        break missingId;
      }

      id = R.id.changePasswordNewEditText;
      CustomFontEditText changePasswordNewEditText = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordNewEditText == null) {
        break missingId;
      }

      id = R.id.changePasswordShowCheckbox;
      CustomFontCheckBox changePasswordShowCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordShowCheckbox == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as this view. A root that is not a
      // ScrollView fails with ClassCastException rather than the missing-view error.
      ScrollView checkoutMainView = (ScrollView) rootView;

      return new ViewEditPasswordBinding((ScrollView) rootView, accountForgotPasswordTextView,
          changePasswordCurrentEditText, changePasswordNewEditText, changePasswordShowCheckbox,
          checkoutMainView);
    }
    // Reached only by a break. The resource name of the last id tried goes into the message; for
    // example, a missing current-password field reports that field's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
