/*
 * Accepts a password whose length is zero or at least five, so "abcd" fails and "" passes.
 */
package com.elronor.android.login.ui;

import com.elronor.android.base.views.ValidatingEditText;

public class PasswordValidator implements ValidatingEditText.Validator {

    @Override
    public boolean isValid(CharSequence s) {
        int passwordLength = s.length();

        return (passwordLength < 1) || (passwordLength > 4);
    }
}
