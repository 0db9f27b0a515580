/*
 * Shows a returns help page with three buttons. One opens a web page whose address is built from
 * the request store's API path. The other two launch a phone or email intent, logging analytics
 * when the launch succeeds and showing a snackbar when it fails. The host activity is captured in
 * onAttach, and the view binding lives from onCreateView to onDestroyView. onStart wires the
 * buttons, so the listeners are set again on every start. onResume applies the returns toolbar
 * only when this fragment is on top, while onRevealed applies it without that check and also tags
 * the analytics screen.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elronor.android.R
import com.elronor.android.activity.IntentLauncher
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.PageReturnsBinding
import com.lanvolix.ruelala.data.remote.RequestStore
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackAYSCallConcierge
import com.dortavan.common.analytics.trackAYSEmailConcierge
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.util.SnackbarUtil

class ReturnsPageFragment : BaseFragment() {
    /**
     * Set in onAttach and read by onResume and the click handlers, all of which accept null.
     */
    var pageActivity: BaseGiltActivity? = null

    private var _binding: PageReturnsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so it is only valid while the
     * view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PageReturnsBinding.inflate(inflater, container, false)
        makeViewTouchOpaque(binding.root)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // onStart always follows onCreateView, so the binding exists here.
        initializePage()
    }

    override
    fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast is to a nullable type, so a null activity is stored as null; only a host of
            // another type throws, and it is rethrown with the required class name.
            pageActivity = activity as BaseGiltActivity?
        } catch (e: ClassCastException) {
            throw ClassCastException(requireActivity()
                    .toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
        }
    }

    override
    fun onResume() {
        super.onResume()
        val curActivity = pageActivity
        // This is false when either the activity or its navigation manager is null, and in that
        // case the toolbar is left unchanged.
        val top = if (curActivity != null && curActivity.navigationManager != null) curActivity.navigationManager.isThisTopFragment(this) else false
        if (top) {
            updateActionBar(mActivity, getString(R.string.action_bar_title_returns))
            hideAllMenuItems(mActivity)
        }
    }

    override
    fun onRevealed() {
        super.onRevealed()

        // The action bar is shown and the toolbar updated without the top-fragment check that
        // onResume uses.
        pageActivity?.supportActionBar?.show()

        updateActionBar(mActivity, getString(R.string.action_bar_title_returns))
        hideAllMenuItems(mActivity)

        val analyticsScreen = AnalyticsEvents.AnalyticsScreen.Returns
        tagAnalyticsScreen(analyticsScreen.info)

    }

    private fun initializePage()  {
        binding.learnHowButton.setOnClickListener {
            // The address is the scheme, then apiPath exactly as stored, then account/returns,
            // with no separator added, so any slash must already end apiPath.
            val url = "https://" + RequestStore.getInstance().apiPath + "account/returns"
            pageActivity?.navigationManager?.pushWebViewPageFragment(url, "", true)
        }

        binding.returnsCallUsButton.setOnClickListener {
            // Only a result of true is tracked; any other result shows the snackbar.
            when (IntentLauncher.launchPhoneConcierge(pageActivity)) {
                true -> trackAYSCallConcierge()
                else -> SnackbarUtil.showSnackbar(pageActivity, getString(R.string.not_able_to_make_call))
            }

        }

        binding.returnsEmailUsButton.setOnClickListener {
            when (IntentLauncher.launchEmailConcierge(pageActivity, getString(R.string.question_returns))) {
                true -> trackAYSEmailConcierge()
                else -> SnackbarUtil.showSnackbar(pageActivity, getString(R.string.not_able_to_send_email))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept; the binding getter throws after
        // this until the next onCreateView.
        _binding = null
    }
}
