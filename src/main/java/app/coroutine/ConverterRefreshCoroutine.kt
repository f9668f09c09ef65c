/*
 * Called on the main thread after the share step. Redraws the activity's adapter, if it has one,
 * then refreshes its view state.
 */
package app.coroutine

import com.bravirel.imageconverter.activity.ConverterActivity

class ConverterRefreshCoroutine(private val activity: ConverterActivity) {
    suspend fun run() {
        activity.adapter?.notifyDataSetChanged()
        ConverterActivity.updateViewState(activity)
    }
}
