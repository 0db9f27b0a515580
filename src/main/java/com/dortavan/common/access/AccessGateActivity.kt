/*
 * Declares the access gate activity as an AppCompat activity that is also a LifecycleObserver.
 */
package com.dortavan.common.access

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver

class AccessGateActivity : AppCompatActivity(), LifecycleObserver
