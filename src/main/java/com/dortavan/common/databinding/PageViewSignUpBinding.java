/*
 * Binds the sign-up form, a ScrollView root holding email and password fields, a show checkbox,
 * gender buttons, an email opt-in checkbox with its disclaimer, a divider, policy text and two
 * action buttons. Both inflate overloads route through bind, which looks up twelve views in a
 * fixed order and throws on the first one that is absent. Once construction succeeds, every field
 * is non-null, so callers need no null checks.
 */
package com.dortavan.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortavan.common.R;
import com.dortavan.common.widget.CustomFontButton;
import com.dortavan.common.widget.CustomFontCheckBox;
import com.dortavan.common.widget.CustomFontTextView;
import com.dortavan.common.widget.MaterialEditText;

/**
 * This binds page_view_sign_up.xml.
 */
public final class PageViewSignUpBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialEditText signUpEmailEditText;

  @NonNull
  public final MaterialEditText signUpPasswordEditText;

  @NonNull
  public final CustomFontCheckBox signUpShowCheckBox;

  @NonNull
  public final CustomFontTextView genderOptional;

  @NonNull
  public final CustomFontButton signUpFemaleButton;

  @NonNull
  public final CustomFontButton signUpMaleButton;

  @NonNull
  public final CustomFontCheckBox signUpEmailOptInCheckBox;

  @NonNull
  public final CustomFontTextView signUpEmailOptInDisclaimer;

  /**
   * Typed as plain View, so bind only checks that a view with this id exists, whatever its class.
   */
  @NonNull
  public final View signUpEmailDivider;

  @NonNull
  public final CustomFontTextView signUpPolicyTV;

  @NonNull
  public final CustomFontButton signUpStartShoppingButton;

  @NonNull
  public final CustomFontButton signUpGoogleButton;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private PageViewSignUpBinding(@NonNull ScrollView rootView, @NonNull MaterialEditText signUpEmailEditText, @NonNull MaterialEditText signUpPasswordEditText, @NonNull CustomFontCheckBox signUpShowCheckBox, @NonNull CustomFontTextView genderOptional, @NonNull CustomFontButton signUpFemaleButton, @NonNull CustomFontButton signUpMaleButton, @NonNull CustomFontCheckBox signUpEmailOptInCheckBox, @NonNull CustomFontTextView signUpEmailOptInDisclaimer, @NonNull View signUpEmailDivider, @NonNull CustomFontTextView signUpPolicyTV, @NonNull CustomFontButton signUpStartShoppingButton, @NonNull CustomFontButton signUpGoogleButton) {
    this.rootView = rootView;
    this.signUpEmailEditText = signUpEmailEditText;
    this.signUpPasswordEditText = signUpPasswordEditText;
    this.signUpShowCheckBox = signUpShowCheckBox;
    this.genderOptional = genderOptional;
    this.signUpFemaleButton = signUpFemaleButton;
    this.signUpMaleButton = signUpMaleButton;
    this.signUpEmailOptInCheckBox = signUpEmailOptInCheckBox;
    this.signUpEmailOptInDisclaimer = signUpEmailOptInDisclaimer;
    this.signUpEmailDivider = signUpEmailDivider;
    this.signUpPolicyTV = signUpPolicyTV;
    this.signUpStartShoppingButton = signUpStartShoppingButton;
    this.signUpGoogleButton = signUpGoogleButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageViewSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageViewSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches at this step, so the returned view is the layout root and not the
    // parent; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.page_view_sign_up, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageViewSignUpBinding bind(@NonNull View rootView) {
    // id is the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.signUpEmailEditText;
      // ViewBindings.findChildViewById skips the root itself, so this id only matches a view
      // inside the ScrollView.
      MaterialEditText signUpEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailEditText == null) {
        break missingId;
      }

      id = R.id.signUpPasswordEditText;
      MaterialEditText signUpPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signUpPasswordEditText == null) {
        break missingId;
      }

      id = R.id.signUpShowCheckBox;
      CustomFontCheckBox signUpShowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (signUpShowCheckBox == null) {
        break missingId;
      }

      id = R.id.genderOptional;
      CustomFontTextView genderOptional = ViewBindings.findChildViewById(rootView, id);
      if (genderOptional == null) {
        break missingId;
      }

      id = R.id.signUpFemaleButton;
      CustomFontButton signUpFemaleButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpFemaleButton == null) {
        break missingId;
      }

      id = R.id.signUpMaleButton;
      CustomFontButton signUpMaleButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpMaleButton == null) {
        break missingId;
      }

      id = R.id.signUpEmailOptInCheckBox;
      CustomFontCheckBox signUpEmailOptInCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailOptInCheckBox == null) {
        break missingId;
      }

      id = R.id.signUpEmailOptInDisclaimer;
      CustomFontTextView signUpEmailOptInDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailOptInDisclaimer == null) {
        break missingId;
      }

      id = R.id.signUpEmailDivider;
      View signUpEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (signUpEmailDivider == null) {
        break missingId;
      }

      id = R.id.signUpPolicyTV;
      CustomFontTextView signUpPolicyTV = ViewBindings.findChildViewById(rootView, id);
      if (signUpPolicyTV == null) {
        break missingId;
      }

      id = R.id.signUpStartShoppingButton;
      CustomFontButton signUpStartShoppingButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpStartShoppingButton == null) {
        break missingId;
      }

      // Looked up last, so if this view and signUpEmailEditText are both absent, the message names
      // signUpEmailEditText.
      id = R.id.signUpGoogleButton;
      CustomFontButton signUpGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpGoogleButton == null) {
        break missingId;
      }

      // The cast runs only after all twelve lookups succeed, so a wrong root that also lacks
      // children reports the missing child; a wrong root with every child present throws
      // ClassCastException here.
      return new PageViewSignUpBinding((ScrollView) rootView, signUpEmailEditText, signUpPasswordEditText, signUpShowCheckBox, genderOptional, signUpFemaleButton, signUpMaleButton, signUpEmailOptInCheckBox, signUpEmailOptInDisclaimer, signUpEmailDivider, signUpPolicyTV, signUpStartShoppingButton, signUpGoogleButton);
    }
    // getResourceName returns the package:type/entry form of the id, so the message identifies the
    // view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing null was dereferenced, so code catching
    // that type also catches this missing-view case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
