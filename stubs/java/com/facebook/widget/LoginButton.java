// Stand-in for the Facebook Android SDK 3.x (sign-in service that can't run here; signs nobody in): widget.LoginButton, a plain button that starts no login.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFragment(Fragment fragment) {
    }

    public void setReadPermissions(String... permissions) {
    }
}
