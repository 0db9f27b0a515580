/*
 * Shows the top-level categories supplied by a CategoriesViewModel and hands taps, linked category
 * trails, loading states and search to abstract hooks that subclasses implement. In onViewCreated
 * the view model is fetched, given any deep-link parts from the hosting activity's intent, and the
 * RecyclerView is wired to the shared adapter. The observers are attached before categories are
 * requested, so the first result reaches them. Successful results fill the adapter, failures push
 * a retry screen that requests again, and a linked trail goes to showProductList. The search input
 * and clear button are looked up in the activity's layout rather than this fragment's, and the
 * search input is disabled between showLoading and hideLoading.
 */
package com.dortavan.common.categories

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.search.Category
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.model.analytics.FirebaseAnalyticsProvider

/**
 * A fragment showing the list of top-level categories.
 * Selecting a category displays its sub categories.
 */
abstract class BaseCategoriesFragment : BaseFragment() {

    private lateinit var categoriesList: RecyclerView
    /**
     * A tap first hands the category to displaySubCategories, then logs it to Firebase and
     * Tealium. The adapter is built while the base constructor runs, so an override of
     * isCategoryBackgroundCornersRounded that reads the subclass's own properties sees them
     * uninitialized.
     */
    protected val adapter =
        CategoriesAdapter(isCategoryBackgroundCornersRounded(), { category ->
            displaySubCategories(category)

            //firebase analytics
            FirebaseAnalyticsProvider.divisionTapped(category)
            //tealium
            trackTealiumEvent(category)
        })

    /**
     * Found in the activity's view, not this fragment's; it is dropped in onDestroyView so a
     * destroyed view is not held.
     */
    private var clearButton: View? = null
    protected var searchInput: EditText? = null

    protected var parentActivity: BaseActivity? = null

    abstract fun showProductList(categoryTrail: List<Category>)

    abstract fun displaySubCategories(category: Category)

    /**
     * Copies the ShopByCategoryTab screen info and then formats its name and group2 templates with
     * the tapped category's name. The shared template itself is left unchanged.
     */
    private fun trackTealiumEvent(category: Category) {
        val screenInfo = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopByCategoryTab.info)
        screenInfo.name = String.format(screenInfo.name, category.name)
        screenInfo.group2 = String.format(screenInfo.group2, category.name)
        tagAnalyticsScreen(screenInfo)
    }

    abstract fun isCategoryBackgroundCornersRounded(): Boolean

    abstract fun setTitle()

    private lateinit var viewModel: CategoriesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_categories,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        //get a view model from a provider so it is always retained across config changes
        viewModel = ViewModelProviders.of(this)
            .get(CategoriesViewModel::class.java)

        // There is no intent when the fragment is detached. uriParts is null when the intent
        // carries no data URI, and the view model receives that null as is.
        activity?.intent?.let { intent ->
            val deepLinkParts = intent.deepLinkParts()
            val uriParts = intent.data?.uriParts()

            //check for deep link parameters in case this screen was opened via a deep link
            viewModel.checkForDeepLink(deepLinkParts, uriParts)
        }

        categoriesList = view.findViewById(R.id.categories_list)
        categoriesList.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BaseCategoriesFragment.adapter

            // add divider decorator
            val divider = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.divider_category_item
            )

            divider?.let {
                val decorator = DividerItemDecoration(this@BaseCategoriesFragment.context, DividerItemDecoration.VERTICAL)
                decorator.setDrawable(it)

                addItemDecoration(decorator)
            }
        }

        // Stays null when the activity layout has no such view, and every use below is null-safe.
        clearButton = activity?.findViewById(R.id.view_clear_button)

        observeLiveData()
        // Asked for once the observers are attached; the answer fills the list (and follows a
        // linked trail).
        viewModel.getCategories()
    }

    override fun onDestroyView() {
        clearButton = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A failed cast is rethrown with a message naming the required activity type. setTitle
            // runs here before the view exists, so an override can't rely on this fragment's
            // views.
            parentActivity = context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of ${BaseActivity::class.java.canonicalName}")
        }
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.ShopByCategoryMain.info)

        AirshipScreenTracker.trackSearch()

        setTitle()
    }

    override fun onResume() {
        super.onResume()
        // While this screen is visible, the keyboard does not resize the window. onPause restores
        // ADJUST_RESIZE.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setTitle()
    }

    override fun onRevealed() {
        super.onRevealed()
        setTitle()
    }

    override fun showLoading() {
        super.showLoading()

        // Looked up lazily because loading can start before a subclass calls
        // initializeSearchInput.
        if (searchInput == null) {
            searchInput = activity?.findViewById(R.id.view_search_input)
        }

        searchInput?.isEnabled = false
    }

    override fun hideLoading() {
        super.hideLoading()
        setTitle()

        searchInput?.isEnabled = true
    }

    override fun onPause() {
        super.onPause()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroy() {
        // onDestroyView normally runs first and has already nulled clearButton, so this mostly
        // empties the search text.
        onClearButtonClick()
        super.onDestroy()
    }

    private fun observeLiveData() {
        // Tied to viewLifecycleOwner, so this observer is removed with the view and added again
        // for each new view.
        viewModel.observeCategories().observe(viewLifecycleOwner, Observer { apiResult ->
            when (apiResult) {
                is ApiResult.Success -> adapter.setCategories(apiResult.data)
                is ApiResult.Failure -> showRetry()
                is ApiResult.Loading -> handleLoading(apiResult.isLoading)
            }
        })

        // Observed once for the fragment's whole life, so a trail already shown is not delivered
        // again when the view is rebuilt.
        if (!viewModel.observeDeepLinkParams().hasObservers()) {
            viewModel.observeDeepLinkParams().observe(this, Observer { categoryTrail ->
                showProductList(categoryTrail)
            })
        }
    }

    abstract fun handleLoading(isLoading: Boolean)

    /**
     * The retry lambda requests categories again, and the answer comes back through the observer
     * in observeLiveData.
     */
    private fun showRetry() {
        parentActivity?.navigationManager?.apply {
            pushRetryFragmentIfRequired {
                viewModel.getCategories()
            }
        }
    }

    fun onClearButtonClick() {
        searchInput?.text?.clear()
        clearButton?.visibility = View.GONE
    }

    /**
     * Subclasses call this once the activity's search bar exists. If the activity has no search
     * input, the method returns early and the clear button listener is not set either.
     */
    protected fun initializeSearchInput() {
        if (searchInput == null) {
            searchInput = activity?.findViewById(R.id.view_search_input)
        }

        if (searchInput == null) {
            return
        }

        searchInput?.apply {
            clearFocus()
            setOnClickListener {
                openSearch()
            }
            // Returning true consumes every touch, so the field never takes focus or raises the
            // keyboard; touching it only opens search.
            setOnTouchListener { _, _ ->
                openSearch()
                true
            }
        }

        clearButton?.setOnClickListener {
            onClearButtonClick()
        }
    }

    abstract fun openSearch()
}
