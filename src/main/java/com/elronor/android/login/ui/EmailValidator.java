package com.elronor.android.login.ui;

import android.util.Patterns;

import com.elronor.android.base.views.ValidatingEditText;

public class EmailValidator implements ValidatingEditText.Validator {

    @Override
    public boolean isValid(CharSequence s) {
        // Empty input passes, as in PasswordValidator; anything typed must look like an address.
        return s.length() == 0 || Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
