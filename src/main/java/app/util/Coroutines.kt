package app.util

import android.graphics.BitmapFactory
import java.io.File
import java.util.Locale

/** The camera photo's path and the texts shown under a converted image. */
object Coroutines {

    /** Path of the file the camera app writes the photo into. */
    @JvmField
    var filePath: String? = null

    /** "W x H" in pixels; "0 x 0" when the file is no image. */
    @JvmStatic
    fun resolutionText(path: String): String {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return "${maxOf(options.outWidth, 0)} x ${maxOf(options.outHeight, 0)}"
    }

    /** The file's size in B, KB or MB. */
    @JvmStatic
    fun sizeText(path: String): String {
        val bytes = File(path).length()
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
            else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
        }
    }
}
