/*
 * Declares one method that injects dependencies into a MustHaveItFragment.
 */
package com.elronor.android.pages.fragments;

public interface MustHaveItFragment_GeneratedInjector {
  void injectMustHaveItFragment(MustHaveItFragment mustHaveItFragment);
}
