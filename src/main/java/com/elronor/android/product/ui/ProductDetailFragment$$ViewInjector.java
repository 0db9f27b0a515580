/*
 * Fills every view field that ProductDetailFragment declares, and clears them again. inject looks
 * up each view in source through the finder by resource id, casts it to the field's declared type
 * and assigns it to target. reset nulls the same 19 fields. It is meant to run after the
 * fragment's layout is inflated, because every lookup is required to succeed.
 */
package com.elronor.android.product.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.elronor.android.base.views.CustomFontTextView;
import com.elronor.android.base.views.textviews.paired.DescriptionField;
import com.elronor.android.product.views.LookSelectorViewGroup;
import com.elronor.android.product.views.SkuSelectorViewGroup;

public class ProductDetailFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which throws if source has no view with that id. The quoted
   * text names the field in that error. The cast that follows throws ClassCastException if the
   * layout uses a different widget type for that id, so the layout and these declarations must
   * change together.
   */
  public static void inject(ButterKnife.Finder finder, final ProductDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427581, "field 'name'");
    target.name = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427580, "field 'brand'");
    target.brand = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427583, "field 'msrp'");
    target.msrp = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427582, "field 'price'");
    target.price = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427569, "field 'color'");
    target.color = (DescriptionField) view;
    view = finder.findRequiredView(source, 2131427571, "field 'size'");
    target.size = (DescriptionField) view;
    view = finder.findRequiredView(source, 2131427577, "field 'delivery'");
    target.delivery = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427579, "field 'returns'");
    target.returns = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427564, "field 'description'");
    target.description = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427566, "field 'disclaimer'");
    target.disclaimer = (CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427565, "field 'brandAgain'");
    target.brandAgain = (DescriptionField) view;
    view = finder.findRequiredView(source, 2131427567, "field 'material'");
    target.material = (DescriptionField) view;
    view = finder.findRequiredView(source, 2131427568, "field 'origin'");
    target.origin = (DescriptionField) view;
    view = finder.findRequiredView(source, 2131427572, "field 'sizes'");
    target.sizes = (SkuSelectorViewGroup) view;
    view = finder.findRequiredView(source, 2131427570, "field 'colors'");
    target.colors = (LookSelectorViewGroup) view;
    view = finder.findRequiredView(source, 2131427573, "field 'sizeChartButton'");
    target.sizeChartButton = (Button) view;
    view = finder.findRequiredView(source, 2131427561, "field 'cartButton'");
    target.cartButton = (Button) view;
    view = finder.findRequiredView(source, 2131427562, "field 'waitListButton'");
    target.waitListButton = (Button) view;
    // The pager is looked up last. Order does not matter here because each lookup is independent
    // and only assigns one field.
    view = finder.findRequiredView(source, 2131427511, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
  }

  /**
   * Nulls exactly the fields inject sets, so the fragment keeps no references to views from a
   * layout it no longer shows. After this call, any fragment code that touches these fields would
   * throw NullPointerException until inject runs again.
   */
  public static void reset(ProductDetailFragment target) {
    target.name = null;
    target.brand = null;
    target.msrp = null;
    target.price = null;
    target.color = null;
    target.size = null;
    target.delivery = null;
    target.returns = null;
    target.description = null;
    target.disclaimer = null;
    target.brandAgain = null;
    target.material = null;
    target.origin = null;
    target.sizes = null;
    target.colors = null;
    target.sizeChartButton = null;
    target.cartButton = null;
    target.waitListButton = null;
    target.viewPager = null;
  }
}
