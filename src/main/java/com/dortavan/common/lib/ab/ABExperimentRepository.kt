/*
 * Wraps the experiment DAO. Reads are returned as Maybe streams for the caller to subscribe to,
 * while writes are pushed onto the IO scheduler and not awaited. Callers see a write only once its
 * background task has run.
 */
package com.dortavan.common.lib.ab

import com.dortavan.common.lib.ab.entities.ABExperiment
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ABExperimentRepository(private val experimentDao: ABExperimentDao) {
    val allExperiments: Maybe<List<ABExperiment>>
        get() = experimentDao.getAll()

    fun insertExperiment(abExperiment: ABExperiment) {
        // just() emits the DAO once, so the consumer runs a single time on an IO thread, and the
        // caller returns before the insert happens.
        Observable.just(experimentDao).subscribeOn(Schedulers.io())
            .subscribe(
                Consumer<Any> {
                    experimentDao.insert(abExperiment)
                }
            )
    }

    fun updateExperiment(abExperiment: ABExperiment) {
        Observable.just(experimentDao).subscribeOn(Schedulers.io())
            .subscribe(
                Consumer<Any> {
                    experimentDao.update(abExperiment)
                }
            )
    }

    fun updateExperiments(experiments: List<String>) {
        Observable.just(experimentDao).subscribeOn(Schedulers.io())
            .subscribe(
                Consumer<Any> {
                    for (experiment in ABKnownExperiments.knownExperimentNames) {
                        // Blocking is acceptable here because this already runs on the IO
                        // scheduler; blockingGet gives null when no row exists.
                        var abModel = experimentDao.getABExperiment(experiment).blockingGet()

                        if (abModel == null) {
                            abModel = ABExperiment(experiment, false, false)
                        }

                        // Example: with known names a and b and a server list of [a], a becomes
                        // active and b inactive, and any stored override is kept.
                        abModel.active = experiments.contains(experiment)

                        experimentDao.insert(abModel)
                    }

                    removeUnused()
                }
            )
    }

    fun getABExperiment(name: String): Maybe<ABExperiment> {
        return experimentDao.getABExperiment(name)
    }

    fun removeUnused() {
        Observable.just(experimentDao).subscribeOn(Schedulers.io())
            .subscribe(
                Consumer<Any> {
                    experimentDao.deleteUnused(
                        ABKnownExperiments.knownExperimentNames
                    )
                }
            )
    }
}
