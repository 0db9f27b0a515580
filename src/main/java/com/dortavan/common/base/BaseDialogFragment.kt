/*
 * Gives dialog fragments a shared base that logs each lifecycle callback under the subclass's
 * short class name and requires the hosting context to be a BaseActivity. onAttach stores that
 * activity in mActivity, so it can be used only after attach. onDestroy detaches every listener
 * held by the property change support before handing off to the superclass. A touch helper lets
 * subclasses stop touches from passing through a view.
 */
package com.dortavan.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import com.lornelio.ruelala.core.util.LogSafe
import java.beans.PropertyChangeSupport

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Holds listeners with this fragment as their source; onDestroy removes all of them.
     */
    private val mPropertyChangeSupport = PropertyChangeSupport(this)

    /**
     * Set in onAttach; because it is lateinit, reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: BaseActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogSafe.d(shortClassName, "onCreate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogSafe.d(shortClassName, "onViewCreated")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogSafe.d(shortClassName, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogSafe.d(shortClassName, "onActivityCreated")
    }

    /**
     * From here on, the log call comes before the superclass call, so the entry is written before
     * the base class does its work.
     */
    override fun onStart() {
        LogSafe.d(shortClassName, "onStart")
        super.onStart()
    }

    override fun onPause() {
        LogSafe.d(shortClassName, "onPause")
        super.onPause()
    }

    override fun onResume() {
        LogSafe.d(shortClassName, "onResume")
        super.onResume()
    }

    override fun onStop() {
        LogSafe.d(shortClassName, "onStop")
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        LogSafe.d(shortClassName, "onAttach")

        try {
            // A context that is not a BaseActivity fails this cast, and the catch rethrows with a
            // message naming the context and the required type, so the fragment cannot attach.
            mActivity = context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of ${BaseActivity::class.java.simpleName}")
        }
    }

    override fun onDestroy() {
        LogSafe.d(shortClassName, "onDestroy")

        // An exception while removing listeners is only logged, so super.onDestroy still runs.
        try {
            // Remove property listeners
            for (listener in mPropertyChangeSupport.getPropertyChangeListeners()) {
                mPropertyChangeSupport.removePropertyChangeListener(listener)
            }
        } catch (e: Exception) {
            LogSafe.e(shortClassName, "Exception destroying property change support")
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LogSafe.d(shortClassName, "onOptionsItemSelected: $item")
        // Returning false leaves the item unhandled here, so menu processing continues elsewhere.
        return false
    }

    private val shortClassName: String
        get() {
            // Keeps the last segment, e.g. "com.dortavan.Outer$Inner" becomes "Outer$Inner", then
            // "Inner". A "$" at index 0 is kept.
            var name: String = javaClass.name
            name = name.substring(name.lastIndexOf(".") + 1)
            if (name.lastIndexOf("$") > 0) {
                name = name.substring(name.lastIndexOf("$") + 1)
            }
            return name
        }

    /**
     * Consumes all touch events on the view so they do not pass through it
     *
     * @param v The view
     */
    protected fun makeViewTouchOpaque(v: View) {
        // Returning true marks every touch event as consumed, so views beneath never receive it.
        // This replaces any touch listener already set on v.
        v.setOnTouchListener { v, event -> true }
    }
}
