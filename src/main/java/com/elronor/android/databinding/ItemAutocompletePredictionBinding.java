/*
 * Wraps one inflated autocomplete prediction row and exposes its two text views as fields. Both
 * inflate overloads end in bind. bind looks up each required child by id in a fixed order. It
 * either builds the binding or throws an exception naming the first id it could not find, so every
 * field of a returned binding is non-null.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

/**
 * Provides access to all the views of the {@code item_autocomplete_prediction.xml}
 * by their id
 */

public final class ItemAutocompletePredictionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autocompletePredictionText1;

  @NonNull
  public final TextView autocompletePredictionText2;

  private ItemAutocompletePredictionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autocompletePredictionText1,
      @NonNull TextView autocompletePredictionText2) {
    this.rootView = rootView;
    this.autocompletePredictionText1 = autocompletePredictionText1;
    this.autocompletePredictionText2 = autocompletePredictionText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompletePredictionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompletePredictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params here. The
    // explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.item_autocomplete_prediction, parent, false);
    // A true flag with a null parent fails at addView, so callers asking to attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompletePredictionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id set to the view that was
    // not found.
    missingId: {
      id = R.id.autocomplete_prediction_text_1;
      TextView autocompletePredictionText1 = ViewBindings.findChildViewById(rootView, id);
      if (autocompletePredictionText1 == null) {
        break missingId;
      }

      id = R.id.autocomplete_prediction_text_2;
      TextView autocompletePredictionText2 = ViewBindings.findChildViewById(rootView, id);
      if (autocompletePredictionText2 == null) {
        break missingId;
      }

      return new ItemAutocompletePredictionBinding((LinearLayout) rootView,
          autocompletePredictionText1, autocompletePredictionText2);
    }
    // For example, if text 1 is found but text 2 is not, id holds
    // R.id.autocomplete_prediction_text_2. The message then ends with that id's full
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
