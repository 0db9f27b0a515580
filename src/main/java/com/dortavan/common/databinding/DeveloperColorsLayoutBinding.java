/*
 * Wraps the developer colors screen, a LinearLayout root holding one RecyclerView. inflate builds
 * the tree and passes it to bind. bind finds the RecyclerView among the root's descendants and
 * either wraps it with the root, or throws naming its id.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;

/**
 * This binds developer_colors_layout.xml.
 */
public final class DeveloperColorsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view bind requires.
   */
  @NonNull
  public final RecyclerView devColorsRecyclerView;

  private DeveloperColorsLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView devColorsRecyclerView) {
    this.rootView = rootView;
    this.devColorsRecyclerView = devColorsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperColorsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperColorsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the view is added below,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.developer_colors_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperColorsLayoutBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.devColorsRecyclerView;
      // findChildViewById searches below the root and never matches the root itself, so the
      // RecyclerView must be a descendant; a root that is not a ViewGroup yields null.
      RecyclerView devColorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devColorsRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new DeveloperColorsLayoutBinding((LinearLayout) rootView, devColorsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
