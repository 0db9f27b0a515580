/*
 * Wraps an inflated developer_icons_vh tree in a holder of its LinearLayout root, the ImageView
 * ivIcon and the TextView tvIconName. bind checks ivIcon and then tvIconName, so a missing icon is
 * reported even when the name view is absent too.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;

/**
 * This binds developer_icons_vh.xml.
 */
public final class DeveloperIconsVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvIconName;

  private DeveloperIconsVhBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvIconName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvIconName = tvIconName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperIconsVhBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperIconsVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate with false, then addView below, so the returned root is the inflated view rather
    // than the parent.
    View root = inflater.inflate(R.layout.developer_icons_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperIconsVhBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvIconName;
      TextView tvIconName = ViewBindings.findChildViewById(rootView, id);
      if (tvIconName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast needs a LinearLayout root.
      return new DeveloperIconsVhBinding((LinearLayout) rootView, ivIcon, tvIconName);
    }
    // Resources.getResourceName returns the package:type/entry name, for example one ending in
    // id/tvIconName when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
