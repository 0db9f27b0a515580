/*
 * Wraps an inflated waiting layout whose root is a RelativeLayout and exposes its one
 * LoadingAnimation child. Callers either use inflate, which builds the layout and then hands the
 * root to bind, or call bind on a view they already hold. bind finds the child by id and throws
 * when it is absent, so a returned binding always has both views set.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;
import com.elronor.android.lib.widget.LoadingAnimation;

public final class ViewWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingAnimation waitingProgressBar;

  private ViewWaitingBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingAnimation waitingProgressBar) {
    this.rootView = rootView;
    this.waitingProgressBar = waitingProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, with parent used only for layout params, and is
    // attached by hand below; attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaitingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup fall through to the error path below, and id is
    // declared outside it so the message can name the missing resource.
    missingId: {
      id = R.id.waiting_progress_bar;
      LoadingAnimation waitingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (waitingProgressBar == null) {
        break missingId;
      }
      // The cast requires the root to be a RelativeLayout; any other view type raises
      // ClassCastException here.
      return new ViewWaitingBinding((RelativeLayout) rootView, waitingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
