/*
 * Keeps typed references to the page_still_want_it layout's submit button and to a nested binding
 * over the included still-want-it view. Inflation always ends in bind, which finds both children
 * by ID and wraps the included view in its own binding. It builds the holder only once both steps
 * succeed; a missing child throws naming its ID.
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
 * The <code>Binding</code> type for the <code>page_still_want_it.xml</code> layout file.
 *
 * @see R.layout#page_still_want_it
 **/

public final class PageStillWantItBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomFontButton swiSubmitButton;

  /**
   * Gives access to the included layout's views through their own binding, not a raw View.
   */
  public final ViewStillWantItBinding viewStillWantItView;

  private PageStillWantItBinding(LinearLayout rootView, CustomFontButton swiSubmitButton,
      ViewStillWantItBinding viewStillWantItView) {
    this.rootView = rootView;
    this.swiSubmitButton = swiSubmitButton;
    this.viewStillWantItView = viewStillWantItView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageStillWantItBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageStillWantItBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. attachToParent true
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.page_still_want_it, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageStillWantItBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    missingId:
      {
        id = R.id.swi_submit_button;
        CustomFontButton swiSubmitButton = ViewBindings.findChildViewById(rootView, id);
        if (swiSubmitButton == null) {
          break missingId;
        }

        id = R.id.view_still_want_it_view;
        View viewStillWantItView = ViewBindings.findChildViewById(rootView, id);
        if (viewStillWantItView == null) {
          break missingId;
        }
        // Runs only once the included root is found. Any exception the nested bind throws leaves
        // this method directly, bypassing the message below.
        ViewStillWantItBinding binding_viewStillWantItView = ViewStillWantItBinding.bind(viewStillWantItView);

        return new PageStillWantItBinding((LinearLayout) rootView, swiSubmitButton, binding_viewStillWantItView
            );
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
