/*
 * Binds the address form layout. inflate builds R.layout.view_edit_address, and bind looks up nine
 * input widgets below the root: eight CustomFontEditText fields and one CustomFontCheckBox. The
 * root is itself a ScrollView and is stored twice, as rootView for getRoot() and as
 * checkoutMainView, so both point at the same object. Lookups run in a fixed order, and the first
 * absent id is reported as a NullPointerException naming that resource.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontCheckBox;
import com.dortavan.common.widget.CustomFontEditText;

public final class ViewEditAddressBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomFontEditText addressAddressline1;

  @NonNull
  public final CustomFontEditText addressAddressline2;

  @NonNull
  public final CustomFontEditText addressCity;

  @NonNull
  public final CustomFontEditText addressFirstname;

  @NonNull
  public final CustomFontEditText addressLastname;

  @NonNull
  public final CustomFontEditText addressPhone;

  @NonNull
  public final CustomFontCheckBox addressPreferredShippingToggle;

  @NonNull
  public final CustomFontEditText addressState;

  @NonNull
  public final CustomFontEditText addressZip;

  /**
   * Always the same object as rootView, because bind fills it from the root by cast, so changes
   * through either field affect one ScrollView.
   */
  @NonNull
  public final ScrollView checkoutMainView;

  /**
   * Private, so bind is the only caller. Eight parameters share the CustomFontEditText type, so
   * getting them out of order would compile but would mix up the form fields, such as city and
   * state.
   */
  private ViewEditAddressBinding(@NonNull ScrollView rootView,
      @NonNull CustomFontEditText addressAddressline1, @NonNull CustomFontEditText addressAddressline2,
      @NonNull CustomFontEditText addressCity, @NonNull CustomFontEditText addressFirstname,
      @NonNull CustomFontEditText addressLastname, @NonNull CustomFontEditText addressPhone,
      @NonNull CustomFontCheckBox addressPreferredShippingToggle,
      @NonNull CustomFontEditText addressState, @NonNull CustomFontEditText addressZip,
      @NonNull ScrollView checkoutMainView) {
    this.rootView = rootView;
    this.addressAddressline1 = addressAddressline1;
    this.addressAddressline2 = addressAddressline2;
    this.addressCity = addressCity;
    this.addressFirstname = addressFirstname;
    this.addressLastname = addressLastname;
    this.addressPhone = addressPhone;
    this.addressPreferredShippingToggle = addressPreferredShippingToggle;
    this.addressState = addressState;
    this.addressZip = addressZip;
    this.checkoutMainView = checkoutMainView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root matching layout params without attaching it, so the inflater
    // returns the new root.
    View root = inflater.inflate(R.layout.view_edit_address, parent, false);
    // A caller that sets attachToParent to true must pass a parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported after the block.
    int id;
    // A break from any lookup jumps past the return to the resource-name report below.
    missingId: {
      id = R.id.address_addressline1;
      // Returns null when no descendant has this id. A view with this id but of another type
      // causes ClassCastException on assignment instead of a break.
      CustomFontEditText addressAddressline1 = ViewBindings.findChildViewById(rootView, id);
      if (addressAddressline1 == null) {
        break missingId;
      }

      id = R.id.address_addressline2;
      CustomFontEditText addressAddressline2 = ViewBindings.findChildViewById(rootView, id);
      if (addressAddressline2 == null) {
        break missingId;
      }

      id = R.id.address_city;
      CustomFontEditText addressCity = ViewBindings.findChildViewById(rootView, id);
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.address_firstname;
      CustomFontEditText addressFirstname = ViewBindings.findChildViewById(rootView, id);
      if (addressFirstname == null) {
        break missingId;
      }

      id = R.id.address_lastname;
      CustomFontEditText addressLastname = ViewBindings.findChildViewById(rootView, id);
      if (addressLastname == null) {
        break missingId;
      }

      id = R.id.address_phone;
      CustomFontEditText addressPhone = ViewBindings.findChildViewById(rootView, id);
      if (addressPhone == null) {
        break missingId;
      }

      // This is the only CustomFontCheckBox, so the layout must declare this id on that class or a
      // subclass.
      id = R.id.address_preferred_shipping_toggle;
      CustomFontCheckBox addressPreferredShippingToggle = ViewBindings.findChildViewById(rootView, id);
      if (addressPreferredShippingToggle == null) {
        break missingId;
      }

      id = R.id.address_state;
      CustomFontEditText addressState = ViewBindings.findChildViewById(rootView, id);
      if (addressState == null) {
        break missingId;
      }

      id = R.id.address_zip;
      CustomFontEditText addressZip = ViewBindings.findChildViewById(rootView, id);
      if (addressZip == null) {
        break missingId;
      }

      // Taken from the root by cast, not looked up, so no id is assigned and it can never be
      // reported as missing. A root that is not a ScrollView throws ClassCastException here, after
      // all nine lookups have passed.
      ScrollView checkoutMainView = (ScrollView) rootView;

      return new ViewEditAddressBinding((ScrollView) rootView, addressAddressline1,
          addressAddressline2, addressCity, addressFirstname, addressLastname, addressPhone,
          addressPreferredShippingToggle, addressState, addressZip, checkoutMainView);
    }
    // For example, if address_zip alone is absent, the first eight lookups succeed and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
