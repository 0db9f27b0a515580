/*
 * Keeps typed references to the page_payment_methods layout's empty-state text and its list view.
 * Both inflate methods end in bind, which can also take a root inflated elsewhere. bind finds the
 * two children by ID in a fixed order and either returns the filled holder or throws naming the
 * first ID not found.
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
 * The <code>Binding</code> type for the <code>page_payment_methods.xml</code> layout file.
 *
 * @see R.layout#page_payment_methods
 **/

public final class PagePaymentMethodsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomFontTextView myPaymentMethodsListEmpty;

  public final ListView myPaymentMethodsListView;

  private PagePaymentMethodsBinding(LinearLayout rootView,
      CustomFontTextView myPaymentMethodsListEmpty, ListView myPaymentMethodsListView) {
    this.rootView = rootView;
    this.myPaymentMethodsListEmpty = myPaymentMethodsListEmpty;
    this.myPaymentMethodsListView = myPaymentMethodsListView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PagePaymentMethodsBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root gets no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  public static PagePaymentMethodsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. attachToParent true
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.page_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PagePaymentMethodsBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // A break skips the return, so the code after this block runs only when one of the two lookups
    // returned null.
    missingId:
      {
        id = R.id.my_payment_methods_list_empty;
        CustomFontTextView myPaymentMethodsListEmpty = ViewBindings.findChildViewById(rootView, id);
        if (myPaymentMethodsListEmpty == null) {
          break missingId;
        }

        id = R.id.my_payment_methods_list_view;
        ListView myPaymentMethodsListView = ViewBindings.findChildViewById(rootView, id);
        if (myPaymentMethodsListView == null) {
          break missingId;
        }

        return new PagePaymentMethodsBinding((LinearLayout) rootView, myPaymentMethodsListEmpty,
            myPaymentMethodsListView);
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
