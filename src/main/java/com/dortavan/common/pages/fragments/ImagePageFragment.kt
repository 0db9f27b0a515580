/*
 * Shows one image whose URL comes from the arguments and shows the loader drawable when the URL is
 * null or empty. newInstance stores the URL and the alternateImage flag, and onViewCreated reads
 * both back before wiring the view. For pages not opened from alternate images, a photo tap posts
 * a CLICKED DetailImageEvent carrying the URL through EventManager, so code elsewhere can react
 * without holding a reference to this fragment.
 */
package com.dortavan.common.pages.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.dortavan.common.R
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.ViewImageFragmentV2Binding
import com.dortavan.common.event.DetailImageEvent
import com.dortavan.common.lib.image.loadImage

@SuppressLint("ClickableViewAccessibility")
class ImagePageFragment : BaseFragment() {

    private lateinit var binding: ViewImageFragmentV2Binding


    companion object {
        fun newInstance(url: String, fromAlternateImages: Boolean = false): ImagePageFragment {
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("alternateImage", fromAlternateImages)
            val fragment = ImagePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ViewImageFragmentV2Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("url")
        // Falls back to false when the arguments or the flag are missing.
        val alternateImage = arguments?.getBoolean("alternateImage", false) ?: false

        // The tag holds the raw URL, not the converted one passed to loadImage.
        binding.adapterProductDetailImage.tag = url
        // Pages opened from alternate images get no photo tap listener, so tapping them posts
        // nothing.
        if (!alternateImage) {
            binding.adapterProductDetailImage.setOnPhotoTapListener { view, x, y ->
                EventManager.post(DetailImageEvent(DetailImageEvent.Type.CLICKED, url, 0))
            }
        }

        // Registering an empty listener makes the view clickable while a click itself does
        // nothing.
        binding.adapterProductDetailImage.setOnClickListener {  }

        // A non-empty URL is converted with convertToImageUrl before loading.
        if (!url.isNullOrEmpty()) {
            binding.adapterProductDetailImage.loadImage(url.convertToImageUrl(), R.drawable.loader_product_detail)
        } else {
            binding.adapterProductDetailImage.loadImage(R.drawable.loader_product_detail)
        }
    }
}
