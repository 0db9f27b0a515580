/*
 * Builds the product image section of a detail page: a swipeable pager of alternate product
 * images, a dot indicator and a share button. initializeViewModule must run first, because it
 * inflates the binding that updateProductImages and the pager setup write to. updateProductImages
 * reads image URLs for the listener's selected color and, only when the list is non-empty and
 * differs from the current adapter's, replaces the adapter and rewires the pager through
 * initializeImagePager. The shouldFireEvent flag is shared between that update and the page
 * callback, so the alternate-image event fires at most once for each applied list of more than one
 * image. Sharing builds an intent whose arguments depend on the app variant and then records two
 * analytics events.
 */
package com.dortavan.common.pages.modules

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.lornelio.ruelala.core.extensions.enforceSingleScrollDirection
import com.lornelio.ruelala.core.extensions.getRecyclerView
import com.lornelio.ruelala.core.extensions.reduceDragSensitivity
import com.lornelio.ruelala.core.extensions.setSafeClickListener
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.dortavan.common.R
import com.dortavan.common.analytics.trackPDPAltImageAction
import com.dortavan.common.analytics.trackPDPShareTapped
import com.dortavan.common.analytics.trackShareProductEvent
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.databinding.ModuleViewPdpImagesBinding
import com.dortavan.common.pages.adapters.modules.v2.ImageDetailPagerViewAdapter
import com.dortavan.common.pages.pdp.ProductDetailListener
import com.dortavan.common.util.createSharingIntent
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceString

class PDPImageModule(
    private val product: RGGProduct,
    private val listener: ProductDetailListener
): PDPBaseModule() {

    private var imageAdapter : ImageDetailPagerViewAdapter? = null
    private var tabMediator: TabLayoutMediator? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    lateinit var binding: ModuleViewPdpImagesBinding
    /**
     * Set when a list of more than one URL is applied; cleared by the page callback once it has
     * reported the event.
     */
    private var shouldFireEvent = false

    override fun initializeViewModule(
        layoutInflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // Inflated with no parent, so the view is not attached here; the caller receives the root.
        binding = ModuleViewPdpImagesBinding.inflate(layoutInflater)


        binding.imageShareIcon.setSafeClickListener {
            onShareClicked(container)
        }

        return binding.root
    }


    fun updateProductImages(fragmentManager: FragmentManager, lifecycle: Lifecycle) {
        val urls = product.getAltProductDetailImageUrls(listener.getSelectedColor())
        urls?.let {
            if(it.isNotEmpty()) {
                // An equal list, such as one from re-selecting the same color, leaves the adapter,
                // pager and position untouched.
                if(imageAdapter?.urls != it) {
                    if(it.size > 1) {
                        shouldFireEvent = true
                    }

                    // The position is read before the adapter is replaced. If index 2 of 3 images
                    // is showing and 4 new images arrive, index 2 is kept; with 2 new images, 2 is
                    // not less than 2, so no position is set.
                    val count = imageAdapter?.itemCount ?: 0
                    val position = if(count > 0) {
                        binding.imageDetailViewPager.currentItem
                    } else {
                        0
                    }

                    imageAdapter = ImageDetailPagerViewAdapter(
                        fragmentManager,
                        lifecycle,
                        it
                    )

                    initializeImagePager()

                    // Keep the previously shown image position when the adapter is replaced.
                    if(imageAdapter?.itemCount?:0 > position) {
                        binding.imageDetailViewPager.setCurrentItem(position)
                    }

                }

            }
        }

    }

    private fun initializeImagePager() {
        imageAdapter?.let { adapter ->
            binding.imageDetailViewPager.adapter = adapter

            // The old mediator is detached before a new one is built, so only one mediator drives
            // the shared indicator.
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(
                binding.imageDetailDotIndicator,
                binding.imageDetailViewPager
            ) { tab, _ ->
                tab.view.isClickable = false
            }
            tabMediator?.attach()

            // The previous callback is removed so that repeated updates do not stack callbacks on
            // the pager.
            pageCallback?.let { binding.imageDetailViewPager.unregisterOnPageChangeCallback(it) }
            val callback = object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            // The event fires the first time the pager settles after a multi-image
                            // list is applied; clearing the flag stops later settles from firing
                            // it again.
                            if (shouldFireEvent) {
                                trackPDPAltImageAction(true)
                                shouldFireEvent = false
                            }
                        }
                    }
                }
            }
            pageCallback = callback
            binding.imageDetailViewPager.registerOnPageChangeCallback(callback)

            // A single image needs no indicator, so it is hidden.
            if (adapter.itemCount == 1) {
                binding.imageDetailDotIndicator.visibility = View.GONE
            } else {
                binding.imageDetailDotIndicator.visibility = View.VISIBLE
            }

            // Width in dp: for 4 images, 6*3 + 8*4 = 50, which becomes 100 px at a density of 2.0.
            val width =
                ( DOT_PADDING * (adapter.itemCount - 1)) + (DOT_SIZE * adapter.itemCount)

            binding.imageDetailDotIndicator.layoutParams.width =
                (width * getResource().displayMetrics.density).toInt()

            binding.imageDetailViewPager.reduceDragSensitivity()
            binding.imageDetailViewPager.getRecyclerView()?.enforceSingleScrollDirection()


        }
    }

    private fun onShareClicked(container: ViewGroup) {
        // The Ruelala variant passes the member alias and no share_aid string; other variants pass
        // share_aid and no alias.
        if(BaseApplication.instance.isRuelalaApp()) {
            this@PDPImageModule.product.createSharingIntent(
                getResourceString(R.string.share_prompt),
                null,
                BaseApplication.member?.alias,
                container.context
            )
        } else {
            this@PDPImageModule.product.createSharingIntent(
                getResourceString(R.string.share_prompt),
                getResourceString(R.string.share_aid),
                null,
                container.context
            )
        }

        // The event label joins boutiqueId, product name and the share string with " - ".
        trackShareProductEvent(
            this@PDPImageModule.product.boutiqueId +
                    " - " +
                    this@PDPImageModule.product.name +
                    " - " +getResourceString(R.string.share))

        trackPDPShareTapped(this@PDPImageModule.product)

    }

    companion object {
        const val DOT_PADDING = 6
        const val DOT_SIZE = 8
    }

    override val id: String
        get() = "imageModule"

}
