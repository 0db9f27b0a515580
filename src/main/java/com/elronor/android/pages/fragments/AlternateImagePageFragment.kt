/*
 * Shows one full-size image in the pager of AlternateImagePagerFragment, picked by the index given
 * to newInstance. The index is stored in the arguments bundle under "position", so it survives
 * recreation. onAttach captures the parent pager fragment. onCreateView then reads that parent's
 * alternateImages list, converts the chosen entry with convertToImageUrl and loads it into a
 * PhotoView with loadImage.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elronor.android.R
import com.lornelio.ruelala.core.extensions.convertToImageUrl
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.lib.image.loadImage
import uk.co.senab.photoview.PhotoView

class AlternateImagePageFragment : BaseFragment() {
	private var position : Int = 0

	private var pageView: View? = null
	private lateinit var parentFragment: AlternateImagePagerFragment

	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			// getParentFragment returns the pager fragment only because the pager's adapter uses
			// its childFragmentManager. Any other parent fails here with a message naming the
			// expected class.
			this.parentFragment = getParentFragment() as AlternateImagePagerFragment
		} catch (e: ClassCastException) {
			throw ClassCastException(getParentFragment().toString() + " must be an instance of " + AlternateImagePagerFragment::class.java.canonicalName)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)

		// Without arguments the page falls back to index 0. The index must lie within the parent's
		// list, because get throws for an index past its end.
		this.position = if (arguments != null) arguments?.getInt("position") ?: 0 else 0
		val parent = this.parentFragment
		val alternateImages = parent.alternateImages
		val imageUrl = alternateImages?.get(position)

		pageView = inflater.inflate(R.layout.page_alternate_images, container, false)
		makeViewTouchOpaque(pageView!!)
		val imageView = pageView!!.findViewById<View>(R.id.alternate_image) as PhotoView
		imageView.setOnClickListener {
		}

		val url = (imageUrl?.convertToImageUrl() ?: "")

		imageView.loadImage(url, R.drawable.loader_product_detail)
		return pageView
	}

	companion object {
		fun newInstance(position: Int): AlternateImagePageFragment {
			val fragment = AlternateImagePageFragment()

			val args = Bundle()
			args.putInt("position", position)
			fragment.arguments = args
			return fragment
		}
	}

}
