/*
 * Binds the view_image_fragment_v2 layout, whose only view is a PhotoView root. bind casts the
 * root and stores it as both getRoot() and adapterProductDetailImage, so changes made through
 * either reference affect the same view.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.dortavan.common.R;

public final class ViewImageFragmentV2Binding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  /**
   * Not a child: this is the root PhotoView under another name.
   */
  @NonNull
  public final PhotoView adapterProductDetailImage;

  private ViewImageFragmentV2Binding(@NonNull PhotoView rootView,
      @NonNull PhotoView adapterProductDetailImage) {
    this.rootView = rootView;
    this.adapterProductDetailImage = adapterProductDetailImage;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageFragmentV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageFragmentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_image_fragment_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageFragmentV2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a PhotoView, for example if the top
    // element of the layout becomes a container.
    PhotoView adapterProductDetailImage = (PhotoView) rootView;

    return new ViewImageFragmentV2Binding((PhotoView) rootView, adapterProductDetailImage);
  }
}
