/*
 * Binds the adapter_view_address_list layout: a LinearLayout root containing a LinearLayout of row
 * buttons, delete and edit ImageViews and two CustomFontTextViews. bind resolves the five ids in a
 * fixed order and throws on the first absent one, so callers get either a complete binding or an
 * exception naming the missing view. inflate is a thin wrapper that creates the tree first.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container and the delete and edit icons are each found separately by id, so removing any
   * one of them from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout addressListRowButtons;

  @NonNull
  public final ImageView addressListRowDelete;

  @NonNull
  public final ImageView addressListRowEdit;

  @NonNull
  public final CustomFontTextView addressListRowPreferredText;

  @NonNull
  public final CustomFontTextView addressListRowText;

  private AdapterViewAddressListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressListRowButtons, @NonNull ImageView addressListRowDelete,
      @NonNull ImageView addressListRowEdit, @NonNull CustomFontTextView addressListRowPreferredText,
      @NonNull CustomFontTextView addressListRowText) {
    this.rootView = rootView;
    this.addressListRowButtons = addressListRowButtons;
    this.addressListRowDelete = addressListRowDelete;
    this.addressListRowEdit = addressListRowEdit;
    this.addressListRowPreferredText = addressListRowPreferredText;
    this.addressListRowText = addressListRowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the branch below; parent otherwise only provides layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_view_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewAddressListBinding bind(@NonNull View rootView) {
    int id;
    // Trace for a layout missing the edit icon: the first two lookups succeed, id is set to
    // address_list_row_edit, the lookup returns null, the break skips the return, and the message
    // names that id.
    missingId: {
      id = R.id.address_list_row_buttons;
      LinearLayout addressListRowButtons = ViewBindings.findChildViewById(rootView, R.id.address_list_row_buttons);
      if (addressListRowButtons == null) {
        break missingId;
      }

      id = R.id.address_list_row_delete;
      ImageView addressListRowDelete = ViewBindings.findChildViewById(rootView, R.id.address_list_row_delete);
      if (addressListRowDelete == null) {
        break missingId;
      }

      id = R.id.address_list_row_edit;
      ImageView addressListRowEdit = ViewBindings.findChildViewById(rootView, R.id.address_list_row_edit);
      if (addressListRowEdit == null) {
        break missingId;
      }

      id = R.id.address_list_row_preferred_text;
      CustomFontTextView addressListRowPreferredText = ViewBindings.findChildViewById(rootView, R.id.address_list_row_preferred_text);
      if (addressListRowPreferredText == null) {
        break missingId;
      }

      id = R.id.address_list_row_text;
      CustomFontTextView addressListRowText = ViewBindings.findChildViewById(rootView, R.id.address_list_row_text);
      if (addressListRowText == null) {
        break missingId;
      }

      // Root cast to LinearLayout; a different root type throws ClassCastException even though all
      // five children were found.
      return new AdapterViewAddressListBinding((LinearLayout) rootView, addressListRowButtons,
          addressListRowDelete, addressListRowEdit, addressListRowPreferredText, addressListRowText);
    }
    // Reported as NullPointerException rather than a resource error, so callers catching by type
    // must catch that class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
