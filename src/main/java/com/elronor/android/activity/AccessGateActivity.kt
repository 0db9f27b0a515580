package com.elronor.android.activity

import android.os.Bundle
import com.elronor.android.R
import com.elronor.android.lib.utils.GiltIntentLauncher
import com.lornelio.ruelala.core.constant.Constants
import com.dortavan.common.access.AccessGateFragment
import com.dortavan.common.access.LoginFragment
import com.dortavan.common.access.SignUpFragment
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.util.SnackbarUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * The logged-out screen: the access gate (onboarding, Log In, Sign Up), opened by
 * IntentLauncher.launchAccessGateActivity. Its startup mode puts the log in or sign up page
 * on top of the gate, and a "show_snackbar" message is shown over it.
 */
@AndroidEntryPoint
class AccessGateActivity : Hilt_AccessGateActivity() {

    private val launcher = GiltIntentLauncher()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null)
            setupDelegates()

        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            setContentView(R.layout.activity_main_layout)
            initializeCustomActionBar(this)
            navigationManager.pushFragment(AccessGateFragment.newInstance(launcher))
            when (intent.getIntExtra(Constants.EXTRA_ACCESS_GATE_STARTUP_MODE, SplashActivity.ACCESS_GATE_STARTUP_REGULAR)) {
                SplashActivity.ACCESS_GATE_STARTUP_LOGIN -> navigationManager.pushFragment(LoginFragment.newInstance(launcher))
                SplashActivity.ACCESS_GATE_STARTUP_SIGNUP -> navigationManager.pushFragment(SignUpFragment.newInstance(launcher))
            }
            intent.getStringExtra(Constants.EXTRA_SHOW_SNACKBAR)?.let { SnackbarUtil.showSnackbar(this, it) }
        }
    }
}
