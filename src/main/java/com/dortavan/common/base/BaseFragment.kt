/*
 * Gives ordinary fragments the same logging base as the dialog variant, logging each lifecycle
 * callback and each covered, revealed or popped notification under the subclass's short class
 * name. onAttach requires the context to be a BaseActivity and keeps it in mActivity.
 * handleRequestError, showLoading and hideLoading delegate to that activity, so they must run only
 * after attach. The property change support's listeners are cleared in onPopped rather than in
 * onDestroy.
 */
package com.dortavan.common.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.lornelio.ruelala.core.util.LogSafe
import java.beans.PropertyChangeSupport

/**
 * Base fragment that logs its lifecycle events
 */
abstract class BaseFragment : Fragment(), CoverableFragment {

    /**
     * Assigned in onAttach. The request-error and loading helpers below read it, and reading it
     * before attach throws UninitializedPropertyAccessException.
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
        LogSafe.d(shortClassName, "onActivityResult: requestCode=$requestCode, resultCode=$resultCode")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogSafe.d(shortClassName, "onActivityCreated")
    }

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
            // Any Throwable from the cast is reported as a ClassCastException naming the context
            // and the expected type.
            mActivity = context as BaseActivity
        } catch (e: Throwable) {
            throw ClassCastException("$context must be an instance of ${BaseActivity::class.java.simpleName}")
        }
    }

    override fun onDestroy() {
        LogSafe.d(shortClassName, "onDestroy")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        LogSafe.d(shortClassName, "onOptionsItemSelected: $item")
        // False means the item is not consumed here, so the selection is passed on to other
        // handlers.
        return false
    }

    override fun onCovered() {
        LogSafe.d(shortClassName, "onCovered")
    }

    override fun onRevealed() {
        LogSafe.d(shortClassName, "onRevealed")
    }

    override fun onPopped() {
        // Popping drops every listener on mPropertyChangeSupport, while covering and revealing
        // only log.
        LogSafe.d(shortClassName, "onPopped")

        // Remove property listeners
        for (listener in mPropertyChangeSupport.getPropertyChangeListeners()) {
            mPropertyChangeSupport.removePropertyChangeListener(listener)
        }
    }

    /**
     * Open so subclasses can handle errors themselves; by default the message, possibly null, is
     * passed to the activity.
     */
    open fun handleRequestError(errorMessage : String?) {
        mActivity.handleRequestError(errorMessage)
    }

    open fun showLoading() {
        // Shows a waiting screen by pushing it through the activity's navigationManager, and
        // hideLoading pops it the same way.
        mActivity.navigationManager.pushWaitingFragment()
    }

    open fun hideLoading() {
        mActivity.navigationManager.popWaitingFragment()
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
     * Declared after the methods that use it, but it is initialized at construction, before
     * onPopped can be called.
     */
    private val mPropertyChangeSupport = PropertyChangeSupport(this)

    /**
     * Consumes all touch events on the view so they do not pass through it
     *
     * @param v The view
     */
    protected fun makeViewTouchOpaque(v: View?) {
        // A null view is ignored. Otherwise, returning true consumes every touch event so nothing
        // beneath receives it, and any existing touch listener is replaced.
        v?.setOnTouchListener { v, event -> true }
    }
}
