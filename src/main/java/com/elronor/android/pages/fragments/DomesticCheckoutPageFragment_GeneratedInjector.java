/*
 * Declares one method that injects dependencies into a DomesticCheckoutPageFragment.
 */
package com.elronor.android.pages.fragments;

public interface DomesticCheckoutPageFragment_GeneratedInjector {
  void injectDomesticCheckoutPageFragment(DomesticCheckoutPageFragment domesticCheckoutPageFragment);
}
