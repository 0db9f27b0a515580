package com.dortavan.common.delegate

import android.app.Activity
import android.os.Bundle

/**
 * The lifecycle delegates of one activity, by type: 5 Facebook, 7 Google sign-in.
 * Types without a delegate are ignored.
 */
class LifecycleDelegateManager {
    private val delegates = LinkedHashMap<Int, LifecycleDelegate>()

    fun addDelegateOfType(delegateType: Int, activity: Activity) {
        if (delegates.containsKey(delegateType)) return
        val delegate: LifecycleDelegate = when (delegateType) {
            5 -> FacebookDelegate(activity)
            7 -> GoogleLoginDelegate(activity)
            else -> return
        }
        delegates[delegateType] = delegate
    }

    fun getDelegate(key: Int): LifecycleDelegate? = delegates[key]

    fun onCreate(savedInstanceState: Bundle?) = delegates.values.forEach { it.onCreate(savedInstanceState) }
    fun onStart() = delegates.values.forEach { it.onStart() }
    fun onResume() = delegates.values.forEach { it.onResume() }
    fun onPause() = delegates.values.forEach { it.onPause() }
    fun onStop() = delegates.values.forEach { it.onStop() }
    fun onDestroy() = delegates.values.forEach { it.onDestroy() }

    /** No delegate keeps login state of its own. */
    fun onLogin() {}

    fun onRegister() {}

    /** Signs the Google account out, so the next Google login asks again. */
    fun onLogout() {
        (delegates[7] as? GoogleLoginDelegate)?.signOut()
    }
}
