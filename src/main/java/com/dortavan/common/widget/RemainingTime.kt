package com.dortavan.common.widget

/**
 * Time left until an end date: the whole span in milliseconds and its split into days, hours,
 * minutes, seconds and milliseconds.
 */
data class RemainingTime(
        val remainingTime: Long,
        val days: Long,
        val hours: Long,
        val minutes: Long,
        val seconds: Long,
        val milliseconds: Long
)
