/*
 * Binds the no-order-history layout: call-us and email-us buttons plus a text view, under a
 * LinearLayout root. Inflation feeds bind, which looks up the two buttons and then the text view
 * by id. It returns an immutable binding holding all three, or throws naming the first id that has
 * no matching view.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ViewOrderHistoryNoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain Button, so the views found at these ids must be Buttons or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Button buttonCallUs;

  @NonNull
  public final Button buttonEmailUs;

  @NonNull
  public final AppCompatTextView noOrderHistory;

  private ViewOrderHistoryNoneBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCallUs,
      @NonNull Button buttonEmailUs, @NonNull AppCompatTextView noOrderHistory) {
    this.rootView = rootView;
    this.buttonCallUs = buttonCallUs;
    this.buttonEmailUs = buttonEmailUs;
    this.noOrderHistory = noOrderHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderHistoryNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderHistoryNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_order_history_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderHistoryNoneBinding bind(@NonNull View rootView) {
    int id;
    // With all three views present, the block returns. Each absent one breaks out with id still
    // holding its value; for example, a missing email button leaves id at button_email_us.
    missingId: {
      id = R.id.button_call_us;
      Button buttonCallUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallUs == null) {
        break missingId;
      }

      id = R.id.button_email_us;
      Button buttonEmailUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailUs == null) {
        break missingId;
      }

      id = R.id.no_order_history;
      AppCompatTextView noOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (noOrderHistory == null) {
        break missingId;
      }

      return new ViewOrderHistoryNoneBinding((LinearLayout) rootView, buttonCallUs, buttonEmailUs,
          noOrderHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
