/*
 * Connects an AlternateImagePagerFragment to its pager, dot indicator and close button inside a
 * given source view, and unbind later undoes this. The pager and indicator lookups are optional,
 * so those fields may stay null. The close button must exist, and its clicks are forwarded to the
 * fragment's onCloseClicked.
 */
package com.elronor.android.pages.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elronor.android.R;
import com.dortavan.common.lib.views.LinePageIndicator;

public final class AlternateImagePagerFragment_ViewBinding implements Unbinder {
  private AlternateImagePagerFragment target;

  /**
   * Kept so that unbind can detach the click listener from the close button.
   */
  private View altImageCloseBtn;

  public AlternateImagePagerFragment_ViewBinding(final AlternateImagePagerFragment target,
      View source) {
    this.target = target;

    target.pager = Utils.findOptionalViewAsType(source, R.id.fragment_paged_products_list_viewPager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findOptionalViewAsType(source, R.id.alternate_image_dot_indicator, "field 'indicator'", LinePageIndicator.class);
    View view;
    // Throws if the id is absent, and the description string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.alt_image_close_btn, "method 'onCloseClicked'");
    altImageCloseBtn = view;
    // The debouncing listener lets rapid repeated taps through only once before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlternateImagePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    altImageCloseBtn.setOnClickListener(null);
    altImageCloseBtn = null;
  }
}
