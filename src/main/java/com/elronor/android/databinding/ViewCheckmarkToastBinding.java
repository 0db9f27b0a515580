/*
 * Binds the view_checkmark_toast layout: a LinearLayout root with an ImageView and a TextView
 * inside. Both entry points finish in bind, which treats the root itself as checkmarkContainer and
 * looks up the image and message by id. A missing child causes a NullPointerException carrying the
 * first missing id's resource name. checkmarkContainer and getRoot therefore return the same
 * LinearLayout.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ViewCheckmarkToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkmarkContainer;

  @NonNull
  public final ImageView checkmarkImage;

  @NonNull
  public final TextView checkmarkMessage;

  private ViewCheckmarkToastBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkmarkContainer, @NonNull ImageView checkmarkImage,
      @NonNull TextView checkmarkMessage) {
    this.rootView = rootView;
    this.checkmarkContainer = checkmarkContainer;
    this.checkmarkImage = checkmarkImage;
    this.checkmarkMessage = checkmarkMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckmarkToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckmarkToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than parent, so bind receives
    // the right view; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_checkmark_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckmarkToastBinding bind(@NonNull View rootView) {
    // The root cast below sets no id; any break comes after the image lookup assigns one, which
    // keeps id definitely assigned on the failure path.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even when children are also missing.
      LinearLayout checkmarkContainer = (LinearLayout) rootView;

      id = R.id.checkmark_image;
      ImageView checkmarkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImage == null) {
        break missingId;
      }

      // Checked after the image, so the message id is reported only when the image was present.
      id = R.id.checkmark_message;
      TextView checkmarkMessage = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkMessage == null) {
        break missingId;
      }

      return new ViewCheckmarkToastBinding((LinearLayout) rootView, checkmarkContainer,
          checkmarkImage, checkmarkMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
