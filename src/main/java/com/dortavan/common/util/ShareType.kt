/*
 * Maps each kind of share to the MIME type string it sends.
 */
package com.dortavan.common.util

enum class ShareType(val description: String) {
    PLAIN_TEXT("text/plain"),
    IMAGE("image/jpeg"),
    MULTIPLE("image/*")
}
