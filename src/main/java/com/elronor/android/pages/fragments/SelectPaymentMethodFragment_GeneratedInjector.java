/*
 * Declares one method that injects dependencies into a SelectPaymentMethodFragment.
 */
package com.elronor.android.pages.fragments;

public interface SelectPaymentMethodFragment_GeneratedInjector {
  void injectSelectPaymentMethodFragment(SelectPaymentMethodFragment selectPaymentMethodFragment);
}
