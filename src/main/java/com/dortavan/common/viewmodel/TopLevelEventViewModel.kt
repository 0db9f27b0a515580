package com.dortavan.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.DataLayer
import com.lanvolix.ruelala.data.remote.DataLayerFactory
import com.lanvolix.ruelala.data.remote.RequestStore
import com.lanvolix.ruelala.data.remote.response.ApiResponse
import com.lanvolix.ruelala.data.remote.response.GetSiteSectionResponse
import com.lanvolix.ruelala.data.store.NavigationSection
import com.dortavan.common.R
import com.dortavan.common.lib.ab.service.ABTestService
import com.dortavan.common.util.getResourceString
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Loads the home screen's site sections (with their boutiques) for the member's segments. Each
 * result comes with the flag the request was made with (a refresh after login).
 */
class TopLevelEventViewModel(private val dataLayer: DataLayer) : ViewModel() {

    constructor() : this(DataLayerFactory().dataLayer)

    private val navigationSections = MutableLiveData<Pair<ApiResult<List<NavigationSection>>, Boolean>>()

    /** False while a request is running, so timed refreshes do not pile up. */
    @Volatile
    var canUpdate = true
        private set

    /** Until the next full hour, e.g. 10:45:00 gives 15 minutes. */
    val millisecondsBeforeNextHour: Long
        get() {
            val now = Calendar.getInstance()
            val nextHour = (now.clone() as Calendar).apply {
                add(Calendar.HOUR_OF_DAY, 1)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return nextHour.timeInMillis - now.timeInMillis
        }

    /** Up to five minutes, so members do not all refresh at the same moment. */
    val randomInterval: Long = Random().nextInt(TimeUnit.MINUTES.toMillis(5).toInt()).toLong()

    fun observeNavigationSectionsLivaData(): LiveData<Pair<ApiResult<List<NavigationSection>>, Boolean>> = navigationSections

    fun requestSiteSections(isUserLogin: Boolean) {
        canUpdate = false
        viewModelScope.launch {
            val segments = RequestStore.getInstance().userSegmentsString.orEmpty()
            val sorted = ABTestService.isExperimentEnabled(getResourceString(R.string.personalized_boutique_site_sort))
            val result: ApiResult<List<NavigationSection>> = try {
                val response = if (sorted) dataLayer.getSiteSortedSections(segments) else dataLayer.getSiteSections(segments)
                when (response) {
                    is ApiResponse.Success<*> -> {
                        val body = response.value as GetSiteSectionResponse
                        val sections = body.data
                        if (body.isSuccessResponse() && sections != null) ApiResult.Success(sections)
                        else ApiResult.Failure(null, body.errorResponse)
                    }
                    is ApiResponse.Failure -> ApiResult.Failure(response.exception, response.errorResponse)
                }
            } catch (e: Exception) {
                ApiResult.Failure(e)
            }
            navigationSections.value = Pair(result, isUserLogin)
            canUpdate = true
        }
    }
}
