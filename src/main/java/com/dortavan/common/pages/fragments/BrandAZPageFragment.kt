/*
 * Shows an alphabetically sorted list of brands with a pinned section header, a fast scroller and
 * live search, and opens a brand's product list when one is tapped. On create the fragment
 * observes the view model's brand LiveData and asks it to fetch; each success is sorted, kept in
 * allBrands and pushed to the adapter, which the fast scroller is then set up against. Scroll
 * callbacks decide what the pinned header shows and which row headers are hidden. The search field
 * and clear button belong to the host activity's toolbar, not to this layout, and are wired only
 * while this fragment is on top of the navigation stack; each text change filters allBrands
 * through the view model.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.showKeyboard
import com.lornelio.ruelala.core.util.Logger
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.dortavan.common.R
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.trackFirebaseBrandAZBrandTapped
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.pages.adapters.brands.BrandAZListAdapter
import com.dortavan.common.pages.adapters.brands.BrandAZViewHolder
import com.dortavan.common.pages.listeners.BrandsAZListListener
import com.dortavan.common.util.InjectorUtils
import com.dortavan.common.util.SearchNavActionHelper
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.setViewVisibility
import com.dortavan.common.viewmodel.BrandNavViewModel
import com.dortavan.common.widget.FastScroller
import java.util.Locale

class BrandAZPageFragment : BaseFragment(),
    View.OnScrollChangeListener, BrandsAZListListener {

    private lateinit var adapter: BrandAZListAdapter

    /**
     * Created lazily on first access through the injector factory; requireContext means the first
     * access must come after the fragment is attached.
     */
    private val brandsViewModel: BrandNavViewModel by viewModels {
        InjectorUtils.provideBrandNavViewModelFactory(requireContext())
    }

    private var parentActivity: BaseActivity? = null
    private var recyclerView: RecyclerView? = null
    private var fastScroller: FastScroller? = null
    private var manager: LinearLayoutManager? = null
    private var anchoredHeader: TextView? = null
    private var searchInput: EditText? = null
    private var clearButton: View? = null
    /**
     * Full sorted list from the last successful load; filtering always starts from this, not from
     * what the adapter currently shows, so an empty query can restore every brand.
     */
    private var allBrands: List<Brand> = mutableListOf()
    /**
     * Kept so the old watcher can be removed before a new one is added, because setTitle reruns
     * search setup on every resume and reveal.
     */
    private var searchTextWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the owner, so values arrive only once it is started, which is after
        // onCreateView has initialised the lateinit adapter.
        observeLiveData()
        fetchBrands()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity because navigation, the search toolbar and its views all
        // come from it; any other host fails here with a descriptive message.
        try {
            parentActivity = context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " +
                BaseActivity::class.java.canonicalName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_brand_az_list, container, false)
        setTitle()

        fastScroller = view.findViewById(R.id.brand_az_fast_scroller)
        anchoredHeader = view.findViewById(R.id.brands_az_header)
        recyclerView = view.findViewById(R.id.brand_az_recycler_view)
        adapter = BrandAZListAdapter(context, this@BrandAZPageFragment)
        recyclerView?.adapter = adapter
        // Visibility is re-evaluated on every layout. Example: 40 items with positions 0 to 11 on
        // screen gives 40 > 12, so the scroller shows and scroll tracking starts; 10 items all
        // visible gives 10 > 10, false, so it is hidden and no scroll listener is attached.
        manager = object : LinearLayoutManager(context) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                super.onLayoutChildren(recycler, state)
                // Only show the fast scroller when the list does not fit on screen
                if (itemCount > findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1) {
                    fastScroller?.visibility = View.VISIBLE
                    recyclerView?.setOnScrollChangeListener(this@BrandAZPageFragment)
                } else {
                    fastScroller?.visibility = View.GONE
                }
            }
        }
        recyclerView?.layoutManager = manager
        return view
    }

    override fun onResume() {
        super.onResume()
        setTitle()
    }

    override fun onRevealed() {
        super.onRevealed()
        setTitle()
    }

    override fun onDestroy() {
        // The search field belongs to the activity and outlives this fragment, so its text is
        // cleared while the watcher is still attached, which resets the adapter to allBrands, and
        // only then is the watcher detached.
        onClearButtonClick()
        searchTextWatcher?.let { searchInput?.removeTextChangedListener(it) }
        searchTextWatcher = null
        super.onDestroy()
    }

    fun filterBrands(query: String) {
        val foundBrands = brandsViewModel.search(query, allBrands)
        adapter.updateCursor(foundBrands)
        // The pinned header is hidden because its section no longer matches the filtered rows; the
        // next scroll callback sets it again.
        anchoredHeader?.visibility = View.INVISIBLE
    }

    private fun fetchBrands() {
        brandsViewModel.fetchLiveStoredBrands()
    }

    private fun observeLiveData() {
        // The fragment is the lifecycle owner here, so delivery follows this fragment's started
        // state and the observer is removed when it is destroyed.
        brandsViewModel.allBrandsLiveData.observe(this) { allBrands ->

            if (allBrands is ApiResult.Success) {
                // Brands starting with a letter first, then alphabetically
                this.allBrands = allBrands.data.sortedWith(
                    compareBy({
                        it.normalizedName?.firstOrNull()?.isLetter() != true
                    },{
                        it.normalizedName?.lowercase(Locale.US)
                    }))

                // An empty result leaves the adapter untouched and the fast scroller not set up.
                if (this.allBrands.isNotEmpty()) {
                    adapter.updateCursor(this.allBrands)
                    fastScroller?.setup(adapter, manager)
                }
            } else {
                Logger.getInstance().logInfo(
                    "Failure getting BrandList data",
                    "BrandAZPageFragment.observeLiveData()"
                )
            }
        }
    }

    /**
     * Moves the fast scroller with the list, then manages the sticky header. It compares the
     * section of the first partly visible row with that of the first fully visible row. If they
     * match, the pinned header shows that section and both rows' own headers are hidden; if they
     * differ, a new section's header is reaching the top, so the pinned header hides and the row
     * headers show instead.
     */
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        recyclerView?.let { fastScroller?.updateContainerAndScrollBarPosition(it) }
        val headerString: String
        val firstVisibleItem: Int
        val firstCompletelyVisibleItem: Int
        val layoutManager = manager
        if (layoutManager != null) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
            // No fully visible row, for example an empty list, means there is no section to pin,
            // so nothing changes.
            if (firstCompletelyVisibleItem == RecyclerView.NO_POSITION) return
            headerString = adapter.getHeaderString(firstCompletelyVisibleItem)
        } else {
            headerString = ""
            firstVisibleItem = 0
            firstCompletelyVisibleItem = 0
        }

        onBrandsListScrolled(recyclerView?.scrollState == RecyclerView.SCROLL_STATE_DRAGGING || fastScroller?.isDragStarted() ?: false)
        if (adapter.getHeaderString(firstVisibleItem) == headerString) {
            // Both positions at 0 means the list is at its very top, where the adapter rebuilds
            // its row headers.
            if (firstVisibleItem == firstCompletelyVisibleItem && firstVisibleItem == 0) {
                adapter.refreshHeaders()
            }
            anchoredHeader?.let { header ->
                header.text = headerString
                header.visibility = View.VISIBLE
            }
            getBrandViewHolder(firstVisibleItem)?.headerView?.visibility = View.INVISIBLE
            getBrandViewHolder(firstCompletelyVisibleItem)?.headerView?.visibility = View.INVISIBLE

        } else {
            anchoredHeader?.visibility = View.INVISIBLE
            getBrandViewHolder(firstVisibleItem)?.headerView?.visibility = View.VISIBLE
            getBrandViewHolder(firstCompletelyVisibleItem)?.headerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Gives null when that position is not currently bound or the holder is another type, so the
     * header updates above are skipped for it.
     */
    private fun getBrandViewHolder(position: Int) =
        recyclerView?.findViewHolderForAdapterPosition(position) as? BrandAZViewHolder

    override fun onBrandSelected(brand: Brand) {
        // Does nothing when the fragment is not attached. The discovery session is cleared before
        // the brand list is pushed, and the analytics flag records whether search text was present
        // at the moment of the tap.
        parentActivity?.let { parentActivity ->
            DiscoverySessionManager.clearSession()
            requireActivity().hideKeyboard()
            parentActivity.navigationManager.pushBrandProductListFragment(brand,
                BrandsAnalyticsNavigationSource.BrandsAZ)
            brand.name?.let { name ->
                SearchNavActionHelper.recordBrandActionFromBrandsNav(
                    name, parentActivity,
                    SearchActionSource.BrandAtoZ
                )
            }
            trackFirebaseBrandAZBrandTapped(brand, !TextUtils.isEmpty(searchInput?.text))
        }
    }

    override fun onBrandsListScrolled(isDragging: Boolean) {
        if (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            fastScroller?.isDragStarted()
        }
    }

    /**
     * The toolbar and search wiring only happen when this fragment is the top one, so a fragment
     * underneath does not take over the shared search field; the hint is applied whenever the
     * field has already been found.
     */
    fun setTitle() {
        parentActivity?.let { parentActivity ->
            if (parentActivity.navigationManager.topFragmentIgnoringWaitingFragment is BrandAZPageFragment) {
                parentActivity.showSearchToolbarForBrands()
                initializeSearchInput()
            }
        }
        searchInput?.setHint(R.string.hint_search_brands)
    }

    private fun initializeSearchInput() {
        // The activity view is looked up once, and its text is cleared only on that first lookup.
        if (searchInput == null) {
            searchInput = requireActivity().findViewById(R.id.view_search_input)
            searchInput?.text?.clear()
        }

        // The host layout may lack a search view; then no listeners or clear button are set.
        if (searchInput == null) return

        searchInput?.clearFocus()

        clearButton = getSearchClearButton()
        setSearchListeners()
        clearButton?.setOnClickListener { onClearButtonClick() }
    }

    private fun setSearchListeners() {
        searchInput?.setOnClickListener {
            searchInput?.requestFocus()
            searchInput?.showKeyboard()
        }
        // Returning false lets the EditText still handle the touch itself, such as placing the
        // cursor.
        searchInput?.setOnTouchListener { _, _ ->
            searchInput?.requestFocus()
            searchInput?.showKeyboard()
            false
        }
        searchTextWatcher?.let { searchInput?.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence,
                    start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An empty query restores the full list rather than searching for an empty string.
                when (s.length) {
                    0 -> {
                        anchoredHeader?.visibility = View.INVISIBLE
                        adapter.updateCursor(allBrands)
                    }
                    else -> {
                        filterBrands(s.toString())
                    }
                }
                // The clear button is shown only while there is text to clear.
                setViewVisibility(clearButton, s.isNotEmpty())
            }
        }
        searchTextWatcher = watcher
        searchInput?.addTextChangedListener(watcher)

        // Returning true consumes the action. Unspecified actions are always consumed, and a
        // search with blank text is consumed and ignored; a search with text only hides the
        // keyboard, since the list is already filtered as the user types.
        searchInput?.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_UNSPECIFIED -> true
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (v.text.toString().trim().isNotEmpty()) {
                        requireActivity().hideKeyboard()
                        false
                    } else {
                        true
                    }
                }
                else -> false
            }
        }
    }

    private fun getSearchClearButton(): View? {
        // Looked up once and hidden at first; later calls return the same view.
        if (clearButton == null) {
            clearButton = requireActivity().findViewById(R.id.view_clear_button)
            setViewVisibility(clearButton, false)
        }
        return clearButton
    }

    private fun onClearButtonClick() {
        searchInput?.text?.clear()
        setViewVisibility(getSearchClearButton(), false)
    }

    /**
     * Returns false when the back action was used to leave a focused search (keyboard hidden, text
     * cleared, focus dropped), and true otherwise, leaving the back action to the caller.
     */
    fun goToPreviousFragment(): Boolean {
        if (searchInput != null && searchInput?.isFocused == true) {
            requireActivity().hideKeyboard()
            onClearButtonClick()
            searchInput?.clearFocus()
            return false
        }
        return true
    }

    companion object {
        const val TAG = "BrandAZPageFragment"
    }
}
