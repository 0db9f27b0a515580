package com.dortavan.common.delegate

import com.dortavan.common.login.LoginLauncher

/**
 * A screen that takes part in login: it hears of logins, registrations and logouts.
 */
interface LoginLifecycle : LoginLauncher {
    fun onLogin()
    fun onRegister()
    fun onLogout()
}
