/*
 * Adds each picked image's URI to the converter activity, then switches to the main thread once to
 * refresh the views after the whole batch is in.
 */
package com.bravirel.imageconverter.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import picker.SelectedImage

class ConverterAddImagesJob(
    private val images: List<SelectedImage>,
    private val activity: ConverterActivity
) {

    suspend fun run() {
        for (image in images) {
            ConverterActivity.addUri(activity, image.uri)
        }

        withContext(Dispatchers.Main) {
            ConverterRefreshJob(activity).run()
        }
    }
}
