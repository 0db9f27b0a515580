/*
 * Holds the views of one product row in a recycler list and the product currently bound to it. All
 * child views are looked up once in the constructor, which also installs a row click listener and
 * a carousel page listener. The click listener reads the product field when a click happens, so a
 * row forwards nothing to the click listener until updateOnClickListener has stored a product. The
 * page listener inflates a ViewStub inside a carousel page when that page is selected, so that
 * page's content is built only once it is shown.
 */
package com.dortavan.common.pages.plp

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.lib.views.LinePageIndicator
import com.dortavan.common.lib.views.PhotoViewViewPager
import com.dortavan.common.pages.adapters.product.ListImageAdapter
import com.dortavan.common.widget.CustomFontTextView

/**
 * One holder is created per row view. The same ProductListPageClickListener receives clicks for
 * whatever product is bound at click time.
 */
class ProductViewHolder(v: View, clickListener: ProductListPageClickListener) : RecyclerView.ViewHolder(v) {

    /**
     * Product associated with this Holder.
     */
    var product: RGGProduct? = null

    /**
     * Used for Image Carousel
     */
    var imageAdapter: ListImageAdapter? = null

    /**
     * OnClick Listener for ViewHolder.
     */
    lateinit var clickListener : ProductListPageClickListener;

    lateinit var imageLayout: View

    // Viewpager to set individual images
    lateinit var photoViewPager: PhotoViewViewPager

    // Info displayed
    var soldOutTextView: CustomFontTextView? = null
    var usOnlyTextView: CustomFontTextView? = null
    var backOrderTextView: CustomFontTextView? = null
    var gdIcon: ImageView? = null
    var seeMoreColorsTextView: CustomFontTextView? = null
    var rowNameTextView: CustomFontTextView? = null
    var brandNameTextView: CustomFontTextView? = null
    var styleNameTextView: CustomFontTextView? = null
    var msrp2TextView: CustomFontTextView? = null
    var msrpTextView: CustomFontTextView? = null
    var salePriceTextView: CustomFontTextView? = null
    var qtyLeftTextView: CustomFontTextView? = null
    var imageIndicator: LinePageIndicator? = null
    var gdDateTextView: CustomFontTextView? = null
    var percentOffTextView: CustomFontTextView? = null

    /**
     * The views must be found before addOnPageChangeListener runs, because that method reads
     * photoViewPager; reading a lateinit field before it is assigned throws.
     */
    init {
        this.clickListener = clickListener;
        imageLayout = v.findViewById(R.id.product_list_row_image_layout)
        // The explicit cast throws ClassCastException if the view with this id is not a
        // PhotoViewViewPager.
        photoViewPager = v.findViewById<View>(R.id.product_list_row_image_view) as PhotoViewViewPager
        soldOutTextView = v.findViewById(R.id.product_list_row_sold_out)
        usOnlyTextView = v.findViewById(R.id.product_list_row_us_only)
        backOrderTextView = v.findViewById(R.id.product_list_back_order_button)
        gdIcon = v.findViewById(R.id.product_list_row_gd_icon)
        seeMoreColorsTextView = v.findViewById(R.id.product_list_plus_colors)
        rowNameTextView = v.findViewById(R.id.product_list_row_name)
        brandNameTextView = v.findViewById(R.id.product_list_brand_name)
        styleNameTextView = v.findViewById(R.id.product_list_style_name)
        msrp2TextView = v.findViewById(R.id.product_list_row_msrp_2)
        msrpTextView = v.findViewById(R.id.product_list_row_msrp)
        salePriceTextView = v.findViewById(R.id.product_list_row_sale_price)
        qtyLeftTextView = v.findViewById(R.id.product_list_row_qty_left)
        imageIndicator = v.findViewById(R.id.product_list_image_indicator)
        gdDateTextView = v.findViewById(R.id.product_list_row_gd_date)
        percentOffTextView = v.findViewById(R.id.product_list_row_percent_off)

        createOnClickListener(v)
        addOnPageChangeListener()
    }

    /**
     * The lambda reads product on each click instead of capturing it, so rebinding the holder to
     * another product needs no new listener.
     */
    fun createOnClickListener(v: View) {
        v.setOnClickListener() {
            product?.let { p ->
                clickListener.onProductClicked(p)
            }
        }
    }

    /**
     * Only stores the product; the listener set in createOnClickListener sends it to clickListener
     * on the next click.
     */
    fun updateOnClickListener(product: RGGProduct) {
        this.product = product
    }

    fun addOnPageChangeListener() {

        photoViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The selected position is used as a child index of the pager. If a child exists at
            // that index, its stub_import view is inflated; otherwise the pager jumps back to the
            // first page.
            override fun onPageSelected(position: Int) {
                if (null != photoViewPager?.getChildAt(position)) {
                    val target = photoViewPager?.getChildAt(position)?.findViewById<View>(R.id.stub_import)
                    // ViewStub.inflate removes the stub from its parent, so a later selection of
                    // the same page no longer finds a ViewStub here and does not inflate again.
                    if (target is ViewStub) {
                        val dataRetrievingStub = target as ViewStub
                        dataRetrievingStub.inflate()
                    }
                } else {
                    photoViewPager?.setCurrentItem(0)
                }
            }
        })
    }
}
