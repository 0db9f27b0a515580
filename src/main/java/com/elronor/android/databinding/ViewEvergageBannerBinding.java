/*
 * Binds the banner layout, a LinearLayout root holding a text view. The inflate overloads create
 * the tree and pass it to bind. bind requires the text child, reuses the root as the content
 * container, and throws with the resource name if the text view is absent.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class ViewEvergageBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView evergageBannerText;

  /**
   * Same object as the private root field, given as a second public handle.
   */
  @NonNull
  public final LinearLayout evergageContent;

  private ViewEvergageBannerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView evergageBannerText, @NonNull LinearLayout evergageContent) {
    this.rootView = rootView;
    this.evergageBannerText = evergageBannerText;
    this.evergageContent = evergageContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvergageBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvergageBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_evergage_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvergageBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.evergage_banner_text;
      AppCompatTextView evergageBannerText = ViewBindings.findChildViewById(rootView, id);
      if (evergageBannerText == null) {
        break missingId;
      }

      // The root doubles as the content layout, so only one child lookup can fail in this method.
      LinearLayout evergageContent = (LinearLayout) rootView;

      return new ViewEvergageBannerBinding((LinearLayout) rootView, evergageBannerText,
          evergageContent);
    }
    // The message carries the resource name of the text view's id, the only id this block can
    // break on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
