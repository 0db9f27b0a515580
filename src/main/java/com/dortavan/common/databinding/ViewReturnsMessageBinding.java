/*
 * Binds the returns-message layout, a LinearLayout root holding an icon, a title and a subtitle,
 * exposing each as a typed final field. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks the three views up by id in a fixed order: icon, then subtitle, then
 * title. It fails fast on the first one that is absent.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewReturnsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView returnsMessageIcon;

  @NonNull
  public final CustomFontTextView returnsMessageSubtitle;

  @NonNull
  public final CustomFontTextView returnsMessageTitle;

  private ViewReturnsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView returnsMessageIcon, @NonNull CustomFontTextView returnsMessageSubtitle,
      @NonNull CustomFontTextView returnsMessageTitle) {
    this.rootView = rootView;
    this.returnsMessageIcon = returnsMessageIcon;
    this.returnsMessageSubtitle = returnsMessageSubtitle;
    this.returnsMessageTitle = returnsMessageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReturnsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReturnsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the parent only supplies layout params; a true attachToParent
    // then adds the view explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_returns_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReturnsMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to one shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.returns_message_icon;
      // A null result for any of the three required views ends the block immediately, so later
      // views are not looked up.
      ImageView returnsMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (returnsMessageIcon == null) {
        break missingId;
      }

      id = R.id.returns_message_subtitle;
      CustomFontTextView returnsMessageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (returnsMessageSubtitle == null) {
        break missingId;
      }

      id = R.id.returns_message_title;
      CustomFontTextView returnsMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnsMessageTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast assumes the layout root is a
      // LinearLayout.
      return new ViewReturnsMessageBinding((LinearLayout) rootView, returnsMessageIcon,
          returnsMessageSubtitle, returnsMessageTitle);
    }
    // Turns the numeric id into its full resource name, so a missing title reports the
    // returns_message_title entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
