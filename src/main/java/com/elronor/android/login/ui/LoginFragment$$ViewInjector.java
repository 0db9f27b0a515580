/*
 * Binds the layout views of a LoginFragment to its eleven view fields and later drops them. inject
 * looks up each view by resource id inside source through the ButterKnife finder, then casts it to
 * the field's declared type. reset nulls the same eleven fields, so the fragment stops holding
 * views once its layout is gone.
 */
package com.elronor.android.login.ui;

import android.view.View;

import butterknife.ButterKnife;

public class LoginFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted field name is used in
   * that error. Each cast throws ClassCastException if the layout holds a view of another type
   * under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.elronor.android.login.ui.LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427504, "field 'closeButton'");
    target.closeButton = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, 2131427494, "field 'disclaimerTextView'");
    target.disclaimerTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427498, "field 'emailEditText'");
    target.emailEditText = (com.elronor.android.base.views.ValidatingEditText) view;
    view = finder.findRequiredView(source, 2131427501, "field 'hidePasswordButton'");
    target.hidePasswordButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427496, "field 'messageTextView'");
    target.messageTextView = (com.elronor.android.base.views.CustomFontTextView) view;
    view = finder.findRequiredView(source, 2131427500, "field 'passwordEditText'");
    target.passwordEditText = (com.elronor.android.base.views.ValidatingEditText) view;
    view = finder.findRequiredView(source, 2131427495, "field 'promptTextView'");
    target.promptTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131427505, "field 'switchScreenButton'");
    target.switchScreenButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427502, "field 'forgotPasswordButton'");
    target.forgotPasswordButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427503, "field 'actionButton'");
    target.actionButton = (android.widget.Button) view;
    view = finder.findRequiredView(source, 2131427491, "field 'orView'");
    target.orView = view;
  }

  /**
   * Nulls every field that inject sets, so a fresh inject call can rebind them.
   */
  public static void reset(com.elronor.android.login.ui.LoginFragment target) {
    target.closeButton = null;
    target.disclaimerTextView = null;
    target.emailEditText = null;
    target.hidePasswordButton = null;
    target.messageTextView = null;
    target.passwordEditText = null;
    target.promptTextView = null;
    target.switchScreenButton = null;
    target.forgotPasswordButton = null;
    target.actionButton = null;
    target.orView = null;
  }
}
