/*
 * Binds the adapter_view_at_your_service_list layout, a RelativeLayout root with an ImageView and
 * a text view, to typed fields. Both inflate overloads pass the new root to bind, and bind is the
 * only caller of the private constructor, so each instance holds views that were already found.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class AdapterViewAtYourServiceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView accountCarat;

  @NonNull
  public final AppCompatTextView atYourServiceNameTextview;

  private AdapterViewAtYourServiceListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView accountCarat, @NonNull AppCompatTextView atYourServiceNameTextview) {
    this.rootView = rootView;
    this.accountCarat = accountCarat;
    this.atYourServiceNameTextview = atYourServiceNameTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewAtYourServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewAtYourServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the next lines; a non-null parent still supplies layout
    // parameters for the root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_view_at_your_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewAtYourServiceListBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the first lookup that failed: if account_carat is found but
    // at_your_service_name_textview is not, the exception names the text view.
    missingId: {
      id = R.id.account_carat;
      ImageView accountCarat = ViewBindings.findChildViewById(rootView, id);
      if (accountCarat == null) {
        break missingId;
      }

      id = R.id.at_your_service_name_textview;
      AppCompatTextView atYourServiceNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (atYourServiceNameTextview == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a RelativeLayout.
      return new AdapterViewAtYourServiceListBinding((RelativeLayout) rootView, accountCarat,
          atYourServiceNameTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
