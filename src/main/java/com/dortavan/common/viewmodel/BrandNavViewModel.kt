package com.dortavan.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.search.GetBrandsResponse
import com.lornelio.ruelala.core.util.UriParts
import com.dortavan.common.activity.deeplink.DeepLinkDestination
import com.dortavan.common.activity.deeplink.DeepLinkIntentParts
import com.dortavan.common.activity.deeplink.DeepLinkService
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * The brands tab: the brands chosen for the member (live brands), the best-selling brands, and
 * a brand a deep link asks for.
 */
class BrandNavViewModel(private val dataLayer: DataLayer) : ViewModel() {

    private val liveStoredBrands = MutableLiveData<ApiResult<List<Brand>>>()
    private val bestSellingBrands = MutableLiveData<ApiResult<List<Brand>>>()
    private val deepLinkBrandParams = MutableLiveData<Brand>()
    private val disposables = CompositeDisposable()

    val liveStoredBrandsLiveData: LiveData<ApiResult<List<Brand>>> get() = liveStoredBrands
    val bestSellingBrandsLiveData: LiveData<ApiResult<List<Brand>>> get() = bestSellingBrands
    val deepLinkBrandParamsLiveData: LiveData<Brand> get() = deepLinkBrandParams

    /** Every live brand, for the A-Z list (the same answer as liveStoredBrandsLiveData). */
    val allBrandsLiveData: LiveData<ApiResult<List<Brand>>> get() = liveStoredBrands

    /**
     * The brands whose name or normalized name contains the query, ignoring case and surrounding blanks;
     * a blank query gives every brand. The order of the list is kept.
     */
    fun search(query: String, brands: List<Brand>): List<Brand> {
        val q = query.trim().lowercase(java.util.Locale.US)
        if (q.isEmpty()) return brands
        return brands.filter { brand ->
            listOfNotNull(brand.name, brand.normalizedName).any { it.lowercase(java.util.Locale.US).contains(q) }
        }
    }

    fun fetchLiveStoredBrands() {
        liveStoredBrands.value = ApiResult.Loading(true)
        viewModelScope.launch {
            val result: ApiResult<List<Brand>> = try {
                when (val response = dataLayer.getLiveBrands()) {
                    is ApiResponse.Success<*> -> {
                        val body = response.value as GetBrandsResponse
                        body.data?.let { ApiResult.Success(it) } ?: ApiResult.Failure(null, body.errorResponse)
                    }
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
            liveStoredBrands.value = ApiResult.Loading(false)
            liveStoredBrands.value = result
        }
        disposables.add(dataLayer.getBrands().subscribe(
                { response ->
                    bestSellingBrands.value = response.data?.let { ApiResult.Success(it) } ?: ApiResult.Failure(null, response.errorResponse)
                },
                { error -> bestSellingBrands.value = ApiResult.Failure(error) }
        ))
    }

    /** The featured brands that are live, in the featured order; names compare ignoring case. */
    fun filterFeatureBrandsAgainstLiveBrands(featureBrands: List<Brand>, liveBrands: List<Brand>): List<Brand> {
        val live = liveBrands.mapNotNull { (it.normalizedName ?: it.name)?.lowercase() }.toSet()
        return featureBrands.filter { (it.normalizedName ?: it.name)?.lowercase() in live }
    }

    /** A brands deep link with a brand name opens that brand, once. */
    fun checkForDeepLink(deepLinkParts: DeepLinkIntentParts?, uriParts: UriParts?) {
        val destination = DeepLinkService.checkForDeepLinkOnIntent(deepLinkParts, uriParts) as? DeepLinkDestination.Brands ?: return
        val name = destination.brandName ?: return
        deepLinkParts?.setIntentProcessed()
        deepLinkBrandParams.value = Brand(name)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
