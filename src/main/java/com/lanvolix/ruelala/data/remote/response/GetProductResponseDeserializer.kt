/*
 * Parses a product answer with a new Gson instance, then reads the raw object under data a second
 * time so deserializePriceRanges can fill the price ranges of the parsed product. That second step
 * runs only when both the parsed data and a JSON object under data exist. Input that is not a JSON
 * object returns null.
 */
package com.lanvolix.ruelala.data.remote.response

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.lanvolix.ruelala.data.model.product.deserializePriceRanges
import java.lang.reflect.Type

/**
 * Reads a product answer, including its price ranges.
 */
class GetProductResponseDeserializer : JsonDeserializer<GetProductResponse> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): GetProductResponse? {
        val root = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        val response = Gson().fromJson(root, GetProductResponse::class.java)
        val productJson = root.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        if (response.data != null && productJson != null) {
            deserializePriceRanges(response.data, productJson)
        }
        return response
    }
}
