/*
 * Assigns SpreadPairedTextView's label and value fields from the label_text and value_text views
 * found in source, and reset sets them back to null. findRequiredView fails rather than returning
 * null when a view is missing, and the cast fails if the view is not a CustomFontTextView.
 */
package com.elronor.android.base.views.textviews.paired;

import android.view.View;

import butterknife.ButterKnife;

import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;

public class SpreadPairedTextView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpreadPairedTextView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_text, "field 'labelView'");
    target.labelView = (CustomFontTextView) view;
    view = finder.findRequiredView(source, R.id.value_text, "field 'valueView'");
    target.valueView = (CustomFontTextView) view;
  }

  /**
   * After this, the target's setters and getters would dereference null until inject runs again.
   */
  public static void reset(SpreadPairedTextView target) {
    target.labelView = null;
    target.valueView = null;
  }
}
