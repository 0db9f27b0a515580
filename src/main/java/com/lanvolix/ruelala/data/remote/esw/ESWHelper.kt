/*
 * Fetches international data for a given output file name and turns each raw result into a
 * GetInternationalInformationResponse through ApiErrorProcessor, after applying the I/O
 * schedulers.
 */
package com.lanvolix.ruelala.data.remote.esw

import com.lanvolix.ruelala.data.remote.ApiErrorProcessor
import com.lanvolix.ruelala.data.remote.SchedulerTransformer
import com.lanvolix.ruelala.data.remote.response.esw.GetInternationalInformationResponse
import io.reactivex.Observable

/**
 * ESW Helper
 *
 * @constructor
 *
 * @param api
 */
class ESWHelper(private val api: ESWService.InternationalApi) {

  /**
   * Gets international information
   *
   * @param outputFile
   */
  fun getInternationalInformation(outputFile: String): Observable<GetInternationalInformationResponse> {
    return api.getInternationalData(outputFile)
        .compose(SchedulerTransformer.applyIOSchedulers())
        .flatMap {
          // Wraps the processed result so that flatMap emits it as a single item.
          Observable.just(
              ApiErrorProcessor.processApiResponse(it, GetInternationalInformationResponse::class.java)
          )
        }
  }
}
