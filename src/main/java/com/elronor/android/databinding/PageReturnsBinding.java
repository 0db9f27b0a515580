/*
 * Keeps typed references to the three buttons of the page_returns layout: the learn-how button and
 * the call and email buttons. Inflation always passes through bind, which finds each button by ID
 * in declared order. It returns a holder only if all three exist, and otherwise throws naming the
 * first missing ID.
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
 * The <code>Binding</code> type for the <code>page_returns.xml</code> layout file.
 *
 * @see R.layout#page_returns
 **/

public final class PageReturnsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomFontButton learnHowButton;

  public final CustomFontButton returnsCallUsButton;

  public final CustomFontButton returnsEmailUsButton;

  private PageReturnsBinding(LinearLayout rootView, CustomFontButton learnHowButton,
      CustomFontButton returnsCallUsButton, CustomFontButton returnsEmailUsButton) {
    this.rootView = rootView;
    this.learnHowButton = learnHowButton;
    this.returnsCallUsButton = returnsCallUsButton;
    this.returnsEmailUsButton = returnsEmailUsButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageReturnsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageReturnsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. attachToParent true
    // with a null parent fails in addView below.
    View root = inflater.inflate(R.layout.page_returns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageReturnsBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    // If both the call and email buttons are absent, the break comes at returns_call_us_button and
    // the message names it, because id is only advanced by lookups that were reached.
    missingId:
      {
        id = R.id.learn_how_button;
        CustomFontButton learnHowButton = ViewBindings.findChildViewById(rootView, id);
        if (learnHowButton == null) {
          break missingId;
        }

        id = R.id.returns_call_us_button;
        CustomFontButton returnsCallUsButton = ViewBindings.findChildViewById(rootView, id);
        if (returnsCallUsButton == null) {
          break missingId;
        }

        id = R.id.returns_email_us_button;
        CustomFontButton returnsEmailUsButton = ViewBindings.findChildViewById(rootView, id);
        if (returnsEmailUsButton == null) {
          break missingId;
        }

        // The root is cast only after all three lookups pass, so a root of another type fails here
        // with ClassCastException, not a missing-view message.
        return new PageReturnsBinding((LinearLayout) rootView, learnHowButton,
            returnsCallUsButton, returnsEmailUsButton);
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
