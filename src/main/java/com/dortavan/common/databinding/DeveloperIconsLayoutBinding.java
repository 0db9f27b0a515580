/*
 * Wraps an inflated developer_icons_layout tree in a holder of its LinearLayout root and the one
 * RecyclerView devIconsRecyclerView. inflate creates the tree and bind looks the RecyclerView up,
 * building the holder or throwing with its resource name.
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
 * This binds developer_icons_layout.xml.
 */
public final class DeveloperIconsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView devIconsRecyclerView;

  private DeveloperIconsLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView devIconsRecyclerView) {
    this.rootView = rootView;
    this.devIconsRecyclerView = devIconsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root captured at bind, not the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static DeveloperIconsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperIconsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so root remains the inflated LinearLayout that bind casts.
    View root = inflater.inflate(R.layout.developer_icons_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperIconsLayoutBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      // This is the only lookup, so the only missing-view message this bind can produce names
      // devIconsRecyclerView.
      id = R.id.devIconsRecyclerView;
      RecyclerView devIconsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devIconsRecyclerView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws.
      return new DeveloperIconsLayoutBinding((LinearLayout) rootView, devIconsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
