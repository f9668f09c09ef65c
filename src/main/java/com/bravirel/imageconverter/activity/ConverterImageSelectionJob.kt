/*
 * Entry point for a converter pick: moves the URI-adding work onto the IO dispatcher, which then
 * hops back to Main for the refresh.
 */
package com.bravirel.imageconverter.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import picker.SelectedImage

class ConverterImageSelectionJob(
    private val images: List<SelectedImage>,
    private val activity: ConverterActivity
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            ConverterAddImagesJob(images, activity).run()
        }
    }
}
