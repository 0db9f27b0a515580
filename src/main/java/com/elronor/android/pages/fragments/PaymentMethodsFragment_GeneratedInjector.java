/*
 * Declares one method that injects dependencies into a PaymentMethodsFragment.
 */
package com.elronor.android.pages.fragments;

public interface PaymentMethodsFragment_GeneratedInjector {
  void injectPaymentMethodsFragment(PaymentMethodsFragment paymentMethodsFragment);
}
