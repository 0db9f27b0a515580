/*
 * Converts a map of analytics properties into an Android Bundle. Each value is stored with the
 * typed put call that matches its runtime type. Arrays are joined into text, and any other type,
 * such as Boolean, is stored as its toString() text.
 */
package com.dortavan.common.helpers

import android.os.Bundle
import java.math.BigDecimal

class AnalyticHelper {
    companion object {
        fun createBundle(properties: Map<String, Any>): Bundle {
            val b = Bundle()
            properties.keys.forEach { key ->
                val o = properties.get(key)
                if(o is String )
                    b.putString(key, o)
                else if(o is Double )
                    b.putDouble(key, o)
                else if(o is BigDecimal )
                    b.putDouble(key, o.toDouble())
                else if(o is Long )
                    b.putLong(key, o)
                else if(o is Int )
                    b.putInt(key, o)
                else if(o is Float)
                    b.putFloat(key, o)
                else if( o is Array<*>) {
                    // Arrays are flattened into a comma separated string
                    var strings = ""
                    (1..o.size).forEach {
                        // For arrayOf("a", "b", "c") this yields "a, b, c": every element except
                        // the last gets a trailing comma and space. An empty array gives an empty
                        // string.
                        strings +=  if(it != o.size) "${o[it-1]}, " else "${o[it-1]}"
                    }
                    b.putString(key, strings)
                }
                else
                b.putString(key, o?.toString())
            }
            return b
        }
    }
}
