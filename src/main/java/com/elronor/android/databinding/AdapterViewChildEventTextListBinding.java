/*
 * Turns the adapter_view_child_event_text_list layout into a typed holder with one text view. Both
 * inflate overloads build the view tree and pass it to bind. bind finds the one required child by
 * ID and wraps the root, which it casts to LinearLayout. If the child is absent, bind throws a
 * NullPointerException that names the missing resource, so a holder is only ever built from a
 * matching tree.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.dortavan.common.widget.CustomFontTextView;

public final class AdapterViewChildEventTextListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView childEventTextListRowName;

  private AdapterViewChildEventTextListBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView childEventTextListRowName) {
    this.rootView = rootView;
    this.childEventTextListRowName = childEventTextListRowName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterViewChildEventTextListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterViewChildEventTextListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. Given a non-null parent, the
    // inflater then only supplies layout params and returns the inflated root itself rather than
    // the parent, so bind below receives the row.
    View root = inflater.inflate(R.layout.adapter_view_child_event_text_list, parent, false);
    if (attachToParent) {
      // Adding the view is done here by hand, so parent must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterViewChildEventTextListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CustomFontTextView childEventTextListRowName = ViewBindings.findChildViewById(rootView,
          R.id.child_event_text_list_row_name);
      // The ID is recorded before the null test so the code after the labeled block can name the
      // missing view in its message.
      id = R.id.child_event_text_list_row_name;
      if (childEventTextListRowName == null) {
        break missingId;
      }

      return new AdapterViewChildEventTextListBinding((LinearLayout) rootView,
          childEventTextListRowName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
