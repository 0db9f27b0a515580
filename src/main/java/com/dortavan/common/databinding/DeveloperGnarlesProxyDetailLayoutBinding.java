package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.dortavan.common.R;

/**
 * This binds developer_gnarles_proxy_detail_layout.xml.
 */
public final class DeveloperGnarlesProxyDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager detailViewPager;

  private DeveloperGnarlesProxyDetailLayoutBinding(@NonNull LinearLayout rootView, @NonNull ViewPager detailViewPager) {
    this.rootView = rootView;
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
      id = R.id.detailViewPager;
      ViewPager detailViewPager = ViewBindings.findChildViewById(rootView, id);
      if (detailViewPager == null) {
        break missingId;
      }

      return new DeveloperGnarlesProxyDetailLayoutBinding((LinearLayout) rootView, detailViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
