/*
 * Binds the adapter_view_child_carousel layout, a FrameLayout root holding a card view, a name
 * text view, a countdown view, a RecyclerView and a scrolling pager indicator, to typed fields.
 * inflate produces the root and passes it to bind, which looks up all five children in turn. The
 * binding is built only when every one is found; otherwise a NullPointerException names the first
 * absent id.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.lib.views.BoutiqueCountdownView;
import com.dortavan.common.widget.CustomFontTextView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class AdapterViewChildCarouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView bmListRowCardView;

  @NonNull
  public final CustomFontTextView bmListRowName;

  @NonNull
  public final BoutiqueCountdownView bmListRowTimer;

  @NonNull
  public final RecyclerView childDoorRecyclerView;

  @NonNull
  public final ScrollingPagerIndicator childDoorScrollIndicator;

  /**
   * Receives views already checked by bind; nothing else can construct an instance.
   */
  private AdapterViewChildCarouselBinding(@NonNull FrameLayout rootView,
      @NonNull CardView bmListRowCardView, @NonNull CustomFontTextView bmListRowName,
      @NonNull BoutiqueCountdownView bmListRowTimer, @NonNull RecyclerView childDoorRecyclerView,
      @NonNull ScrollingPagerIndicator childDoorScrollIndicator) {
    this.rootView = rootView;
    this.bmListRowCardView = bmListRowCardView;
    this.bmListRowName = bmListRowName;
    this.bmListRowTimer = bmListRowTimer;
    this.childDoorRecyclerView = childDoorRecyclerView;
    this.childDoorScrollIndicator = childDoorScrollIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root cast in bind; every field points at a view inside this tree.
    return rootView;
  }

  @NonNull
  public static AdapterViewChildCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewChildCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching afterwards with addView lets bind always receive the
    // layout root, and requires parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_view_child_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewChildCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card view is looked up first, so it is the one reported when the layout lacks all of
      // these ids.
      id = R.id.bm_list_row_card_view;
      CardView bmListRowCardView = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowCardView == null) {
        break missingId;
      }

      id = R.id.bm_list_row_name;
      CustomFontTextView bmListRowName = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowName == null) {
        break missingId;
      }

      id = R.id.bm_list_row_timer;
      BoutiqueCountdownView bmListRowTimer = ViewBindings.findChildViewById(rootView, id);
      if (bmListRowTimer == null) {
        break missingId;
      }

      // The RecyclerView is only found here; its adapter and layout manager are not set by this
      // binding.
      id = R.id.child_door_recycler_view;
      RecyclerView childDoorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childDoorRecyclerView == null) {
        break missingId;
      }

      // Missing only the indicator still fails the whole bind, even though the other four views
      // were found.
      id = R.id.child_door_scroll_indicator;
      ScrollingPagerIndicator childDoorScrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (childDoorScrollIndicator == null) {
        break missingId;
      }

      // The cast to FrameLayout happens after the five lookups, so a wrong root type surfaces only
      // when all children exist.
      return new AdapterViewChildCarouselBinding((FrameLayout) rootView, bmListRowCardView,
          bmListRowName, bmListRowTimer, childDoorRecyclerView, childDoorScrollIndicator);
    }
    // The resolved name includes the package and type, e.g.
    // "com.elronor.android:id/child_door_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
