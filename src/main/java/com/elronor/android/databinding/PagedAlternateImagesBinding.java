/*
 * Binds the paged_alternate_images layout: a close button, a page indicator and a pager, all found
 * under a CoordinatorLayout root. inflate creates the tree and passes its root to bind; bind can
 * also wrap a tree inflated elsewhere. Lookups run in declaration order, and the first missing id
 * aborts with a NullPointerException naming it, so an instance always holds all three views.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.lib.views.LinePageIndicator;
import com.dortavan.common.lib.views.PhotoViewViewPager;

public final class PagedAlternateImagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button altImageCloseBtn;

  @NonNull
  public final LinePageIndicator alternateImageDotIndicator;

  @NonNull
  public final PhotoViewViewPager fragmentPagedProductsListViewPager;

  /**
   * Private; bind is the only caller, and it calls this only after all three lookups returned
   * non-null.
   */
  private PagedAlternateImagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button altImageCloseBtn, @NonNull LinePageIndicator alternateImageDotIndicator,
      @NonNull PhotoViewViewPager fragmentPagedProductsListViewPager) {
    this.rootView = rootView;
    this.altImageCloseBtn = altImageCloseBtn;
    this.alternateImageDotIndicator = alternateImageDotIndicator;
    this.fragmentPagedProductsListViewPager = fragmentPagedProductsListViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagedAlternateImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagedAlternateImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root rather than parent, which is
    // what bind needs; attaching is done by the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.paged_alternate_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagedAlternateImagesBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block carries the id set just before the failed lookup down to the error
    // message.
    missingId: {
      id = R.id.alt_image_close_btn;
      Button altImageCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (altImageCloseBtn == null) {
        break missingId;
      }

      id = R.id.alternate_image_dot_indicator;
      LinePageIndicator alternateImageDotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (alternateImageDotIndicator == null) {
        break missingId;
      }

      id = R.id.fragment_paged_products_list_viewPager;
      PhotoViewViewPager fragmentPagedProductsListViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPagedProductsListViewPager == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException rather than as a missing-id error.
      return new PagedAlternateImagesBinding((CoordinatorLayout) rootView, altImageCloseBtn,
          alternateImageDotIndicator, fragmentPagedProductsListViewPager);
    }
    // For example, a layout without the indicator reports the resource name of
    // alternate_image_dot_indicator, and the pager is never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
