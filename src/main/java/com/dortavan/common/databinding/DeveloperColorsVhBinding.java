/*
 * Wraps an inflated developer_colors_vh tree in a typed holder of its LinearLayout root, one inner
 * LinearLayout and two TextViews. Both inflate overloads end in bind, which resolves each child id
 * in turn and either builds the holder or throws naming the first id not found.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;

/**
 * This binds developer_colors_vh.xml.
 */
public final class DeveloperColorsVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout colorHolder;

  @NonNull
  public final TextView tvColorName;

  @NonNull
  public final TextView tvColorHex;

  private DeveloperColorsVhBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout colorHolder, @NonNull TextView tvColorName, @NonNull TextView tvColorHex) {
    this.rootView = rootView;
    this.colorHolder = colorHolder;
    this.tvColorName = tvColorName;
    this.tvColorHex = tvColorHex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperColorsVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperColorsVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand below keeps root the inflated view rather than
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.developer_colors_vh, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperColorsVhBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.colorHolder;
      LinearLayout colorHolder = ViewBindings.findChildViewById(rootView, id);
      if (colorHolder == null) {
        break missingId;
      }

      id = R.id.tvColorName;
      TextView tvColorName = ViewBindings.findChildViewById(rootView, id);
      if (tvColorName == null) {
        break missingId;
      }

      id = R.id.tvColorHex;
      TextView tvColorHex = ViewBindings.findChildViewById(rootView, id);
      if (tvColorHex == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DeveloperColorsVhBinding((LinearLayout) rootView, colorHolder, tvColorName, tvColorHex);
    }
    // Example: if colorHolder is found but tvColorName is absent, id still holds R.id.tvColorName,
    // so the message names that view and tvColorHex is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
