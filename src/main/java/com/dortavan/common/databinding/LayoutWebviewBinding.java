/*
 * Binds the layout_webview layout, whose root is itself a WebView. bind casts the root once and
 * stores it both as the root and as webView, so the two fields hold the same object.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortavan.common.R;

public final class LayoutWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  /**
   * Identical to getRoot(); kept as a named field so callers can reach the web view by name.
   */
  @NonNull
  public final WebView webView;

  private LayoutWebviewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a WebView makes this cast throw ClassCastException.
    WebView webView = (WebView) rootView;

    return new LayoutWebviewBinding((WebView) rootView, webView);
  }
}
