/*
 * Shows the product groups of one top-level boutique as either a text ListView or a GridView,
 * acting as the ProductGroupsView that a ProductGroupsPresenter drives. The presenter is built in
 * onCreateView from topLevelBoutiqueId, so setTopLevelBoutique has to be called before the
 * fragment attaches. The presenter then calls back into populateFirstPage, populateNextPage,
 * addLoadingEntry, the loading and retry methods, and the launch methods. EndlessScrollListener
 * asks the presenter for further pages. It shares numberOfLoadingObjectsInList with
 * addLoadingEntry and populateNextPage, so that loading placeholder rows are not taken for newly
 * loaded data. Click events reach onEvent only between onResume and onPause, while the fragment is
 * registered with EventManager.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.GridView
import android.widget.ListAdapter
import android.widget.ListView
import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.elronor.android.activity.DrawerActivity
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.lib.utils.ProductLauncher
import com.elronor.android.pages.adapters.ProductGroupListAdapter
import com.lornelio.ruelala.core.event.EventManager
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.ChildEvent
import com.dortavan.common.activity.deeplink.deepLinkParts
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.tagChildBoutique
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.ProductGroupClickEvent
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.adapters.ProductGroupListEntry
import com.dortavan.common.pages.presenter.ProductGroupsPresenter
import com.dortavan.common.pages.views.ProductGroupsView

class ProductGroupsPageFragment : BaseFragment(), ProductGroupsView {

    companion object {
        private val TAG = ProductGroupsPageFragment::class.java.simpleName
        /**
         * Builds "id - name", and adds " - Collection: businessId" when the event is a ChildEvent.
         * For example, id 12 and name "Shoes" give "12 - Shoes". A null event returns fixed text,
         * and a null id throws through the non-null assertion.
         */
        private fun getScreenName(event: BaseEvent?): String {
            if (event == null) {
                return "screen name is missing"
            }

            val tag = StringBuilder()
            tag.append(event.id!!)
            tag.append(" - " + event.name)

            if (event is ChildEvent) {
                tag.append(" - Collection: ${event.productGroupBusinessId}")
            }

            return tag.toString()
        }
    }

    /**
     * Stays 0 until setTopLevelBoutique runs. It is turned into a string for each store lookup by
     * id.
     */
    private var topLevelBoutiqueId: Long = 0
    /**
     * Counts the loading placeholder rows appended since the last page arrived. addLoadingEntry
     * increments it and populateNextPage resets it to 0.
     */
    private var numberOfLoadingObjectsInList = 0
    private lateinit var presenter: ProductGroupsPresenter
    private lateinit var pageActivity: DrawerActivity

    fun setTopLevelBoutique(topLevelBoutiqueId: Long) {
        this.topLevelBoutiqueId = topLevelBoutiqueId
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a DrawerActivity fails here with a ClassCastException whose
            // message names the context.
            pageActivity = context as DrawerActivity
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must be an instance of " + DrawerActivity::class.java.canonicalName)
        }
        // The lookup may return null, and getScreenName accepts that.
        val boutique = GiltApplication.getInstance().store.getBoutiqueById(java.lang.Long.toString(topLevelBoutiqueId))
        tagChildBoutique(boutique, getScreenName(boutique), false)
        AirshipScreenTracker.trackProductGroups()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.product_group_list, container, false)
        makeViewTouchOpaque(view)
        // The presenter is only created here, so onViewCreated and every presenter callback depend
        // on onCreateView having run first.
        presenter = ProductGroupsPresenter(topLevelBoutiqueId, this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onStart()
        presenter.attachView(this)

        // Either part is null when the activity has no intent, and the URI parts are also null
        // when the intent carries no data.
        val deepLinkParts = pageActivity.intent?.deepLinkParts()
        val uriParts = pageActivity.intent?.data?.uriParts()
        presenter.attachIncomingIntentParts(deepLinkParts, uriParts)
    }

    override fun onResume() {
        super.onResume()
        EventManager.register(this)

        val topLevelEvent = GiltApplication.getInstance().store.getBoutiqueById(java.lang.Long.toString(topLevelBoutiqueId))
        // The action bar is refreshed only while this fragment is on top, not counting a waiting
        // fragment. onRevealed refreshes it without that check.
        if (pageActivity.navigationManager.isThisTopFragmentIgnoringWaitingFragment(this)) {
            updateActionBar(mActivity, topLevelEvent?.name)
            showDefaultMenuItems(mActivity)
        }
    }

    override fun onRevealed() {
        super.onRevealed()
        val topLevelEvent = GiltApplication.getInstance().store.getBoutiqueById(java.lang.Long.toString(topLevelBoutiqueId))
        updateActionBar(mActivity, topLevelEvent?.name)
        showDefaultMenuItems(mActivity)
        tagChildBoutique(topLevelEvent, getScreenName(topLevelEvent), false)
        AirshipScreenTracker.trackProductGroups()
    }

    override fun onPause() {
        super.onPause()
        EventManager.unregister(this)
    }

    /**
     * The presenter receives the clicked group from the event, with false as its second argument.
     */
    fun onEvent(event: ProductGroupClickEvent) {
        presenter.onProductGroupSelected(event.event, false)
    }

    /**
     * Hides both lists and lets the navigation manager push a retry fragment, whose action calls
     * presenter.retryPressed.
     */
    override fun showRetryView() {
        requireView().findViewById<GridView>(R.id.product_group_gridview)?.visibility = View.GONE
        requireView().findViewById<ListView>(R.id.product_group_text_listview)?.visibility = View.GONE

        pageActivity.navigationManager.pushRetryFragmentIfRequired { presenter.retryPressed() }
    }

    /**
     * A null adapter on the chosen list marks the first population. That path builds the adapter,
     * pops any retry fragment, shows only the chosen list and gives it a new
     * EndlessScrollListener. Later calls replace the adapter's contents instead.
     */
    override fun populateFirstPage(productGroups: List<ProductGroupListEntry>, isStyleathon: Boolean) {
        var adapter: ListAdapter? = if (isStyleathon) {
            (requireView().findViewById<ListView>(R.id.product_group_text_listview)).adapter
        } else {
            (requireView().findViewById<GridView>(R.id.product_group_gridview)).adapter
        }

        if (adapter == null) {
            adapter = ProductGroupListAdapter(pageActivity, R.layout.adapter_view_child_event_list, productGroups, isStyleathon)

            pageActivity.navigationManager.popRetryFragment()

            if (isStyleathon) {
                requireView().findViewById<ListView>(R.id.product_group_text_listview)?.visibility = View.VISIBLE
                requireView().findViewById<GridView>(R.id.product_group_gridview)?.visibility = View.GONE
                requireView().findViewById<ListView>(R.id.product_group_text_listview)?.adapter = adapter
                requireView().findViewById<ListView>(R.id.product_group_text_listview)?.setOnScrollListener(EndlessScrollListener())
            } else {
                requireView().findViewById<ListView>(R.id.product_group_text_listview)?.visibility = View.GONE
                requireView().findViewById<GridView>(R.id.product_group_gridview)?.visibility = View.VISIBLE
                requireView().findViewById<GridView>(R.id.product_group_gridview)?.adapter = adapter
                requireView().findViewById<GridView>(R.id.product_group_gridview)?.setOnScrollListener(EndlessScrollListener())
            }

            // This one-shot layout listener sits on the grid in both modes. After the next layout
            // pass it asks the presenter to check for a deep link, then removes itself so that the
            // check runs only once.
            requireView().findViewById<GridView>(R.id.product_group_gridview)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    presenter.checkForDeepLink()

                    requireView().findViewById<GridView>(R.id.product_group_gridview)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        } else {
            // Clears and refills the existing adapter. The scroll listener attached earlier is
            // kept, along with its previousTotal.
            val adapterP = adapter as ProductGroupListAdapter?

            adapterP?.clear()
            adapterP?.addAll(productGroups)
            adapterP?.notifyDataSetChanged()
        }
    }

    override fun populateNextPage(productGroups: List<ProductGroupListEntry>, isStyleathon: Boolean) {
        // Reset because the placeholder row is removed just below.
        numberOfLoadingObjectsInList = 0

        val adapter: ListAdapter? = if (isStyleathon) {
            requireView().findViewById<ListView>(R.id.product_group_text_listview)?.adapter
        } else {
            requireView().findViewById<GridView>(R.id.product_group_gridview)?.adapter
        }

        // This non-null cast throws if populateFirstPage has not yet installed an adapter on the
        // chosen list.
        val adapterP = adapter as ProductGroupListAdapter

        // Drops the placeholder row added by addLoadingEntry before the new page is appended.
        adapterP.remove(ProductGroupListEntry.getLoadingEntry())
        adapterP.addAll(productGroups)
        adapterP.notifyDataSetChanged()
    }

    override fun addLoadingEntry(isStyleathon: Boolean) {
        val adapter: ListAdapter? = if (isStyleathon) {
            requireView().findViewById<ListView>(R.id.product_group_text_listview)?.adapter
        } else {
            requireView().findViewById<GridView>(R.id.product_group_gridview)?.adapter
        }

        val adapterP = adapter as ProductGroupListAdapter

        // Counted so that the scroll listener treats the rise in item count caused by the
        // placeholder row as no new data.
        numberOfLoadingObjectsInList++
        adapterP.add(ProductGroupListEntry.getLoadingEntry())
        adapterP.notifyDataSetChanged()
    }

    override fun launchProductDetail(product: RGGProduct) {
        ProductLauncher.launchProductDetail(pageActivity as BaseGiltActivity, product)
    }

    override fun launchProductDetail(product: RGGProduct, endDate: Long?) {
        ProductLauncher.launchProductDetail(pageActivity as BaseGiltActivity, product, endDate)
    }

    override fun launchProductList(productGroup: ChildEvent, isDeepLink: Boolean) {
        pageActivity.navigationManager.pushPLPFragment(ProductListLaunchParams(0).apply {
            event = productGroup
            setIsProductGroupDeepLink(isDeepLink)
        })
    }

    /**
     * Loading is shown as a waiting fragment pushed onto the navigation stack, and hideLoading
     * pops it.
     */
    override fun showLoading() {
        pageActivity.navigationManager.pushWaitingFragment()
    }

    override fun hideLoading() {
        pageActivity.navigationManager.popWaitingFragment()
    }

    inner class EndlessScrollListener : AbsListView.OnScrollListener {

        /**
         * Number of items from the end at which the next page is requested.
         */
        private val visibleThreshold = 3
        /**
         * Item count recorded when the last page was seen to arrive.
         */
        private var previousTotal = 0
        /**
         * Starts as true, so the first callback with items only records the count and does not
         * request a page.
         */
        private var loading = true

        // Requests the next page once the list is scrolled within visibleThreshold items of its end
        override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
        ) {
            if (loading) {
                // Example: with previousTotal 0 and no placeholders, a first page of 20 items sets
                // loading to false and previousTotal to 20. When a placeholder is added, the total
                // becomes 21 and the counter 1. Since 21 > 20 + 1 is false, the listener keeps
                // waiting. When a next page of 20 items arrives, the total is 40 and the counter
                // 0, so loading turns false and previousTotal becomes 40.
                if (totalItemCount > previousTotal + numberOfLoadingObjectsInList) {
                    loading = false
                    previousTotal = totalItemCount
                }
            }

            // With 20 items and 8 visible, 20 - 8 = 12 <= firstVisibleItem + 3 holds once
            // firstVisibleItem reaches 9. Setting loading to true then stops repeat requests until
            // more items arrive.
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                presenter.getNextPage()
                loading = true
            }
        }

        /**
         * Left empty, because paging depends only on the positions passed to onScroll.
         */
        override fun onScrollStateChanged(
                view: AbsListView,
                scrollState: Int
        ) {
        }
    }
}
