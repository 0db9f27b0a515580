/*
 * Copies three required views from the source into the StoresActivity toolbar, tabs and viewPager
 * fields, casting each to its widget type, and nulls them again on reset. Each lookup passes a
 * label naming the target field.
 */
package com.elronor.android.stores;

import android.view.View;

import butterknife.ButterKnife;

public class StoresActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.stores.StoresActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427435, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, 2131427436, "field 'tabs'");
    target.tabs = (com.astuetz.PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, 2131427437, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  /**
   * Clears exactly the three fields that inject sets, so the target no longer holds those views.
   */
  public static void reset(com.elronor.android.stores.StoresActivity target) {
    target.toolbar = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
