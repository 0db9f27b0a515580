/*
 * Retrofit calls for the site sections and product groups. Site sections are suspend only and take
 * a segments query string. Product groups come in Rx and suspend forms and take free query maps.
 */
package com.lanvolix.ruelala.data.remote

import com.lanvolix.ruelala.data.remote.response.GetProductGroupsResponse
import com.lanvolix.ruelala.data.remote.response.GetSiteSectionResponse
import com.lornelio.ruelala.core.constant.NetworkConstants
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.*

interface BoutiquesService {

    interface BoutiquesApi {
        @GET(NetworkConstants.SITE_SECTION)
        suspend fun getSiteSections(@Query("segments") segments: String): Response<GetSiteSectionResponse>

        /**
         * The sorted variant takes the same segments parameter on a different path.
         */
        @GET(NetworkConstants.SITE_SECTION_SORTED)
        suspend fun getSiteSectionsSorted(@Query("segments") segments: String): Response<GetSiteSectionResponse>

        /**
         * Each map entry becomes one query parameter, so the caller builds paging and filter keys
         * itself.
         */
        @GET(NetworkConstants.PRODUCT_GROUPS)
        fun getProductGroups(@QueryMap queries: Map<String, String>): Observable<Result<GetProductGroupsResponse>>

        @GET(NetworkConstants.PRODUCT_GROUPS)
        suspend fun getProductGroupsV2(@QueryMap queries: Map<String, String>): Response<GetProductGroupsResponse>
    }
}
