/*
 * Binds the adapter_view_credit_shipping_banner layout to a holder for three plain text views, two
 * custom-font text views and an inner constraint layout. The root itself is exposed a second time
 * as topLevelEventHeaderLayout. The inflate overloads create the tree and call bind. bind checks
 * the six children in a fixed order and throws a NullPointerException naming the first missing
 * one. If all are found, bind casts the root to ConstraintLayout and uses it for both the root and
 * header fields.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewCreditShippingBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView boutiquesMainShippingTextPart1;

  @NonNull
  public final AppCompatTextView boutiquesMainShippingTextPart2;

  @NonNull
  public final ConstraintLayout creditShipBannerLayout;

  @NonNull
  public final CustomFontTextView creditText;

  @NonNull
  public final CustomFontTextView creditValue;

  @NonNull
  public final AppCompatTextView promoTextBanner;

  @NonNull
  public final ConstraintLayout topLevelEventHeaderLayout;

  private AdapterViewCreditShippingBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView boutiquesMainShippingTextPart1,
      @NonNull AppCompatTextView boutiquesMainShippingTextPart2,
      @NonNull ConstraintLayout creditShipBannerLayout, @NonNull CustomFontTextView creditText,
      @NonNull CustomFontTextView creditValue, @NonNull AppCompatTextView promoTextBanner,
      @NonNull ConstraintLayout topLevelEventHeaderLayout) {
    this.rootView = rootView;
    this.boutiquesMainShippingTextPart1 = boutiquesMainShippingTextPart1;
    this.boutiquesMainShippingTextPart2 = boutiquesMainShippingTextPart2;
    this.creditShipBannerLayout = creditShipBannerLayout;
    this.creditText = creditText;
    this.creditValue = creditValue;
    this.promoTextBanner = promoTextBanner;
    this.topLevelEventHeaderLayout = topLevelEventHeaderLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewCreditShippingBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewCreditShippingBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the inflater returns the banner
    // root. The explicit addView below attaches it instead and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_credit_shipping_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewCreditShippingBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups share one pattern: a null result stores its ID and breaks out of the block, so only
    // the first missing view in this order is reported. For example, if both part2 and
    // credit_value are missing, the message names boutiques_main_shipping_text_part2.
    missingId: {
      AppCompatTextView boutiquesMainShippingTextPart1 = ViewBindings.findChildViewById(rootView,
          R.id.boutiques_main_shipping_text_part1);
      if (boutiquesMainShippingTextPart1 == null) {
        id = R.id.boutiques_main_shipping_text_part1;
        break missingId;
      }

      AppCompatTextView boutiquesMainShippingTextPart2 = ViewBindings.findChildViewById(rootView,
          R.id.boutiques_main_shipping_text_part2);
      if (boutiquesMainShippingTextPart2 == null) {
        id = R.id.boutiques_main_shipping_text_part2;
        break missingId;
      }

      // This is an inner layout found by ID below the root, and it is distinct from the root
      // layout that is exposed through two fields.
      ConstraintLayout creditShipBannerLayout = ViewBindings.findChildViewById(rootView,
          R.id.credit_ship_banner_layout);
      if (creditShipBannerLayout == null) {
        id = R.id.credit_ship_banner_layout;
        break missingId;
      }

      CustomFontTextView creditText = ViewBindings.findChildViewById(rootView, R.id.credit_text);
      if (creditText == null) {
        id = R.id.credit_text;
        break missingId;
      }

      CustomFontTextView creditValue = ViewBindings.findChildViewById(rootView, R.id.credit_value);
      if (creditValue == null) {
        id = R.id.credit_value;
        break missingId;
      }

      AppCompatTextView promoTextBanner = ViewBindings.findChildViewById(rootView,
          R.id.promo_text_banner);
      if (promoTextBanner == null) {
        id = R.id.promo_text_banner;
        break missingId;
      }

      // The header field is the root itself, taken by a cast rather than a child lookup. getRoot()
      // and topLevelEventHeaderLayout therefore return the same object, and a non-ConstraintLayout
      // root throws ClassCastException here.
      ConstraintLayout topLevelEventHeaderLayout = (ConstraintLayout) rootView;

      return new AdapterViewCreditShippingBannerBinding((ConstraintLayout) rootView,
          boutiquesMainShippingTextPart1, boutiquesMainShippingTextPart2, creditShipBannerLayout,
          creditText, creditValue, promoTextBanner, topLevelEventHeaderLayout);
    }
    // The exception message is built only on the failure path, from the resource name of the ID
    // recorded before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
