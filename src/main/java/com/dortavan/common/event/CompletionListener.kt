package com.dortavan.common.event

/** Told when the given source has finished its work. */
interface CompletionListener<T> {
    fun onCompletion(source: T)
}
