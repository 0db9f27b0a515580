/*
 * Parcelable bundle of inputs for opening a product list, chosen by launchType. Callers set the
 * mutable fields after construction, and the title and category helpers read whichever field
 * matches the type. The product-group checks combine the deep-link flag with the kind of event,
 * and getProductGroupId builds on isProductGroupsEvent. Only launchType crosses a parcel, so a
 * recreated instance has every other field at its default value.
 */
package com.dortavan.common.model

import android.os.Parcel
import android.os.Parcelable
import com.lornelio.ruelala.core.util.UriParts
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.model.search.Category
import com.lanvolix.ruelala.data.model.search.SearchActionSource
import com.lanvolix.ruelala.data.model.search.SearchTermType
import com.lanvolix.ruelala.data.store.BaseEvent
import com.lanvolix.ruelala.data.store.ChildEvent
import com.lanvolix.ruelala.data.store.TopLevelEvent
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource

class ProductListLaunchParams(val launchType: Int) : Parcelable {
    var event: BaseEvent? = null
    var catNavCategoryTrail: List<Category>? = null
    var brand: Brand? = null
    var searchQuery: String? = null
    private var isProductGroupDeeplink: Boolean = false
    var intentParts: DeepLinkIntentParts? = null
        private set
    var deeplinkUriParts: UriParts? = null
        private set

    var brandPlpClickSource: BrandsAnalyticsNavigationSource? = null
    var searchActionSource: SearchActionSource? = null
    private var searchTermType: SearchTermType? = null

    fun isProductGroupDeeplink(): Boolean {
        return this.isProductGroupDeeplink
    }

    /**
     * The deep-link flag wins over the event, so a set flag gives false. Otherwise a ChildEvent
     * always counts, a TopLevelEvent counts only with at least one child, and a null or other
     * event gives false.
     */
    fun isProductGroupsEvent(): Boolean {
        return if (isProductGroupDeeplink) {
            false
        } else {
            when (val mEvent = event) {
                is ChildEvent -> {
                    true
                }
                is TopLevelEvent -> {
                    mEvent.allChildEvents.size > 0
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Yields an id only for a ChildEvent. A TopLevelEvent that passes isProductGroupsEvent by
     * having children still gives null.
     */
    fun getProductGroupId(): String? {
        return if (this.isProductGroupsEvent()) {
            (this.event as? ChildEvent)?.productGroupBusinessId
        } else null
    }

    fun setDeepLinkData(intentParts: DeepLinkIntentParts?, deeplinkUriParts: UriParts?) {
        this.intentParts = intentParts
        this.deeplinkUriParts = deeplinkUriParts
    }

    fun setIsProductGroupDeepLink(isDeepLink: Boolean) {
        isProductGroupDeeplink = isDeepLink
    }

    /**
     * Maps each category in the trail through component3, keeping trail order. A null trail gives
     * an empty list rather than null.
     */
    fun getCategoryTailStrings(): List<String> {
        val categoryTails: MutableList<String> = ArrayList()
        if (catNavCategoryTrail != null) {
            for (category in catNavCategoryTrail!!) {
                categoryTails.add(category.component3())
            }
        }

        return categoryTails
    }

    /** The same as getActionBarTitle(), for the callers that read it as a property. */
    val actionBarTitle: String?
        @JvmName("actionBarTitleValue") get() = getActionBarTitle()

    /** The same as getCategoryTailStrings(), for the callers that read it as a property. */
    val categoryTailStrings: List<String>
        @JvmName("categoryTailStringsValue") get() = getCategoryTailStrings()

    // 0: event, 1: category browse, 2: brand, 3: search
    fun getActionBarTitle(): String? {
        // Unknown types give an empty string, while a missing field for a known type gives null.
        // For type 1 with a trail of three categories, the title comes from the third one, the
        // last.
        return when (launchType) {
            0 -> event?.name
            1 -> catNavCategoryTrail?.let { catNavCategoryTrail!![catNavCategoryTrail!!.size - 1].component3() }
            2 -> brand?.name
            3 -> searchQuery
            else -> ""
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only launchType is written, and createFromParcel reads back that single int. Both sides must
     * change together if another field is ever parceled.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(launchType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductListLaunchParams?> = object : Parcelable.Creator<ProductListLaunchParams?> {
            override fun createFromParcel(source: Parcel): ProductListLaunchParams {
                val launchType = source.readInt()
                return ProductListLaunchParams(launchType)
            }

            override fun newArray(size: Int): Array<ProductListLaunchParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
