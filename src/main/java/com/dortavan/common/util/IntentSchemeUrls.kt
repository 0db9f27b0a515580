package com.dortavan.common.util

import android.content.Intent
import android.net.Uri
import java.net.URISyntaxException

/**
 * Helpers for turning an `intent://` URL into something the app can actually navigate to.
 */
object IntentSchemeUrls {

	// The only schemes a fallback URL may use.
	private val WEB_SCHEMES = setOf("http", "https")

	// URI permission grant flags cleared from parsed intents.
	private const val URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION or
		Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
		Intent.FLAG_GRANT_PREFIX_URI_PERMISSION

	/**
	 * Parses an `intent://...#Intent;...;end` url into an [Intent] marked browsable, with its
	 * explicit component, selector and URI grant flags removed.
	 *
	 * @throws java.net.URISyntaxException If [uriString] isn't a well-formed intent URL.
	 */
	@Throws(URISyntaxException::class)
	fun parseExternalIntent(uriString: String): Intent {
		// A malformed URL throws URISyntaxException here, which propagates to the caller.
		val intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME)
		// Only activities declaring BROWSABLE can match, as for an ordinary web link.
		intent.addCategory(Intent.CATEGORY_BROWSABLE)
		// Without a component or selector, the intent can only resolve implicitly through its
		// action, data and categories.
		intent.component = null
		intent.selector = null
		// Clears grant flags so the target gets no URI permissions from this app.
		intent.flags = intent.flags and URI_GRANT_FLAGS.inv()

		return intent
	}

	/**
	 * A browser intent for an intent-URI's browser_fallback_url extra, or null if the intent has
	 * no fallback or its fallback URL isn't a followable web scheme.
	 */
	fun fallbackIntent(externalIntent: Intent): Intent? {
		val fallbackUrl = externalIntent.getStringExtra("browser_fallback_url")?.let(Uri::parse)
			?: return null
		// A null scheme is rejected; "HTTPS" passes because matching lowercases first.
		if (!isFollowableFallbackScheme(fallbackUrl.scheme)) return null
		return Intent(Intent.ACTION_VIEW, fallbackUrl).addCategory(Intent.CATEGORY_BROWSABLE)
	}

	/**
	 * Whether [scheme] is a fallback-URL scheme we will follow - http(s) only, matched
	 * case-insensitively.
	 */
	fun isFollowableFallbackScheme(scheme: String?): Boolean = scheme?.lowercase().let { it in WEB_SCHEMES }

}
