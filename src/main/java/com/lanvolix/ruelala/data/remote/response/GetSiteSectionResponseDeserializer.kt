/*
 * Parses the site-section answer with a new Gson instance, then calls linkChildEvents on every
 * boutique of every section. Null section data or a null boutique list is skipped without error,
 * and input that is not a JSON object returns null.
 */
package com.lanvolix.ruelala.data.remote.response

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads the site sections and links each boutique's product groups to it.
 */
class GetSiteSectionResponseDeserializer : JsonDeserializer<GetSiteSectionResponse> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): GetSiteSectionResponse? {
        val root = json?.takeIf { it.isJsonObject } ?: return null
        val response = Gson().fromJson(root, GetSiteSectionResponse::class.java)
        response.data?.forEach { section ->
            section.boutiques?.forEach { boutique -> boutique.linkChildEvents() }
        }
        return response
    }
}
