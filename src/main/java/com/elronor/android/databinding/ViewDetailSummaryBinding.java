/*
 * Binds the product detail summary layout, whose root is a LinearLayout. inflate builds
 * R.layout.view_detail_summary and hands the root to bind, which looks up seven descendants by id.
 * Two of those are stored not as views but as nested CreditBannerTextviewBinding objects, made by
 * passing the found view to that class's own bind. The first missing id stops the chain and is
 * reported as a NullPointerException naming the resource.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.lib.views.FlowLayout;
import com.dortavan.common.widget.CustomFontTextView;

public final class ViewDetailSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view, so callers reach the banner's widgets through this
   * object's own fields.
   */
  @NonNull
  public final CreditBannerTextviewBinding creditBannerProdDetailExperienceTextview;

  @NonNull
  public final CreditBannerTextviewBinding creditBannerProdDetailProductTextview;

  @NonNull
  public final FlowLayout packageSelectorFlow;

  @NonNull
  public final CustomFontTextView packageSelectorLabel;

  @NonNull
  public final LinearLayout packageSelectorLayout;

  @NonNull
  public final Spinner packageSpinner;

  @NonNull
  public final LinearLayout productDetailContainerInsertion;

  /**
   * Private, so instances come only from bind, after every lookup and nested bind has succeeded.
   * The two nested bindings share a type, so swapping them in the call would still compile.
   */
  private ViewDetailSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull CreditBannerTextviewBinding creditBannerProdDetailExperienceTextview,
      @NonNull CreditBannerTextviewBinding creditBannerProdDetailProductTextview,
      @NonNull FlowLayout packageSelectorFlow, @NonNull CustomFontTextView packageSelectorLabel,
      @NonNull LinearLayout packageSelectorLayout, @NonNull Spinner packageSpinner,
      @NonNull LinearLayout productDetailContainerInsertion) {
    this.rootView = rootView;
    this.creditBannerProdDetailExperienceTextview = creditBannerProdDetailExperienceTextview;
    this.creditBannerProdDetailProductTextview = creditBannerProdDetailProductTextview;
    this.packageSelectorFlow = packageSelectorFlow;
    this.packageSelectorLabel = packageSelectorLabel;
    this.packageSelectorLayout = packageSelectorLayout;
    this.packageSpinner = packageSpinner;
    this.productDetailContainerInsertion = productDetailContainerInsertion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so the inflater
    // returns the new root and not the parent.
    View root = inflater.inflate(R.layout.view_detail_summary, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.credit_banner_prod_detail_experience_textview;
      // Looked up as a plain View, with no type check at this step. Any requirement on its type or
      // its children is left to the nested bind call.
      View creditBannerProdDetailExperienceTextview = ViewBindings.findChildViewById(rootView, id);
      if (creditBannerProdDetailExperienceTextview == null) {
        break missingId;
      }
      // Any exception from this nested bind leaves the method directly and does not go through the
      // missing-id report. Because it runs before the later lookups, a fault inside the first
      // banner surfaces even when later ids are also absent.
      CreditBannerTextviewBinding binding_creditBannerProdDetailExperienceTextview = CreditBannerTextviewBinding.bind(creditBannerProdDetailExperienceTextview);

      id = R.id.credit_banner_prod_detail_product_textview;
      View creditBannerProdDetailProductTextview = ViewBindings.findChildViewById(rootView, id);
      if (creditBannerProdDetailProductTextview == null) {
        break missingId;
      }
      CreditBannerTextviewBinding binding_creditBannerProdDetailProductTextview = CreditBannerTextviewBinding.bind(creditBannerProdDetailProductTextview);

      id = R.id.package_selector_flow;
      FlowLayout packageSelectorFlow = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectorFlow == null) {
        break missingId;
      }

      // The id is spelled with a capital L, and the layout must declare it exactly like that for
      // the lookup to find it.
      id = R.id.package_selector_Label;
      CustomFontTextView packageSelectorLabel = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectorLabel == null) {
        break missingId;
      }

      id = R.id.package_selector_layout;
      LinearLayout packageSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageSelectorLayout == null) {
        break missingId;
      }

      id = R.id.package_spinner;
      Spinner packageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (packageSpinner == null) {
        break missingId;
      }

      id = R.id.product_detail_container_insertion;
      LinearLayout productDetailContainerInsertion = ViewBindings.findChildViewById(rootView, id);
      if (productDetailContainerInsertion == null) {
        break missingId;
      }

      // Reached only after all seven lookups and both nested binds have succeeded. A root that is
      // not a LinearLayout fails here with ClassCastException.
      return new ViewDetailSummaryBinding((LinearLayout) rootView,
          binding_creditBannerProdDetailExperienceTextview,
          binding_creditBannerProdDetailProductTextview, packageSelectorFlow, packageSelectorLabel,
          packageSelectorLayout, packageSpinner, productDetailContainerInsertion);
    }
    // Only breaks reach this point, so failures inside the nested binds never produce this
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
