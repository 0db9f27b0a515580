package com.elronor.android.pages.fragments;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of InternationalCheckoutPageFragment. Its base DomesticCheckoutPageFragment is itself an entry point, so, as hilt-compiler 2.60.1 does
 * for such a class, only inject() is overridden: it injects this class's own members as well.
 */
public abstract class Hilt_InternationalCheckoutPageFragment extends DomesticCheckoutPageFragment {
  private boolean injected = false;

  public Hilt_InternationalCheckoutPageFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((InternationalCheckoutPageFragment_GeneratedInjector) this.generatedComponent()).injectInternationalCheckoutPageFragment(UnsafeCasts.<InternationalCheckoutPageFragment>unsafeCast(this));
    }
  }
}
