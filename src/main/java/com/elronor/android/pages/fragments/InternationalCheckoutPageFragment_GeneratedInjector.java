/*
 * Declares one method that injects dependencies into an InternationalCheckoutPageFragment
 * instance.
 */
package com.elronor.android.pages.fragments;

public interface InternationalCheckoutPageFragment_GeneratedInjector {
  void injectInternationalCheckoutPageFragment(InternationalCheckoutPageFragment internationalCheckoutPageFragment);
}
