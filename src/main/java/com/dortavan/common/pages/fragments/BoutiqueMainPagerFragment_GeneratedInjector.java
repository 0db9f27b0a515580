package com.dortavan.common.pages.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point on the fragment component that injects a BoutiqueMainPagerFragment's fields.
 */
@OriginatingElement(
    topLevelClass = BoutiqueMainPagerFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BoutiqueMainPagerFragment_GeneratedInjector {
  void injectBoutiqueMainPagerFragment(BoutiqueMainPagerFragment boutiqueMainPagerFragment);
}
