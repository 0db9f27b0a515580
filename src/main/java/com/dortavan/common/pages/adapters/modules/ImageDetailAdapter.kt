/*
 * Pager adapter making one ImagePageFragment per URL in list order; the count is the list size,
 * and off-screen pages may be dropped and rebuilt through getItem.
 */
package com.dortavan.common.pages.adapters.modules

import androidx.fragment.app.FragmentManager
import com.dortavan.common.pages.fragments.ImagePageFragment

class ImageDetailAdapter(fragmentManager: FragmentManager, val urls: List<String>) :
    androidx.fragment.app.FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return ImagePageFragment.newInstance(this.urls[position])
    }

    override fun getCount(): Int {
        return this.urls.size
    }

}
