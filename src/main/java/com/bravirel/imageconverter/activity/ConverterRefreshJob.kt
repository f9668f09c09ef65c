/*
 * Called on the main thread after images are added, since it updates views.
 */
package com.bravirel.imageconverter.activity

class ConverterRefreshJob(private val activity: ConverterActivity) {

    suspend fun run() {
        activity.hideProgress(activity.binding.layoutProgress.progress)
        activity.adapter?.notifyDataSetChanged()
        ConverterActivity.updateViewState(activity)
    }
}
