/*
 * Binds a layout that is a single ImageView with no children, so the root and the one public field
 * are the same view. inflate loads the layout and hands the root to bind, which does no id lookup
 * and only casts.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;

public final class AdapterViewRecentlyViewedItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView viewRecentlyViewedImage;

  private AdapterViewRecentlyViewedItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView viewRecentlyViewedImage) {
    this.rootView = rootView;
    this.viewRecentlyViewedImage = viewRecentlyViewedImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewRecentlyViewedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewRecentlyViewedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_view_recently_viewed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewRecentlyViewedItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the cast below are the only failures bind
    // can raise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // viewRecentlyViewedImage and rootView refer to the same object, so changes made through
    // either field act on one view.
    ImageView viewRecentlyViewedImage = (ImageView) rootView;
    return new AdapterViewRecentlyViewedItemBinding((ImageView) rootView,
        viewRecentlyViewedImage);
  }
}
