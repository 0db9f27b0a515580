/*
 * Holds one Markwon instance and exposes TextView extensions that render markdown through it.
 * initialize must run before either extension is used, because the lateinit field is unassigned
 * until then and reading it throws. The instance combines several plugins: a theme plugin that
 * picks the bullet width by app variant and recolors emphasis, and an HTML plugin whose empty-tag
 * replacement turns one custom tag into the icon delimiter followed by a string resource. It also
 * uses the icon plugin with a fallback id of 0, no movement method, and soft breaks rendered as
 * new lines.
 */
package com.dortavan.common.lib.markdown

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.lornelio.ruelala.core.constant.StringConstants
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.util.getResource
import com.dortavan.common.util.getResourceColor
import com.dortavan.common.util.getResourceString

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.html.HtmlEmptyTagReplacement
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.movement.MovementMethodPlugin

import org.commonmark.node.Emphasis

object MarkwonProcessor {
    private lateinit var markwon : Markwon

    fun initialize(context: Context) {
        markwon = Markwon.builder(context)
            .usePlugin(RGGTheme)
            .usePlugin(HtmlPlugin.create {
                it.emptyTagReplacement(htmlEmptyTagReplacement)
            })
            .usePlugin(IconPlugin.create(IconSpanProvider.create(context, 0)))
            .usePlugin(MovementMethodPlugin.none())
            .usePlugin(SoftBreakAddsNewLinePlugin())
            .build()
    }

    private val RGGTheme = object : AbstractMarkwonPlugin() {
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            // The bullet width comes from a dimension resource chosen by app variant and is
            // truncated to whole pixels by toInt.
            if (BaseApplication.instance.isRuelalaApp())
            {
                builder.bulletWidth(getResource().getDimension(R.dimen.bullet_width_rue).toInt())
            }
            else
            {
                builder.bulletWidth(getResource().getDimension(R.dimen.bullet_width_gilt).toInt())
            }
        }

        override fun configureSpansFactory(builder:  MarkwonSpansFactory.Builder) {
            // text wrapped in single asterisks (emphasis) is shown in the brand color
            // instead of italic
            builder.setFactory(
                Emphasis::class.java,
                SpanFactory { _,_ ->
                    ForegroundColorSpan(getResourceColor(R.color.brandPrimaryColor1))
                }
            )
        }
    }

    private val htmlEmptyTagReplacement = object : HtmlEmptyTagReplacement() {
        override fun replace(tag:  HtmlTag): String? {
            // The tag name is also used as the key passed to getResourceString. Every other empty
            // tag keeps the default replacement from the superclass.
            return if("shippingprograminfoicon" == tag.name()) {
                StringConstants.ICON_PARSING_DELIMITER.toString() + getResourceString(tag.name())
            } else super.replace(tag)
        }
    }

    fun TextView.setMarkDown(markdownText: String) {
        markwon.setMarkdown(this, markdownText)
    }

    fun TextView.setMarkDownForBullets(markdownText: String) {
        // The text is parsed and rendered once, and the result is interpolated after "- " and
        // rendered again, so the whole content is shown as a single bullet item.
        val markdownSpan = markwon.toMarkdown(markdownText)
        markwon.setMarkdown(this, "- $markdownSpan")
    }

}
