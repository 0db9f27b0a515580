/*
 * String helpers for URLs, bold styling, hex hashing, digit filtering and deep link checks. Both
 * styling helpers return a new SpannableString with one bold span; highlight finds the range
 * itself.
 */
package com.lornelio.ruelala.core.extensions

import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

import com.google.common.base.CharMatcher

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.convertToImageUrl() = "https://$this"

/**
 * The pattern is anchored only at the end: 'a/b.jpeg' matches, but 'a/b.jpeg?w=2' does not.
 */
fun String.isImageRequest() = this.contains(".*(png|jpe?g|gif|bmp|JPE?G)\$".toRegex())

fun String.boldKeywords(startIndex: Int, endIndex: Int): SpannableString {
    val word: SpannableString = SpannableString(this)
    word.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return word
}

fun String.highlight(query: String): SpannableString {

    val word: SpannableString = SpannableString(this)
    val sourceString = this.toLowerCase()
    // The search runs on the lowercased text, so only a lowercase query can match, and only its
    // first occurrence is bolded.
    if(sourceString.contains(query)) {
        val startIndex = sourceString.indexOf(query)
        word.setSpan(StyleSpan(Typeface.BOLD), startIndex, query.length + startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
    return word
}

@Throws(NoSuchAlgorithmException::class)
fun String.hash(algorithm: String): String {
    val digest: MessageDigest = MessageDigest.getInstance(algorithm)
    val encryptedBytes: ByteArray = digest.digest(this.toByteArray())

    val hexString: StringBuilder = StringBuilder()
    for (i in encryptedBytes.indices) {
        // %02x writes two hex digits per byte, so a 32-byte SHA-256 digest becomes 64 characters.
        hexString.append(String.format("%02x", encryptedBytes[i]))
    }

    return hexString.toString()
}

/** Strips out non digit characters in a string, may be null */
fun String?.digitsOnly(): String {
    if (this == null) {
        return ""
    }
    // For example, '(555) 123-4567' becomes '5551234567'.
    return CharMatcher.inRange('0', '9').retainFrom(this)
}

/**
 * Check to see if this is a Narvar deeplink
 * @return true if this a Narvar deeplink, else false
 */
fun String.isNarvarDeepLink(): Boolean {

    val url = Uri.parse(this)
    // Compares the whole authority, so a host given with a port does not match.
    return url.authority == "store-a.parcels.example" || url.authority == "store-b.parcels.example"
}
