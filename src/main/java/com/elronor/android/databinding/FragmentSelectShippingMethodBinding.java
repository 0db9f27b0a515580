/*
 * Binds the shipping method selection layout: a LinearLayout root holding a LinearLayout container
 * and a RecyclerView of shipping methods. inflate creates the layout detached, optionally adds it
 * to parent, and passes it to bind. bind builds the binding only if both ids resolve and otherwise
 * throws, naming the missing one.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class FragmentSelectShippingMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout labelFreeShippingFor30DaysContainer;

  @NonNull
  public final RecyclerView recyclerviewShippingMethod;

  private FragmentSelectShippingMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout labelFreeShippingFor30DaysContainer,
      @NonNull RecyclerView recyclerviewShippingMethod) {
    this.rootView = rootView;
    this.labelFreeShippingFor30DaysContainer = labelFreeShippingFor30DaysContainer;
    this.recyclerviewShippingMethod = recyclerviewShippingMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; with attachToParent true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_select_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectShippingMethodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The container is checked first, so if both ids are missing the message names
      // label_free_shipping_for_30_days_container.
      id = R.id.label_free_shipping_for_30_days_container;
      LinearLayout labelFreeShippingFor30DaysContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelFreeShippingFor30DaysContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview_shipping_method;
      RecyclerView recyclerviewShippingMethod = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewShippingMethod == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to pass; both children are already known to
      // be non-null here.
      return new FragmentSelectShippingMethodBinding((LinearLayout) rootView,
          labelFreeShippingFor30DaysContainer, recyclerviewShippingMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
