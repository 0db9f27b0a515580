/*
 * Wraps the checkout details layout. It mixes five plain views with eight nested bindings, one for
 * each included sub-layout. bind walks the thirteen ids in a fixed order. Each included section is
 * found as a plain View and immediately passed to that sub-layout's own bind. The first absent id
 * stops the walk and is reported, and a nested bind that throws ends the whole call. A returned
 * binding therefore has every field non-null, with nested fields giving access to views inside
 * each section.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.BubbleCheckBoxWithDetail;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * Provides access to all the views of the {@code item_checkout_details.xml}
 * by their id
 */

public final class ItemCheckoutDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView checkoutAsteriskText;

  @NonNull
  public final CustomFontTextView checkoutColoradoTaxText;

  @NonNull
  public final LinearLayout checkoutSummarySection;

  /**
   * Holds a nested binding rather than a view. Its getRoot is the included view found under the
   * evergage_banner id.
   */
  @NonNull
  public final ViewEvergageBannerBinding evergageBanner;

  @NonNull
  public final ViewCheckoutCurrencyBinding internationalCurrency;

  @NonNull
  public final ViewCheckoutShippingCountryBinding internationalShippingCountry;

  @NonNull
  public final BubbleCheckBoxWithDetail shippingUpsellModule;

  /**
   * The field name and binding type differ: the view found under view_checkout_international_line
   * is bound with ViewCheckoutInternationalPromptBinding.
   */
  @NonNull
  public final ViewCheckoutInternationalPromptBinding viewCheckoutInternationalLine;

  @NonNull
  public final ViewCheckoutPaymentMethodBinding viewCheckoutPaymentMethod;

  @NonNull
  public final ViewCheckoutShippingAddressBinding viewCheckoutShippingAddress;

  @NonNull
  public final ViewCheckoutShippingBannerBinding viewCheckoutShippingBanner;

  @NonNull
  public final CustomFontTextView viewCheckoutShippingGdDisclaimer;

  @NonNull
  public final ViewCheckoutSummaryBinding viewCheckoutSummary;

  /**
   * Private, so only bind creates instances, and each instance has passed all thirteen lookups.
   */
  private ItemCheckoutDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView checkoutAsteriskText,
      @NonNull CustomFontTextView checkoutColoradoTaxText,
      @NonNull LinearLayout checkoutSummarySection,
      @NonNull ViewEvergageBannerBinding evergageBanner,
      @NonNull ViewCheckoutCurrencyBinding internationalCurrency,
      @NonNull ViewCheckoutShippingCountryBinding internationalShippingCountry,
      @NonNull BubbleCheckBoxWithDetail shippingUpsellModule,
      @NonNull ViewCheckoutInternationalPromptBinding viewCheckoutInternationalLine,
      @NonNull ViewCheckoutPaymentMethodBinding viewCheckoutPaymentMethod,
      @NonNull ViewCheckoutShippingAddressBinding viewCheckoutShippingAddress,
      @NonNull ViewCheckoutShippingBannerBinding viewCheckoutShippingBanner,
      @NonNull CustomFontTextView viewCheckoutShippingGdDisclaimer,
      @NonNull ViewCheckoutSummaryBinding viewCheckoutSummary) {
    this.rootView = rootView;
    this.checkoutAsteriskText = checkoutAsteriskText;
    this.checkoutColoradoTaxText = checkoutColoradoTaxText;
    this.checkoutSummarySection = checkoutSummarySection;
    this.evergageBanner = evergageBanner;
    this.internationalCurrency = internationalCurrency;
    this.internationalShippingCountry = internationalShippingCountry;
    this.shippingUpsellModule = shippingUpsellModule;
    this.viewCheckoutInternationalLine = viewCheckoutInternationalLine;
    this.viewCheckoutPaymentMethod = viewCheckoutPaymentMethod;
    this.viewCheckoutShippingAddress = viewCheckoutShippingAddress;
    this.viewCheckoutShippingBanner = viewCheckoutShippingBanner;
    this.viewCheckoutShippingGdDisclaimer = viewCheckoutShippingGdDisclaimer;
    this.viewCheckoutSummary = viewCheckoutSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckoutDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_checkout_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckoutDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order. When several views are absent, only the first in this sequence
      // is named.
      id = R.id.checkout_asterisk_text;
      CustomFontTextView checkoutAsteriskText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutAsteriskText == null) {
        break missingId;
      }

      id = R.id.checkout_colorado_tax_text;
      CustomFontTextView checkoutColoradoTaxText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutColoradoTaxText == null) {
        break missingId;
      }

      id = R.id.checkout_summary_section;
      LinearLayout checkoutSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSummarySection == null) {
        break missingId;
      }

      id = R.id.evergage_banner;
      // Found as a plain View because the included layout decides its type. The nested bind below
      // does the typed lookups inside it.
      View evergageBanner = ViewBindings.findChildViewById(rootView, id);
      if (evergageBanner == null) {
        break missingId;
      }
      // Runs the nested binding's lookups right away. Any exception it throws propagates out of
      // this method, skips the missing-id path below, and prevents every later lookup.
      ViewEvergageBannerBinding binding_evergageBanner = ViewEvergageBannerBinding.bind(evergageBanner);

      id = R.id.international_currency;
      View internationalCurrency = ViewBindings.findChildViewById(rootView, id);
      if (internationalCurrency == null) {
        break missingId;
      }
      ViewCheckoutCurrencyBinding binding_internationalCurrency = ViewCheckoutCurrencyBinding.bind(internationalCurrency);

      id = R.id.international_shipping_country;
      View internationalShippingCountry = ViewBindings.findChildViewById(rootView, id);
      if (internationalShippingCountry == null) {
        break missingId;
      }
      ViewCheckoutShippingCountryBinding binding_internationalShippingCountry = ViewCheckoutShippingCountryBinding.bind(internationalShippingCountry);

      id = R.id.shipping_upsell_module;
      // A custom widget used directly, so no nested binding wraps it.
      BubbleCheckBoxWithDetail shippingUpsellModule = ViewBindings.findChildViewById(rootView, id);
      if (shippingUpsellModule == null) {
        break missingId;
      }

      id = R.id.view_checkout_international_line;
      View viewCheckoutInternationalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckoutInternationalLine == null) {
        break missingId;
      }
      ViewCheckoutInternationalPromptBinding binding_viewCheckoutInternationalLine = ViewCheckoutInternationalPromptBinding.bind(viewCheckoutInternationalLine);

      id = R.id.view_checkout_payment_method;
      View viewCheckoutPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckoutPaymentMethod == null) {
        break missingId;
      }
      ViewCheckoutPaymentMethodBinding binding_viewCheckoutPaymentMethod = ViewCheckoutPaymentMethodBinding.bind(viewCheckoutPaymentMethod);

      id = R.id.view_checkout_shipping_address;
      View viewCheckoutShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckoutShippingAddress == null) {
        break missingId;
      }
      ViewCheckoutShippingAddressBinding binding_viewCheckoutShippingAddress = ViewCheckoutShippingAddressBinding.bind(viewCheckoutShippingAddress);

      id = R.id.view_checkout_shipping_banner;
      View viewCheckoutShippingBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckoutShippingBanner == null) {
        break missingId;
      }
      ViewCheckoutShippingBannerBinding binding_viewCheckoutShippingBanner = ViewCheckoutShippingBannerBinding.bind(viewCheckoutShippingBanner);

      id = R.id.view_checkout_shipping_gd_disclaimer;
      // The lookup is typed by the assignment target. A view with this id of another class fails
      // with ClassCastException instead of the missing-id message.
      CustomFontTextView viewCheckoutShippingGdDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckoutShippingGdDisclaimer == null) {
        break missingId;
      }

      id = R.id.view_checkout_summary;
      View viewCheckoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckoutSummary == null) {
        break missingId;
      }
      ViewCheckoutSummaryBinding binding_viewCheckoutSummary = ViewCheckoutSummaryBinding.bind(viewCheckoutSummary);

      // Passes the nested bindings, not the found views, for the eight included sections. Argument
      // order must follow the constructor's parameter order, which matches the field order.
      return new ItemCheckoutDetailsBinding((LinearLayout) rootView, checkoutAsteriskText,
          checkoutColoradoTaxText, checkoutSummarySection, binding_evergageBanner,
          binding_internationalCurrency, binding_internationalShippingCountry, shippingUpsellModule,
          binding_viewCheckoutInternationalLine, binding_viewCheckoutPaymentMethod,
          binding_viewCheckoutShippingAddress, binding_viewCheckoutShippingBanner,
          viewCheckoutShippingGdDisclaimer, binding_viewCheckoutSummary);
    }
    // For example, if checkout_summary_section is absent, the two text views were found and id
    // holds R.id.checkout_summary_section. None of the later views or nested bindings were looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
