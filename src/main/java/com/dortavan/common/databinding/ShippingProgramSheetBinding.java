/*
 * Wraps the shipping program sheet layout: a close image plus title, details and additional
 * details texts, exposed as typed, never-null fields. inflate builds the view tree and always
 * hands it to bind, which resolves the four children in declaration order and stops at the first
 * one it cannot find. The binding is only created once all four are present, so a caller never
 * holds a partly filled instance.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * This binds shipping_program_sheet.xml.
 */
public final class ShippingProgramSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sheetCloseButton;

  @NonNull
  public final CustomFontTextView shippingProgramTitle;

  @NonNull
  public final CustomFontTextView shippingProgramDetails;

  @NonNull
  public final CustomFontTextView shippingProgramAdditionalDetails;

  private ShippingProgramSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView sheetCloseButton, @NonNull CustomFontTextView shippingProgramTitle, @NonNull CustomFontTextView shippingProgramDetails, @NonNull CustomFontTextView shippingProgramAdditionalDetails) {
    this.rootView = rootView;
    this.sheetCloseButton = sheetCloseButton;
    this.shippingProgramTitle = shippingProgramTitle;
    this.shippingProgramDetails = shippingProgramDetails;
    this.shippingProgramAdditionalDetails = shippingProgramAdditionalDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingProgramSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingProgramSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up the parent's layout
    // parameters. Adding it to the parent is left to the explicit addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shipping_program_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingProgramSheetBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.sheetCloseButton;
      // ViewBindings.findChildViewById searches only the root's children and their subtrees, never
      // the root view itself, so a root carrying one of these ids does not satisfy the lookup.
      ImageView sheetCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (sheetCloseButton == null) {
        break missingId;
      }

      id = R.id.shippingProgramTitle;
      CustomFontTextView shippingProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (shippingProgramTitle == null) {
        break missingId;
      }

      id = R.id.shippingProgramDetails;
      CustomFontTextView shippingProgramDetails = ViewBindings.findChildViewById(rootView, id);
      if (shippingProgramDetails == null) {
        break missingId;
      }

      id = R.id.shippingProgramAdditionalDetails;
      CustomFontTextView shippingProgramAdditionalDetails = ViewBindings.findChildViewById(rootView, id);
      if (shippingProgramAdditionalDetails == null) {
        break missingId;
      }

      // All four lookups succeeded by this point. The cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ShippingProgramSheetBinding((LinearLayout) rootView, sheetCloseButton, shippingProgramTitle, shippingProgramDetails, shippingProgramAdditionalDetails);
    }
    // getResourceName returns the full package, type and entry name. The exception therefore says
    // which of the four views was absent, for example shippingProgramDetails when the first two
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
