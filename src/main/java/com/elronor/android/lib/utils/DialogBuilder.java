/*
 * Extends the platform AlertDialog builder so that a positive button can run a View click listener
 * that does not close the dialog by itself, and so that a dismiss hook and keyboard behaviour on
 * focus can be attached. The setters only store values in fields. show creates the dialog, keeps
 * it for getDialog, and applies the stored values around the dialog's own show call. The positive
 * listener is installed after dialog.show because the button view exists only once the dialog is
 * shown.
 */
package com.elronor.android.lib.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.dortavan.common.analytics.AnalyticsFunnelKt;
import com.dortavan.common.model.analytics.AnalyticsScreenInfo;

public class DialogBuilder extends AlertDialog.Builder {

    /**
     * Null until show runs, so getDialog returns null before then.
     */
    private AlertDialog dialog;
    private View viewForSoftKeyboardOnFocus;
    private DialogInterface.OnDismissListener onDismissListener;
    private View.OnClickListener positiveButtonOnClickListener;

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Reached only through tagLastScreenViewOnDismiss; a later call replaces the earlier listener.
     */
    private AlertDialog.Builder setOnCloseListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;

        return this;
    }

    /**
     * Set the positive button listener
     * This should only be called once
     */
    public AlertDialog.Builder setPositiveButton(CharSequence text, final View.OnClickListener listener) {
        // The placeholder makes the builder still create the button, while the stored View
        // listener later replaces the dialog's own click handling.
        super.setPositiveButton(text, (dialog, which) -> {/*set the click listener later to avoid default dismissal behavior*/});
        positiveButtonOnClickListener = listener;

        return this;
    }

    public AlertDialog.Builder setPositiveButton(int textId, final View.OnClickListener listener) {
        super.setPositiveButton(textId, (dialog, which) -> {/*set the click listener later to avoid default dismissal behavior*/});
        positiveButtonOnClickListener = listener;

        return this;
    }

    /**
     * A null screen leaves any earlier dismiss listener in place; otherwise the screen is tagged
     * each time the dialog is dismissed.
     */
    public DialogBuilder tagLastScreenViewOnDismiss(final AnalyticsScreenInfo lastScreenView) {
        if (lastScreenView != null)
            setOnCloseListener(dialogInterface -> AnalyticsFunnelKt.tagAnalyticsScreen(lastScreenView));

        return this;
    }

    public DialogBuilder setViewForSoftKeyboardOnFocus(View viewForSoftKeyboardOnFocus) {
        this.viewForSoftKeyboardOnFocus = viewForSoftKeyboardOnFocus;

        return this;
    }

    /**
     * Returns an {@link android.app.AlertDialog} which has been shown.
     */
    @Override
    public AlertDialog show() {
        // Uses create instead of super.show so the dialog can be configured both before and after
        // its own show call.
        dialog = super.create();

        if (viewForSoftKeyboardOnFocus != null) {
            // Replaces any focus listener already on that view; each time it gains focus the
            // dialog window is set to keep the keyboard visible.
            viewForSoftKeyboardOnFocus.setOnFocusChangeListener((view, hasFocus) -> {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
        }

        dialog.show();

        if (positiveButtonOnClickListener != null)
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(positiveButtonOnClickListener);

        // Set on the dialog after showing, so it replaces a dismiss listener passed to the
        // builder's own setOnDismissListener.
        if (onDismissListener != null)
            dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }
}
