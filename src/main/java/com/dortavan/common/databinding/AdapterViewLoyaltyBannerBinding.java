/*
 * Wraps the loyalty banner, a LinearLayout root holding four CustomFontTextViews and a plain
 * spacer View. inflate builds the tree and passes it to bind. bind finds the five children in
 * declared order with ViewBindings.findChildViewById, and on the first one absent it throws a
 * NullPointerException naming that id's resource. When all are present, they are wrapped with the
 * root in a binding.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * This binds adapter_view_loyalty_banner.xml.
 */
public final class AdapterViewLoyaltyBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView loyaltyBannerName;

  @NonNull
  public final CustomFontTextView loyaltyBannerTypeText;

  @NonNull
  public final CustomFontTextView loyaltyBannerCreditAmount;

  @NonNull
  public final CustomFontTextView loyaltyBannerShippingText;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View spacer;

  private AdapterViewLoyaltyBannerBinding(@NonNull LinearLayout rootView, @NonNull CustomFontTextView loyaltyBannerName, @NonNull CustomFontTextView loyaltyBannerTypeText, @NonNull CustomFontTextView loyaltyBannerCreditAmount, @NonNull CustomFontTextView loyaltyBannerShippingText, @NonNull View spacer) {
    this.rootView = rootView;
    this.loyaltyBannerName = loyaltyBannerName;
    this.loyaltyBannerTypeText = loyaltyBannerTypeText;
    this.loyaltyBannerCreditAmount = loyaltyBannerCreditAmount;
    this.loyaltyBannerShippingText = loyaltyBannerShippingText;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewLoyaltyBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewLoyaltyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.adapter_view_loyalty_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewLoyaltyBannerBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.loyaltyBannerName;
      // findChildViewById searches the root's descendants, never the root itself, so a root
      // carrying this id would not count; a root that is not a ViewGroup yields null and ends in
      // the exception.
      CustomFontTextView loyaltyBannerName = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBannerName == null) {
        break missingId;
      }

      id = R.id.loyaltyBannerTypeText;
      CustomFontTextView loyaltyBannerTypeText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBannerTypeText == null) {
        break missingId;
      }

      id = R.id.loyaltyBannerCreditAmount;
      CustomFontTextView loyaltyBannerCreditAmount = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBannerCreditAmount == null) {
        break missingId;
      }

      // If both this view and the spacer are absent, the message names loyaltyBannerShippingText,
      // since it is checked first.
      id = R.id.loyaltyBannerShippingText;
      CustomFontTextView loyaltyBannerShippingText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBannerShippingText == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new AdapterViewLoyaltyBannerBinding((LinearLayout) rootView, loyaltyBannerName, loyaltyBannerTypeText, loyaltyBannerCreditAmount, loyaltyBannerShippingText, spacer);
    }
    // The full resource name for the id is used, so the message shows the id's name rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
