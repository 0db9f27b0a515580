/*
 * Hosts a WebViewPageFragment configured from intent extras: title, URL, inline content, an
 * authenticate flag and whether external links may leave for a browser. Extras are read on every
 * creation, but the layout and fragment are set up only on a fresh start, so recreation does not
 * push a second fragment. Back plays a slide-out-to-the-right transition. The class is open, so
 * subclasses can override loadWebViewFragment.
 */
package com.elronor.android.activity

import android.os.Bundle
import android.view.MenuItem
import com.elronor.android.R
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.pages.fragments.WebViewPageFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class WebViewActivity : Hilt_WebViewActivity() {
    var title: String? = null

    var url: String? = null
    var authenticate = false
    var allowBrowserRedirects = false
    var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Parse intent arguments
        intent.run {
            title = getStringExtra("bundleArgWebViewTitle")
            url = getStringExtra("bundleArgWebViewUrl")
            content = getStringExtra("bundleArgWebViewContent")
            authenticate = getBooleanExtra("bundleArgWebViewAuthenticate", false)
            allowBrowserRedirects = getBooleanExtra("bundleArgWebViewAllowExternalLinks", false)
        }

        if (savedInstanceState == null) {
            setContentView(R.layout.activity_main_layout)
            initializeCustomActionBar(this)
            loadWebViewFragment()
        }
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var caseHandled = super.onOptionsItemSelected(item)

        if (!caseHandled && android.R.id.home == item.itemId) {
            onBackPressed() // treat up button as back button.
            caseHandled = true
        }

        return caseHandled
    }

    override fun onResume() {
        super.onResume()
        hideAllMenuItems(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applied after super.onBackPressed so the slide animation replaces the default transition
        // for the back navigation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Called only on a fresh start, after the layout is set; the fields must already be parsed
     * from the intent, because they are passed straight to the fragment.
     */
    open fun loadWebViewFragment() {
        val pageFragment = WebViewPageFragment.newInstance(
            url,
            content,
            title,
            allowBrowserRedirects,
            authenticate = authenticate)

        navigationManager.pushFragment(pageFragment)
    }
}
