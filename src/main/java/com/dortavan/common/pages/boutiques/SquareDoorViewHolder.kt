/*
 * Binds one boutique door row to a TopLevelEvent paired with an int, and reports taps on the row
 * to a BoutiqueMainListener with both values. For a Today's Fix event, bind shows the countdown
 * and an MSRP and sale price pair; otherwise it hides the prices and shows the countdown only when
 * the event has an end date and does not suppress it. The name, image and sold-out label are set
 * for every event. The price layout is adjusted once after the next layout pass, when the MSRP's
 * line count is known.
 */
package com.dortavan.common.pages.boutiques

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.lib.image.loadImage
import com.dortavan.common.lib.views.BoutiqueCountdownView
import com.dortavan.common.util.PixelUtil
import com.dortavan.common.widget.CustomFontTextView

class SquareDoorViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView),
    View.OnClickListener {
    /**
     * Set only in bind, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: Pair<TopLevelEvent, Int>
    private lateinit var listener: BoutiqueMainListener
    /**
     * Each view is looked up once at construction and stays null when the inflated layout lacks
     * its id, in which case every use of it is skipped.
     */
    private val boutiqueNameTextView: CustomFontTextView? = itemView.findViewById(R.id.bm_list_row_name)
    private val boutiqueClosesTextView: BoutiqueCountdownView? = itemView.findViewById(R.id.bm_list_row_timer)
    private val boutiqueImageView: ImageView? = itemView.findViewById(R.id.bm_list_image_view)
    private val soldOutView: CustomFontTextView? = itemView.findViewById(R.id.bm_list_row_sold_out)
    private val boutiquesMsrpSalesPriceView: LinearLayout? = itemView.findViewById(R.id.bm_msrp_sale_price_container)
    private val salePriceTextView: CustomFontTextView? = itemView.findViewById(R.id.bm_product_sales_price)
    private val msrpTextView: CustomFontTextView? = itemView.findViewById(R.id.bm_product_msrp_price)

    companion object {
        fun create(parent: ViewGroup): SquareDoorViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_view_square_door, parent, false)
            return SquareDoorViewHolder(view)
        }
    }

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        listener.onBoutiqueItemClicked(data.first, data.second)
    }

    fun bind(data: Pair<TopLevelEvent, Int>, placeholderImage: Int, listener: BoutiqueMainListener) {
        this.data = data
        this.listener = listener
        val topLevelEvent = data.first

        if (topLevelEvent.isTodaysFix) {
            // Show MSRP/Price on Today's Fix
            boutiqueNameTextView?.ellipsize = null
            boutiqueClosesTextView?.endDate = topLevelEvent.endDate ?: 0L
            boutiqueClosesTextView?.visibility = View.VISIBLE
            boutiquesMsrpSalesPriceView?.visibility = View.VISIBLE
            formatTodaysFixMsrpSalePrice(topLevelEvent)
        } else {
            // Format Boutique Name and End time
            boutiqueNameTextView?.ellipsize = TextUtils.TruncateAt.END
            boutiquesMsrpSalesPriceView?.visibility = View.GONE

            // Only an explicit true hides the clock; any other result falls through to the
            // end-date check.
            if (topLevelEvent.suppressCountdownClock() == true) {
                boutiqueClosesTextView?.visibility = View.GONE
            } else if (topLevelEvent.endDate != null) {
                boutiqueClosesTextView?.visibility = View.VISIBLE
                boutiqueClosesTextView?.endDate = topLevelEvent.endDate ?: 0L
            } else {
                boutiqueClosesTextView?.visibility = View.GONE
            }
        }

        // Height is reset to WRAP_CONTENT on every bind so the name sizes to its own text in this
        // row.
        val layoutParams = boutiqueNameTextView?.layoutParams
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        boutiqueNameTextView?.layoutParams = layoutParams
        boutiqueNameTextView?.text = topLevelEvent.name
        boutiqueImageView?.adjustViewBounds = true

        boutiqueImageView?.loadImage(topLevelEvent.getTopLevelEventImage(false).convertToImageUrl(),
            placeholderImage)

        // A null isSoldOut hides the label, the same as false.
        soldOutView?.visibility = if (topLevelEvent.isSoldOut == true) View.VISIBLE else View.GONE
    }

    /**
     * Fills both price texts from the event, then defers layout changes until the MSRP view has
     * been laid out.
     */
    private fun formatTodaysFixMsrpSalePrice(topLevelEvent: TopLevelEvent) {
        salePriceTextView?.text = topLevelEvent.getSalePriceTodaysFixProduct()
        msrpTextView?.text = topLevelEvent.getMsrpTodaysFixProduct()
        msrpTextView?.let {
            it.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            val obs = it.viewTreeObserver
            // lineCount is only meaningful after layout, so the check waits for the next global
            // layout pass instead of running during bind.
            obs?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    it.let{
                        // When the struck-through MSRP wraps past one line, the MSRP moves under
                        // the sale price with a 6dp upward pull, and the container switches to a
                        // vertical stack.
                        if (it.lineCount > 1) {
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.setMargins(0, PixelUtil.convertDpToPixels(-6f, itemView.context), 0, 0)
                                it.layoutParams = params
                                it.requestLayout()
                                boutiquesMsrpSalesPriceView?.orientation = LinearLayout.VERTICAL
                                boutiquesMsrpSalesPriceView?.requestLayout()

                                // when font size is increased to large or maximum, MSRP and price are overlapping. So adding margin to price to fix this issue.
                                if (BaseApplication.instance.resources.configuration.fontScale > 1) {
                                    // Any font scale above 1, such as 1.15, adds the 3dp top
                                    // margin; a scale of exactly 1 leaves the sale price as it
                                    // was.
                                    val salePriceParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    salePriceParams.setMargins(0, PixelUtil.convertDpToPixels(3F, itemView.context), 0, 0)
                                    salePriceTextView?.layoutParams = salePriceParams
                                    salePriceTextView?.requestLayout()
                                }
                        }
                    }

                    // Remove the listener after it has been called to prevent multiple calls
                    val obs = msrpTextView?.viewTreeObserver
                    // The listener is removed whatever the line count, so the adjustment runs at
                    // most once per bind; each bind of a Today's Fix event registers a fresh one.
                    obs?.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }


}
