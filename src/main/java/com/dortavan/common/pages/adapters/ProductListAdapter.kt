/*
 * Feeds a RecyclerView grid of products with an optional trailing loading row, and asks for more
 * products as the user nears the end of the list. A null entry in productList stands for the
 * loading row: getItemViewType maps it to a ProgressViewHolder, and every non-null entry gets a
 * ProductViewHolder. That holder is filled by a chain of update methods for images, stock, prices
 * and labels. A scroll listener, attached through initializeScrollListener, measures item height,
 * reports the scroll offset and sets the loading flag before calling OnLoadMoreListener.
 * appendProducts then removes the loading row, adds the new products and clears the flag, so
 * setLoaded or appendProducts must run before the next load can trigger.
 */
package com.dortavan.common.pages.adapters

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.pages.adapters.product.ListImageAdapter
import com.dortavan.common.pages.plp.ProductListPageClickListener
import com.dortavan.common.pages.plp.ProductViewHolder
import com.dortavan.common.pages.presenter.ProductListScrollHelper
import com.dortavan.common.util.getProductListImageHeight
import com.dortavan.common.util.getProductListImageWidth
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.isPLPElevateBrandEnabled
import com.dortavan.common.util.setViewVisibility
import java.util.Locale

class ProductListAdapter(isExperience: Boolean, private val density: Float, clickListener: ProductListPageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val nonEmptyItemCount: Int
        get() {
            var size = 0
            for (product in productList) {
                size++
            }
            return size
        }

    /**
     * Set true just before onLoadMore is called and by setLoadingStatus; while true, further
     * scroll events never trigger another load.
     */
    private var loading: Boolean = false
    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var totalItemCount: Int = 0
    /**
     * Load is requested once the last visible position is within this many items of the end.
     */
    private val visibleThreshold = 6
    private var isOnFirstPage: Boolean = true
    private lateinit var layoutManager: GridLayoutManager
    internal lateinit var layoutParams: ViewGroup.LayoutParams
    internal lateinit var context: Context

    private var onScrolledListener: OnScrolledListener? = null

    // Progress view holder
    private var progressViewHolder: ProgressViewHolder? = null
    private var recyclerScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Starts at the sentinel and is filled on first use by getNumColumnsInList.
     */
    private var numColumnsInList = NUM_COLUMNS_IN_LIST_NOT_SET
    /**
     * Stays at the sentinel until the scroll listener can measure the first row's child view.
     */
    private var itemHeight = ITEM_HEIGHT_NOT_SET
    /**
     * Records each msrp view that already has a global layout listener, so rebinding a recycled
     * holder does not stack up duplicate listeners.
     */
    private val msrpViewsWithLayoutListener = HashSet<View>()

    /**
     * Null entries are loading placeholders, and only the trailing one is removed by
     * removeLoadingItem.
     */
    var productList: MutableList<RGGProduct?> = ArrayList()

    private var pageNumber = 1

    var experience = false
    internal var clickListener: ProductListPageClickListener

    init {
        this.experience = isExperience
        this.clickListener = clickListener
    }

    /**
     * Must run before any scroll event reaches the listener, because the listener reads the
     * lateinit layoutManager stored here.
     */
    fun initializeScrollListener(recyclerView: RecyclerView?, layoutManager: GridLayoutManager) {
        this.layoutManager = layoutManager
        initializeRecyclerViewScrollListener()
        if (recyclerScrollListener != null && recyclerView != null) {
            recyclerView.addOnScrollListener(recyclerScrollListener!!)
        }
    }

    /**
     * Nulls the field after removal, so a second call does nothing.
     */
    fun clearScrollListener(recyclerView: RecyclerView) {
        if (recyclerScrollListener != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener!!)
            recyclerScrollListener = null
        }
    }

    private fun initializeRecyclerViewScrollListener() {
        recyclerScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Measured once, only when position 0 is visible and at least one more item is on
                // screen, so child 0 is the first row.
                if (itemHeight == ITEM_HEIGHT_NOT_SET) {
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    if (firstVisibleItem == 0 && lastVisibleItem > 0) {
                        val firstItem = recyclerView.getChildAt(0)
                        itemHeight = firstItem.height
                    }
                }

                onScrolledListener?.let {
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val firstView = layoutManager.findViewByPosition(firstVisibleItem)
                    if (firstView != null) {
                        val topOfView = firstView.top
                        // Integer division turns a position into a row index. For example, with
                        // position 7, 2 columns, item height 300 and top -40, the offset is
                        // 3*300+40 = 940.
                        val scrollHeight = firstVisibleItem / getNumColumnsInList() * itemHeight - topOfView
                        it.onScrolledTo(scrollHeight, firstView.height)
                    }
                }
                totalItemCount = layoutManager.itemCount

                // For example, with 30 items and last visible position 24, the check 30 <= 24+6
                // holds and a load starts. The flag is set before the callback so that re-entrant
                // scroll events are ignored.
                if (!loading && totalItemCount > 0 && totalItemCount <= layoutManager.findLastVisibleItemPosition() + visibleThreshold) {
                    if (onLoadMoreListener != null) {
                        loading = true
                        onLoadMoreListener!!.onLoadMore()
                    }
                }
                // Position divided by 54, plus one. For example, first visible position 110 gives
                // page 3.
                if (pageNumber != (layoutManager.findFirstVisibleItemPosition() / 54) + 1) {
                    pageNumber = (layoutManager.findFirstVisibleItemPosition() / 54) + 1
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Null means the loading placeholder row.
        return if (productList[position] != null) VIEW_ITEM else VIEW_PROG
    }

    override fun onCreateViewHolder( viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        // Stored for later use by ListImageAdapter and updateQtyLeft, so binding relies on a
        // holder having been created first.
        context = viewGroup.context
        if (viewType == VIEW_ITEM) {
            val listResource = if (isPLPElevateBrandEnabled()) R.layout.adapter_view_product_list_v2_ab_test else R.layout.adapter_view_product_list_v2
            val v = if (!experience) {
                val imageWidth = getProductListImageWidth()
                val imageHeight = getProductListImageHeight()
                // Shared params object that updateRowImageView assigns to every non-experience
                // image layout, so it must be built here before any such bind.
                layoutParams = ConstraintLayout.LayoutParams(imageWidth,imageHeight)
                LayoutInflater.from(context).inflate(listResource, viewGroup, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.adapter_view_experiences_list_v2, viewGroup, false)
            }
            vh = ProductViewHolder(v, clickListener)
        } else {
            val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_view_product_list_loading, viewGroup, false)
            // The parent's measured height is passed so that the loading row can fill the screen
            // while on the first page. The newest progress holder is kept for later swap calls.
            vh = ProgressViewHolder(v, viewGroup.measuredHeight, loading)
            progressViewHolder = vh
        }

        return vh
    }

    override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            val currentProduct = productList[position]
            if (currentProduct != null) {
                updateRowImageView(holder, currentProduct)
                updateSoldOut(holder, currentProduct)
                updateUSOnly(holder, currentProduct)
                updateGdIcon(holder, currentProduct)
                updateSeeMoreColors(holder, currentProduct)
                // Brand and style replace the single row name only when the flag is on and this is
                // not an experience list.
                if(isPLPElevateBrandEnabled() && !experience) {
                    updateBrandName(holder, currentProduct)
                    updateStyleName(holder, currentProduct)
                } else {
                    updateRowName(holder, currentProduct)
                }
                updatePrices(holder, currentProduct)
                updateQtyLeft(holder, currentProduct)
                updateOnClickListener(holder, currentProduct)
                updatePercentOff(holder, currentProduct)
            }
        } else {
            // Re-applies the stored loading state to the last created progress holder.
            progressViewHolder!!.swap()
        }
    }

    private fun initializeImagePager(productViewHolder: ProductViewHolder) {
        productViewHolder.photoViewPager.adapter = productViewHolder.imageAdapter
        productViewHolder.imageIndicator?.setViewPager(productViewHolder.photoViewPager)
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        if (productViewHolder.imageAdapter != null && productViewHolder.imageAdapter!!.count == 1) {
            // hide the page indicator if there is only one image
            productViewHolder.imageIndicator?.visibility = View.INVISIBLE
        } else {
            productViewHolder.imageIndicator?.visibility = View.VISIBLE
        }
    }

    fun updatePercentOff(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        if (currentProduct.showPercentOff) {
            productViewHolder.percentOffTextView?.visibility = View.VISIBLE
            productViewHolder.percentOffTextView?.text = getResourceString(R.string.percent_off, currentProduct.percentOff)
        } else {
            productViewHolder.percentOffTextView?.visibility = View.GONE
        }
    }

    fun updateRowImageView(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        val currentProductImageList = currentProduct.productListAdapterImages
        val adapter = productViewHolder.imageAdapter
        // The pager is rebuilt only when the image list is non-empty and differs from what the
        // current adapter holds, so a recycled holder showing the same URLs keeps its pager as is.
        if (currentProductImageList != null && currentProductImageList.size > 0 && (adapter == null || adapter.urls != currentProductImageList)) {

            if (!experience) {
                productViewHolder.imageLayout.layoutParams = layoutParams
            } else {
                // Experience rows use a fixed 200dp height and 4dp side margins. For example, at
                // density 2.0 that is 400px tall with 8px margins.
                val imageHeight = (200 * density).toInt()
                val layoutParams = productViewHolder.imageLayout.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = imageHeight
                val margin = (4 * density).toInt()
                layoutParams.leftMargin = margin
                layoutParams.rightMargin = margin
                productViewHolder.imageLayout.layoutParams = layoutParams
            }

            // The current page is read from the old adapter before it is replaced. It is restored
            // only if the old adapter had more pages than that index.
            var viewPagerCurrent = 0
            if (adapter != null && adapter.count > 0) {
                viewPagerCurrent = productViewHolder.photoViewPager.currentItem
            }
            productViewHolder.imageAdapter = ListImageAdapter(context, currentProduct, clickListener)
            initializeImagePager(productViewHolder)
            // maintain page swiped
            if (adapter != null && adapter.count > viewPagerCurrent) {
                productViewHolder.photoViewPager.currentItem = viewPagerCurrent
            }
        }
    }

    fun updateSoldOut(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        // Stock above zero hides both labels. Otherwise international shipping shows sold out
        // without backorder, and a backorder-enabled product shows both.
        if (currentProduct.totalInventory > 0) {
            productViewHolder.soldOutTextView?.visibility = View.GONE
            productViewHolder.backOrderTextView?.visibility = View.GONE
        } else if (BaseApplication.getInstance().isShippingInternational) {
            productViewHolder.soldOutTextView?.visibility = View.VISIBLE
            productViewHolder.backOrderTextView?.visibility = View.GONE
        } else if (currentProduct.isBackOrderEnabled) {
            productViewHolder.soldOutTextView?.visibility = View.VISIBLE
            productViewHolder.backOrderTextView?.visibility = View.VISIBLE
        } else {
            productViewHolder.soldOutTextView?.visibility = View.VISIBLE
            productViewHolder.backOrderTextView?.visibility = View.GONE
        }
    }

    fun updateUSOnly(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        if (!currentProduct.availableForInternationalUsers && BaseApplication.getInstance().isShippingInternational) {
            productViewHolder.usOnlyTextView?.visibility = View.VISIBLE
        } else {
            productViewHolder.usOnlyTextView?.visibility = View.GONE
        }
    }

    fun updateGdIcon(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        if (BaseApplication.getInstance().isGuaranteedDeliveryEnabled()) {
            // The icon and date are shown only for a guaranteed delivery product that is not sold
            // out.
            setViewVisibility(productViewHolder.gdIcon, currentProduct.isGuaranteedDelivery && !currentProduct.isSoldOut)
            setViewVisibility(productViewHolder.gdDateTextView, currentProduct.isGuaranteedDelivery && !currentProduct.isSoldOut)

            val gfhInfo = currentProduct.gfhInfo
            if (gfhInfo != null) {
                productViewHolder.gdDateTextView?.text = gfhInfo.message
            }
        } else {
            productViewHolder.gdIcon?.visibility = View.GONE
            productViewHolder.gdDateTextView?.visibility = View.GONE
        }
    }

    fun updateSeeMoreColors(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        // Experience products never show the more-colors label, even if more colors exist.
        val showSeeMoreColors = currentProduct.hasMoreColors() && !currentProduct.isExperience
        if (showSeeMoreColors) {
            productViewHolder.seeMoreColorsTextView?.visibility = View.VISIBLE
        } else {
            productViewHolder.seeMoreColorsTextView?.visibility = View.GONE
        }
    }

    fun updateRowName(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        productViewHolder.rowNameTextView?.text = currentProduct.name
    }

    fun updateBrandName(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        productViewHolder.brandNameTextView?.text = currentProduct.brand
    }
    fun updateStyleName(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        productViewHolder.styleNameTextView?.text = currentProduct.displayName
    }

    fun updatePrices(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        // When the msrp wraps to more than one line, show it in the second msrp view instead.
        val msrpView = productViewHolder.msrpTextView
        // add returns true only the first time a view is seen, so each view gets one listener.
        // After layout, that listener moves a multi-line struck-through msrp into msrp2TextView.
        if (msrpView != null && msrpViewsWithLayoutListener.add(msrpView)) {
            msrpView.viewTreeObserver.addOnGlobalLayoutListener {
                if (productViewHolder.msrpTextView?.visibility == View.VISIBLE && productViewHolder.msrpTextView?.lineCount!! > 1) {
                    productViewHolder.msrp2TextView?.text = productViewHolder.msrpTextView?.text
                    productViewHolder.msrp2TextView?.setPaintFlags(productViewHolder.msrpTextView?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG)
                    productViewHolder.msrp2TextView?.visibility = View.VISIBLE
                    productViewHolder.msrpTextView?.visibility = View.GONE
                }
            }
        }

        if (!currentProduct.showMsrp) {
            productViewHolder.salePriceTextView?.text = currentProduct.listPrice?.convertedString()
            productViewHolder.msrpTextView?.visibility = View.GONE
            productViewHolder.msrp2TextView?.visibility = View.GONE
        } else {
            // A collapsed range shows only its max as the struck-through msrp. Any other msrp goes
            // to msrp2TextView in full, with the strike flag added to msrpTextView's current
            // flags.
            if (currentProduct.msrp != null && currentProduct.msrp!!.isCollapsedRange) {
                productViewHolder.msrpTextView?.text = currentProduct.msrp?.max?.convertedString()
                productViewHolder.msrpTextView?.setPaintFlags(productViewHolder.msrpTextView?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG)
                productViewHolder.salePriceTextView?.text = currentProduct.listPrice?.convertedString()
                productViewHolder.msrpTextView?.visibility = View.VISIBLE
                productViewHolder.msrp2TextView?.visibility = View.GONE
            } else {
                productViewHolder.msrp2TextView?.text = currentProduct.msrp?.convertedString()
                productViewHolder.msrp2TextView?.setPaintFlags(productViewHolder.msrpTextView?.paintFlags!! or Paint.STRIKE_THRU_TEXT_FLAG)
                productViewHolder.salePriceTextView?.text = currentProduct.listPrice?.convertedString()
                productViewHolder.msrp2TextView?.visibility = View.VISIBLE
                productViewHolder.msrpTextView?.visibility = View.GONE
            }
        }
    }

    fun updateQtyLeft(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        if (currentProduct.showLowInventoryWarning) {
            var qtyLeftString = context.applicationContext.getString(R.string.low_inventory_warning)
            // The string resource is formatted with the inventory count, then upper-cased with
            // Locale.ROOT so the result does not vary with the device locale.
            qtyLeftString = String.format(qtyLeftString, currentProduct.totalInventory)
            qtyLeftString = qtyLeftString.uppercase(Locale.ROOT)

            productViewHolder.qtyLeftTextView?.text = qtyLeftString
            productViewHolder.qtyLeftTextView?.visibility = View.VISIBLE
        } else {
            productViewHolder.qtyLeftTextView?.visibility = View.GONE
        }
    }

    fun updateOnClickListener(productViewHolder: ProductViewHolder, currentProduct: RGGProduct) {
        productViewHolder.updateOnClickListener(currentProduct)
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * The trailing loading row is removed first so the new products sit directly after the real
     * items.
     */
    fun appendProducts(products: List<RGGProduct>) {
        removeLoadingItem()

        val numOldProducts = itemCount
        productList.addAll(products)
        var numAllProducts = itemCount - 1
        numAllProducts = if (numAllProducts == -1) 0 else numAllProducts
        // The insert starts at the old count. For example, 10 old and 5 new gives an insert at 10
        // of 5 items. With no new products the start becomes 0 and the count is 0.
        notifyItemRangeInserted(if (numOldProducts > numAllProducts) 0 else numOldProducts, products.size)

        // Clears the loading flag so the next scroll near the end can request another page.
        setLoaded()
    }

    fun removeLoadingItem() {
        // Only a trailing null is removed. After the removal the new size equals the old index,
        // which is the position reported as removed.
        if (productList.size > 0 && productList[productList.size - 1] == null) {
            productList.removeAt(productList.size - 1)
            notifyItemRemoved(productList.size)
        }
    }

    fun allProductsAppended() {
        removeLoadingItem()
    }

    fun clear() {
        val numPreviousProducts = productList.size
        productList.clear()
        // Reports all previous rows as removed, including any loading row.
        notifyItemRangeRemoved(0, numPreviousProducts)
    }

    /*
     * Set to indicate that we have stopped loading
     * so we can load more next time
     */
    fun setLoaded() {
        loading = false
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    /**
     * Used to notify new location every time the view scrolls.
     */
    fun setOnScrolledListener(listener: OnScrolledListener) {
        onScrolledListener = listener
    }

    fun setLoadingStatus(loadingStatus: Boolean) {
        this.loading = loadingStatus
        // Adds a placeholder row when no progress holder exists yet or the list is empty. Later
        // calls only update the existing holder.
        if (progressViewHolder == null || productList.size < 1) {
            productList.add(null)
            notifyItemInserted(productList.size - 1)
        }
        progressViewHolder?.swap(loadingStatus)
    }

    fun setIsOnFirstPage(isOnFirstPage: Boolean) {
        this.isOnFirstPage = isOnFirstPage
    }

    // Column count is looked up once and cached
    private fun getNumColumnsInList(): Int {
        // Asked of ProductListScrollHelper on the first call only, then cached.
        if (numColumnsInList == NUM_COLUMNS_IN_LIST_NOT_SET) {
            numColumnsInList = ProductListScrollHelper.getNumColumnsInProductList()
        }
        return numColumnsInList
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    interface OnScrolledListener {
        fun onScrolledTo(scrollLocation: Int, itemHeight: Int)
    }

    /**
     * Inner class so swap can read the adapter's isOnFirstPage. It shows or hides the spinner and
     * sets the row's minimum height.
     */
    inner class ProgressViewHolder(v: View, private val maxHeight: Int, loadingInProgress: Boolean) : RecyclerView.ViewHolder(v) {
        var progressBar: ProgressBar
        var minHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        private var loadingInProgress = true
        var button: Button? = null

        private var mainView: View? = v

        init {
            this.loadingInProgress = loadingInProgress
            progressBar = v.findViewById<View>(R.id.product_list_loading_progress_bar) as ProgressBar
            progressBar.isIndeterminate = true
            // Applies the initial state as soon as the holder is built.
            swap()
        }

        fun swap(loadingInProgress: Boolean) {
            this.loadingInProgress = loadingInProgress
            if (loadingInProgress) {
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }

            // On the first page the row is at least the parent's measured height. Otherwise
            // minHeight is used.
            mainView!!.minimumHeight = if (isOnFirstPage) maxHeight else minHeight
        }

        fun swap() {
            swap(loadingInProgress)
        }
    }

    companion object {

        /**
         * View type values returned by getItemViewType and checked in onCreateViewHolder.
         */
        const val VIEW_PROG = 0
        const val VIEW_ITEM = 1
        /**
         * Sentinels meaning the value has not been computed yet.
         */
        private val NUM_COLUMNS_IN_LIST_NOT_SET = -1
        private val ITEM_HEIGHT_NOT_SET = -1

        var retryClickListener: View.OnClickListener? = null
        val SPACE_DASH = " - "
    }

}
