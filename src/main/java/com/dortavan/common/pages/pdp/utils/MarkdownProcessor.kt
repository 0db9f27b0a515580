package com.dortavan.common.pages.pdp.utils

import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.dortavan.common.R
import com.dortavan.common.util.getResourceString
import org.markdown4j.Markdown4jProcessor
import java.io.IOException
import java.io.InputStream

/**
 * Builds the HTML of the product detail web sections: the SKU's Markdown (or the first SKU's when
 * none is chosen) is rendered and put in place of MARKDOWN in the page template read from the
 * given stream, which is closed afterwards.
 */
object MarkdownProcessor {
    private const val TAG = "MarkdownProcessor"
    private const val PLACEHOLDER = "MARKDOWN"

    fun createProductDetailsMarkdown(product: RGGProduct, selectedSku: Sku?, template: InputStream): String =
        render(getResourceString(R.string.the_details_markdown) + lines(skuOf(product, selectedSku)?.features), template)

    fun createWhatToKnowMarkdown(product: RGGProduct, selectedSku: Sku?, template: InputStream): String {
        val sku = skuOf(product, selectedSku)
        return render(lines(sku?.features) + getResourceString(R.string.terms_and_conditions_markdown) + (sku?.terms ?: ""), template)
    }

    fun createWhatWeLoveMarkdown(product: RGGProduct, selectedSku: Sku?, template: InputStream): String =
        render(lines(skuOf(product, selectedSku)?.highlights), template)

    fun createFinePrintMarkdown(product: RGGProduct, selectedSku: Sku?, template: InputStream): String =
        render(skuOf(product, selectedSku)?.terms ?: "", template)

    private fun skuOf(product: RGGProduct, selectedSku: Sku?): Sku? = selectedSku ?: product.skus?.firstOrNull()

    private fun lines(items: List<String>?): String = items?.joinToString("\n") ?: ""

    /** A template that cannot be read, or Markdown that cannot be rendered, gives empty HTML parts. */
    private fun render(markdown: String, template: InputStream): String {
        val page = try {
            template.use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: IOException) {
            LogSafe.e(TAG, e.message)
            PLACEHOLDER
        }
        val html = try {
            Markdown4jProcessor().process(markdown)
        } catch (e: IOException) {
            LogSafe.e(TAG, e.message)
            ""
        }
        return page.replace(PLACEHOLDER, html)
    }
}
