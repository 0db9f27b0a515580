/*
 * Keeps typed references to the page_select_currency layout: a search input with its search icon
 * and clear button, and a RecyclerView of currencies. Both inflate methods end in bind, which
 * looks up the four child IDs in a fixed order. It returns the holder only when all are found, and
 * otherwise throws naming the first ID not found.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontEditText;

/**
 * The <code>Binding</code> type for the <code>page_select_currency.xml</code> layout file.
 *
 * @see R.layout#page_select_currency
 **/

public final class PageSelectCurrencyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView currencySearchClearButton;

  public final CustomFontEditText currencySearchInput;

  public final RecyclerView selectCurrencyList;

  /**
   * Uses the same view_search_icon ID as the country page; each binding resolves it only within
   * its own root.
   */
  public final ImageView viewSearchIcon;

  private PageSelectCurrencyBinding(LinearLayout rootView, ImageView currencySearchClearButton,
      CustomFontEditText currencySearchInput, RecyclerView selectCurrencyList,
      ImageView viewSearchIcon) {
    this.rootView = rootView;
    this.currencySearchClearButton = currencySearchClearButton;
    this.currencySearchInput = currencySearchInput;
    this.selectCurrencyList = selectCurrencyList;
    this.viewSearchIcon = viewSearchIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageSelectCurrencyBinding inflate(LayoutInflater inflater) {
    // No parent is given, so attaching is skipped and the root gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  public static PageSelectCurrencyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. attachToParent true
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.page_select_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageSelectCurrencyBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // Lookups run in declaration order. When selectCurrencyList and view_search_icon are both
    // absent, the break at selectCurrencyList leaves id there and the message names it.
    missingId:
      {
        id = R.id.currencySearchClearButton;
        ImageView currencySearchClearButton = ViewBindings.findChildViewById(rootView, id);
        if (currencySearchClearButton == null) {
          break missingId;
        }

        id = R.id.currencySearchInput;
        CustomFontEditText currencySearchInput = ViewBindings.findChildViewById(rootView, id);
        if (currencySearchInput == null) {
          break missingId;
        }

        id = R.id.selectCurrencyList;
        RecyclerView selectCurrencyList = ViewBindings.findChildViewById(rootView, id);
        if (selectCurrencyList == null) {
          break missingId;
        }

        id = R.id.view_search_icon;
        ImageView viewSearchIcon = ViewBindings.findChildViewById(rootView, id);
        if (viewSearchIcon == null) {
          break missingId;
        }

        return new PageSelectCurrencyBinding((LinearLayout) rootView, currencySearchClearButton,
            currencySearchInput, selectCurrencyList, viewSearchIcon);
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
