/*
 * Parses the offer answer with a new Gson instance rather than the context, so this deserializer
 * is not entered again for the same type. It then walks every shipment and gives one without a
 * selected shipping method the first method offered. A shipment that offers no methods keeps null,
 * and input that is not a JSON object yields null.
 */
package com.lanvolix.ruelala.data.remote.response

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads the checkout offer; a shipment without a chosen shipping method gets its first one.
 */
class GetOfferResponseDeserializer : JsonDeserializer<GetOfferResponse> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): GetOfferResponse? {
        val root = json?.takeIf { it.isJsonObject } ?: return null
        val response = Gson().fromJson(root, GetOfferResponse::class.java)
        response.data?.shipments?.forEach { shipment ->
            if (shipment.selectedShippingMethod == null) {
                shipment.selectedShippingMethod = shipment.shippingMethods?.firstOrNull()
            }
        }
        return response
    }
}
