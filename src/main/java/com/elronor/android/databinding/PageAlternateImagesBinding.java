/*
 * Binds the alternate images page, a LinearLayout root holding one required PhotoView, to a typed
 * field. inflate builds the tree from R.layout.page_alternate_images and passes it to bind. bind
 * either finds alternate_image or throws a NullPointerException naming it.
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
import com.github.chrisbanes.photoview.PhotoView;

public final class PageAlternateImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * PhotoView from the chrisbanes photoview library; as the only required child, it makes bind a
   * single lookup.
   */
  @NonNull
  public final PhotoView alternateImage;

  private PageAlternateImagesBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView alternateImage) {
    this.rootView = rootView;
    this.alternateImage = alternateImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageAlternateImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAlternateImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.page_alternate_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageAlternateImagesBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id.
    int id;
    missingId: {
      id = R.id.alternate_image;
      PhotoView alternateImage = ViewBindings.findChildViewById(rootView, id);
      if (alternateImage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even when
      // alternate_image was found.
      return new PageAlternateImagesBinding((LinearLayout) rootView, alternateImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
