/*
 * SiteOfflineActivity shows a web page while the site is offline and keeps the user on it: there
 * is no up arrow, and back presses and menu items do nothing. When handleAppForegrounding runs, it
 * tries the login again and leaves for the top-level event list only when the login succeeds. It
 * registers with EventManager in onCreate and unregisters in onDestroy.
 */
package com.elronor.android.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import com.lornelio.ruelala.core.event.EventManager
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.login.LoginManager
import com.dortavan.common.login.LoginNotifier
import com.dortavan.common.pages.fragments.WebViewPageFragment

class SiteOfflineActivity : WebViewActivity(), LoginLauncher, LoginNotifier {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val supportActionBar: ActionBar? = getSupportActionBar()
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        EventManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventManager.unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes every item, including home, so nothing navigates away from the
        // offline page.
        return true
    }

    override fun onBackPressed() {
    }

    override fun loadWebViewFragment() {
        val url: String = url!!
        val webViewFragment: WebViewPageFragment = WebViewPageFragment.newSiteOfflineWebViewInstance(
            url,
            "https://www.storefront.example"
        )

        navigationManager.pushFragment(webViewFragment)
    }

    override fun handleAppForegrounding() {
        super.handleAppForegrounding()

        // Passes this activity as both launcher and notifier; only onLoginSuccess acts, and the
        // failure callbacks are empty, so a failed login leaves the offline page showing.
        LoginManager(this, this).loginAfterSiteDowntime()
    }

    override fun onLoginSuccess() {
        IntentLauncher.launchTopLevelEventListActivity(this, null)
        finish()
    }

    override fun onSocialLoginError(errorMessage: String) {

    }

    override fun onGooglePlusLoginNotAvailable() {

    }

    override fun onMissingLoginCredentials() {

    }

    override fun onLoginFailed(errorMessage: String) {

    }

    override fun onLoginFailedWithException(throwable: Throwable) {

    }

    override fun getActivity(): BaseActivity {
        return this
    }
}
