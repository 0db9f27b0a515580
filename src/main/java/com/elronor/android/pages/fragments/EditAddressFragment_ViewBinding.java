/*
 * Connects an address-editing fragment's fields to the views inside a given root, then lets them
 * be released again. The constructor looks up each view by resource id and stores it on the target
 * fragment. unbind later sets those same fields to null. The constructor must run first, and
 * unbind may succeed only once.
 */
package com.elronor.android.pages.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavan.common.R;

public final class EditAddressFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; a null value marks the bindings as already
   * cleared.
   */
  private EditAddressFragment target;

  public EditAddressFragment_ViewBinding(EditAddressFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout has no view with that id instead of
    // failing, so every bound field may be null; the quoted name is only used in error messages.
    target.addressFirstNameEditText = Utils.findOptionalViewAsType(source, 2131361901, "field 'addressFirstNameEditText'", EditText.class);
    target.addressLastNameEditText = Utils.findOptionalViewAsType(source, 2131361903, "field 'addressLastNameEditText'", EditText.class);
    target.addressLine1EditText = Utils.findOptionalViewAsType(source, 2131361898, "field 'addressLine1EditText'", EditText.class);
    target.addressLine2EditText = Utils.findOptionalViewAsType(source, 2131361899, "field 'addressLine2EditText'", EditText.class);
    target.addressCityEditText = Utils.findOptionalViewAsType(source, 2131361900, "field 'addressCityEditText'", EditText.class);
    target.addressStateEditText = Utils.findOptionalViewAsType(source, 2131361915, "field 'addressStateEditText'", EditText.class);
    target.addressZipEditText = Utils.findOptionalViewAsType(source, 2131361916, "field 'addressZipEditText'", EditText.class);
    target.addressPhoneEditText = Utils.findOptionalViewAsType(source, 2131361912, "field 'addressPhoneEditText'", EditText.class);
    // Unlike its neighbours, this id comes from the imported R class instead of a numeric literal.
    target.addressPreferredShippingCheckbox = Utils.findOptionalViewAsType(source, R.id.address_preferred_shipping_toggle, "field 'addressPreferredShippingCheckbox'", CheckBox.class);
    target.addressSaveButton = Utils.findOptionalViewAsType(source, 2131361914, "field 'addressSaveButton'", Button.class);
  }

  @Override
  public void unbind() {
    EditAddressFragment target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the views, so the bound view hierarchy is no longer
    // held through these fields.
    target.addressFirstNameEditText = null;
    target.addressLastNameEditText = null;
    target.addressLine1EditText = null;
    target.addressLine2EditText = null;
    target.addressCityEditText = null;
    target.addressStateEditText = null;
    target.addressZipEditText = null;
    target.addressPhoneEditText = null;
    target.addressPreferredShippingCheckbox = null;
    target.addressSaveButton = null;
  }
}
