/*
 * Holds whether to show a message, its text and its treatment; by default the message is hidden,
 * empty and treated as INFO.
 */
package com.lanvolix.ruelala.data.model.gfh

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class GFHInfo(
        val showInfo: Boolean = false,
        val message: String = "",
        val messageTreatment: String = INFO
) {

    companion object {
        const val INFO = "Info"
        const val WARNING = "Warning"
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled class files.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MessageTreatment
}
