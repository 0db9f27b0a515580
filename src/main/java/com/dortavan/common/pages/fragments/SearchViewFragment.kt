/*
 * Drives a search screen whose single ListView shows either recent searches or typeahead
 * suggestions, swapping its adapter as the input text changes. Typed text reaches two watchers: a
 * debounced one that asks the view model for suggestions, and an immediate one that toggles the
 * clear button and the adapter. LiveData from the view model then refills both adapters. Taps, IME
 * search and removals go through sendSearchAnalytics, which also records the action in the view
 * model, before navigation is handed to the search view. Instances must come from newInstance, and
 * onAttach requires a BaseActivity.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lornelio.ruelala.core.extensions.placeCursorToEnd
import com.lornelio.ruelala.core.extensions.showKeyboard
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchNavAction
import com.lanvolix.ruelala.data.model.search.SearchTermType
import com.dortavan.common.R
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.tagFirebaseEvent
import com.dortavan.common.analytics.trackFirebaseSearchEvent
import com.dortavan.common.analytics.trackSearchClearAllRecents
import com.dortavan.common.analytics.trackSearchSubmittedEvent
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.lib.listeners.DebouncingQueryListener
import com.dortavan.common.model.analytics.AnalyticsScreenInfo
import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.pages.adapters.search.RecentSearchesArrayAdapter
import com.dortavan.common.pages.adapters.search.SearchArrayAdapter
import com.dortavan.common.pages.views.RggSearchView
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.InjectorUtils
import com.dortavan.common.viewmodel.SearchViewModel
import android.widget.ListView

// Views of R.layout.page_search_view, looked up in the fragment's view.
private val SearchViewFragment.searchViewResults: ListView get() = requireView().findViewById(R.id.searchViewResults)
/**
 * Unlike its neighbours this uses view?, so it yields null before the view exists or after it is
 * destroyed; the other two use requireView and throw in those states.
 */
private val SearchViewFragment.clearAllRecentSearches: View? get() = view?.findViewById(R.id.clearAllRecentSearches)
private val SearchViewFragment.recentSearchHeaderLayout: View get() = requireView().findViewById(R.id.recentSearchHeaderLayout)

/**
 * Implementing both adapter listener interfaces lets taps and removals from either list come back
 * to this fragment.
 */
class SearchViewFragment : BaseFragment(),
    SearchArrayAdapter.SearchChoiceListener,
    RecentSearchesArrayAdapter.RecentSearchListener {
    // Both lateinit fields are set only by newInstance, so a fragment built through the
    // no-argument constructor, as the framework does when re-creating it, throws on first use of
    // either.
    private lateinit var mView: RggSearchView
    private lateinit var launchSource: SearchTermType

    // The factory runs lazily on first access, which needs an attached context.
    private val mSearchViewModel : SearchViewModel by viewModels { InjectorUtils.provideSearchViewModelFactory(
        requireContext()
    ) }

    // Both adapters stay null if initializeArrayAdapters runs without a context, so every use
    // below goes through ?.
    private var mRecentSearchesAdapter: RecentSearchesArrayAdapter? = null
    private var mSearchSuggestionsAdapter: SearchArrayAdapter? = null

    companion object {
        fun newInstance(view: RggSearchView, launchSource: SearchTermType): SearchViewFragment {
            val fragment = SearchViewFragment()
            fragment.mView = view
            fragment.launchSource = launchSource
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The search view is initialized before the layout is inflated; onResume and onRevealed
        // repeat the same call.
        super.onCreateView(inflater, container, savedInstanceState)
        mView.initialize(mActivity)
        return inflater.inflate(R.layout.page_search_view, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context of the wrong type is rethrown with a message naming the required class.
        mActivity = try {
            context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must be an instance of " + BaseActivity::class.java.canonicalName
            )
        }
    }

    override fun onResume() {
        super.onResume()

        mView.initialize(mActivity)

        // Pan mode holds only while resumed; onPause switches back to resize.
        mActivity.setAdjustPan()
    }

    override fun onRevealed() {
        mView.initialize(mActivity)
    }

    override fun onPause() {
        super.onPause()

        mActivity.setAdjustResize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered first but deliver only once the view lifecycle is started, by
        // which time the adapters and listeners below exist.
        observeLiveData()
        initializeArrayAdapters()
        initializeSearchListeners()

        // The list starts on recents; resetResults and getAllRecentSearches refill it through the
        // recentSearches observer.
        searchViewResults.adapter = mRecentSearchesAdapter
        mSearchViewModel.resetResults()
        mSearchViewModel.getAllRecentSearches()

        clearAllRecentSearches?.setOnClickListener {
            // With no adapter the count reported to analytics is 0.
            val searchCount = mRecentSearchesAdapter?.count ?: 0
            trackSearchClearAllRecents(searchCount)
            mSearchViewModel.clearAllRecentSearches()
        }

        // The input is cleared, focused, given the keyboard and has its cursor moved to the end,
        // so the screen opens ready to type.
        mView.getSearchInput().text.clear()
        mView.getSearchInput().requestFocus()
        mView.getSearchInput().showKeyboard()
        mView.getSearchInput().placeCursorToEnd()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The input belongs to the view passed to newInstance, not to this fragment's layout, so
        // the watchers are removed here; otherwise later typing would reach searchViewResults
        // through requireView and throw once this view is gone.
        mView.getSearchInput().removeTextChangedListener(searchSuggestionListener)
        mView.getSearchInput().removeTextChangedListener(searchTextContentListener)
    }

    override fun onSearchItemTapped(name: String) {
        hideKeyboard(mActivity)
        // A term suggestion searches for that term, as typing it would; a brand opens its list.
        if (!mSearchViewModel.isBrandSuggestion(name)) {
            sendSearchAnalytics("search_bar", name)
            mView.onSearch(mActivity, name)
            return
        }
        // The brand is built from the suggestion text alone, with name and normalized name both
        // set to it.
        val brand = Brand().apply {
            this.name = name
            setNormalizedName(name)
        }
        sendSearchAnalytics("typeahead_brands", name)
        mView.onBrandSelected(mActivity, brand, BrandsAnalyticsNavigationSource.BrandsTypeahead)
    }

    override fun onRecentItemTapped(searchNavAction: SearchNavAction) {
        hideKeyboard(mActivity)
        sendSearchAnalytics("recent_searches", searchNavAction.displayName, searchNavAction)

        // Brand entries open that brand with the RecentBrandSearch source; every other source is
        // replayed through onRecentSearchSelected.
        when (searchNavAction.source) {
            SearchActionSource.SearchBrandSuggestion,
            SearchActionSource.BrandRecentSearch -> {
                val brand = Brand().apply {
                    name = searchNavAction.displayName
                    setNormalizedName(searchNavAction.displayName)
                }
                mView.onBrandSelected(mActivity, brand, BrandsAnalyticsNavigationSource.RecentBrandSearch)
            }
            else -> mView.onRecentSearchSelected(mActivity, searchNavAction)
        }
    }

    override fun onRecentItemRemoved(searchNavAction: SearchNavAction) {
        mSearchViewModel.deleteRecentSearch(searchNavAction)
        tagFirebaseEvent("rgg_search_removed_recent")
    }

    // Suggestions are built with removeEnabled = false, so nothing is done here.
    override fun onSearchItemRemoved(name: String) {}

    // Only the keyboard and focus are released; leaving the screen is up to the caller.
    fun handleBackPressed() {
        hideKeyboard(mActivity)
        mView.getSearchInput().clearFocus()
    }

    private fun initializeArrayAdapters() {
        context?.let {
            mSearchSuggestionsAdapter = SearchArrayAdapter(it, mView.getViewHolderResource())
            mRecentSearchesAdapter = RecentSearchesArrayAdapter(it, mView.getViewHolderResource())
        }
        // Adding an empty list leaves the suggestions adapter empty until the first results
        // arrive.
        mSearchSuggestionsAdapter?.addAll(emptyList())
        mSearchSuggestionsAdapter?.listener = this
        mSearchSuggestionsAdapter?.removeEnabled = false

        mRecentSearchesAdapter?.listener = this
        searchViewResults.adapter = mRecentSearchesAdapter
    }

    private fun initializeSearchListeners() {
        mView.getSearchInput().addTextChangedListener(searchSuggestionListener)
        mView.getSearchInput().addTextChangedListener(searchTextContentListener)

        // Clearing the text also fires searchTextContentListener, which hides the button again and
        // restores the recents list.
        mView.getClearButton().setOnClickListener {
            mView.getSearchInput().text.clear()
            mView.getClearButton().visibility = View.GONE
        }

        // A blank search returns true, consuming the action so nothing else happens; any other
        // search action or other action id returns false. For example, "  shoes " is trimmed to
        // "shoes" before analytics and onSearch.
        mView.getSearchInput().setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = textView.text.toString().trim()
                if (query.isEmpty()) {
                    return@setOnEditorActionListener true
                }

                hideKeyboard(mActivity)
                // Track the analytics before updating the search item
                sendSearchAnalytics("search_bar", query)
                mView.getSearchInput().clearFocus()
                mView.onSearch(mActivity, query)
            }
            return@setOnEditorActionListener false
        }
    }

    private fun sendSearchAnalytics(
        source: String,
        queryOrBrand: String,
        searchNavAction: SearchNavAction? = null
    ) {
        // Only brand typeahead taps tag a screen, formatting the ShopByBrand screen template with
        // the brand name.
        if (source == "typeahead_brands") {
            val brandTypeaheadScreen = AnalyticsScreenInfo(AnalyticsEvents.AnalyticsScreen.ShopByBrand.info).apply {
                name = name.format(queryOrBrand)
                group2 = name.format(queryOrBrand)
            }
            tagAnalyticsScreen(brandTypeaheadScreen)
        }

        // Each call replaces the current discovery session with a new search session for this
        // query.
        val discoverySession = DiscoverySession(DiscoveryType.Search).apply {
            searchQuery = queryOrBrand
        }
        DiscoverySessionManager.setSession(discoverySession)

        trackSearchSubmittedEvent(discoverySession)
        // Only recent-search events carry the number of recents shown, which is null if the
        // adapter was never created.
        if (source == "recent_searches") {
            trackFirebaseSearchEvent(
                source,
                queryOrBrand,
                launchSource,
                mRecentSearchesAdapter?.count
            )
        } else {
            trackFirebaseSearchEvent(source, queryOrBrand, launchSource)
        }

        // Each source records its action differently; a recent_searches call without a nav action,
        // or any other source string, records nothing.
        when (source) {
            "typeahead_brands" -> {
                mSearchViewModel.recordSuggestedBrandAction(queryOrBrand)
            }
            "recent_searches" -> searchNavAction?.let {
                mSearchViewModel.updateSearchAction(it)
            }
            "search_bar" -> {
                mSearchViewModel.recordDirectSearchAction(queryOrBrand)
            }
        }
    }

    private fun updateSuggestedResults(results: List<String>) {
        // Empty results restore the recents list only when the input is empty or blank. With text
        // present, the suggestions list stays up, now empty.
        if (results.isEmpty()) {
            // For example, "  " trims to empty and brings the recents back, while "sh" with no
            // matches leaves an empty suggestions list showing.
            if (mView.getSearchInput().text.toString().trim().isEmpty()) {
                searchViewResults?.adapter = mRecentSearchesAdapter
                mSearchViewModel.getAllRecentSearches()
            }
        } else {
            searchViewResults?.adapter = mSearchSuggestionsAdapter
        }
        // The suggestions adapter is refilled even when recents are displayed, so its contents
        // always match the last results passed in.
        mSearchSuggestionsAdapter?.clear()
        mSearchSuggestionsAdapter?.addAll(results)
        mSearchSuggestionsAdapter?.notifyDataSetChanged()
    }

    private fun updateRecentSearches(recents: List<SearchNavAction>) {
        mRecentSearchesAdapter?.clear()
        mRecentSearchesAdapter?.addAll(recents)
        mRecentSearchesAdapter?.notifyDataSetChanged()

        // The check is not trimmed, so with input "  " and no recents the header stays visible.
        if (recents.isEmpty() && mView.getSearchInput().text.toString().isEmpty()) {
            recentSearchHeaderLayout.visibility = View.GONE
        } else {
            recentSearchHeaderLayout.visibility = View.VISIBLE
        }
    }

    private fun observeLiveData() {
        mSearchViewModel.suggestedSearches.observe(viewLifecycleOwner, Observer<List<String>> {
            // Suggestions that arrive after the input has been cleared are dropped, since the
            // debounced fetch can finish late.
            if (mView.getSearchInput().text.toString().isEmpty()) {
                updateSuggestedResults(emptyList())
            } else {
                updateSuggestedResults(it)
            }
        })

        mSearchViewModel.recentSearches.observe(viewLifecycleOwner, Observer<List<SearchNavAction>> {
            updateRecentSearches(it)
        })
    }
    /**
     * Debounces the typed query and fetches suggestions for its trimmed, non-empty text
     */
    private val searchSuggestionListener = DebouncingQueryListener(lifecycle) {
        // A null or blank query fetches nothing; clearing the list for empty input is left to
        // searchTextContentListener.
        val query = it?.trim()?.toString() ?: ""
        if (query.isNotEmpty()) {
            mSearchViewModel.fetchSuggestions(query)
        }
    }

    /**
     * Controls the visibility of the clear button and the content that is displayed as the user
     * enters information
     */
    private val searchTextContentListener : TextWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // This runs on every change without debouncing, so the list switches to suggestions as
            // soon as text appears, before any have been fetched.
            if (s.toString().trim().isEmpty()) {
                mView.getClearButton().visibility = View.GONE
                updateSuggestedResults(emptyList())
            } else {
                mView.getClearButton().visibility = View.VISIBLE
                searchViewResults?.adapter = mSearchSuggestionsAdapter
                recentSearchHeaderLayout.visibility = View.GONE
            }
        }
    }
}
