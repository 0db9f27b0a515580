/*
 * Binds the forgot-password layout, a LinearLayout root holding an email field and a send button.
 * Both inflate overloads end in bind, which checks the two children in order and then either
 * builds the binding or throws, naming the first one that is absent. The root also serves as
 * forgotPasswordScreenLayout, so that field and getRoot return the same object.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontButton;
import com.dortavan.common.widget.MaterialEditText;

/**
 * This binds page_forgot_password.xml.
 */
public final class PageForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout forgotPasswordScreenLayout;

  @NonNull
  public final MaterialEditText forgotPasswordEditText;

  @NonNull
  public final CustomFontButton forgotPasswordSend;

  private PageForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout forgotPasswordScreenLayout, @NonNull MaterialEditText forgotPasswordEditText, @NonNull CustomFontButton forgotPasswordSend) {
    this.rootView = rootView;
    this.forgotPasswordScreenLayout = forgotPasswordScreenLayout;
    this.forgotPasswordEditText = forgotPasswordEditText;
    this.forgotPasswordSend = forgotPasswordSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches at this step, so the returned view is the layout root and not the
    // parent; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.page_forgot_password, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageForgotPasswordBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      // No lookup and no null check here: the root itself is used, so this cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout forgotPasswordScreenLayout = (LinearLayout) rootView;

      id = R.id.forgotPasswordEditText;
      // ViewBindings.findChildViewById searches below the root but skips the root itself, unlike
      // View.findViewById.
      MaterialEditText forgotPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEditText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordSend;
      CustomFontButton forgotPasswordSend = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSend == null) {
        break missingId;
      }

      return new PageForgotPasswordBinding((LinearLayout) rootView, forgotPasswordScreenLayout, forgotPasswordEditText, forgotPasswordSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
