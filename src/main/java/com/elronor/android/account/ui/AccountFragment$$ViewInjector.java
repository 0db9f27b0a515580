/*
 * Binds the account screen's views to fields of an AccountFragment, wires click handlers to five
 * of its methods, and clears those fields again. inject looks up each view through the ButterKnife
 * finder by integer id, casts it to the field's declared type and stores it on the target. Five
 * further views get debouncing click listeners that call signIn, showOrderHistory, privacyPolicy,
 * termsOfService and attribution. reset nulls the twelve view fields that inject set and leaves
 * the views themselves untouched. inject must run before the fragment reads any of these fields.
 */
package com.elronor.android.account.ui;

import android.view.View;

import butterknife.ButterKnife;

public class AccountFragment$$ViewInjector {
  /**
   * findRequiredView throws when no view with the id exists in source, and its string names the
   * field or method to report in that error. Each cast also throws if the view found has a
   * different type.
   */
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.account.ui.AccountFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427465, "field 'loggedOutContainer'");
    target.loggedOutContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, 2131427466, "field 'loggedInContainer'");
    target.loggedInContainer = (android.view.View) view;
    view = finder.findRequiredView(source, 2131427470, "field 'userNameLabel'");
    // The label fields are cast to CustomFontTextView, so the views at these ids must be of that
    // class or a subclass.
    target.userNameLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427471, "field 'userAccountCreditsLabel'");
    target.userAccountCreditsLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427472, "field 'userInsiderPointsLabel'");
    target.userInsiderPointsLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427467, "field 'signOutButton'");
    target.signOutButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427474, "field 'emailButton'");
    target.emailButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427475, "field 'callButton'");
    target.callButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427476, "field 'tweetButton'");
    target.tweetButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427477, "field 'feedbackButton'");
    target.feedbackButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427478, "field 'rateButton'");
    target.rateButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427468, "field 'versionLabel'");
    target.versionLabel = (com.elronor.android.base.views.CustomFontTextView) view;
    // The view is held only in the local variable. The listener captures the final target, so each
    // click calls the fragment method directly.
    view = finder.findRequiredView(source, 2131427473, "method 'signIn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.signIn();
        }
      });
    view = finder.findRequiredView(source, 2131427469, "method 'showOrderHistory'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showOrderHistory();
        }
      });
    view = finder.findRequiredView(source, 2131427479, "method 'privacyPolicy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.privacyPolicy();
        }
      });
    view = finder.findRequiredView(source, 2131427480, "method 'termsOfService'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.termsOfService();
        }
      });
    view = finder.findRequiredView(source, 2131427481, "method 'attribution'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.attribution();
        }
      });
  }

  /**
   * Only the fragment's fields are cleared, so it drops its references to the views; the click
   * listeners set in inject remain on the views.
   */
  public static void reset(com.elronor.android.account.ui.AccountFragment target) {
    target.loggedOutContainer = null;
    target.loggedInContainer = null;
    target.userNameLabel = null;
    target.userAccountCreditsLabel = null;
    target.userInsiderPointsLabel = null;
    target.signOutButton = null;
    target.emailButton = null;
    target.callButton = null;
    target.tweetButton = null;
    target.feedbackButton = null;
    target.rateButton = null;
    target.versionLabel = null;
  }
}
