/*
 * Wraps a parent category item: a title text view above a nested list, both inside a constraint
 * layout root. Both inflate overloads end in bind. bind finds the title and then the list by id
 * and returns a binding only when both exist. Otherwise it throws an exception whose message
 * carries the resource name of the missing id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

/**
 * Provides access to all the views of the {@code item_category_parent.xml}
 * by their id
 */

public final class ItemCategoryParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView categoryTitle;

  /**
   * This binding finds the nested list but sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView childCategoryList;

  private ItemCategoryParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView categoryTitle, @NonNull RecyclerView childCategoryList) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.childCategoryList = childCategoryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterward only on request. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_category_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is checked before the list. If both are absent, only category_title is reported.
      id = R.id.category_title;
      AppCompatTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.child_category_list;
      RecyclerView childCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (childCategoryList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups succeed.
      return new ItemCategoryParentBinding((ConstraintLayout) rootView, categoryTitle,
          childCategoryList);
    }
    // getResourceName turns the numeric id kept from the failed step into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
