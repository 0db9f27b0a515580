/*
 * Binds the error dialog layout's title, message and two buttons, which sit under a LinearLayout
 * root. Either inflate overload creates the layout and passes its root to bind. bind can also take
 * a view that is already inflated. It looks up every child by id and builds the binding only when
 * all four are found. The fields are final, so a binding stays tied to the one view tree it was
 * built from.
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
import com.dortavan.common.widget.CustomFontTextView;

public final class DialogErrorMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontButton errorCancelButton;

  @NonNull
  public final CustomFontTextView errorMessage;

  @NonNull
  public final CustomFontButton errorOkButton;

  @NonNull
  public final CustomFontTextView errorTitle;

  private DialogErrorMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontButton errorCancelButton, @NonNull CustomFontTextView errorMessage,
      @NonNull CustomFontButton errorOkButton, @NonNull CustomFontTextView errorTitle) {
    this.rootView = rootView;
    this.errorCancelButton = errorCancelButton;
    this.errorMessage = errorMessage;
    this.errorOkButton = errorOkButton;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated root and not parent;
    // parent, when given, only supplies layout params. Attaching is done by hand below, and with
    // attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_error_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.error_cancel_button;
      // findChildViewById is generic, so a view found under this id but of another class throws
      // ClassCastException at this typed assignment rather than breaking out.
      CustomFontButton errorCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (errorCancelButton == null) {
        break missingId;
      }

      id = R.id.error_message;
      CustomFontTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_ok_button;
      CustomFontButton errorOkButton = ViewBindings.findChildViewById(rootView, id);
      if (errorOkButton == null) {
        break missingId;
      }

      id = R.id.error_title;
      CustomFontTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      return new DialogErrorMessageBinding((LinearLayout) rootView, errorCancelButton, errorMessage,
          errorOkButton, errorTitle);
    }
    // Reached only through a break, with id still holding the last id assigned. For example, if
    // error_message is absent, the message reads "Missing required view with ID:
    // <package>:id/error_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
