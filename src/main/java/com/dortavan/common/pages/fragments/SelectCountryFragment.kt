/*
 * Lets the user pick a country from a short list and a full list, with typed text filtering the
 * full list. Country data comes from an activity-scoped CountryViewModel: onViewCreated registers
 * observers, then calls fetchCountries, and the countries observer fills both adapters when the
 * fetch succeeds. Picking a country writes it to the shared BorderFreeCache and pushes it and its
 * currency code into the view models. The currency observer then caches the currency and, after a
 * user pick, starts an FX rate refresh, keeping loading visible until that refresh reports back.
 * Instances must come from newInstance, because onCreateView reads mView.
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
import androidx.fragment.app.activityViewModels
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.vm.CountryViewModel
import com.lanvolix.ruelala.data.vm.CurrencyViewModel
import com.lanvolix.ruelala.data.vm.status.ResourceStatus
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.pages.adapters.SelectCountryAdapter
import com.dortavan.common.pages.views.SelectCountryView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class SelectCountryFragment :
  BaseFragment(),
  SelectCountryAdapter.CountrySelectedClickListener {
  /**
   * A lateinit field that is assigned only in newInstance. If the fragment is built any other way,
   * the read in onCreateView throws UninitializedPropertyAccessException.
   */
  private lateinit var mView: SelectCountryView
  private lateinit var mSource: InternationalOptionSource

  private val mCountryViewModel: CountryViewModel by activityViewModels()
  private val mCurrencyViewModel: CurrencyViewModel by activityViewModels()

  var shortListAdapter: SelectCountryAdapter? = null
  var allCountryAdapter: SelectCountryAdapter? = null

  /**
   * Becomes true only in onCountrySelected. The currency observer uses it to tell a user's pick,
   * which triggers an FX refresh, apart from other currency updates.
   */
  var navigateBack: Boolean = false
  val subscription: CompositeDisposable = CompositeDisposable()
  /**
   * Setting a new search disposes the previous one. Because it is also registered in subscription,
   * onDestroy cancels any search still running.
   */
  private val searchSubscription: SerialDisposable = SerialDisposable().also { subscription.add(it) }


  /**
   * Setup UI
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    super.onCreateView(inflater, container, savedInstanceState)
    return mView.initialize(inflater, container, savedInstanceState)
  }

  /**
   * Initialize UI onto mView component
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    super.onViewCreated(view, savedInstanceState)

    // Both adapters use the same item layout from the view; the short list is later filled with
    // the same data but with the extra true flag.
    shortListAdapter = SelectCountryAdapter(requireContext(), mView.getAdapterLayout())
    allCountryAdapter = SelectCountryAdapter(requireContext(), mView.getAdapterLayout())

    shortListAdapter?.setClickListener(this)
    allCountryAdapter?.setClickListener(this)

    // Must run after the adapters are created, because the safe calls inside it do nothing while
    // they are null.
    initializeSelected()
    initializeObserver()
    mView.viewCreated(this)

    // Results are not returned here; they reach the adapters through the countries observer
    // registered just above.
    mCountryViewModel.fetchCountries()
  }

  /**
   * Fragment에 종속된 Subscription을 cancel 한다
   */
  override fun onDestroy() {
    subscription.dispose()
    super.onDestroy()
  }

  /**
   * Select Adapter의 리스너. 국가를 선택시 콜백됨
   * 선택시에 currencyCode를 설정한다.
   */
  override fun onCountrySelected(country: Country) {

    navigateBack = true
    mActivity.navigationManager.pushWaitingFragment()

    // The country is cached before the currency changes, so the FX fetch that follows sees the
    // new country.
    BaseApplication.instance.borderFreeCache.country = country
    mCountryViewModel.setSelectedCountry(country)
    mCurrencyViewModel.setSelectedCurrency(country.currencyCode)
  }

  /**
   * countrySearch TextField에 대한 callback 콜백함수들
   */
  fun getSearchTextWatcher(): TextWatcher {

    return object : TextWatcher {

      override fun onTextChanged(strText: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty text restores the unfiltered lists instead of searching with an empty query.
        if (strText.isNullOrEmpty()) {
          this@SelectCountryFragment.clear()
          mView.showHideClearButton(false)
        }
        else {
          this@SelectCountryFragment.queryCountries(strText.toString())
          mView.showHideClearButton(true)
        }
      }

      override fun beforeTextChanged(strText: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun afterTextChanged(editable: Editable?) {
      }
    }
  }

  /**
   * 검색어에 의거한 국가 필터링
   */
  fun queryCountries(query: String) {

    // Only the latest query can update the list. If the user types "fr" and then "fra", the "fr"
    // search is disposed before its result arrives.
    searchSubscription.set(

      mCountryViewModel.search(query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            // The emitted value is ignored; the list is read from filteredCountries on the view
            // model once the search completes.
            mView.showHidePopular(false)
            allCountryAdapter?.setSearchQuery(query.lowercase(Locale.getDefault()))
            allCountryAdapter?.setItems(mCountryViewModel.filteredCountries)
          }
        )
    )
  }

  /**
   * 국가 검색 clearInput,  mCountryViewModel 로부터 countries 데이타 요청/이용함
   */
  fun clear() {
    // Cancels any pending search so that a late result cannot overwrite the restored lists.
    searchSubscription.set(null)
    mView.showHidePopular(true)

    val countries = mCountryViewModel.countries.value
    // Cached data is reused only on SUCCESS. In any other state the lists are refilled by the
    // observer after a new fetch.
    if (countries?.status == ResourceStatus.SUCCESS) {

      // 검색어 clear 실행, 단축/전체 국가 리스트에 검색어 없는 상태로 set
      shortListAdapter?.setItems(
        mCountryViewModel.countries.value?.data!!,
        true
      )
      allCountryAdapter?.setSearchQuery("")
      allCountryAdapter?.setItems(mCountryViewModel.countries.value?.data!!)
    }
    else {
      mCountryViewModel.fetchCountries()
    }
  }

  /**
   * 현재의 country cache 로부터 선택된 국가를 set 함
   */
  private fun initializeSelected() {

    val selectedCountry = BaseApplication.instance.borderFreeCache.country
    shortListAdapter?.setSelectedCountry(selectedCountry)
    allCountryAdapter?.setSelectedCountry(selectedCountry)
  }

  /**
   * mCountryViewModel, mCurrencyViewModel 에 대한 observer 설정
   */
  private fun initializeObserver() {

    // fetchCountries() 를 콜 했기 때문에 여기서 빈 화면은 당연하며, 완료시 Adapter 의 item 지정해줌
    mCountryViewModel.countries.observe(
      viewLifecycleOwner
    ) { resource ->

      when (resource?.status) {
        ResourceStatus.SUCCESS -> {
          hideLoading()

          resource.data?.let { countries ->
            shortListAdapter?.setItems(countries, true)
            allCountryAdapter?.setItems(countries)
          }
        }
        ResourceStatus.ERROR -> {
          hideLoading()
          // On error the short list still offers the default country, so a selection remains
          // possible.
          shortListAdapter?.setItems(listOf(BorderFreeCache.defaultCountry), true)
          mView.showErrorMessage(resource.message)
        }
        ResourceStatus.LOADING -> {
          showLoading()
        }

        null -> {}
      }
    }

    mCurrencyViewModel.selectedCurrency
      .observe(
        viewLifecycleOwner
      ) { resource ->

        when (resource?.status) {
          ResourceStatus.SUCCESS -> {
            // 해당 국가의 통화를 BorderFreeCache 에 setCurrency() 함, BorderFreeCache singleton 인스턴스에 보관함
            resource.data?.let { currency ->
              BaseApplication.instance.borderFreeCache.currency = currency
              // True only after a user pick. In that case loading stays visible until the FX
              // service calls the receiver back. Handler() binds to the calling thread's looper,
              // so the callback runs on the main thread where this observer runs.
              if (this@SelectCountryFragment.navigateBack) {
                // 현재 통화 환율을 재조회한다.
                val receiver = object : ResultReceiver(Handler()) {
                  override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    hideLoading()
                  }
                }
                BaseApplication.instance.startFxRateServiceForCurrency(currency, receiver)
              } else {
                // With no pick, the currency is cached without an FX refresh and loading ends at
                // once.
                hideLoading()
              }

            }
          }
          ResourceStatus.ERROR -> {
            hideLoading()
            mView.showErrorMessage(resource.message)
          }
          ResourceStatus.LOADING -> {
            showLoading()
          }

          null -> {
          }
        }
      }
  }

  companion object {
    fun newInstance(
      view: SelectCountryView,
      source: InternationalOptionSource
    ): SelectCountryFragment {

      // The view and source are assigned as fields rather than put in arguments.
      val fragment = SelectCountryFragment()
      fragment.mView = view
      fragment.mSource = source
      return fragment
    }
  }
}
