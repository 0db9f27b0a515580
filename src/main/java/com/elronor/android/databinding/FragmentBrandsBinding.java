/*
 * Binds the brands screen: a NestedScrollView root holding a main title, a description, two
 * MaterialButtons and three titled sections, each with its own RecyclerView. inflate creates the
 * layout and passes its root to bind. bind checks ten child ids one by one and builds the binding
 * only if every one resolves. The first id not found ends the search and is named in a
 * NullPointerException. The scroll view field is not looked up: it is the root itself, so
 * scrollView and getRoot() return the same object.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentBrandsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView chosenForYouBrandsList;

  @NonNull
  public final AppCompatTextView descChosenForYou;

  @NonNull
  public final MaterialButton fullMustHaveBrandsList;

  @NonNull
  public final MaterialButton fullTrendingBrandsList;

  @NonNull
  public final RecyclerView mustHaveBrandsList;

  /**
   * Holds the same object as rootView, assigned by a cast in bind rather than found by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleBrands;

  @NonNull
  public final AppCompatTextView titleChosenForYou;

  @NonNull
  public final AppCompatTextView titleMustHaveBrands;

  @NonNull
  public final AppCompatTextView titleTrendingNow;

  @NonNull
  public final RecyclerView trendingNowList;

  /**
   * Private, so every instance comes from bind, and every field is checked for null before it gets
   * here.
   */
  private FragmentBrandsBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView chosenForYouBrandsList, @NonNull AppCompatTextView descChosenForYou,
      @NonNull MaterialButton fullMustHaveBrandsList,
      @NonNull MaterialButton fullTrendingBrandsList, @NonNull RecyclerView mustHaveBrandsList,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView titleBrands,
      @NonNull AppCompatTextView titleChosenForYou, @NonNull AppCompatTextView titleMustHaveBrands,
      @NonNull AppCompatTextView titleTrendingNow, @NonNull RecyclerView trendingNowList) {
    this.rootView = rootView;
    this.chosenForYouBrandsList = chosenForYouBrandsList;
    this.descChosenForYou = descChosenForYou;
    this.fullMustHaveBrandsList = fullMustHaveBrandsList;
    this.fullTrendingBrandsList = fullTrendingBrandsList;
    this.mustHaveBrandsList = mustHaveBrandsList;
    this.scrollView = scrollView;
    this.titleBrands = titleBrands;
    this.titleChosenForYou = titleChosenForYou;
    this.titleMustHaveBrands = titleMustHaveBrands;
    this.titleTrendingNow = titleTrendingNow;
    this.trendingNowList = trendingNowList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind expects.
    // parent is only consulted for layout params and, if attachToParent is set, receives the root
    // afterwards.
    View root = inflater.inflate(R.layout.fragment_brands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrandsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup so a break leaves the failing id in place. For
      // example, if only title_brands is missing, the first five lookups pass and the exception
      // names title_brands.
      id = R.id.chosen_for_you_brands_list;
      RecyclerView chosenForYouBrandsList = ViewBindings.findChildViewById(rootView, id);
      if (chosenForYouBrandsList == null) {
        break missingId;
      }

      id = R.id.desc_chosen_for_you;
      AppCompatTextView descChosenForYou = ViewBindings.findChildViewById(rootView, id);
      if (descChosenForYou == null) {
        break missingId;
      }

      id = R.id.full_must_have_brands_list;
      MaterialButton fullMustHaveBrandsList = ViewBindings.findChildViewById(rootView, id);
      if (fullMustHaveBrandsList == null) {
        break missingId;
      }

      id = R.id.full_trending_brands_list;
      MaterialButton fullTrendingBrandsList = ViewBindings.findChildViewById(rootView, id);
      if (fullTrendingBrandsList == null) {
        break missingId;
      }

      id = R.id.must_have_brands_list;
      RecyclerView mustHaveBrandsList = ViewBindings.findChildViewById(rootView, id);
      if (mustHaveBrandsList == null) {
        break missingId;
      }

      // The root itself is taken as the scroll view by cast instead of a lookup, so there is no
      // null check. A root that is not a NestedScrollView throws ClassCastException here, before
      // the remaining title lookups run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.title_brands;
      AppCompatTextView titleBrands = ViewBindings.findChildViewById(rootView, id);
      if (titleBrands == null) {
        break missingId;
      }

      id = R.id.title_chosen_for_you;
      AppCompatTextView titleChosenForYou = ViewBindings.findChildViewById(rootView, id);
      if (titleChosenForYou == null) {
        break missingId;
      }

      id = R.id.title_must_have_brands;
      AppCompatTextView titleMustHaveBrands = ViewBindings.findChildViewById(rootView, id);
      if (titleMustHaveBrands == null) {
        break missingId;
      }

      id = R.id.title_trending_now;
      AppCompatTextView titleTrendingNow = ViewBindings.findChildViewById(rootView, id);
      if (titleTrendingNow == null) {
        break missingId;
      }

      id = R.id.trending_now_list;
      RecyclerView trendingNowList = ViewBindings.findChildViewById(rootView, id);
      if (trendingNowList == null) {
        break missingId;
      }

      return new FragmentBrandsBinding((NestedScrollView) rootView, chosenForYouBrandsList,
          descChosenForYou, fullMustHaveBrandsList, fullTrendingBrandsList, mustHaveBrandsList,
          scrollView, titleBrands, titleChosenForYou, titleMustHaveBrands, titleTrendingNow,
          trendingNowList);
    }
    // getResourceName turns the numeric id into its "package:id/name" form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
