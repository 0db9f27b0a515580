/*
 * Binds BaseToolbarActivity's toolbar and titleTextView to R.id.toolbar and R.id.app_bar_string.
 * findRequiredView fails when either view is missing from source, and reset nulls both fields.
 */
package com.elronor.android.base.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elronor.android.R;

/**
 * loads butter knife linked views for this class
 */
public class BaseToolbarActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BaseToolbarActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // The casts throw ClassCastException if the layout holds a different view type under that
        // id.
        target.toolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.app_bar_string, "field 'titleTextView'");
        target.titleTextView = (TextView) view;
    }

    public static void reset(BaseToolbarActivity target) {
        target.toolbar = null;
        target.titleTextView = null;
    }
}
