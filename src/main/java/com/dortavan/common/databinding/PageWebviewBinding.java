/*
 * Binds the page_webview layout: a LinearLayout root that must contain a WebView with id
 * static_content_webview. inflate delegates to bind, which looks the WebView up under the root and
 * builds the binding only if it is found; otherwise it throws with the resource name of the
 * missing id.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavan.common.R;

public final class PageWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView staticContentWebview;

  /**
   * Same object as getRoot().
   */
  @NonNull
  public final LinearLayout webviewLayout;

  private PageWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView staticContentWebview, @NonNull LinearLayout webviewLayout) {
    this.rootView = rootView;
    this.staticContentWebview = staticContentWebview;
    this.webviewLayout = webviewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to a single error path below, while success
    // returns from inside the block.
    missingId: {
      id = R.id.static_content_webview;
      WebView staticContentWebview = ViewBindings.findChildViewById(rootView, id);
      if (staticContentWebview == null) {
        break missingId;
      }

      LinearLayout webviewLayout = (LinearLayout) rootView;

      return new PageWebviewBinding((LinearLayout) rootView, staticContentWebview, webviewLayout);
    }
    // id still holds the id whose lookup failed, so the message names it as "Missing required view
    // with ID: " followed by its package:type/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
