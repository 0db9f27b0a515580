/*
 * Binds the categories screen: a NestedScrollView root with a title text view and a RecyclerView
 * of categories. bind finds the two children by id and takes the root itself as the scroll view.
 * If a child is absent, it throws with the name of the first missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleBrands;

  private FragmentCategoriesBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView categoriesList, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView titleBrands) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.scrollView = scrollView;
    this.titleBrands = titleBrands;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root itself. With attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.categories_list;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      // The scroll view is the root reached by cast, so it needs no null check but requires a
      // NestedScrollView root. Because it sits between the two lookups, a wrong root type shows up
      // only after categories_list was found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.title_brands;
      AppCompatTextView titleBrands = ViewBindings.findChildViewById(rootView, id);
      if (titleBrands == null) {
        break missingId;
      }

      // rootView and scrollView are the same object, passed twice.
      return new FragmentCategoriesBinding((NestedScrollView) rootView, categoriesList, scrollView,
          titleBrands);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
