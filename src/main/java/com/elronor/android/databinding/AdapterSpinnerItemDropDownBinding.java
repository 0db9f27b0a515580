/*
 * Binds the adapter_spinner_item_drop_down layout: a LinearLayout root holding an included gray
 * bar, a RelativeLayout and the name, numberLeft, price and swiPrompt CustomFontTextViews. bind
 * looks each id up in turn and throws with the resource name of the first one missing. The gray
 * bar include is located as a View and converted through GrayBarBinding.bind before the other
 * lookups continue.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterSpinnerItemDropDownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included bar, so its inner views are reached through this field
   * rather than by separate lookups.
   */
  @NonNull
  public final GrayBarBinding barBottom;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final CustomFontTextView name;

  @NonNull
  public final CustomFontTextView numberLeft;

  @NonNull
  public final CustomFontTextView price;

  @NonNull
  public final CustomFontTextView swiPrompt;

  /**
   * Only bind calls this, after every lookup has succeeded, so all six fields are non-null.
   */
  private AdapterSpinnerItemDropDownBinding(@NonNull LinearLayout rootView,
      @NonNull GrayBarBinding barBottom, @NonNull RelativeLayout layout,
      @NonNull CustomFontTextView name, @NonNull CustomFontTextView numberLeft,
      @NonNull CustomFontTextView price, @NonNull CustomFontTextView swiPrompt) {
    this.rootView = rootView;
    this.barBottom = barBottom;
    this.layout = layout;
    this.name = name;
    this.numberLeft = numberLeft;
    this.price = price;
    this.swiPrompt = swiPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSpinnerItemDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSpinnerItemDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView honours attachToParent and requires parent
    // when it is true.
    View root = inflater.inflate(R.layout.adapter_spinner_item_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSpinnerItemDropDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bar_bottom;
      // Looked up as a plain View because an include's id refers to the included root; the typed
      // wrapper comes from GrayBarBinding.bind on the next step.
      View barBottom = ViewBindings.findChildViewById(rootView, R.id.bar_bottom);
      if (barBottom == null) {
        break missingId;
      }
      GrayBarBinding binding__barBottom = GrayBarBinding.bind(barBottom);

      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.name;
      CustomFontTextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.number_left;
      CustomFontTextView numberLeft = ViewBindings.findChildViewById(rootView, R.id.number_left);
      if (numberLeft == null) {
        break missingId;
      }

      id = R.id.price;
      CustomFontTextView price = ViewBindings.findChildViewById(rootView, R.id.price);
      if (price == null) {
        break missingId;
      }

      id = R.id.swi_prompt;
      CustomFontTextView swiPrompt = ViewBindings.findChildViewById(rootView, R.id.swi_prompt);
      if (swiPrompt == null) {
        break missingId;
      }

      return new AdapterSpinnerItemDropDownBinding((LinearLayout) rootView, binding__barBottom,
          layout, name, numberLeft, price, swiPrompt);
    }
    // Because the gray bar is checked first, a layout lacking both bar_bottom and price reports
    // bar_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
