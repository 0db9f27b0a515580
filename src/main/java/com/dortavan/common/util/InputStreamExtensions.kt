package com.dortavan.common.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

// function for API 29 or above
fun InputStream.saveFileUsingMediaStore(context: Context, fileName: String): Uri? {
    // This stays null when the MediaStore insert fails, and that null is returned.
    var uri: Uri? = null

    // set required details about the file
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
        // The entry goes into the shared Downloads folder, and its MIME type is always PDF
        // whatever fileName says.
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
    }

    // get content resolver to commit operation
    context.contentResolver.also { resolver ->
        // insert and get uri (access) which will be later used for writing data
        uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
        // This closes the stream after copying. If openOutputStream returns null, nothing is
        // written but the inserted uri is still returned.
        uri?.let { uriInput ->
            // input stream for reading the data(used as an extension function of stream)
            this.use { input ->
                // output stream for writing the data to file
                resolver.openOutputStream(uriInput)?.use { output ->
                    // write the data to the file from input stream
                    input.copyTo(output, DEFAULT_BUFFER_SIZE)
                }
            }
        }
    }
    return uri
}

fun InputStream.saveFileToExternalStorage(context: Context, fileName: String) : Uri? {
    var uri: Uri? = null
    // The stream is read to its end here but is not closed, so the caller still owns it.
    try {
        val file = File("${context.getExternalFilesDir(null)}${File.separator}$fileName")
        val fileOutputStream = FileOutputStream(file)
        fileOutputStream.use { output ->
            val buffer = ByteArray(4 * 1024)
            while (true) {
                val byteCount = this.read(buffer)
                // read returns -1 at the end of the stream.
                if (byteCount < 0) break
                output.write(buffer, 0, byteCount)
            }
            output.flush()
        }
        // The authority must match a FileProvider declared as the package name plus ".provider".
        uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
    } catch (e: IOException){
        // a failed write leaves the uri null
    }
    return uri
}
