/*
 * Binds a FrameLayout-rooted layout that holds a RecyclerView and a CustomFontTextView from the
 * app's widget package. Unlike the other bindings here, bind searches with
 * ViewBindings.findChildViewById, which looks only among rootView's descendants and never matches
 * rootView itself. Otherwise it follows the same path: inflate, then ordered lookups, then either
 * a binding or a NullPointerException naming the missing id.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;

/**
 * This binds page_address_selection.xml.
 */
public final class PageAddressSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView addressListView;

  /**
   * Typed as CustomFontTextView; another class under this id makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final CustomFontTextView addressListEmpty;

  private PageAddressSelectionBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView addressListView, @NonNull CustomFontTextView addressListEmpty) {
    this.rootView = rootView;
    this.addressListView = addressListView;
    this.addressListEmpty = addressListEmpty;
  }

  /**
   * Returns the root typed as FrameLayout, unlike the LinearLayout roots of the other bindings
   * here.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageAddressSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAddressSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout's own root is returned for bind to cast; parent
    // only lends layout params.
    View root = inflater.inflate(R.layout.page_address_selection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageAddressSelectionBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    // Falling through both checks reaches the return; a null lookup breaks to the exception below.
    missingId: {
      id = R.id.addressListView;
      // findChildViewById skips rootView itself, so a root carrying this id would not satisfy the
      // lookup.
      RecyclerView addressListView = ViewBindings.findChildViewById(rootView, id);
      if (addressListView == null) {
        break missingId;
      }

      // Searched after the list, so when both are missing, only the list's id is reported.
      id = R.id.addressListEmpty;
      CustomFontTextView addressListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (addressListEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; another root class throws
      // ClassCastException here.
      return new PageAddressSelectionBinding((FrameLayout) rootView, addressListView, addressListEmpty);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
