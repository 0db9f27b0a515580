package com.lanvolix.ruelala.data.remote.helper

import com.lanvolix.ruelala.data.remote.response.ReturnsService
import okhttp3.ResponseBody
import retrofit2.Response

class ReturnsHelper(private val api: ReturnsService.ReturnsApi) {

    /** Downloads a return label (PDF) from its absolute URL. */
    suspend fun getPDF(url: String): Response<ResponseBody> = api.getPDF(url)
}
