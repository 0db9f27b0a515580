/*
 * Builds an indeterminate, cancelable progress dialog themed with the platform dialog style, which
 * shows a custom layout as its content once created.
 */
package com.elronor.android.base.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.elronor.android.R;

public class BasicProgressDialog extends ProgressDialog {

    public static BasicProgressDialog makeBasicProgressDialog(Context context) {
        ContextThemeWrapper progressDialogTheme = new ContextThemeWrapper(context, android.R.style.Theme_Dialog);
        BasicProgressDialog instance = new BasicProgressDialog(progressDialogTheme);
        instance.setIndeterminate(true);
        instance.setCancelable(true);
        return instance;
    }

    public BasicProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so that the base dialog's own setup has run before this layout
        // becomes the content.
        setContentView(R.layout.dialog_progress);
    }
}
