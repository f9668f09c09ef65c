/*
 * Collects picked image URIs from an intent into the activity's selectedUris, then starts
 * conversion on the main thread. A URI is kept only if the content resolver opens a non-null
 * stream for it. That stream is closed at once, and any exception drops that URI. A multiple
 * selection arrives through clipData, a single one through intent.data.
 */
package app.coroutine

import android.content.Intent
import android.net.Uri
import com.bravirel.imageconverter.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun multipleConverterUriTask(intent: Intent, activity: MainActivity) {
    val clipData = intent.clipData
    // Without clipData only intent.data is tried, and a null data leaves selectedUris unchanged.
    if (clipData == null) {
        val singleUri = intent.data
        val acceptedUri = if (singleUri != null) {
            try {
                val stream = activity.contentResolver.openInputStream(singleUri)
                if (stream != null) {
                    stream.close()
                    singleUri
                } else {
                    null
                }
            } catch (_: Exception) { null }
        } else {
            null
        }

        if (acceptedUri != null) {
            activity.selectedUris.add(acceptedUri)
        }
    } else {
        // Each clip item is probed separately, so an unreadable item skips only itself; with three
        // items where the second fails, two URIs are added.
        for (index in 0 until clipData.itemCount) {
            val singleUri = clipData.getItemAt(index).uri
            val acceptedUri = if (singleUri != null) {
                try {
                    val stream = activity.contentResolver.openInputStream(singleUri)
                    if (stream != null) {
                        stream.close()
                        singleUri
                    } else {
                        null
                    }
                } catch (_: Exception) { null }
            } else {
                null
            }

            if (acceptedUri != null) {
                activity.selectedUris.add(acceptedUri)
            }
        }
    }

    // Conversion starts on Main even when no URI was accepted, including when the intent carried
    // nothing.
    withContext(Dispatchers.Main) {
        multipleConverterRefreshTask(activity)
    }
}
