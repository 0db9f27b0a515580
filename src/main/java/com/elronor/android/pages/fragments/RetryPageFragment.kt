/*
 * Shows a retry message page whose title, description and button text come from its arguments,
 * with string resources used for any that are missing. Tapping the button runs onRetryPressed
 * unless another listener was set first. When the device is online, that handler refreshes the
 * member's account if a member exists, pops this page from the host activity's navigation manager,
 * and goes back if a checkout page is then on top. When the device is offline, it shows a snackbar
 * instead.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.lornelio.ruelala.core.util.NetworkUtils
import com.dortavan.common.account.AccountRefresher
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseCheckoutPageFragment
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.RetryPage
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.widget.CustomFontButton

class RetryPageFragment : RetryPage() {
    private lateinit var pageActivity: BaseGiltActivity
    /**
     * Default listener for the button; setOnClickListener swaps it, but the swap reaches the
     * button only if it happens before onViewCreated attaches the listener.
     */
    override var retryClickListener: View.OnClickListener? = View.OnClickListener { onRetryPressed() }

    companion object {
        private const val TITLE = "RetryFragmentTitle"
        private const val DESCRIPTION = "RetryFragmentDescription"
        private const val ACTION_TEXT = "RetryFragmentActionText"

        /**
         * Each argument is optional: a null is stored in the bundle as is, and onViewCreated then
         * falls back to a string resource for that view.
         */
        fun newInstance(
                title: String? = null,
                description: String? = null,
                actionText: String? = null
        ): RetryPageFragment {
            val fragment = RetryPageFragment()
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            bundle.putString(DESCRIPTION, description)
            bundle.putString(ACTION_TEXT, actionText)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Fails fast with a message naming the required activity type, because onRetryPressed
            // depends on pageActivity for the connectivity check and navigation.
            pageActivity = context as BaseGiltActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of ${BaseGiltActivity::class.java.canonicalName}")
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.view_messaging, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        makeViewTouchOpaque(view)

        requireView().findViewById<TextView>(R.id.messaging_title)?.let {
            // The safe call skips this step if the layout has no such view; the argument wins over
            // the default text only when it is non-null.
            it.text = arguments?.getString(TITLE) ?: getString(R.string.lets_try_again)
        }

        requireView().findViewById<TextView>(R.id.messaging_message)?.let {
            it.text = arguments?.getString(DESCRIPTION)
                    ?: getString(R.string.please_check_your_internet_connection)
        }

        requireView().findViewById<CustomFontButton>(R.id.button_keep_shopping)?.let {
            it.text = arguments?.getString(ACTION_TEXT) ?: getString(R.string.try_again_caps)
        }

        requireView().findViewById<CustomFontButton>(R.id.button_keep_shopping)?.let {
            it.setOnClickListener(retryClickListener)
        }

    }

    /**
     * Order matters: the retry page is popped before topFragment is read, so the check sees the
     * fragment that was beneath it. For example, if a checkout page was under the retry page, it
     * becomes top and onBackPressed is then called.
     */
    private fun onRetryPressed() {
        if (NetworkUtils.isOnline(pageActivity)) {
            if (BaseApplication.member != null) {
                AccountRefresher().refreshMemberAccountDetailsNow(null)
            }
            pageActivity.navigationManager.popRetryFragment()
            (pageActivity.navigationManager.topFragment as? BaseCheckoutPageFragment)?.let {
                pageActivity.onBackPressed()
            }
        } else {
            // view is null once the fragment's view is destroyed, and in that case no snackbar is
            // shown.
            view?.let {
                val message = getString(R.string.network_problem)
                SnackbarUtil.showSnackbar(it, message)
            }
        }
    }

    fun setOnClickListener(clickListener: View.OnClickListener) {
        this.retryClickListener = clickListener
    }
}
