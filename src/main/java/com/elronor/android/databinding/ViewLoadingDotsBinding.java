/*
 * Binds the loading-dots layout, giving typed access to three image views (left, middle, right)
 * under a LinearLayout root. Inflation goes through one overload into the other and then into
 * bind. bind looks each image up by id in left, middle, right order and builds an immutable
 * binding only if all three are present.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ViewLoadingDotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView circleLeft;

  @NonNull
  public final ImageView circleMiddle;

  @NonNull
  public final ImageView circleRight;

  private ViewLoadingDotsBinding(@NonNull LinearLayout rootView, @NonNull ImageView circleLeft,
      @NonNull ImageView circleMiddle, @NonNull ImageView circleRight) {
    this.rootView = rootView;
    this.circleLeft = circleLeft;
    this.circleMiddle = circleMiddle;
    this.circleRight = circleRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingDotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. With attachToParent true the parent is
    // required, since addView is called on it.
    View root = inflater.inflate(R.layout.view_loading_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingDotsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When, say, the middle image is absent, the break
    // leaves id at circle_middle and the message names it.
    missingId: {
      id = R.id.circle_left;
      ImageView circleLeft = ViewBindings.findChildViewById(rootView, id);
      if (circleLeft == null) {
        break missingId;
      }

      id = R.id.circle_middle;
      ImageView circleMiddle = ViewBindings.findChildViewById(rootView, id);
      if (circleMiddle == null) {
        break missingId;
      }

      id = R.id.circle_right;
      ImageView circleRight = ViewBindings.findChildViewById(rootView, id);
      if (circleRight == null) {
        break missingId;
      }

      return new ViewLoadingDotsBinding((LinearLayout) rootView, circleLeft, circleMiddle,
          circleRight);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
