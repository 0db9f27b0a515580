/*
 * Binds a layout that consists of a single AppCompatButton, so the root and the button field are
 * the same view.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.elronor.android.R;

public final class ItemAutocompleteManualEntryBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  /**
   * Same object as rootView, assigned by a cast in bind rather than found by id.
   */
  @NonNull
  public final AppCompatButton enterManuallyButton;

  private ItemAutocompleteManualEntryBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton enterManuallyButton) {
    this.rootView = rootView;
    this.enterManuallyButton = enterManuallyButton;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutocompleteManualEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutocompleteManualEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_autocomplete_manual_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutocompleteManualEntryBinding bind(@NonNull View rootView) {
    // The only check bind makes: with no children to find, a null root is its one failure case.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the layout root to be an AppCompatButton; any other type throws
    // ClassCastException here.
    AppCompatButton enterManuallyButton = (AppCompatButton) rootView;

    // rootView and enterManuallyButton are the same object, passed twice.
    return new ItemAutocompleteManualEntryBinding((AppCompatButton) rootView, enterManuallyButton);
  }
}
