package com.dortavan.common.base

import io.reactivex.Completable

/**
 * A page laid over the current page while waiting: the page beneath stays visible. It can show a
 * confirmation message, completing once the message has been shown.
 */
interface WaitingOverlay {
    fun showConfirmationMessage(message: String): Completable
}
