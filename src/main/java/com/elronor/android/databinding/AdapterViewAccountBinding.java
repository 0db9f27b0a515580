/*
 * Binds the adapter_view_account layout, a RelativeLayout with two ImageViews and two
 * CustomFontTextViews. inflate builds the tree from that resource and hands the root to bind,
 * which resolves accountCarat, accountPreferenceName, accountSpecialDetail and accountSpecialImage
 * in that order and throws a NullPointerException naming the first id it cannot find. A returned
 * binding therefore has every field set.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView accountCarat;

  @NonNull
  public final CustomFontTextView accountPreferenceName;

  @NonNull
  public final CustomFontTextView accountSpecialDetail;

  @NonNull
  public final ImageView accountSpecialImage;

  /**
   * Private: bind is the only caller, so each argument has already passed its null check.
   */
  private AdapterViewAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView accountCarat, @NonNull CustomFontTextView accountPreferenceName,
      @NonNull CustomFontTextView accountSpecialDetail, @NonNull ImageView accountSpecialImage) {
    this.rootView = rootView;
    this.accountCarat = accountCarat;
    this.accountPreferenceName = accountPreferenceName;
    this.accountSpecialDetail = accountSpecialDetail;
    this.accountSpecialImage = accountSpecialImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is added to parent
    // afterwards, so a null parent then fails at addView.
    View root = inflater.inflate(R.layout.adapter_view_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewAccountBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every break jumps past the return to the throw, and id still holds the
    // constant of the lookup that failed.
    missingId: {
      id = R.id.account_carat;
      ImageView accountCarat = ViewBindings.findChildViewById(rootView, R.id.account_carat);
      if (accountCarat == null) {
        break missingId;
      }

      id = R.id.account_preference_name;
      CustomFontTextView accountPreferenceName = ViewBindings.findChildViewById(rootView, R.id.account_preference_name);
      if (accountPreferenceName == null) {
        break missingId;
      }

      id = R.id.account_special_detail;
      CustomFontTextView accountSpecialDetail = ViewBindings.findChildViewById(rootView, R.id.account_special_detail);
      if (accountSpecialDetail == null) {
        break missingId;
      }

      id = R.id.account_special_image;
      ImageView accountSpecialImage = ViewBindings.findChildViewById(rootView, R.id.account_special_image);
      if (accountSpecialImage == null) {
        break missingId;
      }

      // The cast is the only type check on the root; a layout whose root is not a RelativeLayout
      // throws ClassCastException here.
      return new AdapterViewAccountBinding((RelativeLayout) rootView, accountCarat,
          accountPreferenceName, accountSpecialDetail, accountSpecialImage);
    }
    // For a layout without account_special_image, the message ends with the package-qualified name
    // id/account_special_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
