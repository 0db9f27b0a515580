package com.dortavan.common.pages.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point on the fragment component that injects a WebViewPageFragment's fields.
 */
@OriginatingElement(
    topLevelClass = WebViewPageFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface WebViewPageFragment_GeneratedInjector {
  void injectWebViewPageFragment(WebViewPageFragment webViewPageFragment);
}
