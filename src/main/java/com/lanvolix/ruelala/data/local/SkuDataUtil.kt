/*
 * Encodes shipment items as a Base64 JSON object that maps each SKU business id to its boutique
 * event id.
 */
package com.lanvolix.ruelala.data.local

import android.util.Base64
import com.lanvolix.ruelala.data.model.offer.ShipmentItem

object SkuDataUtil {
    fun createSkuData(shipments: List<ShipmentItem>): String {
        val sb = StringBuilder()
        sb.append("{")
        var i = 1
        for (item in shipments) {
            // For example, skuBusinessId "A1" with boutiqueBusinessId 5 gives "A1":{"eventId":5}.
            sb.append("\"" + item.skuBusinessId + "\":{\"eventId\":" + item.boutiqueBusinessId + "}")
            // The comma is skipped after the last item, so an empty list yields "{}".
            if (i != shipments.size) {
                sb.append(",")
            }
            i++
        }
        sb.append("}")
        // Base64.DEFAULT inserts line breaks, so they are stripped to keep a single-line string.
        return Base64.encodeToString(sb.toString().toByteArray(), Base64.DEFAULT).trim().replace("\n", "")
    }
}
