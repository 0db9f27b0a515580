/*
 * Shows the child product groups of one top-level boutique as either a text list or a grid, loads
 * them through a ProductGroupsViewModel, and turns a selected group into a product list page or a
 * product detail page. The boutique id has to be set first, because the view model is initialized
 * with it when the view is built. The observers added in onViewCreated then drive the screen:
 * loading and failure results push or pop waiting and retry fragments on the host activity's
 * navigation manager, and a list result fills an adapter. A click event received while resumed, a
 * child event from the view model and a deep link check run once after the first layout all end in
 * onProductGroupSelected.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.LinearLayout
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagChildBoutique
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.databinding.ProductGroupListBinding
import com.dortavan.common.event.ProductGroupClickEvent
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.adapters.ProductGroupListAdapter
import com.dortavan.common.pages.adapters.ProductGroupListEntry
import com.dortavan.common.pages.boutiques.ProductGroupsPageClickListener
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.lib.utils.ProductLauncher
import com.dortavan.common.viewmodel.product.ProductGroupsViewModel
import androidx.lifecycle.ViewModelProvider

class ProductGroupsPageFragment : BaseFragment(), ProductGroupsPageClickListener {
    private lateinit var productGroupsViewModel: ProductGroupsViewModel

    private var pageActivity: BaseActivity? = null

    /**
     * Must be called before the fragment attaches, because onAttach, onCreateView and the later
     * callbacks all read topLevelBoutiqueId; without this call the id stays at 0.
     */
    fun setTopLevelBoutique(boutiqueId: Long) {
        topLevelBoutiqueId = boutiqueId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host must be a BaseActivity, since navigation, intent reading and launching all
            // go through pageActivity; any other host fails here with a message naming the
            // required class.
            pageActivity = context as BaseActivity
        } catch (classCastException: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of " + BaseActivity::class.java.canonicalName)
        }


        //tag fatchildboutique
        val boutique: BaseEvent? = BaseApplication.getInstance().store.getBoutiqueById(topLevelBoutiqueId.toString())
        // The store lookup can return null; getScreenName then returns its placeholder text, and
        // tagChildBoutique receives the nullable value as it is.
        boutique.tagChildBoutique(getScreenName(boutique), false)

        AirshipScreenTracker.trackProductGroups()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The view model is scoped to this fragment, so it outlives a recreated view and is
        // initialized again with the same boutique id below.
        productGroupsViewModel = ViewModelProvider(this)[ProductGroupsViewModel::class.java]

        binding = ProductGroupListBinding.bind(inflater.inflate(R.layout.product_group_list, container, false))

        makeViewTouchOpaque(binding.root)

        // Only this branch replaces the grid's layout params, giving it full width and height with
        // equal left and right margins; the other branch keeps the XML params and sets vertical
        // spacing as well.
        if(BaseApplication.getInstance().isRuelalaApp()){
            //overriding layout params in kotlin so that it doesnt affect gilt rest in xml.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            binding.productGroupGridview.horizontalSpacing = resources.getDimension(R.dimen.group_list_horizontal_spacing_rue).toInt()
            layoutParams.setMargins(resources.getDimension(R.dimen.group_list_margin_rue).toInt(), 0, resources.getDimension(R.dimen.group_list_margin_rue).toInt(), 0)
            binding.productGroupGridview.layoutParams = layoutParams
        } else {
            binding.productGroupGridview.horizontalSpacing = resources.getDimension(R.dimen.group_list_horizontal_spacing_gilt).toInt()
            binding.productGroupGridview.verticalSpacing = resources.getDimension(R.dimen.group_list_vertical_spacing_gilt).toInt()
        }

        // Results emitted before onViewCreated adds its observers are not lost, because LiveData
        // hands its latest value to an observer when that observer becomes active.
        productGroupsViewModel.initialize(topLevelBoutiqueId)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData()

        // Both parts are null when there is no host activity, and uriParts is also null when the
        // intent carries no data URI; the view model keeps them for checkForDeepLink.
        val deepLinkParts = pageActivity?.intent?.let { deepLinkParts(it) }
        val uriParts = pageActivity?.intent?.data?.let { uriParts(it) }
        productGroupsViewModel.attachIncomingIntentParts(deepLinkParts, uriParts)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means ProductGroupClickEvent is handled
        // only while the fragment is resumed.
        EventManager.register(this)

        val boutique: TopLevelEvent? = BaseApplication.getInstance().store.getBoutiqueById(topLevelBoutiqueId.toString())

        // The action bar is retitled only when this fragment is on top, with a waiting fragment
        // above it not counting, so a fragment resumed underneath another page leaves the bar
        // alone.
        if (pageActivity?.navigationManager?.isThisTopFragmentIgnoringWaitingFragment(this) == true) {
            updateActionBar(mActivity, boutique?.name)
            showDefaultMenuItems(mActivity)
        }
    }

    /**
     * Unlike onResume, this updates the action bar without checking the fragment's position, and
     * it repeats the analytics tagging done in onAttach.
     */
    override fun onRevealed() {
        super.onRevealed()
        val boutique: TopLevelEvent? = BaseApplication.getInstance().store.getBoutiqueById(topLevelBoutiqueId.toString())

        updateActionBar(mActivity, boutique?.name)
        showDefaultMenuItems(mActivity)

        boutique.tagChildBoutique(getScreenName(boutique), false)

        AirshipScreenTracker.trackProductGroups()
    }

    override fun onPause() {
        super.onPause()
        EventManager.unregister(this)
    }

    private fun observeLiveData() {
        // The observers are bound to the view lifecycle, so they stop with the view. Each emission
        // pairs the API result with a flag choosing the text list (true) or the grid (false); a
        // success with a null list or a null flag throws.
        productGroupsViewModel.productGroupsListResult.observe(this.viewLifecycleOwner) { pair ->
            when (val result = pair.first) {
                is ApiResult.Loading -> {
                    showLoading()
                }
                is ApiResult.Success -> {
                    hideLoading()
                    populateFirstPage(result.data!!, pair.second!!)
                }
                is ApiResult.Failure -> {
                    showRetryView()
                }
                else -> {
                }
            }
        }

        // Carries the product fetched after pushProductForEvent, paired with an optional end date
        // that is passed on to the detail screen.
        productGroupsViewModel.productResult.observe(this.viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Loading -> {
                    showLoading()
                }
                is ApiResult.Success -> {
                    hideLoading()
                    launchProductDetail(result.data!!.first, result.data!!.second)
                }
                is ApiResult.Failure -> {
                    showRetryView()
                }
                else -> {
                }
            }
        }

        // Child events from the view model are routed the same way as a click; both parts of the
        // pair must be non-null.
        productGroupsViewModel.childEventResult.observe(this.viewLifecycleOwner) { pair ->
            onProductGroupSelected(pair.first!!, pair.second!!)
        }
    }

    /**
     * Clicks always pass isDeepLink as false.
     */
    fun onEvent(productGroupClickEvent: ProductGroupClickEvent) {
        val childEvent = productGroupClickEvent.event
        onProductGroupSelected(childEvent, false)
    }

    /**
     * Both list views are hidden so that only the retry screen shows; its action calls
     * retryPressed.
     */
    private fun showRetryView() {
        binding.productGroupGridview.visibility = View.GONE
        binding.productGroupTextListview.visibility = View.GONE
        pageActivity?.navigationManager?.pushRetryFragmentIfRequired {
            productGroupsViewModel.retryPressed()
        }
    }

    private fun populateFirstPage(productGroups: MutableList<ProductGroupListEntry?>, isStyleathon: Boolean) {
        // The flag picks which view's adapter is used, so a null adapter means that view has not
        // been filled yet.
        var adapter = if (isStyleathon) {
            binding.productGroupTextListview.adapter
        } else {
            binding.productGroupGridview.adapter
        }

        if (adapter == null) {
            // With no host activity the adapter stays null. Null entries are dropped only on this
            // first fill.
            adapter = pageActivity?.let {
                ProductGroupListAdapter(it, R.layout.adapter_view_child_event_list, productGroups.filterNotNull().toMutableList(), isStyleathon)
            }

            pageActivity?.navigationManager?.popRetryFragment()
            //hide either one
            if (isStyleathon) {
                binding.productGroupTextListview.visibility = View.VISIBLE
                binding.productGroupGridview.visibility = View.GONE
                //text
                binding.productGroupTextListview.adapter = adapter
                // Each view gets a fresh EndlessScrollListener, so its paging counters start again
                // from zero.
                binding.productGroupTextListview.setOnScrollListener(EndlessScrollListener())
            } else {
                binding.productGroupTextListview.visibility = View.GONE
                binding.productGroupGridview.visibility = View.VISIBLE
                //gridview
                binding.productGroupGridview.adapter = adapter
                binding.productGroupGridview.setOnScrollListener(EndlessScrollListener())
            }

            // The listener removes itself after its first call, so checkForDeepLink runs once,
            // after the items have been laid out, and not on every relayout.
            binding.productGroupGridview.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    productGroupsViewModel.checkForDeepLink()
                    binding.productGroupGridview.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        } else {
            pageActivity?.navigationManager?.popRetryFragment()
            if (isStyleathon) binding.productGroupTextListview.visibility = View.VISIBLE else binding.productGroupGridview.visibility = View.VISIBLE
            // A later result reuses the existing adapter and replaces its whole contents, so this
            // path refreshes the list rather than appending to it.
            val productGroupListAdapter = adapter as ProductGroupListAdapter?
            productGroupListAdapter!!.clear()
            productGroupListAdapter.addAll(productGroups)
            productGroupListAdapter.notifyDataSetChanged()
        }
    }

    private fun populateNextPage(productGroups: MutableList<ProductGroupListEntry?>, isStyleathon: Boolean) {
        // Resetting the counter lets the scroll listener compare the new total against
        // previousTotal alone. With 20 items plus one loading entry, removing that entry and
        // adding 20 more gives 40, which exceeds 20 + 0 and ends the listener's loading state.
        numberOfLoadingObjectsInList = 0
        val adapter = if (isStyleathon) {
            binding.productGroupTextListview.adapter
        } else {
            binding.productGroupGridview.adapter
        }
        val productGroupListAdapter = adapter as ProductGroupListAdapter?
        productGroupListAdapter!!.remove(ProductGroupListEntry.loadingEntry)
        productGroupListAdapter.addAll(productGroups)
        productGroupListAdapter.notifyDataSetChanged()
    }

    /**
     * Counts the loading placeholders added since the last page arrived; the scroll listener adds
     * this count to previousTotal, so a placeholder alone is not mistaken for new data.
     */
    private var numberOfLoadingObjectsInList = 0

    /**
     * Appends one placeholder to the adapter of the view chosen by the flag; populateNextPage
     * removes it again when data arrives.
     */
    private fun addLoadingEntry(isStyleathon: Boolean) {
        val adapter = if (isStyleathon) {
            binding.productGroupTextListview.adapter
        } else {
            binding.productGroupGridview.adapter
        }
        val productGroupListAdapter = adapter as ProductGroupListAdapter?
        numberOfLoadingObjectsInList++
        productGroupListAdapter!!.add(ProductGroupListEntry.loadingEntry)
        productGroupListAdapter.notifyDataSetChanged()
    }

    private fun launchProductDetail(product: RGGProduct) {
        // Throws ClassCastException if the host is not also a BaseGiltActivity, and does nothing
        // when there is no host.
        pageActivity?.let { ProductLauncher.launchProductDetail(it as BaseGiltActivity, product) }
    }

    private fun launchProductDetail(product: RGGProduct, endDate: Long?) {
        pageActivity?.let { ProductLauncher.launchProductDetail(it as BaseGiltActivity, product, endDate) }
    }

    private fun launchProductList(productGroup: ChildEvent, isDeepLink: Boolean) {
        val productListLaunchParams = ProductListLaunchParams(0)
        productListLaunchParams.event = productGroup
        productListLaunchParams.setIsProductGroupDeepLink(isDeepLink)

        pageActivity?.navigationManager?.pushPLPFragment(productListLaunchParams)
    }

    override fun showLoading() {
        // Loading is shown as a waiting fragment pushed on the host's navigation stack, not as a
        // view in this layout; hideLoading pops it.
        pageActivity?.navigationManager?.pushWaitingFragment()
    }

    override fun hideLoading() {
        pageActivity?.navigationManager?.popWaitingFragment()
    }

    /**
     * Set in onCreateView; because the property is lateinit, any use before that call throws.
     */
    private lateinit var binding: ProductGroupListBinding


    /**
     * Stays 0 when setTopLevelBoutique was never called, and the store is then queried with "0".
     */
    private var topLevelBoutiqueId: Long = 0
    override fun onProductGroupSelected(productGroup: ChildEvent, isDeepLink: Boolean) {
        // Dispatches on the container type. ItemList opens a product list. Item fetches the
        // product first, and the productResult observer then launches the detail page. Any other
        // type expects the group to carry v3ChildProduct already and throws if it is null.
        if ("ItemList" == productGroup.containerType) {
            launchProductList(productGroup, isDeepLink)
        } else if ("Item" == productGroup.containerType) {
            productGroupsViewModel.pushProductForEvent(productGroup)
        } else {
            val v3ChildProduct = productGroup.v3ChildProduct!!
            launchProductDetail(v3ChildProduct)
        }
    }

    companion object {

        private const val TAG = "ProductGroupsPageFragment"

        /**
         * Builds the analytics screen name by joining id and name with " - ", so id 42 named Shoes
         * gives "42 - Shoes". A ChildEvent also gets " - Collection: " and its
         * productGroupBusinessId, and a null id is written as "null".
         */
        private fun getScreenName(event: BaseEvent?): String {
            if (event == null) {
                return "screen name is missing"
            }

            val stringBuilder = StringBuilder()
            stringBuilder.append(event.id?.toString()).append(" - ").append(event.name)
            if (event is ChildEvent) {
                stringBuilder.append(" - Collection: ").append(event.productGroupBusinessId)
            }

            return stringBuilder.toString()
        }
    }

    /**
     * Asks the view model for the next page once the user scrolls within visibleThreshold items of
     * the end, then waits for the item count to grow before asking again.
     */
    inner class EndlessScrollListener : AbsListView.OnScrollListener {
        private val visibleThreshold = 3
        private var previousTotal = 0
        private var loading = true

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            if (loading) {
                // The total must exceed the last total plus any loading placeholders before paging
                // resumes. For example, a first page of 20 items with previousTotal 0 sets
                // previousTotal to 20.
                if (totalItemCount > previousTotal + numberOfLoadingObjectsInList) {
                    loading = false
                    previousTotal = totalItemCount
                }
            }
            // Fires when the items beyond the visible window number no more than firstVisibleItem
            // + 3. With 20 items and 8 visible that count is 12, so it fires once firstVisibleItem
            // reaches 9, and loading then blocks repeats until new items arrive.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                productGroupsViewModel.onNextPage()
                loading = true
            }
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        }
    }
}
