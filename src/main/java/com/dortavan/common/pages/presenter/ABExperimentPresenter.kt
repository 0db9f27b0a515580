/*
 * Backs a screen that lists A/B experiments: it loads them through ABTestService, passes the
 * cached list to the attached view, and switches the experiment stored by setExperiment on or off.
 * The view reference is held between attachView and detachView or onDestroy. View calls use safe
 * calls, so they do nothing once it is cleared. turnOn and turnOff act only after setExperiment;
 * without it they just call experimentUpdated.
 */
package com.dortavan.common.pages.presenter

import android.content.Intent

import com.dortavan.common.lib.ab.entities.ABExperiment
import com.dortavan.common.lib.ab.service.ABTestService
import com.dortavan.common.pages.views.ABExperimentView
import com.dortavan.common.pages.views.View

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("unused")
class ABExperimentPresenter : Presenter {
    private var mView: ABExperimentView? = null
    private var mSelectedExperiment: ABExperiment? = null

    override fun onStart() {}

    override fun onDestroy() {
        mView = null
    }

    override fun attachView(v: View?) {
        // A view that is not an ABExperimentView, null included, makes this cast throw.
        mView = v as ABExperimentView
    }

    override fun detachView() {
        mView = null
    }

    override fun attachIncomingIntent(intent: Intent?) {}

    fun loadExperiments() {
        // The load runs on the io scheduler and its result is delivered on the main thread. The
        // emitted value is not used; the list is read from the cache instead.
        ABTestService.loadExperiments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    mView?.experimentsLoaded(ABTestService.getAllExperimentsFromCache())
                }, { })
    }

    fun loadExperiment(pos: Int) {
        // pos must be a valid index into the cached list.
        mView?.experimentLoaded(ABTestService.getAllExperimentsFromCache()[pos])
    }

    fun turnOn() {
        // An active experiment calls useControl, and an inactive one without an override calls
        // toggleOverride. An inactive experiment that already has an override makes no service
        // call.
        mSelectedExperiment?.let {
            if (it.active) {
                ABTestService.useControl(it)
            } else if (!it.override) {
                ABTestService.toggleOverride(it)
            }
        }
        mView?.experimentUpdated()
    }

    fun turnOff() {
        mSelectedExperiment?.let {
            if (it.active || it.override) {
                ABTestService.toggleOverride(it)
            } else if (!it.active) {
                ABTestService.useControl(it)
            }
        }
        mView?.experimentUpdated()
    }

    fun getExperiment(): ABExperiment? {
        return mSelectedExperiment
    }

    fun setExperiment(ab: ABExperiment) {
        mSelectedExperiment = ab
    }
}
