/*
 * Loads the countries available for international shipping and filters them by name. The fetch
 * posts a Resource through loading, success or error. The search runs only when the returned
 * Completable is subscribed; it reads whatever data the LiveData holds at that moment and stores
 * the matches for getFilteredInformation. A search run before a successful load, or while the
 * LiveData holds a loading or error state without data, gives an empty list.
 */
package com.dortavan.common.viewmodel.esw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.esw.InternationalInformation
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.vm.Resource
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * The countries (with their currencies) members can ship to through ESW, and a search in them by
 * country name.
 */
class ESWViewModel(private val dataLayer: DataLayer) : ViewModel() {

    constructor() : this(DataLayerFactory().dataLayer)

    private val information = MutableLiveData<Resource<List<InternationalInformation>>>()
    private val disposables = CompositeDisposable()
    /**
     * Empty until the first search runs.
     */
    private var filtered: List<InternationalInformation> = emptyList()

    val eswInformation: LiveData<Resource<List<InternationalInformation>>> get() = information

    fun fetchInternationalInformation() {
        information.value = Resource.loading(null)
        disposables.add(dataLayer.getInternationalInformation().subscribe(
                { response ->
                    val data = response.data
                    information.value = if (response.isSuccessResponse() && data != null) Resource.success(data)
                    else Resource.error(response.errorResponse?.toString() ?: "", null)
                },
                { error -> information.value = Resource.error(error.message ?: "", null) }
        ))
    }

    /** Filters the loaded countries by name (ignoring case); read them with getFilteredInformation. */
    fun search(query: String): Completable = Completable.fromAction {
        val all = information.value?.data.orEmpty()
        // Only the query's ends are trimmed before matching. For example, " fra " matches
        // "France", and a blank query returns every country.
        filtered = if (query.isBlank()) all else all.filter { it.countryName.contains(query.trim(), ignoreCase = true) }
    }

    fun getFilteredInformation(): List<InternationalInformation> = filtered

    override fun onCleared() {
        disposables.clear()
    }
}
