/*
 * Loads the shipping country list from the data layer on an IO scheduler and publishes loading,
 * success or error states through countries. A successful list gets the default US country when it
 * has none, and is then sorted by name. search filters the last successful list into a backing
 * list exposed as filteredCountries, so it only does anything after fetchCountries has posted a
 * success. The chosen country is held separately in selectedCountry.
 */
package com.lanvolix.ruelala.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.borderfree.GetCountriesResponse
import com.lanvolix.ruelala.data.vm.status.ResourceStatus
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy

class CountryViewModel : ViewModel() {

    val countries: LiveData<Resource<List<Country>>>
            get() { return _countries }
    private val _countries: SingleLiveEvent<Resource<List<Country>>> = SingleLiveEvent<Resource<List<Country>>>()
    private val filteredCountriesList = arrayListOf<Country>()
    val filteredCountries: List<Country>
        get() { return filteredCountriesList }

    val selectedCountry: LiveData<Country>
        get() { return _selectedCountry }
    private val _selectedCountry = MutableLiveData<Country>()

    /**
     * Replaceable through setDataManager, which only affects fetchCountries calls made afterwards.
     */
    private var mDataManager: DataLayer = DataLayerFactory().getDataLayer()

    fun fetchCountries() {
        val countriesObs = mDataManager.getCountries()
                                .compose(SchedulerTransformer.applyIOSchedulers<GetCountriesResponse>())
                                .doOnSubscribe {
                                    // Sits before retry, so each resubscription posts the loading
                                    // state again.
                                    _countries.postValue(Resource.loading(emptyList()))
                                }
                                .retry(3)
        countriesObs.subscribeBy(
                onNext = {
                    if (it.isSuccessResponse()) {
                        val data = it.data!!
                        // addUsIfNotPresent changes data.countries in place before sorting, so an
                        // appended US entry still lands in name order.
                        _countries.postValue(
                                Resource.success(addUsIfNotPresent(data.countries).sortedWith(compareBy { country -> country.getCountryName() }))
                        )
                    } else {
                        _countries.postValue(
                                Resource.error("Sorry, something went wrong. Please try again later, or choose to ship to US.", null)
                        )
                    }
                },
                onError = {
                    _countries.postValue(
                            Resource.error("Sorry, something went wrong. Please try again later, or choose to ship to US.", null)
                    )
                }
        )
    }

    fun search(query: String): Completable {
        return Completable.create {
            // For any other status the backing list stays as it was, and the Completable still
            // completes.
            if (countries.value?.status == ResourceStatus.SUCCESS) {
                val countries = countries.value?.data
                var filteredCountries: List<Country>? = null
                if (countries != null) {
                    filteredCountries = countries.filter {
                        // Both sides are lowercased, so the query "UN" matches "United Kingdom".
                        it.getCountryName().toLowerCase().contains(query.toLowerCase())
                    }.toList()
                }
                // Cleared before refilling, so a success with null data leaves the filtered list
                // empty.
                filteredCountriesList.clear()
                if (filteredCountries != null) {
                    filteredCountriesList.addAll(filteredCountries)
                }
            }
            it.onComplete()
        }
    }

    fun setSelectedCountry(country: Country) {
        // setValue must be called on the main thread, unlike the postValue calls above.
        _selectedCountry.value = country
    }

    /**
     * Adds the default US country to the list when it is missing
     */
    fun addUsIfNotPresent(countries: MutableList<Country>): MutableList<Country> {
        // The match uses isUSA, and a missing US entry is appended at the end.
        if (countries.firstOrNull { it.isUSA() } == null) {
            countries.add(BorderFreeCache.defaultCountry)
        }
        return countries
    }

    fun setDataManager(dataManager: DataLayer) {
        mDataManager = dataManager
    }
    
}
