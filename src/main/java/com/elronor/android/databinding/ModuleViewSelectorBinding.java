/*
 * Binds the selector module layout's five required child views to typed fields under a
 * LinearLayout root. inflate builds the tree from R.layout.module_view_selector and hands the root
 * to bind. bind looks up each child by id and throws a NullPointerException naming the first one
 * missing. Otherwise it constructs the binding, casting the root to LinearLayout only at that last
 * step.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class ModuleViewSelectorBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it with its LinearLayout type kept, so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectorModuleBackButton;

  @NonNull
  public final LinearLayout selectorModuleBodyContainer;

  @NonNull
  public final CustomFontTextView selectorModuleCloseButton;

  @NonNull
  public final RecyclerView selectorModuleList;

  @NonNull
  public final CustomFontTextView selectorModuleToolbarTitle;

  private ModuleViewSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectorModuleBackButton,
      @NonNull LinearLayout selectorModuleBodyContainer,
      @NonNull CustomFontTextView selectorModuleCloseButton,
      @NonNull RecyclerView selectorModuleList,
      @NonNull CustomFontTextView selectorModuleToolbarTitle) {
    this.rootView = rootView;
    this.selectorModuleBackButton = selectorModuleBackButton;
    this.selectorModuleBodyContainer = selectorModuleBodyContainer;
    this.selectorModuleCloseButton = selectorModuleCloseButton;
    this.selectorModuleList = selectorModuleList;
    this.selectorModuleToolbarTitle = selectorModuleToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and gets no parent-derived layout
   * params.
   */
  @NonNull
  public static ModuleViewSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleViewSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent only shapes the layout params, and addView below
    // does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.module_view_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The LinearLayout cast happens only in the final constructor call, so a root of another type
   * whose children all exist fails there with ClassCastException, while a tree missing a child
   * fails earlier with NullPointerException.
   */
  @NonNull
  public static ModuleViewSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.selector_module_back_button;
      ImageView selectorModuleBackButton = ViewBindings.findChildViewById(rootView, id);
      if (selectorModuleBackButton == null) {
        break missingId;
      }

      id = R.id.selector_module_body_container;
      LinearLayout selectorModuleBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectorModuleBodyContainer == null) {
        break missingId;
      }

      id = R.id.selector_module_close_button;
      CustomFontTextView selectorModuleCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (selectorModuleCloseButton == null) {
        break missingId;
      }

      id = R.id.selector_module_list;
      RecyclerView selectorModuleList = ViewBindings.findChildViewById(rootView, id);
      if (selectorModuleList == null) {
        break missingId;
      }

      id = R.id.selector_module_toolbar_title;
      CustomFontTextView selectorModuleToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectorModuleToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ModuleViewSelectorBinding((LinearLayout) rootView, selectorModuleBackButton,
          selectorModuleBodyContainer, selectorModuleCloseButton, selectorModuleList,
          selectorModuleToolbarTitle);
    }
    // Maps the failed int id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
