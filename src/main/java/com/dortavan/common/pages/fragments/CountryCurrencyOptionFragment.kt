/*
 * Shows a two-row list of shipping destination and currency, keeping the shown values in step with
 * the BorderFreeCache and the activity-scoped CountryViewModel and CurrencyViewModel. The view and
 * tracking source are put on the instance by the factory and must be in place before onCreateView,
 * since both are lateinit. When the view is created, the adapter is built first. The view model's
 * current country, the observers and then the cached values are applied in turn, each feeding the
 * adapter's fixed option list. A tap on a row is tracked and pushes the country or currency
 * selection fragment through the host activity's navigation manager.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lornelio.ruelala.core.constant.Constants
import com.lanvolix.ruelala.data.cache.BorderFreeCache
import com.lanvolix.ruelala.data.event.InternationalOptionCategory
import com.lanvolix.ruelala.data.model.borderfree.Country
import com.lanvolix.ruelala.data.model.borderfree.CurrencyModel
import com.lanvolix.ruelala.data.vm.CountryViewModel
import com.lanvolix.ruelala.data.vm.CurrencyViewModel
import com.lanvolix.ruelala.data.vm.status.ResourceStatus
import com.dortavan.common.R
import com.dortavan.common.analytics.InternationalOptionSource
import com.dortavan.common.analytics.trackInternationalOptionTapped
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.model.CountryCurrencyOption
import com.dortavan.common.pages.views.CountryCurrencyOptionView
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceString
import com.dortavan.common.widget.CustomFontTextView
import java.util.Locale

/**
 * Fragment that shows a list of country & currency options to the user.
 * Selection of an option takes the user to another fragment to change their country or currency
 */
class CountryCurrencyOptionFragment : BaseFragment() {

    companion object {
        /**
         * The view and source are assigned straight to fields of the new instance rather than
         * passed through an arguments Bundle.
         */
        fun newInstance(
            view: CountryCurrencyOptionView,
            source: InternationalOptionSource
        ): CountryCurrencyOptionFragment {
            return CountryCurrencyOptionFragment().apply {
                mView = view
                mInitiatingSource = source
            }
        }
    }

    private lateinit var mInitiatingSource: InternationalOptionSource
    private lateinit var mView: CountryCurrencyOptionView
    private lateinit var adapter:CountryCurrencyOptionAdapter
    private val shippingDestinationTitle   = "Shipping destination"
    private val currencyTitle   = "Currency"
    /**
     * The cache is read from the application instance when the fragment is constructed; the
     * observers below write it back whenever a view model reports a new value.
     */
    private val mCache: BorderFreeCache = BaseApplication.getInstance().borderFreeCache
    /**
     * Scoped to the host activity, so these instances outlive this fragment's view and are shared
     * with any fragment in that activity that requests the same type.
     */
    private val mCountryViewModel: CountryViewModel by activityViewModels()
    private val mCurrencyViewModel: CurrencyViewModel by activityViewModels()

    override fun onRevealed() {
        mView.setTitle(getResourceString(R.string.action_bar_title_country_currency))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return mView.initialize(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context!! throws if the fragment is detached, and the adapter must exist here because
        // every call below writes into it.
        adapter = CountryCurrencyOptionAdapter(context!!, mView.getAdapterLayoutId(), R.id.country_currency_option_selected)
        mView.getOptionListView().adapter = adapter

        mView.viewCreated(this)
        // Order matters: the view model's country is shown first and observers are registered
        // next. Then the cached values overwrite the rows and are pushed into the view models,
        // where the observers pick them up.
        getSelectedCountry()
        initializeListeners()
        retrieveSelectedFromCache()
    }

    /**
     * The position indexes the adapter's fixed list, so 0 is the country row and 1 is the currency
     * row. The tap is tracked even when the host is not a BaseActivity, but navigation happens
     * only inside one.
     */
    fun handleOptionClick(positon: Int) {
        val activity = activity
        val selectedOption = adapter.getSelectedOption(positon)
        trackInternationalOptionTapped(selectedOption.category, mInitiatingSource)

        if (activity is BaseActivity) {
            when (selectedOption.category) {
                InternationalOptionCategory.Country -> navigateToSelectCountry()
                InternationalOptionCategory.Currency -> checkSelectCountry()
                else -> {}
            }
        }
    }

    /**
     * While the cached country is the US, currency cannot be changed, so a snack is shown instead
     * of the currency picker.
     */
    private fun checkSelectCountry(){
        if (this.mCache.country.isUSA) {
            mView.showUSSelectedSnack()
            return
        }

        navigateToSelectCurrency()
    }

    private fun navigateToSelectCountry() {
        (activity as BaseActivity).navigationManager.pushFragment(
            SelectCountryFragment.newInstance(
                mView.selectCountryView,
                mInitiatingSource
            )
        )
    }

    private fun navigateToSelectCurrency() {
        (activity as BaseActivity).navigationManager.pushFragment(
            SelectCurrencyFragment.newInstance(
                mView.selectCurrencyView, mInitiatingSource
            )
        )
    }

    /**
     * The cache is the source of truth here: its values are shown first and then copied into the
     * view models so other observers see the same selection.
     */
    private fun retrieveSelectedFromCache() {
        var country = this.mCache.country
        updateSelectedCountry(country)
        mCountryViewModel.setSelectedCountry(country)

        var currency = this.mCache.currency
        updateSelectedCurrency(currency)
        mCurrencyViewModel.setSelectedCurrency(currency)
    }

    private fun updateSelectedCountry(country: Country){
        adapter.updateCountry(country)
    }

    private fun updateSelectedCurrency(currency: CurrencyModel){
        adapter.updateCurrency(currency.code)
    }

    private fun initializeListeners() {

        // Null emissions are ignored, and a non-null country is both persisted to the cache and
        // shown in row 0.
        mCountryViewModel.selectedCountry.observe(viewLifecycleOwner, Observer { country ->
            country?.let {
                this.mCache.country = country!!
                updateSelectedCountry(country)
            }
        })

        // Currency arrives wrapped with a status. Only SUCCESS updates the cache and row 1,
        // LOADING shows the spinner, and ERROR hides it and leaves the previous currency on
        // screen.
        mCurrencyViewModel.selectedCurrency.observe(viewLifecycleOwner, Observer { currency ->
            if (currency != null) {
                when (currency.status) {
                    ResourceStatus.SUCCESS -> {
                        hideLoading()
                        this.mCache.currency = currency.data!!
                        updateSelectedCurrency(currency.data!!)
                    }
                    ResourceStatus.LOADING -> {
                        showLoading()
                    }
                    ResourceStatus.ERROR -> {
                        hideLoading()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Uses the view model's current value, if any, so a country picked earlier in the same
     * activity shows before the cache is read.
     */
    private fun getSelectedCountry(){
        val country = mCountryViewModel.selectedCountry.value
        country?.let { updateSelectedCountry(country) }
    }

    /**
     * An inner class, so it can read the fragment's title fields and call getResource().
     */
    private inner class CountryCurrencyOptionAdapter(
        context: Context,
        val layoutId: Int,
        resourceId: Int
    ) : ArrayAdapter<CountryCurrencyOption>(context, layoutId, resourceId) {

        /**
         * The same two objects are handed to the ArrayAdapter by addAll and then changed in place,
         * so getItem sees updates after notifyDataSetChanged.
         */
        private var options: List<CountryCurrencyOption>

        init {
            options = listOf(
                CountryCurrencyOption(
                    1,
                    shippingDestinationTitle,
                    Constants.ISO_3166_2_COUNTRY_CODE_US,
                    InternationalOptionCategory.Country,
                    R.drawable.flag_us
                ),
                CountryCurrencyOption(
                    2,
                    currencyTitle,
                    Constants.ISO_CURRENCY_USD,
                    InternationalOptionCategory.Currency,
                    null
                )
            )

            addAll(options)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            super.getView(position, convertView, parent)
            val item = getItem(position)

            // Reuse the recycled row view or inflate a new one
            val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)

            val title: CustomFontTextView?
            val country: CustomFontTextView?
            val flagImg: ImageView?

            try {
                // Initialize the views to be inflated
                title = view.findViewById(R.id.country_currency_option_title)
                country = view.findViewById(R.id.country_currency_option_selected)
                flagImg = view.findViewById(R.id.selected_country_flag)
            } catch (ex: Exception) {
                throw RuntimeException("Did you bind your adapter view to ids defined in common/values/ids?")
            }

            title?.text = item?.title
            country?.text = item?.selectedOption

            // The currency row starts with a null icon, so its flag view is hidden. The country
            // row always has one after the constructor or updateCountry.
            if(item?.icon == null){
                flagImg?.visibility = View.GONE
            }
            else{
                flagImg?.visibility = View.VISIBLE
                flagImg?.setImageResource(item.icon!!)
            }

            return view
        }

        fun updateCountry(country: Country){
            options[0].selectedOption = country.countryCode
            // For a country code of "CA", this gives "flag_ca", which is looked up as a drawable
            // in the application package.
            val flagResourceName = "flag_"+country.countryCode.toLowerCase(Locale.ROOT)

            val resid = getResource().getIdentifier(flagResourceName, "drawable", BaseApplication.getInstance().applicationPackageName)
            // getIdentifier returns 0 when no drawable has that name, so unknown codes fall back
            // to flag_zz instead of an invalid resource id.
            val flagId = if(resid == 0) R.drawable.flag_zz else resid
            options[0].icon = flagId
            notifyDataSetChanged()
        }

        /**
         * Only the text of row 1 changes; the currency row keeps its null icon.
         */
        fun updateCurrency(currencyCode: String){
            options[1].selectedOption = currencyCode
            notifyDataSetChanged()
        }

        /**
         * Positions outside 0 to 1 throw IndexOutOfBoundsException, since the list always has
         * exactly two entries.
         */
        fun getSelectedOption(pos: Int): CountryCurrencyOption{
            return options[pos]
        }
    }
}
