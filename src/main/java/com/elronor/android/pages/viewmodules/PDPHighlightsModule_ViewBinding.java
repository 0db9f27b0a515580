/*
 * Binds the single web view of a PDPHighlightsModule by id from a source view and clears it on
 * unbind. The lookup is optional, so the field is null when the id is absent, and a second unbind
 * throws.
 */
package com.elronor.android.pages.viewmodules;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;

public final class PDPHighlightsModule_ViewBinding implements Unbinder {
  private PDPHighlightsModule target;

  public PDPHighlightsModule_ViewBinding(PDPHighlightsModule target, View source) {
    this.target = target;

    target.productExperienceDetailWebView = Utils.findOptionalViewAsType(source, R.id.experience_highlights_webview, "field 'productExperienceDetailWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PDPHighlightsModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productExperienceDetailWebView = null;
  }
}
