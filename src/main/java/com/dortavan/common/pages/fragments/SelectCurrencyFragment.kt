/*
 * Lets the user pick a currency from a list held in an activity-scoped view model, with a search
 * box that narrows it. newInstance supplies the view and source; onCreate binds the view model,
 * then onViewCreated builds the adapter, marks the current selection, attaches the observers and
 * requests the list. Text changes either run a search or restore the full list. Picking a currency
 * stores it in the view model, and its observer caches it, runs an FX rate lookup and goes back
 * when that lookup reports, if onCurrencySelected has set mNavigateBack.
 */
package com.dortavan.common.pages.fragments

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.vm.CurrencyViewModel
import com.lanvolix.ruelala.data.vm.Resource
import com.lanvolix.ruelala.data.vm.status.ResourceStatus
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.pages.adapters.SelectCurrencyAdapter
import com.dortavan.common.pages.views.SelectCurrencyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

class SelectCurrencyFragment : BaseFragment(),
    SelectCurrencyAdapter.CurrencySelectedClickListener {
    /**
     * Disposed in onDestroy; it also holds searchSubscription, so disposing it ends any running
     * search.
     */
    val subscription = CompositeDisposable()
    private lateinit var mCurrencyViewModel: CurrencyViewModel
    private lateinit var mView: SelectCurrencyView
    private lateinit var mSource: InternationalOptionSource
    /**
     * Only onCurrencySelected sets this, so a selection already present when the observer attaches
     * refreshes the cache and rates without leaving the screen.
     */
    internal var mNavigateBack = false
    var adapter: SelectCurrencyAdapter? = null
    /**
     * Setting a new search disposes the previous one, so only the latest query can update the
     * adapter.
     */
    private val searchSubscription = SerialDisposable().also { subscription.add(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // Scoped to the activity, so the list and selection outlive this fragment and are
            // shared with whatever else uses that activity's view model.
            mCurrencyViewModel = ViewModelProviders.of(activity!!).get(CurrencyViewModel::class.java)
        } else {
            throw Exception("activity was null when binding to View Models")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // mView is set only by newInstance; if it was never set, this lateinit access throws.
        return mView.initialize(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before initializeSelected and the observers run, because their
        // writes go through adapter?. and would be skipped while it is null.
        adapter = SelectCurrencyAdapter(requireContext(), mView.getAdapterLayout())
        adapter?.setClickListener(this)
        mView.viewCreated(this)
        initializeSelected()
        initializeObserver()
        // Called after the observers attach, so its LOADING, SUCCESS or ERROR states reach the
        // list.
        mCurrencyViewModel.fetchCurrencies()
    }

    override fun onDestroy() {
        subscription.dispose()
        super.onDestroy()
    }

    override fun onCurrencySelected(currency: CurrencyModel) {
        mCurrencyViewModel.setSelectedCurrency(currency)
        // Navigation waits for the selectedCurrency observer to finish the FX rate lookup.
        mNavigateBack = true
    }

    fun queryCurrencies(query: String) {
        // Disposed when the next search starts or in onDestroy, so a search can finish after the
        // view is gone; it then touches only the adapter.
        searchSubscription.set(mCurrencyViewModel.search(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The rows come from filteredCurrencies, read when the search emits, not from the
                // emitted value.
                adapter?.setSearchQuery(query.toLowerCase())
                adapter?.setItems(mCurrencyViewModel.filteredCurrencies, true)
            }
        )
    }

    fun clear() {
        val currencies =
            mCurrencyViewModel.currencies.value
        // Reuses the loaded list only after a successful load; with no value, a loading or an
        // error state it fetches again and the observer fills the list.
        if (currencies?.status === ResourceStatus.SUCCESS) {
            adapter?.setSearchQuery("")
            adapter?.setItems(mCurrencyViewModel.currencies.value?.data!!, false)

        } else {
            mCurrencyViewModel.fetchCurrencies()
        }
    }

    fun getSearchTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text hides the clear button and restores the full list; anything else
                // searches on every change, with the previous search disposed.
                if (s == null || s.isEmpty()) {
                    mView.showHideClearButton(false)
                    clear()
                } else {
                    mView.showHideClearButton(true)
                    queryCurrencies(s.toString())
                }
            }
        }
    }

    private fun initializeSelected() {
        val selectedBrand = mCurrencyViewModel.selectedCurrency.value
        // Only a successful selection is marked; a missing or failed one leaves nothing marked.
        if (selectedBrand?.status === ResourceStatus.SUCCESS) {
            adapter?.setSelectedCurrency(selectedBrand.data)
        }
    }

    private fun initializeObserver() {
        mCurrencyViewModel.currencies.observe(viewLifecycleOwner, Observer<Resource<*>> { stringListResource ->
            when (stringListResource?.status) {
                ResourceStatus.SUCCESS -> {
                    hideLoading()

                    // The observer is typed on Resource<*>, so data is cast back; a null list
                    // leaves the adapter unchanged.
                    val items = stringListResource.data as List<CurrencyModel>?
                    if (items != null) {
                        adapter?.setItems(items, false)
                    }
                }
                // On error the list falls back to the single cached default currency, so a choice
                // can still be made, and the message is shown.
                ResourceStatus.ERROR -> {
                    hideLoading()

                    // Use Default Cache for Currency
                    adapter?.setItems(
                        listOf(
                            BorderFreeCache.defaultCurrency
                        ), false
                    )
                    mView.showErrorMessage(stringListResource.message)
                }
                ResourceStatus.LOADING -> showLoading()
                else -> {
                }
            }
        })

        // LiveData replays the current value on attach, so an existing successful selection also
        // triggers a cache write and a rate lookup.
        mCurrencyViewModel.selectedCurrency.observe(viewLifecycleOwner, Observer<Resource<*>> { resource ->
            if (resource?.status === ResourceStatus.SUCCESS) {
                val item = resource.data as CurrencyModel?
                if (item != null) {
                    // Set to Cache
                    BaseApplication.getInstance().borderFreeCache.currency = item

                    showLoading()
                    // Perform a FXRate Lookup
                    val application = BaseApplication.getInstance()
                    application.startFxRateServiceForCurrency(
                        item,
                        object : ResultReceiver(Handler()) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                hideLoading()
                                // False for a replayed selection, so the screen stays open after
                                // that lookup.
                                if (mNavigateBack) {
                                    activity?.onBackPressed()
                                }
                            }
                        }
                    )
                }
            }
        })

    }

    companion object {
        fun newInstance(
            view: SelectCurrencyView,
            source: InternationalOptionSource
        ): SelectCurrencyFragment {
            // Fields are set directly, not through arguments, so they exist only on this instance
            // and not on one the system recreates.
            val fragment = SelectCurrencyFragment()
            fragment.mView = view
            fragment.mSource = source
            return fragment
        }
    }
}
