/*
 * Starts a service right away below API 26, and on API 26 and later one second after the call on
 * the main thread. It registers itself with the given lifecycle when constructed. On ON_STOP it
 * drops delayed starts still waiting, and on ON_DESTROY it unregisters.
 */
package com.dortavan.common.lib.service

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class ResumingServiceManager(val lifecycle: Lifecycle) : LifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Holds the pending delayed starts. Clearing it on stop cancels any start whose one-second
     * delay has not yet passed.
     */
    val disposable = CompositeDisposable()

    fun startService(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent)
        } else {
            Single.just(context)
                    .delaySubscription(TimeUnit.SECONDS.toMillis(1), TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy {
                        it.startService(intent)
                    }
                    .addTo(disposable)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopped() {
        disposable.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyed() {
        lifecycle.removeObserver(this)
    }
}
