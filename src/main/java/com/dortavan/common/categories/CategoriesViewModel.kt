/*
 * Loads the search tab's category tree and resolves a categories deep link into a trail of
 * categories. getCategories publishes Loading(true), fetches the tree in the view model's scope,
 * and then publishes Loading(false) followed by the result. A success also resolves any pending
 * deep link trail. checkForDeepLink stores the trail and resolves it at once if a tree is already
 * loaded, so it works whichever call finishes first. The matched categories are published through
 * observeDeepLinkParams.
 */
package com.dortavan.common.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.search.Category
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.search.GetCategoriesResponse
import com.lornelio.ruelala.core.util.UriParts
import com.dortavan.common.activity.deeplink.DeepLinkDestination
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts
import com.dortavan.common.activity.deeplink.DeepLinkService
import kotlinx.coroutines.launch

/**
 * The category tree of the search tab, and the category trail a deep link asks for.
 */
class CategoriesViewModel(private val dataLayer: DataLayer) : ViewModel() {

    /**
     * The no-argument constructor lets the default ViewModel factory build it with the app's data
     * layer.
     */
    constructor() : this(DataLayerFactory().dataLayer)

    private val categories = MutableLiveData<ApiResult<List<Category>>>()
    private val deepLinkParams = MutableLiveData<List<Category>>()
    /**
     * The trail waiting for the tree to load; null when none is waiting.
     */
    private var deepLinkTrail: List<String>? = null

    fun observeCategories(): LiveData<ApiResult<List<Category>>> = categories

    fun observeDeepLinkParams(): LiveData<List<Category>> = deepLinkParams

    fun getCategories() {
        categories.value = ApiResult.Loading(true)
        viewModelScope.launch {
            val result: ApiResult<List<Category>> = try {
                when (val response = dataLayer.getCategories()) {
                    is ApiResponse.Success<*> -> {
                        val body = response.value as GetCategoriesResponse
                        // A success whose body has no data becomes a Failure that carries the
                        // body's error response.
                        body.data?.let { ApiResult.Success(it) } ?: ApiResult.Failure(null, body.errorResponse)
                    }
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                // Any exception here becomes a Failure, so observers still receive Loading(false)
                // and a result.
                ApiResult.Failure(e)
            }
            // Loading(false) is set before the result, so observers see loading end before they
            // see the outcome.
            categories.value = ApiResult.Loading(false)
            categories.value = result
            if (result is ApiResult.Success) openDeepLinkTrail(result.data)
        }
    }

    /**
     * A categories deep link names a trail of slugs or names, e.g. categories/women/shoes; once
     * the tree is loaded, the matching categories open as a product list.
     */
    fun checkForDeepLink(deepLinkParts: DeepLinkIntentParts?, uriParts: UriParts?) {
        val destination = DeepLinkService.checkForDeepLinkOnIntent(deepLinkParts, uriParts) as? DeepLinkDestination.Categories ?: return
        // An empty trail leaves the intent unprocessed and nothing pending.
        if (destination.categoryTrail.isEmpty()) return
        deepLinkParts?.setIntentProcessed()
        deepLinkTrail = destination.categoryTrail
        (categories.value as? ApiResult.Success)?.let { openDeepLinkTrail(it.data) }
    }

    private fun openDeepLinkTrail(tree: List<Category>) {
        val trail = deepLinkTrail ?: return
        val found = ArrayList<Category>()
        var level: List<Category>? = tree
        for (part in trail) {
            // Each part is matched, ignoring case, against the slug or name of the categories at
            // the current level. The first part with no match stops the walk and keeps the
            // categories already found. For example, women/shoes/boots with no boots under shoes
            // yields women and shoes.
            val match = level?.firstOrNull { it.slugName.equals(part, true) || it.name.equals(part, true) } ?: break
            found.add(match)
            level = match.categories
        }
        // The trail is cleared even when nothing matched, so a later reload of the tree does not
        // replay it.
        deepLinkTrail = null
        // If the first part has no match, nothing is published.
        if (found.isNotEmpty()) deepLinkParams.value = found
    }
}
