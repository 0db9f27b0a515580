/*
 * Markwon plugin that, just before markdown is set on a TextView, covers each delimited icon token
 * with a span from the provider.
 */
package com.dortavan.common.lib.markdown

import android.text.Spannable
import android.text.Spanned
import android.widget.TextView
import com.lornelio.ruelala.core.constant.StringConstants
import io.noties.markwon.AbstractMarkwonPlugin

/**
 * Markdown icons: "@name@" or "@name:color:size@" (delimiter StringConstants.ICON_PARSING_DELIMITER)
 * shows the drawable ic_name (ic_name_color_sizedp) from the provider in place of the text.
 */
class IconPlugin private constructor(private val provider: IconSpanProvider) : AbstractMarkwonPlugin() {

    private val delimiter = Regex.escape(StringConstants.ICON_PARSING_DELIMITER.toString())
    private val pattern = Regex("$delimiter([a-z0-9_]+)(?::([a-z0-9_]+))?(?::([0-9]+))?$delimiter")

    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        // Text that is not Spannable cannot take spans, so it is left unchanged.
        val spannable = markdown as? Spannable ?: return
        pattern.findAll(markdown).forEach { match ->
            val (name, color, size) = match.destructured
            // Missing optional groups are empty and passed as null; a null span leaves the token's
            // text showing.
            provider.provide(name, color.ifEmpty { null }, size.ifEmpty { null })?.let { span ->
                spannable.setSpan(span, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    companion object {
        fun create(provider: IconSpanProvider) = IconPlugin(provider)
    }
}
