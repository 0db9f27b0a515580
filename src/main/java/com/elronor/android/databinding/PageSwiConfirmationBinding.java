/*
 * Keeps typed references to the page_swi_confirmation layout's keep-shopping button and a nested
 * binding over the included confirmation view. Both inflate methods end in bind, which finds the
 * button, then the included view, and wraps the latter in its own binding. If either lookup fails,
 * it throws naming the first ID not found.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;

/**
 * The <code>Binding</code> type for the <code>page_swi_confirmation.xml</code> layout file.
 *
 * @see R.layout#page_swi_confirmation
 **/

public final class PageSwiConfirmationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomFontButton buttonKeepShopping;

  public final ViewSwiConfirmationBinding swiConfirmationView;

  private PageSwiConfirmationBinding(LinearLayout rootView, CustomFontButton buttonKeepShopping,
      ViewSwiConfirmationBinding swiConfirmationView) {
    this.rootView = rootView;
    this.buttonKeepShopping = buttonKeepShopping;
    this.swiConfirmationView = swiConfirmationView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageSwiConfirmationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageSwiConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. attachToParent true
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.page_swi_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageSwiConfirmationBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // If both views are absent, the first break leaves id at button_keep_shopping, so the message
    // names that ID.
    missingId:
      {
        id = R.id.button_keep_shopping;
        CustomFontButton buttonKeepShopping = ViewBindings.findChildViewById(rootView, id);
        if (buttonKeepShopping == null) {
          break missingId;
        }

        id = R.id.swi_confirmation_view;
        View swiConfirmationView = ViewBindings.findChildViewById(rootView, id);
        if (swiConfirmationView == null) {
          break missingId;
        }
        // Runs only once the included root is found. Any exception the nested bind throws leaves
        // this method directly, bypassing the message below.
        ViewSwiConfirmationBinding binding_swiConfirmationView = ViewSwiConfirmationBinding.bind(swiConfirmationView);

        return new PageSwiConfirmationBinding((LinearLayout) rootView, buttonKeepShopping, binding_swiConfirmationView
            );
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
