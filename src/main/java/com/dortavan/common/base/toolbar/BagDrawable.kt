/*
 * Wraps a bag or cart icon drawable and paints a round count badge over it. Nearly every Drawable
 * call is forwarded to the wrapped icon, so size, state, opacity and tint follow the icon, while
 * the reported width grows by a horizontal padding on both sides. The icon and both paints are set
 * up once in the constructor. draw then renders the icon and, for a positive cartCount, a filled
 * circle with the count centred in it.
 */
package com.dortavan.common.base.toolbar

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.lornelio.ruelala.core.util.Conversions
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.helpers.FontTypeHelper
import com.dortavan.common.util.PixelUtil
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

open class BagDrawable(context: Context, cartCount: Int) : Drawable() {

    companion object {
        /**
         * Badge text size in sp, converted to pixels in init.
         */
        private val COUNT_TEXT_SIZE_SP = 11.0f
        /**
         * All padding constants here are zero dp and are turned into pixels in init.
         */
        private val CIRCLE_PADDING_TOP_DP = 0
        private val CIRCLE_PADDING_RIGHT_DP = 0
        private val EXTRA_PADDING_HORIZONTAL = 0
    }

    /**
     * Inner padding in dp, added to half the text width to give the circle radius.
     */
    protected open val circleInnerPadding = 6
    protected var bagIcon: Drawable
    protected var countPaint: Paint
    protected var countCirclePaint: Paint
    /**
     * Initialised at its declaration, which comes before the init block, so init can already read
     * it.
     */
    private var resources: Resources = context.resources
    private var topPadding: Int
    private var rightPadding: Int
    private var innerPadding: Int
    private var extraPaddingHorizontal: Int

    /**
     * Only the badge reads this after construction. The icon was picked from the initial count, so
     * later changes do not switch between the empty and full bag.
     */
    var cartCount: Int = cartCount

    override fun getChangingConfigurations(): Int {
        return bagIcon.changingConfigurations
    }

    override fun getCallback(): Callback? {
        return bagIcon.callback
    }

    override fun getConstantState(): ConstantState? {
        return bagIcon.constantState
    }

    override fun getCurrent(): Drawable {
        return bagIcon.current
    }

    override fun getIntrinsicHeight(): Int {
        return bagIcon.intrinsicHeight
    }

    /**
     * Adds the horizontal padding on both sides. setBounds insets the icon by the same amount so
     * that the icon stays centred.
     */
    override fun getIntrinsicWidth(): Int {
        return bagIcon.intrinsicWidth + extraPaddingHorizontal * 2
    }

    override fun getMinimumHeight(): Int {
        return bagIcon.minimumHeight
    }

    override fun getMinimumWidth(): Int {
        return bagIcon.minimumWidth
    }

    override fun getOpacity(): Int {
        return bagIcon.opacity
    }

    override fun getPadding(padding: Rect): Boolean {
        return bagIcon.getPadding(padding)
    }

    override fun getState(): IntArray {
        return bagIcon.state
    }

    override fun getTransparentRegion(): Region? {
        return bagIcon.transparentRegion
    }

    @Throws(XmlPullParserException::class, IOException::class)
    override fun inflate(r: Resources, parser: XmlPullParser, attrs: AttributeSet) {
        bagIcon.inflate(r, parser, attrs)
    }

    /**
     * Asks this drawable's own callback, not the icon's, to redraw, so the badge is repainted
     * along with the icon.
     */
    override fun invalidateSelf() {
        super.getCallback()?.invalidateDrawable(this)
    }

    override fun isStateful(): Boolean {
        return bagIcon.isStateful
    }

    override fun jumpToCurrentState() {
        bagIcon.jumpToCurrentState()
    }

    /**
     * Swaps in the mutated icon so that later alpha or filter changes stay on this instance and do
     * not reach other drawables loaded from the same resource. Returns this wrapper, not the icon.
     */
    override fun mutate(): Drawable {
        bagIcon = bagIcon.mutate()
        return this
    }

    override fun scheduleSelf(what: Runnable, `when`: Long) {
        bagIcon.scheduleSelf(what, `when`)
    }


    override fun setAlpha(alpha: Int) {
        bagIcon.alpha = alpha
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        bagIcon.setBounds(
            left + extraPaddingHorizontal,
            top,
            right - extraPaddingHorizontal, bottom
        )
    }

    override fun setBounds(bounds: Rect) {
        super.setBounds(bounds)
        bounds.left = bounds.left + extraPaddingHorizontal - rightPadding
        bounds.right = bounds.right - extraPaddingHorizontal - rightPadding
        bagIcon.bounds = bounds
    }

    override fun setChangingConfigurations(configs: Int) {
        bagIcon.changingConfigurations = configs
    }

    override fun setColorFilter(cf: ColorFilter?) {
        bagIcon.colorFilter = cf
    }

    override fun setColorFilter(color: Int, mode: android.graphics.PorterDuff.Mode) {
        bagIcon.setColorFilter(color, mode)
    }

    override fun setFilterBitmap(filter: Boolean) {
        bagIcon.isFilterBitmap = filter
    }

    override fun setState(stateSet: IntArray): Boolean {
        return bagIcon.setState(stateSet)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        return bagIcon.setVisible(visible, restart)
    }

    override fun unscheduleSelf(what: Runnable) {
        bagIcon.unscheduleSelf(what)
    }

    override fun draw(canvas: Canvas) {
        bagIcon.draw(canvas)
        // For zero or negative counts, nothing is drawn beyond the icon.
        if (cartCount > 0) {
            // Counts from 1 to 99 print as digits, so 7 gives "7", and 150 gives "++".
            val cartCountStr = if (cartCount < 100) Integer.toString(cartCount) else "++"
            val txtWidth = countPaint.measureText(cartCountStr)
            // One third of the screen density scales the fixed offsets below. At density 3.0 this
            // is 1.0, so 20 * density adds 20 pixels.
            val density = resources.displayMetrics.density / 3
            // Counts of two or more characters shift the centre further right by 4 pixels plus the
            // scaled 8.
            val x = if (cartCount < 10) {
                intrinsicWidth - rightPadding - ((txtWidth / 2) + innerPadding).toInt() +
                        (20 * density).toInt()
            } else {
                (intrinsicWidth - rightPadding - ((txtWidth / 2) + innerPadding).toInt()
                        + 4 + (20 * density).toInt() + (8 * density).toInt())
            }
            // Counts of two or more characters raise the centre by 4 pixels plus the scaled 7.
            val y = if (cartCount < 10) {
                topPadding + ((txtWidth / 2) + innerPadding).toInt()
            } else {
                (topPadding + ((txtWidth / 2) + innerPadding).toInt()
                        - 4 - (7 * density).toInt())
            }

            // The radius is half the text width plus the inner padding. It is 4 pixels smaller for
            // counts of two or more characters.
            val radius = if (cartCount < 10) {
                ((txtWidth / 2) + innerPadding).toInt()
            } else {
                ((txtWidth / 2) + innerPadding).toInt() - 4
            }

            canvas.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), countCirclePaint)
            // Subtracting half the width centres the text horizontally on x. Ascent is negative,
            // so subtracting the average of descent and ascent lowers the baseline, which centres
            // the glyphs vertically on y.
            canvas.drawText(
                cartCountStr, x - (txtWidth / 2).toInt().toFloat(), y - (
                        (countPaint.descent() + countPaint.ascent()) / 2).toInt().toFloat(), countPaint
            )
        }
    }


    init {
        // When isRuelalaApp is true, the initial count chooses the empty or full bag; otherwise
        // the cart icon is used whatever the count. A missing resource throws at the !! check.
        bagIcon = if (cartCount == 0 && BaseApplication.instance.isRuelalaApp()) {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_bag_empty, null)!!
        } else if (BaseApplication.instance.isRuelalaApp()) {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_bag_full, null)!!
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_shopping_cart, null)!!
        }

        countPaint = Paint().apply {
            color = Color.WHITE
            textSize = PixelUtil.convertSpToPixels(COUNT_TEXT_SIZE_SP, context)
            typeface = FontTypeHelper.getNunitoSansTypeFace(context, FontTypeHelper.FontStyle.REGULAR)
            isFakeBoldText = true
            isAntiAlias = true
        }

        countCirclePaint = Paint().apply {
            color = ResourcesCompat.getColor(resources, R.color.bag_color, null)
            isAntiAlias = true
        }

        topPadding = Conversions.getPixelsForDP(resources, CIRCLE_PADDING_TOP_DP.toFloat())
        rightPadding = Conversions.getPixelsForDP(resources, CIRCLE_PADDING_RIGHT_DP.toFloat())
        innerPadding = Conversions.getPixelsForDP(resources, circleInnerPadding.toFloat())
        extraPaddingHorizontal = Conversions.getPixelsForDP(resources, EXTRA_PADDING_HORIZONTAL.toFloat())
    }
}
