/*
 * Displays one pager image, loading its URL or only a placeholder when the URL is missing. On
 * pages not marked as alternate images, a photo tap posts a DetailImageEvent and records
 * analytics. onCreateView inflates the binding first, and onViewCreated then reads the arguments
 * and wires the view.
 */
package com.dortavan.common.pages.pdp.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.dortavan.common.R
import com.dortavan.common.analytics.trackPDPAltImageAction
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.ViewImageFragmentV2Binding
import com.dortavan.common.event.DetailImageEvent
import com.dortavan.common.lib.image.loadImage

class ImagePageFragment : BaseFragment() {

    /**
     * Set in onCreateView and read in onViewCreated, which the fragment lifecycle always calls
     * later.
     */
    private lateinit var binding: ViewImageFragmentV2Binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key yields null, which leads to the placeholder-only branch below.
        val url = arguments?.getString("url")
        // The trailing false covers a fragment with no arguments bundle at all.
        val alternateImage = arguments?.getBoolean("alternateImage", false) ?: false

        // The tag holds the raw URL, not the converted image URL.
        binding.adapterProductDetailImage.tag = url

        // Pages created with fromAlternateImages true get no photo-tap handling.
        if (!alternateImage) {
            binding.adapterProductDetailImage.setOnPhotoTapListener { _, _, _ ->
                EventManager.post(
                    DetailImageEvent(
                        DetailImageEvent.Type.CLICKED,
                        url,
                        0,
                    ),
                )
                trackPDPAltImageAction(false)
            }
        }
        // An empty listener makes the view clickable, so plain clicks are consumed with no action.
        binding.adapterProductDetailImage.setOnClickListener {
        }

        if (!url.isNullOrEmpty()) {
            binding.adapterProductDetailImage.loadImage(
                url.convertToImageUrl(),
                placeholder = R.drawable.loader_product_detail,
            )
        } else {
            binding.adapterProductDetailImage.loadImage(placeholder = R.drawable.loader_product_detail)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ViewImageFragmentV2Binding.inflate(inflater)
        return binding.root
    }

    companion object {

        /**
         * fromAlternateImages defaults to false, so tap handling is on unless a caller asks
         * otherwise.
         */
        fun newInstance(url: String, fromAlternateImages: Boolean = false): ImagePageFragment {
            val args = Bundle().apply {
                putString("url", url)
                putBoolean("alternateImage", fromAlternateImages)
            }
            return ImagePageFragment().apply {
                arguments = args
            }
        }
    }
}
