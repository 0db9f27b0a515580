/*
 * View binding for the plp_component_v2 layout, a CoordinatorLayout root holding an app bar, a
 * filter bar, a filter button, icon, text and count badge, item count labels, a title, a sort
 * spinner and three RecyclerViews. inflate creates the layout and passes the root to bind. bind
 * looks up each required child by ID in a fixed order and throws on the first one missing. The
 * returned object exposes every child as a final field, and plpContainerView is the same view as
 * the root.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontTextView;
import com.dortavan.common.widget.NumberBadge;

public final class PlpComponentV2Binding implements ViewBinding {
  /**
   * rootView is the inflated layout root; bind verifies every field below as non-null before the
   * constructor runs.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecyclerView;

  @NonNull
  public final LinearLayout filterButton;

  @NonNull
  public final NumberBadge filterCount;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final CustomFontTextView filterText;

  @NonNull
  public final CustomFontTextView itemCount;

  @NonNull
  public final CustomFontTextView itemText;

  @NonNull
  public final AppBarLayout plpAppBar;

  /**
   * Not a child view: bind sets this to the root itself, so it and getRoot return the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout plpContainerView;

  @NonNull
  public final ConstraintLayout plpFilterBarLayout;

  @NonNull
  public final RecyclerView plpRecyclerView;

  @NonNull
  public final CustomFontTextView plpTitle;

  @NonNull
  public final RecyclerView selectedCategoriesRecyclerView;

  @NonNull
  public final Spinner sortSpinner;

  /**
   * Parameters arrive in the same order as the fields and the lookups in bind, so reordering them
   * needs the matching change to the call in bind.
   */
  private PlpComponentV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView categoriesRecyclerView, @NonNull LinearLayout filterButton,
      @NonNull NumberBadge filterCount, @NonNull ImageView filterIcon,
      @NonNull CustomFontTextView filterText, @NonNull CustomFontTextView itemCount,
      @NonNull CustomFontTextView itemText, @NonNull AppBarLayout plpAppBar,
      @NonNull CoordinatorLayout plpContainerView, @NonNull ConstraintLayout plpFilterBarLayout,
      @NonNull RecyclerView plpRecyclerView, @NonNull CustomFontTextView plpTitle,
      @NonNull RecyclerView selectedCategoriesRecyclerView, @NonNull Spinner sortSpinner) {
    this.rootView = rootView;
    this.categoriesRecyclerView = categoriesRecyclerView;
    this.filterButton = filterButton;
    this.filterCount = filterCount;
    this.filterIcon = filterIcon;
    this.filterText = filterText;
    this.itemCount = itemCount;
    this.itemText = itemText;
    this.plpAppBar = plpAppBar;
    this.plpContainerView = plpContainerView;
    this.plpFilterBarLayout = plpFilterBarLayout;
    this.plpRecyclerView = plpRecyclerView;
    this.plpTitle = plpTitle;
    this.selectedCategoriesRecyclerView = selectedCategoriesRecyclerView;
    this.sortSpinner = sortSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlpComponentV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlpComponentV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; the view is attached below only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.plp_component_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlpComponentV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the
    // first missing view in lookup order; for example, if both filterIcon and plpTitle are absent,
    // the exception names filterIcon.
    missingId: {
      id = R.id.categoriesRecyclerView;
      RecyclerView categoriesRecyclerView = rootView.findViewById(id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      LinearLayout filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterCount;
      NumberBadge filterCount = rootView.findViewById(id);
      if (filterCount == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = rootView.findViewById(id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.filterText;
      CustomFontTextView filterText = rootView.findViewById(id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.itemCount;
      CustomFontTextView itemCount = rootView.findViewById(id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.itemText;
      CustomFontTextView itemText = rootView.findViewById(id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.plpAppBar;
      AppBarLayout plpAppBar = rootView.findViewById(id);
      if (plpAppBar == null) {
        break missingId;
      }

      // No lookup for the container: it is the root view, so it cannot be missing and id is left
      // unchanged here. A root that is not a CoordinatorLayout throws ClassCastException at this
      // cast.
      CoordinatorLayout plpContainerView = (CoordinatorLayout) rootView;

      id = R.id.plpFilterBarLayout;
      ConstraintLayout plpFilterBarLayout = rootView.findViewById(id);
      if (plpFilterBarLayout == null) {
        break missingId;
      }

      id = R.id.plpRecyclerView;
      RecyclerView plpRecyclerView = rootView.findViewById(id);
      if (plpRecyclerView == null) {
        break missingId;
      }

      id = R.id.plpTitle;
      CustomFontTextView plpTitle = rootView.findViewById(id);
      if (plpTitle == null) {
        break missingId;
      }

      id = R.id.selectedCategoriesRecyclerView;
      RecyclerView selectedCategoriesRecyclerView = rootView.findViewById(id);
      if (selectedCategoriesRecyclerView == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      Spinner sortSpinner = rootView.findViewById(id);
      if (sortSpinner == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded.
      return new PlpComponentV2Binding((CoordinatorLayout) rootView, categoriesRecyclerView,
          filterButton, filterCount, filterIcon, filterText, itemCount, itemText, plpAppBar,
          plpContainerView, plpFilterBarLayout, plpRecyclerView, plpTitle,
          selectedCategoriesRecyclerView, sortSpinner);
    }
    // Reached only through a break; converts the last assigned id to its resource name, of the
    // form package:id/name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
