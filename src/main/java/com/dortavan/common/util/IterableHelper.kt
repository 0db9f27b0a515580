package com.dortavan.common.util

/**
 * Ties the Iterable (messaging) profile to the member: the user id Iterable gets is the member's
 * id as the API gives it.
 */
object IterableHelper {
    fun getIterableUserId(memberId: String): String = memberId
}
