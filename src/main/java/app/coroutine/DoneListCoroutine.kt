/*
 * Fills the activity's path list from the launching intent's "send_data" extra, then hands off to
 * the layout step on Main.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.DoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoneListCoroutine(private val activity: DoneActivity) {
    suspend fun run() {
        // The list is cleared first so a rerun replaces entries instead of appending them. A
        // missing extra leaves the list empty, which shows the empty image.
        activity.paths.clear()
        val sentData = activity.intent.getStringArrayListExtra("send_data")
        if (sentData != null) {
            activity.paths.addAll(sentData)
        }
        withContext(Dispatchers.Main) { DoneLayoutCoroutine(activity).run() }
    }
}
