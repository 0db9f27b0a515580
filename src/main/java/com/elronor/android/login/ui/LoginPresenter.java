/*
 * Maps one LoginType onto the widgets of a shared login layout. Each setter switches on the type
 * fixed at construction and sets text, a hint or visibility on the view passed in, so one layout
 * can serve joining, signing in or linking an account. The presenter holds no views, so callers
 * pass the widgets on every call, and the setters do not depend on one another's order. The
 * password helpers switch an EditText between masked and visible input by rewriting its input
 * type, and isPasswordHidden reads that type back.
 */
package com.elronor.android.login.ui;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.widget.LoginButton;
import com.elronor.android.R;
import com.elronor.android.base.views.CustomFontTextView;
import com.google.common.base.Optional;

public class LoginPresenter {

    private LoginType loginType;

    /**
     * There is no null check; with a null type, each method that switches on loginType throws
     * NullPointerException.
     */
    public LoginPresenter(LoginType loginType) {
       this.loginType = loginType;
    }

    /**
     * The visible-password variation contains the password bit, so the visible check must come
     * first. For example, an input type of 0x81 (text with password) is not visible and has the
     * password bit, so it is hidden; 0x91 (text with visible password) is visible, so it is not
     * hidden.
     */
    public boolean isPasswordHidden(EditText passwordEditText) {
        return !isVisiblePassword(passwordEditText) && isPassword(passwordEditText);
    }

    private boolean isPassword(EditText editText) {
        return (editText.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) > 0;
    }

    private boolean isVisiblePassword(EditText editText) {
        // The whole mask must match, because TYPE_TEXT_VARIATION_PASSWORD alone also matches one
        // of these bits.
        return (editText.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    /**
     * setInputType replaces every earlier flag on the field. The button label is set to offer the
     * opposite action, which keeps it in step with isPasswordHidden.
     */
    public void hidePassword(EditText passwordEditText, Button showHideButton) {
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showHideButton.setText(R.string.show);
    }

    public void showPassword(EditText passwordEditText, Button showHideButton) {
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        showHideButton.setText(R.string.hide);
    }

    /**
     * Only leading and trailing whitespace is removed, so "  a b " becomes "a b".
     */
    public String getSanitizedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Every button passed in is hidden, and with no arguments nothing happens. Callers can then
     * show the single button chosen by getFacebookButton.
     */
    public void resetFacebookButtons(LoginButton... loginButtons) {
        for (LoginButton loginButton : loginButtons) {
            loginButton.setVisibility(View.GONE);
        }
    }

    /**
     * JOIN selects joinButton and LOGIN selects loginButton. LINK_FACEBOOK selects neither, so the
     * result is absent and no button should be shown.
     */
    public Optional<LoginButton> getFacebookButton(LoginButton loginButton, LoginButton joinButton) {
        LoginButton facebookButton = null;
        switch (loginType) {
            case JOIN:
                facebookButton = joinButton;
                break;
            case LOGIN:
                facebookButton = loginButton;
                break;
            default:
               break;
        }
        return Optional.fromNullable(facebookButton);
    }

    /**
     * The switch-screen button offers the other mode. The join and linking screens offer sign in,
     * and the sign-in screen offers join.
     */
    public void setSwitchScreenText(Button button) {
        switch (loginType) {
            case JOIN:
            case LINK_FACEBOOK:
                button.setText(R.string.sign_in);
                break;
            case LOGIN:
                button.setText(R.string.join_now);
                break;
            default:
                break;
        }
    }

    public void setPrompt(TextView textView) {
        switch (loginType) {
            case JOIN:
                textView.setText(R.string.create_a_free_account);
                break;
            case LOGIN:
                textView.setText(R.string.member_sign_in);
                break;
            case LINK_FACEBOOK:
                textView.setText(R.string.confirm_password);
                break;
            default:
                break;
        }
    }

    /**
     * Only the linking mode sets a message; the other modes leave the view's text unchanged.
     * fromNullable turns a null string into an absent value.
     */
    public void setMessage(CustomFontTextView textView) {
        if (loginType == LoginType.LINK_FACEBOOK) {
            String message = textView.getContext().getString(R.string.confirm_to_connect);
            Optional<String> optionalMessage = Optional.fromNullable(message);
            textView.setOptionalText(optionalMessage);
        }
    }

    public void setActionButtonText(Button button) {
        switch (loginType) {
            case JOIN:
                button.setText(R.string.join_now);
                break;
            case LOGIN:
                button.setText(R.string.sign_in);
                break;
            case LINK_FACEBOOK:
                button.setText(R.string.connect_facebook);
                break;
            default:
                break;
        }
    }

    /**
     * The default branch makes the separator visible for JOIN and LOGIN, so only linking hides it.
     */
    public void setOrViewVisibility(View orView) {
        switch (loginType) {
            case LINK_FACEBOOK:
                orView.setVisibility(View.GONE);
                break;
            default:
                orView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * LINK_FACEBOOK falls to the default branch, so it keeps whatever text the view already has.
     */
    public void setDisclaimer(TextView textView) {
        switch (loginType) {
            case JOIN:
                textView.setText(R.string.by_pressing_join_now);
                break;
            case LOGIN:
                textView.setText(R.string.by_pressing_sign_in);
                break;
            default:
                break;
        }
    }

    /**
     * Only JOIN gets the length hint; sign-in and linking share the plain password hint.
     */
    public void setPasswordHint(EditText passwordEditText) {
        switch (loginType) {
            case JOIN:
                passwordEditText.setHint(R.string.password_five_characters);
                break;
            case LOGIN:
            case LINK_FACEBOOK:
                passwordEditText.setHint(R.string.password);
                break;
            default:
                break;
        }
    }

    /**
     * The forgot-password button is shown only when signing in. Every other type hides it.
     */
    public void setForgotPasswordVisibility(Button forgotPasswordButton) {
        switch (loginType){
            case LOGIN:
                forgotPasswordButton.setVisibility(View.VISIBLE);
                break;
            default:
                forgotPasswordButton.setVisibility(View.GONE);
                break;
        }
    }

    public void adjustPaddingForIcon(Button button) {
        // Right padding mirrors the total left padding (including the drawable) so the text stays centered.
        int left = button.getPaddingLeft();
        int top = button.getPaddingTop();
        int right = button.getTotalPaddingLeft();
        int bottom = button.getPaddingBottom();
        button.setPadding(left, top, right, bottom);
    }


}
