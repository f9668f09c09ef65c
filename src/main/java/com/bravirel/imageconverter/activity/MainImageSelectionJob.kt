/*
 * Runs the readability check for a main-screen pick on the IO dispatcher, because opening content
 * streams can block.
 */
package com.bravirel.imageconverter.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import picker.SelectedImage

class MainImageSelectionJob(
    private val activity: MainActivity,
    private val images: List<SelectedImage>
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            MainCollectReadableUrisJob(activity, images).run()
        }
    }
}
