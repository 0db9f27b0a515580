/*
 * OrderHistoryActivity shows the user's orders as a paged list, driven by OrderHistoryPresenter,
 * which calls back through the OrderHistoryView methods to switch between the empty, list, retry
 * and loading states. Lifecycle calls are forwarded to the presenter. The first page creates the
 * adapter and attaches the scroll, item and header listeners. Later pages are requested by
 * EndlessScrollListener and arrive through addLoadingOrder and loadNextPage, which add and then
 * remove a placeholder order. loadingObjectCount is shared between those calls and the scroll
 * listener, so placeholder rows are not mistaken for newly loaded orders.
 */
package com.elronor.android.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.databinding.ActivityOrderHistoryBinding
import com.elronor.android.pages.adapters.OrderHistoryListViewAdapter
import com.lanvolix.ruelala.data.model.order.Order
import com.dortavan.common.analytics.tagAnalyticsScreen
import com.dortavan.common.analytics.trackOrderHistoryCallConciergeEvent
import com.dortavan.common.analytics.trackOrderHistoryEmailedConciergeEvent
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.initializeCustomActionBar
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.AnalyticsEvents
import com.dortavan.common.pages.presenter.OrderHistoryPresenter
import com.dortavan.common.pages.views.OrderHistoryView
import com.dortavan.common.util.hideKeyboard
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class OrderHistoryActivity : BaseGiltActivity(), OrderHistoryView {

    private lateinit var binding: ActivityOrderHistoryBinding

    var presenter: OrderHistoryPresenter? = null
    /**
     * Counts placeholder rows added by addLoadingOrder since the last loadNextPage;
     * EndlessScrollListener adds it to previousTotal so a placeholder row alone does not end the
     * loading phase.
     */
    var loadingObjectCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Binding, action bar and presenter are created only on a fresh start; when state is
        // restored the presenter stays null and every presenter?. call below does nothing.
        if (savedInstanceState == null) {
            binding = ActivityOrderHistoryBinding.inflate(layoutInflater)
            setContentView(binding.root)

            initializeCustomActionBar()

            presenter = OrderHistoryPresenter(this)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
        tagAnalyticsScreen(AnalyticsEvents.AnalyticsScreen.OrderHistory.info)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var success = super.onOptionsItemSelected(item)

        // The toolbar home/up item is mapped to the same back behaviour as the system back key,
        // but only when the base class did not already handle the item.
        if (!success) {
            val itemId = item.itemId

            if (android.R.id.home == itemId) {
                onBackPressed()
                return true
            }
        }

        return success
    }

    override fun onBackPressed() {

        // With other activities beneath this one, back pops normally; as task root there is
        // nothing to return to, so the top-level event list is launched with this activity's
        // intent instead, using the same slide transition.
        if (!isTaskRoot) {
            hideKeyboard(this)

            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else {
            IntentLauncher.launchTopLevelEventListActivity(this, intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun setupDelegates() {
        addDelegateOfType(0)
        addDelegateOfType(7)
    }

    override fun showEmptyView() {
        binding.viewOrderHistoryNone.root.visibility = View.VISIBLE
        binding.orderHistoryPageListView.visibility = View.GONE

        // Passing true makes the contact-button container INVISIBLE (it keeps its space), while
        // the empty view's own call and email buttons are wired by initializeEmptyButtons.
        initializeView(true)
        initializeEmptyButtons()

        hideLoading()
        // Removes any retry screen left over from showRetryView.
        navigationManager.popRetryFragment()
    }

    override fun loadFirstPage(orders: List<Order>) {
        // A non-null adapter means the listeners are already attached, so the orders are appended;
        // only the first call creates the adapter and attaches the listeners.
        if (binding.orderHistoryPageListView.adapter != null) {
            val adapter = binding.orderHistoryPageListView.adapter as OrderHistoryListViewAdapter

            adapter.addAll(orders)
            adapter.notifyDataSetChanged()
        } else {
            val adapter: OrderHistoryListViewAdapter =
                OrderHistoryListViewAdapter(
                    this,
                    R.layout.adapter_view_order_history,
                    orders
                )

            binding.orderHistoryPageListView.adapter = adapter
            // One EndlessScrollListener is created per adapter; it starts with loading = true
            // until the first rows are counted.
            binding.orderHistoryPageListView.setOnScrollListener(EndlessScrollListener())
            binding.orderHistoryPageListView.setOnItemClickListener { parent, view, position, id ->
                run {
                    presenter?.itemClicked(position)
                }
            }

            // Tapping a sticky header opens the order at that header's item position, like tapping
            // the item itself; long presses return false so they are not consumed.
            binding.orderHistoryPageListView.setOnHeaderClickListener(object: StickyListHeadersListView.OnHeaderClickListener{
                override fun onHeaderClick(
                    l: StickyListHeadersListView?,
                    header: View?,
                    itemPosition: Int,
                    headerId: Long,
                    currentlySticky: Boolean
                ) {
                    presenter?.itemClicked(itemPosition)
                }
                override fun onHeaderLongClick(
                    l: StickyListHeadersListView,
                    header: View,
                    itemPosition: Int,
                    headerId: Long,
                    currentlySticky: Boolean
                ): Boolean {
                    return false
                }

            })


        }}

    override fun loadNextPage(
        orders: List<Order>,
        loadingObject: Order
    ) {
        // Resetting before the placeholder is removed keeps previousTotal + loadingObjectCount
        // below the new row count, so the listener can leave the loading phase once the page
        // lands.
        loadingObjectCount = 0

        val adapter = binding.orderHistoryPageListView.adapter as OrderHistoryListViewAdapter
        adapter.remove(loadingObject)
        adapter.addAll(orders)
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        navigationManager.pushWaitingFragment(true, false)
    }

    override fun showListView() {
        binding.viewOrderHistoryNone.root.visibility = View.GONE
        binding.orderHistoryPageListView.visibility = View.VISIBLE

        initializeView(false)

        hideLoading()
        navigationManager.popRetryFragment()
    }

    override fun showRetryView() {
        binding.viewOrderHistoryNone.root.visibility = View.GONE
        binding.orderHistoryPageListView.visibility = View.GONE

        initializeView(false)

        hideLoading()
        // The retry screen is pushed only when required, and its action goes back to
        // presenter.retryPressed.
        navigationManager.pushRetryFragmentIfRequired { presenter?.retryPressed() }
    }

    override fun launchOrderDetails(orderId: Long) {
        launchOrderDetail(false, orderId)
    }

    override fun addLoadingOrder(order: Order) {
        val adapter = binding.orderHistoryPageListView.adapter as OrderHistoryListViewAdapter
        loadingObjectCount++
        adapter.add(order)
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        navigationManager.popBackStackWithoutShowingTopFragment(4)
    }

    private fun updateToolbar() {
        val title: String = getString(R.string.action_bar_title_order_history)
        updateActionBar(title)
        hideAllMenuItems()
    }

    /**
     * Both branches attach the same call and email listeners; only the container's visibility
     * differs between the empty state and the other states.
     */
    private fun initializeView(isEmptyStateActive: Boolean) {
        if (isEmptyStateActive) {
            binding.orderHistoryContactButtonsContainer.visibility = View.INVISIBLE

            binding.orderHistoryCallUs.setOnClickListener { onCallButtonPressed() }

            binding.orderHistoryEmailUs.setOnClickListener { onEmailButtonPressed() }
        } else {
            binding.orderHistoryContactButtonsContainer.visibility = View.VISIBLE

            binding.orderHistoryCallUs.setOnClickListener { onCallButtonPressed() }

            binding.orderHistoryEmailUs.setOnClickListener { onEmailButtonPressed() }
        }
    }

    private fun initializeEmptyButtons() {
        binding.viewOrderHistoryNone.buttonCallUs.setOnClickListener { onCallButtonPressed() }

        binding.viewOrderHistoryNone.buttonEmailUs.setOnClickListener { onEmailButtonPressed() }
    }

    private fun onCallButtonPressed() {
        // The analytics event is recorded only when the launcher returns true, i.e. when it
        // reports that the concierge call or email was started.
        if (IntentLauncher.launchPhoneConcierge(this)) {
            trackOrderHistoryCallConciergeEvent()
        }
    }

    private fun onEmailButtonPressed() {
        if (IntentLauncher.launchEmailConcierge(
                this,
                getString(R.string.order_history_email_subject)
            )
        ) {
            trackOrderHistoryEmailedConciergeEvent()
        }
    }

    /**
     * Detects if the user has scrolled to the bottom of the list, and if so, calls the presenter's
     * getNextPage method to load another page.
     *
     */
    inner class EndlessScrollListener : AbsListView.OnScrollListener {
        private var previousTotal = 0
        private var loading = true // Sets the starting point to first load
        private val visibleThreshold = 3 // The minimum amount of items to have below your current
        // scroll position before loading more.
        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {
            // Trace: 20 orders give previousTotal 0 and loadingObjectCount 0, so 20 > 0 ends
            // loading and sets previousTotal 20. A placeholder then makes 21 > 20 + 1 false, so
            // loading stays on. loadNextPage with 20 more resets the count, and 40 > 20 ends
            // loading again.
            if (loading && totalItemCount > previousTotal + loadingObjectCount) {
                loading = false

                previousTotal = totalItemCount
            }
            // Requests the next page once the rows past the visible window are no more than
            // visibleThreshold; for example, 20 rows with 8 visible trigger at firstVisibleItem 9,
            // since 20 - 8 = 12 <= 9 + 3.
            if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                presenter?.getNextPage()

                loading = true
            }
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    }
}
