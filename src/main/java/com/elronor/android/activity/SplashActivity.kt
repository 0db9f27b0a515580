/*
 * Runs the app's first screen: on every start it asks for the security provider to be installed in
 * the background, and once that succeeds it attaches itself to the startup presenter. The
 * branch_enabled resource decides where presenter.onStart is called. When Branch is off, the
 * install callback calls it. When Branch is on, the Branch session callback calls it after it may
 * have rewritten the intent to point at the clicked link. The presenter then calls back into the
 * view methods here to launch the access gate or event list, or to show and hide the waiting
 * overlay.
 */
package com.elronor.android.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.login.LoginLauncher
import com.dortavan.common.pages.presenter.StartupPresenter
import com.dortavan.common.pages.views.StartupView
import com.dortavan.common.pages.views.View
import com.dortavan.common.util.getBoolResource
import io.branch.referral.Branch

/**
 * Startup activity of the app.
 * It installs the security provider and then hands off to the startup presenter.
 * When Branch is enabled, a clicked Branch link's canonical URL is put on the intent
 * in the session callback before the presenter starts.
 */
class SplashActivity : BaseGiltActivity(), StartupView, LoginLauncher {
    /**
     * Mode values passed as the second argument of launchAccessGateActivity: REGULAR when the
     * presenter chooses the access gate entry point, LOGIN after a failed login.
     */
    companion object {
        val ACCESS_GATE_STARTUP_REGULAR = 0
        val ACCESS_GATE_STARTUP_LOGIN = 1
        val ACCESS_GATE_STARTUP_SIGNUP = 2
    }

    /**
     * String form of the latest intent's data URI, or null when there is none; set by onCreate and
     * onNewIntent and read by initializeBranch.
     */
    var mCriteoData: String? = ""

    /**
     * True between onStop and the end of the next onStart.
     */
    var isStopped = false

    /**
     * Built on first use, so the install callback, the Branch callback and the permission result
     * all share one presenter.
     */
    private val presenter by lazy {
        StartupPresenter(this, BaseApplication.getInstance())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The waiting overlay of a saved-credentials login is pushed into this layout's main frame.
        setContentView(R.layout.activity_main_layout)
        PerformanceTracker.getInstance().start()

        mCriteoData = intent?.data?.toString()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so attachView, and presenter.onStart when Branch is off, repeat
        // each time the activity comes back to the foreground.
        updateAndroidSecurityProvider(this)

        // With Branch on, the install callback skips presenter.onStart and the Branch session
        // callback makes that call instead.
        if (getBoolResource(R.bool.branch_enabled)) {
            initializeBranch()
        }

        isStopped = false
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getActivity(): BaseActivity {
        return this
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets the next onStart hand the new link to Branch, and lets the
        // launchers forward it.
        this.intent = intent

        mCriteoData = intent?.data?.toString()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a result whose first permission is GET_ACCOUNTS is handled: granted goes to the
        // entry point, and denied reports a login failure with no message.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty() && permissions[0].equals(Manifest.permission.GET_ACCOUNTS, true)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.navigateToEntryPoint()
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                presenter.onLoginFailed(null)
            }
        }
    }

    private fun updateAndroidSecurityProvider(activity: Activity) {
        ProviderInstaller.installIfNeededAsync(this, object: ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                LogSafe.d("SplashActivity", "ssl is secure")
                presenter.attachView(this@SplashActivity as View)
                if(!getBoolResource(R.bool.branch_enabled)) {
                    presenter.onStart()
                }
            }
            // On failure the presenter is neither attached nor started here; a dialog is shown
            // only for errors the user can resolve.
            override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
                LogSafe.e("SecurityException", "Google Play Services not available.")
                val googleAPI = GoogleApiAvailability.getInstance()
                if(googleAPI.isUserResolvableError(errorCode)) {
                    val dialog = googleAPI.getErrorDialog(activity, errorCode, 0)
                    dialog?.show()
                }
            }
        })
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
        addDelegateOfType(7)
    }

    override fun initiateAccessGateEntryPoint() {
        IntentLauncher.launchAccessGateActivity(this, ACCESS_GATE_STARTUP_REGULAR, intent, false, null)
    }

    override fun initiateTopLevelEventList() {
        onLogin()
        IntentLauncher.launchTopLevelEventListActivity(this, intent)
    }

    override fun showLoginErrorAndRedirectToAccessGate(errorMessage: String?, launchingIntent: Intent?) {
        // A null or empty errorMessage falls back to the login_failed string.
        val message = if (!errorMessage.isNullOrEmpty()) errorMessage!! else resources.getString(R.string.login_failed)
        IntentLauncher.launchAccessGateActivity(this, ACCESS_GATE_STARTUP_LOGIN, launchingIntent, false, message)
    }

    override fun terminate() {
        finish()
    }

    override fun showLoading() {
        navigationManager.pushWaitingFragment(true, false)
    }

    override fun hideLoading() {
        navigationManager.popWaitingFragment()
    }

    override fun showSocialLoginError(errorMessage: String?) {
        navigationManager.popWaitingFragment()
        onLogout()
    }

    override fun getLoginLauncher(): LoginLauncher {
        return this
    }

    private fun initializeBranch() {
        // criteo requires that the URL used for linking back to this app is the src url
        // that the link originated from. This is contained in the received data intent.
        mCriteoData?.let {
            // An empty URI string is skipped, so the metadata is only set when the intent carried
            // data.
            if(!it.isNullOrEmpty()) {
                Branch.getInstance().setRequestMetadata("\$criteo_deep_link_url", mCriteoData ?: "")
            }
        }

        val activity = this
        val callback: Branch.BranchReferralInitListener = Branch.BranchReferralInitListener { params, error ->
            if (error == null) {
                try {
                    // If the key is missing, casting null to Boolean throws; the catch below
                    // handles it, and the presenter still starts.
                    val clickedExtra = params?.get("+clicked_branch_link") as Boolean
                    if(clickedExtra) {
                        // get the Uri through the $canonical_url
                        val sparkUrl = params["\$canonical_url"] as String
                        val parsedUrl = Uri.parse(sparkUrl)
                        // Turns the current intent into an ACTION_VIEW of the canonical URL, so
                        // later launches that receive this intent carry the clicked link.
                        activity.intent.putExtra("processedExtra", false)
                        activity.intent.action = Intent.ACTION_VIEW
                        activity.intent.data = parsedUrl
                    }
                } catch (_: Exception) {
                    LogSafe.e("JSONException", "Bad JSON receieved from click")
                }
            }
            // Runs whether or not the session failed or a link was clicked, so each Branch
            // callback starts the presenter once.
            presenter.onStart()
        }

        Branch.getInstance().initSession(callback, intent.data, this)
    }
}
