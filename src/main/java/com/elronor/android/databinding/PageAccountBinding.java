/*
 * Binds the account page's log-out button, list and two text views to typed fields under a
 * LinearLayout root. inflate builds the tree from R.layout.page_account and passes it to bind.
 * bind checks the four ids in a fixed order and throws a NullPointerException naming the first one
 * missing, or else builds the binding.
 */
package com.elronor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elronor.android.R;

public final class PageAccountBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is not duplicated in any public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button accountLogOutButton;

  @NonNull
  public final ListView accountPageListView;

  @NonNull
  public final AppCompatTextView accountVersionTextView;

  @NonNull
  public final AppCompatTextView customerWelcomeTextview;

  private PageAccountBinding(@NonNull LinearLayout rootView, @NonNull Button accountLogOutButton,
      @NonNull ListView accountPageListView, @NonNull AppCompatTextView accountVersionTextView,
      @NonNull AppCompatTextView customerWelcomeTextview) {
    this.rootView = rootView;
    this.accountLogOutButton = accountLogOutButton;
    this.accountPageListView = accountPageListView;
    this.accountVersionTextView = accountVersionTextView;
    this.customerWelcomeTextview = customerWelcomeTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the page is inflated detached and without parent layout params.
   */
  @NonNull
  public static PageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to that parent; a true
    // attachToParent with a null parent makes addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.page_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids here mix camelCase and snake_case, while the fields are camelCase either way; renaming
   * an id in the layout means changing the matching R.id reference here.
   */
  @NonNull
  public static PageAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.accountLogOutButton;
      Button accountLogOutButton = ViewBindings.findChildViewById(rootView, id);
      if (accountLogOutButton == null) {
        break missingId;
      }

      id = R.id.account_page_list_view;
      ListView accountPageListView = ViewBindings.findChildViewById(rootView, id);
      if (accountPageListView == null) {
        break missingId;
      }

      id = R.id.accountVersionTextView;
      AppCompatTextView accountVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountVersionTextView == null) {
        break missingId;
      }

      id = R.id.customer_welcome_textview;
      AppCompatTextView customerWelcomeTextview = ViewBindings.findChildViewById(rootView, id);
      if (customerWelcomeTextview == null) {
        break missingId;
      }

      // The root is cast only after all four lookups, so a non-LinearLayout root fails here with
      // ClassCastException.
      return new PageAccountBinding((LinearLayout) rootView, accountLogOutButton,
          accountPageListView, accountVersionTextView, customerWelcomeTextview);
    }
    // Resolves the failed id to its package:type/entry name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
