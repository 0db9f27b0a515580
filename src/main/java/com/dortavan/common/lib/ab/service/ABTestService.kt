/*
 * Holds the in-memory state of A/B experiments and answers whether each one is enabled. The cache
 * is seeded with every known name as inactive. It is then overlaid with stored rows by
 * loadExperiments, and with the server's active list by getExperiments, which loads the stored
 * rows before applying the list. Override changes go to the cache at once and to the database in
 * the background through the repository.
 */
package com.dortavan.common.lib.ab.service

import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.GetExperimentsResponse
import com.dortavan.common.api.ApiNotifiable
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.ab.ABExperimentDatabase
import com.dortavan.common.lib.ab.ABExperimentRepository
import com.dortavan.common.lib.ab.ABKnownExperiments
import com.dortavan.common.lib.ab.entities.ABExperiment
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

object ABTestService {

    /**
     * Keyed by experiment name. Seeded names keep their insertion order, and stored rows for other
     * names are appended after them.
     */
    private var mExperimentCache = LinkedHashMap<String, ABExperiment>()
    private val mABRepository = ABExperimentRepository(
        ABExperimentDatabase.getInstance(BaseApplication.getInstance()).dao()
    )
    private var mDataLayer: DataLayer? = null
    var mEventsUpdated = false

    init {
        populateCache()
    }

    fun isExperimentEnabled(name: String): Boolean {
        val ab = mExperimentCache[name]
        // A name absent from the cache counts as disabled.
        return ab?.isEnabled ?: false
    }

    fun useControl(ab: ABExperiment) {
        // With override cleared, isEnabled equals the server's active flag.
        ab.override = false

        mExperimentCache[ab.name] = ab
        mABRepository.updateExperiment(ab)
    }

    fun toggleOverride(ab: ABExperiment) {
        ab.override = !ab.override

        mExperimentCache[ab.name] = ab
        mABRepository.updateExperiment(ab)
    }

    fun updateCache(experiments: List<String>) {
        // An empty list changes nothing, not even mEventsUpdated, so a response with no active
        // experiments keeps the prior state.
        if (experiments.isNotEmpty()) {
            mEventsUpdated = true

            for (experiment in mExperimentCache.entries) {
                experiment.value.active = experiments.contains(experiment.key)
            }

            mABRepository.updateExperiments(experiments)
        }
    }

    fun getExperiments(notifiable: ApiNotifiable) {
        val dataLayer = dataLayer
        val member = BaseApplication.getMember()

        // With no signed-in member, the id is passed as null.
        dataLayer.getExperiments(member?.id)
            .compose(SchedulerTransformer.applyIOSchedulers())
            .subscribe(
                Consumer { getExperimentsResponse: GetExperimentsResponse ->
                    // A failed load leaves the seeded entries and goes on as a loaded one.
                    loadExperiments().onErrorComplete()
                        .subscribe {
                            // The notifiable hears success even when the response carries no data.
                            if (getExperimentsResponse.hasData()) {
                                val activeExperiments = getExperimentsResponse.data.activeExperiments
                                updateCache(activeExperiments)
                            }

                            notifiable.onSuccess(getExperimentsResponse)
                        }
                },
                Consumer {
                    // errors are ignored
                }
            )
    }

    fun loadExperiments(): Completable {
        // Stored rows replace the seeded entries of the same name, and completion is signalled on
        // the main thread.
        return Completable.create { emitter: CompletableEmitter ->
            mABRepository.allExperiments.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ experiments ->
                    for (experiment in experiments) {
                        mExperimentCache[experiment.name] = experiment
                    }

                    emitter.onComplete()
                }, { emitter.onError(it) })
        }
    }

    @get:JvmName("allExperimentsFromCache")
    val allExperimentsFromCache: List<ABExperiment>
        get() = mExperimentCache.values.toList()

    /** The same list, as the callers that change it by index read it. */
    fun getAllExperimentsFromCache(): MutableList<ABExperiment> = mExperimentCache.values.toMutableList()

    fun eventsUpdated(): Boolean {
        return mEventsUpdated
    }

    private fun populateCache() {
        for (experiment in ABKnownExperiments.knownExperimentNames) {
            mExperimentCache[experiment] = ABExperiment(experiment, false, false)
        }
    }

    private val dataLayer: DataLayer
        get() = mDataLayer ?: DataLayerFactory().dataLayer

    fun setDataLayer(dataLayer: DataLayer) {
        mDataLayer = dataLayer
    }

    fun resetCache() {
        // Leaves the cache empty, so every name reads as disabled until repopulateCache reseeds
        // the defaults; neither method touches the database.
        mExperimentCache.clear()
    }

    fun repopulateCache() {
        populateCache()
    }
}
