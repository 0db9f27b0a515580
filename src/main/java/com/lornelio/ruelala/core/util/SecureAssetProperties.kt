package com.lornelio.ruelala.core.util

import android.content.Context
import java.util.Properties

/**
 * Properties read from the asset [ASSET_NAME]: after construction each field annotated with [Property] holds the
 * asset's value under the field's name, or stays null when the asset has none. Fields also annotated with
 * [SecureProperty] are encrypted in the asset with [key]; they are left null.
 */
abstract class SecureAssetProperties(context: Context, protected val key: String) {

    private val values = Properties().apply {
        context.assets.open(ASSET_NAME).use { load(it) }
    }

    init {
        fill()
    }

    /**
     * Copies the asset's values into the annotated fields of this object.
     */
    private fun fill() {
        var type: Class<*>? = javaClass
        while (type != null && type != SecureAssetProperties::class.java) {
            for (field in type.declaredFields) {
                if (!field.isAnnotationPresent(Property::class.java) || field.isAnnotationPresent(SecureProperty::class.java)) continue
                val value = values.getProperty(field.name) ?: continue
                field.isAccessible = true
                field.set(this, value)
            }
            type = type.superclass
        }
    }

    companion object {
        const val ASSET_NAME = "config.properties"
    }
}
