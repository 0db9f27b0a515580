/*
 * Binds the activity_place_autocomplete tree: a ConstraintLayout holding a RecyclerView, a
 * TextInputEditText search field, its own toolbar and an ImageView. inflate creates the views from
 * the layout resource and bind resolves all four by id, throwing with the resource name of the
 * first one missing, so no field is null once a binding exists.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityPlaceAutocompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView placeAutocompleteList;

  @NonNull
  public final TextInputEditText placeAutocompleteSearchBar;

  @NonNull
  public final Toolbar placeAutocompleteToolbar;

  @NonNull
  public final ImageView poweredByGoogle;

  /**
   * Private, so every instance comes through bind, which is where the non-null guarantee on the
   * fields is enforced.
   */
  private ActivityPlaceAutocompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView placeAutocompleteList,
      @NonNull TextInputEditText placeAutocompleteSearchBar,
      @NonNull Toolbar placeAutocompleteToolbar, @NonNull ImageView poweredByGoogle) {
    this.rootView = rootView;
    this.placeAutocompleteList = placeAutocompleteList;
    this.placeAutocompleteSearchBar = placeAutocompleteSearchBar;
    this.placeAutocompleteToolbar = placeAutocompleteToolbar;
    this.poweredByGoogle = poweredByGoogle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree; with a null parent the inflater ignores the root element's
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; when attachToParent is true the code adds the root
    // itself, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_place_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceAutocompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Four lookups in declaration order: list, search bar, toolbar, image. Each one sets id
      // first so the throw below names exactly the view that was absent; a layout missing only the
      // toolbar reports place_autocomplete_toolbar.
      id = R.id.place_autocomplete_list;
      RecyclerView placeAutocompleteList = ViewBindings.findChildViewById(rootView, R.id.place_autocomplete_list);
      if (placeAutocompleteList == null) {
        break missingId;
      }

      id = R.id.place_autocomplete_search_bar;
      TextInputEditText placeAutocompleteSearchBar = ViewBindings.findChildViewById(rootView, R.id.place_autocomplete_search_bar);
      if (placeAutocompleteSearchBar == null) {
        break missingId;
      }

      id = R.id.place_autocomplete_toolbar;
      Toolbar placeAutocompleteToolbar = ViewBindings.findChildViewById(rootView, R.id.place_autocomplete_toolbar);
      if (placeAutocompleteToolbar == null) {
        break missingId;
      }

      id = R.id.powered_by_google;
      ImageView poweredByGoogle = ViewBindings.findChildViewById(rootView, R.id.powered_by_google);
      if (poweredByGoogle == null) {
        break missingId;
      }

      return new ActivityPlaceAutocompleteBinding((ConstraintLayout) rootView,
          placeAutocompleteList, placeAutocompleteSearchBar, placeAutocompleteToolbar,
          poweredByGoogle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
