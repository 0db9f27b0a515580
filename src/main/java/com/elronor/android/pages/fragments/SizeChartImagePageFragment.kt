/*
 * Shows the size chart as a single zoomable PhotoView page inside AlternateImagePagerFragment when
 * that pager is in size-chart mode. onAttach captures the parent pager fragment. onCreateView
 * reads the first entry of the parent's alternateImages list and loads it with loadImage.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elronor.android.R
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.lib.image.loadImage
import uk.co.senab.photoview.PhotoView

class SizeChartImagePageFragment : BaseFragment() {
	private var pageView: View? = null
	private lateinit var parentFragment: AlternateImagePagerFragment

	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			// This cast works because the pager creates its pages on its child fragment manager.
			this.parentFragment = getParentFragment() as AlternateImagePagerFragment
		} catch (e: ClassCastException) {
			throw ClassCastException(getParentFragment().toString() + " must be an instance of " + AlternateImagePagerFragment::class.java.canonicalName)
		}

	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// The size chart is always the first image of the parent's list
		val parent = this.parentFragment
		val alternateImages = parent.alternateImages
		val imageUrl = alternateImages?.get(0)

		pageView = inflater.inflate(R.layout.size_chart_image, container, false)
		makeViewTouchOpaque(pageView!!)
		val imageView = pageView!!.findViewById<View>(R.id.size_chart_image_photoview) as PhotoView
		imageView.setOnClickListener { }
		// Unlike the alternate image page, a missing entry skips loading entirely, and the URL is
		// passed on without convertToImageUrl.
		if (imageUrl != null) {
			imageView.loadImage(imageUrl , R.drawable.loader_product_detail)
		}
		return pageView
	}

	companion object {
		/**
		 * No position argument is needed because every size-chart page shows the same first entry.
		 */
		fun newInstance(): SizeChartImagePageFragment {
			return SizeChartImagePageFragment()
		}
	}

}
