/*
 * Binds the sub-categories layout, a NestedScrollView root with one RecyclerView child. The scroll
 * view field is the root itself, so bind makes a single lookup. It fails with that id's name only
 * when sub_categories_list is missing.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class FragmentSubCategoriesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView subCategoriesList;

  private FragmentSubCategoriesBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView subCategoriesList) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.subCategoriesList = subCategoriesList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the root bind expects; it is added to parent only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_sub_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root cast runs before any id is set, so a wrong root type ends in ClassCastException,
      // never the missing-view message. id is still assigned on every path to the throw below,
      // because the only break follows the lookup.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.sub_categories_list;
      RecyclerView subCategoriesList = ViewBindings.findChildViewById(rootView, id);
      if (subCategoriesList == null) {
        break missingId;
      }

      // rootView and scrollView are the same object, passed twice.
      return new FragmentSubCategoriesBinding((NestedScrollView) rootView, scrollView,
          subCategoriesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
