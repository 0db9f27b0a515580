/*
 * Gives typed access to the single PhotoView inside a LinearLayout root. inflate builds the tree
 * and passes its root to bind. bind throws a NullPointerException naming
 * size_chart_image_photoview when that view is absent, so a constructed instance always holds a
 * non-null PhotoView.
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

/**
 * A view binding class for layout:size_chart_image.xml
 */
public final class SizeChartImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView sizeChartImagePhotoview;

  /**
   * Private, so the only way to build an instance is through the check in bind.
   */
  private SizeChartImageBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView sizeChartImagePhotoview) {
    this.rootView = rootView;
    this.sizeChartImagePhotoview = sizeChartImagePhotoview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SizeChartImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SizeChartImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself, which bind needs; the
    // optional addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.size_chart_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SizeChartImageBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the failure path can only report this id.
    missingId: {
      id = R.id.size_chart_image_photoview;
      PhotoView sizeChartImagePhotoview = ViewBindings.findChildViewById(rootView, id);
      if (sizeChartImagePhotoview == null) {
        break missingId;
      }

      // A root of another type fails this cast with ClassCastException, after the PhotoView was
      // found.
      return new SizeChartImageBinding((LinearLayout) rootView, sizeChartImagePhotoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
