/*
 * Wraps an inflated developer_gnarles_proxy_layout tree in a holder of its FrameLayout root, the
 * RecyclerView gnarlesRecyclerView and an inner FrameLayout fragmentContainer. inflate builds the
 * tree, optionally attaches it, and passes it to bind, which resolves the two children in
 * declaration order and throws on the first missing one.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;

/**
 * This binds developer_gnarles_proxy_layout.xml.
 */
public final class DeveloperGnarlesProxyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView gnarlesRecyclerView;

  /**
   * A second FrameLayout inside the root; getRoot() returns the outer one, not this.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private DeveloperGnarlesProxyLayoutBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView gnarlesRecyclerView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.gnarlesRecyclerView = gnarlesRecyclerView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperGnarlesProxyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperGnarlesProxyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding below returns the inflated FrameLayout itself; inflating
    // with true would return parent instead.
    View root = inflater.inflate(R.layout.developer_gnarles_proxy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperGnarlesProxyLayoutBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.gnarlesRecyclerView;
      RecyclerView gnarlesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gnarlesRecyclerView == null) {
        break missingId;
      }

      // Looked up only once gnarlesRecyclerView was found, so an error naming fragmentContainer
      // means the RecyclerView exists.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new DeveloperGnarlesProxyLayoutBinding((FrameLayout) rootView, gnarlesRecyclerView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
