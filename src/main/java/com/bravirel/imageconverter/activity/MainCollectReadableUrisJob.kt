/*
 * Rebuilds the main activity's selected URI list from a pick, keeping only URIs that open, then
 * starts conversion on the main thread.
 */
package com.bravirel.imageconverter.activity

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import picker.SelectedImage

class MainCollectReadableUrisJob(
    private val activity: MainActivity,
    private val images: List<SelectedImage>
) {

    suspend fun run() {
        // Cleared first so a new pick replaces rather than extends the previous selection; if no
        // URI opens, the list stays empty.
        activity.selectedUris.clear()
        for (image in images) {
            val selectedUri = image.uri
            var readableUri: Uri? = selectedUri

            // Keep only URIs whose content can still be opened
            try {
                val readableStream = activity.contentResolver.openInputStream(selectedUri)
                if (readableStream == null) {
                    readableUri = null
                } else {
                    // Closed at once, because the stream only serves to prove readability.
                    readableStream.close()
                }
            } catch (_: Exception) {
                readableUri = null
            }

            readableUri?.let(activity.selectedUris::add)
        }

        withContext(Dispatchers.Main) {
            MainRefreshJob(activity).run()
        }
    }
}
