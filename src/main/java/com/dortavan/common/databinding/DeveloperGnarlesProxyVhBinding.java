/*
 * Wraps an inflated developer_gnarles_proxy_vh tree in a holder of its LinearLayout root, the
 * ImageView typeImage and the TextViews requestUrl and requestTimestamp. Both inflate overloads
 * feed bind, which resolves the three ids in that order; the first null breaks out and the
 * exception names it, while a full set reaches the private constructor.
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
 * This binds developer_gnarles_proxy_vh.xml.
 */
public final class DeveloperGnarlesProxyVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final TextView requestUrl;

  @NonNull
  public final TextView requestTimestamp;

  private DeveloperGnarlesProxyVhBinding(@NonNull LinearLayout rootView, @NonNull ImageView typeImage, @NonNull TextView requestUrl, @NonNull TextView requestTimestamp) {
    this.rootView = rootView;
    this.typeImage = typeImage;
    this.requestUrl = requestUrl;
    this.requestTimestamp = requestTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperGnarlesProxyVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperGnarlesProxyVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.developer_gnarles_proxy_vh, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperGnarlesProxyVhBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      // typeImage is checked first, so it is the one named when several views are missing.
      id = R.id.typeImage;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.requestUrl;
      TextView requestUrl = ViewBindings.findChildViewById(rootView, id);
      if (requestUrl == null) {
        break missingId;
      }

      id = R.id.requestTimestamp;
      TextView requestTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (requestTimestamp == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root throws ClassCastException
      // here.
      return new DeveloperGnarlesProxyVhBinding((LinearLayout) rootView, typeImage, requestUrl, requestTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
