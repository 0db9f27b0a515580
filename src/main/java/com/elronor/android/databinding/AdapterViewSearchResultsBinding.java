/*
 * Binds a search-result row: a RelativeLayout root holding an IconTextView
 * (searchRemoveButtonCommon) and a TextView (searchResultCommon). inflate loads the layout,
 * optionally appends it to a parent, then calls bind. bind checks both children in order and
 * throws if either is absent, so a returned binding always has both fields non-null.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.IconTextView;

public final class AdapterViewSearchResultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconTextView searchRemoveButtonCommon;

  @NonNull
  public final TextView searchResultCommon;

  private AdapterViewSearchResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull IconTextView searchRemoveButtonCommon, @NonNull TextView searchResultCommon) {
    this.rootView = rootView;
    this.searchRemoveButtonCommon = searchRemoveButtonCommon;
    this.searchResultCommon = searchResultCommon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root, not the parent, depends on attach being false here; the parent
    // only shapes the layout parameters.
    View root = inflater.inflate(R.layout.adapter_view_search_results, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewSearchResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The remove button is checked first, so if both children are absent the message names
    // search_remove_button_common.
    missingId: {
      id = R.id.search_remove_button_common;
      IconTextView searchRemoveButtonCommon = ViewBindings.findChildViewById(rootView, id);
      if (searchRemoveButtonCommon == null) {
        break missingId;
      }

      id = R.id.search_result_common;
      TextView searchResultCommon = ViewBindings.findChildViewById(rootView, id);
      if (searchResultCommon == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new AdapterViewSearchResultsBinding((RelativeLayout) rootView,
          searchRemoveButtonCommon, searchResultCommon);
    }
    // Converts the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
