/*
 * Wraps an inflated developer_gnarles_proxy_detail_layout tree in a holder of its LinearLayout
 * root, a TabLayout tabbar and a ViewPager2 detailViewPager. Both inflate overloads end in bind,
 * which checks tabbar before detailViewPager, so when both are absent the error names tabbar. The
 * holder only stores the views and sets up neither the tabs nor the pager.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dortavan.common.R;
import com.google.android.material.tabs.TabLayout;

/**
 * This binds developer_gnarles_proxy_detail_layout.xml.
 */
public final class DeveloperGnarlesProxyDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabbar;

  @NonNull
  public final ViewPager2 detailViewPager;

  private DeveloperGnarlesProxyDetailLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabbar, @NonNull ViewPager2 detailViewPager) {
    this.rootView = rootView;
    this.tabbar = tabbar;
    this.detailViewPager = detailViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperGnarlesProxyDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperGnarlesProxyDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching so the inflater can build layout params that match
    // it.
    View root = inflater.inflate(R.layout.developer_gnarles_proxy_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperGnarlesProxyDetailLayoutBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.tabbar;
      TabLayout tabbar = ViewBindings.findChildViewById(rootView, id);
      if (tabbar == null) {
        break missingId;
      }

      // Reached only after tabbar resolved; a null here leaves id at this pager's id for the
      // message.
      id = R.id.detailViewPager;
      ViewPager2 detailViewPager = ViewBindings.findChildViewById(rootView, id);
      if (detailViewPager == null) {
        break missingId;
      }

      return new DeveloperGnarlesProxyDetailLayoutBinding((LinearLayout) rootView, tabbar, detailViewPager);
    }
    // The NullPointerException is thrown only from this path, because a successful bind returns
    // inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
