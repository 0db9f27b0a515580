/*
 * Builds the switches answer by hand: only the object under data is parsed, as Switches, and every
 * other top-level field is ignored. When data is missing or is not an object, the response carries
 * null data, and input that is not a JSON object returns null.
 */
package com.lanvolix.ruelala.data.remote.response

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.lanvolix.ruelala.data.model.settings.Switches
import java.lang.reflect.Type

/**
 * Reads the switches answer; switches the server leaves out keep their defaults.
 */
class GetSwitchesResponseDeserializer : JsonDeserializer<GetSwitchesResponse> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): GetSwitchesResponse? {
        val root = json?.takeIf { it.isJsonObject } ?: return null
        val response = GetSwitchesResponse()
        val data = root.asJsonObject.get("data")
        response.data = if (data != null && data.isJsonObject) Gson().fromJson(data, Switches::class.java) else null
        return response
    }
}
