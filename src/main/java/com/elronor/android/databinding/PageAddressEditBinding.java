/*
 * Binds the address edit page to typed fields: three direct child views, plus an included
 * sub-layout that gets its own ViewEditAddressBinding. inflate builds the tree from
 * R.layout.page_address_edit and passes the root to bind. bind finds each child in order,
 * delegates the included sub-tree to ViewEditAddressBinding.bind, and throws a
 * NullPointerException naming the first direct id that is absent.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;
import com.dortavan.common.widget.CustomFontTextView;

public final class PageAddressEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView addAddressCheckoutText;

  @NonNull
  public final CustomFontButton addressSaveButton;

  @NonNull
  public final AppCompatTextView internationalAddressDisclaimer;

  /**
   * Nested binding for the view_edit_address sub-tree; that sub-tree's children are reached
   * through this object rather than as fields of this class.
   */
  @NonNull
  public final ViewEditAddressBinding viewEditAddress;

  private PageAddressEditBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView addAddressCheckoutText,
      @NonNull CustomFontButton addressSaveButton,
      @NonNull AppCompatTextView internationalAddressDisclaimer,
      @NonNull ViewEditAddressBinding viewEditAddress) {
    this.rootView = rootView;
    this.addAddressCheckoutText = addAddressCheckoutText;
    this.addressSaveButton = addressSaveButton;
    this.internationalAddressDisclaimer = internationalAddressDisclaimer;
    this.viewEditAddress = viewEditAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and with no parent layout params; the caller decides where the page goes.
   */
  @NonNull
  public static PageAddressEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAddressEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is then called on it
    // directly.
    View root = inflater.inflate(R.layout.page_address_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageAddressEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.add_address_checkout_text;
      CustomFontTextView addAddressCheckoutText = ViewBindings.findChildViewById(rootView, id);
      if (addAddressCheckoutText == null) {
        break missingId;
      }

      id = R.id.address_save_button;
      CustomFontButton addressSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (addressSaveButton == null) {
        break missingId;
      }

      id = R.id.international_address_disclaimer;
      AppCompatTextView internationalAddressDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (internationalAddressDisclaimer == null) {
        break missingId;
      }

      id = R.id.view_edit_address;
      // Looked up as a plain View, because only its sub-tree is needed, through the nested bind;
      // the null check comes first, so a missing include is reported under view_edit_address.
      View viewEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewEditAddress == null) {
        break missingId;
      }
      // Runs before this binding is built, so any exception raised by the nested bind propagates
      // out of this method and no PageAddressEditBinding is returned.
      ViewEditAddressBinding binding_viewEditAddress = ViewEditAddressBinding.bind(viewEditAddress);

      // Stores the nested binding object, not the raw view found above.
      return new PageAddressEditBinding((LinearLayout) rootView, addAddressCheckoutText,
          addressSaveButton, internationalAddressDisclaimer, binding_viewEditAddress);
    }
    // Turns the failed int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
