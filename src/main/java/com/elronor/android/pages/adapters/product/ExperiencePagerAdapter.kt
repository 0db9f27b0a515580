/*
 * Supplies three fixed pages (summary, highlights, details) to a ViewPager and signals the
 * presenter once they have been created. Each instantiateItem call inflates the layout for its
 * position and adds it to the pager. A counter kept across calls makes the third inflation rebind
 * the presenter and start its initialization. setPrimaryItem keeps currentView pointing at the
 * visible page. POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.elronor.android.pages.adapters.product

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.elronor.android.R
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.util.getResourceString

class ExperiencePagerAdapter(
    private val ctx: Context,
    internal var presenter: ProductDetailPresenter,
) : PagerAdapter() {
    /**
     * Only ever incremented, so presenter setup fires exactly once, at the third inflation; pages
     * recreated later push it past three and do not trigger it again.
     */
    private var pagesInstantiated = 0
    var currentView: View? = null
    /**
     * Positions map as 0 summary, 1 highlights, 2 details, matching getPageTitle.
     */
    internal val PAGE_COUNT = 3

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun instantiateItem(collection: View, position: Int): Any {
        val inflater = LayoutInflater.from(ctx)
        var view: View? = null

        when (position) {
            0 -> {
                // Inflated without a parent; addView below attaches it to the pager.
                view = inflater.inflate(R.layout.view_detail_summary, null, false)
                pagesInstantiated++
            }
            1 -> {
                view = inflater.inflate(R.layout.view_experience_webview_highlights, null, false)
                pagesInstantiated++
            }
            2 -> {
                view = inflater.inflate(R.layout.view_experience_webview_details, null, false)
                pagesInstantiated++
            }
        }

        (collection as ViewPager).addView(view)

        // Initialize the presenter once every page has been created
        if (pagesInstantiated == PAGE_COUNT) {
            // Called in this order, after the third page has been added to the pager.
            presenter.rebind()
            presenter.onPageReadyForInitialization()
        }

        return view!!
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // The pager passes the page it is showing, so currentView is the visible page's view.
        currentView = obj as View
    }

    override fun getPageTitle(position: Int): CharSequence {
        var title: String? = null

        when (position) {
            0 -> title = getResourceString(R.string.summary)
            1 -> title = getResourceString(R.string.highlights)
            2 -> title = getResourceString(R.string.the_details)

        }

        // Any position outside 0 to 2 gets an empty title.
        return title ?: ""
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        (collection as ViewPager).removeView(view as View)
    }

    override fun finishUpdate(container: View) {}

    override fun getItemPosition(obj: Any): Int {
        // Reports every page as changed, so notifyDataSetChanged destroys and recreates all pages.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view === obj
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    /**
     * Nothing is saved, so pages are rebuilt rather than restored.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun startUpdate(container: View) {}
}
