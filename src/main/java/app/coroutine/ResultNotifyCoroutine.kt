/*
 * Reports a save's outcome on the main thread. Success shows a message and clears the selection or
 * finishes, failure shows another message, and the progress view is hidden in both cases.
 */
package app.coroutine

import com.bravirel.imageconverter.R
import com.bravirel.imageconverter.activity.ResultRActivity

class ResultNotifyCoroutine(private val activity: ResultRActivity, private val saved: Boolean) {
    suspend fun run() {
        if (saved) {
            activity.selectionHelper.showMessage(activity.resources.getString(R.string.save_done))
            activity.clearSelectionOrFinish()
        } else {
            activity.selectionHelper.showMessage(activity.resources.getString(R.string.saved_to_failed))
        }
        activity.hideProgress(activity.binding.layoutProgress.progress)
    }
}
