/*
 * Shows styled Material snackbars through static helpers that share one companion field, snack,
 * which holds the most recently created snackbar. Each showSnackbar overload goes through a
 * private makeSnackbar. That method dismisses the current snackbar if it is shown or queued,
 * builds a new one with createSnack and stores it. The caller then shows it and sets an
 * OnSwipeListener as the touch listener on its view. The acknowledged variants instead build
 * through createAcknowledgeableSnack, whose OK action dismisses whatever the field holds.
 * showSnackbar uses Snackbar.LENGTH_LONG unless the caller passes a time value.
 */
package com.dortavan.common.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.dortavan.common.widget.OnSwipeListener
import com.dortavan.common.widget.OnViewSwiped
import java.util.concurrent.TimeUnit

class SnackbarUtil {
    companion object {

        /**
         * Dismisses the snackbar held in the shared field at click time, which is the
         * acknowledgeable one as long as no other snackbar was created after it.
         */
        private val snackAcknowledgeListener = View.OnClickListener {
            snack?.dismiss()
        }

        /**
         * Anchors on the activity's content view, and does nothing if the activity is null or that
         * view is not found.
         */
        fun showSnackbar(activity: Activity?, message: String) {
            activity?.findViewById<View>(android.R.id.content)?.let {
                showSnackbar(it, message)
            }
        }

        fun showSnackbar(view: View, message: String) {
            makeSnackbar(view, message)?.show()
            // Checked after show because the touch listener goes onto the snackbar that
            // makeSnackbar just stored in the shared field.
            if (snack != null) {
                setListener(OnSwipeListener(snack!!.context, OnSnackbarSwiped(snack) as OnViewSwiped))
            }
        }

        /**
         * time is passed straight to Snackbar.make, so it can be a LENGTH_ constant or a duration
         * in milliseconds.
         */
        fun showAcknowledgedSnackbar(view: View, message: String, time: Int) {
            createAcknowledgeableSnack(view, message, time).show()
        }

        fun showAcknowledgedSnackbar(view: View, message: String) {
            // Defaults to ten seconds: TimeUnit.SECONDS.toMillis(10) gives 10000 ms.
            createAcknowledgeableSnack(view, message, TimeUnit.SECONDS.toMillis(10).toInt()).show()
        }

        fun showSnackbar(view: View, message: String, time: Int) {
            makeSnackbar(view, message, time)?.show()
            if (snack != null) {
                setListener(OnSwipeListener(snack!!.context, OnSnackbarSwiped(snack) as OnViewSwiped))
            }
        }

        fun showSnackbar(
            view: View,
            message: String,
            actionMessage: String,
            callback: (Snackbar?, View?) -> Unit
        ) {
            makeSnackbar(view, message, actionMessage, callback)?.show()
            if (snack != null) {
                setListener(OnSwipeListener(snack!!.context, OnSnackbarSwiped(snack) as OnViewSwiped))
            }
        }

        fun showSnackbar(
            view: View,
            message: String,
            actionMessage: String,
            callback: (Snackbar?, View?) -> Unit,
            time: Int
        ) {
            makeSnackbar(view, message, actionMessage, callback, time)?.show()
            if (snack != null) {
                setListener(OnSwipeListener(snack!!.context, OnSnackbarSwiped(snack) as OnViewSwiped))
            }
        }

        /**
         * The most recently created snackbar; every make and create path overwrites it, and the
         * dismissal, swipe and action handling all act on it.
         */
        private var snack: Snackbar? = null

        private fun makeSnackbar(view: View, message: String): Snackbar? {
            return makeSnackbar(view, message, Snackbar.LENGTH_LONG)
        }

        private fun makeSnackbar(view: View, message: String, time: Int): Snackbar? {
            // Dismisses before overwriting the field, since afterwards no reference to the earlier
            // snackbar is left.
            dismissCurSnack()
            snack = createSnack(view, message, time)
            return snack
        }

        private fun makeSnackbar(
            view: View,
            message: String,
            actionMessage: String,
            callback: (Snackbar?, View?) -> Unit
        ): Snackbar? {
            dismissCurSnack()
            val currentSnack =
                createSnack(view, message, Snackbar.LENGTH_LONG)
            // The action lambda reads the shared field when clicked, so the callback receives the
            // snackbar stored at that moment together with the clicked view.
            snack = currentSnack.setAction(
                actionMessage
            ) {
                fun onClick(view: View?) {
                    callback.invoke(snack, view)
                }
                onClick(it)
            }
            return snack
        }

        private fun makeSnackbar(
            view: View,
            message: String,
            actionMessage: String,
            callback: (Snackbar?, View?) -> Unit,
            time: Int
        ): Snackbar? {
            dismissCurSnack()
            val currentSnack =
                createSnack(view, message, time)
            // Same action wiring as the overload above, with the caller's duration instead of
            // LENGTH_LONG.
            snack = currentSnack.setAction(
                actionMessage
            ) {
                fun onClick(view: View?) {
                    callback.invoke(snack, view)
                }
                onClick(it)
            }
            return snack
        }

        private fun setListener(onSwipeListener: OnSwipeListener) {
            // Does nothing when no snackbar is stored.
            snack?.view?.setOnTouchListener(onSwipeListener)
        }

        private fun dismissCurSnack() {
            if (isActiveSnack(snack)) {
                snack?.dismiss()
            }
        }

        private fun createSnack(view: View, message: String, length: Int): Snackbar {

            val currentSnack = Snackbar.make(
                view,
                message,
                length
            )
            currentSnack.setActionTextColor(Color.parseColor("#FF0000"))
            // Looks up Material's built-in message TextView inside the snackbar layout so it can
            // be restyled.
            val tv = currentSnack.view.findViewById(R.id.snackbar_text) as TextView
            tv.setTextAppearance(com.dortavan.common.R.style.body_medium)
            tv.setTextColor(getResourceColor(com.dortavan.common.R.color.white))
            currentSnack.view.setBackgroundColor(
                getResourceColor(com.dortavan.common.R.color.darkgray_80)
            )
            // Stored here as well, so makeSnackbar's own assignment refers to this same object.
            snack = currentSnack
            return snack as Snackbar
        }

        private fun createAcknowledgeableSnack(view: View, message: String, length: Int): Snackbar {

            // Unlike makeSnackbar, this path does not dismiss an earlier snackbar first; the
            // action is labelled from the dialog_ok string and wired to snackAcknowledgeListener.
            val currentSnack = Snackbar.make(
                view,
                message,
                length
            ).setAction(getResourceString(com.dortavan.common.R.string.dialog_ok), snackAcknowledgeListener)

            // Both the action and the message TextViews get body_medium; the action uses
            // brandPrimaryColor1 and the message white, on a darkgray_80 background.
            val actionTv = currentSnack.view.findViewById(R.id.snackbar_action) as TextView
            actionTv.setTextAppearance(com.dortavan.common.R.style.body_medium)
            actionTv.setTextColor(getResourceColor(com.dortavan.common.R.color.brandPrimaryColor1))

            val messageTv = currentSnack.view.findViewById(R.id.snackbar_text) as TextView
            messageTv.setTextAppearance(com.dortavan.common.R.style.body_medium)
            messageTv.setTextColor(getResourceColor(com.dortavan.common.R.color.white))

            currentSnack.view.setBackgroundColor(
                getResourceColor(com.dortavan.common.R.color.darkgray_80)
            )
            snack = currentSnack
            return snack as Snackbar
        }

        private fun isActiveSnack(snack: Snackbar?): Boolean {
            // A null snackbar counts as inactive; otherwise Material's isShownOrQueued decides.
            snack?.let {
                return it.isShownOrQueued
            }
            return false
        }
    }
}
