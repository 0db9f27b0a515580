package com.dortavan.common.lib.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.dortavan.common.R
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Image loading for the app's image views: a picture already downloaded shows at once; otherwise the
 * placeholder shows and the picture replaces it when downloaded. A view reused for another url before
 * the download ends keeps the newer one.
 */
private val loader = Executors.newFixedThreadPool(4)
private val mainThread = Handler(Looper.getMainLooper())
private val downloaded = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
    override fun sizeOf(key: String, value: Bitmap) = value.byteCount
}

private fun ImageView.load(url: String?, placeholder: Int, show: ImageView.(Bitmap) -> Unit) {
    setTag(R.id.image_url_tag, url)
    url?.let { downloaded.get(it) }?.let { return show(it) }
    if (placeholder != 0) setImageResource(placeholder) else setImageDrawable(null)
    if (url.isNullOrEmpty()) return
    loader.execute {
        val bitmap = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (bitmap != null) mainThread.post {
            downloaded.put(url, bitmap)
            if (getTag(R.id.image_url_tag) == url) show(bitmap)
        }
    }
}

@JvmOverloads
fun ImageView.loadImage(url: String? = null, placeholder: Int = 0) = load(url, placeholder) { setImageBitmap(it) }

fun ImageView.loadImage(resId: Int) {
    setTag(R.id.image_url_tag, null)
    setImageResource(resId)
}

/** The picture with rounded corners of the given radius (pixels). */
fun ImageView.loadRoundedImage(imageUrl: String?, cornerRadius: Int, placeholderDrawable: Int = 0) = load(imageUrl, placeholderDrawable) { bitmap ->
    setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { this.cornerRadius = cornerRadius.toFloat() })
}
