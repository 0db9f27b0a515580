/*
 * Keeps typed references to the page_my_profile layout's save button and to a nested binding for
 * the included edit-info view. Inflation always ends in bind, which looks up both children by ID,
 * wraps the included view in its own binding, and throws naming the first ID it cannot find.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontButton;

/**
 * The <code>Binding</code> type for the <code>page_my_profile.xml</code> layout file.
 *
 * @see R.layout#page_my_profile
 **/

public final class PageMyProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CustomFontButton saveButton;

  /**
   * Exposes the included layout's views through their own binding rather than as a plain View.
   */
  public final ViewEditMyInfoBinding viewEditMyInfo;

  private PageMyProfileBinding(LinearLayout rootView, CustomFontButton saveButton,
      ViewEditMyInfoBinding viewEditMyInfo) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.viewEditMyInfo = viewEditMyInfo;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PageMyProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageMyProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off so the call returns the layout root rather than parent. When attaching is
    // asked for, it happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.page_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PageMyProfileBinding bind(View rootView) {
    // Each lookup records its ID first so the exception below can name the missing view.
    int id;
    missingId:
      {
        id = R.id.save_button;
        CustomFontButton saveButton = ViewBindings.findChildViewById(rootView, id);
        if (saveButton == null) {
          break missingId;
        }

        id = R.id.view_edit_my_info;
        View viewEditMyInfo = ViewBindings.findChildViewById(rootView, id);
        if (viewEditMyInfo == null) {
          break missingId;
        }
        // Runs only once the included root is found. Any exception the nested bind throws leaves
        // this method directly, bypassing the message below.
        ViewEditMyInfoBinding binding_viewEditMyInfo = ViewEditMyInfoBinding.bind(viewEditMyInfo);

        return new PageMyProfileBinding((LinearLayout) rootView, saveButton, binding_viewEditMyInfo
            );
      }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
