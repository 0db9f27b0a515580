/*
 * Assigns DescriptionField's label and value fields from the label_field and value_field views
 * found in source, and reset nulls them again. findRequiredView fails instead of returning null
 * when a view is missing, and the cast fails if the view is not a CustomFontTextView.
 */
package com.elronor.android.base.views.textviews.paired;

import android.view.View;

import butterknife.ButterKnife;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;

public class DescriptionField$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DescriptionField target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_field, "field 'labelView'");
    target.labelView = (CustomFontTextView) view;
    view = finder.findRequiredView(source, R.id.value_field, "field 'valueView'");
    target.valueView = (CustomFontTextView) view;
  }

  /**
   * Until inject runs again, any DescriptionField setter would dereference these null fields.
   */
  public static void reset(DescriptionField target) {
    target.labelView = null;
    target.valueView = null;
  }
}
