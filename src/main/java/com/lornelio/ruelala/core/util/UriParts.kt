package com.lornelio.ruelala.core.util

/**
 * A URI taken apart: its scheme, host, path segments and query parameters.
 */
data class UriParts(
    val scheme: String?,
    val host: String?,
    val pathSegments: List<String>?,
    val queryParams: Map<String, String>?
)
