/*
 * Binds the adapter_view_child_door layout, a LinearLayout root with an ImageView and a TextView,
 * to typed fields. inflate delegates to bind, which requires both children and reports the first
 * missing one by resource name.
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

public final class AdapterViewChildDoorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView childDoorImage;

  @NonNull
  public final TextView childDoorTitle;

  /**
   * Private constructor; instances come only from bind with both views found.
   */
  private AdapterViewChildDoorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView childDoorImage, @NonNull TextView childDoorTitle) {
    this.rootView = rootView;
    this.childDoorImage = childDoorImage;
    this.childDoorTitle = childDoorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewChildDoorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewChildDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_child_door, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewChildDoorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked before the title, so if both are absent the message names
      // child_door_image.
      id = R.id.child_door_image;
      ImageView childDoorImage = ViewBindings.findChildViewById(rootView, id);
      if (childDoorImage == null) {
        break missingId;
      }

      id = R.id.child_door_title;
      TextView childDoorTitle = ViewBindings.findChildViewById(rootView, id);
      if (childDoorTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new AdapterViewChildDoorBinding((LinearLayout) rootView, childDoorImage,
          childDoorTitle);
    }
    // getResourceName turns the failing id into its full resource name, such as child_door_title
    // with its package and type, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
