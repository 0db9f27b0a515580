package com.lornelio.ruelala.core.util

import android.content.res.AssetManager
import java.io.IOException

/**
 * The text of the asset [fileName] with its %s placeholders filled by [args] in order, or null when the asset
 * can't be read.
 */
fun getAssetContentAsString(assets: AssetManager, fileName: String, vararg args: String?): String? = try {
    val text = assets.open(fileName).bufferedReader().use { it.readText() }
    String.format(text, *args)
} catch (e: IOException) {
    LogSafe.e("AssetUtil", "Can't read asset $fileName", e)
    null
}
