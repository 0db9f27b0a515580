/*
 * Hosts a ViewPager of image pages with a dot indicator and a close button. Callers set
 * alternateImages and use the setters before the view is created. onCreateView then binds views
 * with ButterKnife, installs an adapter on the child fragment manager and jumps to
 * initialPosition. Each page fragment reaches back through getParentFragment to read
 * alternateImages. In size-chart mode every page is a SizeChartImagePageFragment; otherwise page i
 * is AlternateImagePageFragment for index i.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.elronor.android.R
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.lib.views.LinePageIndicator

class AlternateImagePagerFragment : BaseFragment() {
	var alternateImages: MutableList<String>? = null
	internal var isImageSizeChart = false
	internal lateinit var pageView: View

	@JvmField
	@BindView(R.id.fragment_paged_products_list_viewPager)
	var pager: ViewPager? = null

	@JvmField
	@BindView(R.id.alternate_image_dot_indicator)
	var indicator: LinePageIndicator? = null
	private var title: String? = null
	private var initialPosition: Int = 0
	private var shownFromCart: Boolean = false

	private lateinit var pageActivity: BaseGiltActivity

	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			this.pageActivity = context as BaseGiltActivity
		} catch (e: ClassCastException) {
			throw ClassCastException(context.toString() + " must be an instance of " + BaseGiltActivity::class.java.canonicalName)
		}
	}

	override fun onResume() {
		super.onResume()
		bind()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		pageView = inflater.inflate(R.layout.paged_alternate_images, container, false)

		// Binding must come before the pager!! and indicator!! uses below, because those fields
		// stay null until ButterKnife fills them from pageView.
		bind()
		// The child fragment manager makes this fragment the parent of each page, which the pages'
		// onAttach casts depend on.
		pager!!.adapter = PagerAdapter(childFragmentManager)
		pager!!.currentItem = this.initialPosition

		indicator!!.setViewPager(pager!!)
		// The indicator is hidden only for exactly one image. A null list or any other size, for
		// example 0 or 3, leaves it visible.
		if (alternateImages != null) {
			if (alternateImages!!.size == 1) {
				indicator!!.visibility = View.GONE
			} else {
				indicator!!.visibility = View.VISIBLE
			}
		} else {
			indicator!!.visibility = View.VISIBLE
		}
		return pageView
	}

	fun setTitle(title: String) {
		this.title = title
	}

	fun setIsImageSizeChart(set: Boolean) {
		this.isImageSizeChart = set
	}

	fun setInitialPosition(position: Int) {
		this.initialPosition = position
	}

	fun setShownFromCart(fromCart: Boolean) {
		this.shownFromCart = fromCart
	}

	@OnClick(R.id.alt_image_close_btn)
	fun onCloseClicked() {
		activity!!.onBackPressed()
	}

	internal fun bind() {
		ButterKnife.bind(this, pageView)
	}

	private inner class PagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

		override fun getItem(index: Int): Fragment {
			// In size-chart mode every index gets the same kind of page, and each of those pages
			// shows entry 0.
			return if (isImageSizeChart) {
				SizeChartImagePageFragment.newInstance()
			} else {
				AlternateImagePageFragment.newInstance(index)
			}
		}

		/**
		 * alternateImages must be set before the pager asks for its count, or this throws.
		 */
		override fun getCount() = alternateImages!!.size

	}
}
