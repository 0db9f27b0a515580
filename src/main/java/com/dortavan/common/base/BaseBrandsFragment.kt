/*
 * Builds an abstract brands screen with three brand sections: a horizontal "chosen for you" row, a
 * horizontal trending row and a vertical must-have list. Each section is shown only once its data
 * arrives. onViewCreated hides every section, sets up adapters and layout managers, subscribes to
 * the view model's live data and then requests stored brands. The results drive section
 * visibility, the loading state and whether the activity's search field is enabled. The trending
 * list is a bundled asset list filtered against the best-selling result, so it is rebuilt only
 * when best sellers load. Subclasses supply navigation, the retry screen and the title.
 */
package com.dortavan.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.trackFirebaseFeaturedBrandTapped
import com.dortavan.common.analytics.trackFirebaseForYouBrandTapped
import com.dortavan.common.analytics.trackFirebaseViewAllBrandsTapped
import com.dortavan.common.pages.adapters.brands.ChosenForUserBrandsAdapter
import com.dortavan.common.pages.adapters.brands.MustHaveBrandsAdapter
import com.dortavan.common.pages.adapters.brands.TrendingBrandsAdapter
import com.dortavan.common.util.AssetsUtil
import com.dortavan.common.util.InjectorUtils
import com.dortavan.common.viewmodel.BrandNavViewModel
import com.dortavan.common.widget.CustomFontEditText

@Suppress("DEPRECATION")
abstract class BaseBrandsFragment : BaseFragment() {

    /**
     * Made visible by showBrandTitle when any section appears, and nothing in this class hides it
     * again.
     */
    private var brandsTitle: TextView? = null
    private var chosenForUserBrandsList: RecyclerView? = null
    private var trendingNowList: RecyclerView? = null

    private var chosenForYouTitle: View? = null
    private var chosenForYouDesc: View? = null
    private var trendingNowTitle: View? = null
    /**
     * Created once per view in setChosenForUserSection and then refilled by setForYouBrandChips;
     * while it is null, updates are dropped through safe calls.
     */
    private var choseForUserBrandsAdapter: ChosenForUserBrandsAdapter? = null

    /* Must Have Brand */
    private var mustHaveBrandsTitle: View? = null
    private var mustHaveBrandsList: RecyclerView? = null
    private var mustHaveFullBrandsList: Button? = null

    //Full Brands List
    private var trendingNowFullBrandsList: Button? = null

    /**
     * Scoped to this fragment and created lazily on first access; the factory calls
     * requireContext, so the first access must happen while the fragment is attached.
     */
    private val brandsViewModel: BrandNavViewModel by viewModels {
        InjectorUtils.provideBrandNavViewModelFactory(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_brands, container, false)
    }

    /**
     * Any value already set in deepLinkBrandParamsLiveData by the deep-link check is still
     * delivered when observeLiveData registers later, because LiveData replays its latest value to
     * a new active observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.intent?.let {
            brandsViewModel.checkForDeepLink(it.deepLinkParts(), it.data?.uriParts())
        }
        // Must run before the show and set-up calls below, which act on these views through safe
        // calls and would silently do nothing on unbound fields.
        bindControls(view)
        AirshipScreenTracker.trackBrands()
        // Every section starts hidden; only observer results make one visible.
        showChosenForYouSection(value = false)
        showTrendingNowBrandsSection(value = false)
        showBestSellingBrandsSection(value = false)
        setChosenForUserSection()
        setUpMustHaveBrandsSection()
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again on each view creation.
        observeLiveData()
        fetchBrandsData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pan mode applies only while this fragment is attached; onDetach resets it to
        // unspecified.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onDetach() {
        super.onDetach()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }

    protected fun retry() {
        fetchBrandsData()
    }

    override fun onResume() {
        super.onResume()
        setTitle()
    }

    /**
     * Each reveal refetches, so the sections refresh whenever the screen is shown again.
     */
    override fun onRevealed() {
        super.onRevealed()
        setTitle()
        fetchBrandsData()
    }

    abstract fun launchFullBrandsList()

    abstract fun showRetryFragment()

    abstract fun setTitle()

    /**
     * Loading and search input are paired: showLoading disables the field and hideLoading
     * re-enables it and refreshes the title.
     */
    override fun hideLoading() {
        super.hideLoading()
        setTitle()
        getSearchInput()?.isEnabled = true
    }

    override fun showLoading() {
        super.showLoading()
        getSearchInput()?.isEnabled = false
    }

    private fun setChosenForUserSection() {
        chosenForUserBrandsList?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        choseForUserBrandsAdapter = ChosenForUserBrandsAdapter { brand, action ->
            trackFirebaseForYouBrandTapped(brand, choseForUserBrandsAdapter?.itemCount ?: 1)
            launchProductsListPage(brand, action)
        }
        chosenForUserBrandsList?.adapter = choseForUserBrandsAdapter
    }

    private fun setUpTrendingNowSection(trendingNowBrands: List<Brand>) {
        // An empty list only hides the section and leaves any earlier adapter attached.
        if (trendingNowBrands.isEmpty()) {
            showTrendingNowBrandsSection(value = false)
        } else {
            showTrendingNowBrandsSection(value = true)
            trendingNowList?.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Each call installs a fresh layout manager and adapter built from the given list.
            trendingNowList?.adapter = TrendingBrandsAdapter(trendingNowBrands) { brand, action ->
                trackFirebaseFeaturedBrandTapped(brand)
                launchProductsListPage(brand, action)
            }
        }
    }

    private fun bindControls(view: View) {
        brandsTitle = view.findViewById(R.id.title_brands)
        chosenForUserBrandsList = view.findViewById(R.id.chosen_for_you_brands_list)
        trendingNowList = view.findViewById(R.id.trending_now_list)
        mustHaveBrandsList = view.findViewById(R.id.must_have_brands_list)


        chosenForYouTitle = view.findViewById(R.id.title_chosen_for_you)
        chosenForYouDesc = view.findViewById(R.id.desc_chosen_for_you)
        trendingNowTitle = view.findViewById(R.id.title_trending_now)
        trendingNowFullBrandsList = view.findViewById(R.id.full_trending_brands_list)
        mustHaveBrandsTitle = view.findViewById(R.id.title_must_have_brands)
        mustHaveFullBrandsList = view.findViewById(R.id.full_must_have_brands_list)
    }

    private fun setUpMustHaveBrandsSection() {
        // Nested scrolling is turned off for this vertical list, and its size may change as data
        // arrives.
        mustHaveBrandsList?.isNestedScrollingEnabled = false
        mustHaveBrandsList?.setHasFixedSize(false)
        // Added once per view creation, so dividers do not stack across best-seller results.
        mustHaveBrandsList?.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        mustHaveBrandsList?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mustHaveFullBrandsList?.setOnClickListener {
            trackFirebaseViewAllBrandsTapped()
            launchFullBrandsList()
        }
    }

    private fun showChosenForYouSection(value: Boolean) {
        if (value) {
            showBrandTitle()
            chosenForYouTitle?.visibility = View.VISIBLE
            chosenForYouDesc?.visibility = View.VISIBLE
            chosenForUserBrandsList?.visibility = View.VISIBLE
        } else {
            chosenForYouTitle?.visibility = View.GONE
            chosenForYouDesc?.visibility = View.GONE
            chosenForUserBrandsList?.visibility = View.GONE
        }
    }

    private fun showTrendingNowBrandsSection(value: Boolean) {
        if (value) {
            showBrandTitle()
            trendingNowTitle?.visibility = View.VISIBLE
            trendingNowList?.visibility = View.VISIBLE
            trendingNowFullBrandsList?.visibility = View.VISIBLE
            // Setting the listener on every show replaces the previous one rather than adding
            // another.
            trendingNowFullBrandsList?.setOnClickListener {
                trackFirebaseViewAllBrandsTapped()
                launchFullBrandsList()
            }
        } else {
            trendingNowTitle?.visibility = View.GONE
            trendingNowList?.visibility = View.GONE
            trendingNowFullBrandsList?.visibility = View.GONE
        }
    }

    private fun showBestSellingBrandsSection(value: Boolean) {
        if (value) {
            showBrandTitle()
            mustHaveBrandsList?.visibility = View.VISIBLE
            mustHaveBrandsTitle?.visibility = View.VISIBLE
            mustHaveFullBrandsList?.visibility = View.VISIBLE
        } else {
            mustHaveBrandsList?.visibility = View.GONE
            mustHaveBrandsTitle?.visibility = View.GONE
            mustHaveFullBrandsList?.visibility = View.GONE
        }
    }

    private fun showBrandTitle() {
        // A null title also reads as false through the safe call, so nothing happens when the view
        // is unbound.
        if (brandsTitle?.isVisible == false) {
            brandsTitle?.visibility = View.VISIBLE
        }
    }

    private fun fetchBrandsData() {
        // Results come back only through the observed live data, not as a return value.
        brandsViewModel.fetchLiveStoredBrands()
    }

    private fun observeLiveData() {
        // Success with an empty list hides the chosen section, Loading toggles the spinner and
        // search, and Failure hands over to the subclass retry screen.
        brandsViewModel.liveStoredBrandsLiveData.observe(viewLifecycleOwner) { apiResult ->
            when (apiResult) {
                is ApiResult.Success -> {
                    setForYouBrandChips(apiResult.data)
                    showChosenForYouSection(apiResult.data.isNotEmpty())
                }
                is ApiResult.Loading -> {
                    handleLoadingStatus(apiResult.isLoading)
                }
                is ApiResult.Failure -> {
                    showRetryFragment()
                }
            }
        }
        // Every best-seller success rebuilds the must-have adapter. For example, three brands show
        // the must-have section and then derive trending, while zero brands hide both sections.
        brandsViewModel.bestSellingBrandsLiveData.observe(viewLifecycleOwner) { apiResult ->
            when (apiResult) {
                is ApiResult.Success -> {
                    mustHaveBrandsList?.adapter =
                        MustHaveBrandsAdapter(apiResult.data) { brand, action ->
                            launchProductsListPage(brand, action)
                        }
                    showBestSellingBrandsSection(apiResult.data.isNotEmpty())
                    // This returns from the observer lambda only. With no best sellers, the
                    // trending section is hidden rather than rebuilt.
                    if (apiResult.data.isEmpty()) {
                        showTrendingNowBrandsSection(value = false)
                        return@observe
                    }
                    // Trending depends on best sellers: the asset list is filtered against this
                    // result before setUpTrendingNowSection decides visibility.
                    setUpTrendingNowSection(
                        brandsViewModel.filterFeatureBrandsAgainstLiveBrands(
                            AssetsUtil.getTrendingBrands(BaseApplication.getInstance()),
                            apiResult.data
                        )
                    )

                }
                else -> {
                    // Covers Loading as well as Failure, so the must-have section disappears while
                    // a reload is in progress.
                    showBestSellingBrandsSection(value = false)
                }
            }
        }
        // A brand from a deep link opens its product list directly, tagged as a search query.
        brandsViewModel.deepLinkBrandParamsLiveData.observe(viewLifecycleOwner) { brand ->
            launchProductsListPage(brand, SearchActionSource.SearchQuery)
        }
    }

    /**
     * Routes the Loading flag to showLoading or hideLoading, which also toggle the search input.
     */
    private fun handleLoadingStatus(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun setForYouBrandChips(forYouBrands: List<Brand>) {
        choseForUserBrandsAdapter?.updateData(forYouBrands)
    }

    /**
     * Searches the activity's view tree, not this fragment's. It returns null when the fragment is
     * detached or the activity has no view with this id.
     */
    fun getSearchInput(): CustomFontEditText? {
        return activity?.findViewById(R.id.view_search_input)
    }

    /**
     * Each product-list launch goes through here, whether it comes from adapter taps or from a
     * deep link.
     */
    abstract fun launchProductsListPage(brand: Brand, source: SearchActionSource)

}
