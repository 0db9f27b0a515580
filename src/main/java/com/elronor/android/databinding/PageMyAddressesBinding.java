/*
 * Keeps typed references to the page_my_addresses layout's empty-state text and list view. Both
 * inflate methods end in bind, which can also be called on a root inflated elsewhere. bind finds
 * each child by ID in a fixed order and builds the holder only when all are found; otherwise it
 * throws, naming the first missing ID.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * The <code>Binding</code> type for the <code>page_my_addresses.xml</code> layout file.
 *
 * @see R.layout#page_my_addresses
 **/

public final class PageMyAddressesBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomFontTextView myAddressesListEmpty;

  public final ListView myAddressesListView;

  private PageMyAddressesBinding(LinearLayout rootView, CustomFontTextView myAddressesListEmpty,
      ListView myAddressesListView) {
    this.rootView = rootView;
    this.myAddressesListEmpty = myAddressesListEmpty;
    this.myAddressesListView = myAddressesListView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageMyAddressesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageMyAddressesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach off returns the layout's own root rather than parent, and bind needs
    // that root. parent still supplies layout parameters, and attachToParent true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.page_my_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageMyAddressesBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // Breaking out skips the return, so the lines after this block run only on a failed lookup,
    // with id still set to that lookup's ID.
    missingId:
      {
        id = R.id.my_addresses_list_empty;
        CustomFontTextView myAddressesListEmpty = ViewBindings.findChildViewById(rootView, id);
        if (myAddressesListEmpty == null) {
          break missingId;
        }

        id = R.id.my_addresses_list_view;
        ListView myAddressesListView = ViewBindings.findChildViewById(rootView, id);
        if (myAddressesListView == null) {
          break missingId;
        }

        return new PageMyAddressesBinding((LinearLayout) rootView, myAddressesListEmpty,
            myAddressesListView);
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
