/*
 * Binds ProductListingActivity's toolbar and toolbarSpinner fields to views looked up by resource
 * id through ButterKnife's Finder, failing if either is missing; reset nulls both fields again.
 */
package com.elronor.android.product;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class ProductListingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductListingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427435, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, 2131427594, "field 'toolbarSpinner'");
    target.toolbarSpinner = (Spinner) view;
  }

  public static void reset(ProductListingActivity target) {
    target.toolbar = null;
    target.toolbarSpinner = null;
  }
}
