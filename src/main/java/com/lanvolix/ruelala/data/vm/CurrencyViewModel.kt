package com.lanvolix.ruelala.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.vm.status.ResourceStatus
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy

@Suppress("RedundantSamConstructor")
class CurrencyViewModel : ViewModel() {
    val currencies: LiveData<Resource<List<CurrencyModel>>>
        get() {
            return _currencies
        }
    private val _currencies = SingleLiveEvent<Resource<List<CurrencyModel>>>()
    private val filteredCurrenciesList = arrayListOf<CurrencyModel>()
    val filteredCurrencies: List<CurrencyModel>
        get() {
            return filteredCurrenciesList
        }

    val selectedCurrency: LiveData<Resource<CurrencyModel>>
        get() {
            return _selectedCurrency
        }
    private val _selectedCurrency = MutableLiveData<Resource<CurrencyModel>>()

    /**
     * Hardcoded defaults USD
     */
    private val defaultCurrency = CurrencyModel("USD", "US Dollar", 2)
    private var mDataManager: DataLayer = DataLayerFactory().getDataLayer()

    fun fetchCurrencies() {
        val currenciesObs = mDataManager.getCurrencies()
                .doOnSubscribe {
                    _currencies.postValue(Resource.loading(emptyList()))
                }
                .retry(3)

        // doOnSubscribe is above retry(3), so loading is posted again on each resubscription after
        // an error.
        currenciesObs.subscribeBy(
                onNext = {
                    if (it.isSuccessResponse()) {
                        val data = it.data!!
                        // Add US if not there
                        _currencies.postValue(
                                Resource.success(addUsIfNotPresent(data.currencies).sortedWith(
                                        compareBy { currency -> currency.code }))
                        )
                    } else {
                        _currencies.postValue(
                                Resource.error("Sorry, something went wrong. Please try again later, or choose to ship to US.", null)
                        )
                    }
                },
                onError = {
                    _currencies.postValue(
                            Resource.error("Sorry, something went wrong. Please try again later, or choose to ship to US.", null)
                    )
                }
        )
    }

    fun setSelectedCurrency(currencyCode: String) {
        // Loading is posted first; the cached list is used only when it is SUCCESS and holds the
        // code, otherwise the list is fetched again.
        _selectedCurrency.value = Resource.loading(null)
        if (_currencies.value?.status == ResourceStatus.SUCCESS) {
            _currencies.value?.data?.let { currencies ->
                val currency = currencies.firstOrNull { it.code == currencyCode }
                if (currency != null) {
                    setSelectedCurrency(currency)
                    // Returning here skips the refetch below.
                    return
                }
                fetchCurrenciesAndSetSelected(currencyCode)
            }
        } else {
            fetchCurrenciesAndSetSelected(currencyCode)
        }
    }

    /**
     * Sets the value directly, without checking that the currency is in the fetched list.
     */
    fun setSelectedCurrency(currency: CurrencyModel) {
        _selectedCurrency.value = Resource.success(currency)
    }

    fun search(query: String): Completable {
        return Completable.create {
            if (currencies.value?.status == ResourceStatus.SUCCESS) {
                val currencies = currencies.value?.data
                var filteredCurrencies: List<CurrencyModel>? = null
                if (currencies != null) {
                    filteredCurrencies = currencies.filter {
                        // Matches the code or the name, case-insensitively; "dol" matches "US
                        // Dollar".
                        it.code.toLowerCase().contains(query.toLowerCase())
                                || it.name.toLowerCase().contains(query.toLowerCase())
                    }.toList()
                }
                filteredCurrenciesList.clear()
                if (filteredCurrencies != null) {
                    filteredCurrenciesList.addAll(filteredCurrencies)
                }
            }
            it.onComplete()
        }
    }

    /**
     * This fetch has no retry and does not append USD, so a missing code falls back to the local
     * defaultCurrency instead.
     */
    private fun fetchCurrenciesAndSetSelected(currencyCode: String) {
        val currenciesObs = mDataManager.getCurrencies()
                .compose(SchedulerTransformer.applyIOSchedulers())
                .doOnSubscribe {
                    _currencies.postValue(Resource.loading(emptyList()))
                }

        // Both failure branches still set a selection, falling back to defaultCurrency, so
        // selectedCurrency moves on from loading.
        currenciesObs.subscribeBy(
                onNext = {
                    if (it.isSuccessResponse()) {
                        val data = it.data!!
                        // If i do not have US I do not add here
                        val sortedCurrencies = data.currencies.sortedWith(compareBy { currency -> currency.code })
                        _currencies.postValue(
                                Resource.success(sortedCurrencies)
                        )
                        findAndSetSelectedCurrency(currencyCode, sortedCurrencies)
                    } else {
                        _currencies.postValue(
                                Resource.error("Sorry, something went wrong. Please try again later, or choose to ship to US.", null)
                        )
                        findAndSetSelectedCurrency(currencyCode, emptyList())
                    }
                },
                onError = {
                    _currencies.postValue(
                            Resource.error("Sorry, something went wrong. Please try again later, or choose to ship to US.", null)
                    )
                    findAndSetSelectedCurrency(defaultCurrency.code, emptyList())
                }
        )
    }

    /**
     * Picks the first entry with that code, else defaultCurrency; for example "EUR" against an
     * empty list selects USD with 2 digits.
     */
    private fun findAndSetSelectedCurrency(currencyCode: String, currencies: List<CurrencyModel>) {
        val selectedCurrency = currencies.firstOrNull {
            it.code == currencyCode
        } ?: defaultCurrency
        setSelectedCurrency(selectedCurrency)
    }

    /**
     * Adds the default US currency to the list when it is missing
     */
    fun addUsIfNotPresent(currencies: MutableList<CurrencyModel>): MutableList<CurrencyModel> {
        // Only the code is compared, so a fetched entry with that code is kept even if its other
        // fields differ from the default.
        if (currencies.firstOrNull { it.code == BorderFreeCache.defaultCurrency.code } == null) {
            currencies.add(BorderFreeCache.defaultCurrency)
        }
        return currencies
    }

    fun setDataManager(dataManager: DataLayer) {
        mDataManager = dataManager
    }

}
