/*
 * Looks up the product detail fragment's views in a source view, stores them in sixteen fields of
 * the fragment, and clears them on unbind. Twelve lookups go through the typed optional helper,
 * which leaves a field null when its id is missing and throws if the view found has the wrong
 * class. Four fields use a bare findViewById instead. unbind works once and nulls exactly the
 * sixteen fields set here, in the same order.
 */
package com.elronor.android.pages.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;

public final class ProductDetailPageFragment_ViewBinding implements Unbinder {
  private ProductDetailPageFragment target;

  /**
   * There is no single-argument constructor, so the caller must supply the fragment's root view as
   * source.
   */
  public ProductDetailPageFragment_ViewBinding(ProductDetailPageFragment target, View source) {
    this.target = target;

    // Both web views are optional, so a layout that lacks either id leaves that field null, and
    // code reading these fields has to allow for that.
    target.productDetailContentWebView = Utils.findOptionalViewAsType(source, R.id.product_details_webview, "field 'productDetailContentWebView'", WebView.class);
    target.experienceHighlightsWebView = Utils.findOptionalViewAsType(source, R.id.experience_highlights_webview, "field 'experienceHighlightsWebView'", WebView.class);
    // This is a plain lookup with no class check and no field name for error messages. A missing
    // id still gives null, just as the optional helper does.
    target.experienceDetailContentView = source.findViewById(R.id.page_experience_detail_view);
    target.buyButtonLayout = Utils.findOptionalViewAsType(source, R.id.product_detail_buyLayout, "field 'buyButtonLayout'", LinearLayout.class);
    target.googlePayBuy = Utils.findOptionalViewAsType(source, R.id.product_detail_wallet_buyButton, "field 'googlePayBuy'", RelativeLayout.class);
    target.googlePaySpacer = source.findViewById(R.id.pdp_buy_buttons_space);
    target.buyButtonFrameLayout = Utils.findOptionalViewAsType(source, R.id.product_detail_button_group, "field 'buyButtonFrameLayout'", FrameLayout.class);
    // The field is typed as CustomFontButton, so an ordinary Button at this id makes the helper
    // throw rather than assign.
    target.buyButton = Utils.findOptionalViewAsType(source, R.id.product_detail_buyButton, "field 'buyButton'", CustomFontButton.class);
    target.stillWantItButton = Utils.findOptionalViewAsType(source, R.id.product_detail_stillWantItButton, "field 'stillWantItButton'", Button.class);
    target.updateBagButton = Utils.findOptionalViewAsType(source, R.id.product_detail_update_bag, "field 'updateBagButton'", Button.class);
    target.expiringShippingBannerView = source.findViewById(R.id.shipping_expiring_banner);
    target.expiringShippingBannerTextView = Utils.findOptionalViewAsType(source, R.id.shipping_expiring_banner_textview, "field 'expiringShippingBannerTextView'", TextView.class);
    target.expiringShippingBannerCloseButton = Utils.findOptionalViewAsType(source, R.id.shipping_expiring_close_button, "field 'expiringShippingBannerCloseButton'", ImageView.class);
    target.productDetailView = source.findViewById(R.id.page_product_detail_view);
    target.experienceDetailLayout = Utils.findOptionalViewAsType(source, R.id.page_experience_detail_layout, "field 'experienceDetailLayout'", LinearLayout.class);
    target.viewModuleContainer = Utils.findOptionalViewAsType(source, R.id.product_detail_container_insertion, "field 'viewModuleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductDetailPageFragment target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from holding these views after unbind.
    target.productDetailContentWebView = null;
    target.experienceHighlightsWebView = null;
    target.experienceDetailContentView = null;
    target.buyButtonLayout = null;
    target.googlePayBuy = null;
    target.googlePaySpacer = null;
    target.buyButtonFrameLayout = null;
    target.buyButton = null;
    target.stillWantItButton = null;
    target.updateBagButton = null;
    target.expiringShippingBannerView = null;
    target.expiringShippingBannerTextView = null;
    target.expiringShippingBannerCloseButton = null;
    target.productDetailView = null;
    target.experienceDetailLayout = null;
    target.viewModuleContainer = null;
  }
}
