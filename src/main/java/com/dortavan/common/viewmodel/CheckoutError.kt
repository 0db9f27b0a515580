/*
 * Holds a checkout failure as an optional throwable plus an optional server error response.
 */
package com.dortavan.common.viewmodel

import com.lanvolix.ruelala.data.remote.response.ErrorResponse

data class CheckoutError(
        val exception: Throwable?,
        val errorResponse: ErrorResponse? = null)
