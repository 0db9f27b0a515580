/*
 * Shows a simple dialog with an optional title, a message, an OK button and an optional Cancel
 * button, built from an inflated layout through DialogBuilder. Callers set title, message,
 * showCancelButton and listener before the dialog is created, because onCreateDialog reads them
 * only once. onAttach stores the host activity that onCreateDialog later uses. Either button
 * dismisses the dialog and then passes this fragment to the listener, which can read isCanceled to
 * learn which button was pressed.
 */
package com.elronor.android.pages.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import com.elronor.android.R
import com.elronor.android.lib.utils.DialogBuilder
import com.dortavan.common.base.BaseDialogFragment
import com.dortavan.common.event.CompletionListener

class InformationDialogFragment : BaseDialogFragment() {
    protected lateinit var dialogView: View
    var title: String? = null
    var message: String? = null
    var showCancelButton = false
    /**
     * Only the Cancel click sets this to true, so it stays false when OK closes the dialog.
     */
    var isCanceled = false
    var listener: CompletionListener<InformationDialogFragment>? = null
    private lateinit var pageActivity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            pageActivity = context as AppCompatActivity
        } catch (e: ClassCastException) {
            // Rethrows with a message naming the required host type, so a wrong host fails at
            // attach time with a clear cause.
            throw ClassCastException(context.toString()
                    + " must be an instance of " + AppCompatActivity::class.java.canonicalName)
        }
        // The style is applied here so that it is already set when onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogBuilder(pageActivity)
        val inflater = pageActivity.layoutInflater
        dialogView = inflater.inflate(R.layout.dialog_error_message, null)
        // Only a null title hides the title view; an empty string still leaves the view visible.
        if (title == null) {
            dialogView.findViewById<View>(R.id.error_title).visibility = View.GONE
        } else {
            val title = dialogView.findViewById<View>(R.id.error_title) as TextView
            title.text = this.title
        }
        if (showCancelButton) {
            dialogView.findViewById<View>(R.id.error_cancel_button).visibility = View.VISIBLE
            dialogView.findViewById<View>(R.id.error_cancel_button).setOnClickListener {
                // The flag is set before dismissing and notifying, so the listener already sees
                // true.
                isCanceled = true
                // Unlike dismiss(), this does not throw if the fragment's state has already been
                // saved.
                dismissAllowingStateLoss()
                if (listener != null) {
                    listener!!.onCompletion(this@InformationDialogFragment)
                }
            }
        } else {
            dialogView.findViewById<View>(R.id.error_cancel_button).visibility = View.GONE
        }
        val errorMessage = dialogView.findViewById<View>(R.id.error_message) as TextView
        errorMessage.text = message
        // OK leaves isCanceled as it is, so a listener reads false here.
        dialogView.findViewById<View>(R.id.error_ok_button).setOnClickListener {
            dismissAllowingStateLoss()
            if (listener != null) {
                listener!!.onCompletion(this@InformationDialogFragment)
            }
        }
        builder.setView(dialogView)
        return builder.create()
    }

}
