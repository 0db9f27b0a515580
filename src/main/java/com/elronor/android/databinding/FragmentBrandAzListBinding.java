/*
 * Binds the brand A–Z list layout under a FrameLayout root: a RecyclerView, a FastScroller, a
 * TextView and an ImageView. Both inflate overloads go through bind. bind resolves all four
 * children in a fixed order and throws, naming the first one it cannot find. A layout edit that
 * drops or renames one of these ids therefore fails at bind time, not later when the field is
 * used.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.FastScroller;

public final class FragmentBrandAzListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FastScroller brandAzFastScroller;

  @NonNull
  public final RecyclerView brandAzRecyclerView;

  @NonNull
  public final TextView fastScrollerContainer;

  @NonNull
  public final ImageView fastScrollerScrollBar;

  private FragmentBrandAzListBinding(@NonNull FrameLayout rootView,
      @NonNull FastScroller brandAzFastScroller, @NonNull RecyclerView brandAzRecyclerView,
      @NonNull TextView fastScrollerContainer, @NonNull ImageView fastScrollerScrollBar) {
    this.rootView = rootView;
    this.brandAzFastScroller = brandAzFastScroller;
    this.brandAzRecyclerView = brandAzRecyclerView;
    this.fastScrollerContainer = fastScrollerContainer;
    this.fastScrollerScrollBar = fastScrollerScrollBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandAzListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandAzListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the returned view is its own root, which bind needs.
    // When attachToParent is true it is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_brand_az_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandAzListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing only the first of them in this
      // sequence is reported.
      id = R.id.brand_az_fast_scroller;
      FastScroller brandAzFastScroller = ViewBindings.findChildViewById(rootView, id);
      if (brandAzFastScroller == null) {
        break missingId;
      }

      id = R.id.brand_az_recycler_view;
      RecyclerView brandAzRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (brandAzRecyclerView == null) {
        break missingId;
      }

      id = R.id.fast_scroller_container;
      TextView fastScrollerContainer = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollerContainer == null) {
        break missingId;
      }

      id = R.id.fast_scroller_scroll_bar;
      ImageView fastScrollerScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollerScrollBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here even after all four children were found.
      return new FragmentBrandAzListBinding((FrameLayout) rootView, brandAzFastScroller,
          brandAzRecyclerView, fastScrollerContainer, fastScrollerScrollBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
