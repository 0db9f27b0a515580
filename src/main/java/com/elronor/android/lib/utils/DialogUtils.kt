/*
 * Three helpers show informational dialogs, either as an InformationDialogFragment or as a built
 * alert with one OK button.
 */
package com.elronor.android.lib.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.elronor.android.R
import com.elronor.android.pages.fragments.InformationDialogFragment
import com.dortavan.common.event.CompletionListener

fun showInformationDialog(activity: FragmentActivity, title: String, message: String,  completionListener:  CompletionListener<InformationDialogFragment> ?) {
    InformationDialogFragment().also {
        it.title = title
        it.message = message
        it.listener = completionListener
        // The null tag means the fragment cannot later be looked up by tag.
        it.show(activity.supportFragmentManager, null)
    }
}


fun showInformationDialog(context: Context, title: String?, message: String?) {
    // The dialog is not cancelable, so the OK button, which only dismisses, is the close path
    // wired here, and typefaces are applied to the dialog that show() returns.
    var alertDialog = DialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(context.getString(R.string.dialog_ok)) { dialog, _ -> dialog.dismiss(); }
            .show()

    PopupUtils.setStandardDialogTypefaces(alertDialog, context)
}

fun showErrorDialog(activity: FragmentActivity, message: String) {
    // The fixed "Oops!" title and null listener mean the caller gets no completion callback.
    showInformationDialog(activity, "Oops!", message, null)
}
